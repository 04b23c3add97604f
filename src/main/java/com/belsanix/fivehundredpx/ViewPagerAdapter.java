/*
 * Supplies seven pages to a ViewPager, each a pull-to-refresh photo list whose PhotoAdapter gets
 * request parameters chosen by page index. The titles array fixes the page count, the titles shown
 * and the size of the per-page scroll array, so all three stay aligned. instantiateItem builds and
 * attaches a page, jumps it to its last recorded first-visible row, and updates that row on every
 * scroll. A pull asks the page's PhotoAdapter to refresh, passing an UpdateList that ends the
 * refresh indicator. saveState and restoreState carry the scroll array through the Parcelable
 * ListState.
 */
package com.belsanix.fivehundredpx;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jakewharton.android.viewpagerindicator.TitleProvider;

import java.util.ArrayList;
import java.util.Map;

import net.oauth.OAuth;

public class ViewPagerAdapter extends PagerAdapter implements TitleProvider {

	//Scroll position
	private int[] scrollPosition;
	
	//Titles of the pages
	private static String[] titles = new String[] {
		"Popular",
		"Editors' Choice", 
		"Upcoming",
		"Fresh",
		"Friends",
		"Favorites",
		"My Photos"
	};
	
	//Activity context 
	private final Context context;
	
	/**
	 * Create the pager adapter
	 */
	public ViewPagerAdapter(Context context) {
		// The context must be an Activity, because instantiateItem casts it to get the layout
		// inflater.
		this.context = context;
		
		//Start each page at position 1
		scrollPosition = new int[titles.length];
		// One slot per title, indexed by page position, holding that page's first visible row.
		for(int i=0; i<titles.length; i++) {
			scrollPosition[i] = 1;
		}
	}
	
	/**
	 * Get the title of the specified page
	 */
	public String getTitle(int position) {
		// Valid positions are 0 to 6; any other index throws ArrayIndexOutOfBoundsException.
		return titles[position];
	}
	
	/**
	 * Return the number of pages
	 */
	public int getCount() {
		return titles.length;
	}
	
