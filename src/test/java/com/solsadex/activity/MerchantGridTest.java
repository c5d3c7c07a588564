/*
 * Drives the merchant grids of the main screen's alliance tab and of the category screen, the
 * filter panels over them, and the more-categories screen, all against the server's seeded tables.
 * Every test starts from ListScreensBase's fresh server. allianceTab adds three merchants so that
 * the grid needs two pages. The pull-up tests pair pullUpWhileOffline with a second pull, to check
 * that a failed page is fetched again. Counts follow from the table: ten rows show first, and a
 * pull-up brings the rest.
 */
package com.solsadex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.dialogText;
import static testsupport.Screens.nextStarted;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.solsadex.R;

import testsupport.Env;

public class MerchantGridTest extends ListScreensBase {

	private static GridView grid(View screen) {
		// The pull-to-refresh wrapper holds the real GridView; counts and taps go to that inner
		// view.
		return ((PullToRefreshGridView) screen.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
	}

	private static String first(GridView grid) {
		// Reads the first cell that has been laid out, so the grid must have drawn at least one
		// child.
		return ((TextView) grid.getChildAt(0).findViewById(R.id.item_name)).getText().toString();
	}

	/** The alliance tab of a fresh main screen with three more merchants, once its first page is in. */
	private View allianceTab() throws Exception {
		// With three extra merchants the list runs past the first page: ten show at first, and a
		// pull-up brings the other three, 13 in all.
		addMerchants(3);
		MainTabActivity main = startMain();
		Env.stopCarousel(main);
		main.findViewById(R.id.main_tab_catagory).performClick();
		// The fragment is looked up by tag after the tap; its view is the root that the helpers
		// below search.
		View tab = main.getSupportFragmentManager().findFragmentByTag("BuzzListFragment").getView();
		Env.waitFor("merchant grid", () -> grid(tab).getCount() == 10);
		return tab;
	}

	@Test
	public void allianceTabPagesAndReloadsPageZeroOnEachFilter() throws Exception {
		View tab = allianceTab();
		// A pull-up asks for the next page; a count of 13 means the three added merchants were
		// appended to the ten already shown.
		pull((PullToRefreshGridView) tab.findViewById(R.id.pull_refresh_grid), true);
		Env.waitFor("next page", () -> grid(tab).getCount() == 13);

		// the sort panel opens with the server's orders; a choice reloads page 0 in that order
		openFilter(tab, R.id.type_sort_lay);
		// The rows are read as texts, so the order of the three does not matter as long as all of
		// them arrived.
		Env.waitFor("sort rows", () -> texts(tab.findViewById(R.id.child_list_sort_left))
				.containsAll(Arrays.asList("离我最近", "分利最高", "人气最高")));
		choose(tab, R.id.child_list_sort_left, 1);
		// A filter choice replaces the list instead of appending to it, so the count drops back to
		// ten and a different merchant comes first.
		Env.waitFor("by share ratio", () -> grid(tab).getCount() == 10 && first(grid(tab)).equals("时尚造型美发"));
		assertEquals("分利最高", ((TextView) tab.findViewById(R.id.sort_btn)).getText().toString());
		// Choosing a row closes the panel.
		assertEquals(View.GONE, tab.findViewById(R.id.child_list_lay).getVisibility());

		// area: 朝阳区 → 国贸
		openFilter(tab, R.id.type_bussniess_lay);
		choose(tab, R.id.child_list_left, 3);
		choose(tab, R.id.chilid_list_right, 1);
		// Only one merchant is in that zone, so the grid shrinks to a single cell.
		Env.waitFor("one zone", () -> grid(tab).getCount() == 1 && first(grid(tab)).equals("好声音KTV"));

		grid(tab).performItemClick(grid(tab).getChildAt(0), 0, 0);
		Intent detail = nextStarted();
		assertEquals(Supplier_Detail_ListAct.class.getName(), detail.getComponent().getClassName());
		// Tapping the only cell opens the detail for 1004.
		assertEquals("1004", detail.getStringExtra("buzzId"));
	}

	@Test
	public void allianceTabPullUpAfterAFailedOneBringsTheMissedPage() throws Exception {
		View tab = allianceTab();
		PullToRefreshGridView pullGrid = (PullToRefreshGridView) tab.findViewById(R.id.pull_refresh_grid);
		// The failure counts as seen once a dialog is showing some text.
		pullUpWhileOffline(pullGrid, () -> !dialogText().isEmpty());
		// The second pull must ask again for the page that failed: 13 means the missed three
		// arrived, not a later page.
		pull(pullGrid, true);
		Env.waitFor("next page", () -> grid(tab).getCount() == 13);
	}

	@Test
	public void categoryListShowsOnlyItsCategoryAndFilters() throws Exception {
		Type_ListAct screen = (Type_ListAct) start(Type_ListAct.class,
				new Intent().putExtra("titleName", "丽人").putExtra("clazzId", "4"));
		View root = screen.getWindow().getDecorView();
		// Waits for both the adapter count and the laid-out children, since texts() reads only
		// views that exist.
		Env.waitFor("category grid", () -> grid(root).getCount() == 2 && grid(root).getChildCount() == 2);
		assertTrue(texts(grid(root)).containsAll(Arrays.asList("时尚造型美发", "指尖美甲")));
		// The title passed in the extra shows on the category filter tab.
		assertEquals("丽人", ((TextView) screen.findViewById(R.id.type_btn)).getText().toString());

		// category panel: 美食 → 川菜 reloads page 0 with that sub-category
		openFilter(root, R.id.type_type_lay);
		choose(root, R.id.child_list_left, 1);
		choose(root, R.id.chilid_list_right, 1);
		Env.waitFor("one sub-category", () -> grid(root).getCount() == 1 && first(grid(root)).equals("蜀香川菜"));
		grid(root).performItemClick(grid(root).getChildAt(0), 0, 0);
		// Tapping the only cell opens the detail for 1002.
		assertEquals("1002", nextStarted().getStringExtra("buzzId"));
	}

	@Test
	public void categoryListPullUpAfterAFailedOneBringsTheMissedPage() throws Exception {
		addMerchants(12); // 购物: merchant 1010 and its twelve copies
		Type_ListAct screen = (Type_ListAct) start(Type_ListAct.class,
				new Intent().putExtra("titleName", "购物").putExtra("clazzId", "5"));
		View root = screen.getWindow().getDecorView();
		// Thirteen merchants in category 5: ten on the first page and three after the pull.
		Env.waitFor("category grid", () -> grid(root).getCount() == 10);
		PullToRefreshGridView pullGrid = (PullToRefreshGridView) root.findViewById(R.id.pull_refresh_grid);
		pullUpWhileOffline(pullGrid, () -> !dialogText().isEmpty());
		pull(pullGrid, true);
		Env.waitFor("next page", () -> grid(root).getCount() == 13);
	}

	@Test
	public void onlyBackLeavesACategoryList() {
		Type_ListAct screen = (Type_ListAct) start(Type_ListAct.class,
				new Intent().putExtra("titleName", "丽人").putExtra("clazzId", "4"));
		// A key other than Back is passed to the screen and must leave it open.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertTrue(!screen.isFinishing());
		// Back alone finishes the screen.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void offlineZoneCountsAreThoseOfTheCategory() {
		// The beauty screen starts while the network is up, and its area panel is opened so its
		// zone counts load first.
		View beauty = start(Type_ListAct.class, new Intent().putExtra("titleName", "丽人").putExtra("clazzId", "4"))
				.getWindow().getDecorView();
		openFilter(beauty, R.id.type_bussniess_lay);
		((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		View food = start(Type_ListAct.class, new Intent().putExtra("titleName", "美食").putExtra("clazzId", "1"))
				.getWindow().getDecorView();
		openFilter(food, R.id.type_bussniess_lay);
		ListView rows = (ListView) food.findViewById(R.id.child_list_left);
		Env.waitFor("zone rows", () -> rows.getChildCount() > 0);
		// texts() gives the row's labels in layout order: the name, then the count.
		assertEquals(Arrays.asList("全部", "3"), texts(rows.getChildAt(0)));
	}

	@Test
	public void moreCategoriesShowsGroupsAndOpensTheChosenList() throws Exception {
		MoreCategoryActivity screen = (MoreCategoryActivity) start(MoreCategoryActivity.class, null);
		ListView groups = (ListView) screen.findViewById(R.id.more_category_ui_list);
		// Five group rows, each holding a grid of its sub-categories.
		Env.waitFor("categories", () -> groups.getChildCount() == 5);
		assertTrue(texts(groups).containsAll(Arrays.asList("美食", "火锅", "川菜", "西餐", "休闲娱乐", "KTV", "购物", "超市")));
		GridView food = (GridView) groups.getChildAt(0).findViewById(R.id.more_category_gridview);
		// Cell 1 of the food group's grid is the second sub-category, which opens the list with id
		// 12 and its name as the title.
		food.getChildAt(1).performClick();
		Intent list = nextStarted();
		assertEquals(Type_ListAct.class.getName(), list.getComponent().getClassName());
		assertEquals("12", list.getStringExtra("clazzId"));
		assertEquals("川菜", list.getStringExtra("titleName"));
	}

	@Test
	public void moreCategoriesOpensTheLastOfExactlyEightAtTheFirstTap() throws Exception {
		// The food group starts with three children; adding ids 14 to 18 brings it to exactly
		// eight.
		JSONArray food = server.table("categories").getJSONObject(0).getJSONArray("children");
		for (int i = 4; i <= 8; i++) {
			food.put(new JSONObject().put("id", "1" + i).put("name", "小吃" + i));
		}
		MoreCategoryActivity screen = (MoreCategoryActivity) start(MoreCategoryActivity.class, null);
		ListView groups = (ListView) screen.findViewById(R.id.more_category_ui_list);
		Env.waitFor("categories", () -> groups.getChildCount() == 5);
		GridView grid = (GridView) groups.getChildAt(0).findViewById(R.id.more_category_gridview);
		// Cell 7 is the eighth and last, with id 18, and the very first tap on it must open it.
		grid.getChildAt(7).performClick();
		assertEquals("18", nextStarted().getStringExtra("clazzId"));
	}

	@Test
	public void screensOpenWhereTheDecimalSeparatorIsAComma() throws Exception {
		Locale before = Locale.getDefault();
		// German formatting writes decimals with a comma; the screen must still load its five
		// groups.
		Locale.setDefault(Locale.GERMANY);
		try {
			MoreCategoryActivity screen = (MoreCategoryActivity) start(MoreCategoryActivity.class, null);
			ListView groups = (ListView) screen.findViewById(R.id.more_category_ui_list);
			Env.waitFor("categories", () -> groups.getChildCount() == 5);
		} finally {
			// The default locale is JVM-wide, so it is restored in finally for the tests that
			// follow.
			Locale.setDefault(before);
		}
	}
}
