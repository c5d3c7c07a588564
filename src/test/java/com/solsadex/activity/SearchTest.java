package com.solsadex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.nextStarted;

import android.content.Intent;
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

public class SearchTest extends ListScreensBase {

	private static String history() {
		return LocalDatabase.getInstance(RuntimeEnvironment.getApplication()).getProperty("history_search", "");
	}

	private static GridView results(SearchResult_ListAct screen) {
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.guang_find_xlistview)).getRefreshableView();
		return list.getChildCount() < 2 ? null : (GridView) list.getChildAt(1).findViewById(R.id.recom_gridview);
	}

	@Test
	public void searchKeepsHistoryAndOpensResultsThatFilterAndPage() throws Exception {
		addMerchants(10);
		ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
		SearchActivity search = controller.get();
		Env.waitFor("hot zones", () -> texts(search).containsAll(Arrays.asList("王府井", "西单", "三里屯", "国贸", "中关村")));
		// an empty keyword starts no search
		search.rightText.performClick();
		assertNull(nextStarted());
		assertEquals("", history());

		((EditText) search.findViewById(R.id.edit_search)).setText("店");
		search.rightText.performClick();
		assertEquals("店, ", history());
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
		zones.getChildAt(0).findViewById(R.id.search_item_background).performClick();
		assertEquals("z11", nextStarted().getStringExtra("zoneId"));
		assertEquals("店, ,王府井,z11", history());
		// a keyword that is part of a kept one is kept as well
		((EditText) search.findViewById(R.id.edit_search)).setText("王府");
		search.rightText.performClick();
		assertEquals("店, ,王府井,z11,王府, ", history());
		Env.waitFor("its results", () -> shadowOf(search).peekNextStartedActivity() != null);

		// results: 12 merchants named 店, 10 a page; sort and category filters reload page 0
		SearchResult_ListAct screen = (SearchResult_ListAct) start(SearchResult_ListAct.class, opened);
		// the passed-in page shows at once; the screen's own first search (its loading overlay) answers before a pull
		Env.waitFor("results", () -> screen.findViewById(R.id.search_result_load_layout).getVisibility() == View.GONE
				&& results(screen) != null && results(screen).getCount() == 10);
		pull((PullToRefreshListView) screen.findViewById(R.id.guang_find_xlistview), true);
		Env.waitFor("next page", () -> results(screen).getCount() == 12);
		View root = screen.getWindow().getDecorView();
		openFilter(root, R.id.type_sort_lay);
		choose(root, R.id.child_list_sort_left, 2);
		Env.waitFor("by popularity", () -> results(screen).getCount() == 10
				&& texts(results(screen).getChildAt(0)).contains("新店1"));
		openFilter(root, R.id.type_type_lay);
		choose(root, R.id.child_list_left, 3);
		choose(root, R.id.chilid_list_right, 1);
		Env.waitFor("star hotels", () -> results(screen).getCount() == 1
				&& texts(results(screen)).contains("金融街丽思酒店"));
		results(screen).performItemClick(results(screen).getChildAt(0), 0, 0);
		assertEquals("1007", nextStarted().getStringExtra("buzzId"));
	}
}
