/*
 * Tests the home tab of MainTabActivity: the advert carousel, category blocks, the top-merchant
 * grid with its paging, the profit odometer and the one-day cache used offline. Helpers read
 * drawables back through Robolectric shadows and compare their resource ids. Most tests call
 * Env.stopCarousel once the page is loaded, so the self-advancing gallery cannot move under later
 * checks. Another test checks that tickThread ends when the screen is destroyed.
 */
package com.solsadex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.dialogText;
import static testsupport.Screens.nextStarted;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsadex.R;
import com.solsadex.home.HomeAdvDetailAct;
import com.solsadex.pro.view.MyGallery;
import com.solsadex.search.SearchActivity;

import testsupport.Env;
import testsupport.Screens;

public class HomeTabTest extends ListScreensBase {

	/**
	 * Indexed by digit value: DIGITS[d] is the drawable that shows d.
	 */
	private static final int[] DIGITS = {R.drawable.icon_num0, R.drawable.icon_num1, R.drawable.icon_num2,
			R.drawable.icon_num3, R.drawable.icon_num4, R.drawable.icon_num5, R.drawable.icon_num6,
			R.drawable.icon_num7, R.drawable.icon_num8, R.drawable.icon_num9};
	/**
	 * The eight digit views, from most to least significant; the last two are the two digits after
	 * the point.
	 */
	private static final int[] ODOMETER = {R.id.num_shiwan, R.id.num_wan, R.id.num_qian, R.id.num_bai, R.id.num_shi,
			R.id.num_ge, R.id.num_jiao, R.id.num_fen};

	/**
	 * For each view, appends the digit whose DIGITS entry matches its drawable, so 457.00 reads
	 * "00045700". A view showing no digit adds nothing, which leaves the string shorter and makes
	 * the comparison fail.
	 */
	private static String odometer(MainTabActivity main) {
		StringBuilder shown = new StringBuilder();
		for (int id : ODOMETER) {
			int res = shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
			for (int d = 0; d < 10; d++) {
				shown.append(res == DIGITS[d] ? String.valueOf(d) : "");
			}
		}
		return shown.toString();
	}

