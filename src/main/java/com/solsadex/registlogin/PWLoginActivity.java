/*
 * Password login: the screen pre-fills the last saved phone, validates phone and password, makes
 * sure app.userId holds a push token, and sends passwordLogin. On success onResponse saves user id
 * and phone to preferences, fills the shared MyApplication fields, stores the user in
 * LocalDatabase and navigates according to backHomeCode. Cancelling through the back button or the
 * hardware back key runs a separate routing on the same code before finishing. Two other entries
 * open GetBackPWActivity and App_LoginAct, forwarding the backHome value to the latter.
 */
package com.solsadex.registlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import app.image.AppUtils;
import app.image.UiUtils;
import app.image.UserPrefs;
import callback2.ResultListener;
import stats.PageTracker;

import com.solsadex.R;
import com.solsadex.activity.App_LoginAct;
import com.solsadex.activity.MainTabActivity;
import com.solsadex.activity.MyApplication;
import com.solsadex.activity.PayAct;
import com.solsadex.activity.Sort_ListAct;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import org.json.JSONObject;

/**
 * 密码登录界面
 */
public class PWLoginActivity extends Activity implements ResultListener {
    /**
     * Static reference to the most recently created instance; the login click passes it to
     * AppUtils.hideKeyboard.
     */
    public static PWLoginActivity instance;
    Context context;
    private MyApplication app;
    private RelativeLayout rootLayout;
    private ApiClient presenter;
    private PWLoginClickListener clickListener = new PWLoginClickListener();

