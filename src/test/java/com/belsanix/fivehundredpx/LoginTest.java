/*
 * Checks OAuth sign-in from start to end. The login row on the Friends page opens LoginActivity,
 * signIn() finishes the token trade, and the stored access then names user 1, ana. Once signed in,
 * the Friends, Favorites and My Photos pages list that user's photos. A callback carrying a token
 * the server never issued is refused, and no access is stored.
 */
package com.belsanix.fivehundredpx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void theLoginRowSignsInThroughTheAuthorizePageAndTheCallback() throws Exception {
		MainActivity main = startMain();
		// Index 4 is Friends in the pager's title order asserted in MainActivityTest. While signed
		// out, its row 0 holds the login cell that is clicked next.
		ListView friends = page(main, 4, 1);
		friends.getAdapter().getView(0, null, friends).findViewById(R.id.login_cell_button).performClick();
		assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());

		signIn();
		assertTrue(Access.load(context));
		waitFor(() -> "Signed in to 500px".equals(ShadowToast.getTextOfLatestToast()));
		User user = new User(context);
		assertEquals("1", user.getUserId());
		assertEquals("ana", user.getUsername());
	}

	@Test
	public void signedInTheUserFeedsShowThatUsersPhotos() throws Exception {
		signIn();
		MainActivity main = startMain();
		ListAdapter friends = page(main, 4, 1).getAdapter();
		assertEquals("Last train", ((JSONObject) friends.getItem(0)).getString("name"));
		ListAdapter favorites = page(main, 5, 1).getAdapter();
		assertEquals("Fog over the valley", ((JSONObject) favorites.getItem(0)).getString("name"));
		ListAdapter mine = page(main, 6, 1).getAdapter();
		assertEquals("Snow owl", ((JSONObject) mine.getItem(0)).getString("name"));
	}

	@Test
	public void aRefusedTradeSavesNothing() {
		// ApiServer holds no request token named unknown, so its access_token step answers 401 and
		// the app shows the failure toast.
		Intent callback = new Intent().putExtra("oauth_token", "unknown").putExtra("oauth_verifier", "wrong");
		start(LoginActivity.class, callback);
		waitFor(() -> "Sign-in failed, try again".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(Access.load(context));
	}
}
