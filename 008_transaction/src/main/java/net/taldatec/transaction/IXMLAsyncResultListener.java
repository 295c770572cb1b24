package net.taldatec.transaction;

/**
 * Receives the "row" elements of an XML result one by one while the document is still being
 * parsed (see XMLData.parse).
 */
public interface IXMLAsyncResultListener
{
    /**
     * Takes one finished row element with its "col" children.
     */
    void processRow(XMLData row);
}
