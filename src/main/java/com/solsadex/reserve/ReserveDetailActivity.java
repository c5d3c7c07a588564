/*
 * Detail screen with an instruction field and a confirm button. Confirm shows the loading layout
 * and asks ApiClient to send a pay-password code; replies come back through onResponse, which
 * hides the loading layout, shows a message dialog for results marked RequestFail, and for the
 * pay-password endpoint toasts success and closes the screen. The back key and the back button
 * both finish it.
 */
package com.solsadex.reserve;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsadex.R;
import com.solsadex.activity.App_Base_FrameAct;
import com.solsadex.activity.MyApplication;
import com.umeng.message.PushAgent;

import app.api.ApiClient;
import app.image.AppUtils;
import app.image.UiUtils;
import callback2.ResultListener;
import stats.PageTracker;

public class ReserveDetailActivity extends App_Base_FrameAct implements View.OnClickListener, ResultListener {

	private MyApplication app;
	private Context context;
	private ImageView loadImageView;
	private LinearLayout loadLayout;
	private AnimationDrawable loadAnimation;
    private ApiClient requester;
    private TextView payStatusText;
    private EditText instructionEdit;
    private ImageButton backButton;
    private Button okButton;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		app = (MyApplication) getApplication();
		context = this;
		initRequester();
		initViews();
		PushAgent.getInstance(this).onAppStart();
	}
	
	private void initRequester()
	{
		// This activity is both the context and the ResultListener, which is how replies reach
		// onResponse; the third argument is null.
		requester = new ApiClient(this, this, null);
	}
	
	private void initViews()
	{
		setContentView(R.layout.reserve_detail_layout);
		loadLayout = (LinearLayout) findViewById(R.id.load_layout);
		loadImageView = (ImageView) findViewById(R.id.load_imageView);
		instructionEdit = (EditText)findViewById(R.id.reserve_book_ins_edit);
		okButton = (Button)findViewById(R.id.book_bottom_ok_btn0);
		okButton.setOnClickListener(this);
		// Base-class header helpers set the title text, hide the right button and return the left
		// image button, which gets this activity as its click listener.
		payStatusText = setTitleWithArrowHidden("未付款", this);
		hideRightButton();
		backButton = setLeftImageButton(this);
		
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return false;
    }
	
	@Override
	public void onClick(View v) {
		// Views are told apart by id, so initViews must have assigned backButton and okButton
		// before any click.
		if(v.getId() == backButton.getId())
        {
        	this.finish();
        }
		else if(v.getId() == okButton.getId())
		{
			// 向登录用户的手机（app.token）发送支付密码验证码
			requestPayPwCode(app.token);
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
    }

    private void requestPayPwCode(String phone)
    {
        // Stays visible until onResponse hides it.
        loadLayout.setVisibility(View.VISIBLE);
        requester.sendPayPwCode(phone);
    }
    
    private void sendWithParams(String phone, String oldPw, String newPw, String againPw, String code)
    {
        requester.changePayPassword(phone, oldPw, newPw, againPw, code);
    }
	
	@Override
	public void onResponse(final String url, String result) {
        loadLayout.setVisibility(View.GONE);
        AppUtils.stopDrawableAnimation(loadAnimation);
        // A result containing RequestFail is an error: the marker is removed and the remainder
        // shown as the message, so RequestFailTimeout shows Timeout; the dialog's button only
        // dismisses it.
        if(result.contains("RequestFail")){
            result = result.replace("RequestFail", "");
            UiUtils.showMessageToast(this, getString(R.string.tips_title_text), result, new ReserveDetailClickListener(this));
            return;
        }

		// Other URLs get no further handling once the loading layout is hidden.
		if (url.equals("https://api.example/appServer/user/paypw?")) {
			Toast.makeText(ReserveDetailActivity.this, R.string.pay_pw_succes_text, Toast.LENGTH_LONG).show();
			this.finish();
		}
		
	}


}
