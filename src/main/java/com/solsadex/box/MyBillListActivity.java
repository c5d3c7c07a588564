package com.solsadex.box;

import model.DayTransaction;
import model.MonthTransaction;
import cache.ImageCache;
import app.api.ApiClient;
import app.api.JsonParser;
import app.image.UiUtils;
import app.image.UserPrefs;
import app.image.AppUtils;
import callback2.ResultListener;
import stats.PageTracker;

import android.app.Activity;
import android.app.ExpandableListActivity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsadex.R;
import com.solsadex.activity.MyApplication;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class MyBillListActivity extends ExpandableListActivity implements ResultListener {
	private ImageButton          backButton;
	private BillListAdapter      adapter;
	private RelativeLayout       rootLayout;
	private ArrayList<MonthTransaction> billGroups   = new ArrayList<MonthTransaction>();
	private PullToRefreshExpandableListView pullToRefreshList;
	boolean                      refreshing  = false;
    boolean                      loadingMore = false;                               
    int                          year       = 0;
    int                          month      = 0;   
    private boolean              hasData = false;
    private ImageButton          headerButton;
    private ApiClient            helper;
    MyApplication                app;
    private Context              context;
    private LinearLayout         loadLayout;
    private ImageView            loadImage;
    private ImageCache           cache;
    private AnimationDrawable    loadAnimation;
    private int                  retryCount = 0;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);;
		setContentView(R.layout.tran_list_act);
		context = this;
		app = (MyApplication)getApplication();
		cache = ImageCache.getInstance(this);
		initHelper();
		initViews();
		loadLayout = (LinearLayout)findViewById(R.id.my_bill_load_layout);
		loadImage = (ImageView)findViewById(R.id.my_bill_load_imageView);
		loadLayout.setVisibility(View.VISIBLE);
		loadAnimation = (AnimationDrawable)loadImage.getDrawable();
		AppUtils.startDrawableAnimation(loadAnimation);
		PushAgent mPushAgent = PushAgent.getInstance(this);
    	mPushAgent.onAppStart();
    	if(app.nickname.equals("")) {
			app.nickname = UserPrefs.getUserId(this);
			if(app.nickname == "fail") return;
		}
		loadBills(app.nickname);
	}
	private void initViews() {
		// 获取系统当前的日期
		year = Integer.parseInt(com.solsadex.constant.AppUtils.getCurrentYear());
		month = Integer.parseInt(com.solsadex.constant.AppUtils.getCurrentMonth());
		backButton = (ImageButton)findViewById(R.id.mybill_back_Btn);
		backButton.setOnClickListener(new MyBillListCloseClickListener(this));
		pullToRefreshList = (PullToRefreshExpandableListView) findViewById(R.id.tran_list_xlistview);
		pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshList.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
		pullToRefreshList.setOnRefreshListener(new MyBillListRefreshListener(this));
		adapter = new BillListAdapter(MyBillListActivity.this, billGroups);
		setListAdapter(adapter); 
	}
	private void initHelper() {
		helper = new ApiClient(this, this, rootLayout);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
        } else {
        	return super.onKeyDown(keyCode, event);
        }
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
	@Override
	protected void onDestroy() {
		super.onDestroy();
		com.solsadex.constant.AppUtils.printDebug("MyBillListActivity",  "onDestroy()");
	}
	private void showBills(String result) {
		com.solsadex.constant.AppUtils.printDebug("initTranListData result",  "" + result);
		ArrayList<MonthTransaction> groupList = JsonParser.parseMonthTransactions(result);
		if(refreshing) {
			billGroups.clear();
		}
		if(groupList != null && groupList.size() > 0 && groupList.get(0).getDays() != null && groupList.get(0).getDays().size() > 0) {
			billGroups.addAll(groupList);
		} else {
			// No bills for this month: step back one month and ask again, at most three times
			if((refreshing || !loadingMore) && (this.retryCount++ < 3)) {
				previousMonth();
				loadBills(app.nickname);
				return ;
			}
		}
		adapter.notifyDataSetChanged();
        for(int i = 0; i < adapter.getGroupCount(); i++) {
        	if(pullToRefreshList != null) {
    		    pullToRefreshList.getRefreshableView().expandGroup(i);
        	}
        }
        retryCount = 0;
        refreshing = false;
		loadingMore = false;
		pullToRefreshList.onRefreshComplete();
	}
	final void loadBills(String currentNickname) {
		helper.getTranList(currentNickname, String.valueOf(year), String.valueOf(month));
	}
	@Override
	public void onResponse(String actionName, String result) {
		loadLayout.setVisibility(View.GONE);
		AppUtils.stopDrawableAnimation(loadAnimation);
		hasData = true;
		if(result.contains("RequestFail")) {
			String cacheKey = "http://api.example/appServer/user/tranList?";
			String cachedResult = cache.getString(cacheKey);
			if(cachedResult == null) {
				String msg = result.replace("RequestFail", "");
				UiUtils.showMessageToast(context, context.getString(R.string.tips_title_text), msg, 
						new MyBillListRetryClickListener(this));
			} else if(!loadingMore) {
				showBills(cachedResult);
			}
			loadingMore = false;
			pullToRefreshList.onRefreshComplete();
		} else if(actionName.equals("http://api.example/appServer/user/tranList?")) {
			if(!loadingMore) {
				// keep the last answer for one day as a fallback when the request fails
				cache.putString("http://api.example/appServer/user/tranList?", result, 24 * 60 * 60 );
			}
			showBills(result);
		}
	}
   
   final void previousMonth() {
	   if(month > 1) {
		   month--;
	   }
	   else {
		   month = 12;	
		   year--;   
	   }
   }
   
   class BillListAdapter extends BaseExpandableListAdapter {    
       private ArrayList<MonthTransaction>   groups = new ArrayList<MonthTransaction>();
       private LayoutInflater inflater;
       private Context context;

       public BillListAdapter(Context context, ArrayList<MonthTransaction> groups) {
    	   inflater = ((Activity)context).getLayoutInflater();
    	   this.groups = groups;
       }

       @Override
       public int getGroupCount() {
           return (groups != null && groups.size() > 0 ? groups.size() : (hasData ? 1 : 0));
       }

       @Override
       public int getChildrenCount(int groupPosition) {
           return (groups != null && groups.size() > 0 ? (groups.get(groupPosition).getDays() != null ?
        		        groups.get(groupPosition).getDays().size() : 0) : 0) ;
       }

       @Override
       public Object getGroup(int groupPosition) {
           return (groups != null && groups.size() > 0 ? groups.get(groupPosition) : null);
       }

       @Override
       public Object getChild(int groupPosition, int childPosition) {
           return (groups != null && groups.size() > 0 ?  groups.get(groupPosition).getDays() != null  
        		   && groups.get(groupPosition).getDays().size() > 0 ? groups.get(groupPosition).getDays().get(childPosition) : null : null);
       }

       @Override
       public long getGroupId(int groupPosition) {
           return groupPosition;
       }

       @Override
       public long getChildId(int groupPosition, int childPosition) {
           return childPosition;
       }

       @Override
       public boolean hasStableIds() {
           return false;
       }
       GroupViewHolder groupHolder;
       @Override
       public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
           if (view == null) {
               view = LayoutInflater.from(MyBillListActivity.this).inflate(R.layout.tran_list_item, null);
               groupHolder = new GroupViewHolder();
               groupHolder.contentLayout = (LinearLayout)view.findViewById(R.id.my_bill_lay);
               groupHolder.emptyLayout = (LinearLayout)view.findViewById(R.id.my_bill_nodata_layout);
               groupHolder.topLine = view.findViewById(R.id.bill_top_line);
               groupHolder.topLayout = (RelativeLayout)view.findViewById(R.id.me_bill_top_layout);
               groupHolder.monthView = (TextView)view.findViewById(R.id.bill_current_month_tv);
               groupHolder.expGoldView = (TextView)view.findViewById(R.id.me_exp_gold_num);
               groupHolder.incomeView = (TextView)view.findViewById(R.id.me_income_gole_num);
               groupHolder.payView = (TextView)view.findViewById(R.id.me_pay_gole_num);
               view.setTag(groupHolder);
           } else {
        	   groupHolder = (GroupViewHolder) view.getTag();
           }
           if(groups != null && groups.size() > 0) {
        	   groupHolder.topLine.setVisibility(View.VISIBLE);
               groupHolder.contentLayout.setVisibility(View.VISIBLE);
               groupHolder.emptyLayout.setVisibility(View.GONE);
        	   if(groupPosition == 0) {
			      groupHolder.topLine.setVisibility(View.GONE);
        	   } else {
        		  groupHolder.topLine.setVisibility(View.VISIBLE);
        	   }
        	   groupHolder.topLayout.setVisibility(View.VISIBLE);
        	   groupHolder.monthView.setVisibility(View.VISIBLE);
        	   groupHolder.expGoldView.setVisibility(View.VISIBLE);
        	   groupHolder.incomeView.setVisibility(View.VISIBLE);
        	   groupHolder.payView.setVisibility(View.VISIBLE);
        	   String month = groups.get(groupPosition).getMonth();
        	   String monthLabel = (month.trim().contains(com.solsadex.constant.AppUtils.getCurrentYear())  
        			   && month.trim().contains(com.solsadex.constant.AppUtils.getCurrentMonth())) ? 
					"本月" : month;
        	   groupHolder.monthView.setText(monthLabel);
        	   com.solsadex.constant.AppUtils.printDebug("groupArray.get(groupPosition).getMonthExpGold()", "" + groups.get(groupPosition).getExpGold());
        	   groupHolder.expGoldView.setText(groups.get(groupPosition).getExpGold());
        	   groupHolder.incomeView.setText(groups.get(groupPosition).getIncome());
        	   groupHolder.payView.setText(groups.get(groupPosition).getPayGold());
		   } else {
			   groupHolder.topLine.setVisibility(View.GONE);
			   groupHolder.contentLayout.setVisibility(View.GONE);
			   groupHolder.emptyLayout.setVisibility(View.VISIBLE);
		   }
           return view;
       }
       ChildViewHolder childHolder;
       @Override
       public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View view,
               ViewGroup parent) {
           if (view == null) {
               view = LayoutInflater.from(MyBillListActivity.this).inflate(R.layout.my_day_bill_item, null);
               childHolder = new ChildViewHolder();
               childHolder.moneyView = (TextView) view.findViewById(R.id.crash_money);
               childHolder.goldView = (TextView) view.findViewById(R.id.fenli_result_gold_num);
               childHolder.nameView = (TextView) view.findViewById(R.id.list_name_tv);
               childHolder.monthView = (TextView) view.findViewById(R.id.month_name);
               childHolder.tipView = (TextView) view.findViewById(R.id.day_bill_result_tip_tv);
               view.setTag(childHolder);
           } else {
        	   childHolder = (ChildViewHolder) view.getTag();
           }
           DayTransaction dayTrans=groups.get(groupPosition).getDays().get(childPosition);
           childHolder.moneyView.setText(getString(R.string.total_cash_text_con) + " " + dayTrans.getCash() 
        		   + " (" + getString(R.string.gole_text_con)+ dayTrans.getGold() + ")");
           if(dayTrans.getStatus().trim().equals("2")) {
        	   childHolder.tipView.setText(getString(R.string.fenli_result_text_con));
        	   childHolder.goldView.setText(getString(R.string.fenli_ing_text_con));
           }
           else {
	           childHolder.tipView.setText(getString(R.string.get_fenli_text_con));
	           String gold = dayTrans.getFenliGold();
	           if(gold != null && !gold.equals("null") && !dayTrans.getFenliGold().trim().equals("")) {
	        	   childHolder.goldView.setText(gold);
	           } else {
	        	   childHolder.goldView.setText("0.0");
	           }
           }
           childHolder.nameView.setText(dayTrans.getName());
           childHolder.monthView.setText(dayTrans.getMonthName());
           return view;
       }

       @Override
       public boolean isChildSelectable(int groupPosition, int childPosition) {
           return true;
       }
       class GroupViewHolder {
    	   LinearLayout            contentLayout;
    	   LinearLayout            emptyLayout;
           View topLine;
           TextView monthView;
           RelativeLayout topLayout;
           TextView expGoldView;
           TextView incomeView;
           TextView payView;
       }
       class ChildViewHolder {
    	   TextView moneyView;
           TextView goldView;
           TextView nameView;
           TextView monthView;
           TextView tipView;
       }
   }
   
   
}
