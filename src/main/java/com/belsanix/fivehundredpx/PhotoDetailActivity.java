/*
 * Shows one photo full screen, chosen by the photo_id extra, with an overlay of Comments and Info
 * tabs and an action bar. onCreate fetches the photo's JSON with its comments on a worker thread
 * and waits for it. It then shows a cached medium image from PhotoRepository, or a placeholder,
 * and starts a second thread that fetches the large image and posts its path to the handler, which
 * swaps it in. Tapping the image or the back button toggles the overlay, with overlayHidden
 * tracking the state. The public action methods read photoId and photoInfo, which onCreate sets
 * only when the extra is present.
 */
package com.belsanix.fivehundredpx;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import net.oauth.OAuth;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoDetailActivity extends FragmentActivity {
	
	public static final String PHOTO_ID = "photo_id";
	/**
	 * The what code the large-image thread posts and the handler matches.
	 */
	private static final int SUCCESS = 601;
	private String photoId;
	private String imageUrl;
	private Context context;
	private JSONObject photoInfo;
	private TabHost tabHost;
	private CommentAdapter commentAdapter;
	private ImageView largeImage;
	/**
	 * Starts true from the constructor and flips on every toggle; true means the tabs and action
	 * bar are hidden or being hidden.
	 */
	private Boolean overlayHidden;
	private ProgressBar spinner;
	
	public PhotoDetailActivity() {
		super();
		overlayHidden = true;
		imageUrl = "";
	}
	
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		context = this;
		
		// The platform requires requestWindowFeature to run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.photo_detail);
		
		largeImage = (ImageView) findViewById(R.id.photo_large);
		
		//Get the action bar
		View actionBar = findViewById(R.id.action_bar);
		// Starts hidden to match overlayHidden; the fade at the end of the opening toggle makes it
		// visible.
		actionBar.setVisibility(View.INVISIBLE);
		
		// When Access.load reports false, only these four account actions are disabled; sharing
		// stays enabled.
		if(!Access.load(this)) {
			//Disable the buttons for non-logged-in users
			ImageButton likeButton = (ImageButton) actionBar.findViewById(R.id.like_button);
			ImageButton dislikeButton = (ImageButton) actionBar.findViewById(R.id.dislike_button);
			ImageButton favoriteButton = (ImageButton) actionBar.findViewById(R.id.favorite_button);
			ImageButton commentButton = (ImageButton) actionBar.findViewById(R.id.comment_button);
			
			likeButton.setEnabled(false);
			dislikeButton.setEnabled(false);
			favoriteButton.setEnabled(false);
			commentButton.setEnabled(false);
		}
		
		
		Intent intent = getIntent();
		
		//Check if the photo_id Extra was set
		if(intent.hasExtra(PHOTO_ID)) {
			photoId = intent.getStringExtra(PHOTO_ID);
			
			//Load the photo
			PhotoRepository repository = PhotoRepository.getInstance(context);
			final Request request = new Request(this);
			final ArrayList<Map.Entry<String, String>> parameters = new ArrayList<Map.Entry<String, String>>();
			// Asks for the comments array in the answer, which setupTabComments reads from
			// photoInfo.
			parameters.add(new OAuth.Parameter("comments", "1"));
			// The platform refuses network calls on the UI thread, so the request runs on its own
			// thread and onCreate waits for its answer.
			Thread fetch = new Thread(new Runnable() {
				public void run() {
					photoInfo = request.sendRequest("photos/" + photoId, parameters);
				}
			});
			fetch.start();
			try {
				// join blocks the UI thread until the fetch ends; if interrupted, photoInfo may
				// still be unset.
				fetch.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			try {
				// A null photoInfo also lands in this catch, since every Exception is caught;
				// finish() does not return from onCreate, so the steps below still run.
				imageUrl = photoInfo.getJSONObject("photo").getString("image_url");
			} catch (Exception e) {
				//If we can't Extract the image, something is wrong. Abort.
				e.printStackTrace();
				finish();
			}
			
			// getMediumUrl yields null when no cached row holds this id, which selects the
			// placeholder branch.
			String imagePath = repository.getMediumUrl(Integer.valueOf(photoId));
			Bitmap image = null;
			if(imagePath != null) {
				image = Photo.getBitmapFromFile(Photo.getPhoto(imagePath, context));
				// When decoding gives null, neither an image nor the spinner is set here.
				if(image != null) {
					largeImage.setImageBitmap(image);
					((View) largeImage.getParent()).setBackgroundColor(Color.BLACK);
					largeImage.setMaxWidth(LayoutParams.FILL_PARENT);
					largeImage.setMaxHeight(LayoutParams.FILL_PARENT);
					
					//Start the downloading spinner
					spinner = new ProgressBar(context);
					spinner.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
					spinner.setIndeterminate(true);
					((FrameLayout) largeImage.getParent()).addView(spinner);
					spinner.setVisibility(View.VISIBLE);
				}
			} else {
				//Load the placeholder image
				largeImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.hourglass));
				largeImage.setMaxWidth(LayoutParams.WRAP_CONTENT);
				largeImage.setMaxHeight(LayoutParams.WRAP_CONTENT);
				((View) largeImage.getParent()).setBackgroundColor(Color.WHITE);
			}
			
			//Start a thread to get the larger scale version of the image
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message status = new Message();
					Bundle data = new Bundle();
					
					// Sets the shared static directory just before getPhoto runs, so this fetch
					// uses cached_lg_images.
					Photo.cacheDirectory = "cached_lg_images";
					data.putString("path", Photo.getPhoto(imageUrl, context));
					
					status.setData(data);
					status.what = SUCCESS;
					// The handler was built on the UI thread along with the activity, so
					// handleMessage runs there, where views may be changed.
					handler.sendMessage(status);
				}
			}).start();
		}
		
		//Set the listeners for toggling the overlay and going back
		View.OnClickListener toggleOverlay = new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(overlayHidden) {
					//Animate opening sides
					TranslateAnimation animation = new TranslateAnimation(0, 0, -200, 0);
					animation.setDuration(300);
					tabHost.getTabWidget().startAnimation(animation);
					
					View actionBar = findViewById(R.id.action_bar);
					
					animation = new TranslateAnimation(0, 0, 200, 0);
					animation.setDuration(300);
					actionBar.startAnimation(animation);
					
					// Dims the image to 0.6 alpha; setFillAfter keeps it dimmed after the
					// animation ends.
					final AlphaAnimation ani = new AlphaAnimation(1, 0.6f);
					ani.setDuration(300);
					ani.setAnimationListener(new AnimationListener() {
						public void onAnimationEnd(Animation animation) {
							// Content and action bar appear only after the fade. Tab 1 is Info,
							// because Comments is added first. Without an Info tab the current tab
							// stays, and is the one focused.
							tabHost.getTabContentView().setVisibility(View.VISIBLE);
							findViewById(R.id.action_bar).setVisibility(View.VISIBLE);
							tabHost.setCurrentTab(1);
							tabHost.getTabWidget().focusCurrentTab(tabHost.getCurrentTab());
						}
						public void onAnimationRepeat(Animation animation) {
						}
						public void onAnimationStart(Animation animation) {
							// Resets the view's own alpha to opaque, so only the animation does
							// the dimming.
							largeImage.setAlpha(255);
						}
					});
					ani.setFillAfter(true);
					largeImage.startAnimation(ani);	
					
					// The flag flips at once, not when the animation ends, so a second tap during
					// the animation takes the closing branch.
					overlayHidden = !overlayHidden;
					tabHost.getTabWidget().setVisibility(View.VISIBLE);
				} else {
					//Animate closing sides
					TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -200);
					animation.setDuration(500);
					tabHost.getTabWidget().startAnimation(animation);
					
					View actionBar = findViewById(R.id.action_bar);
					
					TranslateAnimation bottomAnimation = new TranslateAnimation(0, 0, 0, 200);
					bottomAnimation.setDuration(300);
					actionBar.startAnimation(bottomAnimation);
					
					animation.setAnimationListener(new AnimationListener() {
						public void onAnimationEnd(Animation animation) {
							tabHost.getTabWidget().setVisibility(View.INVISIBLE);
							// GONE restores the same state that onCreate sets before the first
							// toggle.
							tabHost.getTabContentView().setVisibility(View.GONE);
							findViewById(R.id.action_bar).setVisibility(View.GONE);
						}
						public void onAnimationRepeat(Animation animation) {
						}
						public void onAnimationStart(Animation animation) {
						}
					});
					
					overlayHidden = !overlayHidden;
					// Over the same 500 ms, the image fades back from 0.6 to full and the tab
					// content fades from 1 to 0.
					final AlphaAnimation ani = new AlphaAnimation(0.6f, 1);
					ani.setDuration(500);
					ani.setAnimationListener(new AnimationListener() {
						public void onAnimationEnd(Animation animation) {
							largeImage.setAlpha(255);
						}
						public void onAnimationRepeat(Animation animation) {
						}
						public void onAnimationStart(Animation animation) {
							largeImage.setAlpha(255);
						}
					});
					final AlphaAnimation ani2 = new AlphaAnimation(1, 0);
					ani2.setDuration(500);
					tabHost.getTabContentView().startAnimation(ani2);
					largeImage.startAnimation(ani);					
				}
			}
		};
		
		// The back button shares this listener, so it toggles the overlay instead of leaving the
		// activity.
		largeImage.setOnClickListener(toggleOverlay);
		
		//Back button listener
		ImageView backButton = (ImageView) actionBar.findViewById(R.id.back_button);
		backButton.setOnClickListener(toggleOverlay);
		
		// A TabHost found by id needs setup() before any tab is added.
		tabHost = ((TabHost) findViewById(android.R.id.tabhost));
        tabHost.setup();
        tabHost.getTabWidget().setVisibility(View.INVISIBLE);
        tabHost.getTabContentView().setVisibility(View.GONE);
        // Comments is added first (index 0) and Info second (index 1), which setCurrentTab(1)
        // relies on; if setupTabComments throws, Info is never added.
        try {
        	View comments = LayoutInflater.from(context).inflate(R.layout.photo_detail_comments, null);
        	setupTabComments(comments, "Comments");
        	View info = LayoutInflater.from(context).inflate(R.layout.photo_detail_infos, null);
        	setupTabInfo(info, "Info");
        } catch(Exception e) {
        	e.printStackTrace();
        }
	}
	
	/**
	 * Generate the information assigned for a photo
	 */
	private ArrayList<Spanned> getPhotoInfo(JSONObject json) throws JSONException {
		ArrayList<Spanned> ret = new ArrayList<Spanned>();
		if(validValue(json.getString("description")))
			ret.add(Html.fromHtml("Description: <b>" + json.getString("description") + "</b>"));
		if(validValue(json.getString("camera")))
			ret.add(Html.fromHtml("Camera: <b>" + json.getString("camera") + "</b>"));
		if(validValue(json.getString("lens")))
			ret.add(Html.fromHtml("Lens: <b>" + json.getString("lens") + "</b>"));
		if(validValue(json.getString("focal_length")))
			ret.add(Html.fromHtml("Focal Length: <b>" + json.getString("focal_length") + " mm</b>"));
		if(validValue(json.getString("aperture")))
			ret.add(Html.fromHtml("Aperture: <b>" + json.getString("aperture") + "</b>"));
		if(validValue(json.getString("shutter_speed")))
			ret.add(Html.fromHtml("Shutter Speed: <b>" + json.getString("shutter_speed") + " sec</b>"));
		if(validValue(json.getString("iso")))
			ret.add(Html.fromHtml("ISO: <b>" + json.getString("iso") + "</b>"));
		if(validValue(json.getString("location")))
			ret.add(Html.fromHtml("Location: <b>" + json.getString("location") + "</b>"));
		// The map link needs both coordinates and puts latitude before longitude.
		if(validValue(json.getString("longitude")) && validValue(json.getString("latitude")))
			ret.add(Html.fromHtml("<a href=\"geo://" + json.getString("latitude") + "," + json.getString("longitude") +
					"\">View on map</a>"));
		if(validValue(json.getString("times_viewed")))
			ret.add(Html.fromHtml("Viewed: <b>" + json.getString("times_viewed") + "</b>"));
		if(validValue(json.getString("votes_count")))
			ret.add(Html.fromHtml("Votes: <b>" + json.getString("votes_count") + "</b>"));
		if(validValue(json.getString("favorites_count")))
			ret.add(Html.fromHtml("Favorites: <b>" + json.getString("favorites_count") + "</b>"));
		return ret;
	}
	
	/**
	 * Check if a value is non-null, not "null" and not empty
	 */
	private Boolean validValue(String s) {
		// JSON null values reach this method as the four-letter text "null", so that text counts
		// as missing.
		if(s == null)
			return false;
		else if(s.compareTo("null") == 0)
			return false;
		else if(s.compareTo("") == 0)
			return false;
		else
			return true;
	}
	
	/**
	 * Like the photo
	 */
	public void likePhoto(View v) {
		// runVoteThread disables both vote buttons; only the tapped one is marked selected.
		runVoteThread(true);
		((ImageButton) v).setSelected(true);
	}
	
	/**
	 * Dislike the photo
	 */
	public void dislikePhoto(View v) {
		runVoteThread(false);
		((ImageButton) v).setSelected(true);
	}
	
	/**
	 * Run a thread to vote up or down
	 */
	public void runVoteThread(Boolean up) {
		try {
			// If the photo's JSON has no name, JSONException is caught and no vote thread starts,
			// yet the buttons below are still disabled.
			Thread thread = new Thread(new VoteThread(context, Integer.valueOf(photoId), up, 
					photoInfo.getJSONObject("photo").getString("name")));
			thread.start();
		} catch(NumberFormatException e) {
			e.printStackTrace();
		} catch(JSONException e) {
			e.printStackTrace();
		}
		// Disabling both buttons lets this screen send only one vote, up or down.
		ImageButton lbutton = (ImageButton) findViewById(R.id.like_button);
		ImageButton dbutton = (ImageButton) findViewById(R.id.dislike_button);
		lbutton.setEnabled(false);
		dbutton.setEnabled(false);
	}
	
	/**
	 * Add the photo to favorites
	 */
	public void favoritePhoto(View v) {
		try {
			// Passes the numeric id and the photo name; the button is disabled afterwards even
			// when the thread could not start.
			Thread thread = new Thread(new FavoriteThread(context, Integer.valueOf(photoId),
					photoInfo.getJSONObject("photo").getString("name")));
			thread.start();
		} catch(NumberFormatException e) {
			e.printStackTrace();
		} catch(JSONException e) {
			e.printStackTrace();
		}
		((ImageButton) v).setSelected(true);
		((ImageButton) v).setEnabled(false);
	}
	
	/**
	 * Leave a comment for the picture
	 */
	public void commentPhoto(View v) {
		try {
			// The dialog gets the Comments tab's adapter along with the id and name.
			CommentDialog commentDialog = new CommentDialog(
					context,
					Integer.valueOf(photoId),
					photoInfo.getJSONObject("photo").getString("name"),
					commentAdapter);
			commentDialog.show();
		} catch(NumberFormatException e) {
			e.printStackTrace();
		} catch(JSONException e) {
			e.printStackTrace();
		}
		((ImageButton) v).setSelected(true);
	}
	
	/**
	 * Share the photo
	 */
	public void sharePhoto(View view) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		try {
			// If the name is missing, only the subject is lost; the link text is still added below
			// and the chooser still opens.
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, photoInfo.getJSONObject("photo").getString("name"));
			sharingIntent.putExtra(Intent.EXTRA_TEXT, "Check out this awesome photo on 500px: http://500px.com/photo/" + photoId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		startActivity(Intent.createChooser(sharingIntent, "Share 500px Photo"));
	}
	
	/**
	 * Setup the Comments tab
	 */
	private void setupTabComments(View view, String title) throws JSONException {
		//Get comments and setup adapter
		ListView commentList = (ListView) view.findViewById(R.id.photo_comment_list);
		// The adapter is kept in a field so that commentPhoto can hand it to CommentDialog.
		commentAdapter = new CommentAdapter(this, photoInfo.getJSONArray("comments"));
		commentList.setAdapter(commentAdapter);
		setupTab(view, title);
	}
	
	/**
	 * Setup the Info tab
	 */
	private void setupTabInfo(View view, String title) throws JSONException {
		//Get the info and setup adapter
		ListView infoList = (ListView) view.findViewById(R.id.photo_info_list);
		ArrayList<Spanned> info = getPhotoInfo(photoInfo.getJSONObject("photo"));
		// Spanned items are CharSequences, so ArrayAdapter sets them on the cell's text view
		// directly and the bold spans are kept.
		infoList.setAdapter(new ArrayAdapter<Spanned>(this, R.layout.photo_info_list_cell, R.id.photo_info_list_cell_text, info));
		setupTab(view, title);
	}
	
	/**
	 * Setup the tab
	 */
	private void setupTab(final View view, final String title) {
		// The title serves both as the tab's tag and as the header text.
		View tabview = createTabView(tabHost.getContext(), title);
	    TabHost.TabSpec tabSpec = tabHost.newTabSpec(title).setIndicator(tabview).setContent(
	    		new TabHost.TabContentFactory() {
					// The factory always returns the view that was already inflated, so the tab
					// shows that view.
					public View createTabContent(String tag) {return view;}
				});
		tabHost.addTab(tabSpec);		
	}
	
	/**
	 * Create the content of each tab (i.e. the header)
	 */
	private static View createTabView(final Context context, final String text) {
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);
		return view;
	}
	
	// Create Handler to handle receive messages from Threads.
	Handler handler = new Handler() {	    	
		// Applies the same black background and size limits as the cached-image branch, then
		// decodes the file path that the large-image thread sent.
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SUCCESS: 
					((View)largeImage.getParent()).setBackgroundColor(Color.BLACK);
					largeImage.setMaxWidth(LayoutParams.FILL_PARENT);
					largeImage.setMaxHeight(LayoutParams.FILL_PARENT);
					Bitmap image = Photo.getBitmapFromFile(msg.getData().getString("path"));
					largeImage.setImageBitmap(image);
					
					//Hide the spinner
					if(spinner != null) {
						spinner.setVisibility(View.GONE);
					}
					break;		
			}
		}
	};	
}
