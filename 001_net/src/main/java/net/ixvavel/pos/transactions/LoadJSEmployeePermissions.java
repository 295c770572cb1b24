/*
 * Builds the permission view for the employee logged into the session. One agent call reads a
 * permission map for the configured POS code, tenant and company, the session's employee and its
 * current drawer. A second call reads the drawers of that employee. Both results go into one
 * JSEmployeePermissions response, with the session's drawer as the default. Tenant and company
 * default to 0 here, unlike the other loaders, which default to 1.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.PosDrawer;
import de.mibetix.pos.db.transactions.TGetEmployeePermissions;
import de.mibetix.pos.db.transactions.TReadEmployeeDrawers;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.LinkedHashMap;
import java.util.Vector;

import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.JSEmployeePermissions;

public class LoadJSEmployeePermissions extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;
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
	 * Binds no statement parameters and returns the position it was given, so a caller starting at
	 * 1 continues at 1.
	 */
	protected int addPSParameter(PreparedStatement ps, int pos) {
		return pos;
	}

	/**
	 * Responds the permissions of the session's employee together with the
	 * drawers the employee may use.
	 */
	public void executeSql(Session session, IResponder response, Connection c) throws Exception {
		JSEmployeePermissions jsEPermissions = new JSEmployeePermissions();

		TGetEmployeePermissions tr = new TGetEmployeePermissions();
		tr.setPosCd(response.getProperty("pos-cd"));
		tr.setTenantNo(response.getIntProperty("tenant-no", 0));
		tr.setCompanyNo(response.getIntProperty("company-no", 0));
		tr.setEmployeeNo(session.getEmployeeId());
		tr.setDrawerNo(session.getDrawerNo());
		// Cast to LinkedHashMap, so the permissions keep the order in which the agent inserted
		// them when they are placed in the response.
		LinkedHashMap<String, Integer> availablePermissions = (LinkedHashMap<String, Integer>) response.executeAgent(tr);
		
		jsEPermissions.setPermissions(availablePermissions);

		TReadEmployeeDrawers trEDrawers = new TReadEmployeeDrawers();
		trEDrawers.setPosCd(response.getProperty("pos-cd"));
		trEDrawers.setTenantNo(response.getIntProperty("tenant-no", 0));
		trEDrawers.setCompanyNo(response.getIntProperty("company-no", 0));
		trEDrawers.setEmployeeNo(session.getEmployeeId());
		Vector<PosDrawer> posDrawers = (Vector<PosDrawer>) response.executeAgent(trEDrawers);

		// The drawer numbers are kept twice: as an ordered list and as a map from each number to
		// itself. Drawers 3 and 7 give the list [3, 7] and the map {3=3, 7=7}; a repeated number
		// appears twice in the list but only once in the map.
		Vector<Integer> drawerList = new Vector<Integer>();
		LinkedHashMap<Integer, Integer> drawers = new LinkedHashMap<Integer, Integer>();
		// A null agent result leaves both collections empty, and the response is still sent.
		if (posDrawers != null) {
			for (PosDrawer posDrawer : posDrawers) {
				drawerList.add(posDrawer.getDrawerNo());
				drawers.put(posDrawer.getDrawerNo(), posDrawer.getDrawerNo());
			}
		}
		
		jsEPermissions.setDrawerList(drawerList);
		jsEPermissions.setDrawers(drawers);
		
		// Taken from the session whether or not that drawer appears in the list just built.
		jsEPermissions.setDefaultDrawer(session.getDrawerNo());

		response.respond(jsEPermissions);
	}
}
