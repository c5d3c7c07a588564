/*
 * Holds named string constants for keys such as "cityId" and "pageNum", along with a few plain
 * values: a day length in seconds, an HTML wrapper for web content, default coordinates, two int
 * codes and the flags "0" and "1". Many strings are defined more than once under different names.
 * Those constants are independent, so editing one copy leaves the others unchanged, and two names
 * match the same field only while their strings stay equal. Each is a compile-time constant, so
 * its value is inlined into every class that uses it, and changing it means recompiling those
 * classes.
 */
package com.solsadex.constant;

public class RequestKeys {


	public static final String CITY_ID = "cityId";
	/**
	 * Same string as ADV_ITEM_ID below, so either name reads or writes the same "advId" field.
	 */
	public static final String ADV_ID = "advId";

	// 位置信息
	public static final String LONGITUDE = "longitude";
	/**
	 * Paired with LONGITUDE. DEFAULT_LATITUDE and DEFAULT_LONGITUDE further down hold default
	 * values for these two keys.
	 */
	public static final String LATITUDE = "latitude";

	// 分页内容
	public static final String PAGE_NUM = "pageNum";

	// 关键字
	public static final String KEY_WORDS = "keyWords";
	/**
	 * Shares its string with ORDER_QUERY_ID.
	 */
	public static final String ORDER_ID = "orderId";
	/**
	 * Three names hold "clazzId": this one, CLAZZ_ITEM_ID and CLAZZ_QUERY_ID.
	 */
	public static final String CLAZZ_ID = "clazzId";
	/**
	 * "zoneId" is also held by ZONE_ITEM_ID and ZONE_QUERY_ID.
	 */
	public static final String ZONE_ID = "zoneId";

	/**
	 * "buzzId" is also held by BUZZ_ITEM_ID and BUZZ_LIST_ID.
	 */
	public static final String BUZZ_ID = "buzzId";
	public static final String BUZZ_DETAIL = "buzzDetail";

	public static final String FILE = "file";
	public static final String CUT_TYPE = "cutType";

	// 评论
	public static final String COM_ARRAY = "comArray";
	public static final String COM_SUM_NUM = "comSumNum";
	public static final String COM_SUM_STAR = "comSumStar";

	// 评论单项
	public static final String COM_TIME = "comTime";
	public static final String COM_ID = "comId";
	public static final String COM_USER_PHONE = "comUserPhone";
	public static final String COM_CONTEXT = "comContext";
	public static final String COM_PIC_ARRAY = "comPicArray";
	public static final String COM_PIC_LINK = "comPicLink";
	public static final String COM_SER_STAR = "comSerStar";
	public static final String COM_DES_STAR = "comDesStar";

	// 发表评论 图片
	public static final String COM_PICS = "comPics";

	public static final String TERMINAL_TYPE = "terminalType";

	// 一天的秒数
	public static final int SECONDS_PER_DAY = 24 * 60 * 60;

	/**
	 * "buzzName" is also held by BUZZ_ITEM_NAME and BUZZ_LIST_NAME, and BUZZ_PIC_LINK matches
	 * BUZZ_ITEM_PIC_LINK.
	 */
	public static final String BUZZ_NAME = "buzzName";
	public static final String BUZZ_PIC_LINK = "buzzPicLink";

	public static final String CASH = "cash";
	public static final String GOLD = "gold";
	// >>> 交易变量.
	public static final String TRAN_STATE = "tranState";
	public static final String TRAN_TOTAL = "tranTotal";
	public static final String TRAN_TIME = "tranTime";
	public static final String DATA = "data";

	// >>> 广告
	public static final String ADV_ARRAY = "advArray";
	public static final String ADV_ITEM_ID = "advId";
	public static final String ADV_CONTEXT = "advContext";
	public static final String ADV_PIC_LINK = "advPicLink";

	// >>> 版块
	public static final String CLAZZ_ARRAY = "clazzArray";
	public static final String CLAZZ_ITEM_ID = "clazzId";
	public static final String CLAZZ_NAME = "clazzName";
	public static final String CLAZZ_PIC_LINK = "clazzPicLink";

	// >>> 区域
	public static final String ZONE_ARRAY = "zoneArray";
	public static final String ZONE_ITEM_ID = "zoneId";
	public static final String ZONE_NAME = "zoneName";

	public static final String BUZZ_ARRAY = "buzzArray";
	public static final String BUZZ_ITEM_ID = "buzzId";
	public static final String BUZZ_ITEM_NAME = "buzzName";
	public static final String BUZZ_INTR = "buzzIntr";
	public static final String BUZZ_ITEM_PIC_LINK = "buzzPicLink";
	public static final String IS_FREE_BOOK = "isFreeBook";
	public static final String PARTAKE_NUM = "partakeNum";

