/*
 * Before storing a customer contract condition through the generated parent, ensures that the
 * customer's contract row and business unit contract row exist, inserting them when a read yields
 * nothing or fails. Tenant, company, department and business unit numbers come from responder
 * properties, defaulting to 1, unless is-planet is set. The class passes itself as
 * IPosContextProvider to BusinessunitImpl, so the business unit reader looks up the unit from
 * these numbers. The unit's market number is copied into the condition, and the contact number is
 * set from the customer number. The parent's executeSql runs only when both contract rows are
 * present and validFrom is set.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Businessunit;
import de.mibetix.pos.beans.CustomerBusinessunitContract;
import de.mibetix.pos.beans.CustomerContract;
import de.mibetix.pos.db.AbstractTableReader;
import de.mibetix.pos.db.BusinessunitImpl;
import de.mibetix.pos.db.IPosContextProvider;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TInsert;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TRow;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.pos.transactions.store.GStoreJSCustomerContractCondition;

public class StoreJSCustomerContractCondition extends GStoreJSCustomerContractCondition implements IPosContextProvider {

  private static final long serialVersionUID = 1L;

  
  private boolean isPlanet;
  private Integer tenantNo;
  private Integer companyNo;
  private Integer departmentNo;
  private Integer businessunitNo;

  
  @Override
  public void executeSql(Session session, IResponder response, Connection c) throws Exception {

    // With is-planet true the four context fields are not assigned here, so they keep their
    // previous values, null on a fresh object.
    this.isPlanet = response.getProperty("is-planet", false);
    if (!isPlanet) {
      this.tenantNo = response.getIntProperty("tenant-no", 1);
      this.companyNo = response.getIntProperty("company-no", 1);
      this.departmentNo = response.getIntProperty("department-no", 1);
      this.businessunitNo = response.getIntProperty("businessunit-no", 1);
    }

    // The reader fetches rows in its constructor; bu is the row processRow last received.
    BusinessunitReader rbu = new BusinessunitReader(c, response.getCache(), this);
    Businessunit bu = rbu.bu;
    
    this.getJsCustomerContractCondition().setMarketNo(bu.getMarketNo());
    this.getJsCustomerContractCondition().setContactNo(this.getJsCustomerContractCondition().getCustomerNo());
    
    String customerContractNm = null;
    // Contract numbers 2, 3 and 4 each get a fixed name, used only if the contract row has to be
    // inserted; any other number gives a null name.
    if (getJsCustomerContractCondition().getCustomerContractNo().equals(new Integer(2))) {
      customerContractNm = "Kundenkarte";
    } else if (getJsCustomerContractCondition().getCustomerContractNo().equals(new Integer(3))) {
      customerContractNm = "Rabatt";
    } else if (getJsCustomerContractCondition().getCustomerContractNo().equals(new Integer(4))) {
      customerContractNm = "Punkte";
    }
    
    // Both lookups go through the responder's agent rather than connection c, and either one may
    // insert a row.
    CustomerContract cc = this.getCustomerContract(response, this.getJsCustomerContractCondition().getCustomerNo(), this.getJsCustomerContractCondition().getCustomerContractNo(), customerContractNm);
    CustomerBusinessunitContract cbc = this.getCustomerBusinessunitContract(response, this.getJsCustomerContractCondition().getCustomerNo(), this.getJsCustomerContractCondition().getCustomerContractNo(), bu.getBusinessunitNo());
    // If any of the three is missing, nothing is stored and this method sends no response of its
    // own.
    if (cc != null && cbc != null && this.getJsCustomerContractCondition().getValidFrom() != null) {
      super.executeSql(session, response, c);
    }

  }

  /**
   * Returns the customer contract, inserting it when the read yields nothing or fails; read errors
   * are only printed, insert errors are rethrown.
   */
  private CustomerContract getCustomerContract(IResponder response, Integer customerNo, Integer customerContractNo, String customerContractNm) {
    CustomerContract cur=new CustomerContract();
    cur.setTenantNo(this.tenantNo);
    cur.setContactNo(customerNo);
    cur.setCompanyNo(this.companyNo);
    cur.setCustomerNo(customerNo);
    cur.setCustomerContractNo(customerContractNo);
    // The same object serves as read key and target row, so a failed read leaves the key fields in
    // place for the insert.
    try{
      TRead tr=new TRead();
      tr.setKey(cur);
      tr.setRow(cur);
      Object r=response.executeAgent(tr);
      if (r!=null) return (CustomerContract) r;
    }catch (TransactException e1) {
      e1.printStackTrace();
    }
    try{
      cur.setCustomerContractNm(customerContractNm);
      TInsert ti=new TInsert();
      ti.setRow(cur);
      Object r=response.executeAgent(ti);
      // A null insert result returns null, which makes executeSql skip the parent call.
      if (r==null) return null;
      return (CustomerContract) r;

    }catch (TransactException e1) {
      e1.printStackTrace();
      throw new RuntimeException(e1);
    }
  }

  /**
   * Works like getCustomerContract, but adds the department to the key and sets the business unit
   * number only before the insert. It also prints insert failures and returns null instead of
   * throwing.
   */
  private CustomerBusinessunitContract getCustomerBusinessunitContract(IResponder response, Integer customerNo, Integer customerContractNo, Integer businessunitNo) {
    CustomerBusinessunitContract cur=new CustomerBusinessunitContract();
    cur.setTenantNo(this.tenantNo);
    cur.setContactNo(customerNo);
    cur.setCompanyNo(this.companyNo);
    cur.setDepartmentNo(this.departmentNo);
    cur.setCustomerNo(customerNo);
    cur.setCustomerContractNo(customerContractNo);
    try{
      TRead tr=new TRead();
      tr.setKey(cur);
      tr.setRow(cur);
      Object r=response.executeAgent(tr);
      if (r!=null) return (CustomerBusinessunitContract) r;
    }catch (TransactException e1) {
      e1.printStackTrace();
    }
    try{
      cur.setBusinessunitNo(businessunitNo);
      TInsert ti=new TInsert();
      ti.setRow(cur);
      Object r=response.executeAgent(ti);
      if (r==null) return null;
      return (CustomerBusinessunitContract) r;

    }catch (TransactException e1) {
      e1.printStackTrace();
      return null;
    }
  }

  /**
   * Binds tenant, company, department, marketNo and plId to the five placeholders in that order,
   * and returns the first column plus one, or 1 when there is no row.
   */
  private Integer getNextId(Connection connection, String sql, Integer marketNo, Integer plId) throws SQLException {
    PreparedStatement ps = null;
    ResultSet r = null;
    try {
      ps = connection.prepareStatement(sql);
      ps.setInt(1, this.tenantNo);
      ps.setInt(2, this.companyNo);
      ps.setInt(3, this.departmentNo);
      ps.setInt(4, marketNo);
      ps.setInt(5, plId);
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

  /**
   * Binds validTo as an SQL date to the first placeholder, then six numbers; validTo must not be
   * null.
   */
  private void exec(Connection connection, String sql, Integer marketNo, Integer plId, Integer plInstanceId, Date validTo) throws SQLException {
    PreparedStatement ps = null;
    try {
      ps = connection.prepareStatement(sql);
      ps.setDate(1, new java.sql.Date(validTo.getTime()));
      ps.setInt(2, this.tenantNo);
      ps.setInt(3, this.companyNo);
      ps.setInt(4, this.departmentNo);
      ps.setInt(5, marketNo);
      ps.setInt(6, plId);
      ps.setInt(7, plInstanceId);
      ps.executeUpdate();
    } finally {
      close(ps);
    }
  }

  private class BusinessunitReader extends AbstractTableReader {

    private Businessunit bu;

    /**
     * The rows are read during construction, so bu is already set when the constructor returns.
     */
    public BusinessunitReader(Connection c, Cache cache, IPosContextProvider posContextProvider) throws TransactException {
      super(cache, Businessunit.class.getName(), new BusinessunitImpl(posContextProvider));
      super.getRows(c);
    }

    @Override
    @SuppressWarnings("boxing")
    public boolean processRow(TRow row) {
      // If the cast fails, the error is printed and bu keeps its previous value.
      try {
        bu = (Businessunit) row;
      } catch (Exception e) {
        e.printStackTrace();
      }
      return false;
    }

  }

  @Override
  public Integer getTenantNo() {
    return this.tenantNo;
  }

  @Override
  public Integer getCompanyNo() {
    return this.companyNo;
  }

  @Override
  public Integer getDepartmentNo() {
    return this.departmentNo;
  }

  @Override
  public Integer getBusinessunitNo() {
    return this.businessunitNo;
  }

  /**
   * This provider supplies no pos code.
   */
  @Override
  public String getPosCd() {
    return null;
  }  
  
}
