/*
 * Supplies ItemGroup rows filtered by the inherited department condition, with no further
 * filtering.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.ItemGroup;

import net.taldatec.transaction.TRow;

public class ItemGroupImpl extends DepartmentChildren {

  public ItemGroupImpl(IPosContextProvider posContextProvider) {
    super(posContextProvider);
  }

  @Override
  public TRow makeRow() {
    return new ItemGroup();
  }

}
