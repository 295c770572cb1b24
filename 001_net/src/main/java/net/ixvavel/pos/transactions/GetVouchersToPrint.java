/*
 * Answers a session-bound request with the vouchers sold by one sales invoice that are not yet
 * marked printed. executeSql checks the invoice id set on the transaction. getVouchers then builds
 * its column list from the SalesVoucher cache table and filters by the responder's tenant and POS
 * properties. It converts each row into a GJSSalesVoucher, and the whole list is sent back as the
 * response.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.SalesVoucher;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import net.taldatec.transaction.CacheTable;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.pos.beans.GJSSalesVoucher;

public class GetVouchersToPrint extends AbstractJsonSqlTransaction {

  
  /**
   * Invoice whose vouchers are listed; it must be set before executeSql runs, otherwise the
   * response is "-noSalesInvId".
   */
  private Integer salesInvId;

  private static final long serialVersionUID = 1L;

  public GetVouchersToPrint() {
  }

  @Override
  public boolean requiresSession() {
    return true;
  }

  private String sessionHash;

  @Override
  public String getSessionHash() {
    return sessionHash;
  }

  @Override
  public void setSessionHash(String sessionHash) {
    this.sessionHash = sessionHash;
  }

  @Override
  public void executeSql(Session session, IResponder response, Connection c) throws Exception {

    if (this.salesInvId == null) {
      response.respond("-noSalesInvId");
      return;
    }
    
   response.respond(this.getVouchers(response, c, this.salesInvId));
  }

 
  /**
   * Loads the not yet printed vouchers sold by the given sales invoice.
   * 
   * @param response
   * @param c
   * @param salesInvId
   * @return
   */
  private Vector<GJSSalesVoucher> getVouchers(IResponder response, Connection c, Integer salesInvId) {
    Vector<GJSSalesVoucher> vouchers = new Vector<GJSSalesVoucher>();
    PreparedStatement ps = null;
    ResultSet r = null;
    try {
      CacheTable ct = response.getCache().getCacheTable(SalesVoucher.class.getName());
      String sql = " select ";
      sql += " " + ct.getColumnList("h");
      sql += " from sales_vouchers h ";
      // coalesce makes a null printed column count as 0, so vouchers that were never marked at all
      // are included as well.
      sql += " where tenant_no= ? and pos_cd= ? AND sold_by_sales_inv_id = ? AND coalesce(printed,0) = 0 "; 
      
      System.err.println("SQL: " + sql);
      ps = c.prepareStatement(sql);
      int qp = 1;
      // Binds follow the placeholder order; tenant-no falls back to 1 when the property is absent.
      ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
      ps.setString(qp++, response.getProperty("pos-cd"));
      ps.setInt(qp++, salesInvId);
      
      r = ps.executeQuery();
      SalesVoucher sv = null;
      while (r.next()) {
    	  sv = new SalesVoucher();
	      ct.getResult(sv, r, 1);
	      GJSSalesVoucher jsSv = GJSSalesVoucher.toJsSalesVoucher(sv);
	      jsSv.doubleToString();

	      vouchers.add(jsSv);
      }
      
    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      this.close(r);
      this.close(ps);
    }
    return vouchers;
  }
 
  public Integer getSalesInvId() {
    return salesInvId;
  }

  public void setSalesInvId(Integer salesInvId) {
    this.salesInvId = salesInvId;
  }
}
