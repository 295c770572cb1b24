/*
 * Stores one item group row from a JSON request, deleting, updating or inserting it according to
 * the action code. executeSql converts the request bean, overwrites its tenant, company and
 * department numbers from the responder's properties, and reads the row by a four-column key
 * through the CacheTable for the bean class. Unlike the condition group transactions, this key has
 * no market_no column. The row found or not found selects the outcome, and every path that does
 * not throw finishes with a single JSStoreResult sent through the responder.
 */
package net.ixvavel.pos.transactions.store;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import net.taldatec.transaction.CacheTable;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSStoreResult;
import net.ixvavel.pos.beans.GJSItemGroup;

public class GStoreJSItemGroup extends AbstractJsonSqlTransaction {

private final static long serialVersionUID = 1L;
/**
 * Item group payload from the incoming JSON; when null, no SQL runs and only the action is
 * returned.
 */
private GJSItemGroup jsItemGroup;
/**
 * Operation code: -1 deletes, 1 updates, 2 inserts; any other value looks the row up and writes
 * nothing.
 */
private Integer action;
private String sessionHash;


public GStoreJSItemGroup() {
}

public boolean requiresSession() {
	return true;
}

public String getSessionHash() {
	return sessionHash;
}

public void setSessionHash(String sessionHash) {
	this.sessionHash = sessionHash;
}

public GJSItemGroup getJsItemGroup() {
	return jsItemGroup;
}

public void setJsItemGroup(GJSItemGroup jsItemGroup) {
	this.jsItemGroup = jsItemGroup;
}

public Integer getAction() {
	return action;
}

public void setAction(Integer action) {
	this.action= action;
}


/**
 * Setting the action before any check means every reply echoes the code it was sent, even when
 * nothing is stored.
 */
@Override
public void executeSql(Session session, IResponder response, Connection c) throws Exception {
	JSStoreResult result= new JSStoreResult();
	PreparedStatement ps= null;
	ResultSet r= null;

	result.setAction(this.action);
	if (this.jsItemGroup != null && this.action != null) {
		// Applied once ahead of both branches, so each path converts a bean that has already been
		// through stringToDouble.
		this.jsItemGroup.stringToDouble();
		// -1 = delete, 1 = update, 2 = insert
		if (this.action.intValue() == -1) {
			// Delete marks the result stored whether or not the group existed, so a repeated
			// delete still reports success.
			try {
				CacheTable ct= response.getCache().getCacheTable(de.mibetix.pos.beans.ItemGroup.class.getName());
				String sql= "select " + ct.getColumnList(null) + " from " + ct.getTableName();
				String where= "";
					where+= "  where  tenant_no = ? ";
					where+= "  AND  company_no = ? ";
					where+= "  AND  department_no = ? ";
					where+= "  AND  item_group_cd = ? ";
					System.err.println(new java.util.Date() + ">> SQL " + sql + where);

				// setPrimaryKey fills the four placeholders from requestObj starting at parameter
				// 1, so these WHERE columns must match the bean's key values in the same order.
				ps= c.prepareStatement(sql + where);
				de.mibetix.pos.beans.ItemGroup requestObj= this.jsItemGroup.toItemGroup();
				int qp= 1;
				// The client's values for these three key parts are replaced by the responder's
				// properties, with 1 as the fallback. For example, with no "company-no" property
				// the group is read and written under company_no 1, while item_group_cd still
				// comes from the request.
				requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
				requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
				requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
				ct.setPrimaryKey(ps, qp, requestObj);
				r= ps.executeQuery();
				de.mibetix.pos.beans.ItemGroup oldObj= null;
				if (r.next()) {
					oldObj= new de.mibetix.pos.beans.ItemGroup();
					ct.getResult(oldObj, r, 1);
				}
				// The lookup statement and cursor are closed before any write; the finally block
				// closes them again for the case where something above threw.
				this.close(ps);
				this.close(r);
				if (oldObj != null) {
					ct.delete(c, oldObj);
				}
				result.setStored(new Boolean(true));
			} catch (java.sql.SQLException ex) {
				// SQL errors are printed and rethrown, so no result is sent and the exception
				// reaches the caller.
				ex.printStackTrace();
				throw ex;
			} finally {
				this.close(r);
				this.close(ps);
			}
		} else {
			try {
				CacheTable ct= response.getCache().getCacheTable(de.mibetix.pos.beans.ItemGroup.class.getName());
				String sql= "select " + ct.getColumnList(null) + " from " + ct.getTableName();
				String where= "";
					where+= "  where  tenant_no = ? ";
					where+= "  AND  company_no = ? ";
					where+= "  AND  department_no = ? ";
					where+= "  AND  item_group_cd = ? ";
					System.err.println(new java.util.Date() + ">> SQL " + sql + where);

				ps= c.prepareStatement(sql + where);
				de.mibetix.pos.beans.ItemGroup requestObj= this.jsItemGroup.toItemGroup();
				int qp= 1;
				requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
				requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
				requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
				ct.setPrimaryKey(ps, qp, requestObj);
				r= ps.executeQuery();
				de.mibetix.pos.beans.ItemGroup oldObj= null;
				if (r.next()) {
					oldObj= new de.mibetix.pos.beans.ItemGroup();
					ct.getResult(oldObj, r, 1);
				}
				this.close(ps);
				this.close(r);
				// Example: action 1 for a missing group sets "-doesNotExists", and action 2 for an
				// existing group sets "-exists"; neither writes a row or marks the result stored.
				if (action.intValue() == 1) {
					if (oldObj != null) {
						// update receives the request values and the row as read, and the bean it
						// returns is sent back to the client.
						de.mibetix.pos.beans.ItemGroup newObj= (de.mibetix.pos.beans.ItemGroup) ct.update(c, requestObj, oldObj);
						result.setStoredObject(newObj);
						result.setStored(new Boolean(true));
					} else {
						result.setMessageCd("-doesNotExists");
					}

				} else if (action.intValue() == 2) {
					if (oldObj == null) {
						// The bean returned by insert is what the client receives as the stored
						// object.
						de.mibetix.pos.beans.ItemGroup newObj= (de.mibetix.pos.beans.ItemGroup) ct.insert(c, requestObj, true);
						result.setStoredObject(newObj);
						result.setStored(new Boolean(true));
					} else {
						result.setMessageCd("-exists");
					}
				}
			} catch (java.sql.SQLException ex) {
				ex.printStackTrace();
				throw ex;
			} finally {
				this.close(r);
				this.close(ps);
			}
		}
	}

	// Reached on every non-throwing path, including requests with a null bean or action and
	// unknown action codes.
	response.respond(result);
}
}
