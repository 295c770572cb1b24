/*
 * Loads the members of one item condition group through a database agent and responds them as a
 * search result. Tenant, company, department, market and group code become the filter map. Outside
 * planet mode, tenant, company, department, POS code and businessunit come from configured
 * properties, and a nested reader loads that businessunit to obtain its market number. The class
 * passes itself as the POS context to that reader, so the fields must be assigned before the
 * reader is created. The filter map is logged through AuditLog before it is handed to the agent.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Businessunit;
import de.mibetix.pos.db.AbstractTableReader;
import de.mibetix.pos.db.BusinessunitImpl;
import de.mibetix.pos.db.IPosContextProvider;
import de.mibetix.pos.db.transactions.TLoadJSItemConditionGroupMembers;

import java.sql.Connection;
import java.util.HashMap;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TRow;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.Paging;
import net.ixvavel.common.beans.SearchResult;
import net.ixvavel.common.beans.Sorting;
import net.mibetix.tools.AuditLog;

/**
 * Passes itself as IPosContextProvider to BusinessunitImpl, so the fields assigned in executeSql
 * are the context the businessunit query works with.
 */
public class LoadJSItemConditionGroupMembers extends AbstractJsonSqlTransaction implements IPosContextProvider {

	private String itemConditionGroupCd;
	private Paging paging;
	private Sorting sorting;
	private Integer action;
	/**
	 * Refreshed from the "is-planet" property on each executeSql call; in planet mode the context
	 * numbers stay as the request set them.
	 */
	private boolean isPlanet;
	private Integer tenantNo;
	private Integer companyNo;
	private Integer departmentNo;
	private Integer businessunitNo;
	private String posCd;
	private Integer marketNo;
	
	private String sessionHash;
	private static final long serialVersionUID = 1L;

	public LoadJSItemConditionGroupMembers() {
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

	/** Loads the members of the item condition group and responds them as a search result. */
	public void executeSql(Session session, IResponder response, Connection c) throws Exception {
		SearchResult jsResult = new SearchResult();
		this.isPlanet = response.getProperty("is-planet", false);
		// outside planet mode the context comes from the configured properties and the businessunit's market
		if (!isPlanet) {
			this.tenantNo = response.getIntProperty("tenant-no", 1);
			this.companyNo = response.getIntProperty("company-no", 1);
			this.departmentNo = response.getIntProperty("department-no", 1);
			this.posCd = response.getProperty("pos-cd");
			this.businessunitNo = response.getIntProperty("businessunit-no", 1);
			// Must come after the assignments above, because the reader builds its query from this
			// object as context and reads rows inside its constructor.
			BusinessunitReader rbu = new BusinessunitReader(c, response.getCache(), this);
			Businessunit bu = rbu.bu;
			// Outside planet mode the market number is taken from the businessunit; in planet mode
			// marketNo is whatever the request supplied.
			this.marketNo = bu.getMarketNo();
		}
		
		TLoadJSItemConditionGroupMembers tLoad = new TLoadJSItemConditionGroupMembers();

		HashMap<String, Object> filterColumns = new HashMap<String, Object>();
		filterColumns.put("tenantNo", tenantNo);
		filterColumns.put("companyNo", companyNo);
		filterColumns.put("departmentNo", departmentNo);
		filterColumns.put("marketNo", marketNo);
		filterColumns.put("itemConditionGroupCd", itemConditionGroupCd);

		// Dumps the filter values to the audit log before the agent sees them.
		AuditLog.dumpBean(filterColumns);
		tLoad.setFilterColumns(filterColumns);
		tLoad.setIgnorePaging(true);
		tLoad.setPaging(paging);
		tLoad.setSorting(sorting);

		jsResult = (SearchResult) response.executeAgent(tLoad);
		
		response.respond(jsResult);
	}

	/** Reads the businessunit of the current context; keeps the first row only. */
	private class BusinessunitReader extends AbstractTableReader {
		/**
		 * Filled from the processed row during construction.
		 */
		private Businessunit bu;

		public BusinessunitReader(Connection c, Cache cache, IPosContextProvider posContextProvider) throws TransactException {
			super(cache, Businessunit.class.getName(), new BusinessunitImpl(posContextProvider));
			// The rows are read inside the constructor, so rbu.bu can be read right after new
			// returns.
			super.getRows(c);
		}

		@Override
		public boolean processRow(TRow row) {
			try {
				// If the cast throws, the trace is printed and bu keeps its previous value.
				this.bu = (Businessunit) row;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	}


	public String getItemConditionGroupCd() {
		return itemConditionGroupCd;
	}

	public void setItemConditionGroupCd(String itemConditionGroupCd) {
		this.itemConditionGroupCd = itemConditionGroupCd;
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
	
	public Integer getDepartmentNo() {
		return departmentNo;
	}

	public void setDepartmentNo(Integer departmentNo) {
		this.departmentNo = departmentNo;
	}

	public Integer getBusinessunitNo() {
		return businessunitNo;
	}

	public void setBusinessunitNo(Integer businessunitNo) {
		this.businessunitNo = businessunitNo;
	}

	public String getPosCd() {
		return posCd;
	}

	public void setPosCd(String posCd) {
		this.posCd = posCd;
	}

	public Integer getMarketNo() {
		return marketNo;
	}

	public void setMarketNo(Integer marketNo) {
		this.marketNo = marketNo;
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
}
