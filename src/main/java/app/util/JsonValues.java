/*
 * Extracts one top-level field from a JSON object string. Each method parses the whole text and
 * returns that field's value as text. It returns the empty string when the key is absent or the
 * text isn't valid JSON. `getField` takes the key as an argument; the others fix it to
 * return_code, return_message or data.
 */
package app.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonValues
{
	public static String getField(String json, String targetField)
	{
		String value = EMPTY_STRING;

		try
		{
			JSONObject jsonObject = new JSONObject( json );
			if ( jsonObject.has( targetField ) )
			{
				// getString coerces non-string values, so a number or nested object comes back in
				// its text form.
				value = jsonObject.getString( targetField );
			}
		}
		catch ( JSONException ignored )
		{
		}

		return value;
	}

	public static String getReturnCode(String json)
	{
		String returnCodeField = "return_code";
		String value = EMPTY_STRING;

		try
		{
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has(returnCodeField))
			{
				value = jsonObject.getString(returnCodeField);
			}
		} catch (JSONException ignored)
		{
		}

		return value;
	}

	public static String getReturnMessage( String json )
	{
		String			returnMessageField 	= "return_message";
		String			value 				= EMPTY_STRING;

		try
		{
			JSONObject 	jsonObject 	= new JSONObject( json );
			if ( jsonObject.has( returnMessageField ) )
			{
				value 			= jsonObject.getString( returnMessageField );
			}
		}
		catch ( JSONException ignored )
		{
		}

		return value;
	}

	public static String getData( String json )
	{
		String			dataField 	= "data";
		String			value 				= EMPTY_STRING;

		try
		{
			JSONObject 	jsonObject 	= new JSONObject( json );
			if ( jsonObject.has( dataField ) )
			{
				value 			= jsonObject.getString( dataField );
			}
		}
		catch ( JSONException ignored )
		{
		}

		return value;
	}

	private static final String EMPTY_STRING		= "";
}
