/*
 * Subclass of the generated stock revision type list loader that sets how each loaded
 * StockRevisionType appears as a search-result entry.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.StockRevisionType;

import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.common.beans.SearchResultEntryDetail;
import net.ixvavel.pos.beans.GJSStockRevisionType;
import net.ixvavel.pos.transactions.load.GLoadJSStockRevisionTypeList;

public class LoadJSStockRevisionTypeList extends GLoadJSStockRevisionTypeList {

	private static final long serialVersionUID = 1L;

	/**
	 * Create SearchResultEntry object from Listobject
	 * @param obj Listobject
	 */
	protected SearchResultEntry getSearchResultEntry(StockRevisionType obj) {
    // The id and unique id are the type number turned into text, e.g. 7 becomes "7", and the
    // display value is the type name; the same JSON bean is attached as data and as detail data.
    GJSStockRevisionType jsObj = GJSStockRevisionType.toJsStockRevisionType(obj);

    SearchResultEntry sre = new SearchResultEntry();
    SearchResultEntryDetail detail = new SearchResultEntryDetail();
    jsObj.doubleToString();
    sre.setId(""+jsObj.getStockRevisionTypeNo());
    sre.setUniqueId(""+jsObj.getStockRevisionTypeNo());
    sre.setDisplayValue(jsObj.getStockRevisionTypeNm());
    detail.setData(jsObj);
    sre.setDetail(detail);
    sre.setData(jsObj);
    return sre;
	}
}
