/*
 * Starts a POS session for till P1 and drawer 1 in an in-memory Derby database holding the
 * catalog's tables. It then books invoice 5 for tills P1 and P2 and pays only P1's invoice in that
 * session. LoadJSPosSession runs through a proxy responder, and its first response must show
 * revenue 10 and open sales 0. So P2's unpaid 7.00 counts in neither total. The static responder
 * is shared with the pricelist store test.
 */
package net.ixvavel.pos.transactions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.mibetix.catalog.Catalog;
import de.mibetix.pos.beans.PosSession;
import de.mibetix.pos.cache.PosCache;
import de.mibetix.pos.db.transactions.TStartNewPosSession;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.rl.obj.json.transaction.IResponder;
import net.mibetix.pos.beans.JSPosSession;

import org.junit.jupiter.api.Test;

/**
 * The day revenue and the open sales of a session count only the invoices of its own till,
 * also where another till of the database holds an invoice with the same id.
 */
class LoadJSPosSessionTest {

	@Test
	void revenueAndOpenSalesCountOnlyTheInvoicesOfTheTill() throws Exception {
		// The cache supplies the catalog for creating tables and reaches the transaction through
		// the responder's getCache.
		PosCache cache = new PosCache();
		// The memory database exists only inside this JVM, and create=true makes it on first
		// connect; its name differs from the pricelist test's database.
		try (Connection c = DriverManager.getConnection("jdbc:derby:memory:possession;create=true")) {
			// Output the catalog prints while creating tables goes into a StringWriter and is
			// never read.
			cache.getCatalog().createTables(c, Catalog.DERBY, true, new PrintWriter(new StringWriter()));
			TStartNewPosSession start = new TStartNewPosSession();
			start.setTenantNo(1);
			start.setPosCd("P1");
			start.setDrawerNo(1);
			// executeSQL writes the session to the database, then executeCache returns the
			// PosSession whose id links the payment and the load to it.
			start.executeSQL(c, cache);
			PosSession ps = (PosSession) start.executeCache(cache);
			try (Statement st = c.createStatement()) {
				// invoice 5 of P1 is booked and paid today for 10.00; P2 has an open invoice 5 of 7.00
				st.executeUpdate("insert into sales_invs (tenant_no, pos_cd, sales_inv_id, sales_inv_type, sales_inv_ts, booking_state, total_gross_price)"
					+ " values (1, 'P1', 5, 1, current_timestamp, 1, 10), (1, 'P2', 5, 1, current_timestamp, null, 7)");
				// Each invoice gets one position whose gross price equals the invoice total.
				st.executeUpdate("insert into sales_inv_positions (tenant_no, pos_cd, sales_inv_id, sales_inv_position_id, position_gross_price)"
					+ " values (1, 'P1', 5, 1, 10), (1, 'P2', 5, 1, 7)");
				// Only P1's invoice 5 is paid, in full (10), in the started session, on drawer 1.
				st.executeUpdate("insert into pos_payments (tenant_no, pos_cd, drawer_no, pos_session_id, pos_payment_id, payment_ts, sales_inv_id, payment)"
					+ " values (1, 'P1', 1, " + ps.getPosSessionId() + ", 1, current_timestamp, 5, 10)");
			}

			LoadJSPosSession load = new LoadJSPosSession();
			load.setPosSessionId(ps.getPosSessionId());
			load.setFilterDate(new Date());
			// drawerNo is set by reflection with access checks off, to drawer 1, the drawer the
			// session was started on.
			Field drawerNo = LoadJSPosSession.class.getDeclaredField("drawerNo");
			drawerNo.setAccessible(true);
			drawerNo.set(load, 1);
			List<Object> answers = new ArrayList<Object>();
			// The responder stores each responded object in answers, in order.
			load.executeSql(null, responder(cache, answers, false), c);

			JSPosSession session = (JSPosSession) answers.get(0);
			// 10 is P1's paid invoice; matching invoice 5 across tills would pull in P2's 7.00 and
			// make open sales 7 instead of 0.
			assertEquals(10.0, session.getRevenue(), 0.001);
			assertEquals(0.0, session.getOpenSales(), 0.001);
		}
	}

	/** The till P1 with the default tenant, on a planet server or not; keeps what is responded. */
	static IResponder responder(PosCache cache, List<Object> answers, boolean planet) {
		// A dynamic proxy implements IResponder and dispatches on the method name alone.
		return (IResponder) Proxy.newProxyInstance(IResponder.class.getClassLoader(), new Class<?>[] { IResponder.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
						case "getProperty":
							// is-planet answers with the planet flag, whatever the number of
							// arguments.
							if ("is-planet".equals(args[0])) return planet;
							// With one argument, only pos-cd has a value (P1) and any other key
							// gives null; with two arguments, the second, the default, is
							// returned.
							return args.length == 1 ? ("pos-cd".equals(args[0]) ? "P1" : null) : args[1];
						case "getIntProperty":
							// Every int property answers its default, the second argument.
							return args[1];
						case "getCache":
							return cache;
						case "respond":
							answers.add(args[0]);
							return null;
						default:
							// Any other method fails the call, so use of an unexpected responder
							// method shows up in the test.
							throw new UnsupportedOperationException(method.getName());
					}
				});
	}
}
