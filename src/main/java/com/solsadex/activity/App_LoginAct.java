/*
 * Runs the phone registration screen. The user enters a phone number and requests a code, then
 * submits the number, password and code to register through ApiClient. All clicks go through one
 * LoginPanel listener, which validates the input, shows the loading overlay and sends a request.
 * Each asynchronous reply comes back through onResponse, which tells the two requests apart by
 * URL. An SMS broadcast receiver is registered in onCreate and unregistered in onDestroy, so the
 * two calls must stay paired.
 */
package com.solsadex.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.ApiClient;
import app.api.JsonParser;
import app.api.LocalDatabase;
import app.api.RequestQueue;
import callback2.ResultListener;
import cache.ImageCache;
import app.image.AppUtils;
import app.image.UiUtils;
import app.image.UserPrefs;

import com.solsadex.R;
import com.solsadex.registlogin.PWLoginActivity;
import com.solsadex.registlogin.UserProtocolActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Acts as the ResultListener for its own ApiClient, so every network reply for this screen arrives
 * in onResponse.
 */
public class App_LoginAct extends Activity implements ResultListener {
    private EditText phoneEdit, pwEdit;
    EditText codeEdit;
    private Button loginButton;
    private RelativeLayout getCodeLayout;
    RelativeLayout loadingLayout;
    private CheckBox rememberUserBox;
    private TextView protocolText;
    private LoginPanel clickListener = new LoginPanel();
    Context context;
    private ApiClient apiClient;
    private BroadcastReceiver smsReceiver;
    String savedText;
    private ImageButton backButton;
    private ImageCache imageCache;
    private MyApplication app;
    /**
     * Set only when the register request is sent, so onResponse saves the number that was actually
     * submitted rather than what the field holds when the reply arrives.
     */
    private String phoneNumber;
    /**
     * Read from the launching intent's backHome extra and later from onActivityResult; the default
     * 0 sends a successful registration to MainTabActivity.
     */
    private int backHomeCode = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        imageCache = ImageCache.getInstance(this);
        app = (MyApplication) getApplication();
        backHomeCode = getIntent().getIntExtra("backHome", 0);
        // ApiClient must exist before any click can use it, so initService runs before initViews
        // attaches the listeners.
        initService();

