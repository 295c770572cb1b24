package net.taldatec.transaction;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;

/**
 * Streams a stored document to the client. The server calls initProperties, prepareMetadata,
 * getMimeType and executeDownload in this order, on an auto-commit connection.
 */
public abstract class TDownload extends Transaction
{
    /**
     * Subclass instances are serialized together with this class's descriptor. A changed value
     * here makes instances written before the change unreadable, even after compatible edits.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Takes the server configuration.
     */
    public abstract void initProperties(IPropertySource props) throws TransactException;

    /**
     * Looks up the document's metadata; must run before getMimeType.
     */
    public abstract void prepareMetadata(Connection c, Cache cache) throws TransactException;

    /**
     * MIME type of the document, known after prepareMetadata.
     */
    public abstract String getMimeType();

    /**
     * Writes the document content to out.
     */
    public abstract void executeDownload(Connection c, Cache cache, IDocStore docStore, OutputStream out)
            throws TransactException, IOException;
}
