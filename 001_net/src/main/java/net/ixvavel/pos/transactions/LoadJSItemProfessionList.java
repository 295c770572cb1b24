/*
 * Overrides the base list transaction's entry builder for sales item professions. Each profession
 * becomes a search entry whose id and unique id are the profession number as text and whose label
 * is the profession name.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.SalesItemProfession;

import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.common.beans.SearchResultEntryDetail;
import net.ixvavel.pos.beans.GJSSalesItemProfession;
import net.ixvavel.pos.transactions.load.GLoadJSSalesItemProfessionList;

/**
 *<h1><b>File: </b>LoadJSItemProfessionList.java</h1>
 *<hr>
 *<p>
 *<b>Description: </b> This class represents the LoadJSItemProfessionList Transaction
 *</p>
 *
 */

public class LoadJSItemProfessionList  extends GLoadJSSalesItemProfessionList {

	private static final long serialVersionUID = 1L;

	@Override
	protected SearchResultEntry getSearchResultEntry(SalesItemProfession obj) {
		GJSSalesItemProfession jsObj = GJSSalesItemProfession.toJsSalesItemProfession(obj); 
		SearchResultEntry sre = new SearchResultEntry();
		SearchResultEntryDetail detail = new SearchResultEntryDetail();
		// doubleToString runs on the converted object before it is handed to both the detail and
		// the entry.
		jsObj.doubleToString();

		// Concatenating with "" turns the number into text, so a null number would become "null".
		sre.setId(jsObj.getItemProfessionNo() + "");
		sre.setUniqueId(jsObj.getItemProfessionNo() + "");
		sre.setDisplayValue(jsObj.getItemProfessionNm());

		detail.setData(jsObj);
		sre.setDetail(detail);
		sre.setData(jsObj);
		return sre;
	}
}
