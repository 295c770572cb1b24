/*
 * Stores one sales-invoice tax total row from a JSON request, choosing delete, update or insert
 * from the action code. The caller fills the transaction through its setters, and executeSql then
 * turns the request bean into a DSalesInvTaxTotal. It overwrites that object's tenant and POS code
 * with response properties and looks up any existing row by tenant_no, pos_cd, sales_inv_id and
 * tax_cd through the CacheTable registered for the class. Whether that row exists decides what the
 * action does. Unless an exception escapes, a JSStoreResult that echoes the action is sent back.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.DSalesInvTaxTotal;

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
import net.ixvavel.pos.beans.GJSDSalesInvTaxTotal;

public class GStoreJSDSalesInvTaxTotal extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;
private GJSDSalesInvTaxTotal jsDSalesInvTaxTotal;
   /**
    * Selects the operation in executeSql: -1 deletes, 1 updates an existing row and 2 inserts a
    * new one. Any other value still runs the lookup but stores nothing.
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

   public GJSDSalesInvTaxTotal getJsDSalesInvTaxTotal() {
		return jsDSalesInvTaxTotal;
	}

	public void setJsDSalesInvTaxTotal(GJSDSalesInvTaxTotal jsDSalesInvTaxTotal) {
		this.jsDSalesInvTaxTotal = jsDSalesInvTaxTotal;
	}

	public Integer getAction() {
      return action;
   }

   public void setAction(Integer action) {
      this.action = action;
   }

   /**
    * SQLException from either branch is printed and rethrown, so respond at the end is skipped and
    * the caller gets the exception instead of a result. When the payload or action is null, a bare
    * result holding only the action is sent.
    */
   public void executeSql(Session session, IResponder response, Connection c)
         throws Exception {

      JSStoreResult result = new JSStoreResult();
      PreparedStatement ps = null;
      ResultSet r = null;
      result.setAction(this.action);
            if (this.jsDSalesInvTaxTotal != null && this.action != null) {
                  this.jsDSalesInvTaxTotal.stringToDouble();
	   if (this.action.intValue() == -1) {

    try {
    CacheTable ct = response.getCache().getCacheTable(DSalesInvTaxTotal.class.getName());
		     String sql = "select " + ct.getColumnList(null) + " from "
                       + ct.getTableName();
                   String where = "";
                  where += "  where  tenant_no = ? ";
                  where += "  AND  pos_cd = ? ";
                  where += "  AND  sales_inv_id = ? ";
                  where += "  AND  tax_cd = ? ";
		     System.err.println(new Date() + ">> SQL "
                       + sql + where);
                  ps = c.prepareStatement(sql + where);
                  DSalesInvTaxTotal requestObj = this.jsDSalesInvTaxTotal.toDSalesInvTaxTotal();
                   int qp = 1;
                   // Tenant number and POS code come from response properties, not the request,
                   // and are written into requestObj before the key is bound; tenant-no falls back
                   // to 1, while pos-cd gets no default here. For example, a request naming tenant
                   // 5 under a tenant-no property of 2 is looked up, and later stored, as tenant
                   // 2.
                   requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                   requestObj.setPosCd(response.getProperty("pos-cd"));
                  // The where clause holds four placeholders and nothing else binds ps before
                  // executeQuery, so this call, starting at index qp = 1, has to fill tenant_no,
                  // pos_cd, sales_inv_id and tax_cd in that order.
                  ct.setPrimaryKey(ps, qp, requestObj);
                  r = ps.executeQuery();
                  DSalesInvTaxTotal oldObj = null;
                  if (r.next()) {
                      oldObj = new DSalesInvTaxTotal();
                      ct.getResult(oldObj, r, 1);
                   }
                  // Closed before the delete runs; the finally block closes them again for the
                  // case where an exception skipped these lines.
                  close(ps);
                  close(r);
                  if (oldObj != null) {
                     ct.delete(c, oldObj);
                   }
                  // Set even when no row was found and nothing was deleted, so deleting a missing
                  // key still reports stored.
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
    CacheTable ct = response.getCache().getCacheTable(DSalesInvTaxTotal.class.getName());
                String sql = "select " + ct.getColumnList(null) + " from "
                     + ct.getTableName();
	   String where = "";
                where += "  where  tenant_no = ? ";
                where += "  AND  pos_cd = ? ";
                where += "  AND  sales_inv_id = ? ";
                where += "  AND  tax_cd = ? ";
	   System.err.println(new Date() + ">> SQL "
                     + sql + where);
                ps = c.prepareStatement(sql + where);
                DSalesInvTaxTotal requestObj = this.jsDSalesInvTaxTotal.toDSalesInvTaxTotal();
                 int qp = 1;
                 requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                 requestObj.setPosCd(response.getProperty("pos-cd"));
                ct.setPrimaryKey(ps, qp, requestObj);
                r = ps.executeQuery();
                DSalesInvTaxTotal oldObj = null;
                if (r.next()) {
                    oldObj = new DSalesInvTaxTotal();
                    ct.getResult(oldObj, r, 1);
                   }
                  close(ps);
                  close(r);
                  // Update needs an existing row and hands ct.update both the request and the
                  // stored object; a missing row only sets -doesNotExists, and setStored is not
                  // called.
                  if (this.action.intValue() == 1) {
                  if (oldObj != null) {
                  DSalesInvTaxTotal newObj = (DSalesInvTaxTotal) ct.update(c, requestObj, oldObj);
                  result.setStoredObject(newObj);
                  result.setStored(new Boolean(true));
                   }
                  else {
                  result.setMessageCd("-doesNotExists");
                   }
                  }
                  else if (this.action.intValue() == 2) {
                  // Insert happens only when the lookup found nothing; a duplicate key yields
                  // -exists instead of a second row.
                  if (oldObj == null) {
                  DSalesInvTaxTotal newObj = (DSalesInvTaxTotal) ct.insert(c, requestObj, true);
                  result.setStoredObject(newObj);
                  result.setStored(new Boolean(true));
                   }
                  else {
                  result.setMessageCd("-exists");
                   }
                  }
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
         }
      response.respond(result);
   }
}
