/*
 * Runs page loading and rights lookups against a running server through PosServer, asserting what
 * a cashier session is shown. A test first gets a main session hash from login, then a cashier
 * hash from cashierLogin with an employee number and pincode, and the calls under test carry that
 * cashier hash in their JSON body. The helper page loads a page and transactions pulls that page's
 * transaction map out of it; json calls a transaction with just the hash. Both page and json
 * assert status 200 and return the parsed object. The second test creates its own employee and
 * removes it in a finally block, so reruns start from the same data.
 */
package net.mibetix.pos.satellite.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Pages and rights: LoadPage with the rights check of the session's employee and drawer,
 * LoadJSEmployeePermissions, LoadPosNavigation and LoadSessionTerminalDrawer.
 */
@ExtendWith(PosServerExtension.class)
class PagesTest {

	private static PosServer pos;

	/**
	 * Receives the server from PosServerExtension once for the class; the static field is shared
	 * by every test and helper.
	 */
	@BeforeAll
	static void boot(PosServer server) {
		pos = server;
	}

	@Test
	void pageTransactionsFollowPermissionsAndTheSessionDrawer() throws Exception {
		// the seed's employee 1 holds P_CASH and drawer 1 through its group
		String onDrawer1 = pos.cashierLogin(pos.login("admin", "admin"), "1", "1234");
		// The names checked here are compared again on drawer 104 below, which shows which entries
		// depend on the session drawer.
		JsonObject dashboard = transactions(page(onDrawer1, "dashboard"));
		assertTrue(dashboard.has("LoadPosNavigation"), dashboard.toString());
		assertEquals("pos.transactions.RateSalesInv", dashboard.get("RateSalesInv").getAsString());
		assertEquals("pos.transactions.SalesPaymentProcess", dashboard.get("SalesPaymentProcess").getAsString());

		// on drawer 104, which is not the employee's, the transactions with the condition
		// S_DRAWER_NO are left out
		PosServer.Response login104 = pos.post("cmd", "login", "uid", "admin", "pwd", "admin", "dTCd", "T1", "dNo", "104");
		// The cmd login with dTCd T1 and dNo 104 answers the main hash; the cashier then logs in
		// on top of it with the same employee 1 and pincode.
		String onDrawer104 = pos.cashierLogin(login104.json().getAsJsonObject().get("sessionHash").getAsString(), "1", "1234");
		JsonObject dashboard2 = transactions(page(onDrawer104, "dashboard"));
		assertTrue(dashboard2.has("RateSalesInv"), dashboard2.toString());
		assertFalse(dashboard2.has("SalesPaymentProcess"), dashboard2.toString());

		JsonObject sessionData = json("pos.transactions.LoadSessionTerminalDrawer", onDrawer1);
		assertEquals("Terminal 1", sessionData.get("terminalNm").getAsString());
		assertEquals("Lade 1", sessionData.get("drawerNm").getAsString());
		// The drawer 1 session gets Terminal 1 and Lade 1 from the seed, while the drawer 104
		// session gets no drawer name at all.
		assertNull(json("pos.transactions.LoadSessionTerminalDrawer", onDrawer104).get("drawerNm"));

		JsonObject permissions = json("pos.transactions.LoadJSEmployeePermissions", onDrawer1);
		assertEquals(Set.of("P_CASH", "P_S_SESSION", "P_F_SESSION", "P_PW_SESSION", "P_CUS", "P_MASTERDATA",
			"P_MOD_CCC_POINTS", "P_CANCEL_SALESINV", "P_CREATE_CN"), permissions.getAsJsonObject("permissions").keySet());
		// drawerList is compared as JSON text, so order and element type both count: [1] is an
		// array holding only the number 1.
		assertEquals("[1]", permissions.get("drawerList").toString());
		assertEquals(1, permissions.get("defaultDrawer").getAsInt());
	}

	@Test
	void anEmployeeWithoutGroupGetsNoPageTransactionsAndNoMasterDataMenu() throws Exception {
		String main = pos.login("admin", "admin");
		// Action 2 inserts; the employee gets no group, so it should hold no permission and no
		// drawer.
		PosServer.Response stored = pos.json("pos.transactions.store.GStoreJSEmployee", "{\"sessionHash\":\"" + main
			+ "\",\"action\":2,\"jsEmployee\":{\"employeeNo\":401,\"employeeNm\":\"J1 Ohnerecht\",\"pincode\":\"4011\"}}");
		assertTrue(stored.json().getAsJsonObject().get("stored").getAsBoolean(), stored.body());
		try {
			String cashier = pos.cashierLogin(main, "401", "4011");
			JsonObject masterData = page(cashier, "masterData");
			assertEquals("MasterData", masterData.get("controller").getAsString());
			// transactions yields an empty object when the page has none, so a size of 0 covers
			// both a missing and an empty map.
			assertEquals(0, transactions(masterData).size(), masterData.toString());

			JsonObject navigation = json("pos.transactions.LoadPosNavigation", cashier);
			assertEquals(0, navigation.getAsJsonObject("availablePermissions").size());
			assertNull(navigation.get("secondMenuList"));

			JsonObject permissions = json("pos.transactions.LoadJSEmployeePermissions", cashier);
			assertEquals(0, permissions.getAsJsonObject("permissions").size());
			assertEquals("[]", permissions.get("drawerList").toString());
		} finally {
			// Deleting with action -1 by employee number alone runs even after a failed assertion,
			// so employee 401 can be inserted again on the next run.
			pos.json("pos.transactions.store.GStoreJSEmployee", "{\"sessionHash\":\"" + main
				+ "\",\"action\":-1,\"jsEmployee\":{\"employeeNo\":401}}");
		}
	}

	@Test
	void anUnknownPageGetsTheErrorPage() throws Exception {
		String cashier = pos.cashierLogin(pos.login("admin", "admin"), "1", "1234");
		JsonObject unknown = page(cashier, "j1-nosuchpage");
		assertEquals("Error", unknown.get("controller").getAsString());
		assertEquals("error", unknown.getAsJsonObject("settings").get("errorMsg").getAsString());
		// only the login page goes without a session
		PosServer.Response login = pos.json("common.transactions.LoadPage", "{\"pageName\":\"login\"}");
		assertEquals("Login", login.json().getAsJsonObject().get("controller").getAsString(), login.body());
		// Without a session hash only the login page is served; any other page answers 401 rather
		// than the Error page.
		assertEquals(401, pos.json("common.transactions.LoadPage", "{\"pageName\":\"dashboard\"}").status());
	}

	private static JsonObject page(String hash, String pageName) throws Exception {
		PosServer.Response r = pos.json("common.transactions.LoadPage",
			"{\"sessionHash\":\"" + hash + "\",\"pageName\":\"" + pageName + "\"}");
		assertEquals(200, r.status(), r.body());
		return r.json().getAsJsonObject();
	}

	private static JsonObject transactions(JsonObject page) {
		// Falls back to a new empty object when transactions is absent or not a JSON object, such
		// as a JSON null, so callers can use has and size without checks.
		return page.has("transactions") && page.get("transactions").isJsonObject() ? page.getAsJsonObject("transactions") : new JsonObject();
	}

	private static JsonObject json(String name, String hash) throws Exception {
		PosServer.Response r = pos.json(name, "{\"sessionHash\":\"" + hash + "\"}");
		assertEquals(200, r.status(), r.body());
		return r.json().getAsJsonObject();
	}
}
