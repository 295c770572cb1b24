/*
 * Looks up sales credit balance rows for one customer, contract, start date and credit code, and
 * returns them as a JSON result. execute reads the is-planet flag and tenant number from the
 * responder, takes the POS code from the responder only when the flag is false, then passes this
 * object to executeAgent and responds with the JSResult it gets back. executeSQL builds a select
 * from the SalesCreditBalance cache table, binds the stored fields in placeholder order, and turns
 * each row into a JSSalesCreditBalance. All filter fields must be set on the instance before the
 * query runs, because each one is bound as an equality condition.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.SalesCreditBalance;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSResult;
import net.mibetix.pos.beans.JSSalesCreditBalance;

public class GetCustomerSalesCreditsByCCCCard extends TRead implements IJsonTransaction {

    private static final long serialVersionUID = 1L;

    /**
     * Set from the "is-planet" property on each execute call; when true, posCd keeps whatever
     * value was set before and is not read from the responder.
     */
    private boolean isPlanet;

    private Integer tenantNo;
    private Integer customerNo;
    
    private Integer customerContractNo;
    private Date validFrom; 
    private String salesCreditCd;
    
    private String posCd;
    private Integer companyNo;
    private Integer departmentNo;
    
    private String sessionHash;

    public GetCustomerSalesCreditsByCCCCard() {
        super();
        this.setClient(false);
    }
    
    public boolean requiresSession() {
        return true;
    }

    public String getSessionHash() {
        return sessionHash;
    }

    public void setSessionHash(String sessionHash) {
        this.sessionHash = sessionHash;
    }

    @Override
    public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
        JSResult jsResult = new JSResult();
        // Checked before any SQL is built, so this case returns "-noCustomerNo" with no data
        // attached rather than an empty list.
        if (this.customerNo == null) {
            jsResult.setError(true);
            jsResult.setMessageCd("-noCustomerNo");
            return jsResult;
        }
        // The same cache table supplies the select list, the table name and the row mapping in
        // getResult, which keeps the selected column order and the read order in step.
        CacheTable ctSalesCreditBalance = cache.getCacheTable(SalesCreditBalance.class.getName());
        
        
        PreparedStatement ps = null;
        ResultSet r = null;
        Vector<JSSalesCreditBalance> list = new Vector<JSSalesCreditBalance>();
        try {
            String sql;

            // The placeholders are, in order: tenant, POS code, contact, customer, contract,
            // valid_from and credit code; the bind calls below must follow this exact order.
            sql = "select " + ctSalesCreditBalance.getColumnList(null) + "  from " + ctSalesCreditBalance.getTableName() + " ";
            sql += " where tenant_no=? and pos_cd=?";
            
            sql += " and contact_no =? ";
            sql += " AND customer_no = ? ";
            sql += " AND customer_contract_no = ? ";
            sql += " AND valid_from = ? ";
            sql += " AND sales_credit_cd = ? ";
            

            // Highest balance id first, so the newest balance row for the matching key comes first
            // in the list.
            sql += " ORDER BY sales_credit_balance_id DESC ";
            
            System.err.println("SQL: " + sql);
            ps = connection.prepareStatement(sql);

            int qp = 1;
            // tenantNo, customerContractNo and validFrom are unboxed or dereferenced here. If one
            // is null, the exception is caught below and the result is flagged as an error.
            ps.setInt(qp++, this.tenantNo);
            ps.setString(qp++, this.posCd);
            
            // The customer number is bound twice, once to contact_no and once to customer_no, so
            // both columns must hold the same value for a row to match.
            ps.setInt(qp++, this.customerNo);
            ps.setInt(qp++, this.customerNo);

            ps.setInt(qp++, this.customerContractNo);
            // The Timestamp keeps the full millisecond value of validFrom, so the row's valid_from
            // must match the time of day as well as the date.
            ps.setTimestamp(qp++, new Timestamp(this.validFrom.getTime()));

            ps.setString(qp++, this.salesCreditCd);
            
            
            r = ps.executeQuery();
            while (r.next()) {
                SalesCreditBalance scb = new SalesCreditBalance();
                // Fills the bean from the current row, reading columns from index 1 in the order
                // of the cache table's column list.
                ctSalesCreditBalance.getResult(scb, r, 1);
                JSSalesCreditBalance jsScb = new JSSalesCreditBalance();
                jsScb.salesCreditBalanceToJs(scb);
                list.add(jsScb);
            }
            System.err.println(new Date() + ">> SQL: DONE.");
        }
        catch (Exception ex) {
            // Any exception lands here, including a null unboxed above, and rows added before the
            // failure remain in the list.
            ex.printStackTrace();
            jsResult.setError(true);
        }
        finally {
            // The result set is closed before its statement, and both helpers ignore a null
            // argument, so this is safe when prepareStatement itself failed.
            this.close(r);
            this.close(ps);
        }

        // Data is attached even when the error flag is set, so callers must check the flag before
        // trusting an empty or partial list.
        jsResult.setData(list);
        return jsResult;

    }

    public Serializable executeCache(Cache cache) throws TransactException {
        // This transaction offers no cache-only answer and always returns null here.
        return null;
    }

    public void execute(Session session, IResponder response) throws Exception {

        // Defaults to false and tenant number 1 when the properties are absent.
        this.isPlanet = response.getProperty("is-planet", false);
        this.setTenantNo(response.getIntProperty("tenant-no", 1));
        if (!this.isPlanet) {
            this.setPosCd(response.getProperty("pos-cd"));
        }
        // The cast assumes the agent returns the JSResult produced by executeSQL.
        JSResult jsResult = (JSResult) response.executeAgent(this);

        response.respond(jsResult);

    }
    
    /**
     * Closes the statement and swallows any SQLException, so cleanup never hides the original
     * outcome.
     */
    protected void close(PreparedStatement ps) {
        if (ps != null) {
            try {
                ps.close();
            }
            catch (SQLException e) {
            }
        }
    }

    protected void close(ResultSet r) {
        if (r != null) {
            try {
                r.close();
            }
            catch (SQLException e) {
            }
        }
    }
    




    /**
     * @return tenantNo
     */
    public Integer getTenantNo() {
        return tenantNo;
    }

    
    /**
     * @param tenantNo the tenantNo to set
     */
    public void setTenantNo(Integer tenantNo) {
        this.tenantNo = tenantNo;
    }

    
    /**
     * @return companyNo
     */
    public Integer getCompanyNo() {
        return companyNo;
    }

    
    /**
     * @param companyNo the companyNo to set
     */
    public void setCompanyNo(Integer companyNo) {
        this.companyNo = companyNo;
    }

    
    /**
     * @return departmentNo
     */
    public Integer getDepartmentNo() {
        return departmentNo;
    }

    
    /**
     * @param departmentNo the departmentNo to set
     */
    public void setDepartmentNo(Integer departmentNo) {
        this.departmentNo = departmentNo;
    }


	public Integer getCustomerNo() {
		return customerNo;
	}


	public void setCustomerNo(Integer customerNo) {
		this.customerNo = customerNo;
	}


	public Integer getCustomerContractNo() {
		return customerContractNo;
	}


	public void setCustomerContractNo(Integer customerContractNo) {
		this.customerContractNo = customerContractNo;
	}


	public Date getValidFrom() {
		return validFrom;
	}


	public void setValidFrom(Date validFrom) {
		this.validFrom = validFrom;
	}


	public String getSalesCreditCd() {
		return salesCreditCd;
	}


	public void setSalesCreditCd(String salesCreditCd) {
		this.salesCreditCd = salesCreditCd;
	}


	public String getPosCd() {
		return posCd;
	}


	public void setPosCd(String posCd) {
		this.posCd = posCd;
	}
}
