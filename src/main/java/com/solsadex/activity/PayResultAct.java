/*
 * Read-only summary screen. Four string extras of the launching intent (name, coin, cash, id) are
 * shown exactly as given, with no parsing or formatting. The back and OK buttons both just finish
 * the activity.
 */
package com.solsadex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solsadex.R;
import com.umeng.message.PushAgent;

import stats.PageTracker;

/**
 *  支付结果界面：商家名、使用的金币、支付的现金、商家编号
 *
 */
public class PayResultAct extends App_Base_FrameAct {
	private ImageButton backBtn;
	private Button okBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result_layout);
		setTitle("支付结果");
		backBtn = setLeftImageButton(this);
		hideRightButton();

		((TextView) findViewById(R.id.pay_result_name)).setText(getIntent().getStringExtra("name"));
		((TextView) findViewById(R.id.pay_result_coin)).setText(getIntent().getStringExtra("coin"));
		((TextView) findViewById(R.id.pay_result_cash)).setText(getIntent().getStringExtra("cash"));
		((TextView) findViewById(R.id.pay_result_id)).setText(getIntent().getStringExtra("id"));
		okBtn = (Button) findViewById(R.id.pay_result_ok_btn);
		// The activity itself is the listener for both buttons, told apart by view id in onClick.
		okBtn.setOnClickListener(this);
		PushAgent.getInstance(this).onAppStart();
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view are ignored.
		if (v.getId() == backBtn.getId() || v.getId() == okBtn.getId()) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page visits are reported to PageTracker in onResume and onPause.
		PageTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}
}
