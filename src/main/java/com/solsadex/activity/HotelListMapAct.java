/*
 * Shows the items from the "MapListbean" intent extra as markers on a map, tracks the device
 * location, and pops up text bubbles for tapped markers and for the location marker. onCreate
 * builds the map, the popup layer and the location client, then turns each HotelMapItem's string
 * coordinates into integer microdegree GeoPoints on HotelOverlay. LocationListener stores each fix
 * in the longitude and latitude fields and re-adds both overlays on the first fix or after
 * requestLocation. searchTransitRoute later uses those fields as its start. The popup layer from
 * initPopup and the shared popupText view are reused by both overlays and by nodeClick.
 */
package com.solsadex.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.solsadex.R;
import com.solsadex.constant.AppUtils;
import com.solsadex.map.ViewBitmapUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import model.HotelMapItem;
import model.HotelMapList;
import callback2.ResultListener;
import geo.GeoPoint;

/**
 * 加盟商家列表获取地址的地图类
 */
public class HotelListMapAct extends App_Base_FrameAct implements ResultListener {

	public static final String BAIDU_MAP_KEY = "YOUR_BAIDU_MAP_KEY";
	/**
	 * Set in onCreate and not cleared in onDestroy, so getInstance() returns the most recently
	 * created activity, or null before any onCreate.
	 */
	private static HotelListMapAct instance = null;

	public static HotelListMapAct getInstance() {
		return instance;
	}

	// 以下是地图对象
	int currentIndex = -2;
	BDLocation lastLocation;
	com.baidu.location.k_2 locationClient;
	com.baidu.mapapi.search.j_2 searchResult = null;
	com.baidu.mapapi.map.ae_2 routeResult = null;
	com.baidu.mapapi.map.z_2 routeOverlay = null;// 调用百度的覆盖物
	boolean isSearching = false;
	/**
	 * nodeClick reads this: 0 or 2 walks searchResult, and 1 walks routeResult. The start value -1
	 * matches neither branch.
	 */
	int searchType = -1;
	com.baidu.mapapi.map.y_2 popupOverlay = null;
	private TextView popupText = null;
	private View popupView = null;
	MapView mapView = null;
	com.baidu.mapapi.search.m_2 searchManager = null;// 控制搜索
	com.baidu.mapapi.a_2 mapManager = null;
	private com.baidu.mapapi.map.q_2 mapController = null;
	/**
	 * Set to false by MapErrorListener.b when it receives code 300.
	 */
	public boolean authorized = true;
	com.baidu.mapapi.map.g_2 myLocationData = null;
	public LocationListener locationListener = new LocationListener();
	/**
	 * Set by requestLocation and reset by the next non-null fix in LocationListener.a, which then
	 * re-adds both overlays.
	 */
	boolean animateToLocation = false;
	/**
	 * Stays true until the first non-null fix has been handled.
	 */
	boolean firstLocate = true;
	MyLocationOverlay locationOverlay = null;
	private com.baidu.mapapi.map.v_2 markerOverlay = null;
	// 覆盖物
	private HotelOverlay hotelOverlay = null;
	private MapView.LayoutParams layoutParams = null;

	/**
	 * The null check keeps the first manager, so a repeated call creates nothing new.
	 */
	public void initMapManager(Context context) {
		// 地图管理器只初始化一次
		if (mapManager == null) {
			mapManager = new com.baidu.mapapi.a_2(getApplicationContext());
			mapManager.a("YOUR_BAIDU_MAP_KEY",
					new MapErrorListener());
		}
	}

	// 获取经纬度
	double defaultLongitude = 116.401394;
	/**
	 * With defaultLongitude, this forms the fixed end point used by searchTransitRoute.
	 */
	double defaultLatitude = 39.906965;

	/**
	 * This is the start point for searchTransitRoute. Every fix overwrites it, so until the first
	 * fix the start is these initial values.
	 */
	double longitude = 116.402394;
	double latitude = 39.906965;
	/**
	 * Replaced in onCreate by the list from the intent. Marker index i in HotelOverlay is looked
	 * up as hotels.get(i).
	 */
	private List<HotelMapItem> hotels = new ArrayList<HotelMapItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Held statically so the static MapErrorListener can reach this activity through
		// getInstance(); before the first onCreate that call returns null.
		instance = this;

		hideRightButton();
		setTitle("加盟商家的位置分布");

		// 初始化地图
		initMapManager(this);

		// 填充View
		setContentView(R.layout.buzz_map_adress_view);

		mapView = (MapView) findViewById(R.id.bmapView);
		mapController = mapView.u();

		mapView.a(false);

		/*** 设置地图的缩放级别 */
		mapView.u().a(14.0F);

		mapView.u().a(true);

