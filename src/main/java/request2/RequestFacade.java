package request2;

import android.content.Context;

import app.ticket.AutoExpoClient;
import app.ticket.LoginApi;
import app.ticket.MovieTicketApi;
import app.ticket.SystemAuthClient;
import app.ticket.TrainApi;

import callback2.CallBack;

public final class RequestFacade {
	// 系统基础接口
	public static void postARequest(Context context, CallBack callBack) {
		new SystemAuthClient(context, callBack)
				.initSystem("a");
	}
	
	// 系统基础接口
	public static void postBRequest(Context context, CallBack callBack) {
		new AutoExpoClient(context, callBack)
				.initAutoExpo();
	}

	// 用户登录
	public static void postARequest(Context context, CallBack callBack,
			String username, String password) {
		new LoginApi(context, callBack)
				.login("a", username, password);
	}

	// 用户登录
	public static void postBRequest2(Context context, CallBack callBack,
			String username, String password) {
		new AutoExpoClient(context, callBack)
				.loginUser(username, password);
	}
	
	// 登录接口
	public static void postCRequest8(Context context, CallBack callBack, String username, String password) {
		new MovieTicketApi(context, callBack).login(username, password);
	}
	
	// 获取首页新闻最后一页，滚动到第一页
	public static void postBRequest3(Context context, CallBack callBack,
			String sessionID, String newsID) {
		new AutoExpoClient(context, callBack)
				.getNewsLast(sessionID, newsID);
	}
	
	// 获取某一新闻上面的新闻，滚动到下一页
	public static void postBRequest4(Context context, CallBack callBack,
			String sessionID, String newsID) {
		new AutoExpoClient(context, callBack)
				.getNewsLastUp(sessionID, newsID);
	}
	
	// 查询最新新闻
	public static void postBRequest(Context context, CallBack callBack, String newsID) {
		new AutoExpoClient(context, callBack)
				.getNewsLastUpFrom(newsID);
	}
	
	// 常用联系人
	public static void postDRequest2(Context context, CallBack callBack) {
		new TrainApi(context, callBack).getPassengers();
	}

	public static void postDRequest(Context context, CallBack callBack,
			String sessionid, String passengerName, String idType, 
			String idCode, String phoneNum) {
		new TrainApi(context, callBack).addPassenger(sessionid, passengerName,
				idType, idCode, phoneNum);
	}

	public static void postDRequest2(Context context, CallBack callBack,
			String passengerIDs) {
		new TrainApi(context, callBack).deletePassenger(passengerIDs);
	}
	
	// 获取时间轴最新信息
		public static void postBRequest14(Context context, CallBack callBack,
				String userCode, String limit) {
			new AutoExpoClient(context, callBack)
					.getTimelineLast(userCode, limit);
		}
		
		// 滚动刷新时间轴,滚动到某一页以下的
		public static void postBRequest5(Context context, CallBack callBack,
				String timeLineID, String limit) {
			new AutoExpoClient(context, callBack)
					.getTimelineLastUp(timeLineID, limit);
		}
		
		// 获取新的评论
		public static void postBRequest(Context context, CallBack callBack,
				String limit, String commentId, String timeLineId) {
			new AutoExpoClient(context, callBack)
					.getTimelineCommentLast(limit, commentId, timeLineId);
		}
		
		// 获取以前评论
		public static void postBRequest2(Context context, CallBack callBack,
				String limit, String commentId, String timeLineId) {
			new AutoExpoClient(context, callBack)
					.getTimelineCommentLastUp(limit, commentId, timeLineId);
		}

	public static void postDRequest(Context context, CallBack callBack) {
		new TrainApi(context, callBack).getTrainOrders();
	}

	public static void postDRequest(Context context, CallBack callBack,
			String orderId) {
		new TrainApi(context, callBack).getTrainOrder(orderId);
	}

	// 发布时间轴信息
	public static void postBRequest(Context context, CallBack callBack,
			String userCode, String strType, String strText, String strImages,
			String strRequest) {
		new AutoExpoClient(context, callBack)
				.publishTimeline(userCode, strType, strText, strImages, strRequest);
	}
	
