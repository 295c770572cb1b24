/*
 * Returns the permissions an employee group does not yet hold. executeSql first loads the group's
 * current permission members through an agent transaction filtered by tenant, company and group
 * code, then walks the full permission map from EmployeeGroupPermissions and keeps each entry
 * whose key is absent from that member set. The kept entries go into a SearchResult that is sent
 * to the responder. Outside planet mode, tenant and company numbers are read from responder
 * properties, defaulting to 1; in planet mode the values given through the setters go into the
 * filter.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.db.beans.EmployeeGroupPermissions;
import de.mibetix.pos.db.transactions.TLoadEmployeeGroupPermissionMembers;

import java.sql.Connection;
import java.util.HashMap;

import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.SearchResult;
import net.ixvavel.common.beans.SearchResultEntry;

public class LoadAvailableJSEmployeeGroupPermissions extends AbstractJsonSqlTransaction  {
	
	
	private String filterValue;
	private String employeeGroupCd;
	private Integer tenantNo;
	private Integer companyNo;
	private String sessionHash;
	private boolean isPlanet;
	
	
	private static final long	serialVersionUID	= 1L;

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
	    
		
		SearchResult result = new SearchResult();
		
		// The responder properties overwrite the fields only when not in planet mode, so the
		// setters matter only for planet requests.
		isPlanet = response.getProperty("is-planet", false);
		if (!isPlanet){
        	tenantNo = response.getIntProperty("tenant-no", 1);
        	companyNo = response.getIntProperty("company-no", 1);
        }
		
		TLoadEmployeeGroupPermissionMembers tLoad = new TLoadEmployeeGroupPermissionMembers();
		HashMap<String, Object> filterColumns = new HashMap<String, Object>();
		filterColumns.put("tenantNo", tenantNo);
		filterColumns.put("companyNo", companyNo);
		filterColumns.put("employeeGroupCd", employeeGroupCd);
		tLoad.setFilterColumns(filterColumns);
		// Paging is turned off so the agent returns every member of the group; a partial page
		// would let already assigned permissions show up as available.
		tLoad.setIgnorePaging(true);
		tLoad.setPaging(null);
		tLoad.setSorting(null);
		
		SearchResult jsResult = (SearchResult) response.executeAgent(tLoad);
		// Keyed by permission id so each available key is checked with one hash lookup; a null
		// result or null data leaves it empty, and then every available permission is returned.
		HashMap<String, String> selectedPermissions = new HashMap<String, String>();
		if (jsResult != null && jsResult.getData() != null) {
			for (SearchResultEntry sre : jsResult.getData()) {
				selectedPermissions.put(sre.getId(), sre.getDisplayValue());
			}
		}
		
		EmployeeGroupPermissions egp = new EmployeeGroupPermissions();
		HashMap<String, String> availablePermissions = egp.getAvailablePermissions();
		
		// Example: available {A, B, C} and selected {B} gives entries A and C, in HashMap
		// iteration order, so the result order is not fixed.
		for (String key : availablePermissions.keySet()){
			if (!selectedPermissions.containsKey(key)) {
				SearchResultEntry sre = new SearchResultEntry();
				sre.setId(key);
				sre.setDisplayValue(availablePermissions.get(key));
				result.addData(sre);
			}
		}
		
		response.respond(result);
    }





	public String getFilterValue() {
    	return filterValue;
    }


	public void setFilterValue(String filterValue) {
    	this.filterValue = filterValue;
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

	public String getEmployeeGroupCd() {
    	return employeeGroupCd;
    }



	public void setEmployeeGroupCd(String employeeGroupCd) {
    	this.employeeGroupCd = employeeGroupCd;
    }
	
	
	
	
}
