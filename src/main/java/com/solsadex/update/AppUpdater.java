/*
 * Shows a version-update prompt and drives the download and install of a new APK. The constructor
 * fills the prompt layout, show() builds the dialog, and the confirm button leads to
 * onDownloadStart, which shows a toast and registers the URL with DownloadManager2 alongside a
 * NotificationHelper. The package-private fields progress, cancelled, progressDialog, progressBar
 * and handler are shared with DownloadTask2, UpdateHandler and the listeners. DownloadTask2 writes
 * progress and reads cancelled; the handler applies progress on the UI thread and calls installApk
 * when the download ends.
 */
package com.solsadex.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solsadex.R;

import java.io.File;

public class AppUpdater {
	/**
	 * DownloadTask2 writes the APK to this same directory and file name using its own string
	 * literals, so installApk finds the file only while both places match.
	 */
	private final static String DOWNLOAD_DIR = "/sdcard/updatedemo/";
	private final static String APK_PATH = DOWNLOAD_DIR
			+ "UpdateDemoRelease.apk";

	/**
	 * Default source, replaced in the constructor only by a non-null, non-empty argument; for
	 * example null or "" keeps this value.
	 */
	private String downloadUrl = "https://mobile.example/appServer/product/download";

	static final int MSG_PROGRESS = 1;
	static final int MSG_INSTALL = 2;
	private Context context;
	private Thread downloadThread;
	private String skipFlag;
	private String updateType;
	private String message = "";
	/**
	 * Set true by CancelDownloadListener; the DownloadTask2 loop checks it after each written
	 * chunk and stops.
	 */
	boolean cancelled = false;
	private Dialog updateDialog;
	Dialog progressDialog;
	private String versionName = "1.0.0";

	LinearLayout contentView;
	/**
	 * Percent written by DownloadTask2 and shown by UpdateHandler on MSG_PROGRESS.
	 */
	int progress;
	ProgressBar progressBar;

	/**
	 * Handler() binds to the looper of the constructing thread, so AppUpdater must be built on a
	 * thread with a looper, such as the main thread, for these messages to reach the UI.
	 */
	Handler handler = new UpdateHandler(this);
	private Runnable downloadRunnable = new DownloadTask2(this);

	public AppUpdater(Context context, String skipFlag, String versionName,
			String updateDes, String updateMes, String updateTime,
			String updateType, String downloadUrl) {
		super();
		if (downloadUrl != null && downloadUrl.length() > 0) {
			this.downloadUrl = downloadUrl;
		}

		this.context = context;
		this.skipFlag = skipFlag;
		this.updateType = updateType;
		this.versionName = versionName;

		contentView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.update_app_version, null);
		TextView versionTxt = (TextView) contentView
				.findViewById(R.id.version_txt_id);
		TextView desTxt = (TextView) contentView
				.findViewById(R.id.version_des_id);
		TextView mesTxt = (TextView) contentView
				.findViewById(R.id.version_mes_id);
		TextView timeTxt = (TextView) contentView
				.findViewById(R.id.version_time_id);
		versionTxt.setText(context.getString(R.string.version_text_con)
				+ versionName);
		desTxt.setText(context.getString(R.string.version_update_des)
				+ updateDes);
		// updateType must be non-null here; "0" shows the message line and hides the time, "1"
		// does the reverse, and any other value leaves both as the layout defines them.
		if (updateType.equals("0")) {
			mesTxt.setText(context.getString(R.string.version_update_mes)
					+ updateMes);
			mesTxt.setVisibility(View.VISIBLE);
			timeTxt.setVisibility(View.GONE);
		} else if (updateType.equals("1")) {
			mesTxt.setVisibility(View.GONE);
			timeTxt.setVisibility(View.VISIBLE);
			timeTxt.setText(context.getString(R.string.version_update_time)
					+ updateTime);
		}
	}

	public void show() {
		showUpdateDialog();
	}

	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle(context.getString(R.string.version_update_title));
		builder.setView(contentView);
		builder.setCancelable(false);
		builder.setPositiveButton(
				context.getString(R.string.new_version_download),
				new ConfirmClickListener(this));
		// && binds tighter than ||, so the skip button appears for type "1", or for type "0" with
		// skipFlag "1". Type "0" with skipFlag "0" offers only download, and setCancelable(false)
		// keeps the prompt from closing any other way.
		if (updateType.equals("0") && skipFlag.equals("1")
				|| updateType.equals("1")) {
			builder.setNegativeButton(
					context.getString(R.string.version_no_download),
					new CancelClickListener(this));
		}
		updateDialog = builder.create();
		updateDialog.show();
	}

	private void showProgressDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.version_download_ing));
		final LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.update_load_progress, null);
		// progressBar is assigned only here, and UpdateHandler dereferences it on MSG_PROGRESS, so
		// this dialog must exist before progress messages arrive.
		progressBar = (ProgressBar) v.findViewById(R.id.progress);
		builder.setView(v);
		builder.setNegativeButton(context.getString(R.string.cancel),
				new CancelDownloadListener(this));
		progressDialog = builder.create();
		progressDialog.setCancelable(false);
		progressDialog.show();
		onDownloadStart();
	}

	final void onDownloadStart() {
		Toast.makeText(context,
				context.getString(R.string.version_dwonload_start),
				Toast.LENGTH_LONG).show();
		startDownloadNotification();
	}

	final void installApk() {
		File apkfile = new File(APK_PATH);
		// Does nothing when no file was written at the path, for example after a download that
		// failed before opening the output.
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		context.startActivity(i);
	}

	private void startDownloadNotification() {
		NotificationHelper notificationHelper = new NotificationHelper(
				context, "示例应用", 1001);
		DownloadManager2 downloadManager = DownloadManager2.getInstance(context);
		// The start notification is posted only when DownloadManager2 accepts the download; if the
		// add is refused, no notification appears.
		if (downloadManager.addDownload(downloadUrl, notificationHelper)) {
			if (notificationHelper != null) {
				notificationHelper.showDownloadStart();
			}
		}
	}
}
