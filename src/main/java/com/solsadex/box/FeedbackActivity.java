/*
 * Screen for sending a feedback message together with a phone number. initView pre-fills the phone
 * field from app.token and shows the number of characters left, which FeedbackTextWatcher keeps
 * updated. It also wires the title, submit and back buttons to this activity's onClick. onClick
 * checks the message before ApiClient.submitFeedback runs, and onResponse either confirms and
 * finishes or shows the error with a retry. Tapping soundLayout plays a raw sound whose
 * MediaPlayer is built in onResume when the ringer is normal and released in onPause.
 */
package com.solsadex.box;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsadex.R;
import com.solsadex.activity.App_Base_FrameAct;
import com.solsadex.activity.MyApplication;
import com.solsadex.constant.AppUtils;
import com.solsadex.xlistview.OnLoadMoreListener;
import com.solsadex.xlistview.OnRefreshListener;
import com.umeng.message.PushAgent;

import java.io.IOException;

import app.api.ApiClient;
import callback2.ResultListener;
import stats.PageTracker;
import app.image.UiUtils;

public class FeedbackActivity extends App_Base_FrameAct implements View.OnClickListener, AdapterView.OnItemClickListener, ResultListener,
		OnRefreshListener, OnLoadMoreListener {

	private static final long SOUND_DELAY_MS = 200L;
	/**
	 * Applied to both the left and right channels of each player built in initPlayer.
	 */
	private static final float PLAY_VOLUME = 0.70F;
	private Context context;
	private MyApplication app;
	private RelativeLayout rootLayout;
	private MediaPlayer player;
	/**
	 * soundEnabled is recomputed from the ringer mode on every onResume.
	 */
	private boolean soundEnabled, sendPending;
	private ImageButton backButton, titleButton, submitButton;
	private EmptyClickListener emptyListener;
	private RelativeLayout soundLayout;
	EditText messageEdit;
	TextView wordNumView;
	private EditText phoneEdit;
	private Button actionButton;
	private ApiClient dataLoader;
	/**
	 * The counter shows maxWords minus the current message length. For example, 10 typed
	 * characters display 230 followed by the suffix string.
	 */
	int maxWords = 240;

	/**
	 * Attached to every new MediaPlayer that initPlayer creates.
	 */
	private final MediaPlayer.OnCompletionListener completionListener = new RewindOnCompletionListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContext();
		initView();
		PushAgent.getInstance(this).onAppStart();
	}

	private void initContext() {
		this.context = this;
		dataLoader = new ApiClient(this, this, rootLayout);
	}

	public void initImageLoader() {
	}

	private void initView() {
		this.app = ((MyApplication) getApplication());

		emptyListener = new EmptyClickListener();
		setContentView(R.layout.feedback_layout);
		messageEdit = (EditText) findViewById(R.id.feedback_user_mess);
		phoneEdit = (EditText) findViewById(R.id.feedback_user_phone);
		wordNumView = (TextView) findViewById(R.id.feedback_word_num);

		soundLayout = (RelativeLayout) findViewById(R.id.box_head_sound_layout);
		soundLayout.setOnClickListener(this);

		// The field starts empty here, so the first value shown is 240.
		wordNumView.setText(maxWords - messageEdit.getText().toString().length() + getString(R.string.next_num_text_con));
		messageEdit.requestFocus();
		

		// 添加输入框文本的监听器
		messageEdit.addTextChangedListener(new FeedbackTextWatcher(this));

		titleButton = this.setTitleWithoutArrowAlt(getString(R.string.box_feedback_text), this);
		submitButton = this.setRightPlainButton(this);
		submitButton.setImageResource(R.drawable.feedback_submit_btn);
		backButton = this.setLeftImageButton(this);
		
		// The phone field is pre-filled from app.token. The + "" in the debug line turns a null
		// token into the text "null" rather than failing.
		phoneEdit.setText(app.token);
		AppUtils.printDebug("myApp.userPhone", app.token + "");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == backButton.getId()) {
			finish();
		} else if (id == submitButton.getId()) {
			// The checks run in order: blank, then fewer than 5 characters after trimming. For
			// example, "  abc " trims to 3 and is rejected. The message that passes is sent
			// untrimmed.
			String feedbackMessage = messageEdit.getText().toString();
			String phone = phoneEdit.getText().toString();
			if (feedbackMessage.trim().equals("")) {
				Toast.makeText(getApplicationContext(), R.string.feedback_context_null_tip, Toast.LENGTH_LONG).show();
			} else if (feedbackMessage.trim().length() < 5) {
				Toast.makeText(getApplicationContext(), R.string.feedback_context_no_5_tip, Toast.LENGTH_LONG).show();
			} else {
				AppUtils.printDebug("feedback_mes", feedbackMessage + "");
				AppUtils.printDebug("phone", phone + "");
				submitFeedback(phone, feedbackMessage);
			}
		} else if (id == soundLayout.getId()) {
			playSound();
		}
	}


	/**
	 * Click listener whose onClick does nothing.
	 */
	public class EmptyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity. Returning false for every key reports none as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	private void submitFeedback(String phone, String message) {
		dataLoader.submitFeedback(phone, message);
	}

	public void initDisplayMetrics() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (resultCode) {
		default:
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onResume(this);
		soundEnabled = true;
		// Silent or vibrate ringer modes turn the sound off until the next resume.
		if (((AudioManager) getSystemService(AUDIO_SERVICE)).getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			soundEnabled = false;
		}
		// Must run after soundEnabled is set, since initPlayer builds nothing when sound is off.
		// onPause nulls the player, so each resume builds a fresh one.
		initPlayer();
		sendPending = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this);
		// Releasing frees the player's native resources. Nulling it lets initPlayer recreate it on
		// the next resume and makes playSound a no-op meanwhile.
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	public void onResponse(String url, String data) {
		// Only the feedback URL is handled. The marker is stripped from a failed reply before it
		// is shown with a retry, and a good reply shows a toast and closes the screen.
		if (url.equals("http://api.example/appServer/product/feedback?")) {
			// Failed requests carry a "RequestFail" marker in front of the error text
			if (data.contains("RequestFail")) {
				String err = data.replace("RequestFail", "");
				UiUtils.showMessageToast(this, getString(R.string.tips_title_text), err, new FeedbackRetryClickListener(this));
			} else {
				Toast.makeText(getApplicationContext(), R.string.feedback_submit_success, Toast.LENGTH_LONG).show();
				FeedbackActivity.this.finish();
			}
		}
	}

	private void initPlayer() {
		// A player is built only when sound is on and none exists yet, so repeated resumes without
		// a pause do not stack players.
		if (soundEnabled && player == null) {
			// Play on the music stream so the volume keys control it
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnCompletionListener(completionListener);
			AssetFileDescriptor fileDescriptor = getResources().openRawResourceFd(R.raw.feedback);

			try {
				player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
				// The descriptor can be closed once setDataSource returns. prepare then loads the
				// sound synchronously so start can run right away.
				fileDescriptor.close();
				player.setVolume(PLAY_VOLUME, PLAY_VOLUME);
				player.prepare();
			} catch (IOException e) {
				// After a load failure player stays null, so playSound does nothing until a later
				// resume succeeds.
				player = null;
			}
		}
	}

	private void playSound() {
		// Both guards are needed: the ringer may be non-normal, or preparation may have failed.
		if (soundEnabled && player != null) {
			player.start();
		}
	}
}
