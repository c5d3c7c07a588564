/*
 * Static one-call entry points for every remote operation. Each method builds a new client for its
 * area (system, auto expo, login, movie ticket or train) from the given Context and CallBack,
 * makes exactly one call on it and returns at once, so results reach the caller only through the
 * CallBack. No state is kept between calls: two calls build two independent clients. List methods
 * come in pairs, a first-page call and an "Up" call, both taking lastId and limit as strings and
 * passing them through unchanged.
 */
package request2;

import android.content.Context;

import app.ticket.AutoExpoClient;
import app.ticket.LoginApi;
import app.ticket.MovieTicketApi;
import app.ticket.SystemAuthClient;
import app.ticket.TrainApi;

import callback2.CallBack;

/**
 * Holds only static methods and no fields. Methods that take a sessionId get it only from their
 * arguments; the facade never reads a stored session.
 */
public final class RequestFacade {
	// 系统基础接口
	public static void initSystem(Context context, CallBack callBack) {
		// Always passes the fixed string "a" as the only argument; callers cannot choose it.
		new SystemAuthClient(context, callBack)
				.initSystem("a");
	}
	
	// 系统基础接口
	public static void initAutoExpo(Context context, CallBack callBack) {
		// Goes through AutoExpoClient rather than SystemAuthClient and passes nothing beyond the
		// context and callback.
		new AutoExpoClient(context, callBack)
				.initAutoExpo();
	}

	// 用户登录
	public static void login(Context context, CallBack callBack,
			String username, String password) {
		// The same fixed "a" as initSystem comes before the credentials. username and password are
		// passed as given, with no trimming or null check here.
		new LoginApi(context, callBack)
				.login("a", username, password);
	}

	// 用户登录
	public static void loginAutoExpo(Context context, CallBack callBack,
			String username, String password) {
		// One of three separate login entry points. LoginApi, AutoExpoClient and MovieTicketApi
		// each get their own login call, and nothing here links them.
		new AutoExpoClient(context, callBack)
				.loginUser(username, password);
	}
	
	// 登录接口
	public static void loginMovieTicket(Context context, CallBack callBack, String username, String password) {
		// Movie ticket login takes only the two credentials, with no fixed leading argument.
		new MovieTicketApi(context, callBack).login(username, password);
	}
	
	// 获取首页新闻最后一页，滚动到第一页
	public static void getNewsLast(Context context, CallBack callBack,
			String lastId, String limit) {
		// lastId and limit travel as strings, so a numeric page size such as 20 must be passed as
		// "20".
		new AutoExpoClient(context, callBack)
				.getNewsLast(lastId, limit);
	}
	
	// 获取某一新闻上面的新闻，滚动到下一页
	public static void getNewsLastUp(Context context, CallBack callBack,
			String lastId, String limit) {
		// Differs from getNewsLast only in the client method it calls; the arguments are the same
		// pair.
		new AutoExpoClient(context, callBack)
				.getNewsLastUp(lastId, limit);
	}
	
	// 查询最新新闻
	public static void getNewsLastUpFrom(Context context, CallBack callBack, String lastId) {
		// Takes lastId alone, with no limit argument, unlike the two news methods above.
		new AutoExpoClient(context, callBack)
				.getNewsLastUpFrom(lastId);
	}
	
	// 常用联系人
	public static void getPassengers(Context context, CallBack callBack) {
		// Takes no arguments beyond the context and callback.
		new TrainApi(context, callBack).getPassengers();
	}

	/**
	 * The five passenger fields are passed in declaration order; modifyPassenger takes the same
	 * five with passengerId in front.
	 */
	public static void addPassenger(Context context, CallBack callBack,
			String userName, String idType, String idCode, 
			String phone, String mail) {
		new TrainApi(context, callBack).addPassenger(userName, idType,
				idCode, phone, mail);
	}

	public static void deletePassenger(Context context, CallBack callBack,
			String passengerIDs) {
		// passengerIDs is forwarded as one string, without being split or checked.
		new TrainApi(context, callBack).deletePassenger(passengerIDs);
	}
	
