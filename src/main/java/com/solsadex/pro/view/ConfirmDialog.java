/*
 * Dialog showing a message with an OK button and an optional cancel button. The constructors pick
 * one of two modes: single-button mode hides cancel and has OK dismiss unless an OK listener is
 * given, and two-button mode uses caller-supplied listeners. Texts and listeners are stored first
 * and applied to the views in onCreate.
 */
package com.solsadex.pro.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solsadex.R;

/**
 * 提供自定义dialog框
 */
public class ConfirmDialog extends Dialog {
	
	private View.OnClickListener okListener = null, cancelListener = null;
	private String title, okText = null, cancelText = null, contentText = null;
	private boolean singleButton = false;
	private Button okButton;
	private Button cancelButton;
	private Context context;
	private TextView contentView;
	private Button thirdButton;

	public ConfirmDialog(Context context, String title) {
		super(context, R.style.dialog);
		this.title = title;
		singleButton = true;
	}

	public ConfirmDialog(Context context, String title, View.OnClickListener okListener,
						  View.OnClickListener cancelListener) {
		super(context, R.style.dialog);
		this.title = title;
		singleButton = false;
		this.okListener = okListener;
		this.cancelListener = cancelListener;
	}

	/**
	 * Only an OK listener is taken here; in two-button mode the cancel button falls back to
	 * dismissing the dialog.
	 */
	public ConfirmDialog(Context context, String title, String contentText, View.OnClickListener okListener,
			boolean singleButton) {
		super(context, R.style.dialog);
		this.title = title;
		this.singleButton = singleButton;
		this.okListener = okListener;
		this.contentText = contentText;
	}

	/**
	 * Has effect only if called before onCreate, since initViews reads these texts once.
	 */
	public void setButtonTexts(String okText, String cancelText){
		this.okText = okText;
		this.cancelText = cancelText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rq_dialog);
		initViews();
	}

	/**
	 * contentView is assigned in onCreate, so both content accessors need the dialog created
	 * first.
	 */
	public String getContentText(){
		return contentView.getText().toString();
	}
	
	public void setContentText(String text) {
		contentView.setText(text);
	}

	private void initViews() {
		okButton = (Button) findViewById(R.id.dialog_button_ok);
		if(okText!=null)
			okButton.setText(okText);
		cancelButton = (Button) findViewById(R.id.dialog_button_cancel);
		if(cancelText!=null)
			cancelButton.setText(cancelText);
		contentView = (TextView)findViewById(R.id.view_dialog_tv_content);
		if(contentText!=null)
			contentView.setText(contentText);

		if(singleButton){
			if(okListener!=null){
				okButton.setOnClickListener(okListener);
			}else{
				okButton.setOnClickListener(new ConfirmOkDismissListener(this));
			}
		}else{
			// Two-button mode installs okListener as given, with no dismiss fallback.
			okButton.setOnClickListener(okListener);
		}


		if(singleButton){
			// GONE also frees the space the cancel button would take in the layout.
			cancelButton.setVisibility(View.GONE);
		}else {
			if(cancelListener!=null){
				cancelButton.setOnClickListener(cancelListener);
			}else{
				cancelButton.setOnClickListener(new ConfirmCancelDismissListener(this));
			}
		}
	}
}
