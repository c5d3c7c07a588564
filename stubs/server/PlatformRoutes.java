package server;

import static server.ReplacementServer.filter;
import static server.ReplacementServer.list;
import static server.ReplacementServer.number;
import static server.ReplacementServer.obj;

import java.nio.charset.StandardCharsets;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.RequestSigner;
import server.ReplacementServer.Fail;
import server.ReplacementServer.Handler;
import server.ReplacementServer.Req;

/**
 * The replacement server's platform side, on the seed's tables: the ih.* API (platform/api, dispatched on
 * {@code method}) and the box office (xjmovie/yppt/NAME.do), both replying {"return_code","return_message","data"}
 * with "0" = success; the 12306 queries (dispatched on {@code method}) and the remain-ticket query (yupiao.php).
 * ih.* and box-office requests must carry the signature app.util.RequestSigner adds (HMAC-SHA1 with the shared
 * secret over the parameters sorted by key and URL-encoded, sign left out). The three logins take the app
 * server's users (username = phone) and issue a session id; a request that carries {@code sessionid} must carry
 * a live one. Billing (ih.filmticket.pay.*, ih.boss.smtpay.*) stays unpaid: orders are kept unpaid and the
 * payment calls answer "未支付".
 */
final class PlatformRoutes {

	/** A list entry's test against the request. */
	interface Match {
		boolean test(Req r, JSONObject row) throws Exception;
	}

	private static final int PAGE = 10;
	private final ReplacementServer s;
	private final Map<String, String> sessions = new HashMap<String, String>();

	private PlatformRoutes(ReplacementServer s) {
		this.s = s;
	}

	static void add(ReplacementServer s) {
		new PlatformRoutes(s).add();
	}