	/**
	 * Looked up fresh each time; it is null until the home page is inflated.
	 */
	private static GridView grid(MainTabActivity main) {
		return (GridView) main.findViewById(R.id.highest_gridview);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void homeShowsAdvertsCategoriesTopMerchantsAndCounters() throws Exception {
		addMerchants(3);
		MainTabActivity main = startMain();
		// 457.00 yuan in all (the users' profit sums): the odometer shows yuan, jiao and fen
		Env.waitFor("home page", () -> grid(main) != null && odometer(main).equals("00045700"));
		assertTrue(texts(main).containsAll(java.util.Arrays.asList("美食", "休闲娱乐", "酒店", "丽人", "3")));
		// The scroll points container's first child has one point per advert: three.
		assertEquals(3, ((ViewGroup) ((ViewGroup) main.findViewById(R.id.home_adv_scrollPoints)).getChildAt(0))
				.getChildCount());
		// the top-merchant grid: page 0 by share ratio, then the next page appended, then page 0 again
		assertEquals(10, grid(main).getCount());
		assertEquals("时尚造型美发", texts(grid(main).getChildAt(0)).get(0));
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.main_home_list);
		// Pulling up appends the three extra merchants (13), and pulling down returns to page 0
		// only (10).
		pull(list, true);
		Env.waitFor("next page", () -> grid(main).getCount() == 13);
		assertTrue(texts(grid(main)).contains("新店3"));
		pull(list, false);
		Env.waitFor("page 0 again", () -> grid(main).getCount() == 10);

		main.findViewById(R.id.rL_fenli).performClick();
		// The profit block only shows a toast; it starts no screen.
		assertEquals(main.getString(R.string.fenli_num_tips1), ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.business_finefood_Layout).performClick();
		Intent type = nextStarted();
		assertEquals(Type_ListAct.class.getName(), type.getComponent().getClassName());
		// The food block opens Type_ListAct with clazzId "1" and its title.
		assertEquals("1", type.getStringExtra("clazzId"));
		assertEquals("美食", type.getStringExtra("titleName"));
		main.findViewById(R.id.more_layout).performClick();
		assertEquals(MoreCategoryActivity.class.getName(), nextStarted().getComponent().getClassName());
		main.findViewById(R.id.home_search_btn).performClick();
		assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
		grid(main).performItemClick(grid(main).getChildAt(1), 1, 1);
		assertEquals("1009", nextStarted().getStringExtra("buzzId"));

		// on a 360dp screen the carousel moves on by itself, then an advert opens its detail screen,
		// which shows the advert's text from the server
		MyGallery gallery = (MyGallery) main.findViewById(R.id.home_gallery);
		int first = gallery.getSelectedItemPosition();
		// Each poll draws a frame, so the carousel's own advance can take effect while the test
		// waits.
		Env.waitFor("the carousel's advance", () -> {
			Screens.frame();
			return gallery.getSelectedItemPosition() == first + 1;
		});
		// Five more frames let the fling settle before the selected position is read.
		for (int i = 0; i < 5; i++) {
			Screens.frame(); // the fling comes to rest
		}
		int shown = gallery.getSelectedItemPosition();
		gallery.performItemClick(gallery.getSelectedView(), shown, shown);
		Intent advert = nextStarted();
		// Gallery positions wrap over the three adverts, so position p opens advert p % 3 + 1; for
		// example, position 4 gives "2".
		assertEquals(String.valueOf(shown % 3 + 1), advert.getStringExtra("avdListID"));
		Env.stopCarousel(main);
		HomeAdvDetailAct detail = (HomeAdvDetailAct) start(HomeAdvDetailAct.class, advert);
		WebView web = (WebView) detail.findViewById(R.id.detail_html_textview);
		Env.waitFor("advert text", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		// The detail screen loads HTML with a base URL; its data must contain that advert's
		// advContext from the server table.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(server.table("adverts")
				.getJSONObject(shown % 3).getString("advContext")));
	}

	@Test
	public void homePullUpAfterAFailedOneBringsTheMissedPage() throws Exception {
		addMerchants(3);
		MainTabActivity main = startMain();
		Env.waitFor("home page", () -> grid(main) != null && grid(main).getCount() == 10);
		Env.stopCarousel(main);
		HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.main_home_list);
		// A pull-up fails while offline and the test waits until pendingRefresh clears; the next
		// pull-up must then bring the missed page, giving 13.
		pullUpWhileOffline(list, () -> !home.pendingRefresh);
		pull(list, true);
		Env.waitFor("next page", () -> grid(main).getCount() == 13);
	}

	@Test
	public void categoryBlocksBeyondTheServersCategoriesOpenNothing() throws Exception {
		JSONArray categories = server.table("categories");
		// Keeps only the first two categories. The beauty block, beyond them, opens nothing, while
		// the game block opens the second, clazzId "2".
		while (categories.length() > 2) {
			categories.remove(2);
		}
		MainTabActivity main = startMain();
		Env.waitFor("home page", () -> grid(main) != null && grid(main).getCount() == 10);
		Env.stopCarousel(main);
		main.findViewById(R.id.business_beauty_layout).performClick();
		assertNull(nextStarted());
		main.findViewById(R.id.business_game_layout).performClick();
		assertEquals("2", nextStarted().getStringExtra("clazzId"));
	}

	@Test
	public void carouselStopsWhenTheMainScreenIsDestroyed() throws Exception {
		ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra("handStart", 0)).setup();
		Env.waitFor("home page", () -> grid(tabs.get()) != null);
		// tickThread is the carousel's thread, alive while the screen runs.
		Thread ticks = ((HomeFragment) tabs.get().getSupportFragmentManager().findFragmentByTag("HomeFragment")).tickThread;
		assertTrue(ticks.isAlive());
		tabs.pause().stop().destroy();
		// Gives the thread up to 5 seconds to end after the destroy.
		ticks.join(5000);
		assertFalse(ticks.isAlive());
	}

	@Test
	public void homeFallsBackOnItsOneDayCacheWithoutNetwork() throws Exception {
		MainTabActivity online = startMain();
		Env.waitFor("home page", () -> grid(online) != null && grid(online).getCount() == 10);
		Env.stopCarousel(online);
		// With the server stopped and Wi-Fi off, the second MainTabActivity can fill only from
		// what the first one cached.
		server.stop();
		((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
				.setWifiEnabled(false);
		MainTabActivity offline = startMain();
		Env.waitFor("cached page", () -> grid(offline) != null && grid(offline).getCount() == 10);
		Env.stopCarousel(offline);
		assertTrue(texts(offline).containsAll(java.util.Arrays.asList("美食", "休闲娱乐", "酒店", "丽人")));
		assertEquals(3, ((ViewGroup) ((ViewGroup) offline.findViewById(R.id.home_adv_scrollPoints)).getChildAt(0))
				.getChildCount());
	}

	@Test
	public void homeCacheOlderThanADayIsNotUsed() throws Exception {
		MainTabActivity online = startMain();
		Env.waitFor("home page", () -> grid(online) != null && grid(online).getCount() == 10);
		Env.stopCarousel(online);
		server.stop();
		((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
				.setWifiEnabled(false);
		// a day later, in a new process: the cached replies were written 25 hours ago
		for (File entry : new File(RuntimeEnvironment.getApplication().getCacheDir(), "ImageCache").listFiles()) {
			// 25 hours back is past the one-day limit; Env.reset then drops in-memory state, so
			// only the aged files remain.
			entry.setLastModified(System.currentTimeMillis() - 25 * 3600 * 1000L);
		}
		Env.reset();
		MainTabActivity offline = startMain();
		Env.waitFor("failure dialog", () -> !dialogText().isEmpty());
		Env.stopCarousel(offline);
		// A missing grid and an empty grid both count as no merchants shown.
		assertEquals(0, grid(offline) == null ? 0 : grid(offline).getCount());
	}
}
