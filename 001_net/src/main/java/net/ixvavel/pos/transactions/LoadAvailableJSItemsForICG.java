/*
 * Finds items that can still be added to an item condition group. The query returns items of the
 * tenant, company and department that match the optional text and item group filters and the
 * selectable flag, and excludes, through a NOT IN subquery, items already in the given condition
 * group for the market. Outside planet mode the context values come from responder properties, and
 * the market number is taken from the business unit read by the inner BusinessunitReader, which
 * receives this transaction as its IPosContextProvider. Rows become JSItem objects collected in a
 * JSItemsResult, with an item map keyed by item code. loadLastItemPurchasePrices separately builds
 * the newest purchase price per item.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Businessunit;
import de.mibetix.pos.beans.Item;
import de.mibetix.pos.beans.ItemConditionGroupMember;
import de.mibetix.pos.beans.PurchaseItemPrice;
import de.mibetix.pos.db.AbstractTableReader;
import de.mibetix.pos.db.BusinessunitImpl;
import de.mibetix.pos.db.IPosContextProvider;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRow;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.JSItem;
import net.mibetix.pos.beans.JSItemsResult;

public class LoadAvailableJSItemsForICG extends AbstractJsonSqlTransaction implements IPosContextProvider {
	
    private String filterValue;
    private Integer itemType;
    private String itemConditionGroupCd;
    private String itemGroupCd;
    private Boolean unselectable;
    private Integer supplierNo;
    private Integer tenantNo;
    private Integer companyNo;
    private Integer departmentNo;
    private Integer businessunitNo;
    private String posCd;
    private Integer marketNo;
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
		JSItemsResult result = new JSItemsResult();
		
		isPlanet = response.getProperty("is-planet", false);
		// The context fields must be assigned before the reader is built, because the reader gets
		// this object as its context provider and the overridden getters return these fields.
		if (!isPlanet){
        	tenantNo = response.getIntProperty("tenant-no", 1);
        	companyNo = response.getIntProperty("company-no", 1);
        	departmentNo = response.getIntProperty("department-no", 1);
        	posCd = response.getProperty("pos-cd");
        	businessunitNo = response.getIntProperty("businessunit-no", 1);
        
        	// The constructor reads the rows at once; the market number requires that a business
        	// unit row was processed, since bu is dereferenced on the next lines.
        	BusinessunitReader rbu = new BusinessunitReader(c, response.getCache(), this);
        	final Businessunit bu = rbu.bu;
        	marketNo = bu.getMarketNo();
        }

        // itemType and filterValue are only echoed back in the result; itemType does not take part
        // in the query.
        result.setItemType(itemType);
		result.setSearchString(filterValue);
		try {
			CacheTable ct = response.getCache().getCacheTable(Item.class.getName());
			CacheTable ctICGM = response.getCache().getCacheTable(ItemConditionGroupMember.class.getName());
			String sql = "select " + ct.getColumnList("i");
			sql += " from " + ct.getTableName() + " i ";
			String where = " WHERE i.tenant_no = ? AND i.company_no = ? AND i.department_no = ? ";
			// The text filter lowercases the two EANs, the name and the code joined by spaces;
			// coalesce keeps one null column from nulling the whole string. Example: filterValue
			// "Cola" is bound as "%cola%" and matches an item named "Coca Cola".
			if (filterValue != null){
				where += " AND lower(coalesce(i.item_ean,'') || ' ' || coalesce(i.item_ean2, '')  || ' ' || coalesce(i.item_nm, '') || ' ' || coalesce(i.item_cd, '') ) like ? ";
			}
			if (itemGroupCd != null){
				where += " AND coalesce(i.item_group_cd,'') = ? ";
			}
			// A null or false flag selects only items whose unselectable column is 0 or null; true
			// selects only those with 1.
			if (unselectable != null && unselectable){
				where += " AND coalesce(i.unselectable,0) = 1 ";
			} else {
				where += " AND coalesce(i.unselectable,0) = 0 ";
			}
			

			where += " AND i.item_cd NOT IN (SELECT item_cd FROM  " + ctICGM.getTableName() + " icgm WHERE icgm.tenant_no = ? AND icgm.company_no = ? AND icgm.department_no = ? AND market_no = ?  and item_condition_group_cd = ? )"; 

			System.err.println(new Date() + ">> SQL " + sql + where);
			
			ps = c.prepareStatement(sql + where);

			// Placeholders are bound in the order the clauses were appended, and each optional
			// clause uses an index only when it was added, so these conditions must mirror the
			// ones above. Example: with filterValue and no itemGroupCd, 1 to 3 are the context, 4
			// is the pattern and 5 to 9 belong to the subquery; with neither, the subquery takes 4
			// to 8.
			int qp = 1;
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));
			
			if (filterValue != null){
				ps.setString(qp++, "%" + filterValue.toLowerCase()+ "%");				
			}
			if (itemGroupCd != null){
				ps.setString(qp++, itemGroupCd);				
			}

			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));
			// setInt unboxes marketNo, so in planet mode it must have been set through
			// setMarketNo.
			ps.setInt(qp++, marketNo);
			ps.setString(qp++, itemConditionGroupCd);
			
			r = ps.executeQuery();
			while (r.next()) {				
				Item item = new Item();
				ct.getResult(item, r, 1);
				JSItem jsItem = JSItem.toJsItem(item);
				
				// For a repeated item code the JSItem already in the map is reused, so the same
				// instance is added to the item list again instead of a new copy.
				if (result.getItemMap() != null && result.getItemMap().containsKey(jsItem.getItemCd())){
					jsItem = result.getItemMap().get(jsItem.getItemCd());
				} else {
					result.addItemMap(jsItem.getItemCd(), jsItem);
				}				
				jsItem.allDoubleToString();				
				result.addItem(jsItem);				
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
	
	/**
	 * Reads business unit rows through AbstractTableReader with a BusinessunitImpl built on the
	 * given context provider; bu holds the last row handed to processRow, and a failed cast is
	 * printed and leaves bu as it was.
	 */
	private class BusinessunitReader extends AbstractTableReader {
		
		private Businessunit bu;

		
		public BusinessunitReader(Connection c, Cache cache, IPosContextProvider posContextProvider) throws TransactException {
			super(cache, Businessunit.class.getName(), new BusinessunitImpl(posContextProvider));
			super.getRows(c);
		}
		@Override
		public boolean processRow(TRow row) {
			try {
				bu = (Businessunit) row;
				
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

	}	
	
	/**
	 * Returns the newest purchase price per item for the current tenant, company and department.
	 * Sorting by item_cd ascending and price_ts descending puts each item's latest price first,
	 * and only the first row per key is kept. Example: item 4711 with prices at t1 before t2
	 * arrives as t2, t1, so the map keeps t2 under the key "1;1;1;4711".
	 */
	public HashMap<String, PurchaseItemPrice>  loadLastItemPurchasePrices(IResponder response, Connection c) throws Exception {
		
		HashMap<String, PurchaseItemPrice> lastItemPurchasePrices = new HashMap<String, PurchaseItemPrice>();
		
		PreparedStatement ps = null;
		ResultSet r = null;
		try {
			CacheTable ct = response.getCache().getCacheTable(PurchaseItemPrice.class.getName());
			// The column list is requested without an alias because this query uses the bare table
			// name.
			String sql = "select " + ct.getColumnList(null);
			sql += " from " + ct.getTableName() ;
			String where = " WHERE tenant_no = ? AND company_no = ? AND department_no = ? ORDER BY item_cd ASC, price_ts DESC ";																						 

			System.err.println(new Date() + ">> SQL " + sql + where);
			
			ps = c.prepareStatement(sql + where);

			int qp = 1;	
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));
			
			r = ps.executeQuery();

			while (r.next()) {
				PurchaseItemPrice purchaseItemPrice = new PurchaseItemPrice();
				ct.getResult(purchaseItemPrice, r, 1);
				String key = purchaseItemPrice.getTenantNo()+";"+purchaseItemPrice.getCompanyNo()+";"+purchaseItemPrice.getDepartmentNo()+";"+purchaseItemPrice.getItemCd();
				if (lastItemPurchasePrices.get(key) == null) {
					lastItemPurchasePrices.put(key, purchaseItemPrice);
				}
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
		return lastItemPurchasePrices;
	}

	public String getFilterValue() {
    	return filterValue;
    }

	public void setFilterValue(String filterValue) {
    	this.filterValue = filterValue;
    }

	public Integer getItemType() {
    	return itemType;
    }

	public void setItemType(Integer itemType) {
    	this.itemType = itemType;
    }

	public String getItemGroupCd() {
    	return itemGroupCd;
    }

	public void setItemGroupCd(String itemGroupCd) {
    	this.itemGroupCd = itemGroupCd;
    }

	public Boolean getUnselectable() {
    	return unselectable;
    }

	public void setUnselectable(Boolean unselectable) {
    	this.unselectable = unselectable;
    }

	public Integer getSupplierNo() {
    	return supplierNo;
    }

	public void setSupplierNo(Integer supplierNo) {
    	this.supplierNo = supplierNo;
    }

	public String getItemConditionGroupCd() {
    	return itemConditionGroupCd;
    }

	public void setItemConditionGroupCd(String itemConditionGroupCd) {
    	this.itemConditionGroupCd = itemConditionGroupCd;
    }

	public Integer getMarketNo() {
    	return marketNo;
    }

	public void setMarketNo(Integer marketNo) {
    	this.marketNo = marketNo;
    }
	
	/**
	 * These getters implement IPosContextProvider, the interface through which this transaction is
	 * passed to BusinessunitImpl in the inner reader.
	 */
	@Override
    public Integer getTenantNo() {
    	return tenantNo;
    }

	public void setTenantNo(Integer tenantNo) {
    	this.tenantNo = tenantNo;
    }

	@Override
    public Integer getCompanyNo() {
    	return companyNo;
    }

	public void setCompanyNo(Integer companyNo) {
    	this.companyNo = companyNo;
    }

	@Override
    public Integer getDepartmentNo() {
    	return departmentNo;
    }

	public void setDepartmentNo(Integer departmentNo) {
    	this.departmentNo = departmentNo;
    }

	@Override
    public Integer getBusinessunitNo() {
    	return businessunitNo;
    }

	public void setBusinessunitNo(Integer businessunitNo) {
    	this.businessunitNo = businessunitNo;
    }

	@Override
    public String getPosCd() {
    	return posCd;
    }

	public void setPosCd(String posCd) {
    	this.posCd = posCd;
    }	
}
