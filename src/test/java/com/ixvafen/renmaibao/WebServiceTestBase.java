/*
 * Base for the activity tests: it starts a fresh WebService before each test and points the JVM's
 * HTTP proxy at it, so the app's requests reach that local server. It also stores member "7" with
 * amount "100" in the app's preferences. Its helpers run the main looper until a condition holds
 * and find the ListView inside a pull-to-refresh view. Further helpers make that view refresh
 * through real touch events: they scroll to the list's top or end, then drag and release.
 */
package com.ixvafen.renmaibao;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;


import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.WebService;

/** Starts the web service's stand-in, which the app reaches as its HTTP proxy, for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class WebServiceTestBase {

	protected WebService service;

	@Before
	public void startService() throws Exception {
		service = WebService.start();
		// OkHttp's default proxy selector reads these JVM properties, so requests to the app's
		// hosts go to the server on this port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(service.port()));
		// Id "7" matches the member that the tests add to the service, and "100" is the amount
		// stored locally.
		RuntimeEnvironment.getApplication()
				.getSharedPreferences(BaseActivity.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putString("id", "7").putString("amount", "100").commit();
	}

	@After
	public void stopService() {
		service.stop();
		// Clearing the properties keeps a later test from sending requests to a server that is
		// already stopped.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Runs the main looper until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) {
		// Ten seconds covers a network round trip. Past that the test fails instead of hanging.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// idleFor runs the main-looper tasks that fall due, such as replies posted from
			// OkHttp's thread. The short real sleep gives that thread time to post them.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The list inside a pull-to-refresh view. */
	protected static ListView listOf(View pullToRefresh) {
		// Index 1 because PullToRefreshBase adds the header at 0, the list at 1 and the footer at
		// 2.
		return (ListView) ((ViewGroup) pullToRefresh).getChildAt(1);
	}

	/** A scroll to the list's top, then a pull down, then release. */
	protected static void pullDown(View pullToRefresh) {
		scrollTo(pullToRefresh, 0);
		drag(pullToRefresh, 300);
	}

	/** A scroll to the list's end, then a pull up, then release. */
	protected static void pullUp(View pullToRefresh) {
		scrollTo(pullToRefresh, listOf(pullToRefresh).getCount() - 1);
		drag(pullToRefresh, -300);
	}

	private static void scrollTo(View pullToRefresh, int position) {
		listOf(pullToRefresh).setSelection(position);
		// The looper runs the layout, so the list's visible positions show the new selection
		// before the pull checks whether the list sits at its top or end.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void drag(View view, float dy) {
		long t = SystemClock.uptimeMillis();
		// The drag starts mid-height, and only its vertical distance matters to the pull handling.
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves of dy/10 each (30 px for dy = 300). One move passes the touch slop and
			// starts the pull, and later moves update the label.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10, y + dy * i / 10, 0));
		}
		// The release is at the full distance of 300 px. It starts a refresh only if that is
		// beyond the view's 60 dp threshold, which holds at a density under 5.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 10, y + dy, 0));
	}
}
