/*
 * Drives the search page and its results screen in Robolectric against the server data that the
 * base class prepares. Each tap is checked by the intent it starts. The kept history is read back
 * both from the page's views and from the history property in the local database. The results
 * screen is then opened with the very intent the search started, so paging and the sort and
 * category filters work on the keyword searched earlier. The last two tests switch wifi off
 * partway through to check what the screens show without a network reply.
 */
package com.solsadex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.nextStarted;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsadex.R;
import com.solsadex.search.SearchActivity;

import app.api.LocalDatabase;
import testsupport.Env;
import testsupport.Screens;

public class SearchTest extends ListScreensBase {

	/**
	 * Reads the raw history string the search page keeps, with an empty string when nothing is
	 * kept yet. The string shows each search as two comma-separated fields, text then zone id; a
	 * typed keyword has a blank id, so "店" is kept as "店, ".
	 */
	private static String history() {
		return LocalDatabase.getInstance(RuntimeEnvironment.getApplication()).getProperty("history_search", "");
	}

	/**
	 * The result grid sits in the second child row of the refreshable list. Returning null until
	 * that row exists lets the waitFor lambdas poll without a null pointer or a bad cast.
	 */
	private static GridView results(SearchResult_ListAct screen) {
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.guang_find_xlistview)).getRefreshableView();
		return list.getChildCount() < 2 ? null : (GridView) list.getChildAt(1).findViewById(R.id.recom_gridview);
	}

	@Test
	public void searchKeepsHistoryAndOpensResultsThatFilterAndPage() throws Exception {
		// The later steps expect twelve matching merchants over two pages of ten.
		addMerchants(10);
		// setup() runs create, start and resume, so the page starts loading its hot zones at once.
		ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
		SearchActivity search = controller.get();
		// The hot zones arrive asynchronously, so the test polls until all five names are on
		// screen.
		Env.waitFor("hot zones", () -> texts(search).containsAll(Arrays.asList("王府井", "西单", "三里屯", "国贸", "中关村")));
		// an empty keyword starts no search
		search.rightText.performClick();
		// A null here means the click started no activity at all.
		assertNull(nextStarted());
		assertEquals("", history());

		((EditText) search.findViewById(R.id.edit_search)).setText("店");
		search.rightText.performClick();
		assertEquals("店, ", history());
		// peek leaves the intent queued so that nextStarted below still consumes it.
		Env.waitFor("results opened", () -> shadowOf(search).peekNextStartedActivity() != null);
		Intent opened = nextStarted();
		assertEquals(SearchResult_ListAct.class.getName(), opened.getComponent().getClassName());
		assertEquals("店", opened.getStringExtra("keyWords"));
		// back on the search page the history shows the keyword; a tap on it searches it again
		controller.pause().resume();
		Env.waitFor("history", () -> texts(search).contains("店"));
		GridView historyGrid = (GridView) ((ListView) search.findViewById(R.id.search_ui_list)).getChildAt(1)
				.findViewById(R.id.search_gridview);
		historyGrid.getChildAt(0).findViewById(R.id.search_item_background).performClick();
		assertEquals("店", nextStarted().getStringExtra("keyWords"));
		// a hot zone searches that zone and is kept in the history too
		GridView zones = (GridView) ((ListView) search.findViewById(R.id.search_ui_list)).getChildAt(0)
				.findViewById(R.id.search_gridview);
		// A zone tap passes the zone id rather than a keyword and appends the pair ",王府井,z11" to
		// the history.
		zones.getChildAt(0).findViewById(R.id.search_item_background).performClick();
		assertEquals("z11", nextStarted().getStringExtra("zoneId"));
		assertEquals("店, ,王府井,z11", history());
		// a keyword that is part of a kept one is kept as well
		((EditText) search.findViewById(R.id.edit_search)).setText("王府");
		search.rightText.performClick();
		// "王府" is a prefix of the kept "王府井", yet it is still appended as its own blank-id pair.
		assertEquals("店, ,王府井,z11,王府, ", history());
		Env.waitFor("its results", () -> shadowOf(search).peekNextStartedActivity() != null);

		// results: 12 merchants named 店, 10 a page; sort and category filters reload page 0
		SearchResult_ListAct screen = (SearchResult_ListAct) start(SearchResult_ListAct.class, opened);
		// the passed-in page shows at once; the screen's own first search (its loading overlay) answers before a pull
		Env.waitFor("results", () -> screen.findViewById(R.id.search_result_load_layout).getVisibility() == View.GONE
				&& results(screen) != null && results(screen).getCount() == 10);
		// Assuming true selects the pull that loads the next page, 10 rows plus the 2 left give
		// 12.
		pull((PullToRefreshListView) screen.findViewById(R.id.guang_find_xlistview), true);
		Env.waitFor("next page", () -> results(screen).getCount() == 12);
		View root = screen.getWindow().getDecorView();
		openFilter(root, R.id.type_sort_lay);
		// Choosing the third sort row reloads page 0, so the count drops back to 10 and the first
		// row changes.
		choose(root, R.id.child_list_sort_left, 2);
		Env.waitFor("by popularity", () -> results(screen).getCount() == 10
				&& texts(results(screen).getChildAt(0)).contains("新店1"));
		openFilter(root, R.id.type_type_lay);
		// A category row on the left and then a sub-row on the right narrow the search to a single
		// hotel.
		choose(root, R.id.child_list_left, 3);
		choose(root, R.id.chilid_list_right, 1);
		Env.waitFor("star hotels", () -> results(screen).getCount() == 1
				&& texts(results(screen)).contains("金融街丽思酒店"));
		results(screen).performItemClick(results(screen).getChildAt(0), 0, 0);
		// The item click on position 0 opens the merchant of that row, identified by its buzzId.
		assertEquals("1007", nextStarted().getStringExtra("buzzId"));
	}

	/**
	 * Every screen built after this call takes its offline path.
	 */
	private static void wifiOff() {
		((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
	}

	@Test
	public void reopenedSearchShowsItsOwnHotZonesAndTheCachedOnesOffline() throws Exception {
		ActivityController<SearchActivity> first = Robolectric.buildActivity(SearchActivity.class).setup();
		Env.waitFor("hot zones", () -> texts(first.get()).contains("王府井"));
		// The server data is changed after the first page has loaded, so only a newly built page
		// can show the extra hot zone.
		server.table("zones").getJSONObject(0).getJSONArray("children").getJSONObject(1).put("hot", true);
		first.pause().stop().destroy();
		// a new search screen (as after a rotation) shows its own reply in views of its own
		SearchActivity second = Robolectric.buildActivity(SearchActivity.class).setup().get();
		Env.waitFor("the new hot zone", () -> texts(second).contains("东直门"));
		ListView list = (ListView) second.findViewById(R.id.search_ui_list);
		// Both list rows must belong to the new activity and not be views reused from the
		// destroyed one.
		assertSame(second, list.getChildAt(0).getContext());
		assertSame(second, list.getChildAt(1).getContext());
		// without wifi the cached zones show at once and the loading animation ends
		wifiOff();
		SearchActivity offline = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// One frame with no wait at all means the zones can only come from a cache and not from a
		// reply.
		Screens.frame();
		assertTrue(texts(offline).contains("东直门"));
		assertEquals(View.GONE, offline.findViewById(R.id.search_load_layout).getVisibility());
	}

	@Test
	public void offlineFilterCountsAreThoseOfTheSearch() throws Exception {
		// Opening the hotel search online lets its filter counts load first.
		View hotels = start(SearchResult_ListAct.class, new Intent().putExtra("keyWords", "酒店")).getWindow().getDecorView();
		openFilter(hotels, R.id.type_type_lay);
		wifiOff();
		View ktv = start(SearchResult_ListAct.class, new Intent().putExtra("keyWords", "KTV")).getWindow().getDecorView();
		openFilter(ktv, R.id.type_type_lay);
		ListView rows = (ListView) ktv.findViewById(R.id.child_list_left);
		Env.waitFor("category rows", () -> rows.getChildCount() > 0);
		// The first category row shows "全部" and the count 1 for the KTV search, not counts left
		// over from the hotel search opened earlier.
		assertEquals(Arrays.asList("全部", "1"), texts(rows.getChildAt(0)));
	}
}
