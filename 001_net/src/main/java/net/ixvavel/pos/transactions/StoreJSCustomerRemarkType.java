/*
 * Requires an action, stamps the customer remark type with the tenant number, defaulting to 1, and
 * the pos code from the responder properties, and then lets the generated parent store it. Without
 * an action it throws TransactException code 14.
 */
package net.ixvavel.pos.transactions;

import java.sql.Connection;

import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.pos.transactions.store.GStoreJSCustomerRemarkType;

public class StoreJSCustomerRemarkType extends GStoreJSCustomerRemarkType {

  private static final long serialVersionUID = 1L;

  @Override
  public void executeSql(Session session, IResponder response, Connection c) throws Exception {
    if (getAction() == null) {
      throw new TransactException(14, "missing action");
    }
    Integer tenantNo = response.getIntProperty("tenant-no", 1);
    String posCd = response.getProperty("pos-cd");

    getJsCustomerRemarkType().setTenantNo(tenantNo);
    getJsCustomerRemarkType().setPosCd(posCd);

    super.executeSql(session, response, c);
  }

}
