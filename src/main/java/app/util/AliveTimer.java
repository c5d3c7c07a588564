/*
 * Enforces an idle session timeout of `minuts` minutes. Each `checkAlive` call restarts a
 * background countdown and compares the time since the previous call with the limit. When the
 * countdown fires, or the gap is too long, the session is flagged as timed out and the stored
 * login data is overwritten with the no-data marker. The launch activity is then started with
 * CLEAR_TOP; if the app is in the background, the isAlive flag is cleared instead so the next
 * `checkAlive` relaunches. A single static instance is shared, and every rescheduling replaces it.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AliveTimer extends Timer {

    private Context context;
    private int minuts;

    private AliveTimer(Context context, int minuts) {
        this.context = context;
        this.minuts = minuts;
    }

    private static AliveTimer instance = null;

    /**
     * Arguments are used only when no instance exists, so a later call with a different context or
     * `minuts` gets the old values.
     */
    public static AliveTimer getInstance(Context context, int minuts) {
        if (instance == null) {
            instance = new AliveTimer(context, minuts);
        }
        return instance;
    }

    private class ExpiryTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer's background thread; cancelling here stops the very timer running
            // this task, which Timer allows, and drops the static instance.
            cancelExpiry();
            Prefs.putSessionBoolean(context, PrefKeys.TIMEOUT_KEY, true);
            boolean isAppInTop = isAppInForeground();
            if (isAppInTop) {
                // Requires `context` to be an Activity, since any other Context makes this cast
                // throw.
                Intent intent = new Intent(context, getActivityClass((Activity) context));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                Logger.info("DemoTest", "ISALIVE" + " true");

            } else {
                // When the app is in the background the relaunch is deferred: the next
                // `checkAlive` sees this flag false and starts the activity then.
                Prefs.putBoolean(context, PrefKeys.IS_ALIVE_KEY, false);
                Logger.info("DemoTest", "ISALIVE");
            }
            // clear stored login data
            Prefs.setLoginData(context, "___no_data___");
            Prefs.setLoginData(context, "___no_data___");

        }
    }

    private void scheduleExpiry() {
        // A cancelled java.util.Timer rejects new tasks, so the current one is cancelled and
        // dropped and a fresh instance holds the new countdown; each call restarts the countdown
        // from zero.
        cancelExpiry();
        if (instance == null) {
            instance = getInstance(context, minuts);
        }
        // Converts minutes to milliseconds in int arithmetic, e.g. 5 gives 300000 ms.
        instance.schedule(new ExpiryTask(), minuts * 60 * 1000);
        Logger.info("DemoTest", "timer is start ");
    }

    private void cancelExpiry() {
        if (instance != null) {
            instance.cancel();
            instance = null;
            Logger.info("DemoTest", "timer is end....");
        }
    }

    public void checkAlive() {
        Logger.info("DemoTest", "setTime is_start");
        // This flag is false only after an expiry fired in the background; relaunch once and reset
        // it.
        if (!Prefs.getBoolean(context, PrefKeys.IS_ALIVE_KEY, true)) {
            Intent intent = new Intent(context, getActivityClass((Activity) context));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            Prefs.putBoolean(context, PrefKeys.IS_ALIVE_KEY, true);
        } else {
            String strLogin = Prefs.getLoginData(context);
            boolean timedOut = Prefs.getSessionBoolean(context, PrefKeys.TIMEOUT_KEY, false);

            // While logged out or after a timeout, neither the countdown nor the gap check runs
            // until both values are set again.
            if (!strLogin.equals("___no_data___") && !timedOut) {
                scheduleExpiry();

                // The first check records the current time, so the gap measured below starts near
                // zero.
                if (Prefs.getLong(context, PrefKeys.WHEN_TIME_KEY, -1L) == -1L) {
                    Prefs.putLong(context, PrefKeys.WHEN_TIME_KEY, System.currentTimeMillis());
                }
                Long time = Prefs.getLong(context, PrefKeys.WHEN_TIME_KEY,
                        -1L);
                Long curTime = System.currentTimeMillis() - time;
                Logger.info("DemoTest", "curTime" + "--" + curTime);
                Logger.info("DemoTest", "time" + "--" + time);
                Logger.info("DemoTest", "System.currentTimeMillis()" + "--" + System.currentTimeMillis());
                // Example: with `minuts` 5 and the last check 6 minutes ago, 360000 > 300000, so
                // the session expires at once; `cancelExpiry` also stops the timer that was just
                // restarted.
                if (curTime > minuts * 60 * 1000) {
                    cancelExpiry();
                    Prefs.putSessionBoolean(context, PrefKeys.TIMEOUT_KEY, true);
                    Intent intent = new Intent(context, getActivityClass((Activity) context));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);

                    Logger.info("DemoTest", "DEFAULT_TAB_INDEX is curTime ");

                    // clear stored login data
                    Prefs.setLoginData(context, "___no_data___");
                    Prefs.setLoginData(context, "___no_data___");

                    Prefs.remove(context, PrefKeys.WHEN_TIME_KEY);
                }
                // Runs on every logged-in check, even right after the removal above, so the next
                // gap is measured from this call.
                Prefs.putLong(context, PrefKeys.WHEN_TIME_KEY, System.currentTimeMillis());
            }
        }
    }

    private boolean isAppInForeground() {
        boolean isAppInTop = false;
        String packageNa = context.getPackageName();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is examined; the app counts as foreground when that task's top
        // activity belongs to this package.
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
        if (runningTasks != null && runningTasks.size() > 0) {
            if (runningTasks.get(0).topActivity.getPackageName().equals(packageNa)) {
                Logger.info("DemoTest", "packageNa——————》" + packageNa);
                Logger.info("DemoTest", "getPackageName——————》" + runningTasks.get(0).topActivity.getPackageName());
                Logger.info("DemoTest", "isAppInTop IS TRUE");
                isAppInTop = true;
            }
        }
        return isAppInTop;
    }

    private Class<?> getActivityClass(Activity act) {
        Class<?> currentClass = null;
        try {
            ClassLoader classLoader = act.getClassLoader();
			currentClass = classLoader.loadClass( app.config.ActivityNames.getLaunchActivityClassName( act ) );
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Returns null when the class can't be loaded; the exception is only printed.
        return currentClass;
    }
}
