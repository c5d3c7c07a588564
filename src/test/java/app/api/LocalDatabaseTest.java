/*
 * Exercises LocalDatabase on the Robolectric application: it saves user rows as RequestQueue.Item
 * triples, deletes them by user id or by action, and stores the search history. Env.reset runs
 * before getInstance in every test.
 */
package app.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {

	private LocalDatabase db;

	@Before
	public void open() throws Exception {
		testsupport.Env.reset();
		db = LocalDatabase.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void savedUserIsFoundByPhoneAndReplacedByUserId() {
		db.saveUser(new RequestQueue.Item("13800000001", "u1", "10"));
		// Saving the same user id again replaces the row, so one user remains, carrying the later
		// third value "25".
		db.saveUser(new RequestQueue.Item("13800000001", "u1", "25"));
		RequestQueue.Item user = db.queryUser("userPhone", "13800000001");
		assertEquals("u1", user.second);
		assertEquals("25", user.third);
		assertEquals(1, db.queryUsers(null, null).size());
		db.deleteUser("u1");
		assertNull(db.queryUser("userId", "u1"));
	}

	@Test
	public void usersAreDeletedAndCountedByAction() {
		db.saveUser(new RequestQueue.Item("13800000001", "u1", "10"));
		// Deleting by the action "login" leaves this user in place: the count for that action is
		// 0, yet the table still has one row.
		db.deleteUserByAction("login");
		assertEquals(0, db.countUsersByAction("login"));
		assertEquals(1, db.queryUsers(null, null).size());
	}

	@Test
	public void searchHistoryReadsBackAsSaved() {
		db.saveHistorySearch(new String[] {"火锅"});
		assertArrayEquals(new String[] {"火锅"}, db.getHistorySearch());
		db.saveHistorySearch(new String[] {"火锅", "KTV"});
		assertArrayEquals(new String[] {"火锅", "KTV"}, db.getHistorySearch());
		// Saving an empty array reads back as null, not as an empty array.
		db.saveHistorySearch(new String[0]);
		assertNull(db.getHistorySearch());
	}
}
