/*
 * Defines how each SalesCredit from the inherited list becomes a search result entry. The
 * SalesCredit is converted with GJSSalesCredit and its doubles are turned into strings. The sales
 * credit code serves as the id, unique id and label, and the same converted object is used as both
 * the entry data and the detail data.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.SalesCredit;

import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.common.beans.SearchResultEntryDetail;
import net.ixvavel.pos.beans.GJSSalesCredit;
import net.ixvavel.pos.transactions.load.GLoadJSSalesCreditList;

public class LoadJSSalesCreditList extends GLoadJSSalesCreditList {

  @Override
  protected SearchResultEntry getSearchResultEntry(SalesCredit obj) {
    GJSSalesCredit jsObj = GJSSalesCredit.toJsSalesCredit(obj);
    SearchResultEntry sre = new SearchResultEntry();
    SearchResultEntryDetail detail = new SearchResultEntryDetail();
    jsObj.doubleToString();
    sre.setId(jsObj.getSalesCreditCd());
    sre.setUniqueId(jsObj.getSalesCreditCd());
    sre.setDisplayValue(jsObj.getSalesCreditCd());
    detail.setData(jsObj);
    sre.setDetail(detail);
    sre.setData(jsObj);
    return sre;
  }

	private static final long serialVersionUID = 1L;

}
