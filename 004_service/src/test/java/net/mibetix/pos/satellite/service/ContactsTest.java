/*
 * Drives the running POS server through its JSON transactions with an admin session. StoreContact
 * with action 1 creates a customer, LoadContacts finds it first by a name filter and then by its
 * number, and StoreContact with action 2 changes its city. A second test expects a blank last name
 * to be refused.
 */
package net.mibetix.pos.satellite.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Customers: a customer stored with StoreContact gets the next contact number, is found by
 * LoadContacts with its name and keeps a change made under that number.
 */
@ExtendWith(PosServerExtension.class)
class ContactsTest {

	/**
	 * Set once by boot from the server the extension injects, so every test shares that server.
	 */
	private static PosServer pos;

	@BeforeAll
	static void boot(PosServer server) {
		pos = server;
	}

	@Test
	void storedCustomerIsFoundByNameAndUpdated() throws Exception {
		String hash = pos.login("admin", "admin");
		JsonObject stored = call("pos.transactions.StoreContact", "{\"sessionHash\":\"" + hash + "\",\"action\":1,"
			+ "\"jsContact\":{\"lastNm\":\"Siebenschläfer\",\"firstNm\":\"Otto\",\"city\":\"Graz\",\"customerGroupNo\":1}}");
		assertTrue(stored.get("stored").getAsBoolean(), stored.toString());
		// The number is assigned by the server; every later request refers to it.
		int contactNo = stored.getAsJsonObject("data").get("contactNo").getAsInt();

		// The filter is lower case and puts the first name before the last name, yet exactly one
		// contact must match.
		JsonObject found = onlyContact(hash, "{\"filterValue\":\"otto siebenschläfer\"}");
		assertEquals(contactNo, found.get("contactNo").getAsInt());
		// A new customer is expected to get a customer number equal to its contact number.
		assertEquals(contactNo, found.get("customerNo").getAsInt());
		assertEquals(1, found.get("customerGroupNo").getAsInt());

		// Same number, names and group, but Graz becomes Linz; reloading by contactNo must show
		// Linz.
		JsonObject updated = call("pos.transactions.StoreContact", "{\"sessionHash\":\"" + hash + "\",\"action\":2,"
			+ "\"jsContact\":{\"contactNo\":" + contactNo + ",\"lastNm\":\"Siebenschläfer\",\"firstNm\":\"Otto\",\"city\":\"Linz\",\"customerGroupNo\":1}}");
		assertTrue(updated.get("stored").getAsBoolean(), updated.toString());
		assertEquals("Linz", onlyContact(hash, "{\"contactNo\":\"" + contactNo + "\"}").get("city").getAsString());
	}

	/**
	 * Fails unless exactly one entry is found; each entry carries the contact under data.contact.
	 */
	private static JsonObject onlyContact(String hash, String filter) throws Exception {
		JsonArray data = call("pos.transactions.LoadContacts", "{\"sessionHash\":\"" + hash + "\",\"filter\":" + filter + "}")
			.getAsJsonArray("data");
		assertEquals(1, data.size(), data.toString());
		return data.get(0).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("contact");
	}

	@Test
	void customerWithoutLastNameIsRefused() throws Exception {
		String hash = pos.login("admin", "admin");
		JsonObject r = call("pos.transactions.StoreContact", "{\"sessionHash\":\"" + hash + "\",\"action\":1,"
			+ "\"jsContact\":{\"lastNm\":\" \",\"customerGroupNo\":1}}");
		assertFalse(r.get("stored").getAsBoolean());
		assertEquals("noLastNm", r.get("messageCd").getAsString());
	}

	/**
	 * A refusal also arrives as HTTP 200 with stored false, so callers check stored and messageCd
	 * themselves.
	 */
	private static JsonObject call(String name, String json) throws Exception {
		PosServer.Response r = pos.json(name, json);
		assertEquals(200, r.status(), r.body());
		return r.json().getAsJsonObject();
	}
}
