/*
 * Loads one item by code for the configured tenant, company and department, each defaulting to 1.
 * It uses plain SQL whose column list and table name come from the cache table of the bean class.
 * The first matching row becomes a JSItem, and its purchase prices are then added with currency
 * name and symbol taken from a currency lookup. When no row matches, null is responded. Each query
 * closes its statement and result set on the normal path and again in finally, and SQL errors are
 * printed and rethrown.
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
import net.mibetix.pos.beans.JSItem;
import net.mibetix.pos.beans.JSPurchaseItemPrice;

public class LoadJSItem extends AbstractJsonSqlTransaction {

	private String itemCd;
	private String sessionHash;
	private static final long serialVersionUID = 1L;

	public LoadJSItem() {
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

	/** Loads the item with its purchase prices and responds it; null when the item does not exist. */
	public void executeSql(Session session, IResponder response, Connection c) throws Exception {
		PreparedStatement ps = null;
		ResultSet r = null;
		int qp;
		JSItem jsItem = null;

		try {
			CacheTable ct = response.getCache().getCacheTable(Item.class.getName());
			// Gives "select <columns> from <table>" from the cache metadata; the where clause is
			// appended, and its four placeholders are bound in order.
			String sql = new StringBuilder("select ").append(ct.getColumnList(null)).append(" from ").append(ct.getTableName()).toString();
			String where = " WHERE tenant_no = ? AND company_no = ? AND department_no = ? AND item_cd = ? ";
			System.err.println(new Date() + ">> SQL " + sql + where);
			ps = c.prepareStatement(sql + where);

			// qp walks placeholders 1 to 4 in the where clause's order: tenant, company,
			// department, item code.
			qp = 1;
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));
			ps.setString(qp++, this.itemCd);
			r = ps.executeQuery();
			// Only the first row is read; any further rows with the same key are ignored.
			if (r.next()) {
				Item item = new Item();
				ct.getResult(item, r, 1);
				jsItem = JSItem.toJsItem(item);
			}
			// Closed here so that no statement is still open while the purchase-price query runs;
			// the finally block closes them again.
			close(ps);
			close(r);
			
			// Purchase prices are looked up only for an item that was found; a null jsItem is
			// responded as is.
			if (jsItem != null) {
				this.loadItemPurchasePrice(response, c, jsItem);
			}
			
		} catch (SQLException ex) {
			// The trace is printed and the exception rethrown, so the caller still sees the
			// failure, and finally still closes the resources.
			ex.printStackTrace();
			throw ex;
		} finally {
			close(r);
			close(ps);
		}

		response.respond(jsItem);
	}

	/**
	 * Adds one JSPurchaseItemPrice per price row of the item's code. Currencies are read first
	 * through TReadCurrencies on the same connection and cache and keyed by currency code. Needs a
	 * non-null jsItem, because its code is bound as the fourth parameter.
	 */
	public void loadItemPurchasePrice(IResponder response, Connection c, JSItem jsItem)  throws Exception{
		PreparedStatement ps = null;
		ResultSet r = null;
		int qp;
		
		try {
		
			TReadCurrencies trCur = new TReadCurrencies();
			trCur.setTenantNo(response.getIntProperty("tenant-no", 1));
			HashMap<String, Currency> currencies = (HashMap<String, Currency>) trCur.executeSQL(c, response.getCache());
			
			CacheTable ct = response.getCache().getCacheTable(PurchaseItemPrice.class.getName());
			String sql = new StringBuilder("select ").append(ct.getColumnList(null)).append(" from ").append(ct.getTableName()).toString();
			String where = " WHERE tenant_no = ? AND company_no = ? AND department_no = ? AND item_cd = ? ";
			System.err.println(new Date() + ">> SQL " + sql + where);
			ps = c.prepareStatement(sql + where);

			qp = 1;
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));
			ps.setString(qp++, jsItem.getItemCd());
			r = ps.executeQuery();
			while (r.next()) {
				PurchaseItemPrice purchaseItemPrice = new PurchaseItemPrice();
				ct.getResult(purchaseItemPrice, r, 1);
				JSPurchaseItemPrice jsPItemPrice =  JSPurchaseItemPrice.toJSPurchaseItemPrice(purchaseItemPrice);
				// A price whose currency code has no entry in the map, or a null map, keeps its
				// code but gets no name or symbol.
				if (currencies != null) {
					Currency currency = currencies.get(jsPItemPrice.getCurrencyCd());
					if (currency != null) {
						jsPItemPrice.setCurrencyCd(currency.getCurrencyCd());
						jsPItemPrice.setCurrencyNm(currency.getCurrencyNm());
						jsPItemPrice.setCurrencySymbol(currency.getCurrencySymbol());
					}
				}
				jsItem.addPurchaseItemPrice(jsPItemPrice);
			}
			close(ps);
			close(r);
		
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			close(r);
			close(ps);
		}

	}

	/**
	 * Runs the same query shape against the supplier table for the item's code and then responds
	 * the item itself. Needs a non-null jsItem for the bound code.
	 */
	public void loadItemSupplier(IResponder response, Connection c, JSItem jsItem)  throws Exception{
		PreparedStatement ps = null;
		ResultSet r = null;
		int qp;
		
		try {
		
			CacheTable ct = response.getCache().getCacheTable(ItemSupplier.class.getName());
			String sql = new StringBuilder("select ").append(ct.getColumnList(null)).append(" from ").append(ct.getTableName()).toString();
			String where = " WHERE tenant_no = ? AND company_no = ? AND department_no = ? AND item_cd = ? ";
			System.err.println(new Date() + ">> SQL " + sql + where);
			ps = c.prepareStatement(sql + where);

			qp = 1;
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));
			ps.setString(qp++, jsItem.getItemCd());
			r = ps.executeQuery();
			while (r.next()) {
				ItemSupplier supplier = new ItemSupplier();
				ct.getResult(supplier, r, 1);
			}
			close(ps);
			close(r);
		
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			close(r);
			close(ps);
		}
		response.respond(jsItem);
	}

	public String getItemCd() {
		return itemCd;
	}

	public void setItemCd(String itemCd) {
		this.itemCd = itemCd;
	}
}
