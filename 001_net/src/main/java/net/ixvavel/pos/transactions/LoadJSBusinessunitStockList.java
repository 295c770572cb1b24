/*
 * Turns each business unit stock row loaded by GLoadJSBusinessunitStockList into a search result
 * entry. The stock number becomes the id and the unique id, the stock name becomes the display
 * value, and the converted object serves as both the entry's data and its detail data.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.BusinessunitStock;

import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.common.beans.SearchResultEntryDetail;
import net.ixvavel.pos.beans.GJSBusinessunitStock;
import net.ixvavel.pos.transactions.load.GLoadJSBusinessunitStockList;

public class LoadJSBusinessunitStockList extends GLoadJSBusinessunitStockList {

    private static final long serialVersionUID = 1L;

    @Override
    protected SearchResultEntry getSearchResultEntry(BusinessunitStock obj) {
        GJSBusinessunitStock jsObj = GJSBusinessunitStock.toJsBusinessunitStock(obj);

        SearchResultEntry sre = new SearchResultEntry();
        SearchResultEntryDetail detail = new SearchResultEntryDetail();

        jsObj.doubleToString();
        // Appending "" turns the stock number into its string form.
        sre.setId(jsObj.getStockNo() + "");
        sre.setUniqueId(jsObj.getStockNo() + "");
        sre.setDisplayValue(jsObj.getStockNm());
        detail.setData(jsObj);
        sre.setDetail(detail);
        sre.setData(jsObj);

        return sre;
    }

}
