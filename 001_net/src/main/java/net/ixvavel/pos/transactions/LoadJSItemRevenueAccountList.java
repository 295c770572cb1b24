/*
 * Overrides the base list transaction's entry builder for item revenue accounts. Each account
 * becomes a search entry whose id and unique id are the account number as text and whose label is
 * the account name.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.ItemRevenueAccount;

import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.common.beans.SearchResultEntryDetail;
import net.ixvavel.pos.beans.GJSItemRevenueAccount;
import net.ixvavel.pos.transactions.load.GLoadJSItemRevenueAccountList;

/**
 *<h1><b>File: </b>LoadJSItemRevenueAccountList.java</h1>
 *<hr>
 *<p>
 *<b>Description: </b> This class represents the LoadJSItemRevenueAccountList Transaction
 *</p>
 *
 */

public class LoadJSItemRevenueAccountList  extends GLoadJSItemRevenueAccountList {

	private static final long serialVersionUID = 1L;

	@Override
	protected SearchResultEntry getSearchResultEntry(ItemRevenueAccount obj) {
		GJSItemRevenueAccount jsObj = GJSItemRevenueAccount.toJsItemRevenueAccount(obj); 
		SearchResultEntry sre = new SearchResultEntry();
		SearchResultEntryDetail detail = new SearchResultEntryDetail();
		// doubleToString runs on the converted object before it is handed to both the detail and
		// the entry.
		jsObj.doubleToString();

		// Concatenating with "" turns the number into text, so a null number would become "null".
		sre.setId(jsObj.getItemRevenueAcctNo() + "");
		sre.setUniqueId(jsObj.getItemRevenueAcctNo() + "");
		sre.setDisplayValue(jsObj.getItemRevenueAcctNm());

		detail.setData(jsObj);
		sre.setDetail(detail);
		sre.setData(jsObj);
		return sre;
	}
}
