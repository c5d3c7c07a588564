/*
 * Password recovery by phone: the user enters a number, asks for an SMS code, then submits the
 * number and code; on success the returned user id goes into app.nickname and SetNewPwActivity
 * opens. Every request first shows the loading overlay through showDialog, and onResponse, the
 * ResultListener callback, hides it again before acting on the reply. An SMS broadcast receiver is
 * registered in onCreate and unregistered in onDestroy, so the two must stay paired. The receiver
 * is given a GetBackPWHandler, which copies the activity's code field into the code input.
 */
package com.solsadex.registlogin;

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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.api.ApiClient;
import app.api.JsonParser;
import app.image.AppUtils;
import app.image.UiUtils;
import callback2.ResultListener;
import stats.PageTracker;

import com.solsadex.R;
import com.solsadex.activity.MyApplication;
import com.umeng.message.PushAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 重置密码
 */
public class GetBackPWActivity extends Activity implements ResultListener {

    /**
     * The activity itself, used as the context for message dialogs.
     */
    Context context;
    private MyApplication app;
    private RelativeLayout rootLayout;

    private ApiClient presenter;
    private GetBackPWClickListener clickListener = new GetBackPWClickListener();

    private EditText phoneEdit;
    private Button nextButton;
    private RelativeLayout codeLayout;
    EditText codeEdit;
    private ImageButton backButton;
    /**
     * Loading overlay made visible by showDialog and hidden at the start of every onResponse,
     * success or failure.
     */
    RelativeLayout dialog;
    private BroadcastReceiver smsReceiver;
    /**
     * Read by GetBackPWHandler, which writes this value into codeEdit when it gets a message.
     */
    String code;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        this.app = (MyApplication) this.getApplication();
        this.initPresenter();
        this.initViews();
        this.registerSmsReceiver();
        PushAgent.getInstance(this).onAppStart();
    }

    private void initPresenter() {
        this.presenter = new ApiClient(this, this, rootLayout);
    }

    private void initViews() {
        this.setContentView(R.layout.getback_pw_layout);
        this.dialog = (RelativeLayout) this.findViewById(R.id.getback_dialog);
        this.phoneEdit = (EditText) this.findViewById(R.id.user_phone_edit);
        this.codeEdit = (EditText) this.findViewById(R.id.getback_code_edit);
        this.codeLayout = (RelativeLayout) this
                .findViewById(R.id.getback__code_layout);
        this.nextButton = (Button) this.findViewById(R.id.next_button);
        this.backButton = (ImageButton) this.findViewById(R.id.get_pw_back_Btn);
        this.codeLayout.setOnClickListener(clickListener);
        this.nextButton.setOnClickListener(clickListener);
        this.backButton.setOnClickListener(clickListener);
    }

    /**
     * 注册监听短信的广播监听器
     */
    private void registerSmsReceiver() {
        // Created in onCreate, so it is bound to the main thread's looper and its handleMessage
        // may touch views.
        GetBackPWHandler handler = new GetBackPWHandler(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // The highest possible priority places this receiver ahead of lower-priority receivers of
        // the same broadcast.
        filter.setPriority(Integer.MAX_VALUE);
        smsReceiver = new SmsReceiver(GetBackPWActivity.this, handler);
        this.registerReceiver(smsReceiver, filter);
    }

    private void showDialog() {
        if (dialog != null) {
            dialog.setVisibility(View.VISIBLE);
            // Posted rather than run inline, so the task runs only after the current click has
            // finished being handled.
            new Handler().post(new GetBackPWTask(this));
        }
    }

    public class GetBackPWClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {

        @Override
        public void onClick(View v) {
            String message = "";
            boolean isError = false;
            String phone = phoneEdit.getText().toString();
            // The clicked view's ID picks the action: the code layout asks for an SMS code, the
            // next button submits number and code, and the back button closes the screen.
            if (v.getId() == codeLayout.getId()) {
                if (phone.equals("")) {
                    isError = true;
                    message = getString(R.string.phone_no_text);
                } else if (phone.length() < 11) {
                    // The length check only rejects numbers shorter than 11 digits; a 7-digit
                    // entry gets this message, while a 12-digit one falls through to
                    // AppUtils.isPhoneNumber.
                    isError = true;
                    message = getString(R.string.phone_no_11_text);
                } else if (!AppUtils.isPhoneNumber(phone)) {
                    isError = true;
                    message = getString(R.string.phone_correct_format_text);
                }
                // On a validation error no request is sent; only the first failing check's message
                // is shown.
                if (isError) {
                    UiUtils.showMessageToast(
                            GetBackPWActivity.this.context,
                            GetBackPWActivity.this
                                    .getString(R.string.tips_title_text),
                            message, new GetBackPWInnerFirstClick(this));
                } else {
                    // 请求网络,获取验证码
                    showDialog();
                    // For this request onResponse only hides the overlay on success; the user then
                    // waits for the SMS.
                    presenter.sendForgotPasswordCode(phone);
                }
            } else if (v.getId() == nextButton.getId()) {
                // This local shadows the code field, so it always holds what is typed, not what
                // the SMS handler stored.
                String code = codeEdit.getText().toString();
                if (phone.equals("")) {
                    isError = true;
                    message = getString(R.string.phone_no_text);
                } else if (phone.length() < 11) {
                    isError = true;
                    message = getString(R.string.phone_no_11_text);
                } else if (!AppUtils.isPhoneNumber(phone)) {
                    isError = true;
                    message = getString(R.string.phone_correct_format_text);
                } else if (code.equals("")) {
                    // The code is only checked for being empty; its length and format are left to
                    // the server.
                    isError = true;
                    message = getString(R.string.code_no_null_text);
                }
                if (isError) {
                    UiUtils.showMessageToast(
                            GetBackPWActivity.this.context,
                            GetBackPWActivity.this
                                    .getString(R.string.tips_title_text),
                            message, new GetBackPWInnerSecondClick(this));
                } else {
                    // 请求网络,重新设置密码
                    showDialog();
                    // A successful reply to this request is what leads to SetNewPwActivity in
                    // onResponse.
                    presenter.resetPassword(phone, code);
                }
            } else if (v.getId() == backButton.getId()) {
                GetBackPWActivity.this.finish();
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
        }

    }

    // 物理返回按钮
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GetBackPWActivity.this.finish();
            // Back finishes the screen directly and returns without passing the key to super.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; removing it leaves the receiver registered
        // after the activity is gone.
        this.unregisterReceiver(smsReceiver);
    }

    @Override
    public void onResponse(String url, String response) {
        dialog.setVisibility(View.GONE);
        // Failure is signalled by the "RequestFail" marker anywhere in the response; the text left
        // after removing it becomes the message, so "RequestFailWrong code" shows "Wrong code".
        if (response.contains("RequestFail")) {
            String message = response.replace("RequestFail", "");
            UiUtils.showMessageToast(GetBackPWActivity.this.context,
                    GetBackPWActivity.this
                            .getString(R.string.tips_title_text), message,
                    new GetBackPWBackClick(this));
        } else {
            // A successful reply for the code-sending request needs no further action.
            if (url.equals("http://api.example/appServer/user/forgetLoginpwCode?")) {
            } else if (url.equals("https://api.example/appServer/user/forgetLoginpw?")) {
                Toast.makeText(this, R.string.getback_pw_sucess,
                        Toast.LENGTH_LONG).show();
                // 验证码通过：记下用户ID，到设置新密码界面
                app.nickname = JsonParser.parseJsonTokener(response).optJSONObject("data").optString("userId");
                // SetNewPwActivity reads app.nickname as the user id for its password change, so
                // the value must be stored before this start.
                startActivity(new Intent(this, SetNewPwActivity.class));
                // Finishing here means leaving the new-password screen does not return to this
                // one.
                GetBackPWActivity.this.finish();
            }
        }
    }

    /**
     * 匹配短信中间的6个数字（验证码）
     */
    final String extractVerificationCode(String patternContent) {
        // The lookarounds accept exactly six digits with no digit on either side; in "code 123456
        // ref 98765432" only 123456 matches, and the eight-digit run is rejected.
        Pattern pattern = Pattern.compile("(?<![0-9])([0-9]{6})(?![0-9])");
        String verificationCode = "";
        Matcher matcher = pattern.matcher(patternContent);
        // Every match overwrites the previous one, so the last six-digit run wins and the result
        // is empty when none is found.
        while (matcher.find()) {
            System.out.print(matcher.group());
            verificationCode = matcher.group();
        }
        return verificationCode;
    }

}
