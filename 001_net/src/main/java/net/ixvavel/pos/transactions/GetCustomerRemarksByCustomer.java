/*
 * Fetches every remark stored for a customer through the TGetAllCustomerRemarks agent and returns
 * them in a JSResult whose context is the customer number. A missing customerNo gives an error
 * result with "-noCustomerNo" and no lookup.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.db.transactions.TGetAllCustomerRemarks;

import java.sql.Connection;
import java.util.Date;
import java.util.Vector;

import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSResult;
import net.ixvavel.pos.beans.GJSCustomerRemark;

public class GetCustomerRemarksByCustomer extends AbstractJsonSqlTransaction {
    // params
    private Integer customerNo;
    private boolean isPlanet;
    private java.util.Date pricingTs;
    
    // template
    private Integer tenantNo;
    private Integer companyNo;

    private String posCd;
    // std-attr
    private String sessionHash;
    private static final long serialVersionUID = 1L;

    public boolean requiresSession() {
        return true;
    }

    public String getSessionHash() {
        return this.sessionHash;
    }

    public void setSessionHash(String sessionHash) {
        this.sessionHash = sessionHash;
    }

    public void executeSql(Session session, IResponder response, Connection c) throws Exception {
        JSResult jsResult = new JSResult();
        if (customerNo == null) {
            jsResult.setError(true);
            jsResult.setMessageCd("-noCustomerNo");
            response.respond(jsResult);
            return;
        }
        jsResult.setContext(customerNo);
        
        
        // With is-planet false, tenant and company come from their properties (default 1) and
        // pos-cd from its property. With it true, the fields keep what they already held and are
        // passed on unchanged.
        isPlanet = response.getProperty("is-planet", false);
        
        if (!isPlanet) {
            tenantNo = response.getIntProperty("tenant-no", 1);
            companyNo = response.getIntProperty("company-no", 1);
            posCd = response.getProperty("pos-cd");

        }
        
            TGetAllCustomerRemarks getRemarks = new TGetAllCustomerRemarks();
            // The customer number serves as both the contact number and the customer number of the
            // query.
            getRemarks.setContactNo(customerNo);
            getRemarks.setCustomerNo(customerNo);
            getRemarks.setTenantNo(tenantNo);
            getRemarks.setCompanyNo(companyNo);
            getRemarks.setPosCd(posCd);
            // The agent result is cast unchecked to a Vector of remarks and placed in the result
            // as returned.
            Vector<GJSCustomerRemark> cccList = (Vector<GJSCustomerRemark>)response.executeAgent(getRemarks);
            jsResult.setData(cccList);
            
        
        response.respond(jsResult);
    }
    

    public java.util.Date getPricingTs() {
        return pricingTs;
    }

    public void setPricingTs(java.util.Date pricingTs) {
        this.pricingTs = pricingTs;
    }
}
