/*
 * Holds the request fields for cancelling a stock note (its id, a reason text and a numeric cancel
 * type) as bean properties, and declares that it runs only with a session. Its execute method
 * answers with the fixed reply -err.
 */
package net.ixvavel.pos.transactions;

import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;

public class CancelStockNote implements IJsonTransaction {

    private Integer stockNoteId;
    
    private String cancelReason;
    private Integer cancelType;
    
    private static final long serialVersionUID = 1L;
    private String sessionHash;

    public boolean requiresSession() {
        return true;
    }

	public String getSessionHash() {
		return sessionHash;
	}

	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}


	/**
	 * Replies -err on every call, whatever the stock note id, reason or cancel type hold.
	 */
	public void execute(Session session, IResponder response) throws Exception {
        response.respond("-err");
		
	}

	public String getCancelReason() {
		return cancelReason;
	}

	public void setCancelReason(String cancelReason) {
		this.cancelReason = cancelReason;
	}

	public Integer getCancelType() {
		return cancelType;
	}

	public void setCancelType(Integer cancelType) {
		this.cancelType = cancelType;
	}

	public Integer getStockNoteId() {
		return stockNoteId;
	}

	public void setStockNoteId(Integer stockNoteId) {
		this.stockNoteId = stockNoteId;
	}

    
}
