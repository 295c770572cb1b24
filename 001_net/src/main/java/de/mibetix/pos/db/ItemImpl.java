/*
 * Loads Item beans under the department filter. It can also restrict them by the unselectable
 * flag, which is written into the SQL as a literal, so parameter binding stays as inherited.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.Item;

import net.taldatec.transaction.TRow;

public class ItemImpl extends DepartmentChildren {

  /**
   * When null, no unselectable condition is added. The one-argument constructor leaves it null.
   */
  private Boolean unselectable;

  public ItemImpl(IPosContextProvider posContextProvider) {
    super(posContextProvider);
  }

  public ItemImpl(IPosContextProvider posContextProvider, Boolean unselectable) {
    super(posContextProvider);
    this.unselectable = unselectable;
  }

  @Override
  public String getWhereClause(String prefix) {
    String addWhere = "";
    String sep = "";

    // A NULL column counts as 0 through coalesce. For example, false adds " AND
    // coalesce(unselectable,0) = 0", which also matches NULL rows. No placeholder is added, so
    // setParameters needs no override.
    if (this.unselectable != null) {
      addWhere += " AND  coalesce(unselectable,0) = " + (unselectable.booleanValue() ? 1 : 0);
    }

    return super.getWhereClause(prefix) + sep + addWhere;
  }

  @Override
  public TRow makeRow() {
    return new Item();
  }

}
