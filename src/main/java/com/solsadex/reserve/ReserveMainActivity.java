/*
 * Hosts a five-page pager with a tab strip: onCreate inflates the layout, clears the
 * permanent-menu-key flag, binds a ViewPager to ReservePagerAdapter, hands it to
 * PagerSlidingTabStrip and styles the strip in configureTabs. The adapter builds each page's
 * fragment on first request and keeps it in this activity's fields. The options menu comes from a
 * menu resource, and its icons are forced visible by reflection when it opens from the action bar.
 * The back key and the back button both finish the activity.
 */
package com.solsadex.reserve;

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

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReserveMainActivity extends FragmentActivity implements View.OnClickListener {

	private ReserveFragment waitPayFragment;
	private ContactsFragment arriveFragment;
	private DiscoverFragment reservedFragment;
	private ChatFragment cancelFragment;
	private ChatListFragment tradeFragment;
	private PagerSlidingTabStrip tabStrip;
	private DisplayMetrics displayMetrics;
	private ImageButton backButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.reserver_actionbar);
		// Runs before any menu is built, so the system treats the device as having no hardware
		// menu key.
		disableMenuKey();
		// configureTabs converts its dp and sp sizes with these metrics, so it must run after this
		// line.
		displayMetrics = getResources().getDisplayMetrics();
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager.setAdapter(new ReservePagerAdapter(getSupportFragmentManager()));
		tabStrip.setViewPager(pager);
		configureTabs();
		backButton = (ImageButton)findViewById(R.id.reserver_back_btn);
		backButton.setOnClickListener(this);

	}


	private void configureTabs()
	{
		tabStrip.setShouldExpand(true);
		tabStrip.setDividerColor(0);
		tabStrip.setTextColorResource(R.color.gray_all);
		// Each size is converted and truncated to whole pixels; at density 3.0 the 1dp underline
		// is 3px and the 4dp indicator 12px.
		tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
		tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, displayMetrics));
		tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, displayMetrics));
		tabStrip.setIndicatorColor(getResources().getColor(R.color.action_bar_color));
		tabStrip.setSelectedTextColor(getResources().getColor(R.color.action_bar_color));
		tabStrip.setTabBackground(0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.reserve_main, menu);
		return true;
	}

        @Override
    public boolean onMenuOpened(final int featureId, final Menu menu) {
        // Only an action-bar menu whose class is named MenuBuilder is touched; its hidden
        // setOptionalIconsVisible is invoked so items show icons, and any reflection error is
        // swallowed so the menu still opens.
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    final Method m = menu.getClass()
                            .getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (final Exception e) {
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

	private void disableMenuKey()
	{
		// disable the menu key
		try
		{
			final ViewConfiguration config = ViewConfiguration.get(this);
			// Looks up the private sHasPermanentMenuKey field and sets it false on the
			// ViewConfiguration; a failure only prints a stack trace.
			final Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			menuKeyField.setAccessible(true);
			menuKeyField.setBoolean(config, false);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

	}




	public class ReservePagerAdapter extends FragmentPagerAdapter
	{

		/**
		 * Titles are read when the adapter is created, and their order must match the cases in
		 * getItem.
		 */
		private final String[] titles = { 
				getString(R.string.wait_pay_str), 
				getString(R.string.reserved_str), 
				getString(R.string.arrive_hotel_str),
				getString(R.string.cancel_str),
				getString(R.string.trade_sucess_str)};

		public ReservePagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			return titles[position];
		}

		@Override
		public int getCount()
		{
			return titles.length;
		}

		@Override
		public Fragment getItem(int position)
		{
			// Each case creates its fragment once and returns the cached one afterwards, so
			// position 1 always yields the same DiscoverFragment; positions outside 0 to 4 yield
			// null.
			switch (position)
			{
			case 0:
				if (waitPayFragment == null)
				{
					waitPayFragment = new ReserveFragment();
				}
				return waitPayFragment;
			case 1:
				if (reservedFragment == null)
				{
					reservedFragment = new DiscoverFragment();
				}
				return reservedFragment;
			case 2:
				if (arriveFragment == null)
				{
					arriveFragment = new ContactsFragment();
				}
				return arriveFragment;
			case 3:
				if (cancelFragment == null)
				{
					cancelFragment = new ChatFragment();
				}
				return cancelFragment;
			case 4:
				if (tradeFragment == null)
				{
					tradeFragment = new ChatListFragment();
				}
				return tradeFragment;
			}

			return null;
		}

	}
	

	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	            this.finish();
	            return false;
	        }
	        return super.onKeyDown(keyCode, event);
	    }

	@Override
	public void onClick(View v) {
		if(v.getId() == backButton.getId())
        {
        	this.finish();
        }
	}

}
