package net.taldatec.transaction;

/**
 * Marks a server that can sign on behalf of transactions. No member is called through this type,
 * so it stays a marker; consumers cast to the implementing class where they need more.
 */
public interface ITrustProvider
{
}
