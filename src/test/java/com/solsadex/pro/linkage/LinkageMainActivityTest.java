/*
 * Drives the three-column filter screen under Robolectric: each tab button opens the one shared
 * popup, and a row click inside the column shown there closes it and gives the tab the chosen
 * name. The helpers find tab buttons by child position and build list rows straight from the
 * adapters, so the single test reads as tab, row, assert, and it also checks that earlier tabs
 * keep their titles.
 */
package com.solsadex.pro.linkage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Fields.get;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solsadex.R;
import com.solsadex.pro.view.ExpandTabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The three-column filter: choosing in each column closes the popup and retitles its tab. */
@RunWith(RobolectricTestRunner.class)
public class LinkageMainActivityTest {

	@Test
	public void choosingInEachColumnRetitlesItsTab() throws Exception {
		LinkageMainActivity act = Robolectric.buildActivity(LinkageMainActivity.class).setup().get();
		ExpandTabView tabs = (ExpandTabView) act.findViewById(R.id.expandtab_view);
		assertEquals("排序", tabs.getTabText(0));

		tab(tabs, 0).performClick();
		// The popup is read from a private field through the reflection helper, and the same
		// instance serves all three tabs, so this one reference is checked after every choice.
		PopupWindow popup = (PopupWindow) get(tabs, "popupWindow");
		assertTrue(popup.isShowing());
		row(act.leftView, R.id.listView, 2).performClick();
		assertEquals("item3", tabs.getTabText(0));
		assertEquals("item3", act.leftView.getSelectedName());
		assertFalse(popup.isShowing());

		tab(tabs, 1).performClick();
		assertTrue(popup.isShowing());
		row(act.middleView, R.id.listView, 1).performClick();
		// The middle column needs two clicks: a row in the first list picks the group and a row in
		// the second list picks the entry, which gives the combined title below.
		row(act.middleView, R.id.listView2, 3).performClick();
		assertEquals("group2-item4", tabs.getTabText(1));
		assertFalse(popup.isShowing());

		tab(tabs, 2).performClick();
		row(act.viewRight, R.id.listView, 5).performClick();
		assertEquals("item6", tabs.getTabText(2));
		// A choice in the third column must leave the first tab's title untouched.
		assertEquals("item3", tabs.getTabText(0));
	}

	/** The tab buttons sit between the divider lines: buttons at 0, 2, 4. */
	private static View tab(ExpandTabView tabs, int index) {
		return tabs.getChildAt(index * 2);
	}

	private static View row(ViewGroup column, int listId, int position) {
		// Idling the main looper first runs any posted adapter or layout work, so the list holds
		// its current rows before one is built.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) column.findViewById(listId);
		// The row is inflated from the adapter rather than taken from the laid-out list, so a
		// click reaches only a listener the adapter set on the row itself, not the list's
		// item-click handling.
		return list.getAdapter().getView(position, null, list);
	}
}
