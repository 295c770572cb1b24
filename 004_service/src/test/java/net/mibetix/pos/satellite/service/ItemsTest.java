/*
 * Stores item groups and items through the JSON transactions with an admin session and reads them
 * back. In a finally block, each test that stores an item removes it again through GStoreJSItem
 * with action -1, so later tests see only the seed items. The second test also removes its group.
 * One test checks that, with a group whose parent is unknown, the rating engine still finds a new
 * item by EAN after a reload. Another test expects editing an unknown item to be refused.
 */
package net.mibetix.pos.satellite.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Items and item groups: a group and an item stored through their JSON transactions and
 * read back by the list and single loads.
 */
@ExtendWith(PosServerExtension.class)
class ItemsTest {

	/**
	 * Set once by boot from the injected server and shared by all tests.
	 */
	private static PosServer pos;

	@BeforeAll
	static void boot(PosServer server) {
		pos = server;
	}

	@Test
	void storedGroupAndItemAreListedAndLoaded() throws Exception {
		String hash = pos.login("admin", "admin");
		// G1 is expected in the seed data; the second test also files its item under it.
		JsonObject group = call("pos.transactions.StoreJSItemGroup", "{\"sessionHash\":\"" + hash + "\",\"action\":2,"
			+ "\"jsItemGroup\":{\"itemGroupCd\":\"G600\",\"itemGroupNm\":\"Kakaowaren\",\"parentItemGroupCd\":\"G1\"}}");
		assertTrue(group.get("stored").getAsBoolean(), group.toString());

		// The item JSON is kept in a variable so the same text serves both the store and the
		// removal in finally.
		String item = "{\"itemCd\":\"6001\",\"itemNm\":\"Kakao\",\"itemGroupCd\":\"G600\",\"unitCd\":\"Stk\",\"taxCd\":\"20\","
			+ "\"sellable\":true,\"stockable\":false}";
		try {
			// editItem false creates a new item; the last test shows that editItem true needs an
			// item that already exists.
			JsonObject stored = call("pos.transactions.StoreJSItem",
				"{\"sessionHash\":\"" + hash + "\",\"editItem\":false,\"jsItem\":" + item + "}");
			assertTrue(stored.get("stored").getAsBoolean(), stored.toString());

			JsonArray list = call("pos.transactions.LoadJSItems",
				"{\"sessionHash\":\"" + hash + "\",\"itemGroupCd\":\"G600\"}").getAsJsonArray("data");
			assertEquals(1, list.size(), list.toString());
			// Each list entry carries the item under detail.data.
			JsonObject listed = list.get(0).getAsJsonObject().getAsJsonObject("detail").getAsJsonObject("data");
			assertEquals("Kakao", listed.get("itemNm").getAsString());

			JsonObject loaded = call("pos.transactions.LoadJSItem", "{\"sessionHash\":\"" + hash + "\",\"itemCd\":\"6001\"}");
			assertEquals("G600", loaded.get("itemGroupCd").getAsString());
			assertFalse(loaded.get("stockable").getAsBoolean());
		} finally {
			// ServletTest expects the seed's items only
			call("pos.transactions.store.GStoreJSItem", "{\"sessionHash\":\"" + hash + "\",\"action\":-1,\"jsItem\":" + item + "}");
		}
	}

	@Test
	void groupWithAnUnknownParentLeavesTheRatingEngineReloading() throws Exception {
		String hash = pos.login("admin", "admin");
		// GetItemEntries and DeleteDStockNote run under this cashier session, not the admin one.
		String cashier = pos.cashierLogin(hash, "1", "1234");
		// No group G6XX exists, so this group's parent is unknown when the rating engine reloads.
		String group = "{\"itemGroupCd\":\"G601\",\"itemGroupNm\":\"Verwaist\",\"parentItemGroupCd\":\"G6XX\"}";
		String item = "{\"itemCd\":\"6011\",\"itemEan\":\"9100000060114\",\"itemNm\":\"Zimt\",\"itemGroupCd\":\"G1\",\"unitCd\":\"Stk\","
			+ "\"taxCd\":\"20\",\"sellable\":true,\"stockable\":false}";
		try {
			assertTrue(call("pos.transactions.StoreJSItemGroup", "{\"sessionHash\":\"" + hash + "\",\"action\":2,\"jsItemGroup\":" + group + "}")
				.get("stored").getAsBoolean());
			assertTrue(call("pos.transactions.StoreJSItem", "{\"sessionHash\":\"" + hash + "\",\"editItem\":false,\"jsItem\":" + item + "}")
				.get("stored").getAsBoolean());
			// a notified transaction makes the rating engine reload; it must still come to the new item
			pos.json("pos.transactions.DeleteDStockNote", "{\"sessionHash\":\"" + cashier + "\",\"stockNoteId\":999601}");
			JsonElement match = null;
			// Polls up to 50 times with 100 ms pauses, about 5 seconds in all, until
			// perfectMatchItemCd is present and non-null, since the match can lag behind the
			// reload.
			for (int i = 0; i < 50 && (match == null || match.isJsonNull()); i++) {
				Thread.sleep(100);
				match = pos.json("pos.transactions.GetItemEntries", "{\"sessionHash\":\"" + cashier + "\",\"entryFilter\":\"9100000060114\"}")
					.json().getAsJsonObject().get("perfectMatchItemCd");
			}
			// A match still missing after polling is compared as null, so the failure shows null
			// against 6011 instead of throwing.
			assertEquals("6011", match == null || match.isJsonNull() ? null : match.getAsString());
		} finally {
			// Removes the item and then its group with action -1, reusing the JSON they were
			// stored with.
			call("pos.transactions.store.GStoreJSItem", "{\"sessionHash\":\"" + hash + "\",\"action\":-1,\"jsItem\":" + item + "}");
			call("pos.transactions.StoreJSItemGroup", "{\"sessionHash\":\"" + hash + "\",\"action\":-1,\"jsItemGroup\":" + group + "}");
		}
	}

	@Test
	void editingAnUnknownItemIsRefused() throws Exception {
		String hash = pos.login("admin", "admin");
		// Only code and name are sent; the unknown code 6999 is refused with itemNotFound before
		// anything is stored.
		JsonObject r = call("pos.transactions.StoreJSItem", "{\"sessionHash\":\"" + hash + "\",\"editItem\":true,"
			+ "\"jsItem\":{\"itemCd\":\"6999\",\"itemNm\":\"Nichts\"}}");
		assertFalse(r.get("stored").getAsBoolean());
		assertEquals("itemNotFound", r.get("messageCd").getAsString());
	}

	private static JsonObject call(String name, String json) throws Exception {
		PosServer.Response r = pos.json(name, json);
		assertEquals(200, r.status(), r.body());
		return r.json().getAsJsonObject();
	}
}
