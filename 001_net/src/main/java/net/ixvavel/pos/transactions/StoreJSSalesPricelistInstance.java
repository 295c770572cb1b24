/*
 * Stores a sales price list instance through the generated GStoreJSSalesPricelistInstance. It
 * always reads the business unit to set the instance's market number. For action 2 it numbers the
 * new instance one above the highest in its price list and ends the previous instance on the day
 * before the new one starts. The generated store is called only when validFrom is set. The
 * IPosContextProvider getters supply the responder's key to BusinessunitImpl.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Businessunit;
import de.mibetix.pos.db.AbstractTableReader;
import de.mibetix.pos.db.BusinessunitImpl;
import de.mibetix.pos.db.IPosContextProvider;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TRow;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.DateUtils;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.pos.transactions.store.GStoreJSSalesPricelistInstance;

public class StoreJSSalesPricelistInstance extends GStoreJSSalesPricelistInstance implements IPosContextProvider {

  private static final long serialVersionUID = 1L;

  private boolean isPlanet;
  private Integer tenantNo;
  private Integer companyNo;
  private Integer departmentNo;
  private Integer businessunitNo;

  @Override
  public void executeSql(Session session, IResponder response, Connection c) throws Exception {

    this.isPlanet = response.getProperty("is-planet", false);

    // Outside planet mode the key comes from the responder with 1 as default; in planet mode these
    // fields are not assigned here.
    if (!this.isPlanet) {
      this.tenantNo = response.getIntProperty("tenant-no", 1);
      this.companyNo = response.getIntProperty("company-no", 1);
      this.departmentNo = response.getIntProperty("department-no", 1);
      this.businessunitNo = response.getIntProperty("businessunit-no", 1);
    }

    // The business unit is read in both modes, so the market number always comes from it.
    BusinessunitReader rbu = new BusinessunitReader(c, response.getCache(), this);
    Businessunit bu = rbu.bu;
    this.getJsSalesPricelistInstance().setMarketNo(bu.getMarketNo());

    if (this.getAction() != null && this.getAction().intValue() == 2) {
      // Ids are counted per price list: with instances 1 and 2 present, the new one gets 3.
      Integer newId = this.getNextId(c, "SELECT max(sales_pricelist_instance_id) FROM sales_pricelist_instances WHERE tenant_no=? AND company_no = ? AND department_no = ? AND market_no = ? AND sales_pricelist_id = ? ", this.getJsSalesPricelistInstance()
          .getMarketNo(),
          this.getJsSalesPricelistInstance().getSalesPricelistId());
      this.getJsSalesPricelistInstance().setSalesPricelistInstanceId(newId);

      // newId - 1 is the current highest instance, and 0 means there is none to close. With new id
      // 3 and validFrom on day D at any time, instance 2 gets valid_to of day D - 1 with the time
      // part dropped.
      if (this.getJsSalesPricelistInstance().getValidFrom() != null && this.getJsSalesPricelistInstance().getSalesPricelistInstanceId() - 1 > 0) {
        java.util.Date validTo = DateUtils.addDays(DateUtils.stripTime(this.getJsSalesPricelistInstance().getValidFrom()), -1);

        String sql = "UPDATE sales_pricelist_instances SET valid_to = ? WHERE tenant_no=? AND company_no = ? AND department_no = ? AND market_no = ? AND sales_pricelist_id = ? AND sales_pricelist_instance_id = ? ";
        this.exec(c, sql, this.getJsSalesPricelistInstance().getMarketNo(),
            this.getJsSalesPricelistInstance().getSalesPricelistId(), this.getJsSalesPricelistInstance().getSalesPricelistInstanceId() - 1, validTo);
      }

    }

    // Without validFrom the generated store is not called, so this transaction writes nothing.
    if (this.getJsSalesPricelistInstance().getValidFrom() != null) {
      super.executeSql(session, response, c);
    }
  }

  /**
   * Returns max(instance id) + 1 for the key and price list; when no row matches, SQL NULL is read
   * by getInt as 0, so the first instance gets 1.
   */
  private Integer getNextId(Connection connection, String sql, Integer marketNo, Integer plId) throws SQLException {
    PreparedStatement ps = null;
    ResultSet r = null;

    try {
      ps = connection.prepareStatement(sql);
      ps.setInt(1, tenantNo);
      ps.setInt(2, companyNo);
      ps.setInt(3, departmentNo);
      ps.setInt(4, marketNo);
      ps.setInt(5, plId);
      r = ps.executeQuery();

      Integer nextId = new Integer(1);
      if (r.next()) {
        nextId = new Integer(r.getInt(1) + 1);
      }

      return nextId;
    }
    finally {
      close(r);
      close(ps);
    }

  }

  /**
   * Binds valid_to first and then the six key columns, in the placeholder order of the UPDATE
   * built in executeSql; the date is passed as a java.sql.Date of the same milliseconds.
   */
  private void exec(Connection connection, String sql, Integer marketNo, Integer plId, Integer plInstanceId, java.util.Date validTo) throws SQLException {
    PreparedStatement ps = null;

    try {
      ps = connection.prepareStatement(sql);
      ps.setDate(1, new java.sql.Date(validTo.getTime()));
      ps.setInt(2, tenantNo);
      ps.setInt(3, companyNo);
      ps.setInt(4, departmentNo);
      ps.setInt(5, marketNo);
      ps.setInt(6, plId);
      ps.setInt(7, plInstanceId);

      ps.executeUpdate();

    }
    finally {
      close(ps);
    }
  }

  /**
   * Keeps the business unit row handed to processRow; its market number is copied onto the
   * instance.
   */
  private class BusinessunitReader extends AbstractTableReader {

    private Businessunit bu;

    public BusinessunitReader(Connection c, Cache cache, IPosContextProvider posContextProvider) throws TransactException {
      super(cache, Businessunit.class.getName(), new BusinessunitImpl(posContextProvider));

      super.getRows(c);
    }

    @Override
    public boolean processRow(TRow row) {
      try {
        this.bu = (Businessunit) row;
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      return false;
    }
  }

  public Integer getTenantNo() {
    return tenantNo;
  }

  
  public Integer getCompanyNo() {
    return companyNo;
  }

  
  public Integer getDepartmentNo() {
    return departmentNo;
  }

  
  public Integer getBusinessunitNo() {
    return businessunitNo;
  }

  
  public String getPosCd() {
    return null;
  }

}
