/*
 * Returns all contracts of one employee as a JSON result. executeSql rejects a missing employee
 * number, takes tenant, company, department and business unit numbers from the responder unless
 * the is-planet flag is set, copies them into a TGetAllEmployeeContractsByEmployee transaction and
 * runs it through executeAgent. The vector it returns becomes the result data.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.db.transactions.TGetAllEmployeeContractsByEmployee;

import java.sql.Connection;
import java.util.Vector;

import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSResult;
import net.ixvavel.pos.beans.GJSEmployeeContract;

public class GetEmployeeContracts extends AbstractJsonSqlTransaction {

    private Integer employeeNo;

    private boolean isPlanet;

    private Integer tenantNo;
    private Integer companyNo;
    private Integer departmentNo;
    private Integer businessunitNo;
    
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
        JSResult jsResult = new JSResult();
        
        // Responds with "-noEmployeeNo" and stops before any property is read or any agent is run.
        if (this.employeeNo == null) {
            jsResult.setError(true);
            jsResult.setMessageCd("-noEmployeeNo");
            response.respond(jsResult);
            return;
        }
        
        this.isPlanet = response.getProperty("is-planet", false);
        // In planet mode the four key fields are left as they are on this instance, so they must
        // be set beforehand or they reach the inner transaction as null; otherwise each defaults
        // to 1 when its property is absent.
        if (!this.isPlanet) {
            tenantNo = response.getIntProperty("tenant-no", 1);
            companyNo = response.getIntProperty("company-no", 1);
            departmentNo= response.getIntProperty("department-no", 1);
            businessunitNo = response.getIntProperty("businessunit-no", 1);
        } 
     
        
        TGetAllEmployeeContractsByEmployee getEC = new TGetAllEmployeeContractsByEmployee();
        getEC.setTenantNo(tenantNo);
        getEC.setCompanyNo(companyNo);
        getEC.setDepartmentNo(departmentNo);
        getEC.setBusinessunitNo(businessunitNo);

        getEC.setEmployeeNo(this.employeeNo);

        // Unchecked cast: the agent's result is used as is, and a null return is passed on as null
        // data.
        Vector<GJSEmployeeContract> cccList = (Vector<GJSEmployeeContract>)response.executeAgent(getEC);

        jsResult.setData(cccList);
        response.respond(jsResult);
    }

    public Integer getEmployeeNo() {
        return employeeNo;
    }

    public void setEmployeeNo(Integer employeeNo) {
        this.employeeNo = employeeNo;
    }

}
