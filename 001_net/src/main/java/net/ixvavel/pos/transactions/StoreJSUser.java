/*
 * Rejects a store request that has no action, sets the tenant number from the responder's
 * "tenant-no" property (1 passed as the default) on the object from getJsUser, then hands over to
 * the inherited store logic.
 */
package net.ixvavel.pos.transactions;

import java.sql.Connection;

import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.pos.transactions.store.GStoreJSUser;

public class StoreJSUser extends GStoreJSUser {

	private static final long serialVersionUID = 1L;
	
	@Override
	public void executeSql(Session session, IResponder response,
			Connection c) throws Exception {
		
		if(this.getAction() == null)
			throw new TransactException(14, "missing action");
		
		/**
		 * TenantNo bestimmen
		 */
		Integer tenantNo = response.getIntProperty("tenant-no", 1);
		
		// The tenant is set before delegating, so the inherited executeSql already sees it.
		getJsUser().setTenantNo(tenantNo);
		
		super.executeSql(session, response, c);
		return;
		
	}

}
