/*
 * Lists the employee groups a given employee does not belong to yet. One SQL select reads the
 * EmployeeGroup table and drops, through a NOT IN subquery on the EmployeeGroupMember table, every
 * group code the employee already has; both table names and the column list come from the
 * responder's cache. Each row becomes a SearchResultEntry with the group code as id and the group
 * name as display value, and the collected SearchResult is sent to the responder. Tenant and
 * company are taken from responder properties outside planet mode and from the setters otherwise.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.EmployeeGroup;
import de.mibetix.pos.beans.EmployeeGroupMember;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import net.taldatec.transaction.CacheTable;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.SearchResult;
import net.ixvavel.common.beans.SearchResultEntry;

public class LoadAvailableJSEmployeeGroupsForEmpl extends AbstractJsonSqlTransaction  {
	
	
	private String filterValue;
	private Integer employeeNo;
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
	    
		PreparedStatement ps = null;
		ResultSet r = null;
		
		SearchResult result = new SearchResult();
		
		// Outside planet mode tenantNo and companyNo are taken from the responder properties;
		// in planet mode the values given through the setters are used.
		isPlanet = response.getProperty("is-planet", false);
		if (!isPlanet){
        	tenantNo = response.getIntProperty("tenant-no", 1);
        	companyNo = response.getIntProperty("company-no", 1);
        }
		
		try {
			// The cache tables supply the physical table names, column lists and row mapping, so
			// the SQL follows whatever mapping the cache holds for these bean classes.
			CacheTable ct = response.getCache().getCacheTable(EmployeeGroupMember.class.getName());
			CacheTable ctEG = response.getCache().getCacheTable(EmployeeGroup.class.getName());
			String sql = "select " + ctEG.getColumnList("i");
			sql += " from " + ctEG.getTableName() + " i " ;
			// The subquery repeats the tenant and company filter, so memberships under the same
			// employee number in another tenant or company do not exclude a group.
			String where = " WHERE i.tenant_no = ? AND i.company_no = ? ";
			
			
			where += " AND i.employee_group_cd NOT IN (SELECT employee_group_cd FROM  " + ct.getTableName() + " icgm WHERE icgm.tenant_no = ? AND icgm.company_no = ? AND  icgm.employee_no = ? )"; 

			System.err.println(new Date() + ">> SQL " + sql + where);
			
			ps = c.prepareStatement(sql + where);

			// Binding order must match the placeholders: 1 tenant and 2 company for the outer
			// query, then 3 tenant, 4 company and 5 employee for the subquery. setInt unboxes the
			// Integer fields, so employeeNo (and in planet mode tenantNo and companyNo) must be
			// set before executeSql.
			int qp = 1;
			ps.setInt(qp++, tenantNo);
			ps.setInt(qp++, companyNo);			
			
			ps.setInt(qp++, tenantNo);
			ps.setInt(qp++, companyNo);
			ps.setInt(qp++, employeeNo);
			
			r = ps.executeQuery();
			while (r.next()) {				
				EmployeeGroup eg = new EmployeeGroup();
				// Fills the bean from the result columns starting at index 1, which matches the
				// column list placed first in the select.
				ctEG.getResult(eg, r, 1);
				SearchResultEntry sre = new SearchResultEntry();
				
				sre.setId(eg.getEmployeeGroupCd());
				sre.setDisplayValue(eg.getEmployeeGroupNm());;
				result.addData(sre);				
			}
			
			close(ps);
			close(r);
			
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			close(r);
			close(ps);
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

	public Integer getEmployeeNo() {
    	return employeeNo;
    }



	public void setEmployeeNo(Integer employeeNo) {
    	this.employeeNo = employeeNo;
    }
	
}
