/*
 * Stores one purchase invoice position sent as a JSON bean, deleting, updating or inserting the
 * matching database row depending on the requested action. executeSql converts the bean's string
 * numbers, turns it into a DPurchaseInvPosition and overwrites its tenant, point-of-sale code,
 * company and department from the responder's properties. It then reads any existing row by key
 * through the CacheTable and decides from that row what to write. The outcome goes back as a
 * JSStoreResult through the responder.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.DPurchaseInvPosition;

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
import net.ixvavel.pos.beans.GJSDPurchaseInvPosition;

public class GStoreJSDPurchaseInvPosition extends AbstractJsonSqlTransaction {
    private static final long serialVersionUID = 1L;

    public GStoreJSDPurchaseInvPosition() {
    }

    public boolean requiresSession() {
        return true;
    }

    /*
      * Parameter
      *
      */
    private GJSDPurchaseInvPosition jsDPurchaseInvPosition;
    /**
     * Requested operation: -1 deletes, 1 updates, 2 inserts. Any other value still runs the key
     * lookup but writes nothing and leaves the result not stored.
     */
    private Integer action;

    private String sessionHash;

    public String getSessionHash() {
        return sessionHash;
    }

    public void setSessionHash(String sessionHash) {
        this.sessionHash = sessionHash;
    }

    public GJSDPurchaseInvPosition getJsDPurchaseInvPosition() {
        return this.jsDPurchaseInvPosition;
    }

    public void setJsDPurchaseInvPosition(GJSDPurchaseInvPosition d) {
        this.jsDPurchaseInvPosition = d;
    }

    public Integer getAction() {
        return this.action;
    }

    public void setAction(Integer action) {
        this.action = action;
    }

    /**
     * Always responds exactly once unless an exception escapes, in which case nothing is sent.
     */
    public void executeSql(Session session, IResponder response, Connection c) throws Exception {

        JSStoreResult result = new JSStoreResult();
        PreparedStatement ps = null;
        ResultSet r = null;

        // The action is echoed even when the bean or action is missing, so the caller can match
        // the reply to its request.
        result.setAction(this.action);

        // With no bean or no action, the reply carries only the action and no stored flag.
        if (this.jsDPurchaseInvPosition != null && this.action != null) {

            // Umrechnen von Strings in double wo diese sinn machen
            this.jsDPurchaseInvPosition.stringToDouble();

            // Prüfung auf delete
            if (this.action.intValue() == -1) {
                try {

                    CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.DPurchaseInvPosition.class.getName());

                    // Selects every mapped column so that the found row can be filled into a full
                    // bean for delete or update.
                    String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName() + "";

                    String where = "";

                    where += " " + " where " + " " + "tenant_no" + " = ? ";
                    where += " " + " AND " + " " + "pos_cd" + " = ? ";
                    where += " " + " AND " + " " + "purchase_inv_id" + " = ? ";
                    where += " " + " AND " + " " + "purchase_inv_position_id" + " = ? ";
                    // Prints the statement text to stderr on every call.
                    System.err.println(new Date() + ">> SQL " + sql + where);
                    ps = c.prepareStatement(sql + where);
                    DPurchaseInvPosition requestObj = jsDPurchaseInvPosition.toDPurchaseInvPosition();

                    // hole primaryKey
                    int qp = 1;
                    // Key fields from the client are replaced with the responder's properties; the
                    // numeric ones fall back to 1, so a missing "tenant-no" makes the lookup use
                    // tenant 1.
                    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                    requestObj.setPosCd(response.getProperty("pos-cd"));
                    requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
                    requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
                    // Binding starts at parameter 1, and the where clause expects tenant_no,
                    // pos_cd, purchase_inv_id and purchase_inv_position_id in that order.
                    ct.setPrimaryKey(ps, qp, requestObj);

                    r = ps.executeQuery();

                    // object holen
                    DPurchaseInvPosition oldObj = null;
                    // Only the first matching row is used; no row leaves oldObj null, meaning the
                    // position does not exist.
                    if (r.next()) {
                        oldObj = new DPurchaseInvPosition();
                        ct.getResult(oldObj, r, 1);
                    }

                    // Statement and result set are released before writing, so the read cursor is
                    // not open during the change.
                    close(ps);
                    close(r);

                    if (oldObj != null) {
                        ct.delete(c, oldObj);
                    }

                    // Stored is reported as true even when no row was found, so deleting a missing
                    // position still answers with success.
                    result.setStored(new Boolean(true));

                } catch (SQLException ex) {
                    ex.printStackTrace();
                    // Rethrowing skips the respond call at the end, leaving the caller without a
                    // JSStoreResult.
                    throw ex;
                } finally {
                    // Runs on every path, so the statement and result set are released even if an
                    // exception occurs before the early close.
                    close(r);
                    close(ps);
                }

            } else {
                // Normaler store

                try {

                    CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.DPurchaseInvPosition.class.getName());

                    String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName() + "";

                    String where = "";

                    where += " " + " where " + " " + "tenant_no" + " = ? ";
                    where += " " + " AND " + " " + "pos_cd" + " = ? ";
                    where += " " + " AND " + " " + "purchase_inv_id" + " = ? ";
                    where += " " + " AND " + " " + "purchase_inv_position_id" + " = ? ";
                    System.err.println(new Date() + ">> SQL " + sql + where);
                    ps = c.prepareStatement(sql + where);
                    DPurchaseInvPosition requestObj = jsDPurchaseInvPosition.toDPurchaseInvPosition();

                    // hole primaryKey
                    int qp = 1;
                    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                    requestObj.setPosCd(response.getProperty("pos-cd"));
                    requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
                    requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
                    ct.setPrimaryKey(ps, qp, requestObj);

                    r = ps.executeQuery();

                    // object holen
                    DPurchaseInvPosition oldObj = null;
                    if (r.next()) {
                        oldObj = new DPurchaseInvPosition();
                        ct.getResult(oldObj, r, 1);
                    }

                    close(ps);
                    close(r);

                    // Prüfung auf update
                    if (this.action.intValue() == 1) {

                        // An update needs the existing row; otherwise the reply gets message code
                        // "-doesNotExists" and is not marked stored.
                        if (oldObj != null) {
                            // The update is given both the request and the loaded row, and the
                            // object it returns is what the caller receives.
                            DPurchaseInvPosition newObj = (DPurchaseInvPosition) ct.update(c, requestObj, oldObj);
                            result.setStoredObject(newObj);
                            result.setStored(new Boolean(true));
                        } else {
                            result.setMessageCd("-doesNotExists");
                        }

                        // Check auf Insert
                    } else if (this.action.intValue() == 2) {
                        // An insert is refused with "-exists" when a row with the same key is
                        // already there, so a repeated insert does not create a duplicate.
                        if (oldObj == null) {
                            DPurchaseInvPosition newObj = (DPurchaseInvPosition) ct.insert(c, requestObj, true);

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
