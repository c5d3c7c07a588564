/*
 * Builds and posts notifications under one fixed id: download started, progress, download
 * complete, install complete, and broadcast-backed promotional entries. Every show method replaces
 * the notification field and posts it with notificationId, so each call replaces the entry on
 * screen. updateProgress and keepNotification edit whichever notification was built last and reuse
 * the stored pendingIntent, so a show call must come first. Icon swaps reach the icon view id of
 * com.android.internal.R through reflection; any failure there is caught and printed, and the
 * notification is still posted.
 */
package com.solsadex.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsadex.constant.AppUtils;

import java.io.File;
import java.lang.reflect.Field;

public class NotificationHelper {
	/**
	 * Picked by the ad methods via abs(parsed Icon_String % 3); for example "7" gives index 1, and
	 * "-5" gives -2, so index 2.
	 */
	private final static int[] ICONS = { android.R.drawable.ic_dialog_email,
			android.R.drawable.btn_star_big_on,
			android.R.drawable.sym_action_chat };

	Context context;
	private NotificationManager notificationManager;
	private Notification notification;
	private PendingIntent pendingIntent;
	/**
	 * Serves as both the notify id and the PendingIntent request code, so when a matching
	 * PendingIntent already exists, FLAG_UPDATE_CURRENT overwrites its extras.
	 */
	private int notificationId = -1;
	private String title;
	/**
	 * Highest percent posted so far; it is never reset, so one helper reports progress for one
	 * download.
	 */
	private int lastProgress;

	public NotificationHelper(Context context, String title, int id) {
		this.context = context;
		this.title = title;
		this.lastProgress = 0;
		notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationId = id;
		notification = null;
	}

	public void showAdNotification(String AD_app_title, String Icon_String,
			boolean powerClick, boolean plainText_Ad, String content,
			String uri, boolean ongoing_Ad, String ad_ids,
			boolean intentServiceFlag, String iconCacheFolder,
			Class transferActivity) {
		// parseInt runs outside the try, so a non-numeric Icon_String throws NumberFormatException
		// and nothing is posted.
		int icon_index = Math.abs(Integer.parseInt(Icon_String) %3);
		int icon = ICONS[icon_index];
		notification = new Notification(icon, title, System.currentTimeMillis());
		Intent receivedIntent = new Intent(context,
				transferActivity );
		receivedIntent.putExtra("adIds", ad_ids);
		receivedIntent.putExtra("powerclick",powerClick);
		receivedIntent.setAction("AdShowNotifaction");
		// putExtra stores the current int, so the receiver gets the flags as they are before the
		// FLAG_NO_CLEAR assignment below.
		receivedIntent.putExtra("flags", notification.flags);
		pendingIntent = PendingIntent.getBroadcast(context, notificationId,
				receivedIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		if (!plainText_Ad) {
			notification.setLatestEventInfo(context, title, AD_app_title
					+ "推荐：" + content, pendingIntent);
		} else {
			notification.setLatestEventInfo(context, title, content,
					pendingIntent);
		}
		try {
			// The cached icon path is iconCacheFolder joined directly to the last segment of uri
			// plus .dat; for uri "x/y/app.png" that is iconCacheFolder + "app.png.dat", so the
			// folder must end with a separator. A null decode keeps the default icon.
			Bitmap icon_Bitmap = BitmapFactory.decodeFile(iconCacheFolder
					+ uri.substring(uri.lastIndexOf("/") + 1) + ".dat");
			if (icon_Bitmap != null) {
				Class<?> r = null;
				r = Class.forName("com.android.internal.R$id");
				Field field = r.getField("icon");
				// R fields are static, so the argument to getInt is ignored and the result is the
				// id of the icon view inside contentView.
				Integer iconViewId = field.getInt(icon);
				notification.contentView.setImageViewBitmap(iconViewId,
						icon_Bitmap);
			}

			if (!ongoing_Ad && intentServiceFlag) {
				// Plain assignment replaces any existing flags; it runs only for a non-ongoing ad
				// with intentServiceFlag set, and is skipped if the reflection above throws.
				notification.flags = Notification.FLAG_NO_CLEAR;
			}
			notification.contentIntent = pendingIntent;
		} catch (Exception e) {
			e.printStackTrace();
		}

		notificationManager.notify(notificationId, notification);
	}

	/**
	 * Returns a white horizontal row whose only child is a vertical column of two single-line,
	 * end-ellipsized black texts: adname at size 20 and describe at 15.
	 */
	private View createAdView(Bitmap bmp, String adname, String describe) {
		AppUtils.printDebug("000000000000000000", "");
		LinearLayout ll = new LinearLayout(context);
		ll.setId(19088793);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setBackgroundColor(Color.WHITE);
		ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		ImageView imageView = new ImageView(context);
		imageView.setImageBitmap(bmp);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin=dpToPx(context, 5);
		params.rightMargin=dpToPx(context, 10);
		params.gravity=Gravity.CENTER;

		LinearLayout ll2 = new LinearLayout(context);
		ll2.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		params2.leftMargin=dpToPx(context, 5);
		
		TextView textview1 = new TextView(context);
		textview1.setTextColor(Color.BLACK);
		textview1.setTextSize(20);
		textview1.setSingleLine(true);
		textview1.setText(adname);
		textview1.setEllipsize(TextUtils.TruncateAt.END);

		TextView textview2 = new TextView(context);
		textview2.setTextColor(Color.BLACK);
		textview2.setTextSize(15);
		textview2.setSingleLine(true);
		textview2.setText(describe);
		textview2.setEllipsize(TextUtils.TruncateAt.END);
		ll2.setLayoutParams(params2);
		ll2.addView(textview1);
		ll2.addView(textview2);
		ll.addView(ll2);

		AppUtils.printDebug("1111111111111111", ""+ll);
		
		return ll;
	}

	private int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating so the result rounds; 5 dp at density 1.5 gives 7.5 + 0.5 = 8
		// px.
		return (int) (dp * density + 0.5f);
	}

