/*
 * Rates a single sales invoice position by passing the request to the responder's rating engine
 * through the generic getRatingResult overload. The responder must implement IRatingEngineProvider
 * and provide a non-null engine; otherwise "-err" is sent. The engine's result is returned to the
 * client as it is.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.rating.IRatingEngineProvider;
import de.mibetix.pos.rating.PosRatingEngine;

import java.sql.Connection;

import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.JSSalesInvPositionRatingRequest;

public class RateSalesInvPosition extends AbstractJsonSqlTransaction {

  private static final long serialVersionUID = 1L;
  private String sessionHash;
  private JSSalesInvPositionRatingRequest jsSipRatingRequest;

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
      // String values are converted to doubles before the engine check, so the conversion runs
      // even when the reply is "-err". The request must already be set at this point.
      jsSipRatingRequest.stringValuesToDouble();
      PosRatingEngine ratingEngine = ((IRatingEngineProvider)response).getRatingEngine();
      if (ratingEngine != null) {
        response.respond(ratingEngine.getRatingResult(session, response, c, this.jsSipRatingRequest));
        return;
      }
    }
    response.respond("-err");
    return;
  }
  
  public JSSalesInvPositionRatingRequest getJsSipRatingRequest() {
    return this.jsSipRatingRequest;
  }

  
  public void setJsSipRatingRequest(JSSalesInvPositionRatingRequest jsSipRatingRequest) {
    this.jsSipRatingRequest = jsSipRatingRequest;
  }

}
