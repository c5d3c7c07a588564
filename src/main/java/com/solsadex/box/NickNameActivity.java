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

import app.api.ApiClient;
import app.image.UiUtils;
import callback2.ResultListener;
import com.solsadex.R;
import com.solsadex.activity.App_Base_FrameAct;
import com.solsadex.activity.MyApplication;
import com.solsadex.xlistview.OnLoadMoreListener;
import com.solsadex.xlistview.OnRefreshListener;
import com.umeng.message.PushAgent;
import stats.PageTracker;

public class NickNameActivity extends App_Base_FrameAct implements View.OnClickListener, AdapterView.OnItemClickListener, 
  ResultListener, OnRefreshListener, OnLoadMoreListener {	
	private ImageButton          backButton;
	private ImageButton          titleButton;
	private SaveClickListener    saveListener;
	private EditText             nicknameEdit;
	private Button               saveButton;
	private ApiClient            helper;
	private MyApplication        app;
	Context                context;
    private RelativeLayout       rootLayout;
	RelativeLayout               dialogLayout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MyApplication)getApplication();
		context = this;
		initHelper();
	    initViews();
		PushAgent mPushAgent = PushAgent.getInstance(this);
    	mPushAgent.onAppStart();
	}
	private void initHelper() {
		helper = new ApiClient(this, this, rootLayout);
	}

	private void initViews() {
		saveListener = new SaveClickListener();
		setContentView(R.layout.nickname_layout);
		dialogLayout = (RelativeLayout) findViewById(R.id.nickname_set_dialog);
		nicknameEdit = (EditText)findViewById(R.id.my_nickname_edit);
		saveButton = (Button)findViewById(R.id.save_nickname_btn);
		saveButton.setOnClickListener(saveListener);
		titleButton = setTitleWithoutArrowAlt(getString(R.string.nickname_title_text), this);
		hideRightButton();
		backButton = setLeftImageButton(this);
	}
	@Override
	public void onClick(View v) {
	   if(v.getId() == backButton.getId()) {	  
		  finish();
	   }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
        } else {
        	return false;
        }
	}
	public class SaveClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			if(view.getId() == saveButton.getId()) {
				nickname = nicknameEdit.getText().toString();
				if(nickname.trim().equals("")) {
					Toast.makeText(getApplicationContext(), 
							getString(R.string.my_nickname_is_null), Toast.LENGTH_LONG).show();
				} else {
					showDialog();
					updateNickname(app.nickname, "", nickname);
				}
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
	}
	
	private void showDialog() {
		if(dialogLayout != null) {
			dialogLayout.setVisibility(View.VISIBLE);
			Handler handler = new Handler();
    		handler.post(new NickNameRefreshRunnable(this));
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
	private String nickname;
	private void updateNickname(String userId, String avatarPath, String nickname) {
		helper.updateUserSettings(userId, avatarPath, nickname);
	}
	@Override
	public void onResponse(String actionName, String result) {
		if(dialogLayout != null) {
			dialogLayout.setVisibility(View.GONE);
		}
		if(actionName.equals("http://api.example/appServer/user/userset?")) {
			if(result.contains("RequestFail")) {
				String msg = result.replace("RequestFail", "");
				UiUtils.showMessageToast(this, getString(R.string.tips_title_text), msg, new NickNameClickListener(this));
		    } else {
		        Toast.makeText(this, getString(R.string.set_nickname_succes_text), Toast.LENGTH_LONG).show();
		        app.phone = nickname;
				finish();
			}
		}
	}
	
}
