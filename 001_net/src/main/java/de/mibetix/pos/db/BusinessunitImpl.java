/*
 * Selects rows by the inherited tenant, company and business unit conditions and creates a
 * Businessunit bean for each row read.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.Businessunit;

import net.taldatec.transaction.TRow;

public class BusinessunitImpl extends BusinessunitChildren {

	/**
	 * @param posContextProvider
	 */
	public BusinessunitImpl(IPosContextProvider posContextProvider) {
		super(posContextProvider);
	}

	/**
	 * @see de.mibetix.pos.db.ITableImpl#makeRow()
	 */
	@Override
	public TRow makeRow() {
		return new Businessunit();
	}

}
