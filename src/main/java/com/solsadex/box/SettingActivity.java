/*
 * Settings screen for the signed-in user. onCreate requests user info when logged in, and shows
 * the stored avatar from ImageCache or, on a cache miss, through ImageLoader. The rows, the title,
 * the back button and the exit button all go to SettingClickListener, which starts other screens,
 * clears the image cache or asks to confirm logout. The avatar row opens the photo chooser, whose
 * buttons reach the activity's own onClick. Cropped images are uploaded by BitmapUploadTask, and
 * ApiClient replies arrive in onResponse, which hides exitDialog and acts on logout and
 * user-settings replies by request URL.
 */
package com.solsadex.box;

import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import cache.CacheUtils;
import cache.ImageCache;
import callback2.ResultListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.api.ApiClient;
import app.api.LocalDatabase;
import stats.PageTracker;
import app.image.AppUtils;
import app.image.UiUtils;
import app.image.UserPrefs;
import com.solsadex.R;
import com.solsadex.activity.App_Base_FrameAct;
import com.solsadex.activity.MainTabActivity;
import com.solsadex.activity.MyApplication;
import com.solsadex.constant.CircularImage;
import com.solsadex.upyun.BitmapUploadTask;
import com.solsadex.xlistview.OnLoadMoreListener;
import com.solsadex.xlistview.OnRefreshListener;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

