/*
 * Builds the home tab: a pull-to-refresh list whose header holds a looping advert gallery, an
 * eight-slot digit odometer for a profit total, two tip counters and four category tiles, and
 * whose single list row is a grid of merchant entries. Loading runs as a chain of adverts, then
 * categories, then a merchant page. Each step either uses a cached JSON string (when not
 * refreshing and AppUtils.isWifiEnabled2 reports false) or sends an ApiClient request whose reply
 * arrives in onResponse and starts the next step. The profit request runs beside that chain and
 * feeds CountAnimator, which posts rising counts to handler from a worker thread. A second worker
 * thread ticks each second and posts a gallery auto-scroll every third tick until onDestroy
 * interrupts it.
 */
package com.solsadex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.annotation.SuppressLint;
import app.api.ApiClient;
import app.api.JsonParser;
import cache.ImageCache;
import callback2.ResultListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import model.AdvItem;
import model.Buzz;
import model.Clazz;
import model.ProfitSum;
import app.image.AppUtils;
import app.image.UiUtils;
import app.image.UserPrefs;

import com.solsadex.R;
import com.solsadex.constant.MyGridView;
import com.solsadex.home.HomeAdvDetailAct;
import model.HomeItem;
import com.solsadex.pro.view.MyGallery;
import com.solsadex.pro.view.ScrollPoints;
import com.solsadex.pro.view.ToastUtils;
import com.solsadex.search.SearchActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * State here is shared by the request chain, two worker threads and the adapters. setupHome must
 * run before any request or binding method, because those use the loader and the views it binds.
 */
@SuppressLint(value = "ParserError")
public class HomeFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, ResultListener {

	/* 首页标题部分开始 */
	private ImageButton searchButton;
	private TextView locationText;
	private TextView titleText;

	private View rootView;
	private MyApplication app;
	private PullToRefreshListView listView;
	private LayoutInflater inflater;
	/**
	 * Slot codes for showDigitAnimation. Slot n holds the 10^n place of the count: 0 is fenImage,
	 * 1 jiaoImage, 2 geImage, 3 shiImage, 4 baiImage, 5 qianImage, 6 wanImage, 7 shiwanImage.
	 */
	private static final int DIGIT_SLOT_0 = 0;
	private static final int DIGIT_SLOT_1 = 1;
	private static final int DIGIT_SLOT_2 = 2;
	private static final int DIGIT_SLOT_3 = 3;
	private static final int DIGIT_SLOT_4 = 4;
	private static final int DIGIT_SLOT_5 = 5;
	private static final int DIGIT_SLOT_6 = 6;
	private static final int DIGIT_SLOT_7 = 7;

	private LinearLayout bodyLayout;
	private LinearLayout headerLayout;
	private Context context;

	private RelativeLayout fenliLayout;
	private RelativeLayout lolLayout;
	private RelativeLayout moreLayout;
	private TextView fenliDigitText;

	private TextView lolDigitText;

	 private ImageView geImage;
	 private ImageView shiImage;
	 private ImageView baiImage;
	 private ImageView qianImage;
	 private ImageView wanImage;
	 private ImageView shiwanImage;
	 private ImageView jiaoImage;
	 private ImageView fenImage;
	 
	 /**
	  * Digit last animated per slot in updateCounter, going by the code rather than the names:
	  * lastOnes slot 0, lastTens 1, lastHundreds 2, lastThousands 3, lastTenThousands 4,
	  * lastHundredThousands 5, lastMillions 6, lastTenMillions 7. All start at 0.
	  */
	 private int lastHundreds;
	 private int lastThousands;
	 private int lastTenThousands;
	 private int lastHundredThousands;
	 private int lastMillions;
	 private int lastTenMillions;
	 private int lastTens;
	 private int lastOnes;

	private TextView finefoodTitle;

	private TextView gameTitle;
	private TextView hotelTitle;
	private TextView beautyTitle;

	private LinearLayout finefoodLayout;
	private ImageView finefoodImage;
	private LinearLayout gameLayout;
	private ImageView gameImage;
	private LinearLayout hotelLayout;
	private ImageView hotelImage;
	private LinearLayout beautyLayout;
	private ImageView beautyImage;

	private List<HomeItem> items = new ArrayList<HomeItem>();

	/**
	 * HighestGridAdapter and each HighestAdapter hold this list by reference. It is therefore only
	 * cleared and appended to, never reassigned, and changes reach the screen through
	 * groupAdapter.notifyDataSetChanged.
	 */
	private ArrayList<Buzz> highestItems = new ArrayList<Buzz>();
	private ArrayList<ProfitSum> profitItems = new ArrayList<ProfitSum>();
	/**
	 * Replaced on each bindCategories. onClick reads positions 0 to 3 for the four tiles and
	 * checks the size first, so a short list leaves the later tiles without action.
	 */
	ArrayList<Clazz> clazzItems = new ArrayList<Clazz>();
	private double sentinelValue = 12345.67;

	private String imageWidth = "";
	private String imageHeight = "";
	private String keyWords = "";
	private String orderId = "";
	private String clazzId = "";
	private String zoneId = "";
	String longitude = "";
	String latitude = "";
	/**
	 * While true, every chain step skips its cache and goes to the network, and applyBuzzRefresh
	 * completes the pull-down and requests profit again.
	 */
	Boolean refreshing = false;

	/**
	 * While true, the merchant reply counts as a further page: it is appended instead of replacing
	 * the grid, and a failure steps pageIndex back.
	 */
	Boolean pendingRefresh = false;

	/**
	 * Sent as the last argument of searchBuzzList. Only replies for page 0 are written to the
	 * merchant caches.
	 */
	int pageIndex = 0;
	ImageCache imageCache;

	ApiClient loader;
	
	private ScrollPoints scrollPoints;
	private GalleryAdapter galleryAdapter;
	private GalleryListener galleryListener = new GalleryListener();
	MyGallery gallery;
	ArrayList<AdvItem> advItems = new ArrayList<AdvItem>();
	
	private String[] fenliTips = new String[3];
	private String[] lolTips = new String[4];
	/**
	 * Each index advances on a tap of its tip layout and is reset to 0 in setupHome.
	 */
	private int fenliTipIndex = 0;
	private int lolTipIndex = 0;
	private LinearLayout loadLayout;
	private ImageView loadImage;
	private AnimationDrawable loadAnimation;
	private RelativeLayout loadingLayout;
	private int profitValue=0;
	/**
	 * Makes setupHome run once per fragment instance, on the first resume that finds the home tab
	 * current.
	 */
	private boolean firstResume=true;

