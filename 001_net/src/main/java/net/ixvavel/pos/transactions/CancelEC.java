package net.ixvavel.pos.transactions;

import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;

/**
 * Receives a drawer number, terminal code and transaction code on a request that requires a
 * session, and acknowledges it; execute reads none of these fields and always replies "+ok".
 */
public class CancelEC implements IJsonTransaction {

  private String  sessionHash;
  private Integer drawerNo;
  private String  ecashTerminalCd;
  private String  transactionCd;

  private static final long serialVersionUID = 1L;

  public String getTransactionCd() {
    return this.transactionCd;
  }

  public void setTransactionCd(String s) {
    this.transactionCd = s;
  }

  public Integer getDrawerNo() {
    return this.drawerNo;
  }

  public void setDrawerNo(Integer s) {
    this.drawerNo = s;
  }

  public String getEcashTerminalCd() {
    return this.ecashTerminalCd;
  }

  public void setEcashTerminalCd(String s) {
    this.ecashTerminalCd = s;
  }

  public String getSessionHash() {
    return this.sessionHash;
  }

  public void setSessionHash(String sessionHash) {
    this.sessionHash = sessionHash;
  }

  @Override
  public boolean requiresSession() {
    return true;
  }

  /**
   * No agent is invoked and nothing is stored, so the reply is the same for any field values,
   * nulls included.
   */
  @Override
  public void execute(Session session, IResponder response) throws Exception {
    response.respond("+ok");
  }

}
