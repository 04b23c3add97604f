/*
 * A base class for the app's Robolectric tests. Before each test it starts an ApiServer on the
 * data named by the api.data property, or on the default data, and points Request's two URLs at
 * it. It also clears statics that would carry one test's repository or user into the next, and it
 * stops the server afterwards. The helpers drive the app as a user would: waitFor pumps the main
 * looper while background threads finish, page finds the list of a pager page, and signIn walks
 * the whole OAuth round trip.
 */
package com.belsanix.fivehundredpx;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import photosite.ApiServer;

/**
 * Starts the API stand-in for each test and points Request at it
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected ApiServer api;

	@Before
	public void startApi() throws Exception {
		api = new ApiServer(System.getProperty("api.data", ApiServer.DEFAULT_DATA));
		// These are static, so every Request made later in the test uses this server.
		Request.apiUrl = api.apiUrl();
		Request.uploadUrl = api.uploadUrl();
		// Statics that outlive a test's application
		resetStatic(PhotoRepository.class, "instance");
		resetStatic(User.class, "userData");
	}

	@After
	public void stopApi() {
		api.stop();
	}

	/**
	 * setAccessible lets reflection write a private field, and the null receiver works because the
	 * field is static.
	 */
	private static void resetStatic(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/** Runs the main looper until the condition holds, while background threads work */
	protected static void waitFor(BooleanSupplier condition) {
		// Up to 500 rounds with a 20 ms sleep each, about ten seconds plus looper work, before the
		// test fails.
		for (int i = 0; i < 500; i++) {
			// Idling runs the posted handler messages, which is how background threads deliver
			// their results to the UI.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}

	/** A loopback server for answers that the stand-in never gives; the test stops it */
	protected static HttpServer serve(HttpHandler handler) throws IOException {
		// Port 0 lets the system pick a free port, and url reads it back from the server's
		// address.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", handler);
		server.start();
		return server;
	}

	protected static String url(HttpServer server, String path) {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + path;
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup takes the activity through create, start, resume and the rest of becoming visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static MainActivity startMain() {
		return start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	/** The activity that the given one started last */
	protected static Intent started(Activity activity) {
		// peek waits without consuming, then get removes the intent, so a later call sees a newer
		// one.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Moves the pager to a page and gives that page's list once it has at least the given rows */
	protected static ListView page(MainActivity activity, int position, int rows) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		pager.setCurrentItem(position, false);
		// A one-element array lets the lambda store the list it finds.
		ListView[] list = new ListView[1];
		waitFor(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				View page = pager.getChildAt(i);
				// The pager keeps neighbouring pages as children; the page whose left edge matches
				// the scroll offset is the one shown.
				if (page.getLeft() == pager.getScrollX()) {
					list[0] = ((PullToRefreshListView) page.findViewById(R.id.list)).getRefreshableView();
				}
			}
			return list[0] != null && list[0].getAdapter().getCount() >= rows;
		});
		return list[0];
	}

	/** Signs in the data file's first user through the stand-in's OAuth pages, as LoginActivity does */
	protected void signIn() throws Exception {
		LoginActivity login = start(LoginActivity.class, new Intent());
		login.findViewById(R.id.proceed_button).performClick();
		// The request-token leg started by the button ends with the browser intent for the
		// authorize page.
		String authorize = started(login).getDataString();
		HttpURLConnection browser = (HttpURLConnection) new URL(authorize).openConnection();
		// Redirects are not followed, so the Location header gives the callback URI that a browser
		// would open.
		browser.setInstanceFollowRedirects(false);
		Intent callback = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(browser.getHeaderField("Location")));
		// MainActivity receives the callback and asks to start LoginActivity with the token and
		// verifier, so that intent is started here by hand.
		MainActivity main = start(MainActivity.class, callback);
		start(LoginActivity.class, started(main));
		// Done once the access-token leg has saved both tokens.
		waitFor(() -> Access.load(RuntimeEnvironment.getApplication()));
	}
}
