/*
 * Sends real facade and TrainApi requests to a fresh ReplacementServer in each test, and checks
 * the JSON bodies that come back through one shared CallBack. The callback turns each outcome into
 * a string ("ok ", "fail " or "http " plus the body) in replies. reply() runs the main looper
 * through Env.waitFor until a new entry appears. data() checks the prefix and unwraps the "data"
 * object. The login session stored in Prefs carries over between calls within a test, so the order
 * of requests in each test matters.
 */
package request2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.Prefs;
import callback2.CallBack;
import server.ReplacementServer;
import testsupport.Env;

/** The facade's requests through BaseHandler, signed, against the replacement server's ih.* API and box office. */
@RunWith(RobolectricTestRunner.class)
public class RequestFacadeTest {

	private ReplacementServer server;
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Entries are never removed and reply() reads them by index, so this is the full history of
	 * outcomes in arrival order.
	 */
	private final List<String> replies = new ArrayList<String>();
	/**
	 * One callback serves every request and ignores the api argument, so a test can tell replies
	 * apart only by the order they arrive in.
	 */
	private final CallBack callBack = new CallBack() {
		@Override
		public void onSuccess(String api, String result) {
			replies.add("ok " + result);
		}

		@Override
		public void onFailure(String api, String result) {
			replies.add("fail " + result);
		}

		@Override
		public void onHttpException(String api, String result) {
			replies.add("http " + result);
		}
	};

	@Before
	public void start() throws Exception {
		// Each test gets a new server on its own port, and app statics are reset before it starts.
		server = Env.startServer();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** The next reply: "ok", "fail" or "http", then the body. */
	private String reply() {
		// seen is counted before waiting, so the result is the first entry added after this call
		// (with 3 entries it returns replies.get(3)). A second reply that arrived in the same
		// looper run would count as already seen, which is why each test reads one reply per
		// request before it sends the next.
		int seen = replies.size();
		Env.waitFor("a reply", () -> replies.size() > seen);
		return replies.get(seen);
	}

	private JSONObject data(String expected) throws Exception {
		String reply = reply();
		// The whole reply is the assertion message, so a wrong outcome shows its body.
		assertTrue(reply, reply.startsWith(expected + " "));
		// Cuts the prefix and its space ("fail {..}" gives length 4 plus 1, so parsing starts at
		// index 5). optJSONObject gives null when the body has no "data" key.
		return new JSONObject(reply.substring(expected.length() + 1)).optJSONObject("data");
	}

	@Test
	public void loginStoresTheSessionThenNewsArriveNewestFirst() throws Exception {
		RequestFacade.login(context, callBack, "13800138000", "wrong");
		data("fail");
		// A failed login leaves the stored session empty.
		assertEquals("", Prefs.getSessionId(context));

		RequestFacade.login(context, callBack, "13800138000", "abc123");
		assertEquals(data("ok").getString("sessionid"), Prefs.getSessionId(context));

		RequestFacade.getNewsLast(context, callBack, "", "2");
		JSONArray news = data("ok").getJSONArray("list");
		assertEquals(2, news.length());
		assertEquals("车展闭幕在即", news.getJSONObject(0).getString("title"));
		assertEquals("新能源展馆人气旺", news.getJSONObject(1).getString("title"));
	}

	@Test
	public void passengerIsAddedListedAndDeletedInTheSession() throws Exception {
		RequestFacade.getPassengers(context, callBack);
		// substring(5) fits both "fail " and "http ", which are five characters each. An "ok "
		// reply would be cut two characters into its JSON and fail to parse.
		assertEquals("2001", new JSONObject(reply().substring(5)).getString("return_code"));

		RequestFacade.login(context, callBack, "13800138000", "abc123");
		data("ok");
		RequestFacade.addPassenger(context, callBack, "张三", "1", "110101199001011234", "13800138000", "zs@example.com");
		String id = data("ok").getString("id");
		RequestFacade.getPassengers(context, callBack);
		JSONArray list = data("ok").getJSONArray("list");
		assertEquals(1, list.length());
		assertEquals("张三", list.getJSONObject(0).getString("username"));
		// The id number sent as the fourth argument comes back under the key "orderid".
		assertEquals("110101199001011234", list.getJSONObject(0).getString("orderid"));

		RequestFacade.deletePassenger(context, callBack, id);
		data("ok");
		RequestFacade.getPassengers(context, callBack);
		assertEquals(0, data("ok").getJSONArray("list").length());
	}

	@Test
	public void trainOrderKeepsContactNameAndContact() throws Exception {
		RequestFacade.login(context, callBack, "13800138000", "abc123");
		data("ok");
		new app.ticket.TrainApi(context, callBack).addTrainOrder("2026-12-20", "07:00", "BJP", "SHH", "G101", "张三", "李四",
				"13900139000", "二等座", "c1");
		// data("ok") is evaluated as the argument, so the add reply is read before getTrainOrder
		// sends, keeping the rule of one reply per request.
		new app.ticket.TrainApi(context, callBack).getTrainOrder(data("ok").getString("order_code"));
		JSONObject order = data("ok");
		assertEquals("李四", order.getString("contact_name"));
		assertEquals("13900139000", order.getString("contact"));
	}

	@Test
	public void leftTicketQuerySendsATrainClassWithItsHashWhole() throws Exception {
		RequestFacade.queryLeftTicket(context, callBack, "2026-12-20", "BJP", "SHH", "", "QB", "T#G", "Y", "", "00:00--24:00");
		String reply = reply();
		assertTrue(reply, reply.startsWith("ok "));
		// This reply keeps "datas" at the top level rather than under "data", so it is parsed by
		// hand after the three-character "ok ".
		JSONArray trains = new JSONObject(reply.substring(3)).getJSONArray("datas");
		assertEquals(2, trains.length());
		assertEquals("T109", trains.getJSONObject(1).getString("station_train_code"));
	}

	@Test
	public void lockedSeatIsTakenForOthers() throws Exception {
		RequestFacade.lockSeat(context, callBack, "1-2", "W1", "1", "13800138000", "45.00", "10001");
		assertEquals("locked", data("ok").getString("pay_status"));
		// The same seat under the same wait number, now for another phone, must be refused.
		RequestFacade.lockSeat(context, callBack, "1-2", "W1", "1", "13900139000", "45.00", "10002");
		data("fail");

		RequestFacade.getSeatStateByWaitNo(context, callBack, "W1");
		JSONArray seats = data("ok").getJSONArray("seats");
		assertEquals("1-2", seats.getJSONObject(1).getString("seatNo"));
		assertEquals("1", seats.getJSONObject(1).getString("state"));
		assertEquals("0", seats.getJSONObject(2).getString("state"));
	}

	@Test
	public void filmOrderStaysUnpaid() throws Exception {
		RequestFacade.loginMovieTicket(context, callBack, "13800138000", "abc123");
		// The movie session is passed explicitly to the later calls rather than read from Prefs.
		String session = data("ok").getString("sessionid");
		RequestFacade.submitOrder(context, callBack, session, "10001", "2-2", "W1", "13800138000", "app", "45.00", "alipay");
		JSONObject order = data("ok");
		assertEquals("unpaid", order.getString("pay_status"));

		RequestFacade.submitSmtPay(context, callBack, session, order.getString("orderId"), "alipay", "film");
		// Payment is refused, and the order status reads unpaid both in this reply and in the next
		// query.
		assertEquals("unpaid", data("fail").getString("pay_status"));
		RequestFacade.getOrderStatus(context, callBack, session, order.getString("orderId"));
		assertEquals("unpaid", data("ok").getString("pay_status"));
	}
}
