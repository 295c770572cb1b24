/*
 * Tests drive the shared embedded server only through JSON transaction calls and form posts, and
 * each test logs in as admin first and puts that session hash in every request body. The static
 * field is filled once before any test runs. Both tests go through call, which fails on any status
 * other than 200 and returns the body as a JSON object. The first test writes three linked records
 * and checks them through a fresh login, and the second checks that updating a missing terminal is
 * refused.
 */
package net.mibetix.pos.satellite.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Point-of-sale setup: a terminal, a drawer and their link stored through the JSON
 * transactions, then named back by the session of a login at that terminal and drawer.
 */
@ExtendWith(PosServerExtension.class)
class PosSetupTest {

	private static PosServer pos;

	@BeforeAll
	static void boot(PosServer server) {
		pos = server;
	}

	@Test
	void storedTerminalAndDrawerNameTheSession() throws Exception {
		String hash = pos.login("admin", "admin");
		assertStored(call("pos.transactions.StoreJSPosTerminal", "{\"sessionHash\":\"" + hash + "\",\"action\":2,"
			+ "\"jsPosTerminal\":{\"terminalCd\":\"T10\",\"terminalNm\":\"Kasse zehn\"}}"));
		assertStored(call("pos.transactions.StoreJSPosDrawer", "{\"sessionHash\":\"" + hash + "\",\"action\":2,"
			+ "\"jsPosDrawer\":{\"drawerNo\":10,\"drawerNm\":\"Lade zehn\",\"central\":false}}"));
		assertStored(call("pos.transactions.StoreJSPosTerminalPosDrawer", "{\"sessionHash\":\"" + hash + "\",\"action\":2,"
			+ "\"jsPosTerminalPosDrawer\":{\"terminalCd\":\"T10\",\"drawerNo\":10}}"));

		// A second login that names terminal T10 and drawer 10 instead of the T1 and 1 sent by
		// PosServer.login, so this session points at the records just stored.
		PosServer.Response login = pos.post("cmd", "login", "uid", "admin", "pwd", "admin", "dTCd", "T10", "dNo", "10");
		String session = login.json().getAsJsonObject().get("sessionHash").getAsString();
		JsonObject names = call("pos.transactions.LoadSessionTerminalDrawer", "{\"sessionHash\":\"" + session + "\"}");
		assertEquals("Kasse zehn", names.get("terminalNm").getAsString());
		assertEquals("Lade zehn", names.get("drawerNm").getAsString());
	}

	private static void assertStored(JsonObject r) {
		assertTrue(r.get("stored").getAsBoolean(), r.toString());
	}

	@Test
	void updatingAnUnknownTerminalIsRefused() throws Exception {
		String hash = pos.login("admin", "admin");
		JsonObject r = call("pos.transactions.StoreJSPosTerminal", "{\"sessionHash\":\"" + hash + "\",\"action\":1,"
			+ "\"jsPosTerminal\":{\"terminalCd\":\"T1099\",\"terminalNm\":\"Keine\"}}");
		// Passes whether the answer has no stored field at all or has it set to false.
		assertFalse(r.has("stored") && r.get("stored").getAsBoolean(), r.toString());
		assertEquals("-doesNotExists", r.get("messageCd").getAsString());
	}

	private static JsonObject call(String name, String json) throws Exception {
		PosServer.Response r = pos.json(name, json);
		assertEquals(200, r.status(), r.body());
		return r.json().getAsJsonObject();
	}
}
