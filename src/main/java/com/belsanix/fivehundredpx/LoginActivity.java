/*
 * Runs both legs of the OAuth sign-in on background threads and reports through one UI-thread
 * handler, whose message code picks the next step: AUTHORIZE opens the browser, SIGNED_IN returns
 * to MainActivity, and FAIL turns the button back on. Between the legs, the request token's secret
 * is written to private preferences. The callback arrives in a new start of this activity, and the
 * access-token call must be signed with that secret.
 */
package com.belsanix.fivehundredpx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;

import net.oauth.OAuth;

/**
 * Sign-in through OAuth. Started plainly, it asks for a request token and opens the authorize page
 * in the browser. Started by MainActivity with the callback's oauth_token and oauth_verifier, it
 * trades them for the access token and saves it through Access.
 */
public class LoginActivity extends Activity {
	
	/**
	 * Message codes for the handler; only their being distinct matters.
	 */
	private static final int AUTHORIZE = 800;
	private static final int SIGNED_IN = 801;
	private static final int FAIL = 802;
	// Keeps the request token until the callback starts this activity again
	private static final String REQUEST_TOKEN = "request_token";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		
		final Intent intent = getIntent();
		// Only the start from the callback carries a verifier; a plain start just waits for the
		// button.
		if(intent.hasExtra(OAuth.OAUTH_VERIFIER)) {
			// Back from the authorize page: trade the verifier for the access token
			new Thread(new Runnable() {
				@Override
				public void run() {
					SharedPreferences saved = getSharedPreferences(REQUEST_TOKEN, Context.MODE_PRIVATE);
					ArrayList<Map.Entry<String, String>> parameters = new ArrayList<Map.Entry<String, String>>();
					parameters.add(new OAuth.Parameter(OAuth.OAUTH_TOKEN, intent.getStringExtra(OAuth.OAUTH_TOKEN)));
					parameters.add(new OAuth.Parameter(OAuth.OAUTH_VERIFIER, intent.getStringExtra(OAuth.OAUTH_VERIFIER)));
					// Signed with the secret saved by the first leg, or with null if that leg
					// never saved one.
					Map<String, String> access = new Request(LoginActivity.this).tokenRequest("oauth/access_token",
							saved.getString(OAuth.OAUTH_TOKEN_SECRET, null), parameters);
					// On failure nothing is saved, so any earlier sign-in stays as it was.
					if(access != null) {
						Access.save(LoginActivity.this, access.get(OAuth.OAUTH_TOKEN), access.get(OAuth.OAUTH_TOKEN_SECRET));
					}
					handler.sendEmptyMessage(access != null ? SIGNED_IN : FAIL);
				}
			}).start();
		}
		
		findViewById(R.id.proceed_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turned back on only when the handler reports a failure; after AUTHORIZE the
				// browser takes over.
				v.setEnabled(false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						ArrayList<Map.Entry<String, String>> parameters = new ArrayList<Map.Entry<String, String>>();
						// The callback tells the authorize page where to send the browser back.
						parameters.add(new OAuth.Parameter(OAuth.OAUTH_CALLBACK, Request.CALLBACK));
						Map<String, String> token = new Request(LoginActivity.this).tokenRequest("oauth/request_token", null, parameters);
						// Starts as a failure and is replaced only when a token came back.
						Message status = handler.obtainMessage(FAIL);
						if(token != null) {
							getSharedPreferences(REQUEST_TOKEN, Context.MODE_PRIVATE).edit()
								.putString(OAuth.OAUTH_TOKEN_SECRET, token.get(OAuth.OAUTH_TOKEN_SECRET))
								.commit();
							status = handler.obtainMessage(AUTHORIZE, token.get(OAuth.OAUTH_TOKEN));
						}
						handler.sendMessage(status);
					}
				}).start();
			}
		});
	}
	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case AUTHORIZE:
					// Open the authorize page in the browser
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse(Request.apiUrl + "oauth/authorize?oauth_token=" + Uri.encode((String) msg.obj))));
					break;
				case SIGNED_IN:
					Toast.makeText(LoginActivity.this, "Signed in to 500px", 2000).show();
					Intent main = new Intent(LoginActivity.this, MainActivity.class);
					// CLEAR_TOP removes the activities above an existing MainActivity, and finish
					// drops this one, so Back doesn't return to the sign-in screens.
					main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(main);
					finish();
					break;
				case FAIL:
					Toast.makeText(LoginActivity.this, "Sign-in failed, try again", 2000).show();
					findViewById(R.id.proceed_button).setEnabled(true);
					break;
			}
		}
	};
}
