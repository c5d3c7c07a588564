/*
 * Builds and refreshes the search-history section shown as a list header on the search screen,
 * reading the string stored under "history_search" in LocalDatabase. One instance is kept in a
 * static field and replaced whenever a different activity asks for it. The activity, the context,
 * and the keyword and zoneId of the last tapped entry live in shared fields that
 * HistoryItemClickListener reads and writes. createLayout inflates the views and an empty grid
 * adapter, then refreshHistory fills it; the clear button deletes the stored string and hides the
 * section.
 */
package com.solsadex.search;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.LocalDatabase;

import com.solsadex.R;
import com.solsadex.activity.MyApplication;
import com.solsadex.constant.AppUtils;
import com.solsadex.constant.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryView implements View.OnClickListener {

	private int columnCount = 4;
	private RelativeLayout topLayout;
	private RelativeLayout clearLayout;
	private ImageView dividerLine;

	private MyGridView historyGrid;
	private HistoryAdapter historyAdapter;
	private static Context appContext;
	private static int layoutType = 0;
	private int itemWidth;
	private MyApplication app;
	static Activity activity;
	private ApiClient dataManager;
	String keyword;
	String zoneId;

	private static SearchHistoryView instance;

	private SearchHistoryView(Activity activity) {
		app = (MyApplication) activity.getApplication();
	}

	public static SearchHistoryView getInstance(Context context, Activity _activity, int screenWidth) {

		// A new instance is made only when none exists or a different activity calls; otherwise
		// the stored one is returned and the new context and width are not applied.
		if (instance == null || activity != _activity) {
			appContext = context;
			activity = _activity;
			layoutType = screenWidth;
			instance = new SearchHistoryView(_activity);
		}
		return instance;
	}
	
	public LinearLayout createLayout(){
		// 布局
		LinearLayout rootLayout = (LinearLayout) LayoutInflater.from(appContext).inflate(R.layout.search_detail, null);
		TextView historyTag = (TextView) rootLayout.findViewById(R.id.big_class_name);

		topLayout = (RelativeLayout) rootLayout.findViewById(R.id.history_top_layout);
		clearLayout = (RelativeLayout) rootLayout.findViewById(R.id.clear_history_search_layout);
		dividerLine = (ImageView) rootLayout.findViewById(R.id.history_h_line);
		clearLayout.setVisibility(View.VISIBLE);
		historyTag.setText(R.string.history_search_text_con);
		clearLayout.setOnClickListener(this);

		historyGrid = (MyGridView) rootLayout.findViewById(R.id.search_gridview);
		historyGrid.setScrollLocked(true);

		List<HistoryItem> items = new ArrayList<HistoryItem>();
		historyAdapter = new HistoryAdapter(appContext, items);
		historyGrid.setAdapter(historyAdapter);

		topLayout.setVisibility(View.VISIBLE);
		dividerLine.setVisibility(View.VISIBLE);
		historyGrid.setVisibility(View.VISIBLE);
		AppUtils.printDebug("getHistorySearchView", "getHistorySearchView");

		refreshHistory();
		
		return rootLayout;
	}

	/** Whether the stored history ("keyword,zoneId,keyword,zoneId...") holds this keyword as an entry. */
	static boolean hasKeyword(String history, String keyword) {
		// Only even indexes are compared, since odd ones hold zone ids: "pizza, ,tea, " splits
		// into "pizza", " ", "tea", " ", so indexes 0 and 2 are checked, and "tea " matches after
		// trimming.
		String[] entries = history.split(",");
		for (int i = 0; i < entries.length; i = i + 2) {
			if (entries[i].trim().equals(keyword.trim())) {
				return true;
			}
		}
		return false;
	}

	public void refreshHistory(){
		
		String result = LocalDatabase.getInstance(appContext).getProperty(
				"history_search", "");
		
		// Returns early when called before createLayout, since the views do not exist yet.
		if(topLayout == null){
			return;
		}
		
		if (!result.equals("")) {
			
			topLayout.setVisibility(View.VISIBLE);
			dividerLine.setVisibility(View.VISIBLE);
			historyGrid.setVisibility(View.VISIBLE);
			String[] historySearchArray = result.split(",");

			HistoryItem item;
			int itemStartIndex = 0;
			// Refreshes append only new entries: the pairs already shown are skipped. With two
			// items shown and six entries the loop starts at 4 and adds just the third pair;
			// stopping before length - 1 keeps i + 1 in range.
			int adapterCount = historyAdapter.getCount();
			if (adapterCount > 0) {
				itemStartIndex = adapterCount * 2;
			}
			
			for (int i = itemStartIndex; i < historySearchArray.length - 1; i=i+2) {
				item = new HistoryItem(); 
				item.keyword = historySearchArray[i].trim();
				item.zoneId = historySearchArray[i+1].trim();
				historyAdapter.addItem(item);
			}
			historyAdapter.notifyDataSetChanged();
		} else {
			topLayout.setVisibility(View.GONE);
			dividerLine.setVisibility(View.GONE);
			historyGrid.setVisibility(View.GONE);

		}
	}
	@Override
	public void onClick(View v) {
		// Clearing removes both the stored string and the adapter items, so the next
		// refreshHistory starts again from index 0.
		if (v.getId() == clearLayout.getId()) {
			LocalDatabase.getInstance(activity).deleteProperty("history_search");
			historyAdapter.clearItems();
			historyAdapter.notifyDataSetChanged();
			
			topLayout.setVisibility(View.GONE);
			dividerLine.setVisibility(View.GONE);
			historyGrid.setVisibility(View.GONE);
		}

	}

	public class HistoryAdapter extends BaseAdapter {
		final SearchHistoryView searchView = SearchHistoryView.this;
		final LayoutInflater inflater;
		List<HistoryItem> items;
		private Context context;

		public HistoryAdapter(Context context, List<HistoryItem> items) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.search_item, null);
			}
			ImageView searchWord = (ImageView) convertView.findViewById(R.id.search_item_background);
			TextView businessName = (TextView) convertView.findViewById(R.id.search_business_name);
			// Each cell is a quarter of the display width less four times dpToPx(2.8f): on a
			// 480-pixel display, if dpToPx returns 4, that is 120 - 16 = 104.
			Display dm = activity.getWindowManager().getDefaultDisplay();
			itemWidth = dm.getWidth() / columnCount - AppUtils.dpToPx(context, 2.8f) * 4;
			businessName.setText(items.get(position).keyword);
			searchWord.setMaxWidth(itemWidth);
			searchWord.getLayoutParams().width = itemWidth;
			// The listener captures this bind's position and reads the item from items only when
			// tapped.
			searchWord.setOnClickListener(new HistoryItemClickListener(this, position));

			return convertView;
		}

		public void addItem(HistoryItem historyItem) {
			items.add(historyItem);
		}

		public void clearItems() {
			items.clear();
		}

	}

	class HistoryItem {
		String keyword;
		String zoneId;
	}

}
