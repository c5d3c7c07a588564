/*
 * Builds the app's main screen: a swipeable pager of four fragments under a row of five tab
 * buttons, with the fifth button opening a scan screen instead of a page. onCreate fixes the setup
 * order: image-loader options come first because the fragments receive them, then the tab views,
 * then the pager, then an update check. The update check reads a cached reply or asks the server
 * through ApiClient, and the reply comes back through onResponse. Back presses need a second press
 * to leave. An open filter panel in BuzzListFragment takes key presses first.
 */
package com.solsadex.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.ApiClient;
import app.api.JsonParser;
import cache.ImageCache;
import callback2.ResultListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import model.VersionInfo;
import stats.PageTracker;
import app.image.AppUtils;
import app.image.UiUtils;

import com.solsadex.R;
import com.solsadex.constant.TabPagerAdapter;
import com.solsadex.pro.view.MyViewPager;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class MainTabActivity extends FragmentActivity implements View.OnClickListener, ResultListener {
    private int pageIndex = 0;
    private int indicatorOffset = 0;
    private static final int DEFAULT_TAB = 1;
    /**
     * Page to go back to after the scan screen closes; it is static, so every instance and other
     * classes share it.
     */
    public static int currentTab = 0;
    
    /**
     * Pager and highlight indexes; home, category, find and box match the fragment order in
     * initViewPager, while scan (4) has no page and is used only for highlighting.
     */
    public static int TAB_HOME = 0;
    public static int TAB_CATEGORY = 1;
    public static int TAB_FIND = 2;
    public static int TAB_BOX = 3;
    public static int TAB_SCAN = 4;
    /**
     * Set in onCreate to the newest instance, so other screens can call back into it, as in
     * onChildFinish.
     */
    public static MainTabActivity instance;

    public MyViewPager viewPager;
    private ArrayList<Fragment> fragments;
    /**
     * Built in initImageLoader and handed to each fragment; it is null until then.
     */
    public DisplayImageOptions tabConfig;

    // update app
    private ApiClient versionChecker;

    private int offsetOne;
    private int offsetTwo;
    private int offsetThree;

    private ImageView indicatorImage;
    private LinearLayout tabHomeLayout, tabCategoryLayout, tabFindLayout, tabBoxLayout, tabScanLayout;
    private ImageView imgHomeIcon, imgCategory, imgFind, imgBox, imgScan;
    private TextView textHome, textCategory, textFind, textBox;

    private ImageCache cacheManager;

    private Resources resources;
    private int indicatorWidth;
    /**
     * True between the first back press and the message that the handler gets 2000 ms later; a
     * second press in that window exits.
     */
    boolean exitPending = false;
    Handler handler = new MainTabResetHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);

        resources = getResources();

        instance = this;
        cacheManager = ImageCache.getInstance(this);

        com.solsadex.constant.AppUtils.printDebug("getRandomToken()", AppUtils.generateUuid());

        // The checker and the image loader must exist before checkAppVersion and initViewPager use
        // them.
        initVersionChecker();
        initImageLoader();

        initTabViews();
        initViewPager();

        // 检查是否有新版本
        checkAppVersion();

        // Tells the push service the app has started.
        PushAgent.getInstance(this).onAppStart();
    }

    private void initVersionChecker(){
        versionChecker = new ApiClient(this, this, null);
    }

    private void initTabViews(){
        tabHomeLayout = (LinearLayout) this.findViewById(R.id.main_tab_home);
        tabCategoryLayout = (LinearLayout) this.findViewById(R.id.main_tab_catagory);
        tabFindLayout = (LinearLayout) this.findViewById(R.id.main_tab_find);
        tabBoxLayout = (LinearLayout) this.findViewById(R.id.main_tab_box);
        tabScanLayout = (LinearLayout) this.findViewById(R.id.main_tab_scan);
        imgHomeIcon = (ImageView) this.findViewById(R.id.img_home);
        imgCategory = (ImageView) this.findViewById(R.id.img_catagory);
        imgFind = (ImageView) this.findViewById(R.id.img_find);
        imgBox = (ImageView) this.findViewById(R.id.img_box);
        imgScan = (ImageView) this.findViewById(R.id.img_scan);
        textHome = (TextView) this.findViewById(R.id.text_home);
        textCategory = (TextView) this.findViewById(R.id.text_catagory);
        textFind = (TextView) this.findViewById(R.id.text_find);
        textBox = (TextView) this.findViewById(R.id.text_box);

        // Page tabs only move the pager; the scan tab has no page, so it goes to this activity's
        // onClick instead.
        tabHomeLayout.setOnClickListener(new TabClickListener(TAB_HOME));
        tabCategoryLayout.setOnClickListener(new TabClickListener(TAB_CATEGORY));
        tabFindLayout.setOnClickListener(new TabClickListener(TAB_FIND));
        tabBoxLayout.setOnClickListener(new TabClickListener(TAB_BOX));
        tabScanLayout.setOnClickListener(this);
    }

    private void initViewPager(){
        viewPager = (MyViewPager) findViewById(R.id.main_ViewPager);
        fragments = new ArrayList<>();

        // All four fragments take tabConfig, so initImageLoader must already have run, or they get
        // null.
        HomeFragment homeFragment = HomeFragment.newInstance(tabConfig);
        BuzzListFragment buzzListFragment = BuzzListFragment.newInstance(tabConfig);
        FindFragment findFragment = FindFragment.newInstance(tabConfig);
        BoxFragment boxFragment = BoxFragment.newInstance(tabConfig);

        fragments.add(homeFragment);
        fragments.add(buzzListFragment);
        fragments.add(findFragment);
        fragments.add(boxFragment);

        // The adapter is given the pager and fragments; the page-change listener set on it drives
        // the tab highlighting.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), viewPager, fragments);
        adapter.setPageChangeListener(new MainTabPageSwitchListener(this));

        com.solsadex.constant.AppUtils.printDebug("MainTabActivity", "onCreate()");
        // getIntExtra returns -1 when the extra is missing, and -1 != 0, so a plain launch opens
        // the box tab; only an explicit handStart of 0 keeps the pager's own start page.
        if (getIntent().getIntExtra("handStart", -1) != 0) {
            currentTab = TAB_BOX;
            viewPager.setCurrentItem(TAB_BOX);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        com.solsadex.constant.AppUtils.printDebug("MainTabActivity", "onNewIntent()");
        // Same rule as at launch, applied when the already running activity gets a new intent: a
        // missing or nonzero handStart jumps to the box tab.
        if (intent.getIntExtra("handStart", -1) != 0) {
            currentTab = TAB_BOX;
            viewPager.setCurrentItem(TAB_BOX);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = true;
        // Only ACTION_DOWN is checked for an open panel; key-up and other actions always go to
        // super.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:

                // an open filter panel consumes the key and is closed
                if (BuzzListFragment.instance != null && BuzzListFragment.instance.openPanel != -1) {
                    // Setting openPanel to -1 and refreshing closes the panel, and the break skips
                    // super, so neither the views nor onKeyDown see this key.
                    BuzzListFragment.instance.openPanel = -1;
                    BuzzListFragment.instance.updateFilterVisibility();
                    result = false;
                    break;
                }
                // fall through
            default:
                result = super.dispatchKeyEvent(event);
                break;
        }
        return result;
    }

    /**
     * Maps 0 to 4 onto the highlight methods; any other index changes nothing.
     */
    public void selectTab(int index){
        switch (index) {
            case 0:
                highlightHomeTab();
                break;

            case 1:
                highlightCategoryTab();
                break;

            case 2:
                highlightFindTab();
                break;

            case 3:
                highlightBoxTab();
                break;

            case 4:
                highlightScanTab();
                break;

            default:
                break;
        }
    }

    /**
     * Each highlight method draws one tab in its selected icon and pink text and resets the others
     * to gray; scan has no label, so only its icon changes.
     */
    private void highlightHomeTab(){
        imgHomeIcon.setBackgroundResource(R.drawable.home_indicator_s);
        textHome.setTextColor(getResources().getColor(R.color.pink_tab_color));

        imgCategory.setBackgroundResource(R.drawable.category_indicator);
        textCategory.setTextColor(getResources().getColor(R.color.gray_tab_color));

        imgFind.setBackgroundResource(R.drawable.find_indicator);
        textFind.setTextColor(getResources().getColor(R.color.gray_tab_color));

        imgBox.setBackgroundResource(R.drawable.box_indicator);
        textBox.setTextColor(getResources().getColor(R.color.gray_tab_color));

        imgScan.setBackgroundResource(R.drawable.scan_indicator);
    }

    private void highlightCategoryTab(){
        imgHomeIcon.setBackgroundResource(R.drawable.home_indicator);
        textHome.setTextColor(getResources().getColor(R.color.gray_tab_color));

        imgCategory.setBackgroundResource(R.drawable.category_indicator_s);
        textCategory.setTextColor(getResources().getColor(R.color.pink_tab_color));

        imgFind.setBackgroundResource(R.drawable.find_indicator);
        textFind.setTextColor(getResources().getColor(R.color.gray_tab_color));

        imgBox.setBackgroundResource(R.drawable.box_indicator);
        textBox.setTextColor(getResources().getColor(R.color.gray_tab_color));

        imgScan.setBackgroundResource(R.drawable.scan_indicator);
    }

    private void highlightFindTab(){
        imgHomeIcon.setBackgroundResource(R.drawable.home_indicator);
        textHome.setTextColor(getResources().getColor(R.color.gray_tab_color));

        imgCategory.setBackgroundResource(R.drawable.category_indicator);
        textCategory.setTextColor(getResources().getColor(R.color.gray_tab_color));

        imgFind.setBackgroundResource(R.drawable.find_indicator_s);
        textFind.setTextColor(getResources().getColor(R.color.pink_tab_color));

        imgBox.setBackgroundResource(R.drawable.box_indicator);
        textBox.setTextColor(getResources().getColor(R.color.gray_tab_color));

        imgScan.setBackgroundResource(R.drawable.scan_indicator);
    }

    private void highlightBoxTab(){
        imgHomeIcon.setBackgroundResource(R.drawable.home_indicator);
        textHome.setTextColor(getResources().getColor(R.color.gray_tab_color));

        imgCategory.setBackgroundResource(R.drawable.category_indicator);
        textCategory.setTextColor(getResources().getColor(R.color.gray_tab_color));

        imgFind.setBackgroundResource(R.drawable.find_indicator);
        textFind.setTextColor(getResources().getColor(R.color.gray_tab_color));

        imgBox.setBackgroundResource(R.drawable.box_indicator_s);
        textBox.setTextColor(getResources().getColor(R.color.pink_tab_color));

        imgScan.setBackgroundResource(R.drawable.scan_indicator);
    }

    private void highlightScanTab(){
        imgHomeIcon.setBackgroundResource(R.drawable.home_indicator);
        textHome.setTextColor(getResources().getColor(R.color.gray_tab_color));

        imgCategory.setBackgroundResource(R.drawable.category_indicator);
        textCategory.setTextColor(getResources().getColor(R.color.gray_tab_color));

        imgFind.setBackgroundResource(R.drawable.find_indicator);
        textFind.setTextColor(getResources().getColor(R.color.gray_tab_color));

        imgBox.setBackgroundResource(R.drawable.box_indicator);
        textBox.setTextColor(getResources().getColor(R.color.gray_tab_color));

        imgScan.setBackgroundResource(R.drawable.scan_indicator_s);
    }

    public class TabClickListener implements View.OnClickListener{
        private int position = 0;

        public TabClickListener(int position){
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // false switches pages without the slide animation; the highlight is not changed here.
            viewPager.setCurrentItem(position, false);
        }
    }

    public class TabPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            switch (position) {
                case 0:
                    highlightHomeTab();
                    break;

                case 1:
                    highlightCategoryTab();
                    break;

                case 2:
                    highlightFindTab();
                    break;

                case 3:
                    highlightBoxTab();
                    break;

                case 4:
                    highlightScanTab();
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key returns false here; only the back key runs the exit logic.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
        }

        return false;
    }

    public void handleBackPress() {
        // First press: warn with a toast ("press again to exit") and post message 0 to the handler
        // with a 2000 ms delay.
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessageDelayed(0, 2000);
        }
        else {
            // Second press: bring up the home screen, record the exit, then end the whole process
            // with System.exit.
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            PageTracker.onExit(this);
            Toast.makeText(getApplicationContext(), R.string.app_exit_tips, Toast.LENGTH_LONG).show();
            System.exit(0);
        }
    }

    private void initImageLoader(){
        // Sets the shared ImageLoader's default configuration before any fragment can load images;
        // tabConfig adds memory and disk caching for the images the fragments show.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        tabConfig = new DisplayImageOptions.Builder()
        	.cacheInMemory(true)
			.cacheOnDisk(true)
			.displayer(new SimpleBitmapDisplayer()).build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View v) {
        // Starts the scan screen with request code 1 and highlights the scan tab without changing
        // currentTab or the pager, so onChildFinish can go back to the earlier page.
        if (v.getId() == tabScanLayout.getId()) {
            Intent intent = new Intent();
            intent.setClass(this, MipcaActivityCapture.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 1);
            selectTab(TAB_SCAN);
        }
    }

    /**
     * Like the scan-tab click, but starts from the given context without waiting for a result.
     */
    public void startCaptureActivity(Context context){
        Intent intent = new Intent();
        intent.setClass(context, MipcaActivityCapture.class);
        startActivity(intent);
        selectTab(TAB_SCAN);
    }

    /** 扫码/支付子页面关闭时，恢复打开扫码前的标签 */
    public void onChildFinish(android.app.Activity child){
        // Restores both the highlight and the pager position from currentTab, since opening the
        // scan screen changed only the highlight.
        selectTab(currentTab);
        viewPager.setCurrentItem(currentTab);
    }

    private void checkAppVersion(){
        // The request URL is also the cache key that onResponse writes.
        String updatePageUrl = "https://api.example/appServer/product/appVersion?";
        String content = cacheManager.getString(updatePageUrl);
        // A cached reply is reused only when isWifiEnabled2 is false; on Wi-Fi, or with an empty
        // cache, the server is asked with the platform and the app's version name.
        if(content != null && !AppUtils.isWifiEnabled2(MainTabActivity.this)) {
            handleVersionResponse(content);
        }
        else {
            String version = AppUtils.getAppVersionName(MainTabActivity.this);
            MyApplication application = (MyApplication) getApplication();
            versionChecker.getAppVersion(application.platform, version);
        }
    }

    @Override
    public void onResponse(String url, String result) {
        // Failed requests come back as text containing "RequestFail"; the cached reply is used
        // when there is one, otherwise the text without the marker is shown in a message dialog.
        if(result.contains("RequestFail")){
            String updatePageUrl = "https://api.example/appServer/product/appVersion?";
            String content = cacheManager.getString(updatePageUrl);
            if( content == null){
                result = result.replace("RequestFail", "");
                UiUtils.showMessageToast(this, getString(R.string.tips_title_text), result, new MainTabBackClickListener(this));
            }
            else {
                handleVersionResponse(content);
            }
        }
        else if(url.equals("https://api.example/appServer/product/appVersion?")) {
            handleVersionResponse(result);
            // The new reply is processed first, then cached under the URL with a lifetime of
            // 3600*24 = 86400.
            cacheManager.putString("https://api.example/appServer/product/appVersion?", result, (3600*24));
        }
    }

    private void handleVersionResponse(String result){
        VersionInfo versionInfo = new VersionInfo();
        com.solsadex.constant.AppUtils.printDebug("result", "" + result);
        versionInfo = JsonParser.parseVersionInfo(result);
        // No update prompt when parsing gives null, there is no version, or the version is "0";
        // otherwise the version data goes to AppUtils.checkUpdate.
        if (versionInfo != null && versionInfo.getVersion() != null && !versionInfo.getVersion().equals("0")) {
            AppUtils.checkUpdate(MainTabActivity.this, versionInfo.getVersionState(), versionInfo.getVersion(),
                    versionInfo.getTitle(), versionInfo.getContent(), versionInfo.getReleaseTime(),
                    versionInfo.getVersionState(), versionInfo.getUrl());
        }
    }
}
