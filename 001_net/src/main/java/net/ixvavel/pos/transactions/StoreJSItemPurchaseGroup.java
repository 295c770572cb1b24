/*
 * Stamps a purchase group with the tenant, company and department from the responder's properties,
 * each defaulting to 1. It then hands the store operation to GStoreJSItemPurchaseGroup.executeSql.
 */
package net.ixvavel.pos.transactions;

import java.sql.Connection;

import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.pos.transactions.store.GStoreJSItemPurchaseGroup;

public class StoreJSItemPurchaseGroup extends GStoreJSItemPurchaseGroup {

  private static final long serialVersionUID = 1L;

  public StoreJSItemPurchaseGroup() {
  }

  @Override
  public void executeSql(Session session, IResponder response, Connection c) throws Exception {
    // A missing action fails at once with TransactException code 14, before any property is read
    // or the parent runs.
    if (this.getAction() == null) {
      throw new TransactException(14, "missing action");
    }
    Integer tenantNo = response.getIntProperty("tenant-no", 1);
    Integer companyNo = response.getIntProperty("company-no", 1);
    Integer departmentNo = response.getIntProperty("department-no", 1);
    // These setters replace whatever scope values the client sent.
    this.getJsItemPurchaseGroup().setTenantNo(tenantNo);
    this.getJsItemPurchaseGroup().setCompanyNo(companyNo);
    this.getJsItemPurchaseGroup().setDepartmentNo(departmentNo);
    super.executeSql(session, response, c);
  }

}
