package com.belsanix.fivehundredpx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.jakewharton.android.viewpagerindicator.TitlePageIndicator;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData(); // Holds the parameters from the URI
        // A data URI is present only when this activity is opened through a link such as the OAuth
        // callback. Its token and verifier are passed on, and no layout is ever set for this
        // instance.
        if(uri != null){
        	// If data exists (meaning we just signed in via OAuth), launch the LoginActivity helper
        	String blessed_request_token = uri.getQueryParameter("oauth_token");
    	    String blessed_request_verifier = uri.getQueryParameter("oauth_verifier");
    	    Intent i = new Intent(this, LoginActivity.class);
    	    i.putExtra("oauth_token", blessed_request_token);
    	    i.putExtra("oauth_verifier", blessed_request_verifier);
    	    startActivity(i);
    	    finish(); // Close this activity
        } else {
        	setContentView(R.layout.main);
        	ViewPagerAdapter adapter = new ViewPagerAdapter(this);
	        ViewPager pager = (ViewPager)findViewById(R.id.viewpager);
	        TitlePageIndicator indicator = (TitlePageIndicator)findViewById(R.id.indicator);
	        pager.setAdapter(adapter);
	        indicator.setViewPager(pager);
	    }
    }
        
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean result = true;
        // Handle item selection
        switch (item.getItemId()) {
        case R.id.settings:
        	// Launch the settings activity
        	Intent settingsIntent = new Intent(this, SettingsActivity.class);
        	startActivity(settingsIntent);
            break;
        case R.id.info:
        	// Launch the info activity
        	Intent infoIntent = new Intent(this, InfoActivity.class);
        	startActivity(infoIntent);
			break;
        default:
        	 result = super.onOptionsItemSelected(item);
        	 break;
        }
		return result;
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    	// Builds up a context menu for the photo cells
    	menu.setHeaderTitle("Actions");
    	// The tag is the photo id that PhotoAdapter stores as a string. It must parse as an int.
    	// It becomes the group id so that onContextItemSelected can find the photo again.
    	int id = Integer.valueOf(v.getTag().toString());
    	// Item ids 0 to 3 must match the cases in onContextItemSelected.
    	menu.add(id,0,0,"Like");
        menu.add(id,1,1,"Favorite");
        menu.add(id,2,2,"Comment");
        menu.add(id,3,3,"Share");
    }

	@Override
    public boolean onContextItemSelected(MenuItem item) {
		JSONObject photo;
		int menuItemIndex = item.getItemId();
		// The group id carries the photo id that onCreateContextMenu stored.
		int id = item.getGroupId();
		PhotoRepository repository = PhotoRepository.getInstance(this);
		Thread background = null;
        
		// Use the groupId to search the repository for the photo object
        photo = repository.getPhotoObject(id);
		// A JSONException from a missing "name" skips the action. background then stays null and
		// no thread starts.
		try {
			switch(menuItemIndex){
			case 0:
				// Start a VoteThread to like the photo
		    	background = new Thread(new VoteThread(this, id, true, photo.getString("name"))); 
				break;
			case 1:
				// Start a FavoriteThread to favorite the photo
				background = new Thread(new FavoriteThread(this, id, photo.getString("name")));
				break;
			case 2:
				// Start the comment dialog
				CommentDialog dialog = new CommentDialog(this, id, photo.getString("name"), null);
				dialog.show();
				break;
			case 3:
				// Open a share dialog
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				// This inner catch lets the chooser open even when the name cannot be read.
				try {
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, photo.getString("name"));
				    shareIntent.putExtra(Intent.EXTRA_TEXT, "Check out this awesome photo on 500px: " + "http://500px.com/photo/"+id);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				startActivity(Intent.createChooser(shareIntent, "Share 500px Photo"));	
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// If a background Thread was created, execute it now
		if(background != null){
			background.start(); // Invoke run()
		}
        
        return true;
    }
	
	@Override
	public void onPause(){
		// Called when the user actively leaves the app
		super.onPause();
		final MainActivity activity = this;
		// Cleanup runs off the UI thread on every pause, so the repository cache is emptied each
		// time the activity leaves the foreground.
		Thread background = new Thread(new Runnable() {
			@Override
			public void run() {
				// Clear the photo repository
				PhotoRepository repository = PhotoRepository.getInstance(activity);
				repository.clearCache();
				
				// Clear the cached photo files that are over 24 hours old
				deleteCachedFiles(activity.getDir("cached_images", Context.MODE_PRIVATE));
				deleteCachedFiles(activity.getDir("cached_avatars", Context.MODE_PRIVATE));
				deleteCachedFiles(activity.getDir("cached_lg_images", Context.MODE_PRIVATE));
			}
		});
		background.start();
	}
	
	private void deleteCachedFiles(File cachedDirectory){
		// Helper for cleaning up the cache
		File[] cachedImagesList = cachedDirectory.listFiles();
		for(int i=0; i<cachedImagesList.length; i++){
			// 86400000 ms = 24 × 60 × 60 × 1000. Only files last modified more than a day ago are
			// deleted, and the result of delete() is ignored.
			if(System.currentTimeMillis() - cachedImagesList[i].lastModified() > 86400000) //24hrs 
				cachedImagesList[i].delete();
		}
	}
}
