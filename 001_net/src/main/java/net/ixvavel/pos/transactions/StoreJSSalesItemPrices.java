/*
 * Replaces a batch of sales item prices for the caller's market in one request. executeSql takes
 * tenant, company and department from the responder and finds the market number through the inner
 * BusinessunitReader, which receives this object as its context provider. It checks every price
 * first, then makes two passes: it deletes each item's existing row by its full key, then inserts
 * every item through the SalesItemPrice cache table. The JSStoreResult reports stored only when
 * the list was non-empty and every price passed the check; an SQL error is rethrown instead.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Businessunit;
import de.mibetix.pos.beans.SalesItemPrice;
import de.mibetix.pos.db.AbstractTableReader;
import de.mibetix.pos.db.BusinessunitImpl;
import de.mibetix.pos.db.IPosContextProvider;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRow;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSStoreResult;
import net.ixvavel.pos.beans.GJSSalesItemPrice;

public class StoreJSSalesItemPrices extends AbstractJsonSqlTransaction implements IPosContextProvider {
  private static final long serialVersionUID = 1L;

  /**
   * Set from the responder's is-planet property on each call; when true, the key fields below are
   * not assigned from the responder.
   */
  private boolean isPlanet;

  /**
   * Prices sent by the client; each entry is converted with stringToDouble before its values are
   * read.
   */
  private Vector<GJSSalesItemPrice> changedItemPrices;
  private Integer salesPricelistId;

  private Integer tenantNo;
  private Integer companyNo;
  private Integer departmentNo;
  private Integer businessunitNo;

  private Integer action;
  private String sessionHash;

  @Override
  public boolean requiresSession() {
    return true;
  }

  public String getSessionHash() {
    return sessionHash;
  }

  public void setSessionHash(String sessionHash) {
    this.sessionHash = sessionHash;
  }

  public Integer getAction() {
    return action;
  }

  public void setAction(Integer action) {
    this.action = action;
  }

  @Override
  public void executeSql(Session session, IResponder response, Connection c) throws Exception {

    this.isPlanet = response.getProperty("is-planet", false);
    if (!isPlanet) {
      // Each key number falls back to 1 when the responder has no such property.
      this.tenantNo = response.getIntProperty("tenant-no", 1);
      this.companyNo = response.getIntProperty("company-no", 1);
      this.departmentNo = response.getIntProperty("department-no", 1);
      
      businessunitNo = response.getIntProperty("businessunit-no", 1);
    }
    
    boolean dataOkay = true;
    JSStoreResult result = new JSStoreResult();

    PreparedStatement ps = null;
    ResultSet r = null;

    // A null or empty list stores nothing and answers with +noData and stored false.
    if (changedItemPrices != null && changedItemPrices.size() != 0) {

      // Any entry flagged as gross with a negative gross price rejects the whole batch before the
      // database is touched; for example, one price of -0.5 among ten valid ones means none of
      // them is stored.
      for (GJSSalesItemPrice jsItemPrice : changedItemPrices) {
        jsItemPrice.stringToDouble();
        if (jsItemPrice.getGrossPrice() && jsItemPrice.getItemGrossPrice() != null
            && jsItemPrice.getItemGrossPrice() < 0) {
          dataOkay = false;
        }
      }
      if (dataOkay) {

        try {
          CacheTable ct = response.getCache().getCacheTable(SalesItemPrice.class.getName());

          // The market number is not a field of this transaction, but it is part of every deleted
          // and inserted key, so it is taken from the business unit row.
          BusinessunitReader rbu = new BusinessunitReader(c, response.getCache(), this);
          Businessunit bu = rbu.bu;

          // erst mal rumräumen
          for (GJSSalesItemPrice jsItemPrice : changedItemPrices) {
            jsItemPrice.stringToDouble();

            // All deletes run before any insert, so an item's old row is gone before its new one
            // is written. The delete key is tenant, company, department, market, price list, price
            // list instance and item code, bound in that order.
            String sql = "delete  from " + ct.getTableName();
            String where = "";
            where += "  where  tenant_no = ? ";
            where += "  AND  company_no = ? ";
            where += "  AND  department_no = ? ";
            where += "  AND  market_no = ? ";
            where += "  AND  sales_pricelist_id = ? ";
            where += "  AND  sales_pricelist_instance_id = ? ";
            where += "  AND  item_cd = ? ";
            System.err.println(new java.util.Date() + ">> SQL " + sql + where); // NO_UCD
            // A new statement is prepared for each item and closed at the end of that iteration.
            ps = c.prepareStatement(sql + where);

            SalesItemPrice requestObj = jsItemPrice.toSalesItemPrice();
            int qp = 1;
            // Schlüsselgeschichten setzen!
            requestObj.setTenantNo(this.tenantNo);
            requestObj.setCompanyNo(this.companyNo);
            requestObj.setDepartmentNo(this.departmentNo);
            // Market comes from the business unit and the other three from the responder; values
            // the client sent for these are overwritten.
            requestObj.setMarketNo(bu.getMarketNo());

            ps.setInt(qp++, requestObj.getTenantNo());
            ps.setInt(qp++, requestObj.getCompanyNo());
            ps.setInt(qp++, requestObj.getDepartmentNo());
            ps.setInt(qp++, requestObj.getMarketNo());
            // Price list id, instance id and item code are taken from the client entry unchanged.
            ps.setInt(qp++, requestObj.getSalesPricelistId());
            ps.setInt(qp++, requestObj.getSalesPricelistInstanceId());
            ps.setString(qp++, requestObj.getItemCd());
            ps.execute();
            close(ps);
          }

          for (GJSSalesItemPrice jsItemPrice : changedItemPrices) {
            jsItemPrice.stringToDouble();

            // The entry is converted again and given the same key numbers, so the inserted row has
            // the key the delete pass used.
            SalesItemPrice requestObj = jsItemPrice.toSalesItemPrice();
            // Schlüsselgeschichten setzen!
            requestObj.setTenantNo(this.tenantNo);
            requestObj.setCompanyNo(this.companyNo);
            requestObj.setDepartmentNo(this.departmentNo);
            requestObj.setMarketNo(bu.getMarketNo());

            // anlegen
            SalesItemPrice price = (SalesItemPrice) ct.insert(c, requestObj, true);

          }
        }
        catch (SQLException ex) {
          ex.printStackTrace();
          // The error is rethrown, so response.respond below is not reached and the caller gets
          // the SQLException.
          dataOkay = false;
          throw ex;
        }
        finally {
          // Each delete statement is already closed inside its loop; these calls cover the
          // exception path.
          close(r);
          close(ps);
        }
      }
    }
    else {
      result.setMessageCd("+noData");
      dataOkay = false;
    }

    // A failed price check leaves stored false without a message code.
    result.setStored(dataOkay);

    response.respond(result);

  }

  /**
   * Reads the business unit for this transaction's context; processRow keeps the row it is handed,
   * and bu stays null if no row arrives.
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

 
  public Vector<GJSSalesItemPrice> getChangedItemPrices() {
    return changedItemPrices;
  }

  public void setChangedItemPrices(Vector<GJSSalesItemPrice> changedItemPrices) {
    this.changedItemPrices = changedItemPrices;
  }

  public Integer getSalesPricelistId() {
    return salesPricelistId;
  }

  public void setSalesPricelistId(Integer salesPricelistId) {
    this.salesPricelistId = salesPricelistId;
  }

  /**
   * These IPosContextProvider getters return the values read in executeSql to the BusinessunitImpl
   * built by BusinessunitReader; before executeSql runs they return null.
   */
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

  
  /**
   * Returns null: this transaction has no point-of-sale code in its context.
   */
  public String getPosCd() {
    return null;
  }

}
