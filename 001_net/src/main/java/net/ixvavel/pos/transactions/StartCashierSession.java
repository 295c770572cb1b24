/*
 * Opens a new POS session for the session's drawer by running a TStartNewPosSession agent, with
 * tenant and POS code taken from the responder properties.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.db.transactions.TStartNewPosSession;

import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;

public class StartCashierSession implements IJsonTransaction {

    private static final long serialVersionUID = 1L;

    private String            sessionHash;

    public boolean requiresSession() {
        return true;
    }

    public void execute(Session session, IResponder response) throws Exception {
        try
        {
            TStartNewPosSession startNew = new TStartNewPosSession();
            // Tenant defaults to 0 when the property is missing.
            startNew.setTenantNo(response.getIntProperty("tenant-no", 0));
            startNew.setPosCd(response.getProperty("pos-cd"));
            startNew.setDrawerNo(session.getDrawerNo());
            Object result = response.executeAgent(startNew);
            // A String reply from the agent is passed to the client as is, and any other reply,
            // null included, gives "+ok". A TransactException gives "-err"; other exceptions
            // propagate.
            if (result != null && result instanceof String) {
                response.respond(result);
                return;
            }
            response.respond("+ok");
            return;
        }
        catch (TransactException e)
        {
            e.printStackTrace();
            response.respond("-err");
            return;
        }
    }

    public String getSessionHash() {
        return this.sessionHash;
    }

    public void setSessionHash(String sessionHash) {
        this.sessionHash = sessionHash;
    }


}
