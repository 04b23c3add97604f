// Stand-in for the ViewPagerIndicator library's TitlePageIndicator: a text line that shows the title of the
// pager's current page (from its TitleProvider adapter) and follows page changes.
package com.jakewharton.android.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.TextView;

public class TitlePageIndicator extends TextView implements ViewPager.OnPageChangeListener {

	private ViewPager pager;

	public TitlePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager view) {
		pager = view;
		pager.setOnPageChangeListener(this);
		onPageSelected(pager.getCurrentItem());
	}

	public void onPageSelected(int position) {
		setText(((TitleProvider) pager.getAdapter()).getTitle(position));
	}

	/**
	 * The library's indicator slides its titles with the drag; this one waits for the selection.
	 */
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}
}
