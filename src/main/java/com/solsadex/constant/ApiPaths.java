/*
 * Holds the server endpoint strings: relative paths grouped by area (product, user, profit, clazz,
 * zone, payment, buzz, adv) and three complete addresses for the server base, a document host and
 * payment. Every named endpoint path ends in '?', so query parameters can follow it directly. All
 * are plain constants; nothing here builds or sends a request.
 */
package com.solsadex.constant;

public class ApiPaths {

    /**
     * 接口地址相对路径
     */
    public static final String ALL_APP_VERSION_PATH = "product/allAppVersion?";// 查询苹果与安卓最新版本接口
    public static final String APP_VERSION_PATH = "product/appVersion?";// 查询相应平台最新版本
    public static final String LOGOUT_PATH = "user/logout?";// 用户单个登出
    public static final String ABOUT_US_PATH = "profit/aboutUs?";// 关于我们
    public static final String CLASS_INDEX_LIST_PATH = "clazz/indexList?";// APP分区列表
    public static final String HOT_ZONE_LIST_PATH = "zone/hotList?";// 热门专区列表
    public static final String ALL_CLASS_LIST_PATH = "clazz/allList?";// 全部专区列表
    public static final String INDEX_DATA_PATH = "profit/indexData?";// 获取首页数据
    public static final String FEEDBACK_PATH = "product/feedback?";// 提交反馈
    public static final String RANK_LIST_PATH = "profit/rankList?";// 收益排行榜列表
    public static final String QVOD_LIST_PATH = "profit/qvodList?";// 起点列表
    public static final String PROFIT_LIST_PATH = "user/profitList?";// 收益列表
    public static final String MESSAGE_DETAIL_PATH = "user/messDetail?";// 查询未读消息详细
    public static final String TRANSACTION_LIST_PATH = "user/tranList?";// 交易查询
    public static final String MESSAGE_LIST_PATH = "user/messList?";// 查询消息列表
    /**
     * By their comments the password paths come in pairs: the ...Code path requests the phone
     * verification code, and its partner performs the change; the pay password pair below is set
     * up the same way.
     */
    public static final String LOGIN_PASSWORD_CODE_PATH = "user/loginpwCode?";// 修改登录密码获取手机验证码
    public static final String LOGIN_PASSWORD_PATH = "user/loginpw?";// 修改登录密码
    public static final String PAY_PASSWORD_CODE_PATH = "user/paypwCode?";// 设置支付密码获取手机验证码
    public static final String PAY_PASSWORD_PATH = "user/paypw?";// 设置支付密码
    public static final String USER_INFO_PATH = "user/userInfo?";// 查询用户的基本信息
    public static final String PAY_RESULT_PATH = "payment/payResult?";// 订单支付结果
    public static final String USER_SETTINGS_PATH = "user/userset?";// 用户设置
    public static final String PROFIT_READ_PATH = "user/profitRead?";// 设置收益已读
    public static final String EMPTY_PATH_1 = "";
    public static final String EMPTY_PATH_2 = "";
    public static final String EMPTY_PATH_3 = "";
    public static final String EMPTY_PATH_4 = "";


    /**
     * 服务器基础地址
     */
    public static final String BASE_URL = "http://mobile.shop.example/appServer/";
    /**
     * Like BASE_URL, this ends with '/', so a relative path can be appended without adding a
     * separator.
     */
    public static final String DOCUMENT_BASE_URL = "http://document.shop.example/";
    /**
     * A complete address rather than a relative path, and unlike the paths it has no trailing '?',
     * so any query string needs its own.
     */
    public static final String PAYMENT_URL = "http://mobile.shop.example/appServer/payment/pay_url";


    /**
     * 接口地址相对路径
     */


    public static final String REG_CODE_PATH = "user/regCode?";//注册获取验证码
    public static final String FORGET_LOGIN_PASSWORD_PATH = "user/forgetLoginpw?";//忘记登录密码
    public static final String FORGET_LOGIN_PASSWORD_CODE_PATH = "user/forgetLoginpwCode?";//忘记登录密码获取验证码

    /**
     * Registration follows the same pairing as the password paths: REG_CODE_PATH above gets the
     * code and REG_PATH registers the user.
     */
    public static final String REG_PATH = "user/reg?";//用户注册
    public static final String REG_AGREEMENT_PATH = "profit/userRegAgreement?";//用户注册协议

    /**
     * Two login routes: password login, and code login, whose code comes from LOGIN_CODE_PATH;
     * ResponseMessages.CODE_1003 is the state that calls for the code route.
     */
    public static final String PASSWORD_LOGIN_PATH = "user/pwLogin?";//用户登录
    public static final String LOGIN_CODE_PATH = "user/loginCode?";//获取登录验证码
    public static final String CODE_LOGIN_PATH = "user/codeLogin?";//验证码登录

    public static final String ADV_LIST_PATH = "adv/list?";//查询广告列表
    public static final String ADV_DETAIL_PATH = "adv/detail?";// 查询广告明细

    public static final String BUZZ_SEARCH_LIST_PATH = "buzz/searchList?";// 查询Buzz搜索列表
    public static final String BUZZ_DETAIL_PATH = "buzz/detail?";// 查询Buzz明细

    public static final String BUZZ_REC_LIST_PATH = "buzz/recList?";// 查询buzz推荐列表
    public static final String BUZZ_SIM_LIST_PATH = "buzz/simList?";// 查询相关Buzz列表
    public static final String BUZZ_QUERY_LIST_PATH = "buzz/queryList?";// Buzz类型列表

    public static final String BUZZ_DETAIL_LINK_PATH = "buzz/detailLink?";// 查询邮件链接
    public static final String BUZZ_COMMENT_LIST_PATH = "buzz/comList?";// 查询评论列表
    public static final String BUZZ_SAVE_COMMENT_PATH = "buzz/saveCom?";// 写评论

    public static final String SCAN_CODE_PATH = "product/scanCode?";// 扫码时去获取商品信息
    /**
     * Sits under payment/ with PAY_RESULT_PATH above: one path creates a pending order and the
     * next abandons payment.
     */
    public static final String PAY_HANDLE_PATH = "payment/payHandle?";    // 生成待支付的订单
    public static final String PAY_CANCEL_PATH = "payment/payCancel?";	// 放弃支付时执行此操作


    /**
     * The only path with no area prefix, and it names an .htm page rather than a bare action.
     */
    public static final String UPLOAD_PATH = "upload.htm?";// 上传图片


}
