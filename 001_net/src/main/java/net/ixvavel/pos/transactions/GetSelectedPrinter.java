/*
 * Reads the name of the POS printer of a given type for the current tenant and POS code and sends
 * it back. executeSql runs a single parameterised select on pos_printers, takes the first row's
 * printer name, and responds with it. When there is no matching row or an SQLException occurs, the
 * reply is null.
 */
package net.ixvavel.pos.transactions;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;

public class GetSelectedPrinter extends AbstractJsonSqlTransaction {

    private static final long serialVersionUID = 1L;
    
    private String sessionHash;
    private Integer printerType;

    public boolean requiresSession() {
        return true;
    }
    
    public void executeSql(Session session, IResponder response, Connection c) throws Exception {
        PreparedStatement ps = null;
        ResultSet r = null;
        
        String p = null;
        try {
            String sql;
            // With no ORDER BY, if several printers share a type the database decides which row
            // comes first.
            sql = "select p.printer_nm from pos_printers p where p.tenant_no=? and p.pos_cd=? and p.printer_type=?";
            System.err.println(sql);
            ps = c.prepareStatement(sql);
            int pos = 1;

            ps.setInt(pos++, response.getIntProperty("tenant-no", 1));
            ps.setString(pos++, response.getProperty("pos-cd"));

            // A null printer type is queried as type 1.
            ps.setInt(pos++, Utils.coalesce(this.printerType, new Integer(1)));

            r = ps.executeQuery();
            // Only the first row is read; any further matching rows are ignored.
            if (r.next()) {
                p = r.getString(1);
            }
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
        finally {
            this.close(r);
            this.close(ps);
        }
        // Sent after cleanup in every path that reaches here, with null meaning no printer was
        // found or the query failed.
        response.respond(p);
    }
    

    /**
     * @return the sessionHash
     */
    public String getSessionHash() {
        return sessionHash;
    }

    /**
     * @param sessionHash the sessionHash to set
     */
    public void setSessionHash(String sessionHash) {
        this.sessionHash = sessionHash;
    }

	public Integer getPrinterType() {
		return printerType;
	}

	public void setPrinterType(Integer printerType) {
		this.printerType = printerType;
	}




}