	// 评论时间轴信息
	public static void postBRequest3(Context context, CallBack callBack,
			String tlID, String userCode, String bodyContent) {
		new AutoExpoClient(context, callBack)
				.commentTimeline(tlID, userCode,
						bodyContent);
	}
	
	// 设置时间轴删除接口
	public static void postBRequest2(Context context, CallBack callBack,
			String tlID) {
		new AutoExpoClient(context, callBack).deleteTimeline(tlID);
	}
	
	// 设置时间轴删除评论接口
	public static void postBRequest3(Context context, CallBack callBack,
			String comment_id) {
		new AutoExpoClient(context, callBack).deleteTimelineComment(comment_id);
	}

	// 获取车品牌,第一页，刷新
	public static void postBRequest6(Context context, CallBack callBack,
			String model, String pageSize) {
		new AutoExpoClient(context, callBack).getCarBrandList(model, pageSize);
	}

	// 获取车品牌，滚动到下一页，刷新
	public static void postBRequest7(Context context, CallBack callBack,
			String model, String brandId) {
		new AutoExpoClient(context, callBack).getCarBrandListUp(model, brandId);
	}

	// 获取车详情
	public static void postBRequest4(Context context, CallBack callBack,
			String carId) {
		new AutoExpoClient(context, callBack).getCarDetails(carId);
	}

	// 获取全部车的列表，第一页，刷新
	public static void postBRequest8(Context context, CallBack callBack,
			String model, String pageSize) {
		new AutoExpoClient(context, callBack).getCarsList(model, pageSize);
	}

	// 获取全部车的列表，滚动到某一页以下的
	public static void postBRequest9(Context context, CallBack callBack,
			String model, String carId) {
		new AutoExpoClient(context, callBack).getCarsListUp(model, carId);
	}

	public static void postDRequest(Context context, CallBack callBack,
			String actionCode, String apiMethod, String reqJsonData,
			String sessionid, String trainDate, String trainTime,
			String fromStation, String toStation, String trainCode,
			String passengers) {
		new TrainApi(context, callBack).addTrainOrder(
				actionCode, apiMethod, reqJsonData, sessionid, trainDate,
				trainTime, fromStation, toStation, trainCode, passengers);
	}

	public static void postDRequest(Context context, CallBack callBack,
			String sessionid, String passengerId, String passengerName,
			String idType, String idCode, String phoneNum) {
		new TrainApi(context, callBack).modifyPassenger(sessionid, passengerId,
				passengerName, idType, idCode, phoneNum);
	}

	public static void postDRequest(Context context, CallBack callBack,
			String trainDate, String fromStation, String toStation,
			String trainCode, String startTime, String endTime,
			String seatType, String ticketType, String studentFlag) {
		new TrainApi(context, callBack).queryLeftTicket(trainDate, fromStation,
				toStation, trainCode, startTime, endTime, seatType, ticketType,
				studentFlag);
	}

	public static void postDRequest(Context context, CallBack callBack,
			String sessionid, String trainDate, String fromStation,
			String toStation) {
		new TrainApi(context, callBack).getTicketInfoByStation(sessionid,
				trainDate, fromStation, toStation);
	}

	public static void postDRequest(Context context, CallBack callBack,
			String trainDate, String fromStation, String toStation) {
		new TrainApi(context, callBack).queryRemainTickets(trainDate,
				fromStation, toStation);
	}

	public static void postDRequest2(Context context, CallBack callBack,
			String trainNo, String fromStation, String toStation,
			String trainDate) {
		new TrainApi(context, callBack).queryTrainStopTime(trainNo,
				fromStation, toStation, trainDate);
	}

	// 获取某品牌车型列表，特定的brandid，第一页，刷新
	public static void postBRequest4(Context context, CallBack callBack,
			String model, String brandId, String carId) {
		new AutoExpoClient(context, callBack).getCarsListByBrand(model, brandId, carId);
	}

