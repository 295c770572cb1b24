/*
 * Builds a fixed navigation for a session and sends it as the JSON response, with no permission
 * lookup and no use of the connection. Three keepable entries go into the first menu and eight
 * non-keepable master-data entries into the second, the same for every login.
 */
package net.ixvavel.pos.transactions;

import java.sql.Connection;

import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSMainNavigationResult;
import net.ixvavel.common.beans.JSNavigationMenuEntry;

public class LoadPosPlanetNavigation extends AbstractJsonSqlTransaction {

  private String sessionHash;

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

    // Unlike the permission-based navigation, this result gets no reload flag and no permission
    // map, and several menu ids differ, such as salons, employees and userRole.
    JSMainNavigationResult result = new JSMainNavigationResult();

    // the default menu is this one
    result.setDefaultMenu("dashboard");

    // Entries are added in the order the menus show them, starting with the default dashboard
    // entry.
    JSNavigationMenuEntry entry = new JSNavigationMenuEntry();
    entry.setDisplayNm("Start");
    entry.setIcon("fa-shopping-cart");
    entry.setKeepable(true);
    entry.setMenuEntryId("dashboard");
    result.addFirstMenuList(entry);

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
    // The display name carries an HTML entity, so it is sent unescaped for the client to render.
    entry.setDisplayNm("Gesch&auml;fts-stammdaten");
    entry.setIcon("fa-home");
    entry.setKeepable(false);
    entry.setMenuEntryId("salons");
    result.addSecondMenuList(entry);

    entry = new JSNavigationMenuEntry();
    entry.setDisplayNm("Mitarbeiter-Stammdaten");
    entry.setIcon("fa-user");
    entry.setKeepable(false);
    entry.setMenuEntryId("employees");
    result.addSecondMenuList(entry);

    entry = new JSNavigationMenuEntry();
    entry.setDisplayNm("Benutzerrollen");
    entry.setIcon("fa-unlock-alt");
    entry.setKeepable(false);
    entry.setMenuEntryId("userRole");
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
    entry.setMenuEntryId("pricelist");
    result.addSecondMenuList(entry);

    entry = new JSNavigationMenuEntry();
    entry.setDisplayNm("Professionen");
    entry.setIcon("fa-graduation-cap");
    entry.setKeepable(false);
    entry.setMenuEntryId("profession");
    result.addSecondMenuList(entry);

    entry = new JSNavigationMenuEntry();
    entry.setDisplayNm("Statistiken");
    entry.setIcon("fa-bar-chart-o");
    entry.setKeepable(false);
    entry.setMenuEntryId("reports");
    result.addSecondMenuList(entry);

    entry = new JSNavigationMenuEntry();
    // The label closes and reopens a span around a line break, so when it is rendered as HTML
    // inside a span it shows on two lines.
    entry.setDisplayNm("Bon-</span><br><span>Einstellungen");
    entry.setIcon("fa-paint-brush");
    entry.setKeepable(false);
    entry.setMenuEntryId("");
    result.addSecondMenuList(entry);

    response.respond(result);

  }
}
