/*
 * Returns a customer's contract conditions, as priced by the rating engine at pricingTs, inside a
 * JSResult. A missing customerNo gives an error result with "-noCustomerNo". A responder without a
 * rating engine gives a result with no data that is not marked as an error. Conditions with
 * contract number 4 also get their sales credit points filled in by a separate agent call.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.db.transactions.TGetSalesCreditPoints;
import de.mibetix.pos.rating.IRatingEngineProvider;
import de.mibetix.pos.rating.PosRatingEngine;

import java.sql.Connection;
import java.util.Date;
import java.util.Vector;

import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSResult;
import net.mibetix.pos.beans.JSCustomerContractCondition;

public class GetCustomerContractConditionsByCustomer extends AbstractJsonSqlTransaction {
    // params
    private Integer customerNo;
    private boolean isPlanet;
    private java.util.Date pricingTs;
    // template
    private Integer tenantNo;
    private Integer companyNo;
    private Integer departmentNo;
    private Integer businessunitNo;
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
        
        // When is-planet is false, the context numbers come from the responder's properties, each
        // defaulting to 1; otherwise the fields keep what they already held. Only tenantNo is used
        // below, as the tenant of the credit-point lookup.
        isPlanet = response.getProperty("is-planet", false);
        
        if (!isPlanet) {
            tenantNo = response.getIntProperty("tenant-no", 1);
            companyNo = response.getIntProperty("company-no", 1);
            departmentNo = response.getIntProperty("department-no", 1);
            businessunitNo = response.getIntProperty("businessunit-no", 1);
        }

        if (response instanceof IRatingEngineProvider) {
            PosRatingEngine ratingEngine = ((IRatingEngineProvider)response).getRatingEngine();
            if (ratingEngine != null) {
                // The conditions are changed in place, so the ones enriched in the loop are the
                // same objects placed in the result.
                Vector<JSCustomerContractCondition> cccList = ratingEngine.getAllCustomerContractConditions(response, this.customerNo, this.pricingTs);
                for (JSCustomerContractCondition jsCcc : cccList) {
                    if (jsCcc.getCustomerContractNo() == 4) {
                        // The card number and card name arguments are passed as null. The points
                        // are identified by the pos-cd property and the condition's valid-from
                        // date, contract number, customer number and credit code.
                        jsCcc.setSalesCreditPoints(getCustomerSalesCreditPoints(response, tenantNo, response.getProperty("pos-cd"), null, null, jsCcc.getValidFrom(), jsCcc.getCustomerContractNo(), jsCcc.getCustomerNo(), jsCcc.getSalesCreditCd()));
                    }
                }
                jsResult.setData(cccList);
            }
        }
        response.respond(jsResult);
    }

    /**
     * Reads the points through TGetSalesCreditPoints, logs the value and returns it; returns null
     * when the agent finds nothing or throws, which leaves the condition's points set to null.
     */
    private Integer getCustomerSalesCreditPoints(IResponder response, Integer tenantNo, String posCd, String ccConditionCardNo, String ccConditionCardNm, java.util.Date ccConditionValidFrom, Integer customerContractNo, Integer customerNo, String salesCreditCd) {
        try {
            TGetSalesCreditPoints tr = new TGetSalesCreditPoints();

            tr.setTenantNo(tenantNo);
            tr.setCcConditionValidFrom(ccConditionValidFrom);
            tr.setPosCd(posCd);
            tr.setCustomerContractNo(customerContractNo);
            tr.setSalesCreditCd(salesCreditCd);
            tr.setCustomerNo(customerNo);

            Object r = response.executeAgent(tr);
            if (r == null) {
                return null;
            }
            System.err.println("paymentProcess credit points: " + r);
            return (Integer)r;
        } catch (TransactException e1) {
            e1.printStackTrace();
            return null;
        }
    }

    public java.util.Date getPricingTs() {
        return pricingTs;
    }

    public void setPricingTs(java.util.Date pricingTs) {
        this.pricingTs = pricingTs;
    }
}
