/*
 * Answers an item entry lookup by handing the parent code, entry filter and filter type to the
 * rating engine that the responder provides. When the responder does not implement
 * IRatingEngineProvider, or its engine is null, the reply is the string "-err" instead of entry
 * data.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.rating.IRatingEngineProvider;
import de.mibetix.pos.rating.PosRatingEngine;

import java.sql.Connection;
import java.util.Date;

import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;

public class GetItemEntries extends AbstractJsonSqlTransaction {

    private static final long serialVersionUID = 1L;
    
    private String parentEntryCd;
    private String entryFilter;
    private Date priceDate;
    private Integer filterType;
    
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


  

    public void executeSql(Session session, IResponder response, Connection c) throws Exception {
        // A missing filter type becomes 0 and stays stored on this instance for later calls.
        if (this.filterType == null) {
            this.filterType = new Integer(0);
        }
        // Only a responder that is also a rating engine provider can answer; any other responder
        // falls through to the error reply.
        if (response instanceof IRatingEngineProvider) {
            PosRatingEngine ratingEngine = ((IRatingEngineProvider)response).getRatingEngine();
            
            if (ratingEngine != null) {
                // Responds with the engine's result as is, then returns so the error reply below
                // is not also sent.
                response.respond(ratingEngine.getItemEntries(parentEntryCd, getEntryFilter(), filterType));
                return;
            }
        }
        response.respond("-err");
    }
    
    public String getEntryFilter() {
        return entryFilter;
    }

    public void setEntryFilter(String entryFilter) {
        this.entryFilter = entryFilter;
    }

    public String getParentEntryCd() {
        return parentEntryCd;
    }

    public void setParentEntryCd(String parentEntryCd) {
        this.parentEntryCd = parentEntryCd;
    }

    public Date getPriceDate() {
        return priceDate;
    }

    public void setPriceDate(Date priceDate) {
        this.priceDate = priceDate;
    }


	public Integer getFilterType() {
		return filterType;
	}


	public void setFilterType(Integer filterType) {
		this.filterType = filterType;
	}

}