	// 获取某品牌车型列表，特定的brandid, 滚动到某一页以下
	public static void postBRequest5(Context context, CallBack callBack,
			String model, String brandId, String carId) {
		new AutoExpoClient(context, callBack).getCarsListByBrandUp(model, brandId, carId);
	}

	// 获取推荐车型列表，第一页，刷新
	public static void postBRequest10(Context context, CallBack callBack,
			String model, String pageSize) {
		new AutoExpoClient(context, callBack).getRecommendedCarsList(model, pageSize);
	}

	// 获取推荐车型列表，滚动到某一页以下的
	public static void postBRequest11(Context context, CallBack callBack,
			String model, String carId) {
		new AutoExpoClient(context, callBack).getRecommendedCarsListUp(model, carId);
	}

	// 获取视频列表，第一页，刷新
	public static void postBRequest12(Context context, CallBack callBack,
			String model, String pageSize) {
		new AutoExpoClient(context, callBack).getVideosList(model, pageSize);
	}

	// 获取视频列表，滚动到某一页以下的
	public static void postBRequest13(Context context, CallBack callBack,
			String model, String videoID) {
		new AutoExpoClient(context, callBack).getVideosListUp(model, videoID);
	}

	// 获取全部城市列表
	public static void postCRequest(Context context, CallBack callBack) {
		new MovieTicketApi(context, callBack).getAllCities();
	}

	// 获取城市详情
	public static void postCRequest10(Context context, CallBack callBack,
			String cityId) {
		new MovieTicketApi(context, callBack).getCityDetail(cityId);
	}

	// 获取热门城市列表
	public static void postCRequest11(Context context, CallBack callBack) {
		new MovieTicketApi(context, callBack).getHotCityList();
	}

	// 获取影院详情
	public static void postCRequest12(Context context, CallBack callBack,
			String cinemaId) {
		new MovieTicketApi(context, callBack).getCinemaDetailById(cinemaId);
	}

	// 获取某城市的影院
	public static void postCRequest13(Context context, CallBack callBack,
			String cityId) {
		new MovieTicketApi(context, callBack).getTicketCinemaByCityId(cityId);
	}

	public static void postCRequest14(Context context, CallBack callBack,
			String cityId) {
		new MovieTicketApi(context, callBack).getAllCinemaByCityId(cityId);
	}

	// 获取影院信息
	public static void postCRequest2(Context context, CallBack callBack,
			String cityId, String cinemaId) {
		new MovieTicketApi(context, callBack).getCinemaInfoList(cityId,
				cinemaId);
	}
	
	// 获取影片信息
	public static void postCRequest3(Context context, CallBack callBack,
			String cityId, String filmId) {
		new MovieTicketApi(context, callBack).getWaitingByFilmId(cityId,
				filmId);
	}
	
	// 获取某一电影在某一影院排片列表
	public static void postCRequest(Context context, CallBack callBack,
			String filmId, String cinemaId) {
		new MovieTicketApi(context, callBack).getWaitingByFilmAndCinema(filmId, cinemaId);
	}
	
	// 获取某一影院排片列表
	public static void postCRequest4(Context context, CallBack callBack,
			String cinemaId, String cityId) {
		new MovieTicketApi(context, callBack).getWaitingByCinemaId(cinemaId, cityId);
	}
	
	// 获取影片详情
	public static void postCRequest5(Context context, CallBack callBack,
			String filmDetailId) {
		new MovieTicketApi(context, callBack).getFilmDetailById(filmDetailId);
	}
	
	// 获取热映影片
	public static void postCRequest4(Context context, CallBack callBack) {
		new MovieTicketApi(context, callBack).getHotFilms();
	}
	
	// 获取即将上映影片
	public static void postCRequest3(Context context, CallBack callBack) {
		new MovieTicketApi(context, callBack).getWillFilms();
	}
	
