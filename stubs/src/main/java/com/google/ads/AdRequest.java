// Stand-in for the ad service's AdRequest: holds the targeting that the app sets; no ad service is reached.
package com.google.ads;

import android.location.Location;

public class AdRequest {

	public enum Gender { MALE, FEMALE }

	Gender gender;
	Location location;

	public void setGender(Gender gender) {
		this.gender = gender;
	}

	public void setLocation(Location location) {
		this.location = location;
	}
}
