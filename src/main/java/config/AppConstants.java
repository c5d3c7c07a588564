/*
 * Fixed string keys shared across the app: log tags, a debug switch, two display texts and nested
 * groups of request parameter names. Nothing here is computed; every value is a literal. Several
 * keys, such as "ua", "sessionid", "username" and "password", appear with the same value in more
 * than one group, so a change to one must be copied to the others by hand.
 */
package config;

public final class AppConstants {

    // Debug Log message key 日志的key
    public static final String LOG_TAG_PREFIX   = "GLBS";
    /**
     * Each tag spells out "GLBS" literally rather than building on LOG_TAG_PREFIX, so changing the
     * prefix does not update them.
     */
    public static final String NET_TAG          = "GLBS.net";
    public static final String JSON_TAG            = "GLBS.json";
    public static final String TASK_TAG         = "GLBS.task";
    public static final String ERROR_TAG        = "GLBS.error";
    public static final String TOAST_TAG        = "GLBS.toast";
    public static final String LOGIN_TAG        = "GLBS.login";
    public static final String REDPACKAGE_TAG   = "GLBS.redpackage";

    // Debug Mode 调试模式
    public static final boolean DEBUG_ENABLED   = true;
    
    /**
     * Display text in Chinese rather than a key: a title for the top of a screen, and the screen
     * to return to after a finished flow is confirmed.
     */
    public static final String UI_TEXT_ONE = "界面顶部显示的标题";
    public static final String UI_TEXT_TWO = "跑完一个业务操作流程后，点击确认按钮应该回到的界面";

    /**
     * Values are the lowercase key strings, which differ in form from the constant names, e.g.
     * CHANNEL_ID holds "channel_id" and API_VERSION holds "api_version".
     */
    public static final class DeviceParamKeys {
        public static final String DEVICE_ID    = "deviceid";
        public static final String IMSI         = "imsi";
        public static final String IMEI         = "imei";
        public static final String APP_KEY      = "appkey";
        public static final String CHANNEL_ID   = "channel_id";
        public static final String METHOD       = "method";
        public static final String API_VERSION  = "api_version";
        public static final String UA           = "ua";
        public static final String NONCE        = "nonce";
        public static final String TIMESTAMP    = "timestamp";
    }

    /**
     * LoginParamKeys and RegisterParamKeys share ua, username and password; registration adds only
     * TYPE.
     */
    public static final class LoginParamKeys {
        public static final String UA           = "ua";
        public static final String USERNAME     = "username";
        public static final String PASSWORD     = "password";
    }
    
    public static final class RegisterParamKeys {
        public static final String UA           = "ua";
        public static final String USERNAME     = "username";
        public static final String PASSWORD     = "password";
        public static final String TYPE         = "type";
    }

    /**
     * This is the same "sessionid" literal that BaseHandler reads from a login reply's data, so
     * the two must stay equal.
     */
    public static final class SessionParamKeys {
        public static final String SESSION_ID   = "sessionid";
    }

    /**
     * Repeats the "sessionid" value and adds "order_code".
     */
    public static final class OrderParamKeys {
        public static final String SESSION_ID   = "sessionid";
        public static final String ORDER_CODE   = "order_code";
    }
    
    /**
     * The session key is copied here a third time with the same value.
     */
    public static final class TrainParamKeys {
        public static final String SESSION_ID   = "sessionid";
        public static final String TRAIN_DATE   = "train_date";
        public static final String TRAIN_TIME   = "train_time";
        public static final String FROM_STATION = "from_station";
        public static final String TO_STATION   = "to_station";
        public static final String TRAIN_CODE   = "train_code";
        public static final String PASSENGERS   = "passengers";
    }
    

    /**
     * General-purpose keys. Some values are shorter than their constant names: MESSAGE_TYPE is
     * "m_type", TIMELINE_ID is "tl_id" and MESSAGE_ID is "m_id".
     */
    public static final class ParamKeys {
        public static final String CONSTELLATION = "constellation";
        /**
         * The only value here that carries a "p_" prefix.
         */
        public static final String PIC_TYPE = "p_pic_type";
        public static final String PAGE = "page";
        public static final String PAGE_SIZE = "page_size";
        public static final String CAR_ID = "car_id";
        public static final String BRAND_ID = "brand_id";
        public static final String UA = "ua";
        public static final String SESSION_ID = "sessionid";
        public static final String MESSAGE_TYPE = "m_type";
        public static final String TITLE = "title";
        public static final String CONTENT = "content";
        public static final String PICS = "pics";
        public static final String REQUEST_PARAM = "req_param";
        public static final String USER_CODE = "usercode";
        public static final String TIMELINE_ID = "tl_id";
        public static final String BODY = "body";
        public static final String COMMENT_ID = "comment_id";
        public static final String MESSAGE_ID = "m_id";
        /**
         * LAST_ID and LIMIT share their names with the lastId and limit arguments that the paged
         * methods of RequestFacade accept.
         */
        public static final String LAST_ID = "last_id";
        public static final String LIMIT = "limit";
        public static final String NEWS_ID = "news_id";
        public static final String TYPE = "type";
        public static final String USERNAME = "username";
        public static final String PASSWORD = "password";
        public static final String AVATAR_PATH = "avatar_path";
        public static final String ALIAS = "alias";
        public static final String GENDER = "gender";
        public static final String BIRTHDAY = "birthday";
        public static final String PERSONAL_SIGNATURE = "personal_signature";
        public static final String INTEREST = "interest";
        /**
         * PHONE and PERSONAL close the group. PERSONAL_SIGNATURE is a separate key, not built from
         * PERSONAL.
         */
        public static final String PHONE = "phone";
        public static final String PERSONAL = "personal";
    }
}
