/*
 * Lets a signed-in user enter a payment total and choose between two payment modes, then hands
 * both to PayAct. On each resume that passes the login check, the first one loads the user's info,
 * either from the cache or from the network. After the user info is handled, it posts to baseUrl
 * for the merchant's details. Both replies come back to onResponse, which tells them apart by URL.
 * The merchant reply fills buzzInfo, and that decides whether the rebate layout is shown. The
 * confirm button passes the merchant, the amount, the rebate flag, the payment type and the
 * percent on to PayAct.
 */
package com.solsadex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsadex.R;
import com.umeng.message.PushAgent;

import model.BuzzBean;
import model.UserInfo;
import cache.ImageCache;
import app.api.ApiClient;
import app.api.JsonParser;
import app.image.AppUtils;
import app.image.UiUtils;
import app.image.UserPrefs;
import callback2.ResultListener;
import stats.PageTracker;

/**
 *  支付模式选择界面
 * 
 *
 */
public class PaySelectModeAct extends App_Base_FrameAct implements  ResultListener{
	private LayoutInflater inflater;
	private TextView shopNameView;
	private Button payConfirmBtn;
	// 标题栏
	private ImageButton backBtn;
	private MyApplication app;
	
	private ApiClient httpRequester;
	private ImageCache cacheManager;
	
	private EditText allCostInput; // 支付总额
	private ImageView mode1Switch;
	private ImageView mode2Switch;
	/**
	 * Set to the newest instance in onCreate; the confirm handler uses it as the Toast context.
	 */
	public static PaySelectModeAct instance;
	private ButtonClickListener clickListener = new ButtonClickListener();
	
	/**
	 * Holds only "1" or "0": applyBuzzInfo turns every other value into "0", and the value is sent
	 * to PayAct as isHasSalePay.
	 */
	private String hasSalePay = "0";
	/**
	 * Starts at "2", the value that matches mode1 being selected; tapping mode1 sets "2" and
	 * tapping mode2 sets "1".
	 */
	private String paymentType = "2";
	private String buzzPercent = "";
	/**
	 * Stays null until a merchant reply has been parsed in onResponse.
	 */
	private BuzzBean buzzInfo;
	private RelativeLayout fanliLayout;
	
	private String baseUrl = "";
	private double totalCost = 0;
	private double totalRebate = 0;
	
