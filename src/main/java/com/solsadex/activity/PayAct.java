/*
 * Payment screen for one merchant. The merchant and total come from the launching intent and the
 * coin balance from the application object. Turning the coin switch on opens a password dialog
 * whose listeners set coinUsed, cashAmount and fixedCode. Turning it off, or any failed order,
 * resets to an all-cash payment. The confirm button sends one payHandle request; its response
 * supplies orderId. Then either the cash part is paid on a background thread or, with no cash
 * left, a delayed PayResultDelayTask is scheduled.
 */
package com.solsadex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsadex.R;
import com.solsadex.pro.view.InputDialog;
import com.umeng.message.PushAgent;

import model.BuzzBean;
import app.api.ApiClient;
import app.api.JsonParser;
import app.image.UiUtils;
import callback2.ResultListener;
import stats.PageTracker;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Timer;

/**
 *  支付界面：金币开关（输入支付密码后用金币支付，余额不足的部分用现金），现金部分经支付宝支付
 *
 */
public class PayAct extends App_Base_FrameAct implements ResultListener {
	/**
	 * Assigned in onCreate; this class never resets it.
	 */
	public static PayAct instance;
	MyApplication app;
	ApiClient requester;
	/** 支付宝结果（what 1）在主线程处理 */
	Handler handler;

	BuzzBean buzzBean;
	/**
	 * Used when the intent lacks isHasSalePay or paymentType; both are sent unchanged as the last
	 * two payHandle arguments.
	 */
	String hasSalePay = "0";
	String paymentType = "2";
	/** 支付密码（6位） */
	String fixedCode = "";
	/** 下单后服务器返回的订单号，支付宝失败时用来取消 */
	String orderId = "";

	/** 金币余额、消费总额、本次使用的金币、需支付的现金 */
	double coinBalance = 0;
	double coinTotal = 0;
	double coinUsed = 0;
	double cashAmount = 0;
	/**
	 * Set in submitPayment from cashAmount and read again in onResponse to choose between the cash
	 * payment thread and the immediate success path.
	 */
	boolean needCash = true;
	/**
	 * While false, submitPayment forces an all-cash payment whatever coinUsed holds.
	 */
	boolean coinSwitchOn = false;

	/**
	 * Overlay shown during a request; onResponse hides it before anything else.
	 */
	RelativeLayout payDialog;
	/** 支付密码输入框 */
	InputDialog passwordDialog;
	ImageView payGoldSwitch;
	View needCashLay;
	TextView cashNumTv;
	private ImageButton backBtn;
	private Button payConfirmBtn;

	private static final String PAY_HANDLE_URL = "https://api.example/appServer/payment/payHandle?";
	private static final String PAY_CANCEL_URL = "https://api.example/appServer/payment/payCancel?";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		app = (MyApplication) this.getApplication();
		handler = new PayResultHandler(this);
		requester = new ApiClient(this, this, null);

		buzzBean = (BuzzBean) getIntent().getSerializableExtra("BuzzBean");
		if (getIntent().getStringExtra("isHasSalePay") != null) {
			hasSalePay = getIntent().getStringExtra("isHasSalePay");
		}
		if (getIntent().getStringExtra("paymentType") != null) {
			paymentType = getIntent().getStringExtra("paymentType");
		}
		// A missing or malformed amount becomes 0, which submitPayment later rejects with a toast.
		coinTotal = parseAmount(getIntent().getStringExtra("coast_all_money"));
		// app.email 保存的是用户的金币余额
		coinBalance = parseAmount(app.email);
		coinUsed = 0;
		// Until the coin switch is used the whole amount is cash: with coast_all_money "25.5",
		// cashAmount starts at 25.5 and coinUsed at 0.
		cashAmount = coinTotal;

