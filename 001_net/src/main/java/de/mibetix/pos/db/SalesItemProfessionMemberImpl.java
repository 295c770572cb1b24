/*
 * Hands the context provider to DepartmentChildren for the query and supplies
 * SalesItemProfessionMember as the row type it produces.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.SalesItemProfessionMember;

import net.taldatec.transaction.TRow;

public class SalesItemProfessionMemberImpl extends DepartmentChildren {

    public SalesItemProfessionMemberImpl(IPosContextProvider posContextProvider) {
        super(posContextProvider);
    }

    public TRow makeRow() {
        return new SalesItemProfessionMember();
    }

}