	/**
	 * onResume runs on every return to the screen, so this flag limits loading to the first resume
	 * that passes the login check; onCreate clears it.
	 */
	private boolean userInfoLoaded = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		userInfoLoaded = false;
		instance = this;
		app = (MyApplication) this.getApplication();
		cacheManager = ImageCache.getInstance(this);
		inflater = LayoutInflater.from(this);
		// Target of the cashback post that follows the user-info step.
		baseUrl = getIntent().getStringExtra("base_url"); 
		// This sets the layout and binds every widget, so it must run before any
		// view field is touched.
		initViews();
		// This only creates the request client. This activity is its listener, so
		// every reply arrives in onResponse.
		initRequester();
		PushAgent.getInstance(this).onAppStart();
	}
	
	/**
	 * 初始化网络请求对象
	 */
	private void initRequester() {
		httpRequester = new ApiClient(this, this, null);
	}
	
	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		setContentView(R.layout.pay_select_mode_act);
		
		/*****************title********************/
		setTitle("支付");
		backBtn = setLeftImageButton(clickListener);
		hideRightButton();
		// Loading overlay: showLoading shows it, and only the merchant reply branch of onResponse
		// hides it.
		payDialog = (RelativeLayout)findViewById(R.id.pay_dialog);
		shopNameView = (TextView)findViewById(R.id.pay_shop_name);
		allCostInput = (EditText)findViewById(R.id.all_cost);
		mode1Switch = (ImageView)findViewById(R.id.pay_mode1_switch);
		mode2Switch = (ImageView)findViewById(R.id.pay_mode2_switch);
		mode1Switch.setOnClickListener(clickListener);
		mode2Switch.setOnClickListener(clickListener);
		fanliLayout = (RelativeLayout)findViewById(R.id.fanli_layout);
		payConfirmBtn = (Button)findViewById(R.id.pay_mode_confrim_btn);
		payConfirmBtn.setOnClickListener(clickListener);
	}
	
	
	/**
	 * Shows the shop name, keeps the rebate percent, and normalizes the rebate flag. For example,
	 * "1" keeps the rebate layout visible, while null, "0" or "2" all give "0" and hide it.
	 */
	private void applyBuzzInfo(BuzzBean buzzInfo){
		String hasSalePayType = buzzInfo.getHasSalePay();
		shopNameView.setText(buzzInfo.getShopName());
		this.buzzPercent = buzzInfo.getBuzzPercent();
		if(hasSalePayType!=null&&hasSalePayType.equals("1")){
			this.hasSalePay = "1";
		}else{
			this.hasSalePay = "0";
		}
		if(hasSalePay!=null&&hasSalePay.equals("1")){
			fanliLayout.setVisibility(View.VISIBLE);
		}else{
			fanliLayout.setVisibility(View.GONE);
		}
	}

	private class ButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (backBtn != null && v.getId() == backBtn.getId()) {
				// Tells the tab container this child is closing before finish; the back key
				// handler does the same.
				if(MainTabActivity.instance!=null){
					MainTabActivity.instance.onChildFinish(PaySelectModeAct.this);
				}
				finish();
			} else if (mode1Switch != null && v.getId() == mode1Switch.getId()) {
				// Only acts when the selection changes, so tapping the mode that is already
				// selected does nothing.
				if(paymentType.equals("1")){
					paymentType = "2";
					mode1Switch.setImageResource(R.drawable.pay_mode_selected);
					mode2Switch.setImageResource(R.drawable.pay_mode_default);
				}
			}else if (mode2Switch != null && v.getId() == mode2Switch.getId()) {
				if(paymentType.equals("2")){
					paymentType = "1";
					mode1Switch.setImageResource(R.drawable.pay_mode_default);
					mode2Switch.setImageResource(R.drawable.pay_mode_selected);
				}
			}else if (payConfirmBtn != null && v.getId() == payConfirmBtn.getId()) {
				String allCost = allCostInput.getText().toString();
				// A blank or all-space amount shows a toast and stays on this screen. Otherwise
				// the text is forwarded unparsed, so "12.5" reaches PayAct as the string "12.5".
				if(allCost==null || allCost.trim().equals("")){
					Toast.makeText(instance, getString(R.string.user_consume_coast), Toast.LENGTH_LONG).show();
				}else{
					Intent intent = new Intent();
					intent.putExtra("BuzzBean", buzzInfo);
					intent.putExtra("coast_all_money", allCost);
					intent.putExtra("isHasSalePay", hasSalePay);
					intent.putExtra("paymentType", paymentType);
					intent.putExtra("buzzPercent", buzzPercent);
					intent.setClass(PaySelectModeAct.this, PayAct.class);
			    	startActivity(intent);
				}
			}
		}
	}
	
	private Double parseAmount(TextView inputText)
	{
		String temp = inputText.getText().toString();
		com.solsadex.constant.AppUtils.printDebug("temp", temp + "");
		double num = 0;
		if ("".equals(temp)) {
			num = 0;
		} else {
			num = Double.parseDouble(temp);
		}
		com.solsadex.constant.AppUtils.printDebug("num", num + "");
		return num;
	}
	
	/**
	 * 返回键监听事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and returns false. Every other key returns true without calling
		// super.
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (MainTabActivity.instance != null){
				MainTabActivity.instance.onChildFinish(PaySelectModeAct.this);
			}
			finish();
			flag = false;
			break;
		}
		return flag;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		default:
			break;
		}
	}
	RelativeLayout payDialog;
	@Override
	protected void onResume() {
		super.onResume();
		// No loading happens until AppUtils.checkLogin passes for this activity.
		if(AppUtils.checkLogin(this, -1005)){
			if(!userInfoLoaded){
				userInfoLoaded = true;
				loadUserInfo();
			}
		}
		PageTracker.onResume(this);
	}
	
	
	private void showLoading(){
		if(payDialog!=null){
			payDialog.setVisibility(View.VISIBLE);
			new Handler().post(new PaySelectRunnable(this));
		}
	}
	
	
	// 加载个人信息
	private void loadUserInfo() {
		String url = "http://api.example/appServer/user/userInfo?";
		// Looks up the same URL key that onResponse stores the user-info reply under.
		String json = cacheManager.getString(url);
		showLoading();
		// The cached copy is used only when one exists and isWifiEnabled2 returns false. In that
		// case no user-info reply will arrive, so the merchant post has to be sent here directly.
		if (json != null && !AppUtils.isWifiEnabled2(this)) { // data from cache
			saveUserInfo(json);
			httpRequester.postWithToken(baseUrl,"cashback",app.nickname);
		} else { // data from network
			httpRequester.getUserInfo(app.nickname);
		}
	}
	
	/**
	 * Copies token, email and phone from the parsed reply into the shared application object.
	 */
	private void saveUserInfo(String json) {
		UserInfo info = JsonParser.parseUserInfo(json);
		String newone = info.getPhone();
		app.token = info.getToken();
		app.email = info.getEmail();
		app.phone = newone;
		app.token = info.getToken();
		UserPrefs.savePhone(this.getApplicationContext(), info.getToken());
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}

	@Override
	public void onResponse(String url, String response) {
		// Any URL other than the user-info one is treated as the merchant reply.
		if(url.equals("http://api.example/appServer/user/userInfo?")) {
			// A failed request is marked by the substring "RequestFail"; what remains after
			// removing it is shown as the message.
			if (response.contains("RequestFail")) {
				String msg = response.replace("RequestFail", "");
				UiUtils.showMessageToast(this,getString(R.string.tips_title_text), msg, new PaySelectBackClickListener(this));
			} else {
				com.solsadex.constant.AppUtils.printDebug("result", response + "");
				saveUserInfo(response);
				cacheManager.putString("http://api.example/appServer/user/userInfo?", response, 86400);
			}
			// Runs after both success and failure, so the merchant request always follows the
			// user-info step.
			httpRequester.postWithToken(baseUrl,"cashback",app.nickname);
		}else{
			// The overlay is hidden whether the merchant request succeeded or failed.
			payDialog.setVisibility(View.GONE);
			if (response.contains("RequestFail")) {
				String msg = response.replace("RequestFail", "");
				UiUtils.showMessageToast(this,getString(R.string.tips_title_text), msg, new PaySelectModeClickListener(this));
			} else {
				com.solsadex.constant.AppUtils.printDebug("扫码result", response + "");
				// Replaces buzzInfo, which the confirm button forwards to PayAct.
				buzzInfo = JsonParser.parsePayInfo(response);
				
				applyBuzzInfo(buzzInfo);
				
	            com.solsadex.constant.AppUtils.printDebug("", buzzInfo.getShopName() + "");
	    		com.solsadex.constant.AppUtils.printDebug("", buzzInfo.getBuzzCode() + "");
	    		com.solsadex.constant.AppUtils.printDebug("", buzzInfo.getBuzzId() + "");
	    		com.solsadex.constant.AppUtils.printDebug("", buzzInfo.getHasSalePay() + "");
	    		com.solsadex.constant.AppUtils.printDebug("", buzzInfo.getBuzzPercent() + "");
			}
		}
	}
}
