/*
 * Builds parameter maps for the film-ticket features and hands them to one of two transport
 * methods inherited from BaseHandler. Catalogue, schedule, seat, seat-lock, QR code, refund and
 * snack-list calls fill a HashMap, pass it to RequestSigner.sign, log a readable query string,
 * then call executeTask with a fixed endpoint, a tag repeating the endpoint name, and the map.
 * Login, order, coupon and payment calls pass a dotted method name and the map to sendRequest
 * instead. No method returns anything; each one only starts a request, so callers must not expect
 * a result on return.
 */
package app.ticket;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.util.Logger;
import app.util.RequestSigner;
import callback2.BaseHandler;
import callback2.CallBack;
import config.ApiUrls;

import java.util.HashMap;

/**
 * 电影票请求对象
 * 
 */
public class MovieTicketApi extends BaseHandler {
	/**
	 * The context and callback go straight to BaseHandler; login later reads the inherited context
	 * field to build the device string.
	 */
	public MovieTicketApi(Context context, CallBack callBack) {
		super(context, callBack);
	}

	
	/**
	 * Joins six device fields and a trailing constant into one caret-separated string, which login
	 * sends as ua. The order is brand, model, the literal Android, OS release, device id,
	 * subscriber id, then 30, giving for example acme^X1^Android^9^<id>^<sub>^30. A null id is
	 * appended as the text null.
	 */
	public static String getDeviceInfo(Context context) {
		StringBuilder deviceInfo = new StringBuilder();
		// The cast expects TELEPHONY_SERVICE to yield a TelephonyManager. On Android, reading the
		// device and subscriber ids needs the phone-state permission, and without it these calls
		// throw SecurityException.
		TelephonyManager phoneMgr=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		deviceInfo.append(android.os.Build.BRAND).append("^")
		.append(android.os.Build.MODEL).append("^")
		.append("Android").append("^")
		.append(android.os.Build.VERSION.RELEASE).append("^")
		.append(phoneMgr.getDeviceId()).append("^")
		.append(phoneMgr.getSubscriberId()).append("^")
		.append(30);
		
		return deviceInfo.toString();
	}
	
	// 用户登录
	public void login(String username, String password) {
		// Unlike LoginApi.login, ua is not passed in by the caller but is computed from the
		// current device on every call.
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("ua", getDeviceInfo(context));
		params.put("username", username);
		params.put("password", password);
		// The uuid and captcha keys are always present and always empty, so the map holds five
		// keys when it is signed.
		params.put("uuid", "");
		params.put("captcha", "");
		// Signing runs only after every value is in the map, so sign sees all five keys. A key put
		// after this line would reach the map only after sign has already processed it.
		RequestSigner.sign(params);
		// The endpoint comes from the ApiUrls.FilmTicketApi.DINING_USER_LOGIN constant rather than
		// from a dotted method name written in this class.
		sendRequest(ApiUrls.FilmTicketApi.DINING_USER_LOGIN, params);
	}
	
	
	
	// 获取全部城市
	public void getAllCities() {
		// The map is signed while still empty, and no query values exist, so the logged address is
		// the same one executeTask receives.
		HashMap<String, String> params = new HashMap<String, String>();
		RequestSigner.sign(params);
		String url = "http://203.0.113.10:8080/xjmovie/yppt/getAllCity.do?";
		Logger.info("movie", "url = " + url);
		executeTask(url, "getAllCity", params, null);
	}
	