	private void add() {
		// 系统与登录
		ih("ih.base.sys.init", r -> done(obj("ua", r.get("ua"), "server_time", String.valueOf(System.currentTimeMillis()))));
		ih("ih.autoexpo.sys.init", r -> done(obj("server_time", String.valueOf(System.currentTimeMillis()), "news_count",
				String.valueOf(rows("news").size()))));
		for (String m : new String[] {"ih.user.auth.login", "ih.autoexpo.user.login", "ih.dining.user.login"}) {
			ih(m, r -> {
				JSONObject u = find("users", "phone", r.get("username"), "1000", "用户名或密码错误");
				if (!u.getString("password").equals(r.get("password"))) {
					throw new Fail("1000", "用户名或密码错误");
				}
				if (u.optBoolean("frozen")) {
					throw new Fail("1001", "用户帐号已冻结");
				}
				String session = UUID.randomUUID().toString().replace("-", "");
				sessions.put(session, u.getString("id"));
				return done(obj("sessionid", session, "usercode", u.getString("id"), "alias", u.getString("name")));
			});
		}
		// 车展：动态与评论、新闻、车与视频、用户
		ih("ih.autoexpo.timeline.publish", r -> {
			if (r.get("title").isEmpty() && r.get("content").isEmpty()) {
				throw new Fail("-1", "内容不能为空");
			}
			return done(obj("tl_id", insert("timelines", obj("userId", user(r).getString("id"), "type", r.get("m_type"),
					"title", r.get("title"), "content", r.get("content"), "pics", r.get("pics"), "req_param",
					r.get("req_param")))));
		});
		ih("ih.autoexpo.timeline.comment", r -> {
			find("timelines", "id", r.get("tl_id"), "-1", "动态不存在");
			if (r.get("body").isEmpty()) {
				throw new Fail("-1", "评论不能为空");
			}
			return done(obj("comment_id", insert("timelineComments", obj("m_id", r.get("tl_id"), "userId",
					user(r).getString("id"), "usercode", r.get("usercode"), "body", r.get("body")))));
		});
		ih("ih.autoexpo.timeline.delete", r -> done(delete("timelines", r.get("tl_id"), user(r))));
		ih("ih.autoexpo.timeline.deleteComment", r -> done(delete("timelineComments", r.get("comment_id"), user(r))));
		pages("news", null, "ih.autoexpo.news.getLast", "ih.autoexpo.news.getLastUp");
		pages("timelines", null, "ih.autoexpo.timeline.getLast", "ih.autoexpo.timeline.getLastUp");
		pages("timelineComments", (r, c) -> c.getString("m_id").equals(r.get("m_id")), "ih.autoexpo.timeline.getCommentLast",
				"ih.autoexpo.timeline.getCommentLastUp");
		pages("brands", null, "ih.autoexpo.car.getCarBrandList", "ih.autoexpo.car.getCarBrandListUp");
		pages("cars", null, "ih.autoexpo.car.getCarsList", "ih.autoexpo.car.getCarsListUp");
		pages("cars", (r, c) -> c.optBoolean("recommended"), "ih.autoexpo.car.getRecommendedCarsList",
				"ih.autoexpo.car.getRecommenedCarsListUp");
		pages("cars", (r, c) -> c.getString("brandId").equals(r.get("brand_id")), "ih.autoexpo.car.getCarsListByBrand",
				"ih.autoexpo.car.getCarsListByBrandUp");
		pages("videos", null, "ih.autoexpo.car.getVideosList", "ih.autoexpo.car.getVideosListUp");
		ih("ih.autoexpo.car.getCarDetails", r -> {
			JSONObject car = new JSONObject(find("cars", "id", r.get("car_id"), "-1", "车型不存在").toString());
			return done(car.put("brand", find("brands", "id", car.getString("brandId"), "-1", "品牌不存在").getString("name")));
		});
		ih("ih.autoexpo.user.get", r -> done(profile(find("users", "id", r.get("usercode"), "-1", "无此用户"))));
		ih("ih.autoexpo.user.setAcatar", r -> done(profile(user(r).put("avatar", r.get("avatar_path")))));
		ih("ih.autoexpo.user.update", r -> {
			JSONObject u = user(r);
			for (String k : new String[] {"alias", "gender", "birthday", "personal_signature", "interest", "personal",
					"constellation"}) {
				if (r.p.containsKey(k)) {
					u.put(k.equals("alias") ? "name" : k, r.get(k));
				}
			}
			return done(profile(u));
		});
		ih("ih.autoexpo.user.getUserGallery", r -> {
			List<JSONObject> pics = new ArrayList<JSONObject>();
			for (JSONObject t : newest(rows("timelines"))) {
				for (String pic : t.getString("pics").split(",")) {
					if (!pic.isEmpty() && t.getString("userId").equals(r.get("usercode"))
							&& (r.get("p_pic_type").isEmpty() || r.get("p_pic_type").equals(t.getString("type")))) {
						pics.add(obj("tl_id", t.getString("id"), "pic", pic));
					}
				}
			}
			int size = r.page("page_size") > 0 ? r.page("page_size") : PAGE;
			return done(obj("list", new JSONArray(ReplacementServer.page(pics, Math.max(0, r.page("page") - 1), size))));
		});
		// 火车票：乘客、订单、查询
		ih("ih.train.user.addPassenger", r -> done(obj("id", insert("passengers", passenger(r, obj("userId",
				user(r).getString("id")))))));
		ih("ih.train.user.modifyPassenger", r -> done(passenger(r, own("passengers", r.get("id"), user(r)))));
		ih("ih.train.user.getPassenger", r -> done(obj("list", mine("passengers", user(r)))));
		ih("ih.train.user.delPassenger", r -> done(delete("passengers", r.get("id"), user(r))));
		ih("ih.train.order.add", r -> {
			JSONObject train = train(r.get("train_code"));
			if (tickets(r.get("from_station"), r.get("to_station"), r.get("train_code")).length() == 0) {
				throw new Fail("-1", "该车次不经过所选车站");
			}
			JSONObject seats = train.getJSONObject("seats");
			int n = r.get("passengers").isEmpty() ? 0 : r.get("passengers").split(",").length;
			if (n == 0 || seats.optInt(r.get("seat"), -1) < n) {
				throw new Fail("-1", n == 0 ? "请选择乘客" : "余票不足");
			}
			seats.put(r.get("seat"), seats.getInt(r.get("seat")) - n);
			JSONObject order = obj("userId", user(r).getString("id"), "state", "unpaid");
			for (String k : new String[] {"train_date", "train_time", "from_station", "to_station", "train_code", "passengers",
					"contact_name", "contact", "seat", "channelid"}) {
				order.put(k, r.get(k));
			}
			return done(obj("order_code", insert("trainOrders", order), "state", "unpaid"));
		});
		ih("ih.train.order.get", r -> done(r.get("order_code").isEmpty() ? obj("list", mine("trainOrders", user(r)))
				: own("trainOrders", r.get("order_code"), user(r))));
		ih("ih.train.query.getTicketInfo", r -> done(obj("list", tickets(r.get("from_station"), r.get("to_station"), ""))));
		ih("ih.train.query.getTicketInfoByStation", r -> done(obj("list", tickets(r.get("from_station"),
				r.get("to_station"), r.get("train_no")))));
		s.routes.put("otsquery/query/queryRemanentTicketAction.do", r -> {
			if (!r.get("method").equals("queryaTrainStopTimeByTrainNo")) {
				String classes = "#" + r.get("trainClass") + "#"; // the classes asked for, as in "D#G", or all
				return obj("datas", new JSONArray(filter(list(tickets(r.get("orderRequest.from_station_telecode"),
						r.get("orderRequest.to_station_telecode"), r.get("orderRequest.train_no"))), t -> classes.equals("##")
						|| classes.contains("#" + t.getString("station_train_code").charAt(0) + "#"))));
			}
			JSONArray stops = new JSONArray();
			for (JSONObject stop : list(train(r.get("train_no")).getJSONArray("stops"))) {
				stops.put(obj("station_name", find("stations", "code", stop.getString("station"), "-1", "").getString("name"),
						"arrive_time", stop.getString("arrive"), "start_time", stop.getString("depart")));
			}
			return obj("data", stops);
		});
		s.routes.put("yupiao.php", r -> obj("date", r.get("date"), "list", tickets(r.get("startStation"),
				r.get("arriveStation"), "")));
		// 电影票（xjmovie/yppt/NAME.do）
		listing("getAllCity", "cities", null);
		listing("getHotCityList", "cities", (r, c) -> c.optBoolean("hot"));
		listing("getTicketCinemaByCityId", "cinemas", (r, c) -> c.getString("cityId").equals(r.get("cityId"))
				&& c.optBoolean("sells"));
		listing("getAllCinemaByCityId", "cinemas", (r, c) -> c.getString("cityId").equals(r.get("cityId")));
		listing("getCinemaInfoList", "cinemas", (r, c) -> c.getString("cityId").equals(r.get("cityId"))
				&& hasShowing(c.getString("id"), r.get("filmId")));
		listing("getHotFilms", "films", (r, f) -> f.getString("state").equals("hot"));
		listing("getWillFilms", "films", (r, f) -> f.getString("state").equals("will"));
		listing("getWaitingByFilmAndCinema", "showings", (r, w) -> w.getString("filmId").equals(r.get("filmId"))
				&& w.getString("cinemaId").equals(r.get("cinemaId")));
		listing("getWaitingByFilmId", "showings", (r, w) -> w.getString("filmId").equals(r.get("filmId")) && inCity(w, r));
		listing("getWaitingByCinemaId", "showings", (r, w) -> w.getString("cinemaId").equals(r.get("cinemaId"))
				&& inCity(w, r));
		listing("getCoinCertificateList", "certificates", (r, k) -> k.getString("cinemaId").equals(r.get("cinemaId")));
		box("getCityDetail", r -> {
			for (JSONObject c : rows("cities")) {
				if (c.getString("name").equals(r.get("cityName")) || c.getString("id").equals(r.get("cityName"))) {
					return done(c);
				}
			}
			throw new Fail("-1", "城市不存在");
		});
		box("getCinemaDetailById", r -> done(find("cinemas", "id", r.get("cinemaId"), "-1", "影院不存在")));
		box("getFilmDetailById", r -> done(find("films", "id", r.get("filmId"), "-1", "影片不存在")));
		box("getSeatStateByWaitNo", r -> {
			JSONObject w = find("showings", "waitNo", r.get("waitNo"), "-1", "场次不存在");
			Set<String> taken = taken(w.getString("waitNo"));
			JSONArray seats = new JSONArray();
			for (int row = 1; row <= w.getInt("rows"); row++) {
				for (int col = 1; col <= w.getInt("cols"); col++) {
					seats.put(obj("seatNo", row + "-" + col, "row", row, "col", col, "state", taken.contains(row + "-" + col)
							? "1" : "0"));
				}
			}
			return done(obj("waitNo", w.getString("waitNo"), "price", w.getString("price"), "seats", seats));
		});
		box("lockSeat", r -> done(lock(r, r.get("handPhone"), "locked")));
		box("handoutQrcode", r -> {
			JSONObject o = own("filmOrders", r.get("orderId"), r.get("userId"));
			if (!"paid".equals(o.getString("state"))) {
				throw new Fail("2", "订单未支付");
			}
			return done(obj("orderId", o.getString("id"), "qrcode", "XJ" + o.getString("id") + o.getString("seatNo")));
		});
		box("returnTicket", r -> {
			JSONObject o = own("filmOrders", r.get("orderId"), r.get("userId"));
			if (!live(o)) {
				throw new Fail("-1", "订单已取消或已退票");
			}
			String refund = "paid".equals(o.getString("state")) ? o.getString("price") : "0.00";
			o.put("state", "returned").put("reason", r.get("reason"));
			return done(obj("orderId", o.getString("id"), "refund", refund));
		});
		// 电影票订单与计费：订单保持未支付，支付接口回答未支付
		ih("ih.filmticket.query.getOrders", r -> done(obj("list", orders(r, "seat", false))));
		ih("ih.filmticket.query.getTickets", r -> done(obj("list", orders(r, "seat", true))));
		ih("ih.filmticket.query.getCoupons", r -> done(obj("list", orders(r, "coupon", false))));
		ih("ih.filmticket.query.getOrderDetails", r -> done(find("filmOrders", "id", r.get("orderId"), "-1", "订单不存在")));
		ih("ih.filmticket.pay.submitOrder", r -> done(lock(r, r.get("telPhone"), "unpaid")));
		ih("ih.filmticket.pay.bookCoupon", r -> {
			JSONObject k = find("certificates", "id", r.get("certId"), "-1", "卖品不存在");
			if (r.page("count") < 1) {
				throw new Fail("-1", "数量错误");
			}
			String id = insert("filmOrders", obj("type", "coupon", "userId", r.get("userId"), "certId", k.getString("id"),
					"count", r.page("count"), "phone", r.get("telPhone"), "price", money(r.page("count")
							* k.getDouble("price")), "state", "unpaid"));
			return done(status(find("filmOrders", "id", id, "-1", "")));
		});
		ih("ih.filmticket.pay.getOrderStatus", r -> done(status(find("filmOrders", "id", r.get("orderId"), "-1",
				"订单不存在"))));
		ih("ih.filmticket.pay.cancelOrder", r -> {
			JSONObject o = own("filmOrders", r.get("orderId"), r.get("userId"));
			if (!live(o) || "paid".equals(o.getString("state"))) {
				throw new Fail("-1", "订单不能取消");
			}
			return done(status(o.put("state", "cancelled")));
		});
		for (String m : new String[] {"ih.boss.smtpay.submit", "ih.boss.smtpay.balancepay"}) {
			ih(m, r -> obj("return_code", "2", "return_message", "未支付", "data", status(find("filmOrders", "id",
					r.get(m.endsWith("submit") ? "order_code" : "payment_sn"), "-1", "订单不存在"))));
		}
	}

