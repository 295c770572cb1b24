/*
 * Stores one stock delivery position row from a JSON request, deleting, updating or inserting it
 * according to the action code. executeSql converts the request bean to a DStockDlnPosition and
 * sets tenant, POS code, company and department from response properties. It then finds the
 * current row by tenant_no, pos_cd, stock_dln_id and stock_dln_position_id through the CacheTable
 * for DStockDlnPosition, which also builds the select and performs the write. Each call ends with
 * one JSStoreResult response unless an exception escapes.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.DStockDlnPosition;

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
import net.ixvavel.pos.beans.GJSDStockDlnPosition;

public class GStoreJSDStockDlnPosition extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;
/**
 * Request payload; when it or action is null, no query runs and the response carries only the
 * action.
 */
private GJSDStockDlnPosition jsDStockDlnPosition;
   /**
    * -1 means delete, 1 update and 2 insert; other values run the lookup and store nothing.
    */
   private Integer action;
   private String sessionHash;

	/**
	 * Always true, so a session is required for this transaction.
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

   public GJSDStockDlnPosition getJsDStockDlnPosition() {
		return jsDStockDlnPosition;
	}

	public void setJsDStockDlnPosition(GJSDStockDlnPosition jsDStockDlnPosition) {
		this.jsDStockDlnPosition = jsDStockDlnPosition;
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
            if (this.jsDStockDlnPosition != null && this.action != null) {
                  this.jsDStockDlnPosition.stringToDouble();
	   if (this.action.intValue() == -1) {

    try {
    // The column list, table name, key binding and the delete, update and insert calls all come
    // from this CacheTable, so the SQL written here supplies only the where columns.
    CacheTable ct = response.getCache().getCacheTable(DStockDlnPosition.class.getName());
		     String sql = "select " + ct.getColumnList(null) + " from "
                       + ct.getTableName();
                   String where = "";
                  where += "  where  tenant_no = ? ";
                  where += "  AND  pos_cd = ? ";
                  where += "  AND  stock_dln_id = ? ";
                  where += "  AND  stock_dln_position_id = ? ";
		     // The printed statement shows placeholders, not bound values.
		     System.err.println(new Date() + ">> SQL "
                       + sql + where);
                  ps = c.prepareStatement(sql + where);
                  DStockDlnPosition requestObj = this.jsDStockDlnPosition.toDStockDlnPosition();
                   int qp = 1;
                   requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                   requestObj.setPosCd(response.getProperty("pos-cd"));
                   // Company and department default to 1 when their properties are missing and are
                   // not part of the where clause; they only shape the object that may be written.
                   // Business unit is not set here.
                   requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
                   requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
                  // Four placeholders, filled by this call from index 1 in the order tenant_no,
                  // pos_cd, stock_dln_id, stock_dln_position_id.
                  ct.setPrimaryKey(ps, qp, requestObj);
                  r = ps.executeQuery();
                  DStockDlnPosition oldObj = null;
                  // Only the first matching row is read, starting at column 1; null oldObj means
                  // the position does not exist.
                  if (r.next()) {
                      oldObj = new DStockDlnPosition();
                      ct.getResult(oldObj, r, 1);
                   }
                  close(ps);
                  close(r);
                  if (oldObj != null) {
                     ct.delete(c, oldObj);
                   }
                  // True even when the position was missing and nothing was deleted.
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
    CacheTable ct = response.getCache().getCacheTable(DStockDlnPosition.class.getName());
                String sql = "select " + ct.getColumnList(null) + " from "
                     + ct.getTableName();
	   String where = "";
                where += "  where  tenant_no = ? ";
                where += "  AND  pos_cd = ? ";
                where += "  AND  stock_dln_id = ? ";
                where += "  AND  stock_dln_position_id = ? ";
	   System.err.println(new Date() + ">> SQL "
                     + sql + where);
                ps = c.prepareStatement(sql + where);
                // Built again from the bean in this branch, so the update or insert carries the
                // property values set just below.
                DStockDlnPosition requestObj = this.jsDStockDlnPosition.toDStockDlnPosition();
                 int qp = 1;
                 requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                 requestObj.setPosCd(response.getProperty("pos-cd"));
                 requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
                 requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
                ct.setPrimaryKey(ps, qp, requestObj);
                r = ps.executeQuery();
                DStockDlnPosition oldObj = null;
                if (r.next()) {
                    oldObj = new DStockDlnPosition();
                    ct.getResult(oldObj, r, 1);
                   }
                  close(ps);
                  close(r);
                  if (this.action.intValue() == 1) {
                  if (oldObj != null) {
                  // The stored object in the result is whatever ct.update returns, not requestObj
                  // itself.
                  DStockDlnPosition newObj = (DStockDlnPosition) ct.update(c, requestObj, oldObj);
                  result.setStoredObject(newObj);
                  result.setStored(new Boolean(true));
                   }
                  else {
                  result.setMessageCd("-doesNotExists");
                   }
                  }
                  else if (this.action.intValue() == 2) {
                  // Inserts only when no row matched, and otherwise reports -exists; a found row
                  // is never overwritten by action 2.
                  if (oldObj == null) {
                  DStockDlnPosition newObj = (DStockDlnPosition) ct.insert(c, requestObj, true);
                  result.setStoredObject(newObj);
                  result.setStored(new Boolean(true));
                   }
                  else {
                  result.setMessageCd("-exists");
                   }
                  }
    }
    catch (SQLException ex) {
    // Rethrown after printing, so no response is sent for this request.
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
