/*
 * Loads the stock items of one stock as of a date, adds each item's latest purchase net price and
 * latest sales gross price, and returns one page of them. createXml and execute are the two entry
 * points: each clears and then fills the instance fields from its own input (a parameter map or
 * the filter map) and from the responder's tenant, company and department properties, then passes
 * the object to response.executeAgent. executeSQL reads those fields to query TViewStockItems and
 * to load the price maps. It then pages the items and wraps them in a SearchResult. createXml
 * turns that result into an XML string, while execute sends it back through response.respond.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.PurchaseItemPrice;
import de.mibetix.pos.beans.SalesItemPrice;
import de.mibetix.pos.db.beans.IReportTransaction;
import de.mibetix.pos.db.transactions.TViewStockItems;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.Paging;
import net.ixvavel.common.beans.SearchResult;
import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.common.beans.SearchResultEntryDetail;
import net.ixvavel.common.beans.Sorting;
import net.ixvavel.tools.DoubleUtils;
import net.mibetix.pos.beans.JSStockItem;

/**
 * Both entry methods overwrite these fields before calling executeAgent, so executeSQL sees the
 * values from the latest entry call.
 */
public class LoadStockItemList extends TRead implements IJsonTransaction, IReportTransaction {

	private static final long serialVersionUID = 1L;

	/**
	 * Read only by execute, which calls size() on it, so it must be set (possibly empty) before
	 * execute runs; keys used are filterValue, stockNo, dateValue, supplierNo, itemPurchaseGroupCd
	 * and itemGroupCd.
	 */
	private HashMap<String, String> filter;

	private Paging paging;
	
	/**
	 * createXml sets this to true; execute only defaults it to false when it is still null, so
	 * executeSQL never sees null from either path.
	 */
	private Boolean noPaging;
	
	private Sorting sorting;

	private String sessionHash;

	/**
	 * Stays -1 when no stock number is given or the text cannot be parsed.
	 */
	private Integer stockNo;
	/**
	 * Millisecond text taken from the filter map; only execute converts it into dateValue.
	 */
	private String dateValueTxt;
	
	private String itemPurchaseGroupCd;
	private String itemGroupCd;

	private Integer supplierNo;
	private Date dateValue;
	private String filterValue;

	/**
	 * Besides filtering the view, tenantNo, companyNo and departmentNo bind the price queries and
	 * make up the price map keys.
	 */
	private Integer tenantNo;
	private String posCd;

	private Integer companyNo;
	private Integer departmentNo;
    
	public boolean requiresSession() {

		return true;
	}

	public String getSessionHash() {

		return sessionHash;
	}

	public void setSessionHash(String sessionHash) {

		this.sessionHash = sessionHash;
	}
	
