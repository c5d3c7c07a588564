/*
 * Shows an AMap MapView with the user's location, a navigate button, and bus, car and walk
 * options. Each lifecycle call is forwarded to the MapView, as the map library requires. The
 * activity is the map's LocationSource: activate starts updates through LocationManagerProxy,
 * deactivate stops and destroys them, and onLocationChanged(AMapLocation) passes each fix to the
 * map and moves the animated marker. All three route options open AMapRouteAct.
 */
package com.solsadex.amap;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.image.UserPrefs;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.solsadex.R;

import java.util.ArrayList;

/**
 * 高德地图显示商家位置
 * @typename Supplier_Detail_AMap_Act
 * @package com.solsadex.amap
 * 
 */
public class Supplier_Detail_AMap_Act extends Activity implements
View.OnClickListener, AMapLocationListener, LocationSource{
	
	private MapView mapView; // 地图View
	private AMap aMap; //地图
	/**
	 * Set by activate and cleared by deactivate; the null check in onLocationChanged drops any fix
	 * that arrives after deactivation.
	 */
	private OnLocationChangedListener locationListener;
	/**
	 * Created lazily in activate and set back to null in deactivate, so the next activate builds a
	 * new one.
	 */
	private LocationManagerProxy locationManager; // 定位管理
	private Marker marker; // 自定义图标
	private ImageView backButton;
	private Button navigateButton;
	private LinearLayout busLayout;
	private LinearLayout carLayout;
	private LinearLayout walkLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.supplier_amap_layout);
		
		backButton = (ImageView) findViewById(R.id.map_back_btn);
		backButton.setOnClickListener(this);
		navigateButton = (Button) findViewById(R.id.map_ohter_btn);
		navigateButton.setOnClickListener(this);
		busLayout = (LinearLayout) findViewById(R.id.bus_layout);
		carLayout = (LinearLayout) findViewById(R.id.car_layout);
		walkLayout = (LinearLayout) findViewById(R.id.walk_layout);
		busLayout.setOnClickListener(this);
		carLayout.setOnClickListener(this);
		walkLayout.setOnClickListener(this);
		
		mapView = (MapView) findViewById(R.id.amap);
		// The MapView needs its onCreate call, with the saved state, before initMap calls getMap.
		mapView.onCreate(savedInstanceState);

		initMap();	
	}
	
	/** 初始化地图设置
	 */
	private void initMap() {
		// The null guard makes the marker and location setup run only once for each activity
		// instance.
		if (aMap == null) {
			aMap = mapView.getMap();
			setupMyLocation();
		}
	}
	
	/** 地图上标记用户位置和方向
	 */
	private void setupMyLocation() {
		
		// 自定义系统定位小蓝点   
		ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point1));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point2));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point3));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point4));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point5));
		giflist.add(BitmapDescriptorFactory.fromResource(R.drawable.point6));
		// Six frames are cycled as an animated icon, and anchor 0.5, 0.5 centres the icon on its
		// position; the marker gets a position from the first fix.
		marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icons(giflist).period(50));
		
		// 定位蓝点相关设置
		MyLocationStyle locationStyle = new MyLocationStyle();
		locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
		locationStyle.strokeColor(Color.BLACK);
		// Alpha 100 out of 255 makes the blue accuracy circle partly transparent.
		locationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
		locationStyle.strokeWidth(0.1f);    
		
		// 以下设置系统的自定义定位蓝点
		aMap.setMyLocationStyle(locationStyle);
		aMap.setMyLocationRotateAngle(180);
        // Registering this activity as the location source lets the map call activate and
        // deactivate.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false); //缩放按钮 +-
        aMap.getUiSettings().setCompassEnabled(false); //指南针

        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位,false表示隐藏定位层并不可触发定位,默认是false  
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE); // 定位一次, 且将视角移动到地图中心点
	}

	/**  系统返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity and returns false; every other key goes to the
		// default handling.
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
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops location updates and drops the map listener while the activity is paused; onResume
		// itself does not restart them.
		deactivate();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
	
	/**
	 * These android.location callbacks are left empty; only the AMapLocation overload below
	 * handles fixes.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (locationListener != null && location != null) {
			locationListener.onLocationChanged(location);
			
			// Moves the animated marker to the fix, then matches the dot's rotation to the current
			// camera bearing.
			marker.setPosition(new LatLng(location.getLatitude(), location.getLongitude())); // 设置方向标的位置
            float bearing = aMap.getCameraPosition().bearing;
            aMap.setMyLocationRotateAngle(bearing);// 设置小蓝点旋转角度
		}
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		locationListener = listener;
        // Updates are requested only when no manager exists, so calling activate again without
        // deactivate just swaps the listener.
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(this);
            locationManager.requestLocationUpdates(
                    "", 2000L, 10.0F, this);
        }
	}

	@Override
	public void deactivate() {
		locationListener = null;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destory();
        }
        locationManager = null;
	}

	/** 按钮事件
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == backButton.getId()) {
			finish();
		} else if (v.getId() == navigateButton.getId()) {
			// The stored coordinates are used as strings, concatenated into a URI and sent with
			// ACTION_VIEW; if no app handles it, startActivity throws ActivityNotFoundException.
			String latitude = UserPrefs.getLatitude(this); // 纬度
			String longitude = UserPrefs.getLongitude(this); // 经度
			  Uri uri = Uri.parse("" + longitude + "," + latitude + "" + longitude + ","  //起点
			                                       + latitude +"");  //终点
			       Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
			       startActivity(intent);
		} else if (v.getId() == busLayout.getId()) {
			Intent intent = new Intent();
			intent.setClass(Supplier_Detail_AMap_Act.this, 
					AMapRouteAct.class);
			startActivity(intent);
		} else if (v.getId() == carLayout.getId()) {
			Intent intent = new Intent();
			intent.setClass(Supplier_Detail_AMap_Act.this, 
					AMapRouteAct.class);
			startActivity(intent);
		} else if (v.getId() == walkLayout.getId()) {
			Intent intent = new Intent();
			intent.setClass(Supplier_Detail_AMap_Act.this, 
					AMapRouteAct.class);
			startActivity(intent);
		}
	}
	
}
