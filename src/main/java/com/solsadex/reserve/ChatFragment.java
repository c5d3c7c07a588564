/*
 * Builds its page in code with no layout file: a FrameLayout filling the parent, holding one
 * centered TextView with a fixed label, an 8dp margin on each side and 12sp text.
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

public class ChatFragment extends Fragment
{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout fl = new FrameLayout(getActivity());
        fl.setLayoutParams(p);
        // The dp value is scaled by screen density and truncated, so a density of 1.5 gives a 12px
        // margin.
        final int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
            getResources().getDisplayMetrics());
        TextView text = new TextView(getActivity());
        p.setMargins(margin, margin, margin, margin);
        text.setLayoutParams(p);
        text.setLayoutParams(p);
        text.setGravity(Gravity.CENTER);
        text.setText("聊天界面");
        // The size is passed in pixels, already converted from 12sp using the font-scaled density.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, 
        		getResources().getDisplayMetrics()));
        fl.addView(text);
        return fl;
	}

}
