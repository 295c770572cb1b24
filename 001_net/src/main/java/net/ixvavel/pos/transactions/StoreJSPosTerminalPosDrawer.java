/*
 * Sets the tenant and POS code on a terminal-to-drawer link from the responder's properties, then
 * lets GStoreJSPosTerminalPosDrawer.executeSql store it.
 */
package net.ixvavel.pos.transactions;

import java.sql.Connection;

import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.pos.transactions.store.GStoreJSPosTerminalPosDrawer;

public class StoreJSPosTerminalPosDrawer extends GStoreJSPosTerminalPosDrawer {

  private static final long serialVersionUID = 1L;

  public StoreJSPosTerminalPosDrawer() {
  }

  @Override
  public void executeSql(Session session, IResponder response, Connection c) throws Exception {
    if (this.getAction() == null) {
      // A missing action fails with TransactException code 14 before the link is changed.
      throw new TransactException(14, "missing action");
    }
    Integer tenantNo = response.getIntProperty("tenant-no", 1);
    String posCd = response.getProperty("pos-cd");
    this.getJsPosTerminalPosDrawer().setTenantNo(tenantNo);
    this.getJsPosTerminalPosDrawer().setPosCd(posCd);
    super.executeSql(session, response, c);
  }

}
