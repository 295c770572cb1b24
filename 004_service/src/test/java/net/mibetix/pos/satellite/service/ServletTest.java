/*
 * End-to-end checks that drive the running webapp over HTTP through the PosServer that
 * PosServerExtension hands to boot, which keeps it in a static field for every test and helper.
 * The tests share the server and its database, but each one logs in afresh as the seed admin, so
 * no session carries over between them. Answers are judged by status code, 200 or 401, and by
 * parsing the JSON body with Gson. Small helpers turn one transaction's answer into a menu array,
 * a call count or a set of item codes.
 */
package net.mibetix.pos.satellite.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * End to end through the running webapp on the restored seed: restore rule, JSON login and
 * session commands, the cashier login, the rating engine after the restart, one generic list and
 * one generic store transaction.
 */
@ExtendWith(PosServerExtension.class)
class ServletTest {

	/**
	 * Set once in boot and read by the static helpers navigation, calls and itemCds.
	 */
	private static PosServer pos;

	/**
	 * JUnit fills the PosServer parameter through PosServerExtension before any test runs.
	 */
	@BeforeAll
	static void boot(PosServer server) {
		pos = server;
	}

	@Test
	void restoreRefusesATimeOutsideTheNextFiveMinutes() throws Exception {
		// Six minutes ahead lies outside the accepted window, so the restore must be refused; the
		// admin login that follows shows the seed data is still in place.
		PosServer.Response r = pos.restore("seed", new Date(System.currentTimeMillis() + 6 * 60 * 1000));
		assertTrue(r.body().contains("No restore done"), r.body());
		// the seed is still there
		pos.login("admin", "admin");
	}

	@Test
	void loginCheckLogout() throws Exception {
		String hash = pos.login("admin", "admin");
		PosServer.Response check = pos.post("cmd", "check", "sessionHash", hash);
		assertEquals(200, check.status());
		// check answers a JSON array whose first element is "ok" while the session lives.
		assertEquals("ok", check.json().getAsJsonArray().get(0).getAsString());

		pos.post("cmd", "logout", "sessionHash", hash);
		// After logout the same hash is unknown, so check turns from 200 to 401.
		assertEquals(401, pos.post("cmd", "check", "sessionHash", hash).status());
	}

	@Test
	void badPasswordIsRefused() throws Exception {
		assertEquals(401, pos.post("cmd", "login", "uid", "admin", "pwd", "wrong").status());
	}

	@Test
	void cashierLoginBindsTheEmployeeAndItsPermissions() throws Exception {
		String main = pos.login("admin", "admin");
		// A wrong cashier password is refused with 401 on the same main session that the good
		// login then uses.
		assertEquals(401, pos.post("cmd", "cashierLogin", "sessionHash", main, "uid", "1", "pwd", "9999").status());

		String cashier = pos.cashierLogin(main, "1", "1234");
		// The cashier login issues its own hash rather than returning the main one.
		assertNotEquals(main, cashier);
		// the seed's employee group grants P_MASTERDATA, which opens the second menu
		assertEquals(0, navigation(main).size());
		assertTrue(navigation(cashier).size() > 0);
	}

	/**
	 * Returns the secondMenuList of LoadPosNavigation; a missing or JSON null member becomes an
	 * empty array, so a session without the permission compares as size 0.
	 */
	private static JsonArray navigation(String hash) throws Exception {
		PosServer.Response r = pos.json("pos.transactions.LoadPosNavigation", "{\"sessionHash\":\"" + hash + "\"}");
		assertEquals(200, r.status(), r.body());
		JsonElement second = r.json().getAsJsonObject().get("secondMenuList");
		return second == null || second.isJsonNull() ? new JsonArray() : second.getAsJsonArray();
	}

	@Test
	void cashierLogoutGivesBackAMainSessionWithoutTheEmployee() throws Exception {
		String cashier = pos.cashierLogin(pos.login("admin", "admin"), "1", "1234");
		PosServer.Response r = pos.post("cmd", "cashierLogout", "sessionHash", cashier);
		assertEquals(200, r.status(), r.body());
		// cashierLogout answers a new main session hash; the cashier hash then fails check, and
		// the main one sees no second menu, as before the cashier login.
		String main = r.json().getAsJsonObject().get("sessionHash").getAsString();
		assertEquals(401, pos.post("cmd", "check", "sessionHash", cashier).status());
		assertEquals(0, navigation(main).size());
		// an unknown session has nothing to log out, nor a main session to log in on
		assertEquals(401, pos.post("cmd", "cashierLogout", "sessionHash", cashier).status());
		assertEquals(401, pos.post("cmd", "cashierLogin", "sessionHash", cashier, "uid", "1", "pwd", "1234").status());
	}

