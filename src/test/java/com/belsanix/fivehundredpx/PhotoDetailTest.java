/*
 * Exercises the photo detail screen opened from a Popular row. It covers the large image load, the
 * tap-toggled overlay with its Info and Comments tabs, the like, favorite, comment and share
 * buttons, and the long-press menu that offers the same actions on the list. Votes, favorites and
 * comments are checked through toasts and again by asking the server with Request.
 */
package com.belsanix.fivehundredpx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PhotoDetailTest extends AppTest {

	/**
	 * Set by tapRow, or directly in the long-press test. votes() needs main and longPress() needs
	 * list, so both must be set before either is called.
	 */
	private MainActivity main;
	private ListView list;

	/** Opens the detail screen by tapping the given row of the Popular list */
	private PhotoDetailActivity tapRow(int position) {
		main = startMain();
		list = page(main, 0, position + 1);
		list.getAdapter().getView(position, null, list).performClick();
		Intent detail = started(main);
		assertEquals(PhotoDetailActivity.class.getName(), detail.getComponent().getClassName());
		return start(PhotoDetailActivity.class, detail);
	}

	private static void animate() {
		// Runs one second of the main looper's clock so that the overlay's show or hide animation
		// ends before visibility is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Joins each item's toString() with a trailing bar, so items a and b give "a|b|".
	 */
	private static String lines(ListAdapter adapter) {
		String lines = "";
		for (int i = 0; i < adapter.getCount(); i++) {
			lines += adapter.getItem(i) + "|";
		}
		return lines;
	}

	private int votes(int photoId) throws Exception {
		// Reads votes_count fresh from photos/<id>, so the vote test compares the server's count,
		// not the screen's.
		return new Request(main).sendRequest("photos/" + photoId, null).getJSONObject("photo").getInt("votes_count");
	}

	@Test
	public void tappingARowShowsTheMediumThenTheLargeImageAndTheOverlayToggles() throws Exception {
		PhotoDetailActivity detail = tapRow(0);
		// The spinner comes with the cached medium image and goes with the large one
		View spinner = ((android.view.ViewGroup) detail.findViewById(R.id.photo_large).getParent()).getChildAt(1);
		waitFor(() -> spinner.getVisibility() == View.GONE);
		assertEquals(1, detail.getDir("cached_lg_images", Context.MODE_PRIVATE).list().length);
		// No signIn() runs in this test, and all four action buttons stay disabled.
		for (int id : new int[] { R.id.like_button, R.id.dislike_button, R.id.favorite_button, R.id.comment_button }) {
			assertFalse(detail.findViewById(id).isEnabled());
		}

		View actionBar = detail.findViewById(R.id.action_bar);
		// A tap on the large image shows the action bar overlay; the back button further down
		// hides it again.
		detail.findViewById(R.id.photo_large).performClick();
		animate();
		assertEquals(View.VISIBLE, actionBar.getVisibility());
		TabHost tabs = (TabHost) detail.findViewById(android.R.id.tabhost);
		// The first photo has info fields, so the screen opens on Info. Tab 0 is Comments, as the
		// switch below shows.
		assertEquals("Info", tabs.getCurrentTabTag());
		String info = lines(((ListView) detail.findViewById(R.id.photo_info_list)).getAdapter());
		assertTrue(info, info.startsWith("Description: First light over the fishing boats|Camera: Nikon D700|Lens: 50mm f/1.4|"));
		// Both counts come from the server: Votes from votes_count, and Favorites from how many
		// users list the photo among their favorites.
		assertTrue(info, info.contains("|View on map|Viewed: 37|Votes: 1|Favorites: 1|"));
		tabs.setCurrentTab(0);
		ListView comments = (ListView) detail.findViewById(R.id.photo_comment_list);
		assertEquals(2, comments.getAdapter().getCount());
		CommentAdapter adapter = (CommentAdapter) comments.getAdapter();
		assertEquals("Chen Wei: Lovely colours", ((android.widget.TextView) adapter.getView(0, null, comments)
				.findViewById(R.id.comment_body)).getText().toString());

		detail.findViewById(R.id.back_button).performClick();
		animate();
		assertEquals(View.GONE, actionBar.getVisibility());

		// Unknown fields get no line
		tabs = (TabHost) tapRow(1).findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(1);
		// Row 1's photo has no descriptive fields, so the server sends them as JSON null, and only
		// the three counts make lines.
		assertEquals("Viewed: 74|Votes: 2|Favorites: 0|", lines(((ListView) tabs.findViewById(R.id.photo_info_list)).getAdapter()));
	}

	@Test
	public void aPhotoWithoutInfoTogglesToItsCommentsAndNoAnswerClosesTheScreen() throws Exception {
		// An answer whose photo lacks the info fields gives the Comments tab alone
		HttpServer bare = serve(exchange -> {
			byte[] body = "{\"photo\": {\"id\": 1, \"name\": \"Bare\"}, \"comments\": []}".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		// Request.apiUrl is static, so the app keeps reading the bare server until it is set back,
		// which happens before the shared server is stopped.
		Request.apiUrl = url(bare, "/");
		Intent tap = new Intent().putExtra(PhotoDetailActivity.PHOTO_ID, "1");
		PhotoDetailActivity detail = start(PhotoDetailActivity.class, tap);
		detail.findViewById(R.id.photo_large).performClick();
		animate();
		bare.stop(0);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.action_bar).getVisibility());
		assertEquals("Comments", ((TabHost) detail.findViewById(android.R.id.tabhost)).getCurrentTabTag());

		Request.apiUrl = api.apiUrl();
		api.stop();
		// With no server answering, the detail screen finishes itself while it starts.
		assertTrue(start(PhotoDetailActivity.class, tap).isFinishing());
	}

	@Test
	public void likeSendsAVoteOnceAndASecondVoteGetsTheApisError() throws Exception {
		signIn();
		PhotoDetailActivity detail = tapRow(0);
		int before = votes(1);
		detail.findViewById(R.id.like_button).performClick();
		waitFor(() -> "Successfully voted for Harbour at dawn".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before + 1, votes(1));
		assertFalse(detail.findViewById(R.id.like_button).isEnabled());
		assertFalse(detail.findViewById(R.id.dislike_button).isEnabled());

		// A fresh screen from the same intent is needed, since this one left both vote buttons
		// disabled.
		detail = start(PhotoDetailActivity.class, detail.getIntent());
		detail.findViewById(R.id.dislike_button).performClick();
		// The server keeps one vote per photo-and-user pair. A dislike after a like therefore gets
		// its 403 text, and the count stays the same.
		waitFor(() -> "Error voting: Sorry, you have already voted for this photo".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before + 1, votes(1));
	}

	@Test
	public void favoriteAddsThePhotoToTheFavoritesFeed() throws Exception {
		signIn();
		PhotoDetailActivity detail = tapRow(1);
		detail.findViewById(R.id.favorite_button).performClick();
		waitFor(() -> "Added Red door to your favorites".equals(ShadowToast.getTextOfLatestToast()));
		// Index 5 is the Favorites page; reading it after the toast shows that the server stored
		// the favorite.
		assertEquals("Red door", ((JSONObject) page(main, 5, 1).getAdapter().getItem(0)).getString("name"));
	}

	@Test
	public void aPostedCommentShowsInTheCommentsTabAndAnEmptyOneGetsTheApisError() throws Exception {
		signIn();
		PhotoDetailActivity detail = tapRow(0);
		ListAdapter comments = ((ListView) detail.findViewById(R.id.photo_comment_list)).getAdapter();
		detail.findViewById(R.id.comment_button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.comment_post).performClick();
		// An empty body gets the server's 400 text, the dialog stays open, and the list keeps its
		// two comments.
		waitFor(() -> "Error commenting: The comment body can't be empty".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(dialog.isShowing());
		assertEquals(2, comments.getCount());

		((EditText) dialog.findViewById(R.id.comment_text)).setText("Great light");
		dialog.findViewById(R.id.comment_post).performClick();
		waitFor(() -> "Commented on Harbour at dawn".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(dialog.isShowing());
		// The posted comment is appended after the two from the server, at index 2, and the server
		// now holds three.
		assertEquals("Great light", ((JSONObject) comments.getItem(2)).getString("body"));
		assertEquals(3, new Request(main).sendRequest("photos/1", null).getJSONArray("comments").length());
	}

	@Test
	public void shareOffersThePhotosNameAndLink() {
		PhotoDetailActivity detail = tapRow(0);
		detail.findViewById(R.id.share_button).performClick();
		Intent chooser = started(detail);
		// Sharing goes through a chooser; the send intent itself travels as its EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Harbour at dawn", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://500px.com/photo/1"));
	}

	@Test
	public void aLongPressOnARowOffersTheSameActions() throws Exception {
		signIn();
		main = startMain();
		list = page(main, 0, 1);
		// The long-press dialog lists the actions in this order, so below, clickOnItem index 0 is
		// Like, 1 Favorite, 2 Comment and 3 Share.
		assertEquals("Like|Favorite|Comment|Share|", lines(longPress().getListView().getAdapter()));

		// Each action long-presses again to get a new dialog.
		shadowOf(longPress()).clickOnItem(0);
		waitFor(() -> "Successfully voted for Harbour at dawn".equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(longPress()).clickOnItem(1);
		waitFor(() -> "Added Harbour at dawn to your favorites".equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(longPress()).clickOnItem(2);
		assertTrue(ShadowDialog.getLatestDialog() instanceof CommentDialog);
		shadowOf(longPress()).clickOnItem(3);
		Intent share = started(main).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Harbour at dawn", share.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	private AlertDialog longPress() {
		list.getChildAt(0).performLongClick();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}
}
