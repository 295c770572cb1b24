/*
 * Context values that the filter classes bind, such as tenant number, point-of-sale code and
 * department number.
 */
package de.mibetix.pos.db;

public interface IPosContextProvider {

  public Integer getTenantNo();

  public Integer getCompanyNo();

  public Integer getDepartmentNo();

  public Integer getBusinessunitNo();


  public String getPosCd();


}
