package net.mibetix.pos.satellite.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Generic master data: one table (professions) through its generic store (insert 2,
 * update 1, delete -1) and its generic list (filter columns and paging), and the order of the
 * pages of a generic list (payment types) in the requested sort order.
 */
@ExtendWith(PosServerExtension.class)
class MasterDataTest {

	private static PosServer pos;

	@BeforeAll
	static void boot(PosServer server) {
		pos = server;
	}

	@Test
	void storeInsertUpdateDeleteAndListByFilterAndPage() throws Exception {
		String hash = pos.login("admin", "admin");
		assertTrue(store(hash, 2, 501, "J1 Farbe").get("stored").getAsBoolean());
		assertTrue(store(hash, 2, 502, "J1 Schnitt").get("stored").getAsBoolean());
		// the update gives 501 the name of 502, so the name filter matches both
		assertTrue(store(hash, 1, 501, "J1 Schnitt").get("stored").getAsBoolean());

		JsonObject first = list(hash, "\"professionNm\":\"J1 Schnitt\"", 1);
		JsonObject second = list(hash, "\"professionNm\":\"J1 Schnitt\"", 2);
		JsonObject paging = second.getAsJsonObject("paging");
		assertEquals(2, paging.get("totalResults").getAsInt());
		assertEquals(2, paging.get("totalPages").getAsInt());
		assertEquals(2, paging.get("page").getAsInt());
		Set<Integer> nos = new TreeSet<Integer>();
		nos.addAll(professionNos(first));
		nos.addAll(professionNos(second));
		assertEquals(Set.of(501, 502), nos);

		assertTrue(store(hash, -1, 502, null).get("stored").getAsBoolean());
		assertEquals(Set.of(), professionNos(list(hash, "\"professionNo\":502", 1)));
		assertEquals(Set.of(501), professionNos(list(hash, "\"professionNm\":\"J1 Schnitt\"", 1)));
		store(hash, -1, 501, null);
	}

	@Test
	void updateOfAMissingRowAnswersDoesNotExist() throws Exception {
		String hash = pos.login("admin", "admin");
		JsonObject r = store(hash, 1, 503, "J1 fehlt");
		assertEquals("-doesNotExists", r.get("messageCd").getAsString(), r.toString());
		assertEquals(Set.of(), professionNos(list(hash, "\"professionNo\":503", 1)));
	}

	@Test
	void listPagesFollowThePrimaryKeyInTheSortOrder() throws Exception {
		String hash = pos.login("admin", "admin");
		// the seed has the payment types 1, 3 and 4; one row per page, page by page
		List<Integer> desc = new ArrayList<Integer>();
		for (int page = 1; page <= 3; page++) {
			desc.addAll(paymentTypes(hash, "DESC", page));
		}
		assertEquals(List.of(4, 3, 1), desc);
		assertEquals(List.of(1), paymentTypes(hash, "ASC", 1));
	}

	private static JsonObject store(String hash, int action, int no, String nm) throws Exception {
		String json = "{\"sessionHash\":\"" + hash + "\",\"action\":" + action + ",\"jsProfession\":{\"professionNo\":" + no
			+ (nm == null ? "" : ",\"professionNm\":\"" + nm + "\"") + "}}";
		PosServer.Response r = pos.json("pos.transactions.store.GStoreJSProfession", json);
		assertEquals(200, r.status(), r.body());
		return r.json().getAsJsonObject();
	}

	/** One row per page, the given page of the rows matching the filter columns. */
	private static JsonObject list(String hash, String filter, int page) throws Exception {
		String json = "{\"sessionHash\":\"" + hash + "\",\"filterColumns\":{" + filter + "},"
			+ "\"paging\":{\"page\":" + page + ",\"dataPerPage\":1}}";
		PosServer.Response r = pos.json("pos.transactions.load.GLoadJSProfessionList", json);
		assertEquals(200, r.status(), r.body());
		return r.json().getAsJsonObject();
	}

	/** The payment types on the given page (one row per page) of the list in the sort order. */
	private static List<Integer> paymentTypes(String hash, String sortOrder, int page) throws Exception {
		String json = "{\"sessionHash\":\"" + hash + "\",\"sorting\":{\"sortOrder\":\"" + sortOrder + "\"},"
			+ "\"paging\":{\"page\":" + page + ",\"dataPerPage\":1}}";
		PosServer.Response r = pos.json("pos.transactions.load.GLoadJSPosPaymentTypeList", json);
		assertEquals(200, r.status(), r.body());
		List<Integer> types = new ArrayList<Integer>();
		for (JsonElement e : r.json().getAsJsonObject().getAsJsonArray("data")) {
			types.add(e.getAsJsonObject().getAsJsonObject("data").get("paymentType").getAsInt());
		}
		return types;
	}

	private static Set<Integer> professionNos(JsonObject list) {
		Set<Integer> nos = new TreeSet<Integer>();
		for (JsonElement e : list.getAsJsonArray("data")) {
			nos.add(e.getAsJsonObject().getAsJsonObject("data").get("professionNo").getAsInt());
		}
		return nos;
	}
}