	/**
	 * Uses an empty Intent and stores the PendingIntent in the field, which updateProgress reuses
	 * for every percent update.
	 */
	public synchronized void showDownloadStart() {
		notification = new Notification(
				android.R.drawable.stat_sys_download, "开始下载",
				System.currentTimeMillis());
		Intent intent = new Intent();
		pendingIntent = PendingIntent.getActivity(context, notificationId,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, "开始下载:" + title, "0%",
				pendingIntent);
		notificationManager.notify(notificationId, notification);
	}

	public synchronized void showDownloadComplete(String fileName, boolean autoCancel,
			Bitmap iconBitmap) {
		notification = new Notification(
				android.R.drawable.stat_sys_download_done, "下载完毕",
				System.currentTimeMillis());
		AppUtils.printDebug("要安装的文件为：fileName", "" + fileName);
		Uri uri = Uri.fromFile(new File(fileName));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");

		// Local variable, so the pendingIntent field keeps the one from the previous show call.
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, title, "下载完毕，点击安装",
				pendingIntent);
		try {
			if (iconBitmap != null) {
				Class<?> r = Class.forName("com.android.internal.R$id");
				Field field = r.getField("icon");
				Integer iconViewId = field
						.getInt(android.R.drawable.stat_sys_download_done);

				notification.contentView
						.setImageViewBitmap(iconViewId, iconBitmap);
			}
			// Without autoCancel the flags become only FLAG_ONGOING_EVENT; with it the
			// notification keeps its default flags.
			if (!autoCancel) {
				notification.flags = Notification.FLAG_ONGOING_EVENT;
			}
			notification.contentIntent = pendingIntent;
		} catch (Exception e) {
			e.printStackTrace();
		}

