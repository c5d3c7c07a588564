/*
 * Plain ListView with both standard constructors, the AttributeSet one being what layout inflation
 * calls. The two extra methods do nothing or only store a value, so list behaviour is ListView's
 * own.
 */
package com.solsadex.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 列表控件：布局里按完整类名使用，调用方另有 stopRefresh / setRefreshTime。
 * 这里没有下拉头，所以没有进行中的刷新需要停止；刷新时间只记录下来。
 */
public class XListView extends ListView {
    private String refreshTime = "";

    public XListView(Context context) {
        super(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 停止刷新：没有下拉头，无需处理 */
    public void stopRefresh() {
    }

    /** 记录最近一次刷新的时间 */
    public void setRefreshTime(String time) {
        refreshTime = time;
    }
}
