/*
 * Stores one audit-log row for a point of sale from a JSON request. The request bean is converted
 * to a PosAuditLog, and its tenant_no and pos_cd are taken from the responder's properties rather
 * than from the request. The audit_log_id in the request completes the three-part key used by a
 * select built from the cached table. That lookup decides the write: -1 deletes a found row, 1
 * updates only an existing row, and 2 inserts only a missing one. Each request that does not throw
 * ends with a JSStoreResult sent through the responder.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.PosAuditLog;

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
import net.ixvavel.pos.beans.GJSPosAuditLog;

public class GStoreJSPosAuditLog extends AbstractJsonSqlTransaction {
    private static final long serialVersionUID = 1L;

    /**
     * Request payload; if null, the database is not touched and the response carries only the
     * action.
     */
    private GJSPosAuditLog jsPosAuditLog;
    /**
     * Operation code: -1 delete, 1 update, 2 insert; other values run the select but store nothing
     * and set no message.
     */
    private Integer action;
    private String sessionHash;

    public boolean requiresSession() {
        return true;
    }

    public String getSessionHash() {
        return this.sessionHash;
    }

    public void setSessionHash(String sessionHash) {
        this.sessionHash = sessionHash;
    }

    public GJSPosAuditLog getJsPosAuditLog() {
        return jsPosAuditLog;
    }

    public void setJsPosAuditLog(GJSPosAuditLog jsPosAuditLog) {
        this.jsPosAuditLog = jsPosAuditLog;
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
        result.setAction(action);
        if (jsPosAuditLog != null && action != null) {
            // Runs on the request bean before toPosAuditLog, so the converted object reflects it.
            jsPosAuditLog.stringToDouble();
            if (action == -1) {
                // delete
                try {
                    CacheTable ct = response.getCache().getCacheTable(PosAuditLog.class.getName());
                    // Columns and table name come from the cached table, so the selected columns
                    // match what ct.getResult reads back.
                    String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
                    String where = "";
                    where += "  where  tenant_no = ? ";
                    where += "  AND  pos_cd = ? ";
                    where += "  AND  audit_log_id = ? ";
                    // The full statement text goes to standard error with a timestamp on every
                    // call.
                    System.err.println(new Date() + ">> SQL " + sql + where);
                    ps = c.prepareStatement(sql + where);
                    PosAuditLog requestObj = jsPosAuditLog.toPosAuditLog();
                    // tenant_no and pos_cd are forced from properties (tenant defaulting to 1);
                    // audit_log_id is the only key part the request supplies. For example, two
                    // requests with id 7 on the same configured terminal address the same row.
                    int qp = 1;
                    // set defaults for tenant_no
                    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                    // set defaults for pos_cd
                    requestObj.setPosCd(response.getProperty("pos-cd"));
                    // Binds the key from requestObj starting at parameter qp, which is why the
                    // defaults above must be set first.
                    ct.setPrimaryKey(ps, qp, requestObj);
                    r = ps.executeQuery();
                    PosAuditLog oldObj = null;
                    // Only the first matching row becomes oldObj.
                    if (r.next()) {
                        oldObj = new PosAuditLog();
                        ct.getResult(oldObj, r, 1);
                    }
                    // Released before the write; the finally block closes them again for the
                    // exception path.
                    close(ps);
                    close(r);
                    if (oldObj != null) {
                        ct.delete(c, oldObj);
                    }
                    // The delete reports success even if no row was found.
                    result.setStored(new Boolean(true));
                } catch (SQLException ex) {
                    // Logged and rethrown, so the response below is skipped.
                    ex.printStackTrace();
                    throw ex;
                } finally {
                    close(r);
                    close(ps);
                }
            } else {
                // insert or update
                try {
                    CacheTable ct = response.getCache().getCacheTable(PosAuditLog.class.getName());
                    String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
                    String where = "";
                    where += "  where  tenant_no = ? ";
                    where += "  AND  pos_cd = ? ";
                    where += "  AND  audit_log_id = ? ";
                    System.err.println(new Date() + ">> SQL " + sql + where);
                    ps = c.prepareStatement(sql + where);
                    PosAuditLog requestObj = jsPosAuditLog.toPosAuditLog();
                    int qp = 1;
                    // set defaults for tenant_no
                    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                    // set defaults for pos_cd
                    requestObj.setPosCd(response.getProperty("pos-cd"));
                    ct.setPrimaryKey(ps, qp, requestObj);
                    r = ps.executeQuery();
                    PosAuditLog oldObj = null;
                    if (r.next()) {
                        oldObj = new PosAuditLog();
                        ct.getResult(oldObj, r, 1);
                    }
                    close(ps);
                    close(r);
                    // Update needs an existing row; the object returned by ct.update is sent back
                    // as the stored object.
                    if (action == 1) {
                        if (oldObj != null) {
                            PosAuditLog newObj = (PosAuditLog) ct.update(c, requestObj, oldObj);
                            result.setStoredObject(newObj);
                            result.setStored(new Boolean(true));
                        } else {
                            // No row with this key: nothing is written and the client gets
                            // -doesNotExists.
                            result.setMessageCd("-doesNotExists");
                        }
                    } else if (action == 2) {
                        // Insert proceeds only when the key is unused; a duplicate yields -exists.
                        if (oldObj == null) {
                            PosAuditLog newObj = (PosAuditLog) ct.insert(c, requestObj, true);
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
        // Sends the result; for a null payload or action it carries only the action.
        response.respond(result);
    }

}
