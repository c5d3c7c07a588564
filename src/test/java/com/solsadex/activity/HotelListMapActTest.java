/*
 * Tests HotelListMapAct, given a HotelMapList built from the server's merchants table in the
 * "MapListbean" extra. setUp fixes the location through the system property "solsadex.location",
 * builds the activity and waits until lastLocation is set. tearDown clears the property and stops
 * the server. Fields.set and Fields.get reach private fields of the model and map objects.
 */
package com.solsadex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.Fields.get;
import static testsupport.Fields.set;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.f_2;
import com.baidu.mapapi.map.k_2;
import com.baidu.mapapi.map.y_2;
import com.solsadex.R;

import java.util.List;

import model.HotelMapItem;
import model.HotelMapList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import geo.GeoPoint;
import mapdata.MapEvent;
import server.ReplacementServer;
import testsupport.Env;

/** The franchise map: the server's merchants as markers, the user's fix, a tapped merchant's popup, a route. */
@RunWith(RobolectricTestRunner.class)
public class HotelListMapActTest {

	private ReplacementServer server;
	private JSONArray merchants;
	private HotelListMapAct act;

	@Before
	public void setUp() throws Exception {
		server = Env.startServer();
		// Set before the activity is built; the tests later expect 39.9087 and 116.3974 back in
		// myLocationData.
		System.setProperty("solsadex.location", "116.3974,39.9087");
		merchants = server.table("merchants");
		HotelMapList list = new HotelMapList();
		for (int i = 0; i < merchants.length(); i++) {
			JSONObject m = merchants.getJSONObject(i);
			HotelMapItem item = new HotelMapItem();
			set(item, "hotelName", m.getString("name"));
			set(item, "address", m.getString("address"));
			set(item, "longitude", m.getString("longitude"));
			set(item, "latitude", m.getString("latitude"));
			list.getHotelList().add(item);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotelListMapAct.class)
				.putExtra("MapListbean", list);
		act = Robolectric.buildActivity(HotelListMapAct.class, intent).setup().get();
		Env.waitFor("the location fix", () -> act.lastLocation != null);
	}

	@After
	public void tearDown() {
		System.clearProperty("solsadex.location");
		server.stop();
	}

	@Test
	public void merchantsAreMarkedAndTheUserIsLocated() throws Exception {
		assertEquals("加盟商家的位置分布", ((TextView) act.findViewById(R.id.tc_header_title_tv)).getText().toString());
		f_2 hotels = hotelOverlay();
		for (int i = 0; i < merchants.length(); i++) {
			JSONObject m = merchants.getJSONObject(i);
			// Coordinates compare as degrees × 1E6 truncated to int; for example, 39.9087 gives
			// 39908700.
			assertEquals((int) (m.getDouble("latitude") * 1E6), hotels.getItem(i).b().a());
			assertEquals((int) (m.getDouble("longitude") * 1E6), hotels.getItem(i).b().b());
		}
		assertTrue(act.mapView.x().contains(act.locationOverlay));
		assertEquals(39.9087, act.myLocationData.a, 1e-9);
		assertEquals(116.3974, act.myLocationData.b, 1e-9);
	}

	@Test
	public void aTappedMerchantShowsItsPopupUntilTheMapIsTapped() throws Exception {
		JSONObject m = merchants.getJSONObject(1);
		// After c(1) returns true on the merchant overlay, the popup is shown at merchant 1's
		// latitude, with its name and address on two lines.
		assertTrue(hotelOverlay().c(1));
		y_2 popup = act.popupOverlay;
		assertTrue((Boolean) get(popup, "shown"));
		assertEquals((int) (m.getDouble("latitude") * 1E6), ((GeoPoint) get(popup, "point")).a());
		assertEquals(m.getString("name") + "\n" + m.getString("address"), ((TextView) get(act, "popupText")).getText().toString());

		@SuppressWarnings("unchecked")
		List<k_2> mapListeners = (List<k_2>) get(act.mapView, "listeners");
		// The first map listener gets a MapEvent, after which the popup must be hidden.
		mapListeners.get(0).a(new MapEvent());
		assertFalse((Boolean) get(popup, "shown"));

		// After j() on the location overlay returns true, the same popup shows the user's label at
		// latitude 39908700.
		assertTrue(act.locationOverlay.j());
		assertEquals("我的位置", ((TextView) get(act, "popupText")).getText().toString());
		assertEquals(39908700, ((GeoPoint) get(popup, "point")).a());
	}

	@Test
	public void routeSearchRunsFromTheUserToTheDefaultPoint() {
		// Called with a null view; the search uses type 0, runs from the user's latitude 39908700
		// and ends at longitude 116401394, and the last step's text starts with "到达终点".
		act.searchTransitRoute(null);
		Env.waitFor("the route", () -> act.searchResult != null);
		assertEquals(0, act.searchType);
		assertTrue(act.mapView.x().contains(act.routeOverlay));
		int last = act.searchResult.a() - 1;
		assertEquals(39908700, act.searchResult.a(0).a().a());
		assertEquals(116401394, act.searchResult.a(last).a().b());
		assertTrue(act.searchResult.a(last).c().startsWith("到达终点"));
	}

	/**
	 * Returns the first overlay on the map that is a HotelListMapAct.HotelOverlay; an
	 * AssertionError makes a missing overlay fail with a clear message.
	 */
	private f_2 hotelOverlay() {
		for (Object o : act.mapView.x()) {
			if (o instanceof HotelListMapAct.HotelOverlay) {
				return (f_2) o;
			}
		}
		throw new AssertionError("no merchant overlay on the map");
	}
}
