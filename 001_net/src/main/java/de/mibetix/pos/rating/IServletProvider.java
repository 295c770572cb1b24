/*
 * Supplies the rating engine's host services: the shared Cache, database connections to open and
 * close, and registration of transaction listeners such as raters and stats.
 */
package de.mibetix.pos.rating;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.NamingException;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.ITransactionListener;

public interface IServletProvider {

    public abstract Cache getCache();

    public abstract void closeConnection(Connection c);

    public abstract Connection getConnection() throws SQLException, NamingException;

    public abstract void addTransactionListener(ITransactionListener transactionListener);

    public abstract void removeTransactionListener(ITransactionListener transactionListener);

}
