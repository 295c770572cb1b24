/*
 * Lists the items of one company department that are stockable and not flagged unselectable.
 * Optional filters narrow the list by item group, supplier and purchase group. The SQL is built in
 * two pieces: the supplier join goes into sql and the conditions into where, each optional part
 * added only when its field is non-null. Parameters are then bound in the same order as the
 * clauses. Failures are rethrown as a TransactException carrying the exception's string form.
 * executeCache returns null, so the list is only returned from executeSQL.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.Item;
import de.mibetix.pos.beans.ItemSupplier;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;

public class TReadItems extends TRead {
  private Integer           tenantNo;
  private String            posCd;
  private Integer           companyNo;
  private Integer           departmentNo;
  private String            itemPurchaseGroupCd;
  private String            itemGroupCd;
  private Integer           supplierNo;

  private static final long serialVersionUID = 1L;

  /**
   * Only tenantNo and posCd are checked. companyNo and departmentNo are unboxed into setInt, so a
   * null there throws, is caught, and is reported as a TransactException.
   */
  public Serializable executeSQL(final Connection connection, final Cache cache) throws TransactException {

    if (this.tenantNo == null) {
      throw new TransactException(14, "no tenantNo given");
    }

    if (this.posCd == null) {
      throw new TransactException(14, "no posCd given");
    }

    PreparedStatement ps = null;
    ResultSet r = null;
    Item pD = null;
    Vector<Item> items = new Vector<Item>();
    try {
      final CacheTable ct = cache.getCacheTable(Item.class.getName());
      final CacheTable ctItemSupplier = cache.getCacheTable(ItemSupplier.class.getName());
      String sql = "select " + ct.getColumnList("i");
      sql += " from " + ct.getTableName() + " i ";
      // The item-supplier table is joined only when a supplier filter is set. The where clause
      // later compares it.supplier_no, so that column exists only in this case.
      if (this.supplierNo != null) {
        sql += " left join " + ctItemSupplier.getTableName() + " it ";
        sql += " on  i.tenant_no = it.tenant_no ";
        sql += " AND i.company_no = it.company_no ";
        sql += " AND i.department_no = it.department_no ";
        sql += " AND i.item_cd = it.item_cd ";
      }
      // Null flags are read by coalesce: a null stockable counts as 0 and excludes the item, and a
      // null unselectable counts as 0 and keeps it.
      String where = " WHERE i.tenant_no = ?";
      where += " AND i.company_no = ?";
      where += " AND i.department_no = ? ";
      where += " AND coalesce(i.stockable,0) = 1 ";
      if (this.itemGroupCd != null) {
        where += " AND coalesce(i.item_group_cd,'') = ? ";
      }
      where += " AND coalesce(i.unselectable,0) = 0 ";
      // An item with no supplier row gets supplier -1 from coalesce, so it is dropped unless
      // supplierNo is -1. This effectively turns the left join into a match on the given supplier.
      if (this.supplierNo != null) {
        where += " AND coalesce(it.supplier_no,-1) = ? ";
      }
      if (this.itemPurchaseGroupCd != null) {
        where += " AND coalesce(i.item_purchase_group_cd,'') = ? ";
      }
      System.err.println(new Date() + ">> SQL " + sql + where);
      ps = connection.prepareStatement(sql + where);
      // Bindings follow the appending order: tenant, company and department at positions 1 to 3,
      // then itemGroupCd, supplierNo and itemPurchaseGroupCd, each only if non-null. For example,
      // with only supplierNo and itemPurchaseGroupCd set, they land at positions 4 and 5.
      int qp = 1;
      ps.setInt(qp++, this.tenantNo);
      ps.setInt(qp++, this.companyNo);
      ps.setInt(qp++, this.departmentNo);
      if (this.itemGroupCd != null) {
        ps.setString(qp++, this.itemGroupCd);
      }
      if (this.supplierNo != null) {
        ps.setInt(qp++, this.supplierNo);
      }
      if (this.itemPurchaseGroupCd != null) {
        ps.setString(qp++, this.itemPurchaseGroupCd);
      }
      r = ps.executeQuery();
      while (r.next()) {
        Item item = new Item();
        ct.getResult(item, r, 1);
        items.add(item);
      }
      System.err.println(new Date() + ">> SQL: DONE.");
    } catch (final Exception ex) {
      ex.printStackTrace();
      // String.valueOf gives the exception's class name and message, so that text is what the
      // TransactException carries.
      throw new TransactException(14, String.valueOf(ex));
    } finally {
      this.close(r);
      this.close(ps);
    }
    // The list is returned directly and not stored anywhere, which matches executeCache returning
    // null.
    return items;
  }

  protected void close(final PreparedStatement ps) {
    if (ps != null) {
      try {
        ps.close();
      } catch (final SQLException e) {
      }
    }
  }

  protected void close(final ResultSet r) {
    if (r != null) {
      try {
        r.close();
      } catch (final SQLException e) {
      }
    }
  }

  public Integer getTenantNo() {
    return this.tenantNo;
  }

  public void setTenantNo(final Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  public String getPosCd() {
    return this.posCd;
  }

  public void setPosCd(final String posCd) {
    this.posCd = posCd;
  }

  @Override
  public Serializable executeCache(Cache cache) throws TransactException {
    return null;
  }

  public String getItemPurchaseGroupCd() {
    return this.itemPurchaseGroupCd;
  }

  public void setItemPurchaseGroupCd(String itemPurchaseGroupCd) {
    this.itemPurchaseGroupCd = itemPurchaseGroupCd;
  }

  public String getItemGroupCd() {
    return this.itemGroupCd;
  }

  public void setItemGroupCd(String itemGroupCd) {
    this.itemGroupCd = itemGroupCd;
  }

  public Integer getSupplierNo() {
    return this.supplierNo;
  }

  public void setSupplierNo(Integer supplierNo) {
    this.supplierNo = supplierNo;
  }

  public Integer getCompanyNo() {
    return this.companyNo;
  }

  public void setCompanyNo(Integer companyNo) {
    this.companyNo = companyNo;
  }

  public Integer getDepartmentNo() {
    return this.departmentNo;
  }

  public void setDepartmentNo(Integer departmentNo) {
    this.departmentNo = departmentNo;
  }
}
