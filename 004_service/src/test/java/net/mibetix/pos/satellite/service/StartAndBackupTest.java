/*
 * Checks two kinds of background work in the webapp. First, the rating engine must pick up an item
 * stored after it was filled, once a notified transaction commits. Second, backup, restore and
 * IssueBackup must write jar files below the server directory and read them back. Each test logs
 * in afresh as the seed admin and removes its own rows with action -1 through storeItem or
 * storeProfession. Backups are inspected by opening the jar and reading one table's XML entry as
 * UTF-8 text. Restores are asked for one minute ahead, inside the window that restore accepts.
 */
package net.mibetix.pos.satellite.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * The start (the rating engine reloads when a notified transaction commits), and
 * backup and restore (reset=backup, reset=restore, IssueBackup).
 */
@ExtendWith(PosServerExtension.class)
class StartAndBackupTest {

	private static PosServer pos;

	@BeforeAll
	static void boot(PosServer server) {
		pos = server;
	}

	@Test
	void ratingEngineReloadsWhenANotifiedTransactionCommits() throws Exception {
		String main = pos.login("admin", "admin");
		String cashier = pos.cashierLogin(main, "1", "1234");
		// The EAN is absent from the seed, so a perfect match can only come from the item stored
		// here.
		String ean = "9100000001101";
		JsonObject stored = storeItem(main, 2, "J1-1101", ean);
		assertTrue(stored.get("stored").getAsBoolean(), stored.toString());
		// The finally block deletes the probe item with action -1 even when an assertion fails, so
		// the shared database does not keep it.
		try {
			// the rater was filled before the item was stored
			assertNull(perfectMatch(cashier, ean));
			// deleting a stock draft is a notified transaction, even when there is none
			assertEquals("\"+ok\"", pos.json("pos.transactions.DeleteDStockNote",
				"{\"sessionHash\":\"" + cashier + "\",\"stockNoteId\":999101}").body().trim());
			// The reload is not awaited by the deleting call, so the test polls up to 50 times at
			// 100 ms, about five seconds, until the EAN matches.
			String match = null;
			for (int i = 0; i < 50 && match == null; i++) {
				Thread.sleep(100);
				match = perfectMatch(cashier, ean);
			}
			assertEquals("J1-1101", match);
		} finally {
			storeItem(main, -1, "J1-1101", ean);
		}
	}

	/**
	 * action 2 inserts the probe item and -1 deletes it; every other field is fixed, with the item
	 * in group G1.
	 */
	private static JsonObject storeItem(String hash, int action, String itemCd, String ean) throws Exception {
		return pos.json("pos.transactions.store.GStoreJSItem", "{\"sessionHash\":\"" + hash + "\",\"action\":" + action
			+ ",\"jsItem\":{\"itemCd\":\"" + itemCd + "\",\"itemEan\":\"" + ean + "\",\"itemNm\":\"J1 Probe\","
			+ "\"unitCd\":\"Stk\",\"taxCd\":\"20\",\"itemGroupCd\":\"G1\",\"sellable\":true,\"stockable\":false,"
			+ "\"employee\":false,\"operatingEmployee\":false,\"unselectable\":false,\"itemAmountRule\":1}}").json().getAsJsonObject();
	}

	/**
	 * Filters the item entries by EAN; perfectMatchItemCd is missing or JSON null while the rater
	 * holds no item with that EAN.
	 */
	private static String perfectMatch(String hash, String ean) throws Exception {
		PosServer.Response r = pos.json("pos.transactions.GetItemEntries",
			"{\"sessionHash\":\"" + hash + "\",\"entryFilter\":\"" + ean + "\"}");
		assertEquals(200, r.status(), r.body());
		JsonElement m = r.json().getAsJsonObject().get("perfectMatchItemCd");
		return m == null || m.isJsonNull() ? null : m.getAsString();
	}

