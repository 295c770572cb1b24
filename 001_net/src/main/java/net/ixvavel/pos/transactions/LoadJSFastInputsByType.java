/*
 * Reads the fast inputs of one type for the configured tenant (default 1) through an agent. Each
 * one is wrapped into a search-result entry built from its GJSFastInput conversion. When the
 * request carries no fastInputType, no agent call is made and an empty SearchResult is responded.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.FastInput;
import de.mibetix.pos.db.transactions.TReadFastInputByType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Date;
import java.util.Vector;

import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.SearchResult;
import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.common.beans.SearchResultEntryDetail;
import net.ixvavel.pos.beans.GJSFastInput;

public class LoadJSFastInputsByType extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;
	private Integer fastInputType;
	private String sessionHash;

	/** This transaction needs a session */
	public boolean requiresSession() {
		return true;
	}

	public String getSessionHash() {
		return this.sessionHash;
	}

	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}
	
	/**
	 * Binds nothing and returns the given position unchanged.
	 */
	protected int addPSParameter(PreparedStatement ps, int pos) {
		return pos;
	}

	/**
	 * Responds the fast inputs of the requested type; an empty result when no
	 * type is given.
	 */
	public void executeSql(Session session, IResponder response, Connection c) throws Exception {
		SearchResult sr = new SearchResult();

		if (fastInputType != null) {

			TReadFastInputByType tr = new TReadFastInputByType();
			tr.setFastInputType(fastInputType);
			tr.setTenantNo(response.getIntProperty("tenant-no", 1));

			Vector<FastInput> fastInputs = (Vector<FastInput>) response.executeAgent(tr);
			
			// One entry is added per fast input, in the order the agent returned them.
			for (FastInput fastInput : fastInputs) {
				SearchResultEntry sre = getSearchResultEntry(fastInput);
				sr.addData(sre);				
			}
			
			// Logs completion to standard error with a timestamp.
			System.err.println(new Date() + ">> SQL: DONE.");
		}
		
		response.respond(sr);
	}

	
	/**
	 * Uses the fast input code as both id and unique id and the name as display value. The same
	 * converted object is stored as the entry's data and as its detail's data.
	 */
	protected SearchResultEntry getSearchResultEntry(FastInput obj) {
		GJSFastInput jsObj = GJSFastInput.toJsFastInput(obj);

		SearchResultEntry sre = new SearchResultEntry();
		SearchResultEntryDetail detail = new SearchResultEntryDetail();
		// doubleToString runs before the object is attached, so the entry and its detail both hold
		// the object after that call.
		jsObj.doubleToString();

		sre.setId(jsObj.getFastInputCd());
		sre.setUniqueId(jsObj.getFastInputCd());

		sre.setDisplayValue(jsObj.getFastInputNm());
		detail.setData(jsObj);
		sre.setDetail(detail);
		sre.setData(jsObj);
		return sre;
	}

	public Integer getFastInputType() {
		return fastInputType;
	}

	public void setFastInputType(Integer fastInputType) {
		this.fastInputType = fastInputType;
	}
}
