/*
 * Supplies EmployeeContract rows using the BusinessunitChildren filter and parameters unchanged;
 * this class only picks the bean type.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.EmployeeContract;

import net.taldatec.transaction.TRow;

public class EmployeeContractImpl extends BusinessunitChildren {

  public EmployeeContractImpl(IPosContextProvider posContextProvider) {
    super(posContextProvider);
  }

  @Override
  public TRow makeRow() {
    return new EmployeeContract();
  }

}
