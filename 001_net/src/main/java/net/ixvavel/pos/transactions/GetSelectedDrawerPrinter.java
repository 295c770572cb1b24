/*
 * Looks up the name of the printer assigned to the session's cash drawer for a given printer type.
 * executeSql fills a TGetSelectedDrawerPrinter with the session's drawer number, the responder's
 * tenant and POS code and the stored printer type, runs it through executeAgent, and responds with
 * the printer name. No match gives a null reply, and any exception gives an empty string.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.PosDrawerPrinter;
import de.mibetix.pos.db.transactions.TGetSelectedDrawerPrinter;

import java.sql.Connection;

import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;

public class GetSelectedDrawerPrinter extends AbstractJsonSqlTransaction {

    private static final long serialVersionUID = 1L;
    
    private String sessionHash;
    private Integer printerType;

    public boolean requiresSession() {
        return true;
    }
    
    /**
     * The drawer comes from the session rather than from a field, so the result depends on which
     * drawer the calling session holds.
     */
    public void executeSql(Session session, IResponder response, Connection c) throws Exception {
        try {
            TGetSelectedDrawerPrinter tr = new TGetSelectedDrawerPrinter();
            tr.setDrawerNo(session.getDrawerNo());
            tr.setTenantNo(response.getIntProperty("tenant-no", 1));
            tr.setPosCd(response.getProperty("pos-cd"));
            // The printer type is passed on as is, so a null value reaches the inner transaction
            // unchanged.
            tr.setPrinterType(this.printerType);
            PosDrawerPrinter pdp = (PosDrawerPrinter)response.executeAgent(tr);
            String printerNm = null;
            if (pdp != null) {
                printerNm = pdp.getPrinterNm();
            }
            response.respond(printerNm);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            response.respond("");
        }
        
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