public class SettingActivity extends App_Base_FrameAct implements
		OnClickListener, OnItemClickListener, ResultListener, OnRefreshListener,
		OnLoadMoreListener {

	Context context;
	MyApplication app;
	private ApiClient controller;
	ImageCache imageCache;
	/**
	 * Loading overlay: showLoading makes it visible, and onResponse hides it before handling any
	 * reply.
	 */
	RelativeLayout exitDialog;
	private RelativeLayout rootLayout;
	private ImageButton titleButton;
	private ImageButton backButton;

	private SettingClickListener clickListener;

	private Button exitButton;

	private TableRow headImgRow;
	private TableRow nicknameRow;
	private TableRow loginPwRow;
	private TableRow payPwRow;
	private TableRow aboutRow;
	private TableRow updateRow;
	private TableRow clearCacheRow;
	// 头像
	CircularImage headImage;
	// 昵称
	private TextView nicknameText;

	/**
	 * Passed to every BitmapUploadTask that onImageCropped starts.
	 */
	private BitmapUploadTask.UploadCallback uploadCallback = new AvatarUploadCallback(this);
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		imageCache = ImageCache.getInstance(this);
		app = (MyApplication) getApplication();
		initController();
		initViews();
		// User info is requested only when checkLogin passes; the avatar below is shown either
		// way.
		if (AppUtils.checkLogin(this, 0)) {
			loadUserInfo();
		}
		String imagePath = UserPrefs.getAvatarUrl(this);// 头像地址
		// "fail" is the preference marker for no value, the same marker onResponse writes to the
		// user id and login password on logout.
		if(!"fail".equals(imagePath)){
			int width = headImage.getWidth();
			Bitmap bitmap = imageCache.getBitmap(imagePath, width, true);
			// On a cache miss, ImageLoader fetches the image into headImage with the inherited
			// displayOptions, and SettingAvatarLoadListener receives the path.
			if (bitmap == null) {
				ImageLoader
					.getInstance().displayImage(imagePath, headImage, displayOptions, new SettingAvatarLoadListener(this, imagePath));
			} else {
				headImage.setImageBitmap(bitmap);
			}
		}
		
		PushAgent.getInstance(this).onAppStart();
	}

	private void initController() {
		controller = new ApiClient(this, this, rootLayout);
	}

	private void initViews() {
		clickListener = new SettingClickListener();
		setContentView(R.layout.box_setting);
		exitDialog = (RelativeLayout) findViewById(R.id.exit_dialog);
		clickListener = new SettingClickListener();

		// 头像和昵称
		headImgRow = (TableRow) findViewById(R.id.my_head_img_setting);
		nicknameRow = (TableRow) findViewById(R.id.my_nickname_setting);
		// 密码等内容
		loginPwRow = (TableRow) findViewById(R.id.login_pw_setting);
		payPwRow = (TableRow) findViewById(R.id.pay_pw_setting);
		// 关于我们
		aboutRow = (TableRow) findViewById(R.id.about_our);
		updateRow = (TableRow) findViewById(R.id.check_update);
		// 清除缓存
		clearCacheRow = (TableRow) findViewById(R.id.remove_cache_setting);
		// 退出按钮
		exitButton = (Button) findViewById(R.id.app_exit);
		headImage = (CircularImage) findViewById(R.id.my_head_img);
		nicknameText = (TextView) findViewById(R.id.my_nickname);
		// All rows, the exit button, the title and the back button share one listener that tells
		// views apart by id.
		headImgRow.setOnClickListener(clickListener);
		nicknameRow.setOnClickListener(clickListener);
		loginPwRow.setOnClickListener(clickListener);
		payPwRow.setOnClickListener(clickListener);
		aboutRow.setOnClickListener(clickListener);
		updateRow.setOnClickListener(clickListener);
		clearCacheRow.setOnClickListener(clickListener);
		exitButton.setOnClickListener(clickListener);
		titleButton = setTitleWithoutArrowAlt(
				getString(R.string.box_setting_text), clickListener);
		hideRightButton();
		backButton = setLeftImageButton(clickListener);
	}

	/**
	 * Dispatches on the clicked view's id. Back closes the screen and the avatar row opens the
	 * chooser dialog. The nickname, password, about and update rows each start their screen, the
	 * cache row clears the image cache, and the exit button asks for confirmation.
	 */
	public class SettingClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getId() == backButton.getId()) {
				finish();
			} else if (v.getId() == headImgRow.getId()) {
				showPublishDialog(SettingActivity.this);
			} else if (v.getId() == nicknameRow.getId()) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), NickNameActivity.class);
				startActivity(intent);
			} else if (v.getId() == loginPwRow.getId()) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						LoginPwSetActivity.class);
				startActivity(intent);
			} else if (v.getId() == payPwRow.getId()) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						PayPwSetActivity.class);
				startActivity(intent);
			} else if (v.getId() == aboutRow.getId()) {
				Intent intent = new Intent();
				intent.setClass(SettingActivity.this, AboutMeActivity.class);
				startActivity(intent);
			} else if (v.getId() == updateRow.getId()) {
				Intent intent = new Intent();
				intent.setClass(SettingActivity.this,
						VersionUpdateActivity.class);
				startActivity(intent);
			} else if (v.getId() == clearCacheRow.getId()) {
				imageCache.clear();
				// The success toast appears only when CacheUtils reports the cache cleared;
				// otherwise nothing is shown.
				if(CacheUtils.isCacheCleared()){
					Toast.makeText(context, getString(R.string.remove_cache_success), Toast.LENGTH_LONG).show();
				}
			} else if (v.getId() == exitButton.getId()) {
				showExitDialog(getString(R.string.exit_app_tips_text));
			}
		}
	}

	/**
	 * Called from onResume, so the field shows app.phone each time the screen returns to the
	 * foreground.
	 */
	private void refreshNickname() {
		nicknameText.setText(app.phone);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Yes goes to LogoutConfirmListener and no to DialogDismissListener, both built with this
	 * activity.
	 */
	protected void showExitDialog(String message) {
		Builder builder = new Builder(this);
		builder.setMessage(message);
		builder.setTitle(getString(R.string.app_exit_text));
		builder.setPositiveButton(getString(R.string.yes_exit_text),
				new LogoutConfirmListener(this));
		builder.setNegativeButton(getString(R.string.no_exit_text),
				new DialogDismissListener(this));
		builder.create().show();
	}

	public void initDisplayMetrics() {

	}

	public void initImageLoader() {
	}

	/**
	 * Handles the photo chooser's views; each one closes publishDialog first, and the camera and
	 * photo buttons then open the camera or the gallery.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.guang_dialog_dynamic_publish_layout) {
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
	protected void onResume() {
		super.onResume();
		refreshNickname();
		PageTracker.onPageStart(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd(this);
	}

	/**
	 * Requests user info for app.nickname; the reply comes to onResponse, which has no branch for
	 * the userInfo URL.
	 */
	private void loadUserInfo() {
		String versionUrl = "http://api.example/appServer/product/allAppVersion?";
		imageCache.getString(versionUrl);
		controller.getUserInfo(app.nickname);
	}

	/**
	 * The push token (app.userId) falls back to the stored token, then to the Umeng registration id.
	 * That token is saved so later calls reuse it. The logout request is then sent with it.
	 */
	final void logout() {
		// A null, empty or whitespace-only app.userId, such as "  ", counts as missing.
		if (app.userId == null || app.userId.trim().equals("")) {
			String userId = UserPrefs.getPushToken(context);
			// Here the "fail" marker, not null, signals that no token is stored.
			if (userId.equals("fail")) {
				userId = UmengRegistrar.getRegistrationId(context);
				UserPrefs.savePushToken(context, userId);
			}
			app.userId = userId;
		}
		controller.logout(app.nickname, app.userId ,app.platform);
	}
	
	/**
	 * 修改用户相关配置及个人资料
	 */
	final void sendRequest(String userId,String avatarPath,String nickname) {
		controller.updateUserSettings(userId,avatarPath,nickname);
	}
	
	/**
	 * The overlay is shown first, then SettingRefreshRunnable is posted to a Handler on the
	 * calling thread's looper, so it runs after the current call returns rather than inline.
	 * Nothing happens when exitDialog is null.
	 */
	final void showLoading() {
		if (exitDialog != null) {
			exitDialog.setVisibility(View.VISIBLE);
			Handler handler = new Handler();
			handler.post(new SettingRefreshRunnable(this));
		}
	}
	
	@Override
	public void onResponse(String requestUrl, String result) {
		// The overlay is hidden for every reply before the URL is checked.
		if (exitDialog != null) {
			exitDialog.setVisibility(View.GONE);
		}
		if (requestUrl.equals("http://api.example/appServer/user/logout?")) {
			// "RequestFail" in the result marks a failed request; the marker is stripped, but the
			// dialog shows the fixed logout-failure string, not the server text.
			if (result.contains("RequestFail")) {
				result = result.replace("RequestFail", "");
				UiUtils.showMessageToast(
						SettingActivity.this,
						SettingActivity.this
								.getString(R.string.tips_title_text),
						getString(R.string.app_exit_account_fail_tips),
						new SettingRefreshClickListener(this));
			} else {
				// On success, the local user record is deleted and the stored user id and login
				// password are set to the "fail" marker. Then the main tab screen, when it exists,
				// returns to its first tab and page, and this screen closes.
				LocalDatabase.getInstance(context).deleteUser(app.nickname);
				UserPrefs.saveUserId(SettingActivity.this, "fail");
				UserPrefs.saveLoginPassword(SettingActivity.this, "fail");
				Toast.makeText(this,getString(R.string.app_exit_account_tips),Toast.LENGTH_LONG).show();
				if(MainTabActivity.instance != null){
					MainTabActivity.instance.selectTab(0);
					MainTabActivity.instance.viewPager.setCurrentItem(0);
				}
				finish();
			}
		} else if (!requestUrl.equals("http://api.example/appServer/user/userInfo?")
				&& requestUrl.equals("http://api.example/appServer/user/userset?")) {// 头像上传
			if (result.contains("RequestFail")) {
				result = result.replace("RequestFail", "");
				UiUtils.showMessageToast(this,getString(R.string.tips_title_text),result,new SettingShareClickListener(this));
			} else {
				UiUtils.showMessageToast(this
						, getString(R.string.tips_title_text)
						,"头像上传成功！"
						,new SettingFeedbackClickListener(this));
			}
		}
	}

	@Override
	protected void onImageCropped(Bitmap bitmap) {
		// Each cropped bitmap is uploaded under a name from generateImageName, and the outcome
		// goes to uploadCallback.
		new BitmapUploadTask(this, uploadCallback).execute(bitmap,
				generateImageName());
	}
}
