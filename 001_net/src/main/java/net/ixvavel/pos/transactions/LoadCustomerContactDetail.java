/*
 * Builds a customer detail response for the point of sale by combining a revenue summary with four
 * of the customer's recent invoices. executeSql first reads the department currency into a field,
 * then calls five loaders. Each loader queries sales_invs or sales_inv_positions, scoped by the
 * responder's tenant-no and pos-cd properties and the customerNo field, and fills one part of a
 * shared JSCustomerContactDetail before returning it. The four invoice loaders pick an invoice id
 * with MAX, load the full invoice through readSalesInv, and stamp the stored currency onto the
 * resulting note.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Currency;
import de.mibetix.pos.beans.SalesInv;
import de.mibetix.pos.beans.SalesInvPosition;
import de.mibetix.pos.db.transactions.ReadVRSalesInv;
import de.mibetix.pos.db.transactions.TReadDepartmentCurrency;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.JSCustomerContactDetail;
import net.mibetix.pos.beans.JSNote;
import net.mibetix.pos.beans.VRSalesInv;

/**
 * Instance fields carry the request input (customerNo, sessionHash) and the currency read at the
 * start of executeSql, which the invoice loaders read later in the same call.
 */
public class LoadCustomerContactDetail  extends AbstractJsonSqlTransaction {


  
  private Integer customerNo;

  /**
   * Null when the lookup failed or found nothing; every currency copy below is guarded, so the
   * response then carries no currency code, name or symbol.
   */
  private de.mibetix.pos.beans.Currency departmentCurrency;  

  private Integer detailType;

  
  
  
  private  String  sessionHash;

  
  private static final long serialVersionUID = 1L;
  
  public LoadCustomerContactDetail() {
    super();
  }

  
  /**
   * Always reports that this transaction needs a session.
   */
  public boolean requiresSession() {
    return true;
  }

  /**
   * get the sessionHash
   */
  public String getSessionHash() {
    return this.sessionHash;
  }
  
  /**
   * set the sessionHash
   */
  public void setSessionHash(String sessionHash) {
    this.sessionHash = sessionHash;
  }