    private EditText phoneEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private RelativeLayout codeLoginEnter;
    private RelativeLayout newUserEnter;
    private ImageButton backButton;
    // "backHome" 传入的返回目标标记
    private int backHomeCode = 0;
    /**
     * Set on the login click and read again in onResponse for saving and for app.token, so it must
     * hold the submitted number when the reply arrives.
     */
    private String phone;
    /**
     * Loading overlay shown by showDialog and hidden at the start of every onResponse.
     */
    RelativeLayout dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.app = (MyApplication) this.getApplication();
        instance = this;
        // The backHome extra defaults to 0 when absent; onActivityResult can replace it later, and
        // it steers both cancel and success navigation.
        this.backHomeCode = this.getIntent().getIntExtra("backHome", 0);
        this.initPresenter();
        this.initViews();
        PushAgent.getInstance(this).onAppStart();
    }

    private void initPresenter() {
        this.context = this;
        // Created before initViews, while rootLayout has not been assigned.
        this.presenter = new ApiClient(this, this, rootLayout);
    }

    private void initViews() {
        this.setContentView(R.layout.pw_login);
        this.dialog = (RelativeLayout) this.findViewById(R.id.login_dialog);
        this.loginButton = (Button) this
                .findViewById(R.id.pw_login_comfirm_button);
        this.codeLoginEnter = (RelativeLayout) this
                .findViewById(R.id.code_login_enter);
        this.newUserEnter = (RelativeLayout) this
                .findViewById(R.id.new_user_enter);
        this.backButton = (ImageButton) this.findViewById(R.id.pw_login_back);
        phoneEdit = (EditText) this.findViewById(R.id.pw_login_phone_edit);
        phoneEdit.setFocusable(true);
        // toggleSoftInput flips the keyboard state, so a hidden keyboard is shown as the screen
        // opens.
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        String phone = UserPrefs.getSavedPhone(this.getApplicationContext());
        // The code treats "fail" as the value meaning no phone has been saved, and then leaves the
        // field empty.
        if ("fail".equals(phone)) {
            // 没有保存用户手机号
        } else {
            // 自动填写上一次输入的手机号码
            this.phoneEdit.setText(phone);
        }
        passwordEdit = (EditText) this.findViewById(R.id.pw_login_passwd_edit);
        this.codeLoginEnter.setOnClickListener(clickListener);
        this.newUserEnter.setOnClickListener(clickListener);
        this.loginButton.setOnClickListener(clickListener);
        this.backButton.setOnClickListener(clickListener);
    }

    private void showDialog() {
        if (dialog != null) {
            dialog.setVisibility(View.VISIBLE);
            new Handler().post(new PWLoginTask(this));
        }
    }

    public class PWLoginClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {

        @Override
        public void onClick(View v) {
            String message = "";
            // Starts as an error and is cleared only when every check passes, so each failed check
            // only has to set the message.
            boolean isError = true;
            if (v.getId() == loginButton.getId()) {
                // Stored in the field, not a local, because onResponse saves this number after
                // login succeeds.
                phone = phoneEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                if (phone.equals("")) {
                    message = getString(R.string.phone_no_text);
                } else if (phone.length() < 11) {
                    message = getString(R.string.phone_no_11_text);
                } else if (!AppUtils.isPhoneNumber(phone)) {
                    message = getString(R.string.phone_correct_format_text);
                } else if (password.equals("")) {
                    message = getString(R.string.pw_no_null_text);
                } else {
                    isError = false;
                }
                // On any validation error no request is sent; only the first failing check's
                // message is shown.
                if (isError) {
                    UiUtils.showMessageToast(
                            PWLoginActivity.this.context,
                            PWLoginActivity.this
                                    .getString(R.string.tips_title_text),
                            message, new PWLoginInnerClick(this));
                } else {
                    // 请求服务器，执行登录操作
                    if (app.userId == null || app.userId.equals("")) {
                        // When app.userId is empty it is filled with the push token: the token
                        // cached in preferences is used, and on "fail" the registration id is
                        // fetched and cached for next time.
                        String token = UserPrefs.getPushToken(context);
                        if (token.equals("fail")) {
                            token = UmengRegistrar.getRegistrationId(context);
                            UserPrefs.savePushToken(context, token);
                        }
                        app.userId = token;
                    }
                    // The keyboard is hidden before the overlay appears and the request goes out
                    // with the phone, password and app.userId.
                    AppUtils.hideKeyboard(instance);
                    showDialog();
                    presenter.passwordLogin(phone, password, app.userId);
                    com.solsadex.constant.AppUtils.printDebug("myApp.messToken", "" + app.userId);
                }
            } else if (v.getId() == codeLoginEnter.getId()) {
                // This entry opens GetBackPWActivity without passing backHome.
                Intent intent = new Intent();
                intent.setClass(PWLoginActivity.this, GetBackPWActivity.class);
                startActivity(intent);
            } else if (v.getId() == newUserEnter.getId()) {
                Intent intent = new Intent();
                intent.setClass(PWLoginActivity.this, App_LoginAct.class);
                // backHome is forwarded so the new-user screen receives the same return target.
                intent.putExtra("backHome", PWLoginActivity.this.backHomeCode);
                startActivity(intent);
            } else if (v.getId() == backButton.getId()) {
                // Cancel routing: -1000 moves MainTabActivity's pager and tab to index 0, -1001
                // calls Sort_ListAct.finishInstance, -1005 finishes PayAct if present and asks
                // MainTabActivity to start its capture screen; every value then finishes this
                // screen.
                if (PWLoginActivity.this.backHomeCode == -1000) {
                    MainTabActivity.instance.viewPager.setCurrentItem(0);
                    MainTabActivity.instance.selectTab(0);
                } else if (PWLoginActivity.this.backHomeCode == -1001) {
                    Sort_ListAct.finishInstance();
                } else if (PWLoginActivity.this.backHomeCode != -1002 && PWLoginActivity.this.backHomeCode == -1005) {
                    if (PayAct.instance != null) {
                        PayAct.instance.finish();
                    }
                    if (MainTabActivity.instance != null) {
                        MainTabActivity.instance.startCaptureActivity(PWLoginActivity.this);
                    }
                }
                PWLoginActivity.this.finish();
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
        }

    }

    // 物理返回按钮
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeats the back button's routing; any change to one branch set has to be made in the
        // other as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (PWLoginActivity.this.backHomeCode == -1000) {
                MainTabActivity.instance.viewPager.setCurrentItem(0);
                MainTabActivity.instance.selectTab(0);
            } else if (PWLoginActivity.this.backHomeCode == -1001) {
                Sort_ListAct.finishInstance();
            } else if (PWLoginActivity.this.backHomeCode != -1002 && PWLoginActivity.this.backHomeCode == -1005) {
                if (PayAct.instance != null) {
                    PayAct.instance.finish();
                }
                if (MainTabActivity.instance != null) {
                    MainTabActivity.instance.startCaptureActivity(PWLoginActivity.this);
                }
            }
            PWLoginActivity.this.finish();
            // Returns without passing the key to super, after finishing.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returning activity's backHome extra replaces the current value, defaulting to 0 when
        // it carries none.
        this.backHomeCode = data.getIntExtra("backHome", 0);
    }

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
    public void onResponse(String url, String response) {
        // The overlay is hidden first, whatever the result.
        dialog.setVisibility(View.GONE);
        // A response containing "RequestFail" is a failure; the rest of the text is shown as the
        // message.
        if (response.contains("RequestFail")) {
            String message = response.replace("RequestFail", "");
            UiUtils.showMessageToast(PWLoginActivity.this, PWLoginActivity.this
                    .getString(R.string.tips_title_text), message,
                    new PWLoginBackClick(this));
        } else {
            if (url.equals("https://api.example/appServer/user/pwLogin?")) {
                // Login fields default to empty strings, so a "data" object without some keys
                // still yields values.
                JSONObject json = JsonParser.parseJsonTokener(response);
                String userId = "";
                String userPhone = "";
                String userGold = "";
                try {
                    // getJSONObject throws when "data" is missing; the catch shows the raw
                    // response and returns, leaving preferences, app fields and the database
                    // untouched.
                    JSONObject data = json.getJSONObject("data");
                    if (data != null) {
                        userId = data.optString("userId");
                        userPhone = data.optString("userPhone");
                        userGold = data.optString("userGold");
                        // 保存userId
                        UserPrefs.saveUserId(PWLoginActivity.this.getApplicationContext(), userId);
                        // 保存phone
                        UserPrefs.savePhone(PWLoginActivity.this.getApplicationContext(), phone);
                    }
                } catch (Exception e) {
                    UiUtils.showMessageToast(PWLoginActivity.this, PWLoginActivity.this
                            .getString(R.string.tips_title_text), response,
                            new PWLoginBackClick(this));
                    return;
                }
                Toast.makeText(this, R.string.login_sucess, Toast.LENGTH_LONG)
                        .show();
                // The shared fields are filled crosswise: email gets the gold value, token gets
                // the phone and nickname gets the user id; other screens, such as
                // SetNewPwActivity, read nickname as the user id.
                app.email = userGold;
                app.token = phone;
                app.nickname = userId;
                // The same phone, id and gold values are stored through LocalDatabase.saveUser.
                RequestQueue.Item user = new RequestQueue.Item(userPhone, userId, userGold);
                LocalDatabase db = LocalDatabase.getInstance(context);
                db.saveUser(user);
                // 跳转到调用登录的页面
                if (PWLoginActivity.this.backHomeCode == -1001) {
                    // Success routing: -1001 reopens Sort_ListAct, -1002 and -1005 only finish
                    // back to the caller, and any other value, including the default 0, opens
                    // MainTabActivity.
                    Intent intent = new Intent();
                    intent.setClass(PWLoginActivity.this, Sort_ListAct.class);
                    startActivity(intent);
                    PWLoginActivity.this.finish();
                } else if (PWLoginActivity.this.backHomeCode == -1002) {
                    PWLoginActivity.this.finish();
                } else if (PWLoginActivity.this.backHomeCode == -1005) {
                    PWLoginActivity.this.finish();
                } else {
                    // 转到首页
                    Intent intent = new Intent();
                    intent.setClass(PWLoginActivity.this, MainTabActivity.class);
                    // handStart 0 is passed to MainTabActivity on this default path.
                    intent.putExtra("handStart", 0);
                    startActivity(intent);
                    PWLoginActivity.this.finish();
                }
            }
        }
    }
}
