/*
 * Shows the detail of one pushed message. The id comes from the "mess_id" extra or, failing that,
 * from the intent's other extras, both in onCreate and again in onActivityResult. Each time it
 * goes to ApiClient, whose reply reaches onResponse. A successful reply is parsed and fills the
 * time, title, intro and detail text views; a failed one shows the failure text in a dialog
 * instead.
 */
package com.solsadex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsadex.R;

import app.api.ApiClient;
import app.api.JsonParser;
import callback2.ResultListener;
import model.UserMessage;
import app.image.UiUtils;

public class PushMessActivity extends Activity implements ResultListener{
	private TextView timeText;
	private TextView titleText;
	private TextView introText;
	private TextView detailText;
	
	private String messId = "";
	
	private ApiClient presenter;
	private RelativeLayout rootLayout; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_mess_layout);
		
		com.solsadex.constant.AppUtils.printDebug("PushMessActivity", "PushMessActivity");
		messId = getIntent().getStringExtra("mess_id");
		com.solsadex.constant.AppUtils.printDebug("mess_id", ""+messId);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && messId == null) {
			// Without "mess_id" the id comes from the other extras. A non-String extra yields null.
			for (String key : bundle.keySet()) {
				// Each key overwrites the last, so the id ends as whatever the loop visits last.
				messId = bundle.getString(key);
			}
		}
		com.solsadex.constant.AppUtils.printDebug("mess_id", ""+messId);
		
		timeText = (TextView)findViewById(R.id.push_mess_time);
		titleText = (TextView)findViewById(R.id.push_mess_title);
		introText = (TextView)findViewById(R.id.push_mess_intr);
		detailText = (TextView)findViewById(R.id.push_mess_detail);
		
		initPresenter();
		requestMessDetail(messId);
	}
	
	private void initPresenter() {
		// rootLayout is passed as it stands when this runs.
		presenter = new ApiClient(this, this, rootLayout);
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    // The returned intent's id, not the one from onCreate, decides the next request.
	    messId = data.getStringExtra("mess_id");
		com.solsadex.constant.AppUtils.printDebug("mess_id11111111", ""+messId);
		Bundle bundle = data.getExtras();
		if (bundle != null && messId == null) {
			// The same extras loop as in onCreate, standing in only when "mess_id" is missing.
			for (String key : bundle.keySet()) {
				messId = bundle.getString(key);
			}
		}
		com.solsadex.constant.AppUtils.printDebug("mess_id11111111", ""+messId);
	    requestMessDetail(messId);
	}
	
	private void requestMessDetail(String message_id){
		presenter.getMessDetail(message_id);
	}
	
	@Override
	public void onResponse(String url, String result) {
		// Only the message-detail URL is handled. The "RequestFail" marker is stripped and the
		// rest shown in a dialog with PushMessClickListener.
		if(url.equals("http://api.example/appServer/user/messDetail?")){
			if(result.contains("RequestFail")){
				result = result.replace("RequestFail", "");
				UiUtils.showMessageToast(this, getString(R.string.tips_title_text), result, new PushMessClickListener(this));
			}else{
				// The four text views are filled straight from the parsed message.
				UserMessage message = JsonParser.parseUserMessage(result);
				
				timeText.setText(message.getTime());
				titleText.setText(message.getTitle());
				introText.setText(message.getIntro());
				detailText.setText(message.getDetail());
			}
		}
	}
}
