/*
 * Shows a pull-to-refresh expandable list in which each group is an account record and each child
 * is one of that record's queues, with six participant slots per child row. onCreate wires the
 * views, starts a loading animation and asks ApiClient for page 0. The reply comes back through
 * onResponse, which either uses it or falls back to a copy cached under the profit-list URL.
 * showProfitList appends parsed records to the groups list it shares with the adapter, gathers the
 * first group's profit ids into profitIds, and expands the first group. The back key passes
 * profitIds to BoxFragment.instance before the activity finishes.
 */
package com.solsadex.activity;

import android.app.Activity;
import android.app.ExpandableListActivity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsadex.R;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

import app.api.ApiClient;
import app.api.JsonParser;
import cache.ImageCache;
import callback2.ResultListener;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import model.AccountQueue;
import model.AccountRecord;
import model.QueueDetail;
import stats.PageTracker;
import app.image.AppUtils;
import app.image.UiUtils;

public class Progress_ListActivity extends ExpandableListActivity implements ResultListener{

	private PullToRefreshExpandableListView refreshList;
	private ImageButton backButton;
	private ImageView helpButton; 

	private ProgressAdapter adapter;
	private Context context;
	/**
	 * Created by initPresenter with this activity as the ResultListener, so every reply it
	 * delivers arrives in onResponse.
	 */
	private ApiClient presenter;

	private RelativeLayout topLayout;

	private LinearLayout loadingLayout;
	private ImageView loadingImage;
	private AnimationDrawable loadingAnimation;
	
	private DisplayImageOptions displayOptions;
	
	MyApplication app;
	ImageCache imageCache;
	/**
	 * The same list object is handed to ProgressAdapter, so anything added or cleared here is what
	 * the adapter shows after notifyDataSetChanged.
	 */
	ArrayList<AccountRecord> groups = new ArrayList<AccountRecord>();
	
	/**
	 * When true, the next showProfitList ends the pull-refresh animation and replaces the list
	 * instead of appending to it, but only if the new first record has at least one queue.
	 */
	private boolean refreshPending = false;
	/**
	 * Sent as text, so page 0 goes out as "0".
	 */
	int page = 0;
	String queryType = "6";
	
	/**
	 * When true, onResponse ends the pull-refresh animation. On success it then skips writing the
	 * cache, and on failure it skips showing the cached copy.
	 */
	boolean refreshing = false;
	/**
	 * Stays false until the first reply arrives; getGroupCount uses it to tell "still loading" (0
	 * rows) from "loaded but empty" (1 placeholder row).
	 */
	private boolean dataLoaded = false;
	
	/**
	 * A comma-joined list of profit ids with no repeats. It builds up across showProfitList calls
	 * and is read only by the back-key handler.
	 */
	String profitIds = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below, or those lookups find nothing.
		setContentView(R.layout.activity_ptr_expandable_list);
		
		context = this;
		
		profitIds = "";
		
		app = (MyApplication) getApplication();
		imageCache = ImageCache.getInstance(this);
		
		page = 0;
	
		// Display options and the presenter must exist before the adapter draws rows and before
		// the request goes out.
		initImageOptions();
		initPresenter();
		
		/****************** loading control ***************************/
		loadingLayout = (LinearLayout)findViewById(R.id.fenli_progress_load_layout);
		loadingImage = (ImageView)findViewById(R.id.fenli_progress_load_imageView);
		
		// The loading view stays visible and animated until onResponse hides it on the first reply
		// of any kind.
		loadingLayout.setVisibility(View.VISIBLE);
		loadingAnimation = (AnimationDrawable)loadingImage.getDrawable();
		AppUtils.startDrawableAnimation(loadingAnimation);
		/****************** loading control ***************************/
		
		backButton = (ImageButton) findViewById(R.id.progress_back_Btn);
		backButton.setOnClickListener(new ProgressListConfirmListener(this));
		
		helpButton = (ImageView)findViewById(R.id.progress_help_Btn);
		helpButton.setOnClickListener(new ProgressListHelpListener(this));
		
