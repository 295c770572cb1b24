/*
 * Returns, as an Integer, the total sales credit points booked for one customer at a point of
 * sale, under a given contract, sales credit code and condition start. It is both a read
 * transaction and a JSON transaction. execute hands the object to the responder's executeAgent and
 * responds with whatever comes back, and requiresSession declares that a session is needed.
 * executeSQL checks its inputs, sums the points with one parameterized query on the
 * SalesCreditBalance cache table, and closes its resources in finally. Only SQL, security and
 * argument failures are wrapped in TransactException.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.SalesCreditBalance;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;

public class TGetSalesCreditPoints extends TRead implements IJsonTransaction {

  private static final long serialVersionUID = 1L;

  /**
   * Set and read through its accessors. executeSQL does not use it.
   */
  private String            sessionHash;

  private Integer           tenantNo;

  private String            posCd;

  private Date              ccConditionValidFrom;

  private Integer           customerContractNo;

  private String            salesCreditCd;

  private Integer           customerNo;

  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  public void setCustomerNo(Integer customerNo) {
    this.customerNo = customerNo;
  }

  public String getSessionHash() {
    return this.sessionHash;
  }

  public void setSessionHash(String sessionHash) {
    this.sessionHash = sessionHash;
  }

  /**
   * Returns true on every call, declaring that a session is required.
   */
  public boolean requiresSession() {
    return true;
  }

  public void execute(Session session, IResponder responder) throws Exception {
    // Whatever executeAgent returns for this object is passed to respond unchanged.
    Object o = responder.executeAgent(this);
    responder.respond(o);
  }

  /**
   * Sums the sales credit points of the customer for the given contract, credit code and condition start.
   */
  @SuppressWarnings("unused")
  @Override
  public Serializable executeSQL(Connection con, Cache cache) throws TransactException {

    PreparedStatement ps = null;

    if (this.tenantNo == null) {
      throw new TransactException(14, " no tenantNo");
    }

    if (this.posCd == null) {
      throw new TransactException(14, " no posCd");
    }

    if (this.ccConditionValidFrom == null) {
      throw new TransactException(14, " no ccConditionValidFrom");
    }

    if (this.customerContractNo == null) {
      throw new TransactException(14, " no customerContractNo");
    }

    // salesCreditCd is not among the checked fields, so it is bound as given.
    if (this.customerNo == null) {
      throw new TransactException(14, " no customerNo");
    }

    ResultSet r = null;
    try {

      CacheTable ct = cache.getCacheTable(SalesCreditBalance.class.getName());

      // coalesce makes rows with null points count as 0 inside the sum.
      String sql = "SELECT SUM( coalesce(sales_credit_points,0) )  FROM " + ct.getTableName() + " WHERE";

      sql += " tenant_no=?";
      sql += " and pos_cd = ? ";
      sql += " and customer_no=?";
      // contact_no is compared with the same customerNo value, as the bindings below show.
      sql += " and contact_no=?";
      sql += " and valid_from = ?";
      sql += " and sales_credit_cd = ?";
      sql += " and customer_contract_no = ? ";

      System.err.println(sql);

      ps = con.prepareStatement(sql);
      int qp = 1;
      ps.setInt(qp++, this.tenantNo);
      ps.setString(qp++, this.posCd);
      ps.setInt(qp++, this.customerNo);
      // customerNo fills both the customer_no and the contact_no placeholder.
      ps.setInt(qp++, this.customerNo);
      // valid_from must equal the condition start exactly, including the time of day.
      ps.setTimestamp(qp++, new Timestamp(this.ccConditionValidFrom.getTime()));
      ps.setString(qp++, this.salesCreditCd);
      ps.setInt(qp++, this.customerContractNo);

      r = ps.executeQuery();
      // SUM returns one row. When nothing matches, its value is SQL NULL and getInt reports that
      // as 0. For example, rows with 5 and null points give 5, and no matching rows give 0.
      if (r.next()) {
        System.err.println("sum credit points: " + r.getInt(1));
        return r.getInt(1);
      }
      // Reached only if the driver returns no row at all.
      return 0;

    } catch (SQLException e) {
      throw new TransactException(e);
    } catch (SecurityException e) {
      throw new TransactException(e);
    } catch (IllegalArgumentException e) {
      throw new TransactException(e);
    } finally {
      // The result set is closed before its statement. Both helpers ignore null and discard close
      // errors, so they cannot replace the returned sum or the exception already thrown.
      this.close(r);
      this.close(ps);
    }

  }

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
   * @return the ccConditionValidFrom
   */
  public java.util.Date getCcConditionValidFrom() {
    return this.ccConditionValidFrom;
  }

  /**
   * @param ccConditionValidFrom
   *          the ccConditionValidFrom to set
   */
  public void setCcConditionValidFrom(java.util.Date ccConditionValidFrom) {
    this.ccConditionValidFrom = ccConditionValidFrom;
  }

  public Integer getTenantNo() {
    return this.tenantNo;
  }

  public Integer getCustomerNo() {
    return this.customerNo;
  }

  /**
   * @return the customerContractNo
   */
  public Integer getCustomerContractNo() {
    return this.customerContractNo;
  }

  /**
   * @param customerContractNo
   *          the customerContractNo to set
   */
  public void setCustomerContractNo(Integer customerContractNo) {
    this.customerContractNo = customerContractNo;
  }

  /**
   * @return the posCd
   */
  public String getPosCd() {
    return this.posCd;
  }

  /**
   * @param posCd
   *          the posCd to set
   */
  public void setPosCd(String posCd) {
    this.posCd = posCd;
  }

  public String getSalesCreditCd() {
    return this.salesCreditCd;
  }

  public void setSalesCreditCd(String salesCreditCd) {
    this.salesCreditCd = salesCreditCd;
  }

}
