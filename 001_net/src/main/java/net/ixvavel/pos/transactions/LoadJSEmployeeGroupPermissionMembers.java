/*
 * Loads the permission members of one employee group through a database agent and sends them back
 * as a search result. The request fills the group code, paging, sorting and optionally tenant and
 * company through the setters before executeSql runs. executeSql collects tenant, company and
 * group code into a filter map and hands it, with paging and sorting, to an agent run through the
 * responder. In planet mode the tenant and company numbers are used as the request set them;
 * otherwise configured properties overwrite them first.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.db.transactions.TLoadEmployeeGroupPermissionMembers;

import java.sql.Connection;
import java.util.HashMap;

import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.Paging;
import net.ixvavel.common.beans.SearchResult;
import net.ixvavel.common.beans.Sorting;

public class LoadJSEmployeeGroupPermissionMembers extends AbstractJsonSqlTransaction {

	/**
	 * Group code sent as the employeeGroupCd filter value; a null code is put into the map as
	 * null.
	 */
	private String employeeGroupCd;
	private Paging paging;
	private Sorting sorting;
	private Integer action;
	/**
	 * Refreshed from the "is-planet" property (default false) on every executeSql call, so any
	 * value set earlier is replaced.
	 */
	private boolean isPlanet;
	/**
	 * In planet mode this is used exactly as the request set it, possibly null, since nothing
	 * overwrites it there.
	 */
	private Integer tenantNo;
	private Integer companyNo;
	
	private String sessionHash;
	private static final long serialVersionUID = 1L;

	public LoadJSEmployeeGroupPermissionMembers() {
	}

	/** This transaction needs a session */
	public boolean requiresSession() {
		return true;
	}

	public String getSessionHash() {
		return this.sessionHash;
	}

	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}

	/** Loads the permission members of the employee group and responds them as a search result. */
	public void executeSql(Session session, IResponder response, Connection c) throws Exception {
		SearchResult jsResult = new SearchResult();
		this.isPlanet = response.getProperty("is-planet", false);
		// outside planet mode tenant and company come from the configured properties
		if (!isPlanet) {
			this.tenantNo = response.getIntProperty("tenant-no", 1);
			this.companyNo = response.getIntProperty("company-no", 1);
		}
		
		TLoadEmployeeGroupPermissionMembers tLoad = new TLoadEmployeeGroupPermissionMembers();

		// The map keys are the names handed to the agent as filters, and HashMap keeps null
		// values, so unset context numbers reach the agent as nulls.
		HashMap<String, Object> filterColumns = new HashMap<String, Object>();
		filterColumns.put("tenantNo", tenantNo);
		filterColumns.put("companyNo", companyNo);
		filterColumns.put("employeeGroupCd", employeeGroupCd);

		tLoad.setFilterColumns(filterColumns);
		tLoad.setIgnorePaging(true);
		tLoad.setPaging(paging);
		tLoad.setSorting(sorting);

		// The agent's result replaces the empty SearchResult created at the start, so that first
		// object is only a placeholder.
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

	public String getEmployeeGroupCd() {
		return employeeGroupCd;
	}

	public void setEmployeeGroupCd(String employeeGroupCd) {
		this.employeeGroupCd = employeeGroupCd;
	}
}
