/*
 * A Runnable that posts an empty signed form to the photo's favorite path and turns the answer
 * into a message. The message reports a network failure, success when the answer has a photo
 * object, or the server's error field. It goes through a handler created with this object, so the
 * toast shows on the thread that constructed it.
 */
package com.belsanix.fivehundredpx;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Add a photo to the user's favorites in a separate thread
 */
public class FavoriteThread implements Runnable {
	
	//Handler to show the result
	Handler favoriteHandler = new Handler() {
		public void handleMessage(Message message) {
			Toast.makeText(context, (String) message.obj, 1000).show();
		}
	};
	
	private Context context;
	private Request request;
	private int photoId;
	private String photoName;
	
	/**
	 * Construct on a thread with a Looper, such as the UI thread, where the toast is shown
	 */
	public FavoriteThread(Context context, int photoId, String photoName) {
		this.context = context;
		this.photoId = photoId;
		this.photoName = photoName;
		// Built here, so it signs with whatever tokens were saved when this object was
		// constructed.
		request = new Request(context);
	}
	
	public void run() {
		String text;
		try {
			JSONObject res = request.postRequest("photos/"+this.photoId+"/favorite", new ArrayList<Map.Entry<String, String>>());
			if(res == null)
				text = "Network error while adding the favorite, try again";
			else if(res.has("photo"))
				text = "Added "+photoName+" to your favorites";
			else
				text = "Error adding the favorite: "+res.getString("error");
		} catch (JSONException e) {
			// Reached when an answer has neither a photo nor an error field, because getString
			// throws.
			text = "Problem adding the favorite, try again later";
		}
		favoriteHandler.sendMessage(favoriteHandler.obtainMessage(0, text));
	}
}
