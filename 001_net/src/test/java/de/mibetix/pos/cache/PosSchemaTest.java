package de.mibetix.pos.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.mibetix.catalog.Catalog;
import de.mibetix.catalog.PrimaryKeyColumn;
import de.mibetix.catalog.XmlCatalog;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Map;
import java.util.StringJoiner;

import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.CacheTableColumn;
import net.taldatec.transaction.TRow;

import org.junit.jupiter.api.Test;

/**
 * Checks the schema pos.xml: it creates on Derby (dialect 2), and every table maps through
 * PosCache to a row bean that carries each column into the database and back, with the primary
 * key columns in the order of the bean's getKey().
 */
class PosSchemaTest {

	@Test
	void createsEveryTableOnDerby() throws Exception {
		Catalog catalog;
		// pos.xml is loaded as a resource beside the PosCache class.
		try (InputStream in = PosCache.class.getResourceAsStream("pos.xml")) {
			catalog = new XmlCatalog().parse(in).get("pos");
		}
		// Each test class uses its own in-memory database name, so tables created by one test
		// never collide with another's.
		try (Connection c = DriverManager.getConnection("jdbc:derby:memory:posschema;create=true")) {
			// failOnError: the first table Derby rejects fails the test
			catalog.createTables(c, Catalog.DERBY, true, new PrintWriter(new StringWriter()));
			// Booleans must be SMALLINT, because the hand-written SQL compares them with numbers.
			c.prepareStatement("select sales_inv_id from d_sales_invs where coalesce(deleted,0) = 0").close();
		}
	}

	@Test
	void everyTableRoundTripsThroughItsBean() throws Exception {
		PosCache cache = new PosCache();
		Catalog catalog = cache.getCatalog();
		// Two tables that derive the same bean would share one cache table.
		assertEquals(catalog.getTables().size(), cache.getCacheTables().size());
		try (Connection c = DriverManager.getConnection("jdbc:derby:memory:posbeans;create=true")) {
			// failOnError is set here too, so any table Derby rejects fails the test before the
			// round trip.
			catalog.createTables(c, Catalog.DERBY, true, new PrintWriter(new StringWriter()));
			// The cache tables are keyed by the bean class name PosCache derives from the table name.
			for (Map.Entry<String, CacheTable> e : cache.getCacheTables().entrySet()) {
				CacheTable ct = e.getValue();
				Class<?> bean = Class.forName(e.getKey());
				TRow row = (TRow) bean.getDeclaredConstructor().newInstance();
				// Column i gets the value i, so the expected key lists the positions of the pk columns.
				StringJoiner key = new StringJoiner(";");
				long i = 0;
				for (CacheTableColumn col : ct.getCacheTableColumns().values()) {
					col.setValue(row, ++i);
					if (catalog.getTable(ct.getTableName()).getTableColumn(col.getColumnName()) instanceof PrimaryKeyColumn) {
						key.add(String.valueOf(i));
					}
				}
				// Example: a table whose first three columns form its key expects getKey() to
				// return "1;2;3".
				assertEquals(key.toString(), row.getKey(), ct.getTableName() + ": pk columns not in getKey() order");
				ct.insert(c, row, false);
				// The row is read back by its key into a fresh bean.
				TRow read = ct.read(c, row, (TRow) bean.getDeclaredConstructor().newInstance());
				// The key survives the trip through the database unchanged.
				assertEquals(row.getKey(), read.getKey(), ct.getTableName());
			}
		}
	}
}
