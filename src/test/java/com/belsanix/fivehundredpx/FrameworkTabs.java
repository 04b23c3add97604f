/*
 * Declares two Robolectric shadows that have no method bodies, one for each tab class. The TabHost
 * one extends ShadowViewGroup, so only its view-group behaviour stays shadowed.
 */
package com.belsanix.fivehundredpx;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host setting, named in robolectric.properties for every run: the framework's own TabHost and TabSpec,
 * because Robolectric's shadows keep the tab views out of the TabWidget.
 */
public class FrameworkTabs {

	@Implements(TabHost.class)
	public static class FrameworkTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class FrameworkTabSpec {
	}
}
