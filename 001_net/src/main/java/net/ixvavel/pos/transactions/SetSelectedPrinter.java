/*
 * Records the selected printer for this POS in the PosPrinter cache table. An existing entry for
 * the same tenant, POS code and printer type is deleted, then a new one is inserted on the given
 * connection. The reply is "+ok"; exceptions from the cache table are not caught here.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.PosPrinter;

import java.sql.Connection;

import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;

public class SetSelectedPrinter extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;
    private String sessionHash;
    private String printerNm;
    private Integer printerType;
	
    public boolean requiresSession() {
    	return true;
    }

    public void executeSql(Session session, IResponder response, Connection c) throws Exception {
    	PosPrinter posPrinter = new PosPrinter();
    	posPrinter.setTenantNo(response.getIntProperty("tenant-no", 1));
    	posPrinter.setPosCd(response.getProperty("pos-cd"));
    	// A null printerType falls back to 1.
    	posPrinter.setPrinterType(Utils.coalesce(this.printerType, new Integer(1)));
    	// The delete runs before printerNm is set, so the object used for deleting carries only
    	// tenant, POS code and type. The insert then adds the row with the name.
    	response.getCache().getCacheTable(PosPrinter.class.getName()).delete(c, posPrinter);
    	posPrinter.setPrinterNm(this.printerNm);
    	response.getCache().getCacheTable(PosPrinter.class.getName()).insert(c, posPrinter, false);
    	response.respond("+ok");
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
