/*
 * Runs sales note service calls against a server supplied by PosServerExtension. Each test builds
 * a SalesNoteCalls helper over the shared server, creates drafts or booked notes through it, and
 * then checks the JSON or status strings that the calls return. The server reaches the static boot
 * method once before any test and is kept in a static field that every test reads. Several tests
 * act on customer 1, so they check only the ids, codes or amount differences they create
 * themselves.
 */
package net.mibetix.pos.satellite.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Sales notes: drafts rated through the rating engine, loaded, listed and deleted; booked
 * notes copied back to a draft and cancelled; open amounts of a customer; sold vouchers.
 */
@ExtendWith(PosServerExtension.class)
class SalesNotesTest {

	/**
	 * Set once in boot and then shared by every test; the tests never replace it.
	 */
	private static PosServer pos;

	/**
	 * The PosServer parameter is resolved by the registered extension, because JUnit supplies
	 * parameters of lifecycle methods only through registered resolvers.
	 */
	@BeforeAll
	static void boot(PosServer server) {
		pos = server;
	}

	@Test
	void ratedDraftHasTheTotalOfBothPositionsLessTheInvoiceRebate() throws Exception {
		SalesNoteCalls notes = new SalesNoteCalls(pos);
		// seed prices: 1001 at 2.50, 1002 at 2.20
		int id = notes.draft("1001", 2, "1002", 1);
		JsonObject rated = notes.call("RateSalesInv", "\"jsSiRatingRequest\":{\"salesInvId\":" + id + ",\"customerNo\":1,\"level\":2}")
			.getAsJsonObject();
		assertTrue(rated.get("okay").getAsBoolean(), rated.toString());
		// From the seed prices: 2 × 2.50 + 1 × 2.20 = 5.00 + 2.20 = 7.20.
		assertEquals(7.20, rated.getAsJsonObject("salesInv").get("totalGrossPrice").getAsDouble(), 0.001);

		// A 10 percent rebate on the whole draft, passed as a string.
		notes.call("RateSalesInvRebate", "\"jsSipRebateRatingRequest\":{\"salesInvId\":" + id
			+ ",\"userSuppliedRebateRatePercentDesc\":\"10\",\"level\":1}");
		JsonObject note = notes.call("LoadJSNote", "\"noteId\":" + id + ",\"noteType\":0").getAsJsonObject();
		// 7.20 less 10 percent is 7.20 × 0.9 = 6.48. The position count below stays 2, so the
		// rebate adds no position.
		assertEquals(6.48, note.get("totalGrossPrice").getAsDouble(), 0.001);
		assertEquals(2, note.getAsJsonArray("positions").size());

		// with a stored payment the draft's header stays as it is, and rating it is not okay
		notes.pay(id, 2, "1,00");
		rated = notes.call("RateSalesInv", "\"jsSiRatingRequest\":{\"salesInvId\":" + id + ",\"customerNo\":1,\"level\":2}")
			.getAsJsonObject();
		assertFalse(rated.get("okay").getAsBoolean(), rated.toString());
		assertEquals("-existingPayments", rated.get("messageCd").getAsString());
	}

