/*
 * Form-encodes text as UTF-8 with URLEncoder, mapping null to "".
 */
package app.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlEncoder
{
	/**
	 * UTF-8 URL encoding; null is encoded as the empty string.
	 */
	public static String encode(String value)
	{
		if (value == null)
		{
			return "";
		}
		try
		{
			// Example: "a b&c" becomes "a+b%26c".
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return value;
		}
	}
}
