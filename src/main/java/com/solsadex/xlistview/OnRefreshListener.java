package com.solsadex.xlistview;

/**
 * 下拉刷新回调
 */
public interface OnRefreshListener {
    /** 下拉刷新；不需要刷新的界面可不实现 */
    default void onRefresh() {
    }
}
