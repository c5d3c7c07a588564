/*
 * Central table of server addresses and API method names, grouped by area in nested classes. Most
 * names are built by joining an area prefix and a dotted suffix. route lets a system property send
 * every request to another server by rewriting the scheme and host part of a URL.
 * BaseHandler.sendRequest falls back to API_BASE_URL when no address is stored, and
 * BaseHandler.onResponse matches some of these names by literal string, so renaming those values
 * changes how replies are routed.
 */
package config;

/**
 * Provides API URLs. 提供API访问地址
 * 
 */
public class ApiUrls {

    /**
     * Fallback used by BaseHandler.sendRequest when the stored "url_api" value is null or does not
     * start with "http".
     */
    public static final String API_BASE_URL = "https://203.0.113.10:8080/platform/api";

    /** 服务器地址设置（系统属性，如 http://127.0.0.1:18080）：设置后所有请求都发往该服务器，未设置时用代码中的地址 */
    public static final String SERVER_SETTING = "solsadex.server";

    /** 所有请求在连接前经过这里：有服务器地址设置时替换 url 的协议与主机部分 */
    public static String route(String url) {
        // The property is read on every call, so setting or clearing it takes effect for the next
        // request without a restart.
        String server = System.getProperty(SERVER_SETTING);
        // A null or zero-length setting, or a null url, returns the url unchanged.
        if (server == null || server.length() == 0 || url == null) {
            return url;
        }
        return url.replaceFirst("^[a-zA-Z]+://[^/]+", server);
    }

    /**
     * A second base URL, separate from API_BASE_URL. BaseHandler's fallback never uses it.
     */
    public static final String XJMOVIE_BASE_URL = "http://203.0.113.20:8080/xjmovie/yppt/";

    // API Name begin with 'ih'

    /**
     * 系统接口
     *
     */
    public static class BaseApi {
        /**
         * SYS_INIT resolves to "ih.base.sys.init". AutoExpoApi has its own init name,
         * "ih.autoexpo.sys.init".
         */
        public static final String BASE_PREFIX = "ih.base.";
        public static final String SYS_INIT = BASE_PREFIX + "sys.init";
    }

    public static class AutoExpoApi {
        public static final String AUTOEXPO_PREFIX = "ih.autoexpo.";
        public static final String AUTOEXPO_SYS_INIT = AUTOEXPO_PREFIX + "sys.init";
        
        /**
         * Timeline names share the "timeline." segment after the auto expo prefix, and the comment
         * names follow the same pattern.
         */
        public static final String TIMELINE_PUBLISH = AUTOEXPO_PREFIX + "timeline.publish";
        public static final String TIMELINE_DELETE = AUTOEXPO_PREFIX + "timeline.delete";
        public static final String TIMELINE_COMMENT = AUTOEXPO_PREFIX + "timeline.comment";
        public static final String TIMELINE_DELETE_COMMENT = AUTOEXPO_PREFIX + "timeline.deleteComment";	
		public static final String TIMELINE_GET_COMMENT_LAST = AUTOEXPO_PREFIX + "timeline.getCommentLast";
		public static final String TIMELINE_GET_COMMENT_LAST_UP = AUTOEXPO_PREFIX + "timeline.getCommentLastUp";
		// 当前时间轴最后一页
		public static final String TIMELINE_GET_LAST = AUTOEXPO_PREFIX + "timeline.getLast";
		// 现在时间轴上滚到下一页
		public static final String TIMELINE_GET_LAST_UP = AUTOEXPO_PREFIX + "timeline.getLastUp";
		
		// 查询最新新闻
		public static final String NEWS_GET_LAST = AUTOEXPO_PREFIX + "news.getLast";
		// 首页新闻滑到下一页
		public static final String NEWS_GET_LAST_UP = AUTOEXPO_PREFIX + "news.getLastUp";
		/**
		 * The details name takes no "Up" pair, unlike the two paged news names above it.
		 */
		public static final String NEWS_GET_DETAILS = AUTOEXPO_PREFIX + "news.getNewsDetails";

        // API Name begin with 'ih.autoexpo.user.'
        public static final String USER_REGISTER = AUTOEXPO_PREFIX + "user.register";
        /**
         * Ends with ".login", so a successful reply makes BaseHandler store the session id.
         */
        public static final String USER_LOGIN = AUTOEXPO_PREFIX + "user.login";
        public static final String USER_GET = AUTOEXPO_PREFIX + "user.get";
        public static final String USER_SET_AVATAR = AUTOEXPO_PREFIX + "user.setAcatar";
        public static final String USER_UPDATE = AUTOEXPO_PREFIX + "user.update";
        /**
         * Like the other user names, this is the auto expo prefix plus a "user." suffix.
         */
        public static final String USER_GET_GALLERY = AUTOEXPO_PREFIX + "user.getUserGallery";

