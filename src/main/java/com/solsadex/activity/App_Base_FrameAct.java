/*
 * Base screen that wraps every subclass layout in a shared header bar and provides an image
 * capture flow. onCreate installs the header layout and finds the header views, and the
 * setContentView override then puts each subclass layout inside the header's content frame. The
 * set*, show* and hide* helpers switch the header's left slot, right slot, title, arrow and search
 * bar on and off and attach listeners to them. For images, openCamera or openGallery starts an
 * external activity. onActivityResult sends the result to cropImage, and the cropped bitmap
 * returns through onImageCropped, a hook that subclasses override together with onCameraConfirmed
 * and onCameraCancelled.
 */
package com.solsadex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.solsadex.R;

import app.image.AppUtils;
import app.image.LogUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public abstract class App_Base_FrameAct extends FragmentActivity implements OnClickListener {
    /**
     * Header views are assigned in onCreate, so they are null until a subclass has called
     * super.onCreate.
     */
    public ImageButton rightButton;

    public ImageButton rightSecondButton;

    public ImageButton leftButton;

    public TextView leftText;

    public TextView rightText;

    /**
     * Pixel sizes of the display; when the width is 320 or less, both are multiplied by density in
     * initDisplayMetrics.
     */
    protected int screenWidth;

    protected int screenHeight;

    /**
     * Custom result codes. When they arrive for REQUEST_CAMERA, onActivityResult passes them to
     * the camera hooks instead of cropping.
     */
    protected static final int RESULT_CAMERA_CONFIRM = 10;

    protected static final int RESULT_CAMERA_CANCEL = 11;

    /**
     * openCamera writes the photo to this file at the external storage root, and onActivityResult
     * builds the same path from the literal "/temp.png", so the two must stay in step.
     */
    public static final String TEMP_IMAGE_NAME = "temp.png";

    /**
     * publishDialog is built once, on the first showPublishDialog call, and then reused.
     */
    protected Dialog publishDialog;

    protected Dialog optionDialog;

    protected Dialog tipDialog;

    protected boolean headerEnabled = true;

    /**
     * Built in initImageLoader: caches in memory and on disk, and shows images with
     * SimpleBitmapDisplayer.
     */
    public DisplayImageOptions displayOptions;

    // 处理request请求的常量
    private final static int REQUEST_CAMERA = 1;

    /**
     * Request codes for the three image steps; crop results from both the camera path and the
     * gallery path come back as REQUEST_CROP.
     */
    private final static int REQUEST_PICK = 2;

    private final static int REQUEST_CROP = 3;

    private static final String IMAGE_MIME_TYPE = "image/*";

    /**
     * Default listener for the four header views; each set* helper replaces it on the view it
     * touches.
     */
    private OnClickListener headerClickListener = new AppBaseFrameClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls super directly because this class's setContentView adds to app_frame_content,
        // which only exists once this header layout is set.
        super.setContentView(R.layout.app_header_act);
        // Fills in screenWidth and screenHeight before any subclass code runs.
        initDisplayMetrics();
        initImageLoader();

        rightButton = (ImageButton) findViewById(R.id.guang_icon_right_imagebtn);
        leftButton = (ImageButton) findViewById(R.id.guang_icon_left_imagebtn);
        rightSecondButton = (ImageButton) findViewById(R.id.guang_icon_right_b_imagebtn);
        rightText = (TextView) findViewById(R.id.guang_icon_right_textview);
        leftText = (TextView) findViewById(R.id.guang_icon_left_textview);
        rightButton.setOnClickListener(headerClickListener);
        leftButton.setOnClickListener(headerClickListener);
        rightText.setOnClickListener(headerClickListener);
        leftText.setOnClickListener(headerClickListener);
        // Added to AppUtils.activityStack on every creation; no code in this class removes it.
        AppUtils.activityStack.add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // density, densityDPI, xdpi and ydpi are only written to the log; only density is used in
        // the calculation below.
        float density = metrics.density; // 屏幕密度比例因子
        int densityDPI = metrics.densityDpi; // 屏幕每英寸下的像素个数
        float xdpi = metrics.xdpi; // 水平方向上的像素密度
        float ydpi = metrics.ydpi; // 纵向上的像素密度

        densityDPI = metrics.densityDpi;

        LogUtils.logError("xdpi=" + xdpi + "; ydpi=" + ydpi);
        LogUtils.logError("density=" + density + "; densityDPI=" + densityDPI);

        int screenWidthDip = metrics.widthPixels;
        int screenHeightDip = metrics.heightPixels;

        LogUtils.logError("screenWidthDip=" + screenWidthDip + "; screenHeightDip=" + screenHeightDip);
        // Computed only so it can be logged.
        int myHeightDip = getImageHeightDip(screenWidthDip);
        LogUtils.logError("ImageHeightDip=" + myHeightDip);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // For example, 320 x 480 pixels at density 1.5 becomes ceil(480.0) x ceil(720.0) = 480 x
        // 720. A width of 720 stays unchanged.
        if (screenWidth <= 320) { // 小屏时按密度换算
            screenWidth = (int) Math.ceil(screenWidth * density);
            screenHeight = (int) Math.ceil(screenHeight * density);
        }
        LogUtils.logError("screenWidth=" + screenWidth + "; screenHeight=" + screenHeight);
    }

    private void initImageLoader() {
        // Sets up the global ImageLoader with default settings from the application context each
        // time a screen is created.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new SimpleBitmapDisplayer()).build();

    }

    @Override
    public void setContentView(int layoutResID) {
        // Overridden so subclasses that call setContentView get their layout inside the header
        // frame. It must be called after super.onCreate, when the frame exists. Each call adds
        // another child at the end of the frame, filling it, instead of replacing what is already
        // there.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(layoutResID, null);
        FrameLayout layout = (FrameLayout) findViewById(R.id.app_frame_content);
        layout.addView(contentView, -1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 设置 title
     *
     * @param titleStr
     */
    protected void setTitle(String titleStr) {
        // Looks up the title by id on every call, because no field holds it.
        TextView text = (TextView) findViewById(R.id.tc_header_title_tv);
        text.setVisibility(View.VISIBLE); // 显示
        text.setText(titleStr);
    }

    /**
     * 隐藏 header
     *
     */
    protected View hideHeader() {
        // Returns the header layout so callers can adjust it further.
        LinearLayout header = (LinearLayout) findViewById(R.id.app_header_layout_value);
        header.setVisibility(View.GONE);
        return header;
    }

    /**
     * 显示 header
     *
     */
    protected View showHeader() {
        LinearLayout header = (LinearLayout) findViewById(R.id.app_header_layout_value);
        header.setVisibility(View.VISIBLE);
        return header;
    }

    /**
     * 设置头部左侧图片按钮
     *
     * @param clickListener
     * @return
     */
    protected ImageButton setLeftImageButton(OnClickListener clickListener) {
        // The left image button keeps whatever drawable it already has; only its visibility and
        // listener change.
        leftText.setVisibility(View.GONE); // 隐藏
        leftButton.setVisibility(View.VISIBLE); // 显示
        leftButton.setOnClickListener(clickListener);
        return leftButton;
    }

    /**
     * 设置图片按钮
     *
     * @param titleStr
     * @param clickListener
     * @return
     */
    protected ImageButton setTitleWithArrow(String titleStr, OnClickListener clickListener) {
        // set title
        TextView text = (TextView) findViewById(R.id.tc_header_title_tv);
        text.setVisibility(View.VISIBLE); // 显示
        text.setText(titleStr);

        // The listener goes on the down arrow, not on the title text.
        ImageButton arrowButton = (ImageButton) findViewById(R.id.header_arrow_down);
        arrowButton.setVisibility(View.VISIBLE);
        arrowButton.setOnClickListener(clickListener);

        return arrowButton;
    }

    /**
     * 设置右侧按钮
     *
     * @param clickListener
     * @return
     */
    protected ImageButton setRightImageButton(OnClickListener clickListener) {
        // Unlike the helpers below, this leaves the right button's drawable unchanged.
        rightText.setVisibility(View.GONE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(clickListener);
        return rightButton;
    }

    /**
     * 设置右侧按钮
     *
     * @param clickListener
     * @return
     */
    protected ImageButton setRightSettingButton(OnClickListener clickListener) {
        // Every setRight*Button helper works on the one right slot: it hides the right text, swaps
        // the drawable and replaces the listener, so the last call wins.
        rightText.setVisibility(View.GONE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.guang_icon_setting);
        rightButton.setOnClickListener(clickListener);
        return rightButton;
    }

    /**
     * 设置右侧按钮
     *
     * @param clickListener
     * @return
     */
    protected ImageButton setRightPhotoButton(OnClickListener clickListener) {
        rightText.setVisibility(View.GONE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.guang_icon_photo);
        rightButton.setOnClickListener(clickListener);
        return rightButton;
    }

    /**
     * 设置右侧按钮
     *
     * @param clickListener
     * @return
     */
    protected ImageButton setRightSaveButton(OnClickListener clickListener) {
        rightText.setVisibility(View.GONE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.guang_icon_save);
        rightButton.setOnClickListener(clickListener);
        return rightButton;
    }

    /**
     * 设置右侧按钮
     *
     * @param clickListener
     * @return
     */
    protected ImageButton setRightMessageButton(OnClickListener clickListener) {
        rightText.setVisibility(View.GONE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.guang_icon_message);
        rightButton.setOnClickListener(clickListener);
        return rightButton;
    }

    /**
     * 设置右侧按钮
     *
     * @param clickListener
     * @return
     */
    protected ImageButton setRightShareButton(OnClickListener clickListener) {
        rightText.setVisibility(View.GONE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.guang_icon_share);
        rightButton.setOnClickListener(clickListener);
        return rightButton;
    }

    /**
     * 设置右侧按钮
     *
     * @param clickListener
     * @return
     */
    protected ImageButton setRightEditButton(OnClickListener clickListener) {
        rightText.setVisibility(View.GONE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.comment_edit);
        rightButton.setOnClickListener(clickListener);
        return rightButton;
    }

    /**
     * 设置右侧按钮
     *
     * @param clickListener
     * @return
     */
    protected ImageButton setRightSearchButton(OnClickListener clickListener) {
        rightText.setVisibility(View.GONE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.search_icon);
        rightButton.setOnClickListener(clickListener);
        return rightButton;
    }

    /**
     * 设置右侧收藏按钮
     *
     * @param clickListener
     * @return
     */
    protected ImageButton setRightFavoriteButton(OnClickListener clickListener) {
        // Uses the second right button, which is separate from the right text and right button, so
        // it can be combined with any other setRight* helper.
        rightSecondButton.setVisibility(View.VISIBLE);
        rightSecondButton.setImageResource(R.drawable.guang_icon_favorite);
        rightSecondButton.setOnClickListener(clickListener);
        return rightSecondButton;
    }

    /**
     * 设置右侧文字按钮
     *
     * @param titleStr
     * @param clickListener
     * @return
     */
    protected TextView setRightTitleText(String titleStr, OnClickListener clickListener) {
        // The text version of the right slot: it hides the right image button and shows the text
        // with the given listener.
        rightButton.setVisibility(View.GONE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(titleStr);
        rightText.setOnClickListener(clickListener);
        return rightText;
    }

    /**
     * Hides only the image button; the right text keeps its current visibility.
     */
    protected void hideRightButton() {
        rightButton.setVisibility(View.GONE);
    }

    protected void hideLeftButton() {
        leftButton.setVisibility(View.GONE);
    }

    /**
     * 设置右侧文字按钮
     *
     * @param clickListener
     * @return
     */
    protected TextView setRightTextOnly(OnClickListener clickListener) {
        // Keeps the current right text and only shows it and attaches the listener.
        rightText.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.GONE);
        rightText.setOnClickListener(clickListener);
        return rightText;
    }

    /**
     * 设置箱子右上图片按钮
     *
     * @param clickListener
     * @return
     */
    protected ImageButton setRightBoxSettingButton(OnClickListener clickListener) {
        // Looks up the same views as the leftText, leftButton and rightButton fields by id, hiding
        // both left views and showing the box-setting image on the right.
        TextView name = (TextView) findViewById(R.id.guang_icon_left_textview);
        name.setVisibility(View.GONE);

        ImageButton left = (ImageButton) findViewById(R.id.guang_icon_left_imagebtn);
        left.setVisibility(View.GONE);

        ImageButton imageButton = (ImageButton) findViewById(R.id.guang_icon_right_imagebtn);

        imageButton.setVisibility(View.VISIBLE);

        imageButton.setImageResource(R.drawable.box_setting_btn);
        imageButton.setOnClickListener(clickListener);

        return imageButton;
    }

    /**
     * 设置无下拉图标 Title
     *
     * @param titleStr
     * @param clickListener
     * @return
     */
    protected ImageButton setTitleWithoutArrow(String titleStr, OnClickListener clickListener) {
        // set title
        TextView text = (TextView) findViewById(R.id.tc_header_title_tv);
        text.setVisibility(View.VISIBLE); // 显示
        text.setText(titleStr);

        ImageButton arrowButton = (ImageButton) findViewById(R.id.header_arrow_down);
        // The arrow is hidden but still receives the listener, and it is returned so a caller can
        // show it later.
        arrowButton.setVisibility(View.GONE);
        arrowButton.setOnClickListener(clickListener);
        return arrowButton;
    }

    protected void showPublishDialog(OnClickListener clickListener) {

        // Built only on the first call, so the clickListener passed then stays attached; listeners
        // passed on later calls are ignored.
        if (publishDialog == null) {
            publishDialog = new Dialog(this, R.style.call_dialog);
            publishDialog.setCanceledOnTouchOutside(true);
            Window dialogWindow = publishDialog.getWindow();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.x = 0;
            lp.y = 0;
            dialogWindow.setAttributes(lp);
            publishDialog.setContentView(R.layout.guang_dialog_dynamic_publish);

            // The background layout and all three buttons share one listener, so the caller must
            // tell them apart by view id.
            View publishLayout = publishDialog.findViewById(R.id.guang_dialog_dynamic_publish_layout);
            publishLayout.setOnClickListener(clickListener);
            View cameraButton = publishDialog.findViewById(R.id.guang_dialog_dynamic_publish_btn_camera);
            cameraButton.setOnClickListener(clickListener);
            View photoButton = publishDialog.findViewById(R.id.guang_dialog_dynamic_publish_btn_photo);
            photoButton.setOnClickListener(clickListener);
            View cancelButton = publishDialog.findViewById(R.id.guang_dialog_dynamic_publish_btn_cancel);
            cancelButton.setOnClickListener(clickListener);
        }

        publishDialog.show();
    }

    /**
     * 设置无下拉图标 Title
     *
     * @param titleStr
     * @param clickListener
     * @return
     */
    protected ImageButton setTitleWithoutArrowAlt(String titleStr, OnClickListener clickListener) {
        // set title
        TextView text = (TextView) findViewById(R.id.tc_header_title_tv);
        // Same effect as setTitleWithoutArrow.
        text.setVisibility(View.VISIBLE); // 显示
        text.setText(titleStr);

        ImageButton arrowButton = (ImageButton) findViewById(R.id.header_arrow_down);
        arrowButton.setVisibility(View.GONE);
        arrowButton.setOnClickListener(clickListener);
        return arrowButton;
    }

    /**
     * 设置右侧按钮
     *
     * @param clickListener
     * @return
     */
    protected ImageButton setRightPlainButton(OnClickListener clickListener) {
        // Same effect as setRightImageButton: the drawable is left as it is.
        rightText.setVisibility(View.GONE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(clickListener);
        return rightButton;
    }

    /**
     * 隐藏头部标题和向下箭头
     */
    protected void hideTitleAndArrow() {
        // set title
        TextView title = (TextView) findViewById(R.id.tc_header_title_tv);
        title.setVisibility(View.GONE); // TextView隐藏

        ImageButton arrowButton = (ImageButton) findViewById(R.id.header_arrow_down);
        arrowButton.setVisibility(View.GONE);
    }

    /**
     * 显示搜索框
     */
    protected EditText showSearchBar(OnClickListener clickListener) {
        // Switches the header's centre from the title and arrow to the search box and returns its
        // edit field.
        TextView title = (TextView) findViewById(R.id.tc_header_title_tv);
        title.setVisibility(View.GONE); // TextView隐藏
        ImageButton arrowButton = (ImageButton) findViewById(R.id.header_arrow_down);
        arrowButton.setVisibility(View.GONE);
        RelativeLayout search = (RelativeLayout) findViewById(R.id.search);
        search.setVisibility(View.VISIBLE);
        return (EditText) findViewById(R.id.edit_search);
    }

    protected TextView setRightTitleTextAlt(String titleStr, OnClickListener clickListener) {
        rightButton.setVisibility(View.GONE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(titleStr);
        rightText.setOnClickListener(clickListener);
        return rightText;
    }

    /**
     * Same layout switch as showSearchBar, but the field only takes clicks.
     */
    protected EditText showClickableSearchBar(OnClickListener clickListener) {
        TextView title = (TextView) findViewById(R.id.tc_header_title_tv);
        title.setVisibility(View.GONE); // TextView隐藏
        ImageButton arrowButton = (ImageButton) findViewById(R.id.header_arrow_down);
        arrowButton.setVisibility(View.GONE);
        RelativeLayout search = (RelativeLayout) findViewById(R.id.search);
        search.setVisibility(View.VISIBLE);

        EditText text = (EditText) findViewById(R.id.edit_search);
        // 输入为不可编辑
        text.setInputType(InputType.TYPE_NULL);
        text.setOnClickListener(clickListener);
        return text;
    }

    /**
     * Like setTitleWithoutArrow, but returns the title text instead of the arrow.
     */
    protected TextView setTitleWithArrowHidden(String titleStr, OnClickListener clickListener) {
        // set title
        TextView text = (TextView) findViewById(R.id.tc_header_title_tv);
        text.setVisibility(View.VISIBLE); // 显示
        text.setText(titleStr);

        ImageButton arrowButton = (ImageButton) findViewById(R.id.header_arrow_down);

        arrowButton.setVisibility(View.GONE);
        arrowButton.setOnClickListener(clickListener);

        return text;

    }
/**
     * 设置搜索图标
     *
     * @param clickListener
     * @return
     */
    protected ImageButton setRightSearchIcon(OnClickListener clickListener) {

        // Unlike setRightSearchButton, this does not hide the right text.
        ImageButton imageButton = (ImageButton) findViewById(R.id.guang_icon_right_imagebtn);
        imageButton.setVisibility(View.VISIBLE);
        imageButton.setImageResource(R.drawable.search_icon);
        imageButton.setOnClickListener(clickListener);

        return imageButton;
    }

    /**
     * Puts the text in the left slot in place of the image button.
     */
    protected TextView setLeftTitle(String titleStr, OnClickListener clickListener) {
        leftButton.setVisibility(View.GONE);
        leftText.setVisibility(View.VISIBLE);
        leftText.setText(titleStr);

        return leftText;
    }

    public static Bitmap decodeBitmapFromResource(Activity activity, int resid) {
        // Decodes the resource at full size with default options.
        return BitmapFactory.decodeResource(activity.getResources(), resid);
    }

    // 打开选择图片
    protected void openGallery() {
        // Picks an image from external media; the chosen item's URI comes back in the result data
        // and goes to cropGalleryUri.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, App_Base_FrameAct.IMAGE_MIME_TYPE);
        startActivityForResult(intent, REQUEST_PICK);
    }

    // 打开相机取照片
    protected void openCamera() {
        // The camera writes the full photo to TEMP_IMAGE_NAME at the storage root; the result
        // handler reads that file back.
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        it.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), TEMP_IMAGE_NAME)));
        // Lets the capture screen follow the user's orientation setting.
        it.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_USER);
        startActivityForResult(it, REQUEST_CAMERA);
    }

    /*
     * onactivityresult
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result from any request stops here, and super is not called.
        if (resultCode == RESULT_CANCELED) {
            // 取消时不处理
        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_CAMERA_CONFIRM) {
            this.onCameraConfirmed();
        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_CAMERA_CANCEL) {
            this.onCameraCancelled();
        } else { // 照相结束处理
            // Cropping the temp photo comes before the null check, so it runs even when the camera
            // returns no data Intent.
            if (requestCode == REQUEST_CAMERA) {
                cropFile(new File(Environment.getExternalStorageDirectory() + "/temp.png"));
            }
            // Without data, the pick and crop branches are skipped and super is not called.
            if (data == null) {
                return;
            }
            if (requestCode == REQUEST_PICK) {
                cropGalleryUri(data.getData());
            }
            // Because cropImage sets return-data, the cropped bitmap arrives in the data extra and
            // is passed on only when extras exist.
            if (requestCode == REQUEST_CROP) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    this.onImageCropped((Bitmap) extras.getParcelable("data"));
                }
            }
            // Reached only for results that were not cancelled and that carry a data Intent.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void cropImage(Uri uri) {
        // Asks a crop activity for a 1:1 crop scaled to 300 x 300, returned as a bitmap in the
        // result extras rather than as a file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_MIME_TYPE);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Builds a flb_ name from the current time. Month (made 1-based) and day are not padded, while
     * the other fields go through twoDigits. Hour 9 gives "09", and millisecond 123 stays "123".
     */
    protected String generateImageName() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int milliSecond = calendar.get(Calendar.MILLISECOND);
        return "flb" + "_" + year + (month + 1) + day + twoDigits(hour) + twoDigits(minute) + twoDigits(second)
                + twoDigits(milliSecond) + ".png";
    }

    protected void cropFile(File file) {
        // Both crop entry points end in cropImage; subclasses can override them to handle a file
        // or a gallery URI differently.
        cropImage(Uri.fromFile(file));
    }

    protected void cropGalleryUri(Uri uri) {
        cropImage(uri);
    }

    /**
     * Receives the bitmap from the crop result's data extra; it is null when that extra is
     * missing.
     */
    protected void onImageCropped(Bitmap bitmap) {

    }

    /**
     * Called only when the camera request ends with the custom RESULT_CAMERA_CONFIRM or
     * RESULT_CAMERA_CANCEL codes.
     */
    protected void onCameraConfirmed() {

    }

    protected void onCameraCancelled() {

    }

    protected File getPathFromUri(Uri uri) {
        // Queries the media DATA column and returns a File built from the first row's value.
        Cursor cursor = this.managedQuery(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String url = cursor.getString(column);
        return new File(url);
    }

    private static String twoDigits(int n) {
        // Pads only values below 10: 7 gives "07", 45 stays "45" and 123 stays "123".
        return (n >= 10) ? String.valueOf(n) : "0" + String.valueOf(n);
    }

    /**
     * Scales 400 by width/640, rounded to two decimals, and converts the result with pxToDp. The
     * US locale keeps a dot separator so Float.valueOf can parse the string. Width 1080 gives
     * 1.6875, then "1.69", then 676, and at density 3 that is 225.
     */
    protected int getImageHeightDip(int dipWidth) {
        int myHeight = dipWidth;

        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        String ld = df.format((float) myHeight / 640);
        float radioData = Float.valueOf(ld);

        myHeight = Math.round(400 * radioData);
        return pxToDp(this, myHeight);
    }

    /**
     * The same ratio scheme applied to 290: a height of 1280 gives 2.00, then 580, and at density
     * 2 that is 290.
     */
    protected int getHeaderHeightDip(int dipHeight) {
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        String ld = df.format((float) dipHeight / 640);
        float radioData = Float.valueOf(ld);

        int myHeight = Math.round(290 * radioData);
        return pxToDp(this, myHeight);
    }

    protected int dpToPx(Context context, final float dp) {
        // Adding 0.5 before truncating rounds positive values: 48 dp at density 1.5 gives 72.5,
        // which becomes 72.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(Context context, final float px) {
        // The inverse conversion: 100 px at density 3 gives 33.83, which becomes 33.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

}
