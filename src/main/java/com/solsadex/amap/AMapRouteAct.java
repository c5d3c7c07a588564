/*
 * Shows a three-page tabbed screen in which a ViewPager supplies the pages and the tab strip draws
 * one icon tab for each page. onCreate inflates the layout, clears the permanent-menu-key flag by
 * reflection, and reads the display metrics that initTabStrip needs. It then binds the pager and
 * the strip, styles the strip and hooks up the back button. The adapter keeps each page's fragment
 * in fields of the activity, so every later getItem call for a position returns the same instance.
 * The back key and the back button both finish the activity.
 */
package com.solsadex.amap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.ImageButton;

import com.solsadex.R;
import com.solsadex.reserve.PagerSlidingTabStrip;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 导航
 * @typename AMapRouteAct
 * @package com.solsadex.amap
 * 
 */
public class AMapRouteAct extends FragmentActivity implements View.OnClickListener{

	/**
	 * Assigned in onCreate before initTabStrip runs, because every dp and sp conversion in the
	 * styling reads it.
	 */
	private DisplayMetrics displayMetrics;
	private PagerSlidingTabStrip tabStrip;
	private ImageButton backButton;
	/**
	 * Each of these three fields starts null, is created by getItem on first request and is reused
	 * afterwards.
	 */
	private ReserveFragment reserveFragment;
	private PlaceholderFragment placeholderFragment;
	private BlankFragment blankFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.map_route_layout);
		
		// Any reflection failure inside is caught and printed, so onCreate always continues to
		// build the views.
		disablePermanentMenuKey();
		displayMetrics = getResources().getDisplayMetrics();
		
		ViewPager pager = (ViewPager) findViewById(R.id.map_route_pager);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.map_route_tabs);
		pager.setAdapter(new RouteFragmentAdapter(getSupportFragmentManager()));
		tabStrip.setViewPager(pager);
		
		// Styling runs after setViewPager and after displayMetrics is set, since the sizes below
		// are converted with those metrics.
		initTabStrip();
		
		backButton = (ImageButton) findViewById(R.id.map_route_back_btn);
		backButton.setOnClickListener(this);
	}

	/** 通过TabStrip设置导航样式
	 */
	private void initTabStrip() {
		tabStrip.setShouldExpand(true);
		// In Android's ARGB colour encoding, colour 0 is fully transparent.
		tabStrip.setDividerColor(0);
		tabStrip.setTextColorResource(R.color.gray_all);
		// applyDimension multiplies dp by the screen density, and the cast truncates: at density
		// 1.5, 1 dp becomes 1 px and the 4 dp indicator becomes 6 px.
		tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, displayMetrics));
        // Sp values are scaled by the user's font scale as well as the density: at a scaledDensity
        // of 2.0, 15 sp gives 30 px.
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, displayMetrics));
        tabStrip.setIndicatorColor(getResources().getColor(R.color.action_bar_color));
        tabStrip.setSelectedTextColor(getResources().getColor(R.color.action_bar_color));

        tabStrip.setTabBackground(0);
	}

	
	/**
	 * 调用setOptionalIconsVisible方法使menu的icon显示
	 */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Only the action-bar menu is touched, and only when its runtime class is named
		// MenuBuilder; any exception is swallowed, so the menu still opens, just without icons.
		if(featureId == Window.FEATURE_ACTION_BAR){
            if(menu != null && menu.getClass().getSimpleName().equals("MenuBuilder")){
                try{
                    // getDeclaredMethod looks only on the exact runtime class, and setAccessible
                    // is needed because the method may not be public.
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                }
                catch (Exception e){
                	
                }
            }
        }
		// Always defers to the default handling, whether or not the reflective call succeeded.
		return super.onMenuOpened(featureId, menu);
	}
	
	/** 通过反射将 sHasPermanentMenuKey 设为 false
	 */
	private void disablePermanentMenuKey() {
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			// If the running platform lacks this field, NoSuchFieldException is printed and the
			// configuration is left as it was.
			Field field = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			field.setAccessible(true);
			field.setBoolean(config, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity and returns false, so the event is not reported as
		// consumed; every other key goes to the default handler.
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ret = false;
	    } else {
			ret = super.onKeyDown(keyCode, event);
	    }
		return ret;
	}

	@Override
	public void onClick(View v) {
		// Matches by id, so any clicked view that shares the back button's id also finishes the
		// activity.
		if (v.getId() == backButton.getId()) {
			finish();
		} 
	}

	/** 导航页适配器
	 */
	public class RouteFragmentAdapter extends FragmentPagerAdapter implements
			PagerSlidingTabStrip.IconTabProvider, PagerSlidingTabStrip.SelectedIconTabProvider{

		/**
		 * getCount uses this array's length of three, and the two icon arrays are indexed by the
		 * same position, so all three arrays must keep the same length.
		 */
		private final String[] titles = { "", "", "" };
		private final int[] unselectedIcons = {R.drawable.icon_route_bus_notselected, R.drawable.icon_route_car_notselected, R.drawable.icon_route_walking_notselected};
		private final int[] selectedIcons = {R.drawable.icon_route_bus_selected, R.drawable.icon_route_car_selected, R.drawable.icon_route_walking_selected};
		
		public RouteFragmentAdapter(FragmentManager manager) {
			super(manager);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Any position outside 0 to 2 falls through the switch and returns null.
			Fragment fragment = null;
			switch(position) {
			case 0:
				if (reserveFragment == null) {
					reserveFragment = new ReserveFragment();
				}
				fragment = reserveFragment;
				break;
			case 1:
				if (placeholderFragment == null) {
					placeholderFragment = new PlaceholderFragment();
				}
				fragment = placeholderFragment;
				break;
			case 2:
				if (blankFragment == null) {
					blankFragment = new BlankFragment();
				}
				fragment = blankFragment;
				break;
			}
			return fragment;
		}

		// 未选中时的图标
		@Override
		public int getPageIconResId(int position) {
			// The tab strip asks for this icon for tabs that are not selected.
			return unselectedIcons[position];
		}

		// 选中时的图标
		@Override
		public int getSelectedPageIconResId(int position) {
			return selectedIcons[position];
		}

	}
}
