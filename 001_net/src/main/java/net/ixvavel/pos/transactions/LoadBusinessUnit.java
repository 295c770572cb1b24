/*
 * Loads one business unit identified by tenant, company, department and business unit number, all
 * read from responder properties with a default of 0. The first matching row is mapped to a
 * Businessunit bean, converted to a JSBusinessunit and sent to the responder; when no row matches,
 * the plain string "-err" is sent instead, so callers must handle both reply shapes.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Businessunit;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import net.taldatec.transaction.CacheTable;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.JSBusinessunit;

public class LoadBusinessUnit extends AbstractJsonSqlTransaction {
    private String sessionHash;
    private static final long serialVersionUID = 1L;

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
        PreparedStatement ps = null;
        ResultSet r = null;
        try {
            CacheTable ctBusinessunit = response.getCache().getCacheTable(Businessunit.class.getName());

            // Filtering on all four key columns is meant to match at most one row; only the first
            // row is read either way.
            String where = " where c.tenant_no=? and c.company_no=? and c.department_no=? and c.businessunit_no=?";
            String sql = "select " + ctBusinessunit.getColumnList("c") + " from " + ctBusinessunit.getTableName() + " c" + where;
            ps = c.prepareStatement(sql);

            int qp = 1;
            ps.setInt(qp++, response.getIntProperty("tenant-no", 0));
            ps.setInt(qp++, response.getIntProperty("company-no", 0));
            ps.setInt(qp++, response.getIntProperty("department-no", 0));
            ps.setInt(qp++, response.getIntProperty("businessunit-no", 0));

            System.err.println(new Date() + ">> SQL: " + sql);
            r = ps.executeQuery();
            System.err.println(new Date() + ">> SQL: execd.");
            if (r.next()) {
                Businessunit bu = new Businessunit();
                qp = 1;
                // getResult returns the next free column index, which is not needed after the
                // single bean.
                qp = ctBusinessunit.getResult(bu, r, qp);
                JSBusinessunit jsbu = JSBusinessunit.BusinessunitToJSBusinessunit(bu);
                response.respond(jsbu);
            } else {
                response.respond("-err");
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
