/*
 * Builds a grid panel of zone names for the search screen and fills it from a shared zone list.
 * getInstance caches one panel in static fields, which ItemClickListener also reads. createView
 * inflates the layout and attaches an empty SearchAdapter, so it must run before refreshItems,
 * which copies zones into that adapter. A tap on a cell goes to an ItemClickListener, which writes
 * the chosen keyword and zone id back into the panel.
 */
package com.solsadex.search;

import model.Zone;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.ApiClient;

import com.solsadex.R;
import com.solsadex.activity.MyApplication;
import com.solsadex.constant.AppUtils;
import com.solsadex.constant.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class SearchPanel {
	
	private static SearchPanel instance = null;
	static Context context;
	static Activity activity;
	private static int maxItems;
	private ApiClient contentHolder=null;
	private MyApplication app;
	private MyGridView gridView;
	private SearchAdapter adapter;
	private int columns = 4;	  // 表格列数
	private int itemWidth;
	private static ArrayList<Zone> items ;//厂商列表
	String  keyWords ;
	String zoneId ;
	
	
	/**
	 * 初始化环境
	 * @param act 所在的Activity
	 */
	private SearchPanel(Activity act) {
		this.app = (MyApplication)act.getApplication();
	}
	
	/**
	 * 获取内容面板对象实例
	 * @param act 所在的Activity
	 * @return
	 */
	public static SearchPanel getInstance(Activity act,ArrayList<Zone> items,int maxCount) {
		// A new panel is built only when none exists or the activity has changed. Otherwise the
		// items and maxCount passed in are ignored, and the cached panel is returned with its old
		// list.
		if(instance == null || activity != act) {
			context = act;
			activity=act;
			maxItems=maxCount;
			SearchPanel.items=items;
			instance = new SearchPanel(act);
		}
		return instance;
	}
	
	/**
	 * 创建面板视图
	 */
	public LinearLayout createView() {
		LinearLayout resLayout=(LinearLayout) LayoutInflater.from(
				SearchPanel.context).inflate(R.layout.search_detail, null);
		RelativeLayout clearLayout=(RelativeLayout) resLayout.findViewById(R.id.clear_history_search_layout);
		clearLayout.setVisibility(View.GONE);
		TextView titleView=(TextView) resLayout.findViewById(R.id.big_class_name);
		titleView.setText(R.string.hot_business_text_con);
		gridView = (MyGridView)resLayout.findViewById(R.id.search_gridview);
		gridView.setScrollLocked(true);
		ArrayList<SearchItem> searchItems = new ArrayList<SearchItem>();
		adapter = new SearchAdapter(context, searchItems);
		gridView.setAdapter(adapter);
		return resLayout;
	}
	
	/**
	 * 刷新GridView中的项目
	 */
	public void refreshItems() {
		int itemCount = adapter.getCount();
		int start = 0;
		int limit = maxItems;
		// The first call, on an empty adapter, adds the first min(8, size) zones, and any later
		// call adds from the current count to the end. With 20 zones, call one adds indices 0 to
		// 7, call two adds 8 to 19, and later calls add nothing.
		if(itemCount <= 0) {
			start = 0;
			limit = Math.min(8, items.size());
		} else {
			start = limit;
			limit = items.size();
			start = itemCount;
		}
		for(int i=start; i<limit; i++) {
			SearchItem item = new SearchItem(adapter);
			item.name = items.get(i).getName();
			item.zoneId = items.get(i).getZoneId();
			adapter.addItem(item);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 搜索项适配器
	 * 
	 */
	public class SearchAdapter extends BaseAdapter {
		private Context context;
		final LayoutInflater inflater;
		List<SearchItem> items;
		View container;
		private int lastPosition;
		private boolean moreOnly = false;//标记为是更多还是标签
		final SearchPanel panel = SearchPanel.this;
		
		public SearchAdapter(Context context, List<SearchItem> items) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.lastPosition = 0;
			this.items = items;
			// Each icon is a quarter of the screen width minus four times dpToPx(2.8). For
			// example, on a 1080-pixel screen where dpToPx returns 8, the width is 1080/4 - 32 =
			// 238 pixels; the value is stored in the outer panel's itemWidth.
			itemWidth = activity.getWindowManager().getDefaultDisplay().getWidth() / columns -
					AppUtils.dpToPx(context, 2.8f)*4;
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
			if(convertView == null) {
				convertView = inflater.inflate(R.layout.search_item, null);
			}
			ImageView iconImageView = (ImageView)convertView.findViewById(R.id.search_item_background);
			TextView nameTextView = (TextView)convertView.findViewById(R.id.search_business_name);
			ImageView moreImageView = (ImageView)convertView.findViewById(R.id.search_business_more);
			nameTextView.setText(items.get(position).name);
			// A row flagged hasMore shows only the more image unless showMoreOnly was called. Once
			// moreOnly is set, every row shows its name and hides the more image.
			if(!moreOnly && items.get(position).hasMore ) {
				nameTextView.setVisibility(View.GONE);
				moreImageView.setVisibility(View.VISIBLE);
			} else {
				nameTextView.setVisibility(View.VISIBLE);
				moreImageView.setVisibility(View.GONE);
			}
			iconImageView.setMaxWidth(itemWidth);
			iconImageView.getLayoutParams().width = itemWidth;
			// A new listener is attached on every bind, so a recycled view reports the position it
			// now shows.
			iconImageView.setOnClickListener(new ItemClickListener(this, position));
			return convertView;
		}
		
		public void addItem(SearchItem item) {
			items.add(item);
		}
		
		// 标记为只使用“更多”样式
		public void showMoreOnly() {
			this.moreOnly = true;
		}
	}
	
	/**
	 * 内容列表项的数据结构
	 * 
	 *
	 */
	class SearchItem {
		boolean hasMore = false;
		String name;
		ImageView icon;
		ImageView moreIcon;
		String zoneId;

		/**
		 * The adapter argument is not kept.
		 */
		SearchItem(SearchAdapter adapter) {
		}
	}
}