        // API Name begin with 'ih.autoexpo.car.'
        // 获取车品牌,第一页，刷新
        public static final String CAR_GET_BRAND_LIST = AUTOEXPO_PREFIX + "car.getCarBrandList";
        // 获取车品牌，滚动到下一页，刷新
        public static final String CAR_GET_BRAND_LIST_UP = AUTOEXPO_PREFIX +"car.getCarBrandListUp";
        // 获取车详情
        public static final String CAR_GET_DETAILS = AUTOEXPO_PREFIX +"car.getCarDetails";
        // 获取全部车的列表，滚动到某一页以下的
        public static final String CAR_GET_LIST_UP = AUTOEXPO_PREFIX + "car.getCarsListUp";
        // 获取全部车的列表，第一页，刷新
        public static final String CAR_GET_LIST = AUTOEXPO_PREFIX + "car.getCarsList";
        // 获取某品牌车型列表
        public static final String CAR_GET_CARS_BY_BRAND = AUTOEXPO_PREFIX + "car.getCarsListByBrand";
        /**
         * Paging form of CAR_GET_CARS_BY_BRAND. The "Up" suffix marks the further-page name
         * throughout this class.
         */
        public static final String CAR_GET_CARS_BY_BRAND_UP = AUTOEXPO_PREFIX +"car.getCarsListByBrandUp";
        // 获取视频列表
        public static final String CAR_GET_VIDEOS_LIST = AUTOEXPO_PREFIX + "car.getVideosList";
        // 获取视频列表，滚动到某一页以下的
        public static final String CAR_GET_VIDEOS_LIST_UP = AUTOEXPO_PREFIX + "car.getVideosListUp";
        // 获取推荐车型列表，第一页，刷新
        public static final String CAR_GET_RECOMMENDED_LIST = AUTOEXPO_PREFIX +"car.getRecommendedCarsList";
        // 获取推荐车型列表，滚动到某一页以下的
        public static final String CAR_GET_RECOMMENDED_LIST_UP = AUTOEXPO_PREFIX + "car.getRecommenedCarsListUp";
    }

    /**
     * 车票相关.
     *
     */
    public static class TrainApi {
        /**
         * Only the order and passenger names below use this prefix. The three query names further
         * down are bare.
         */
        public static final String TRAIN_PREFIX = "ih.train.";

        public static final String ORDER_ADD = TRAIN_PREFIX + "order.add";
        public static final String ORDER_GET = TRAIN_PREFIX + "order.get";
        public static final String ORDER_DELETE = TRAIN_PREFIX + "order.del";

        public static final String PASSENGER_ADD = TRAIN_PREFIX + "user.addPassenger";
        public static final String PASSENGER_GET = TRAIN_PREFIX + "user.getPassenger";
        public static final String PASSENGER_DELETE = TRAIN_PREFIX + "user.delPassenger";
        public static final String PASSENGER_MODIFY = TRAIN_PREFIX + "user.modifyPassenger";

        /**
         * This and REMAIN_TICKET_URL are full URLs, not method names, and are not based on
         * API_BASE_URL. route would still rewrite their host like any other URL.
         */
        public static final String DYNAMIC_12306_QUERY_URL = "http://dynamic.12306.cn/otsquery/query/queryRemanentTicketAction.do";
        public static final String REMAIN_TICKET_URL = "http://remain-ticket.example/yupiao.php";

        /**
         * These bare names are matched literally in BaseHandler.onResponse, which skips the
         * return-code check for them. Keep the values in step with the strings there.
         */
        public static final String QUERY_LEFT_TICKET = "queryLeftTicket";
        public static final String REMAIN = "remain";
        public static final String QUERY_STOP_TIME_BY_TRAIN_NO = "queryaTrainStopTimeByTrainNo";

        /**
         * Both query names join the train prefix to a "query." segment.
         */
        public static final String QUERY_GET_TICKET_INFO = TRAIN_PREFIX + "query.getTicketInfo";
        public static final String QUERY_GET_TICKET_INFO_BY_STATION = TRAIN_PREFIX + "query.getTicketInfoByStation";
    }

