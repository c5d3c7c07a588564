/*
 * Starts location through the Baidu location SDK and saves the resulting longitude and latitude
 * through UserPrefs. getInstance creates the shared helper and stores the application context
 * once. startLocation builds a new LocationClient, registers the LocationCallback, applies the
 * option fields, and starts the client. When a result arrives, the inner callback saves the
 * coordinates if location.s() is non-null, then calls locationClient.i() on the client made by the
 * latest startLocation.
 */
package location;

import android.app.Activity;
import android.content.Context;

import app.image.UserPrefs;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.solsadex.constant.AppUtils;

/**
 * 获取手机的位置信息，并把获取到的经纬度保存下来
 */

public class LocationHelper {
	/**
	 * Set only on the first getInstance call and taken from getApplicationContext, so it does not
	 * change with later activities.
	 */
	private static Context appContext;  //用于保存经纬度信息的应用上下文
	private static LocationHelper Instance; //单例模式，使用instance变量保留实例，在应用程序中仅用这一个实例
	
	public LocationClient locationClient = null;      //声明LocationClient类实例  
    /**
     * Created once with the helper, so every LocationClient made by startLocation registers this
     * same listener object.
     */
    public BDLocationListener locationListener = new LocationCallback();    //声明LocationListener类  
    private LocationClientOption.LocationMode locationAccuracy = LocationClientOption.LocationMode.Hight_Accuracy;  //定位模式：高精度
    private String coordinateType = "gcj02";    //坐标类型：国测局坐标
    
    /**
     * @param activity
     */
    private LocationHelper(Activity activity) {
    }
    
    /**
     * 
     * @param mActivity
     * @return 单例模式，用于获取唯一的一个位置更新程序实例
     */
    public static LocationHelper getInstance(Activity mActivity) {
        if (Instance == null) {
        	// Assigned only inside the null check, unlike the request singletons, which replace
        	// their context on every call.
        	appContext = mActivity.getApplicationContext();	
        	Instance = new LocationHelper(mActivity);
        }
        return Instance;
    }
    
    /**
     * 开始定位
     * @param startContext
     */
    public void startLocation(final Context startContext) {
    	AppUtils.printDebug("开始定位", "initLocation");
    	// A new client replaces the field on every call. The callback reads locationClient when it
    	// runs, so it acts on whichever client was created last.
    	locationClient = new LocationClient(startContext.getApplicationContext());     //创建LocationClient对象  
    	locationClient.b(locationListener);       //注册监听函数  
        // Must follow client creation, because setLocationOption writes to locationClient and
        // would throw a NullPointerException on the initial null.
        setLocationOption();//设置定位参数  
        locationClient.h();    //执行定位  
    }
    
    /**
     * @fun 设置定位参数
     */
    private void setLocationOption() {  
        LocationClientOption option = new LocationClientOption();  
        option.setLocationMode(locationAccuracy);       //高精度  
        option.a(coordinateType);      //国测局坐标  
        option.a(5000);
        option.a(true);
        // The option object is built fresh on each call from the two fields above and handed to
        // the current client.
        locationClient.setLocOption(option);  
    }  
    
    /**
     * @fun 实现BDLocationListener接口，实现一个获取位置的回调函数
     * 
     */
    public class LocationCallback implements BDLocationListener {

		/**
		 * fun 获取到位置时的回调函数
		 */
		@Override
		public void a(BDLocation location) {
			// 一个缓存对象，用于拼接显示内容的
			StringBuffer sb = new StringBuffer(256);  
            sb.append("time : ");  
            sb.append(location.c());
            sb.append("\nerror code : ");  
            sb.append(location.m());  
            sb.append("\nlatitude(\u7eac\u5ea6) : ");  
            sb.append(location.d());  
            sb.append("\nlontitude(\u7ecf\u5ea6) : ");  
            sb.append(location.e());  
            sb.append("\nradius(\u7cbe\u5ea6\u534a\u5f84) : ");  
            sb.append(location.h());  
            if (location.m() == BDLocation.TypeGpsLocation){// GPS定位结果  
            	sb.append("\nspeed : ");  
                sb.append(location.g());
                sb.append("\nsatellite : ");  
                sb.append(location.n()); // 获取卫星数  
                sb.append("\ndirection : ");  
                sb.append("\naddr : ");  
                sb.append(location.r());  
                sb.append(location.o());
            } else if (location.m() == BDLocation.TypeNetWorkLocation) {  
            	sb.append("\naddr : ");  
                sb.append(location.r());  // 获取地址信息  
                sb.append("\noperationers : ");  
                sb.append(location.A());  // 获取运营商信息  
            }
            
            sb.append("\n\u7701\uff1a" + location.s());  // 获取省信息
        	sb.append("\n\u5e02\uff1a" + location.t());  // 获取市信息
        	sb.append("\n\u533a\uff1a" + location.v());  // 获取区信息
        	
        	// Coordinates are saved only when location.s() is non-null; otherwise values stored
        	// from an earlier result stay in UserPrefs.
        	if(location.s()!= null) {  //如果有省份信息存在，则把获取到的经纬度进行转储
        		// Both values are turned into strings by concatenation before saving: longitude
        		// comes from location.e() and latitude from location.d().
        		UserPrefs.saveLongitude(appContext, location.e()+"");//存储本地的经度信息
	        	UserPrefs.saveLatitude(appContext, location.d()+"");//				纬度
        	}
			
			// Runs for every result, whether or not coordinates were saved.
			locationClient.i();
			
		}
	}


}
