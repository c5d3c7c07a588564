/*
 * Builds railway requests along two routes. Order and passenger calls read the stored session id
 * through Prefs.getSessionId at call time, put it with their fields into a HashMap, and send it by
 * dotted method name through sendRequest; the two ticket-info queries do the same without a
 * session. The three availability queries instead assemble a complete GET URL with encoded values
 * and pass only that string and a tag to sendRequestNoParams. These queries never hand a map to
 * the transport.
 */
package app.ticket;

import android.content.Context;

import app.util.Logger;
import app.util.Prefs;
import app.util.RequestSigner;
import app.util.UrlEncoder;
import callback2.BaseHandler;
import callback2.CallBack;
import config.ApiUrls;
import ticket.OrderParams.OrderKeys.StationQueryKeys;

import java.util.HashMap;
import java.util.Map;

/**
 * 火车票请求对象
 * 
 */
public class TrainApi extends BaseHandler {
	public TrainApi(Context context, CallBack callBack) {
		super(context, callBack);
	}
	
	// 添加订单
	public void addTrainOrder(String trainDate, String trainTime, String fromStation, String toStation, String trainCode,
	    String passengers, String contactName, String contact, String seat, String channelId) {
		// Each Java name maps to a snake-case key, for example fromStation to from_station and
		// channelId to channelid. passengers goes out as one string whose format the caller sets.
		// No signing happens on this route.
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("sessionid", Prefs.getSessionId(context));
		params.put("train_date", trainDate);
		params.put("train_time", trainTime);
		params.put("from_station", fromStation);
		params.put("to_station", toStation);
		params.put("train_code", trainCode);
		params.put("passengers", passengers);
		params.put("contact_name", contactName);
		params.put("contact", contact);
		params.put("seat", seat);
		params.put("channelid", channelId);
		
		sendRequest("ih.train.order.add", params);
	}
	
	// 获取历史订单列表
	public void getTrainOrders() {
		// getTrainOrders and getTrainOrder share the method name ih.train.order.get; only the
		// presence of order_code separates the single-order request from the list request.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", Prefs.getSessionId(context));
		
		sendRequest("ih.train.order.get", params);
	}
	
