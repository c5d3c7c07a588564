/*
 * New-password form: both fields must be non-blank and equal after trimming, and then
 * changeLoginPassword is sent with app.nickname as user id and an empty old password. app.nickname
 * is filled by GetBackPWActivity before it opens this screen, so the form depends on arriving from
 * that flow. A success reply shows a toast and closes the screen; a failure reply shows the server
 * text with "RequestFail" removed. The item, refresh and load-more callbacks do nothing.
 */
package com.solsadex.registlogin;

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
import callback2.ResultListener;
import stats.PageTracker;

import com.solsadex.R;
import com.solsadex.activity.App_Base_FrameAct;
import com.solsadex.activity.MyApplication;
import com.solsadex.xlistview.OnLoadMoreListener;
import com.solsadex.xlistview.OnRefreshListener;
import com.umeng.message.PushAgent;

public class SetNewPwActivity extends App_Base_FrameAct implements View.OnClickListener, AdapterView.OnItemClickListener, ResultListener, OnRefreshListener, OnLoadMoreListener {
    private MyApplication app;
    private Context context;
    private RelativeLayout rootLayout;

    private ApiClient presenter;
    private SetNewPwClickListener clickListener;

    private EditText newPwEdit;
    private EditText againPwEdit;
    private Button saveButton;
    private ImageButton titleButton;
    private ImageButton backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.app = (MyApplication) this.getApplication();
        this.context = this;
        this.initPresenter();
        this.initViews();
        PushAgent.getInstance(this).onAppStart();
    }

    private void initPresenter() {
        this.presenter = new ApiClient(this, this, rootLayout);
    }

    private void initViews() {
        // Created before setContentView so it can be attached to the save button and the left
        // title button below.
        clickListener = new SetNewPwClickListener();
        this.setContentView(R.layout.new_pw_set);
        newPwEdit = (EditText) this.findViewById(R.id.new_login_pw_edit);
        againPwEdit = (EditText) this.findViewById(R.id.again_login_pw_edit);
        saveButton = (Button) this.findViewById(R.id.save_login_pw_btn);
        saveButton.setOnClickListener(clickListener);
        // The title button gets the activity itself as listener, while the save and left buttons
        // use clickListener.
        titleButton = this.setTitleWithoutArrowAlt(this.getString(R.string.set_new_pw_title_text), this);
        this.hideRightButton();
        backButton = this.setLeftImageButton(clickListener);
    }

    // 物理返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key finishes the screen, yet every key returns false without reaching
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SetNewPwActivity.this.finish();
        }
        return false;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    public class SetNewPwClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == saveButton.getId()) {
                String newPw = newPwEdit.getText().toString();
                String againPw = againPwEdit.getText().toString();
                // Checks compare trimmed text, so " abc" and "abc" count as a match, but the
                // untrimmed strings are what gets sent.
                if (newPw.trim().equals("")) {
                    Toast.makeText(context, R.string.login_new_pw_no_null, Toast.LENGTH_LONG).show();
                } else if (againPw.trim().equals("")) {
                    Toast.makeText(context, R.string.login_again_pw_no_null, Toast.LENGTH_LONG).show();
                } else if (!newPw.trim().equals(againPw.trim())) {
                    Toast.makeText(context, R.string.pw_no_same_text, Toast.LENGTH_LONG).show();
                } else {
                    // The user id comes from app.nickname as set by GetBackPWActivity, and the old
                    // password is sent as an empty string.
                    SetNewPwActivity.this.submitNewPassword(app.nickname, "", newPw, againPw);
                }
            } else if (v.getId() == backButton.getId()) {
                SetNewPwActivity.this.finish();
            }
        }

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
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

    private void submitNewPassword(String userId, String oldPw, String newPw,
                                   String confirmPw) {
        // The reply arrives through onResponse, which does not check the URL.
        presenter.changeLoginPassword(userId, oldPw, newPw, confirmPw);
    }

    @Override
    public void onResponse(String url, String response) {
        // No loading overlay is used here, so a failure only produces a toast and the form stays
        // open.
        if (response.contains("RequestFail")) {
            Toast.makeText(context, response.replace("RequestFail", ""), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, R.string.login_pw_succes_text, Toast.LENGTH_LONG).show();
            // GetBackPWActivity has already finished itself, so closing this screen returns to
            // whatever was open before it.
            finish();
        }
    }
}
