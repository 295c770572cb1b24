/*
 * Stores one item sent by the client and returns the store result. executeSql converts the JSItem
 * into an Item and fills in the tenant, company and department numbers from the responder. It then
 * runs a TStoreItem agent and turns its StoreItemResult back into a JSStoreJSItemResult for the
 * response. Requests without a usable item code are answered with the not-stored default and no
 * agent call.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Item;
import de.mibetix.pos.db.transactions.TStoreItem;

import java.sql.Connection;

import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.JSItem;
import net.mibetix.pos.beans.JSStoreJSItemResult;
import net.mibetix.pos.beans.StoreItemResult;

public class StoreJSItem extends AbstractJsonSqlTransaction {

    private JSItem                jsItem;
    /**
     * Passed straight to the agent, null included.
     */
    private Boolean               editItem;
    private String                sessionHash;

    private static final long     serialVersionUID = 1L;

    public boolean requiresSession() {
      return true;
    }

    public String getSessionHash() {
      return sessionHash;
    }

    public void setSessionHash(String sessionHash) {
      this.sessionHash = sessionHash;
    }

    public void executeSql(Session session, IResponder response, Connection c) throws Exception {
      JSStoreJSItemResult jsResult = new JSStoreJSItemResult();

      // Default answer, sent as is when the item check below fails.
      jsResult.setStored(new Boolean(false));

      // The item must be present and its itemCd non-blank after trimming. For example, an itemCd
      // of three spaces trims to empty, so nothing is stored.
      if (this.jsItem != null && this.jsItem.getItemCd() != null && !this.jsItem.getItemCd().trim().isEmpty()) {
        // Transfer JSItem to Item
        Item item = this.jsItem.toItem();

        // Set Tenant, Company and Department from the responder properties
        item.setCompanyNo(response.getIntProperty("company-no", 0));
        // Scope numbers here default to 0, not 1 as in the other store transactions.
        item.setDepartmentNo(response.getIntProperty("department-no", 0));
        item.setTenantNo(response.getIntProperty("tenant-no", 0));

        // Create Transaction Item and execute
        TStoreItem t = new TStoreItem();
        t.setEditItem(this.editItem);
        t.setItem(item);

        // The agent's result is cast to StoreItemResult.
        StoreItemResult result = (StoreItemResult) response.executeAgent(t);
        // The converted agent result replaces the default, so stored and any messages come from
        // the agent.
        jsResult = JSStoreJSItemResult.toJSStoreJSItemResult(result);
      }

      response.respond(jsResult);
    }

    public JSItem getJsItem() {
      return jsItem;
    }

    public void setJsItem(JSItem jsItem) {
      this.jsItem = jsItem;
    }

    public Boolean getEditItem() {
      return editItem;
    }

    public void setEditItem(Boolean editItem) {
      this.editItem = editItem;
    }
}
