/*
 * Walks one stock note through its life as a cashier over the webapp's JSON transactions. It opens
 * a draft header, rates a position of 5 for item 1002, books it, and then checks that every read
 * shows the raised stock. The helper call adds the session hash to each request and asserts status
 * 200. header opens a draft of a given type and returns its id, and stock reads an item's current
 * amount. Each amount is compared with the stock read at the start, so the checks do not depend on
 * the seed's stock level.
 */
package net.mibetix.pos.satellite.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Stock notes and stock: a draft stock note rated with a position and booked raises the
 * item's stock; an inventory counts the stock of its items.
 */
@ExtendWith(PosServerExtension.class)
class StockNotesTest {

	private static PosServer pos;

	@BeforeAll
	static void boot(PosServer server) {
		pos = server;
	}

	@Test
	void bookedStockNoteRaisesTheStock() throws Exception {
		String hash = pos.cashierLogin(pos.login("admin", "admin"), "1", "1234");
		// The starting stock is the baseline; every later check expects it plus the 5 booked.
		double before = stock(hash, "1002");

		// Type 3 opens the header that is booked below; the inventory further down uses type 6.
		int id = header(hash, 3);
		JsonObject position = call("RateStockDlnPosition", hash, ",\"jsPipRatingRequest\":{\"level\":1,\"stockDlnId\":" + id
			+ ",\"itemCd\":\"1002\",\"amount\":5}").getAsJsonObject();
		assertTrue(position.get("stored").getAsBoolean(), position.toString());
		// stockNoteType 0 loads the draft, so the rated position is visible before booking.
		JsonObject draft = call("LoadJSStockNote", hash, ",\"stockNoteType\":0,\"stockNoteId\":" + id).getAsJsonObject();
		assertEquals("1002", draft.getAsJsonArray("positions").get(0).getAsJsonObject().get("itemCd").getAsString());

		// Level 1 books the draft; the answer carries the booked note's id in data.stockDlnId, and
		// that id is loaded with stockNoteType 2.
		JsonObject booked = call("StockPaymentProcess", hash, ",\"stockNoteId\":" + id + ",\"stockNoteType\":0,\"level\":1")
			.getAsJsonObject();
		int bookedId = booked.getAsJsonObject("data").get("stockDlnId").getAsInt();
		assertEquals(before + 5, stock(hash, "1002"), 0.001);
		JsonObject note = call("LoadJSStockNote", hash, ",\"stockNoteType\":2,\"stockNoteId\":" + bookedId).getAsJsonObject();
		assertEquals(1, note.getAsJsonArray("positions").size());
		// The stock moves of item 1002 in stock 1, up to now, must include the booked note.
		JsonArray moves = call("LoadStockItemPositions", hash, ",\"stockNo\":1,\"itemCd\":\"1002\",\"dateToTs\":"
			+ System.currentTimeMillis()).getAsJsonArray();
		assertTrue(moves.toString().contains("\"stockDlnId\":" + bookedId), moves.toString());
		// -1 remains when the list has no row for 1002, and that value then fails the comparison.
		double listed = -1;
		for (JsonElement e : call("LoadStockItemList", hash, ",\"noPaging\":true,\"filter\":{\"stockNo\":\"1\"}")
				.getAsJsonObject().getAsJsonArray("data")) {
			if ("1002".equals(e.getAsJsonObject().get("id").getAsString())) {
				listed = e.getAsJsonObject().getAsJsonObject("data").get("amount").getAsDouble();
			}
		}
		assertEquals(before + 5, listed, 0.001);
		// The first stock location of the seed is named Lager.
		assertEquals("Lager", call("LoadStockLocations", hash, "").getAsJsonArray().get(0).getAsJsonObject()
			.get("displayValue").getAsString());

		// an inventory lists the items with the stock counted before it
		int inventory = header(hash, 6);
		// ReadInventory lists the positions of the new inventory header, with the computed stock
		// in currentCalcAmount.
		JsonObject counted = call("ReadInventory", hash, ",\"stockDlnId\":" + inventory).getAsJsonObject();
		// tea stays null if no position has item 1002, and the check below then fails with an
		// exception.
		JsonObject tea = null;
		for (JsonElement e : counted.getAsJsonArray("positions")) {
			if ("1002".equals(e.getAsJsonObject().get("itemCd").getAsString())) {
				tea = e.getAsJsonObject();
			}
		}
		assertEquals(before + 5, tea.get("currentCalcAmount").getAsDouble(), 0.001);

		// a deleted draft cannot be booked
		assertEquals("+ok", call("DeleteDStockNote", hash, ",\"stockNoteId\":" + inventory).getAsString());
		// The refusal comes as -err in messageCd, while the status is still the 200 that call
		// asserts.
		assertEquals("-err", call("StockPaymentProcess", hash, ",\"stockNoteId\":" + inventory + ",\"stockNoteType\":0,\"level\":1")
			.getAsJsonObject().get("messageCd").getAsString());
	}

	/**
	 * Rates the header at level 2 in stock 1 with the given type; okayable must be true before the
	 * new header's id is used.
	 */
	private static int header(String hash, int type) throws Exception {
		JsonObject r = call("RateStockDln", hash, ",\"jsPiRatingRequest\":{\"level\":2,\"stockNo\":1,\"stockDlnType\":" + type + "}")
			.getAsJsonObject();
		assertTrue(r.get("okayable").getAsBoolean(), r.toString());
		return r.getAsJsonObject("stockDln").get("stockDlnId").getAsInt();
	}

	/**
	 * A time stamp one minute ahead makes the read include moves just booked; exactly one row must
	 * come back.
	 */
	private static double stock(String hash, String itemCd) throws Exception {
		JsonArray data = call("LoadStockItem", hash, ",\"stockNo\":1,\"itemCd\":\"" + itemCd + "\",\"stockTs\":"
			+ (System.currentTimeMillis() + 60000)).getAsJsonObject().getAsJsonArray("data");
		assertEquals(1, data.size(), data.toString());
		return data.get(0).getAsJsonObject().getAsJsonObject("data").get("amount").getAsDouble();
	}

	/**
	 * fields must either begin with its own comma or be empty, because it is appended straight
	 * after the hash member.
	 */
	private static JsonElement call(String name, String hash, String fields) throws Exception {
		PosServer.Response r = pos.json("pos.transactions." + name, "{\"sessionHash\":\"" + hash + "\"" + fields + "}");
		assertEquals(200, r.status(), name + ": " + r.body());
		return r.json();
	}
}
