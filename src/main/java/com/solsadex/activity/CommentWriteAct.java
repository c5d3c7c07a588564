/*
 * An Android screen for writing a review of the item whose id arrives in the "buzzId" intent
 * extra, with a text box and a remaining-character counter, two five-star ratings for service and
 * description, and nine image slots. Tapping a slot stores its 1-based position in
 * selectedImageIndex and opens the publish dialog; the camera or gallery choice ends in cropFile
 * or cropGalleryUri, which start an ImageUploadTask reporting to uploadCallback, and
 * showUploadedImage then fills the stored slot through loadImage. Submit checks login and text
 * length, then sends both scores, the text, the comma-joined ids in selectedImages and the
 * nickname through commentPoster. onResponse shows failures in a dialog and closes the screen once
 * the save request succeeds.
 */
package com.solsadex.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsadex.R;
import com.solsadex.upyun.ImageUploadTask;
import com.solsadex.xlistview.OnLoadMoreListener;
import com.solsadex.xlistview.OnRefreshListener;
import com.solsadex.xlistview.XListView;
import com.umeng.message.PushAgent;

import app.api.ApiClient;
import cache.ImageCache;
import callback2.ResultListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import model.BuzzItem;
import model.FileUpload;
import stats.PageTracker;
import app.image.AppUtils;
import app.image.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

/**
 * 发评价界面
 */
