/*
 * Works out how much a customer still owes on open sales invoices, optionally finds the next open
 * invoice id, and adds the department currency to the reply. executeSql calls
 * loadOpenSalesInvAmount and, when checkForNextId is true, loadNextOpenSalesInvId, but only if a
 * customer number is set. The amount is the summed gross price of matching invoices minus the net
 * of their payments. Both loaders build queries from the same tenant, POS code and customer
 * filters and return a fallback (0.00 or null) when anything fails.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Currency;
import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.PosPaymentType;
import de.mibetix.pos.db.transactions.TReadDepartmentCurrency;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.tools.DoubleUtils;
import net.mibetix.pos.beans.JSOpenSalesInvForCustomerResult;

public class GetOpenSalesInvForCustomer extends AbstractJsonSqlTransaction {

    private Integer customerNo;
    private Integer openedSalesInvId;
    private Boolean checkForNextId;
    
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
        JSOpenSalesInvForCustomerResult result = new JSOpenSalesInvForCustomerResult();


        // A missing flag becomes false, is stored on the instance, and is echoed back in the
        // result.
        if (this.checkForNextId == null) {
            this.checkForNextId = new Boolean(false);
        }
        
        result.setCheckForNextId(this.checkForNextId);
            
        // Without a customer number neither loader runs, and the reply carries only the flag, a
        // null customer and any currency data.
        if (this.customerNo != null) {
            result.setOpen(this.loadOpenSalesInvAmount(response, c, this.customerNo));
            if (this.checkForNextId.booleanValue()) {
                result.setNextOpenSalesInvId(this.loadNextOpenSalesInvId(response, c, this.customerNo));
            }
        }
        result.setCustomerNo(this.customerNo);
        
        Currency departmentCurrency = this.readDepartmentCurrency(response);
        
        if (departmentCurrency != null) {
            result.setCurrencyCd(departmentCurrency.getCurrencyCd());
            result.setCurrencyNm(departmentCurrency.getCurrencyNm());
            result.setCurrencySymbol(departmentCurrency.getCurrencySymbol());
        }

        
        
        // Called after all numeric fields are set, just before the reply is sent.
        result.doubleToString();
        response.respond(result);
    }
    
    /**
     * Returns the department's currency, or null when the agent returns nothing or throws a
     * TransactException; tenant defaults to 1, company and department to 0.
     */
    private Currency readDepartmentCurrency(IResponder response) {
        TReadDepartmentCurrency tr = new TReadDepartmentCurrency();
        tr.setTenantNo(response.getIntProperty("tenant-no", 1));
        tr.setCompanyNo(response.getIntProperty("company-no", 0));
        tr.setDepartmentNo(response.getIntProperty("department-no", 0));
        
        try {
            Object r = response.executeAgent(tr);
            if (r == null) {
                return null;
            }
            else {
                return (Currency)r;
            }
        } catch (TransactException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Returns the gross total of matching invoices minus the net of their payments, or 0.00 if any
     * step throws, since openValue is only reassigned on the last line of the try block.
     */
    private Double loadOpenSalesInvAmount(IResponder response, Connection c, Integer customerNo) {
        Double openValue = 0.00;
     

        PreparedStatement ps = null;
        ResultSet r = null;
        
        try {
            String sql;
            sql = " select SUM(total_gross_price )";
            sql+= " from sales_invs h ";
            // Matches type-1 invoices of the customer that are not canceled and whose booking
            // state is not 5, with NULL treated as 0 in both columns.
            String where = " where tenant_no= ? and pos_cd= ? AND  customer_no = ?  AND  sales_inv_type = 1 AND coalesce(canceled,0) = 0 AND coalesce(booking_state,0) <> 5 ";
       
            // The placeholder is appended to the where string itself, so the payment query below,
            // which reuses that string, needs the same extra bind.
            if (this.openedSalesInvId != null) {
                where += " AND sales_inv_id <> ? ";
            }
            
            System.err.println("SQL: " + sql + where);
            ps = c.prepareStatement(sql + where);

            int qp = 1;

            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setString(qp++, response.getProperty("pos-cd"));
            ps.setInt(qp++, customerNo);
            
            if (this.openedSalesInvId != null) {
                ps.setInt(qp++, this.openedSalesInvId);
            }

            r = ps.executeQuery();
            Double toPay = new Double(0.00);
            if (r.next()) {
                // getDouble yields 0 when SUM is NULL because no invoice matched, so toPay starts
                // at 0.00 in that case.
                toPay = Utils.coalesce(r.getDouble(1), new Double(0.00));
            }
            this.close(r);
            this.close(ps);
     
            CacheTable ct = response.getCache().getCacheTable(PosPayment.class.getName());
            sql = " select " + ct.getColumnList("p");
            sql+= " from " + ct.getTableName() + " p ";
            // This query has two tenant and POS code placeholders, one pair for the payments table
            // and one pair for the reused invoice filter inside the subquery, which is why they
            // are bound twice below.
            sql+= " WHERE p.tenant_no= ? and p.pos_cd= ? AND coalesce(p.sales_inv_id,0) IN (SELECT DISTINCT sales_inv_id FROM sales_invs ";
            sql+= where;
            sql+= " )";
            
            System.err.println("SQL: " + sql);
            ps = c.prepareStatement(sql);

            qp = 1;

            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setString(qp++, response.getProperty("pos-cd"));
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setString(qp++, response.getProperty("pos-cd"));

            ps.setInt(qp++, customerNo);
            if (this.openedSalesInvId != null) {
                ps.setInt(qp++, this.openedSalesInvId);
            }

            r = ps.executeQuery();

            Double payed = new Double(0.00);
            while (r.next()) {
                
                PosPayment posPayment = new PosPayment();
                ct.getResult(posPayment, r, 1);
                // payment direction 1: incoming payment
                if (posPayment.getPaymentDirection().intValue() == PosPaymentType.IN) {
                    // Incoming sales credit points and cash discount reduce the paid total, while
                    // other incoming payment types raise it.
                    if ((posPayment.getPaymentType().intValue()== PosPaymentType.SALESCREDITPOINTS) || (posPayment.getPaymentType().intValue()== PosPaymentType.CASHDISCOUNT)) {
                        payed = DoubleUtils.substract(payed, Utils.coalesce(posPayment.getPayment(), new Double(0.0)), 100);
                    }
                    else {
                        payed = DoubleUtils.add(payed, Utils.coalesce(posPayment.getPayment(), new Double(0.0)), 100);
                    }
                    // For incoming cash the change handed back is taken off; for example 50.00
                    // paid with 5.00 change adds 45.00 in total.
                    if (posPayment.getPaymentType().intValue() == PosPaymentType.CASH) {
                        payed = DoubleUtils.substract(payed, Utils.coalesce(posPayment.getPaymentChange(), new Double(0.0)), 100);
                    }
                }

		else {
                        // Outgoing payments mirror the incoming rules: credit points and cash
                        // discount add, other types subtract, and cash change is added back.
                        if ((posPayment.getPaymentType().intValue()== PosPaymentType.SALESCREDITPOINTS) || (posPayment.getPaymentType().intValue()== PosPaymentType.CASHDISCOUNT)) {
                            payed = DoubleUtils.add(payed, Utils.coalesce(posPayment.getPayment(), new Double(0.0)), 100);
                        }
                        else {
                            payed = DoubleUtils.substract(payed, Utils.coalesce(posPayment.getPayment(), new Double(0.0)), 100);
                        }
                        if (posPayment.getPaymentType().intValue() == PosPaymentType.CASH) {
                            payed = DoubleUtils.add(payed, Utils.coalesce(posPayment.getPaymentChange(), new Double(0.0)), 100);
                        }
                    }
            }
            System.err.println("toPay: " + toPay + " payed: " + payed);
            this.close(r);
            this.close(ps);
        
            
            // For example toPay 100.00 and payed 45.00 give an open value of 55.00.
            openValue = DoubleUtils.substract(toPay, payed, 100);
            System.err.println(new Date() + ">> VAlue: " + openValue);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            this.close(r);
            this.close(ps);
        }
        
        return openValue;
    }

    /**
     * Returns the lowest matching invoice id, or null when no row matches or the query fails.
     */
    private Integer loadNextOpenSalesInvId(IResponder response, Connection c, Integer customerNo) {
        Integer openSalesInvId = null;
     

        PreparedStatement ps = null;
        ResultSet r = null;
        
        try {
            String sql;
            sql = " select sales_inv_id ";
            sql+= " from sales_invs h ";
            // Same invoice filter as the amount query except that the canceled column is not
            // checked here.
            sql+= " where tenant_no= ? and pos_cd= ? AND  customer_no = ?  AND  sales_inv_type = 1 AND coalesce(booking_state,0) <> 5 ";
       
            if (this.openedSalesInvId != null) {
                sql += " AND sales_inv_id <> ? ";
            }
            // Ascending order with a single read makes the first row the smallest id.
            sql += " ORDER BY sales_inv_id ASC ";

            
            System.err.println("SQL: " + sql);
            ps = c.prepareStatement(sql);

            int qp = 1;

            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setString(qp++, response.getProperty("pos-cd"));
            ps.setInt(qp++, customerNo);
            
            if (this.openedSalesInvId != null) {
                ps.setInt(qp++, this.openedSalesInvId);
            }

            r = ps.executeQuery();
            if (r.next()) {
               openSalesInvId = new Integer(r.getInt(1));
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            this.close(r);
            this.close(ps);
        }
        
        return openSalesInvId;
    }



	public Boolean getCheckForNextId() {
		return checkForNextId;
	}


	public void setCheckForNextId(Boolean checkForNextId) {
		this.checkForNextId = checkForNextId;
	}


}
