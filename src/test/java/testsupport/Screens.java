package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import java.time.Duration;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** What screen tests share beyond Env: letting the views lay out, and a finger pulling a list. */
public final class Screens {

	private Screens() {
	}

	/** Lets a few frames pass on the main looper, so views changed since the last frame are laid out. */
	public static void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** A finger drags the list by dy pixels: down from its top when positive, up from its end when negative. */
	public static void drag(PullToRefreshBase<? extends ListView> ptr, int dy) {
		ListView list = ptr.getRefreshableView();
		list.setSelection(dy < 0 ? list.getCount() - 1 - list.getFooterViewsCount() : 0);
		frame();
		long t = SystemClock.uptimeMillis();
		float x = ptr.getWidth() / 2f, y = dy < 0 ? ptr.getHeight() - 10 : 10;
		for (int i = 0; i <= 16; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 16 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, x, y + dy * Math.min(i, 15) / 15f, 0));
		}
	}
}
