/*
 * Changes only how each ItemCondition becomes a search-result entry, relying on
 * GLoadJSItemConditionList for everything else.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.ItemCondition;

import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.common.beans.SearchResultEntryDetail;
import net.ixvavel.pos.beans.GJSItemCondition;
import net.ixvavel.pos.transactions.load.GLoadJSItemConditionList;

public class LoadJSItemConditionList extends GLoadJSItemConditionList {

	private static final long serialVersionUID = 1L;

	public LoadJSItemConditionList() {
	}


	@Override
	protected SearchResultEntry getSearchResultEntry(ItemCondition obj) {
		GJSItemCondition jsObj = GJSItemCondition.toJsItemCondition(obj);

		SearchResultEntry sre = new SearchResultEntry();
		SearchResultEntryDetail detail = new SearchResultEntryDetail();
		jsObj.doubleToString();

		sre.setId(jsObj.getItemConditionCd());
		sre.setUniqueId(jsObj.getItemConditionCd());

		sre.setDisplayValue(jsObj.getItemConditionCd());
		detail.setData(jsObj);
		sre.setDetail(detail);
		sre.setData(jsObj);
		return sre;
	}
}