	// 获取时间轴最新信息
		public static void getTimelineLast(Context context, CallBack callBack,
				String lastId, String limit) {
			// Timeline paging uses the same lastId and limit pair as news.
			new AutoExpoClient(context, callBack)
					.getTimelineLast(lastId, limit);
		}
		
		// 滚动刷新时间轴,滚动到某一页以下的
		public static void getTimelineLastUp(Context context, CallBack callBack,
				String lastId, String limit) {
			new AutoExpoClient(context, callBack)
					.getTimelineLastUp(lastId, limit);
		}
		
		// 获取新的评论
		public static void getTimelineCommentLast(Context context, CallBack callBack,
				String timelineId, String lastId, String limit) {
			// Comment paging is scoped by timelineId, which comes first, ahead of the lastId and
			// limit pair.
			new AutoExpoClient(context, callBack)
					.getTimelineCommentLast(timelineId, lastId, limit);
		}
		
		// 获取以前评论
		public static void getTimelineCommentLastUp(Context context, CallBack callBack,
				String timelineId, String lastId, String limit) {
			// Same three arguments, in the same order, as getTimelineCommentLast.
			new AutoExpoClient(context, callBack)
					.getTimelineCommentLastUp(timelineId, lastId, limit);
		}

	/**
	 * Fetches all train orders with no filter; getTrainOrder below fetches a single one by
	 * orderId.
	 */
	public static void getTrainOrders(Context context, CallBack callBack) {
		new TrainApi(context, callBack).getTrainOrders();
	}

	public static void getTrainOrder(Context context, CallBack callBack,
			String orderId) {
		new TrainApi(context, callBack).getTrainOrder(orderId);
	}

	// 发布时间轴信息
	public static void publishTimeline(Context context, CallBack callBack,
			String type, String title, String content, String pics,
			String paramsJson) {
		// paramsJson is forwarded as a raw string next to type, title, content and pics; the
		// facade does not build or check the JSON.
		new AutoExpoClient(context, callBack)
				.publishTimeline(type, title, content, pics, paramsJson);
	}
	
	// 评论时间轴信息
	public static void commentTimeline(Context context, CallBack callBack,
			String userCode, String timelineId, String bodyContent) {
		// The order is userCode, timelineId, then body text. All are strings, so swapping the two
		// ids still compiles.
		new AutoExpoClient(context, callBack)
				.commentTimeline(userCode, timelineId,
						bodyContent);
	}
	
	// 设置时间轴删除接口
	public static void deleteTimeline(Context context, CallBack callBack,
			String tlID) {
		// Takes only the timeline id, with no session or user argument here.
		new AutoExpoClient(context, callBack).deleteTimeline(tlID);
	}
	
	// 设置时间轴删除评论接口
	public static void deleteTimelineComment(Context context, CallBack callBack,
			String comment_id) {
		// Takes the comment id alone; the timeline it belongs to is not passed.
		new AutoExpoClient(context, callBack).deleteTimelineComment(comment_id);
	}

	// 获取车品牌,第一页，刷新
	public static void getCarBrandList(Context context, CallBack callBack,
			String lastId, String limit) {
		// First page of brands, using the same lastId and limit pair.
		new AutoExpoClient(context, callBack).getCarBrandList(lastId, limit);
	}

	// 获取车品牌，滚动到下一页，刷新
	public static void getCarBrandListUp(Context context, CallBack callBack,
			String lastId, String limit) {
		new AutoExpoClient(context, callBack).getCarBrandListUp(lastId, limit);
	}

	// 获取车详情
	public static void getCarDetails(Context context, CallBack callBack,
			String carId) {
		// Takes the car id alone, with no paging.
		new AutoExpoClient(context, callBack).getCarDetails(carId);
	}

	// 获取全部车的列表，第一页，刷新
	public static void getCarsList(Context context, CallBack callBack,
			String lastId, String limit) {
		new AutoExpoClient(context, callBack).getCarsList(lastId, limit);
	}