		initViews();
		PushAgent.getInstance(this).onAppStart();
	}

	/**
	 * 空或不是数字时为 0
	 */
	private double parseAmount(String text) {
		// A null text throws on trim and is caught like a non-number, so null also yields 0.
		try {
			return Double.parseDouble(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private void initViews() {
		setContentView(R.layout.pay_act_layout);
		setTitle("支付");
		backBtn = setLeftImageButton(this);
		hideRightButton();

		payDialog = (RelativeLayout) findViewById(R.id.pay_act_dialog);
		TextView shopNameView = (TextView) findViewById(R.id.pay_act_shop_name);
		TextView totalView = (TextView) findViewById(R.id.pay_act_total_num);
		TextView goldView = (TextView) findViewById(R.id.pay_act_gold_num);
		payGoldSwitch = (ImageView) findViewById(R.id.pay_gold_switch);
		needCashLay = findViewById(R.id.pay_need_cash_lay);
		cashNumTv = (TextView) findViewById(R.id.pay_cash_num);
		payConfirmBtn = (Button) findViewById(R.id.pay_act_confirm_btn);

		// Two decimals, no grouping, default-locale separator: 1234.5 is shown as 1234.50.
		DecimalFormat format = new DecimalFormat("###0.00");
		if (buzzBean != null) {
			shopNameView.setText(buzzBean.getName());
		}
		totalView.setText(format.format(coinTotal) + "元");
		goldView.setText(format.format(coinBalance));
		cashNumTv.setText(format.format(cashAmount) + "元");
		payGoldSwitch.setImageResource(R.drawable.pay_gold_switch_close);
		payGoldSwitch.setOnClickListener(new PayInputListener());
		payConfirmBtn.setOnClickListener(this);
	}

	/**
	 * 金币开关：打开时输入支付密码（PayPasswordConfirmListener 计算金币与现金），
	 * 关闭时全部用现金支付
	 */
	public class PayInputListener implements View.OnClickListener {
		final PayAct owner = PayAct.this;

		@Override
		public void onClick(View v) {
			// A second tap while the switch is on returns to cash without asking for the password.
			if (coinSwitchOn) {
				closeCoinSwitch();
			} else {
				payGoldSwitch.setImageResource(R.drawable.pay_gold_switch_open);
				coinSwitchOn = true;
				// 确定：校验密码并计算金额；取消：关闭金币支付（GoldSwitchClickListener）
				passwordDialog = new InputDialog(owner, "请输入支付密码",
						new PayPasswordConfirmListener(this), new GoldSwitchClickListener(this));
				// Not cancelable, so the dialog is left only through its confirm or cancel button,
				// each of which decides the switch state.
				passwordDialog.setCancelable(false);
				passwordDialog.show();
				passwordDialog.getInputView().setHint("请输入6位支付密码");
				passwordDialog.getInputView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				// SoftInputToggleTask runs 200 ms later on a Timer thread, after show() has put
				// the dialog up.
				new Timer().schedule(new SoftInputToggleTask(this), 200L);
			}
		}
	}

	/**
	 * 关闭金币支付，全部金额改为现金
	 */
	private void closeCoinSwitch() {
		payGoldSwitch.setImageResource(R.drawable.pay_gold_switch_close);
		coinSwitchOn = false;
		// Clearing fixedCode together with the amounts means a later all-cash submit never sends
		// an old password.
		fixedCode = "";
		coinUsed = 0;
		cashAmount = coinTotal;
		needCashLay.setVisibility(View.VISIBLE);
		cashNumTv.setText(new DecimalFormat("###0.00").format(cashAmount) + "元");
	}

	@Override
	public void onClick(View v) {
		// The activity is the click listener for both the back and confirm buttons, told apart by
		// view id.
		if (backBtn != null && v.getId() == backBtn.getId()) {
			finish();
		} else if (payConfirmBtn != null && v.getId() == payConfirmBtn.getId()) {
			submitPayment();
		}
	}

	/**
	 * 提交订单：金币部分随支付密码提交，现金部分在下单成功后经支付宝支付
	 */
	private void submitPayment() {
		if (buzzBean == null) {
			UiUtils.showMessageToast(this, getString(R.string.tips_title_text), "没有获取到商家信息，请重新扫码", new PayNavClickListener(this));
			return;
		}
		// A zero total, including one from an unparsable coast_all_money, stops here before any
		// request is sent.
		if (coinTotal <= 0) {
			Toast.makeText(this, getString(R.string.user_consume_coast), Toast.LENGTH_LONG).show();
			return;
		}
		// With the switch off the payment is all cash and no password is sent.
		if (!coinSwitchOn) {
			coinUsed = 0;
			cashAmount = coinTotal;
			fixedCode = "";
		}
		// Kept for onResponse: if coinUsed covers a total of 30 and cashAmount is 0, no cash step
		// follows.
		needCash = cashAmount > 0;
		showDialog();
		// Zero amounts are sent as "0"; other amounts go through String.valueOf, so 12.5 is sent
		// as "12.5".
		requester.payHandle(app.nickname, coinUsed > 0 ? String.valueOf(coinUsed) : "0",
				needCash ? String.valueOf(cashAmount) : "0", "1", fixedCode,
				buzzBean.getId(), buzzBean.getCode(), buzzBean.getType(), hasSalePay, paymentType);
	}

	void showDialog() {
		if (payDialog != null) {
			payDialog.setVisibility(View.VISIBLE);
			// Posted to a Handler on the calling thread, so PayLoadRunnable runs after the overlay
			// has been made visible.
			new Handler().post(new PayLoadRunnable(this));
		}
	}

	/**
	 * 支付宝订单信息：订单号、商家名、现金金额
	 */
	private String buildOrderInfo() {
		// Locale.US symbols force a dot separator whatever the device locale, e.g. 8.5 becomes
		// total_fee="8.50"; orderId must already be set from the payHandle response.
		return "out_trade_no=\"" + orderId + "\"&subject=\"" + buzzBean.getName()
				+ "\"&total_fee=\"" + new DecimalFormat("###0.00", new DecimalFormatSymbols(Locale.US)).format(cashAmount) + "\"";
	}

	@Override
	public void onResponse(String url, String response) {
		payDialog.setVisibility(View.GONE);
		// Failures carry the RequestFail token; the rest of the text is the message shown to the
		// user.
		if (response.contains("RequestFail")) {
			String msg = response.replace("RequestFail", "");
			// A failed cancel only reports its message; a failed order also resets the coin
			// switch.
			if (url.equals(PAY_CANCEL_URL)) {
				UiUtils.showMessageToast(this, getString(R.string.tips_title_text), msg, new PayCloseClickListener(this));
			} else {
				// 下单失败（如支付密码错误、金币不足）：金币支付需重新输入密码
				if (coinSwitchOn) {
					closeCoinSwitch();
				}
				UiUtils.showMessageToast(this, getString(R.string.tips_title_text), msg, new PayBackClickListener(this));
			}
			return;
		}
		// Successful responses from any other URL fall through with no action.
		if (url.equals(PAY_HANDLE_URL)) {
			orderId = JsonParser.getDataId(response);
			if (needCash) {
				// 现金部分经支付宝支付，结果由 PayResultHandler 处理：只有 9000 算支付成功
				new Thread(new AlipayPayRunnable(this, buildOrderInfo())).start();
			} else {
				// 金币已足额支付
				Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
				// PayResultDelayTask runs 200 ms later on a Timer thread.
				new Timer().schedule(new PayResultDelayTask(this), 200L);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly and reports the key as not handled, so super.onKeyDown
		// is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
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
}