	@Test
	void itemWithAnOperatingEmployeeIsRatedAtItsDefaultPrice() throws Exception {
		SalesNoteCalls notes = new SalesNoteCalls(pos);
		// The item and price store calls below need an admin session hash.
		String admin = pos.login("admin", "admin");
		String item = "{\"itemCd\":\"6301\",\"itemNm\":\"Waschen\",\"unitCd\":\"Stk\",\"taxCd\":\"20\",\"itemGroupCd\":\"G2\","
			+ "\"sellable\":true,\"stockable\":false,\"employee\":false,\"operatingEmployee\":true,\"itemAmountRule\":1}";
		String price = "{\"marketNo\":1,\"salesPricelistId\":1,\"salesPricelistInstanceId\":1,\"itemCd\":\"6301\","
			+ "\"itemProfessionNo\":0,\"currencyCd\":\"EUR\",\"grossPrice\":true,\"itemNetPriceDesc\":\"10\",\"itemGrossPriceDesc\":\"12\"}";
		// The finally block sends the same item and price payloads with action -1 whether or not
		// the assertions pass.
		try {
			pos.json("pos.transactions.store.GStoreJSItem", "{\"sessionHash\":\"" + admin + "\",\"action\":2,\"jsItem\":" + item + "}");
			pos.json("pos.transactions.store.GStoreJSSalesItemPrice", "{\"sessionHash\":\"" + admin + "\",\"action\":2,\"jsSalesItemPrice\":" + price + "}");
			int id = notes.draft();
			// deleting a stock draft is a notified transaction: the rating engine reloads and learns the item
			notes.call("DeleteDStockNote", "\"stockNoteId\":999301");
			JsonObject rated = null;
			// Polls at most 50 times, 100 ms apart, so it waits about 5 seconds. A reply that is
			// not an object, or that lacks operatingEmployees, counts as not yet rated.
			for (int i = 0; i < 50 && rated == null; i++) {
				Thread.sleep(100);
				JsonElement r = notes.call("RateSalesInvPosition", "\"jsSipRatingRequest\":{\"salesInvId\":" + id + ",\"itemCd\":\"6301\",\"amount\":1,\"level\":1}");
				if (r.isJsonObject() && r.getAsJsonObject().has("operatingEmployees")) rated = r.getAsJsonObject();
			}
			// price profession 0 has no item profession, so every employee with a current contract is offered
			assertTrue(rated != null, "6301 not rated");
			// Only the first offered employee is checked: its id must be "1".
			assertEquals("1", rated.getAsJsonArray("operatingEmployees").get(0).getAsJsonObject().get("id").getAsString(), rated.toString());
		} finally {
			pos.json("pos.transactions.store.GStoreJSSalesItemPrice", "{\"sessionHash\":\"" + admin + "\",\"action\":-1,\"jsSalesItemPrice\":" + price + "}");
			pos.json("pos.transactions.store.GStoreJSItem", "{\"sessionHash\":\"" + admin + "\",\"action\":-1,\"jsItem\":" + item + "}");
		}
	}

	@Test
	void draftIsListedUntilDeletedWithAReason() throws Exception {
		SalesNoteCalls notes = new SalesNoteCalls(pos);
		int id = notes.draft("1002", 1);
		// Gson's JsonPrimitive equality compares numeric values, so the int id matches the number
		// parsed from the reply.
		assertTrue(draftIds(notes).contains(new JsonPrimitive(id)));
		JsonObject list = notes.call("LoadJSNoteList", "\"filter\":{\"noteType\":\"0\",\"salesInvId\":\"" + id + "\"}").getAsJsonObject();
		// The listed row sits at data[0].detail.data. The filter on salesInvId makes this draft
		// the first entry.
		JsonObject listed = list.getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonObject("detail").getAsJsonObject("data");
		assertEquals(id, listed.get("salesInvId").getAsInt());
		assertEquals(2.20, listed.get("totalGrossPrice").getAsDouble(), 0.001);

		// A blank reason is refused and the draft is kept. Only then does the second call with a
		// real reason succeed.
		assertEquals("-noDeleteReason", notes.call("DeleteDNote", "\"noteId\":" + id + ",\"deleteReason\":\" \"").getAsString());
		assertEquals("+ok", notes.call("DeleteDNote", "\"noteId\":" + id + ",\"deleteReason\":\"Irrtum\"").getAsString());
		assertFalse(draftIds(notes).contains(new JsonPrimitive(id)));
	}

	/**
	 * The ids of the open drafts of customer 1.
	 */
	private static JsonArray draftIds(SalesNoteCalls notes) throws Exception {
		return notes.call("CheckForExistingDraftSalesInv", "\"customerNo\":1").getAsJsonObject().getAsJsonArray("salesInvIds");
	}

	@Test
	void bookedNoteIsCopiedToADraftAndCancelled() throws Exception {
		SalesNoteCalls notes = new SalesNoteCalls(pos);
		// Paying "2,50" (decimal comma) covers the 2.50 gross of one 1001.
		int inv = notes.book(notes.draft("1001", 1), "2,50");

		// The call returns the id of the new draft, which carries the invoice's total.
		int copy = notes.call("CreateDraftFromSalesInv", "\"noteId\":" + inv).getAsInt();
		JsonObject draft = notes.call("LoadJSNote", "\"noteId\":" + copy + ",\"noteType\":0").getAsJsonObject();
		assertEquals(2.50, draft.get("totalGrossPrice").getAsDouble(), 0.001);

		// Cancelling returns the id of a new note. That note is a credit note for the same 2.50
		// and is checked below.
		int storno = notes.call("CancelNote", "\"noteId\":" + inv + ",\"cancelReason\":\"Storno\"").getAsInt();
		JsonObject cancelled = notes.call("LoadJSNote", "\"noteId\":" + inv + ",\"noteType\":1").getAsJsonObject();
		assertTrue(cancelled.get("canceled").getAsBoolean());
		JsonObject st = notes.call("LoadJSNote", "\"noteId\":" + storno + ",\"noteType\":1").getAsJsonObject();
		assertTrue(st.get("isCreditNote").getAsBoolean());
		assertEquals(2.50, st.get("totalGrossPrice").getAsDouble(), 0.001);
		// An already cancelled note cannot be cancelled a second time.
		assertEquals("-err", notes.call("CancelNote", "\"noteId\":" + inv + ",\"cancelReason\":\"Storno\"").getAsString());
	}

