/*
 * Checks that JsonParser turns replies from a local ReplacementServer into model objects: adverts,
 * the merchant grid and comment summaries. start gives each test a fresh server from
 * Env.startServer, and stop shuts it down afterwards. reply fetches the raw text over HTTP, so the
 * parser sees exactly what the server sends.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import model.AdvItem;
import model.Buzz;
import model.Comment;
import model.CommentSummary;
import server.ReplacementServer;
import testsupport.Env;

/** The parser fills the model classes from the replacement server's own replies. */
@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

	private ReplacementServer server;

	@Before
	public void start() throws Exception {
		server = Env.startServer();
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Builds the URL from the server's base URL plus the fixed "/appServer/" prefix and decodes
	 * the whole body as UTF-8, so the Chinese names compared below survive; try-with-resources
	 * closes the stream even when reading fails.
	 */
	private String reply(String pathAndQuery) throws Exception {
		try (InputStream in = new URL(server.baseUrl() + "/appServer/" + pathAndQuery).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void advertsAndMerchantGridFromTheirReplies() throws Exception {
		ArrayList<AdvItem> adverts = JsonParser.parseAdvList(reply("adv/list"));
		assertEquals(3, adverts.size());
		assertEquals("2", adverts.get(1).getId());
		// Image URLs must come back absolute and on the same base URL, so the check holds whatever
		// address the server is bound to.
		assertEquals(server.baseUrl() + "/appServer/img/adv_2.png", adverts.get(1).getImageUrl());

		ArrayList<Buzz> grid = JsonParser.parseBuzzGridItems(reply("buzz/searchList?orderId=101&clazzId=4"));
		assertEquals(2, grid.size());
		Buzz top = grid.get(0);
		assertEquals("1008", top.getBuzzId());
		assertEquals("时尚造型美发", top.getName());
		assertEquals("20", top.getPercent());
		assertEquals("1", top.getReserveFlag());
		assertEquals("88", top.getFenliCount());
		// Only the sign is checked, but parseDouble also fails the test if the distance is not
		// numeric.
		assertTrue(Double.parseDouble(top.getDistance()) > 0);
		assertEquals(server.baseUrl() + "/appServer/img/buzz_1008.png", top.getImageUrl());

		// A search with no match must give an empty list, not null or an exception.
		assertEquals(0, JsonParser.parseBuzzGridItems(reply("buzz/searchList?keyWords=zzz")).size());
	}

	@Test
	public void commentsWithPicturesAndAMerchantWithout() throws Exception {
		CommentSummary summary = JsonParser.parseCommentSummary(reply("buzz/comList?buzzId=1001")).get(0);
		assertEquals("2", summary.getCommentNum());
		assertEquals(2, summary.getComments().size());
		Comment newest = summary.getComments().get(0);
		assertEquals("羊肉新鲜，服务热情。", newest.getDesc());
		assertEquals("138****8000", newest.getPhone());
		assertEquals(2, newest.getPicList().size());
		assertEquals(server.baseUrl() + "/appServer/img/com_2.png", newest.getPicList().get(1).getUrl());
		// A comment without pictures still has a list, just an empty one.
		assertEquals(0, summary.getComments().get(1).getPicList().size());

		// A merchant without comments still yields one summary, with count "0" and an empty
		// comment list.
		CommentSummary none = JsonParser.parseCommentSummary(reply("buzz/comList?buzzId=1002")).get(0);
		assertEquals("0", none.getCommentNum());
		assertEquals(0, none.getComments().size());
	}
}
