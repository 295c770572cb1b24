package net.taldatec.transaction;

import java.io.Serializable;

/**
 * Is told about every transaction the server broadcasts after its commit.
 */
public interface ITransactionListener
{
    /**
     * Takes one broadcast transaction (or other notified object).
     */
    void processTransaction(Serializable o);
}
