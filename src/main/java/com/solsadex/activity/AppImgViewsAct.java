/*
 * Shows a four-page swipeable guide and leaves it for MainTabActivity once the user taps the entry
 * button. initViews looks up the pager and the dot indicator, and initPages then inflates the four
 * pages and hands them to ImagePagerAdapter. PageChangeListener keeps the dots and the entry
 * button in step with the page on screen. EntryClickListener records through UserPrefs that the
 * guide was shown and finishes this activity. onDestroy releases the pager and the dots.
 */
package com.solsadex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.solsadex.R;
import com.solsadex.pro.view.ScrollPoints;

import app.image.UserPrefs;
import stats.PageTracker;

import java.util.ArrayList;
import java.util.List;

public class AppImgViewsAct extends Activity {

    private ViewPager pager;
    private ScrollPoints scrollPoints; // 显示滚动圆点
    private Button entryButton;
    /**
     * Index of the last selected page. It is compared against 3, the position of the fourth page,
     * to decide whether the entry button shows.
     */
    private int currentPage = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gateview_main);
        // initViews must run first: initPages calls initDots on scrollPoints, which is only
        // assigned in initViews.
        initViews();
        initPages();

    }



    public void initViews() {
        scrollPoints = (ScrollPoints) findViewById(R.id.buy_ticket_pay_act_scrollPoints02);
        pager = (ViewPager) findViewById(R.id.whatsnew_viewpager);
        // Every page change moves the selected dot and shows or hides the entry button.
        pager.setOnPageChangeListener(new PageChangeListener());
    }



    public void initPages()
    {

        LayoutInflater inflater = LayoutInflater.from(this);
        // Pages are inflated without a parent so they stay detached; the adapter adds them to the
        // pager only when it asks for a position.
        View child1 = inflater.inflate(R.layout.gateview_child1, null);
        View child2 = inflater.inflate(R.layout.gateview_child2, null);
        View child3 = inflater.inflate(R.layout.gateview_child3, null);
        View child4 = inflater.inflate(R.layout.gateview_child4, null);

        EntryClickListener listener = new EntryClickListener();

        // The entry button belongs to the fourth page's layout, so it is found through child4
        // rather than the activity.
        entryButton = (Button) child4.findViewById(R.id.btn_entry);

        entryButton.setOnClickListener(listener);
        // The button starts hidden because the pager opens on page 0; onPageSelected shows it only
        // on the last page.
        entryButton.setVisibility(View.GONE);

        final List<View> pages = new ArrayList<View>();
        pages.add(child1);
        pages.add(child2);
        pages.add(child3);
        pages.add(child4);

        // The dot count comes from the list size, and dot 0 is selected to match the pager's first
        // page.
        scrollPoints.initDots(this, pages.size(), 0);

        final ImagePagerAdapter adapter = new ImagePagerAdapter(pages);
        pager.setAdapter(adapter);
    }

    public void startbutton(View v) {
        Intent intent = new Intent();
        startActivity(intent);
        this.finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 999 from a started activity closes this one as well; every result still
        // goes on to super.
        if(resultCode == 999) {
            this.finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
     * 释放变量
     */
    private void releaseViews() {
        // Runs from onDestroy before super. It detaches the page views and drops the references so
        // the inflated pages are no longer held by this activity.
        if(pager != null) {
            pager.removeAllViews();
            pager = null;
        }
        scrollPoints = null;
        System.gc();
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
        releaseViews();
        super.onDestroy();
    }
    // 图片滑动监听器
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            scrollPoints.selectDot(position);
            currentPage = position;

            // 3 is the position of child4 in the list built by initPages; adding or reordering
            // pages means changing this number too.
            if(currentPage == 3)
                entryButton.setVisibility(View.VISIBLE);
            else entryButton.setVisibility(View.GONE);

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }
    // 自定义图片滚动适配器
    public class ImagePagerAdapter extends PagerAdapter {

        /**
         * The same list that initPages built. getCount, instantiateItem and destroyItem all index
         * into it, so a pager position maps directly to a list entry.
         */
        private List<View> pages = null;

        public ImagePagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        /**
         * Only removes the view from the pager; the view stays in the list, so instantiateItem can
         * add it again when the user swipes back.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        /**
         * Returns the view itself as the page key, which is why isViewFromObject can compare by
         * identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    private final class EntryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The id check limits the action to the entry button.
            if(v.getId() == R.id.btn_entry) {
                Log.e("", "直接进入");
                Intent intent = new Intent();
                intent.setClass(AppImgViewsAct.this, MainTabActivity.class);
                // Starts MainTabActivity with handStart set to 0.
                intent.putExtra("handStart", 0);
                startActivity(intent);
                // The guide-shown flag is saved only on this path, and then the guide finishes so
                // Back does not return to it.
                UserPrefs.setGuideShown(getApplicationContext(), true);
                AppImgViewsAct.this.finish();
            }
        }
    }
}