	public static final String PLATFORM = "platform";
	public static final String APP_VERSION = "appVersion";
	public static final String VERSION = "version";

	public static final String BUZZ_LIST_ID = "buzzId";
	public static final String SCAN_CODE = "scanCode";
	public static final String BUZZ_LIST_NAME = "buzzName";
	
	public static final String PAY_TOKEN = "payToken";
	public static final String HAS_SALE_PAY = "hasSalePay";
	public static final String PAYMENT_TYPE = "paymentType";
	public static final String PERCENT = "percent";

	public static final String VERSION_STATE = "versionState";
	public static final String VERSION_LIST = "versionList";
	public static final String ABOUT_US = "aboutUs";
	public static final String REG_AGREEMENT = "regAgreement";
	public static final String VERSION_DESC = "versionDesc";
	public static final String VERSION_MESS = "versionMess";
	public static final String VERSION_TIME = "versionTime";

	

	/**
	 * deviceWide and deviceHeight are each defined three times, with suffixes A, B and C. Keys
	 * match only on the exact string, spelling Wide included, so keep all copies identical.
	 */
	public static final String DEVICE_WIDE_A = "deviceWide";
	public static final String DEVICE_HEIGHT_A = "deviceHeight";
	public static final String YEAR = "year";
	public static final String MONTH = "month";
	public static final String MONTH_TRAN_ARRAY = "monthTranArray";
	/**
	 * Same string as MONTH two lines up.
	 */
	public static final String MONTH_ITEM = "month";
	public static final String MONTH_INC = "monthInc";
	public static final String MONTH_EXP = "monthExp";
	public static final String DAY_TRAN_ARRAY = "dayTranArray";

	// 连接失败
	public static final String REQUEST_FAIL = "RequestFail";

	/**
	 * AVATAR_PIC_ALT holds the same string.
	 */
	public static final String AVATAR_PIC = "avatarPic";

	public static final String QVOD_CONTEXT = "qvodContext";
	public static final String QVOD_TIME = "qvodTime";
	public static final String QVOD_LIST = "qvodList";
	public static final String USER_ID = "userId";

	public static final String MESS_ID = "messId";
	public static final String PAY_GOLD = "payGold";
	public static final String PAY_SOURCE = "paySource";
	public static final String TOKEN = "token";
	public static final String PAY_PASS_WORD = "payPassWord";
	public static final String BUZZ_SCAN_CODE = "buzzScanCode";
	public static final String PAY_ALIPAY = "payAlipay";

	// 用户信息
	public static final String USER_GOLD = "userGold";
	public static final String USER_RANGE = "userRange";

	public static final String NAME = "name";

	public static final String USER_PIC_URL = "userPicUrl";
	public static final String USER_CONSUME_NUM = "userConsumeNum";

	public static final String USER_SUM_GOLD = "userSumGold";
	public static final String HAS_UNREAD_AP_RESULT = "hasUnreadAPResult";

	public static final String AVATAR_PIC_ALT = "avatarPic";

	public static final String CURRENT_PAGE = "currentPage";
	public static final String PAGE_SIZE = "pageSize";
	public static final String QUEUE_IDS = "queueIds";
	/**
	 * "pageNum" is defined three times: PAGE_NUM, this one and PAGE_NUM_B.
	 */
	public static final String PAGE_NUM_ALT = "pageNum";

	public static final String MESS_ARRAY = "messArray";
	/**
	 * Duplicates MESS_ID.
	 */
	public static final String MESS_ID_ALT = "messId";

	public static final String RANGE = "range";
	public static final String SPLI_POR = "spliPor";
	public static final String BUZZ_ADDR = "buzzAddr";
	public static final String SPLI_MONEY = "spliMoney";
	public static final String SEEK = "seek";
	
	public static final String COM_STAR = "comStar";
	public static final String COM_NUM = "comNum";

	public static final String NOTICE = "notice";

	// 分润意见反馈
	public static final String PROFIT_SUM_MONEY = "profitSumMoney";
	public static final String PROFIT_SUM_PEOPLE = "profitSumPeople";
	public static final String PROFIT_SUM_CONSUME = "profitSumConsume";
	public static final String USER_PHONE = "userPhone";
	public static final String FEEDBACK_CONTEXT = "feedbackContext";
	/**
	 * "userID" differs from USER_ID's "userId" only in case. Keys compare case-sensitively, so the
	 * two never match the same field.
	 */
	public static final String USER_ID_UPPER = "userID";

	// 排行榜
	public static final String USER_RANK = "userRank";
	public static final String RANK_LIST = "rankList";

