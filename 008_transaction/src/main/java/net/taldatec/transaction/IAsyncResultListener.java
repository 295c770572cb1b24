package net.taldatec.transaction;

import java.io.IOException;
import java.io.Serializable;

/**
 * Receives the results of an AsyncTransaction one by one, as they are produced.
 */
public interface IAsyncResultListener
{
    /**
     * Takes one result.
     * 
     * @return true to stop the stream, false to go on
     */
    boolean processResult(Serializable result) throws IOException;
}
