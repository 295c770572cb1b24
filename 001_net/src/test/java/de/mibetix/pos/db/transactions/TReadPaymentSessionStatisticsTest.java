/*
 * Stores cash payments with TStorePosPayment and starts sessions with TStartNewPosSession, each
 * run as executeSQL on the connection followed by executeCache. TReadPaymentSessionStatistics is
 * read with executeSQL alone, which returns the report. In the worked numbers, the first session
 * takes 100 in and 30 out, so the second session starts with 70. The second session's payment of
 * 50 with 30 change adds 20, so the day's cash ends at 90.
 */
package de.mibetix.pos.db.transactions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import de.mibetix.catalog.Catalog;
import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.PosSession;
import de.mibetix.pos.cache.PosCache;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Date;

import net.mibetix.pos.beans.PaymentStatisticReport;

import org.junit.jupiter.api.Test;

/**
 * A drawer's session statistics are keyed by the session start and start from the cash the
 * drawer kept from its earlier sessions; payments need an open session.
 */
class TReadPaymentSessionStatisticsTest {

	/**
	 * Payment type 1 with the given direction; salesInvId may be null for a payment without an
	 * invoice.
	 */
	private PosPayment cash(double payment, double change, int direction, Integer salesInvId) {
		PosPayment pp = new PosPayment();
		pp.setPaymentType(1);
		pp.setPaymentDirection(direction);
		pp.setPayment(payment);
		pp.setPaymentChange(change);
		pp.setSalesInvId(salesInvId);
		return pp;
	}

	/**
	 * Returns what executeCache gives: "-noPosSession" when drawer 1 has no open session, null
	 * once the payment is stored.
	 */
	private Object store(Connection c, PosCache cache, int drawerNo, PosPayment pp) throws Exception {
		TStorePosPayment t = new TStorePosPayment();
		t.setTenantNo(1);
		t.setPosCd("P1");
		t.setDrawerNo(drawerNo);
		t.setPosPayment(pp);
		t.executeSQL(c, cache);
		return t.executeCache(cache);
	}

	/**
	 * Always drawer 1, the same drawer the payments use.
	 */
	private PosSession start(Connection c, PosCache cache) throws Exception {
		TStartNewPosSession t = new TStartNewPosSession();
		t.setTenantNo(1);
		t.setPosCd("P1");
		t.setDrawerNo(1);
		t.executeSQL(c, cache);
		return (PosSession) t.executeCache(cache);
	}

	@Test
	void sessionStartsWithTheCashOfEarlierSessions() throws Exception {
		PosCache cache = new PosCache();
		try (Connection c = DriverManager.getConnection("jdbc:derby:memory:sessionstats;create=true")) {
			cache.getCatalog().createTables(c, Catalog.DERBY, true, new PrintWriter(new StringWriter()));
			// No session exists yet, so the payment is refused.
			assertEquals("-noPosSession", store(c, cache, 1, cash(10, 0, 1, null)));

			PosSession first = start(c, cache);
			// an open session is kept
			assertEquals(first.getPosSessionId(), start(c, cache).getPosSessionId());
			store(c, cache, 1, cash(100, 0, 1, null));
			store(c, cache, 1, cash(30, 0, 2, null));
			// The session is closed by setting its end time on a clone; update receives the new
			// row and the old one.
			PosSession closed = (PosSession) first.clone();
			closed.setSessionEndTs(new Date());
			cache.getCacheTable(PosSession.class.getName()).update(c, closed, first);

			PosSession second = start(c, cache);
			assertNotEquals(first.getPosSessionId(), second.getPosSessionId());
			// The payment of 50 with 30 change goes into the new session, since the first one is
			// closed.
			assertEquals(null, store(c, cache, 1, cash(50, 30, 1, 9)));

			TReadPaymentSessionStatistics tr = new TReadPaymentSessionStatistics();
			tr.setTenantNo(1);
			tr.setPosCd("P1");
			tr.setDrawerNo(1);
			tr.setPosSessionId(second.getPosSessionId());
			PaymentStatisticReport psr = (PaymentStatisticReport) tr.executeSQL(c, cache);
			// Report values are looked up by the session's start time.
			assertEquals(70.0, psr.getDayCashStart(second.getSessionStartTs()));
			assertEquals(20.0, psr.getDayCashSalesIn(second.getSessionStartTs()));
			assertEquals(90.0, psr.getDayCashEnd(second.getSessionStartTs()));
		}
	}
}
