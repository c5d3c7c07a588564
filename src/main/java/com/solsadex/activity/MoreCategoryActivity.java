/*
 * Shows a list of categories, each with a grid of its entries, loaded from one list endpoint or
 * from a cached copy of its response. onCreate sets up the loader, title bar and spinner, then
 * loadData either parses the cached string at once or asks ApiClient for the list, whose answer
 * arrives in onResponse. showCategories hands the parsed groups to CategoryAdapter, and each row
 * builds a CategoryItemGridAdapter that populateCategoryItems fills with up to eight tiles. A tap
 * on the eighth tile adds the remaining entries, and a tap on any other tile opens Type_ListAct
 * with that entry's name and id.
 */
package com.solsadex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsadex.R;
import com.solsadex.constant.MyGridView;
import com.umeng.message.PushAgent;

import stats.PageTracker;
import app.api.ApiClient;
import app.api.JsonParser;
import cache.ImageCache;
import callback2.ResultListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import model.CategoryEntry;
import model.CategoryInfo;
import app.image.AppUtils;
import app.image.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class MoreCategoryActivity  extends App_Base_FrameAct implements View.OnClickListener, AdapterView.OnItemClickListener,ResultListener {

	/**
	 * Static so the grid adapter and onResponse can reach a Context; it is set in both onCreate
	 * and initViews and holds the most recently created activity.
	 */
	private static Context instance;
	private ListView listView;
	private LinearLayout loadLayout;
	private ImageView loadImage;
	public CategoryAdapter adapter;
	private ArrayList<CategoryInfo> categories = new ArrayList<CategoryInfo>();
	private boolean isLoading = false;
	private ApiClient dataLoader;
	ImageCache cacheManager;
	private MoreCategoryActivity selfActivity;
	private RelativeLayout headerLayout;
	private ImageButton titleBarButton;
	private LayoutInflater inflater;
    private AnimationDrawable loadAnimation;
	private com.solsadex.search.SearchPanel.SearchAdapter searchCallback;
    private ImageButton backButton;
    private int selectedPosition;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		selfActivity = this;
		cacheManager = ImageCache.getInstance(this);
		// The loader must exist before loadData runs, and initViews must run before loadData
		// because loadData touches loadLayout and loadAnimation.
		initDataLoader();
		initTitleBar();
		initViews();
		loadData();
		PushAgent.getInstance(this).onAppStart();
	}

	private void initTitleBar() {
		titleBarButton = setTitleWithoutArrow(getString(R.string.more_category_text), this);
		hideRightButton();
		// Clicks on this back button come to onClick below.
		backButton = setLeftImageButton(this);
	}

	private void initViews() {
		setContentView(R.layout.more_category_main_layout);
		instance = this;
		listView =  (ListView) findViewById(R.id.more_category_ui_list);
		loadLayout = (LinearLayout) findViewById(R.id.more_category_load_layout);
		loadImage =  (ImageView) findViewById(R.id.more_category_load_imageView);
		// The spinner is visible and animating from the start; either loadData or onResponse hides
		// and stops it.
		loadLayout.setVisibility(View.VISIBLE);
		loadAnimation = (AnimationDrawable) loadImage.getDrawable(); 
		AppUtils.startDrawableAnimation(loadAnimation);
	}
	
	private void showCategories(ArrayList<CategoryInfo> clazzGroups){
		// A new adapter is built on each call, so a second call replaces the rows shown before.
		adapter = new CategoryAdapter(clazzGroups);
        listView.setAdapter(adapter);
	}

	private void initDataLoader() {
		dataLoader = new ApiClient(this,this,headerLayout);
	}

	private void loadData() {
		// The response is cached under the request URL. The cached copy is used only when it
		// exists and isWifiEnabled2 returns false; otherwise a fresh request is made even if a
		// cached copy exists.
		String cacheStr = cacheManager.getString("http://api.example/appServer/clazz/allList?");
		if(cacheStr != null && AppUtils.isWifiEnabled2(this) == false){
			loadLayout.setVisibility(View.GONE);
			AppUtils.stopDrawableAnimation(loadAnimation);
			showCategories(JsonParser.parseClazzGroups(cacheStr));
		}else{
			// Width and height come from the first row of the size table that pickSizeAtLeast
			// picks for the screen width; it is called twice, once for each value.
			dataLoader.getClazzAllList(AppUtils.pickSizeAtLeast(screenWidth, AppUtils.avatarSizes)[0][0],
					AppUtils.pickSizeAtLeast(screenWidth, AppUtils.avatarSizes)[0][1]);
		}
	}


    /**
     * Binds one row per CategoryInfo, showing its name, its icon and a grid of its entries.
     */
    class CategoryAdapter extends BaseAdapter{
		final MoreCategoryActivity owner = MoreCategoryActivity.this;
    	
		private ArrayList<CategoryInfo> categories;

		public CategoryAdapter(ArrayList<CategoryInfo> categories){
			this.categories = categories;
		}
		
		@Override
		public int getCount() {
			return categories.size();
		}
		
		@Override
		public Object getItem(int position) {
			return categories.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CategoryViewHolder holder;
			if(convertView == null){
				convertView = LayoutInflater.from(MoreCategoryActivity.this).inflate(R.layout.more_category_detail, null);
				holder = new CategoryViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.more_category_name);
				holder.icon = (ImageView) convertView.findViewById(R.id.more_category_icon);
				holder.grid = (MyGridView) convertView.findViewById(R.id.more_category_gridview);
				convertView.setTag(holder);
			}else{
				holder = (CategoryViewHolder) convertView.getTag();
			}
			CategoryInfo category = categories.get(position);
			// Each bind makes a fresh, empty grid adapter, so a recycled row starts collapsed
			// again with at most eight tiles.
			ArrayList<CategoryItem> items = new ArrayList<CategoryItem>();
			CategoryItemGridAdapter gridAdapter = new CategoryItemGridAdapter(category,items);
            holder.grid.setScrollLocked(true);
	        holder.grid.setAdapter(gridAdapter);
		
			holder.name.setText(category.getName());
			// The icon's current width is the decode size, and it can be 0 before layout.
			int size = holder.icon.getWidth();
			Bitmap bitmap = cacheManager.getBitmap(category.getIconUrl(), size, true);
			if(bitmap == null){
				// On a cache miss the universal image loader fetches the URL with the inherited
				// displayOptions, and CategoryImageLoadListener receives the adapter, holder and
				// category.
				ImageLoader.getInstance().displayImage(category.getIconUrl(), holder.icon, displayOptions, new CategoryImageLoadListener(this,holder,category));
			}else{
				holder.icon.setImageBitmap(bitmap);
			}
			// The grid is filled after setAdapter; populateCategoryItems calls
			// notifyDataSetChanged when it is done.
			populateCategoryItems(category,gridAdapter);
		return convertView;
		}
    }
    
    /**
     * Grid of one category's entries. items holds the tiles shown, which can be fewer than the
     * category's entries until the grid is expanded.
     */
    class CategoryItemGridAdapter extends BaseAdapter{
    	private List<CategoryItem> items; 
        private int columns = 4;
        private int itemWidth;
        /**
         * Set by markFull once the remaining entries are added; from then on no tile shows the
         * more image.
         */
        private boolean isFull = false;
        private CategoryInfo category;
        
        public CategoryItemGridAdapter(CategoryInfo category,List<CategoryItem> items) {
            this.items = items;
            this.category = category;
            // Tile width is the screen width over four columns, less four times 2.8 dp in pixels.
            // For example, a screen 1080 px wide with dpToPx returning 8 gives 270 - 32 = 238.
            itemWidth = (getWindowManager().getDefaultDisplay().getWidth()/columns) - com.solsadex.constant.AppUtils.dpToPx(instance,2.8f)*columns;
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
        	// There is no holder here, so the child views are looked up again on every bind.
        	if(convertView == null){
        		convertView = LayoutInflater.from(MoreCategoryActivity.this).inflate(R.layout.more_category_item, null);
        	}
            ImageView backgroundView = (ImageView) convertView.findViewById(R.id.more_category_item_background);
            TextView nameTextView = (TextView) convertView.findViewById(R.id.more_category_business_name);
            ImageView moreImageView = (ImageView) convertView.findViewById(R.id.more_category_business_more);
            nameTextView.setText(items.get(position).name); 
            // Both the max width and the layout width are set so the background matches itemWidth.
            backgroundView.setMaxWidth(itemWidth);
            backgroundView.getLayoutParams().width = itemWidth;
            // The more tile hides its name and shows the more image until the grid is full; after
            // markFull the same tile shows its name.
            if(isFull == false && items.get(position).isMore){
                moreImageView.setVisibility(View.VISIBLE);
                nameTextView.setVisibility(View.GONE);
            }else{
                nameTextView.setVisibility(View.VISIBLE);
                moreImageView.setVisibility(View.GONE);
            }
            // The entry is looked up by grid position in the category's entries. This matches
            // items because tiles are added in entry order.
            convertView.setOnClickListener(new CategoryClickListener(convertView,category,category.getEntries().get(position),position,this));
            return convertView;
        }
        public void addItem(CategoryItem item){
            items.add(item);
        }
        public void markFull(){
        	isFull = true;
        }
    }
    /**
     * Keeps the tile's view, category, entry, position and grid adapter, so a tap can choose
     * between expanding the grid and opening a list.
     */
    public class CategoryClickListener implements View.OnClickListener {

        private View view;
        private CategoryInfo category;
        private CategoryEntry entry;
        private int position;
        private CategoryItemGridAdapter gridAdapter;

        public CategoryClickListener(View view ,CategoryInfo category, CategoryEntry entry, int position,CategoryItemGridAdapter gridAdapter){
            this.view = view;
            this.category = category;
            this.entry = entry;
            this.position = position;
            this.gridAdapter = gridAdapter;
        }

        @Override
        public void onClick(View v) {
                if (v.getId() == view.getId()) {
               		com.solsadex.constant.AppUtils.printDebug("position", ""+position);
               		// Tapping index 7 of more than eight entries before the grid is full expands
               		// it in place. Any other tap, or index 7 after expanding, opens Type_ListAct
               		// with that entry's name and id.
               		if(position == 7 && !gridAdapter.isFull && category.getEntries().size() > 8){
               			populateCategoryItems(category,gridAdapter);
               		}else{
                    	Intent intent = new Intent(MoreCategoryActivity.this.selfActivity,Type_ListAct.class);
                    	intent.putExtra("titleName",category.getEntries().get(position).getName());
                    	intent.putExtra("clazzId", category.getEntries().get(position).getId());
                    	MoreCategoryActivity.this.startActivity(intent);
               		}
               		com.solsadex.constant.AppUtils.printDebug("ClazzName", ""+entry.getName());
                }
        }
    }
    
    // First call shows at most 8 entries, with a "more" tile at position 7;
    // a later call replaces that tile by the remaining entries.
    private void populateCategoryItems(CategoryInfo category, CategoryItemGridAdapter gridAdapter) {
        
        // The grid's current tile count tells which call this is: 0 means the first fill.
        int start = gridAdapter.getCount();
        int end = 0;
        if(start <= 0){
            if(category.getEntries().size() >= 8){
                start = 0;
                end = 8;
            }else{
                start = 0;
                end = category.getEntries().size();
            }
        }else{
            // A later fill restarts at index 7, the more tile, and runs to the end of the entries.
            start = start-1;
            end = category.getEntries().size();
        }
        
        // With 12 entries, the first call adds indices 0 to 7 and makes index 7 the more tile. The
        // second call runs i from 7 to 11 and ends with 12 tiles.
        for(int i = start; i < end; i++) {
            CategoryItem item = new CategoryItem();
            item.name = category.getEntries().get(i).getName();
            // isMore is set only on the first fill and only when there are more than eight
            // entries. With exactly eight, index 7 is a plain tile.
            if(start == 0 && i == 7 && category.getEntries().size() > 8){
                item.isMore = true;
            }else{
            	item.isMore = false;
            }
            // Index 7 already exists from the first fill, so it is not added again; marking the
            // grid full makes that tile show its name.
            if(start != 0 && i == 7){
            	gridAdapter.markFull();
            }else{
            	gridAdapter.addItem(item);
            }
        }
        gridAdapter.notifyDataSetChanged();
    }
    
    static class CategoryViewHolder {
    	TextView name;
    	ImageView icon;
        MyGridView grid;
    }
    /**
     * One tile: the entry's name and whether it is the more tile.
     */
    class CategoryItem{
        String name;
        boolean isMore = false;
    }
	@Override
	public void onClick(View v) {
		// Only the title bar's back button is handled, and it closes the screen.
		if(v.getId() == backButton.getId()){
			this.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and still passes the key on to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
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
     * ApiClient calls this with the request URL and the raw body. The spinner is hidden for any
     * URL, but only the category list URL is handled.
     */
    @Override
    public void onResponse(String reqUrl, String result) {
    	
    	com.solsadex.constant.AppUtils.printDebug("reqUrl more", ""+reqUrl);
		com.solsadex.constant.AppUtils.printDebug("result more", ""+result); 
        loadLayout.setVisibility(View.GONE);
		AppUtils.stopDrawableAnimation(loadAnimation);
        if(reqUrl.equals("http://api.example/appServer/clazz/allList?")){
        	// A body containing the RequestFail marker counts as a failure. The cached copy is
        	// shown if one exists; otherwise the message, with the marker removed, appears in a
        	// toast whose back action comes from MoreCategoryBackClickListener.
        	if(result.contains("RequestFail")){
        		String cacheStr = cacheManager.getString("http://api.example/appServer/clazz/allList?");
        		if(cacheStr == null){
        			String errorMsg = result.replace("RequestFail", "");
        			UiUtils.showMessageToast(instance,instance.getString(R.string.tips_title_text), errorMsg, new MoreCategoryBackClickListener(this));
        		}else{
        			showCategories(JsonParser.parseClazzGroups(cacheStr));
        		}
        	}else{
        		showCategories(JsonParser.parseClazzGroups(result));
        		// A successful body is shown and then cached under the same key that loadData
        		// reads, with a lifetime of 24 * 3600 = 86400.
        		cacheManager.putString("http://api.example/appServer/clazz/allList?", result, 24 * 3600);
        	}

        }
    }
    @Override
    protected void onResume() {
		super.onResume();
		// Page tracking here is paired with onPagePause in onPause.
		PageTracker.onPageResume(this);
	}
    @Override
    protected void onPause() {
		super.onPause();
		PageTracker.onPagePause(this);
	}

}
