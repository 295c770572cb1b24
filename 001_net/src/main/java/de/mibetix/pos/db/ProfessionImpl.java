/*
 * Supplies Profession rows using only the inherited department filter.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.Profession;

import net.taldatec.transaction.TRow;

public class ProfessionImpl extends DepartmentChildren {

  public ProfessionImpl(IPosContextProvider posContextProvider) {
    super(posContextProvider);
  }

  @Override
  public TRow makeRow() {
    return new Profession();
  }

}
