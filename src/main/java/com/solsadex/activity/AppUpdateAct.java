/*
 * Shows the release notes for an update, downloads the new APK through DownloadTask and hands the
 * file to the system package installer. The activity acts as DownloadListener, so the task reports
 * back through onStart (file name), onStep (total size), onProgress and onFinish. onStep stops the
 * download when external storage lacks room, using the cancelled flag that isCancelled reports.
 * Status changes are posted to AppUpdateHandler as the MSG_* codes. The Back key is swallowed, so
 * the screen's buttons, whose clicks go to AppUpdateClickListener, are the only way out.
 */
package com.solsadex.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsadex.R;
import com.solsadex.update.DownloadListener;
import com.solsadex.update.DownloadTask;
import com.solsadex.update.StorageUtils;
import com.umeng.message.PushAgent;

import stats.PageTracker;

import java.io.File;

public class AppUpdateAct extends Activity implements DownloadListener {
    private String tag = getClass().getName();

    /**
     * Message codes posted to handler; the handler turns each one into an update of the screen.
     */
    public static final int MSG_NO_SD_CARD = 1;

    public static final int MSG_NO_SPACE = 2;

    public static final int MSG_DOWNLOAD_FAILED = 3;

    public static final int MSG_PROGRESS = 4;

    private static final int BUFFER_SIZE = 1024; // 1K

    /**
     * Set to true in onStep when space runs out, and reported to DownloadTask through isCancelled.
     */
    boolean cancelled = false;

    /**
     * Total download size, recorded in onStep at the same time as the progress bar maximum.
     */
    int maxSize = 0;

    /**
     * Latest amount reported by onProgress. It is stored before MSG_PROGRESS is posted, so the
     * value is in place when the message is handled.
     */
    int progress = 0;

    private int retries = 0;

    /**
     * Set in onStart; installApk appends it to getApkDir to find the downloaded file.
     */
    private String apkName = "";

    private static final String APK_DIR = "/Download/IH/APK/";

    /**
     * Evaluated once, when the class is loaded, not on each screen.
     */
    static final boolean SD_CARD_MOUNTED = StorageUtils.isExternalStorageMounted();

    TextView progressText;

    TextView sizeText;

    Button updateButton;

    private Button cancelButton;

    ProgressBar progressBar;

    private View.OnClickListener clickListener = new AppUpdateClickListener(this);

    /**
     * The download callbacks report state to this handler through the MSG_* codes.
     */
    Handler handler = new AppUpdateHandler(this);

    DownloadTask downloadTask = new DownloadTask(this);

    @Override
    protected void onResume() {
        super.onResume();

        PageTracker.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        PageTracker.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        getApkDir();
        PushAgent.getInstance(this).onAppStart();
    }

    // 初始化视图
    private void initViews() {
        setContentView(R.layout.app_update_act);

        TextView consultText = (TextView) findViewById(R.id.app_update_tv_content);
        // The caller passes the update notes in the content extra.
        consultText.setText(getIntent().getStringExtra("content"));

        progressBar = (ProgressBar) findViewById(R.id.app_update_pb_progress);
        progressText = (TextView) findViewById(R.id.app_update_tv_progress);
        sizeText = (TextView) findViewById(R.id.app_update_tv_file_size);

        cancelButton = (Button) findViewById(R.id.app_update_btn_cancel);
        updateButton = (Button) findViewById(R.id.app_update_btn_update);

        // 如果是强制更新
        if(getIntent().getStringExtra("update_type").equals("2")) {
            // An update_type of "2" marks a forced update, and the cancel button then reads 退出.
            // The launching intent must carry update_type, because equals is called on it
            // directly.
            cancelButton.setText("退出");
        }
        cancelButton.setOnClickListener(clickListener);
        updateButton.setOnClickListener(clickListener);
    }

    static String getApkDir() {
        // Always ends with a slash, so installApk can append apkName directly.
        return Environment.getExternalStorageDirectory().getPath() + APK_DIR;
    }

    private void installApk() {
        final String path = getApkDir() + apkName;
        File file = new File(path);
        // If the file is missing, nothing happens and the activity stays open.
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the installer run as a separate task from this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri data = Uri.fromFile(file);
            intent.setDataAndType(data, "application/vnd.android.package-archive");
            startActivity(intent);
            // setResult(1) followed by finish tells the launching activity that the installer was
            // started.
            setResult(1);
            finish();
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onProgress(int progress) {
        this.progress = progress;
        handler.sendEmptyMessage(MSG_PROGRESS);
    }

    @Override
    public void onFinish(boolean result, String kgid) {
        // A successful download goes straight to installation; a failure only posts
        // MSG_DOWNLOAD_FAILED and leaves the screen up.
        if (result) {
            installApk();
        } else {
            handler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
        }
    }

    @Override
    public void onStart(String apkName) {
        this.apkName = apkName;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void onStep(int size) {
        // size is the total download in bytes, compared with the free space on the external
        // storage root. For example, 1000 available blocks of 4096 bytes give 4,096,000 bytes, so
        // a size of 5,000,000 takes the no-space branch.
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        if (size > stat.getAvailableBlocks() * blockSize) {
            handler.sendEmptyMessage(MSG_NO_SPACE);
            // The flag is set before cancel(true), so isCancelled already reports true while the
            // task is being stopped.
            cancelled = true;
            downloadTask.cancel(true);
        } else {
            progressBar.setMax(size);
            maxSize = size;
            handler.sendEmptyMessage(MSG_PROGRESS);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back entirely, so the download cannot be abandoned with the key.
        if (KeyEvent.KEYCODE_BACK == keyCode) {

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