		refreshList = (PullToRefreshExpandableListView) findViewById(R.id.pull_refresh_expandable_list);
		refreshList.setOnRefreshListener(new ProgressListRefreshListener(this));
		refreshList.getRefreshableView().setOnGroupClickListener(new ProgressListGroupClickListener(this));//when you click the arrow icon, execute the following listener method
		// The adapter gets the activity's own groups list rather than a copy, so it has nothing to
		// show until showProfitList fills that list.
		adapter = new ProgressAdapter(this, groups);
		setListAdapter(adapter);
		
		// Nothing is drawn from data yet; the rows appear only once onResponse calls
		// showProfitList.
		requestProfitList(app.nickname, page+"", queryType);
		
		PushAgent.getInstance(this).onAppStart();
	}
	
	/**
	 * topLayout is passed as it stands when this runs from onCreate.
	 */
	private void initPresenter() {
		presenter = new ApiClient(this, this, topLayout);
	}
	
	/**
	 * Back first hands the collected profitIds to the static BoxFragment.instance and finishes,
	 * then still lets the superclass handle the same key.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	BoxFragment.instance.setQueueIds(profitIds);
        	this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }
	
	private void initImageOptions() {
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		// The same placeholder icon covers three cases: loading, an empty URI and a failed load.
		// Images are cached in memory and on disc, and the adapter passes these options to every
		// ImageLoader call.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.flb_default_icon)
		.showImageForEmptyUri(R.drawable.flb_default_icon)
		.showImageOnFail(R.drawable.flb_default_icon) 
		.cacheInMemory(true)
		.cacheOnDisc(true) 
		.displayer(new SimpleBitmapDisplayer())
		.build();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Calls are paired: onResume reports the page as shown and onPause reports it as hidden.
		PageTracker.onPageResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPagePause(this);
	}
	
	/**
	 * Parses the JSON reply and merges it into groups. With refreshPending set and a first parsed
	 * record that has 2 queues, the old groups are cleared and the new records replace them. If
	 * that first record has no queues, the old groups stay and the new ones are added after them.
	 */
	private void showProfitList(String result) {
		com.solsadex.constant.AppUtils.printDebug("initProfitListData result", ""+result);
		
		ArrayList<AccountRecord> infos = JsonParser.parseApRecords(result);
		
		if(refreshPending){
			refreshPending = false;
			refreshList.onRefreshComplete();
			if(infos != null && infos.size()>0 && (infos.get(0).getQueues() != null && infos.get(0).getQueues().size() > 0)){
				groups.clear();
			}
		}
		
		if(infos != null && infos.size()>0){
			groups.addAll(infos);
		}
		
		/************************** clear duplicated profit buzz id *******************************/
		onGroupExpand(0);
		// Only the first group's queues feed profitIds. A null id or the literal text "null" is
		// skipped, and an id already in the list is not added again. The first id goes
		// in without a comma, so "a" then "b" gives "a,b".
		if(groups != null && groups.size()>0){
			// groups.get(0) is the head of the whole list, so when the list was not cleared its
			// queues come from the oldest record, not the one just parsed.
			ArrayList<AccountQueue> queueList = groups.get(0).getQueues();
			
			for(int i=0; i<queueList.size(); i++){
				String profitId = queueList.get(i).getProfitId();
				
				if(profitId != null && !profitId.trim().equals("null")){
					// Wrapping both sides in commas makes the test match whole ids only. With
					// profitIds "12,5", the id "1" is checked as ",1," against ",12,5," and is not
					// found, so it is added.
					if((","+profitIds+",").contains(","+profitId+",")){
						continue;
					}else{
						if(profitIds.equals("")){
							profitIds += profitId;
						}else{
							profitIds += ","+profitId;
						}
					}
				}
			}
		}
		/************************** clear duplicated profit buzz id *******************************/
		
		adapter.notifyDataSetChanged();
		// After the first reply an empty groups list still counts as one placeholder group, so
		// that no-data row is expanded too.
		if(adapter.getGroupCount() > 0){
			refreshList.getRefreshableView().expandGroup(0);
		}
	}
	
	/**
	 * Only starts the request; the reply arrives later through onResponse.
	 */
	final void requestProfitList(String username, String page, String queryType){
		presenter.getProfitList(username, page, queryType);
	}
	
	/**
	 * Any reply hides the loading animation. A result holding the marker "RequestFail" counts as a
	 * failure, whatever the URL.
	 */
	@Override
	public void onResponse(String url, String result) {
		loadingLayout.setVisibility(View.GONE);
		AppUtils.stopDrawableAnimation(loadingAnimation);
		
		dataLoaded = true;
		
		if(result.contains("RequestFail")){
			String cached = imageCache.getString("http://api.example/appServer/user/profitList?");
			// With no cached copy, the failure text, minus the marker, is shown in a dialog and
			// any running refresh is ended. With a cached copy, a refresh just ends and the
			// current rows stay, while a first load shows the cached data.
			if(cached == null){
				String message = result.replace("RequestFail", "");
				UiUtils.showMessageToast(context, context.getString(R.string.tips_title_text), message, new ProgressListBackListener(this));
				if(refreshing){
					refreshing = false;
					refreshList.onRefreshComplete();
				}
			}else{
				if(refreshing){
					refreshing = false;
					refreshList.onRefreshComplete();
				}else{
					showProfitList(cached);	
				}
			}
		}else{
			// On success only the profit-list URL is handled; replies for other URLs change
			// nothing beyond the loading view.
			if(url.equals("http://api.example/appServer/user/profitList?")){
				showProfitList(result);
				if(refreshing){
					refreshing = false;
					refreshList.onRefreshComplete();
				}else{
					// Only a non-refresh load replaces the cached copy, with a lifetime argument
					// of 24*60*60 = 86400.
					imageCache.putString("http://api.example/appServer/user/profitList?", result, 24 * 60 * 60);
				}
			}
		}
	}
	

	/**
	 * Adapts the activity's groups list to the expandable list. Each group row shows one record
	 * or, after an empty load, a single no-data row. Each child row shows a queue with six
	 * participant slots.
	 */
	class ProgressAdapter extends BaseExpandableListAdapter{
		final Progress_ListActivity outer = Progress_ListActivity.this;
		
		private Context context;
		private ArrayList<AccountRecord> groups = new ArrayList<AccountRecord>();
		private boolean visible = true;
	    private LayoutInflater inflater  ;
	    
		public ProgressAdapter(Context context, ArrayList<AccountRecord> records) {
			this.inflater = ((Activity) context).getLayoutInflater();
	        this.groups = records;
		}
		

		/**
		 * Before the first reply an empty list gives 0 rows; after it an empty list gives 1, which
		 * getGroupView draws as the no-data layout.
		 */
		public int getGroupCount() {
			if (groups != null && groups.size() > 0){
				return   groups.size();
			}else{
				return (dataLoaded == false ? 0 : 1); 
			}
		}

		/**
		 * The placeholder row has 0 children, so getChildView is only called for real records; a
		 * real record needs a non-null queue list here.
		 */
		public int getChildrenCount(int groupPosition) {
			return groups != null && groups.size() > 0 ? groups.get(groupPosition).getQueues().size() : 0;
		}

		/**
		 * Returns null for the placeholder row, which has no record behind it.
		 */
		public Object getGroup(int i) {
			return groups != null && groups.size() > 0 ? groups.get(i) : null;
		}

		public Object getChild(int i, int j) {
			return groups != null && groups.size() > 0 ? groups.get(i).getQueues().get(j) : null;
		}
		
		/**
		 * Ids are plain positions, and they shift when groups is cleared and refilled, which fits
		 * hasStableIds returning false.
		 */
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public long getChildId(int i, int j) {
			return j;
		}

		public boolean hasStableIds() {
			return false;
		}

		/**
		 * A recycled view carries its GroupViewHolder in its tag, so the child lookups happen once
		 * per inflated view.
		 */
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			GroupViewHolder groupHslder;
			View v = convertView;
			
			if(v == null) {
				v = LayoutInflater.from(Progress_ListActivity.this).inflate(R.layout.progress_expandable_list_parent_item, null);
				groupHslder = new GroupViewHolder();
				groupHslder.topLayout = (RelativeLayout)v.findViewById(R.id.me_progress_top_layout);
				groupHslder.noDataLayout = (RelativeLayout)v.findViewById(R.id.me_progress_nodata_layout);
				
				groupHslder.line0 = v.findViewById(R.id.parent_line0);
				groupHslder.line1 = v.findViewById(R.id.parent_line1);
				groupHslder.line2 = v.findViewById(R.id.parent_line2);
				
				groupHslder.nameIcon = (ImageView)v.findViewById(R.id.progress_buzz_name_icon);
				groupHslder.unfinishedIcon = (ImageView)v.findViewById(R.id.progress_hasUnFinishQueue_icon);
				groupHslder.nameText = (TextView)v.findViewById(R.id.progress_buzz_name_tv);
				groupHslder.nameNumText = (TextView)v.findViewById(R.id.progress_buzz_name_tv_numerical);
				groupHslder.splorNumText = (TextView)v.findViewById(R.id.progress_buzz_splor_tv_numerical);
				groupHslder.totalNumText = (TextView)v.findViewById(R.id.progress_fenli_total_tv_numerical);
				groupHslder.dateText = (TextView)v.findViewById(R.id.progress_queues_date_tv);
				v.setTag(groupHslder);
			}else{
				groupHslder  = (GroupViewHolder) v.getTag();
			}
			
			if (groups != null && groups.size() > 0){
				groupHslder.topLayout.setVisibility(View.VISIBLE);
				groupHslder.noDataLayout.setVisibility(View.GONE);
			
				// The three divider lines are hidden above the first group and shown above every
				// later one.
				if(groupPosition == 0){
					groupHslder.line0.setVisibility(View.GONE);
					groupHslder.line1.setVisibility(View.GONE);
					groupHslder.line2.setVisibility(View.GONE);
				}
				else{
					groupHslder.line0.setVisibility(View.VISIBLE);
					groupHslder.line1.setVisibility(View.VISIBLE);
					groupHslder.line2.setVisibility(View.VISIBLE);
				}
				// A finish state of "0", after trimming, shows the unfinished marker; any other
				// value hides it.
				if(groups.get(groupPosition).getFinishState().trim().equals("0")){
					groupHslder.unfinishedIcon.setVisibility(View.VISIBLE);
				}
				else{
					groupHslder.unfinishedIcon.setVisibility(View.GONE);
				}
				
				groupHslder.nameText.setText(groups.get(groupPosition).getBuzzName());//buzz_name
				groupHslder.nameNumText.setText("￥" + groups.get(groupPosition).getProfit());//分利
				groupHslder.splorNumText.setText(groups.get(groupPosition).getSplorNum());//获取人数
				groupHslder.totalNumText.setText(groups.get(groupPosition).getTotal());//分利总数
				
				String createTime = groups.get(groupPosition).getCreateTime();
				String showTime = "";
				// A non-blank create time is shown relative to today through formatTime; otherwise
				// the record's own date string is shown as it is.
				if(createTime != null && !createTime.trim().equals("")){
					showTime = formatTime(createTime);
				}else{
					showTime = groups.get(groupPosition).getDate();
				}
				groupHslder.dateText.setText(showTime); //createTime
				String url = groups.get(groupPosition).getIconUrl();
				
				// The view's current width is used as the size hint for the cached bitmap lookup.
				int imageWidth = groupHslder.nameIcon.getWidth();

				// A cached bitmap is set directly. On a miss, ImageLoader loads the URL with the
				// shared options and a listener that gets the holder and URL.
				Bitmap bitmap = imageCache.getBitmap(url, imageWidth, true);
				if(bitmap == null){
					ImageLoader.getInstance().displayImage(url, groupHslder.nameIcon, displayOptions, new ProgressListImageLoadListener(this, groupHslder, url));
				}else{
					groupHslder.nameIcon.setImageBitmap(bitmap);
				}
				
			}
			else{
				// The no-data row hides the dividers and the record layout and shows only the
				// empty-state layout.
				groupHslder.line0.setVisibility(View.GONE);
				groupHslder.line1.setVisibility(View.GONE);
				groupHslder.line2.setVisibility(View.GONE);
			
				groupHslder.topLayout.setVisibility(View.GONE);
				groupHslder.noDataLayout.setVisibility(View.VISIBLE);
			}
			
			return v;
		}
		
		/**
		 * Compares the create date with today field by field. In the same month and year, a day
		 * gap of 0, 1 or 2 adds a today, yesterday or day-before label to the time. Any other gap,
		 * including a negative one, gives month-day-time. Example: today the 15th, created the
		 * 14th of the same month gives the yesterday label.
		 */
		private String formatTime(String dateStr){
			String showTime = "";
			
			String curYear = com.solsadex.constant.AppUtils.getCurrentYear();
			String curMonth = com.solsadex.constant.AppUtils.getCurrentMonth();
			String curDay = com.solsadex.constant.AppUtils.getCurrentDay();
			
			String createYear = com.solsadex.constant.AppUtils.formatYear(dateStr);
			String createMonth = com.solsadex.constant.AppUtils.formatMonth(dateStr);
			String createDay = com.solsadex.constant.AppUtils.formatDay(dateStr);
			// Integer.parseInt throws NumberFormatException if any part taken from the date text
			// is not a plain number.
			int intCurYear = Integer.parseInt(curYear);
			int intCurMonth = Integer.parseInt(curMonth);
			int intCurDay = Integer.parseInt(curDay);
			int intCreateYear = Integer.parseInt(createYear);
			int intCreateMonth = Integer.parseInt(createMonth);
			int intCreateDay = Integer.parseInt(createDay);
			
			// Only same-month gaps get labels, so the 31st of last month seen on the 1st is shown
			// as month-day-time, not as yesterday.
			if(intCreateYear == intCurYear){
				if(intCreateMonth == intCurMonth){
					if((intCurDay - intCreateDay) == 0){
						showTime = "今天 "+com.solsadex.constant.AppUtils.formatTime(dateStr);
					}else if((intCurDay - intCreateDay) == 1){
						showTime = "昨天 "+com.solsadex.constant.AppUtils.formatTime(dateStr);
					}else if((intCurDay - intCreateDay) == 2){
						showTime = "前天 "+com.solsadex.constant.AppUtils.formatTime(dateStr);
					}else{
						showTime = com.solsadex.constant.AppUtils.formatMonthDayTime(dateStr);
					}
				}else{
					showTime = com.solsadex.constant.AppUtils.formatMonthDayTime(dateStr);
				}
			}else{
				// A different year always gets the full date-time form.
				showTime = com.solsadex.constant.AppUtils.formatDateTime(dateStr);
			}
			
			return showTime;
		}

		/**
		 * Builds the view once per recycled row and keeps its 28 looked-up views in a
		 * ChildViewHolder tag.
		 */
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ChildViewHolder childHolder;
			View v = convertView;
			
			
			if(v == null) {
				v = LayoutInflater.from(Progress_ListActivity.this).inflate(R.layout.progress_expandable_list_child_item, null);
				childHolder = new ChildViewHolder();
				childHolder.typeBg = (ImageView)v.findViewById(R.id.progress_queue_type_bg);
				childHolder.typeText = (TextView)v.findViewById(R.id.progress_queue_type_tv);
				childHolder.statusIcon = (ImageView)v.findViewById(R.id.queue_fenli_ing_icon);
				childHolder.statusText = (TextView)v.findViewById(R.id.queue_fenli_ing_tv);
				
				childHolder.avatar1 = (ImageView)v.findViewById(R.id.progress_buzz_name_icon1);
				childHolder.avatar2 = (ImageView)v.findViewById(R.id.progress_buzz_name_icon2);
				childHolder.avatar3 = (ImageView)v.findViewById(R.id.progress_buzz_name_icon3);
				childHolder.avatar4 = (ImageView)v.findViewById(R.id.progress_buzz_name_icon4);
				childHolder.avatar5 = (ImageView)v.findViewById(R.id.progress_buzz_name_icon5);
				childHolder.avatar6 = (ImageView)v.findViewById(R.id.progress_buzz_name_icon6);
				
				childHolder.place1 = (ImageView)v.findViewById(R.id.me_place_icon1);
				childHolder.place2 = (ImageView)v.findViewById(R.id.me_place_icon2);
				childHolder.place3 = (ImageView)v.findViewById(R.id.me_place_icon3);
				childHolder.place4 = (ImageView)v.findViewById(R.id.me_place_icon4);
				childHolder.place5 = (ImageView)v.findViewById(R.id.me_place_icon5);
				childHolder.place6 = (ImageView)v.findViewById(R.id.me_place_icon6);
				
				childHolder.crown1 = (ImageView)v.findViewById(R.id.crown_icon1);
				childHolder.crown2 = (ImageView)v.findViewById(R.id.crown_icon2);
				childHolder.crown3 = (ImageView)v.findViewById(R.id.crown_icon3);
				childHolder.crown4 = (ImageView)v.findViewById(R.id.crown_icon4);
				childHolder.crown5 = (ImageView)v.findViewById(R.id.crown_icon5);
				childHolder.crown6 = (ImageView)v.findViewById(R.id.crown_icon6);
				
				childHolder.goldLayout1 = (RelativeLayout)v.findViewById(R.id.progress_fenli_gold_layout1);
				childHolder.goldLayout2 = (RelativeLayout)v.findViewById(R.id.progress_fenli_gold_layout2);
				childHolder.goldLayout3 = (RelativeLayout)v.findViewById(R.id.progress_fenli_gold_layout3);
				childHolder.goldLayout4 = (RelativeLayout)v.findViewById(R.id.progress_fenli_gold_layout4);
				childHolder.goldLayout5 = (RelativeLayout)v.findViewById(R.id.progress_fenli_gold_layout5);
				childHolder.goldLayout6 = (RelativeLayout)v.findViewById(R.id.progress_fenli_gold_layout6);
				
				childHolder.goldNum1 = (TextView)v.findViewById(R.id.progress_fenli_gold_num1);
				childHolder.goldNum2 = (TextView)v.findViewById(R.id.progress_fenli_gold_num2);
				childHolder.goldNum3 = (TextView)v.findViewById(R.id.progress_fenli_gold_num3);
				childHolder.goldNum4 = (TextView)v.findViewById(R.id.progress_fenli_gold_num4);
				childHolder.goldNum5 = (TextView)v.findViewById(R.id.progress_fenli_gold_num5);
				childHolder.goldNum6 = (TextView)v.findViewById(R.id.progress_fenli_gold_num6);
				v.setTag(childHolder);
			}else{
				childHolder  = (ChildViewHolder) v.getTag();
			}
			com.solsadex.constant.AppUtils.printDebug("groupPosition", ""+groupPosition);
			com.solsadex.constant.AppUtils.printDebug("childPosition", ""+childPosition);
			// Not guarded like the group methods; this relies on getChildrenCount returning 0 for
			// the placeholder row.
			AccountQueue queue = groups.get(groupPosition).getQueues().get(childPosition);
			com.solsadex.constant.AppUtils.printDebug("childPosition", ""+queue.getTypeName());
			
			childHolder.typeText.setText(queue.getTypeName());
			String queueStatus = queue.getStatus().trim();
			
			// Types "0", "1" and "2" each pick their own background; any other type shares the
			// type-"2" background.
			if(queue.getType().equals("0")){
				childHolder.typeBg.setImageResource(R.drawable.queue_type_bg0);
			}else if(queue.getType().equals("1")){
				childHolder.typeBg.setImageResource(R.drawable.queue_type_bg1);
			}else if(queue.getType().equals("2")){
				childHolder.typeBg.setImageResource(R.drawable.queue_type_bg2);
			}else{
				childHolder.typeBg.setImageResource(R.drawable.queue_type_bg2);
			}
			
			// Status "0" shows the finished icon, text and colour and status "1" the in-progress
			// ones. This trimmed status also decides below whether participants are shown.
			if(queueStatus.equals("0")){
				childHolder.statusIcon.setImageResource(R.drawable.fenli_finished_arrow);
				childHolder.statusText.setText(getString(R.string.fenli_finished_text_con));
				childHolder.statusText.setTextColor(getResources().getColor(R.color.fenli_finished_text_color));
			}else if(queueStatus.equals("1")){
				childHolder.statusIcon.setImageResource(R.drawable.fenli_ing_arrow);
				childHolder.statusText.setText(getString(R.string.fenli_ing_text_con));
				childHolder.statusText.setTextColor(getResources().getColor(R.color.fenli_ing_text_color));
			}

			// These arrays line up the numbered holder fields so slot i of every kind can be set
			// in one loop.
			ImageView[] users = {childHolder.avatar1, childHolder.avatar2, childHolder.avatar3, childHolder.avatar4, childHolder.avatar5, childHolder.avatar6};
			ImageView[] places = {childHolder.place1, childHolder.place2, childHolder.place3, childHolder.place4, childHolder.place5, childHolder.place6};
			ImageView[] crowns = {childHolder.crown1, childHolder.crown2, childHolder.crown3, childHolder.crown4, childHolder.crown5, childHolder.crown6};
			RelativeLayout[] goldLayout = {childHolder.goldLayout1, childHolder.goldLayout2, childHolder.goldLayout3, childHolder.goldLayout4, childHolder.goldLayout5, childHolder.goldLayout6};
			TextView[] goldNum = {childHolder.goldNum1, childHolder.goldNum2, childHolder.goldNum3, childHolder.goldNum4, childHolder.goldNum5, childHolder.goldNum6};
			
			ArrayList<QueueDetail> queuesDetailsList = queue.getDetails();
			com.solsadex.constant.AppUtils.printDebug("queuesDetailsList.size()", ""+queuesDetailsList.size());
			// A queue with no details shows the default head in all six slots and hides every
			// gold, crown and place marker.
			if(queuesDetailsList.size() <= 0){
				for(int i=0; i<6; i++){
					users[i].setImageResource(R.drawable.progress_user_fenliing_head_icon);
					goldLayout[i].setVisibility(View.GONE);
					crowns[i].setVisibility(View.GONE);
					places[i].setVisibility(View.GONE);
				}
			}else{
				// Only six slots exist, so details past the sixth are never shown.
				for(int i=0; i<6; i++){
					int listSize = queuesDetailsList.size();
					
					if(queueStatus.equals("0")){
						// Only finished queues fill slots from details. With status "0" and 4
						// details, slots 0 to 3 are filled and slots 4 and 5 reset to the default;
						// with status "1" all six reset.
						if(i < listSize){
							goldLayout[i].setVisibility(View.VISIBLE);
							
							String url = queuesDetailsList.get(i).getAvatarUrl();
							int imageWidth = users[i].getWidth();
							Bitmap bitmap = imageCache.getBitmap(url, imageWidth, true);
							if(bitmap == null){
								// The listener gets the whole avatar array and index i, so the
								// loaded image can be tied to this slot.
								ImageLoader.getInstance().displayImage(url, users[i], displayOptions, new ProgressListImageArrayLoadListener(this, users, i, url));
							}else{
								users[i].setImageBitmap(bitmap);
							}
							
							goldNum[i].setText(queuesDetailsList.get(i).getGold());
							// Rank state "0" turns on rank markers. Ranks "1", "2" and "3" show
							// copper, silver and gold crowns; rank "0" or any other value shows
							// the place icon instead. Any other rank state hides both markers.
							if(queuesDetailsList.get(i).getRankState().equals("0")){
								crowns[i].setVisibility(View.VISIBLE);
								if(queuesDetailsList.get(i).getRank().equals("0")){
									places[i].setVisibility(View.VISIBLE);
									crowns[i].setVisibility(View.GONE);
								}else if(queuesDetailsList.get(i).getRank().equals("1")){
									crowns[i].setVisibility(View.VISIBLE);
									crowns[i].setImageResource(R.drawable.copper_crown_icon);
									places[i].setVisibility(View.GONE);
								}else if(queuesDetailsList.get(i).getRank().equals("2")){
									crowns[i].setVisibility(View.VISIBLE);
									crowns[i].setImageResource(R.drawable.silver_crown_icon);
									places[i].setVisibility(View.GONE);
								}else if(queuesDetailsList.get(i).getRank().equals("3")){
									crowns[i].setVisibility(View.VISIBLE);
									crowns[i].setImageResource(R.drawable.gold_crown_icon);
									places[i].setVisibility(View.GONE);
								}else{
									places[i].setVisibility(View.VISIBLE);
									crowns[i].setVisibility(View.GONE);
								}
							}else{
								// Rank state other than "0": neither a crown nor a place icon is
								// shown for this slot.
								crowns[i].setVisibility(View.GONE);
								places[i].setVisibility(View.GONE);
							}
						}else{
							// Slots past the end of the detail list are reset, because a reused
							// view may still hold an earlier row's participants.
							users[i].setImageResource(R.drawable.progress_user_fenliing_head_icon);
							goldLayout[i].setVisibility(View.GONE);
							crowns[i].setVisibility(View.GONE);
							places[i].setVisibility(View.GONE);
						}
					}else{
						// Queues not in status "0" show empty slots even when details exist.
						users[i].setImageResource(R.drawable.progress_user_fenliing_head_icon);
						goldLayout[i].setVisibility(View.GONE);
						crowns[i].setVisibility(View.GONE);
						places[i].setVisibility(View.GONE);
					}
				}
			}
			
			return v;
		}
		
		public boolean isChildSelectable(int i, int j) {
			return true;
		}

		/**
		 * Holds one group row's looked-up views; it is stored in the row's tag so recycled rows
		 * skip findViewById.
		 */
		class GroupViewHolder{
			View line0, line1, line2;
			RelativeLayout topLayout, noDataLayout;
			ImageView nameIcon, unfinishedIcon;
			TextView nameText, nameNumText, splorNumText, totalNumText, dateText;
		}
		
		/**
		 * Six numbered fields of each kind, ordered so index i in getChildView's arrays always
		 * names the same slot.
		 */
		class ChildViewHolder{
			ImageView typeBg;
			TextView typeText;
			ImageView statusIcon;
			TextView statusText;

			ImageView avatar1;
			ImageView avatar2;
			ImageView avatar3;
			ImageView avatar4;
			ImageView avatar5;
			ImageView avatar6;
			ImageView place1;
			ImageView place2;
			ImageView place3;
			ImageView place4;
			ImageView place5;
			ImageView place6;
			ImageView crown1;
			ImageView crown2;
			ImageView crown3;
			ImageView crown4;
			ImageView crown5;
			ImageView crown6;
			
			RelativeLayout goldLayout1;
			RelativeLayout goldLayout2;
			RelativeLayout goldLayout3;
			RelativeLayout goldLayout4;
			RelativeLayout goldLayout5;
			RelativeLayout goldLayout6;
			TextView goldNum1;
			TextView goldNum2;
			TextView goldNum3;
			TextView goldNum4;
			TextView goldNum5;
			TextView goldNum6;
		}	
		
	}
	

}