		// This must run after mapView is found, because the popup layer is constructed with
		// mapView.
		this.initPopup();
		popupView = getLayoutInflater().inflate(R.layout.custom_text_view,
				null);
		popupText = (TextView) popupView.findViewById(R.id.textcache);

		mapView.a(new HotelMapListener(this));

		locationClient = new com.baidu.location.k_2(this);

		myLocationData = new com.baidu.mapapi.map.g_2();
		// 注册定位监听，实时接收定位结果
		locationClient.b(locationListener);

		// 配置定位参数
		com.baidu.location.n_2 option = new com.baidu.location.n_2();

		option.b(true);

		option.a("bd09ll");

		option.a(600000);
		locationClient.a(option);

		locationClient.h();

		// 开始定位
		locationClient.d();
		Toast.makeText(this, "正在定位……", Toast.LENGTH_SHORT).show();

		/* 创建一个搜索地址的服务 */
		searchManager = new com.baidu.mapapi.search.m_2();
		searchManager.d(1);
		searchManager.a(mapManager, new HotelSearchResultListener(this));

		// 自带的定位图标
		locationOverlay = new MyLocationOverlay(mapView);
		// LocationListener.a fills this same myLocationData object in place and passes it again
		// after each fix.
		locationOverlay.a(myLocationData);
		locationOverlay.c();

		// 获取加盟商家的详情
		HotelMapList hotelList = (HotelMapList) getIntent()
				.getSerializableExtra("MapListbean");
		hotels = hotelList.getHotelList();