        initViews();
        registerSmsReceiver();
        PushAgent.getInstance(this).onAppStart();

    }

    private void initService() {
        apiClient = new ApiClient(this, this, null);
    }

    private void initViews() {
        setContentView(R.layout.reg_login);
        loadingLayout = (RelativeLayout) findViewById(R.id.regist_dialog);
        phoneEdit = (EditText) findViewById(R.id.login_user_edit);
        pwEdit = (EditText) findViewById(R.id.input_pw_first);
        codeEdit = (EditText) findViewById(R.id.regist_code_edit);
        getCodeLayout = (RelativeLayout) findViewById(R.id.get_register_code);
        rememberUserBox = (CheckBox) findViewById(R.id.remember_user);
        protocolText = (TextView) findViewById(R.id.user_protocol_tv);
        loginButton = (Button) findViewById(R.id.login_comfirm_button);
        backButton = (ImageButton) findViewById(R.id.back_Btn);
        //注册监听
        getCodeLayout.setOnClickListener(clickListener);
        loginButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        protocolText.setOnClickListener(clickListener);

    }

    private void registerSmsReceiver() {
        AppLoginHandler loginHandler = new AppLoginHandler(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Highest possible priority, so this receiver is offered the ordered SMS_RECEIVED
        // broadcast before receivers with lower priority.
        filter.setPriority(Integer.MAX_VALUE);
        smsReceiver = new AppLoginSmsReceiver(this, loginHandler);
        // Registered at runtime, so it lives only as long as this activity; onDestroy unregisters
        // it.
        registerReceiver(smsReceiver, filter);
    }

    /**
     * The overlay is hidden again at the top of onResponse for both success and error replies; a
     * null layout skips both the overlay and the posted LoginRunnable.
     */
    private void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            Handler showHandler = new Handler();
            // The Handler is created on the main thread, so LoginRunnable runs on the main queue
            // after this click handler returns.
            showHandler.post(new LoginRunnable(this));
        }
    }

    /**
     * A single handler serves all four controls; onClick dispatches on the id of the clicked view.
     */
    public class LoginPanel implements View.OnClickListener, AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

        }

        @Override
        public void onClick(View v) {
            // Set by the first failed check; each else-if chain stops at the first problem, so
            // only one message is shown at a time.
            boolean flag = false;
            String phone = phoneEdit.getText().toString();

            if (v.getId() == getCodeLayout.getId()) {
                String tipsMsg = "";
                if (phone.equals("")) {
                    tipsMsg = getString(R.string.phone_no_text);
                    flag = true;
                } else if (phone.length() < 11) {
                    tipsMsg = getString(R.string.phone_no_11_text);
                    flag = true;
                } else if (!AppUtils.isPhoneNumber(phone)) {
                    tipsMsg = getString(R.string.phone_correct_format_text);
                    flag = true;
                }
                if (flag) {
                    UiUtils.showMessageToast(context, getString(R.string.tips_title_text), tipsMsg,
                            new LoginPanelListener(this));
                } else {
                    showLoading();
                    // Only the number is sent; the reply is handled in the regCode branch of
                    // onResponse, which shows either a toast or the server's error text.
                    apiClient.sendRegCode(phone);
                }
            } else if (v.getId() == loginButton.getId()) {
                String userPw = pwEdit.getText().toString();
                String userCode = codeEdit.getText().toString();
                boolean isChecked = rememberUserBox.isChecked();

                String tipsMsg = "";
                if (phone.equals("")) {
                    tipsMsg = getString(R.string.phone_no_text);
                    flag = true;
                } else if (phone.length() < 11) {
                    tipsMsg = getString(R.string.phone_no_11_text);
                    flag = true;
                } else if (!AppUtils.isPhoneNumber(phone)) {
                    tipsMsg = getString(R.string.phone_correct_format_text);
                    flag = true;
                } else if (userPw.equals("")) {
                    tipsMsg = getString(R.string.pw_no_null_text);
                    flag = true;
                } else if (userCode.equals("")) {
                    tipsMsg = getString(R.string.code_no_null_text);
                    flag = true;
                } else if (!isChecked) {
                    tipsMsg = getString(R.string.tips_protocol_text);
                    flag = true;
                }

                if (flag) {
                    UiUtils.showMessageToast(context, getString(R.string.tips_title_text), tipsMsg,
                            new LoginPanelRetryListener(this));
                } else {
                    phoneNumber = phone;
                    //是否设置了友盟deviceToken
                    if (app.userId == null || app.userId.equals("")) {
                        String storedToken = UserPrefs.getPushToken(context);
                        if (storedToken.equals("fail")) {
                            storedToken = UmengRegistrar.getRegistrationId(context);
                            UserPrefs.savePushToken(context, storedToken);
                        }
                        app.userId = storedToken;
                    }
                    showLoading();
                    // The same password string fills both password arguments of the register call.
                    apiClient.register(phone, userCode, userPw, userPw, app.userId);
                }

            } else if (v.getId() == protocolText.getId()) {
                Intent intent = new Intent();
                intent.setClass(App_LoginAct.this, UserProtocolActivity.class);
                startActivity(intent);
            } else if (v.getId() == backButton.getId()) {
                Intent intent = new Intent();
                intent.setClass(App_LoginAct.this, PWLoginActivity.class);
                startActivity(intent);
                // Finishing here means the back stack leads to PWLoginActivity instead of to this
                // screen.
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // The back key does the same as the back button: it opens PWLoginActivity and closes this
        // screen. It then returns false rather than reporting the key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClass(App_LoginAct.this, PWLoginActivity.class);
            startActivity(intent);
            finish();
            result = false;
        } else {
            // 继承系统方法
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Overwrites backHomeCode with the returned extra, falling back to 0 when the result
        // carries none.
        backHomeCode = data.getIntExtra("backHome", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with trackPause in onPause, so each visible period of the page is reported.
        stats.PageTracker.trackResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stats.PageTracker.trackPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerSmsReceiver in onCreate: the receiver is registered once, so it is
        // unregistered once here.
        unregisterReceiver(smsReceiver);
    }

    @Override
    public void onResponse(String urlString, String jsonString) {

        // Hidden first for every reply, so the overlay never stays up after a request returns.
        loadingLayout.setVisibility(View.GONE);
        // Replies are matched by exact URL string; a reply with any other URL does nothing beyond
        // hiding the overlay.
        if (urlString.equals("https://api.example/appServer/user/reg?")) {
            // Errors are marked by RequestFail inside the reply text; removing the marker leaves
            // the message that is shown to the user.
            if (jsonString.contains("RequestFail")) {
                String errorMsg = jsonString.replace("RequestFail", "");
                UiUtils.showMessageToast(context, context.getString(R.string.tips_title_text), errorMsg, new LoginDialogListener(this));
            } else {
                Toast.makeText(this, R.string.reg_sucess, Toast.LENGTH_LONG).show();
                JSONObject jsonObject = JsonParser.parseJsonTokener(jsonString);
                String userGold = "";
                String userId = "";
                String userPhone = "";
                // Any parsing exception is caught, so missing fields keep their empty defaults and
                // the flow still saves the user and moves to the next screen.
                try {
                    JSONObject ds = jsonObject.getJSONObject("data");
                    if (ds != null) {
                        userId = ds.getString("userId");
                        userPhone = ds.getString("userPhone");
                        userGold = ds.getString("userGold");
                        UserPrefs.saveUserId(getApplicationContext(), userId);
                        UserPrefs.savePhone(getApplicationContext(), phoneNumber);
                    }
                } catch (Exception e) {
                }
                // Copies the parsed values into the shared MyApplication fields as written:
                // userGold into email, the submitted number into token, userId into nickname.
                app.email = userGold;
                app.token = phoneNumber;
                app.nickname = userId;
                RequestQueue.Item item = new RequestQueue.Item(userPhone, userId, userGold);
                LocalDatabase.getInstance(context).saveUser(item);
                // backHomeCode picks the next screen. -1001 opens Sort_ListAct; -1002 and -1005
                // open nothing, so finishing returns to the caller; any other value, including the
                // default 0, opens MainTabActivity.
                if (backHomeCode == -1001) {
                    Intent intent = new Intent();
                    intent.setClass(App_LoginAct.this, Sort_ListAct.class);
                    startActivity(intent);
                } else if (backHomeCode == -1002 || backHomeCode == -1005) {

                } else {
                    Intent intent = new Intent();
                    intent.setClass(App_LoginAct.this, MainTabActivity.class);
                    intent.putExtra("handStart", 0);
                    startActivity(intent);
                }
                // PWLoginActivity is closed through its static instance when one is set, so no
                // login screen stays below the next one.
                if (PWLoginActivity.instance != null) {
                    PWLoginActivity.instance.finish();
                }
                finish();
            }

        } else if (urlString.equals("http://api.example/appServer/user/regCode?")) {
            if (jsonString.contains("RequestFail")) {
                String errorMsg = jsonString.replace("RequestFail", "");
                // A code-request error uses LoginRetryListener for its dialog; success only shows
                // a toast.
                UiUtils.showMessageToast(context, context.getString(R.string.tips_title_text), errorMsg, new LoginRetryListener(this));
            } else {
                Toast.makeText(this, R.string.reg_code_getting, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Matches six digits with no digit directly before or after them; the lookarounds stop a match
     * inside a longer number.
     */
    final String REGULAR_EXP = "(?<![0-9])([0-9]{6})(?![0-9])";

    /**
     * 短信验证码
     */
    final String extractSixDigitCode(String fromText) {
        String resultText = "";
        Pattern pattern = Pattern.compile(REGULAR_EXP);
        Matcher matcher = pattern.matcher(fromText);

        // Keeps the last match, or returns the empty string when there is none. For "code 123456,
        // order 9876543" the seven-digit run yields nothing, so 123456 is returned; for "111111
        // then 222222" the result is 222222.
        while (matcher.find()) {
            resultText = matcher.group();
        }
        return resultText;
    }
}
