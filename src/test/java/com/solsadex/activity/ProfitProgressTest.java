/*
 * Checks the profit-share progress screen against the server's profits table: paging, which groups
 * open, which queue ids are collected for a read confirmation, the help pages, and the
 * confirmation reaching the server. Tests edit the table before any screen starts. The user is set
 * either through UserPrefs or through the application's nickname field. The main test pauses the
 * main screen while progress is open and resumes it afterwards, and only then waits for the read
 * flags.
 */
package com.solsadex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.solsadex.R;

import app.image.UserPrefs;
import server.ReplacementServer;
import testsupport.Env;
import testsupport.Screens;

/** The profit-share progress reached from the box tab, its read confirmation and its help pages. */
@RunWith(RobolectricTestRunner.class)
public class ProfitProgressTest {

	private ReplacementServer server;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = Env.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private boolean read(int profit) {
		// Looks at the first queue of one profit record; optBoolean treats a missing read key as
		// false.
		return server.table("profits").optJSONObject(profit).optJSONArray("queues").optJSONObject(0).optBoolean("read");
	}

	@Test
	public void progressPagesExpandsGroupsAndConfirmsReadOnTheServer() throws Exception {
		for (int i = 0; i < 5; i++) {
			// Each copy is a fresh parse of record 0, so the seeded record stays unchanged; (10L +
			// i) days are computed as a long, so for i = 0 the time is 10 × 86,400,000 =
			// 864,000,000 ms back.
			JSONObject older = new JSONObject(server.table("profits").get(0).toString()).put("id", "R-old" + i)
					.put("time", System.currentTimeMillis() - (10L + i) * 24 * 3600 * 1000);
			// The queue ids change too, so the copies add Q-old ids instead of repeating the
			// seeded one.
			older.getJSONArray("queues").getJSONObject(0).put("id", "Q-old" + i);
			server.table("profits").put(older);
		}
		UserPrefs.saveUserId(app, "10001");
		ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
		View entry = main.get().findViewById(R.id.fenli_progress_layout);
		// The entry tap only queues the intent; the progress screen is then built from that intent
		// by hand.
		entry.performClick();
		Intent open = shadowOf(main.get()).getNextStartedActivity();
		// Pausing here means the later resume comes after progress has closed, and the read flags
		// are awaited only after that resume.
		main.pause();
		Progress_ListActivity progress = Robolectric.buildActivity(Progress_ListActivity.class, open).setup().get();
		// Seven records in all, six of them on the first page.
		Env.waitFor("first page", () -> progress.groups.size() == 6);
		PullToRefreshExpandableListView ptr = progress.findViewById(R.id.pull_refresh_expandable_list);
		// A drag on the list loads the next page, which holds the seventh record.
		Screens.drag(ptr, 600);
		Env.waitFor("next page", () -> progress.groups.size() == 7);
		Screens.frame();
		ExpandableListView list = ptr.getRefreshableView();
		assertEquals("星光西餐厅", progress.groups.get(0).getBuzzName());
		// Only the first group opens by itself; its single child row sits at position 1, so group
		// 1's header is at position 2.
		assertTrue(list.isGroupExpanded(0));
		assertTrue(!list.isGroupExpanded(1));
		TextView status = list.getChildAt(1).findViewById(R.id.queue_fenli_ing_tv);
		assertEquals(progress.getString(R.string.fenli_ing_text_con), status.getText().toString());
		// the unfinished mark: on the record whose queue is in progress, not on the finished one
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.progress_hasUnFinishQueue_icon).getVisibility());
		assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.progress_hasUnFinishQueue_icon).getVisibility());
		// So far only the opened group's queue id has been collected.
		assertEquals("Q-2", progress.profitIds);

		// Tapping group 1's header opens it and appends its queue id after the first one, giving
		// Q-2,Q-1.
		list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
		Screens.frame();
		assertTrue(list.isGroupExpanded(1));
		assertEquals("Q-2,Q-1", progress.profitIds);

		progress.findViewById(R.id.progress_help_Btn).performClick();
		Intent help = shadowOf(progress).getNextStartedActivity();
		ProgressHelpFlipperAct pages = Robolectric.buildActivity(ProgressHelpFlipperAct.class, help).setup().get();
		ViewFlipper flipper = pages.findViewById(R.id.viewFlipper11);
		// Four help pages; a tap without movement, down and up at the same point 50 ms apart,
		// moves to page 1.
		assertEquals(4, flipper.getChildCount());
		long t = android.os.SystemClock.uptimeMillis();
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		assertEquals(1, flipper.getDisplayedChild());

		progress.findViewById(R.id.progress_back_Btn).performClick();
		assertTrue(progress.isFinishing());
		main.resume();
		// Records 0 and 1, the two whose queues were opened, must both be marked read on the
		// server.
		Env.waitFor("read confirmation", () -> read(0) && read(1));
	}

	@Test
	public void idsThatArePartOfCollectedOnesAreCollectedToo() throws Exception {
		JSONArray queues = server.table("profits").getJSONObject(1).getJSONArray("queues");
		queues.getJSONObject(0).put("id", "12");
		// Record 1 now has queues 12 and 2, and record 0 has queue 1, so each later id is
		// contained in 12.
		queues.put(new JSONObject(queues.getJSONObject(0).toString()).put("id", "2"));
		server.table("profits").getJSONObject(0).getJSONArray("queues").getJSONObject(0).put("id", "1");
		((MyApplication) app).nickname = "10001";
		Progress_ListActivity progress = Robolectric.buildActivity(Progress_ListActivity.class).setup().get();
		Env.waitFor("records", () -> progress.groups.size() == 2);
		// The first group opens with both its queues, and both ids are collected even though 2 is
		// contained in 12.
		assertEquals("12,2", progress.profitIds);
		ExpandableListView list = ((PullToRefreshExpandableListView) progress.findViewById(R.id.pull_refresh_expandable_list))
				.getRefreshableView();
		Screens.frame();
		// Row 3 is record 0's header, after group 0's header and its two child rows; opening it
		// appends 1.
		list.performItemClick(list.getChildAt(3), 3, list.getItemIdAtPosition(3));
		assertEquals("12,2,1", progress.profitIds);
	}

	@Test
	public void noRecordsRowStaysOnceDrawnAndTapped() throws Exception {
		((MyApplication) app).nickname = "10002";
		Progress_ListActivity progress = Robolectric.buildActivity(Progress_ListActivity.class).setup().get();
		ExpandableListView list = ((PullToRefreshExpandableListView) progress.findViewById(R.id.pull_refresh_expandable_list))
				.getRefreshableView();
		// The load layout disappearing marks the reply as handled.
		Env.waitFor("the reply", () -> progress.findViewById(R.id.fenli_progress_load_layout).getVisibility() == View.GONE);
		Screens.frame();
		// Tapping the no-records row must neither remove it nor replace it.
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		Screens.frame();
		assertEquals(1, list.getChildCount());
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.me_progress_nodata_layout).getVisibility());
	}
}
