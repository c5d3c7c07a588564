/*
 * Pager adapter that shows a fixed list of fragments as pages and also listens to the pager's page
 * changes. The constructor registers it on the pager as both adapter and listener, so the list
 * must be ready first. Each fragment is added to the manager without a container the first time
 * its page is needed, and its view is placed in the pager by hand. On selection, the old page gets
 * onPause, the new one onResume, and events pass on to an optional PageChangeListener.
 */
package com.solsadex.constant;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.solsadex.activity.MainTabActivity;

import java.util.List;

public class TabPagerAdapter extends PagerAdapter implements
		ViewPager.OnPageChangeListener {

	private List<Fragment> fragments = null;
	private ViewPager viewPager = null;
	private FragmentManager fragmentManager = null;
	// 当前选择项
	private int currentPosition = 0;
	// 页面改变监听器
	private PageChangeListener pageChangeListener = null;

	public TabPagerAdapter(FragmentManager fm, ViewPager pager,
			List<Fragment> fragments) {
		this.fragments = fragments;

		this.fragmentManager = fm;
		this.viewPager = pager;

		this.viewPager.setAdapter(this);
		this.viewPager.setOnPageChangeListener(this);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the fragment's view as the page key, so key and view are the
		// same object.
		return (view == object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only the view leaves the pager; the fragment stays added, so a later instantiateItem
		// skips the transaction and puts the same view back.
		container.removeView(fragments.get(position).getView());
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = fragments.get(position);
		// 未添加的 fragment 才添加，避免重复加载
		if (fragment.isAdded() == false) {
			// The fragment is added with a tag but no container id, so it builds its view without
			// a parent, and the view is attached to the pager below.
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.add(fragment, fragment.getClass().getSimpleName());
			ft.commitAllowingStateLoss();
			// commit 后的操作是异步执行的，这里立即执行等待中的操作
			fragmentManager.executePendingTransactions();
		}

		if (fragment.getView().getParent() == null) {
			container.addView(fragment.getView());
		}

		return fragment.getView();
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	public PageChangeListener getPageChangeListener() {
		return pageChangeListener;
	}

	public void setPageChangeListener(PageChangeListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (pageChangeListener != null) {
			pageChangeListener.onScrolled(position, positionOffset,
					positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// 暂停上一页，恢复当前页
		fragments.get(currentPosition).onPause();
		// Example: from page 0 to page 2, page 0 gets onPause; page 2 gets onResume and becomes
		// MainTabActivity.currentTab only if it is already added; currentPosition becomes 2 either
		// way.
		if (fragments.get(position).isAdded()) {
			MainTabActivity.currentTab = position;
			fragments.get(position).onResume();
		}
		currentPosition = position;
		if (pageChangeListener != null) {
			pageChangeListener.onSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (pageChangeListener != null) {
			pageChangeListener.onScrollStateChanged(state);
		}
	}

	/**
	 * All methods are empty, so a subclass overrides only the events it needs.
	 */
	public static class PageChangeListener {

		public void onScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		public void onSelected(int position) {
		}

		public void onScrollStateChanged(int state) {
		}
	}
}
