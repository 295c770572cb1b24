/*
 * Stats base: a transaction listener that subclasses fill from a database connection via populate.
 */
package de.mibetix.pos.rating;

import java.sql.Connection;

import net.taldatec.transaction.ITransactionListener;

public abstract class AbstractStats implements ITransactionListener {

    public abstract void populate(Connection c) throws Exception;

}
