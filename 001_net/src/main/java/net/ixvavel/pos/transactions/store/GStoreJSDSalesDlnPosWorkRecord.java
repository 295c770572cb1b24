/*
 * Saves one work record of a sales delivery note position sent as a JSON bean, by deleting,
 * updating or inserting its row. executeSql converts the bean's string numbers, builds a
 * DSalesDlnPosWorkRecord and overwrites tenant, point-of-sale code and company from the
 * responder's properties. It looks up any existing row through the CacheTable's six-column key,
 * and that row decides whether the requested write happens. The result goes back as a
 * JSStoreResult, unless an SQLException is rethrown first.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.DSalesDlnPosWorkRecord;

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
import net.ixvavel.pos.beans.GJSDSalesDlnPosWorkRecord;

public class GStoreJSDSalesDlnPosWorkRecord extends AbstractJsonSqlTransaction {
    private static final long serialVersionUID = 1L;

    public GStoreJSDSalesDlnPosWorkRecord() {
    }

    public boolean requiresSession() {
        return true;
    }

    /*
      * Parameter
      *
      */
    private GJSDSalesDlnPosWorkRecord jsDSalesDlnPosWorkRecord;
    /**
     * -1 selects delete, 1 update and 2 insert; any other value only runs the lookup and returns
     * an unstored result.
     */
    private Integer action;

    private String sessionHash;

    public String getSessionHash() {
        return sessionHash;
    }

    public void setSessionHash(String sessionHash) {
        this.sessionHash = sessionHash;
    }

    public GJSDSalesDlnPosWorkRecord getJsDSalesDlnPosWorkRecord() {
        return this.jsDSalesDlnPosWorkRecord;
    }

    public void setJsDSalesDlnPosWorkRecord(GJSDSalesDlnPosWorkRecord d) {
        this.jsDSalesDlnPosWorkRecord = d;
    }

    public Integer getAction() {
        return this.action;
    }

    public void setAction(Integer action) {
        this.action = action;
    }

    /**
     * One reply is sent at the end; an exception from the database escapes before it, so no reply
     * is sent then.
     */
    public void executeSql(Session session, IResponder response, Connection c) throws Exception {

        JSStoreResult result = new JSStoreResult();
        PreparedStatement ps = null;
        ResultSet r = null;

        // Every reply echoes the action, including the one for an empty request.
        result.setAction(this.action);

        // Without a bean or an action nothing is read or written, and the reply holds only the
        // action.
        if (this.jsDSalesDlnPosWorkRecord != null && this.action != null) {

            // Umrechnen von Strings in double wo diese sinn machen
            this.jsDSalesDlnPosWorkRecord.stringToDouble();

            // Prüfung auf delete
            if (this.action.intValue() == -1) {
                try {

                    CacheTable ct = response.getCache().getCacheTable(
                            de.mibetix.pos.beans.DSalesDlnPosWorkRecord.class.getName());

                    // All mapped columns are selected so that a found row fills a complete old
                    // object for delete or update.
                    String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName() + "";

                    String where = "";

                    where += " " + " where " + " " + "tenant_no" + " = ? ";
                    where += " " + " AND " + " " + "pos_cd" + " = ? ";
                    where += " " + " AND " + " " + "sales_dln_id" + " = ? ";
                    where += " " + " AND " + " " + "sales_dln_position_id" + " = ? ";
                    where += " " + " AND " + " " + "sales_dln_pos_rec_id" + " = ? ";
                    where += " " + " AND " + " " + "company_no" + " = ? ";
                    // The select text is printed to stderr on every call.
                    System.err.println(new Date() + ">> SQL " + sql + where);
                    ps = c.prepareStatement(sql + where);
                    DSalesDlnPosWorkRecord requestObj = jsDSalesDlnPosWorkRecord
                            .toDSalesDlnPosWorkRecord();

                    // hole primaryKey
                    int qp = 1;
                    // Only tenant, point-of-sale code and company come from the responder;
                    // department and business unit are not set here, and the numeric fallbacks are
                    // 1, e.g. an unset "company-no" binds company 1.
                    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                    requestObj.setPosCd(response.getProperty("pos-cd"));
                    requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
                    // Binding begins at index 1 and must fill six placeholders in order:
                    // tenant_no, pos_cd, sales_dln_id, sales_dln_position_id,
                    // sales_dln_pos_rec_id, company_no.
                    ct.setPrimaryKey(ps, qp, requestObj);

                    r = ps.executeQuery();

                    // object holen
                    DSalesDlnPosWorkRecord oldObj = null;
                    // Only the first row is used; if none matches, the work record is treated as
                    // absent.
                    if (r.next()) {
                        oldObj = new DSalesDlnPosWorkRecord();
                        ct.getResult(oldObj, r, 1);
                    }

                    // Read resources are released before the write so no cursor stays open while
                    // the row changes.
                    close(ps);
                    close(r);

                    if (oldObj != null) {
                        ct.delete(c, oldObj);
                    }

                    // Stored is set true even when no row matched, so deleting a missing work
                    // record also reports success.
                    result.setStored(new Boolean(true));

                } catch (SQLException ex) {
                    ex.printStackTrace();
                    // After printing, the SQLException propagates, so the respond call below is
                    // not reached.
                    throw ex;
                } finally {
                    // Repeats the close on every exit path, so an exception thrown before the
                    // early close still releases the statement and result set.
                    close(r);
                    close(ps);
                }

            } else {
                // Normaler store

                try {

                    CacheTable ct = response.getCache().getCacheTable(
                            de.mibetix.pos.beans.DSalesDlnPosWorkRecord.class.getName());

                    String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName() + "";

                    String where = "";

                    where += " " + " where " + " " + "tenant_no" + " = ? ";
                    where += " " + " AND " + " " + "pos_cd" + " = ? ";
                    where += " " + " AND " + " " + "sales_dln_id" + " = ? ";
                    where += " " + " AND " + " " + "sales_dln_position_id" + " = ? ";
                    where += " " + " AND " + " " + "sales_dln_pos_rec_id" + " = ? ";
                    where += " " + " AND " + " " + "company_no" + " = ? ";
                    System.err.println(new Date() + ">> SQL " + sql + where);
                    ps = c.prepareStatement(sql + where);
                    DSalesDlnPosWorkRecord requestObj = jsDSalesDlnPosWorkRecord
                            .toDSalesDlnPosWorkRecord();

                    // hole primaryKey
                    int qp = 1;
                    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                    requestObj.setPosCd(response.getProperty("pos-cd"));
                    requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
                    ct.setPrimaryKey(ps, qp, requestObj);

                    r = ps.executeQuery();

                    // object holen
                    DSalesDlnPosWorkRecord oldObj = null;
                    if (r.next()) {
                        oldObj = new DSalesDlnPosWorkRecord();
                        ct.getResult(oldObj, r, 1);
                    }

                    close(ps);
                    close(r);

                    // Prüfung auf update
                    if (this.action.intValue() == 1) {

                        // Update goes ahead only for an existing row; otherwise the reply carries
                        // "-doesNotExists" and no stored flag.
                        if (oldObj != null) {
                            // The request and the loaded row are both passed to update, and its
                            // returned object is sent back as the stored object.
                            DSalesDlnPosWorkRecord newObj = (DSalesDlnPosWorkRecord) ct.update(c, requestObj, oldObj);
                            result.setStoredObject(newObj);
                            result.setStored(new Boolean(true));
                        } else {
                            result.setMessageCd("-doesNotExists");
                        }

                        // Check auf Insert
                    } else if (this.action.intValue() == 2) {
                        // Insert goes ahead only when the key is free; an existing row yields
                        // "-exists" rather than a second record.
                        if (oldObj == null) {
                            DSalesDlnPosWorkRecord newObj = (DSalesDlnPosWorkRecord) ct.insert(c, requestObj, true);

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

        // Sends the result for every path that ends normally, including the ones where no write
        // took place.
        response.respond(result);
    }

}
