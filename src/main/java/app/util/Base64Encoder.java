/*
 * Encodes bytes as standard Base64 through java.util.Base64; for example 5 input bytes give 8
 * output bytes ending in one '='.
 */
package app.util;

public class Base64Encoder
{
	/**
	 * Standard Base64 (RFC 4648) without line breaks.
	 */
	public static byte[] encode(byte[] data)
	{
		return java.util.Base64.getEncoder().encode(data);
	}
}