	public Object instantiateItem(View collection, final int position)
	{
		//Inflate the photo list
		View view = ((Activity) context).getLayoutInflater().inflate(R.layout.photo_list, null);
        // The cast assumes the list view in photo_list is a pull-to-refresh wrapper around an
        // AbsListView, whose inner list receives the adapter.
        PullToRefreshAdapterViewBase<AbsListView> list = (PullToRefreshAdapterViewBase<AbsListView>) view.findViewById(R.id.list);
        final AbsListView originalList = list.getRefreshableView();
        originalList.setCacheColorHint(Color.WHITE);
        
        ImageView emptyView = (ImageView) view.findViewById(R.id.empty_image);
        list.setEmptyView(emptyView);
        
        ListAdapter listAdapterTmp = null;
        
        // Each page gets a fresh parameter list, which is handed to its PhotoAdapter as the query.
        ArrayList<Map.Entry<String, String>> parameters = new ArrayList<Map.Entry<String, String>>();
        
		try {
			// Pages 0 to 3 send only a feature name. Pages 4 to 6 also send the current user's id,
			// and pages 4 and 6 sort by created_at. Each branch attaches the page at index 0 of
			// the pager.
			if(position == 0) {
				parameters.add(new OAuth.Parameter("feature", "popular"));
				listAdapterTmp = new PhotoAdapter(context, parameters);
				originalList.setAdapter(listAdapterTmp);
				((ViewPager) collection).addView(view, 0);
			}
			else if(position == 1) {
				parameters.add(new OAuth.Parameter("feature","editors"));
				listAdapterTmp = new PhotoAdapter(context, parameters);
				originalList.setAdapter(listAdapterTmp);
				((ViewPager) collection).addView(view, 0);
			}
			else if(position == 2) {
				parameters.add(new OAuth.Parameter("feature", "upcoming"));
				listAdapterTmp = new PhotoAdapter(context, parameters);
				originalList.setAdapter(listAdapterTmp);
				((ViewPager) collection).addView(view, 0);
			}
			else if(position == 3) {
				parameters.add(new OAuth.Parameter("feature", "fresh_today"));
				listAdapterTmp = new PhotoAdapter(context, parameters);
				originalList.setAdapter(listAdapterTmp);
				((ViewPager) collection).addView(view, 0);
			}
			else if(position == 4) {
				parameters.add(new OAuth.Parameter("feature", "user_friends"));
				parameters.add(new OAuth.Parameter("sort", "created_at"));
				// If reading the user id throws, the catch below only logs it, and this page is
				// never added to the pager.
				parameters.add(new OAuth.Parameter("user_id", new User(context).getUserId()));
				listAdapterTmp = new PhotoAdapter(context, parameters);
				originalList.setAdapter(listAdapterTmp);
				((ViewPager) collection).addView(view, 0);
			}
			else if(position == 5) {
				parameters.add(new OAuth.Parameter("feature", "user_favorites"));
				parameters.add(new OAuth.Parameter("user_id", new User(context).getUserId()));
				listAdapterTmp = new PhotoAdapter(context, parameters);
				originalList.setAdapter(listAdapterTmp);
				((ViewPager) collection).addView(view, 0);
			}
			else if(position == 6) {
				parameters.add(new OAuth.Parameter("feature", "user"));
				parameters.add(new OAuth.Parameter("sort", "created_at"));
				parameters.add(new OAuth.Parameter("user_id", new User(context).getUserId()));
				listAdapterTmp = new PhotoAdapter(context, parameters);
				originalList.setAdapter(listAdapterTmp);
				((ViewPager) collection).addView(view, 0);
			}
		} 
		catch (Exception e) {
			// Exceptions are only printed. The view is still returned, and it stays unattached if
			// the failure came before addView.
			e.printStackTrace();
		}
		
		// The adapter is final so the refresh listener can capture it.
		final PhotoAdapter listAdapter = (PhotoAdapter) listAdapterTmp;
		
		//Scroll to previous position
		originalList.setSelection(scrollPosition[position]);
		
		//Add listener to keep position
		originalList.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// The top row is recorded per page so a recreated page resumes there. For example,
				// if row 12 was at the top when the page was destroyed, setSelection(12) restores
				// it.
				scrollPosition[position] = firstVisibleItem;
			}
		});
        
		//Add refresh listener
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			public void onRefresh() {
				// A new UpdateList wraps this page's list, so PhotoAdapter can call onComplete
				// once the refresh finishes.
				listAdapter.triggerRefresh(new UpdateList(list));	
			}
        });
		
		return view;
	}
	
	/**
	 * A callback passed to PhotoAdapter.triggerRefresh that ends the refresh state of one page's
	 * list.
	 */
	public class UpdateList {
		
		private PullToRefreshAdapterViewBase<AbsListView> list;
		
		public UpdateList(PullToRefreshAdapterViewBase<AbsListView> listToUpdate) {
			list = listToUpdate;
		}
		
		public void onComplete() {
			// Resets the pull-to-refresh header once the refreshed data is in.
			list.onRefreshComplete();
		}
	}
	
	/**
	 * Only the view is dropped; the page's scroll position survives in scrollPosition.
	 */
	@Override
	public void destroyItem(View pager, int position, Object view) {
		((ViewPager) pager).removeView((View) view);

	}

	@Override
	public void finishUpdate(View view) {
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so a page matches only its own
		// view.
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		//Restore previous scroll position for each tab
		if(state instanceof ListState) {
			// States that are not a ListState are ignored and the current positions are kept.
			scrollPosition = ((ListState) state).getScrollPosition();
		}
	}

	@Override
	public Parcelable saveState() {
		// Wraps the per-page positions so the pager can save them with its own state.
		return new ListState(scrollPosition);
	}

	@Override
	public void startUpdate(View view) {
	}
	
	public static class ListState implements Parcelable {

		private int[] data;
		
		public ListState(int[] scrollPosition) {
			data = scrollPosition;
		}
		
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The length is written first so createFromParcel can allocate an array of exactly
			// that size before readIntArray, which needs the lengths to match. Both methods must
			// keep this order.
			dest.writeInt(data.length);
			dest.writeIntArray(data);
		}

		public int[] getScrollPosition() {
			return this.data;
		}
		
		/**
		 * Parcelable unmarshalling looks up this public static CREATOR field to rebuild a
		 * ListState.
		 */
		public static final Parcelable.Creator<ListState> CREATOR = new Parcelable.Creator<ListState>() {

			@Override
			public ListState createFromParcel(Parcel source) {
				int size = source.readInt();
				int[] data = new int[size];
				source.readIntArray(data);
				return new ListState(data);
			}

			@Override
			public ListState[] newArray(int size) {
				return new ListState[size];
			}
			
		};
		
	}

}
