/*
 * Overrides the base list transaction's entry builder for item purchase groups. Each group becomes
 * a search entry whose id and unique id are the purchase group code and whose label is the group
 * name.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.ItemPurchaseGroup;

import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.common.beans.SearchResultEntryDetail;
import net.ixvavel.pos.beans.GJSItemPurchaseGroup;
import net.ixvavel.pos.transactions.load.GLoadJSItemPurchaseGroupList;

/**
 *<h1><b>File: </b>LoadJSItemPurchaseGroupList.java</h1>
 *<hr>
 *<p>
 *<b>Description: </b> This class represents the LoadJSItemPurchaseGroupList Transaction
 *</p>
 *
 */

public class LoadJSItemPurchaseGroupList  extends GLoadJSItemPurchaseGroupList {

	private static final long serialVersionUID = 1L;

	@Override
	protected SearchResultEntry getSearchResultEntry(ItemPurchaseGroup obj) {
		GJSItemPurchaseGroup jsObj = GJSItemPurchaseGroup.toJsItemPurchaseGroup(obj); 
		SearchResultEntry sre = new SearchResultEntry();
		SearchResultEntryDetail detail = new SearchResultEntryDetail();
		// doubleToString runs on the converted object before it is handed to both the detail and
		// the entry.
		jsObj.doubleToString();

		// The code is already a string and is used as it is, so a null code leaves the id null
		// rather than the text "null".
		sre.setId(jsObj.getItemPurchaseGroupCd());
		sre.setUniqueId(jsObj.getItemPurchaseGroupCd());
		sre.setDisplayValue(jsObj.getItemPurchaseGroupNm());

		detail.setData(jsObj);
		sre.setDetail(detail);
		sre.setData(jsObj);
		return sre;
	}
}
