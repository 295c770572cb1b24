/*
 * Subclass of the generated tax list loader that sets how each loaded Tax becomes a search-result
 * entry.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Tax;

import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.common.beans.SearchResultEntryDetail;
import net.ixvavel.pos.beans.GJSTax;
import net.ixvavel.pos.transactions.load.GLoadJSTaxList;

public class LoadJSTaxList extends GLoadJSTaxList {

	private static final long serialVersionUID = 1L;

	/**
	 * Create SearchResultEntry object from Listobject
	 * @param obj Listobject
	 */
	protected SearchResultEntry getSearchResultEntry(Tax obj) {
    // The tax code serves as both id and unique id and the tax name as the display value; the
    // converted JSON bean is attached as data and as detail data.
    GJSTax jsObj = GJSTax.toJsTax(obj);

    SearchResultEntry sre = new SearchResultEntry();
    SearchResultEntryDetail detail = new SearchResultEntryDetail();
    jsObj.doubleToString();
    sre.setId(jsObj.getTaxCd());
    sre.setUniqueId(jsObj.getTaxCd());
    sre.setDisplayValue(jsObj.getTaxNm());
    detail.setData(jsObj);
    sre.setDetail(detail);
    sre.setData(jsObj);
    return sre;
	}
}
