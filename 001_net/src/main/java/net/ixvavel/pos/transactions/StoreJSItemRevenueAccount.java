/*
 * Stamps a revenue account with the tenant, company and department from the responder's
 * properties, each defaulting to 1. It then lets GStoreJSItemRevenueAccount.executeSql perform the
 * store.
 */
package net.ixvavel.pos.transactions;

import java.sql.Connection;

import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.pos.transactions.store.GStoreJSItemRevenueAccount;

public class StoreJSItemRevenueAccount extends GStoreJSItemRevenueAccount {

  private static final long serialVersionUID = 1L;

  public StoreJSItemRevenueAccount() {
  }

  @Override
  public void executeSql(Session session, IResponder response, Connection c) throws Exception {
    // A null action is rejected with TransactException code 14 before anything is read or stored.
    if (this.getAction() == null) {
      throw new TransactException(14, "missing action");
    }
    Integer tenantNo = response.getIntProperty("tenant-no", 1);
    Integer companyNo = response.getIntProperty("company-no", 1);
    Integer departmentNo = response.getIntProperty("department-no", 1);
    // The client's scope values are overwritten so the record follows the responder's context.
    this.getJsItemRevenueAccount().setTenantNo(tenantNo);
    this.getJsItemRevenueAccount().setCompanyNo(companyNo);
    this.getJsItemRevenueAccount().setDepartmentNo(departmentNo);
    super.executeSql(session, response, c);
  }

}
