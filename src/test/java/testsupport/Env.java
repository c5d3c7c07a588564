/*
 * Per-test plumbing for the job tests. startServer() resets leftover app state, starts a
 * ReplacementServer and points ApiUrls at it. runDue() and waitFor() drive the Robolectric main
 * looper, so replies that background requests post to it get delivered while the test thread
 * waits. Call startServer (or reset) before the test's screens or requests, because it clears
 * singletons those would otherwise reuse.
 */
package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.StrictMode;
import android.support.v4.app.Fragment;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solsadex.activity.BoxFragment;
import com.solsadex.activity.BuzzListFragment;
import com.solsadex.activity.MainTabActivity;
import com.solsadex.registlogin.PWLoginActivity;

import config.ApiUrls;
import server.ReplacementServer;

/** What the job tests share: a fresh replacement server and app statics per test, and waiting for replies on the main looper. */
public final class Env {

	private Env() {
	}

	/** Starts a replacement server on a free port of 127.0.0.1 and points the app's address setting at it; resets the statics. */
	public static ReplacementServer startServer() throws Exception {
		reset();
		// Port 0 lets the system choose a free port, so the address is set only after start, when
		// baseUrl() knows the real port.
		ReplacementServer server = ReplacementServer.start(0);
		System.setProperty(ApiUrls.SERVER_SETTING, server.baseUrl());
		return server;
	}

	/** Clears what outlives a Robolectric test: the app's singletons and statics, the image loader, StrictMode. */
	public static void reset() throws Exception {
		// These statics are reached by reflection because they are not visible to the tests.
		// Setting them to null makes the next use create a new instance.
		Fields.setStatic(cache.ImageCache.class, "instance", null);
		Fields.setStatic(cache.ImageCache.class, "cleared", false);
		Fields.setStatic(app.api.LocalDatabase.class, "instance", null);
		Fields.setStatic(app.image.UiUtils.class, "dialog", null);
		Fields.setStatic(location.LocationHelper.class, "Instance", null);
		Fields.setStatic(com.solsadex.search.SearchPanel.class, "instance", null);
		Fields.setStatic(com.solsadex.search.SearchHistoryView.class, "instance", null);
		Fields.setStatic(Class.forName("com.solsadex.update.DownloadManager2"), "instance", null);
		// The carousel must be stopped while the main screen is still reachable through instance,
		// because the next line drops that reference.
		if (MainTabActivity.instance != null) {
			stopCarousel(MainTabActivity.instance);
		}
		BoxFragment.instance = null;
		BuzzListFragment.instance = null;
		MainTabActivity.instance = null;
		MainTabActivity.currentTab = 0;
		PWLoginActivity.instance = null;
		// Guarded by isInited, so the loader is destroyed only if a previous test set it up.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		// Puts back a lax VM policy, whatever policy the app or an earlier test installed.
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
	}

	/**
	 * Stops the Home page's carousel thread, which the app ends only when the Home tab is destroyed, and the tests
	 * leave the main screen open. Left running, it starts flings in later
	 * tests, and a fling never ends while the clock stands (Robolectric's own idle() then never returns).
	 */
	public static void stopCarousel(MainTabActivity main) throws Exception {
		Fragment home = main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
		// Gives null when the Home fragment is absent, so a main screen that never showed Home is
		// left alone.
		Thread ticks = home == null ? null : (Thread) Fields.get(home, "tickThread");
		if (ticks != null) {
			ticks.interrupt();
		}
	}

	/**
	 * Runs the tasks due on the main looper. A running fling (the home carousel) posts itself again at once
	 * while the clock stands, so the count is bounded, as between two frames.
	 */
	public static void runDue() {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// At most 1000 tasks per call, so a task that keeps reposting itself cannot hold the test
		// forever. Tasks still pending wait for the next call.
		for (int i = 0; i < 1000 && !main.isIdle(); i++) {
			main.runOneTask();
		}
	}

	/** Runs the main looper until the condition holds (background requests post their replies to it). */
	public static void waitFor(String what, BooleanSupplier condition) {
		// Wall-clock limit of 30 seconds, since the replies come from real threads and sockets.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			// The looper runs before the check, so a reply posted while sleeping is delivered
			// first.
			runDue();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// The 20 ms sleep gives request threads time to post.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		// fail throws an AssertionError naming what was awaited.
		fail("timed out waiting for " + what);
	}
}
