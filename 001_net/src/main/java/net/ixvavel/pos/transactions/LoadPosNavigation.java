/*
 * Builds the main POS navigation for a session and sends it as the JSON response. A first menu of
 * everyday entries is always included. The second menu of master-data entries is added only when
 * the session's login equals a fixed administrator name or the looked-up permissions contain
 * P_MASTERDATA. The permission map used for that decision is also put on the result, so the client
 * receives it alongside the menus. The reload flag is echoed back and defaults to false.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.db.beans.EmployeeGroupPermissions;
import de.mibetix.pos.db.transactions.TGetEmployeePermissions;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSMainNavigationResult;
import net.ixvavel.common.beans.JSNavigationMenuEntry;

public class LoadPosNavigation extends AbstractJsonSqlTransaction {

	private String sessionHash;
	private Boolean reload;

	private static final long serialVersionUID = 1L;

  public boolean requiresSession() {
    return true;
  }

  public String getSessionHash() {
    return this.sessionHash;
  }

  public void setSessionHash(String sessionHash) {
    this.sessionHash = sessionHash;
  }

	public void executeSql(Session session, IResponder response, Connection c)
			throws Exception {
		
		if (this.reload == null){
	    this.reload = new Boolean(false);
		}

    JSMainNavigationResult result = new JSMainNavigationResult();
    result.setReload(this.reload);
    
    // the default menu is this one
    result.setDefaultMenu("dashboard");

    // Entries appear in the order they are added; Start, Bons and Kunden are keepable, while the
    // cashier change entry and every second-menu entry are not.
    JSNavigationMenuEntry entry = new JSNavigationMenuEntry();
    entry.setDisplayNm("Start");
    entry.setIcon("fa-shopping-cart");
    entry.setKeepable(true);
    entry.setMenuEntryId("dashboard");
    result.addFirstMenuList(entry);
    

    // Admin status rests on the login name alone; for that login every permission key the
    // permissions bean lists is granted, each with value 1.
    boolean isAdmin = session.getLoginNm().equals("mibetix");
    LinkedHashMap<String, Integer> availablePermissions = new LinkedHashMap<String, Integer>();
    if (isAdmin) {
      HashMap<String, String> list = new EmployeeGroupPermissions().getAvailablePermissions();
      Iterator<String> it = list.keySet().iterator();
      while (it.hasNext()) {
        String key = it.next();
        availablePermissions.put(key, 1);
      }
    }
    else {
      // Without an employee id no lookup runs and the map stays empty, so a non-admin session then
      // gets no second menu.
      if (session.getEmployeeId() != null) {
        try {
          TGetEmployeePermissions tr = new TGetEmployeePermissions();
          tr.setPosCd(response.getProperty("pos-cd"));
          // Tenant and company numbers default to 0 when the request lacks them; the employee and
          // drawer come from the session.
          tr.setTenantNo(response.getIntProperty("tenant-no", 0));
          tr.setCompanyNo(response.getIntProperty("company-no", 0));
          tr.setEmployeeNo(session.getEmployeeId());
          tr.setDrawerNo(session.getDrawerNo());
          
          // A failed lookup, including a result that is not a LinkedHashMap and fails the cast, is
          // printed and leaves the map empty; a null result replaces the map with null, which the
          // check before the second menu allows for.
          availablePermissions = (LinkedHashMap<String, Integer>) response.executeAgent(tr);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    result.setAvailablePermissions(availablePermissions);

    entry = new JSNavigationMenuEntry();
    entry.setDisplayNm("Bons");
    entry.setIcon("fa-car");
    entry.setKeepable(true);
    entry.setMenuEntryId("notes");
    result.addFirstMenuList(entry);

    entry = new JSNavigationMenuEntry();
    entry.setDisplayNm("Kunden");
    entry.setIcon("fa-user");
    entry.setKeepable(true);
    entry.setMenuEntryId("contacts");
    result.addFirstMenuList(entry);

    entry = new JSNavigationMenuEntry();
    entry.setDisplayNm("Kassierer wechseln");
    entry.setIcon("fa-sign-out");
    entry.setKeepable(false);
    entry.setMenuEntryId("userChange");
    result.addFirstMenuList(entry);

    // Only the presence of the P_MASTERDATA key matters, not its value; every entry in this block
    // goes to the second menu and none is keepable.
    if (isAdmin || (availablePermissions!= null && availablePermissions.containsKey("P_MASTERDATA"))) {
      entry = new JSNavigationMenuEntry();
      // Display names are HTML, so entities such as &auml; are sent unescaped.
      entry.setDisplayNm("Gesch&auml;fts-stammdaten");
      entry.setIcon("fa-home");
      entry.setKeepable(false);
      entry.setMenuEntryId("businessunit");
      result.addSecondMenuList(entry);

      entry = new JSNavigationMenuEntry();
      entry.setDisplayNm("Mitarbeiter-Stammdaten");
      entry.setIcon("fa-user");
      entry.setKeepable(false);
      entry.setMenuEntryId("employeeList");
      result.addSecondMenuList(entry);

      entry = new JSNavigationMenuEntry();
      entry.setDisplayNm("Benutzerrollen");
      entry.setIcon("fa-unlock-alt");
      entry.setKeepable(false);
      entry.setMenuEntryId("employeeGroups");
      result.addSecondMenuList(entry);

      entry = new JSNavigationMenuEntry();
      entry.setDisplayNm("Produkt-katalog");
      entry.setIcon("fa-shopping-cart");
      entry.setKeepable(false);
      entry.setMenuEntryId("itemNavigation");
      result.addSecondMenuList(entry);

      entry = new JSNavigationMenuEntry();
      entry.setDisplayNm("Preislisten");
      entry.setIcon("fa-tag");
      entry.setKeepable(false);
      entry.setMenuEntryId("salesPricelists");
      result.addSecondMenuList(entry);

      entry = new JSNavigationMenuEntry();
      entry.setDisplayNm("Professionen");
      entry.setIcon("fa-graduation-cap");
      entry.setKeepable(false);
      entry.setMenuEntryId("professions");
      result.addSecondMenuList(entry);

      entry = new JSNavigationMenuEntry();
      entry.setDisplayNm("Statistiken");
      entry.setIcon("fa-bar-chart-o");
      entry.setKeepable(false);
      entry.setMenuEntryId("reports");
      result.addSecondMenuList(entry);

      entry = new JSNavigationMenuEntry();
      entry.setDisplayNm("Einstellungen");
      entry.setIcon("fa-paint-brush");
      entry.setKeepable(false);
      entry.setMenuEntryId("masterData");
      result.addSecondMenuList(entry);
    }

	  response.respond(result);

	}
}
