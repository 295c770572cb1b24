/*
 * Runs a CSV export for the given report request by handing the request to a new CreateCSVExport
 * and executing that with the same session and responder.
 */
package net.ixvavel.pos.transactions;

import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSReportRequest;

public class IssueDatevExport implements IJsonTransaction {
  private static final long serialVersionUID = 1L;
  private String sessionHash;
  private JSReportRequest jsReportRequest;

  public IssueDatevExport() {
  }

  @Override
  public boolean requiresSession() {
    return true;
  }
  
  public void execute(Session session, IResponder response) throws Exception {
    // Only the report request is passed on; the session hash held here is not copied to the
    // delegate.
    CreateCSVExport csvExport = new CreateCSVExport();
    csvExport.setJsReportRequest(jsReportRequest);
    csvExport.execute(session, response);
  }

  public String getSessionHash() {
    return sessionHash;
  }


  public void setSessionHash(String sessionHash) {
    this.sessionHash = sessionHash;
  }


  public JSReportRequest getJsReportRequest() {
    return jsReportRequest;
  }


  public void setJsReportRequest(JSReportRequest jsReportRequest) {
    this.jsReportRequest = jsReportRequest;
  }
}
