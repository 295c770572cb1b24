/*
 * Turns each customer remark type loaded by GLoadJSCustomerRemarkTypeList into a search result
 * entry. The remark type id becomes the id and the unique id, the type name becomes the display
 * value, and the converted object serves as both the entry's data and its detail data.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.CustomerRemarkType;

import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.common.beans.SearchResultEntryDetail;
import net.ixvavel.pos.beans.GJSCustomerRemarkType;
import net.ixvavel.pos.transactions.load.GLoadJSCustomerRemarkTypeList;

public class LoadJSCustomerRemarkTypeList extends GLoadJSCustomerRemarkTypeList {

    private static final long serialVersionUID = 1L;

    @Override
    protected SearchResultEntry getSearchResultEntry(CustomerRemarkType obj) {
        GJSCustomerRemarkType jsObj = GJSCustomerRemarkType.toJsCustomerRemarkType(obj);

        SearchResultEntry sre = new SearchResultEntry();
        SearchResultEntryDetail detail = new SearchResultEntryDetail();

        jsObj.doubleToString();
        // Appending "" turns the id into its string form.
        sre.setId(jsObj.getCustomerRemarkTypeId() + "");
        sre.setUniqueId(jsObj.getCustomerRemarkTypeId() + "");
        sre.setDisplayValue(jsObj.getCustomerRemarkTypeNm());
        detail.setData(jsObj);
        sre.setDetail(detail);
        sre.setData(jsObj);

        return sre;
    }

}
