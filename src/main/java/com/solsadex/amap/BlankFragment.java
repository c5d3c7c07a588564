/*
 * Builds its page entirely in code: a full-size FrameLayout holding one TextView, centred and
 * inset by 8 dp on every side. No layout resource or saved state is used.
 */
package com.solsadex.amap;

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

/**
 * @typename BlankFragment
 * @package com.solsadex.amap
 * 
 */
public class BlankFragment extends Fragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
    	// This single params object is given to the frame, then receives the margins, and is then
    	// given to the TextView as well, so the frame's params carry the margins too.
    	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    	FrameLayout frameLayout = new FrameLayout(this.getActivity());
    	frameLayout.setLayoutParams(params);
    	
    	DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    	// For example, at density 2.0, 8 dp becomes 16 px.
    	int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, displayMetrics);
    	TextView tv = new TextView(this.getActivity());
    	params.setMargins(padding, padding, padding, padding);
    	tv.setLayoutParams(params);
    	tv.setLayoutParams(params);
    	tv.setGravity(Gravity.CENTER);
    	tv.setText("");
    	// The 12 sp size is first converted to pixels and then passed with COMPLEX_UNIT_PX, so it
    	// is not scaled a second time: at a scaledDensity of 3.0 the text is 36 px.
    	tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, displayMetrics));

    	frameLayout.addView(tv);
        return frameLayout;
    }
}