		hotelOverlay = new HotelOverlay(
				getResources().getDrawable(R.drawable.mt_icon_flag), mapView);
		// With an empty list, no marker overlay is added here and mapController is given no point.
		if (hotels.size() > 0) {
			// 解析失败时沿用上一个商家的坐标
			GeoPoint hotelLocation = null;
			for (HotelMapItem hoteList_info : hotels) {
				String longitude = hoteList_info.getLongitude();
				// A missing value or the exact string "0" falls back to the item's default
				// longitude. A value such as "0.0" does not match and is kept.
				if (longitude == null || longitude.equals("0")) {
					longitude = hoteList_info.getDefaultLongitude();
				}
				String latitude = hoteList_info.getLatitude();
				if (latitude == null || latitude.equals("0")) {
					latitude = hoteList_info.getDefaultLatitude();
				}
				try {
					// Degrees become integer microdegrees by multiplying by 1E6 and truncating, so
					// "116.401394" gives 116401394. GeoPoint receives latitude first.
					int m_longtitude = (int) (Double.parseDouble(longitude) * 1E6);
					int m_lantitude = (int) (Double.parseDouble(latitude) * 1E6);
					hotelLocation = new GeoPoint(m_lantitude, m_longtitude);
				} catch (Exception e) {

				}

				// Markers are added in list order, which is what lets HotelOverlay.c use the same
				// index i on hotels.
				com.baidu.mapapi.map.v_2 marker = new com.baidu.mapapi.map.v_2(
						hotelLocation, "", hoteList_info.getHotelName());
				hotelOverlay.a(marker);

			}

			mapView.x().add(hotelOverlay);
			// After the loop, hotelLocation holds the point of the last item that parsed, so that
			// is the point passed here.
			mapController.b(hotelLocation);
		}
		mapView.w();

	}

	/**
	 * 请求重新定位，收到结果后移动到当前位置
	 */
	public void requestLocation() {
		// The flag takes effect in the next non-null callback to LocationListener.a.
		animateToLocation = true;
		locationClient.d();

	}

	/**
	 * 加盟商家标注图层
	 */
	public class HotelOverlay extends com.baidu.mapapi.map.f_2 {

		public HotelOverlay(Drawable drawable, MapView mapView) {
			super(drawable, mapView);

		}

		/**
		 * Builds the bubble text for marker i from hotels.get(i): name and address on two lines. A
		 * null latitude or longitude is replaced by the default value, unlike onCreate, which also
		 * replaces "0". If an exception occurs, the object is left partly filled, and optString
		 * then yields an empty string for any missing key.
		 */
		@Override
		public boolean c(int i) {
			JSONObject hotelListItemInfo = new JSONObject();
			try {
				hotelListItemInfo.put("hotelName", hotels.get(i).getHotelName());
				hotelListItemInfo.put("address", hotels.get(i).getAddress());
				if (hotels.get(i).getLatitude() != null) {
					hotelListItemInfo.put("Latitude", hotels.get(i).getLatitude());
				} else {
					hotelListItemInfo.put("Latitude", hotels.get(i).getDefaultLatitude());
				}
				if (hotels.get(i).getLongitude() != null) {
					hotelListItemInfo.put("Longitude", hotels.get(i).getLongitude());
				} else {
					hotelListItemInfo.put("Longitude", hotels.get(i).getDefaultLongitude());
				}
			} catch (Exception e) {

			}
			popupText.setBackgroundResource(R.drawable.popup);
			popupText.setText(hotelListItemInfo.optString("hotelName") + "\n" + hotelListItemInfo.optString("address"));
			popupOverlay.a(ViewBitmapUtil.getBitmapFromView(popupText), getItem(i).b(), 8);

			return true;
		}

		@Override
		public boolean a(GeoPoint point, MapView cntView) {
			if (popupOverlay != null) {
				popupOverlay.a();
			}
			return false;
		}

	}

	/**
	 * 定位图层
	 */
	public class MyLocationOverlay extends com.baidu.mapapi.map.t_2 {

		public MyLocationOverlay(MapView cntView) {
			super(cntView);

		}

		/**
		 * Shows "我的位置" at the latest fix. Field a holds the same value as the latitude field and b
		 * the same value as longitude, each scaled by 1E6 in GeoPoint's latitude-first order. The
		 * padding set here stays on the shared popupText, so later marker bubbles keep it until
		 * nodeClick inflates a fresh view.
		 */
		@Override
		protected boolean j() {
			popupText.setBackgroundResource(R.drawable.popup);
			popupText.setText("我的位置");
			popupText.setPadding(10, 10, 10, 20);
			popupOverlay.a(
					ViewBitmapUtil.getBitmapFromView(popupText), new GeoPoint(
							(int) (myLocationData.a * 1E6),
							(int) (myLocationData.b * 1E6)), 8);
			return true;
		}

	}

	/**
	 * 定位SDK监听函数
	 */
	public class LocationListener implements com.baidu.location.d_2 {

		/**
		 * Null fixes are ignored entirely, leaving firstLocate unchanged. Each non-null fix
		 * updates the longitude and latitude fields and myLocationData, and refreshes
		 * locationOverlay before any overlay rebuild.
		 */
		@Override
		public void a(BDLocation location) {
			if (location != null) {
				AppUtils.printDebug("-------------", "location"
						+ location.d());
				AppUtils
						.printDebug("-------------", "getCity"
								+ location.t());
				AppUtils.printDebug("-------------", "getAltitude"
						+ location.f());
				lastLocation = location;

				longitude = lastLocation.e();
				latitude = lastLocation.d();
				myLocationData.a = location.d();
				myLocationData.b = location.e();
				myLocationData.e = location.h();
				myLocationData.d = location.o();
				locationOverlay.a(myLocationData);
				mapView.w();
				if (firstLocate) {
					// After the clear, the contains checks keep each overlay from being added
					// twice. Hotel markers go in before the location marker.
					mapView.x().clear();
					if (!mapView.x().contains(hotelOverlay)) {
						mapView.x().add(hotelOverlay);
					}
					if (!mapView.x().contains(locationOverlay)) {
						mapView.x().add(locationOverlay);
					}
					mapView.w();
				}

				/* 动画地定位 */
				if (animateToLocation) {
					Log.d("LocationOverlay", "receive location, animate to it");
					animateToLocation = false;
					// This is the same rebuild as the first-fix case, but with the location
					// overlay added before the hotel overlay.
					mapView.x().clear();
					if (!mapView.x().contains(locationOverlay)) {
						mapView.x().add(locationOverlay);
					}
					if (!mapView.x().contains(hotelOverlay)) {
						mapView.x().add(hotelOverlay);
					}
					mapView.w();
				}
				// Reset after both checks, so a fix that is both the first one and a requested one
				// runs both rebuilds.
				firstLocate = false;
			}

		}

		/**
		 * Only logs a non-null result; the map state is not touched.
		 */
		public void b(BDLocation poiLocation) {
			if (poiLocation != null) {
				AppUtils.printDebug("-------onReceivePoi------",
						"onReceivePoi" + poiLocation.d());
				AppUtils.printDebug("-------onReceivePoi------",
						"getCity" + poiLocation.t());
			}
		}

	}

	/**
	 * Drops the previous search and route results, then asks searchManager for a route from the
	 * last known position to the default point, both in the city "北京". Before any fix, for
	 * example, start is (39906965, 116402394) and end is (39906965, 116401394) in microdegrees.
	 */
	void searchTransitRoute(View view) {
		AppUtils.printDebug("333333333333", "33333333");
		searchResult = null;
		routeOverlay = null;
		routeResult = null;

		com.baidu.mapapi.search.g_2 start = new com.baidu.mapapi.search.g_2();
		start.b = new GeoPoint((int) (latitude * 1E6),
				(int) (longitude * 1E6));
		com.baidu.mapapi.search.g_2 end = new com.baidu.mapapi.search.g_2();
		end.b = new GeoPoint((int) (defaultLatitude * 1E6),
				(int) (defaultLongitude * 1E6));
		searchManager.a("北京", start, "北京", end);

	}

	/**
	 * 在检索结果的节点间切换，并弹出节点说明
	 */
	public void nodeClick(View v) {

		// A fresh view is inflated on every call, replacing the popupText that the overlays also
		// use.
		popupView = getLayoutInflater().inflate(R.layout.custom_text_view,
				null);
		popupText = (TextView) popupView.findViewById(R.id.textcache);
		if (searchType == 0 || searchType == 2) {
			// Returns at once while currentIndex is below -1, so with its start value of -2
			// nothing is shown. The upper bound is the result's item count.
			if (currentIndex < -1 || searchResult == null
					|| currentIndex >= searchResult.a()) {
				return;
			}
			// Both the backward and the forward step are checked in the same call. Each one that
			// runs moves the map to the node at the new index and pops up its text there.
			if (currentIndex > 0) {
				currentIndex--;

				mapView.u().a(
						searchResult.a(currentIndex).a());
				popupText.setBackgroundResource(R.drawable.popup);
				popupText.setText(searchResult.a(currentIndex)
						.c());
				popupOverlay.a(ViewBitmapUtil
						.getBitmapFromView(popupText),
						searchResult.a(currentIndex).a(), 5);
			}
			if (currentIndex < searchResult.a() - 1) {
				currentIndex++;
				mapView.u().a(
						searchResult.a(currentIndex).a());
				popupText.setBackgroundResource(R.drawable.popup);
				popupText.setText(searchResult.a(currentIndex)
						.c());
				popupOverlay.a(ViewBitmapUtil
						.getBitmapFromView(popupText),
						searchResult.a(currentIndex).a(), 5);
			}

		}
		if (searchType == 1) {
			if (currentIndex < -1 || routeResult == null
					|| currentIndex >= routeResult.a().size()) {
				return;
			}
			// The route branch steps back only from index 2 upward and forward only while below
			// size minus 2, one tighter at each end than the search branch.
			if (currentIndex > 1) {
				currentIndex--;

				mapView.u().a(
						routeResult.a(currentIndex).b());
				popupText.setBackgroundResource(R.drawable.popup);
				popupText.setText(routeResult.a(currentIndex)
						.d());
				popupOverlay.a(
						ViewBitmapUtil
								.getBitmapFromView(popupText), routeResult.a(
								currentIndex).b(), 5);
			}
			if (currentIndex < routeResult.a().size() - 2) {
				currentIndex++;
				mapView.u().a(
						routeResult.a(currentIndex).b());
				popupText.setBackgroundResource(R.drawable.popup);
				popupText.setText(routeResult.a(currentIndex)
						.d());
				popupOverlay.a(
						ViewBitmapUtil
								.getBitmapFromView(popupText), routeResult.a(
								currentIndex).b(), 5);
			}
		}

	}

	/**
	 * 创建弹出图层
	 */
	public void initPopup() {
		HotelMapClickListener listener = new HotelMapClickListener(this);
		// 实例化弹出图层
		popupOverlay = new com.baidu.mapapi.map.y_2(mapView, listener);

	}

	public void onMapReady() {

	}

	/**
	 * 地图Activity 的生命周期
	 */

	@Override
	protected void onPause() {
		mapView.a();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.b();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		if (locationClient != null) {
			// The listener is unregistered before i() is called on the client and before the map
			// view is torn down.
			locationClient.c(locationListener);
			locationClient.i();
		}
		mapView.z();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.b(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mapView.a(savedInstanceState);
	}

	/**
	 * Being static, this class reaches the activity only through getInstance(). Codes 2 and 3 show
	 * a toast, and any other code is ignored.
	 */
	static class MapErrorListener implements com.baidu.mapapi.c_2 {

		@Override
		public void a(int error) {
			if (error == 2) {
				Toast.makeText(
						getInstance().getApplicationContext(),
						"您的网络出错啦！", Toast.LENGTH_LONG).show();
			} else if (error == 3) {
				Toast.makeText(getInstance(), "输入正确的检索条件！",
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void b(int iError) {
			String str = "";
			// Only code 300 is handled: it shows the key message and sets authorized to false on
			// the current instance.
			if (iError == 300) {
				str = "请在 DemoApplication.java文件输入正确的授权Key！";
				Toast.makeText(getInstance()
						.getApplicationContext(), str, Toast.LENGTH_LONG)
						.show();
				getInstance().authorized = false;
			}
		}
	}

	/**
	 * Results delivered through ResultListener are not used by this screen.
	 */
	@Override
	public void onResponse(String methodName, String result) {

	}

}