		notificationManager.notify(notificationId, notification);
	}

	public void showInstallComplete(String packageName, boolean autoCancel) {
		notification = new Notification(
				android.R.drawable.stat_sys_download_done, "安装完成",
				System.currentTimeMillis());
		// Both branches include FLAG_AUTO_CANCEL, so a tap removes the entry; when autoCancel is
		// false, FLAG_ONGOING_EVENT is added as well.
		if (autoCancel) {
			notification.flags = Notification.FLAG_AUTO_CANCEL;
		} else {
			notification.flags = Notification.FLAG_AUTO_CANCEL
					| Notification.FLAG_ONGOING_EVENT;
		}

		PackageManager pm = context.getPackageManager();
		// getLaunchIntentForPackage returns null for a package with no launcher activity, so
		// packageName must name an installed, launchable app. NEW_TASK is needed because the
		// launch comes from outside an activity.
		Intent it = pm.getLaunchIntentForPackage(packageName);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				notificationId, it, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, title, "安装完成，点击启动",
				pendingIntent);
		notificationManager.notify(notificationId, notification);

	}

	/**
	 * Follows the same broadcast pattern as showAdNotification, with a different action and no
	 * powerclick extra; a non-null bitmap replaces the add icon.
	 */
	public void startSecondNotification(String ad_ids, String content,
			Bitmap iconBitmap, Class transferActivity) {
		notification = new Notification(android.R.drawable.ic_input_add,
				title, System.currentTimeMillis());
		Intent receivedIntent = new Intent(context,
				transferActivity);
		receivedIntent.putExtra("adIds", ad_ids);
		receivedIntent.setAction("Start2ndNotifaction");
		receivedIntent.putExtra("flags", notification.flags);
		pendingIntent = PendingIntent.getBroadcast(context, notificationId,
				receivedIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification
				.setLatestEventInfo(context, title, content, pendingIntent);
		try {
			if (iconBitmap != null) {
				Class<?> r = Class.forName("com.android.internal.R$id");
				Field field = r.getField("icon");
				Integer iconViewId = field
						.getInt(android.R.drawable.ic_input_add);

				notification.contentView
						.setImageViewBitmap(iconViewId, iconBitmap);
			}
			notification.contentIntent = pendingIntent;
		} catch (Exception e) {
			e.printStackTrace();
		}

		notificationManager.notify(notificationId, notification);
	}

	public synchronized void updateProgress(int progress) {
		// Posts only on a strict increase once a notification exists: reports of 10, 10, 9, 12
		// post at 10 and 12, and calls made before showDownloadStart post nothing.
		if (progress > lastProgress && notification != null) {
			lastProgress = progress;
			notification.setLatestEventInfo(context, "正在下载:" + title, progress
					+ "%", pendingIntent);
			notificationManager.notify(notificationId, notification);
		}
	}

	public void keepNotification() {
		// Replaces all flags with FLAG_AUTO_CANCEL, so an ongoing entry becomes removable by a
		// tap; notification must already be set by a show call.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(notificationId, notification);
	}

	/**
	 * The parameter shadows the field, so this cancels whatever id is passed, not necessarily this
	 * helper's.
	 */
	public void cancelNotification(int notificationId) {
		notificationManager.cancel(notificationId);
	}

	/**
	 * Same as showAdNotification, except the icon view always shows sym_def_app_icon and no cached
	 * bitmap is read.
	 */
	public void showAdNotificationDefaultIcon(String AD_app_title,
			String Icon_String, boolean powerClick, boolean plainText_Ad,
			String content, String uri, boolean ongoing_Ad, String ad_ids,
			boolean intentServiceFlag, String iconCacheFolder,
			Class transferActivity) {
		int icon_index =Math.abs( Integer.parseInt(Icon_String) % 3);
		int icon = ICONS[icon_index];
		notification = new Notification(icon, title, System.currentTimeMillis());
		Intent receivedIntent = new Intent(context,
				transferActivity );
		receivedIntent.putExtra("adIds", ad_ids);
		receivedIntent.putExtra("powerclick",powerClick);
		receivedIntent.setAction("AdShowNotifaction");
		receivedIntent.putExtra("flags", notification.flags);
		pendingIntent = PendingIntent.getBroadcast(context, notificationId,
				receivedIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		if (!plainText_Ad) {
			notification.setLatestEventInfo(context, title, AD_app_title
					+ "推荐：" + content, pendingIntent);
		} else {
			notification.setLatestEventInfo(context, title, content,
					pendingIntent);
		}
		try {
			Class<?> r = null;
			r = Class.forName("com.android.internal.R$id");
			Field field = r.getField("icon");
			Integer iconViewId = field.getInt(icon);

			notification.contentView.setImageViewResource(iconViewId,
					android.R.drawable.sym_def_app_icon);

			if (!ongoing_Ad && intentServiceFlag) {
				notification.flags = Notification.FLAG_NO_CLEAR;
			}
			notification.contentIntent = pendingIntent;
		} catch (Exception e) {
			e.printStackTrace();
		}

		notificationManager.notify(notificationId, notification);
	}

	/**
	 * Same as showDownloadComplete, except the icon view always shows sym_def_app_icon whatever
	 * iconBitmap is.
	 */
	public void showDownloadCompleteDefaultIcon(String fileName,
			boolean autoCancel, Bitmap iconBitmap) {
		notification = new Notification(
				android.R.drawable.stat_sys_download_done, "下载完毕",
				System.currentTimeMillis());
		Uri uri = Uri.fromFile(new File(fileName));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");

		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, title, "下载完毕，点击安装",
				pendingIntent);
		try {
			Class<?> r = Class.forName("com.android.internal.R$id");
			Field field = r.getField("icon");
			Integer iconViewId = field
					.getInt(android.R.drawable.stat_sys_download_done);
			notification.contentView.setImageViewResource(iconViewId,
					android.R.drawable.sym_def_app_icon);
			if (!autoCancel) {
				notification.flags = Notification.FLAG_ONGOING_EVENT;
			}
			notification.contentIntent = pendingIntent;
		} catch (Exception e) {
			e.printStackTrace();
		}

		notificationManager.notify(notificationId, notification);
	}

	/**
	 * Same as startSecondNotification, except the icon view always shows sym_def_app_icon.
	 */
	public void startSecondNotificationDefaultIcon(String ad_ids,
			String content, Bitmap iconBitmap, Class transferActivity) {
		notification = new Notification(android.R.drawable.ic_input_add,
				title, System.currentTimeMillis());
		Intent receivedIntent = new Intent(context,
				transferActivity);
		receivedIntent.putExtra("adIds", ad_ids);
		receivedIntent.setAction("Start2ndNotifaction");
		receivedIntent.putExtra("flags", notification.flags);
		pendingIntent = PendingIntent.getBroadcast(context, notificationId,
				receivedIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification
				.setLatestEventInfo(context, title, content, pendingIntent);
		try {
			Class<?> r = Class.forName("com.android.internal.R$id");
			Field field = r.getField("icon");
			Integer iconViewId = field
					.getInt(android.R.drawable.ic_input_add);
			notification.contentView.setImageViewResource(iconViewId,
					android.R.drawable.sym_def_app_icon);
			notification.contentIntent = pendingIntent;
		} catch (Exception e) {
			e.printStackTrace();
		}

		notificationManager.notify(notificationId, notification);
	}

}
