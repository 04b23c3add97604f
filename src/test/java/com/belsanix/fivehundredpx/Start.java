/*
 * Prints the launcher screen's first Popular page to standard output. It gives the indicator's
 * title, then one line per row: either the photo name and author or, for a row without a photo
 * name, its bracketed ad text.
 */
package com.belsanix.fivehundredpx;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: the launcher's part under Robolectric. Opens the app's launcher activity against
 * the API stand-in and prints what its first page shows.
 */
public class Start extends AppTest {

	@Test
	public void launcher() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		MainActivity main = start(MainActivity.class, launch);
		ListView feed = page(main, 0, 1);
		System.out.println(main.getClass().getSimpleName() + " shows " + ((TextView) main.findViewById(R.id.indicator)).getText());
		for (int i = 0; i < feed.getAdapter().getCount(); i++) {
			View row = feed.getAdapter().getView(i, null, feed);
			TextView name = (TextView) row.findViewById(R.id.photo_name);
			// Rows that lack photo_name are printed from their adView, whose text is what the
			// AdView class's loadAd wrote.
			System.out.println(name == null ? "  [" + ((TextView) row.findViewById(R.id.adView)).getText() + "]"
					: "  " + name.getText() + " - " + ((TextView) row.findViewById(R.id.author_name)).getText());
		}
	}
}
