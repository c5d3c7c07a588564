/*
 * Draws a row of tabs for a ViewPager inside a horizontal scroll view. setViewPager installs the
 * page listener, and rebuildTabs creates one child of tabsContainer per page. PageListener keeps
 * currentPosition and currentPositionOffset in step with paging, scrolls the strip so the current
 * tab stays in view, and invalidates; onDraw then uses those two fields to place the indicator
 * between the current and the next tab. Style setters change a field and then either restyle the
 * existing children or redraw. They may be called before setViewPager, because with tabCount still
 * 0 updateTabStyles does nothing and the values are applied when the tabs are built.
 */
package com.solsadex.reserve;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip above a ViewPager: one tab per page (the page title, or the adapter's icons when it
 * implements IconTabProvider and SelectedIconTabProvider), an indicator under the current tab that follows the paging, and a thin
 * underline across the strip. Tapping a tab pages to it (TabClickListener).
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/** Icon of a tab that is not selected. */
	public interface IconTabProvider {
		int getPageIconResId(int position);
	}

	/** Icon of the selected tab. */
	public interface SelectedIconTabProvider {
		int getSelectedPageIconResId(int position);
	}

	private final LinearLayout tabsContainer;
	private final PageListener pageListener = new PageListener();

	/** The pager whose pages the tabs show. */
	public ViewPager pager;
	/** Current page. */
	public int currentPosition = 0;
	/**
	 * Fraction from 0 to 1 of the way from currentPosition to the next page, as reported by
	 * onPageScrolled; onDraw blends the indicator edges by it.
	 */
	private float currentPositionOffset = 0f;
	/**
	 * The number of children built by rebuildTabs; every loop here is bounded by it.
	 */
	private int tabCount;

	private final Paint rectPaint;
	private final Paint dividerPaint;

	private boolean shouldExpand = false;
	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private int indicatorHeight;
	private int underlineHeight;
	private int dividerPadding;
	private int tabPadding;
	private int textSize;
	private int textColor = 0xFF666666;
	private int selectedTextColor = 0xFF666666;
	private int tabBackgroundResId = 0;
	/**
	 * The last scroll position requested, so scrollToChild skips scrollTo when the target has not
	 * moved.
	 */
	private int lastScrollX = 0;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport lets tabsContainer stretch to the strip's width when the tabs are narrower
		// than it, which the weighted layout of expand mode needs.
		setFillViewport(true);
		// ViewGroups skip onDraw by default; without this call the indicator, underline and
		// dividers would never be drawn.
		setWillNotDraw(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		indicatorHeight = dp(8);
		underlineHeight = dp(2);
		dividerPadding = dp(12);
		tabPadding = dp(24);
		// 12sp converted to pixels, because updateTabStyles applies textSize in the px unit.
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);

		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(dp(1));
	}

	private int dp(int value) {
		// The conversion truncates to whole pixels; at density 1.5, dp(8) is 12 and dp(1) is 1.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/** Sets the pager and builds its tabs. */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// setOnPageChangeListener replaces any listener already set on the pager, so this strip
		// becomes the pager's only listener of that kind.
		pager.setOnPageChangeListener(pageListener);
		rebuildTabs();
	}

	private void rebuildTabs() {
		tabsContainer.removeAllViews();
		// The pager must already have an adapter, otherwise getAdapter() is null here.
		tabCount = pager.getAdapter().getCount();
		for (int position = 0; position < tabCount; position++) {
			View tab;
			if (pager.getAdapter() instanceof IconTabProvider) {
				ImageButton iconTab = new ImageButton(getContext());
				iconTab.setImageResource(((IconTabProvider) pager.getAdapter()).getPageIconResId(position));
				tab = iconTab;
			} else {
				TextView textTab = new TextView(getContext());
				CharSequence title = pager.getAdapter().getPageTitle(position);
				textTab.setText(title == null ? "" : title.toString());
				textTab.setGravity(Gravity.CENTER);
				textTab.setSingleLine();
				tab = textTab;
			}
			tab.setFocusable(true);
			tab.setOnClickListener(new TabClickListener(this, position));
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			// Children are inserted at their page index, so getChildAt(position) is the tab of
			// that page. In expand mode a width of 0 with weight 1 gives every tab an equal share.
			tabsContainer.addView(tab, position, shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// Styling runs only after every child exists, because updateTabStyles reads them by index
		// up to tabCount.
		updateTabStyles();
		getViewTreeObserver().addOnGlobalLayoutListener(new TabsGlobalLayoutListener(this));
	}

	private void updateTabStyles() {
		for (int position = 0; position < tabCount; position++) {
			View tab = tabsContainer.getChildAt(position);
			tab.setBackgroundResource(tabBackgroundResId);
			if (tab instanceof TextView) {
				TextView textTab = (TextView) tab;
				textTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				textTab.setTextColor(position == currentPosition ? selectedTextColor : textColor);
			} else if (tab instanceof ImageButton && pager.getAdapter() instanceof SelectedIconTabProvider) {
				((ImageButton) tab).setImageResource(position == currentPosition
						? ((SelectedIconTabProvider) pager.getAdapter()).getSelectedPageIconResId(position)
						: ((IconTabProvider) pager.getAdapter()).getPageIconResId(position));
			}
		}
	}

	/** Scrolls so that the tab at position (moved on by offset pixels) is in view. */
	public void scrollToChild(int position, int offset) {
		if (tabCount == 0) {
			return;
		}
		// For example, a tab whose left edge is at 300 px with an offset of 40 px, at density 2,
		// gives 340 - 104 = 236. The first tab with no offset keeps the strip at its start.
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		if (position > 0 || offset > 0) {
			newScrollX -= dp(52);
		}
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		final int height = getHeight();

		// indicator under the current tab, sliding toward the next one while paging
		rectPaint.setColor(indicatorColor);
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// The indicator blends toward the next tab only while a scroll is in progress and a next
		// tab exists. For example, at offset 0.25, with the current tab spanning 0 to 200 and the
		// next one 200 to 360, the indicator spans 50 to 240.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

		// underline across the strip
		rectPaint.setColor(underlineColor);
		// The underline spans the whole tabsContainer, including tabs scrolled out of view.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		// dividers between tabs
		dividerPaint.setColor(dividerColor);
		// One divider at the right edge of every tab except the last, inset by dividerPadding at
		// the top and bottom.
		for (int position = 0; position < tabCount - 1; position++) {
			View tab = tabsContainer.getChildAt(position);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// position is the page on the left of the swipe, so the pixel offset is that fraction
			// of its own tab's width.
			currentPosition = position;
			currentPositionOffset = positionOffset;
			scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			invalidate();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// Once paging settles, the strip snaps to the current item with no offset.
				scrollToChild(pager.getCurrentItem(), 0);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// The selected page gets its text colour or selected icon here, while onPageScrolled
			// moves only the indicator.
			currentPosition = position;
			updateTabStyles();
			invalidate();
		}
	}

	/** Whether the tabs share the strip's width equally. */
	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		if (pager != null) {
			// Changing shouldExpand changes the layout params of the children, so the tabs are
			// rebuilt rather than restyled.
			rebuildTabs();
		}
	}

	/** Divider colour. */
	public void setDividerColor(int color) {
		this.dividerColor = color;
		invalidate();
	}

	/** Tab text colour, from a colour resource. */
	public void setTextColorResource(int resId) {
		this.textColor = getResources().getColor(resId);
		updateTabStyles();
	}

	/** Underline height in pixels. */
	public void setUnderlineHeight(int px) {
		this.underlineHeight = px;
		invalidate();
	}

	/** Indicator height in pixels. */
	public void setIndicatorHeight(int px) {
		this.indicatorHeight = px;
		invalidate();
	}

	/** Tab text size in pixels. */
	public void setTextSize(int px) {
		this.textSize = px;
		updateTabStyles();
	}

	/** Indicator colour. */
	public void setIndicatorColor(int color) {
		this.indicatorColor = color;
		invalidate();
	}

	/** Text colour of the selected tab. */
	public void setSelectedTextColor(int color) {
		this.selectedTextColor = color;
		updateTabStyles();
	}

	/** Tab background resource (0 for none). */
	public void setTabBackground(int resId) {
		this.tabBackgroundResId = resId;
		updateTabStyles();
	}
}
