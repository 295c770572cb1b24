/*
 * Stores one stock delivery row from a JSON request: action -1 deletes it, 1 updates it and 2
 * inserts it. executeSql converts the request bean to a DStockDln and replaces its tenant, POS
 * code, company, department and business unit with values from response properties. It then looks
 * up the existing row by tenant_no, pos_cd and stock_dln_id through the CacheTable registered for
 * DStockDln. The lookup result decides whether the chosen action proceeds, and a JSStoreResult
 * echoing the action is sent unless an exception escapes.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.DStockDln;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import net.taldatec.transaction.CacheTable;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSStoreResult;
import net.ixvavel.pos.beans.GJSDStockDln;

public class GStoreJSDStockDln extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;
/**
 * When this or action is null, executeSql does no database work and responds with only the action
 * set.
 */
private GJSDStockDln jsDStockDln;
   private Integer action;
   private String sessionHash;

	/**
	 * Always true, so this transaction is declared session-bound.
	 */
	public boolean requiresSession() {
		return true;
	}

	public String getSessionHash() {
		return this.sessionHash;
	}

	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}

   public GJSDStockDln getJsDStockDln() {
		return jsDStockDln;
	}

	public void setJsDStockDln(GJSDStockDln jsDStockDln) {
		this.jsDStockDln = jsDStockDln;
	}

	public Integer getAction() {
      return action;
   }

   public void setAction(Integer action) {
      this.action = action;
   }

   public void executeSql(Session session, IResponder response, Connection c)
         throws Exception {

      JSStoreResult result = new JSStoreResult();
      PreparedStatement ps = null;
      ResultSet r = null;
      result.setAction(this.action);
            if (this.jsDStockDln != null && this.action != null) {
                  // Runs once, ahead of both branches, so each toDStockDln call below works on the
                  // bean after it.
                  this.jsDStockDln.stringToDouble();
	   if (this.action.intValue() == -1) {

    try {
    CacheTable ct = response.getCache().getCacheTable(DStockDln.class.getName());
		     String sql = "select " + ct.getColumnList(null) + " from "
                       + ct.getTableName();
                   String where = "";
                  where += "  where  tenant_no = ? ";
                  where += "  AND  pos_cd = ? ";
                  where += "  AND  stock_dln_id = ? ";
		     System.err.println(new Date() + ">> SQL "
                       + sql + where);
                  ps = c.prepareStatement(sql + where);
                  DStockDln requestObj = this.jsDStockDln.toDStockDln();
                   int qp = 1;
                   requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                   requestObj.setPosCd(response.getProperty("pos-cd"));
                   // Company, department and business unit are not in the where clause, so they do
                   // not change which row is found. They are still written into requestObj and so
                   // into any row later inserted or updated, and each defaults to 1 when its
                   // property is missing.
                   requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
                   requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
                   requestObj.setBusinessunitNo(response.getIntProperty("businessunit-no", 1));
                  // The where clause has three placeholders, all left to this call from index 1:
                  // tenant_no, pos_cd and stock_dln_id.
                  ct.setPrimaryKey(ps, qp, requestObj);
                  r = ps.executeQuery();
                  DStockDln oldObj = null;
                  if (r.next()) {
                      oldObj = new DStockDln();
                      ct.getResult(oldObj, r, 1);
                   }
                  close(ps);
                  close(r);
                  if (oldObj != null) {
                     // Deletes the row as read back from the database, not the request copy, so
                     // request fields beyond the key play no part in a delete.
                     ct.delete(c, oldObj);
                   }
                  // Reported as stored whether or not a row existed.
                  result.setStored(new Boolean(true));
    }
    catch (SQLException ex) {
    ex.printStackTrace();
		     throw ex;
    }
    finally {
                  close(r);
                  close(ps);
    }
	   }
	   else {
    try {
    CacheTable ct = response.getCache().getCacheTable(DStockDln.class.getName());
                String sql = "select " + ct.getColumnList(null) + " from "
                     + ct.getTableName();
	   String where = "";
                where += "  where  tenant_no = ? ";
                where += "  AND  pos_cd = ? ";
                where += "  AND  stock_dln_id = ? ";
	   System.err.println(new Date() + ">> SQL "
                     + sql + where);
                ps = c.prepareStatement(sql + where);
                DStockDln requestObj = this.jsDStockDln.toDStockDln();
                 int qp = 1;
                 requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                 requestObj.setPosCd(response.getProperty("pos-cd"));
                 requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
                 requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
                 requestObj.setBusinessunitNo(response.getIntProperty("businessunit-no", 1));
                ct.setPrimaryKey(ps, qp, requestObj);
                r = ps.executeQuery();
                DStockDln oldObj = null;
                if (r.next()) {
                    oldObj = new DStockDln();
                    ct.getResult(oldObj, r, 1);
                   }
                  // Statement and result set are closed before any write; the finally block
                  // repeats the closes for paths where an exception came first.
                  close(ps);
                  close(r);
                  // Action 1 with no existing row, such as an unknown stock_dln_id, sets
                  // -doesNotExists and leaves stored unset.
                  if (this.action.intValue() == 1) {
                  if (oldObj != null) {
                  DStockDln newObj = (DStockDln) ct.update(c, requestObj, oldObj);
                  result.setStoredObject(newObj);
                  result.setStored(new Boolean(true));
                   }
                  else {
                  result.setMessageCd("-doesNotExists");
                   }
                  }
                  else if (this.action.intValue() == 2) {
                  // Action 2 inserts only when the key is free, and an existing row yields
                  // -exists. An action other than -1, 1 or 2 fails both tests after the lookup and
                  // responds with nothing stored.
                  if (oldObj == null) {
                  DStockDln newObj = (DStockDln) ct.insert(c, requestObj, true);
                  result.setStoredObject(newObj);
                  result.setStored(new Boolean(true));
                   }
                  else {
                  result.setMessageCd("-exists");
                   }
                  }
    }
    catch (SQLException ex) {
    // Printed and then rethrown, so respond below is skipped for this request.
    ex.printStackTrace();
		         throw ex;
    }
    finally {
                  close(r);
                  close(ps);
    }
          }
         }
      response.respond(result);
   }
}
