/*
 * Stores a tax record through the generated GStoreJSTax. A missing action is rejected first with
 * error code 14, and the responder's tenant and company numbers, each defaulting to 1, are put on
 * the tax object.
 */
package net.ixvavel.pos.transactions;

import java.sql.Connection;

import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.pos.transactions.store.GStoreJSTax;

public class StoreJSTax extends GStoreJSTax {


  private static final long serialVersionUID = 1L;

  @Override
  public void executeSql(Session session, IResponder response, Connection c) throws Exception {
    if (this.getAction() == null) {
      throw new TransactException(14, "missing action");
    }

    Integer tenantNo = response.getIntProperty("tenant-no", 1);
    Integer companyNo = response.getIntProperty("company-no", 1);
    this.getJsTax().setTenantNo(tenantNo);
    this.getJsTax().setCompanyNo(companyNo);
    // Only tenant and company are overwritten here; the other fields stay as the client sent them
    // when super stores them.
    super.executeSql(session, response, c);

  }

}