	// ---------------------------------------------------------------- registration

	private void ih(String method, Handler h) {
		s.methods.put(method, signed(h));
	}

	private void box(String name, Handler h) {
		s.routes.put("xjmovie/yppt/" + name + ".do", signed(h));
	}

	/** A box-office list of the rows that match. */
	private void listing(String name, String table, Match match) {
		box(name, r -> {
			JSONArray out = new JSONArray();
			for (JSONObject row : rows(table)) {
				if (match == null || match.test(r, row)) {
					out.put(row);
				}
			}
			return done(obj("list", out));
		});
	}

	/** A newest-first list and its next page (ids below last_id), limit rows at most. */
	private void pages(String table, Match match, String first, String up) {
		for (String m : new String[] {first, up}) {
			ih(m, r -> {
				long last = (long) number(r.get("last_id"), 0);
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject row : newest(rows(table))) {
					if ((match == null || match.test(r, row)) && (m.equals(first) || last <= 0 || id(row) < last)) {
						found.add(row);
					}
				}
				int limit = r.page("limit") > 0 ? r.page("limit") : PAGE;
				return done(obj("list", new JSONArray(found.subList(0, Math.min(limit, found.size())))));
			});
		}
	}

	/** Checks RequestSigner's signature and, when a sessionid is sent, the session; failures become return_code. */
	private Handler signed(Handler h) {
		return r -> {
			try {
				Map<String, String> sorted = new TreeMap<String, String>(r.p);
				sorted.remove(RequestSigner.SIGN);
				StringBuilder data = new StringBuilder();
				for (Map.Entry<String, String> e : sorted.entrySet()) {
					data.append(data.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
				Mac mac = Mac.getInstance("HmacSHA1");
				mac.init(new SecretKeySpec(RequestSigner.APP_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
				String sign = Base64.getEncoder().encodeToString(mac.doFinal(data.toString().getBytes(StandardCharsets.UTF_8)));
				if (!sign.equals(r.p.get(RequestSigner.SIGN))) {
					throw new Fail("1003", "签名错误");
				}
				if (r.p.containsKey("sessionid")) {
					user(r);
				}
				return h.handle(r);
			} catch (Fail f) {
				return obj("return_code", f.state, "return_message", f.getMessage());
			}
		};
	}

	// ---------------------------------------------------------------- data

	private JSONObject done(Object data) {
		return obj("return_code", "0", "return_message", "成功", "data", data);
	}

	private List<JSONObject> rows(String table) throws Exception {
		return list(s.table(table));
	}

	private JSONObject find(String table, String key, String value, String code, String missing) throws Exception {
		for (JSONObject row : rows(table)) {
			if (row.getString(key).equals(value)) {
				return row;
			}
		}
		throw new Fail(code, missing);
	}

	/** The session's user. */
	private JSONObject user(Req r) throws Exception {
		String id = sessions.get(r.get("sessionid"));
		if (id == null) {
			throw new Fail("2001", "未登录或会话已失效");
		}
		return find("users", "id", id, "2001", "未登录或会话已失效");
	}

	private JSONObject own(String table, String id, Object user) throws Exception {
		String userId = user instanceof JSONObject ? ((JSONObject) user).getString("id") : (String) user;
		JSONObject row = find(table, "id", id, "-1", "记录不存在");
		if (!row.getString("userId").equals(userId)) {
			throw new Fail("-1", "记录不存在");
		}
		return row;
	}

	private JSONArray mine(String table, JSONObject user) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject row : rows(table)) {
			if (row.getString("userId").equals(user.getString("id"))) {
				out.put(row);
			}
		}
		return out;
	}

	/** Adds a row with the next id and the time; returns the id. */
	private String insert(String table, JSONObject row) throws Exception {
		long max = 0;
		for (JSONObject x : rows(table)) {
			max = Math.max(max, id(x));
		}
		s.table(table).put(row.put("id", String.valueOf(max + 1)).put("time", System.currentTimeMillis()));
		return row.getString("id");
	}

	/** Deletes the user's rows with the given ids (comma-separated). */
	private JSONObject delete(String table, String ids, JSONObject user) throws Exception {
		for (String id : ids.split(",")) {
			JSONObject row = own(table, id.trim(), user);
			JSONArray all = s.table(table);
			for (int i = 0; i < all.length(); i++) {
				if (all.get(i) == row) {
					all.remove(i);
				}
			}
		}
		return obj("deleted", ids);
	}

	private static JSONObject profile(JSONObject u) throws Exception {
		JSONObject p = new JSONObject(u.toString());
		p.remove("password");
		p.remove("payPassword");
		return p.put("usercode", u.getString("id")).put("alias", u.getString("name"));
	}

	private static JSONObject passenger(Req r, JSONObject row) throws Exception {
		if (r.get("username").isEmpty() || r.get("orderid").isEmpty()) {
			throw new Fail("-1", "乘客姓名和证件号不能为空");
		}
		for (String k : new String[] {"username", "orderidtype", "orderid", "phone", "email"}) {
			row.put(k, r.get(k));
		}
		return row;
	}

	private JSONObject train(String codeOrNo) throws Exception {
		for (JSONObject t : rows("trains")) {
			if (t.getString("code").equals(codeOrNo) || t.getString("no").equals(codeOrNo)) {
				return t;
			}
		}
		throw new Fail("-1", "车次不存在");
	}

	/** Trains that stop at from and then at to (codes or names), with times and seats left. */
	private JSONArray tickets(String from, String to, String trainNo) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject t : rows("trains")) {
			List<JSONObject> stops = list(t.getJSONArray("stops"));
			int a = stop(stops, from), b = stop(stops, to);
			if (a >= 0 && b > a && (trainNo.isEmpty() || trainNo.equals(t.getString("code")) || trainNo.equals(t.getString("no")))) {
				out.put(obj("train_no", t.getString("no"), "station_train_code", t.getString("code"), "from_station",
						stops.get(a).getString("station"), "to_station", stops.get(b).getString("station"), "start_time",
						stops.get(a).getString("depart"), "arrive_time", stops.get(b).getString("arrive"), "seats",
						t.getJSONObject("seats")));
			}
		}
		return out;
	}

	private int stop(List<JSONObject> stops, String station) throws Exception {
		for (JSONObject st : rows("stations")) {
			station = st.getString("name").equals(station) ? st.getString("code") : station;
		}
		for (int i = 0; i < stops.size(); i++) {
			if (stops.get(i).getString("station").equals(station)) {
				return i;
			}
		}
		return -1;
	}

	private boolean hasShowing(String cinemaId, String filmId) throws Exception {
		for (JSONObject w : rows("showings")) {
			if (w.getString("cinemaId").equals(cinemaId) && w.getString("filmId").equals(filmId)) {
				return true;
			}
		}
		return false;
	}

	private boolean inCity(JSONObject showing, Req r) throws Exception {
		return r.get("cityId").isEmpty() || find("cinemas", "id", showing.getString("cinemaId"), "-1", "")
				.getString("cityId").equals(r.get("cityId"));
	}

	private static boolean live(JSONObject order) {
		return !order.optString("state").equals("cancelled") && !order.optString("state").equals("returned");
	}

	/** Seats held by live orders of a showing. */
	private Set<String> taken(String waitNo) throws Exception {
		Set<String> taken = new HashSet<String>();
		for (JSONObject o : rows("filmOrders")) {
			if (o.optString("waitNo").equals(waitNo) && live(o)) {
				for (String seat : o.getString("seatNo").split(",")) {
					taken.add(seat);
				}
			}
		}
		return taken;
	}

	/** Locks seats of a showing for r's userId; an order submitted for seats the same user locked takes that order. */
	private JSONObject lock(Req r, String phone, String state) throws Exception {
		JSONObject w = find("showings", "waitNo", r.get("waitNo"), "-1", "场次不存在");
		for (JSONObject o : rows("filmOrders")) {
			if (state.equals("unpaid") && o.optString("state").equals("locked") && o.optString("waitNo").equals(r.get("waitNo"))
					&& o.optString("seatNo").equals(r.get("seatNo")) && o.getString("userId").equals(r.get("userId"))) {
				return status(o.put("state", state));
			}
		}
		Set<String> taken = taken(w.getString("waitNo"));
		String[] seats = r.get("seatNo").split(",");
		for (String seat : seats) {
			String[] rc = seat.split("-");
			if (rc.length != 2 || number(rc[0], 0) < 1 || number(rc[0], 0) > w.getInt("rows") || number(rc[1], 0) < 1
					|| number(rc[1], 0) > w.getInt("cols")) {
				throw new Fail("-1", "座位不存在");
			}
			if (!taken.add(seat)) {
				throw new Fail("2", "座位已被锁定");
			}
		}
		String id = insert("filmOrders", obj("type", "seat", "userId", r.get("userId"), "waitNo", w.getString("waitNo"),
				"seatNo", r.get("seatNo"), "phone", phone, "price", money(seats.length * w.getDouble("price")), "state", state));
		return status(find("filmOrders", "id", id, "-1", ""));
	}

	private JSONArray orders(Req r, String type, boolean paidOnly) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject o : rows("filmOrders")) {
			if (o.getString("type").equals(type) && o.getString("userId").equals(r.get("userId"))
					&& (!paidOnly || o.getString("state").equals("paid"))) {
				out.put(o);
			}
		}
		return out;
	}

	private static JSONObject status(JSONObject order) throws Exception {
		return obj("orderId", order.getString("id"), "price", order.getString("price"), "pay_status", order.getString("state"));
	}

	private static long id(JSONObject row) {
		return (long) number(row.optString("id"), 0);
	}

	private static List<JSONObject> newest(List<JSONObject> rows) {
		rows.sort(Comparator.comparingLong((JSONObject row) -> -id(row)));
		return rows;
	}

	private static String money(double value) {
		return String.format(Locale.US, "%.2f", value);
	}
}
