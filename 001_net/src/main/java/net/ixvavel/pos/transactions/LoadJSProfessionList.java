/*
 * Defines how each Profession from the inherited list becomes a search result entry. The
 * Profession is converted with GJSProfession, its doubles are turned into strings, and the entry
 * is keyed by profession number and labelled with the profession name. The same object serves as
 * both the entry data and the detail data.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Profession;

import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.common.beans.SearchResultEntryDetail;
import net.ixvavel.pos.beans.GJSProfession;
import net.ixvavel.pos.transactions.load.GLoadJSProfessionList;

public class LoadJSProfessionList extends GLoadJSProfessionList {

	@Override
	protected SearchResultEntry getSearchResultEntry(Profession obj) {
		GJSProfession jsObj = GJSProfession.toJsProfession(obj);  
		SearchResultEntry sre = new SearchResultEntry();
		SearchResultEntryDetail detail = new SearchResultEntryDetail();
		jsObj.doubleToString();
		// A null profession number becomes the text "null" through the string concatenation.
		sre.setId(jsObj.getProfessionNo() + "");
		sre.setUniqueId(jsObj.getProfessionNo() + "");
		sre.setDisplayValue(jsObj.getProfessionNm());
	    detail.setData(jsObj);
	    sre.setDetail(detail);
		sre.setData(jsObj);
		return sre;
	}

	private static final long serialVersionUID = 1L;
}
