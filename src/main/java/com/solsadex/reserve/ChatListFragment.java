/*
 * Creates a placeholder page programmatically: a parent-filling FrameLayout wrapping one centered
 * TextView with a fixed label, 8dp margins and 12sp text.
 */
package com.solsadex.reserve;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ChatListFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		FrameLayout fl = new FrameLayout(getActivity());
		fl.setLayoutParams(p);
		// Display metrics are fetched once and reused for both the margin and the text size
		// conversions.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		final int margin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 8,
				metrics);
		TextView text = new TextView(getActivity());
		// The params object p is shared with the frame, so these margins also appear in the
		// frame's params.
		p.setMargins(margin, margin, margin, margin);
		text.setLayoutParams(p);
		text.setLayoutParams(p);
		text.setGravity(Gravity.CENTER);
		text.setText("聊天界面");
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 12,
				metrics));
		
		fl.addView(text);
		return fl;
	}

}
