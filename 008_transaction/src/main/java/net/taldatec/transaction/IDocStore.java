package net.taldatec.transaction;

/**
 * A store for uploaded documents. The server only holds and passes it on to document
 * transactions (TUpload, TDownload, TDeleteDoc, TFulltextSearch).
 */
public interface IDocStore
{
}
