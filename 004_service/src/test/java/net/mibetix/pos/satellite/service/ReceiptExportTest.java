package net.mibetix.pos.satellite.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * RKSV receipt export: a sales note rated and paid the way the client does it gets its
 * receipt signature, and IssueExport writes that signature to a new file under backup-dir/JWS.
 */
@ExtendWith(PosServerExtension.class)
class ReceiptExportTest {

	private static PosServer pos;

	@BeforeAll
	static void boot(PosServer server) {
		pos = server;
	}

	@Test
	void exportListsTheSignatureOfAPaidNote() throws Exception {
		// s is a JSON field fragment that is reused inside every request body of this test.
		String s = "\"sessionHash\":\"" + pos.cashierLogin(pos.login("admin", "admin"), "1", "1234") + "\"";
		pos.json("pos.transactions.StartCashierSession", "{" + s + "}");
		int salesInvId = payNote(s);

		Path jwsDir = pos.dir().resolve("backup").resolve("JWS");
		List<Path> before = files(jwsDir);
		PosServer.Response r = pos.json("pos.transactions.IssueExport", "{" + s + "}");
		assertEquals("export done", r.body());
		List<Path> written = files(jwsDir);
		written.removeAll(before);
		assertEquals(1, written.size(), written.toString());
		// The file name must start with jws_1_P1_, with P1 being the cash register that also
		// appears in the payload.
		assertTrue(written.get(0).getFileName().toString().startsWith("jws_1_P1_"), written.toString());

		// the receipt of the note: cash register P1, receipt number = sales_inv_id, 2 x 2.50 normal rate
		JsonObject file = JsonParser.parseString(Files.readString(written.get(0))).getAsJsonObject();
		JsonArray receipts = file.getAsJsonArray("Belege-Gruppe").get(0).getAsJsonObject().getAsJsonArray("Belege-kompakt");
		String mine = null;
		for (JsonElement e : receipts) {
			// A compact JWS is header.payload.signature, each part in base64url, so index 1 is the
			// payload.
			String payload = new String(Base64.getUrlDecoder().decode(e.getAsString().split("\\.")[1]), StandardCharsets.UTF_8);
			if (payload.contains("_P1_" + salesInvId + "_")) {
				// The payload fields are split by underscores: the 5,00 field is 2 x 2.50 at the
				// normal rate, and the next four amounts must be 0,00.
				assertTrue(payload.matches("R1-AT\\d_P1_" + salesInvId + "_[^_]+_5,00_0,00_0,00_0,00_0,00_.*"), payload);
				mine = e.getAsString();
			}
		}
		assertTrue(mine != null, "no receipt " + salesInvId + " in " + receipts);
		assertTrue(pos.trust().verify(mine), mine);
	}

	@Test
	void exportNeedsASession() throws Exception {
		assertEquals(401, pos.json("pos.transactions.IssueExport", "{\"sessionHash\":\"x\"}").status());
	}

	/** Rates a new note with two coffees (2.50 each), pays it in cash and books it; its sales_inv_id. */
	private static int payNote(String s) throws Exception {
		JsonObject note = pos.json("pos.transactions.RateSalesInv",
			"{" + s + ",\"jsSiRatingRequest\":{\"salesInvType\":1,\"customerNo\":1,\"level\":1}}").json().getAsJsonObject();
		int noteId = note.getAsJsonObject("salesInv").get("salesInvId").getAsInt();
		pos.json("pos.transactions.RateSalesInvPosition",
			"{" + s + ",\"jsSipRatingRequest\":{\"salesInvId\":" + noteId + ",\"itemCd\":\"1001\",\"amount\":2,\"level\":1}}");
		// Level 2 records a cash payment of 10,00 against the 5,00 note, and level 3 with
		// confirmed then books it and answers with salesInvId.
		pos.json("pos.transactions.SalesPaymentProcess", "{" + s + ",\"noteId\":" + noteId + ",\"noteType\":0,\"level\":2,"
			+ "\"jsNotePayment\":{\"paymentType\":1,\"paymentDirection\":1,\"paymentDesc\":\"10,00\"}}");
		PosServer.Response booked = pos.json("pos.transactions.SalesPaymentProcess",
			"{" + s + ",\"noteId\":" + noteId + ",\"noteType\":0,\"level\":3,\"confirmed\":true}");
		// A missing salesInvId means the booking did not happen, and the assertion message shows
		// the body.
		JsonElement id = booked.json().getAsJsonObject().get("salesInvId");
		assertTrue(id != null, booked.body());
		return id.getAsInt();
	}

	private static List<Path> files(Path dir) throws Exception {
		if (!Files.isDirectory(dir)) {
			return new ArrayList<Path>();
		}
		try (Stream<Path> l = Files.list(dir)) {
			return l.collect(Collectors.toList());
		}
	}
}
