package net.taldatec.transaction;

/**
 * Error of a transaction, carrying a numeric code. Codes in use: 11 row not found, 13 no session,
 * 14 missing parameter or wrapped failure, 15 HTTP status other than 200.
 */
public class TransactException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * Stays 0 when no code was given.
     */
    private int code;

    public TransactException(int code, String message)
    {
        super(message);
        this.code = code;
    }

    /**
     * Takes over the message of a cause, not the cause itself (a client may lack its class, e.g.
     * the driver's); the code is taken over from a TransactException, otherwise 0.
     */
    public TransactException(Exception cause)
    {
        // A cause without a message gives a null message here.
        super(cause.getMessage());
        if (cause instanceof TransactException)
        {
            this.code = ((TransactException) cause).getCode();
        }
    }

    public TransactException(int code, Exception cause)
    {
        // The cause is not chained, so getCause() is null and its stack trace is lost.
        super(cause.getMessage());
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }
}
