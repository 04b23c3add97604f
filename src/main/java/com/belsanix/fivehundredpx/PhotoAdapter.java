package com.belsanix.fivehundredpx;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.oauth.OAuth;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for one feed. Rows are photos with an ad cell at every nonzero multiple of ten, plus a
 * trailing loading cell that fetches the next page.
 */
public class PhotoAdapter extends BaseAdapter {
	
	private static final int SUCCESS = 700;
	private static final int LOGIN_ERROR = 703;
	private static final int FAIL = 704;
	private static final String PHOTOARRAY = "photo_array";
	private JSONArray data;
	private int nextPage;
	private List<Map.Entry<String, String>> parameters;
	private Context context = null;
	private PhotoRepository repository;
	private Request request;
	private Geocoder myGeocoder;
	private String feature;
	private Boolean lastPage = false;
	private Boolean resetNext = false;
	private ViewPagerAdapter.UpdateList updateObject = null;
	private Boolean notLoggedIn = false;
	
	public PhotoAdapter(Context c, List<Map.Entry<String, String>> params){
		context = c;
		parameters = params;
		nextPage = 1;
		repository = PhotoRepository.getInstance(c);
		// The first parameter's value names the feed and is the repository key. params must
		// therefore be non-empty.
		feature = parameters.get(0).getValue();
		myGeocoder = new Geocoder(c);
		request = new Request(context);
		// loadData may start a background refresh before the constructor returns.
		data = loadData(); // Load data from the local repository
	}
	
	@Override
	public int getCount() {
		// notLoggedIn is only reached when data is empty and the last page has not been hit.
		if(data.length() > 0  && lastPage == false)
			return dataLength() + 1; // load next page to the last
		else if(lastPage == true)
			return dataLength(); // for the end of the photo stream
		else if(notLoggedIn == true)
			return 1; // The login cell
		return 0; // No cells
	}

	private int dataLength(){
		// Ads sit at each nonzero multiple of ten before the last photo: the first after ten photos,
		// each later one after nine. For example, 25 photos plus 2 ads gives 27 rows, 20 photos plus
		// 2 ads gives 22, and 29 photos plus 3 ads gives 32.
		return data.length() + ((data.length() - 2)/9); // Add space for the AdMob banners
	}
	
	public boolean isEmpty(){
		return (getCount() == 0 ? true : false);
	}
	
	@Override
	public Object getItem(int position) {
		Object item = null;
		int index = position;
		// Each block of ten positions holds one ad. Position 23 maps to photo index 21, and
		// position 26 (of 27 rows) maps to the last photo, index 24.
		index -= (position/10); // Subtract indexes for ads
		try {
			item = data.get(index);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		long l = 0;
		try {
			// Returns 0 when the item is not a JSONObject or has no "id".
			l = ((JSONObject) getItem(position)).getLong("id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return l;
	}
	
	public View getView(int position, View convertView, ViewGroup parent){
		View view;
		if(notLoggedIn == true){ // Show the login cell
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.login_cell, null);
			Button loginButton = (Button) view.findViewById(R.id.login_cell_button);
			loginButton.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
		            // Open the login activity
		            Intent i = new Intent(context, LoginActivity.class);
	                context.startActivity(i);
		        }
			});
		} else { // All other cases
			// A recycled ad cell or TextView has no R.id.photo, so a fresh photo cell is inflated
			// instead.
			if((convertView == null) || (convertView instanceof TextView) || (convertView.findViewById(R.id.photo) == null)){
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.photo_list_cell, null);
			} else {
				// A list of photos
				view = convertView;
			}
			