	@Test
	void backupThenRestoreBringsBackADeletedRow() throws Exception {
		String hash = pos.login("admin", "admin");
		// Profession 201 is stored before the backup, so the backup has to contain it.
		assertTrue(storeProfession(hash, 2, 201, "J1 Sicherung").get("stored").getAsBoolean());

		// reset=backup writes backup/<name>.jar below the server directory, which the next lines
		// open.
		PosServer.Response backup = pos.post("reset", "backup", "name", "j1-roundtrip");
		assertTrue(backup.body().contains("Backup done."), backup.body());
		try (JarFile jar = new JarFile(pos.dir().resolve("backup").resolve("j1-roundtrip.jar").toFile())) {
			String professions = new String(jar.getInputStream(jar.getJarEntry("professions.xml")).readAllBytes(), StandardCharsets.UTF_8);
			// Rows are written as XML, with a column value held in a v attribute.
			assertTrue(professions.contains("v=\"J1 Sicherung\""), professions);
		}

		// The row is deleted after the backup, so seeing it again after the restore proves the
		// restore read the jar.
		storeProfession(hash, -1, 201, null);
		// One minute ahead lies inside the accepted window, unlike the six minutes refused in
		// ServletTest.
		PosServer.Response restore = pos.restore("j1-roundtrip", new Date(System.currentTimeMillis() + 60 * 1000));
		assertTrue(restore.body().contains("restore table professions"), restore.body());
		assertTrue(restore.body().contains("done."), restore.body());

		// the restored row is listed again, and the sessions outlive the restore
		PosServer.Response list = pos.json("pos.transactions.load.GLoadJSProfessionList",
			"{\"sessionHash\":\"" + hash + "\",\"filterColumns\":{\"professionNo\":201}}");
		assertEquals(200, list.status(), list.body());
		// The filtered list must return the restored row first; each row wraps its record in data.
		JsonObject row = list.json().getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonObject("data");
		assertEquals("J1 Sicherung", row.get("professionNm").getAsString());
		// Deletes profession 201 again so that later tests start without it.
		storeProfession(hash, -1, 201, null);
	}

	@Test
	void restoreStopsWhenTheBackupBeforeItCannotBeWritten() throws Exception {
		// name.jar fits the file system's 255 characters, the backup name_before_<time>.jar does not
		String name = "j1-" + "x".repeat(225);
		String hash = pos.login("admin", "admin");
		assertTrue(pos.post("reset", "backup", "name", name).body().contains("Backup done."));
		// Profession 202 is stored after the backup, so it survives only if the restore stops
		// before replacing the data.
		assertTrue(storeProfession(hash, 2, 202, "J1 Nach Sicherung").get("stored").getAsBoolean());

		PosServer.Response restore = pos.restore(name, new Date(System.currentTimeMillis() + 60 * 1000));
		// The answer must not report that the database was dropped.
		assertFalse(restore.body().contains("*** DROP DATABASE"), restore.body());
		PosServer.Response list = pos.json("pos.transactions.load.GLoadJSProfessionList",
			"{\"sessionHash\":\"" + hash + "\",\"filterColumns\":{\"professionNo\":202}}");
		// The row stored after the backup is still listed, so the data was left as it was.
		assertTrue(list.body().contains("J1 Nach Sicherung"), list.body());
		storeProfession(hash, -1, 202, null);
	}

	/**
	 * With nm null the name member is left out, which is all a delete with action -1 needs.
	 */
	private static JsonObject storeProfession(String hash, int action, int no, String nm) throws Exception {
		return pos.json("pos.transactions.store.GStoreJSProfession", "{\"sessionHash\":\"" + hash + "\",\"action\":" + action
			+ ",\"jsProfession\":{\"professionNo\":" + no + (nm == null ? "" : ",\"professionNm\":\"" + nm + "\"") + "}}")
			.json().getAsJsonObject();
	}

	@Test
	void issueBackupWritesEveryTableBelowJarBackup() throws Exception {
		String hash = pos.login("admin", "admin");
		// IssueBackup writes below backup/jarBackup; jars present before the call are subtracted,
		// so earlier backups do not count.
		Path dir = pos.dir().resolve("backup").resolve("jarBackup");
		List<Path> before = jars(dir);

		PosServer.Response r = pos.json("pos.transactions.IssueBackup", "{\"sessionHash\":\"" + hash + "\"}");
		assertEquals("+backupDone", r.json().getAsJsonObject().get("messageCd").getAsString(), r.body());

		List<Path> added = jars(dir);
		added.removeAll(before);
		// Exactly one new jar must appear, its name must start with 1_P1_backup_, and its items
		// table must hold the seed item Kaffee.
		assertEquals(1, added.size(), added.toString());
		assertTrue(added.get(0).getFileName().toString().startsWith("1_P1_backup_"), added.toString());
		try (JarFile jar = new JarFile(added.get(0).toFile())) {
			String items = new String(jar.getInputStream(jar.getJarEntry("items.xml")).readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(items.contains("v=\"Kaffee\""), items);
		}
		// GetBackupStatus must still answer a JSON object after the backup.
		assertNotNull(pos.json("pos.transactions.GetBackupStatus", "{\"sessionHash\":\"" + hash + "\"}").json().getAsJsonObject());
	}

	private static List<Path> jars(Path dir) throws Exception {
		// A missing directory counts as no jars, so the first IssueBackup on a fresh server
		// compares against an empty list.
		if (!Files.isDirectory(dir)) return new java.util.ArrayList<Path>();
		try (Stream<Path> s = Files.list(dir)) {
			return s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList());
		}
	}
}
