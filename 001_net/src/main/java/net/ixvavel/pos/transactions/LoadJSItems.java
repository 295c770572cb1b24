/*
 * Pages through the items of the responder's tenant, company and department, narrowed by optional
 * text, item type, group and selectability, and for item type 2 also by supplier and purchase
 * group. executeSql first runs a count query with the same join, WHERE clause and bound values to
 * size the paging. It then reads the row query and applies offset and page size while looping in
 * Java. Rows that share an item code merge into one JSItem, which collects its suppliers. Each
 * item also gets its latest purchase price and currency from loadLastItemPurchasePrices and
 * TReadCurrencies.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Currency;
import de.mibetix.pos.beans.Item;
import de.mibetix.pos.beans.ItemSupplier;
import de.mibetix.pos.beans.PurchaseItemPrice;
import de.mibetix.pos.db.transactions.TReadCurrencies;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

import net.taldatec.transaction.CacheTable;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.Paging;
import net.ixvavel.common.beans.SearchResult;
import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.common.beans.SearchResultEntryDetail;
import net.mibetix.pos.beans.JSItem;
import net.mibetix.pos.beans.JSItemSupplier;
import net.mibetix.pos.beans.JSItemsResult;

/**
 *<h1><b>File: </b>LoadJSItems.java</h1>
 *<hr>
 *<p>
 *<b> Description: </b>This class represents the LoadJSItems Transaction
 *</p>
 *<hr>
 *
 */

public class LoadJSItems extends   AbstractJsonSqlTransaction {

	/**
	 * Matched case-insensitively as a substring against the joined EAN, second EAN, name and item
	 * code.
	 */
	private String filterValue;
	/**
	 * 1 keeps items whose stockable flag is null or 0; 2 keeps items whose flag is 1 and also
	 * joins their supplier rows; any other value applies no stock filter.
	 */
	private Integer itemType;
	private String itemGroupCd;
	private String itemPurchaseGroupCd;

	/**
	 * true lists only unselectable items, while null or false lists only selectable ones.
	 */
	private Boolean unselectable;
	private Integer supplierNo;
	
	private String sessionHash;
	private Boolean ignorePaging;
	private Paging paging;

	private static final long serialVersionUID = 1L;

