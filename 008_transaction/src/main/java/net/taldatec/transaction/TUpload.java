package net.taldatec.transaction;

import java.io.InputStream;
import java.io.Serializable;
import java.sql.Connection;

/**
 * Stores an uploaded file; the server passes the file content and its MIME type (derived from the
 * file name) and commits afterwards.
 */
public abstract class TUpload extends Transaction
{
    private static final long serialVersionUID = 1L;

    /**
     * Stores the content of in in the document store and records it in the database.
     */
    public abstract Serializable executeSQL(Connection c, Cache cache, IDocStore docStore, InputStream in,
            String mimeType) throws TransactException;
}
