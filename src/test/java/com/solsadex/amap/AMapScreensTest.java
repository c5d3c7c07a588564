/*
 * Checks the merchant map screen and the route screen it opens, with the location fixed through a
 * system property. Private map and marker state is read by reflection through Fields.get, because
 * the screens expose no getter for it. The last test makes sure neither screen consumes the volume
 * keys.
 */
package com.solsadex.amap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Fields.get;

import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.KeyEvent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsadex.R;
import com.solsadex.reserve.PagerSlidingTabStrip;
import com.solsadex.reserve.ReserveBookOnLineAct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The AMap merchant-location screen and the route screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class AMapScreensTest {

	@After
	public void tearDown() {
		// The property would otherwise leak into later tests in the same JVM.
		System.clearProperty("solsadex.location");
	}

	@Test
	public void theMarkerFollowsTheUserAndARouteButtonOpensTheRouteScreen() throws Exception {
		// The value is "longitude,latitude", the same order the marker assertions below expect.
		System.setProperty("solsadex.location", "116.4108,39.9142");
		Supplier_Detail_AMap_Act act = Robolectric.buildActivity(Supplier_Detail_AMap_Act.class).setup().get();
		// Idling runs the posted location work before the map and the marker are read.
		shadowOf(Looper.getMainLooper()).idle();

		AMap map = ((MapView) act.findViewById(R.id.amap)).getMap();
		Location mine = (Location) get(map, "myLocation");
		assertEquals(39.9142, mine.getLatitude(), 1e-9);
		// Reflection reads the activity's marker field and then that object's position field.
		LatLng marker = (LatLng) get(get(act, "marker"), "position");
		assertEquals(116.4108, marker.longitude, 1e-9);
		assertEquals(39.9142, marker.latitude, 1e-9);

		act.findViewById(R.id.car_layout).performClick();
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(AMapRouteAct.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void routeTabsShowTheReservationListWhoseButtonOpensBooking() {
		AMapRouteAct act = Robolectric.buildActivity(AMapRouteAct.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		PagerSlidingTabStrip strip = (PagerSlidingTabStrip) act.findViewById(R.id.map_route_tabs);
		// The strip's first child holds one view per tab, and the route screen has three.
		ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
		assertEquals(3, tabs.getChildCount());

		ListView list = ((PullToRefreshListView) act.findViewById(R.id.reserve_xlistview)).getRefreshableView();
		// Header and footer views are subtracted so that only the three reservation rows are
		// counted.
		assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// The first data row comes right after the headers.
		list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.reserve_btn).performClick();
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(ReserveBookOnLineAct.class.getName(), next.getComponent().getClassName());

		tabs.getChildAt(2).performClick();
		assertEquals(2, ((ViewPager) act.findViewById(R.id.map_route_pager)).getCurrentItem());
		// A tab click must move both the pager and the strip's own position.
		assertEquals(2, strip.currentPosition);
	}

	@Test
	public void mapScreensLeaveTheVolumeKeysToTheSystem() {
		KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
		// false means the screen did not consume the key, so the system handles the volume.
		assertFalse(Robolectric.buildActivity(AMapRouteAct.class).setup().get().dispatchKeyEvent(volume));
		assertFalse(Robolectric.buildActivity(Supplier_Detail_AMap_Act.class).setup().get().dispatchKeyEvent(volume));
	}
}
