/*
 * Stores which printer the session's drawer uses. The printer name and type from the request, the
 * drawer number from the session, and the tenant and POS code from the responder properties go
 * into a TSetSelectedDrawerPrinter agent. The client gets "+ok" when the agent returns and
 * "-error" when any exception is thrown.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.db.transactions.TSetSelectedDrawerPrinter;

import java.sql.Connection;

import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;

public class SetSelectedDrawerPrinter extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;
    private String sessionHash;
    private String printerNm;
    private Integer printerType;
	
    public boolean requiresSession() {
    	return true;
    }

    public void executeSql(Session session, IResponder response, Connection c) throws Exception {
    	try
        {
            TSetSelectedDrawerPrinter tr = new TSetSelectedDrawerPrinter();
            tr.setDrawerNo(session.getDrawerNo());
            // Tenant defaults to 1 when the property is missing.
            tr.setTenantNo(response.getIntProperty("tenant-no", 1));
            tr.setPosCd(response.getProperty("pos-cd"));
            // printerType and printerNm are passed as received, null included.
            tr.setPrinterType(printerType);
            tr.setPrinterNm(printerNm);
            response.executeAgent(tr);
            response.respond("+ok");
            return;
        }
        catch (Exception ex)
        {
        	ex.printStackTrace();
        	response.respond("-error");
        	return;
        }
    }

	public String getSessionHash() {
		return this.sessionHash;
	}

	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}

	public String getPrinterNm() {
		return this.printerNm;
	}

	public void setPrinterNm(String printerNm) {
		this.printerNm = printerNm;
	}

	public Integer getPrinterType() {
		return this.printerType;
	}

	public void setPrinterType(Integer printerType) {
		this.printerType = printerType;
	}


}
