/*
 * Deletes one sales invoice and the rows tied to it by tenant, POS code and invoice id. It first
 * collects the linked delivery note ids into a SQL list; if the list is non-empty it deletes the
 * invoice-to-delivery-note link rows, the delivery note positions and the delivery notes. It then
 * deletes payments, tax totals, positions and finally the invoice row. Each statement binds only
 * pos_cd; tenant and ids are written into the SQL text.
 */
package de.mibetix.pos.db.transactions;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TBulk;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.Session;

/**
 * transaction does the following:<br>
 * - delete an sales-invoice (and all its sales-invoice-positions)
 *
 */
public class TBulkDeleteDSalesInv extends TBulk {

  private static final long serialVersionUID = 1L;

  private Integer dSalesInvId;
  private String posCd;
  private Integer tenantNo;
  private Session jsSession;

  /**
   * Builds a parenthesised, comma-separated list of distinct delivery note ids for use after "in";
   * ids 4 and 7 give "(4,7)", and no matching rows give "()".
   */
  private String getSalesDlnIds(Connection c) throws SQLException, TransactException {
    String set = "(";
    PreparedStatement ps = null;
    ResultSet r = null;
    try {
      String sql = "select distinct sales_dln_id from d_sales_inv_position_dln_positions where tenant_no=? and pos_cd=? and sales_inv_id=?";
      System.err.println(sql);
      ps = c.prepareStatement(sql);
      ps.setInt(1, tenantNo);
      ps.setString(2, posCd);
      ps.setInt(3, dSalesInvId);
      r = ps.executeQuery();
      String sep = "";
      while (r.next()) {
        set += sep + r.getInt(1);
        sep = ",";
      }
    } finally {
      close(r);
      close(ps);
    }
    return set + ")";
  }

  // the statement's only parameter is the pos_cd
  private void executeDelete(Connection c, String sql) throws SQLException, TransactException {
    // The statement is closed in finally even when the update fails; the number of deleted rows is
    // not checked.
    PreparedStatement ps = null;
    try {
      System.err.println(sql);
      ps = c.prepareStatement(sql);
      ps.setString(1, posCd);
      ps.executeUpdate();
    } finally {
      close(ps);
    }
  }

  public Serializable executeSQL(Connection c, Cache cache) throws TransactException {

    try {

      String sql;
      String set = getSalesDlnIds(c);
      // "()" means no linked delivery notes, and an empty "in ()" list would not be valid SQL, so
      // the three delivery-note deletes are skipped.
      if (!set.equals("()")) {

        // Link rows go first, then delivery note positions, then the delivery notes themselves, so
        // child rows are removed before their parents.
        sql = "delete from d_sales_inv_position_dln_positions where tenant_no=" + tenantNo + " and" + " pos_cd=?" //
                + " and" + " sales_inv_id=" + dSalesInvId;
        executeDelete(c, sql);

        sql = "delete from d_sales_dln_positions where tenant_no=" + tenantNo + " and" + " pos_cd=?" //
                + " and" + " sales_dln_id in " + set;
        executeDelete(c, sql);

        sql = "delete from d_sales_dlns where tenant_no=" + tenantNo + " and" + " pos_cd=?" //
                + " and" + " sales_dln_id in " + set;
        executeDelete(c, sql);

      }

      // These four deletes run whether or not delivery notes were found, ending with the invoice
      // row itself.
      sql = "delete from d_sales_inv_payments where tenant_no=" + tenantNo + " and" + " pos_cd=?" //
              + " and" + " sales_inv_id=" + dSalesInvId;
      executeDelete(c, sql);


      sql = "delete from d_sales_inv_tax_totals where tenant_no=" + tenantNo + " and" + " pos_cd=?" //
              + " and" + " sales_inv_id=" + dSalesInvId;
      executeDelete(c, sql);

      sql = "delete from d_sales_inv_positions where tenant_no=" + tenantNo + " and" + " pos_cd=?" //
              + " and" + " sales_inv_id=" + dSalesInvId;
      executeDelete(c, sql);

      sql = "delete from d_sales_invs where tenant_no=" + tenantNo + " and" + " pos_cd=?" //
              + " and" + " sales_inv_id=" + dSalesInvId;
      executeDelete(c, sql);

    } catch (SQLException ex) {
      // Any SQLException from the id lookup or from any delete is rethrown as error code 8.
      throw new TransactException(8, ex);
    }

    return null;
  }

  private void close(PreparedStatement ps) {
    if (ps != null) {
      try {
        ps.close();
      } catch (SQLException e) {
      }
    }
  }

  private void close(ResultSet r) {
    if (r != null) {
      try {
        r.close();
      } catch (SQLException e) {
      }
    }
  }

  /**
   * The accessors expose the dSalesInvId field under the name salesInvId.
   */
  public Integer getSalesInvId() {
    return dSalesInvId;
  }

  public void setSalesInvId(Integer salesInvId) {
    dSalesInvId = salesInvId;
  }

  public Session getJsSession() {
    return jsSession;
  }

  public void setJsSession(Session jsSession) {
    this.jsSession = jsSession;
  }

  public String getPosCd() {
    return posCd;
  }

  public void setPosCd(String posCd) {
    this.posCd = posCd;
  }

  public Integer getTenantNo() {
    return tenantNo;
  }

  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  public Serializable executeCache(Cache chache) throws TransactException {
    return null;
  }

}
