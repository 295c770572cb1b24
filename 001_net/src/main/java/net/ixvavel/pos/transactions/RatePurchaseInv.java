/*
 * Answers a purchase invoice rating request by handing it to the rating engine that the responder
 * supplies, together with the session, the responder and the SQL connection. The responder must
 * implement IRatingEngineProvider and return a non-null engine; otherwise the reply is "-err". The
 * request is passed on as it was set, with no conversion first.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.rating.IRatingEngineProvider;
import de.mibetix.pos.rating.PosRatingEngine;

import java.sql.Connection;

import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.JSPurchaseInvRatingRequest;

public class RatePurchaseInv extends AbstractJsonSqlTransaction {

  private static final long serialVersionUID = 1L;
  private String sessionHash;
  private JSPurchaseInvRatingRequest jsPiRatingRequest;

  public boolean requiresSession() {
    return true;
  }
 

  public String getSessionHash() {
    return this.sessionHash;
  }

  public void setSessionHash(String sessionHash) {
    this.sessionHash = sessionHash;
  }



  /**
   * Whatever getPurchaseInvRatingResult returns is sent back unchanged as the response.
   */
  public void executeSql(Session session, IResponder response, Connection c) throws Exception {
    if (response instanceof IRatingEngineProvider) {
      PosRatingEngine ratingEngine = ((IRatingEngineProvider)response).getRatingEngine();
      if (ratingEngine != null) {
        response.respond(ratingEngine.getPurchaseInvRatingResult(session, response, c, this.jsPiRatingRequest));
        return;
      }
    }
    response.respond("-err");
    return;
  }
  
  public JSPurchaseInvRatingRequest getJsPiRatingRequest() {
    return this.jsPiRatingRequest;
  }

  
  public void setJsPiRatingRequest(JSPurchaseInvRatingRequest jsPiRatingRequest) {
    this.jsPiRatingRequest = jsPiRatingRequest;
  }

}
