/*
 * Exercises the payment transactions of the sales note flow against a running server, using
 * SalesNoteCalls to create drafts, pay and book them, and to call further transactions by name.
 * Amounts go in as German decimal strings such as "2,50" and come back as numbers compared within
 * 0.001. The totals follow from the assertions: the draft made from "1002" is open 2.20 and the
 * one from "1001" is open 2.50. Booked invoices are checked straight in the database through
 * SalesNoteCalls.query, including the JWS signature that pos.trust() verifies.
 */
package net.mibetix.pos.satellite.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Payments: cash payments on a draft with their change, booking into a signed invoice,
 * payments added and deleted, a POS payment cancelled, cash moved between drawers.
 */
@ExtendWith(PosServerExtension.class)
class PaymentsTest {

	private static PosServer pos;

	@BeforeAll
	static void boot(PosServer server) {
		pos = server;
	}

	@Test
	void paidDraftBecomesAnInvoiceSignedByTheSignatureDevice() throws Exception {
		SalesNoteCalls notes = new SalesNoteCalls(pos);
		int id = notes.draft("1002", 1);
		// an open amount is booked only when confirmed
		JsonObject unconfirmed = notes.call("SalesPaymentProcess", "\"noteId\":" + id + ",\"noteType\":0,\"level\":3").getAsJsonObject();
		assertTrue(unconfirmed.get("doConfirm").getAsBoolean(), unconfirmed.toString());

		// Paying 5,00 against the open 2.20 leaves 0 open and 5.00 - 2.20 = 2.80 change; the
		// follow-up call with 3 and no amount books the note and answers the new invoice id.
		JsonObject paid = notes.pay(id, 2, "5,00").getAsJsonObject();
		assertEquals(0.0, paid.get("openValue").getAsDouble(), 0.001);
		assertEquals(2.80, paid.get("changeValue").getAsDouble(), 0.001);
		int inv = notes.pay(id, 3, null).getAsJsonObject().get("salesInvId").getAsInt();

		JsonObject note = notes.call("LoadJSNote", "\"noteId\":" + inv + ",\"noteType\":1").getAsJsonObject();
		// The paid value is 2.20, the invoice total, not the 5.00 tendered, because the 2.80
		// change went back.
		assertEquals(2.20, note.get("alreadyPaidValue").getAsDouble(), 0.001);

		String jws = SalesNoteCalls.query("select jws_signature from sales_invs where tenant_no=1 and pos_cd='P1' and sales_inv_id=?", inv);
		assertTrue(pos.trust().verify(jws), jws);
		// A compact JWS is header.payload.signature in base64url, so index 1 is the payload,
		// decoded here to text.
		String payload = new String(Base64.getUrlDecoder().decode(jws.split("\\.")[1]), StandardCharsets.UTF_8);
		// The payload must begin with the fixed prefix, the pos code P1 and this invoice id, each
		// followed by an underscore.
		assertTrue(payload.startsWith("R1-AT0_P1_" + inv + "_"), payload);
	}

	@Test
	void draftBookedThroughPaymentProcessIsSignedToo() throws Exception {
		SalesNoteCalls notes = new SalesNoteCalls(pos);
		int id = notes.draft("1001", 1);
		// Level 1 with the payments in jsNotePayments books the draft in one call; 2,50 covers the
		// whole open amount of the 1001 draft.
		JsonObject booked = notes.call("PaymentProcess", "\"noteId\":" + id + ",\"noteType\":0,\"level\":1,"
			+ "\"jsNotePayments\":[{\"paymentType\":1,\"paymentDirection\":1,\"paymentDesc\":\"2,50\"}]").getAsJsonObject();
		String jws = SalesNoteCalls.query("select jws_signature from sales_invs where tenant_no=1 and pos_cd='P1' and sales_inv_id=?", booked.get("salesInvId").getAsInt());
		// A missing signature fails the assertion before verify is reached.
		assertTrue(jws != null && pos.trust().verify(jws), jws);
	}

	@Test
	void everyCashTenderOfThePaymentProcessIsStored() throws Exception {
		SalesNoteCalls notes = new SalesNoteCalls(pos);
		int id = notes.draft("1001", 1);
		// Two cash tenders of 1,00 and 1,50 add up to 2.50; if only one were stored, the paid
		// value below would be 1.00 or 1.50.
		int inv = notes.call("PaymentProcess", "\"noteId\":" + id + ",\"noteType\":0,\"level\":1,\"jsNotePayments\":["
			+ "{\"paymentType\":1,\"paymentDirection\":1,\"paymentDesc\":\"1,00\"},{\"paymentType\":1,\"paymentDirection\":1,\"paymentDesc\":\"1,50\"}]")
			.getAsJsonObject().get("salesInvId").getAsInt();
		JsonObject note = notes.call("LoadJSNote", "\"noteId\":" + inv + ",\"noteType\":1").getAsJsonObject();
		assertEquals(2.50, note.get("alreadyPaidValue").getAsDouble(), 0.001);
	}

