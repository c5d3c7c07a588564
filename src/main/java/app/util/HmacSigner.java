/*
 * Computes an HMAC-SHA1 over the UTF-8 bytes of the data, keyed by the UTF-8 bytes of the key, and
 * returns it Base64-encoded with CRLF line breaks removed.
 */
package app.util;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSigner
{

	private static final String CHARSET = "UTF-8";
	private static final String EMPTY = "";
	private static final String NEWLINE = "\r\n";
	private static final String ALGORITHM = "HmacSHA1";

	public static String sign(String data, String key) throws Exception
	{
		return hmacSha1Base64(data, key);
	}

	private static String hmacSha1Base64(String data, String key)
			throws Exception
	{

		SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(CHARSET),
				ALGORITHM);
		Mac mac = Mac.getInstance(ALGORITHM);
		mac.init(signingKey);
		byte[] rawHmac = mac.doFinal(data.getBytes(CHARSET));

		String result = new String(Base64Encoder.encode(rawHmac));
		// Strips CRLF so a long encoded result stays on one line.
		result = result.replace(NEWLINE, EMPTY);

		return result;
	}
}
