/*
 * Rejects a request without an action, then fills the POS drawer assignment bean with tenant,
 * company and POS code from the responder before the generated parent stores it.
 */
package net.ixvavel.pos.transactions;

import java.sql.Connection;

import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.pos.transactions.store.GStoreJSEmployeeGroupPosDrawer;

public class StoreJSEmployeeGroupPosDrawer extends GStoreJSEmployeeGroupPosDrawer {
  
  private static final long    serialVersionUID = 1L;

  @Override
  public void executeSql(Session session, IResponder response, Connection c) throws Exception {
    // A null action throws code 14 before the bean is modified.
    if (this.getAction() == null){
      throw new TransactException(14,"missing action");
    }
    Integer tenantNo = response.getIntProperty("tenant-no", 1);
    Integer companyNo = response.getIntProperty("company-no", 1);
    // Unlike tenant and company, pos-cd is read with no default value.
    String posCd = response.getProperty("pos-cd");
    
    this.getJsEmployeeGroupPosDrawer().setTenantNo(tenantNo);
    this.getJsEmployeeGroupPosDrawer().setCompanyNo(companyNo);
    this.getJsEmployeeGroupPosDrawer().setPosCd(posCd);
    
    // Must follow the setters so the parent sees the scope values.
    super.executeSql(session, response, c);
  }

}
