/*
 * Stores one item condition group member row from a JSON request by deleting, updating or
 * inserting it according to the action code. executeSql converts the request bean into the
 * persistence bean and forces its tenant, company and department numbers from the responder's
 * properties. It then looks the row up by a six-column key, which is the group key plus item_cd,
 * using the CacheTable for that bean class. Whether a row is found decides the outcome: delete
 * removes it if present, update requires it, and insert requires its absence. Unless an exception
 * escapes, exactly one JSStoreResult is sent through the responder at the end.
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
import net.ixvavel.pos.beans.GJSItemConditionGroupMember;

public class GStoreJSItemConditionGroupMember extends AbstractJsonSqlTransaction {

private final static long serialVersionUID = 1L;
/**
 * Member data bound from the incoming JSON; a null value makes executeSql reply without touching
 * the database.
 */
private GJSItemConditionGroupMember jsItemConditionGroupMember;
/**
 * Operation code: -1 deletes, 1 updates, 2 inserts; other values only perform the lookup.
 */
private Integer action;
private String sessionHash;


public GStoreJSItemConditionGroupMember() {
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

public GJSItemConditionGroupMember getJsItemConditionGroupMember() {
	return jsItemConditionGroupMember;
}

public void setJsItemConditionGroupMember(GJSItemConditionGroupMember jsItemConditionGroupMember) {
	this.jsItemConditionGroupMember = jsItemConditionGroupMember;
}

public Integer getAction() {
	return action;
}

public void setAction(Integer action) {
	this.action= action;
}


/**
 * The result carries the action from the start, so even a skipped request answers with the action
 * it was sent.
 */
@Override
public void executeSql(Session session, IResponder response, Connection c) throws Exception {
	JSStoreResult result= new JSStoreResult();
	PreparedStatement ps= null;
	ResultSet r= null;

	result.setAction(this.action);
	if (this.jsItemConditionGroupMember != null && this.action != null) {
		// Runs before the branch split, so both branches convert a bean on which stringToDouble
		// has already been called.
		this.jsItemConditionGroupMember.stringToDouble();
		// -1 = delete, 1 = update, 2 = insert
		if (this.action.intValue() == -1) {
			// A delete reports stored as true even when no row matched, so removing an absent
			// member is not an error to the client.
			try {
				CacheTable ct= response.getCache().getCacheTable(de.mibetix.pos.beans.ItemConditionGroupMember.class.getName());
				String sql= "select " + ct.getColumnList(null) + " from " + ct.getTableName();
				String where= "";
					where+= "  where  tenant_no = ? ";
					where+= "  AND  company_no = ? ";
					where+= "  AND  department_no = ? ";
					where+= "  AND  market_no = ? ";
					where+= "  AND  item_condition_group_cd = ? ";
					where+= "  AND  item_cd = ? ";
					System.err.println(new java.util.Date() + ">> SQL " + sql + where);

				// The six placeholders are filled by setPrimaryKey from requestObj, beginning at
				// parameter 1, so the WHERE column order and the bean's key values must
				// correspond.
				ps= c.prepareStatement(sql + where);
				de.mibetix.pos.beans.ItemConditionGroupMember requestObj= this.jsItemConditionGroupMember.toItemConditionGroupMember();
				int qp= 1;
				// These three key parts come from the responder's properties, not from the client,
				// with 1 as the fallback. For example, with no "tenant-no" property the member is
				// looked up and written under tenant_no 1, while market_no, the group code and
				// item_cd stay as sent.
				requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
				requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
				requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
				ct.setPrimaryKey(ps, qp, requestObj);
				r= ps.executeQuery();
				de.mibetix.pos.beans.ItemConditionGroupMember oldObj= null;
				// Only the first matching row is read into oldObj.
				if (r.next()) {
					oldObj= new de.mibetix.pos.beans.ItemConditionGroupMember();
					ct.getResult(oldObj, r, 1);
				}
				// The lookup resources are released before the delete, update or insert runs; the
				// finally block closes them again in case an earlier step threw.
				this.close(ps);
				this.close(r);
				if (oldObj != null) {
					ct.delete(c, oldObj);
				}
				result.setStored(new Boolean(true));
			} catch (java.sql.SQLException ex) {
				// SQL errors are printed and passed on, so no result is sent and the caller
				// handles the exception.
				ex.printStackTrace();
				throw ex;
			} finally {
				this.close(r);
				this.close(ps);
			}
		} else {
			try {
				CacheTable ct= response.getCache().getCacheTable(de.mibetix.pos.beans.ItemConditionGroupMember.class.getName());
				String sql= "select " + ct.getColumnList(null) + " from " + ct.getTableName();
				String where= "";
					where+= "  where  tenant_no = ? ";
					where+= "  AND  company_no = ? ";
					where+= "  AND  department_no = ? ";
					where+= "  AND  market_no = ? ";
					where+= "  AND  item_condition_group_cd = ? ";
					where+= "  AND  item_cd = ? ";
					System.err.println(new java.util.Date() + ">> SQL " + sql + where);

				ps= c.prepareStatement(sql + where);
				de.mibetix.pos.beans.ItemConditionGroupMember requestObj= this.jsItemConditionGroupMember.toItemConditionGroupMember();
				int qp= 1;
				requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
				requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
				requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
				ct.setPrimaryKey(ps, qp, requestObj);
				r= ps.executeQuery();
				de.mibetix.pos.beans.ItemConditionGroupMember oldObj= null;
				if (r.next()) {
					oldObj= new de.mibetix.pos.beans.ItemConditionGroupMember();
					ct.getResult(oldObj, r, 1);
				}
				this.close(ps);
				this.close(r);
				// Example: updating a member that was not found sets "-doesNotExists" and leaves
				// stored unset; inserting one that already exists sets "-exists" and writes
				// nothing.
				if (action.intValue() == 1) {
					if (oldObj != null) {
						// update is given both the incoming values and the stored row, and its
						// returned bean becomes the stored object in the reply.
						de.mibetix.pos.beans.ItemConditionGroupMember newObj= (de.mibetix.pos.beans.ItemConditionGroupMember) ct.update(c, requestObj, oldObj);
						result.setStoredObject(newObj);
						result.setStored(new Boolean(true));
					} else {
						result.setMessageCd("-doesNotExists");
					}

				} else if (action.intValue() == 2) {
					if (oldObj == null) {
						// The reply carries the bean returned by insert rather than the request
						// object.
						de.mibetix.pos.beans.ItemConditionGroupMember newObj= (de.mibetix.pos.beans.ItemConditionGroupMember) ct.insert(c, requestObj, true);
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

	// Sent on every path that completes without an exception, including skipped requests and
	// unknown action codes.
	response.respond(result);
}
}