	@Test
	void paymentAddedToADraftCanBeDeleted() throws Exception {
		SalesNoteCalls notes = new SalesNoteCalls(pos);
		int id = notes.draft("1001", 1);
		assertEquals("+ok", notes.call("AddNotePayment", "\"noteId\":" + id + ",\"noteType\":0,"
			+ "\"jsNotePayment\":{\"paymentType\":1,\"paymentDirection\":1,\"paymentDesc\":\"1,00\"}").getAsString());
		JsonObject note = notes.call("LoadJSNote", "\"noteId\":" + id + ",\"noteType\":0").getAsJsonObject();
		// 2.50 less the added 1,00 leaves 1.50 open on the draft.
		assertEquals(1.50, note.get("open").getAsDouble(), 0.001);
		JsonObject payment = note.getAsJsonArray("jsNotePayments").get(0).getAsJsonObject();
		// The payment is sent back exactly as it was loaded, so the server receives the same
		// fields it returned.
		assertEquals("+ok", notes.call("DeleteNotePayment", "\"noteId\":" + id + ",\"noteType\":0,\"jsNotePayment\":" + payment).getAsString());
		note = notes.call("LoadJSNote", "\"noteId\":" + id + ",\"noteType\":0").getAsJsonObject();
		assertEquals(0, note.getAsJsonArray("jsNotePayments").size());
		// the payment process preview sees the whole amount open again
		JsonObject preview = notes.call("PaymentProcess", "\"noteId\":" + id + ",\"noteType\":0,\"level\":0").getAsJsonObject();
		// Level 0 only previews: the note comes back under jsNote, open again at the full 2.50.
		assertEquals(2.50, preview.getAsJsonObject("jsNote").get("open").getAsDouble(), 0.001);
	}

	@Test
	void cancelledPosPaymentNoLongerPaysTheInvoice() throws Exception {
		SalesNoteCalls notes = new SalesNoteCalls(pos);
		// book drafts and pays 2,50 in one go and returns the invoice id; the invoice's first
		// payment is the one cancelled below.
		int inv = notes.book(notes.draft("1001", 1), "2,50");
		JsonObject payment = notes.call("LoadJSNote", "\"noteId\":" + inv + ",\"noteType\":1").getAsJsonObject()
			.getAsJsonArray("jsNotePayments").get(0).getAsJsonObject();
		assertEquals("+ok", notes.call("CancelPosPayment", "\"cancelReason\":\"Irrtum\",\"jsNotePayment\":" + payment).getAsString());
		JsonObject note = notes.call("LoadJSNote", "\"noteId\":" + inv + ",\"noteType\":1").getAsJsonObject();
		// a storno payment paying the cash back
		JsonObject storno = note.getAsJsonArray("jsNotePayments").get(1).getAsJsonObject();
		// The storno is the second payment, at index 1, with direction 2 against the original's
		// direction 1, which is why the open amount returns to 2.50.
		assertTrue(storno.get("isStorno").getAsBoolean(), storno.toString());
		assertEquals(2, storno.get("paymentDirection").getAsInt());
		assertEquals(2.50, note.get("open").getAsDouble(), 0.001);
	}

	@Test
	void cashMovesToTheCentralDrawerUpToWhatTheDrawerHolds() throws Exception {
		SalesNoteCalls notes = new SalesNoteCalls(pos);
		notes.book(notes.draft("1001", 1), "2,50");
		// A reference unique to each run limits the database query below to this test's own row.
		String ref = "J3-" + System.nanoTime();
		assertEquals("+ok", notes.call("MoveDrawerPayment", "\"moveToDrawerNo\":1200,\"paymentDesc\":\"1,00\",\"paymentRef\":\"" + ref + "\"").getAsString());
		// The stored amount comes back as text with four decimals, so 1,00 reads 1.0000.
		assertEquals("1.0000", SalesNoteCalls.query("select payment from pos_payments where drawer_no=1200 and payment_ref=?", ref));
		// 999999,00 is more than the cash booked into the drawer, so the move is refused with
		// -cashOutToHigh.
		assertEquals("-cashOutToHigh", notes.call("MoveDrawerPayment", "\"moveToDrawerNo\":1200,\"paymentDesc\":\"999999,00\",\"paymentRef\":\"" + ref + "\"").getAsString());
	}

	@Test
	void paymentNeedsAPaymentAndADrawer() throws Exception {
		SalesNoteCalls notes = new SalesNoteCalls(pos);
		int id = notes.draft("1002", 1);
		JsonObject none = notes.call("SalesPaymentProcess", "\"noteId\":" + id + ",\"noteType\":0,\"level\":2").getAsJsonObject();
		// Level 2 without a jsNotePayment answers the code noPayment.
		assertEquals("noPayment", none.get("messageCd").getAsString());

		// a session logged in without a drawer (no dNo)
		String main = pos.post("cmd", "login", "uid", "admin", "pwd", "admin").json().getAsJsonObject().get("sessionHash").getAsString();
		// The cmd login above sends no dNo, so this cashier session has no drawer.
		PosServer.Response r = pos.json("pos.transactions.SalesPaymentProcess", "{\"sessionHash\":\"" + pos.cashierLogin(main, "1", "1234")
			+ "\",\"noteId\":" + id + ",\"noteType\":0,\"level\":2,\"jsNotePayment\":{\"paymentType\":1,\"paymentDirection\":1,\"paymentDesc\":\"1,00\"}}");
		// The missing drawer shows only as the generic message Verarbeitungsfehler; the check
		// below shows that no payment was stored on the draft.
		assertEquals("Verarbeitungsfehler", r.json().getAsJsonObject().get("message").getAsString());
		assertEquals(0, notes.call("LoadJSNote", "\"noteId\":" + id + ",\"noteType\":0").getAsJsonObject().getAsJsonArray("jsNotePayments").size());
	}
}
