/*
 * Handles one JSON store request for a tax row by deleting, updating or inserting it according to
 * a numeric action code, and replies with a JSStoreResult. The caller fills the fields through the
 * setters, and executeSql then runs on an open connection. It converts the JSON bean to a Tax and
 * takes the tenant and company numbers from response properties. It then loads any existing row by
 * tenant, company, tax code and valid-from date, and that lookup decides which CacheTable call
 * runs. The reply always echoes the action code and is sent through respond unless an exception
 * escapes.
 */
package net.ixvavel.pos.transactions.store;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.taldatec.transaction.CacheTable;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSStoreResult;
import net.ixvavel.pos.beans.GJSTax;

public class GStoreJSTax extends AbstractJsonSqlTransaction {

  private static final long serialVersionUID = 1L;
	private GJSTax jsTax;
	/**
	 * Read only by executeSql: -1 deletes, 1 updates an existing row and 2 inserts a new one; any
	 * other value runs the lookup but changes nothing.
	 */
	private Integer action;
  
  private String sessionHash;
  
  public boolean requiresSession() {
    return true;
  }

  public String getSessionHash() {
    return this.sessionHash;
  }

  public void setSessionHash(String sessionHash) {
    this.sessionHash = sessionHash;
  }


  public GJSTax getJsTax() {
    return this.jsTax;
  }
  
  public void setJsTax(GJSTax jsTax) {
    this.jsTax = jsTax;
  }
	public Integer getAction() {
      return this.action;
    }
    public void setAction(Integer action) {
      this.action = action;
    }


	/**
	 * If jsTax or action is null, no SQL runs and the reply carries only the action code.
	 */
	public void executeSql(Session session, IResponder response, Connection c) throws Exception {
		JSStoreResult result = new JSStoreResult();
		PreparedStatement ps = null;
		ResultSet r = null;	
	
		result.setAction(this.action);
		if ((this.jsTax != null)
				&&
				(this.action != null)) {
			// Called once, ahead of both branches, so each toTax call below works on the bean
			// after this step.
			this.jsTax.stringToDouble();

			if (this.action.intValue() == -1) {
				try {
					CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.Tax.class.getName()); 
					
					// Column list and table name come from the cache table registered under the
					// Tax class name; setPrimaryKey is the only call that binds the four
					// placeholders, so it must fill them in this order.
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";
				
	    			where += "  where  tenant_no = ? ";
				where += "  AND  company_no = ? ";
				where += "  AND  tax_cd = ? ";
				where += "  AND  valid_from = ? ";
					
					System.err.println(new java.util.Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					de.mibetix.pos.beans.Tax requestObj = this.jsTax.toTax();
					
					int qp = 1;
					// These values replace whatever toTax set, so with neither property configured
					// the lookup uses tenant 1 and company 1.
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
				
    ct.setPrimaryKey(ps, qp, requestObj);					
				
					r = ps.executeQuery();
					de.mibetix.pos.beans.Tax oldObj = null;
					// Only the first matching row is read into oldObj; with no match it stays null
					// and nothing is deleted.
					if (r.next()) {
						oldObj = new de.mibetix.pos.beans.Tax();
						ct.getResult(oldObj, r, 1);
					}
					
					// The lookup is closed before delete runs on the same connection; the finally
					// block closes both again on every exit, which covers an exception thrown
					// before this point.
					this.close(ps);
					 this.close(r);
					 
					 if (oldObj != null) {
	 					ct.delete(c, oldObj);
	 					 }
					// Delete reports stored as true whether or not a row was found.
					result.setStored(new Boolean(true));
				}
				catch (SQLException ex) {
					// Only SQLException is printed before being rethrown; any exception leaves the
					// method before respond is reached.
					ex.printStackTrace();
					throw ex;
				}
				finally {
					this.close(r);
					this.close(ps);
				}
			}
			else {
				try {
					CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.Tax.class.getName()); 
					
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";
				
	    			where += "  where  tenant_no = ? ";
				where += "  AND  company_no = ? ";
				where += "  AND  tax_cd = ? ";
				where += "  AND  valid_from = ? ";
					
					System.err.println(new java.util.Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					de.mibetix.pos.beans.Tax requestObj = this.jsTax.toTax();
					
					int qp = 1;
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
				
    ct.setPrimaryKey(ps, qp, requestObj);					
				
					r = ps.executeQuery();
					de.mibetix.pos.beans.Tax oldObj = null;
					if (r.next()) {
						oldObj = new de.mibetix.pos.beans.Tax();
						ct.getResult(oldObj, r, 1);
					}
					
					this.close(ps);
					 this.close(r);
					 
					// Update needs an existing row, and the object ct.update returns becomes the
					// stored object; without a row the code is -doesNotExists and stored stays
					// unset.
					if (this.action.intValue() == 1) {
						if (oldObj != null) {
						de.mibetix.pos.beans.Tax newObj = (de.mibetix.pos.beans.Tax) ct.update(c, requestObj, oldObj);
						result.setStoredObject(newObj);
						result.setStored(new Boolean(true));
							 }
						else {
							result.setMessageCd("-doesNotExists");
							}
					}
					else {
						// Insert is the mirror case and runs only when no row matched, otherwise
						// -exists is reported; for action 3, for example, neither branch runs and
						// the reply has no stored flag and no message.
						if (this.action.intValue() == 2) {
							if (oldObj == null) {
						de.mibetix.pos.beans.Tax newObj = (de.mibetix.pos.beans.Tax) ct.insert(c, requestObj, true);
						result.setStoredObject(newObj);
						result.setStored(new Boolean(true));
								 }
							else {
								result.setMessageCd("-exists");
							}
						}
					}
				}
				catch (SQLException ex) {
					ex.printStackTrace();
					throw ex;
				}
				finally {
					this.close(r);
					this.close(ps);
				}
			}
				
			}
		
		response.respond(result);
	}
}
