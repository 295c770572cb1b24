/*
 * Stores one customer group. It looks up the existing row by tenant, company and group number,
 * then deletes, updates or inserts it according to the action code, and sends the outcome back as
 * a JSStoreResult through the responder. The setters supply the payload and action before
 * executeSql runs. executeSql converts the payload to a CustomerGroup and takes the tenant and
 * company numbers from responder properties. It then uses the cached table metadata for both the
 * lookup and the write.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.CustomerGroup;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import net.taldatec.transaction.CacheTable;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSStoreResult;
import net.ixvavel.pos.beans.GJSCustomerGroup;

public class GStoreJSCustomerGroup extends AbstractJsonSqlTransaction {

    private static final long serialVersionUID = 1L;

    /**
     * Request payload. When it is null, executeSql does no database work and replies with a result
     * that carries only the action.
     */
    private GJSCustomerGroup jsCustomerGroup = null;
    /**
     * Action code: -1 deletes, 1 updates an existing row and 2 inserts a new one. Any other
     * non-null value runs the lookup but writes nothing.
     */
    private Integer action = null;
    /**
     * This class only stores and returns this value; executeSql does not read it.
     */
    private String sessionHash = null;

    public boolean requiresSession() {
        return true;
    }


    public String getSessionHash() {
        return this.sessionHash;
    }


    public void setSessionHash(String sessionHash) {
        this.sessionHash  = sessionHash;
    }

    public GJSCustomerGroup getJsCustomerGroup() {
        return jsCustomerGroup;
    }

    public void setJsCustomerGroup(GJSCustomerGroup post) {
        this.jsCustomerGroup = post;
    }

    public Integer getAction() {
        return action;
    }

    public void setAction(Integer action) {
        this.action = action;
    }


    public void executeSql(Session session, IResponder response, Connection c) throws Exception {
        JSStoreResult result = new JSStoreResult();
        PreparedStatement ps = null;
        ResultSet r = null;

        // The action is recorded before the null checks, so every reply carries it, including
        // replies where nothing was done.
        result.setAction(action);
        if(jsCustomerGroup != null && action != null) {
            jsCustomerGroup.stringToDouble();
            if(action.intValue() == -1) {
                /* --------------------------------------------- DELETE ---------------------------------------------- */

                try {
                    // The table metadata is found in the responder's cache under the bean class
                    // name. It supplies the column list, the table name and the delete, update and
                    // insert operations used below.
                    CacheTable ct = response.getCache().getCacheTable(CustomerGroup.class.getName());
                    String sql ="select " + ct.getColumnList(null) + " from " + ct.getTableName();
                    String where = "";

                    where += "  where  tenant_no = ? ";
                    where += "  AND  company_no = ? ";
                    where += "  AND  customer_group_no = ? ";

				    System.err.println(new Date() + ">> SQL " + sql + where);

                    ps = c.prepareStatement(sql + where);
                    CustomerGroup requestObj = jsCustomerGroup.toCustomerGroup();
                    int qp = 1;
                    // The tenant and company numbers are replaced with responder properties,
                    // whatever the client sent, so the lookup and the write use the responder's
                    // values.
                    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                    requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
                    // setPrimaryKey binds requestObj's key values starting at parameter 1, so the
                    // three placeholders above must match the order it binds in.
                    ct.setPrimaryKey(ps, qp, requestObj);

                    r = ps.executeQuery();
					CustomerGroup oldObj = null;
                    // Only the first matching row is read. oldObj stays null when no row matches.
                    if(r.next()) {
                        oldObj = new CustomerGroup();
                        ct.getResult(oldObj, r, 1);
                    }
                    // The lookup statement and result set are closed before the write, so they are
                    // not held open while ct.delete uses the same connection. The finally block
                    // closes them again.
                    close(ps);
                    close(r);
                    if(oldObj != null) {
					    ct.delete(c, oldObj);
				    }
                    // Stored is set to true whether or not a row existed, so deleting a missing
                    // group still reports stored as true.
                    result.setStored(new Boolean(true));
                } catch (SQLException ex) {
                    ex.printStackTrace();
                    throw ex;
                } finally {
                    close(r);
                    close(ps);
                }
			} else {
                /* --------------------------------------------- INSERT/UPDATE --------------------------------------- */
                try {
                    CacheTable ct = response.getCache().getCacheTable(CustomerGroup.class.getName());
                    String sql ="select " + ct.getColumnList(null) + " from " + ct.getTableName();
                    String where = "";

                    where += "  where  tenant_no = ? ";
                    where += "  AND  company_no = ? ";
                    where += "  AND  customer_group_no = ? ";

				    System.err.println(new Date() + ">> SQL " + sql + where);

                    ps = c.prepareStatement(sql + where);
                    CustomerGroup requestObj = jsCustomerGroup.toCustomerGroup();
                    int qp = 1;
                    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                    requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
                    ct.setPrimaryKey(ps, qp, requestObj);

                    r = ps.executeQuery();
                    CustomerGroup oldObj = null;
                    if(r.next()) {
                        oldObj = new CustomerGroup();
                        ct.getResult(oldObj, r, 1);
                    }

					close(ps);
					close(r);

                    // Update needs an existing row. For action 1 with no match, the result gets
                    // the message code -doesNotExists and stored stays unset.
                    if(action.intValue() == 1) {
                        if(oldObj != null) {
                            CustomerGroup newObj = (CustomerGroup)ct.update(c, requestObj, oldObj);
                            result.setStoredObject(newObj);
                            result.setStored(new Boolean(true));
                        } else {
                            result.setMessageCd("-doesNotExists");
                        }
                    } else if(action.intValue() == 2) {
                        // For action 2 when the key already exists, the result gets -exists and
                        // nothing is inserted.
                        if(oldObj == null) {
                            CustomerGroup newObj = (CustomerGroup)ct.insert(c, requestObj, true);
                            result.setStoredObject(newObj);
                            result.setStored(new Boolean(true));
                        } else {
                            result.setMessageCd("-exists");
                        }
                    }
                } catch (SQLException ex) {
                    ex.printStackTrace();
                    throw ex;
                } finally {
                    close(r);
                    close(ps);
                }
            }
        }
        response.respond(result);
    }
}
