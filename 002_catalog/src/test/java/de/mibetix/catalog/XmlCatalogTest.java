package de.mibetix.catalog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.LinkedHashMap;

import org.junit.jupiter.api.Test;

/**
 * Parses a small catalog and checks the Derby (dialect 2) DDL it gives, then creates it in an
 * in-memory Derby and reads it back through JdbcCatalog.
 */
class XmlCatalogTest {

    /**
     * shops has a single key column; sales has the composite key (shop_no, sale_id), an index
     * starting with sale_dt descending, and foreign key shop to shops over shop_no. Types use
     * catalog names such as long, boolean and datetime.
     */
    private static final String XML = "<catalogs><catalog name=\"t\">"
	    + "<table name=\"shops\"><column name=\"shop_no\" type=\"int\" pk=\"1\"/>"
	    + "<column name=\"shop_nm\" type=\"varchar(40)\" nn=\"1\"/></table>"
	    + "<table name=\"sales\"><column name=\"shop_no\" type=\"int\" pk=\"1\"/><column name=\"sale_id\" type=\"long\" pk=\"1\"/>"
	    + "<column name=\"amount\" type=\"decimal(12,2)\"/><column name=\"paid\" type=\"boolean\"/><column name=\"sale_dt\" type=\"datetime\"/>"
	    + "<index name=\"ix_sales_dt\"><ix-col name=\"sale_dt\" desc=\"1\"/><ix-col name=\"shop_no\"/></index>"
	    + "<foreign-key name=\"shop\" ref=\"shops\"><fk-col name=\"shop_no\"/></foreign-key></table>"
	    + "</catalog></catalogs>";

    /**
     * parse returns all catalogs keyed by their name attribute; only t is defined here.
     */
    private static Catalog parse(String xml) throws IOException {
	LinkedHashMap<String, Catalog> catalogs = new XmlCatalog().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	return catalogs.get("t");
    }

    @Test
    void givesDerbyDdl() throws Exception {
	Catalog catalog = parse(XML);
	Table sales = catalog.getTable("sales");
	// Expected mapping: int to INTEGER, long to BIGINT, boolean to SMALLINT, datetime to
	// TIMESTAMP. Key columns gain NOT NULL, lines are joined with CRLF, and the PRIMARY KEY clause
	// comes last, in declared column order.
	assertEquals("CREATE TABLE sales (\r\nshop_no INTEGER NOT NULL,\r\nsale_id BIGINT NOT NULL,\r\namount DECIMAL(12,2),\r\n"
		+ "paid SMALLINT,\r\nsale_dt TIMESTAMP,\r\nPRIMARY KEY (shop_no, sale_id)\r\n)", sales.getDDLCreate(Catalog.DERBY));
	assertEquals("shop_nm VARCHAR(40) NOT NULL", catalog.getTable("shops").getTableColumn("shop_nm").getDDLCreate(Catalog.DERBY));
	assertEquals("CREATE INDEX ix_sales_dt ON sales(sale_dt DESC, shop_no)", sales.getIndices().get("ix_sales_dt").getDDLCreate(Catalog.DERBY));
	ForeignKey fk = sales.getForeignKeys().get("shop");
	// The constraint name is fk_ plus table plus _ plus the foreign key name (sales, shop gives
	// fk_sales_shop), and the referenced column list repeats shop_no.
	assertEquals("ALTER TABLE sales ADD CONSTRAINT fk_sales_shop FOREIGN KEY (shop_no) REFERENCES shops (shop_no)", fk.getDDLCreate(Catalog.DERBY));
    }

    @Test
    void createsTablesAndReadsThemBack() throws Exception {
	Catalog catalog = parse(XML);
	try (Connection c = DriverManager.getConnection("jdbc:derby:memory:catalogtest;create=true")) {
	    PrintWriter log = new PrintWriter(new StringWriter());
	    // Tables come before indices and foreign keys, because the ALTER TABLE constraint needs
	    // both sales and shops to exist already.
	    catalog.createTables(c, Catalog.DERBY, true, log);
	    catalog.createIndices(c, Catalog.DERBY, true, log);
	    catalog.createForeignKeys(c, Catalog.DERBY, true, log);
	    Catalog loaded = new JdbcCatalog().load(c, Catalog.DERBY, "catalogtest");
	    assertEquals(catalog.getTables().keySet(), loaded.getTables().keySet());
	    // The column read back from the database must give the same DDL as the parsed one, so
	    // JdbcCatalog maps Derby's BIGINT back to the same column type.
	    assertEquals("sale_id BIGINT NOT NULL", loaded.getTable("sales").getTableColumn("sale_id").getDDLCreate(Catalog.DERBY));
	    // a foreign key rejects a sale of an unknown shop
	    assertThrows(SQLException.class, () -> c.createStatement().executeUpdate("INSERT INTO sales (shop_no, sale_id) VALUES (9, 1)"));
	}
    }

    @Test
    void rejectsVarcharWithoutLength() {
	// A varchar without a length is refused while parsing, before any DDL is built.
	IOException e = assertThrows(IOException.class, () -> parse(XML.replace("varchar(40)", "varchar")));
	assertTrue(e.getMessage().contains("missing length arg"), e.getMessage());
    }
}
