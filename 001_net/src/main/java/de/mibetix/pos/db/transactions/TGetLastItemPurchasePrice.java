/*
 * Looks up the most recent purchase price recorded for one item in a tenant, company and
 * department, and returns its net price. All four key fields must be set, and each null stops the
 * call with TransactException code 14 before any query. executeSQL selects the mapped columns of
 * the PurchaseItemPrice cache table, newest price_ts first. It fills a bean from the first row
 * only and returns that bean's item net price, or null when no row matches. Database and
 * reflection failures are printed and rethrown as TransactException code 14.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.PurchaseItemPrice;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;

public class TGetLastItemPurchasePrice extends TRead {

  private Integer tenantNo;

  private Integer companyNo;

  private Integer departmentNo;

  private String  itemCd;

  private static final long serialVersionUID = 1L;

  /**
   * Creates a new TGetLastItemPurchasePrice object.
   */
  public TGetLastItemPurchasePrice() {
    super.setClient(false);
  }

  /**
   * Returns the net price of the most recent purchase price of the item, or null if there is none.
   */
  @Override
  public Serializable executeSQL(Connection con, Cache cache) throws TransactException {

    if (this.tenantNo == null) {
      throw new TransactException(14, "no tenantNo given");
    }

    if (this.departmentNo == null) {
      throw new TransactException(14, "no departmentNo given");
    }
    
    if (this.companyNo == null) {
      throw new TransactException(14, "no companyNo given");
    }

    if (this.itemCd == null) {
      throw new TransactException(14, "no itemCd given");
    }

    HashMap<String, PurchaseItemPrice> purchaseItemPrices = new HashMap<String, PurchaseItemPrice>();
    PreparedStatement ps = null;
    ResultSet r = null;
    try {
      CacheTable ct = cache.getCacheTable(PurchaseItemPrice.class.getName());
      // The column list and getResult on the same cache table must agree on column order, because
      // getResult reads the row starting at column 1.
      String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
      // Sorting price_ts in descending order puts the newest price first. When two rows have equal
      // timestamps, the one picked is whichever the database returns first.
      String where = " WHERE tenant_no = ? AND company_no = ? AND department_no = ? AND item_cd = ? ORDER BY  price_ts DESC ";
      System.err.println(new Date() + ">> SQL " + sql + where);

      ps = con.prepareStatement(sql + where);
      int qp = 1;
      ps.setInt(qp++, this.tenantNo);
      ps.setInt(qp++, this.companyNo);
      ps.setInt(qp++, this.departmentNo);
      ps.setString(qp++, this.itemCd);
      r = ps.executeQuery();
      // Only the first row is read. For example, with prices stamped on two days, the later day's
      // net price is returned.
      if (r.next()) {
        PurchaseItemPrice purchaseItemPrice = new PurchaseItemPrice();
        ct.getResult(purchaseItemPrice, r, 1);
        return purchaseItemPrice.getItemNetPrice();
      }
      else{
        // With no row, the resources are closed here and again in finally, and the method returns
        // null below.
        this.close(ps);
        this.close(r);
      }
    } catch (SQLException ex) {
      ex.printStackTrace();
      throw new TransactException(14, ex);
    } catch (SecurityException e) {
      e.printStackTrace();
      throw new TransactException(14, e);
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
      throw new TransactException(14, e);
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
      throw new TransactException(14, e);
    } catch (IllegalAccessException e) {
      e.printStackTrace();
      throw new TransactException(14, e);
    } catch (InvocationTargetException e) {
      e.printStackTrace();
      throw new TransactException(14, e);
    } finally {
      this.close(r);
      this.close(ps);
    }
    // Reached only when the query returned no row.
    return null;

  }

  /**
   * Ignores a null statement and discards any SQLException from close, so a failing close in
   * finally cannot replace the returned price or the exception already thrown.
   */
  protected void close(PreparedStatement ps) {
    if (ps != null) {
      try {
        ps.close();
      } catch (SQLException ignored) {
      }
    }
  }

  protected void close(ResultSet r) {
    if (r != null) {
      try {
        r.close();
      } catch (SQLException ignored) {
      }
    }
  }

  /**
   *
   * @return the tenantNo
   */
  public Integer getTenantNo() {
    return this.tenantNo;
  }

  /**
   * @param tenantNo
   *          the tenantNo to set
   */
  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  /**
   *
   * @return the companyNo
   */
  public Integer getCompanyNo() {
    return this.companyNo;
  }

  /**
   * @param companyNo
   *          the companyNo to set
   */
  public void setCompanyNo(Integer companyNo) {
    this.companyNo = companyNo;
  }

  /**
   *
   * @return the departmentNo
   */
  public Integer getDepartmentNo() {
    return this.departmentNo;
  }

  /**
   * @param departmentNo
   *          the departmentNo to set
   */
  public void setDepartmentNo(Integer departmentNo) {
    this.departmentNo = departmentNo;
  }
  
  
  
  /**
   *
   * @return the itemCd
   */
  public String getItemCd() {
    return this.itemCd;
  }

  /**
   * @param itemCd
   *          the itemCd to set
   */
  public void setItemCd(String itemCd) {
    this.itemCd = itemCd;
  }

}