			// Every bind of this cell starts a fetch of the next page.
			if(position >= dataLength()){ // The loading cell at the end of the list
				PhotoView image = (PhotoView)view.findViewById(R.id.photo);
				TextView photoName = (TextView)view.findViewById(R.id.photo_name);
				TextView photoAuthor = (TextView)view.findViewById(R.id.author_name);
				AvatarView photoAuthorAvatar = (AvatarView)view.findViewById(R.id.author_avatar);
				photoName.setText("Loading more photos");
				photoName.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
				photoAuthor.setText("Please wait...");
				photoAuthorAvatar.setVisibility(View.INVISIBLE);
				image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.hourglass));
				launchThreadedDownload(false); // not a reset
			} else if(position > 0 && position % 10 == 0){ // If we need to insert an ad
				// Load an ad cell
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.ad_view, null);
				AdView adView = (AdView)view.findViewById(R.id.adView);
				AdRequest adRequest = new AdRequest(); 
				if(Access.load(context) == true){
					User user = new User(context);
					// A value of "1" maps to male and anything else maps to female.
					adRequest.setGender((user.getUserSex().compareTo("1") == 0 ? AdRequest.Gender.MALE : AdRequest.Gender.FEMALE));
					// Get the user location for local ads
					try{
						// An empty geocoder result throws on get(0). That is caught below, and the
						// ad is then requested without a location.
						List<Address> result = myGeocoder.getFromLocationName(user.getUserAddress(), 1);
						Location location = new Location("custom");
						location.setLatitude(result.get(0).getLatitude());
						location.setLongitude(result.get(0).getLongitude());
						adRequest.setLocation(location);
					} catch(Exception e){
						// Cannot geocode the location
					}
				}
				adView.loadAd(adRequest);
			} else { // It's a photo
				JSONObject item = (JSONObject) getItem(position);
				PhotoView image = (PhotoView)view.findViewById(R.id.photo);
				TextView photoName = (TextView)view.findViewById(R.id.photo_name);
				TextView photoAuthor = (TextView)view.findViewById(R.id.author_name);
				AvatarView photoAuthorAvatar = (AvatarView)view.findViewById(R.id.author_avatar);
				try {
					// The "2.jpg" suffix is rewritten to "3.jpg". The same rewrite at insert keeps
					// the repository URL identical.
					image.downloadImage(item.getString("image_url").replace("2.jpg", "3.jpg"));
					if(photoName != null && photoAuthor != null && photoAuthorAvatar != null){
						photoName.setText(item.getString("name"));
						photoAuthor.setText(item.getJSONObject("user").getString("fullname"));
						photoAuthorAvatar.downloadImage(item.getJSONObject("user").getString("userpic_url"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The tag holds the photo id string. MainActivity's context menu and the detail
				// intent both read it.
				view.setTag(String.valueOf(this.getItemId(position)));
				// When logged in, context must be a MainActivity or the cast below fails.
				if(Access.load(context) == true){
					((MainActivity)context).registerForContextMenu(view);
				}
				view.setOnClickListener(new View.OnClickListener() {		
					@Override
					public void onClick(View v) {
						// Open the photo detail view
			            Intent i = new Intent(context, PhotoDetailActivity.class);
			            i.putExtra(PhotoDetailActivity.PHOTO_ID, (String)v.getTag());
		                context.startActivity(i);
			        }
				});
			}
		}
		return view;
	}
	
	public void triggerRefresh(ViewPagerAdapter.UpdateList update){
		launchThreadedDownload(true);
		// Replies are handled on the thread that built this adapter. If that is the calling
		// thread, this callback is set before the reply is processed.
		updateObject = update;
	}	
	
	private JSONArray loadData(){
		// Setup the data array
		JSONArray data = repository.load(feature);
		// If 5min have passed since last sync, perform an update
		if(System.currentTimeMillis() - repository.getSyncTime(feature) > 300000){ //periodic background refresh
			launchThreadedDownload(true); // Is a reset
		}
		return data;
	}

    /**
     * Bound to the looper of the thread that creates the adapter, so data, lastPage and
     * notLoggedIn change only there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	try{
	        	switch(msg.what) {
	        		case SUCCESS:
	        			JSONObject response = new JSONObject(msg.getData().getString(PhotoAdapter.PHOTOARRAY));
	        			JSONArray items = response.getJSONArray("photos");
	        			// An empty page marks the end. getCount then drops the loading cell.
	        			if(items.length() == 0)
	        				lastPage = true; // We hit the end of the photo stream
	        			// Old data stays visible until a refresh reply arrives, and only then is
	        			// it replaced.
	        			if(resetNext == true && msg.arg1 == 1){ // A refresh will reset the repository and data
	        				repository.clearFeature(feature);
	        				data = new JSONArray();
	        				nextPage = 1;
	        				resetNext = false;
	        			}
	        			JSONObject item;
						for (int i=0; i < items.length(); i++) {
							item = (JSONObject) items.get(i);	
							// Items whose id is already present are skipped. Category 4 is skipped
							// unless the nude setting is on.
							if(notInList(item) && safeToDisplay(item)){
		        				data.put(item);
		        				repository.insert(item.getInt("id"), item.getInt("category"), item.getString("image_url").replace("2.jpg", "3.jpg"), feature, item.toString());
		        			}
		        		}
						PhotoAdapter.this.notifyDataSetChanged(); // Update the view
						if(updateObject != null){
							updateObject.onComplete(); // Trigger redraw in parent
							updateObject = null;
						}
	        			break;
	        		case LOGIN_ERROR:
	        			notLoggedIn = true;
	        			PhotoAdapter.this.notifyDataSetChanged();
	        			break;
	        		case FAIL:
	        			Toast.makeText(context, "Server can't be reached", Toast.LENGTH_LONG).show();
	        			break;
	        	}
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
        	
        }
    };
    
    @SuppressWarnings("unchecked")
    private void launchThreadedDownload(final Boolean reset){
    	// The page is taken and advanced here, on the adapter's thread, so fetches running at once
    	// never ask for the same page or skip one.
    	final int page = nextPage;
    	if(reset == false)
    		nextPage++;
    	Thread background = new Thread(new Runnable() {
			@Override
			public void run() {
				Message status = new Message();	
				Bundle dataBundle = new Bundle();
				// The clone keeps "page" out of the shared list. Entries are shared, not copied.
				ArrayList<Map.Entry<String, String>> sendParameters = (ArrayList<Map.Entry<String, String>>) ((ArrayList<Map.Entry<String, String>>) parameters).clone(); // Create a shallow copy
				for(int i=0; i<sendParameters.size(); i++){
					// Check if we're not logged in but requesting a user-specific feed
					if(sendParameters.get(i).getKey().compareTo("user_id") == 0 && Access.load(context) == false){
						// Return LOGIN_ERROR
						status.what = LOGIN_ERROR;
					}
				}
				if(status.what != LOGIN_ERROR){
					// A refresh sends no page parameter. A normal load sends the page taken above,
					// for example page 1 and then 2.
					if(reset == false){
						sendParameters.add(new OAuth.Parameter("page", String.valueOf(page)));
					}
					JSONObject response = request.sendRequest("photos", sendParameters);
					if(response == null){
						status.what = FAIL;
					} else {
						status.what = SUCCESS;
						status.arg1 = (reset == true ? 1 : 0); // Marks the refresh's own reply
						dataBundle.putString(PhotoAdapter.PHOTOARRAY, response.toString());
						status.setData(dataBundle);
					}
				}
			    handler.sendMessage(status);
	        }
    	});
    	background.start(); // Invoke run()
    	// The refresh's own SUCCESS reply clears this flag. A page reply that comes first is added
    	// to the old data.
    	if(reset == true)
    		resetNext = true;
    }
	
    /**
     * True means the item may be shown. Only category 4 with the nude setting off returns false.
     */
    private Boolean safeToDisplay(JSONObject item) throws JSONException{
    	Boolean safe = true;
    	if(showNude() == true)
    		safe = true;
    	else if(item.getLong("category") == 4)
    		safe = false;
    	else
    		safe = true;
    	return safe;
    }
    
    private Boolean showNude(){
    	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    	return preferences.getBoolean("nude_setting", false);
    }
    
    /**
     * A linear scan by "id", so each check costs one pass over data.
     */
    private Boolean notInList(JSONObject item) throws JSONException {
    	Boolean unique = true;
    	for(int i=0; i < data.length(); i++){
    		if(((JSONObject)data.get(i)).getLong("id") == item.getLong("id"))
    			unique = false;
    	}
    	return unique;
    }
    
}
