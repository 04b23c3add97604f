/*
 * Shows the about screen. Its buttons call openLink, which opens the URL stored in the clicked
 * button's tag in whatever app can view it.
 */
package com.belsanix.fivehundredpx;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * About the app, with links to follow the site
 */
public class InfoActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
	}
	
	/**
	 * Button handler: opens the web page that the button's tag holds
	 */
	public void openLink(View v) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) v.getTag())));
	}
}
