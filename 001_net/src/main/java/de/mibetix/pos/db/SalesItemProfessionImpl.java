/*
 * Hands the context provider to DepartmentChildren, which builds the query, and supplies
 * SalesItemProfession as the row type.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.SalesItemProfession;

import net.taldatec.transaction.TRow;

public class SalesItemProfessionImpl extends DepartmentChildren {

    public SalesItemProfessionImpl(IPosContextProvider posContextProvider) {
        super(posContextProvider);
    }

    public TRow makeRow() {
        return new SalesItemProfession();
    }

}
