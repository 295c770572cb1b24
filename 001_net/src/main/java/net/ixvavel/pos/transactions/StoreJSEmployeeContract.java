/*
 * Sets the employee contract bean's tenant number from responder properties before handing storage
 * to the generated parent transaction. Outside planet mode it also sets the company, department
 * and business unit numbers. Each value defaults to 1 when the property is absent.
 */
package net.ixvavel.pos.transactions;

import java.sql.Connection;

import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.pos.transactions.store.GStoreJSEmployeeContract;

public class StoreJSEmployeeContract extends GStoreJSEmployeeContract {
  
  private static final long     serialVersionUID = 1L;

  private boolean               isPlanet;
  
  private Integer               tenantNo;
  private Integer               companyNo;
  private Integer               departmentNo;
  private Integer               businessunitNo;

  @Override
  public void executeSql(Session session, IResponder response, Connection c)
      throws Exception {

    this.isPlanet = (boolean) response.getProperty("is-planet", false);
    this.tenantNo = response.getIntProperty("tenant-no", 1);
    // When is-planet is true, only the tenant number is written, and the bean keeps whatever
    // company, department and business unit numbers it already holds.
    if (!this.isPlanet) {
      this.companyNo = response.getIntProperty("company-no", 1);
      this.departmentNo = response.getIntProperty("department-no", 1);
      this.businessunitNo = response.getIntProperty("businessunit-no", 1);
      this.getJsEmployeeContract().setBusinessunitNo(this.businessunitNo);
      this.getJsEmployeeContract().setCompanyNo(this.companyNo);
      this.getJsEmployeeContract().setDepartmentNo(this.departmentNo);
    }
    this.getJsEmployeeContract().setTenantNo(this.tenantNo);

    // Runs last so the parent stores the contract with the scope numbers set just above.
    super.executeSql(session, response, c);
  }


}
