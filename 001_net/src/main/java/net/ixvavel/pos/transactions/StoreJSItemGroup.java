/*
 * Handles a request to delete, update or insert one item group, scoped to the tenant, company and
 * department held in the responder's properties, and then sends a JSStoreJSItemGroupResult.
 * executeSql first reads any existing row with the requested item_group_cd through the CacheTable
 * registered for ItemGroup. The action value then picks the path: -1 detaches items and child
 * groups and deletes the row, 1 updates only a row that exists, and 2 inserts only a row that is
 * missing. jsItemGroup and action must be set through their setters before executeSql runs;
 * otherwise nothing is written and the result carries only the action.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.ItemGroup;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.taldatec.transaction.CacheTable;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.JSItemGroup;
import net.mibetix.pos.beans.JSStoreJSItemGroupResult;

public class StoreJSItemGroup extends AbstractJsonSqlTransaction {

  /**
   * Item group sent by the client; its item group code selects the row to act on.
   */
  private JSItemGroup     jsItemGroup;

  /**
   * Requested operation: -1 deletes, 1 updates and 2 inserts. Any other value still reads the old
   * row, but it stores nothing and leaves the result unmarked.
   */
  private Integer         action;

  /**
   * Carried with the request through its getter and setter; executeSql never reads it.
   */
  private String          sessionHash;

  private static final long serialVersionUID = 1L;

  public StoreJSItemGroup() {}

  @Override
  public boolean requiresSession() {
    return true;
  }

  public String getSessionHash() {
    return sessionHash;
  }

  public void setSessionHash(String sessionHash) {
    this.sessionHash = sessionHash;
  }

  @Override
  public void executeSql(Session session, IResponder response, Connection c) throws Exception {
    // The action is echoed back in the result, so the caller can tell which operation the answer
    // belongs to even when nothing was stored.
    JSStoreJSItemGroupResult result = new JSStoreJSItemGroupResult();
    result.setAction(this.action);
    PreparedStatement ps = null;
    ResultSet r = null;
    // A null group or a null action skips all database work, and the reply still goes out at the
    // bottom of the method.
    if (this.jsItemGroup != null && this.action != null) {
      // Codes that are null or only whitespace are ignored; a code that passes is bound untrimmed,
      // so " A1" is looked up with its spaces.
      if (this.jsItemGroup.getItemGroupCd() != null && !this.jsItemGroup.getItemGroupCd().trim().isEmpty()) {
        System.err.println(new java.util.Date() + ">> ");
        // -1 = delete
        if (this.action.intValue() == -1) {
          try {
            // The CacheTable supplies both the column list and the table name, so getResult can
            // map the selected columns into an ItemGroup starting at column 1.
            CacheTable ct = response.getCache().getCacheTable(ItemGroup.class.getName());
            String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
            String where = " WHERE tenant_no = ? AND company_no = ? AND department_no = ? AND item_group_cd = ? ";
            System.err.println(new java.util.Date() + ">> SQL " + sql + where);
            ps = c.prepareStatement(sql + where);
            int qp = 1;
            // Each scope value falls back to 1 when the responder has no such property, so a
            // request without them works on tenant 1, company 1, department 1.
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setInt(qp++, response.getIntProperty("company-no", 1));
            ps.setInt(qp++, response.getIntProperty("department-no", 1));
            ps.setString(qp++, this.jsItemGroup.getItemGroupCd());
            r = ps.executeQuery();
            ItemGroup oldItem = null;
            // Only the first matching row is used; the break leaves the loop after one mapping.
            while (r.next()) {
              oldItem = new ItemGroup();
              ct.getResult(oldItem, r, 1);
              break;
            }
            // Both are closed here because ps is reassigned for the next statements; the finally
            // block closes them again in case an exception occurs earlier.
            close(ps);
            close(r);
            // If no row matches, nothing is changed and stored stays unset, with no message code.
            if (oldItem != null) {
              // Items still pointing at the group have their item_group_cd set to NULL before the
              // row is removed, so no item is left referring to the deleted code.
              sql = "update items set item_group_cd= ? ";
              where = " WHERE tenant_no = ? AND company_no = ? AND department_no = ? AND item_group_cd = ? ";
              System.err.println(new java.util.Date() + ">> SQL " + sql + where);
              ps = c.prepareStatement(sql + where);
              qp = 1;
              // Binding null through setString writes SQL NULL into the column.
              ps.setString(qp++, null);
              ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
              ps.setInt(qp++, response.getIntProperty("company-no", 1));
              ps.setInt(qp++, response.getIntProperty("department-no", 1));
              ps.setString(qp++, this.jsItemGroup.getItemGroupCd());
              ps.execute();
              close(ps);
              // Child groups lose their parent reference in the same way, again before the group
              // row itself is deleted.
              sql = "update item_groups set parent_item_group_cd= ? ";
              where = " WHERE tenant_no = ? AND company_no = ? AND department_no = ? AND parent_item_group_cd = ? ";
              System.err.println(new java.util.Date() + ">> SQL " + sql + where);
              ps = c.prepareStatement(sql + where);
              qp = 1;
              ps.setString(qp++, null);
              ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
              ps.setInt(qp++, response.getIntProperty("company-no", 1));
              ps.setInt(qp++, response.getIntProperty("department-no", 1));
              ps.setString(qp++, this.jsItemGroup.getItemGroupCd());
              ps.execute();
              close(ps);
              // The row read from the database, not the client's copy, is what gets deleted.
              ct.delete(c, oldItem);
              result.setStored(new Boolean(true));
            }
          }
          catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
          }
          finally {
            close(r);
            close(ps);
          }
        }
        else {
          try {
            CacheTable ct = response.getCache().getCacheTable(ItemGroup.class.getName());
            String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
            String where = " WHERE tenant_no = ? AND company_no = ? AND department_no = ? AND item_group_cd = ? ";
            System.err.println(new java.util.Date() + ">> SQL " + sql + where);
            ps = c.prepareStatement(sql + where);
            int qp = 1;
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setInt(qp++, response.getIntProperty("company-no", 1));
            ps.setInt(qp++, response.getIntProperty("department-no", 1));
            ps.setString(qp++, this.jsItemGroup.getItemGroupCd());
            r = ps.executeQuery();
            ItemGroup oldItem = null;
            while (r.next()) {
              oldItem = new ItemGroup();
              ct.getResult(oldItem, r, 1);
              break;
            }
            close(ps);
            close(r);
            // The client's values are converted, and then the tenant, department and company are
            // overwritten from the responder, so the stored row always carries the responder's
            // scope.
            ItemGroup newItem = this.jsItemGroup.toItemGroup();
            newItem.setTenantNo(response.getIntProperty("tenant-no", 1));
            newItem.setDepartmentNo(response.getIntProperty("department-no", 1));
            newItem.setCompanyNo(response.getIntProperty("company-no", 1));
            // 1 = update, 2 = insert
            if (this.action.intValue() == 1) {
              if (oldItem != null) {
                // Update only proceeds when the code already exists, and ct.update gets both the
                // new values and the row read above.
                ct.update(c, newItem, oldItem);
                result.setStored(new Boolean(true));
              }
              else {
                // Example: action 1 with an unknown code "X9" stores nothing and returns the
                // message code "-itemGroupCdNotExists".
                result.setMessageCd("-itemGroupCdNotExists");
              }
            }
            else if (this.action.intValue() == 2) {
              // Insert only proceeds when no row with this code exists in the scope; an existing
              // one yields "-itemGroupCdExists" instead.
              if (oldItem == null) {
                ct.insert(c, newItem, true);
                result.setStored(new Boolean(true));
              }
              else {
                result.setMessageCd("-itemGroupCdExists");
              }
            }
          }
          catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
          }
          finally {
            close(r);
            close(ps);
          }

        }
      }
    }
    // Reached on every path that does not throw, including the guarded cases where nothing was
    // done.
    response.respond(result);
  }

  public JSItemGroup getJsItemGroup() {
    return this.jsItemGroup;
  }

  public void setJsItemGroup(JSItemGroup jsItemGroup) {
    this.jsItemGroup = jsItemGroup;
  }

  public Integer getAction() {
    return this.action;
  }

  public void setAction(Integer action) {
    this.action = action;
  }

}
