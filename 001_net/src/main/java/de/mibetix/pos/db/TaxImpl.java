package de.mibetix.pos.db;

import de.mibetix.pos.beans.Tax;

import net.taldatec.transaction.TRow;

/**
 * Tax rows of the current company; taxes carry no department.
 */
public class TaxImpl extends CompanyChildren {

  public TaxImpl(IPosContextProvider posContextProvider) {
    super(posContextProvider);
  }

  @Override
  public TRow makeRow() {
    // Every row this table reads is built as a Tax bean.
    return new Tax();
  }

}
