/*
 * Walks the employee setup through the running server with an admin session. It stores employee
 * 800 and group G800, grants the group one permission and lists it, then makes 800 a member and
 * lists that membership. Next it logs in as cashier 800 with the stored pincode. Finally it stores
 * a contract valid from a day earlier, checks in at the current time and reads the check-in back.
 * A second test sends a membership request with no group list and expects a refusal.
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
 * Employees and groups: an employee and a group stored through their JSON transactions,
 * the membership stored and listed, the new employee's pincode accepted by the cashier login, and
 * a check-in on a stored contract read back.
 */
@ExtendWith(PosServerExtension.class)
class EmployeesTest {

	/**
	 * Set once by boot from the injected server and shared by both tests.
	 */
	private static PosServer pos;

	@BeforeAll
	static void boot(PosServer server) {
		pos = server;
	}

	@Test
	void storedEmployeeJoinsAGroupAndLogsIn() throws Exception {
		String hash = pos.login("admin", "admin");
		JsonObject employee = call("pos.transactions.StoreJSEmployee", "{\"sessionHash\":\"" + hash + "\",\"action\":2,"
			+ "\"jsEmployee\":{\"employeeNo\":800,\"employeeNm\":\"Bert Acht\",\"pincode\":\"8080\"}}");
		assertTrue(employee.get("stored").getAsBoolean(), employee.toString());
		JsonObject group = call("pos.transactions.StoreJSEmployeeGroup", "{\"sessionHash\":\"" + hash + "\",\"action\":2,"
			+ "\"jsEmployeeGroup\":{\"employeeGroupCd\":\"G800\",\"employeeGroupNm\":\"Gruppe acht\"}}");
		assertTrue(group.get("stored").getAsBoolean(), group.toString());
		JsonObject granted = call("pos.transactions.StoreJSEmployeeGroupPermissions", "{\"sessionHash\":\"" + hash + "\",\"action\":2,"
			+ "\"employeeGroupCd\":\"G800\",\"employeeGroupPermissionCds\":[\"P_S_SESSION\"]}");
		assertTrue(granted.get("stored").getAsBoolean(), granted.toString());
		// The listing must hold exactly the one granted code, returned as uniqueId.
		JsonArray permissions = call("pos.transactions.LoadJSEmployeeGroupPermissionMembers", "{\"sessionHash\":\"" + hash + "\",\"employeeGroupCd\":\"G800\"}")
			.getAsJsonArray("data");
		assertEquals(1, permissions.size(), permissions.toString());
		assertEquals("P_S_SESSION", permissions.get(0).getAsJsonObject().get("uniqueId").getAsString());

		JsonObject members = call("pos.transactions.StoreJSEmployeeGroupMembers", "{\"sessionHash\":\"" + hash + "\",\"action\":2,"
			+ "\"employeeNo\":800,\"employeeGroupCds\":[\"G800\"]}");
		assertTrue(members.get("stored").getAsBoolean(), members.toString());
		// Memberships are listed per employee: uniqueId carries the group code and displayValue
		// the group name stored above.
		JsonArray listed = call("pos.transactions.LoadJSEmployeeGroupMembers", "{\"sessionHash\":\"" + hash + "\",\"employeeNo\":800}")
			.getAsJsonArray("data");
		assertEquals(1, listed.size(), listed.toString());
		assertEquals("G800", listed.get(0).getAsJsonObject().get("uniqueId").getAsString());
		assertEquals("Gruppe acht", listed.get(0).getAsJsonObject().get("displayValue").getAsString());

		// Uses the pincode stored a few steps earlier, with no extra step between storing and
		// login.
		pos.cashierLogin(hash, "800", "8080");

		// attendance runs on the employee's current contract
		long now = System.currentTimeMillis();
		// validFrom is epoch milliseconds one day (86400000 ms) before now, so the contract is
		// already in force at the check-in time.
		JsonObject contract = call("pos.transactions.StoreJSEmployeeContract", "{\"sessionHash\":\"" + hash + "\",\"action\":2,"
			+ "\"jsEmployeeContract\":{\"employeeNo\":800,\"validFrom\":" + (now - 86400000L) + ",\"professionNo\":1}}");
		assertTrue(contract.get("stored").getAsBoolean(), contract.toString());
		// Called through pos.json rather than call, because this transaction answers the bare JSON
		// string +ok, not an object.
		PosServer.Response in = pos.json("pos.transactions.InsertEmployeeContractAttTime",
			"{\"sessionHash\":\"" + hash + "\",\"employeeNo\":800,\"fromTs\":" + now + "}");
		assertEquals("+ok", in.json().getAsString(), in.body());
		// dayTs picks the day to read; checkedInTs must equal the fromTs sent, to the millisecond.
		JsonObject att = call("pos.transactions.ReadEmployeeContractAttTime", "{\"sessionHash\":\"" + hash + "\",\"employeeNo\":800,\"dayTs\":" + now + "}");
		assertTrue(att.get("checkedIn").getAsBoolean(), att.toString());
		assertEquals(now, att.get("checkedInTs").getAsLong());
	}

	@Test
	void membershipsWithoutGroupsAreRefused() throws Exception {
		String hash = pos.login("admin", "admin");
		// The employeeGroupCds field is left out; the expected refusal code is
		// noemployeeGroupPermissionCds as the server sends it.
		JsonObject r = call("pos.transactions.StoreJSEmployeeGroupMembers", "{\"sessionHash\":\"" + hash + "\",\"action\":2,"
			+ "\"employeeNo\":1}");
		assertFalse(r.get("stored").getAsBoolean());
		assertEquals("noemployeeGroupPermissionCds", r.get("messageCd").getAsString());
	}

	/**
	 * Fails unless the status is 200; refusals come back as a JSON object with stored false.
	 */
	private static JsonObject call(String name, String json) throws Exception {
		PosServer.Response r = pos.json(name, json);
		assertEquals(200, r.status(), r.body());
		return r.json().getAsJsonObject();
	}
}
