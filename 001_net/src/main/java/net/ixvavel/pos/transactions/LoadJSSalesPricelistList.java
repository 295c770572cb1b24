/*
 * Turns each sales price list the inherited loader finds into a search result entry. Both the id
 * and the unique id are the price list id as a string, and the display value is the price list
 * name.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.SalesPricelist;

import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.common.beans.SearchResultEntryDetail;
import net.ixvavel.pos.beans.GJSSalesPricelist;
import net.ixvavel.pos.transactions.load.GLoadJSSalesPricelistList;

public class LoadJSSalesPricelistList extends GLoadJSSalesPricelistList {

	private static final long serialVersionUID = 1L;

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.ixvavel.pos.transactions.load.GLoadJSSalesPricelistList#getSearchResultEntry(de.mibetix . pos.beans.SalesPricelist)
	 */
	@Override protected SearchResultEntry getSearchResultEntry(SalesPricelist obj) {

		GJSSalesPricelist jsObj = GJSSalesPricelist.toJsSalesPricelist(obj);

		SearchResultEntry sre = new SearchResultEntry();
		SearchResultEntryDetail detail = new SearchResultEntryDetail();

		// Runs before the bean is attached, so the detail and the entry carry the same converted
		// object.
		jsObj.doubleToString();

		sre.setId("" + jsObj.getSalesPricelistId());

		sre.setUniqueId("" + jsObj.getSalesPricelistId());
		sre.setDisplayValue(jsObj.getSalesPricelistNm());

		detail.setData(jsObj);

		sre.setDetail(detail);

		sre.setData(jsObj);

		return sre;
	}

}
