package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import config.ApiUrls;
import server.ReplacementServer;

/** What the job tests share: a fresh replacement server per test, and waiting for replies on the main looper. */
public final class Env {

	private Env() {
	}

	/** Starts a replacement server on a free port of 127.0.0.1 and points the app's address setting at it. */
	public static ReplacementServer startServer() throws Exception {
		ReplacementServer server = ReplacementServer.start(0);
		System.setProperty(ApiUrls.SERVER_SETTING, server.baseUrl());
		return server;
	}

	/** Runs the main looper until the condition holds (background requests post their replies to it). */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("timed out waiting for " + what);
	}
}
