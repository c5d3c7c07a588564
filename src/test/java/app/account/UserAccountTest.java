/*
 * Runs UserAccount and UserInfoRequest against a local ReplacementServer that is started before
 * each test and stopped after it. One test registers a phone using the SMS code the server
 * recorded, then logs in with the password and checks that the same userId comes back. The other
 * test feeds non-object replies to onResult and checks that userGold stays null.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ReplacementServer;
import testsupport.Env;

@RunWith(RobolectricTestRunner.class)
public class UserAccountTest {

	private ReplacementServer server;
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void start() throws Exception {
		server = Env.startServer();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void registeredAccountLogsInWithItsPassword() {
		UserAccount account = UserAccount.getInstance(context);
		account.phone = "13612345678";
		// Cleared so the wait below ends only once the registration reply has set gold.
		account.gold = null;
		account.sendRegCode(context);
		Env.waitFor("the SMS code", () -> server.lastCode("13612345678") != null);
		account.verCode = server.lastCode("13612345678");
		account.password = "secret9";
		account.passwordRepeat = "secret9";
		account.register(context);
		Env.waitFor("the registration", () -> account.gold != null);
		String userId = account.userId;
		assertEquals("0.00", account.gold);

		// Overwritten with a different id so the assertion shows that the login reply wrote userId
		// back.
		account.userId = "10";
		account.gold = null;
		account.loginWithPassword(context);
		Env.waitFor("the password login", () -> account.gold != null);
		assertEquals(userId, account.userId);
	}

	@Test
	public void replyThatIsNotAnObjectIsDropped() {
		UserInfoRequest request = UserInfoRequest.getInstance(context);
		request.userGold = null;
		request.onResult("userInfo", "[\"busy\"]", 1, null);
		request.onResult("userInfo", "<html>busy</html>", 1, null);
		assertNull(request.userGold);
	}
}
