/*
 * Produces a simple page without inflation: a FrameLayout matching its parent with one TextView
 * that centers a fixed label, keeps an 8dp margin and uses 12sp text.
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

public class DiscoverFragment extends Fragment
{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout fl = new FrameLayout(getActivity());
        fl.setLayoutParams(p);
        // The metrics are read once for both conversions; they carry the density and the user's
        // font scale.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        final int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
            metrics);
        TextView text = new TextView(getActivity());
        p.setMargins(margin, margin, margin, margin);
        text.setLayoutParams(p);
        text.setLayoutParams(p);
        text.setGravity(Gravity.CENTER);
        text.setText("发现界面");
        // Sp to pixels, then int truncation: at a scaled density of 3.0, 12sp becomes 36px.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
        		metrics));
        
        fl.addView(text);
        return fl;
	}

}
