/*
 * Adds one employee to, or removes them from, a list of employee groups, and reports the outcome
 * to the client. The fields action, employeeNo and employeeGroupCds are set through the setters.
 * executeSql reads the tenant and company scope from responder properties, picks an agent
 * transaction by action code and answers with a JSStoreResult. A TransactException from the agent
 * becomes a message code instead of being thrown.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.db.transactions.TAddEmployeeGroupMembers;
import de.mibetix.pos.db.transactions.TDeleteEmployeeGroupMembers;

import java.sql.Connection;
import java.util.Vector;

import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSStoreResult;

public class StoreJSEmployeeGroupMembers extends AbstractJsonSqlTransaction {

    private Integer               employeeNo;
    private Vector<String>        employeeGroupCds;
    /**
     * Action code: -1 removes memberships and 2 adds them; any other non-null value is answered
     * with unknownAction.
     */
    private Integer               action;

    private boolean               isPlanet;

    private Integer               tenantNo;
    private Integer               companyNo;
    private String                sessionHash;
    
    private static final long     serialVersionUID = 1L;
  

    public boolean requiresSession() {
      return true;
    }
    
    public String getSessionHash() {
      return sessionHash;
    }

    public void setSessionHash(String sessionHash) {
      this.sessionHash = sessionHash;
    }

    public void executeSql(Session session, IResponder response, Connection c)
      throws Exception {
      
      JSStoreResult jsResult = new JSStoreResult();

      // Starts as not stored, and only a finished agent call switches it to true, so every other
      // path reports false.
      jsResult.setStored(new Boolean(false));
      

      this.isPlanet = (boolean) response.getProperty("is-planet", false);
      // In planet mode tenantNo and companyNo are not read here and keep the values set through
      // the setters, which may be null.
      if (!this.isPlanet) {
        this.tenantNo = response.getIntProperty("tenant-no", 1);
        this.companyNo = response.getIntProperty("company-no", 1);
      }
      if (this.action != null) {
        // A null list is reported by message code. An empty list is not checked and still goes to
        // the agent.
        if (this.employeeGroupCds == null) {
          jsResult.setMessageCd("noemployeeGroupPermissionCds");
        }
        else {
          try {
//          remove group memberships
            if (this.action.intValue() == -1) {
              TDeleteEmployeeGroupMembers tDelete = new TDeleteEmployeeGroupMembers();
              tDelete.setTenantNo(this.tenantNo);
              tDelete.setCompanyNo(this.companyNo);
              tDelete.setEmployeeNo(this.employeeNo);
              tDelete.setEmployeeGroupCds(this.employeeGroupCds);
              // Whatever the agent returns is ignored; reaching the next line is what counts as
              // stored.
              response.executeAgent(tDelete);
              jsResult.setStored(new Boolean(true));
            }
//          add group memberships
            else if (this.action == 2) {
              TAddEmployeeGroupMembers tAdd = new TAddEmployeeGroupMembers();
              tAdd.setTenantNo(this.tenantNo);
              tAdd.setCompanyNo(this.companyNo);
              tAdd.setEmployeeNo(this.employeeNo);
              tAdd.setEmployeeGroupCds(this.employeeGroupCds);
              response.executeAgent(tAdd);
              jsResult.setStored(new Boolean(true));
            }
            else {
              jsResult.setMessageCd("unknownAction");
            }
          }
          catch (TransactException e) {
            e.printStackTrace();
            jsResult.setMessageCd("noChangesSaved");
          }
        }
      }
      else {
        jsResult.setMessageCd("noAction");
      }
      // The action is echoed in every outcome, null included, alongside stored and any message
      // code.
      jsResult.setAction(this.action);
    
      response.respond(jsResult);
 
    }

    public Integer getAction() {
      return this.action;
    }

    public void setAction(Integer action) {
      this.action = action;
    }

    public Integer getTenantNo() {
      return tenantNo;
    }

    public void setTenantNo(Integer tenantNo) {
      this.tenantNo = tenantNo;
    }

    public Integer getCompanyNo() {
      return companyNo;
    }

    public void setCompanyNo(Integer companyNo) {
      this.companyNo = companyNo;
    }

    public Integer getEmployeeNo() {
      return employeeNo;
    }

    public void setEmployeeNo(Integer employeeNo) {
      this.employeeNo = employeeNo;
    }

    public Vector<String> getEmployeeGroupCds() {
      return employeeGroupCds;
    }

    public void setEmployeeGroupCds(Vector<String> employeeGroupCds) {
      this.employeeGroupCds = employeeGroupCds;
    }

}
