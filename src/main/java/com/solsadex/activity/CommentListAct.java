/*
 * Shows the comments for one item, named by the "buzzId" intent extra, in a pull-to-refresh list
 * with a rating header above it. Every onResume resets the page to 0 and asks ApiClient for the
 * comment list. The result comes back through the ResultListener callback onResponse. A response
 * marked as failed shows a toast with a retry listener. A successful one is parsed into summaries,
 * and the first summary's comments go to showComments. showComments uses the isRefreshing and
 * isLoadingMore flags to decide whether to replace or append the shared commentList, then redraws
 * the header stars and count. CommentAdapter draws each comment row, and each row owns a
 * PicGridAdapter whose images come from ImageCache first and from ImageLoader on a cache miss.
 */
package com.solsadex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.JsonParser;
import callback2.ResultListener;
import com.solsadex.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.message.PushAgent;
import cache.ImageCache;
import model.BuzzItem;
import model.Comment;
import model.CommentPic;
import model.CommentSummary;
import stats.PageTracker;
import app.image.AppUtils;
import app.image.UiUtils;

import java.util.ArrayList;

/**
 * 评论页面
 */
public class CommentListAct extends App_Base_FrameAct implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		ResultListener {

	/* UI控件 */
	public CommentAdapter commentAdapter;

	/**
	 * Opens CommentWriteAct with the same buzzId. Because onResume reloads page 0, the list is
	 * fetched again when the user comes back.
	 */
	private ImageButton writeButton; // 写评论按钮

	private ImageButton backButton; // 返回
	private ImageButton moreButton;

	private LinearLayout loadLayout; // 首次进入，加载layout
	private ImageView loadImageView; // 首次进入，动画图片
	private AnimationDrawable loadAnimation; // 首次进入，加载动画

	private LayoutInflater inflater;
	private PullToRefreshListView commentListView;
	/**
	 * Read only by onItemClick, which copies the picture URLs of the entry at the clicked position
	 * into picUrls.
	 */
	private ArrayList<BuzzItem> commentEntries = new ArrayList<BuzzItem>();

	private CommentClickHandler clickHandler = new CommentClickHandler();

	/* 其他数据 */
	private ApiClient requester;

	/**
	 * These two flags decide in showComments whether the list is cleared or appended to. Every
	 * path through onResponse that finishes a refresh or load-more sets both back to false.
	 */
	boolean isRefreshing = false; // 下拉刷新
	boolean isLoadingMore = false; // 加载更多

	/**
	 * Replaced each time onResponse accepts a parse result; only element 0 is ever read, for the
	 * header and for the comments.
	 */
	private ArrayList<CommentSummary> summaryList;
	/**
	 * This is the same instance that CommentAdapter holds as its items. Clearing it or adding to
	 * it here, then calling notifyDataSetChanged, is what updates the visible list.
	 */
	private ArrayList<Comment> commentList;
	/**
	 * Sent to the server as a string, so page 0 goes out as "0".
	 */
	int page = 0; // 评论页数
	/**
	 * Read in onCreate and sent with every comment request and to the write screen. If the extra
	 * is missing, null is passed along.
	 */
	String buzzId; // 用于g获取评论

	ArrayList<String> picUrls = new ArrayList<String>();

	private LinearLayout commentHeaderLayout;
	private LinearLayout noCommentLayout;

	private TextView commentNumText; // 评论数

	private ImageView headerStar1;
	private ImageView headerStar2;
	private ImageView headerStar3;
	private ImageView headerStar4;
	private ImageView headerStar5;

	ImageCache imageCache;

	private RelativeLayout contentLayout;

	/*-------------------------------- 生命周期 --------------------------------*/

