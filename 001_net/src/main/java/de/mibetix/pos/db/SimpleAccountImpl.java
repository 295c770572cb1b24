/*
 * Relies on DepartmentChildren for the query and supplies SimpleAccount as the row type.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.SimpleAccount;

import net.taldatec.transaction.TRow;

public class SimpleAccountImpl extends DepartmentChildren {

    public SimpleAccountImpl(IPosContextProvider posContextProvider) {
        super(posContextProvider);
    }

    public TRow makeRow() {
        return new SimpleAccount();
    }

}
