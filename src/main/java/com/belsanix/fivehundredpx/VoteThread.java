/*
 * Posts one up or down vote for a photo and reports the outcome as a toast. run builds the vote
 * parameter and sends it through Request to photos/<id>/vote. It turns the JSON reply, or its
 * absence, into a message text and hands that to voteHandler, which shows the text on the thread
 * the handler is bound to.
 */
package com.belsanix.fivehundredpx;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;

import net.oauth.OAuth;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Run votes in a separate thread
 *
 */
public class VoteThread implements Runnable {
	
	//Handler to show the result of the vote
	Handler voteHandler = new Handler() {
		// voteHandler is created with no Looper, so it binds to the thread that constructs
		// VoteThread. Build it on the UI thread so the toast appears there while run executes
		// elsewhere.
		public void handleMessage(Message message) {
			Bundle data = message.getData();
			Toast notify = Toast.makeText(context, data.getString("text"), 1000);
			notify.show();
		}
	};
	
	private static final int SUCCESS = 601;
	
	private Context context;
	private Request request;
	
	private int photoId;
	private String photoName;
	private String vote;
	
	public VoteThread(Context context, int photoId, Boolean voteUp, String photoName) {
		// True sends "1" and false sends "0"; a null Boolean throws on unboxing.
		vote = voteUp ? "1" : "0";
		
		this.context = context;
		this.photoId = photoId;
		this.photoName = photoName;
		request = new Request(context);
	}
	
	public void run() {
		Message result = new Message();
		Bundle data = new Bundle();
		
		ArrayList<Map.Entry<String, String>> parameters = new ArrayList<Map.Entry<String, String>>();
		parameters.add(new OAuth.Parameter("vote", this.vote));
		
		try {
			JSONObject res = request.postRequest("photos/"+this.photoId+"/vote", parameters);
			
			if(res != null) {
				// A reply with a "photo" key counts as success. Otherwise the "error" key is read,
				// and if it is missing, the JSONException leads to the generic message.
				if(res.has("photo")) {
					data.putString("text", "Successfully voted for "+photoName);
				}
				else {
					data.putString("text", "Error voting: "+res.getString("error"));
				}
			}
			else {
				data.putString("text", "Network error while voting, try again");
			}
		} 
		catch (JSONException e) {
			data.putString("text", "Problem voting, try again later");
		}
		
		result.setData(data);
		// handleMessage reads only the bundle text, so this code is not checked.
		result.what = SUCCESS;
		
		voteHandler.sendMessage(result);
	}
}
