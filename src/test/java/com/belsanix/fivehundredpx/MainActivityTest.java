package com.belsanix.fivehundredpx;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTest {

	@Test
	public void launcherShowsThePagerOfFeedsAndTheIndicatorFollowsIt() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.belsanix.fivehundredpx");
		MainActivity activity = start(MainActivity.class, launch);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		TextView indicator = (TextView) activity.findViewById(R.id.indicator);
		String titles = "";
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			titles += ((ViewPagerAdapter) pager.getAdapter()).getTitle(i) + "|";
		}
		assertEquals("Popular|Editors' Choice|Upcoming|Fresh|Friends|Favorites|My Photos|", titles);
		assertEquals("Popular", indicator.getText().toString());
		pager.setCurrentItem(1);
		assertEquals("Editors' Choice", indicator.getText().toString());
	}
}
