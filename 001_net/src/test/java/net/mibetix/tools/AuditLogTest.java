/*
 * Creates the POS catalog tables in an in-memory Derby database and writes three audit entries
 * through AuditLog.writeAuditLog with a null session. It then reads pos_audit_logs back ordered by
 * POS code and id, and compares each row as a space-joined string.
 */
package net.mibetix.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.mibetix.catalog.Catalog;
import de.mibetix.pos.cache.PosCache;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The audit trail numbers its entries per tenant and POS and takes the caller's table, key and
 * action as given; a missing session must not stop the caller's work.
 */
class AuditLogTest {

	@Test
	void numbersEntriesPerPosWithoutASession() throws Exception {
		PosCache cache = new PosCache();
		try (Connection c = DriverManager.getConnection("jdbc:derby:memory:auditlog;create=true")) {
			// The DDL log goes to a discarded StringWriter.
			cache.getCatalog().createTables(c, Catalog.DERBY, true, new PrintWriter(new StringWriter()));

			// POS A gets two entries and POS B one, so the expected ids A 1, A 2, B 1 show that
			// numbering restarts per POS.
			AuditLog.writeAuditLog(null, cache, c, 1, "A", 0, 0, "d_purchase_inv", "17", "update", "");
			AuditLog.writeAuditLog(null, cache, c, 1, "A", 0, 0, "d_purchase_inv", "17.3", "add_position", "");
			AuditLog.writeAuditLog(null, cache, c, 1, "B", 0, 0, "sales_inv", "5", "canceled", "");

			List<String> rows = new ArrayList<String>();
			try (ResultSet r = c.createStatement().executeQuery(
					"select pos_cd, audit_log_id, audit_log_ctx_cd, audit_log_key_cd, audit_log_message, audit_log_login_id"
							+ " from pos_audit_logs order by pos_cd, audit_log_id")) {
				while (r.next()) {
					rows.add(r.getString(1) + " " + r.getLong(2) + " " + r.getString(3) + " " + r.getString(4) + " "
							+ r.getString(5) + " " + r.getObject(6));
				}
			}
			// The last field prints as null because, without a session, no login id is stored.
			assertEquals(List.of("A 1 d_purchase_inv 17 update null", "A 2 d_purchase_inv 17.3 add_position null",
					"B 1 sales_inv 5 canceled null"), rows);
		}
	}
}
