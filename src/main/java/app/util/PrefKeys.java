/*
 * Preference key names for the session timeout flags and last-check timestamp.
 */
package app.util;

public class PrefKeys
{
    public static final String WHEN_TIME_KEY = "glbs_whenTime";
    public static final String IS_ALIVE_KEY = "isAlive";
    public static final String TIMEOUT_KEY = "bank_time_out";
}