	/**
	 * Reads its inputs from the parameter map, not from filter, and always asks for the full list
	 * without paging.
	 */
	public String createXml(IResponder response, LinkedHashMap<String, Object> parameters) throws TransactException {
	
		SearchResult sr = new SearchResult();

		this.filterValue = null;
		
		this.noPaging = new Boolean(true);

		// Defaults are reset on each call so values from an earlier use of the same instance do
		// not leak into this query.
		this.stockNo = -1;

		this.dateValueTxt = null;
		
		this.itemPurchaseGroupCd = null;
		this.itemGroupCd = null;

		this.supplierNo = null;
		
		this.dateValue = null;
		
		try {

			// A non-String value throws ClassCastException, which the outer catch turns into
			// TransactException code 14.
			this.filterValue = (String) parameters.get("@SEARCH_STRING");
			
			if (parameters.get("@DATE") != null) {
				this.dateValue = (Date) parameters.get("@DATE");
			}
			
			// @STOCK_NO is expected as a String; a bad number or a non-String value is only logged
			// and stockNo stays -1.
			if (parameters.get("@STOCK_NO") != null) {
				try {
					this.stockNo = new Integer((String) parameters.get("@STOCK_NO"));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			
			
			// As with the stock number, a failed parse leaves supplierNo null, which is what is
			// passed to the view.
			if (parameters.get("@SUPPLIER_NO") != null) {
				try { 
					this.supplierNo = new Integer((String) parameters.get("@SUPPLIER_NO"));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			
			this.itemPurchaseGroupCd = (String) parameters.get("@ITEM_PURCHASE_GROUP_CD");
			this.itemGroupCd = (String) parameters.get("@ITEM_GROUP_CD");
			
			// With no @DATE the stock is evaluated as of now.
			if (this.dateValue == null) {
				this.dateValue = new Date(); 
			}
			
			// Tenant defaults to 1, company and department to 0, when the responder has no such
			// property.
			this.tenantNo = response.getIntProperty("tenant-no", 1);
            this.posCd = response.getProperty("pos-cd");

            this.companyNo = response.getIntProperty("company-no", 0);
            this.departmentNo = response.getIntProperty("department-no", 0);
            
			// Any failure while reading parameters or running the agent is rethrown as
			// TransactException code 14.
			sr = (SearchResult) response.executeAgent(this);

		} catch (Exception ex) {
			throw new TransactException(14, ex);
		}
		
		StringBuffer buf = new StringBuffer();
		
		buf.append("<stockItemList>\r\n");
		
		if (sr != null && sr.getData() != null) {
			for (SearchResultEntry sre : sr.getData()) {
				buf.append("<stockItem>\r\n");
				JSStockItem jsStockItem = (JSStockItem) sre.getData();

				buf.append("<itemCd>" + jsStockItem.getItemCd() + "</itemCd>\r\n");
				// Only the name is escaped; a null name yields an empty element.
				buf.append("<itemNm>" + replaceHtml(jsStockItem.getItemNm()) + "</itemNm>\r\n");
				buf.append("<itemEAN>" + Utils.coalesce(jsStockItem.getItemEan(), "") + "</itemEAN>\r\n");
				// A null sellable flag counts as false and is written as "nein".
				buf.append("<itemSellable>" + (Utils.coalesce(jsStockItem.getSellable(), new Boolean(false)) ? "ja" : "nein") + "</itemSellable>\r\n");
				// Null purchase price, amount and sales price are written as 0.0.
				double itemPurchasePrice = Utils.coalesce(jsStockItem.getPurchaseItemPrice(), new Double(0.0));
				buf.append("<itemPurchasePrice>" + itemPurchasePrice + "</itemPurchasePrice>\r\n");
                double amount = Utils.coalesce(jsStockItem.getAmount(), new Double(0.0));
				buf.append("<amount>" + amount + "</amount>\r\n");
                // The total is computed again here from amount and purchase price rather than read
                // from the item.
                buf.append("<itemPurchaseTotalPrice>" + DoubleUtils.multiply(amount, itemPurchasePrice, 100L) + "</itemPurchaseTotalPrice>\r\n");
                buf.append("<itemSalesPrice>" + Utils.coalesce(jsStockItem.getSalesItemPrice(), new Double(0.0)) + "</itemSalesPrice>\r\n");

				buf.append("</stockItem>\r\n");
			}
			
			buf.append("</stockItemList>\r\n");
		}
			
		return buf.toString();
	
	}

	/**
	 * Escapes the five XML-special characters, with & handled first so the & of the entities added
	 * later is not escaped again; for example "a<b&c" becomes "a&lt;b&amp;c", and null becomes "".
	 */
	private String replaceHtml(String s) {
		String replaceS = s;
		if(replaceS != null) {
			replaceS = replaceS.replaceAll("&", "&amp;");
			replaceS = replaceS.replaceAll("<", "&lt;");
			replaceS = replaceS.replaceAll(">", "&gt;");
			replaceS = replaceS.replaceAll("'", "&#39;");
			replaceS = replaceS.replaceAll("\"", "&quot;");
		} else {
			return "";
		}
		return replaceS;
	}
	
	/**
	 * Reads its inputs from the filter map and returns the SearchResult itself through respond
	 * instead of XML.
	 */
	public void execute(Session session, IResponder response) throws Exception {

		SearchResult sr = new SearchResult();

		this.filterValue = null;
		
		if (this.noPaging == null) {
			this.noPaging = new Boolean(false);
		}
		
		this.stockNo = -1;

		this.dateValueTxt = null;

		this.itemPurchaseGroupCd = null;
		this.itemGroupCd = null;
		
		this.supplierNo = null;
		
		try {

			// An empty filter keeps every default: no search text, stock -1, no supplier, no
			// groups, current date.
			if (filter.size() > 0) {

				this.filterValue = filter.get("filterValue");

				String stockNoS = filter.get("stockNo");
				
				this.dateValueTxt = filter.get("dateValue");
				
				try {
					// A missing key gives new Integer(null), which throws NumberFormatException,
					// so stockNo stays -1.
					this.stockNo = new Integer(stockNoS);	
				} catch (NumberFormatException ex) {
					ex.printStackTrace();
				}
				
				String sSupplierNo = filter.get("supplierNo");

				try {
					// A missing or non-numeric supplier number leaves supplierNo null.
					this.supplierNo = new Integer(sSupplierNo);	
				} catch (NumberFormatException ex) {
					ex.printStackTrace();
				}
				
				this.itemPurchaseGroupCd = filter.get("itemPurchaseGroupCd");
				this.itemGroupCd = filter.get("itemGroupCd");
				
			}
			
			// dateValueTxt holds milliseconds; falls back to the current date
			this.dateValue = null;
			try {
				// new Long(null) throws NumberFormatException, so a missing date text ends in the
				// catch and dateValue stays null until the fallback below.
				this.dateValue = new Date(new Long(dateValueTxt));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			if (this.dateValue == null){
				this.dateValue = new Date(); 
			}

			this.tenantNo = response.getIntProperty("tenant-no", 1);
            this.posCd =  response.getProperty("pos-cd");

            this.companyNo = response.getIntProperty("company-no", 0);
            this.departmentNo = response.getIntProperty("department-no", 0);

            sr = (SearchResult) response.executeAgent(this);

		} catch (Exception ex) {
			throw new TransactException(14, ex);
		}

		response.respond(sr);
	}
	
	/**
	 * Runs the stock view with the fields set by an entry method, looks up prices per item in two
	 * maps loaded once for the whole call, and builds one page of SearchResultEntry objects.
	 */
	@SuppressWarnings("unchecked")
	public Serializable executeSQL(Connection c, Cache cache) throws TransactException {

		SearchResult sr = new SearchResult();
		
		try {
			
			TViewStockItems viewStockItems = new TViewStockItems();
			
			viewStockItems.setTenantNo(this.tenantNo);
            viewStockItems.setPosCd(this.posCd);
			viewStockItems.setCompanyNo(this.companyNo);
			viewStockItems.setDepartmentNo(this.departmentNo);
			
			viewStockItems.setStockNo(this.stockNo);
			viewStockItems.setDateTs(this.dateValue);
			viewStockItems.setFilterValue(this.filterValue);
			viewStockItems.setItemPurchaseGroupCd(this.itemPurchaseGroupCd);
			viewStockItems.setItemGroupCd(this.itemGroupCd);
			viewStockItems.setSupplierNo(this.supplierNo);
			
			// The LinkedHashMap keeps the view's row order, and that order decides which items
			// fall on the requested page.
			LinkedHashMap<String, JSStockItem> itemList = (LinkedHashMap<String, JSStockItem>) viewStockItems.executeSQL(c, cache);
			
			// Both price tables are read in full for the tenant, company and department once,
			// instead of one query per item.
			HashMap<String, PurchaseItemPrice> lastItemPurchasePrices = loadLastItemPurchasePrices(cache, c);
			HashMap<String, SalesItemPrice> lastSalesItemPrices = loadLastSalesItemPrices(cache, c);
			
			// Paging is worked out from the total item count; with noPaging true the page is meant
			// to cover the whole list.
			Paging resultPaging = Paging.getResultPaging(itemList.size(), this.paging, noPaging.booleanValue());
			int offset = resultPaging.getOffset();
			int pageSize = resultPaging.getDataPerPage();
			sr.setPaging(resultPaging);
			

			int cnt = 0;

			// Entries before offset are counted and skipped, and the loop stops once offset +
			// pageSize entries are reached; with offset 20 and pageSize 10, entries 20 to 29 are
			// added and the loop breaks at 30.
			for (String key: itemList.keySet()) {
				if (cnt < offset) {
					cnt++;
					continue;
				}
				
				if (!(cnt < offset + pageSize)) {
					break;
				} 
				cnt++;
				
				SearchResultEntry sre = new SearchResultEntry();
				sre.setComplete(new Boolean(true));
				
				SearchResultEntryDetail detail = new SearchResultEntryDetail();

				// PurchaseItemPrice holen
				
				JSStockItem jsStockItem = itemList.get(key);
				// Must match the key format built in loadLastItemPurchasePrices, e.g. "1;0;0;A100"
				// for tenant 1, company 0, department 0, item A100.
				String purchaseItemPriceKey = tenantNo + ";" + companyNo + ";" + departmentNo + ";" + jsStockItem.getItemCd();
				PurchaseItemPrice lastPurchaseItemPrice = lastItemPurchasePrices.get(purchaseItemPriceKey);
				
				// Without a stored purchase price the item keeps whatever price and currency the
				// view supplied.
				if (lastPurchaseItemPrice != null) {
					jsStockItem.setCurrencyCd(lastPurchaseItemPrice.getCurrencyCd());
					jsStockItem.setPurchaseItemPrice(lastPurchaseItemPrice.getItemNetPrice());
				}
				double amount = Utils.coalesce(jsStockItem.getAmount(), new Double(0.0));
				// The total uses the possibly replaced purchase price, with null amount or price
				// counted as 0.0.
				jsStockItem.setItemPurchaseTotalPrice(DoubleUtils.multiply(amount, 
                            Utils.coalesce(jsStockItem.getPurchaseItemPrice(), new Double(0.0)), 100L));
				
				
				String salesItemPriceKey = tenantNo + ";" + companyNo + ";" + departmentNo + ";" + jsStockItem.getItemCd();
				SalesItemPrice lastSalesItemPrice = lastSalesItemPrices.get(salesItemPriceKey);
				// Without a stored sales price the view's sales price is left unchanged.
				if (lastSalesItemPrice != null) {
					jsStockItem.setSalesItemPrice(lastSalesItemPrice.getItemGrossPrice());
				}
				
				jsStockItem.doubleValuesToString();
				
				sre.setDisplayValue(jsStockItem.getItemCd() + " " + jsStockItem.getItemNm());
				// The map key serves as both id and unique id of the entry.
				sre.setId(key);
				sre.setData(jsStockItem);
				sre.setUniqueId(key);
				detail.setData(jsStockItem);
				sre.setDetail(detail);
				
				sr.getData().add(sre); 
				
			}
			
			System.err.println(new Date() + ">> SQL: DONE.");
			
		} catch (Exception ex) {
			throw new TransactException(14, ex);
		}
		
		return sr;

	}
	
	
	
	/**
	 * Returns the newest purchase price per item: rows are ordered by item_cd and then price_ts
	 * descending, so the first row seen for each key is the latest, and later rows for the same
	 * key are ignored.
	 */
	public HashMap<String, PurchaseItemPrice> loadLastItemPurchasePrices(Cache cache, Connection c) throws Exception {
	
		HashMap<String, PurchaseItemPrice> lastItemPurchasePrices = new HashMap<String, PurchaseItemPrice>();
		
		PreparedStatement ps = null;
		ResultSet r = null;
		
		try {
	
			CacheTable ct = cache.getCacheTable(PurchaseItemPrice.class.getName());
			String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
			String where = " WHERE tenant_no = ? AND company_no = ? AND department_no = ? ORDER BY item_cd ASC, price_ts DESC ";
			
			System.err.println(new Date() + ">> SQL " + sql + where);
			ps = c.prepareStatement(sql + where);
			int qp = 1;
			ps.setInt(qp++, this.tenantNo);
			ps.setInt(qp++, this.companyNo);
			ps.setInt(qp++, this.departmentNo);
			
			r = ps.executeQuery();
			
			while (r.next()) {
				PurchaseItemPrice purchaseItemPrice = new PurchaseItemPrice();
				
				ct.getResult(purchaseItemPrice, r, 1);
				String key = purchaseItemPrice.getTenantNo() + ";" +
							 purchaseItemPrice.getCompanyNo() + ";" +
							 purchaseItemPrice.getDepartmentNo() + ";" + 
							 purchaseItemPrice.getItemCd();
				
				// Keeps only the first row per key, which the sort order makes the most recent
				// one.
				if (lastItemPurchasePrices.get(key) == null) {
					lastItemPurchasePrices.put(key, purchaseItemPrice);
				}
			}
			
			// Closing here and again in finally is fine, since JDBC close on an already closed
			// object has no effect.
			close(ps);
			close(r);
			
			return lastItemPurchasePrices;
			
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			close(r);
			close(ps);
		}
	}

	/**
	 * Returns one sales price per item, the row with the highest sales_pricelist_id and, within
	 * it, the highest sales_pricelist_instance_id, since that row sorts first for each key.
	 */
	public HashMap<String, SalesItemPrice> loadLastSalesItemPrices(Cache cache, Connection c) throws Exception {
	
		HashMap<String, SalesItemPrice> lastSalesItemPrices = new HashMap<String, SalesItemPrice>();
		
		PreparedStatement ps = null;
		ResultSet r = null;
		
		try {
	
			CacheTable ct = cache.getCacheTable(SalesItemPrice.class.getName());
			String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
			String where = " WHERE tenant_no = ? AND company_no = ? AND department_no = ? ORDER BY item_cd ASC, sales_pricelist_id DESC, sales_pricelist_instance_id DESC ";
			
			System.err.println(new Date() + ">> SQL " + sql + where);
			ps = c.prepareStatement(sql + where);
			int qp = 1;
			ps.setInt(qp++, this.tenantNo);
			ps.setInt(qp++, this.companyNo);
			ps.setInt(qp++, this.departmentNo);
			
			r = ps.executeQuery();
			
			while (r.next()) {
				SalesItemPrice salesItemPrice = new SalesItemPrice();
				ct.getResult(salesItemPrice, r, 1);
				String key = salesItemPrice.getTenantNo() + ";" +
							 salesItemPrice.getCompanyNo() + ";" +
							 salesItemPrice.getDepartmentNo() + ";" + 
							 salesItemPrice.getItemCd();
				
				// First row per key wins, matching the descending price list order of the query.
				if (lastSalesItemPrices.get(key) == null) {
					lastSalesItemPrices.put(key, salesItemPrice);
				}
			}
			
			close(ps);
			close(r);
			
			return lastSalesItemPrices;
			
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			close(r);
			close(ps);
		}
	}
	
	/**
	 * Null is skipped and a failing close is ignored, so cleanup never throws.
	 */
	protected void close(PreparedStatement ps) {
		if (ps != null) {
			try {
				ps.close();
			} catch (SQLException ignore) {
			}
		}
	}
	
	protected void close(ResultSet r) {
		if (r != null) {
			try {
				r.close();
			} catch (SQLException ignore) {
			}
		}
	}

	public HashMap<String, String> getFilter() {
		return filter;
	}

	public void setFilter(HashMap<String, String> filter) {
		this.filter = filter;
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

    public Integer getTenantNo() {
        return tenantNo;
    }

    public void setTenantNo(Integer tenantNo) {
        this.tenantNo = tenantNo;
    }

    public String getPosCd() {
        return posCd;
    }

    public void setPosCd(String posCd) {
        this.posCd = posCd;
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
	
}
