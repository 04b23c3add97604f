// Stand-in for the ad service's AdView: a plain placeholder that loads nothing and names the request's targeting.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		setText("Ad" + (request.gender == null ? "" : " for " + request.gender)
				+ (request.location == null ? "" : " near " + request.location.getLatitude() + "," + request.location.getLongitude()));
	}
}
