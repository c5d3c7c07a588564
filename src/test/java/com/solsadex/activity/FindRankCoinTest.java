/*
 * Screen tests on the helpers of ListScreensBase: the find feed's paging inside MainTabActivity,
 * the ranking screen for known and unknown users, and the top-coin grid with paging and stored
 * coordinates. Each test seeds or reads the server's tables, starts a screen, waits for the
 * adapter or grid to fill, and then checks texts, counts and started intents.
 */
package com.solsadex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.nextStarted;
import static testsupport.Screens.dialogText;

import android.content.Context;
import android.widget.GridView;
import android.widget.ProgressBar;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsadex.R;

import app.image.UserPrefs;
import model.QvodItem;
import testsupport.Env;

public class FindRankCoinTest extends ListScreensBase {

	private final Context app = RuntimeEnvironment.getApplication();

	/** On a phone-sized screen only some rows are drawn: paging must not depend on which ones. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void findFeedPagesOnTheLastItemAndLinksToRankingAndCoins() throws Exception {
		// Adds eleven entries, ids 5 to 15, each a minute apart; (20 - id) minutes back puts id 15
		// newest, at 5 minutes ago.
		for (int id = 5; id <= 15; id++) {
			server.table("qvods").put(new JSONObject().put("id", String.valueOf(id)).put("userId", "10001")
					.put("buzzId", "1001").put("gold", "1.00").put("time", System.currentTimeMillis() - (20 - id) * 60000L));
		}
		MainTabActivity main = startMain();
		Env.stopCarousel(main);
		main.findViewById(R.id.main_tab_find).performClick();
		FindFragment find = (FindFragment) main.getSupportFragmentManager().findFragmentByTag("FindFragment");
		Env.waitFor("first page", () -> find.listAdapter.getCount() == 10);
		assertTrue(texts(find.getView()).contains("小明"));
		// Pulling up loads the next page. Fifteen distinct ids and a count of 15 show no entry was
		// repeated or lost at the page boundary, whichever rows the 360x640dp screen happens to
		// draw.
		pull((PullToRefreshListView) find.getView().findViewById(R.id.guang_find_xlistview), true);
		Env.waitFor("next page", () -> find.listAdapter.getCount() > 10);
		Set<String> ids = new HashSet<String>();
		for (int i = 0; i < find.listAdapter.getCount(); i++) {
			ids.add(((QvodItem) find.listAdapter.getItem(i)).getId());
		}
		// Both checks are needed: distinct ids alone would miss duplicates, and the count alone
		// would miss a swapped entry.
		assertEquals(15, ids.size());
		assertEquals(15, find.listAdapter.getCount());

		main.findViewById(R.id.best_supplier_lay).performClick();
		assertEquals(Sort_ListAct.class.getName(), nextStarted().getComponent().getClassName());
		main.findViewById(R.id.get_coin_lay).performClick();
		assertEquals(Get_Coin_ListAct.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void rankingShowsTheUsersRankAndTheList() throws Exception {
		// User 10002 is expected at rank 2, with progress 50 matching the "over 50% of users"
		// line.
		UserPrefs.saveUserId(app, "10002");
		Sort_ListAct screen = (Sort_ListAct) start(Sort_ListAct.class, null);
		Env.waitFor("ranking", () -> screen.adapter != null && texts(screen).contains("阿冻"));
		assertTrue(texts(screen).containsAll(Arrays.asList("当前排名：2", "88.20分利币", "小明", "139****9000",
				"356.80分利币", "您的分利收益超过了50%的用户")));
		assertEquals(50, ((ProgressBar) screen.findViewById(R.id.sort_progress_id)).getProgress());
	}

	@Test
	public void rankingForAnUnknownUserShowsTheServersMessage() throws Exception {
		UserPrefs.saveUserId(app, "99999");
		Sort_ListAct screen = (Sort_ListAct) start(Sort_ListAct.class, null);
		// For an unknown id the server's message appears in a dialog and the screen finishes.
		Env.waitFor("failure dialog", () -> !dialogText().isEmpty());
		assertEquals("无此用户", dialogText());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void topCoinListUsesTheStoredCoordinatesAndPages() throws Exception {
		addMerchants(3);
		UserPrefs.saveLongitude(app, "116.3380");
		UserPrefs.saveLatitude(app, "39.9920");
		Get_Coin_ListAct screen = (Get_Coin_ListAct) start(Get_Coin_ListAct.class, null);
		Env.waitFor("coin grid", () -> grid(screen) != null && grid(screen).getChildCount() == 10);
		// highest share first; the list is asked from where the user is (merchant 1008's door)
		assertTrue(texts(grid(screen).getChildAt(0)).containsAll(Arrays.asList("时尚造型美发", "20%", "0m")));
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.guang_find_xlistview);
		// Pulling up appends the three merchants from addMerchants (13 cells); pulling down
		// reloads page 0 only (10).
		pull(list, true);
		Env.waitFor("next page", () -> grid(screen).getCount() == 13);
		pull(list, false);
		Env.waitFor("page 0 again", () -> grid(screen).getCount() == 10);
		grid(screen).performItemClick(grid(screen).getChildAt(1), 1, 1);
		// The second cell is merchant 1009, passed on as the buzzId extra.
		assertEquals("1009", nextStarted().getStringExtra("buzzId"));
	}

	/**
	 * Looked up on every call: before the reply arrives it can be null, which the waitFor checks
	 * first.
	 */
	private static GridView grid(Get_Coin_ListAct screen) {
		return (GridView) screen.findViewById(R.id.get_coin_gridview);
	}
}
