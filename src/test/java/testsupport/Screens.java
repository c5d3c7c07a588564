/*
 * Screen-test helpers built on Env. They read the next started activity and the text of the
 * showing dialog, let a few 16 ms frames pass so layout happens, and replay a pull gesture on a
 * PullToRefresh list as a DOWN, fifteen MOVEs and an UP.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.solsadex.R;

/** What screen tests share beyond Env: the screen started next, the message dialog's text, letting the views lay out, and a finger pulling a list. */
public final class Screens {

	private Screens() {
	}

	/** The screen the app asked to start next, once the main looper has run. */
	public static Intent nextStarted() {
		// The looper runs first, so a start posted to it has been recorded. Robolectric's
		// getNextStartedActivity removes the intent it returns, so a second call gives the next
		// one.
		Env.runDue();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The text of the message dialog (UiUtils / ConfirmDialog) showing now, "" when none shows. */
	public static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Gives null when there is no dialog, when the latest one was dismissed, or when it lacks
		// the content view, and each of these yields "".
		TextView content = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.view_dialog_tv_content);
		return content == null ? "" : content.getText().toString();
	}

	/** Lets a few frames pass on the main looper, so views changed since the last frame are laid out. */
	public static void frame() {
		// Six frames advance the clock 96 ms in total.
		for (int i = 0; i < 6; i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			Env.runDue();
		}
	}

	/** A finger drags the list by dy pixels: down from its top when positive, up from its end when negative. */
	public static void drag(PullToRefreshBase<? extends ListView> ptr, int dy) {
		ListView list = ptr.getRefreshableView();
		// A pull up starts from the last item before the footers (10 items with 1 footer select
		// index 8), and a pull down starts from the top. This puts the list at the edge the
		// gesture needs.
		list.setSelection(dy < 0 ? list.getCount() - 1 - list.getFooterViewsCount() : 0);
		frame();
		long t = SystemClock.uptimeMillis();
		// The finger starts 10 px inside the edge it pulls from.
		float x = ptr.getWidth() / 2f, y = dy < 0 ? ptr.getHeight() - 10 : 10;
		// 17 events 20 ms apart: DOWN at i = 0, MOVEs for 1 to 15, and UP at 16. Math.min holds
		// the UP at the full dy, so dy = 150 moves 10 px per step and ends 150 px away.
		for (int i = 0; i <= 16; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 16 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, x, y + dy * Math.min(i, 15) / 15f, 0));
		}
	}
}
