/*
 * Shows the default avatar at once, then fetches the user's picture on a background thread into
 * the avatar cache and posts the URL with the cached file's path to the UI thread. The handler
 * compares the posted URL with the view's latest one, so a view reused for another row drops an
 * earlier download.
 */
package com.belsanix.fivehundredpx;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Avatar placeholder. Download asynchronously, like PhotoView, into the avatar cache.
 */
public class AvatarView extends ImageView {
	
	private Context context;
	private String url;
	
	public AvatarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	/**
	 * Download image from provided url. Called from the UI thread, so it spawns a different thread
	 */
	public void downloadImage(final String url) {
		// The latest URL; the handler shows only its image, as a reused view may get an earlier one
		this.url = url;
		this.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.avatar_def));
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Points Photo's shared cache folder name at the avatar folder before each fetch.
				Photo.cacheDirectory = "cached_avatars";
				handler.sendMessage(handler.obtainMessage(0, new String[] { url, Photo.getPhoto(url, context) }));
			}}).start();
	}
	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String[] download = (String[]) msg.obj;
			if(download[0].equals(url))
				setImageBitmap(Photo.getBitmapFromFile(download[1]));
		}
	};
}
