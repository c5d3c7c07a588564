/*
 * Subclass that only narrows the constructor to AboutMeActivity; all image handling comes from
 * UserProtocolImageGetter.
 */
package com.solsadex.box;

import com.solsadex.registlogin.UserProtocolImageGetter;

/**
 * 关于我们页面HTML中的图片：与用户协议页面相同的处理
 */
class AboutMeImageGetter extends UserProtocolImageGetter {

    AboutMeImageGetter(AboutMeActivity activity) {
        super(activity);
    }
}
