/*
 * Answers a session-bound JSON request with a list of item groups taken from the rating engine
 * that the responder supplies. Each group becomes one search entry: its id is the group code, its
 * label is the map key, and its data is the converted group. execute reads removeEmptyFolder,
 * which is set through its setter before the call. XexecuteSql builds the same kind of result from
 * a database query instead, filtered by tenant, company and a text pattern built from searchValue.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.ItemGroup;
import de.mibetix.pos.rating.IRatingEngineProvider;
import de.mibetix.pos.rating.PosRatingEngine;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;

import net.taldatec.transaction.CacheTable;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.SearchParameter;
import net.ixvavel.common.beans.SearchResult;
import net.ixvavel.common.beans.SearchResultEntry;
import net.mibetix.pos.beans.JSItemGroup;

/**
 *<h1><b>File: </b>LoadJSItemGroups.java</h1>
 *<hr>
 *<p>
 *<b> Description: </b>This class represents the LoadJSItemGroups Transaction
 *</p>
 *<hr>
 *
 */

public class LoadJSItemGroups  implements IJsonTransaction {

	private static final long serialVersionUID = 1L;
	private String sessionHash;

	public boolean requiresSession() {
		return true;
	}
	public String getSessionHash() {
		return sessionHash;
	}
	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;	
	}

	private SearchParameter searchParams;


	public LoadJSItemGroups() {
	}

	@Override
	public void execute(Session session, IResponder response) throws Exception   {
		// A null flag counts as false, and the field itself is overwritten, so later reads of
		// getRemoveEmptyFolder return false instead of null.
		if (removeEmptyFolder == null) {
			removeEmptyFolder = false;
		}
		SearchResult srResult = new SearchResult();
		// The responder must also implement IRatingEngineProvider; if it does not, the cast throws
		// ClassCastException before any response is sent.
		IRatingEngineProvider re = (IRatingEngineProvider) response;

		PosRatingEngine ratingEngine  =   re.getRatingEngine();  
		// Without a rating engine the request still succeeds and sends back an empty SearchResult.
		if (ratingEngine != null) {
			// Entries are added in the iteration order of the LinkedHashMap the engine returns,
			// and each entry's label is the map key rather than the group name.
			LinkedHashMap<String, ItemGroup> po = ratingEngine.getFlatItemGroupList(removeEmptyFolder.booleanValue());
			for (String n  : po.keySet()) {
				ItemGroup ig = po.get(n); 
				SearchResultEntry ld = new SearchResultEntry();
				JSItemGroup jscg =  JSItemGroup.toJsItemGroup(ig);
				// Concatenating with "" turns the code into a string, so a null code becomes the
				// text "null".
				ld.setId( jscg.getItemGroupCd() + "");
				ld.setDisplayValue(n);
				ld.setData(jscg);
				srResult.addData(ld);
			}
		}
		response.respond(srResult);
	}

	public void XexecuteSql(Session session, IResponder response, Connection c) throws Exception {
		SearchResult srResult = new SearchResult();
		PreparedStatement ps = null; 
		ResultSet r = null;   

		// A null search value becomes "", which gives the pattern "%%" and so matches every group
		// of the tenant and company.
		if (searchValue == null) {
			searchValue = "";
		}
		// The wrapped pattern is stored back into the field; for example, "ab" becomes "%ab%".
		searchValue = "%" + searchValue + "%";

		try {    
			CacheTable ct = response.getCache().getCacheTable(ItemGroup.class.getName());
			String sql = "SELECT " + ct.getColumnList("op") + " FROM " + ct.getTableName() + " op WHERE op.tenant_no=? " +
					" AND  company_no = ? ";
			sql += " AND lower(coalesce(item_group_nm,'') || ' ' || coalesce(item_group_cd, '') ) like ? ";

			ps = c.prepareStatement(sql);
			// Tenant and company fall back to 0 when the responder has no such property.
			ps.setInt(1, response.getIntProperty("tenant-no", 0));
			ps.setInt(2, response.getIntProperty("company-no", 0));
			ps.setString(3, searchValue);
			System.err.println(sql);
			r =  ps.executeQuery(); 
			while (r.next()) {
				ItemGroup cg = new ItemGroup();
				// getResult fills the bean from the row, starting at column 1.
				ct.getResult(cg, r, 1);
				SearchResultEntry ld = new SearchResultEntry();
				JSItemGroup jscg =  JSItemGroup.toJsItemGroup(cg);
				ld.setId( jscg.getItemGroupCd() + "");
				ld.setDisplayValue(jscg.getItemGroupNm());
				ld.setData(jscg);
				srResult.addData(ld);	
			}
		}
		catch (SQLException ex) {
			ex.printStackTrace();
		}

		response.respond(srResult);
	}

	private String searchValue;
	private Boolean removeEmptyFolder;

	/**
	 * @return the searchValue
	 */
	public String getSearchValue() {
		return searchValue;
	}

	/**
	 * @param searchValue the searchValue to set
	 */
	public void setSearchValue(String searchValue) {
		this.searchValue = searchValue;
	}
	public Boolean getRemoveEmptyFolder() {
		return removeEmptyFolder;
	}
	public void setRemoveEmptyFolder(Boolean removeEmptyFolder) {
		this.removeEmptyFolder = removeEmptyFolder;
	}

}
