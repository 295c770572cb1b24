package net.taldatec.transaction;

/**
 * A fulltext index over the stored documents. The server only holds and passes it on to
 * TFulltextSearch.
 */
public interface IIndexer
{
}
