package net.taldatec.client;

/**
 * Receiver of the events of a TransactionHandler; only events it has interest in are passed on.
 */
public interface IObjEventListener
{
    /**
     * Asked for each event; processObjEvent receives only events answered with true.
     */
    public boolean hasInterestIn(ObjEvent e);

    public void processObjEvent(ObjEvent e);
}
