/*
 * Answers a sales invoice rating request by handing it to the responder's rating engine, together
 * with the session, the responder and the SQL connection. The responder must implement
 * IRatingEngineProvider and return a non-null engine; otherwise the reply is "-err". The request
 * goes to the engine exactly as it was set.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.rating.IRatingEngineProvider;
import de.mibetix.pos.rating.PosRatingEngine;

import java.sql.Connection;

import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.JSSalesInvRatingRequest;

public class RateSalesInv extends AbstractJsonSqlTransaction {

  private static final long serialVersionUID = 1L;
  private String sessionHash;
  private JSSalesInvRatingRequest jsSiRatingRequest;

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
   * The result of getSalesInvRatingResult is sent back unchanged as the response.
   */
  public void executeSql(Session session, IResponder response, Connection c) throws Exception {
    if (response instanceof IRatingEngineProvider) {
      PosRatingEngine ratingEngine = ((IRatingEngineProvider)response).getRatingEngine();
      if (ratingEngine != null) {
        response.respond(ratingEngine.getSalesInvRatingResult(session, response, c, this.jsSiRatingRequest));
        return;
      }
    }
    response.respond("-err");
    return;
  }
  
  public JSSalesInvRatingRequest getJsSiRatingRequest() {
    return this.jsSiRatingRequest;
  }

  
  public void setJsRatingRequest(JSSalesInvRatingRequest jsSiRatingRequest) {
    this.jsSiRatingRequest = jsSiRatingRequest;
  }



}
