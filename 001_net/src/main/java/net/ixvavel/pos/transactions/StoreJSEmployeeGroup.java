/*
 * Rejects a request without an action, then stamps tenant and company numbers onto the employee
 * group bean and lets the generated parent store it.
 */
package net.ixvavel.pos.transactions;

import java.sql.Connection;

import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.pos.transactions.store.GStoreJSEmployeeGroup;

public class StoreJSEmployeeGroup extends GStoreJSEmployeeGroup {
  
  private static final long    serialVersionUID = 1L;

  @Override
  public void executeSql(Session session, IResponder response, Connection c) throws Exception {
    // A null action aborts with code 14 before any property is read or the parent runs.
    if (this.getAction() == null){
      throw new TransactException(14,"missing action");
    }
    // There is no is-planet check here: both numbers are always taken from the responder,
    // defaulting to 1.
    Integer tenantNo = response.getIntProperty("tenant-no", 1);
    Integer companyNo = response.getIntProperty("company-no", 1);
    this.getJsEmployeeGroup().setTenantNo(tenantNo);
    this.getJsEmployeeGroup().setCompanyNo(companyNo);
    
    
    super.executeSql(session, response, c);
  }

}
