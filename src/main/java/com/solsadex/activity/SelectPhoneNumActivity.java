/*
 * Shows up to six phone numbers, passed in the "seek" string-array extra, as buttons and dials the
 * one the user picks. onCreate reads the array and binds all six number buttons and the cancel
 * button to one onClick handler. It then calls showPhoneNumbers, which fills and reveals one
 * button per array entry. A click on number button k builds a tel: URI from phoneNums[k-1], opens
 * it with the VIEW action and closes the screen, so button order and array order must stay in
 * step. Cancel and the back key only close the screen.
 */
package com.solsadex.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.solsadex.R;
import com.umeng.message.PushAgent;
import stats.PageTracker;

/**
 * @ClassName SelectPhoneNumActivity
 * @Description 弹出电话列表
 */
public class SelectPhoneNumActivity extends Activity implements View.OnClickListener {

	private Button phoneButton1, phoneButton2,phoneButton3,phoneButton4,phoneButton5,
		phoneButton6, cancelButton;
	
	/**
	 * Filled once in onCreate from the launching intent; onClick indexes it by button position.
	 */
	private String phoneNums[]=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_phone_num_layout);

		phoneNums = getIntent().getStringArrayExtra("seek");
		
		phoneButton1 = (Button) findViewById(R.id.phoneBtn1);
		phoneButton2 = (Button) findViewById(R.id.phoneBtn2);
		phoneButton3 = (Button) findViewById(R.id.phoneBtn3);
		phoneButton4 = (Button) findViewById(R.id.phoneBtn4);
		phoneButton5 = (Button) findViewById(R.id.phoneBtn5);
		phoneButton6 = (Button) findViewById(R.id.phoneBtn6);
		
		cancelButton = (Button) findViewById(R.id.cancelBtn);

		phoneButton1.setOnClickListener(this);
		phoneButton2.setOnClickListener(this);
		phoneButton3.setOnClickListener(this);
		phoneButton4.setOnClickListener(this);
		phoneButton5.setOnClickListener(this);
		phoneButton6.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		// Must run after the buttons are bound, since it writes into them.
		showPhoneNumbers();
		PushAgent.getInstance(this).onAppStart();
	}
	
	private void showPhoneNumbers(){
		// Entries past the sixth match no case and are skipped, so an array of 8 numbers fills
		// buttons 1 to 6 only. This method only ever sets VISIBLE, so buttons with no matching
		// entry keep the visibility the layout gives them.
		for(int i=0;i<phoneNums.length;i++){
			switch (i){
			case 0:
				phoneButton1.setText(phoneNums[0]);
				phoneButton1.setVisibility(View.VISIBLE);
				break;
			case 1:
				phoneButton2.setText(phoneNums[1]);
				phoneButton2.setVisibility(View.VISIBLE);
				break;
			case 2:
				phoneButton3.setText(phoneNums[2]);
				phoneButton3.setVisibility(View.VISIBLE);
				break;
			case 3:
				phoneButton4.setText(phoneNums[3]);
				phoneButton4.setVisibility(View.VISIBLE);
				break;
			case 4:
				phoneButton5.setText(phoneNums[4]);
				phoneButton5.setVisibility(View.VISIBLE);
				break;
			case 5:
				phoneButton6.setText(phoneNums[5]);
				phoneButton6.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Matches on view id rather than on the button reference; each branch reads the array slot
		// that showPhoneNumbers wrote onto that button.
		if (view.getId() == phoneButton1.getId()) {
			String phoneNumStr = phoneNums[0];
			// The VIEW action on a tel: URI opens the number in the dialer rather than placing the
			// call. finish then closes this chooser behind it.
			startActivity(new Intent("android.intent.action.VIEW",Uri.parse("tel:"+ phoneNumStr)));
			finish();
		}else if (view.getId() == phoneButton2.getId()) {
			String phoneNumStr = phoneNums[1];
			startActivity(new Intent("android.intent.action.VIEW",Uri.parse("tel:"+ phoneNumStr)));
			finish();
		}else if (view.getId() == phoneButton3.getId()) {
			String phoneNumStr =  phoneNums[2];
			startActivity(new Intent("android.intent.action.VIEW",Uri.parse("tel:"+ phoneNumStr)));
			finish();
		}else if (view.getId() == phoneButton4.getId()) {
			String phoneNumStr = phoneNums[3];
			startActivity(new Intent("android.intent.action.VIEW",Uri.parse("tel:"+ phoneNumStr)));
			finish();
		}else if (view.getId() == phoneButton5.getId()) {
			String phoneNumStr = phoneNums[4];
			startActivity(new Intent("android.intent.action.VIEW",Uri.parse("tel:"+ phoneNumStr)));
			finish();
		}else if (view.getId() == phoneButton6.getId()) {
			String phoneNumStr = phoneNums[5];
			startActivity(new Intent("android.intent.action.VIEW",Uri.parse("tel:"+ phoneNumStr)));
			finish();
		}else if (view.getId() == cancelButton.getId()) {
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Closes on back but returns false for every key, so the event is reported as not
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 页面统计
		PageTracker.onPageResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// 页面统计
		PageTracker.onPagePause(this);
	}
	
}