	// 获取座位状态
	public static void postCRequest6(Context context, CallBack callBack,
			String waitingId) {
		new MovieTicketApi(context, callBack).getSeatStateByWaitNo(waitingId);
	}
	
	// 跟影院锁座
	public static void postCRequest(Context context, CallBack callBack,
			String userCode, String seatId, String movieNum,
			String waitingId, String timestamp, String requestUrl) {
		new MovieTicketApi(context, callBack).lockSeat(userCode, seatId,
				waitingId, timestamp, requestUrl);
	}
	
	// 获取锁座列表
	public static void postCRequest2(Context context, CallBack callBack,
			String userCode, String study, String gender) {
		new MovieTicketApi(context, callBack).getOrders(userCode, study, gender);
	}
	
	// 二维码刷新
	public static void postCRequest5(Context context, CallBack callBack,
			String type, String recordNo) {
		new MovieTicketApi(context, callBack).handoutQrcode(type, recordNo);
	}
	
	// 优惠券，退款
	public static void postCRequest15(Context context, CallBack callBack, 
			String usercode, String recordCode, String refundReason) {
		new MovieTicketApi(context, callBack).returnTicket(usercode, recordCode, refundReason);
	}
	
	
	// 我的电影票
	public static void postCRequest6(Context context, CallBack callBack,
			String userCode, String type) {
		new MovieTicketApi(context, callBack).getUserOrders(userCode, type);
	}
	
	// 优惠券查询
	public static void postCRequest3(Context context, CallBack callBack,  
			String userCode, String study, String gender) {
		new MovieTicketApi(context, callBack).getCoupons(userCode, study, gender);
	}
	
	// 订单详情
	public static void postCRequest7(Context context, CallBack callBack, 
			String userCode, String orderCode) {
		new MovieTicketApi(context, callBack).getOrderDetails(userCode, orderCode);
	}
	
	// 获取电影票
	public static void postCRequest4(Context context, CallBack callBack, 
			String usercode, String orderCode, String payCode) {
		new MovieTicketApi(context, callBack).getTickets(usercode, orderCode, payCode);
	}
	
	
	// 下单
	public static void postCRequest(Context context, CallBack callBack,
			String movieNumber, String requestParam, String sessionId,
			String priceNumber, String waitingId, String movieCoin, 
			String userCode, String reqUrl) {
		new MovieTicketApi(context, callBack).submitOrder(movieNumber, requestParam, sessionId,
				priceNumber, waitingId, movieCoin, userCode, reqUrl);
	}
	
	// 优惠券预定
	public static void postCRequest2(Context context, CallBack callBack, 
			String userCode, String publicFlag, String orderId, 
			String productCode, String accessKey, String seatCode) {
		new MovieTicketApi(context, callBack).bookCoupon(userCode, publicFlag, orderId, 
				productCode, accessKey, seatCode);
	}
	
	// 取消未支付订单
	public static void postCRequest5(Context context, CallBack callBack, 
			String usercode, String recordCode, String channelId) {
		new MovieTicketApi(context, callBack).cancelOrder(usercode, recordCode, channelId);
	}
	
	// 订单状态查询
	public static void postCRequest9(Context context, CallBack callBack,
			String userCode, String recordNo) {
		new MovieTicketApi(context, callBack).getOrderStatus(userCode, recordNo);
	}
	
	// 可用证书列表
	public static void postCRequest7(Context context, CallBack callBack,
			String payCode) {
		new MovieTicketApi(context, callBack).getCoinCertificateList(payCode);
	}
	
	// 提交支付
	public static void postCRequest(Context context, CallBack callBack, 
			String total_fee, String payChannelId, String userCode,
			String orderCode) {
		new MovieTicketApi(context, callBack).submitSmtPay(total_fee, payChannelId, userCode, orderCode);
	}

	// 余额支付
	public static void postCRequest6(Context context, CallBack callBack, 
			String usercode, String paywordflag, String paypassword) {
		new MovieTicketApi(context, callBack).payByBalance(usercode, paywordflag, paypassword);
	}


}
