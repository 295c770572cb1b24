/*
 * Looks up the ids of non-deleted sales invoices for one customer within the current tenant and
 * point of sale, and replies with them. executeSql is the entry point and queries only when
 * customerNo is set; otherwise the reply carries a null customer number and an empty id list.
 * loadSalesInvIds binds the customer, tenant and pos code into a parameterized query and collects
 * the ids in row order. It swallows any exception, so executeSql still replies with whatever was
 * collected.
 */
package net.ixvavel.pos.transactions;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Vector;

import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.JSExistingDraftSalesInvResult;

public class CheckForExistingDraftSalesInv extends AbstractJsonSqlTransaction {

   /**
    * Customer whose invoices are listed; when it is null, no query runs and the id list stays
    * empty.
    */
   private Integer customerNo;
   
   private String sessionHash;

   private static final long serialVersionUID = 1L;

   public boolean requiresSession() {
      return true;
   }

   public String getSessionHash() {
      return sessionHash;
   }

   public void setSessionHash(String sessionHash) {
      this.sessionHash = sessionHash;
   }

   public void executeSql(Session session, IResponder response, Connection c) throws Exception {
      Vector<Integer> salesInvIds = new Vector<Integer>();
      
      JSExistingDraftSalesInvResult result = new JSExistingDraftSalesInvResult();

      if (this.customerNo != null) {
         salesInvIds = loadSalesInvIds(response, c, this.customerNo);
      }
      result.setCustomerNo(this.customerNo);
      result.setSalesInvIds(salesInvIds);
      
      response.respond(result);
   }

   private Vector<Integer> loadSalesInvIds(IResponder response, Connection c, Integer customerNo) {
      Vector<Integer> salesInvIds = new Vector<Integer>();
      
      PreparedStatement ps = null;
      ResultSet r = null;
      

      try {

          String sql = " select sales_inv_id ";

         sql += " from d_sales_invs h ";

         sql += " where h.customer_no = ? ";
         // coalesce treats a null deleted flag as 0, so rows with no flag set count as not
         // deleted.
         sql += " AND tenant_no= ? and pos_cd= ? and coalesce(deleted, 0)=0 ";

         System.err.println("SQL: " + sql);
         ps = c.prepareStatement(sql);
         int qp = 1;
         ps.setInt(qp++, customerNo.intValue());
         // Tenant defaults to 1 when the property is missing; pos-cd has no default.
         ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
         ps.setString(qp++, response.getProperty("pos-cd"));

         r = ps.executeQuery();
         while (r.next()){
        	 salesInvIds.add(new Integer(r.getInt(1)));
         }
         System.err.println(new Date() + ">> SQL: DONE.");
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
    	  
         // Closes the result set before the statement that produced it.
         this.close(r);
         this.close(ps);
      }
		return salesInvIds;
   }

	
	
}
