/*
 * Builds a schema with one table through TestCache, creates that table in an in-memory Derby
 * database from the table's own CREATE statement, and checks CacheTable against it. setUp gives
 * each test a fresh table and tearDown removes it. The tests cover writing and reading rows by
 * key, mapping a result set row that starts at a given column, and converting loose value types
 * when setting bean properties.
 */
package net.taldatec.transaction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Date;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * CacheTable against an in-memory Derby table built from its own CREATE statement.
 */
public class CacheTableTest
{
    /**
     * Test bean for the table test_items.
     */
    public static class TestItem extends TRow
    {
        private static final long serialVersionUID = 1L;

        /**
         * The six properties match the six columns declared in TestCache; all are wrapper types,
         * so a column can read back as null.
         */
        private Integer tenantNo;
        private String itemCd;
        private String itemNm;
        private Double price;
        private Date validFrom;
        private Boolean active;

        public Integer getTenantNo() { return tenantNo; }
        public void setTenantNo(Integer tenantNo) { this.tenantNo = tenantNo; }
        public String getItemCd() { return itemCd; }
        public void setItemCd(String itemCd) { this.itemCd = itemCd; }
        public String getItemNm() { return itemNm; }
        public void setItemNm(String itemNm) { this.itemNm = itemNm; }
        public Double getPrice() { return price; }
        public void setPrice(Double price) { this.price = price; }
        public Date getValidFrom() { return validFrom; }
        public void setValidFrom(Date validFrom) { this.validFrom = validFrom; }
        public Boolean getActive() { return active; }
        public void setActive(Boolean active) { this.active = active; }

        /**
         * Joins the two key properties with a semicolon; tenant 3 and code C3 give 3;C3, as the
         * getResult test asserts.
         */
        public String getKey()
        {
            return getKeyMember(tenantNo) + ";" + getKeyMember(itemCd);
        }
    }

    /**
     * Schema with the one test table, declared the way PosCache declares catalog tables.
     */
    static class TestCache extends Cache
    {
        private static final long serialVersionUID = 1L;

        TestCache()
        {
            // Registers the table under the bean's class name, the same key that setUp passes to
            // getCacheTable and that TInsert and TRead derive from a row's class.
            CacheTable ct = addCacheTable(TestItem.class.getName(), "test_items", false);
            // The order of these calls sets the column order of getColumnList and of getResult.
            ct.addCacheTableColumn("tenant_no", Types.INTEGER, 0, 0, 2 | 8);
            ct.addCacheTableColumn("item_cd", Types.VARCHAR, 10, 0, 2);
            ct.addCacheTableColumn("item_nm", Types.VARCHAR, 40, 0, 1);
            ct.addCacheTableColumn("price", Types.DOUBLE, 12, 2, 1);
            ct.addCacheTableColumn("valid_from", Types.TIMESTAMP, 0, 0, 1);
            ct.addCacheTableColumn("active", Types.BOOLEAN, 0, 0, 1);
        }
    }

    private Connection c;
    private CacheTable ct;

    @BeforeEach
    void setUp() throws Exception
    {
        // An in-memory Derby database lasts as long as the JVM, and the same name reaches the same
        // database, so tearDown must drop the table or the next CREATE fails.
        c = DriverManager.getConnection("jdbc:derby:memory:cachetable;create=true");
        ct = new TestCache().getCacheTable(TestItem.class.getName());
        c.createStatement().execute(ct.getCreateSQL(false));
    }

    @AfterEach
    void tearDown() throws Exception
    {
        c.createStatement().execute("DROP TABLE test_items");
        c.close();
    }

    private static TestItem item(Integer tenantNo, String itemCd)
    {
        TestItem i = new TestItem();
        i.setTenantNo(tenantNo);
        i.setItemCd(itemCd);
        return i;
    }

