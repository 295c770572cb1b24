/*
 * Loads the group memberships of one employee by delegating to TLoadEmployeeGroupMembers.
 * executeSql puts the tenant, company and employee numbers into a filter map and hands that map to
 * the loader. It also passes the loader the paging and sorting settings, with paging switched off.
 * The loader runs through response.executeAgent, and its SearchResult is sent as the response
 * unchanged.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.db.transactions.TLoadEmployeeGroupMembers;

import java.sql.Connection;
import java.util.HashMap;

import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.Paging;
import net.ixvavel.common.beans.SearchResult;
import net.ixvavel.common.beans.Sorting;

public class LoadJSEmployeeGroupMembers extends AbstractJsonSqlTransaction {

    private Integer        employeeNo;
    private Paging         paging;
    private Sorting        sorting;
    private Integer        action;

    /**
     * Overwritten from the is-planet property on every call.
     */
    private boolean        isPlanet;
    private Integer        tenantNo;
    private Integer        companyNo;

    private String         sessionHash;

    private static final long serialVersionUID = 1L;

    @Override
    public boolean requiresSession() {
        return true;
    }

    @Override
    public String getSessionHash() {
        return sessionHash;
    }

    @Override
    public void setSessionHash(String sessionHash) {
        this.sessionHash = sessionHash;
    }

    @Override
    public void executeSql(Session session, IResponder response, Connection c)
            throws Exception {

        SearchResult jsResult = new SearchResult();

        // For planet sessions, tenantNo and companyNo keep whatever the setters gave them,
        // possibly null, and go into the filter as they are.
        isPlanet = response.getProperty("is-planet", Boolean.valueOf(false));
        if (!isPlanet) {
            // Missing properties fall back to 1.
            tenantNo = response.getIntProperty("tenant-no", 1);
            companyNo = response.getIntProperty("company-no", 1);
        }

        TLoadEmployeeGroupMembers tLoad = new TLoadEmployeeGroupMembers();
        HashMap<String, Object> filterColumns = new HashMap<>();
        filterColumns.put("tenantNo", tenantNo);
        filterColumns.put("companyNo", companyNo);
        filterColumns.put("employeeNo", employeeNo);
        tLoad.setFilterColumns(filterColumns);
        // The loader is told to ignore paging, while the paging object is still passed on.
        tLoad.setIgnorePaging(true);
        tLoad.setPaging(paging);
        tLoad.setSorting(sorting);
        // The agent's result replaces the empty SearchResult created above.
        jsResult = (SearchResult) response.executeAgent(tLoad);

        response.respond(jsResult);

    }

    public Integer getAction() {
        return action;
    }

    public void setAction(Integer action) {
        this.action = action;
    }

    public Integer getTenantNo() {
        return tenantNo;
    }

    public void setTenantNo(Integer tenantNo) {
        this.tenantNo = tenantNo;
    }

    public Integer getCompanyNo() {
        return companyNo;
    }

    public void setCompanyNo(Integer companyNo) {
        this.companyNo = companyNo;
    }

    public Paging getPaging() {
        return paging;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }

    public Sorting getSorting() {
        return sorting;
    }

    public void setSorting(Sorting sorting) {
        this.sorting = sorting;
    }

    public Integer getEmployeeNo() {
        return employeeNo;
    }

    public void setEmployeeNo(Integer employeeNo) {
        this.employeeNo = employeeNo;
    }

}
