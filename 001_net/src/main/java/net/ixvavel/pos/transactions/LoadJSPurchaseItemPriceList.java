/*
 * Adds currency details to the inherited purchase-item-price list. executeSql first loads the
 * tenant's currencies into the currencies field and only then hands over to the inherited
 * executeSql, so the map is filled before the listing runs. getSearchResultEntry looks up each
 * price's currency code in that map and copies the code, name and symbol onto the converted
 * JSPurchaseItemPrice. Each entry uses the price's key as id, unique id and label.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Currency;
import de.mibetix.pos.beans.PurchaseItemPrice;
import de.mibetix.pos.db.transactions.TReadCurrencies;

import java.sql.Connection;
import java.util.HashMap;

import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.common.beans.SearchResultEntryDetail;
import net.ixvavel.pos.transactions.load.GLoadJSPurchaseItemPriceList;
import net.mibetix.pos.beans.JSPurchaseItemPrice;

public class LoadJSPurchaseItemPriceList extends GLoadJSPurchaseItemPriceList {

	@Override
	public void executeSql(Session session, IResponder response, Connection connection) throws Exception {
		TReadCurrencies trCur = new TReadCurrencies();
		trCur.setTenantNo(response.getIntProperty("tenant-no", 1));
		// The map is keyed by currency code, and tenant-no defaults to 1.
		currencies = (HashMap<String, Currency>) trCur.executeSQL(connection, response.getCache());
		super.executeSql(session, response, connection);
	}

	/**
	 * Holds the map loaded by the most recent executeSql call; it stays null until executeSql has
	 * run.
	 */
	HashMap<String, Currency> currencies;
	
	@Override
	protected SearchResultEntry getSearchResultEntry(PurchaseItemPrice obj) {
		JSPurchaseItemPrice jsObj = JSPurchaseItemPrice.toJSPurchaseItemPrice(obj);
		// If the map is missing or the code is unknown, the converted object keeps its own
		// currency fields.
		if(currencies != null) {
			Currency currency = currencies.get(jsObj.getCurrencyCd());
			if(currency != null) {
				jsObj.setCurrencyCd(currency.getCurrencyCd());
				jsObj.setCurrencyNm(currency.getCurrencyNm());
				jsObj.setCurrencySymbol(currency.getCurrencySymbol());
			}
		}
		  SearchResultEntry sre = new SearchResultEntry();
		  SearchResultEntryDetail detail = new SearchResultEntryDetail();
		  jsObj.doubleValuesToString();
		    sre.setId(jsObj.getKey());
			sre.setUniqueId(jsObj.getKey());
			sre.setDisplayValue(jsObj.getKey() );
		    detail.setData(jsObj); 
		    sre.setDetail(detail); 
		    sre.setData(jsObj);
		    return sre;
	}

	private static final long serialVersionUID = 1L;

}