	public CommentListAct() {
		// Both lists exist before onCreate runs, so initViews can hand commentList to the adapter.
		commentList = new ArrayList<Comment>();
		summaryList = new ArrayList<CommentSummary>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		// The cache is fetched before any view exists, so PicGridAdapter can look up bitmaps as
		// soon as rows are drawn.
		imageCache = ImageCache.getInstance(CommentListAct.this);
		initViews();
		// The requester must exist before onResume, which Android calls after onCreate and which
		// sends the first request.
		initRequester();
		this.buzzId = getIntent().getStringExtra("buzzId");
		// 友盟消息
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly, and returning false skips the base class handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {

		// Resetting to page 0 on every resume means the first load and each return from another
		// screen both fetch the first page. pickSizeAtLeast is called twice with the same
		// arguments, and entries [0][0] and [0][1] are sent as the thumbnail width and height
		// strings.
		page = 0;
		requestComments(buzzId, AppUtils.pickSizeAtLeast(screenWidth,
				AppUtils.thumbnailSizes)[0][0], AppUtils.pickSizeAtLeast(
				screenWidth, AppUtils.thumbnailSizes)[0][1], "" + page);
		super.onResume();
		PageTracker.onResume(this);
	}

	/**
	 * 初始化请求类
	 */
	private void initRequester() {
		// The activity is both the context and the ResultListener, so every response from this
		// client arrives in onResponse.
		requester = new ApiClient(this, this, contentLayout);
	}

	/**
	 * 初始化UI
	 */
	private void initViews() {
		setContentView(R.layout.comment_list_act);
		setTitle(getString(R.string.buzz_com_text_con));

		// Both title-bar buttons use this activity as their click listener, and onClick tells them
		// apart by view id.
		backButton = super.setLeftImageButton(this);


		writeButton = super.setRightEditButton(this);
		// 首次加进入，加载动画
		loadLayout = (LinearLayout) findViewById(R.id.comment_list_load_layout);
		loadImageView = (ImageView) findViewById(R.id.comment_list_load_imageView);
		// The loading overlay stays visible with its animation running until onResponse handles
		// the first response, whether it succeeded or failed.
		loadLayout.setVisibility(android.view.View.VISIBLE);
		loadAnimation = (AnimationDrawable) loadImageView.getDrawable();
		AppUtils.startDrawableAnimation(loadAnimation);

		commentListView = (PullToRefreshListView) findViewById(R.id.comment_xlistview);
		// BOTH enables pull-down and pull-up gestures on the list.
		commentListView.setMode(PullToRefreshBase.Mode.BOTH);

		commentListView.setOnItemClickListener(this);

		LinearLayout tempView = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.comment_list_header, null);
		// The header view holds the summary rows; showComments toggles commentHeaderLayout and
		// noCommentLayout inside it.
		commentListView.getRefreshableView().addHeaderView(tempView, null, true);

		commentHeaderLayout = (LinearLayout) tempView
				.findViewById(R.id.comment_header_layout);
		noCommentLayout = (LinearLayout) tempView
				.findViewById(R.id.no_comment_layout);

		commentNumText = (TextView) tempView.findViewById(R.id.comment_num);
		headerStar1 = (ImageView) tempView
				.findViewById(R.id.supplier_header_star_1);
		headerStar2 = (ImageView) tempView
				.findViewById(R.id.supplier_header_star_2);
		headerStar3 = (ImageView) tempView
				.findViewById(R.id.supplier_header_star_3);
		headerStar4 = (ImageView) tempView
				.findViewById(R.id.supplier_header_star_4);
		headerStar5 = (ImageView) tempView
				.findViewById(R.id.supplier_header_star_5);

		commentAdapter = new CommentAdapter(commentList);
		commentListView.setAdapter(commentAdapter);

		// The refresh listener gets this activity, so pull gestures can drive requests and flags
		// on it.
		commentListView.setOnRefreshListener(new CommentRefreshListener(this));
	}

	/*-------------------------------- 点击事件 --------------------------------*/
	@Override
	public void onClick(View v) {
		if (v.getId() == writeButton.getId()) {
			Intent intent = new Intent();
			intent.setClass(this, CommentWriteAct.class);
			intent.putExtra("buzzId", buzzId);
			startActivity(intent);
		} else if (v.getId() == backButton.getId()) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The bounds check keeps a click past the end of commentEntries from throwing.
		if (position < commentEntries.size()) {
			picUrls = commentEntries.get(position).getPicUrls();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		default:
			break;
		}
	}

