/*
 * Checks a sales voucher code and replies with its value. executeSql first copies tenant-no and
 * pos-cd from the responder into fields, and loadSalesVoucher then binds those fields, so that
 * order matters. The voucher row is read through a cache table, which supplies the table name and
 * column list and maps the row onto a SalesVoucher. An unknown, canceled or already-used code, or
 * a failed query, leaves the amount unset in the reply rather than failing the call.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.SalesVoucher;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import net.taldatec.transaction.CacheTable;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.JSCheckVoucherResult;

public class CheckVoucher extends AbstractJsonSqlTransaction {

   /**
    * Voucher code sent by the client, matched against sales_voucher_cd.
    */
   private String voucherCdKey;

   private Integer tenantNo;

   private String posCd;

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
      JSCheckVoucherResult result = new JSCheckVoucherResult();

      // These assignments overwrite any values set through the setters before the query reads
      // them.
      this.tenantNo = response.getIntProperty("tenant-no", 0);
      this.posCd = response.getProperty("pos-cd");

      SalesVoucher sv = loadSalesVoucher(response, c, this.voucherCdKey);
      if (sv != null) {
         result.setAmount(sv.getVoucherValue());
      }

      result.doubleValuesToString();

      response.respond(result);
   }

   private SalesVoucher loadSalesVoucher(IResponder response, Connection c, String voucherCd) {
      PreparedStatement ps = null;
      ResultSet r = null;
      SalesVoucher sv = null;

      try {
         CacheTable ct = response.getCache().getCacheTable(SalesVoucher.class.getName());

         String sql = " select " + ct.getColumnList("t");
         sql += " from " + ct.getTableName() + " t";
         sql += " where sales_voucher_cd = ? ";
         sql += " and tenant_no = ? ";
         sql += " and pos_cd = ? ";
         sql += " and coalesce(canceled,0) = 0 ";
         // A voucher counts as unused while used_by_sales_inv_id is null or negative; coalesce
         // maps null to -1, which passes the < 0 test.
         sql += " and coalesce(used_by_sales_inv_id,-1) < 0 ";

         System.err.println("SQL: " + sql);
         ps = c.prepareStatement(sql);
         int qp = 1;
         ps.setString(qp++, voucherCd);
         ps.setInt(qp++, this.tenantNo);
         ps.setString(qp++, this.posCd);

         r = ps.executeQuery();
         // Only the first matching row is read; any further matches are ignored.
         if (r.next()) {
            sv = new SalesVoucher();
            // Fills the bean from the current row, passing 1 as the result-set column index to
            // start from.
            ct.getResult(sv, r, 1);
         }

         System.err.println(new Date() + ">> SQL: DONE.");

      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         this.close(r);
         this.close(ps);
      }
      return sv;
   }

   public String getVoucherCdKey() {
      return voucherCdKey;
   }

   public void setVoucherCdKey(String voucherCdKey) {
      this.voucherCdKey = voucherCdKey;
   }

   public Integer getTenantNo() {
      return tenantNo;
   }

   public void setTenantNo(Integer tenantNo) {
      this.tenantNo = tenantNo;
   }

   public String getPosCd() {
      return posCd;
   }

   public void setPosCd(String posCd) {
      this.posCd = posCd;
   }

}
