package com.solsadex.xlistview;

/**
 * 上拉加载更多回调
 */
public interface OnLoadMoreListener {
    /** 加载更多；不需要加载的界面可不实现 */
    default void onLoadMore() {
    }
}
