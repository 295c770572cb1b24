package net.mibetix.pos.satellite.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * The sales note calls a cashier client makes (shared by SalesNotesTest and PaymentsTest): a
 * draft for the seed customer with rated positions, and a cash payment that books it.
 */
final class SalesNoteCalls {

	private final PosServer pos;
	final String hash;

	/** Logs the seed admin in at drawer 1 as cashier 1 and opens the drawer's cash session. */
	SalesNoteCalls(PosServer pos) throws Exception {
		this.pos = pos;
		// The seed employee 1 with PIN 1234 logs in on top of the admin's main session.
		this.hash = pos.cashierLogin(pos.login("admin", "admin"), "1", "1234");
		// No members, so the body holds only the session hash.
		call("StartCashierSession", "");
	}

	/** cmd=json of pos.transactions.name with the session hash and the given JSON members. */
	JsonElement call(String name, String members) throws Exception {
		// members is raw JSON member text, inserted without escaping; an empty string leaves only
		// the session hash.
		PosServer.Response r = pos.json("pos.transactions." + name,
			"{\"sessionHash\":\"" + hash + "\"" + (members.isEmpty() ? "" : "," + members) + "}");
		// Any status but 200 fails the test with the transaction name and the body.
		assertEquals(200, r.status(), name + ": " + r.body());
		return JsonParser.parseString(r.body());
	}

	/** A new draft for customer 1 with one level-1 position per item code and amount; its id. */
	int draft(Object... itemAmounts) throws Exception {
		int id = call("RateSalesInv", "\"jsSiRatingRequest\":{\"customerNo\":1,\"salesInvType\":1,\"level\":0}")
			.getAsJsonObject().getAsJsonObject("salesInv").get("salesInvId").getAsInt();
		// itemAmounts alternates item code and amount; an odd count throws on the last code, and
		// no arguments give a draft without positions.
		for (int i = 0; i < itemAmounts.length; i += 2) {
			call("RateSalesInvPosition", "\"jsSipRatingRequest\":{\"salesInvId\":" + id + ",\"itemCd\":\"" + itemAmounts[i]
				+ "\",\"amount\":" + itemAmounts[i + 1] + ",\"level\":1}");
		}
		return id;
	}

	/** SalesPaymentProcess on a draft: level 2 stores a cash payment, level 3 books the note. */
	JsonElement pay(int draftId, int level, String cash) throws Exception {
		// A null cash sends the confirmation that books; otherwise a cash payment with the amount
		// as decimal-comma text, e.g. "2,50".
		return call("SalesPaymentProcess", "\"noteId\":" + draftId + ",\"noteType\":0,\"level\":" + level
			+ (cash == null ? ",\"confirmed\":true"
				: ",\"jsNotePayment\":{\"paymentType\":1,\"paymentDirection\":1,\"paymentDesc\":\"" + cash + "\"}"));
	}

	/** Pays the draft in cash and books it; the id of the invoice. */
	int book(int draftId, String cash) throws Exception {
		pay(draftId, 2, cash);
		return pay(draftId, 3, null).getAsJsonObject().get("salesInvId").getAsInt();
	}

	/** One value read straight from the webapp's in-memory database. */
	static String query(String sql, Object... params) throws Exception {
		// An in-memory Derby database lives in one JVM, so this reaches the webapp's data only
		// when it runs in the test's JVM; each call opens its own connection.
		try (Connection c = DriverManager.getConnection("jdbc:derby:memory:pos-e2e");
			PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			try (ResultSet r = ps.executeQuery()) {
				// The first column of the first row, or null when no row matches.
				return r.next() ? r.getString(1) : null;
			}
		}
	}
}
