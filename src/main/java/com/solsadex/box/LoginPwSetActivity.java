/*
 * Screen for changing the login password. SaveClickListener checks the old, new and confirmation
 * fields; on success it hides the keyboard, shows the dialogLayout overlay and calls
 * ApiClient.changeLoginPassword with app.nickname. onResponse hides the overlay for every reply.
 * For the password URL it then shows the error with a retry, or a success toast followed by
 * finish.
 */
package com.solsadex.box;

import android.content.Context;
import android.content.Intent;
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

import com.solsadex.R;
import com.solsadex.activity.App_Base_FrameAct;
import com.solsadex.activity.MyApplication;
import com.solsadex.xlistview.OnLoadMoreListener;
import com.solsadex.xlistview.OnRefreshListener;
import com.umeng.message.PushAgent;

import app.api.ApiClient;
import callback2.ResultListener;
import stats.PageTracker;
import app.image.AppUtils;
import app.image.UiUtils;

public class LoginPwSetActivity extends App_Base_FrameAct implements View.OnClickListener, AdapterView.OnItemClickListener, ResultListener, OnRefreshListener, OnLoadMoreListener {
	private RelativeLayout loginPwLayout;
	private ImageButton backButton, titleButton;
	private EditText oldPwEdit, newPwEdit, againPwEdit;
	private Button saveButton;
	private ApiClient dataLoader;
	private MyApplication app;
	/**
	 * Holds this activity so the inner SaveClickListener can pass it to AppUtils.hideKeyboard.
	 */
	private LoginPwSetActivity activity;
	Context context;
	RelativeLayout dialogLayout;
	private SaveClickListener clickListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.app = ((MyApplication) getApplication());
		this.context = this;
		this.activity = this;
		initDataLoader();
		initView();
		PushAgent.getInstance(this).onAppStart();
	}

	private void initDataLoader() {
		dataLoader = new ApiClient(this, this, loginPwLayout);
	}

	private void initView() {
		clickListener = new SaveClickListener();
		setContentView(R.layout.login_pw_set);
		// The overlay starts however the layout defines it and is shown only by showDialog.
		dialogLayout = (RelativeLayout) findViewById(R.id.set_login_pw_dialog);
		oldPwEdit = (EditText) findViewById(R.id.old_login_pw_edit);
		newPwEdit = (EditText) findViewById(R.id.new_login_pw_edit);
		againPwEdit = (EditText) findViewById(R.id.again_login_pw_edit);
		saveButton = (Button) findViewById(R.id.save_login_pw_btn);
		saveButton.setOnClickListener(clickListener);
		titleButton = this.setTitleWithoutArrowAlt(getString(R.string.login_pw_title_text), this);
		hideRightButton();
		// The back button shares clickListener with the save button. onClick tells them apart by
		// view id.
		backButton = setLeftImageButton(clickListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity. Returning false for every key reports none as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	private void showDialog() {
		if (dialogLayout != null) {
			dialogLayout.setVisibility(View.VISIBLE);
			// new Handler() binds to this thread's looper, so LoginPwSetRunnable runs after the
			// current click has finished, with the overlay already visible.
			new Handler().post(new LoginPwSetRunnable(this));
		}
	}

	public void initDisplayMetrics() {

	}

	public void initImageLoader() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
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

	public class SaveClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The checks stop at the first failure: old blank, new blank, confirmation blank, new
			// not matching the confirmation, then new equal to old. All comparisons use trimmed
			// text but the raw text is sent. For example, new "ab " and confirmation "ab" pass and
			// are submitted as typed.
			if (v.getId() == saveButton.getId()) {
				String oldPw = oldPwEdit.getText().toString();
				String newPw = newPwEdit.getText().toString();
				String againPw = againPwEdit.getText().toString();
				if (oldPw.trim().equals("")) {
					Toast.makeText(context, R.string.login_old_pw_no_null, Toast.LENGTH_LONG).show();
				} else if (newPw.trim().equals("")) {
					Toast.makeText(context, R.string.login_new_pw_no_null, Toast.LENGTH_LONG).show();
				} else if (againPw.trim().equals("")) {
					Toast.makeText(context, R.string.login_again_pw_no_null, Toast.LENGTH_LONG).show();
				} else if (!newPw.trim().equals(againPw.trim())) {
					Toast.makeText(context, R.string.pw_no_same_text, Toast.LENGTH_LONG).show();
				} else if (newPw.trim().equals(oldPw.trim())) {
					Toast.makeText(context, R.string.newpw_oldpw_no_same_text, Toast.LENGTH_LONG).show();
				} else {
					// The keyboard is hidden before the overlay appears so it does not cover it.
					// The overlay stays up until onResponse.
					AppUtils.hideKeyboard(activity);
					showDialog();
					submitNewPassword(app.nickname, oldPw, newPw, againPw);
				}
			} else if (v.getId() == backButton.getId()) {
				LoginPwSetActivity.this.finish();
			}
		}
	}

	private void submitNewPassword(String nickname, String oldPw, String newPw, String againPw) {
		dataLoader.changeLoginPassword(nickname, oldPw, newPw, againPw);
	}

	@Override
	public void onResponse(String url, String data) {
		// Runs before the URL check, so any reply, even for another URL, removes the overlay.
		dialogLayout.setVisibility(View.GONE);
		if (url.equals("https://api.example/appServer/user/loginpw?")) {
			// Failed requests carry a "RequestFail" marker in front of the error text
			if (data.contains("RequestFail")) {
				// The marker is stripped, so "RequestFailWrong password" shows "Wrong password"
				// with a retry listener.
				String err = data.replace("RequestFail", "");
				UiUtils.showMessageToast(this, getString(R.string.tips_title_text), err, new LoginPwSetRetryClickListener(this));
			} else {
				Toast.makeText(this, R.string.login_pw_succes_text, Toast.LENGTH_LONG).show();
				LoginPwSetActivity.this.finish();
			}
		}
	}
}
