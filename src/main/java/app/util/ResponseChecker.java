/*
 * Tells a JSON reply apart from plain text by parsing only the first JSON value.
 */
package app.util;

import org.json.JSONException;
import org.json.JSONTokener;

public class ResponseChecker
{
	/**
	 * A reply is valid when it is a JSON object or array; network failures arrive as plain text.
	 */
	public boolean isValid(String response)
	{
		if (response == null || response.trim().length() == 0)
		{
			return false;
		}
		try
		{
			// Only the first value is read: "[1]" is valid, while "42" or a bare word parse to a
			// number or a string and are rejected.
			Object value = new JSONTokener(response).nextValue();
			return value instanceof org.json.JSONObject || value instanceof org.json.JSONArray;
		}
		catch (JSONException e)
		{
			return false;
		}
	}
}
