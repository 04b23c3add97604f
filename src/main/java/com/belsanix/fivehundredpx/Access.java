/*
 * Keeps the signed-in user's OAuth access token and secret in a private preferences file. save
 * writes both, and load reads them back into static fields that Request copies into its signer, so
 * load must run before those fields are read.
 */
package com.belsanix.fivehundredpx;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The OAuth access token and secret of the signed-in user, kept in SharedPreferences.
 */
public class Access {

	private static final String PREFERENCES = "access";
	
	// Set by the last load; Request signs with them
	static String token;
	static String secret;
	
	/**
	 * True when an access token and secret are saved
	 */
	public static boolean load(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		token = preferences.getString("oauth_token", null);
		secret = preferences.getString("oauth_token_secret", null);
		// Both values must be present; one without the other counts as signed out.
		return token != null && secret != null;
	}
	
	public static void save(Context context, String token, String secret) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
			.putString("oauth_token", token)
			.putString("oauth_token_secret", secret)
			.commit();
	}
}
