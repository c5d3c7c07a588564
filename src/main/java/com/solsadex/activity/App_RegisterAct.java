/*
 * Shows a register screen whose only wired control is the register button, which opens
 * App_LoginAct on top of this activity. The back key finishes the screen, and onResume and onPause
 * report the page to stats.PageTracker.
 */
package com.solsadex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import app.api.ApiClient;

import com.solsadex.R;
import com.umeng.message.PushAgent;

public class App_RegisterAct extends Activity {
    private Button registerButton;
    private EditText nameEdit, passwordEdit;
    private TextView titleText, hintText;
    /**
     * One listener instance is shared; initViews attaches it only to registerButton.
     */
    private RegisterClickListener clickListener = new RegisterClickListener();
    private ImageButton backButton;
    private ApiClient regController;
    private CheckBox protocolCheck;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        PushAgent.getInstance(this).onAppStart();
    }

    private void initViews() {
        setContentView(R.layout.app_register_act);
        registerButton = (Button) findViewById(R.id.app_register_btn);
        registerButton.setOnClickListener(clickListener);
    }

    public class RegisterClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

        }

        @Override
        public void onClick(View v) {
            if (v.getId() == registerButton.getId()) {
                Intent intent = new Intent();
                intent.setClass(App_RegisterAct.this, App_LoginAct.class);
                // This activity is not finished, so it stays on the back stack beneath
                // App_LoginAct.
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Returns false after finishing, so the key is not reported as handled.
            result = false;
        } else {
            // 继承系统方法
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with trackPause in onPause, so each visible period of the page is reported.
        stats.PageTracker.trackResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stats.PageTracker.trackPause(this);
    }

}
