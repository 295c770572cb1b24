/*
 * Walks one drawer session through the running server's JSON transactions. The steps are cashier
 * login on drawer 1, start, open check, list, three loads, detail PDFs, cash counting, finish and
 * a second finish. pos is set once by the extension, and call posts a body holding the session
 * hash and requires HTTP 200. The backup jars are listed before and after finishing, so the
 * difference is the jar the finish wrote.
 */
package net.mibetix.pos.satellite.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Cash sessions: a session of the login's drawer started, found open, loaded, counted and
 * finished with its backup.
 */
@ExtendWith(PosServerExtension.class)
class CashSessionsTest {

	private static PosServer pos;

	@BeforeAll
	static void boot(PosServer server) {
		// PosServerExtension supplies the server as a parameter, and every test method of the
		// class uses it.
		pos = server;
	}

	@Test
	void startedSessionIsOpenCountedAndFinishedWithABackup() throws Exception {
		// The admin login's hash is passed to the cashier login with drawer 1 and code 1234, and
		// every later call uses the cashier hash.
		String hash = pos.cashierLogin(pos.login("admin", "admin"), "1", "1234");
		assertEquals("+ok", call("StartCashierSession", hash, "").getAsString());
		assertEquals("+existingPosSession", call("CheckForOpenPosSession", hash, "").getAsString());

		// the open session of drawer 1 is listed without a date
		JsonObject listed = call("LoadJSPosSessionList", hash, ",\"filter\":{\"drawerNo\":\"1\"}")
			.getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
		// The id comes from the nested data object of the first listed entry, so each later call
		// addresses the session the list showed.
		int id = listed.getAsJsonObject("data").get("posSessionId").getAsInt();

		JsonObject session = call("LoadJSPosSession", hash, ",\"posSessionId\":" + id + ",\"drawerNo\":1").getAsJsonObject();
		assertEquals(id, session.get("posSessionId").getAsInt());
		// An open session carries no sessionEndTs field yet.
		assertFalse(session.has("sessionEndTs"), session.toString());
		JsonObject both = call("LoadJSPosSession2", hash, ",\"posSessionId\":" + id + ",\"drawerNo\":1").getAsJsonObject();
		assertEquals(id, both.getAsJsonObject("data").get("posSessionId").getAsInt());
		assertEquals(id, both.getAsJsonObject("openPosSession").get("posSessionId").getAsInt());
		JsonObject detail = call("LoadJSPosSessionDetail", hash,
			",\"posSessionId\":" + id + ",\"drawerNo\":1,\"detailType\":1").getAsJsonObject();
		assertEquals(id, detail.get("posSessionId").getAsInt());
		// the detail report of a type without rows, and of a type it does not know, is rendered
		for (int type : new int[] {6, 13}) {
			PosServer.Response report = pos.json("pos.transactions.CreateReport", "{\"sessionHash\":\"" + hash + "\",\"jsReportRequest\":"
				+ "{\"name\":\"session_detail\",\"parameters\":{\"posSessionId\":" + id + ",\"detailType\":" + type + ",\"drawerNo\":1}}}");
			assertTrue(report.body().startsWith("%PDF-"), report.body());
		}

		// 3 x 20 euro and 2 x 50 cent counted and stored: 61.00
		JsonObject protocol = call("RequestSessionCashProtocol", hash, ",\"posSessionId\":" + id
			+ ",\"level\":2,\"amountList\":{\"20_euro\":3,\"50_cent\":2}").getAsJsonObject();
		assertTrue(protocol.get("stored").getAsBoolean(), protocol.toString());
		assertEquals(61.0, protocol.get("sumCashProtocol").getAsDouble(), 0.001);
		// Level 0 without an amount list must read back the stored 61.00.
		JsonObject read = call("RequestSessionCashProtocol", hash, ",\"posSessionId\":" + id + ",\"level\":0").getAsJsonObject();
		assertEquals(61.0, read.get("sumCashProtocol").getAsDouble(), 0.001);

		// The snapshot is taken before finishing, so written below holds only jars new since then.
		Set<String> backups = backups();
		assertEquals("+ok", call("FinishCashierSession", hash, ",\"posSessionId\":" + id).getAsString());
		JsonObject finished = call("LoadJSPosSession", hash, ",\"posSessionId\":" + id + ",\"drawerNo\":1").getAsJsonObject();
		// The finished session now has an end timestamp, no earlier than its start.
		assertTrue(finished.get("sessionEndTs").getAsLong() >= finished.get("sessionStartTs").getAsLong(), finished.toString());
		assertEquals("+noPosSession", call("CheckForOpenPosSession", hash, "").getAsString());
		Set<String> written = backups();
		// The set difference leaves exactly the one jar written by FinishCashierSession.
		written.removeAll(backups);
		assertEquals(1, written.size(), written.toString());

		// a finished session is not finished twice
		assertEquals("-err", call("FinishCashierSession", hash, ",\"posSessionId\":" + id).getAsString());
	}

	/** The backup jars of tenant 1 and POS P1 that FinishCashierSession writes. */
	private static Set<String> backups() throws Exception {
		Path dir = pos.dir().resolve("backup").resolve("jarBackup");
		// Before the first backup the directory may not exist, and Files.list would throw, so an
		// empty set is returned instead.
		if (!Files.isDirectory(dir)) {
			return new HashSet<String>();
		}
		try (Stream<Path> s = Files.list(dir)) {
			// Only names with the prefix of tenant 1 and POS P1 and the .jar suffix are kept.
			return s.map(p -> p.getFileName().toString()).filter(n -> n.startsWith("1_P1_backup_") && n.endsWith(".jar"))
				.collect(Collectors.toCollection(HashSet::new));
		}
	}

	private static JsonElement call(String name, String hash, String fields) throws Exception {
		// fields is appended right after the hash, so it must begin with a comma; an empty string
		// sends the hash alone.
		PosServer.Response r = pos.json("pos.transactions." + name, "{\"sessionHash\":\"" + hash + "\"" + fields + "}");
		assertEquals(200, r.status(), name + ": " + r.body());
		return r.json();
	}
}
