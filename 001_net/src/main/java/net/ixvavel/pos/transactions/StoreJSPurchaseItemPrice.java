/*
 * Prepares a purchase item price before GStoreJSPurchaseItemPrice.executeSql stores it. It stamps
 * the tenant, plus company and department unless is-planet is set. It also replaces the price's
 * currency code with the department's currency when one can be read.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Currency;
import de.mibetix.pos.db.transactions.TReadDepartmentCurrency;

import java.sql.Connection;

import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.pos.transactions.store.GStoreJSPurchaseItemPrice;

public class StoreJSPurchaseItemPrice extends GStoreJSPurchaseItemPrice {

  private static final long serialVersionUID = 1L;

  private Integer           tenantNo;
  private Integer           companyNo;
  private Integer           departmentNo;
  /**
   * Set from the responder on each executeSql call and copied into the price before the parent
   * runs.
   */
  private boolean           isPlanet;

  public StoreJSPurchaseItemPrice() {
    super();
  }

  @Override
  public void executeSql(Session session, IResponder response, Connection con) throws Exception {

    if (this.getAction() == null) {
      throw new TransactException(14, "missing action");
    }
    this.isPlanet = response.getProperty("is-planet", false);
    this.tenantNo = response.getIntProperty("tenant-no", 1);
    // In planet mode the company and department are not read, so the price receives the fields'
    // current values, null on a new instance.
    if (!this.isPlanet) {
      this.companyNo = response.getIntProperty("company-no", 1);
      this.departmentNo = response.getIntProperty("department-no", 1);
    }
    this.getJsPurchaseItemPrice().setTenantNo(this.tenantNo);
    this.getJsPurchaseItemPrice().setCompanyNo(this.companyNo);
    this.getJsPurchaseItemPrice().setDepartmentNo(this.departmentNo);
    // The currency lookup runs after the scope is set and before the parent stores the price. When
    // it yields null, the client's currency code stays.
    Currency departmentCurrency = this.readDepartmentCurrency(response, con);
    if (departmentCurrency != null) {
      this.getJsPurchaseItemPrice().setCurrencyCd(departmentCurrency.getCurrencyCd());
    }
    super.executeSql(session, response, con);
  }

  /**
   * Reads the department's currency through TReadDepartmentCurrency, using the tenant, company and
   * department properties with a default of 1, whatever is-planet says. A null result or a
   * TransactException makes this return null, and the exception is only printed.
   */
  private Currency readDepartmentCurrency(IResponder response, Connection c) {
    TReadDepartmentCurrency tr = new TReadDepartmentCurrency();
    tr.setTenantNo(response.getIntProperty("tenant-no", 1));
    tr.setCompanyNo(response.getIntProperty("company-no", 1));
    tr.setDepartmentNo(response.getIntProperty("department-no", 1));
    try {
      Object r = tr.executeSQL(c, response.getCache());
      if (r == null) {
        return null;
      }
      else {
        return (Currency) r;
      }
    }
    catch (TransactException e) {
      e.printStackTrace();
      return null;
    }
  }

}
