/*
 * Stores a sales price list through the generated GStoreJSSalesPricelist after filling in context
 * from the responder. Outside planet mode it reads the business unit to set the price list's
 * market number. For action 2 it assigns the next free price list id within tenant, company,
 * department and market, then hands over to super.executeSql. The getters below supply the same
 * context to BusinessunitImpl as an IPosContextProvider.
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
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.pos.transactions.store.GStoreJSSalesPricelist;

public class StoreJSSalesPricelist extends GStoreJSSalesPricelist implements IPosContextProvider {

  private static final long serialVersionUID = 1L;

  private boolean isPlanet;
  private Integer tenantNo;
  private Integer companyNo;
  private Integer departmentNo;
  private Integer businessunitNo;

  @Override
  public void executeSql(Session session, IResponder response, Connection c) throws Exception {

    this.isPlanet = response.getProperty("is-planet", false);
    // These three are read in both modes; businessunitNo is read only outside planet mode.
    this.tenantNo = response.getIntProperty("tenant-no", 1);
    this.companyNo = response.getIntProperty("company-no", 1);
    this.departmentNo = response.getIntProperty("department-no", 1);

    if (!this.isPlanet) {
      this.businessunitNo = response.getIntProperty("businessunit-no", 1);

      BusinessunitReader rbu = new BusinessunitReader(c, response.getCache(), this);
      Businessunit bu = rbu.bu;
      // In planet mode the market number the client sent is kept.
      this.getJsSalesPricelist().setMarketNo(bu.getMarketNo());
    }

    // Action 2 creates a new price list, so its id is computed here; other actions keep the
    // client's id.
    if (this.getAction() != null && this.getAction().intValue() == 2) {
      Integer newId = this.getNextId(c, "SELECT max(sales_pricelist_id) FROM sales_pricelists WHERE tenant_no=? AND company_no = ? AND department_no = ? AND market_no = ? ", this.getJsSalesPricelist().getMarketNo());
      this.getJsSalesPricelist().setSalesPricelistId(newId);
    }
    
    super.executeSql(session, response, c);
  }

  /**
   * Returns the highest matching id plus one. An aggregate query yields one row; when nothing
   * matches, max is SQL NULL, getInt reads it as 0 and the result is 1, while a max of 4 gives 5.
   */
  private Integer getNextId(Connection connection, String sql, Integer id) throws SQLException {
    PreparedStatement ps = null;
    ResultSet r = null;

    try {
      ps = connection.prepareStatement(sql);
      // Tenant, company and department are the responder's, as in the key the generated store
      // writes.
      ps.setInt(1, tenantNo);
      ps.setInt(2, companyNo);
      ps.setInt(3, departmentNo);
      // The fourth placeholder is the market number, passed in as id.
      ps.setInt(4, id);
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
   * Keeps the business unit row handed to processRow; its market number is copied onto the price
   * list.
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