    public static class UserApi {
        public static final String USER_PREFIX = "ih.user.";

        public static final String AUTH_REGISTER = USER_PREFIX + "auth.register";
        /**
         * Ends with ".login", so it also triggers session storage in BaseHandler.
         */
        public static final String AUTH_LOGIN = USER_PREFIX + "auth.login";
        public static final String AUTH_LOGOUT = USER_PREFIX + "auth.logout";
        public static final String AUTH_MODIFY_PASSWORD = USER_PREFIX + "auth.modifyPassword";
        public static final String AUTH_GET_SMS_CODE = USER_PREFIX + "auth.getSmsAuthCode";
        public static final String AUTH_CHECK_SMS_CODE = USER_PREFIX + "auth.checkSmsAuthCode";
        public static final String AUTH_SET_PASSWORD = USER_PREFIX + "auth.setPassword";
    }
    
    /** 电影票API
     * 
     *
     */
    public static class FilmTicketApi {
    	// 电影票相关
		public static final String FILMTICKET_PREFIX = "ih.filmticket.";
		/**
		 * Unlike the pay and query names below, these carry no prefix, and FILMTICKET_PREFIX is
		 * not joined to any of them.
		 */
		public static final String GET_ALL_CITY = "getAllCity";
		public static final String GET_CITY_DETAIL = "getCityDetail";
		public static final String GET_HOT_CITY_LIST = "getHotCityList";
		public static final String GET_CINEMA_DETAIL_BY_ID = "getCinemaDetailById";
		public static final String GET_TICKET_CINEMA_BY_CITY_ID = "getTicketCinemaByCityId";
		public static final String GET_ALL_CINEMA_BY_CITY_ID = "getAllCinemaByCityId";
		public static final String GET_WAITING_BY_FILM_ID = "getWaitingByFilmId";
		public static final String GET_WAITING_BY_FILM_AND_CINEMA = "getWaitingByFilmAndCinema";
		public static final String GET_WAITING_BY_CINEMA_ID = "getWaitingByCinemaId";
		public static final String GET_CINEMA_INFO_LIST = "getCinemaInfoList";
		public static final String GET_FILM_DETAIL_BY_ID = "getFilmDetailById";
		public static final String GET_WILL_FILMS = "getWillFilms";
		public static final String GET_HOT_FILMS = "getHotFilms";
		public static final String GET_SEAT_STATE_BY_WAIT_NO = "getSeatStateByWaitNo";
		public static final String LOCK_SEAT = "lockSeat";
		// 获取锁座信息列表
		public static final String GET_ORDER_LIST = "getOrderList";
		/**
		 * A bare name, like the rest of this first group.
		 */
		public static final String HANDOUT_QRCODE = "handoutQrcode";
		public static final String RETURN_TICKET = "returnTicket";
		// 下单接口
		public static final String PAY_SUBMIT_ORDER = "ih.filmticket.pay.submitOrder";
		// 优惠券预定接口
		public static final String PAY_BOOK_COUPON = "ih.filmticket.pay.bookCoupon";
		// 电影票
		public static final String QUERY_GET_TICKETS = "ih.filmticket.query.getTickets";
		// 订单详情
		public static final String QUERY_GET_ORDER_DETAILS = "ih.filmticket.query.getOrderDetails";
		// 优惠券查询
		public static final String QUERY_GET_COUPONS = "ih.filmticket.query.getCoupons";
		// 订单查询列表
		public static final String QUERY_GET_ORDERS = "ih.filmticket.query.getOrders";
		// 订单支付状态
		public static final String PAY_GET_ORDER_STATUS = "ih.filmticket.pay.getOrderStatus";
		// 取消订单
		public static final String PAY_CANCEL_ORDER = "ih.filmticket.pay.cancelOrder";
		/**
		 * Also bare, even though it comes after the fully prefixed pay and query names.
		 */
		public static final String GET_COIN_CERTIFICATE_LIST = "getCoinCertificateList";
		
		// 用餐相关
		private static final String DINING_PREFIX = "ih.dining.";
		//登录接口
		public static String DINING_USER_LOGIN = DINING_PREFIX + "user.login";
		
		/**
		 * Uses an "ih.boss." prefix written inline, even though it sits inside FilmTicketApi.
		 */
		public static final String SMTPAY_SUBMIT = "ih.boss.smtpay.submit";
		public static final String SMTPAY_BALANCE_PAY = "ih.boss.smtpay.balancepay"; // 余额支付
	}
}