	// 获取全部车的列表，滚动到某一页以下的
	public static void getCarsListUp(Context context, CallBack callBack,
			String lastId, String limit) {
		new AutoExpoClient(context, callBack).getCarsListUp(lastId, limit);
	}

	/**
	 * Ten string arguments pass straight through in the same order. Because all are String, a
	 * swapped pair such as fromStation and toStation compiles and reaches TrainApi unnoticed.
	 */
	public static void addTrainOrder(Context context, CallBack callBack,
			String trainDate, String trainTime, String fromStation,
			String toStation, String trainCode, String passengers,
			String contactName, String contact, String seat,
			String channelId) {
		new TrainApi(context, callBack).addTrainOrder(
				trainDate, trainTime, fromStation, toStation, trainCode,
				passengers, contactName, contact, seat, channelId);
	}

	public static void modifyPassenger(Context context, CallBack callBack,
			String passengerId, String userName, String idType,
			String idCode, String phone, String mail) {
		// passengerId comes first, then the same five fields that addPassenger takes.
		new TrainApi(context, callBack).modifyPassenger(passengerId, userName,
				idType, idCode, phone, mail);
	}

	public static void queryLeftTicket(Context context, CallBack callBack,
			String trainDate, String fromStation, String toStation,
			String trainNo, String trainPassType, String trainClass,
			String includeStudent, String seatTypeAndNum, String startTimeStr) {
		// Nine string filters are passed unchanged and in the same order. Empty or null values go
		// through as given.
		new TrainApi(context, callBack).queryLeftTicket(trainDate, fromStation,
				toStation, trainNo, trainPassType, trainClass, includeStudent, seatTypeAndNum,
				startTimeStr);
	}

	public static void getTicketInfoByStation(Context context, CallBack callBack,
			String toTelecode, String fromTelecode, String trainDate,
			String trainNo) {
		// toTelecode comes before fromTelecode here, the reverse of the from-then-to order in
		// queryRemainTickets and queryTrainStopTime.
		new TrainApi(context, callBack).getTicketInfoByStation(toTelecode,
				fromTelecode, trainDate, trainNo);
	}

	public static void queryRemainTickets(Context context, CallBack callBack,
			String trainDate, String fromStation, String toStation) {
		// Takes only date, origin and destination, with no train number.
		new TrainApi(context, callBack).queryRemainTickets(trainDate,
				fromStation, toStation);
	}

	public static void queryTrainStopTime(Context context, CallBack callBack,
			String departDate, String fromStation, String toStation,
			String trainNo) {
		// Adds trainNo after the station pair; the date argument is named departDate here.
		new TrainApi(context, callBack).queryTrainStopTime(departDate,
				fromStation, toStation, trainNo);
	}

	// 获取某品牌车型列表，特定的brandid，第一页，刷新
	public static void getCarsListByBrand(Context context, CallBack callBack,
			String lastId, String limit, String brandId) {
		// brandId comes last, after the paging pair.
		new AutoExpoClient(context, callBack).getCarsListByBrand(lastId, limit, brandId);
	}

	// 获取某品牌车型列表，特定的brandid, 滚动到某一页以下
	public static void getCarsListByBrandUp(Context context, CallBack callBack,
			String lastId, String limit, String brandId) {
		new AutoExpoClient(context, callBack).getCarsListByBrandUp(lastId, limit, brandId);
	}

	// 获取推荐车型列表，第一页，刷新
	public static void getRecommendedCarsList(Context context, CallBack callBack,
			String lastId, String limit) {
		// Recommended cars use the same lastId and limit pair as the other car lists.
		new AutoExpoClient(context, callBack).getRecommendedCarsList(lastId, limit);
	}

	// 获取推荐车型列表，滚动到某一页以下的
	public static void getRecommendedCarsListUp(Context context, CallBack callBack,
			String lastId, String limit) {
		new AutoExpoClient(context, callBack).getRecommendedCarsListUp(lastId, limit);
	}

	// 获取视频列表，第一页，刷新
	public static void getVideosList(Context context, CallBack callBack,
			String lastId, String limit) {
		new AutoExpoClient(context, callBack).getVideosList(lastId, limit);
	}