	/**
	 * 显示评论列表
	 * 
	 * @param comments
	 */
	public void showComments(ArrayList<Comment> comments) {
		// The list is cleared when refreshing, or for a plain load where neither flag is set, so
		// those results replace the list. It is appended to only when isLoadingMore is true and
		// isRefreshing is false. Example: isLoadingMore true and isRefreshing false skips the
		// clear, the next block resets the flag, and the new comments are added after the old
		// ones.
		if (isRefreshing || !isLoadingMore) {
			isRefreshing = false;
			commentListView.onRefreshComplete();
			commentList.clear();
		}
		if (isLoadingMore) {
			isLoadingMore = false;
			commentListView.onRefreshComplete();
		}

		// The header takes its values from the first summary only. With no summary, the "no
		// comment" layout is shown instead.
		if (summaryList != null && summaryList.size() > 0) {
			commentHeaderLayout.setVisibility(android.view.View.VISIBLE);
			noCommentLayout.setVisibility(android.view.View.GONE);

			// This calls the activity's String-based setStarRating, not the adapter's int version,
			// so the star level must be exactly "0" to "5" to change the stars.
			setStarRating(headerStar1, headerStar2, headerStar3, headerStar4,
					headerStar5, summaryList.get(0).getStarLevel());

			// The count is written straight in front of the string resource. For example, a count
			// of 12 shows as "12" followed by that text.
			commentNumText.setText(summaryList.get(0).getCommentNum() + ""
					+ getString(R.string.com_num_text_con));
		} else {
			commentHeaderLayout.setVisibility(android.view.View.GONE);
			noCommentLayout.setVisibility(android.view.View.VISIBLE);
		}
		// With null or empty comments, nothing is added and the adapter is not notified.
		if (comments != null && comments.size() > 0) {
			this.commentList.addAll(comments);
			commentAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 评论适配器
	 */
	class CommentAdapter extends BaseAdapter {
		final CommentListAct activity = CommentListAct.this;
		ArrayList<Comment> items;

		public CommentAdapter(ArrayList<Comment> itmes) {
			this.items = itmes;
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled. A new row inflates its views once and stores them in a
		 * CommentViewHolder tag, and a reused row gets them back from the tag.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			CommentViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(CommentListAct.this).inflate(
						R.layout.comment_list_item, null);
				holder = new CommentViewHolder();

				holder.timeText = (TextView) convertView
						.findViewById(R.id.comment_time);
				holder.phoneText = (TextView) convertView
						.findViewById(R.id.comment_phone);
				holder.descText = (TextView) convertView
						.findViewById(R.id.comment_des);
				holder.picGrid = (GridView) convertView
						.findViewById(R.id.gridview);
				holder.star1 = (ImageView) convertView.findViewById(R.id.star_1);
				holder.star2 = (ImageView) convertView.findViewById(R.id.star_2);
				holder.star3 = (ImageView) convertView.findViewById(R.id.star_3);
				holder.star4 = (ImageView) convertView.findViewById(R.id.star_4);
				holder.star5 = (ImageView) convertView.findViewById(R.id.star_5);

				convertView.setTag(holder);
			} else {
				holder = (CommentViewHolder) convertView.getTag();
			}

			ArrayList<CommentPic> comPicList = items.get(position).getPicList();
			// A new grid adapter is built on every bind because a recycled row may have shown
			// another comment's pictures. The row position is kept as its index.
			PicGridAdapter adapter = new PicGridAdapter(comPicList, position);

			holder.picGrid.setAdapter(adapter);
			// The click listener gets this adapter, the row's picture list and the row position,
			// so a tap can be traced to its comment.
			holder.picGrid
					.setOnItemClickListener(new GalleryItemClickListener(this,
							comPicList, position));
			holder.phoneText.setText(items.get(position).getPhone());
			holder.timeText.setText(items.get(position).getTime());
			holder.descText.setText(items.get(position).getDesc());
			// An empty or missing score shows no stars, and a decimal one is rounded.
			String score = items.get(position).getScore();
			// Example: " 3.5 " trims to "3.5" and rounds to 4 filled stars, and "4.4" rounds to 4.
			// A score that is not a number makes Double.parseDouble throw NumberFormatException.
			setStarRating(holder.star1, holder.star2, holder.star3,
					holder.star4, holder.star5, score == null || score.trim().equals("") ? 0
							: (int) Math.round(Double.parseDouble(score.trim())));

			return convertView;
		}

		/**
		 * The score is first clamped to the range 0 to 5, so exactly one branch below always runs.
		 * Example: 7 becomes 5 (all stars filled), and -2 becomes 0 (all empty).
		 */
		public void setStarRating(ImageView star1, ImageView star2,
				ImageView star3, ImageView star4, ImageView star5, int score) {
			if (score < 0) {
				score = 0;
			}
			if (score > 5) {
				score = 5;
			}

			if (score == 0) {
				star1.setImageResource(R.drawable.icon_star);
				star2.setImageResource(R.drawable.icon_star);
				star3.setImageResource(R.drawable.icon_star);
				star4.setImageResource(R.drawable.icon_star);
				star5.setImageResource(R.drawable.icon_star);
			} else if (score == 1) {
				star1.setImageResource(R.drawable.icon_star_action);
				star2.setImageResource(R.drawable.icon_star);
				star3.setImageResource(R.drawable.icon_star);
				star4.setImageResource(R.drawable.icon_star);
				star5.setImageResource(R.drawable.icon_star);
			} else if (score == 2) {
				star1.setImageResource(R.drawable.icon_star_action);
				star2.setImageResource(R.drawable.icon_star_action);
				star3.setImageResource(R.drawable.icon_star);
				star4.setImageResource(R.drawable.icon_star);
				star5.setImageResource(R.drawable.icon_star);
			} else if (score == 3) {
				star1.setImageResource(R.drawable.icon_star_action);
				star2.setImageResource(R.drawable.icon_star_action);
				star3.setImageResource(R.drawable.icon_star_action);
				star4.setImageResource(R.drawable.icon_star);
				star5.setImageResource(R.drawable.icon_star);
			} else if (score == 4) {
				star1.setImageResource(R.drawable.icon_star_action);
				star2.setImageResource(R.drawable.icon_star_action);
				star3.setImageResource(R.drawable.icon_star_action);
				star4.setImageResource(R.drawable.icon_star_action);
				star5.setImageResource(R.drawable.icon_star);
			} else if (score == 5) {
				star1.setImageResource(R.drawable.icon_star_action);
				star2.setImageResource(R.drawable.icon_star_action);
				star3.setImageResource(R.drawable.icon_star_action);
				star4.setImageResource(R.drawable.icon_star_action);
				star5.setImageResource(R.drawable.icon_star_action);
			}
		}

		/**
		 * Caches a row's child views so that reused rows skip findViewById.
		 */
		class CommentViewHolder {
			TextView timeText;
			TextView phoneText;
			TextView descText;
			GridView picGrid;
			ImageView star1;
			ImageView star2;
			ImageView star3;
			ImageView star4;
			ImageView star5;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}

	class PicGridAdapter extends BaseAdapter {
		final CommentListAct activity = CommentListAct.this;

		class PicViewHolder {
			ImageView image;
		}

		private ArrayList<CommentPic> pics = new ArrayList<CommentPic>();
		/**
		 * The position of the comment row that owns this grid, readable through getIndex.
		 */
		public int index = 0;

		public PicGridAdapter(ArrayList<CommentPic> pics, int index) {
			super();
			this.pics = pics;
			this.index = index;

		}

		@Override
		public int getCount() {
			return pics.size();
		}

		@Override
		public Object getItem(int position) {
			return pics.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public int getIndex() {
			return index;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PicViewHolder holder = null;

			if (convertView == null) {
				convertView = LayoutInflater.from(CommentListAct.this)
						.inflate(R.layout.comment_gridview_item, null);
				holder = new PicViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.grid_img);
				convertView.setTag(holder);
			} else {
				holder = (PicViewHolder) convertView.getTag();
			}

			Bitmap bitmap = null;
			String url = pics.get(position).getUrl();
			// getWidth returns 0 until the image view has been laid out, so a first bind may look
			// up the cache with width 0.
			int width = holder.image.getWidth();
			bitmap = imageCache.getBitmap(url, width, true);

			// On a cache miss, ImageLoader loads the URL into the view with displayOptions. The
			// listener is given the holder and URL for when loading finishes.
			if (bitmap == null) {
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, holder.image,
						displayOptions,
						new CommentImageLoadListener(this, holder, url));
			} else {
				holder.image.setImageBitmap(bitmap);
			}

			Log.e("comPicList.size()", ":" + pics.size());

			return convertView;

		}

	}

	/**
	 * All four arguments are strings, and the call returns at once; the result comes back later
	 * through onResponse.
	 */
	final void requestComments(String buzzId, String width, String height,
			String page) {
		requester.getBuzzComList(buzzId, width, height, page);
	}

	@Override
	public void onResponse(String url, String result) {
		// The first-load overlay is hidden on every response, success or failure.
		loadLayout.setVisibility(View.GONE);
		AppUtils.stopDrawableAnimation(loadAnimation);
		// A response containing the failure marker counts as an error. Every occurrence of the
		// marker is removed, and the text that remains is shown as the toast message with a retry
		// listener.
		if (result.contains("RequestFail")) {
			result = result.replace("RequestFail", "");
			UiUtils.showMessageToast(this,
					getString(R.string.tips_title_text), result,
					new CommentRetryListener(this));
			// Any pull-to-refresh or load-more indicator is ended so the list does not stay stuck
			// in its loading state.
			if (isRefreshing || isLoadingMore) {
				isRefreshing = false;
				isLoadingMore = false;
				commentListView.onRefreshComplete();
			}
		} else {
			// Only responses from the comment-list endpoint are handled, and a response for any
			// other URL is ignored here.
			if (url.equals("http://api.example/appServer/buzz/comList?")) {
				ArrayList<Comment> comments = new ArrayList<Comment>();
				ArrayList<CommentSummary> summaries = JsonParser
						.parseCommentSummary(result);
				com.solsadex.constant.AppUtils.printDebug("result", result + "");
				// A refresh or load-more that returns no summaries keeps the current list and only
				// stops the indicator. A plain load is always accepted. With a null or empty
				// parse, comments stays an empty list, so showComments clears the list and shows
				// the "no comment" layout.
				if ((summaries != null && summaries.size() > 0)
						|| (!isRefreshing && !isLoadingMore)) {
					com.solsadex.constant.AppUtils.printDebug("result1111", result + "");
					summaryList = summaries;
					if (summaryList != null && summaryList.size() > 0) {
						comments = summaryList.get(0).getComments();
					}
					com.solsadex.constant.AppUtils.printDebug("comList", comments.size() + "");
					showComments(comments);
				} else {
					isRefreshing = false;
					isLoadingMore = false;
					commentListView.onRefreshComplete();
				}
			}
		}
	}

	/**
	 * The score must match "0" to "5" exactly, and null or "" is treated as "0". Any other string,
	 * such as "3.5" or "6", matches no branch and leaves the stars as they were.
	 */
	public void setStarRating(ImageView star1, ImageView star2,
			ImageView star3, ImageView star4, ImageView star5, String score) {
		if (score == null || "".equals(score)) {
			score = "0";
		}

		if (score.equals("0")) {
			star1.setImageResource(R.drawable.icon_star);
			star2.setImageResource(R.drawable.icon_star);
			star3.setImageResource(R.drawable.icon_star);
			star4.setImageResource(R.drawable.icon_star);
			star5.setImageResource(R.drawable.icon_star);
		} else if (score.equals("1")) {
			star1.setImageResource(R.drawable.icon_star_action);
			star2.setImageResource(R.drawable.icon_star);
			star3.setImageResource(R.drawable.icon_star);
			star4.setImageResource(R.drawable.icon_star);
			star5.setImageResource(R.drawable.icon_star);
		} else if (score.equals("2")) {
			star1.setImageResource(R.drawable.icon_star_action);
			star2.setImageResource(R.drawable.icon_star_action);
			star3.setImageResource(R.drawable.icon_star);
			star4.setImageResource(R.drawable.icon_star);
			star5.setImageResource(R.drawable.icon_star);
		} else if (score.equals("3")) {
			star1.setImageResource(R.drawable.icon_star_action);
			star2.setImageResource(R.drawable.icon_star_action);
			star3.setImageResource(R.drawable.icon_star_action);
			star4.setImageResource(R.drawable.icon_star);
			star5.setImageResource(R.drawable.icon_star);
		} else if (score.equals("4")) {
			star1.setImageResource(R.drawable.icon_star_action);
			star2.setImageResource(R.drawable.icon_star_action);
			star3.setImageResource(R.drawable.icon_star_action);
			star4.setImageResource(R.drawable.icon_star_action);
			star5.setImageResource(R.drawable.icon_star);
		} else if (score.equals("5")) {
			star1.setImageResource(R.drawable.icon_star_action);
			star2.setImageResource(R.drawable.icon_star_action);
			star3.setImageResource(R.drawable.icon_star_action);
			star4.setImageResource(R.drawable.icon_star_action);
			star5.setImageResource(R.drawable.icon_star_action);
		}
	}

	/*---------------------------------- 监听 ----------------------------------*/

	public class CommentClickHandler implements View.OnClickListener,
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {

		}

		@Override
		public void onClick(View v) {
			if (moreButton != null) {
				if (v.getId() == moreButton.getId()) {

				}
			}

		}

	}
}
