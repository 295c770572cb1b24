/*
 * Answers with the rating engine's employee lookup data when the responder supplies a rating
 * engine, and with "-err" otherwise.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.rating.IRatingEngineProvider;
import de.mibetix.pos.rating.PosRatingEngine;

import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;

public class EmployeeLookup implements IJsonTransaction {

    private static final long serialVersionUID = 1L;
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

    public void execute(Session session, IResponder response) throws Exception {
        // A responder that is not an IRatingEngineProvider and one whose engine is still null both
        // fall through to the "-err" answer.
        if (response instanceof IRatingEngineProvider) {
            PosRatingEngine ratingEngine = ((IRatingEngineProvider)response).getRatingEngine();
            if (ratingEngine != null) {
                response.respond(ratingEngine.getEmployeeLookup());
                return;
            }
        }
        
        response.respond("-err");
    }
}
