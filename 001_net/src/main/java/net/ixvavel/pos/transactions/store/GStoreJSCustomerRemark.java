/*
 * Stores one customer remark. It finds the existing row by tenant, POS code and remark id, then
 * deletes, updates or inserts it according to the action code. The result goes back through the
 * responder as a JSStoreResult. The payload and action must be set before executeSql runs.
 * executeSql converts the payload to a CustomerRemark, takes the tenant number and POS code from
 * responder properties, and lets the cached table metadata build the lookup and perform the write.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.CustomerRemark;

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
import net.ixvavel.pos.beans.GJSCustomerRemark;

public class GStoreJSCustomerRemark extends AbstractJsonSqlTransaction {

    private static final long serialVersionUID = 1L;

    /**
     * Request payload. When it is null, executeSql skips the database entirely and replies with
     * only the action set.
     */
    private GJSCustomerRemark jsCustomerRemark = null;
    /**
     * Action code: -1 deletes, 1 updates and 2 inserts. Any other non-null value only runs the
     * lookup.
     */
    private Integer action = null;
    /**
     * This class only keeps and returns this value; executeSql never reads it.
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

    public GJSCustomerRemark getJsCustomerRemark() {
        return jsCustomerRemark;
    }

    public void setJsCustomerRemark(GJSCustomerRemark post) {
        this.jsCustomerRemark = post;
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

        // The action is echoed into the result first, so it is present even when the payload or
        // action is null.
        result.setAction(action);
        if(jsCustomerRemark != null && action != null) {
            jsCustomerRemark.stringToDouble();
            if(action.intValue() == -1) {
                /* --------------------------------------------- DELETE ---------------------------------------------- */

                try {
                    // The cached metadata for CustomerRemark supplies the column list, the table
                    // name and the delete, update and insert operations.
                    CacheTable ct = response.getCache().getCacheTable(CustomerRemark.class.getName());
                    String sql ="select " + ct.getColumnList(null) + " from " + ct.getTableName();
                    String where = "";

                    where += "  where  tenant_no = ? ";
                    where += "  AND  pos_cd = ? ";
                    where += "  AND  customer_remark_id = ? ";

				    System.err.println(new Date() + ">> SQL " + sql + where);

                    ps = c.prepareStatement(sql + where);
                    CustomerRemark requestObj = jsCustomerRemark.toCustomerRemark();
                    int qp = 1;
                    // The tenant number and POS code come from the responder and override the
                    // client's values. The company number is set too; it is not in the WHERE
                    // clause, but it stays on requestObj for a later update or insert.
                    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                    requestObj.setPosCd(response.getProperty("pos-cd"));
                    requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
                    // The key values are bound from parameter 1 onward, so the order of tenant_no,
                    // pos_cd and customer_remark_id above must match the order setPrimaryKey uses.
                    ct.setPrimaryKey(ps, qp, requestObj);

                    r = ps.executeQuery();
					CustomerRemark oldObj = null;
                    // Only the first row is taken. When nothing matches, oldObj stays null.
                    if(r.next()) {
                        oldObj = new CustomerRemark();
                        ct.getResult(oldObj, r, 1);
                    }

                    // The read resources are closed before the delete runs on the same connection.
                    // The finally block closes them a second time.
                    close(ps);
                    close(r);
                    if(oldObj != null) {
					    ct.delete(c, oldObj);
				    }
                    // The result reports stored as true even when no row matched and nothing was
                    // deleted.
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
                    CacheTable ct = response.getCache().getCacheTable(CustomerRemark.class.getName());
                    String sql ="select " + ct.getColumnList(null) + " from " + ct.getTableName();
                    String where = "";

                    where += "  where  tenant_no = ? ";
                    where += "  AND  pos_cd = ? ";
                    where += "  AND  customer_remark_id = ? ";

				    System.err.println(new Date() + ">> SQL " + sql + where);

                    ps = c.prepareStatement(sql + where);
                    CustomerRemark requestObj = jsCustomerRemark.toCustomerRemark();
                    int qp = 1;
                    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                    requestObj.setPosCd(response.getProperty("pos-cd"));
                    requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
                    ct.setPrimaryKey(ps, qp, requestObj);

                    r = ps.executeQuery();
                    CustomerRemark oldObj = null;
                    if(r.next()) {
                        oldObj = new CustomerRemark();
                        ct.getResult(oldObj, r, 1);
                    }

					close(ps);
					close(r);

                    // Action 1 requires a match. Without one, the reply gets -doesNotExists and no
                    // stored flag. With one, the object returned by update is sent back.
                    if(action.intValue() == 1) {
                        if(oldObj != null) {
                            CustomerRemark newObj = (CustomerRemark)ct.update(c, requestObj, oldObj);
                            result.setStoredObject(newObj);
                            result.setStored(new Boolean(true));
                        } else {
                            result.setMessageCd("-doesNotExists");
                        }
                    } else if(action.intValue() == 2) {
                        // Action 2 inserts only when no row has this key. Otherwise the reply gets
                        // -exists.
                        if(oldObj == null) {
                            CustomerRemark newObj = (CustomerRemark)ct.insert(c, requestObj, true);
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
