/*
 * Returns a code-built page: a FrameLayout that fills its parent and contains a single centered
 * TextView with a fixed label, inset 8dp and sized at 12sp.
 */
package com.solsadex.reserve;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ContactsFragment extends Fragment
{
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
	{
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		FrameLayout fl = new FrameLayout(getActivity());
		fl.setLayoutParams(p);
		// 8dp is turned into whole pixels by density; at 2.0 that is 16px on each side.
		final int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				getResources().getDisplayMetrics());
		TextView v = new TextView(getActivity());
		p.setMargins(margin, margin, margin, margin);
		v.setLayoutParams(p);
		v.setLayoutParams(p);
		v.setGravity(Gravity.CENTER);
		v.setText("通讯录界面");
		// The pixel unit matches the value, which is converted from 12sp and truncated beforehand.
		v.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
		fl.addView(v);
		return fl;
	}
}
