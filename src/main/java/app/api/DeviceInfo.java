/*
 * Collects device and app identifiers once per process and keeps them in a lazily created
 * singleton. The constructor reads the subscriber id and the telephony device id. When that device
 * id is rejected, it takes a UUID from DeviceIdHolder instead. It then records OS and model
 * fields, picks image and APK directories based on whether external storage is mounted, and reads
 * the package name, version name and label. DeviceIdHolder caches its UUID in a static field and
 * in a private SharedPreferences file, so later constructions and later runs reuse the same value.
 */
package app.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.solsadex.constant.AppUtils;

import java.util.UUID;

public class DeviceInfo {

    protected static String sdkVersionName = "2.2.1";
    protected static int defaultStatus = -1;
    protected static int codeSuccess = 1000;
    protected static int codeNotice = 1002;
    protected static int codeNone = 0;
    protected static int codeFailure = 1003;

    protected final static String FLAG_ON = "1";
    protected final static String FLAG_OFF = "0";

    protected String deviceId;
    protected String osVersion;
    protected int sdkVersion;
    protected String deviceModel;
    protected String serialValue;
    protected String fingerprintValue;

    protected String packageName;
    protected String versionName;
    protected String appName = "";
    protected String appLabelExtra = "";
    protected String appVersionExtra = "";

    protected String networkType = FLAG_ON;
    protected String subscriberId = "";

    /**
     * Always ends with "/" after construction, so callers can append a file name directly.
     */
    public String imageDir = "";

    protected String apkDir = "";

    protected String[] supportedAbis = null;

    protected String cpuInfo = "";
    protected String memoryInfo = "";
    protected String screenInfo = "";
    protected String densityInfo = "";
    protected String languageInfo = "";
    protected String countryInfo = "";
    protected String timezoneInfo = "";
    protected String bootTimeInfo = "";
    protected String kernelInfo = "";
    protected String batteryInfo = "";
    protected String storageInfo = "";
    protected String networkName = "";
    protected String networkInfo = "";
    protected String wifiName = "";
    protected String bluetoothName = "";
    protected String cameraInfo = "";
    protected String sensorInfo = "";
    protected String displayName = "";
    protected String kernelName = "";
    protected String hardwareName;
    protected String hostName = "";
    protected String userName = "";
    protected String accountName = "";
    protected String buildTag;
    protected String buildType;
    protected String buildHost;

    protected String channelName = "";
    protected String sourceName = "";
    protected String brandName;
    protected String manufacturerName;
    protected String deviceName;
    protected String referrerName = "";
    protected String installerName = "";
    protected String signatureValue = "";
    protected String certificateValue = "";
    protected String keyValue = "";
    protected String tokenValue = "";
    protected String sessionValue = "";
    protected String nonceValue = "";

    private static DeviceInfo instance = null;

    /**
     * Synchronized so that concurrent first calls build one object; only the first caller's
     * context is used, and contexts passed on later calls are ignored.
     */
    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    private DeviceInfo(Context context) {
        AppUtils.printDebug("DeviceAppProperties", "初始化");
        TelephonyManager telephonyService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Whatever getSubscriberId returns, including null, is stored unchanged; only an exception
        // turns it into "".
        subscriberId = readSubscriberId(context, telephonyService);
        deviceId = readDeviceId(telephonyService);

        // readDeviceId never returns null, so equals is called on a real string here; for example,
        // a 14-character id comes back as "" and is replaced by the persisted UUID string.
        if (deviceId.equals("")) {
            deviceId = new DeviceIdHolder(context).getUuid().toString();
        }

        AppUtils.printDebug("DeviceAppProperties", "UUID:" + deviceId);

        osVersion = android.os.Build.VERSION.RELEASE;
        sdkVersion = Build.VERSION.SDK_INT;
        deviceModel = Build.MODEL;

        // When storage is mounted, images and APKs go to separate subfolders of the external
        // storage root. Otherwise both point at the same app-private files directory.
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            imageDir = sdcardPath + "/fenlipay/image/";
            apkDir = sdcardPath + "/fenlipay/apk/";
        } else {
            String rootPath = context.getFilesDir().getAbsolutePath();
            apkDir = rootPath + "/";
            imageDir = rootPath + "/";
        }


