/*
 * Lets the user enter a phone number and hands it back to the activity that started this one. The
 * save button's own listener checks only the length, then sets result code 292 with the number
 * under the "phonenum" extra and finishes. The back button and the Back key finish without setting
 * a result, so a caller sees RESULT_CANCELED. Page start and end are reported to PageTracker in
 * onResume and onPause.
 */
package com.solsadex.box;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import callback2.ResultListener;
import stats.PageTracker;
import com.solsadex.R;
import com.solsadex.activity.App_Base_FrameAct;
import com.solsadex.xlistview.OnLoadMoreListener;
import com.solsadex.xlistview.OnRefreshListener;
import com.umeng.message.PushAgent;

public class PhoneNumActivity extends App_Base_FrameAct implements OnClickListener ,
		OnItemClickListener, ResultListener, OnRefreshListener,OnLoadMoreListener {

	private Context context;
	private ImageButton titleButton;
	private ImageButton backButton;
	
	private SaveClickListener saveClickListener;
	
	private Button saveButton;
	// 手机号
	private EditText phoneNumEdit;
	
	private String phoneNum;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		initViews();
		PushAgent.getInstance(this).onAppStart();
	}

	private void initViews() {
		saveClickListener = new SaveClickListener();
		// The layout must be set before the findViewById calls below, which would otherwise return
		// null.
		setContentView(R.layout.phonenum_layout);
		// 手机号
		phoneNumEdit = (EditText) findViewById(R.id.my_phonenum_edit);
		saveButton = (Button) findViewById(R.id.save_phonenum_btn);
		saveButton.setOnClickListener(saveClickListener);
		
		titleButton = setTitleWithoutArrowAlt(
				getString(R.string.phonenum_title_text), this);
		hideRightButton();
		// The activity itself listens to the back button, so onClick below compares against its
		// id.
		backButton = setLeftImageButton(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == backButton.getId()) {
			finish();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Returning false for every key, Back included, leaves the event unconsumed after
		// finish().
		return false;
	}

	public class SaveClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getId() == saveButton.getId()) {
				phoneNum = phoneNumEdit.getText().toString();
				// Length is the only check: "" gets the empty-number toast, "12345" (5 characters)
				// the too-short toast, and any text of 11 or more characters is accepted.
				if (phoneNum.length() <= 0) {
					Toast.makeText(context, getString(R.string.phone_no_text), Toast.LENGTH_LONG).show();
					return;
				} else if (phoneNum.length() < 11) {
					Toast.makeText(context, getString(R.string.phone_no_11_text), Toast.LENGTH_LONG).show();
					return;
				}else{
					Intent intent=new Intent();
					intent.putExtra("phonenum", phoneNum);
					// Result code 292 and the "phonenum" extra are what a caller using
					// startActivityForResult receives in onActivityResult.
					PhoneNumActivity.this.setResult(292,intent);
					PhoneNumActivity.this.finish();
				}
				
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	public void initDisplayMetrics() {

	}

	public void initImageLoader() {
	}

	
	
	@Override
	public void onResponse(String requestUrl, String result) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd(this);
	}
}
