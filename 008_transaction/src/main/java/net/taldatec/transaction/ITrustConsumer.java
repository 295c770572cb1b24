package net.taldatec.transaction;

/**
 * A transaction that needs an ITrustProvider; the server hands itself over before execution.
 */
public interface ITrustConsumer
{
    /**
     * Sets the provider to use during execution.
     */
    void setTrustProvider(ITrustProvider p);
}
