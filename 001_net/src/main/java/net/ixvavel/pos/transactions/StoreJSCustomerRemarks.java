/*
 * Fills a customer remark with tenant, company, pos code and contact number, and for action 2 a
 * freshly computed remark id, before the generated parent stores it.
 */
package net.ixvavel.pos.transactions;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.pos.transactions.store.GStoreJSCustomerRemark;

public class StoreJSCustomerRemarks extends GStoreJSCustomerRemark {

  private static final long serialVersionUID = 1L;

  private boolean isPlanet;
  private Integer tenantNo;
  private Integer companyNo;
  private String  posCd;

  @Override
  public void executeSql(Session session, IResponder response, Connection c) throws Exception {
    // With is-planet true, the context fields are not read and keep their earlier values, null on
    // a fresh object.
    this.isPlanet = response.getProperty("is-planet", false);
    if (!isPlanet) {
      this.tenantNo = response.getIntProperty("tenant-no", 1);
      this.companyNo = response.getIntProperty("company-no", 1);
      this.posCd = response.getProperty("pos-cd");
    }

    // The contact number mirrors the customer number.
    getJsCustomerRemark().setContactNo(getJsCustomerRemark().getCustomerNo());
    getJsCustomerRemark().setTenantNo(this.tenantNo);
    getJsCustomerRemark().setCompanyNo(this.companyNo);
    getJsCustomerRemark().setPosCd(posCd);

    // Only action 2 gets a new id: the maximum within tenant and pos code plus one. For example 7
    // gives 8, and no remarks gives SQL NULL, which reads as 0, so the id is 1.
    if (getAction() != null && getAction().intValue() == 2) {
      getJsCustomerRemark().setCustomerRemarkId(getNextId(c,
          "SELECT MAX(customer_remark_id) FROM customer_remarks WHERE tenant_no = ? AND pos_cd = ? "));
    }
    super.executeSql(session, response, c);
  }

  /**
   * Binds the tenant number to the first placeholder and the pos code to the second.
   */
  private Integer getNextId(Connection connection, String sql) throws SQLException {
    PreparedStatement ps = null;
    ResultSet r = null;
    try {
      ps = connection.prepareStatement(sql);
      ps.setInt(1, this.tenantNo);
      ps.setString(2, this.posCd);
      r = ps.executeQuery();
      Integer nextId = new Integer(1);
      if (r.next()) {
        nextId = new Integer(r.getInt(1) + 1);
      }
      return nextId;
    } finally {
      close(r);
      close(ps);
    }
  }

  public Integer getTenantNo() {
    return tenantNo;
  }

  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  public Integer getCompanyNo() {
    return companyNo;
  }

  public void setCompanyNo(Integer companyNo) {
    this.companyNo = companyNo;
  }

  public String getPosCd() {
    return posCd;
  }

  public void setPosCd(String posCd) {
    this.posCd = posCd;
  }

}
