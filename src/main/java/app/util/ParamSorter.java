/*
 * Helpers for string maps: one returns a copy ordered by key, the other copies entries into
 * another map with keys and values passed through UrlEncoder.
 */
package app.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParamSorter
{
	public static final Map<String, String> sortedCopy(
			Map<String, String> original)
	{
		// LinkedHashMap keeps insertion order, so the copy iterates in case-sensitive String
		// order, where "B" precedes "a".
		Map<String, String> sortedCopy = new LinkedHashMap<String, String>();

		for (String key : sortedKeys(original))
		{
			sortedCopy.put(key, original.get(key));
		}

		return sortedCopy;
	}

	private static List<String> sortedKeys(Map<String, String> original)
	{
		List<String> keySet = new ArrayList<String>(original.keySet());
		Collections.sort(keySet);
		return keySet;
	}

	public static void putEncodedAll(Map<String, String> source,
			Map<String, String> target)
	{
		for (String key : source.keySet())
		{
			target.put(UrlEncoder.encode(key),
					UrlEncoder.encode(source.get(key)));
		}
	}
}
