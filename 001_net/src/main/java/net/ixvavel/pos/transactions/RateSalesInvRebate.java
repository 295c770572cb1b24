/*
 * Rates a sales invoice rebate by passing the request to the responder's rating engine through the
 * generic getRatingResult overload. The responder must implement IRatingEngineProvider and provide
 * a non-null engine; otherwise the reply is "-err". The engine's result is sent back unchanged as
 * the response.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.rating.IRatingEngineProvider;
import de.mibetix.pos.rating.PosRatingEngine;

import java.sql.Connection;

import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.JSSalesInvRebateRatingRequest;

public class RateSalesInvRebate extends AbstractJsonSqlTransaction {

  private static final long serialVersionUID = 1L;
  private String sessionHash;
  private JSSalesInvRebateRatingRequest jsSipRebateRatingRequest;
 


  public boolean requiresSession() {
    return true;
  }
 

  public String getSessionHash() {
    return this.sessionHash;
  }

  public void setSessionHash(String sessionHash) {
    this.sessionHash = sessionHash;
  }



  public void executeSql(Session session, IResponder response, Connection c) throws Exception {
    if (response instanceof IRatingEngineProvider) {
      PosRatingEngine ratingEngine = ((IRatingEngineProvider)response).getRatingEngine();
      if (ratingEngine != null) {
        // Unlike the position transactions, this conversion from strings to doubles runs only
        // after a non-null engine has been found. A "-err" reply therefore leaves the request
        // unconverted.
        this.jsSipRebateRatingRequest.stringValuesToDouble();
        response.respond(ratingEngine.getRatingResult(session, response, c, this.jsSipRebateRatingRequest));
        return;
      }
    }
    response.respond("-err");
    return;
  }
  
  public JSSalesInvRebateRatingRequest getJsSipRebateRatingRequest() {
    return this.jsSipRebateRatingRequest;
  }


  
  public void setJsSipRebateRatingRequest(JSSalesInvRebateRatingRequest jsSipRebateRatingRequest) {
    this.jsSipRebateRatingRequest = jsSipRebateRatingRequest;
  }

}