	@Test
	void jsTransStatCountsEachJsonTransaction() throws Exception {
		String hash = pos.login("admin", "admin");
		// The statistics are keyed by this full name, while requests use the shorter
		// pos.transactions name.
		String name = "net.ixvavel.pos.transactions.LoadPosNavigation";
		// Counting from the value before keeps the check independent of calls made by other tests
		// on the shared server; two calls must add exactly 2.
		int before = calls(name);
		pos.json("pos.transactions.LoadPosNavigation", "{\"sessionHash\":\"" + hash + "\"}");
		pos.json("pos.transactions.LoadPosNavigation", "{\"sessionHash\":\"" + hash + "\"}");
		assertEquals(before + 2, calls(name));
	}

	/** The call count of a JSON transaction in cmd=jstransstat, 0 before its first call. */
	private static int calls(String transaction) throws Exception {
		PosServer.Response r = pos.post("cmd", "jstransstat");
		assertEquals(200, r.status(), r.body());
		JsonElement stat = r.json().getAsJsonObject().get(transaction);
		// The count is the first element of the entry's array.
		return stat == null ? 0 : stat.getAsJsonArray().get(0).getAsInt();
	}

	@Test
	void ratingEngineOffersTheSeedPricesAfterTheRestart() throws Exception {
		String cashier = pos.cashierLogin(pos.login("admin", "admin"), "1", "1234");
		// Lists the cashier's entries below item group G1; the first must be item 1001, with its
		// seed price formatted as amount and currency.
		PosServer.Response r = pos.json("pos.transactions.GetItemEntries",
			"{\"sessionHash\":\"" + cashier + "\",\"parentEntryCd\":\"G1\"}");
		assertEquals(200, r.status(), r.body());
		JsonObject coffee = r.json().getAsJsonObject().getAsJsonArray("elements").get(0).getAsJsonObject();
		assertEquals("1001", coffee.get("entryCd").getAsString());
		assertEquals("2.50 EUR", coffee.get("entryInfo").getAsString());
	}

	@Test
	void listLoadAnswersTheSeedRowsAndNeedsASession() throws Exception {
		String hash = pos.login("admin", "admin");
		// containsAll rather than equality, so extra item rows in the shared database do not fail
		// the check.
		assertTrue(itemCds(hash).containsAll(Set.of("1001", "1002", "2001")));
		// The generic list load refuses an unknown session hash with 401.
		assertEquals(401, pos.json("pos.transactions.load.GLoadJSItemList", "{\"sessionHash\":\"x\"}").status());
	}

	private static Set<String> itemCds(String hash) throws Exception {
		PosServer.Response r = pos.json("pos.transactions.load.GLoadJSItemList", "{\"sessionHash\":\"" + hash + "\"}");
		assertEquals(200, r.status(), r.body());
		// Each answer row wraps its record in a nested data object; the TreeSet drops duplicate
		// codes.
		Set<String> cds = new TreeSet<String>();
		for (JsonElement e : r.json().getAsJsonObject().getAsJsonArray("data")) {
			cds.add(e.getAsJsonObject().getAsJsonObject("data").get("itemCd").getAsString());
		}
		return cds;
	}

	@Test
	void storeInsertsOnceThenAnswersExists() throws Exception {
		String hash = pos.login("admin", "admin");
		// action 2 asks the generic store to insert profession 77.
		String json = "{\"sessionHash\":\"" + hash + "\",\"action\":2,"
			+ "\"jsProfession\":{\"professionNo\":77,\"professionNm\":\"Kosmetik\"}}";
		JsonObject first = pos.json("pos.transactions.store.GStoreJSProfession", json).json().getAsJsonObject();
		assertTrue(first.get("stored").getAsBoolean(), first.toString());

		// Sending the identical request again finds the row and answers the message code -exists.
		JsonObject again = pos.json("pos.transactions.store.GStoreJSProfession", json).json().getAsJsonObject();
		assertEquals("-exists", again.get("messageCd").getAsString());
	}
}
