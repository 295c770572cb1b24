/*
 * Grants a list of permissions to one employee group, or withdraws them, and answers with a
 * JSStoreResult. Callers set employeeGroupCd, the permission codes and the action through the
 * setters. executeSql then takes the tenant and company scope from the responder unless in planet
 * mode, and hands the codes to a delete or add agent chosen by action. The result starts as not
 * stored and turns true only after the agent call returns. Agent TransactExceptions are turned
 * into a message code.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.db.transactions.TAddEmployeeGroupPermissions;
import de.mibetix.pos.db.transactions.TDeleteEmployeeGroupPermissions;

import java.sql.Connection;
import java.util.Vector;

import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSStoreResult;

public class StoreJSEmployeeGroupPermissions extends AbstractJsonSqlTransaction {

  private String						    employeeGroupCd;
  private Vector<String>	    employeeGroupPermissionCds;
  /**
   * -1 deletes the listed permissions and 2 adds them; other values get unknownAction, and null
   * gets noAction.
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

    // Every path that does not reach a finished agent call leaves this false.
    jsResult.setStored(new Boolean(false));
    

    this.isPlanet = (boolean) response.getProperty("is-planet", false);
    // With is-planet true, the scope fields are not touched and the agents receive the setter
    // values, possibly null.
    if (!this.isPlanet) {
      this.tenantNo = response.getIntProperty("tenant-no", 1);
      this.companyNo = response.getIntProperty("company-no", 1);
    }
    if (this.action != null) {
      // Only null is rejected. An empty vector is passed to the agent like any other list.
      if (this.employeeGroupPermissionCds == null) {
        jsResult.setMessageCd("noemployeeGroupPermissionCds");
      }
      else {
        try {
//        remove group permissions
          if (this.action.intValue() == -1) {
            TDeleteEmployeeGroupPermissions tDelete = new TDeleteEmployeeGroupPermissions();
            tDelete.setTenantNo(this.tenantNo);
            tDelete.setCompanyNo(this.companyNo);
            tDelete.setEmployeeGroupCd(this.employeeGroupCd);
            tDelete.setEmployeeGroupPermissionCds(this.employeeGroupPermissionCds);
            // The agent's return value is not used; the call returning normally is taken as
            // success.
            response.executeAgent(tDelete);
            jsResult.setStored(new Boolean(true));
          }
//        add group permissions
          else if (this.action == 2) {
            TAddEmployeeGroupPermissions tAdd = new TAddEmployeeGroupPermissions();
            tAdd.setTenantNo(this.tenantNo);
            tAdd.setCompanyNo(this.companyNo);
            tAdd.setEmployeeGroupCd(this.employeeGroupCd);
            tAdd.setEmployeeGroupPermissionCds(this.employeeGroupPermissionCds);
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
    // The request's action goes back unchanged in every case.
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

  public String getEmployeeGroupCd() {
    return employeeGroupCd;
  }

  public void setEmployeeGroupCd(String employeeGroupCd) {
    this.employeeGroupCd = employeeGroupCd;
  }

  public Vector<String> getEmployeeGroupPermissionCds() {
    return employeeGroupPermissionCds;
  }

  public void setEmployeeGroupPermissionCds(Vector<String> employeeGroupPermissionCds) {
    this.employeeGroupPermissionCds = employeeGroupPermissionCds;
  }


}
