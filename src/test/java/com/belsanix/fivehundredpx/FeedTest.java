/*
 * Checks the photo feeds end to end against the local API server. The tests cover paging and ad
 * rows, the local repository used after a restart and on refresh, late downloads on reused rows,
 * repeated fetches of cut downloads, the unreachable-server toast, and login rows while signed
 * out. They also cover clean-up on pause and scroll positions across recreation. Each test drives
 * real activities and waits on the main looper for background work instead of mocking the network
 * or storage.
 */
package com.belsanix.fivehundredpx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DataSetObserver;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import photosite.ApiServer;

public class FeedTest extends AppTest {

	/**
	 * Photo rows are JSON objects, so only photo rows can be passed.
	 */
	private static String name(ListAdapter adapter, int position) throws Exception {
		return ((JSONObject) adapter.getItem(position)).getString("name");
	}

	@Test
	public void popularListsPhotosPagesToTheEndAndShowsThemFromTheRepositoryNextStart() throws Exception {
		MainActivity activity = startMain();
		// Page 0 is the popular feed; it is used once the list has at least one row.
		ListView list = page(activity, 0, 1);
		PhotoAdapter adapter = (PhotoAdapter) list.getAdapter();
		View row = adapter.getView(0, null, list);
		assertEquals("Harbour at dawn", ((TextView) row.findViewById(R.id.photo_name)).getText().toString());
		assertEquals("Chen Wei", ((TextView) row.findViewById(R.id.author_name)).getText().toString());
		JSONObject photo = (JSONObject) adapter.getItem(0);
		// Cache files are named by the URL's String hash code, and the row's image is the
		// image_url with 2.jpg turned into 3.jpg.
		File image = new File(activity.getDir("cached_images", Context.MODE_PRIVATE), String.valueOf(photo.getString("image_url").replace("2.jpg", "3.jpg").hashCode()));
		File avatar = new File(activity.getDir("cached_avatars", Context.MODE_PRIVATE), String.valueOf(photo.getJSONObject("user").getString("userpic_url").hashCode()));
		// Both files are written in the background, and a non-zero length shows that each download
		// finished.
		waitFor(() -> image.length() > 0 && avatar.length() > 0);

		// The last row loads the next page until an empty page ends the list
		int[] changes = { 0 };
		adapter.registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				changes[0]++;
			}
		});
		// At most five rounds; each round must bring a data-set change before the next one starts.
		for (int i = 0; i < 5 && adapter.getCount() != 25; i++) {
			int before = changes[0];
			// Asking for the last row is what starts loading the next page.
			adapter.getView(adapter.getCount() - 1, null, list);
			waitFor(() -> changes[0] > before);
		}
		// 23 photos (the category-4 one left out, none twice) and 2 ads, no loading row
		assertEquals(25, adapter.getCount());
		assertEquals("Last train", name(adapter, 24));
		for (int i = 0; i < 25; i++) {
			// The short-circuit skips row 0 and the ad rows 10 and 20, so name only reads photo
			// rows, and none of those may be Studio portrait.
			assertFalse(i > 0 && i % 10 != 0 && name(adapter, i).equals("Studio portrait"));
		}

		// With the server stopped, the fresh start can only get its 25 rows from the repository.
		api.stop();
		ListAdapter stored = page(startMain(), 0, 25).getAdapter();
		assertEquals("Harbour at dawn", name(stored, 0));
		assertEquals("Last train", name(stored, 24));
	}

	@Test
	public void aFeedOfTwentyNinePhotosShowsTheLastOneAfterThreeAds() throws Exception {
		PhotoRepository repository = PhotoRepository.getInstance(RuntimeEnvironment.getApplication());
		for (int id = 101; id <= 129; id++) {
			JSONObject photo = new JSONObject().put("id", id).put("name", "Photo " + id).put("category", 8)
					.put("image_url", api.apiUrl() + "images/photo/1/2.jpg")
					.put("user", new JSONObject().put("fullname", "Ana Silva").put("userpic_url", api.apiUrl() + "images/user/1/1.jpg"));
			// Stored directly in the repository under the popular feed, so the rows are there when
			// the activity starts.
			repository.insert(id, 8, photo.getString("image_url"), "popular", photo.toString());
		}
		ListView list = page(startMain(), 0, 29);
		// 29 photos, ads at rows 10, 20 and 30, then the loading row
		assertEquals(33, list.getAdapter().getCount());
		// Rows 0 to 9, 11 to 19 and 21 to 29 hold 28 photos, so the 29th is at row 31 after the ad
		// at 30, and the loading row is 32.
		View last = list.getAdapter().getView(31, null, list);
		assertEquals("Photo 129", ((TextView) last.findViewById(R.id.photo_name)).getText().toString());
	}

	@Test
	public void aReusedRowKeepsItsNewPhotoWhenTheOldOnesImageComesLater() throws Exception {
		// asked marks the old download reaching the server, answer releases its reply, and
		// answered marks the reply as sent.
		CountDownLatch asked = new CountDownLatch(1), answer = new CountDownLatch(1), answered = new CountDownLatch(1);
		HttpServer slow = serve(exchange -> {
			asked.countDown();
			try {
				answer.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			exchange.sendResponseHeaders(200, 1);
			exchange.getResponseBody().write('x');
			exchange.close();
			answered.countDown();
		});
		ListView list = page(startMain(), 0, 2);
		View row = list.getAdapter().getView(0, null, list);
		PhotoView image = (PhotoView) row.findViewById(R.id.photo);
		// Started by hand with the slow URL so that its reply can be held back.
		image.downloadImage(url(slow, "/old.jpg"));
		asked.await();
		// The row is reused for the next photo while the old image still downloads
		list.getAdapter().getView(1, row, list);
		// The new photo's download first shows this placeholder, and the wait is for its real
		// image to replace it.
		Drawable placeholder = image.getDrawable();
		waitFor(() -> image.getDrawable() != placeholder);
		Drawable shown = image.getDrawable();
		answer.countDown();
		answered.await();
		// Gives the late reply time to reach the view's handler, which must ignore it because the
		// view now shows another URL.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		slow.stop(0);
		assertSame(shown, image.getDrawable());
	}

	@Test
	public void aCutDownloadIsFetchedAgain() throws Exception {
		int[] requests = { 0 };
		HttpServer cut = serve(exchange -> {
			exchange.sendResponseHeaders(200, 100);
			// The first answer declares 100 bytes but sends 10 before closing; the second sends
			// all 100.
			exchange.getResponseBody().write(new byte[++requests[0] == 1 ? 10 : 100]);
			exchange.close();
		});
		String path = Photo.getPhoto(url(cut, "/photo.jpg"), RuntimeEnvironment.getApplication());
		// The second fetch must treat the short file as incomplete and download into the same path
		// again.
		Photo.getPhoto(url(cut, "/photo.jpg"), RuntimeEnvironment.getApplication());
		cut.stop(0);
		assertEquals(100, new File(path).length());
	}

	@Test
	public void unreachableServerIsToasted() {
		api.stop();
		startMain();
		// The feed load at start fails and must report it through this toast.
		waitFor(() -> "Server can't be reached".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void refreshReplacesTheFeedWithTheServersFirstPage() throws Exception {
		MainActivity activity = startMain();
		ListView list = page(activity, 0, 1);
		assertEquals("Harbour at dawn", name(list.getAdapter(), 0));

		// The server drops the first photo from Popular
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(ApiServer.DEFAULT_DATA))));
		// An empty features array is how the data file takes the photo out of that feed.
		data.getJSONArray("photos").getJSONObject(0).put("features", new JSONArray());
		Path changed = Files.createTempFile("api-data", ".json");
		Files.write(changed, data.toString().getBytes());
		api.stop();
		api = new ApiServer(changed.toString());
		// The new server has a new port, so Request has to be pointed at it again.
		Request.apiUrl = api.apiUrl();

		// The first child of the list's parent is the header that starts a refresh when clicked.
		TextView header = (TextView) ((ViewGroup) list.getParent()).getChildAt(0);
		String idle = header.getText().toString();
		header.performClick();
		// The header text changes while refreshing and returns to the idle text once the refresh
		// is done.
		assertFalse(idle.equals(header.getText().toString()));
		waitFor(() -> idle.equals(header.getText().toString()));
		assertEquals("Red door", name(list.getAdapter(), 0));
		// A refresh also replaces the stored feed, not only the rows shown.
		assertFalse(PhotoRepository.getInstance(activity).load("popular").toString().contains("Harbour at dawn"));
	}

	@Test
	public void everyTenthRowIsAnAdCarryingTheSignedInUsersGender() throws Exception {
		ListView list = page(startMain(), 0, 11);
		// Row 10 is the first ad row.
		AdView ad = (AdView) list.getAdapter().getView(10, null, list).findViewById(R.id.adView);
		assertEquals("Ad", ad.getText().toString());

		signIn();
		list = page(startMain(), 0, 11);
		ad = (AdView) list.getAdapter().getView(10, null, list).findViewById(R.id.adView);
		// After sign-in, the ad carries the gender from the signed-in user's profile.
		assertEquals("Ad for FEMALE", ad.getText().toString());
	}

	@Test
	public void userFeedsShowALoginRowWhileSignedOut() {
		MainActivity activity = startMain();
		// Pages 4 to 6 are the user feeds. While signed out, each holds only the login row, whose
		// button must open LoginActivity.
		for (int position = 4; position <= 6; position++) {
			ListView list = page(activity, position, 1);
			assertEquals(1, list.getAdapter().getCount());
			list.getAdapter().getView(0, null, list).findViewById(R.id.login_cell_button).performClick();
			assertEquals(LoginActivity.class.getName(), started(activity).getComponent().getClassName());
		}
	}

	@Test
	public void leavingTheAppRemovesRowsAndCachedFilesOlderThanADay() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		page(activity, 0, 20);
		PhotoRepository repository = PhotoRepository.getInstance(activity);
		// 86400000 ms is one day, and one more minute puts the stamp clearly past the limit.
		long dayAgo = System.currentTimeMillis() - 86400000 - 60000;
		SQLiteDatabase db = activity.openOrCreateDatabase("fivehundredpx", 0, null);
		// Ages the row of photo id 1 directly in the app's database.
		db.execSQL("UPDATE photos SET sync_stamp = ? WHERE id = ?", new Object[] { dayAgo, 1 });
		File old = new File(activity.getDir("cached_avatars", Context.MODE_PRIVATE), "old");
		File recent = new File(activity.getDir("cached_lg_images", Context.MODE_PRIVATE), "recent");
		// Only old is given the old date; recent keeps the current time.
		assertTrue(old.createNewFile() && recent.createNewFile() && old.setLastModified(dayAgo));

		// Pausing, as when leaving the app, starts the clean-up.
		controller.pause();
		waitFor(() -> !old.exists());
		assertTrue(recent.exists());
		String stored = repository.load("popular").toString();
		// The aged photo's row is gone while the others stay.
		assertFalse(stored.contains("Harbour at dawn"));
		assertTrue(stored.contains("Red door"));
	}

	@Test
	public void eachPageKeepsItsScrollPositionWhenRecreated() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		ListView list = page(controller.get(), 0, 20);
		list.setSelection(7);
		waitFor(() -> list.getFirstVisiblePosition() == 7);
		// recreate keeps the saved state in memory, as on a rotation.
		controller.recreate();
		ListView restored = page(controller.get(), 0, 20);
		waitFor(() -> restored.getFirstVisiblePosition() == 7);

		// After the process is gone, the state comes back from a parcel
		Bundle saved = new Bundle();
		controller.saveInstanceState(saved);
		// Writing the state to a parcel and reading it back checks that it survives marshalling,
		// as it must when the process is gone.
		Parcel parcel = Parcel.obtain();
		saved.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Bundle read = parcel.readBundle(MainActivity.class.getClassLoader());
		ListView reborn = page(Robolectric.buildActivity(MainActivity.class).setup(read).get(), 0, 20);
		waitFor(() -> reborn.getFirstVisiblePosition() == 7);
	}
}
