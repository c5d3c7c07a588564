/*
 * Shows the logged-in user's profit ranking. A list header holds the progress bar, rank number,
 * gold count and avatar, and a ranked list of users sits below it. onResume checks login and calls
 * loadRank, which either asks ApiClient for fresh data or shows the cached JSON. ApiClient answers
 * through onResponse, which falls back to the cache on failure and stores successful responses.
 * showRank parses the JSON, fills the header and hands the entry list to SortAdapter. The static
 * instance lets finishInstance close this screen from elsewhere.
 */
package com.solsadex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.ApiClient;
import app.api.JsonParser;
import app.image.AppUtils;
import app.image.UiUtils;
import app.image.UserPrefs;
import callback2.ResultListener;
import com.solsadex.R;
import com.solsadex.constant.CircularImage;
import com.solsadex.xlistview.XListView;
import com.umeng.message.PushAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import model.BuzzItem;
import model.RankEntry;
import model.RankUser;
import stats.PageTracker;
import cache.ImageCache;

import java.util.ArrayList;

public class Sort_ListAct extends App_Base_FrameAct implements View.OnClickListener, AdapterView.OnItemClickListener, ResultListener {
	/**
	 * Assigned in onCreate and not cleared in this class, so finishInstance acts on the most
	 * recently created screen.
	 */
	private static Sort_ListAct instance;
	private Context context;
	private RelativeLayout rootLayout;
	private LinearLayout loadLayout;
	private ImageView loadImageView;
	private AnimationDrawable loadAnimation;
	/**
	 * When true, loadRank always requests from the server instead of using the cache.
	 */
	private boolean forceRefresh = false;
	public SortAdapter adapter;
	private MyApplication app;
	private XListView listView;
	private LayoutInflater inflater;
	private ProgressBar progressBar;
	private TextView rankNumView, goldNumView, rankContentView;
	CircularImage headImage;
	ImageCache cache;
	private ApiClient loader;
	private ArrayList<RankUser> rankList = new ArrayList<RankUser>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		instance = this;
		cache = ImageCache.getInstance(this);
		inflater = LayoutInflater.from(this);
		initViews();
		// ApiClient reports every result back to this activity through onResponse.
		initLoader();
		PushAgent.getInstance(this).onAppStart();
	}

	private void initLoader() {
		loader = new ApiClient(this, this, rootLayout);
	}

	private void initViews() {
		app = (MyApplication) getApplication();
		setContentView(R.layout.sort_list_act);
		setTitle("我的排名");
		hideRightButton();
		loadLayout = (LinearLayout) findViewById(R.id.sort_load_layout);
		loadImageView = (ImageView) findViewById(R.id.sort_load_imageView);
		// The loading overlay appears immediately; each outcome path in onResume, loadRank and
		// onResponse hides it and stops the animation.
		loadLayout.setVisibility(View.VISIBLE);
		loadAnimation = (AnimationDrawable) loadImageView.getDrawable();
		AppUtils.startDrawableAnimation(loadAnimation);
		// The header is inflated on its own, so its child views are looked up on this view rather
		// than the activity. addHeaderView places it ahead of the adapter rows.
		View view = LayoutInflater.from(this).inflate(R.layout.sort_list_detail, null);
		progressBar = (ProgressBar) view.findViewById(R.id.sort_progress_id);
		rankNumView = (TextView) view.findViewById(R.id.user_rank_num);
		goldNumView = (TextView) view.findViewById(R.id.my_gold_num_id);
		headImage = (CircularImage) view.findViewById(R.id.my_head_img);
		// The range is 0 to 100; showRank scales the fractional progress string into it.
		progressBar.setMax(100);
		rankContentView = (TextView) view.findViewById(R.id.user_rank_context);
		listView = (XListView) findViewById(R.id.guang_find_xlistview);
		listView.addHeaderView(view);

	}

	private void showRank(String jsonContent) {
		ArrayList<RankUser> rankList = JsonParser.parseUserRank(jsonContent);
		// Only the first parsed RankUser is used; it holds the current user's figures and the
		// nested ranking list. A progress of "0.456" becomes round(45.6) = 46. A non-numeric
		// string makes Float.valueOf throw NumberFormatException.
		progressBar.setProgress(Math.round(Float.valueOf(rankList.get(0).getProgress()) * 100));
		rankContentView.setText(rankList.get(0).getRankText());
		rankNumView.setText(getString(R.string.current_rank_num_text_con) + rankList.get(0).getRank());
		goldNumView.setText(rankList.get(0).getGold() + getString(R.string.gole_text_con));
		// The cache lookup is sized to the avatar view's current width.
		int headWidth = headImage.getWidth();
		Bitmap headBitmap = cache.getBitmap(rankList.get(0).getHeadUrl(), headWidth, true);

		// On a cache miss the image loader fetches the avatar, with SortListImageLoadListener
		// given the parsed list; on a hit the cached bitmap is set directly.
		if (headBitmap == null) {
			ImageLoader.getInstance().displayImage(rankList.get(0).getHeadUrl(), headImage, displayOptions,
					new SortListImageLoadListener(this, rankList));
		} else {
			headImage.setImageBitmap(headBitmap);
		}
		// A new adapter is built on every call, so fresh data replaces the whole list rather than
		// appending to it.
		adapter = new SortAdapter(rankList.get(0).getRankList());
		listView.setAdapter(adapter);
	}

	private ArrayList<BuzzItem> sampleBuzzItems(int d) {
		ArrayList<BuzzItem> buzzList = new ArrayList<BuzzItem>();
		BuzzItem buzzItem = new BuzzItem();
		buzzItem.setName("海底捞" + d);
		buzzItem.setPrice("20");
		buzzItem.setSales("1120");
		buzzItem.setDistance("1km");
		buzzItem.setPrice("20");
		buzzItem.setImageUrl("http://www.elongstatic.com/gp3/M00/6B/A3/t4YBAFRONpqAF1-CAANtTBXSf4Y972.png?v=20141027201327");
		buzzItem.setDescription("正海底捞韩式饭，新鲜肉" + d);
		buzzList.add(buzzItem);

		BuzzItem buzzItem1 = new BuzzItem();
		buzzItem1.setName("东来顺" + d);
		buzzItem1.setDescription("东来顺正海底捞韩式饭肉" + d);
		buzzItem1.setSales("1120");
		buzzItem1.setDistance("1km");
		buzzItem1.setPrice("20");
		buzzItem1.setImageUrl("http://www.elongstatic.com/gp3/M00/6B/A3/t4YBAFRONpqAF1-CAANtTBXSf4Y972.png?v=20141027201327");
		buzzList.add(buzzItem1);

		BuzzItem buzzItem2 = new BuzzItem();
		buzzItem2.setName("天上人间");
		buzzItem2.setDescription("东来天上人间正鲜肉" + d);
		buzzItem2.setSales("1120");
		buzzItem2.setDistance("1km");
		buzzItem2.setPrice("20");
		buzzItem2.setImageUrl("http://www.elongstatic.com/gp3/M00/6B/A3/t4YBAFRONpqAF1-CAANtTBXSf4Y972.png?v=20141027201327");
		buzzList.add(buzzItem2);
		return buzzList;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Adapts the ranking entries to rows; the shown rank is the row index plus one, so entries
	 * must arrive already sorted.
	 */
	class SortAdapter extends BaseAdapter {
		private ArrayList<RankEntry> items;

		public SortAdapter(ArrayList<RankEntry> items) {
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// New rows inflate the layout and store their child views in a ViewHolder tag;
			// recycled rows read the holder back instead of searching again.
			if (convertView == null) {
				convertView = LayoutInflater.from(Sort_ListAct.this).inflate(R.layout.sort_list_item, null);
				holder = new ViewHolder();
				holder.numView = (TextView) convertView.findViewById(R.id.sort_num);
				holder.nicknameView = (TextView) convertView.findViewById(R.id.sort_nickname);
				holder.coinView = (TextView) convertView.findViewById(R.id.sort_coin);
				holder.iconView = (ImageView) convertView.findViewById(R.id.person_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			RankEntry item = items.get(position);
			holder.numView.setText(String.valueOf(position + 1));
			String nickname = item.getNickname();
			// Nicknames that AppUtils recognises as phone numbers are shown in masked form.
			if (AppUtils.isPhoneNumber(nickname)) {
				nickname = AppUtils.maskPhone(nickname);
			}
			holder.nicknameView.setText(nickname);
			holder.coinView.setText(AppUtils.formatNumber(context, item.getGold(), true) + getString(R.string.gole_text_con));
			// The top three rows show a medal icon and a coloured nickname in place of the number.
			// Every branch sets visibility both ways because recycled views keep the state of
			// their last row. For example, a view last used for row 0 and reused for row 5 gets
			// its icon hidden and its number shown again.
			if (position == 0) {
				holder.iconView.setVisibility(View.VISIBLE);
				holder.iconView.setImageResource(R.drawable.user_sort_num1_icon);
				holder.nicknameView.setTextColor(getResources().getColor(R.color.sort_gold_color));
				holder.numView.setVisibility(View.GONE);
			} else if (position == 1) {
				holder.iconView.setVisibility(View.VISIBLE);
				holder.iconView.setImageResource(R.drawable.user_sort_num2_icon);
				holder.nicknameView.setTextColor(getResources().getColor(R.color.sort_silvery_color));
				holder.numView.setVisibility(View.GONE);
			} else if (position == 2) {
				holder.iconView.setVisibility(View.VISIBLE);
				holder.iconView.setImageResource(R.drawable.user_sort_num3_icon);
				holder.nicknameView.setTextColor(getResources().getColor(R.color.sort_coppery_color));
				holder.numView.setVisibility(View.GONE);
			} else {
				holder.iconView.setVisibility(View.GONE);
				holder.numView.setVisibility(View.VISIBLE);
				holder.nicknameView.setTextColor(getResources().getColor(R.color.sort_other_color));
			}
			return convertView;
		}
	}

	class ViewHolder {

		/**
		 * 编号
		 */
		TextView numView;

		/**
		 * 昵称
		 */
		TextView nicknameView;

		/**
		 * 金币
		 */
		TextView coinView;

		TextView spareView;

		TextView spareLabel;

		/**
		 * 图标（前三）
		 */
		ImageView iconView;

	}

	public class EmptyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		}
	}

	/**
	 * Closes the last created instance, if there is one.
	 */
	public static void finishInstance() {
		if (null != instance) {
			instance.finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 页面统计
		PageTracker.onPageResume(this);
		// Runs on every resume, so the ranking reloads each time the screen returns to the front.
		// Without a login the overlay is stopped and the screen closes.
		if (AppUtils.checkLogin(this, -1001)) {
			loadRank(UserPrefs.getUserId(this).trim());
		} else {
			loadLayout.setVisibility(View.GONE);
			AppUtils.stopDrawableAnimation(loadAnimation);
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 页面统计
		PageTracker.onPagePause(this);
	}

	private void loadRank(String loginId) {
		// The request URL doubles as the cache key. The same literal appears in onResponse, which
		// ignores responses under any other key, so all copies must match.
		String buzzKey = "http://api.example/appServer/profit/rankList?";
		String cachedHomePage = cache.getString(buzzKey);
		// Requests from the network when forced, when nothing is cached, or when
		// AppUtils.isWifiEnabled2 is true. Otherwise the cached JSON is shown at once; for
		// example, on mobile data with a cached copy no request is made.
		if (forceRefresh			|| null == cachedHomePage || AppUtils.isWifiEnabled2(this)) {
			loader.getProfitRankList(loginId);
		} else {
			loadLayout.setVisibility(View.GONE);
			AppUtils.stopDrawableAnimation(loadAnimation);
			showRank(cachedHomePage);
		}
	}

	@Override
	public void onResponse(String requestKey, String data) {
		// The overlay is hidden for every response, before the key is checked.
		loadLayout.setVisibility(View.GONE);
		AppUtils.stopDrawableAnimation(loadAnimation);
		if (requestKey.equals("http://api.example/appServer/profit/rankList?")) {
			// ApiClient marks a failure by including "RequestFail" in the data; the text left
			// after removing the marker is shown as the message.
			if (data.contains("RequestFail")) {
				String buzzKey = "http://api.example/appServer/profit/rankList?";
				String cacheData = cache.getString(buzzKey);
				// On failure there are three outcomes. With no cache, the message is shown with
				// SortListClickListener and the screen closes. A non-blank cache is displayed
				// instead. A blank cache gives a toast and closes the screen.
				if (null == cacheData) {
					String mess = data.replace("RequestFail", "");
					UiUtils.showMessageToast(context, context.getString(R.string.tips_title_text), mess,
							new SortListClickListener(this));
					finish();
				} else if (null != cacheData && !cacheData.trim().equals("")) {
					showRank(cacheData);
				} else {
					Toast.makeText(context, context.getString(R.string.no_user_sort_mess), Toast.LENGTH_LONG).show();
					finish();
				}
			} else {
				if (null != data && !data.trim().equals("")) {
					showRank(data);
					String buzzKey = "http://api.example/appServer/profit/rankList?";
					// Only non-blank successful responses are cached, under the same key, with a
					// lifetime argument of 60*60*24 = 86400.
					cache.putString(buzzKey, data, 60 * 60 * 24);
				} else {
					Toast.makeText(context, context.getString(R.string.no_user_sort_mess), Toast.LENGTH_LONG).show();
					finish();
				}
			}
		}
	}

}
