/*
 * Gives each list-screen test a fresh replacement server, plus helpers that start screens, read
 * their visible texts, drive filter panels, fire pull-to-refresh callbacks and grow the merchant
 * table. startServer runs before every test and stopServer after it. The helpers that use the
 * server field only work between those two calls. Tests call addMerchants before starting a
 * screen, so the screen's first request already sees the added rows.
 */
package com.solsadex.activity;


import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.solsadex.R;
import config.ApiUrls;

import server.ReplacementServer;
import testsupport.Env;

/** What the list-screen tests share: a fresh server, the statics reset, and reading screens. A tall screen lays out every row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public abstract class ListScreensBase {

	/**
	 * Set by startServer before every test; addMerchants and pullUpWhileOffline read its tables
	 * and base URL.
	 */
	protected ReplacementServer server;

	@Before
	public void startServer() throws Exception {
		server = Env.startServer();
		// currentTab is static and outlives a test in the same run, so it is set back to Home
		// before each test; otherwise a tab chosen by an earlier test would carry over.
		MainTabActivity.currentTab = MainTabActivity.TAB_HOME;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static Activity start(Class<? extends Activity> screen, Intent extras) {
		// An explicit intent for the screen class; only the caller's extras are copied onto it,
		// not its component or action.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		if (extras != null) {
			intent.putExtras(extras);
		}
		// setup() takes the activity through create, start and resume and makes it visible before
		// the instance is returned.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The main screen on its Home tab, as the splash opens it. */
	protected static MainTabActivity startMain() {
		return (MainTabActivity) start(MainTabActivity.class, new Intent().putExtra("handStart", 0));
	}

	/** The texts of the visible text views under a view, in layout order. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		// A view that is invisible or gone hides its whole subtree, so nothing under it is
		// collected.
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView) {
			// Buttons and edit fields are TextViews too, so their texts are collected as well.
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			// Walks depth first in child index order, so a parent's text comes before its
			// children's.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}

	protected static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** Taps a filter tab until its panel opens: the panel stays shut until the screen's filter lists have come in. */
	protected static void openFilter(View screen, int tab) {
		View panel = screen.findViewById(R.id.child_list_lay);
		// The check taps the tab again only while the panel is still shut, so once the panel opens
		// it is not tapped again.
		Env.waitFor("filter panel", () -> {
			if (panel.getVisibility() != View.VISIBLE) {
				screen.findViewById(tab).performClick();
			}
			return panel.getVisibility() == View.VISIBLE;
		});
	}

	/** Taps a row of a filter panel's list once it is laid out. */
	protected static void choose(View screen, int list, int row) {
		ListView rows = (ListView) screen.findViewById(list);
		// A ListView has child views only for rows it has laid out, so this waits until the row
		// index exists; the tall screen in @Config lets even low rows be laid out.
		Env.waitFor("filter rows", () -> rows.getChildCount() > row);
		// The row index serves as both position and id.
		rows.performItemClick(rows.getChildAt(row), row, row);
	}

	/** A pull gesture's end: the screen's own pull listener is called as the widget calls it. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	protected static void pull(PullToRefreshBase view, boolean up) throws Exception {
		// Reads the listener the screen registered through the widget's private field, which skips
		// the gesture and any animation; if the screen registered none, the value is null and the
		// call below throws.
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) field.get(view);
		if (up) {
			listener.onPullUpToRefresh(view);
		} else {
			listener.onPullDownToRefresh(view);
		}
	}

	/** Pulls up while the network is down, waits until the screen has taken the failure, then brings the network back. */
	protected void pullUpWhileOffline(PullToRefreshBase view, BooleanSupplier failed) throws Exception {
		// Points the app's server setting away from the replacement server, so the pull's request
		// fails.
		System.setProperty(ApiUrls.SERVER_SETTING, "http://127.0.0.1:1");
		pull(view, true);
		Env.waitFor("the failed pull-up", failed);
		// The setting is restored only after failed reports true, so the failing request cannot
		// reach the live server in between.
		System.setProperty(ApiUrls.SERVER_SETTING, server.baseUrl());
	}

	/** Adds merchants to the server's live data, copies of merchant 1010 (share ratio 1, after all seeded ones). */
	protected void addMerchants(int count) throws Exception {
		JSONArray merchants = server.table("merchants");
		// The model is whatever merchant is last in the table, so a second call copies the
		// previous copies; ids are "20" plus the index, so a count of 3 gives 201, 202 and 203.
		JSONObject model = merchants.getJSONObject(merchants.length() - 1);
		for (int i = 1; i <= count; i++) {
			// Each copy is a fresh parse of the model's JSON, so editing it leaves the model and
			// earlier copies untouched.
			JSONObject m = new JSONObject(model.toString());
			m.put("id", "20" + i).put("name", "新店" + i).put("spliPor", "1").put("rec", false);
			merchants.put(m);
		}
	}
}
