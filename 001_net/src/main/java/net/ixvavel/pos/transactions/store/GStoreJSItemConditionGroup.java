/*
 * Stores one item condition group row from a JSON request, deleting, updating or inserting
 * according to the action code. executeSql turns the request bean into the persistence bean and
 * overwrites its tenant, company and department numbers with the responder's properties. It then
 * looks the row up by its five-column key through the CacheTable registered for that bean class.
 * The lookup decides the branch: delete removes a row if one was found, update needs an existing
 * row, and insert needs none. Every path that does not throw ends by sending one JSStoreResult
 * through the responder.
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
import net.ixvavel.pos.beans.GJSItemConditionGroup;

public class GStoreJSItemConditionGroup extends AbstractJsonSqlTransaction {

private final static long serialVersionUID = 1L;
/**
 * Request payload bound from the incoming JSON; when it is null, executeSql does no database work.
 */
private GJSItemConditionGroup jsItemConditionGroup;
/**
 * Operation code: -1 deletes, 1 updates, 2 inserts; any other value runs the lookup and then
 * writes nothing.
 */
private Integer action;
private String sessionHash;


public GStoreJSItemConditionGroup() {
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

public GJSItemConditionGroup getJsItemConditionGroup() {
	return jsItemConditionGroup;
}

public void setJsItemConditionGroup(GJSItemConditionGroup jsItemConditionGroup) {
	this.jsItemConditionGroup = jsItemConditionGroup;
}

public Integer getAction() {
	return action;
}

public void setAction(Integer action) {
	this.action= action;
}


/**
 * The action is copied into the result first, so a request with a null bean or a null action still
 * gets a reply carrying just the action.
 */
@Override
public void executeSql(Session session, IResponder response, Connection c) throws Exception {
	JSStoreResult result= new JSStoreResult();
	PreparedStatement ps= null;
	ResultSet r= null;

	result.setAction(this.action);
	if (this.jsItemConditionGroup != null && this.action != null) {
		// Called once before the branch split, so the delete and store paths both convert a bean
		// that has already been through stringToDouble.
		this.jsItemConditionGroup.stringToDouble();
		// -1 = delete, 1 = update, 2 = insert
		if (this.action.intValue() == -1) {
			// Delete sets stored to true whether or not a row matched, so deleting a key that is
			// not there still reports success.
			try {
				CacheTable ct= response.getCache().getCacheTable(de.mibetix.pos.beans.ItemConditionGroup.class.getName());
				String sql= "select " + ct.getColumnList(null) + " from " + ct.getTableName();
				String where= "";
					where+= "  where  tenant_no = ? ";
					where+= "  AND  company_no = ? ";
					where+= "  AND  department_no = ? ";
					where+= "  AND  market_no = ? ";
					where+= "  AND  item_condition_group_cd = ? ";
					System.err.println(new java.util.Date() + ">> SQL " + sql + where);

				// The five placeholders are bound by setPrimaryKey from requestObj starting at
				// parameter 1, so these WHERE columns and the bean's key values have to line up
				// one for one.
				ps= c.prepareStatement(sql + where);
				de.mibetix.pos.beans.ItemConditionGroup requestObj= this.jsItemConditionGroup.toItemConditionGroup();
				int qp= 1;
				// These properties replace whatever the client sent for the three key parts, with
				// 1 as the fallback. For example, without a "department-no" property the query and
				// any later write use department_no 1, while market_no and the group code still
				// come from the request.
				requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
				requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
				requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
				ct.setPrimaryKey(ps, qp, requestObj);
				r= ps.executeQuery();
				de.mibetix.pos.beans.ItemConditionGroup oldObj= null;
				if (r.next()) {
					oldObj= new de.mibetix.pos.beans.ItemConditionGroup();
					ct.getResult(oldObj, r, 1);
				}
				// The lookup statement and cursor are closed before the write runs; the finally
				// block repeats the closes for the path where a step throws.
				this.close(ps);
				this.close(r);
				if (oldObj != null) {
					ct.delete(c, oldObj);
				}
				result.setStored(new Boolean(true));
			} catch (java.sql.SQLException ex) {
				ex.printStackTrace();
				throw ex;
			} finally {
				this.close(r);
				this.close(ps);
			}
		} else {
			try {
				CacheTable ct= response.getCache().getCacheTable(de.mibetix.pos.beans.ItemConditionGroup.class.getName());
				String sql= "select " + ct.getColumnList(null) + " from " + ct.getTableName();
				String where= "";
					where+= "  where  tenant_no = ? ";
					where+= "  AND  company_no = ? ";
					where+= "  AND  department_no = ? ";
					where+= "  AND  market_no = ? ";
					where+= "  AND  item_condition_group_cd = ? ";
					System.err.println(new java.util.Date() + ">> SQL " + sql + where);

				ps= c.prepareStatement(sql + where);
				de.mibetix.pos.beans.ItemConditionGroup requestObj= this.jsItemConditionGroup.toItemConditionGroup();
				int qp= 1;
				requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
				requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
				requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
				ct.setPrimaryKey(ps, qp, requestObj);
				r= ps.executeQuery();
				de.mibetix.pos.beans.ItemConditionGroup oldObj= null;
				if (r.next()) {
					oldObj= new de.mibetix.pos.beans.ItemConditionGroup();
					ct.getResult(oldObj, r, 1);
				}
				this.close(ps);
				this.close(r);
				// Example: action 1 with no row found leaves stored unset and sets
				// "-doesNotExists"; action 2 with a row found sets "-exists" and writes nothing.
				if (action.intValue() == 1) {
					if (oldObj != null) {
						// update receives both the request values and the row as read, and its
						// returned bean is what goes back to the client.
						de.mibetix.pos.beans.ItemConditionGroup newObj= (de.mibetix.pos.beans.ItemConditionGroup) ct.update(c, requestObj, oldObj);
						result.setStoredObject(newObj);
						result.setStored(new Boolean(true));
					} else {
						result.setMessageCd("-doesNotExists");
					}

				} else if (action.intValue() == 2) {
					if (oldObj == null) {
						// The bean returned by insert, not requestObj, is sent back as the stored
						// object.
						de.mibetix.pos.beans.ItemConditionGroup newObj= (de.mibetix.pos.beans.ItemConditionGroup) ct.insert(c, requestObj, true);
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

	// Reached after every path that does not throw, including skipped requests and unknown action
	// codes.
	response.respond(result);
}
}
