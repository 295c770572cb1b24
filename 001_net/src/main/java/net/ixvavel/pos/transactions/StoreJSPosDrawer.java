/*
 * Sets a POS drawer's tenant and POS code from the responder's properties, then lets
 * GStoreJSPosDrawer.executeSql store it. Company and department are not touched here.
 */
package net.ixvavel.pos.transactions;

import java.sql.Connection;

import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.pos.transactions.store.GStoreJSPosDrawer;

public class StoreJSPosDrawer extends GStoreJSPosDrawer {

  private static final long serialVersionUID = 1L;

  public StoreJSPosDrawer() {
  }

  @Override
  public void executeSql(Session session, IResponder response, Connection c) throws Exception {
    if (this.getAction() == null) {
      throw new TransactException(14, "missing action");
    }
    Integer tenantNo = response.getIntProperty("tenant-no", 1);
    // No default is given, so the drawer gets whatever pos-cd value the responder returns.
    String posCd = response.getProperty("pos-cd");
    this.getJsPosDrawer().setTenantNo(tenantNo);
    this.getJsPosDrawer().setPosCd(posCd);
    super.executeSql(session, response, c);
  }

}