  @Override
  public void executeSql(Session session, IResponder response, Connection c) throws Exception {
    // Must run before the loaders, because each of them copies this currency onto its note.
    this.departmentCurrency = this.readDepartmentCurrency(response, c);
    
    JSCustomerContactDetail result = new JSCustomerContactDetail();
    
    // Each loader sets a different field and returns the same object. A loader that fails catches
    // its own exception and leaves only its own part unset. If customerNo is null, unboxing it in
    // setInt throws inside every loader, so only the customer number and the currency reach the
    // response.
    result = this.loadCustomerRevenue(response, c, result);
    result = this.loadLastSalesInvWithServices(response, c, result);
    result = this.loadLastSalesInvWithProducts(response, c, result);
    result = this.loadLastSalesInv(response, c, result);
    result = this.loadLastSalesInvCredit(response, c, result);
    result.setCustomerNo(this.customerNo);
    result.doubleToString();
    
    if(this.departmentCurrency != null){
      result.setCurrencyCd(this.departmentCurrency.getCurrencyCd());
      result.setCurrencyNm(this.departmentCurrency.getCurrencyNm());
      result.setCurrencySymbol(this.departmentCurrency.getCurrencySymbol());
    }
    
    response.respond(result);
  }
  
  
  private JSCustomerContactDetail loadCustomerRevenue(IResponder response, Connection c, JSCustomerContactDetail result) {
    PreparedStatement ps = null;
    ResultSet r = null;
    try {
      // An aggregate without GROUP BY always yields one row. For a customer with no matching
      // invoices, MAX and SUM are SQL NULL, so getTimestamp returns null and getDouble returns 0.
      // Rows whose canceled column is NULL count as not canceled.
      String sql = " select Max(sales_inv_ts) ,SUM(total_gross_price )";
      sql += " from sales_invs "; 
      sql += " WHERE  tenant_no= ? and pos_cd= ? AND customer_no = ?  AND sales_inv_type = 1 AND coalesce(canceled, 0)  = 0";

      System.err.println("SQL: " + sql);
      ps = c.prepareStatement(sql);
      int qp = 1;
      // tenant-no falls back to 1 when the property is absent.
      ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
      ps.setString(qp++, response.getProperty("pos-cd"));
      ps.setInt(qp++, this.customerNo);
      r = ps.executeQuery();
      if(r.next()){
        result.setLastVisitTs(r.getTimestamp(1));
        result.setTotalRevenue(r.getDouble(2));
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      return result;
    } finally {
      close(r);
      close(ps);
    }
    return result;
  }
  
  
  
  /**
   * tenant-no, company-no and department-no each default to 1. The method returns null when the
   * transaction yields nothing or throws TransactException; otherwise it casts the result to
   * Currency.
   */
  private Currency readDepartmentCurrency(IResponder response, Connection c) {
    TReadDepartmentCurrency tr = new TReadDepartmentCurrency();
    tr.setTenantNo(response.getIntProperty("tenant-no", 1));
    tr.setCompanyNo(response.getIntProperty("company-no", 1));
    tr.setDepartmentNo(response.getIntProperty("department-no", 1));
    try {
      Object r = tr.executeSQL(c, response.getCache());
      if (r == null) {
        return null;
      }
      return (Currency) r;
    } catch (TransactException e1) {
      e1.printStackTrace();
      return null;
    }
  }

  /**
   * Finds the customer's type-2 invoice with the highest id and stores it as the last credit note.
   * Unlike the revenue query, this one does not filter out canceled invoices.
   */
  private JSCustomerContactDetail loadLastSalesInvCredit(IResponder response, Connection c, JSCustomerContactDetail result) {
    
    PreparedStatement ps = null;
    ResultSet r = null;
    try {
      response.getCache().getCacheTable(SalesInvPosition.class.getName());
      String sql = " select MAX(si.sales_inv_id) ";
      sql += " from sales_invs si ";
      sql += " where si.tenant_no= ? and si.pos_cd= ? AND si.customer_no = ?  AND si.sales_inv_type = 2";

      System.err.println("SQL: " + sql);
      ps = c.prepareStatement(sql);
      int qp = 1;
      ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
      ps.setString(qp++, response.getProperty("pos-cd"));
      ps.setInt(qp++, this.customerNo);
      
      r = ps.executeQuery();
      // MAX over no rows still returns one row holding NULL, and getInt turns that into 0.
      // readSalesInv is then asked for invoice 0, and the note is set only if that read returns
      // non-null.
      if (r.next()){
        VRSalesInv vr = readSalesInv(response, new Integer(r.getInt(1)));
        if(vr != null){
          JSNote jsNote = vr.getJSNote();
          if(this.departmentCurrency != null){
            jsNote.setCurrencyCd(this.departmentCurrency.getCurrencyCd());
            jsNote.setCurrencyNm(this.departmentCurrency.getCurrencyNm());
            jsNote.setCurrencySymbol(this.departmentCurrency.getCurrencySymbol());
          }
          result.setLastCreditNote(jsNote);
          // Converts the note's numbers after it is stored, so the conversion applies to the same
          // object held by the result.
          result.getLastCreditNote().doubleValuesToString();
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      return result;
    } finally {
      close(r);
      close(ps);
    }
    return result;
  }
  
  
  /**
   * Same steps as the credit loader, but for type-1 invoices, including canceled ones; the result
   * goes into lastNote.
   */
  private JSCustomerContactDetail loadLastSalesInv(IResponder response, Connection c, JSCustomerContactDetail result) {
    
    PreparedStatement ps = null;
    ResultSet r = null;
    try {
      response.getCache().getCacheTable(SalesInvPosition.class.getName());
      String sql = " select MAX(si.sales_inv_id) ";
      sql += " from sales_invs si ";
      sql += " where si.tenant_no= ? and si.pos_cd= ? AND si.customer_no = ?  AND si.sales_inv_type = 1";

      System.err.println("SQL: " + sql);
      ps = c.prepareStatement(sql);
      int qp = 1;
      ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
      ps.setString(qp++, response.getProperty("pos-cd"));
      ps.setInt(qp++, this.customerNo);
      
      r = ps.executeQuery();
      if (r.next()){
        VRSalesInv vr = readSalesInv(response, new Integer(r.getInt(1)));
        if(vr != null){
          JSNote jsNote = vr.getJSNote();
          if(this.departmentCurrency != null){
            jsNote.setCurrencyCd(this.departmentCurrency.getCurrencyCd());
            jsNote.setCurrencyNm(this.departmentCurrency.getCurrencyNm());
            jsNote.setCurrencySymbol(this.departmentCurrency.getCurrencySymbol());
          }
          result.setLastNote(jsNote);
          result.getLastNote().doubleValuesToString();
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      return result;
    } finally {
      close(r);
      close(ps);
    }
    return result;
  }
  
  
  /**
   * Picks the highest invoice id among the positions of the customer's non-canceled type-1
   * invoices. A position qualifies only if it has a non-empty item_cd and a stockable value of 0
   * or NULL. That invoice becomes lastService.
   */
  private JSCustomerContactDetail loadLastSalesInvWithServices(IResponder response, Connection c, JSCustomerContactDetail result) {
    
    PreparedStatement ps = null;
    ResultSet r = null;
    try {
      response.getCache().getCacheTable(SalesInvPosition.class.getName());
      String sql = " select MAX(p.sales_inv_id) ";
      sql += " from sales_inv_positions p ";
      sql += " left join sales_invs si ";
      sql += " on p.tenant_no = si.tenant_no AND p.pos_cd = si.pos_cd AND p.sales_inv_id = si.sales_inv_id ";
      sql += " where p.sales_inv_id In (SELECT sales_inv_id FROM sales_invs WHERE   tenant_no= ? and pos_cd= ? AND customer_no = ?  AND sales_inv_type = 1 AND coalesce(canceled, 0)  = 0)";
      // coalesce makes NULL and an empty string behave the same. Positions without an item code,
      // such as free-text lines, are never counted.
      sql += " AND coalesce (p.item_cd, '' ) <> '' ";
      sql += " AND coalesce (p.stockable, 0 ) = 0 ";

      System.err.println("SQL: " + sql);
      
      ps = c.prepareStatement(sql);
      int qp = 1;
      ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
      ps.setString(qp++, response.getProperty("pos-cd"));
      ps.setInt(qp++, this.customerNo);
      
      r = ps.executeQuery();
      if (r.next()){
        VRSalesInv vr = readSalesInv(response, new Integer(r.getInt(1)));
        if(vr != null){
          JSNote jsNote = vr.getJSNote();
          if(this.departmentCurrency != null){
            jsNote.setCurrencyCd(this.departmentCurrency.getCurrencyCd());
            jsNote.setCurrencyNm(this.departmentCurrency.getCurrencyNm());
            jsNote.setCurrencySymbol(this.departmentCurrency.getCurrencySymbol());
          }
          result.setLastService(jsNote);
          result.getLastService().doubleValuesToString();
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      return result;
    } finally {
      close(r);
      close(ps);
    }
    return result;
  }
  
  /**
   * Same query as the services loader, except that a position must have stockable equal to 1. A
   * position with a NULL stockable value counts as 0, so it goes to services and never to
   * products.
   */
  private JSCustomerContactDetail loadLastSalesInvWithProducts(IResponder response, Connection c, JSCustomerContactDetail result) {
    
    PreparedStatement ps = null;
    ResultSet r = null;
    try {
      response.getCache().getCacheTable(SalesInvPosition.class.getName());
      String sql = " select MAX(p.sales_inv_id) ";
      sql += " from sales_inv_positions p ";
      sql += " left join sales_invs si ";
      sql += " on p.tenant_no = si.tenant_no AND p.pos_cd = si.pos_cd AND p.sales_inv_id = si.sales_inv_id ";
      sql += " where p.sales_inv_id In (SELECT sales_inv_id FROM sales_invs WHERE   tenant_no= ? and pos_cd= ? AND customer_no = ?  AND sales_inv_type = 1 AND coalesce(canceled, 0)  = 0)";
      sql += " AND coalesce (p.item_cd, '' ) <> '' ";
      sql += " AND coalesce (p.stockable, 0 ) = 1 ";

      System.err.println("SQL: " + sql);
      
      ps = c.prepareStatement(sql);
      int qp = 1;
      ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
      ps.setString(qp++, response.getProperty("pos-cd"));
      ps.setInt(qp++, this.customerNo);
      
      r = ps.executeQuery();
      if (r.next()){
        VRSalesInv vr = readSalesInv(response, new Integer(r.getInt(1)));
        if(vr != null){
          JSNote jsNote = vr.getJSNote();
          if(this.departmentCurrency != null){
            jsNote.setCurrencyCd(this.departmentCurrency.getCurrencyCd());
            jsNote.setCurrencyNm(this.departmentCurrency.getCurrencyNm());
            jsNote.setCurrencySymbol(this.departmentCurrency.getCurrencySymbol());
          }
          
          result.setLastProduct(jsNote);
          result.getLastProduct().doubleValuesToString();
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      return result;
    } finally {
      close(r);
      close(ps);
    }
    return result;
  }

  
  
  
  /**
   * Loads the full invoice for the given id through response.executeAgent. The key is built from
   * tenant-no and company-no, each defaulting to 0 here rather than 1, plus pos-cd and the id. The
   * method returns null when the agent returns nothing or throws TransactException, and callers
   * then leave their note unset.
   */
  private VRSalesInv readSalesInv(IResponder response, Integer salesInvId) {
    ReadVRSalesInv tr = new ReadVRSalesInv();
    SalesInv si = new SalesInv();
    si.setTenantNo(response.getIntProperty("tenant-no", 0));
    si.setPosCd(response.getProperty("pos-cd"));
    si.setCompanyNo(response.getIntProperty("company-no", 0));
    si.setSalesInvId(salesInvId);
    tr.setKey(si);
    tr.setRow(new SalesInv());
    try {
      Object r = response.executeAgent(tr);
      if (r == null) {
        return null;
      }
      return (VRSalesInv) r;
    } catch (TransactException e1) {
      e1.printStackTrace();
      return null;
    }
  }
  
}
