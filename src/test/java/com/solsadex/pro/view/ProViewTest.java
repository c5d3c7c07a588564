/*
 * Runs three standalone checks on custom views, all hosted by a bare Activity: the input dialog's
 * OK button with an empty field, the sort selector dialog after updateList, and a MyGallery built
 * in code receiving a down event.
 */
package com.solsadex.pro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solsadex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The input dialog's OK while nothing is typed, the selector dialog's new list with its title, and a gallery built
 * in code taking a touch.
 */
@RunWith(RobolectricTestRunner.class)
public class ProViewTest {

	/**
	 * JUnit makes a new test instance for each method, so each test gets its own freshly set-up
	 * activity.
	 */
	private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void inputOkTakesNoTapWhileTheFieldIsEmpty() {
		// The listener does nothing and the last argument is null, because only the button's
		// clickable state right after show is asserted.
		InputDialog dialog = new InputDialog(act, "请输入", v -> { }, null);
		dialog.show();
		assertFalse(dialog.findViewById(R.id.dialog_button_ok).isClickable());
	}

	@Test
	public void selectorShowsTheTitleAndListItIsGiven() {
		SortSelectDialog dialog = new SortSelectDialog(act, 300);
		dialog.show();
		// updateList is called after show, so the title and list must be applied to a dialog that
		// is already visible.
		dialog.updateList("支付方式", new ArrayAdapter<>(act, android.R.layout.simple_list_item_1, new String[] { "现金" }));
		TextView title = (TextView) dialog.findViewById(R.id.sort_selector_title);
		assertEquals("支付方式", title.getText().toString());
		assertTrue(title.isShown());
		assertEquals(1, ((ListView) dialog.findViewById(R.id.sort_selectorlist)).getAdapter().getCount());
	}

	@Test
	public void galleryBuiltInCodeTakesATouch() {
		MyGallery gallery = new MyGallery(act);
		act.setContentView(gallery);
		long now = SystemClock.uptimeMillis();
		// A true return means the gallery consumed the down event rather than passing it on.
		assertTrue(gallery.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));
	}
}
