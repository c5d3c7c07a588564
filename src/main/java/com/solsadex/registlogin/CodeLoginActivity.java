/*
 * Drives a phone-plus-code sign-in screen: the user requests a code, then submits phone and code
 * through the ApiClient, which reports back through onResponse. Clicks are validated locally
 * before any request is sent. The confirm click stores the phone in a field, and onResponse later
 * reads it to save the phone and set the session token. On success, the backHome extra read at
 * creation picks the next screen, and both this screen and any open password-login screen are
 * closed.
 */
package com.solsadex.registlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.api.ApiClient;
import app.api.JsonParser;
import app.api.LocalDatabase;
import app.api.RequestQueue;
import app.image.UiUtils;
import app.image.UserPrefs;

import callback2.ResultListener;

import com.solsadex.R;
import com.solsadex.activity.App_LoginAct;
import com.solsadex.activity.MainTabActivity;
import com.solsadex.activity.MyApplication;
import com.solsadex.activity.Sort_ListAct;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import org.json.JSONObject;

import stats.PageTracker;

public class CodeLoginActivity extends Activity  implements ResultListener {
    private RelativeLayout container;
	private EditText phoneEdit;
	private EditText codeEdit;
	private Button confirmButton;
	private RelativeLayout pwLoginEnter;
	private RelativeLayout newUserEnter;
	private Button getCodeButton;
	private ImageButton backButton;

