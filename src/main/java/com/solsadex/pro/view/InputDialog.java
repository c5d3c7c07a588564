/*
 * Dialog holding a text field with an OK button and an optional close button. The constructors
 * pick one of two modes: single-button mode hides close and has OK dismiss by default, and
 * two-button mode uses caller-supplied listeners. Labels and listeners are stored first and
 * applied in onCreate. InputTextWatcher keeps OK unclickable until the field holds text.
 */
package com.solsadex.pro.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solsadex.R;

public class InputDialog extends Dialog {
    /**
     * Package-visible so InputTextWatcher can load drawables through it.
     */
    Context context;
    private View.OnClickListener okListener=null, closeListener=null;
    private String title, okText = null, closeText = null;
    private boolean singleButton=false;
    /**
     * Package-visible because InputTextWatcher toggles its clickability and background.
     */
    Button okButton;
    private EditText inputView;
    private Button closeButton;
    private Button extraButton;

    public InputDialog(Context context, String title) {
        super(context, R.style.dialog);
        this.context = context;
        this.title = title;
        singleButton = true;
    }

    public InputDialog(Context context, String title, View.OnClickListener okListener,
                          View.OnClickListener closeListener) {
        super(context, R.style.dialog);
        this.context = context;
        this.title = title;
        singleButton = false;
        this.okListener = okListener;
        this.closeListener = closeListener;
    }

    /**
     * closeText shows only when singleButton is false, since single-button mode hides the close
     * button. With this constructor the close button dismisses, and a later setButtonTexts call
     * replaces the label.
     */
    public InputDialog(Context context, String title, String closeText, View.OnClickListener okListener,
            boolean singleButton) {
        super(context, R.style.dialog);
        this.context = context;
        this.title = title;
        this.singleButton = singleButton;
        this.okListener = okListener;
        this.closeText = closeText;
    }

    /**
     * Has effect only if called before onCreate, because initViews reads these fields once.
     */
    public void setButtonTexts(String okText, String closeText){
        this.okText = okText;
        this.closeText = closeText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_food_type_dialog);
        initViews();
    }

    /**
     * inputView is set in initViews, so this method and getInputView need onCreate to have run
     * first.
     */
    public String getInputText(){
        return inputView.getText().toString();
    }

    public EditText getInputView() {
        return inputView;
    }

    private void initViews() {
        okButton = (Button) findViewById(R.id.dialog_button_ok);
        if(okText!=null)
            okButton.setText(okText);
        closeButton = (Button) findViewById(R.id.dailog_close_btn);
        if(closeText!=null)
            closeButton.setText(closeText);
        inputView = (EditText)findViewById(R.id.view_dialog_tv_content);
        inputView.addTextChangedListener(new InputTextWatcher(this));
        inputView.setFocusable(true);

        if(singleButton){
            if(okListener!=null){
                okButton.setOnClickListener(okListener);
            }else{
                okButton.setOnClickListener(new InputOkDismissListener(this));
            }
        }else{
            // Two-button mode installs okListener as given, with no dismiss fallback.
            okButton.setOnClickListener(okListener);
        }
        // Must follow setOnClickListener, which makes a view clickable; OK then stays disabled
        // until InputTextWatcher sees text.
        okButton.setClickable(false);


        if(singleButton){
            closeButton.setVisibility(View.GONE);
        }else {
            if(closeListener!=null){
                closeButton.setOnClickListener(closeListener);
            }else{
                closeButton.setOnClickListener(new InputCloseDismissListener(this));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses skip the superclass key-down handling and return false; other keys go to
        // Dialog as usual.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
