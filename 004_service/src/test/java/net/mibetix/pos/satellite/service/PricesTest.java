/*
 * Tests build pricing data step by step, and each step takes an id from the previous answer's
 * storedObject and puts it into the next request. The server-assigned pricelist id and instance id
 * are the only link between the steps, so the order of list, instance, price and load cannot
 * change. storePrice always targets item 1002 in EUR, with the gross price as a comma-decimal
 * string such as the client types.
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
 * Sales prices: a new pricelist with an instance, an item price stored into it and read
 * back in that instance's column of the pricelist load.
 */
@ExtendWith(PosServerExtension.class)
class PricesTest {

	private static PosServer pos;

	@BeforeAll
	static void boot(PosServer server) {
		pos = server;
	}

	@Test
	void storedItemPriceIsLoadedInItsInstance() throws Exception {
		String hash = pos.login("admin", "admin");
		JsonObject list = call("pos.transactions.StoreJSSalesPricelist", "{\"sessionHash\":\"" + hash + "\",\"action\":2,"
			+ "\"jsSalesPricelist\":{\"salesPricelistNm\":\"Sommerpreise\"}}");
		assertTrue(list.get("stored").getAsBoolean(), list.toString());
		// The server assigns this id, and the instance, the price and the load below all refer to
		// it.
		int listId = list.getAsJsonObject("storedObject").get("salesPricelistId").getAsInt();
		JsonObject instance = call("pos.transactions.StoreJSSalesPricelistInstance", "{\"sessionHash\":\"" + hash + "\",\"action\":2,"
			+ "\"jsSalesPricelistInstance\":{\"salesPricelistId\":" + listId + ",\"salesPricelistInstanceNm\":\"ab heute\","
			+ "\"validFrom\":" + System.currentTimeMillis() + "}}");
		assertTrue(instance.get("stored").getAsBoolean(), instance.toString());
		int instanceId = instance.getAsJsonObject("storedObject").get("salesPricelistInstanceId").getAsInt();

		JsonObject prices = storePrice(hash, listId, instanceId, "3,30");
		assertTrue(prices.get("stored").getAsBoolean(), prices.toString());

		JsonObject loaded = call("pos.transactions.LoadJSSalesItemPriceListIntances", "{\"sessionHash\":\"" + hash + "\","
			+ "\"salesPricelistId\":" + listId + ",\"itemGroupCd\":\"G1\"}");
		assertEquals(instanceId, loaded.get("currentPricelistInstanceId").getAsInt());
		// The path through the load answer: the instance map keyed by the instance id as a string,
		// then columnRows keyed by item code, then the first row; the stored "3,30" comes back as
		// 3.3.
		JsonObject price = loaded.getAsJsonObject("instance").getAsJsonObject("" + instanceId).getAsJsonObject("columnRows")
			.getAsJsonArray("1002").get(0).getAsJsonObject();
		assertEquals(3.3, price.get("itemGrossPrice").getAsDouble(), 0.0001);
	}

	@Test
	void negativeGrossPriceIsNotStored() throws Exception {
		String hash = pos.login("admin", "admin");
		// Uses pricelist 1 and instance 1 directly instead of creating them, and checks only that
		// stored is false for the negative amount.
		JsonObject r = storePrice(hash, 1, 1, "-1,00");
		assertFalse(r.get("stored").getAsBoolean(), r.toString());
	}

	private static JsonObject storePrice(String hash, int listId, int instanceId, String gross) throws Exception {
		return call("pos.transactions.StoreJSSalesItemPrices", "{\"sessionHash\":\"" + hash + "\",\"changedItemPrices\":[{"
			+ "\"salesPricelistId\":" + listId + ",\"salesPricelistInstanceId\":" + instanceId + ",\"itemCd\":\"1002\","
			+ "\"itemProfessionNo\":0,\"currencyCd\":\"EUR\",\"grossPrice\":true,\"itemGrossPriceDesc\":\"" + gross + "\"}]}");
	}

	private static JsonObject call(String name, String json) throws Exception {
		PosServer.Response r = pos.json(name, json);
		assertEquals(200, r.status(), r.body());
		return r.json().getAsJsonObject();
	}
}