	// 获取城市详情
	public void getCityDetail(String cityName) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cityName", cityName);
		RequestSigner.sign(params);
        // The query text is read back from the map after signing and is then prefixed with the
        // endpoint. For cityName Beijing the log shows ...getCityDetail.do?cityName=Beijing. This
        // string is used only for the log line.
        StringBuilder url = new StringBuilder("cityName=").append(params.get("cityName"));
        url.insert(0, "http://203.0.113.10:8080/xjmovie/yppt/getCityDetail.do?");
        Logger.info("movie", "url = " + url.toString());
		// executeTask receives the bare endpoint ending in ? together with the signed map, not the
		// logged string. Every executeTask call in this class follows this shape and passes null
		// as the last argument.
		executeTask("http://203.0.113.10:8080/xjmovie/yppt/getCityDetail.do?", "getCityDetail", params, null);
	}
	
	// 获取热门城市
	public void getHotCityList() {
		HashMap<String, String> params = new HashMap<String, String>();
		RequestSigner.sign(params);
        String url = "http://203.0.113.10:8080/xjmovie/yppt/getHotCityList.do?";
        Logger.info("train", "url = " + url);
		executeTask(url, "getHotCityList", params, null);
	}
	
	// 根据电影院ID获取详情
	public void getCinemaDetailById(String cinemaId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cinemaId", cinemaId);
		RequestSigner.sign(params);
        // cinemaId is appended to the log text as-is. Values in this class are never run through
        // an encoder, so spaces or & appear literally in the log.
        StringBuilder url = new StringBuilder("cinemaId=").append(params.get("cinemaId"));
        url.insert(0, "http://203.0.113.10:8080/xjmovie/yppt/getCinemaDetailById.do?");
        Logger.info("movie", "url = " + url.toString());
		executeTask("http://203.0.113.10:8080/xjmovie/yppt/getCinemaDetailById.do?", "getCinemaDetailById", params, null);
	}
	
	// 根据城市ID获取电影院列表
	public void getTicketCinemaByCityId(String cityId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cityId", cityId);
		RequestSigner.sign(params);
        // getTicketCinemaByCityId and getAllCinemaByCityId send the identical single cityId key
        // and differ only in endpoint and tag.
        StringBuilder url = new StringBuilder("cityId=").append(params.get("cityId"));
        url.insert(0, "http://203.0.113.10:8080/xjmovie/yppt/getTicketCinemaByCityId.do?");
        Logger.info("movie", "url = " + url.toString());
		executeTask("http://203.0.113.10:8080/xjmovie/yppt/getTicketCinemaByCityId.do?", "getTicketCinemaByCityId", params, null);
	}
	
	// 根据城市ID获取电影院
	public void getAllCinemaByCityId(String cityId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cityId", cityId);
		RequestSigner.sign(params);
        StringBuilder url = new StringBuilder("cityId=").append(params.get("cityId"));
        url.insert(0, "http://203.0.113.10:8080/xjmovie/yppt/getAllCinemaByCityId.do?");
        Logger.info("movie", "url = " + url.toString());
		executeTask("http://203.0.113.10:8080/xjmovie/yppt/getAllCinemaByCityId.do?", "getAllCinemaByCityId", params, null);
	}
	
	// 根据影片和影院获取排片
	public void getWaitingByFilmAndCinema(String filmId, String cinemaId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("filmId", filmId);
		params.put("cinemaId", cinemaId);
		RequestSigner.sign(params);
        // The two values are joined with & in a fixed order, filmId then cinemaId, so ids 12 and 7
        // log as filmId=12&cinemaId=7.
        StringBuilder url = new StringBuilder("filmId=").append(params.get("filmId"))
            .append("&cinemaId=").append(params.get("cinemaId"));
        url.insert(0, "http://203.0.113.10:8080/xjmovie/yppt/getWaitingByFilmAndCinema.do?");
        Logger.info("movie", "url = " + url.toString());
		executeTask("http://203.0.113.10:8080/xjmovie/yppt/getWaitingByFilmAndCinema.do?", "getWaitingByFilmAndCinema", params, null);
	}
	
	// 通过电影ID获取排片影片
	public void getWaitingByFilmId(String filmId, String cityId) {
		// The parameter set is identical to getCinemaInfoList's, filmId then cityId; only the
		// endpoint and tag differ.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("filmId", filmId);
		params.put("cityId", cityId);
		RequestSigner.sign(params);
        StringBuilder url = new StringBuilder("filmId=").append(params.get("filmId"))
            .append("&cityId=").append(params.get("cityId"));
        url.insert(0, "http://203.0.113.10:8080/xjmovie/yppt/getWaitingByFilmId.do?");
        Logger.info("movie", "url = " + url.toString());
		executeTask("http://203.0.113.10:8080/xjmovie/yppt/getWaitingByFilmId.do?", "getWaitingByFilmId", params, null);
	}
	
	// 通过电影信息获取电影院信息
	public void getCinemaInfoList(String filmId, String cityId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("filmId", filmId);
		params.put("cityId", cityId);
		RequestSigner.sign(params);
        StringBuilder url = new StringBuilder("filmId=").append(params.get("filmId"))
            .append("&cityId=").append(params.get("cityId"));
        url.insert(0, "http://203.0.113.10:8080/xjmovie/yppt/getCinemaInfoList.do?");
        Logger.info("movie", "url = " + url.toString());
		executeTask("http://203.0.113.10:8080/xjmovie/yppt/getCinemaInfoList.do?", "getCinemaInfoList", params, null);
	}
	
	// 通过影院ID获取排片影片
	public void getWaitingByCinemaId(String cinemaId, String cityId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cinemaId", cinemaId);
		params.put("cityId", cityId);
		RequestSigner.sign(params);
        // cinemaId comes first and cityId second in the logged query, the reverse of the argument
        // role in getWaitingByFilmId, where filmId leads.
        StringBuilder url = new StringBuilder("cinemaId=").append(params.get("cinemaId"))
            .append("&cityId=").append(params.get("cityId"));
        url.insert(0, "http://203.0.113.10:8080/xjmovie/yppt/getWaitingByCinemaId.do?");
        Logger.info("movie", "url = " + url.toString());
		executeTask("http://203.0.113.10:8080/xjmovie/yppt/getWaitingByCinemaId.do?", "getWaitingByCinemaId", params, null);
	}
	
	// 根据电影ID获取详情
	public void getFilmDetailById(String filmId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("filmId", filmId);
		RequestSigner.sign(params);
        StringBuilder url = new StringBuilder("filmId=").append(params.get("filmId"));
        url.insert(0, "http://203.0.113.10:8080/xjmovie/yppt/getFilmDetailById.do?");
        Logger.info("movie", "url = " + url.toString());
		executeTask("http://203.0.113.10:8080/xjmovie/yppt/getFilmDetailById.do?", "getFilmDetailById", params, null);
	}
	
	
	// 获取即将上映影片
	public void getWillFilms() {
		// No parameters: only the signed empty map goes out, and the logged address equals the
		// executed one.
		HashMap<String, String> params = new HashMap<String, String>();
		RequestSigner.sign(params);
        String url = "http://203.0.113.10:8080/xjmovie/yppt/getWillFilms.do?";
        Logger.info("movie", "url = " + url);
		executeTask(url, "getWillFilms", params, null);
	}
	
	// 获取热门影片
	public void getHotFilms() {
		// Same empty-map shape as getWillFilms, only the endpoint and tag change.
		HashMap<String, String> params = new HashMap<String, String>();
		RequestSigner.sign(params);
        String url = "http://203.0.113.10:8080/xjmovie/yppt/getHotFilms.do?";
        Logger.info("movie", "url = " + url);
		executeTask(url, "getHotFilms", params, null);
	}
	
	// 获取座位图
	public void getSeatStateByWaitNo(String waitNo) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The seat map is keyed by waitNo. The same waitNo value is later passed to lockSeat and
		// submitOrder.
		params.put("waitNo", waitNo);
		RequestSigner.sign(params);
        StringBuilder url = new StringBuilder("waitNo=").append(params.get("waitNo"));
        url.insert(0, "http://203.0.113.10:8080/xjmovie/yppt/getSeatStateByWaitNo.do?");
        Logger.info("movie", "url = " + url.toString());
		executeTask("http://203.0.113.10:8080/xjmovie/yppt/getSeatStateByWaitNo.do?", "getSeatStateByWaitNo", params, null);
	}
	
	// 锁座
	public void lockSeat(String seatNo, String waitNo, String handPhone, String price, String userId) {
		// All five values, including price, travel as strings. The logged query lists them in the
		// order seatNo, waitNo, handPhone, price, userId. This method and the refund, QR code and
		// snack-list calls log under the train tag rather than movie.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("seatNo", seatNo);
		params.put("waitNo", waitNo);
		params.put("handPhone", handPhone);
		params.put("price", price);
		params.put("userId", userId);
		RequestSigner.sign(params);
        StringBuilder url = new StringBuilder("seatNo=").append(params.get("seatNo"))
            .append("&waitNo=").append(params.get("waitNo"))
            .append("&handPhone=").append(params.get("handPhone"))
            .append("&price=").append(params.get("price"))
            .append("&userId=").append(params.get("userId"));
        url.insert(0, "http://203.0.113.10:8080/xjmovie/yppt/lockSeat.do?");
        Logger.info("train", "url = " + url.toString());
		executeTask("http://203.0.113.10:8080/xjmovie/yppt/lockSeat.do?", "lockSeat", params, null);
	}
		
	// 获取历史订单
	public void getOrders(String sessionid, String userId, String channel_code) {
		// Signed and sent by method name, with three keys. getUserOrders uses the same method name
		// but omits channel_code.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", sessionid);
		params.put("userId", userId);
		params.put("channel_code", channel_code);
		RequestSigner.sign(params);
		sendRequest("ih.filmticket.query.getOrders", params);
	}

	// 获取取票二维码
	public void handoutQrcode(String orderId, String userId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		params.put("userId", userId);
		RequestSigner.sign(params);
        // orderId and userId are joined in that order for the log only; executeTask receives the
        // map.
        StringBuilder url = new StringBuilder("orderId=").append(params.get("orderId"))
            .append("&userId=").append(params.get("userId"));
        url.insert(0, "http://203.0.113.10:8080/xjmovie/yppt/handoutQrcode.do?");
        Logger.info("train", "url = " + url.toString());
		executeTask("http://203.0.113.10:8080/xjmovie/yppt/handoutQrcode.do?", "handoutQrcode", params, null);
	}
	
	// 退票
	public void returnTicket(String orderId, String userId, String reason) {
		// The free-text reason is one plain map entry, and it is appended unencoded to the logged
		// query.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		params.put("userId", userId);
		params.put("reason", reason);
		RequestSigner.sign(params);
        StringBuilder url = new StringBuilder("orderId=").append(params.get("orderId"))
        .append("&userId=").append(params.get("userId"))
        .append("&reason=").append(params.get("reason"));
        url.insert(0, "http://203.0.113.10:8080/xjmovie/yppt/returnTicket.do?");
        Logger.info("train", "url = " + url.toString());
		executeTask("http://203.0.113.10:8080/xjmovie/yppt/returnTicket.do?", "returnTicket", params, null);
	}

	// 获取用户历史订单
	public void getUserOrders(String sessionid, String userId) {
		// Uses the same method name as getOrders, ih.filmticket.query.getOrders, but the map
		// carries only sessionid and userId.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", sessionid);
		params.put("userId", userId);
		RequestSigner.sign(params);
        StringBuilder url = new StringBuilder("sessionid=").append(params.get("sessionid"))
        .append("&userId=").append(params.get("userId"));
		sendRequest("ih.filmticket.query.getOrders", params);
	}

	// 获取卖品订单
	public void getCoupons(String sessionid, String userId, String channel_code) {
		// channel_code is put into the map alongside session and user before signing, so all three
		// keys are sent.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", sessionid);
		params.put("userId", userId);
		params.put("channel_code", channel_code);
		RequestSigner.sign(params);
        StringBuilder url = new StringBuilder("sessionid=").append(params.get("sessionid"))
        .append("&userId=").append(params.get("userId"));
		sendRequest("ih.filmticket.query.getCoupons", params);
	}
	
	// 获取历史订单详情
	public void getOrderDetails(String sessionid, String orderId) {
		// Details are requested by session and order id only; no user id is put into the map.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", sessionid);
		params.put("orderId", orderId);
		RequestSigner.sign(params);
		sendRequest("ih.filmticket.query.getOrderDetails", params);
	}
	
	// 获取历史验证码
	public void getTickets(String sessionid, String userId, String channel_code) {
		// Three keys are signed and sent under ih.filmticket.query.getTickets, the same key set as
		// getOrders.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", sessionid);
		params.put("userId", userId);
		params.put("channel_code", channel_code);
		RequestSigner.sign(params);
        StringBuilder url = new StringBuilder("sessionid=").append(params.get("sessionid"))
        .append("&userId=").append(params.get("userId"));
		sendRequest("ih.filmticket.query.getTickets", params);
	}
	
	// 提交电影订单
	public void submitOrder(String sessionid, String userId, String seatNo, String waitNo, String telPhone, String channel_code, String price, String payWay) {
		// The eight keys go to sendRequest without a RequestSigner.sign call; bookCoupon and
		// getOrderStatus take the same unsigned route. seatNo and waitNo use the same names as in
		// lockSeat.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", sessionid);
		params.put("userId", userId);
		params.put("seatNo", seatNo);
		params.put("waitNo", waitNo);
		params.put("telPhone", telPhone);
		params.put("channel_code", channel_code);
		params.put("price", price);
		params.put("payWay", payWay);
		sendRequest("ih.filmticket.pay.submitOrder", params);
	}

	// 电子券优惠处理
	public void bookCoupon(String sessionid, String userId, String certId, String count, String telPhone, String channel_code) {
		// count is passed as a string, and no numeric check happens here.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", sessionid);
		params.put("userId", userId);
		params.put("certId", certId);
		params.put("count", count);
		params.put("telPhone", telPhone);
		params.put("channel_code", channel_code);
		sendRequest("ih.filmticket.pay.bookCoupon", params);
	}
	
	// 取消订单
	public void cancelOrder(String sessionid, String userId, String orderId) {
		// Unlike submitOrder, this map is signed before it is sent under the pay namespace.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", sessionid);
		params.put("userId", userId);
		params.put("orderId", orderId);
		RequestSigner.sign(params);
        StringBuilder url = new StringBuilder("sessionid=").append(params.get("sessionid"))
                .append("&userId=").append(params.get("userId"));
		sendRequest("ih.filmticket.pay.cancelOrder", params);
	}
	
	// 获取订单状态
	public void getOrderStatus(String sessionid, String orderId) {
		// Only session and order id are put into the map, and it is not signed.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", sessionid);
		params.put("orderId", orderId);
		sendRequest("ih.filmticket.pay.getOrderStatus", params);
	}
	
	// 卖品列表
	public void getCoinCertificateList(String cinemaId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cinemaId", cinemaId);
		RequestSigner.sign(params);
        // cinemaId is the only key; this call takes the executeTask route with the signed map.
        StringBuilder url = new StringBuilder("cinemaId=").append(params.get("cinemaId"));
        url.insert(0, "http://203.0.113.10:8080/xjmovie/yppt/getCoinCertificateList.do?");
        Logger.info("train", "url = " + url.toString());
		executeTask("http://203.0.113.10:8080/xjmovie/yppt/getCoinCertificateList.do?", "getCoinCertificateList", params, null);
	}

	// 余额支付
	public void payByBalance(String sessionid, String password, String payment_sn) {
		// The password is an ordinary map value that sign receives together with sessionid and
		// payment_sn.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", sessionid);
		params.put("password", password);
		params.put("payment_sn", payment_sn);
		RequestSigner.sign(params);
		sendRequest("ih.boss.smtpay.balancepay", params);
	}

	// 提交支付信息
	public void submitSmtPay(String sessionid, String order_code, String pay_channel, String product_code) {
		// Four keys are signed and sent under ih.boss.smtpay.submit, the same namespace
		// payByBalance uses.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", sessionid);
		params.put("order_code", order_code);
		params.put("pay_channel", pay_channel);
		params.put("product_code", product_code);
		RequestSigner.sign(params);
		sendRequest("ih.boss.smtpay.submit", params);
	}
}