	// 获取视频列表，滚动到某一页以下的
	public static void getVideosListUp(Context context, CallBack callBack,
			String lastId, String limit) {
		new AutoExpoClient(context, callBack).getVideosListUp(lastId, limit);
	}

	// 获取全部城市列表
	public static void getAllCities(Context context, CallBack callBack) {
		// The city and hot-film lookups take no arguments beyond the context and callback.
		new MovieTicketApi(context, callBack).getAllCities();
	}

	// 获取城市详情
	public static void getCityDetail(Context context, CallBack callBack,
			String cityName) {
		// Looks up a city by its name, not by an id.
		new MovieTicketApi(context, callBack).getCityDetail(cityName);
	}

	// 获取热门城市列表
	public static void getHotCityList(Context context, CallBack callBack) {
		new MovieTicketApi(context, callBack).getHotCityList();
	}

	// 获取影院详情
	public static void getCinemaDetailById(Context context, CallBack callBack,
			String cinemaId) {
		new MovieTicketApi(context, callBack).getCinemaDetailById(cinemaId);
	}

	// 获取某城市的影院
	public static void getTicketCinemaByCityId(Context context, CallBack callBack,
			String cityId) {
		new MovieTicketApi(context, callBack).getTicketCinemaByCityId(cityId);
	}

	public static void getAllCinemaByCityId(Context context, CallBack callBack,
			String cityId) {
		// Same single cityId argument as getTicketCinemaByCityId, but it calls a different client
		// method.
		new MovieTicketApi(context, callBack).getAllCinemaByCityId(cityId);
	}

	// 获取影院信息
	public static void getCinemaInfoList(Context context, CallBack callBack,
			String filmId, String cityId) {
		// filmId comes before cityId, the same order as getWaitingByFilmId.
		new MovieTicketApi(context, callBack).getCinemaInfoList(filmId,
				cityId);
	}
	
	// 获取影片信息
	public static void getWaitingByFilmId(Context context, CallBack callBack,
			String filmId, String cityId) {
		new MovieTicketApi(context, callBack).getWaitingByFilmId(filmId,
				cityId);
	}
	
	// 获取某一电影在某一影院排片列表
	public static void getWaitingByFilmAndCinema(Context context, CallBack callBack,
			String filmId, String cinemaId) {
		// filmId comes before cinemaId.
		new MovieTicketApi(context, callBack).getWaitingByFilmAndCinema(filmId, cinemaId);
	}
	
	// 获取某一影院排片列表
	public static void getWaitingByCinemaId(Context context, CallBack callBack,
			String cinemaId, String cityId) {
		// cinemaId comes before cityId, so the id being looked up always leads.
		new MovieTicketApi(context, callBack).getWaitingByCinemaId(cinemaId, cityId);
	}
	
	// 获取影片详情
	public static void getFilmDetailById(Context context, CallBack callBack,
			String filmDetailId) {
		new MovieTicketApi(context, callBack).getFilmDetailById(filmDetailId);
	}
	
	// 获取热映影片
	public static void getHotFilms(Context context, CallBack callBack) {
		new MovieTicketApi(context, callBack).getHotFilms();
	}
	
	// 获取即将上映影片
	public static void getWillFilms(Context context, CallBack callBack) {
		new MovieTicketApi(context, callBack).getWillFilms();
	}
	
	// 获取座位状态
	public static void getSeatStateByWaitNo(Context context, CallBack callBack,
			String waitingId) {
		// Seat state is keyed by the waiting id alone.
		new MovieTicketApi(context, callBack).getSeatStateByWaitNo(waitingId);
	}
	
	// 跟影院锁座
	public static void lockSeat(Context context, CallBack callBack,
			String seatNo, String waitNo, String movieNum,
			String handPhone, String price, String userId) {
		new MovieTicketApi(context, callBack).lockSeat(seatNo, waitNo,
				handPhone, price, userId);
	}
	
