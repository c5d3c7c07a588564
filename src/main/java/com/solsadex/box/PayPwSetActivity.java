package com.solsadex.box;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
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
import app.image.AppUtils;
import callback2.ResultListener;
import com.solsadex.R;
import com.solsadex.activity.App_Base_FrameAct;
import com.solsadex.activity.MyApplication;
import com.solsadex.xlistview.OnLoadMoreListener;
import com.solsadex.xlistview.OnRefreshListener;
import com.umeng.message.PushAgent;
import stats.PageTracker;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayPwSetActivity extends App_Base_FrameAct implements View.OnClickListener, AdapterView.OnItemClickListener, 
  ResultListener, OnRefreshListener, OnLoadMoreListener {	
	private ImageButton          backButton;
	private ImageButton          titleButton;
    private PayPwClickListener   clickListener;
    private EditText             oldPwEdit;
    private EditText             newPwEdit;
    private EditText             againPwEdit;
    EditText                     codeEdit;
    private RelativeLayout	     codeButton;
	private Button               saveButton;
	private ApiClient            helper;
	private MyApplication        app;
	Context                context;
	private PayPwSetActivity    activity;
    private RelativeLayout       rootLayout;
	RelativeLayout               dialogLayout;
    
    private BroadcastReceiver    smsReceiver;
    String                  pendingCode;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MyApplication)getApplication();
		context = this;
		activity = this;
		initHelper();
	    initViews();
	    registerSmsReceiver();
	    
		PushAgent mPushAgent = PushAgent.getInstance(this);
    	mPushAgent.onAppStart();
	}
	private void initHelper() {
		helper = new ApiClient(this, this, rootLayout);
	}
	private void initViews() {
		clickListener = new PayPwClickListener();
		setContentView(R.layout.pay_pw_set);
		dialogLayout = (RelativeLayout) findViewById(R.id.pay_pw_set_dialog);
		oldPwEdit = (EditText)findViewById(R.id.old_pay_pw_edit);
		newPwEdit = (EditText)findViewById(R.id.new_pay_pw_edit);
		againPwEdit = (EditText)findViewById(R.id.again_pay_pw_edit);
		codeEdit = (EditText)findViewById(R.id.pay_pw_code_edit);
		codeButton = (RelativeLayout)findViewById(R.id.get_pay_pw_code_btn);
		saveButton = (Button)findViewById(R.id.save_pay_pw_btn);
		saveButton.setOnClickListener(clickListener);
		codeButton.setOnClickListener(clickListener);
		titleButton = setTitleWithoutArrowAlt(getString(R.string.pay_pw_title_text), this);
		hideRightButton();
		backButton = setLeftImageButton(clickListener);
	}
    private void registerSmsReceiver() {
    	PayPwSetHandler handler = new PayPwSetHandler(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(Integer.MAX_VALUE);
        smsReceiver = new SmsCodeReceiver(this, handler);
        registerReceiver(smsReceiver, filter); 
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
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
	}
	
	private void showDialog() {
		if(dialogLayout != null) {
			dialogLayout.setVisibility(View.VISIBLE);
			Handler handler = new Handler();
    		handler.post(new PayPwSetRefreshRunnable(this));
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
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(smsReceiver);
	}
	private void requestCode(String phone) {
		helper.sendPayPwCode(phone);
	}
	
	public class PayPwClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			if(view.getId() == saveButton.getId()) {
			    String oldPw = oldPwEdit.getText().toString();
			    String newPw = newPwEdit.getText().toString();
			    String againPw = againPwEdit.getText().toString();
			    String code = codeEdit.getText().toString();
			    if(!oldPw.trim().equals("")) {
					if(newPw.trim().equals("")) {
						Toast.makeText(context, R.string.login_new_pw_no_null, Toast.LENGTH_LONG).show();
						return;
					}
					if(againPw.trim().equals("")) {
						Toast.makeText(context, R.string.login_again_pw_no_null, Toast.LENGTH_LONG).show();
						return;
					}
				 }
			    if(code.trim().equals("")) {
					Toast.makeText(context, R.string.code_no_null_text0, Toast.LENGTH_LONG).show(); 
					return;
			    }
			    if(!newPw.trim().equals(againPw.trim()))
			    	Toast.makeText(context, R.string.pw_no_same_text, Toast.LENGTH_LONG).show();
				else if(newPw.trim().equals(oldPw.trim())) {
					Toast.makeText(context, R.string.newpw_oldpw_no_same_text, Toast.LENGTH_LONG).show();					
				} else {
					AppUtils.hideKeyboard(activity);
					showDialog();
					submitPayPassword(app.nickname, oldPw, newPw, againPw, code);
				}
			} else if(view.getId() == codeButton.getId()) {
				com.solsadex.constant.AppUtils.printDebug("maApp.userPhone", "" + app.token);
				showDialog();
				requestCode(app.token);
			} else if(view.getId() == backButton.getId()) {
				finish();
			}
		}
	}
	private void submitPayPassword(String phone, String password,
			String newPw, String againPw, String code) {
		helper.changePayPassword(phone, password, newPw, againPw, code);
	}
	@Override
	public void onResponse(String actionName, String result) {
		dialogLayout.setVisibility(View.GONE);
		if(result.contains("RequestFail")) {
			String msg = result.replace("RequestFail", "");
			UiUtils.showMessageToast(this, getString(R.string.tips_title_text), msg, new PayPwSetClickListener(this));
		} else if(actionName.equals("https://api.example/appServer/user/paypw?")) {
			Toast.makeText(this, R.string.pay_pw_succes_text, Toast.LENGTH_LONG).show();		  
			finish();
        }			
	}
	// Returns the last six-digit number in the text that is not part of a longer number
	String extractSmsCode(String smsContent) {
		String regex = "(?<![0-9])([0-9]{6})(?![0-9])";
	    String code = "";
	    Pattern pattern =Pattern.compile(regex);   
	    Matcher mat=pattern.matcher(smsContent);
	    while(mat.find()){  
	        System.out.print(mat.group() );
	        code = mat.group();
	    }   
		return code;
	}
	
	
	
	class SmsObserver extends ContentObserver{
	    private Cursor cursor = null;
	    public SmsObserver(Handler handler) {
	        super(handler);
	    }
	    @Override
	    public void onChange(boolean selfChange) {
	        super.onChange(selfChange);
	        String[] projection = new String[] { "_id", "address", "read", "body" };
	        String selection = " address=? and read=?";
	        String[] selectionArgs = new String[] { "监听的号码", "0" };
	        String sortOrder = "_id desc";
	        cursor = managedQuery(Uri.parse("content://sms/inbox"), projection, selection, selectionArgs, sortOrder);
	        if (cursor != null && cursor.getCount() > 0) {
	            ContentValues values = new ContentValues();
	            values.put("read", "1");
	            cursor.moveToNext();
	            int indexSms = cursor.getColumnIndex("body");
	            cursor.getString(indexSms);
	        }
	        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	            cursor.close();
	        }
	    }
	}

	
}