public class CommentWriteAct extends App_Base_FrameAct implements
        OnClickListener, AdapterView.OnItemClickListener, ResultListener, OnRefreshListener, OnLoadMoreListener {
    private ImageButton titleLeftButton;
    private MyApplication app;
    private Dialog photoPickDialog;
    /**
     * Read from the intent in onCreate and sent unchanged with the saved comment; it is null when
     * the extra is absent.
     */
    private String buzzId;
    /**
     * Shared cache instance that loadImage checks first, before falling back to the image loader.
     */
    ImageCache bitmapCache;
    /**
     * Network client used here for saving the comment and loading the channel list; it is only
     * built in initSubmitter, so any call before onCreate finishes would hit null.
     */
    private ApiClient commentPoster;
    private LayoutInflater inflater;


    private ArrayList<BuzzItem> buzzItems = new ArrayList<BuzzItem>();
    private XListView listView;
    private boolean hasLoaded = false;
    /**
     * The nine picture slots; their order here matches the array in loadImage, so slot n is
     * element n - 1.
     */
    private ImageView addImage1, addImage2, addImage3, addImage4, addImage5, addImage6, addImage7, addImage8, addImage9;
    private RelativeLayout contentLayout, addImageLayout;
    private ImageButton submitButton;
    private ImageView serviceStar1, serviceStar2, serviceStar3, serviceStar4, serviceStar5, descStar1, descStar2,
            descStar3, descStar4, descStar5;
    EditText contentEdit;
    TextView leftNumText;
    private Bitmap defaultBitmap, placeholderBitmap;
    private ImageButton titleRightButton;
    /**
     * One listener for every image slot, every star and the add-image layout; it tells them apart
     * only by view id.
     */
    private ImageStarClickListener clickHandler = new ImageStarClickListener();
    /**
     * Both ratings start at 5, so a comment submitted without touching the stars is sent with 5
     * and 5.
     */
    private int serviceScore = 5, descScore = 5;
    /**
     * selectedImageIndex is 1-based (1 to 9) and starts at 1, so an upload that finishes before
     * any slot was tapped lands in the first slot; maxCommentLength only feeds the counter text in
     * this class.
     */
    int selectedImageIndex = 1, maxCommentLength = 240;
    /**
     * The ids of these uploads are joined with commas by joinImageIds when the comment is
     * submitted.
     */
    ArrayList<FileUpload> selectedImages = new ArrayList<FileUpload>();
    private ArrayList<String> imagePaths = new ArrayList<String>();
    // 上传拍照图片路径
    static final String tempImagePath = "/mnt/sdcard/test2.jpg";
    private static final String imageMimeType = "image/*";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The inflater, application cast, cache and buzzId are set before initViews, so everything
        // after can rely on them.
        inflater = LayoutInflater.from(this);
        app = (MyApplication) getApplication();
        bitmapCache = ImageCache.getInstance(this);
        buzzId = getIntent().getStringExtra("buzzId");
        initViews();
        initSubmitter();
        // Tells the push agent that the app has started, once per creation of this screen.
        PushAgent.getInstance(this).onAppStart();
    }

    private void initSubmitter() {
        commentPoster = new ApiClient(this, this, contentLayout);
    }

    // 初始化布局元素
    private void initViews() {
        // The layout must be set before any findViewById below, or every lookup would return null.
        setContentView(R.layout.comment_write_act);
        setTitle(getString(R.string.save_com_text_con));
        // onClick recognises submit by comparing the clicked view's id with this button's id.
        submitButton = setRightPlainButton(this);
        submitButton.setImageResource(R.drawable.feedback_submit_btn);

        contentEdit = (EditText) findViewById(R.id.supplier_input_et);
        leftNumText = (TextView) findViewById(R.id.left_num);
        // The int subtraction runs before the string join, so with an empty box the counter reads
        // "240" followed by the suffix resource; later updates come from CommentTextWatcher.
        leftNumText.setText(maxCommentLength - contentEdit.getText().toString().length()
                +getString(R.string.next_num_text_con));
        contentEdit.addTextChangedListener(new CommentTextWatcher(this));
        addImageLayout = (RelativeLayout) findViewById(R.id.add_img_layout);
        addImage1 = (ImageView) findViewById(R.id.add_img_1);
        addImage2 = (ImageView) findViewById(R.id.add_img_2);
        addImage3 = (ImageView) findViewById(R.id.add_img_3);
        addImage4 = (ImageView) findViewById(R.id.add_img_4);
        addImage5 = (ImageView) findViewById(R.id.add_img_5);
        addImage6 = (ImageView) findViewById(R.id.add_img_6);
        addImage7 = (ImageView) findViewById(R.id.add_img_7);
        addImage8 = (ImageView) findViewById(R.id.add_img_8);
        addImage9 = (ImageView) findViewById(R.id.add_img_9);
        addImage1.setOnClickListener(clickHandler);
        addImage2.setOnClickListener(clickHandler);
        addImage3.setOnClickListener(clickHandler);
        addImage4.setOnClickListener(clickHandler);
        addImage5.setOnClickListener(clickHandler);
        addImage6.setOnClickListener(clickHandler);
        addImage7.setOnClickListener(clickHandler);
        addImage8.setOnClickListener(clickHandler);
        addImage9.setOnClickListener(clickHandler);

        serviceStar1 = (ImageView) findViewById(R.id.supplier_sevice_star_1);
        serviceStar2 = (ImageView) findViewById(R.id.supplier_sevice_star_2);
        serviceStar3 = (ImageView) findViewById(R.id.supplier_sevice_star_3);
        serviceStar4 = (ImageView) findViewById(R.id.supplier_sevice_star_4);
        serviceStar5 = (ImageView) findViewById(R.id.supplier_sevice_star_5);
        serviceStar1.setOnClickListener(clickHandler);
        serviceStar2.setOnClickListener(clickHandler);
        serviceStar3.setOnClickListener(clickHandler);
        serviceStar4.setOnClickListener(clickHandler);
        serviceStar5.setOnClickListener(clickHandler);

        descStar1 = (ImageView) findViewById(R.id.supplier_des_star_1);
        descStar2 = (ImageView) findViewById(R.id.supplier_des_star_2);
        descStar3 = (ImageView) findViewById(R.id.supplier_des_star_3);
        descStar4 = (ImageView) findViewById(R.id.supplier_des_star_4);
        descStar5 = (ImageView) findViewById(R.id.supplier_des_star_5);
        descStar1.setOnClickListener(clickHandler);
        descStar2.setOnClickListener(clickHandler);
        descStar3.setOnClickListener(clickHandler);
        descStar4.setOnClickListener(clickHandler);
        descStar5.setOnClickListener(clickHandler);

        addImageLayout.setOnClickListener(clickHandler);
    }

    @Override
    public void onClick(View v) {
        // Submit only proceeds when the login check with code -1002 passes; the text is then
        // trimmed and tested twice, so "  abcd " trims to four characters and gets the under-five
        // toast instead of being sent.
        if (v.getId() == submitButton.getId()) {
            if (AppUtils.checkLogin(this, -1002)) {
                // 检查登录

                // 提交内容
                if (contentEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(this, getString(R.string.comment_content_text_tips), Toast.LENGTH_LONG).show();
                } else if (contentEdit.getText().toString().trim().length() < 5) {
                    Toast.makeText(this, getString(R.string.comment_content_no_5_tips), Toast.LENGTH_LONG).show();
                } else {
                    submitComment();
                }

            }
        } else if (v.getId() == R.id.guang_dialog_dynamic_publish_layout) {
            publishDialog.dismiss();
        } else if (v.getId() == R.id.guang_dialog_dynamic_publish_btn_cancel) {
            publishDialog.dismiss();
        } else if (v.getId() == R.id.guang_dialog_dynamic_publish_btn_camera) {
            publishDialog.dismiss();
            openCamera();
        } else if (v.getId() == R.id.guang_dialog_dynamic_publish_btn_photo) {
            publishDialog.dismiss();
            openGallery();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Handles two kinds of taps: an image slot records which slot will receive the next upload and
     * opens the publish dialog, while a star sets its rating and repaints that row so stars 1 to n
     * show the active drawable and the rest the plain one.
     */
    public class ImageStarClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Only the slot index is stored here; the picture itself is placed later, when the
            // upload finishes and loadImage reads this index.
            if (v.getId() == addImage1.getId()) {
                selectedImageIndex = 1;
                showPublishDialog(CommentWriteAct.this);
            } else if (v.getId() == addImage2.getId()) {
                selectedImageIndex = 2;
                showPublishDialog(CommentWriteAct.this);
            } else if (v.getId() == addImage3.getId()) {
                selectedImageIndex = 3;
                showPublishDialog(CommentWriteAct.this);
            } else if (v.getId() == addImage4.getId()) {
                selectedImageIndex = 4;
                showPublishDialog(CommentWriteAct.this);
            } else if (v.getId() == addImage5.getId()) {
                selectedImageIndex = 5;
                showPublishDialog(CommentWriteAct.this);
            } else if (v.getId() == addImage6.getId()) {
                selectedImageIndex = 6;
                showPublishDialog(CommentWriteAct.this);
            } else if (v.getId() == addImage7.getId()) {
                selectedImageIndex = 7;
                showPublishDialog(CommentWriteAct.this);
            } else if (v.getId() == addImage8.getId()) {
                selectedImageIndex = 8;
                showPublishDialog(CommentWriteAct.this);
            } else if (v.getId() == addImage9.getId()) {
                selectedImageIndex = 9;
                showPublishDialog(CommentWriteAct.this);
            }
            /************* 星的选择 *************/
            else if (v.getId() == serviceStar1.getId()) {
                // Example: tapping the third service star gives serviceScore 3 with stars one to
                // three active and four and five plain; the description row follows the same
                // pattern with descScore.
                serviceScore = 1;
                serviceStar1.setImageResource(R.drawable.icon_star_action);
                serviceStar2.setImageResource(R.drawable.icon_star);
                serviceStar3.setImageResource(R.drawable.icon_star);
                serviceStar4.setImageResource(R.drawable.icon_star);
                serviceStar5.setImageResource(R.drawable.icon_star);
            } else if (v.getId() == serviceStar2.getId()) {
                serviceScore = 2;
                serviceStar1.setImageResource(R.drawable.icon_star_action);
                serviceStar2.setImageResource(R.drawable.icon_star_action);
                serviceStar3.setImageResource(R.drawable.icon_star);
                serviceStar4.setImageResource(R.drawable.icon_star);
                serviceStar5.setImageResource(R.drawable.icon_star);
            } else if (v.getId() == serviceStar3.getId()) {
                serviceScore = 3;
                serviceStar1.setImageResource(R.drawable.icon_star_action);
                serviceStar2.setImageResource(R.drawable.icon_star_action);
                serviceStar3.setImageResource(R.drawable.icon_star_action);
                serviceStar4.setImageResource(R.drawable.icon_star);
                serviceStar5.setImageResource(R.drawable.icon_star);
            } else if (v.getId() == serviceStar4.getId()) {
                serviceScore = 4;
                serviceStar1.setImageResource(R.drawable.icon_star_action);
                serviceStar2.setImageResource(R.drawable.icon_star_action);
                serviceStar3.setImageResource(R.drawable.icon_star_action);
                serviceStar4.setImageResource(R.drawable.icon_star_action);
                serviceStar5.setImageResource(R.drawable.icon_star);
            } else if (v.getId() == serviceStar5.getId()) {
                serviceScore = 5;
                serviceStar1.setImageResource(R.drawable.icon_star_action);
                serviceStar2.setImageResource(R.drawable.icon_star_action);
                serviceStar3.setImageResource(R.drawable.icon_star_action);
                serviceStar4.setImageResource(R.drawable.icon_star_action);
                serviceStar5.setImageResource(R.drawable.icon_star_action);
            } else if (v.getId() == descStar1.getId()) {
                descScore = 1;
                descStar1.setImageResource(R.drawable.icon_star_action);
                descStar2.setImageResource(R.drawable.icon_star);
                descStar3.setImageResource(R.drawable.icon_star);
                descStar4.setImageResource(R.drawable.icon_star);
                descStar5.setImageResource(R.drawable.icon_star);
            } else if (v.getId() == descStar2.getId()) {
                descScore = 2;
                descStar1.setImageResource(R.drawable.icon_star_action);
                descStar2.setImageResource(R.drawable.icon_star_action);
                descStar3.setImageResource(R.drawable.icon_star);
                descStar4.setImageResource(R.drawable.icon_star);
                descStar5.setImageResource(R.drawable.icon_star);
            } else if (v.getId() == descStar3.getId()) {
                descScore = 3;
                descStar1.setImageResource(R.drawable.icon_star_action);
                descStar2.setImageResource(R.drawable.icon_star_action);
                descStar3.setImageResource(R.drawable.icon_star_action);
                descStar4.setImageResource(R.drawable.icon_star);
                descStar5.setImageResource(R.drawable.icon_star);
            } else if (v.getId() == descStar4.getId()) {
                descScore = 4;
                descStar1.setImageResource(R.drawable.icon_star_action);
                descStar2.setImageResource(R.drawable.icon_star_action);
                descStar3.setImageResource(R.drawable.icon_star_action);
                descStar4.setImageResource(R.drawable.icon_star_action);
                descStar5.setImageResource(R.drawable.icon_star);
            } else if (v.getId() == descStar5.getId()) {
                descScore = 5;
                descStar1.setImageResource(R.drawable.icon_star_action);
                descStar2.setImageResource(R.drawable.icon_star_action);
                descStar3.setImageResource(R.drawable.icon_star_action);
                descStar4.setImageResource(R.drawable.icon_star_action);
                descStar5.setImageResource(R.drawable.icon_star_action);
            }
        }
    }

    /**
     * A single callback object holding this activity, handed to each ImageUploadTask started by
     * cropFile and cropGalleryUri.
     */
    private ImageUploadTask.UploadCallback uploadCallback = new CommentUploadCallback(this);

    /** 加载一张照片 **/
    private void loadImage(String url) {
        // Rebuilt on each call so index arithmetic can pick a slot by position.
        final ImageView[] imageViews = {
                addImage1, addImage2, addImage3, addImage4, addImage5, addImage6, addImage7, addImage8, addImage9
        };
        // With the 1-based index, subtracting one gives the array slot; a value of 0 or less skips
        // loading entirely.
        if (selectedImageIndex > 0) {
            final int desiredWidth = imageViews[selectedImageIndex - 1].getWidth();
            // The cache is asked for a bitmap sized to the slot's current width before any network
            // or disk load.
            Bitmap bitmap = bitmapCache.getBitmap(url, desiredWidth, true);
            // On a cache miss the loader fills the slot asynchronously, and
            // CommentPickedImageLoadListener gets the whole array and the url to finish the job.
            if (bitmap == null) {
                ImageLoader.getInstance().displayImage(url,
                        imageViews[selectedImageIndex - 1],
                        displayOptions, new CommentPickedImageLoadListener(this, imageViews, url));
            } else {
                // On a hit the slot is filled at once and the next slot is made visible; for index
                // 4 that sets element 3 and shows element 4, and index 9 has no next slot, which
                // the check below guards.
                imageViews[selectedImageIndex - 1].setImageBitmap(bitmap);
                if (selectedImageIndex < 9) {
                    imageViews[selectedImageIndex].setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /** 图片上传成功后，在当前位置显示上传的图片 **/
    static void showUploadedImage(CommentWriteAct activity, String imageUrl) {
        // Static entry point that takes the activity explicitly and forwards the uploaded image's
        // url to loadImage.
        activity.loadImage(imageUrl);
    }

    /** 下拉刷新 **/
    @Override
    public void onRefresh() {
        // Pull-to-refresh only stops the refresh indicator; no data is reloaded.
        listView.stopRefresh();
    }

    /** 加载更多 **/
    @Override
    public void onLoadMore() {
        // Stamps the list with the current time, requests the channel list through commentPoster
        // and marks that a load has happened.
        listView.setRefreshTime(AppUtils.currentDateTime());
        commentPoster.getChannelList();
        hasLoaded = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is paired with onPause so each visible period is recorded.
        PageTracker.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPause(this);
    }

    private void uploadImage() {
        String compressImagePath = ApiClient.compressImage(imagePaths.get(0));
        File imageFile = new File(compressImagePath);
        if (imageFile != null) {
            String BOUNDARY = java.util.UUID.randomUUID().toString();
            StringBuffer sb = new StringBuffer();
            sb.append("--");
            sb.append(BOUNDARY);
            sb.append("\r\n");
            sb.append("Content-Disposition: form-data; " + "name=\"fup\"; filename=\"" + imageFile.getName() + "\"\r\n");
            sb.append("Content-Type:" + " image/pjpeg; charset=" + "utf-8" + "\r\n");
            sb.append("\r\n");
            com.solsadex.constant.AppUtils.printDebug("sb.toString()", sb.toString() + "");
            commentPoster.uploadImageUrl(sb.toString(), "4");
        }
    }

    @Override
    public void onResponse(String url, String result) {
        // Failure is detected by the marker substring anywhere in the result; the marker is
        // stripped and the remaining text is shown in a message dialog whose button is handled by
        // CommentWriteClickListener.
        if (result.contains("RequestFail")) {
            String str = result.replace("RequestFail", "");
            UiUtils.showMessageToast(this, getString(R.string.tips_title_text), str,
                    new CommentWriteClickListener(CommentWriteAct.this));
        } else {
            // Success is recognised only for the save-comment endpoint, by exact string comparison
            // of the url, and then the screen shows a toast and finishes; responses for other
            // requests fall through with no action here.
            if (url.equals("http://api.example/appServer/buzz/saveCom?")) {
                Toast.makeText(this, getString(R.string.submit_success_con), Toast.LENGTH_LONG).show();
                finish();
            }
        }

    }

    /**
     * Joins the ids in list order with commas, for example ids 12, 7 and 30 give "12,7,30"; an
     * empty list gives "".
     */
    private String joinImageIds(ArrayList<FileUpload> images) {
        String result = "";
        for (int i = 0; i < images.size(); i++) {
            FileUpload file = images.get(i);
            if (i == 0) {
                result = result + file.getId();
            } else {
                result = result + "," + file.getId();
            }
        }
        return result;
    }

    private void submitComment() {
        // Scores are turned into strings with + "", and the text is sent as typed, untrimmed, even
        // though the length check in onClick used the trimmed form.
        commentPoster.saveComment(buzzId, serviceScore + "", descScore + "", contentEdit.getText().toString(),
                joinImageIds(selectedImages), app.nickname);
    }

    /**
     * Called with the camera's file; the first size row returned for the screen width supplies the
     * upload task's width and height, and the task is run with the file and a freshly generated
     * name.
     */
    @Override
    protected void cropFile(File file) {
        new ImageUploadTask(this,
                AppUtils.pickSizeAtLeast(screenWidth, AppUtils.thumbnailSizes)[0][0],
                AppUtils.pickSizeAtLeast(screenWidth, AppUtils.thumbnailSizes)[0][1],
                uploadCallback).execute(file, generateImageName());
    }

    @Override
    protected void cropGalleryUri(Uri data) {
        new ImageUploadTask(this,
                AppUtils.pickSizeAtLeast(screenWidth, AppUtils.thumbnailSizes)[0][0],
                AppUtils.pickSizeAtLeast(screenWidth, AppUtils.thumbnailSizes)[0][1],
                uploadCallback).execute(
                getPathFromUri(data), generateImageName());
    }
}