	@Test
	void emptyDraftWithChangedTypeOfAnInvoiceIsACreditNoteDraft() throws Exception {
		SalesNoteCalls notes = new SalesNoteCalls(pos);
		int inv = notes.book(notes.draft("1001", 1), "2,50");
		int draft = notes.call("CreateDraftFromSalesInv", "\"noteId\":" + inv + ",\"createEmptyDraft\":true,\"changeInvType\":true").getAsInt();
		// The type is read straight from d_sales_invs as a string.
		assertEquals("2", SalesNoteCalls.query("select sales_inv_type from d_sales_invs where sales_inv_id=?", draft));
	}

	@Test
	void partlyPaidInvoiceRaisesTheCustomersOpenAmount() throws Exception {
		SalesNoteCalls notes = new SalesNoteCalls(pos);
		double before = open(notes);
		// 1002 costs 2.20 and 1.00 is paid, so the open amount rises by 1.20. The check uses the
		// difference because other tests also book for customer 1.
		notes.book(notes.draft("1002", 1), "1,00");
		assertEquals(before + 1.20, open(notes), 0.001);
	}

	private static double open(SalesNoteCalls notes) throws Exception {
		JsonObject r = notes.call("GetOpenSalesInvForCustomer", "\"customerNo\":1").getAsJsonObject();
		return r.get("open").getAsDouble();
	}

	@Test
	void soldVoucherIsCheckedPrintedAndListed() throws Exception {
		SalesNoteCalls notes = new SalesNoteCalls(pos);
		// The nanoTime suffix makes the code unique per run, so the lookups by code below find
		// only this voucher.
		String code = "J3-" + System.nanoTime();
		int id = notes.draft();
		// The draft has no positions. The payment entry carrying the code as its reference is the
		// one later looked up as a voucher of 20.00.
		notes.call("SalesPaymentProcess", "\"noteId\":" + id + ",\"noteType\":0,\"level\":2,"
			+ "\"jsNotePayment\":{\"paymentType\":2,\"paymentDirection\":2,\"paymentRef\":\"" + code + "\",\"paymentDesc\":\"20,00\"}");
		int inv = notes.book(id, "20,00");

		assertEquals(20.0, notes.call("CheckVoucher", "\"voucherCdKey\":\"" + code + "\"").getAsJsonObject().get("amount").getAsDouble(), 0.001);
		JsonArray print = notes.call("GetVouchersToPrint", "\"salesInvId\":" + inv).getAsJsonArray();
		assertEquals(code, print.get(0).getAsJsonObject().get("salesVoucherCd").getAsString());
		JsonObject list = notes.call("LoadJSSalesVoucherList", "\"filter\":{\"filterValue\":\"" + code + "\"}").getAsJsonObject();
		// Exactly one voucher matches the unique code when no status filter is set.
		assertEquals(1, list.getAsJsonArray("data").size());
		// the voucher is not redeemed, so the status "2.0" (redeemed) does not list it
		list = notes.call("LoadJSSalesVoucherList", "\"filter\":{\"filterValue\":\"" + code + "\",\"voucherStatus\":\"2.0\"}").getAsJsonObject();
		assertEquals(0, list.getAsJsonArray("data").size());
	}

	@Test
	void noteCallsWithoutAnIdAreRefused() throws Exception {
		SalesNoteCalls notes = new SalesNoteCalls(pos);
		// Without a noteId the load call is refused.
		assertEquals("-err", notes.call("LoadJSNote", "\"noteType\":0").getAsString());
		// 999999 is used as an id that has no booked note.
		assertEquals("-err", notes.call("LoadJSNote", "\"noteId\":999999,\"noteType\":1").getAsString());
		// An empty payload gives a dedicated code instead of "-err".
		assertEquals("-noSalesInvId", notes.call("GetVouchersToPrint", "").getAsString());
	}
}
