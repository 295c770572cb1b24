/*
 * Builds the list of item groups that may be chosen as the parent of one group, for the tenant and
 * company taken from the responder's properties. executeSql reads each matching row once. It puts
 * every group into availableParents, keyed by group code. When a group code is set, it also
 * records in foundParents which child codes hang under each parent code. cleanupAvailable then
 * walks down from that group through foundParents and removes all of its descendants, so a group
 * cannot be placed under itself or under one of its own children. The groups that remain become
 * search entries, and getItemGroupName labels each one with its slash-joined path.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.ItemGroup;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import net.taldatec.transaction.CacheTable;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.SearchResult;
import net.ixvavel.common.beans.SearchResultEntry;
import net.mibetix.pos.beans.JSItemGroup;

public class LoadJSAvailableParentItemGroups extends AbstractJsonSqlTransaction {

    /**
     * Code of the group whose parent is being chosen; null or blank means no group is excluded.
     */
    private String                             itemGoupCd;

    /**
     * Candidate parents keyed by group code; getItemGroupName also looks up ancestors here.
     */
    private HashMap<String, ItemGroup>         availableParents;
    /**
     * Maps a parent code, with "" for top-level groups, to the codes of its direct children; it is
     * only filled when itemGoupCd is set.
     */
    private HashMap<String, Vector<String>>    foundParents;

    private static final long                  serialVersionUID = 1L;

    @Override
    public boolean requiresSession() {
        // No session is needed, so getSessionHash returns null and setSessionHash ignores its
        // argument.
        return false;
    }

    @Override
    public String getSessionHash() {
        return null;
    }

    @Override
    public void setSessionHash(String sessionHash) {

    }

    @Override
    public void executeSql(Session session, IResponder response, Connection c)
            throws Exception {
        SearchResult srResult = new SearchResult();
        PreparedStatement ps = null;
        ResultSet r = null;
        foundParents = new HashMap<String, Vector<String>>();
        availableParents = new HashMap<String, ItemGroup>();
        try {
            CacheTable ct = response.getCache().getCacheTable(ItemGroup.class.getName());
            String sql = "SELECT " + ct.getColumnList("op") + " FROM " + ct.getTableName() + " op WHERE op.tenant_no=? AND  company_no = ? ";
            ps = c.prepareStatement(sql);
            ps.setInt(1, response.getIntProperty("tenant-no", 0));
            ps.setInt(2, response.getIntProperty("company-no", 0));
            boolean isRootCd = false;
            // For a null or blank code every row is kept and foundParents stays empty, so no
            // cleanup runs.
            if (itemGoupCd == null || itemGoupCd.trim().isEmpty()) {
                isRootCd = true;
            }
            System.err.println(sql);
            r = ps.executeQuery();
            while (r.next()) {
                ItemGroup group = new ItemGroup();
                ct.getResult(group, r, 1);
                
                if (isRootCd) {
                    availableParents.put(group.getItemGroupCd(), group);
                }
                else {
                    // The group being edited is never offered as its own parent.
                    if (!group.getItemGroupCd().equals(itemGoupCd)) {
                        availableParents.put(group.getItemGroupCd(), group);
                    }
                    String key = group.getParentItemGroupCd();
                    // Top-level groups are filed under "" so that the map lookups below never use
                    // a null key.
                    if (key == null) {
                        key = "";
                    }
                    if (!foundParents.containsKey(key)) {
                        foundParents.put(key, new Vector<String>());
                    }
                    foundParents.get(key).add(group.getItemGroupCd());
                }
            }
            
            if (!isRootCd) {
                // Example: with itemGoupCd A, where A has child B and B has child C, foundParents
                // holds A->[B] and B->[C], so B is removed and then, recursing into B, C is
                // removed.
                cleanupAvailable(itemGoupCd);
            }

        }
        catch (SQLException ex) {
            // The error is only printed, and the response below is still sent with whatever rows
            // were collected.
            ex.printStackTrace();
        }
        finally {
            close(r);
            close(ps);
        }
        // The entries come out in HashMap order, not in database order.
        for (String key : availableParents.keySet()) {
            ItemGroup itemGroup = availableParents.get(key);
            SearchResultEntry entry = new SearchResultEntry();
            JSItemGroup jscg = JSItemGroup.toJsItemGroup(itemGroup);
            entry.setId(""+ jscg.getItemGroupCd());
            entry.setDisplayValue(getItemGroupName(itemGroup));
            entry.setData(jscg);
            srResult.addData(entry);
        }
        response.respond(srResult);
    }

    /**
     * Builds the label by recursing up through parent codes looked up in availableParents, for
     * example a parent named Food and a child named Drinks give "Food/Drinks"; a group without a
     * parent code yields just its own name.
     */
    private String getItemGroupName(ItemGroup itemGroup) {
        String name = "";
        if (itemGroup.getParentItemGroupCd() != null) {
            ItemGroup parent = availableParents.get(itemGroup.getParentItemGroupCd());
            name += getItemGroupName(parent) + "/";
        }
        name += itemGroup.getItemGroupNm();
        return name;
    }

    private class ItemGroupChild {
        private ItemGroup                        itemGroup;
        private HashMap<String, ItemGroupChild>  children;

        public ItemGroupChild(ItemGroup itemGroup) {
            this.itemGroup = itemGroup;
            this.children = new HashMap<String, ItemGroupChild>();
        }

        public void addChild(ItemGroupChild itemGroupChild) {
            this.children.put(itemGroupChild.itemGroup.getItemGroupCd(), itemGroupChild);
        }
    }

    public String getItemGoupCd() {
        return itemGoupCd;
    }

    public void setItemGoupCd(String itemGoupCd) {
        this.itemGoupCd = itemGoupCd;
    }

    /**
     * Removes every descendant of parentKey from availableParents, depth first; the check before
     * recursing skips children that have no children of their own.
     */
    private void cleanupAvailable(String parentKey) {
        System.err.println("cleanupAvailable check Cd: " + parentKey);
        if (foundParents.containsKey(parentKey)) {
            System.err.println("cleanupAvailable found parent cd: " + parentKey);
            for (String key : foundParents.get(parentKey)) {
                System.err.println("cleanupAvailable children cd: " + key);
                availableParents.remove(key);
                if (foundParents.containsKey(key)) {
                    cleanupAvailable(key);
                }
            }
        }
    }

}