	// 获取锁座列表
	public static void getOrders(Context context, CallBack callBack,
			String sessionId, String userId, String channelCode) {
		// sessionId, userId and channelCode are all supplied by the caller.
		new MovieTicketApi(context, callBack).getOrders(sessionId, userId, channelCode);
	}
	
	// 二维码刷新
	public static void handoutQrcode(Context context, CallBack callBack,
			String orderId, String userId) {
		// orderId comes before userId, as in returnTicket.
		new MovieTicketApi(context, callBack).handoutQrcode(orderId, userId);
	}
	
	// 优惠券，退款
	public static void returnTicket(Context context, CallBack callBack, 
			String orderId, String userId, String reason) {
		// reason is the last argument and is passed as given.
		new MovieTicketApi(context, callBack).returnTicket(orderId, userId, reason);
	}
	
	
	// 我的电影票
	public static void getUserOrders(Context context, CallBack callBack,
			String sessionId, String userId) {
		new MovieTicketApi(context, callBack).getUserOrders(sessionId, userId);
	}
	
	// 优惠券查询
	public static void getCoupons(Context context, CallBack callBack,  
			String sessionId, String userId, String channelCode) {
		// Same three arguments, in the same order, as getOrders and getTickets.
		new MovieTicketApi(context, callBack).getCoupons(sessionId, userId, channelCode);
	}
	
	// 订单详情
	public static void getOrderDetails(Context context, CallBack callBack, 
			String sessionId, String orderId) {
		// Takes the session and the order id, with no userId.
		new MovieTicketApi(context, callBack).getOrderDetails(sessionId, orderId);
	}
	
	// 获取电影票
	public static void getTickets(Context context, CallBack callBack, 
			String sessionId, String userId, String channelCode) {
		new MovieTicketApi(context, callBack).getTickets(sessionId, userId, channelCode);
	}
	
	
	// 下单
	public static void submitOrder(Context context, CallBack callBack,
			String sessionId, String userId, String seatNo,
			String waitNo, String telPhone, String channelCode, 
			String price, String payWay) {
		// Eight string arguments go through in client order; price and payWay come after
		// channelCode.
		new MovieTicketApi(context, callBack).submitOrder(sessionId, userId, seatNo,
				waitNo, telPhone, channelCode, price, payWay);
	}
	
	// 优惠券预定
	public static void bookCoupon(Context context, CallBack callBack, 
			String sessionId, String userId, String certId, 
			String count, String telPhone, String channelCode) {
		// certId and count come before the phone number and channel code.
		new MovieTicketApi(context, callBack).bookCoupon(sessionId, userId, certId, 
				count, telPhone, channelCode);
	}
	
	// 取消未支付订单
	public static void cancelOrder(Context context, CallBack callBack, 
			String sessionId, String userId, String orderId) {
		// The order id comes last, after the session and user.
		new MovieTicketApi(context, callBack).cancelOrder(sessionId, userId, orderId);
	}
	
	// 订单状态查询
	public static void getOrderStatus(Context context, CallBack callBack,
			String sessionId, String orderId) {
		// Takes the same argument pair as getOrderDetails.
		new MovieTicketApi(context, callBack).getOrderStatus(sessionId, orderId);
	}
	
	// 可用证书列表
	public static void getCoinCertificateList(Context context, CallBack callBack,
			String cinemaId) {
		// Keyed by cinemaId alone.
		new MovieTicketApi(context, callBack).getCoinCertificateList(cinemaId);
	}
	
	// 提交支付
	public static void submitSmtPay(Context context, CallBack callBack, 
			String sessionId, String orderCode, String payChannel,
			String productCode) {
		// Payment submission goes through MovieTicketApi like the ticket calls, with the order
		// code and channel passed as given.
		new MovieTicketApi(context, callBack).submitSmtPay(sessionId, orderCode, payChannel, productCode);
	}

	// 余额支付
	public static void payByBalance(Context context, CallBack callBack, 
			String sessionId, String password, String paymentSn) {
		// Takes sessionId, password and paymentSn in that order.
		new MovieTicketApi(context, callBack).payByBalance(sessionId, password, paymentSn);
	}


}
