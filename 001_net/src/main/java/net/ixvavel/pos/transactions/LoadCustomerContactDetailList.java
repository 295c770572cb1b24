/*
 * Builds one customer's detail record for the client. It reads the department currency first,
 * then, depending on the requested detail type and sales invoice type, collects matching sales
 * invoice ids by SQL and loads each invoice as a note into the result. The four load methods share
 * one shape: query distinct invoice ids for tenant, POS code and customer, read each invoice
 * through readSalesInv, stamp the department currency on its note, convert its numbers to strings
 * and add it to one list of the result. The currency is kept in a field so every load method can
 * reach it, which is why executeSql must fill it before any of them runs.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Currency;
import de.mibetix.pos.beans.SalesInv;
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

public class LoadCustomerContactDetailList extends AbstractJsonSqlTransaction
{

   /**
    * These are request parameters: customerNo is bound into every query, detailType picks services
    * (1) or products (2), and salesInvType picks invoices (1) or credit notes (2).
    */
   private Integer customerNo;
   private Integer detailType;
   private Integer salesInvType;

   
   private String sessionHash;
   /**
    * Filled at the start of each executeSql and read by the load methods; it is null when the
    * lookup failed or found nothing, and then the notes' currency fields are left untouched.
    */
   private Currency departmentCurrency;

   
   private static final long serialVersionUID = 1L;

   public boolean requiresSession()
   {
      return true;
   }

   public String getSessionHash()
   {
      return (this.sessionHash);
   }

   public void setSessionHash(String arg)
   {
      this.sessionHash = arg;
   }

   
   
  
   /**
    * Both blocks can run in one call and add to the same result, so a request with detailType 1
    * and salesInvType 2 gets services and credit notes together; with both null the response is an
    * empty detail object. A type other than 1 or 2 still stamps the customer number and the type
    * on an otherwise empty result.
    */
   public void executeSql(Session session, IResponder response, Connection c) throws Exception
   {
		this.departmentCurrency = this.readDepartmentCurrency(response, c);

		JSCustomerContactDetail result = new JSCustomerContactDetail();
      if (detailType != null)
      {
    	  if (detailType.intValue() == 1)
    	  {
    	     result = loadSalesInvWithServices(response, c, result);
    	  }
    	  else if (detailType.intValue() == 2)
    	  {
    	     result = loadSalesInvWithProducts(response, c, result);
    	  }
         result.setCustomerNo(customerNo);
         result.doubleToString();
         result.setDetailType(detailType);
         
      }
      if (salesInvType != null)
      {
    	  if (salesInvType.intValue() == 1)
    	  {
    	     result = loadSalesInvs(response, c, result);
    	  }
    	  else if (salesInvType.intValue() == 2)
    	  {
    	     result = loadSalesInvsCredit(response, c, result);
    	  }
         result.setCustomerNo(customerNo);
         result.doubleToString();
         result.setSalesInvType(salesInvType);
         
      }

      response.respond(result);
   }

   /**
    * Lists the customer's credit notes (sales_inv_type 2), highest invoice id first, with no
    * filter on cancellation. On any failure, including a null customerNo, the exception is printed
    * and result is returned holding whatever notes were added before the failure.
    */
   private JSCustomerContactDetail loadSalesInvsCredit(IResponder response, Connection c, JSCustomerContactDetail result)
   {
      PreparedStatement ps = null;
      ResultSet r = null;

      try
      {
         String sql = " select DISTINCT si.sales_inv_id ";

         sql += " from  sales_invs si ";

         sql += " where si.tenant_no= ? and si.pos_cd= ? AND si.customer_no = ?  AND si.sales_inv_type = 2 ";

         sql += " ORDER BY si.sales_inv_id DESC";
         System.err.println("SQL: " + sql);
         ps = c.prepareStatement(sql);

         int qp = 1;
         // Parameters are bound in placeholder order: tenant number (default 1), POS code,
         // customer number.
         ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
         ps.setString(qp++, response.getProperty("pos-cd"));
         ps.setInt(qp++, customerNo.intValue());

         r = ps.executeQuery();

         while (r.next())
         {
        	 // Each id costs one more lookup; ids whose invoice cannot be read come back null and
        	 // are skipped.
        	 VRSalesInv vr = this.readSalesInv(response, new Integer(r.getInt(1))); 
        	 if (vr != null)
        	 {
            JSNote jsNote = vr.getJSNote();
            if (this.departmentCurrency != null)
            {
            	jsNote.setCurrencyCd(this.departmentCurrency.getCurrencyCd());
  				jsNote.setCurrencyNm(this.departmentCurrency.getCurrencyNm());
  				jsNote.setCurrencySymbol(this.departmentCurrency.getCurrencySymbol());
            }
            jsNote.doubleValuesToString();
            
            
            result.addCreditNote(jsNote);
        	 }
        		 
         }
         
         
         return (result);
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
         return (result);
      }
      finally
      {
         // Runs on success and failure alike, closing the result set before its statement.
         close(r);
         close(ps);
      }
   }




	/**
	 * Same as loadSalesInvsCredit but for ordinary invoices (type 1), which are added through
	 * addNote.
	 */
	private JSCustomerContactDetail loadSalesInvs(IResponder response, Connection c, JSCustomerContactDetail result)
   {
      PreparedStatement ps = null;
      ResultSet r = null;

      try
      {
         String sql = " select DISTINCT si.sales_inv_id ";

         sql += " from sales_invs si ";

         sql += " where si.tenant_no= ? and si.pos_cd= ? AND si.customer_no = ?  AND si.sales_inv_type = 1 ";

         sql += " ORDER BY si.sales_inv_id DESC";
         System.err.println("SQL: " + sql);
         ps = c.prepareStatement(sql);

         int qp = 1;
         ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
         ps.setString(qp++, response.getProperty("pos-cd"));
         ps.setInt(qp++, customerNo.intValue());

         r = ps.executeQuery();

         while (r.next())
         {
        	 VRSalesInv vr = this.readSalesInv(response, new Integer(r.getInt(1))); 
        	 if (vr != null)
        	 {
            JSNote jsNote = vr.getJSNote();
            if (this.departmentCurrency != null)
            {
            	jsNote.setCurrencyCd(this.departmentCurrency.getCurrencyCd());
  				jsNote.setCurrencyNm(this.departmentCurrency.getCurrencyNm());
  				jsNote.setCurrencySymbol(this.departmentCurrency.getCurrencySymbol());
            }
            jsNote.doubleValuesToString();
            
            
            result.addNote(jsNote);
        	 }
        		 
         }
         
         
         return (result);
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
         return (result);
      }
      finally
      {
         close(r);
         close(ps);
      }
   }

	   /**
	    * Finds invoices of type 1 that are not canceled (a null canceled counts as 0) and that
	    * carry at least one position with an item code and stockable 0 or null. The query yields
	    * one row per matching position, so DISTINCT reduces it to one row per invoice; an invoice
	    * with three such positions is loaded once.
	    */
	   private JSCustomerContactDetail loadSalesInvWithServices(IResponder response, Connection c, JSCustomerContactDetail result)
	   {
	      PreparedStatement ps = null;
	      ResultSet r = null;

	      try
	      {
	         String sql = " select DISTINCT p.sales_inv_id ";

	         sql += " from sales_inv_positions p ";

	         sql += " left join sales_invs si ";
	         sql += " on p.tenant_no = si.tenant_no AND p.pos_cd = si.pos_cd AND p.sales_inv_id = si.sales_inv_id ";
	         
	         sql += " where p.sales_inv_id In (SELECT sales_inv_id FROM sales_invs WHERE   tenant_no= ? and pos_cd= ? AND customer_no = ?  AND sales_inv_type = 1 AND coalesce(canceled, 0)  = 0)";
	         
	         // coalesce turns a null item code into an empty string, so positions without any item
	         // code are excluded.
	         sql += " AND coalesce (p.item_cd, '' ) <> '' ";
	         sql += " AND coalesce (p.stockable, 0 ) = 0 ";
	         sql += " ORDER BY p.sales_inv_id DESC";
	         System.err.println("SQL: " + sql);
	         ps = c.prepareStatement(sql);

	         int qp = 1;
	         ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
	         ps.setString(qp++, response.getProperty("pos-cd"));
	         ps.setInt(qp++, customerNo.intValue());

	         r = ps.executeQuery();

	         while (r.next())
	         {
	        	 VRSalesInv vr = this.readSalesInv(response, new Integer(r.getInt(1))); 
	        	 if (vr != null)
	        	 {
	            JSNote jsNote = vr.getJSNote();
	            if (this.departmentCurrency != null)
	            {
	            	jsNote.setCurrencyCd(this.departmentCurrency.getCurrencyCd());
	  				jsNote.setCurrencyNm(this.departmentCurrency.getCurrencyNm());
	  				jsNote.setCurrencySymbol(this.departmentCurrency.getCurrencySymbol());
	            }
	            jsNote.doubleValuesToString();
	            
	            
	            result.addService(jsNote);
	        	 }
	        		 
	         }
	         
	         
	         return (result);
	      }
	      catch (Exception ex)
	      {
	         ex.printStackTrace();
	         return (result);
	      }
	      finally
	      {
	         close(r);
	         close(ps);
	      }
	   }

	/**
	 * Mirrors loadSalesInvWithServices but selects positions with stockable 1; an invoice holding
	 * both kinds of positions appears in both lists.
	 */
	private JSCustomerContactDetail loadSalesInvWithProducts(IResponder response, Connection c, JSCustomerContactDetail result)
   {
      PreparedStatement ps = null;
      ResultSet r = null;

      try
      {
         String sql = " select DISTINCT p.sales_inv_id ";

         sql += " from sales_inv_positions p ";

         sql += " left join sales_invs si ";
         sql += " on p.tenant_no = si.tenant_no AND p.pos_cd = si.pos_cd AND p.sales_inv_id = si.sales_inv_id ";
         
         sql += " where p.sales_inv_id In (SELECT sales_inv_id FROM sales_invs WHERE   tenant_no= ? and pos_cd= ? AND customer_no = ?  AND sales_inv_type = 1 AND coalesce(canceled, 0)  = 0)";
         
         sql += " AND coalesce (p.item_cd, '' ) <> '' ";
         sql += " AND coalesce (p.stockable, 0 ) = 1 ";
         sql += " ORDER BY p.sales_inv_id DESC";
         System.err.println("SQL: " + sql);
         ps = c.prepareStatement(sql);

         int qp = 1;
         ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
         ps.setString(qp++, response.getProperty("pos-cd"));
         ps.setInt(qp++, customerNo.intValue());

         r = ps.executeQuery();

         while (r.next())
         {
        	 VRSalesInv vr = this.readSalesInv(response, new Integer(r.getInt(1))); 
        	 if (vr != null)
        	 {
            JSNote jsNote = vr.getJSNote();
            if (this.departmentCurrency != null)
            {
            	jsNote.setCurrencyCd(this.departmentCurrency.getCurrencyCd());
  				jsNote.setCurrencyNm(this.departmentCurrency.getCurrencyNm());
  				jsNote.setCurrencySymbol(this.departmentCurrency.getCurrencySymbol());
            }
            jsNote.doubleValuesToString();
            
            
            result.addProduct(jsNote);
        	 }
        		 
         }
         
         
         return (result);
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
         return (result);
      }
      finally
      {
         close(r);
         close(ps);
      }
   }

	

	/**
	 * Looks up the currency for the tenant, company and department taken from the response
	 * properties, each defaulting to 1, and passes the response cache to the read. A
	 * TransactException is printed and yields null; a result of a type other than Currency fails
	 * the cast and leaves executeSql.
	 */
	private Currency readDepartmentCurrency(IResponder response, Connection c)
	{
		TReadDepartmentCurrency tr = new TReadDepartmentCurrency();
		tr.setTenantNo(response.getIntProperty("tenant-no", 1));
		tr.setCompanyNo(response.getIntProperty("company-no", 1));
		tr.setDepartmentNo(response.getIntProperty("department-no", 1));
		try
		{
			Object r = tr.executeSQL(c, response.getCache());

			if (r == null)
				return null;
			return (Currency) r;
		}
		catch (TransactException e1)
		{
			e1.printStackTrace();
			return (null);
		}
	}

	
	/**
	 * Builds a SalesInv key from tenant and company number (both defaulting to 0 here), the POS
	 * code and the given id, then hands the read to the responder's agent. It returns null when
	 * the agent returns nothing or throws a TransactException.
	 */
	private VRSalesInv readSalesInv(IResponder response, Integer salesInvId)
	{
		ReadVRSalesInv tr = new ReadVRSalesInv();
		SalesInv si = new SalesInv();
		si.setTenantNo(response.getIntProperty("tenant-no", 0));
		si.setPosCd(response.getProperty("pos-cd"));
		si.setCompanyNo(response.getIntProperty("company-no", 0));
		si.setSalesInvId(salesInvId);
		
		tr.setKey(si);
		tr.setRow(new SalesInv());
		try
		{
			Object r = response.executeAgent(tr);

			if (r == null)
				return null;
			return (VRSalesInv) r;
		}
		catch (TransactException e1)
		{
			e1.printStackTrace();
			return (null);
		}
	}

	
	
}
