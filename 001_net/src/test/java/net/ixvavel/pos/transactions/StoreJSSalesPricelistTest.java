/*
 * Creates the catalog tables in an in-memory database, then stores two pricelists with the same
 * market and name through StoreJSSalesPricelist. The responder from LoadJSPosSessionTest is used,
 * with the planet flag set. Each store's first response must report stored and carry a
 * SalesPricelist with id 1 on the first pass and id 2 on the second.
 */
package net.ixvavel.pos.transactions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.mibetix.catalog.Catalog;
import de.mibetix.pos.beans.SalesPricelist;
import de.mibetix.pos.cache.PosCache;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

import net.ixvavel.common.beans.JSStoreResult;
import net.ixvavel.pos.beans.GJSSalesPricelist;

import org.junit.jupiter.api.Test;

/**
 * On a planet server the posted pricelist names its market; a new pricelist gets the next id
 * there, one after the other.
 */
class StoreJSSalesPricelistTest {

	@Test
	void aPlanetServerCreatesPricelistsWithTheNextId() throws Exception {
		PosCache cache = new PosCache();
		try (Connection c = DriverManager.getConnection("jdbc:derby:memory:pricelists;create=true")) {
			cache.getCatalog().createTables(c, Catalog.DERBY, true, new PrintWriter(new StringWriter()));
			// Pass 1 runs on an empty table and expects id 1; pass 2 posts the same name and
			// expects 2, so each store must take a new id.
			for (int expectedId = 1; expectedId <= 2; expectedId++) {
				GJSSalesPricelist posted = new GJSSalesPricelist();
				posted.setMarketNo(1);
				posted.setSalesPricelistNm("Sommerpreise");
				StoreJSSalesPricelist store = new StoreJSSalesPricelist();
				store.setAction(2);
				store.setJsSalesPricelist(posted);
				List<Object> answers = new ArrayList<Object>();
				// With planet true, the responder answers is-planet with true.
				store.executeSql(null, LoadJSPosSessionTest.responder(cache, answers, true), c);

				JSStoreResult result = (JSStoreResult) answers.get(0);
				assertTrue(result.getStored());
				assertEquals(Integer.valueOf(expectedId), ((SalesPricelist) result.getStoredObject()).getSalesPricelistId());
			}
		}
	}
}
