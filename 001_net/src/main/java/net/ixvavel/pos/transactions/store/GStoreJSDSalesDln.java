/*
 * Handles one sales delivery note header from a JSON bean, deleting, updating or inserting its row
 * according to the requested action. executeSql converts the bean's string numbers, builds a
 * DSalesDln and replaces tenant, point-of-sale code, company, department and business unit with
 * the responder's properties. A keyed select through the CacheTable finds any existing row, which
 * decides whether the write goes ahead. A JSStoreResult with the action, the stored flag, the
 * stored object or a message code is then returned through the responder.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.DSalesDln;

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
import net.ixvavel.pos.beans.GJSDSalesDln;

public class GStoreJSDSalesDln extends AbstractJsonSqlTransaction {
    private static final long serialVersionUID = 1L;

    public GStoreJSDSalesDln() {
    }

    public boolean requiresSession() {
        return true;
    }

    /*
      * Parameter
      *
      */
    private GJSDSalesDln jsDSalesDln;
    /**
     * -1 means delete, 1 update, 2 insert; other values reach the lookup but neither write branch,
     * so the result stays unstored.
     */
    private Integer action;

    private String sessionHash;

    public String getSessionHash() {
        return sessionHash;
    }

    public void setSessionHash(String sessionHash) {
        this.sessionHash = sessionHash;
    }

    public GJSDSalesDln getJsDSalesDln() {
        return this.jsDSalesDln;
    }

    public void setJsDSalesDln(GJSDSalesDln d) {
        this.jsDSalesDln = d;
    }

    public Integer getAction() {
        return this.action;
    }

    public void setAction(Integer action) {
        this.action = action;
    }

    /**
     * The reply is sent only at the end, so an exception from the database means no reply is sent.
     */
    public void executeSql(Session session, IResponder response, Connection c) throws Exception {

        JSStoreResult result = new JSStoreResult();
        PreparedStatement ps = null;
        ResultSet r = null;

        // Set first so that every reply, even one with no work done, carries the requested action.
        result.setAction(this.action);

        // A missing bean or action skips all database work and responds with only the action set.
        if (this.jsDSalesDln != null && this.action != null) {

            // Umrechnen von Strings in double wo diese sinn machen
            this.jsDSalesDln.stringToDouble();

            // Prüfung auf delete
            if (this.action.intValue() == -1) {
                try {

                    CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.DSalesDln.class.getName());

                    // The select returns all mapped columns so the loaded row can serve as the
                    // full old object for delete or update.
                    String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName() + "";

                    String where = "";

                    where += " " + " where " + " " + "tenant_no" + " = ? ";
                    where += " " + " AND " + " " + "pos_cd" + " = ? ";
                    where += " " + " AND " + " " + "sales_dln_id" + " = ? ";
                    // Logs the full select text to stderr each time.
                    System.err.println(new Date() + ">> SQL " + sql + where);
                    ps = c.prepareStatement(sql + where);
                    DSalesDln requestObj = jsDSalesDln.toDSalesDln();

                    // hole primaryKey
                    int qp = 1;
                    // These properties overwrite whatever the client sent; the numeric ones fall
                    // back to 1 when unset, e.g. no "businessunit-no" gives business unit 1.
                    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                    requestObj.setPosCd(response.getProperty("pos-cd"));
                    requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
                    requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
                    requestObj.setBusinessunitNo(response.getIntProperty("businessunit-no", 1));
                    // Parameters are bound from index 1; the where clause has three placeholders,
                    // tenant_no, pos_cd and sales_dln_id, in that order.
                    ct.setPrimaryKey(ps, qp, requestObj);

                    r = ps.executeQuery();

                    // object holen
                    DSalesDln oldObj = null;
                    // At most one row is taken; an empty result means the delivery note is not in
                    // the table.
                    if (r.next()) {
                        oldObj = new DSalesDln();
                        ct.getResult(oldObj, r, 1);
                    }

                    // Closed here so the read is finished before the delete, update or insert runs
                    // on the same connection.
                    close(ps);
                    close(r);

                    if (oldObj != null) {
                        ct.delete(c, oldObj);
                    }

                    // Success is reported whether or not a row was deleted, so deleting an absent
                    // delivery note also answers stored true.
                    result.setStored(new Boolean(true));

                } catch (SQLException ex) {
                    ex.printStackTrace();
                    // The exception is printed and passed on, so the final respond call is
                    // skipped.
                    throw ex;
                } finally {
                    // Closes again on every path, covering failures that happen before the early
                    // close.
                    close(r);
                    close(ps);
                }

            } else {
                // Normaler store

                try {

                    CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.DSalesDln.class.getName());

                    String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName() + "";

                    String where = "";

                    where += " " + " where " + " " + "tenant_no" + " = ? ";
                    where += " " + " AND " + " " + "pos_cd" + " = ? ";
                    where += " " + " AND " + " " + "sales_dln_id" + " = ? ";
                    System.err.println(new Date() + ">> SQL " + sql + where);
                    ps = c.prepareStatement(sql + where);
                    DSalesDln requestObj = jsDSalesDln.toDSalesDln();

                    // hole primaryKey
                    int qp = 1;
                    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                    requestObj.setPosCd(response.getProperty("pos-cd"));
                    requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
                    requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
                    requestObj.setBusinessunitNo(response.getIntProperty("businessunit-no", 1));
                    ct.setPrimaryKey(ps, qp, requestObj);

                    r = ps.executeQuery();

                    // object holen
                    DSalesDln oldObj = null;
                    if (r.next()) {
                        oldObj = new DSalesDln();
                        ct.getResult(oldObj, r, 1);
                    }

                    close(ps);
                    close(r);

                    // Prüfung auf update
                    if (this.action.intValue() == 1) {

                        // Updating requires the row to exist; otherwise message code
                        // "-doesNotExists" is returned and stored stays unset.
                        if (oldObj != null) {
                            // update receives the request and the loaded row, and its return value
                            // becomes the stored object in the reply.
                            DSalesDln newObj = (DSalesDln) ct.update(c, requestObj, oldObj);
                            result.setStoredObject(newObj);
                            result.setStored(new Boolean(true));
                        } else {
                            result.setMessageCd("-doesNotExists");
                        }

                        // Check auf Insert
                    } else if (this.action.intValue() == 2) {
                        // Inserting is allowed only when no row has this key; otherwise "-exists"
                        // is returned, which keeps a repeated insert from making a second row.
                        if (oldObj == null) {
                            DSalesDln newObj = (DSalesDln) ct.insert(c, requestObj, true);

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
