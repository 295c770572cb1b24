/*
 * Transaction subclass whose SQL step and cache step both return null without using the connection
 * or the cache, so running it does no work and yields no result.
 */
package de.mibetix.repl;

import java.io.Serializable;
import java.sql.Connection;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;

public class TReplication extends Transaction {

    private static final long serialVersionUID = 1L;

    public Serializable executeSQL(Connection _con, Cache _cache) throws TransactException {
        return null;
    }

    public Serializable executeCache(Cache _cache) throws TransactException {
        return null;
    }

}
