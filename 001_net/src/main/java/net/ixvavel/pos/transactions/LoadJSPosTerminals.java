/*
 * Lists the POS terminals for the responder's POS code and tenant as a SearchResult. executeSql
 * runs TReadTerminals through the responder and passes each returned terminal to
 * getSearchResultEntry, which wraps it as a GJSPosTerminal keyed by terminal code and labelled
 * with its name. No session is required. If the agent returns null, an empty SearchResult is sent.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.PosTerminal;
import de.mibetix.pos.db.transactions.TReadTerminals;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Vector;

import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.SearchResult;
import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.common.beans.SearchResultEntryDetail;
import net.ixvavel.pos.beans.GJSPosTerminal;

public class LoadJSPosTerminals extends AbstractJsonSqlTransaction {
	
	private static final long serialVersionUID = 1L;

	private String sessionHash;

	@Override
	public boolean requiresSession() {
		return false;
	}

	public String getSessionHash() {
		return sessionHash;
	}


	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}


	/**
	 * Binds nothing and returns the position unchanged, so passing 3 gives back 3.
	 */
	protected int addPSParameter(PreparedStatement ps, int pos) {
		return pos;
	}
	
	@Override
	public void executeSql(Session session, IResponder response, Connection connection) throws Exception {
		SearchResult sr = new SearchResult();
		TReadTerminals tr = new TReadTerminals();
		tr.setPosCd(response.getProperty("pos-cd"));
		// tenant-no defaults to 0 here, not to 1.
		tr.setTenantNo(response.getIntProperty("tenant-no",0));
		Vector<PosTerminal> drawers = (Vector<PosTerminal>) response.executeAgent(tr);
		
		if (drawers != null) {
			for(PosTerminal pd:drawers)  {
				SearchResultEntry sre = getSearchResultEntry(pd);
				sr.addData(sre);
			}
		}
		response.respond(sr);
	}

	protected SearchResultEntry getSearchResultEntry(PosTerminal obj) {
		GJSPosTerminal jsObj = GJSPosTerminal.toJsPosTerminal(obj);  
		SearchResultEntry sre = new SearchResultEntry();
		SearchResultEntryDetail detail = new SearchResultEntryDetail();
		jsObj.doubleToString();
		// The empty-string concatenation turns the code into text, so a null code becomes "null".
		sre.setId(jsObj.getTerminalCd() + "");
		sre.setUniqueId(jsObj.getTerminalCd() + "");
		sre.setDisplayValue(jsObj.getTerminalNm());
	    detail.setData(jsObj);
	    sre.setDetail(detail);
		sre.setData(jsObj);
		return sre;
	}
}