	private ClickHandler clickHandler = new ClickHandler();
	private Context context;
	private ApiClient loginService;
	private MyApplication app;
	private String phone;
	/**
	 * Stays 0 when the launching intent carries no backHome extra, and 0 leads to the main tab
	 * screen after sign-in.
	 */
	private int backHome = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app=(MyApplication) getApplication();
		backHome = getIntent().getIntExtra("backHome", 0);
		// The ApiClient receives this activity as its listener, so its results arrive through
		// onResponse.
		initLoginService();
		initViews();
		PushAgent.getInstance(this).onAppStart();
	}

	private void initLoginService() {
		loginService = new ApiClient(this, this, container);
	}
	private void initViews() {
		context=this;
		setContentView(R.layout.code_login);
		confirmButton = (Button) findViewById(R.id.code_login_comfirm_button);
		pwLoginEnter=(RelativeLayout) findViewById(R.id.pw_login_enter);
		newUserEnter=(RelativeLayout) findViewById(R.id.code_login_new_user_enter);
		getCodeButton=(Button) findViewById(R.id.get_login_code);
		backButton=(ImageButton) findViewById(R.id.code_login_back);
		phoneEdit=(EditText) findViewById(R.id.code_login_phone_edit);
		codeEdit=(EditText) findViewById(R.id.code_login_code_edit);
		pwLoginEnter.setOnClickListener(clickHandler);
		newUserEnter.setOnClickListener(clickHandler);
		confirmButton.setOnClickListener(clickHandler);
		getCodeButton.setOnClickListener(clickHandler);
		backButton.setOnClickListener(clickHandler);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Back always returns to App_LoginAct and closes this screen instead of doing the default
		// back behaviour, then reports the key as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i=new Intent();
			i.setClass(this, App_LoginAct.class);
			startActivity(i);
			finish();
			ret = false;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.trackPageStart(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.trackPageEnd(this);
	}

	public class ClickHandler implements  View.OnClickListener ,AdapterView.OnItemClickListener{

		@Override
		public void onClick(View v) {
			if (v.getId() == getCodeButton.getId()) {
				boolean showDialog=false;
				String message="";
				// This local shadows the phone field, so requesting a code leaves the field that
				// onResponse reads unchanged.
				String phone=phoneEdit.getText().toString();
				if (phone.equals("")) {
					showDialog=true;
					message=getString(R.string.phone_no_text);
				}else if(phone.length()<11){
					showDialog=true;
					message=getString(R.string.phone_no_11_text);
				}
				if (showDialog) {
					UiUtils.showMessageToast(context,
							getString(R.string.tips_title_text),
							message,
							new CodeLoginInnerDialogListener(this));
				}else {
					// The token is set to the phone before the code request is sent, whatever that
					// request returns.
					app.token = phone;
					loginService.sendLoginCode(phone);
				}
			} else if (v.getId() == confirmButton.getId()) {
				boolean showDialog=false;
				String message="";
				// Assigns the field, not a local, because onResponse later saves this value and
				// sets it as the token.
				phone=phoneEdit.getText().toString();
				String code=codeEdit.getText().toString();
				// The checks run in order, so only the first problem found is shown; for example,
				// an empty phone with an empty code reports only the phone.
				if (phone.equals("")) {
					showDialog=true;
					message=getString(R.string.phone_no_text);
				}else if(phone.length()<11){
					showDialog=true;
					message=getString(R.string.phone_no_11_text);
				} else if (code.equals("")) {
					showDialog=true;
					message=getString(R.string.code_no_null_text0);
				}
				if (showDialog) {
					UiUtils.showMessageToast(context,
							getString(R.string.tips_title_text),
							message,
							new CodeLoginSecondDialogListener(this));
				}else {
					// Fall back to the stored or freshly registered push id when none is cached
					if (app.userId==null||app.userId.equals("")) {
						String pushToken=UserPrefs.getPushToken(context);
						// A stored value of "fail" makes the code fetch a registration id from the
						// push registrar and save it, so later logins reuse it.
						if (pushToken.equals("fail")) {
							pushToken=UmengRegistrar.getRegistrationId(context);
							UserPrefs.savePushToken(context, pushToken);
						}
						app.userId=pushToken;
					}
					loginService.codeLogin(phone, code, app.userId);
				}
			} else if (v.getId() == pwLoginEnter.getId()) {
				Intent i=new Intent();
				i.setClass(CodeLoginActivity.this, PWLoginActivity.class);
				startActivity(i);
				finish();
			}else if (v.getId() == newUserEnter.getId()) {
				Intent i=new Intent();
				i.setClass(CodeLoginActivity.this, App_LoginAct.class);
				startActivity(i);
				finish();
			}else if (v.getId() == backButton.getId()) {
				Intent i=new Intent();
				i.setClass(CodeLoginActivity.this, App_LoginAct.class);
				startActivity(i);
				finish();
			}
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	}

	@Override
	public void onResponse(String url, String response) {
		// Only responses from the code-login URL are handled; responses from any other URL, such
		// as the code request, are ignored here.
		if (url.equals("https://api.example/appServer/user/codeLogin?")) {
			if (response.contains("RequestFail")) {
				// Removing the marker leaves the server's message text to show the user.
				String message=response.replace("RequestFail", "");
				UiUtils.showMessageToast(this, getString(R.string.tips_title_text),
						message,
						new CodeLoginDialogListener(this));
			}else {
				JSONObject json = JsonParser.parseJsonTokener(response);
				String userId="";
				String userPhone="";
				String userGold="";
				try {
					// getJSONObject throws when "data" is missing, so the catch shows the raw
					// response and returns before any success handling. Missing fields inside data
					// become empty strings through optString.
					JSONObject dataObject = json.getJSONObject("data");
					if (dataObject != null) {
						userId=dataObject.optString("userId");
						userPhone=dataObject.optString("userPhone");
						userGold=dataObject.optString("userGold");
						UserPrefs.saveUserId(getApplicationContext(), userId);
						UserPrefs.savePhone(getApplicationContext(), phone);
					}
				} catch (Exception e) {
					UiUtils.showMessageToast(this, getString(R.string.tips_title_text), response, new CodeLoginDialogListener(this));
					return;
				}
				Toast.makeText(this, R.string.login_sucess, Toast.LENGTH_LONG).show();
				app.token=phone;
				// The nickname is set to the returned userId, not to a name field.
				app.nickname=userId;
				RequestQueue.Item item = new RequestQueue.Item(userPhone, userId,userGold);
				LocalDatabase.getInstance(context).saveUser(item);
				// 回到调用登录的页面（同密码登录）
				Intent intent = new Intent();
				// For example, backHome -1001 opens Sort_ListAct, and 0 or any other value opens
				// MainTabActivity with handStart 0. For -1002 and -1005 no screen is started, so
				// finishing returns to whatever screen is beneath.
				if (backHome == -1001) {
					intent.setClass(this, Sort_ListAct.class);
					startActivity(intent);
				} else if (backHome != -1002 && backHome != -1005) {
					intent.setClass(this, MainTabActivity.class);
					intent.putExtra("handStart", 0);
					startActivity(intent);
				}
				// Closes a password-login screen that may still be open beneath this one, so
				// neither login screen stays on the back stack.
				if (PWLoginActivity.instance != null) {
					PWLoginActivity.instance.finish();
				}
				finish();
			}
		}
	}
}
