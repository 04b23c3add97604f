// Stand-in for the ViewPagerIndicator library's TitleProvider: the pager adapter gives each page's title.
package com.jakewharton.android.viewpagerindicator;

public interface TitleProvider {
	String getTitle(int position);
}
