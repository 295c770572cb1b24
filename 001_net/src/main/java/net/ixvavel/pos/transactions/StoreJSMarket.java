/*
 * Stamps a market with the tenant, company and department from the responder's properties, each
 * defaulting to 1. It then delegates the store to GStoreJSMarket.executeSql.
 */
package net.ixvavel.pos.transactions;

import java.sql.Connection;

import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.pos.transactions.store.GStoreJSMarket;

public class StoreJSMarket extends GStoreJSMarket {

  private static final long serialVersionUID = 1L;

  public StoreJSMarket() {
  }

  @Override
  public void executeSql(Session session, IResponder response, Connection c) throws Exception {
    // A null action stops the request with TransactException code 14.
    if (this.getAction() == null) {
      throw new TransactException(14, "missing action");
    }
    Integer tenantNo = response.getIntProperty("tenant-no", 1);
    Integer companyNo = response.getIntProperty("company-no", 1);
    Integer departmentNo = response.getIntProperty("department-no", 1);
    // The client's scope values are replaced by the responder's.
    this.getJsMarket().setTenantNo(tenantNo);
    this.getJsMarket().setCompanyNo(companyNo);
    this.getJsMarket().setDepartmentNo(departmentNo);
    super.executeSql(session, response, c);
  }

}
