/*
 * Overrides the base list transaction's entry builder for markets. Each market becomes a search
 * entry whose id and unique id are the market number as text and whose label is the market name.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Market;

import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.common.beans.SearchResultEntryDetail;
import net.ixvavel.pos.beans.GJSMarket;
import net.ixvavel.pos.transactions.load.GLoadJSMarketList;

/**
 *<h1><b>File: </b>LoadJSMarketList.java</h1>
 *<hr>
 *<p>
 *<b>Description: </b> This class represents the LoadJSMarketList Transaction
 *</p>
 *
 */

public class LoadJSMarketList  extends GLoadJSMarketList {

	private static final long serialVersionUID = 1L;

	@Override
	protected SearchResultEntry getSearchResultEntry(Market obj) {
		GJSMarket jsObj = GJSMarket.toJsMarket(obj); 
		SearchResultEntry sre = new SearchResultEntry();
		SearchResultEntryDetail detail = new SearchResultEntryDetail();
		// doubleToString runs on the converted object before it is handed to both the detail and
		// the entry.
		jsObj.doubleToString();

		// Concatenating with "" turns the number into text, so a null number would become "null".
		sre.setId(jsObj.getMarketNo() + "");
		sre.setUniqueId(jsObj.getMarketNo() + "");
		sre.setDisplayValue(jsObj.getMarketNm());

		detail.setData(jsObj);
		sre.setDetail(detail);
		sre.setData(jsObj);
		return sre;
	}
}
