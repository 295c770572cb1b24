/*
 * Stamps an item supplier with its scope before GStoreJSItemSupplier.executeSql stores it. When
 * the responder's is-planet property is true, only the tenant is taken, so the supplier is handed
 * on without company or department numbers.
 */
package net.ixvavel.pos.transactions;

import java.sql.Connection;

import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.pos.transactions.store.GStoreJSItemSupplier;

public class StoreJSItemSupplier extends GStoreJSItemSupplier {

  private static final long serialVersionUID = 1L;

  private Integer           tenantNo;
  private Integer           companyNo;
  private Integer           departmentNo;
  /**
   * Filled from the responder on each call to executeSql; the three numbers are copied into the
   * supplier before the parent runs.
   */
  private boolean           isPlanet;

  public StoreJSItemSupplier() {
  }

  @Override
  public void executeSql(Session session, IResponder response, Connection c) throws Exception {
    if (this.getAction() == null) {
      // A missing action is rejected with code 14, before any field is changed.
      throw new TransactException(14, "missing action");
    }

    this.isPlanet = response.getProperty("is-planet", false);
    this.tenantNo = response.getIntProperty("tenant-no", 1);
    // In planet mode companyNo and departmentNo keep their current values, which are null on a new
    // instance, and those nulls are written into the supplier.
    if (!this.isPlanet) {
      this.companyNo = response.getIntProperty("company-no", 1);
      this.departmentNo = response.getIntProperty("department-no", 1);
    }
    this.getJsItemSupplier().setTenantNo(this.tenantNo);
    this.getJsItemSupplier().setCompanyNo(this.companyNo);
    this.getJsItemSupplier().setDepartmentNo(this.departmentNo);
    super.executeSql(session, response, c);
  }

}