    @Test
    void insertReadUpdateDeleteByKey() throws Exception
    {
        TestItem row = item(1, "A1");
        row.setItemNm("Apple");
        row.setPrice(2.5);
        row.setValidFrom(new Date(1700000000123L));
        row.setActive(Boolean.TRUE);
        ct.insert(c, row, true);
        // A second row holding only its key fields shows that update and delete touch only A1.
        ct.insert(c, item(1, "B2"), true);

        TestItem read = (TestItem) ct.read(c, item(1, "A1"), new TestItem());
        assertEquals("Apple", read.getItemNm());
        assertEquals(2.5, read.getPrice());
        // The millisecond part 123 must survive the round trip through the TIMESTAMP column.
        assertEquals(new Date(1700000000123L), read.getValidFrom());
        assertEquals(Boolean.TRUE, read.getActive());

        // A clone, so read keeps the stored values and serves as the old row that names the record
        // to change.
        TestItem changed = (TestItem) read.clone();
        changed.setItemNm("Pear");
        // Nulling price and active checks that update writes nulls instead of skipping them.
        changed.setPrice(null);
        changed.setActive(null);
        ct.update(c, changed, read);
        read = (TestItem) ct.read(c, item(1, "A1"), new TestItem());
        assertEquals("Pear", read.getItemNm());
        assertNull(read.getPrice());
        assertNull(read.getActive());
        assertNull(((TestItem) ct.read(c, item(1, "B2"), new TestItem())).getItemNm());

        ct.delete(c, item(1, "A1"));
        TransactException e = assertThrows(TransactException.class,
                () -> ct.read(c, item(1, "A1"), new TestItem()));
        assertEquals(11, e.getCode());
        // B2 still reads without an exception, so delete removed only the keyed row.
        ct.read(c, item(1, "B2"), new TestItem());
    }

    @Test
    void getResultReadsColumnListOrderFromStartIndex() throws Exception
    {
        TestItem row = item(3, "C3");
        row.setItemNm("Cherry");
        ct.insert(c, row, false);

        String list = ct.getColumnList("t");
        assertEquals("t.tenant_no,t.item_cd,t.item_nm,t.price,t.valid_from,t.active", list);
        PreparedStatement ps = c.prepareStatement("SELECT 42, " + list
                + ", 'end' FROM test_items t WHERE t.tenant_no = ? AND t.item_cd = ?");
        // Binds the key bean's two key values to placeholders 1 and 2 of the WHERE clause.
        ct.setPrimaryKey(ps, 1, item(3, "C3"));
        ResultSet rs = ps.executeQuery();
        rs.next();
        TestItem read = new TestItem();
        // Column 1 holds 42, so the six table columns occupy positions 2 to 7, and the returned
        // index is 2 + 6 = 8, where 'end' sits.
        int next = ct.getResult(read, rs, 2);
        assertEquals(8, next);
        assertEquals("end", rs.getString(next));
        assertEquals("3;C3", read.getKey());
        assertEquals("Cherry", read.getItemNm());
        rs.close();
        ps.close();
    }

    @Test
    void setValueConvertsJsonTypesToPropertyTypes() throws Exception
    {
        TestItem bean = new TestItem();
        // The Double 7.0 becomes the Integer 7 that the property takes.
        ct.getCacheTableColumns().get("tenant_no").setValue(bean, Double.valueOf(7.0));
        // A Long is taken as epoch milliseconds; 86400000 gives the Date one day after the epoch.
        ct.getCacheTableColumns().get("valid_from").setValue(bean, Long.valueOf(86400000L));
        ct.getCacheTableColumns().get("item_cd").setValue(bean, "X9");
        ct.getCacheTableColumns().get("item_nm").setValue(bean, null);
        assertEquals(Integer.valueOf(7), bean.getTenantNo());
        assertEquals(new Date(86400000L), bean.getValidFrom());
        assertEquals("X9", bean.getItemCd());
        assertNull(bean.getItemNm());
        // The column tenant_no maps to the property tenantNo, which setValue writes.
        assertEquals("tenantNo", ct.getCacheTableColumns().get("tenant_no").getFieldName());
    }
}
