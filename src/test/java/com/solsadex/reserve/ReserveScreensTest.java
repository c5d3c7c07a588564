/*
 * Exercises the reservation screens under Robolectric: the centre with its five tabs, its
 * pull-to-refresh list and its plus action menu, the placeholder pages' label size, key dispatch,
 * the choice of a booking date, and the detail screen's request for an SMS code. Only the detail
 * test starts the server, so tearDown stops it only when one exists, and it always dismisses the
 * dialog held by UiUtils.
 */
package com.solsadex.reserve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsadex.R;
import com.solsadex.activity.MyApplication;
import com.solsadex.pro.view.ConfirmDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.image.UiUtils;
import server.ReplacementServer;
import testsupport.Env;

/** The reservation centre with its tabs and plus menu, online booking, and the reservation detail. */
@RunWith(RobolectricTestRunner.class)
public class ReserveScreensTest {

	/**
	 * Stays null unless the detail test started a server.
	 */
	private ReplacementServer server;

	@After
	public void tearDown() {
		UiUtils.dismissDialog();
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void reserveCentreShowsItsTabsListAndPlusMenu() {
		ReserveMainActivity act = Robolectric.buildActivity(ReserveMainActivity.class).setup().get();
		// Idling runs the posted work that fills the tab strip and the list before they are
		// inspected.
		shadowOf(Looper.getMainLooper()).idle();
		// The first child of the tab strip holds one TextView per tab, in title order.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) act.findViewById(R.id.tabs)).getChildAt(0);
		String[] titles = { "待付款", "已预订", "已到店", "已取消", "交易成功" };
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
		}

		ListView list = ((PullToRefreshListView) act.findViewById(R.id.reserve_xlistview)).getRefreshableView();
		// The header and footer rows added by the pull-to-refresh list are subtracted, leaving the
		// three reservation rows.
		assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// The first real row sits right after the headers, and its reserve button opens online
		// booking.
		list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.reserve_btn).performClick();
		assertEquals(ReserveBookOnLineAct.class.getName(),
				shadowOf(act).getNextStartedActivity().getComponent().getClassName());

		tabs.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((ViewPager) act.findViewById(R.id.pager)).getCurrentItem());
		// textShown searches the pager's whole view tree, so the page label must be both present
		// and visible.
		assertTrue(textShown(act.findViewById(R.id.pager), "发现界面"));

		// A PopupMenu supplies an empty Menu for onCreateOptionsMenu to fill, so no action bar is
		// needed.
		Menu menu = new PopupMenu(act, tabs).getMenu();
		assertTrue(act.onCreateOptionsMenu(menu));
		MenuItem plus = menu.findItem(R.id.reserve_plus_menu);
		assertTrue(plus.getActionProvider() instanceof PlusActionProvider);
		// Performing the item lets the action provider build its submenu, which is read next.
		menu.performIdentifierAction(R.id.reserve_plus_menu, 0);
		SubMenu sub = plus.getSubMenu();
		String[] items = { "发起群聊", "添加朋友", "视频聊天", "扫一扫", "拍照分享" };
		assertEquals(items.length, sub.size());
		for (int i = 0; i < items.length; i++) {
			assertEquals(items[i], sub.getItem(i).getTitle().toString());
			assertNotNull(sub.getItem(i).getIcon());
		}
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void placeholderPagesShowTheirLabelAt12sp() {
		ReserveMainActivity act = Robolectric.buildActivity(ReserveMainActivity.class).setup().get();
		ViewPager pager = (ViewPager) act.findViewById(R.id.pager);
		// Pages 1 to 4 are the placeholders; page 0 is the list checked in the first test.
		for (int i = 1; i < 5; i++) {
			pager.setCurrentItem(i);
			shadowOf(Looper.getMainLooper()).idle();
			// A fragment pager adapter tags its fragments as android:switcher:<pager
			// id>:<position>, so each page's fragment is found by that tag.
			Fragment page = act.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
			assertEquals(24f, label(page.getView()).getTextSize(), 0f); // 12 sp at density 2
		}
	}

	@Test
	public void otherKeysThanBackGoToTheDefaultHandling() {
		ReserveMainActivity act = Robolectric.buildActivity(ReserveMainActivity.class).setup().get();
		// not handled here, so the window's own volume handling gets the key
		assertFalse(act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}

	@Test
	public void bookingConfirmsTheChosenDate() {
		ReserveBookOnLineAct act = Robolectric.buildActivity(ReserveBookOnLineAct.class).setup().get();
		View ok = act.findViewById(R.id.reserve_book_ok_btn);
		ok.performClick();
		// With no date chosen, OK shows a dialog asking for one first.
		assertEquals("请先选择预订日期", ((ConfirmDialog) ShadowDialog.getLatestDialog()).getContentText());

		ListView list = ((PullToRefreshListView) act.findViewById(R.id.reserve_book_xlistview)).getRefreshableView();
		assertEquals(7, list.getAdapter().getCount());
		// The selection goes through the list's item-click handling, with both position and id set
		// to 2.
		list.performItemClick(list.getChildAt(2), 2, 2);
		ok.performClick();
		// The confirmation text includes the adapter's item at the chosen position.
		assertEquals("您选择的预订日期：" + act.dateAdapter.getItem(2),
				((ConfirmDialog) ShadowDialog.getLatestDialog()).getContentText());
	}

	@Test
	public void detailOkSendsThePayPasswordCodeAndShowsTheServersRefusal() throws Exception {
		server = Env.startServer();
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		ReserveDetailActivity act = Robolectric.buildActivity(ReserveDetailActivity.class).setup().get();
		assertEquals("未付款", ((TextView) act.findViewById(R.id.tc_header_title_tv)).getText().toString());
		View loading = act.findViewById(R.id.load_layout);
		assertEquals(View.GONE, loading.getVisibility()); // shown only while a request runs

		// The token field supplies the phone the code is sent to, and for this phone the server
		// logs a code.
		app.token = "13800138000";
		act.findViewById(R.id.book_bottom_ok_btn0).performClick();
		// The loading layout appears at once on the click and hides when the reply arrives; the
		// wait below relies on this.
		assertEquals(View.VISIBLE, loading.getVisibility());
		Env.waitFor("the SMS code", () -> loading.getVisibility() == View.GONE);
		assertNotNull(server.lastCode("13800138000"));

		// A phone the server does not know ends in a ConfirmDialog showing the server's message.
		app.token = "13700000000";
		act.findViewById(R.id.book_bottom_ok_btn0).performClick();
		Env.waitFor("the refusal", () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
		assertEquals("无此用户", ((ConfirmDialog) ShadowDialog.getLatestDialog()).getContentText());
	}

	/**
	 * Follows first children down until it reaches a TextView; every level above must be a
	 * ViewGroup, or the cast throws ClassCastException.
	 */
	private static TextView label(View v) {
		while (!(v instanceof TextView)) {
			v = ((ViewGroup) v).getChildAt(0);
		}
		return (TextView) v;
	}

	/**
	 * Depth-first search in which a matching TextView counts only if it and its ancestors are
	 * shown; a hidden match returns false and the search goes on through its siblings.
	 */
	private static boolean textShown(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v.isShown();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (textShown(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
