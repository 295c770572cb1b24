/*
 * Sets a POS terminal's tenant and POS code from the responder's properties, then lets
 * GStoreJSPosTerminal.executeSql store it.
 */
package net.ixvavel.pos.transactions;

import java.sql.Connection;

import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.pos.transactions.store.GStoreJSPosTerminal;

public class StoreJSPosTerminal extends GStoreJSPosTerminal {

  private static final long serialVersionUID = 1L;

  public StoreJSPosTerminal() {
  }

  @Override
  public void executeSql(Session session, IResponder response, Connection c) throws Exception {
    if (this.getAction() == null) {
      throw new TransactException(14, "missing action");
    }
    Integer tenantNo = response.getIntProperty("tenant-no", 1);
    // Unlike the tenant, the POS code has no fallback; it is taken from the responder as is.
    String posCd = response.getProperty("pos-cd");
    this.getJsPosTerminal().setTenantNo(tenantNo);
    this.getJsPosTerminal().setPosCd(posCd);
    super.executeSql(session, response, c);
  }

}
