/*
 * Requires an action, stamps the department with the tenant and company numbers from the responder
 * properties, each defaulting to 1, and then lets the generated parent store it; a missing action
 * throws TransactException code 14.
 */
package net.ixvavel.pos.transactions;

import java.sql.Connection;

import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.pos.transactions.store.GStoreJSDepartment;

public class StoreJSDepartment extends GStoreJSDepartment {

  private static final long serialVersionUID = 1L;

  @Override
  public void executeSql(Session session, IResponder response, Connection c) throws Exception {
    if (getAction() == null) {
      throw new TransactException(14, "missing action");
    }
    Integer tenantNo = response.getIntProperty("tenant-no", 1);
    Integer companyNo = response.getIntProperty("company-no", 1);

    getJsDepartment().setTenantNo(tenantNo);
    getJsDepartment().setCompanyNo(companyNo);

    super.executeSql(session, response, c);

  }

}