        PackageInfo pinfo;
        try {
            packageName = context.getPackageName();
            pinfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            // String.valueOf turns a null versionName into the four-character text "null" rather
            // than leaving the field null.
            versionName = String.valueOf(pinfo.versionName);
            appName = pinfo.applicationInfo.loadLabel(
                    context.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e1) {
            // An unknown package leaves versionName as "0" and appName empty, while packageName
            // keeps the value already read.
            versionName = "0";
            appName = "";
            e1.printStackTrace();
        }

    }

    /**
     * Resolves the fallback identifier at most once per process, using double-checked locking on
     * the static field. Constructing it again just returns the cached UUID.
     */
    static class DeviceIdHolder {
        protected static UUID deviceUuid;

        protected DeviceIdHolder(Context context) {
            if (deviceUuid == null) {
                synchronized (DeviceIdHolder.class) {
                    if (deviceUuid == null) {
                        final SharedPreferences preferences = context
                                .getSharedPreferences("device_id.xml",
                                        Context.MODE_PRIVATE);

                        // A value stored by an earlier run takes priority, which keeps the
                        // identifier stable across restarts.
                        final String id = preferences.getString("device_id",
                                null);

                        if (id != null) {
                            // Use the ids previously computed and stored in the
// prefs file
                            deviceUuid = UUID.fromString(id);

                        } else {
                            String androidId = null;
                            try {
                                androidId = Settings.Secure.getString(
                                        context.getContentResolver(),
                                        Settings.Secure.ANDROID_ID);

// Use the Android ID unless it's broken, in which case
// fallback on deviceId,
// unless it's not available, then fallback on a random
// number which we store
// to a prefs file
                                if (androidId != null
                                        && !"9774d56d682e549c".equals(androidId)) {
                                    // A name-based UUID always maps the same ANDROID_ID bytes to
                                    // the same UUID, so the result can be recomputed if the prefs
                                    // file is lost.
                                    deviceUuid = UUID.nameUUIDFromBytes(androidId
                                            .getBytes("utf8"));
                                } else {
                                    final String deviceId = ((TelephonyManager) context
                                            .getSystemService(Context.TELEPHONY_SERVICE))
                                            .getDeviceId();
                                    // The telephony device id is the second choice, and a random
                                    // UUID is used only when that is null too.
                                    deviceUuid = deviceId != null ? UUID.nameUUIDFromBytes(deviceId
                                            .getBytes("utf8"))
                                            : UUID.randomUUID();
                                }

                            } catch (Exception e) {
                                // Any exception while reading either id falls back to a random
                                // UUID, which is then persisted like the other cases.
                                e.printStackTrace();
                                deviceUuid = UUID.randomUUID();
                            }
// Write the value out to the prefs file
                            preferences.edit()
                                    .putString("device_id", deviceUuid.toString())
                                    .commit();
                        }
                    }
                }
            }

        }

        public UUID getUuid() {
            return deviceUuid;
        }

    }

    /**
     * Normalizes a null, empty or failing line-number read to "" so callers never see null.
     */
    private String readLine1Number(TelephonyManager telephonyService) {
        String number = "";
        try {
            number = telephonyService.getLine1Number();
            if (number == null || number.equals("")) {
                number = "";
            }

        } catch (Exception e) {
            number = "";
        }
        return number;
    }

    private String readSubscriberId(Context context,
                                    TelephonyManager telephonyService) {
        String id = null;
        try {
            id = telephonyService.getSubscriberId();
        } catch (Exception e) {
            id = "";
        }

        return id;
    }

    /**
     * Accepts only ids of at least 15 characters. Null, shorter values and exceptions all yield
     * "", which is the signal the constructor checks.
     */
    private String readDeviceId(TelephonyManager telephonyService) {
        String id = "";
        try {
            id = telephonyService.getDeviceId();
            if (id == null || id.equals("")
                    || id.length() < 15) {
                id = "";
            }

        } catch (Exception e) {
            id = "";
        }
        return id;
    }

}
