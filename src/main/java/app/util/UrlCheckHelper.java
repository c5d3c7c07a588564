/*
 * Accepts only http and https addresses with a non-empty host.
 */
package app.util;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlCheckHelper
{
	/**
	 * True only for an http or https address with a host that java.net.URL can parse.
	 */
	public static boolean isValidUrl(String url)
	{
		if ( url == null || url.trim().length() == 0 )
		{
			return false;
		}

		try
		{
			URL parsed = new URL( url.trim() );
			String protocol = parsed.getProtocol();
			return ( "http".equals( protocol ) || "https".equals( protocol ) )
					&& parsed.getHost() != null && parsed.getHost().length() > 0;
		}
		catch ( MalformedURLException e )
		{
			return false;
		}
	}
}
