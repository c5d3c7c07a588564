/*
 * Holds string constants for server replies: user-facing Chinese message texts, the field names
 * state, message and data, and state codes with comments saying when each occurs. Every code is a
 * String, such as SUCCESS_CODE "0" and FAILURE_CODE "-1", so it has to be compared with equals,
 * not with ==.
 */
package com.solsadex.constant;

public class ResponseMessages {
	public static final String MESSAGE_NETWORK_TIMEOUT = "网络已超时";
	public static final String MESSAGE_INVALID_LINK = "链接无效";
	public static final String MESSAGE_CODE_INPUT_ERROR = "验证码输入错误";
	public static final String MESSAGE_CODE_EXPIRED = "验证码已过期";
	public static final String MESSAGE_PHONE_FORMAT_ERROR = "手机号格式错误";
	public static final String MESSAGE_PHONE_OR_PASSWORD_ERROR = "手机号或密码输入错误";
	public static final String MESSAGE_ACCOUNT_FROZEN = "用户帐号已冻结";
	public static final String MESSAGE_PASSWORD_ERROR = "密码输入错误";
	public static final String MESSAGE_PASSWORD_MISMATCH = "两次密码不一致";
	public static final String MESSAGE_IMAGE_UPLOAD_FAILED = "图片上传失败";
	public static final String MESSAGE_COMMENT_FAILED = "评论失败";
	public static final String MESSAGE_CODE_REQUEST_LIMIT = "短时间内验证码请求次数超限";
	public static final String MESSAGE_USER_NOT_FOUND = "无此用户";
	public static final String MESSAGE_PHONE_REGISTERED = "该手机号已经被注册";
	public static final String MESSAGE_SMS_SEND_FAILED = "短信发送失败";
	public static final String MESSAGE_PASSWORD_FORMAT_ERROR = "密码格式错误";
	public static final String MESSAGE_IMAGE_NOT_HD = "上传的图片不是高清图片";
	public static final String MESSAGE_IMAGE_NOT_PNG = "上传的图片不是png格式";
	public static final String MESSAGE_NETWORK_ERROR = "网络异常";
	/**
	 * These three are field names, not display texts, even though they sit among the messages.
	 */
	public static final String STATE_KEY = "state";
	public static final String MESSAGE_KEY = "message";
	/**
	 * Begins with a space and dash so it can follow a message text; for example,
	 * MESSAGE_SERVER_ERROR + this + "2013" gives "服务器异常 - 状态码：2013".
	 */
	public static final String MESSAGE_STATE_CODE_LABEL = " - 状态码：";
	public static final String DATA_KEY = "data";
	public static final String MESSAGE_PASSWORD_CHANGED = "密码修改成功！";
	public static final String SUCCESS_CODE = "0";
	public static final String FAILURE_CODE = "-1";
	/**
	 * By the comments beside them, the 1000s are login results, and the 2000s cover profit,
	 * transaction, message, password and upload results.
	 */
	public static final String CODE_1000 = "1000"; // 用户登录时，密码错误
	public static final String CODE_1001 = "1001"; // 用户登录时，用户名被冻结
	public static final String CODE_1002 = "1002"; // 用户登录时，用户名不存在
	public static final String CODE_1003 = "1003"; // 需要验证码登录
	public static final String CODE_2000 = "2000"; // 收益中，用户不存在
	public static final String CODE_2001 = "2001"; // 收益帐单中，已到首页
	public static final String CODE_2002 = "2002"; // 收益帐单中，未到首页
	public static final String CODE_2003 = "2003"; // 交易查询中，用户不存在
	public static final String CODE_2004 = "2004"; // 交易查询中，用户被冻结
	public static final String CODE_2005 = "2005"; // 交易查询中，已到首页
	public static final String CODE_2006 = "2006"; // 交易查询中，未到首页
	public static final String CODE_2007 = "2007"; // 消息中，用户不存在
	public static final String CODE_2008 = "2008"; // 消息中，用户被冻结
	public static final String CODE_2009 = "2009"; // 消息中，已到首页
	public static final String CODE_2010 = "2010"; // 消息中，未到首页
	public static final String CODE_2011 = "2011"; // 修改登录密码时，原密码错误
	public static final String CODE_2012 = "2012"; // 设置支付密码时，原密码错误
	public static final String CODE_2013 = "2013"; // 用户详情上传时，上传图片过大
	public static final String CODE_2014 = "2014"; // 用户详情上传时，非图片
	/**
	 * This code's meaning matches MESSAGE_IMAGE_NOT_PNG above.
	 */
	public static final String CODE_2015 = "2015"; // 图片上传时，非png图片
	public static final String MESSAGE_EXECUTE_SUCCESS = "执行成功";
	public static final String MESSAGE_SERVER_ERROR = "服务器异常";
	public static final String MESSAGE_LOCATION_FAILED = "定位失败";
	public static final String MESSAGE_NETWORK_NOT_CONNECTED = "网络未接入";
}
