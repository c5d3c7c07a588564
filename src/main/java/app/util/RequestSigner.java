/*
 * Adds signing fields to a request's parameter map in place. The four-argument sign stores the
 * method name, then calls the one-argument form. That form drops any old sign and sets appkey,
 * api_version, a millisecond timestamp and a random UUID nonce. Last, it stores the value computed
 * by signature. Timestamp and nonce change on every call, so signing the same map twice gives two
 * different signs.
 */
package app.util;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import config.AppConstants.DeviceParamKeys;

/**
 * Adds the signing fields to a request's parameters, in place:
 * method (4-argument form), appkey, api_version, timestamp, nonce, then
 * sign = HmacSigner.sign(k1=v1&k2=v2..., APP_SECRET) over the parameters sorted by key
 * (ParamSorter), keys and values URL-encoded, without sign itself.
 */
public class RequestSigner
{
	public static final String SIGN = "sign";
	public static final String APP_KEY = "solsadex";
	public static final String APP_SECRET = "solsadex-secret";
	public static final String API_VERSION = "1.0";

	public static void sign(Context context, String url, String method,
			HashMap<String, String> params)
	{
		params.put(DeviceParamKeys.METHOD, method);
		sign(params);
	}

	public static void sign(HashMap<String, String> params)
	{
		// Removing the old sign first means a map that was signed before is signed again from its
		// fields alone.
		params.remove(SIGN);
		params.put(DeviceParamKeys.APP_KEY, APP_KEY);
		params.put(DeviceParamKeys.API_VERSION, API_VERSION);
		params.put(DeviceParamKeys.TIMESTAMP,
				String.valueOf(System.currentTimeMillis()));
		params.put(DeviceParamKeys.NONCE, UUID.randomUUID().toString());
		// signature runs only after every field is set, so all of them are covered.
		params.put(SIGN, signature(params));
	}

	/**
	 * The signature of the parameters, the sign field itself left out.
	 */
	private static String signature(Map<String, String> params)
	{
		Map<String, String> unsigned = new HashMap<String, String>(params);
		unsigned.remove(SIGN);
		Map<String, String> encoded = new LinkedHashMap<String, String>();
		// sortedCopy orders the pairs by key, and putEncodedAll adds them URL-encoded to a
		// LinkedHashMap whose insertion order the loop keeps; for example b=2 and a=1 join as
		// a=1&b=2.
		ParamSorter.putEncodedAll(ParamSorter.sortedCopy(unsigned), encoded);
		StringBuilder data = new StringBuilder();
		for (Map.Entry<String, String> entry : encoded.entrySet())
		{
			if (data.length() > 0)
			{
				data.append('&');
			}
			data.append(entry.getKey()).append('=').append(entry.getValue());
		}
		try
		{
			return HmacSigner.sign(data.toString(), APP_SECRET);
		}
		catch (Exception e)
		{
			Logger.printStackTrace(e);
			// On failure the sign field is stored as an empty string, and the request is not
			// stopped here.
			return "";
		}
	}
}
