/*
 * A dialog whose post button disables itself and sends the typed text, on a background thread, as
 * the body of a signed POST to the photo's comments path. The parsed answer goes to a UI-thread
 * handler. The handler shows a toast with the outcome and appends the returned comment when an
 * adapter was given. It dismisses the dialog only on success and turns the button back on in every
 * case.
 */
package com.belsanix.fivehundredpx;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;

import net.oauth.OAuth;

import org.json.JSONObject;

/**
 * Dialog that posts a comment on a photo, and adds it to the photo's comment list when one is given
 */
public class CommentDialog extends Dialog {
	
	private final int photoId;
	private final String photoName;
	private final CommentAdapter adapter;
	
	public CommentDialog(Context context, int photoId, String photoName, CommentAdapter adapter) {
		super(context);
		this.photoId = photoId;
		this.photoName = photoName;
		this.adapter = adapter;
		setContentView(R.layout.comment_dialog);
		setTitle(photoName);
		findViewById(R.id.comment_post).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled so that a second tap can't post twice while the request runs.
				v.setEnabled(false);
				postComment(((EditText) findViewById(R.id.comment_text)).getText().toString());
			}
		});
	}
	
	private void postComment(final String body) {
		final Request request = new Request(getContext());
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<Map.Entry<String, String>> parameters = new ArrayList<Map.Entry<String, String>>();
				parameters.add(new OAuth.Parameter("body", body));
				handler.sendMessage(handler.obtainMessage(0, request.postRequest("photos/" + photoId + "/comments", parameters)));
			}
		}).start();
	}
	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			JSONObject res = (JSONObject) msg.obj;
			String text;
			// Request gives null both when there is no answer and when the body isn't JSON.
			if(res == null) {
				text = "Network error while commenting, try again";
			} else if(res.has("comment")) {
				text = "Commented on " + photoName;
				if(adapter != null)
					adapter.addComment(res.optJSONObject("comment"));
				dismiss();
			} else {
				// optString gives empty text when the answer has no error field.
				text = "Error commenting: " + res.optString("error");
			}
			Toast.makeText(getContext(), text, 1000).show();
			findViewById(R.id.comment_post).setEnabled(true);
		}
	};
}
