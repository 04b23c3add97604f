package com.belsanix.fivehundredpx;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Photo placeholder. Download asynchronously.
 */
public class PhotoView extends ImageView {
	
	/**
	 * Needs only to match the case in this view's own handler.
	 */
	private final int SUCCESS = 200;
	private String url;
	private Context context;
	
	//General constructors
	public PhotoView(Context context) {
		super(context);
		this.context = context;
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	/**
	 * Download image from provided url. This function is called from the UIThread, so it spawns a different thread
	 */
	public void downloadImage(final String url) {
		// The thread fetches the URL of this call. The field names the latest one, so the handler
		// shows only its image.
		this.url = url;
		
		//Set placeholder image to start
		this.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.hourglass));
		
		//Spawn thread to download the image
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Message status = new Message();
				Bundle data = new Bundle();
				
				// This static is shared with PhotoDetailActivity. It is set to the small-image
				// folder right before each fetch.
				Photo.cacheDirectory = "cached_images";
				data.putString("path", Photo.getPhoto(url, context));
				data.putString("url", url);
				
				status.setData(data);
				status.what = SUCCESS;
				handler.sendMessage(status);
			}});
		thread.start();
	}

	// Create Handler to handle receive messages from Threads.
	Handler handler = new Handler() {	    	
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SUCCESS: 
					// A reused view drops the image of an earlier call
					if(msg.getData().getString("url").equals(url))
						setImageBitmap(Photo.getBitmapFromFile(msg.getData().getString("path")));
					break;		
			}
		}
	};
}