	 /**
	  * Last JSON text for each section, taken from the network or a cache. The parsing methods
	  * read these fields instead of taking arguments, so each field must be set before its parser
	  * runs.
	  */
	 private String advJson = "";
	 private String clazzJson = "";
	 private String highestJson = "";
	 private String profitJson = "";
	
	/**
	 * Receives the counts CountAnimator posts from its worker thread as message codes.
	 */
	Handler handler = new HomeCounterHandler(this);
	/**
	 * Created once by startTicker and interrupted in onDestroy.
	 */
	Thread tickThread;
	/**
	 * Seconds since the last auto-scroll. AutoScrollTask's thread advances it; onItemSelected
	 * resets it on the UI thread.
	 */
	private int tickCount=0;
	/**
	 * Advert index last selected, folded into 0..size-1 by the modulo in onItemSelected.
	 */
	int galleryPosition=0;
	
	 static HomeFragment newInstance(DisplayImageOptions options) {
	        return new HomeFragment();
	    }
	 
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);	   
	    }

	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    	
	  this.inflater = LayoutInflater.from(getActivity());
         
		context = getActivity().getApplicationContext();
		
		imageCache = ImageCache.getInstance(context);
		app = (MyApplication) getActivity().getApplication();
		app.token = UserPrefs.getSavedPhone(context).trim();
		app.nickname = UserPrefs.getUserId(context).trim();

		AppUtils.initScreenSize(getActivity());

		screenWidth = AppUtils.screenWidth;

		// The first row of the table pickSizeAtLeast returns is used as the width/height pair.
		// loadHighestSection recomputes both before each merchant request.
		imageWidth = AppUtils.pickSizeAtLeast(screenWidth, AppUtils.photoSizes)[0][0];
		imageHeight = AppUtils.pickSizeAtLeast(screenWidth, AppUtils.photoSizes)[0][1];
		// The root view is inflated only once and reused when onCreateView runs again, so the
		// views, adapters and listeners bound in setupHome stay in place.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.main_home, container, false);		
		}
		// A reused root view may still be attached to its previous container. A View can have only
		// one parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}	
		
	
		return rootView;
	    }
	    
	/**
	 * Hands this fragment to ApiClient as its ResultListener. The request chain depends on the
	 * replies coming back through onResponse.
	 */
	private void createLoader(RelativeLayout apiLayout) {
		loader = new ApiClient(getActivity(), this, apiLayout);
	}
	int screenWidth;

	/**
	 * Order matters here. The loader must exist before any request, and bindHeader must run before
	 * loadAdvCache, because the cached path calls refreshGallery and bindCategories at once and
	 * both use the gallery, dots and tiles that bindHeader binds.
	 */
	private void setupHome() {

		// orderId is read once here and sent unchanged with every searchBuzzList call.
		orderId = app.menuCode101;

		loadLayout = (LinearLayout) rootView.findViewById(R.id.load_layout);
		loadImage = (ImageView) rootView.findViewById(R.id.load_imageView);
		loadLayout.setVisibility(View.VISIBLE);
		// The loading image's drawable must be an AnimationDrawable or the cast throws. The
		// animation stops when a step finishes from cache or when the merchant reply arrives.
		loadAnimation = (AnimationDrawable) loadImage.getDrawable();
		AppUtils.startDrawableAnimation(loadAnimation);
		createLoader(loadingLayout);
		bindHeader();
		bindTopBar();
		loadAdvCache();
		fenliTipIndex = 0;
		lolTipIndex = 0;

		// requestProfitData issues the profit request. Its response arrives separately from the advert,
		// category and list chain.
		requestProfitData();
	}

	private void bindTopBar() {
		// 设置当前位置
		locationText = (TextView) rootView.findViewById(R.id.loc_tv);
		locationText.setText(getString(R.string.location_default));
		searchButton = (ImageButton) rootView.findViewById(R.id.home_search_btn);
		searchButton.setOnClickListener(this);

		titleText = (TextView) rootView.findViewById(R.id.tc_header_title_tv);
		titleText.setText(getString(R.string.main_navigation_home));
	}

	private HighestGridAdapter groupAdapter;

	private MyGridView gridView;

	private void bindHeader() {

		listView = (PullToRefreshListView) rootView.findViewById(R.id.main_home_list);
		// BOTH lets pull-down and pull-up gestures reach HomeRefreshListener.
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		headerLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.main_home_list_head,
				null);
		
	
		gallery = (MyGallery) headerLayout.findViewById(R.id.home_gallery);
		scrollPoints=(ScrollPoints) headerLayout.findViewById(R.id.home_adv_scrollPoints);
		
		
		  geImage=(ImageView) headerLayout.findViewById(R.id.num_ge);
		  shiImage=(ImageView) headerLayout.findViewById(R.id.num_shi);
		  baiImage=(ImageView) headerLayout.findViewById(R.id.num_bai);
		  qianImage=(ImageView) headerLayout.findViewById(R.id.num_qian);
		  wanImage=(ImageView) headerLayout.findViewById(R.id.num_wan);
		  shiwanImage=(ImageView) headerLayout.findViewById(R.id.num_shiwan);
		  jiaoImage=(ImageView) headerLayout.findViewById(R.id.num_jiao);
		  fenImage=(ImageView) headerLayout.findViewById(R.id.num_fen);
		
		fenliLayout = (RelativeLayout) headerLayout.findViewById(R.id.rL_fenli);
		fenliLayout.setOnClickListener(this);
		lolLayout = (RelativeLayout) headerLayout.findViewById(R.id.rL_lol);
		lolLayout.setOnClickListener(this);
	
		finefoodLayout = (LinearLayout) headerLayout.findViewById(R.id.business_finefood_Layout);
		finefoodImage = (ImageView) headerLayout.findViewById(R.id.big_category_finefood_img);
		finefoodTitle = (TextView) headerLayout.findViewById(R.id.big_category_finefood_text);
		finefoodLayout.setOnClickListener(this);

		gameLayout = (LinearLayout) headerLayout.findViewById(R.id.business_game_layout);
		gameImage = (ImageView) headerLayout.findViewById(R.id.business_big_category_game);
		gameTitle = (TextView) headerLayout.findViewById(R.id.big_category_game_text);
		gameLayout.setOnClickListener(this);

		hotelLayout = (LinearLayout) headerLayout.findViewById(R.id.business_hotel_layout);
		hotelImage = (ImageView) headerLayout.findViewById(R.id.business_big_category_hotel);
		hotelTitle = (TextView) headerLayout.findViewById(R.id.big_category_hotel_text);
		hotelLayout.setOnClickListener(this);

		beautyLayout = (LinearLayout) headerLayout.findViewById(R.id.business_beauty_layout);
		beautyImage = (ImageView) headerLayout.findViewById(R.id.business_big_category_beauty);
		beautyTitle = (TextView) headerLayout.findViewById(R.id.big_category_beauty_text);
		beautyLayout.setOnClickListener(this);

		moreLayout = (RelativeLayout) headerLayout.findViewById(R.id.more_layout);
		moreLayout.setOnClickListener(this);

		fenliDigitText = (TextView) headerLayout.findViewById(R.id.fenli_digit);
		lolDigitText = (TextView) headerLayout.findViewById(R.id.lol_digit);

		// The header is added as a ListView header, not as an adapter row, so it scrolls with the
		// merchant grid and is not counted by HighestGridAdapter.
		listView.getRefreshableView().addHeaderView(headerLayout, null, true);
			
		galleryAdapter = new GalleryAdapter();
		gallery.setVerticalFadingEdgeEnabled(false);
		gallery.setHorizontalFadingEdgeEnabled(false);
		gallery.setSoundEffectsEnabled(false);
		gallery.setAdapter(galleryAdapter);
		gallery.setSelection(0);
		// One listener serves both selection (dots and the auto-scroll countdown) and clicks (the
		// advert detail screen).
		gallery.setOnItemSelectedListener(galleryListener);
		gallery.setOnItemClickListener(galleryListener);									
		// The ticker starts before any adverts are loaded. startTicker creates the thread only
		// when none exists yet.
		this.startTicker();
		 	
		// The adapter wraps highestItems itself, so later clear and addAll calls on that list
		// followed by notifyDataSetChanged update the grid.
		groupAdapter = new HighestGridAdapter(highestItems);
		listView.setAdapter(groupAdapter);
	
		listView.setOnRefreshListener(new HomeRefreshListener(this));
		// The first tip is listed twice, so taps 1 and 2 show it, tap 3 shows tips2, and onClick
		// keeps repeating the last entry after that. lolTips likewise shows tips1 on the first two
		// taps.
		fenliTips = new String[] { getString(R.string.fenli_num_tips1),
				getString(R.string.fenli_num_tips1),
				getString(R.string.fenli_num_tips2), };
		lolTips = new String[] { getString(R.string.lol_num_tips1),
				getString(R.string.lol_num_tips1),
				getString(R.string.lol_num_tips2),
				getString(R.string.lol_num_tips3) };
	}

	private class GalleryListener implements AdapterView.OnItemClickListener,
			AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {		
			// Gallery positions run far past the advert count (see GalleryAdapter.getCount), so
			// they are folded back by modulo. picLength is forced to 1 when empty so the modulo
			// never divides by zero. With 3 adverts, position 301 folds to 1.
			int picLength = advItems.size();
			if (picLength == 0) {
				picLength = 1;
			}
			int a = position;
			if (a >= picLength) {
				a = a % picLength;
			}		
            // Any selection, manual or automatic, restarts the auto-scroll countdown, so the next
            // scroll comes three ticks later.
            tickCount=0;
            galleryPosition=a;
			scrollPoints.selectDot(a);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
			int picLength = advItems.size();
			if (picLength == 0) {
				picLength = 1;
			}
			int a = position;
			if (a >= picLength) {
				a = a % picLength;
			}
			// The advert's id, not its position, is passed to the detail screen as the "avdListID"
			// extra.
			String listID = advItems.get(a).getId();
			Intent intent = new Intent();
			intent.setClass(getActivity(),
					HomeAdvDetailAct.class);
			intent.putExtra("avdListID", listID);
			getActivity().startActivity(intent);
		}
	}



	 /**
	  * Puts the ani_list frame animation into the slot's view and starts it. The slot's final
	  * digit is drawn only by a later setDigitImage call, and codes outside 0 to 7 do nothing.
	  */
	 private void showDigitAnimation(int num) {
			switch (num) {
			case DIGIT_SLOT_0:
				fenImage.setImageResource(R.drawable.ani_list);			
				AnimationDrawable frameAnimation0 = (AnimationDrawable) fenImage.getDrawable();		
				frameAnimation0.start();
				break;
			case DIGIT_SLOT_1:
				jiaoImage.setImageResource(R.drawable.ani_list);	
				AnimationDrawable frameAnimation1 = (AnimationDrawable) jiaoImage.getDrawable();		
				frameAnimation1.start();
				break;
			case DIGIT_SLOT_2:
				geImage.setImageResource(R.drawable.ani_list);
				AnimationDrawable frameAnimation2 = (AnimationDrawable) geImage.getDrawable();		
				frameAnimation2.start();
				break;
			case DIGIT_SLOT_3:
				shiImage.setImageResource(R.drawable.ani_list);
				AnimationDrawable frameAnimation3 = (AnimationDrawable) shiImage.getDrawable();		
				frameAnimation3.start();
				break;
			case DIGIT_SLOT_4:
				baiImage.setImageResource(R.drawable.ani_list);
				AnimationDrawable frameAnimation4 = (AnimationDrawable) baiImage.getDrawable();		
				frameAnimation4.start();
				break;
			case DIGIT_SLOT_5:
				qianImage.setImageResource(R.drawable.ani_list);
				AnimationDrawable frameAnimation5 = (AnimationDrawable) qianImage.getDrawable();		
				frameAnimation5.start();
				break;
			case DIGIT_SLOT_6:
				wanImage.setImageResource(R.drawable.ani_list);
				AnimationDrawable frameAnimation6 = (AnimationDrawable) wanImage.getDrawable();		
				frameAnimation6.start();
				break;
			case DIGIT_SLOT_7:
				shiwanImage.setImageResource(R.drawable.ani_list);
				AnimationDrawable frameAnimation7 = (AnimationDrawable) shiwanImage.getDrawable();	
				frameAnimation7.start();
				break;
			}
		

		}
	 
	 /**
	  * Maps 0 to 9 onto icon_num0 to icon_num9. Any other value matches no case and leaves the
	  * current image unchanged.
	  */
	 private void setDigitImage(ImageView digitImge,int num){
			switch (num) {
			case 0:
				digitImge.setImageResource(R.drawable.icon_num0);
				break;
			case 1:
				digitImge.setImageResource(R.drawable.icon_num1);
				break;
			case 2:
				digitImge.setImageResource(R.drawable.icon_num2);
				break;
			case 3:
				digitImge.setImageResource(R.drawable.icon_num3);
				break;
			case 4:
				digitImge.setImageResource(R.drawable.icon_num4);
				break;
			case 5:
				digitImge.setImageResource(R.drawable.icon_num5);
				break;
			case 6:
				digitImge.setImageResource(R.drawable.icon_num6);
				break;
			case 7:
				digitImge.setImageResource(R.drawable.icon_num7);
				break;
			case 8:
				digitImge.setImageResource(R.drawable.icon_num8);
				break;
			case 9:
				digitImge.setImageResource(R.drawable.icon_num9);
				break;
			}
		}
	 
	 

	@Override
	public void onClick(View v) {

		// Views are matched by id, one branch per clickable view bound in bindTopBar and
		// bindHeader.
		if (searchButton != null && v.getId() == searchButton.getId()) {
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			getActivity().startActivity(intent);

		} else if (fenliLayout != null && v.getId() == fenliLayout.getId()) {
			// Successive taps show successive tips, then the last one repeats. With three
			// fenliTips, taps 1 to 3 show entries 0, 1 and 2, and tap 4 onward shows entry 2
			// again.
			if (fenliTipIndex < fenliTips.length) {
				ToastUtils.showToastWithDuration(context, fenliTips[fenliTipIndex],
						Toast.LENGTH_LONG);
				fenliTipIndex++;
			} else {
				String tips = fenliTips[fenliTips.length - 1];
				ToastUtils.showToastWithDuration(context, tips,
						Toast.LENGTH_LONG);
			}
		} else if (lolLayout != null && v.getId() == lolLayout.getId()) {
			if (lolTipIndex < lolTips.length) {
				ToastUtils.showToastWithDuration(context, lolTips[lolTipIndex],
						Toast.LENGTH_LONG);
				lolTipIndex++;
			} else {
				String tips = lolTips[lolTips.length - 1];
				ToastUtils.showToastWithDuration(context, tips,
						Toast.LENGTH_LONG);
			}
		}  else if (v.getId() == finefoodLayout.getId()) {
			// The four tiles open Type_ListAct with the name and id of clazzItems positions 0 to 3
			// in finefood, game, hotel, beauty order. The size check makes a tile without a
			// matching entry do nothing.
			if (clazzItems != null && clazzItems.size() > 0) {
				Intent intent = new Intent(getActivity(), Type_ListAct.class);
				intent.putExtra("titleName", clazzItems.get(0).getName());
				intent.putExtra("clazzId", clazzItems.get(0).getId());
				startActivity(intent);
			}
		} else if (v.getId() == gameLayout.getId()) {
			if (clazzItems != null && clazzItems.size() > 1) {
				Intent intent = new Intent(getActivity(), Type_ListAct.class);
				intent.putExtra("titleName", clazzItems.get(1).getName());
				intent.putExtra("clazzId", clazzItems.get(1).getId());
				startActivity(intent);
			}
		} else if (v.getId() == hotelLayout.getId()) {
			if (clazzItems != null && clazzItems.size() > 2) {
				Intent intent = new Intent(getActivity(), Type_ListAct.class);
				intent.putExtra("titleName", clazzItems.get(2).getName());
				intent.putExtra("clazzId", clazzItems.get(2).getId());
				startActivity(intent);
			}
		} else if (v.getId() == beautyLayout.getId()) {
			if (clazzItems != null && clazzItems.size() > 3) {
				Intent intent = new Intent(getActivity(), Type_ListAct.class);
				intent.putExtra("titleName", clazzItems.get(3).getName());
				intent.putExtra("clazzId", clazzItems.get(3).getId());
				startActivity(intent);
			}
		} else if (v.getId() == moreLayout.getId()) {
			Intent intent = new Intent(getActivity(),
					MoreCategoryActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Presents the whole merchant list as one row. getCount is 1 when highestItems has entries and
	 * 0 otherwise, and that row hosts a MyGridView whose HighestAdapter lays out every merchant.
	 */
	class HighestGridAdapter extends BaseAdapter {
		private ArrayList<Buzz> items;

		public HighestGridAdapter(ArrayList<Buzz> buzzs) {

			this.items = buzzs;

		}

		@Override
		public int getCount() {
			return items != null && items.size() > 0 ? 1 : 0;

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
			GridHolder holder = null;
			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(
						R.layout.highest_detail, null);
				holder = new GridHolder();
				holder.gridView = (MyGridView) convertView.findViewById(R.id.highest_gridview);
				convertView.setTag(holder);

			} else {
				holder = (GridHolder) convertView.getTag();
			}
			// A new HighestAdapter over the same list is attached on every getView, so each
			// notifyDataSetChanged of this adapter rebuilds the grid from the list's current
			// contents.
			holder.gridView.setAdapter(new HighestAdapter(items));
			holder.gridView.setScrollLocked(true);
			holder.gridView.setOnItemClickListener(new GridItemClickListener());

			return convertView;
		}

		class GridItemClickListener implements AdapterView.OnItemClickListener {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), Supplier_Detail_ListAct.class);
				// With no merchants the detail screen still opens, only without the buzzId and
				// buzzName extras.
				if (items.size() > 0) {
					intent.putExtra("buzzId", items.get(position).getId());
					intent.putExtra("buzzName", items.get(position).getName());
				}
				startActivity(intent);
			}

		}

		class GridHolder {

			MyGridView gridView;

		}

	}

	public class HighestAdapter extends BaseAdapter {
		final HomeFragment fragment = HomeFragment.this;
		private int columns = 2;
		ArrayList<Buzz> items = new ArrayList<Buzz>();
		final LayoutInflater inflater = LayoutInflater.from(context);

		private int itemWidth;

		public HighestAdapter(ArrayList<Buzz> buzzs) {
			this.items = buzzs;
			// Starting width is half the display width minus two margins of 2.8 dp. For a 1080 px
			// display where dpToPx returns 8, that is 540 - 16 = 524. getView overwrites it before
			// any use.
			itemWidth = getActivity().getWindowManager()
					.getDefaultDisplay().getWidth()
					/ columns
					- columns
					* com.solsadex.constant.AppUtils.dpToPx(context, 2.8f);
		}

		@Override
		public int getCount() {
			return items != null && items.size() > 0 ? items.size() : 0;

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
			HighestHolder holder = null;
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.highest_detail_item,
						null);
				holder = new HighestHolder();
				holder.picView = (ImageView) convertView.findViewById(R.id.highest_pic);
				holder.shopNameView = (TextView) convertView.findViewById(R.id.highest_shop_name);
				holder.fenliPercentView = (TextView) convertView.findViewById(R.id.fenli_per_num);
				holder.cutOffView = (ImageView) convertView.findViewById(R.id.grid_cut_off_v);
				holder.noBookIcon=(ImageView)convertView.findViewById(R.id.highest_nobook_icon);
				holder.itemProgressBar = (ProgressBar) convertView.findViewById(R.id.pic_progressbar);
				convertView.setTag(holder);

			} else {
				holder = (HighestHolder) convertView.getTag();
			}
			// Recomputed on each bind as the plain half display width, e.g. 1080 / 2 = 540. It
			// caps both the picture's width and its height, giving a square bound.
			itemWidth = getActivity()
					.getWindowManager().getDefaultDisplay().getWidth()
					/ columns;
			Buzz bestdeal = items.get(position);
			holder.shopNameView.setText(bestdeal.getName());

			// A percent of "null", or one that is empty after trimming, becomes "0.0". The value
			// is parsed as a float and cast to int, so "12.8" shows as 12%. Text that is not
			// numeric makes Float.parseFloat throw NumberFormatException.
			String f = bestdeal.getFenliPercent().trim();
			
			if (f == null || f.equals("null")||f.equals("")) {
			
				f = "0.0";
			}
			// One styled line: the fenli_con_text label in grey, the percent in red, then the
			// fenli count in red and the get_fenli_num_con_text label in grey.
			holder.fenliPercentView.setText(Html.fromHtml("<font color=\"#848484\">"+ getString(R.string.fenli_con_text) +"</font><font color=\"#f5433b\">"+(int) Float.parseFloat(f) + "%</font>&nbsp&nbsp<font color=\"#f5433b\">"+bestdeal.getFenliCount()+"</font><font color=\"#848484\">"+getString(R.string.get_fenli_num_con_text)+"</font>"));
			
		    // Only the flag "1" shows the icon; any other value, null included, hides it. Both
		    // states are set because row views are recycled.
		    if("1".equals(bestdeal.getNoBookFlag()) ){
		    	holder.noBookIcon.setVisibility(View.VISIBLE);
		    	
		    }else{
		    	holder.noBookIcon.setVisibility(View.GONE);
		    }
			
			holder.picView.setMaxWidth(itemWidth);
			holder.picView.setMaxHeight(itemWidth);
			String item_url = bestdeal.getPicUrl();

			// The cache is tried first with the view's current width, which is 0 before the view
			// is laid out. On a miss, ImageLoader fetches the picture with the tab activity's
			// display options, so the host activity must be a MainTabActivity or the cast throws.
			int imgWidth2 = holder.picView.getWidth();
			Bitmap bm = imageCache.getBitmap(item_url, imgWidth2, true);
			com.solsadex.constant.AppUtils.printDebug("cach_item_url", ""+item_url);
			com.solsadex.constant.AppUtils.printDebug("bm", ""+bm);
			if (bm == null) {
				ImageLoader.getInstance().displayImage( item_url,holder.picView,((MainTabActivity)getActivity()).tabConfig,new HighestImageCallback(this, holder, item_url));

			} else {
				
				holder.picView.setImageBitmap(bm);
			}
			// Odd positions hide the cut-off view.
			if (position % 2 != 0) {
				holder.cutOffView.setVisibility(View.GONE);
			}
			// Hidden on every bind, whichever image path was taken.
			holder.itemProgressBar.setVisibility(View.GONE);
			
			
			return convertView;
		}

		class HighestHolder {
			ImageView picView;
			TextView shopNameView;
			TextView fenliPercentView;
			ImageView cutOffView;
			ImageView noBookIcon;
			ProgressBar itemProgressBar;
			
		}

	}

	/**
	 * Makes the advert gallery loop. getCount reports Integer.MAX_VALUE whenever at least one
	 * advert exists, and every method folds the position back onto advItems by modulo, so position
	 * 7 with 3 adverts shows advert 1.
	 */
	public class GalleryAdapter extends BaseAdapter {
		final HomeFragment fragment = HomeFragment.this;
		@Override
		public int getCount() {
			return advItems.size() > 0 ? Integer.MAX_VALUE : 0;
		}

		@Override
		public Object getItem(int position) {
			int picLength = advItems.size();
			if (picLength == 0) {
				picLength = 1;
			}
			if (position >= picLength) {
				position = position % picLength;

			}
			return advItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			int picLength = advItems.size();
			if (picLength == 0) {
				picLength = 1;
			}
			if (position >= picLength) {
				position = position % picLength;
			}
			// Ids are folded positions, so they repeat every advItems.size() positions.
			return position;
		}

		@Override
		@SuppressLint(value = "NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			int picLength = advItems.size();
			if (picLength == 0) {
				picLength = 1;
			}

			if (position >= picLength) {
				position = position % picLength;
			}
			GalleryHolder holder = null;
			
			if (convertView == null) {
				holder = new GalleryHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.home_adv_gallery_item, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);

				convertView.setTag(holder);
			} else {
				holder = (GalleryHolder) convertView.getTag();
			}
			
			String item_url = advItems.get(position).getImageUrl();
			int imgWidth = holder.icon.getWidth();

			// Same cache-then-ImageLoader path as the merchant pictures, using
			// HomeAdvImageCallback on a cache miss.
			Bitmap bm = imageCache.getBitmap(item_url, imgWidth, true);
			if (bm == null) {
			
				ImageLoader.getInstance().displayImage( advItems.get(position).getImageUrl(),holder.icon,((MainTabActivity)getActivity()).tabConfig,new HomeAdvImageCallback(this, holder, item_url));
			
			} else {
			
				holder.icon.setImageBitmap(bm);
			
			}

			
			return convertView;
		}

		class GalleryHolder {
			ImageView icon;
			TextView titleText;
			TextView subtitleText;
		}

	}

	/**
	 * Body of tickThread. It sleeps one second per tick and, on every third tick, posts
	 * GalleryAutoScrollTask to the main looper, because views may only be changed on that thread.
	 * An interrupt from onDestroy makes sleep throw InterruptedException, which ends the loop.
	 */
	class AutoScrollTask implements Runnable{
		final HomeFragment fragment = HomeFragment.this;

		@Override
		public void run() {
			try {
				while(true){
				
					Thread.sleep(1000);

					// scroll on every third tick
					if(tickCount++ >= 2){
						// The test compares the old value: the first two ticks leave tickCount at
						// 1 and then 2, and the third sees 2 and resets it to 0.
						tickCount = 0;
						Handler handler = new Handler(Looper.getMainLooper());
						handler.post(new GalleryAutoScrollTask(this));
					}

				}	
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		
		}		
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	private void startTicker() {
		if (tickThread == null) {
			tickThread = new Thread(new AutoScrollTask());
			tickThread.start();
		}
	}
	
	/**
	 * Dispatches on the exact request URL. A body containing "RequestFail" marks a failed request;
	 * the marker is removed and the rest shown as the toast message. On failure, the advert,
	 * category and merchant steps fall back to their cached copy, and the advert and category
	 * steps always call the next step.
	 */
	@Override
	public void onResponse(String url, String jsonBody) {
	

		if (url.equals("http://api.example/appServer/adv/list?")) {	
	
			
			if (jsonBody.contains("RequestFail")) {
				
				String advCacheJson = imageCache.getString("http://api.example/appServer/adv/list?");
				
				if(advCacheJson==null){
					jsonBody=jsonBody.replace("RequestFail", "");
					UiUtils.showMessageToast(context,context.getString(R.string.tips_title_text), jsonBody, new HomeAdvErrorClickListener(this));
				}else{
					advJson=advCacheJson;
				}			
				
			} else {
				advJson=jsonBody;
	
				// Only successful replies are written back, under the same URL key that
				// loadAdvCache reads.
				imageCache.putString("http://api.example/appServer/adv/list?", jsonBody,86400);

			}
	
			// Reached on success and failure alike, so a failed advert request does not stop the
			// category and merchant steps.
			loadClazzCache();
		
		} else if(url.equals("http://api.example/appServer/clazz/indexList?")){
	
			if (jsonBody.contains("RequestFail")) {
	
				String clazzIndexListCache = imageCache.getString("http://api.example/appServer/clazz/indexList?");
	
				if(clazzIndexListCache==null){
					jsonBody=jsonBody.replace("RequestFail", "");
					UiUtils.showMessageToast(context,context.getString(R.string.tips_title_text), jsonBody, new HomeClazzErrorClickListener(this));
				}else{
					clazzJson=clazzIndexListCache;
				}					
			} else {
				clazzJson=jsonBody;
	
				imageCache.putString("http://api.example/appServer/clazz/indexList?", jsonBody,86400);
			}
	
			loadHighestSection();
		
		} else if (url.equals("http://api.example/appServer/buzz/searchList?")) {


			// The merchant reply ends the initial load, so the loading animation is hidden whether
			// or not the request succeeded.
			loadLayout.setVisibility(View.GONE);
			AppUtils.stopDrawableAnimation(loadAnimation);
	
			if (jsonBody.contains("RequestFail")) {
	
				// This cache key is the request URL plus "highest" and is written only for page 0.
				String bestDealCache = imageCache.getString("http://api.example/appServer/buzz/searchList?highest");
				if (pendingRefresh) {
					// A failed further-page load steps pageIndex back, so the next searchBuzzList
					// call asks for the same page again.
					pageIndex--;
				}
				
				if(bestDealCache==null){
	
					jsonBody=jsonBody.replace("RequestFail", "");
					UiUtils.showMessageToast(context,context.getString(R.string.tips_title_text), jsonBody, new HomeBuzzErrorClickListener(this));
				}else{
					// During a further-page load the cached copy holds only page 0, so highestJson
					// is emptied instead of re-adding that first page.
					if (!pendingRefresh) {
						highestJson=bestDealCache;
					} else {
						highestJson="";
					}
					if (pageIndex == 0) {
						UserPrefs.saveHighestCache(context, bestDealCache);
					}
				}					
	
			} else {

				highestJson=jsonBody;
	
				// Page 0 is stored both in imageCache and through UserPrefs.saveHighestCache;
				// later pages are not cached.
				if (pageIndex == 0) {
	
					imageCache.putString("http://api.example/appServer/buzz/searchList?highest", jsonBody,86400);
					UserPrefs.saveHighestCache(context, jsonBody);
				}
			
			}
			// Runs for both success and fallback, which is where pull-down and pull-up gestures
			// are completed.
			applyBuzzRefresh();
		} else if (url.equals("http://api.example/appServer/profit/indexData?")) {
	
			// Profit has no cached fallback and no next step. A failure shows the message and
			// returns without touching the odometer.
			if (jsonBody.contains("RequestFail")) {
	
				jsonBody=jsonBody.replace("RequestFail", "");
	
				UiUtils.showMessageToast(context,context.getString(R.string.tips_title_text), jsonBody, new HomeProfitErrorClickListener(this));
	
				return;
			} else {	
				profitJson=jsonBody;
	
				applyProfitData();
			}
		}
	}

	/**
	 * Only the first ProfitSum is used: its two counts go to the text views through
	 * AppUtils.formatNumber, and its total drives the odometer. A null or empty parse leaves the
	 * header as it was.
	 */
	private void applyProfitData() {

		profitItems = JsonParser.parseProfitSum(profitJson);

		if (profitItems != null && profitItems.size() > 0) {

			fenliDigitText.setText(AppUtils.formatNumber(context, profitItems.get(0).getFenliNum(),false));

			lolDigitText.setText(AppUtils.formatNumber(context, profitItems.get(0).getLolNum(),false));		
			
			String totalCash = profitItems.get(0).getTotal().trim();

			// The total is counted in fen, the odometer's lowest slot. For example, "1234.9"
			// becomes 123490. Non-numeric text throws NumberFormatException.
			int value = (int) Math.round(Double.parseDouble(totalCash) * 100);
			
			// startCountAnimation always counts up from 0, so each profit reply replays the
			// odometer from zero to the new total.
			startCountAnimation(value);
			profitValue=value;
		
			
		}
	}

	private void startCountAnimation(int value) {
		new Thread(new CountAnimator(0, value)).start();
	}
	/**
	 * Runs on its own thread and spreads the count over at most 50 messages sent 20 ms apart,
	 * about one second for the full run.
	 */
	class CountAnimator implements Runnable {

		int target, start, steps, stepSize;

		public CountAnimator(int start, int target) {
			
			this.target = target;
			this.start = start;
			// For target 123490 from 0, the difference exceeds 50, so stepSize is 123490 / 50 =
			// 2469 and steps is 50. A difference of 50 or less counts in steps of 1.
			steps = target - start;

			if (steps > 50) {
				stepSize = (target - start) / 50;
				steps = 50;
			} else {
				stepSize = 1;
			}
			
		}

		@Override
		public void run() {
			try {				
				// The messages are stepSize × i for i below steps - 1, then target exactly,
				// because integer division leaves stepSize × 49 short. For 123490 this sends 0,
				// 2469, ... 118512, then 123490. Target 30 sends 0 to 28, then 30. A target of 0
				// or below sends nothing.
				for (int i = 0; i < steps; i++) {
					Thread.sleep(20);
					if (i == steps - 1) {
						handler.sendEmptyMessage(target);
					} else {
						handler.sendEmptyMessage(stepSize * i);
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Splits the count into eight decimal places, highest first, by dividing by a power of ten and
	 * carrying the remainder down; 123490 gives 0,0,1,2,3,4,9,0 for slots 7 to 0. With runItnow
	 * false, every slot shows its static digit. With runItnow true, a slot whose digit differs
	 * from its last* field plays the animation and stores the new digit, and an unchanged slot
	 * shows the static digit.
	 */
	protected void updateCounter(boolean runItnow,double sum) {	
	
		// The cast drops any fractional part toward zero.
		int value = (int) sum;
	
		int temp7 = 10000000;	
		// The top slot takes everything at or above 10^7, so a count of 100000000 or more gives a
		// cell7 above 9, which setDigitImage leaves undrawn.
		int cell7 = value / temp7;
		int ske7=value%temp7;		
		if (runItnow) {
			
			if (cell7 != lastTenMillions) {
				showDigitAnimation(DIGIT_SLOT_7);	
				lastTenMillions = cell7;				
			} else {
				
				setDigitImage(shiwanImage,cell7);
		
			}	
		} else {
		
			setDigitImage(shiwanImage,cell7);
			
		}
		int temp6 = 1000000;		
		int cell6 = ske7 / temp6;
		int ske6=ske7%temp6;
		if (runItnow) {
			if (cell6 != lastMillions) {
				showDigitAnimation(DIGIT_SLOT_6);
				lastMillions = cell6;
			} else {
				setDigitImage(wanImage,cell6);
			}
		} else {
			
			setDigitImage(wanImage,cell6);
		
		}
		
		int temp5 = 100000;
		int cell5 = ske6 / temp5;
		int ske5=ske6%temp5;
		if (runItnow) {
			showDigitAnimation(DIGIT_SLOT_5);
			if (cell5 != lastHundredThousands) {
				showDigitAnimation(DIGIT_SLOT_5);
				lastHundredThousands = cell5;
			} else {
				
				setDigitImage(qianImage,cell5);
		
			}
		} else {
			
			
			setDigitImage(qianImage,cell5);
		}
		
		int temp4 = 10000;
		int cell4 = ske5 / temp4;
		int ske4=ske5%temp4;
		if (runItnow) {
			if (cell4 != lastTenThousands) {
				showDigitAnimation(DIGIT_SLOT_4);
				lastTenThousands = cell4;
			} else {
				
				setDigitImage(baiImage,cell4);
		
			}	
		} else {
			
			setDigitImage(baiImage,cell4);

		}
		
		int temp3 = 1000;
		int cell3 = ske4 / temp3;
		int ske3=ske4%temp3;
		if (runItnow) {
			if (cell3 != lastThousands) {
				showDigitAnimation(DIGIT_SLOT_3);
				lastThousands = cell3;
			}else{
				
				setDigitImage(shiImage,cell3);
		
			}		
		}else{
		
			setDigitImage(shiImage,cell3);
		
		}
		
		int temp2 = 100;
		int cell2 = ske3 / temp2;
		int ske2=ske3%temp2;
		if (runItnow) {
			if (cell2 != lastHundreds) {
				showDigitAnimation(DIGIT_SLOT_2);
				lastHundreds = cell2;
			} else {
			
				setDigitImage(geImage,cell2);
		
			}
		} else {
			
			setDigitImage(geImage,cell2);

		}
		
		int temp1 = 10;
		int cell1 = ske2 / temp1;
		int ske1=ske2%temp1;
		if (runItnow) {
			if (cell1 != lastTens) {
				showDigitAnimation(DIGIT_SLOT_1);
				lastTens = cell1;
			} else {
				
				setDigitImage(jiaoImage,cell1);
	
			}
		} else {
			
			setDigitImage(jiaoImage,cell1);

		}
	
		// The final remainder is the ones place, shown in slot 0 (fenImage).
		if (runItnow) {
			if (ske1 != lastOnes) {
				showDigitAnimation(DIGIT_SLOT_0);
				lastOnes = ske1;
			} else {
			
				setDigitImage(fenImage,ske1);

			}
		} else {
			
			setDigitImage(fenImage,ske1);

		}

	}
	
	/**
	 * Adverts are replaced only when advJson parses to a non-empty list. Otherwise the previous
	 * adverts stay, and only the dots and selection are reset.
	 */
	private void refreshGallery() {

		ArrayList<AdvItem> result = JsonParser.parseAdvList(advJson);
		if (result != null && result.size() > 0) {
			advItems.clear();
			advItems.addAll(result);
		}

		scrollPoints.removeAllViews();
		scrollPoints.initDots(context, advItems.size(), 0);
		scrollPoints.selectDot(0);
		// Starts deep in the looped range so there are earlier positions to swipe back to. With 3
		// adverts the selection is 3 × 100 + 1 = 301, which folds to advert 1.
		gallery.setSelection(advItems.size() * 100 + 1);
		galleryPosition=0;
		galleryAdapter.notifyDataSetChanged();
	}

	/**
	 * Binds clazzJson, the category text stored by onResponse from the network reply or its cache
	 * fallback.
	 */
	private void loadClazzList() {

		bindCategories(clazzJson);

	}

	/**
	 * Appends rather than replaces. Full reloads clear highestItems first in applyBuzzRefresh, and
	 * further pages add to it. A null parse adds nothing, but the grid is still notified.
	 */
	private void applyHighestData() {

		ArrayList<Buzz> result = JsonParser.parseBuzzGridItems(highestJson);
		if (result != null) {
			highestItems.addAll(result);
		}
		
		groupAdapter.notifyDataSetChanged();

	}

	/**
	 * A pending further page ends the pull-up and appends its merchants. Any other reply rebuilds
	 * the header and grid, and if a pull-down was in flight it is completed and profit is
	 * requested again. highestItems must be cleared before applyHighestData, because that method
	 * appends.
	 */
	private void applyBuzzRefresh() {

		if (pendingRefresh) {

			pendingRefresh = false;
			listView.onRefreshComplete();
			applyHighestData();

		} else {
			if (refreshing) {
				refreshing = false;
				listView.onRefreshComplete();
				this.requestProfitData();
			}
			
			if(highestItems!=null){
				highestItems.clear();
			}
			
			refreshGallery();			
			loadClazzList();
			applyHighestData();
		}
	}

	/**
	 * First link of the load chain. The cache is used only when not refreshing, a cached advert
	 * list exists and AppUtils.isWifiEnabled2 reports false; the gallery is then filled at once
	 * and the chain goes straight to categories. Otherwise the list is requested with the size
	 * pair taken from pictureSizes, and onResponse continues the chain.
	 */
	private void loadAdvCache() {
		String advCacheJson = imageCache.getString("http://api.example/appServer/adv/list?");
	
		if (!refreshing && advCacheJson != null
				&& !AppUtils.isWifiEnabled2(context)) {
	
			advJson = advCacheJson;
		
			refreshGallery();

			loadLayout.setVisibility(View.GONE);
			AppUtils.stopDrawableAnimation(loadAnimation);
			loadClazzCache();
		
		} else {
		
			loader.getAdvList(
					AppUtils.pickSizeAtLeast(screenWidth,
							AppUtils.pictureSizes)[0][0],
							AppUtils.pickSizeAtLeast(screenWidth,
									AppUtils.pictureSizes)[0][1]);
		}
	}

	/**
	 * Same choice as loadAdvCache, using avatarSizes for the request. The cached path binds the
	 * tiles from the cached text directly without storing it in clazzJson, then moves on to the
	 * merchant step.
	 */
	private void loadClazzCache() {
		String clazzCacheJson = imageCache.getString("http://api.example/appServer/clazz/indexList?");
	
		if (!refreshing && clazzCacheJson != null
				&& !AppUtils.isWifiEnabled2(context)) {
	
			bindCategories(clazzCacheJson);
		
			loadLayout.setVisibility(View.GONE);
			AppUtils.stopDrawableAnimation(loadAnimation);
			loadHighestSection();
		} else {
	
			loader.getClazzIndexList(
					AppUtils.pickSizeAtLeast(screenWidth,
							AppUtils.avatarSizes)[0][0],
							AppUtils.pickSizeAtLeast(screenWidth,
									AppUtils.avatarSizes)[0][1]);
		}
	}

	/**
	 * Tiles are filled in finefood, game, hotel, beauty order, the same positions 0 to 3 that
	 * onClick uses. Each tile gets its name and an image from the cache, or on a miss from
	 * ImageLoader with HomeClazzImageCallback given the image array and index.
	 */
	private void bindCategories(String jsonString) {
		clazzItems = JsonParser.parseClazzList(jsonString);
		
		ImageView[] bigView = new ImageView[] { finefoodImage,gameImage, hotelImage,beautyImage };
		TextView[] textView = new TextView[] { finefoodTitle,gameTitle, hotelTitle,beautyTitle };
		if (clazzItems != null && clazzItems.size() > 0) {
			for (int i = 0; i < clazzItems.size(); i++) {
				textView[i].setText(clazzItems.get(i).getName());				
				int imgWidth = bigView[i].getWidth();
				Bitmap bm = imageCache.getBitmap(clazzItems.get(i).getImageUrl(),
						imgWidth, true);			
				if (bm == null) {			
					ImageLoader.getInstance().displayImage( clazzItems.get(i).getImageUrl(),bigView[i],((MainTabActivity)getActivity()).tabConfig,new HomeClazzImageCallback(this, bigView, i));
			
				} else {
					
					bigView[i].setImageBitmap(bm);
				
				}
			}
		}
	}

	/**
	 * The reply is handled in the profit branch of onResponse. Called from setupHome and after
	 * each completed pull-down refresh.
	 */
	private void requestProfitData() {
	
		loader.getProfitIndexData();
	}

	/**
	 * The stored longitude and latitude are read again from preferences on every call, so a changed
	 * location applies to the next request. The page index is sent as a string.
	 */
	final void loadHighestSection() {
	
		// 分别以经度与纬度为参数请求
		longitude =
			 UserPrefs.getLongitude(
			 getActivity());
		latitude =
			 UserPrefs.getLatitude(
			 getActivity());
	
		imageWidth = AppUtils.pickSizeAtLeast(screenWidth,
				AppUtils.photoSizes)[0][0];
		imageHeight = AppUtils.pickSizeAtLeast(screenWidth,
				AppUtils.photoSizes)[0][1];
		String bestDealCache = imageCache.getString("http://api.example/appServer/buzz/searchList?highest");
	
		// The cache is skipped during both kinds of refresh, so pull-down and pull-up always reach
		// the network. A cached first page is applied at once and ends the loading animation.
		if (!refreshing && !pendingRefresh && bestDealCache != null
				&& !AppUtils.isWifiEnabled2(context)) {
		
			highestJson=bestDealCache;
			
			applyHighestData();
		
			loadLayout.setVisibility(View.GONE);
			AppUtils.stopDrawableAnimation(loadAnimation);
	
		} else {
			loader.searchBuzzList(imageWidth, imageHeight, longitude,
					latitude, keyWords, orderId, clazzId, zoneId,
					"" + pageIndex);
	
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// If the fragment first resumes while another tab is current, setup waits for a later
		// resume on the home tab.
		if (MainTabActivity.currentTab == MainTabActivity.TAB_HOME) {
			if(firstResume){
				firstResume=false;
				setupHome();			
			}	
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Interrupting the ticker ends AutoScrollTask's loop through the InterruptedException
		// thrown from sleep.
		if (tickThread != null) {
			tickThread.interrupt();
		}
	
	}

}
