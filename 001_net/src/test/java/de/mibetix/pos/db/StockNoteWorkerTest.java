/*
 * Builds a stock draft on an in-memory Derby database and adds one position per item through
 * createNotePositionsFromItems. It books the draft with copyDStockDlnToStockDln and reads the
 * stock note back under the returned id. Reading the draft by its old id must then fail with code
 * 11.
 */
package de.mibetix.pos.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.mibetix.catalog.Catalog;
import de.mibetix.pos.beans.DStockDln;
import de.mibetix.pos.beans.Item;
import de.mibetix.pos.beans.StockDlnPosition;
import de.mibetix.pos.cache.PosCache;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Date;
import java.util.Vector;

import net.taldatec.transaction.TransactException;
import net.mibetix.pos.beans.VRDStockDln;
import net.mibetix.pos.beans.VRStockDln;

import org.junit.jupiter.api.Test;

/**
 * A stock draft gets one position per item and is booked as a stock note under a new id, after
 * which the draft is gone.
 */
class StockNoteWorkerTest {

	/**
	 * Each item is a stockable piece with a code and name; only the code is checked on the booked
	 * position.
	 */
	private Item item(String itemCd) {
		Item item = new Item();
		item.setItemCd(itemCd);
		item.setItemNm("Item " + itemCd);
		item.setUnitCd("pc");
		item.setStockable(true);
		return item;
	}

	@Test
	void booksDraftWithItemPositions() throws Exception {
		PosCache cache = new PosCache();
		try (Connection c = DriverManager.getConnection("jdbc:derby:memory:stocknote;create=true")) {
			cache.getCatalog().createTables(c, Catalog.DERBY, true, new PrintWriter(new StringWriter()));
			StockNoteWorker w = new StockNoteWorker();
			w.setTenantNo(1);
			w.setPosCd("P1");
			w.setCompanyNo(1);

			VRDStockDln vrd = new VRDStockDln();
			DStockDln dsd = new DStockDln();
			dsd.setTenantNo(1);
			dsd.setPosCd("P1");
			dsd.setCompanyNo(1);
			// Stock 3 is set on the draft to prove it carries over to the booked note.
			dsd.setStockDlnType(6);
			dsd.setStockNo(3);
			dsd.setStockDlnTs(new Date());
			vrd.setDStockDln(dsd);
			w.createNote(c, cache, vrd);
			Vector<Item> items = new Vector<Item>();
			items.add(item("A"));
			items.add(item("B"));
			w.createNotePositionsFromItems(c, cache, vrd, items);
			// createNote wrote the generated draft id into dsd.
			Integer dId = dsd.getStockDlnId();

			Integer stockDlnId = w.copyDStockDlnToStockDln(c, cache, dId);

			VRStockDln vr = new VRStockDln();
			w.readNote(c, cache, vr, stockDlnId);
			// The booked note's number equals the id copyDStockDlnToStockDln returned.
			assertEquals(stockDlnId, vr.getStockDln().getStockDlnNo());
			assertEquals(Integer.valueOf(3), vr.getStockDln().getStockNo());
			assertEquals(2, vr.getStockDlnPositions().size());
			// Positions follow the items' order from 1, so position 2 holds item B, with direction
			// 1.
			StockDlnPosition second = vr.getStockDlnPosition(2);
			assertEquals("B", second.getItemCd());
			assertEquals(Integer.valueOf(1), second.getDirectionType());
			// Code 11 is the error for a draft that no longer exists after booking.
			TransactException ex = assertThrows(TransactException.class, () -> w.readNote(c, cache, new VRDStockDln(), dId));
			assertEquals(11, ex.getCode());
		}
	}
}