	// 获取单条订单
	public void getTrainOrder(String orderCode) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", Prefs.getSessionId(context));
		params.put("order_code", orderCode);
		sendRequest("ih.train.order.get", params);
	}
			
	// 添加乘客
	public void addPassenger(String userName, String orderIdtype, String orderIdCode, String phone, String mail) {
		// The names are remapped: orderIdtype becomes orderidtype, orderIdCode becomes orderid and
		// mail becomes email. modifyPassenger uses the same keys plus id.
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("sessionid", Prefs.getSessionId(context));
		params.put("username", userName);
		params.put("orderidtype", orderIdtype);
		params.put("orderid", orderIdCode);
		params.put("phone", phone);
		params.put("email", mail);
		
		sendRequest("ih.train.user.addPassenger", params);
	}
	
	// 获取乘客
	public void getPassengers() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sessionid", Prefs.getSessionId(context));
		sendRequest("ih.train.user.getPassenger", params);
	}
	
	// 删除乘客
	public void deletePassenger(String passengerId) {
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("sessionid", Prefs.getSessionId(context));
		// The passenger is identified by the key id, the same key modifyPassenger uses.
		params.put("id", passengerId);
		
		sendRequest("ih.train.user.delPassenger", params);
	}
	
	// 获取车票信息
	public void getTicketInfo(String endCity, String startCity, String ondate) {
		// The arguments put the destination first. endCity fills to_station and startCity fills
		// from_station, so getTicketInfo("B", "A", d) asks for trains from A to B. No session is
		// attached.
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("to_station", endCity);
		params.put("from_station", startCity);
		params.put("start_date", ondate);
		
		sendRequest("ih.train.query.getTicketInfo", params);
	}
	
	// 根据车次获取车票信息
	public void getTicketInfoByStation(String toTelecode, String fromTelecode, String trainDate, String trainNo) {
		// The same destination-first order applies here, and train_no narrows the query to one
		// train.
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("to_station", toTelecode);
		params.put("from_station", fromTelecode);
		params.put("start_date", trainDate);
		params.put("train_no", trainNo);
		
		sendRequest("ih.train.query.getTicketInfoByStation", params);
	}
	
	// 修改乘客
	public void modifyPassenger(String id, String username, String orderidtype, String orderid, String phone, String mail) {
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("sessionid", Prefs.getSessionId(context));
		params.put("id", id);
		params.put("username", username);
		params.put("orderidtype", orderidtype);
		params.put("orderid", orderid);
		params.put("phone", phone);
		params.put("email", mail);
		
		sendRequest("ih.train.user.modifyPassenger", params);
	}
	
	// 查询剩余车票
	public void queryLeftTicket(String trainDate, String fromOriginStation, String toOriginStation, String train_no,
			String trainPassType, String trainClass, String includeStudent, String seatTypeAndNum, String startTimeStr) {
		HashMap<String, String> params = new HashMap<String, String>();
		
		// The method value is fixed, and four keys carry the orderRequest. prefix exactly as
		// written here.
		params.put("method", "queryLeftTicket");
		params.put("orderRequest.train_date", trainDate);
		params.put("orderRequest.from_station_telecode", fromOriginStation);
		params.put("orderRequest.to_station_telecode", toOriginStation);
		params.put("orderRequest.train_no", train_no);
		params.put("trainPassType", trainPassType);
		params.put("trainClass", trainClass);
		params.put("includeStudent", includeStudent);
		params.put("seatTypeAndNum", seatTypeAndNum);
		params.put("orderRequest.start_time_str", startTimeStr);
		
		RequestSigner.sign(params);
		
		// Only these ten keys enter the query string, in this fixed order, and each value passes
		// through UrlEncoder.encode. The finished URL is the whole request, so nothing else in the
		// map is sent.
		StringBuilder url = new StringBuilder("method=").append(UrlEncoder.encode(params.get("method")))
		    .append("&orderRequest.train_date=").append(UrlEncoder.encode(params.get("orderRequest.train_date")))
		    .append("&orderRequest.from_station_telecode=").append(UrlEncoder.encode(params.get("orderRequest.from_station_telecode")))
		    .append("&orderRequest.to_station_telecode=").append(UrlEncoder.encode(params.get("orderRequest.to_station_telecode")))
		    .append("&orderRequest.train_no=").append(UrlEncoder.encode(params.get("orderRequest.train_no")))
		    .append("&trainPassType=").append(UrlEncoder.encode(params.get("trainPassType")))
		    .append("&trainClass=").append(UrlEncoder.encode(params.get("trainClass")))
		    .append("&includeStudent=").append(UrlEncoder.encode(params.get("includeStudent")))
		    .append("&seatTypeAndNum=").append(UrlEncoder.encode(params.get("seatTypeAndNum")))
		    .append("&orderRequest.start_time_str=").append(UrlEncoder.encode(params.get("orderRequest.start_time_str")));
		
        url.insert(0, "http://dynamic.12306.cn/otsquery/query/queryRemanentTicketAction.do?");
        Logger.info("train", "url = " + url.toString());
		sendRequestNoParams(url.toString(), "queryLeftTicket");
	}
	
	// 查询车次经停表
	public void queryTrainStopTime(String depart_date, String from_station_telecode, String to_station_telecode, String train_no) {
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("method", "queryaTrainStopTimeByTrainNo");
		params.put("depart_date", depart_date);
		params.put("from_station_telecode", from_station_telecode);
		params.put("to_station_telecode", to_station_telecode);
		params.put("train_no", train_no);
		
		RequestSigner.sign(params);
		
		// HashMap iteration order is unspecified, so parameter order here may differ from
		// insertion order. Keys are appended raw and values encoded, and whatever the map holds
		// after sign ends up in the URL, for example &method=m&train_no=1.
		StringBuffer url = new StringBuffer();
        for(Map.Entry<String, String> entry : params.entrySet()){
        	url.append("&").append(entry.getKey()).append("=").append(UrlEncoder.encode(entry.getValue()));
        }
        
        // 第一个 "&" 换成 "?" 作为查询串开头
        Logger.info("train", "url = http://dynamic.12306.cn/otsquery/query/queryRemanentTicketAction.do" + url.toString().replaceFirst("&", "?"));
		// replaceFirst treats & as a regex that matches only the literal character, so
		// &method=m&train_no=1 becomes ?method=m&train_no=1. The string is built twice, once for
		// the log and once for the request, and it targets the same endpoint as queryLeftTicket
		// with a different method value.
		sendRequestNoParams("http://dynamic.12306.cn/otsquery/query/queryRemanentTicketAction.do" + url.toString().replaceFirst("&", "?"),
			"queryaTrainStopTimeByTrainNo");
	}
	
	// 查询余票（出发站、到达站、日期）
	public void queryRemainTickets(String trainDate, String fromStation, String toStation) {
		// No map and no signing: the parameter names come from StationQueryKeys and action is
		// fixed to query. The query then lists start station, arrival station and date in that
		// order, although trainDate is the first argument. The tag is ApiUrls.TrainApi.REMAIN.
		StringBuilder url = new StringBuilder(ApiUrls.TrainApi.REMAIN_TICKET_URL)
		    .append("?").append(StationQueryKeys.action).append("=query")
		    .append("&").append(StationQueryKeys.startStation).append("=").append(UrlEncoder.encode(fromStation))
		    .append("&").append(StationQueryKeys.arriveStation).append("=").append(UrlEncoder.encode(toStation))
		    .append("&").append(StationQueryKeys.queryDate).append("=").append(UrlEncoder.encode(trainDate));
		Logger.info("train", "url = " + url.toString());
		sendRequestNoParams(url.toString(), ApiUrls.TrainApi.REMAIN);
	}
}
