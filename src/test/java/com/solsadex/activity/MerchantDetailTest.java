/*
 * Checks the merchant detail screen against the replacement server: its fields, the
 * similar-merchant grid inside its list, the phone, comment and picture-text entries, and the HTML
 * page that the last entry opens. setUp gives each test a fresh server. tearDown stops the server
 * and relaxes StrictMode, because the page screen changes a process-wide policy that would
 * otherwise reach later tests. The second test stops the server before the screen starts, to see
 * what a tap does when no detail has loaded.
 */
package com.solsadex.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.StrictMode;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.solsadex.R;

import server.ReplacementServer;
import testsupport.Env;
import testsupport.Screens;

/** The merchant detail with its similar-merchant grid and entries, and the HTML detail page. */
@RunWith(RobolectricTestRunner.class)
public class MerchantDetailTest {

	private ReplacementServer server;

	@Before
	public void setUp() throws Exception {
		server = Env.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
		// Supplier_Detail_LinkAct sets a process-wide policy that kills the process on a leaked cursor
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
		// The thread policy is set back as well, so later tests start without any StrictMode
		// checks.
		StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
	}

	private static String text(android.app.Activity a, int id) {
		// Throws ClassCastException if the id is not a TextView, and NullPointerException if the
		// id is not in the layout.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsMerchantSimilarGridAndItsEntries() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Supplier_Detail_ListAct.class)
				.putExtra("buzzId", "1001").putExtra("buzzName", "老北京涮肉馆");
		Supplier_Detail_ListAct detail = Robolectric.buildActivity(Supplier_Detail_ListAct.class, intent).setup().get();
		// Polls until the name from the server shows; the fields after it are asserted straight
		// away, with no wait of their own.
		Env.waitFor("detail", () -> "老北京涮肉馆".equals(text(detail, R.id.supplier_detail_name_tv)));
		assertEquals("东城区王府井大街88号", text(detail, R.id.supplier_detail_address_tv));
		// Only the suffix is checked, so any label in front of the 12% ratio is allowed.
		assertTrue(text(detail, R.id.supplier_percent_tv).endsWith("12%"));
		// Expects 2 followed by the string resource, so the assertion holds whatever text the
		// resource has.
		assertEquals("2" + detail.getString(R.string.com_num_text_con), text(detail, R.id.comment_num));
		assertEquals("周一至周日 10:00-22:00", text(detail, R.id.supplier_detail_notice_1));

		ListView list = detail.listView.getRefreshableView();
		// Header and footer rows are always present; a count above them means at least one row
		// from the server has been added.
		Env.waitFor("similar merchants", () -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		// Scrolls to the first row after the headers and lets a frame lay it out, so the grid
		// inside that row has child views to read.
		list.setSelection(list.getHeaderViewsCount());
		Screens.frame();
		GridView grid = detail.findViewById(R.id.sim_buzz_gridview);
		// Two similar merchants; tapping the second one, at position 1, must open the detail for
		// 1003.
		assertEquals(2, grid.getChildCount());
		assertEquals("蜀香川菜", ((TextView) grid.getChildAt(0).findViewById(R.id.sim_supplier_name_tv)).getText().toString());
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals("1003", shadowOf(detail).getNextStartedActivity().getStringExtra("buzzId"));

		detail.findViewById(R.id.phone_layout).performClick();
		// Both numbers go to the next screen under the seek extra, the same key PickerScreensTest
		// starts the phone picker with.
		assertArrayEquals(new String[] {"010-65001001", "13800001001"},
				shadowOf(detail).getNextStartedActivity().getStringArrayExtra("seek"));
		detail.findViewById(R.id.h_detail_com).performClick();
		assertEquals(CommentListAct.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		detail.findViewById(R.id.h_detail_pic_text).performClick();
		Intent link = shadowOf(detail).getNextStartedActivity();
		assertEquals(Supplier_Detail_LinkAct.class.getName(), link.getComponent().getClassName());
		// The started intent is replayed into a real page screen, which has to fetch the HTML and
		// load it before the wait below ends.
		Supplier_Detail_LinkAct page = Robolectric.buildActivity(Supplier_Detail_LinkAct.class, link).setup().get();
		WebView web = page.findViewById(R.id.detail_html_textview);
		// getLastLoadDataWithBaseURL stays null until the page calls loadDataWithBaseURL, so this
		// waits for that call.
		Env.waitFor("detail page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("铜锅炭火，手切鲜羊肉"));
	}

	@Test
	public void phoneTapBeforeTheDetailHasComeDoesNothing() {
		server.stop(); // the detail does not come
		Supplier_Detail_ListAct detail = Robolectric.buildActivity(Supplier_Detail_ListAct.class,
				new Intent(RuntimeEnvironment.getApplication(), Supplier_Detail_ListAct.class).putExtra("buzzId", "1001")).setup().get();
		detail.findViewById(R.id.phone_layout).performClick();
		// getNextStartedActivity gives null when nothing was queued, so the tap must have started
		// no screen while the detail is missing.
		assertNull(shadowOf(detail).getNextStartedActivity());
	}
}
