/*
 * Activity for choosing a booking date. onCreate fills a DateAdapter with seven formatted dates
 * starting today and connects the pull-to-refresh list to item-click and refresh listeners that
 * receive this activity. The chosen row is kept in dateAdapter.selectedPosition, and the OK button
 * reads it and shows a tips dialog whose click is handled by ReserveBookClickListener. The back
 * button and the hardware back key both finish the activity, and onResume and onPause report the
 * page to PageTracker.
 */
package com.solsadex.reserve;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsadex.R;
import com.solsadex.activity.App_Base_FrameAct;
import com.umeng.message.PushAgent;

import app.image.UiUtils;
import stats.PageTracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Online booking: a list of the next seven days to choose the booking date from, and a button
 * that confirms the chosen date in a dialog. Pulling the list only sets the flags below.
 */
public class ReserveBookOnLineAct extends App_Base_FrameAct implements View.OnClickListener {

	private ImageButton backButton;
	private Button okButton;
	private PullToRefreshListView dateListView;
	DateAdapter dateAdapter;
	/** Set by pulling the list down. */
	boolean dataLoaded = false;
	/** Set by pulling the list up. */
	boolean requestPending = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserve_book_online_layout);
		setTitle(getString(R.string.reserve_book_title_text));
		hideRightButton();
		backButton = setLeftImageButton(this);

		// The next seven days, starting today.
		ArrayList<String> dates = new ArrayList<String>();
		// Month and day followed by the full weekday name, which the Chinese locale gives in
		// Chinese.
		SimpleDateFormat format = new SimpleDateFormat("MM月dd日 EEEE", Locale.CHINA);
		Calendar calendar = Calendar.getInstance();
		for (int i = 0; i < 7; i++) {
			dates.add(format.format(calendar.getTime()));
			// Calendar.add rolls over month and year ends, so the seven days stay consecutive.
			calendar.add(Calendar.DATE, 1);
		}
		dateAdapter = new DateAdapter(dates);

		dateListView = (PullToRefreshListView) findViewById(R.id.reserve_book_xlistview);
		// BOTH enables pulling down and pulling up; ReserveBookRefreshListener gets the activity
		// and sets the flags above.
		dateListView.setMode(PullToRefreshBase.Mode.BOTH);
		dateListView.setAdapter(dateAdapter);
		dateListView.setOnItemClickListener(new ReserveBookItemClickListener(this));
		dateListView.setOnRefreshListener(new ReserveBookRefreshListener(this));

		okButton = (Button) findViewById(R.id.reserve_book_ok_btn);
		okButton.setOnClickListener(this);
		PushAgent.getInstance(this).onAppStart();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == backButton.getId()) {
			this.finish();
		} else if (v.getId() == okButton.getId()) {
			String message;
			// selectedPosition stays -1 until a row is chosen, and then the no-date message is
			// shown instead of a date.
			if (dateAdapter.selectedPosition < 0) {
				message = getString(R.string.reserve_book_no_date_text);
			} else {
				message = getString(R.string.reserve_book_date_text) + dateAdapter.getItem(dateAdapter.selectedPosition);
			}
			UiUtils.showMessageToast(this, getString(R.string.tips_title_text), message, new ReserveBookClickListener(this));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key finishes the activity before the false return value is handed back.
			this.finish();
		}
		return false;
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

	/**
	 * Booking dates; the selected row is shaded.
	 */
	class DateAdapter extends BaseAdapter {
		private final ArrayList<String> dates;
		/**
		 * -1 means no date has been chosen yet.
		 */
		int selectedPosition = -1;

		DateAdapter(ArrayList<String> dates) {
			this.dates = dates;
		}

		void setSelectedPosition(int position) {
			// Only stores the index; the shading changes after the list redraws its rows, for
			// example after notifyDataSetChanged.
			selectedPosition = position;
		}

		@Override
		public int getCount() {
			return dates.size();
		}

		@Override
		public String getItem(int position) {
			return dates.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view always comes from this adapter, and the root of simple_list_item_1
			// is a TextView, so the cast holds.
			TextView textView = (TextView) convertView;
			if (textView == null) {
				textView = (TextView) LayoutInflater.from(ReserveBookOnLineAct.this)
						.inflate(android.R.layout.simple_list_item_1, parent, false);
			}
			textView.setText(dates.get(position));
			// Unselected rows are set back to 0 (transparent) because a recycled view may still
			// carry the shade from another position.
			textView.setBackgroundColor(position == selectedPosition
					? getResources().getColor(R.color.right_list_gray) : 0);
			return textView;
		}
	}
}