	public static final String RANK_NUM = "rankNum";
	public static final String USER_PIC = "userPic";
	public static final String USER_NAME = "userName";
	/**
	 * Duplicates USER_GOLD.
	 */
	public static final String USER_GOLD_ALT = "userGold";
	public static final String RANK_CONTEXT = "rankContext";
	public static final String RANK_PER = "rankPer";

	public static final String DEVICE_WIDE_B = "deviceWide";
	public static final String DEVICE_HEIGHT_B = "deviceHeight";
	public static final String PAGE_NUM_B = "pageNum";
	/**
	 * Duplicates USER_NAME, as USER_PHONE_ALT below duplicates USER_PHONE.
	 */
	public static final String USER_NAME_ALT = "userName";
	public static final String REG_CODE = "regCode";
	public static final String MESS_TITLE = "messTitle";// 标题
	public static final String MESS_INTR = "messIntr";// 介绍
	public static final String MESS_TIME = "messTime";// 时间
	public static final String MESS_STATE = "messState";// 状态

	public static final String MESS_DETAIL = "messDetail";

	// 修改密码
	public static final String USER_OLD_PW = "userOldPw";
	public static final String USER_NEW_PW = "userNewPw";
	public static final String USER_NEW_PW_REP = "userNewPwRep";

	public static final int CODE_291 = 291;
	public static final int CODE_292 = 292;
	// 历史搜索
	public static final String HISTORY_SEARCH = "history_search";
	/**
	 * HISTORY_SEARCH above uses snake_case, unlike the camelCase keys around it.
	 */
	public static final String TITLE_NAME = "titleName";
	/**
	 * This and the next three repeat the strings of CLAZZ_ID, ORDER_ID, ZONE_ID and KEY_WORDS.
	 */
	public static final String CLAZZ_QUERY_ID = "clazzId";

	public static final String ORDER_QUERY_ID = "orderId";
	public static final String ZONE_QUERY_ID = "zoneId";
	public static final String KEY_WORDS_QUERY = "keyWords";

	// 使WEB控件显示识别特定网页样式
	public static final String HTML_HEAD = "<html><head><style>img{max-width:100%%;font-size:12px;line-height:5px;}</style></head><body style='margin:5px;padding:5px;'>";
	/**
	 * Closes the elements opened by HTML_HEAD, so page content goes between the two. In HTML_HEAD
	 * the doubled percent sign is the String.format escape: after formatting it becomes
	 * max-width:100%, but used as-is the text keeps both signs.
	 */
	public static final String HTML_TAIL = "</body></html>";

	// 经纬度默认参数
	public static final String DEFAULT_LATITUDE = "39.915177";
	/**
	 * Both defaults are decimal-degree strings, not numbers, so code doing arithmetic must parse
	 * them first.
	 */
	public static final String DEFAULT_LONGITUDE = "116.403865";

	// >>> 登录页面的静态参数.
	public static final String USER_REG = "userReg";
	public static final String PW_LOGIN = "pwLogin";
	public static final String LOGIN_CODE = "loginCode";
	public static final String CODE_LOGIN = "codeLogin";
	public static final String TRAN_LIST = "tranList";

	public static final String MESS_LIST = "messList";
	/**
	 * Duplicates MESS_DETAIL.
	 */
	public static final String MESS_DETAIL_KEY = "messDetail";

	// 登录密码.
	public static final String LOGIN_PW_CODE = "loginpwCode";
	/**
	 * Login-password and pay-password keys come in pairs: one for the password and one ending in
	 * Code.
	 */
	public static final String LOGIN_PW = "loginpw";
	// 支付密码
	public static final String PAY_PW_CODE = "paypwCode";
	public static final String PAY_PW = "paypw";
	// userinfo
	public static final String USER_INFO = "userInfo";

	public static final String USER_PHONE_ALT = "userPhone";
	public static final String VER_CODE = "verCode";
	public static final String USER_PW = "userPw";
	public static final String USER_PW_REP = "userPwRep";

	public static final String DEVICE_TYPE = "deviceType";
	/** >>>>> 密码 */
	public static final String USER_PASSWORD = "userPassword";

	public static final String MESS_TOKEN = "messToken";

	/**
	 * These flags are strings, so compare them with equals; "1".equals(value) also tolerates a
	 * null value.
	 */
	public static final String ZERO = "0";
	public static final String ONE = "1";

	/**
	 * Third copy of the deviceWide and deviceHeight pair.
	 */
	public static final String DEVICE_WIDE_C = "deviceWide";
	public static final String DEVICE_HEIGHT_C = "deviceHeight";
}
