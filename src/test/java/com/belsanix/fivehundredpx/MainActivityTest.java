/*
 * Covers the main screen in three parts. First come the pager's seven feed titles and the
 * TitlePageIndicator that follows the selected page. Next is the nude setting, which lets Studio
 * portrait into the Popular feed once the list header is tapped to refresh. Last are the info
 * screen's three buttons, each of which starts an ACTION_VIEW intent for a web page.
 */
package com.belsanix.fivehundredpx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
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
		// setCurrentItem reaches TitlePageIndicator.onPageSelected, which rereads the title from
		// the pager's adapter.
		pager.setCurrentItem(1);
		assertEquals("Editors' Choice", indicator.getText().toString());
	}

	/**
	 * True when any item's text holds the exact pair "name":"<name>". It relies on JSONObject
	 * writing no space after the colon, and it skips null items.
	 */
	private static boolean lists(ListAdapter adapter, String name) {
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) != null && adapter.getItem(i).toString().contains("\"name\":\"" + name + "\"")) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void theNudeSettingShowsCategoryFourPhotosThatFeedsLeaveOutWhileItIsOff() {
		MainActivity main = startMain();
		ListView list = page(main, 0, 1);
		assertFalse(lists(list.getAdapter(), "Studio portrait"));
		assertTrue(lists(list.getAdapter(), "Old bridge"));

		shadowOf(main).clickMenuItem(R.id.settings);
		// SettingsActivity is built from the intent that the settings menu item launched.
		SettingsActivity settings = start(SettingsActivity.class, started(main));
		CheckBoxPreference nude = (CheckBoxPreference) settings.findPreference("nude_setting");
		assertFalse(nude.isChecked());
		// A click at position 0 of the preference screen toggles its first preference, the nude
		// checkbox, from off to on.
		settings.getPreferenceScreen().onItemClick(null, null, 0, 0);
		assertTrue(nude.isChecked());

		// Child 0 of the list's parent is the header that PullToRefreshBase adds before its list.
		// Tapping it sets Loading... and calls onRefresh. The wait ends once onRefreshComplete
		// puts the idle label back, and by then the refreshed feed holds Studio portrait.
		TextView header = (TextView) ((ViewGroup) list.getParent()).getChildAt(0);
		String idle = header.getText().toString();
		header.performClick();
		waitFor(() -> idle.equals(header.getText().toString()));
		assertTrue(lists(list.getAdapter(), "Studio portrait"));
	}

	@Test
	public void theInfoScreensButtonsOpenTheirPages() {
		MainActivity main = startMain();
		shadowOf(main).clickMenuItem(R.id.info);
		InfoActivity info = start(InfoActivity.class, started(main));
		String pages = "";
		for (int id : new int[] { R.id.info_follow_500px, R.id.info_follow_twitter, R.id.info_launch_site }) {
			info.findViewById(id).performClick();
			Intent view = started(info);
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			pages += view.getDataString() + " ";
		}
		assertEquals("http://500px.com/500px http://twitter.com/500px http://500px.com ", pages);
	}
}