	/**
	 * @return the ignorePaging
	 */
	public Boolean getIgnorePaging() {
		return ignorePaging;
	}
	/**
	 * @param ignorePaging the ignorePaging to set
	 */
	public void setIgnorePaging(Boolean ignorePaging) {
		this.ignorePaging = ignorePaging;
	}
	/**
	 * @return the paging
	 */
	public Paging getPaging() {
		return paging;
	}
	/**
	 * @param paging the paging to set
	 */
	public void setPaging(Paging paging) {
		this.paging = paging;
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
	public void executeSql(Session session, IResponder response, Connection c) throws Exception   {
		SearchResult sr  = new SearchResult();
		PreparedStatement ps = null;   
		ResultSet r = null;   
		PreparedStatement ps2 = null;  
		ResultSet r2 = null;   
		// A null flag counts as false and is written back to the field.
		if (ignorePaging == null) ignorePaging = false;
		JSItemsResult result = new JSItemsResult();
		result.setItemType(itemType);
		result.setSearchString(filterValue);

		try {           	    
			CacheTable ct = response.getCache().getCacheTable(Item.class.getName());
			CacheTable ctItemSupplier = response.getCache().getCacheTable(ItemSupplier.class.getName());

			String sql = "select " + ct.getColumnList("i");
			// The supplier columns follow the item columns in the select list, so later they are
			// read from the column index that the item read returns.
			if (itemType != null && itemType == 2) {
				sql += ", " + ctItemSupplier.getColumnList("it");
			}
			sql += " from " + ct.getTableName() + " i ";

			if (itemType != null && itemType == 2) {
				// A left join keeps stockable items that have no supplier, with null supplier
				// columns. An item with several suppliers yields one row per supplier.
				sql += " left join " + ctItemSupplier.getTableName() + " it  on  i.tenant_no = it.tenant_no  AND i.company_no = it.company_no  AND i.department_no = it.department_no  AND i.item_cd = it.item_cd ";
			}

			// The placeholders are, in order, tenant, company, department, then text, group,
			// supplier and purchase group when each is present; both binding blocks below must
			// follow exactly this order.
			String where = " WHERE i.tenant_no = ? AND i.company_no = ? AND i.department_no = ? ";
			if (filterValue != null) {
				where += " AND lower(coalesce(i.item_ean,'') || ' ' || coalesce(i.item_ean2, '')  || ' ' || coalesce(i.item_nm, '') || ' ' || coalesce(i.item_cd, '') ) like ? ";
			}
			if (itemType != null) {
				if (itemType == 1) {
					where +=" AND coalesce(i.stockable,0) = 0 ";
				}
				else 
					if (itemType == 2) {
						where +=" AND coalesce(i.stockable,0) = 1 ";
					}
			}  
			if (itemGroupCd != null) {
				where +=" AND coalesce(i.item_group_cd,'') = ? ";
			} 
			if (unselectable != null && unselectable) {
				where +=" AND coalesce(i.unselectable,0) = 1 ";
			}
			else {
				where +=" AND coalesce(i.unselectable,0) = 0 ";
			}

			// The supplier and purchase group filters apply only for item type 2; for any other
			// type they are ignored even if set. Because a missing supplier counts as -1, items
			// without a supplier never match a supplierNo.
			if (itemType != null && itemType == 2) {
				if (supplierNo != null) {
					where +=" AND coalesce(it.supplier_no,-1) = ? ";
				} 
				if (itemPurchaseGroupCd != null) {
					where +=" AND coalesce(i.item_purchase_group_cd,'') = ? ";
				}
			}

			// The count uses the same join and WHERE clause, so it counts joined rows; an item
			// with two suppliers counts twice.
			String sql2 = "select count(*) from " + ct.getTableName() + " i ";
			if (itemType != null && itemType == 2) {
				sql2 += " left join " + ctItemSupplier.getTableName() + " it  on  i.tenant_no = it.tenant_no  AND i.company_no = it.company_no  AND i.department_no = it.department_no  AND i.item_cd = it.item_cd ";
			}
			System.err.println(new Date() + ">> SQL " + sql2 + where);
			ps2 = c.prepareStatement(sql2 + where);    
			int qp = 1;
			// Tenant, company and department fall back to 1 when the responder has no such
			// property.
			ps2.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps2.setInt(qp++, response.getIntProperty("company-no", 1));
			ps2.setInt(qp++, response.getIntProperty("department-no", 1));

			if (filterValue != null) {
				// The pattern is lowercased to match the lower() on the column side; for example,
				// "Cola" becomes "%cola%".
				ps2.setString(qp++, "%" + filterValue.toLowerCase() + "%");
			}
			if (itemGroupCd != null) {
				ps2.setString(qp++, itemGroupCd);
			} 

			if (itemType != null && itemType == 2) {
				if (supplierNo != null) {
					ps2.setInt(qp++, supplierNo);
				} 
				if (itemPurchaseGroupCd != null) {
					ps2.setString(qp++, itemPurchaseGroupCd);
				} 
			}
			int numResults = 0;

			r2 = ps2.executeQuery();
			// count(*) returns a single row, so numResults ends up as the total, or stays 0 if no
			// row comes back.
			while (r2.next()) {
				numResults = r2.getInt(1);
			}
			System.err.println(new Date() + ">> SQL " + sql + where);
			ps = c.prepareStatement(sql + where );                
			qp = 1;
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));

			if (filterValue != null) {
				ps.setString(qp++, "%" + filterValue.toLowerCase() + "%");
			}  
			if (itemGroupCd != null) {
				ps.setString(qp++, itemGroupCd);
			} 
			if (itemType != null && itemType == 2) {
				if (supplierNo != null) {
					ps.setInt(qp++, supplierNo);
				} 
				if (itemPurchaseGroupCd != null) {
					ps.setString(qp++, itemPurchaseGroupCd);
				} 
			}

			r =  ps.executeQuery();      	    
			// The paging computed from the total, the requested paging and ignorePaging supplies
			// the offset and page size that the row loop applies.
			Paging resultPaging = Paging.getResultPaging(numResults, paging, ignorePaging); 
			int offset = resultPaging.getOffset();
			int pageSize = resultPaging.getDataPerPage();
			
			sr.setPaging(resultPaging);
			
			// The currencies are looked up below by the currency code taken from the last purchase
			// price.
			TReadCurrencies trCur = new TReadCurrencies(); 
			trCur.setTenantNo(response.getIntProperty("tenant-no", 1));  
			@SuppressWarnings("unchecked")
			HashMap<String,Currency> currencies = (HashMap<String,Currency>) trCur.executeSQL(c, response.getCache()); 
			
			// Loaded once per request for the whole department, rather than once per item.
			HashMap<String, PurchaseItemPrice> lastItemPurchasePrices = loadLastItemPurchasePrices(response, c);
			
			String id = "";
			int count = 0;
			// Paging counts rows, not distinct items. For example, offset 20 with page size 10
			// skips rows 0 to 19, handles rows 20 to 29, and stops when it reaches row 30.
			while (r.next()) {
				if (count < offset) {
					// skip result 
					count++;
					continue;
				}
				if (count >= offset + pageSize) {
					// nr of desired results reached
					break;
				}
				count++;
				Item item = new Item();
				ItemSupplier is = null;
				// cnt is the column index at which the supplier columns start.
				int cnt = ct.getResult(item, r, 1);
				if (itemType != null && itemType == 2) {
					is = new ItemSupplier();
					ctItemSupplier.getResult(is, r, cnt);
				}
				JSItem jsItem = JSItem.toJsItem(item);
				// if the item code was already selected, use the existing entry 
				boolean merged = false;
				// When a row repeats an item code already seen, the first JSItem is reused and
				// only receives the extra supplier; merged then prevents a second entry.
				if (result.getItemMap() != null && result.getItemMap().containsKey(jsItem.getItemCd())) {
					jsItem = (JSItem) result.getItemMap().get(jsItem.getItemCd()); 
					merged = true;
				} else {
					result.addItemMap(jsItem.getItemCd(), jsItem);
				}
				// Built in the same form as the key in loadLastItemPurchasePrices, so the lookup
				// finds that item's latest price.
				String key = item.getTenantNo() + ";" + item.getCompanyNo() + ";" +  item.getDepartmentNo() + ";" +  item.getItemCd();
				PurchaseItemPrice lastPurchaseItemPrice = lastItemPurchasePrices.get(key);
				if (lastPurchaseItemPrice != null) {
					// The price's currency code is set first and stays if no matching currency is
					// found; a match replaces it with the code, name and symbol from the currency.
					jsItem.setCurrencyCd(lastPurchaseItemPrice.getCurrencyCd());
					if (currencies != null) {
						Currency currency = currencies.get(jsItem.getCurrencyCd());
						if (currency != null) {
							jsItem.setCurrencyCd(currency.getCurrencyCd());
							jsItem.setCurrencyNm(currency.getCurrencyNm());
							jsItem.setCurrencySymbol(currency.getCurrencySymbol());
						}
					} 
					jsItem.setLastPurchasePrice(lastPurchaseItemPrice.getItemNetPrice());
				}
				 
				// A row with no supplier has a null supplier item code from the left join, so no
				// supplier is added.
				if (is != null && is.getItemCd() != null) {
					JSItemSupplier jsIs = JSItemSupplier.toJsItemSupplier(is);
					jsItem.addSupplier(jsIs); 
				}  
				if (merged) {
					// the existing entry already holds this item
					continue;
				}
				id = jsItem.getItemCd();
				SearchResultEntry sre = new SearchResultEntry();
				sre.setComplete(false);
				SearchResultEntryDetail detail = new SearchResultEntryDetail();

				sre.setUniqueId(id);
				// allDoubleToString runs once, on a new item only, before the item is attached to
				// the detail.
				jsItem.allDoubleToString();
				detail.setData(jsItem);
				sre.setDetail(detail);
				sr.getData().add(sre);
			}
			close(ps);
			close(r);
			close(ps2);
			close(r2);
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			close(r);              
			close(ps);              
			close(r2);              
			close(ps2);              
		} 
		response.respond(sr);

	}


	/**
	 * Reads every purchase price of the department, sorted by item code and then newest price_ts
	 * first. It keeps only the first row per tenant;company;department;item key, which is the most
	 * recent price of each item.
	 */
	public HashMap<String, PurchaseItemPrice>  loadLastItemPurchasePrices(IResponder response, Connection c) throws Exception {
		HashMap<String, PurchaseItemPrice> lastItemPurchasePrices = new HashMap<String, PurchaseItemPrice>();
		PreparedStatement ps = null;   
		ResultSet r = null;   

		try {    
			CacheTable ct = response.getCache().getCacheTable(PurchaseItemPrice.class.getName());
			String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
			String where = " WHERE tenant_no = ? AND company_no = ? AND department_no = ? ORDER BY item_cd ASC, price_ts DESC ";
			System.err.println(new Date() + ">> SQL " + sql + where);
			ps = c.prepareStatement(sql + where );                
			int qp = 1;
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));

			r =  ps.executeQuery();      	    
			while (r.next()) {
				PurchaseItemPrice purchaseItemPrice = new PurchaseItemPrice();
				ct.getResult(purchaseItemPrice, r, 1);
				String key = purchaseItemPrice.getTenantNo() + ";" + purchaseItemPrice.getCompanyNo() + ";" +  purchaseItemPrice.getDepartmentNo() + ";" +  purchaseItemPrice.getItemCd();
				// For example, if item A has a later and an earlier price row, the later one comes
				// first and is kept, and the earlier one is ignored.
				if (lastItemPurchasePrices.get(key) == null) {
					lastItemPurchasePrices.put(key, purchaseItemPrice);
				} 
			}
			close(ps);
			close(r);

			return lastItemPurchasePrices;
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			// The exception is rethrown after printing, so executeSql also fails and sends no
			// response.
			throw ex;
		} finally {
			close(r);              
			close(ps);              
		} 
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
	public String getItemPurchaseGroupCd() {
		return itemPurchaseGroupCd;
	}
	public void setItemPurchaseGroupCd(String itemPurchaseGroupCd) {
		this.itemPurchaseGroupCd = itemPurchaseGroupCd;
	}


}
