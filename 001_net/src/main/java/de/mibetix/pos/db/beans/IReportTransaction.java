/*
 * Contract for report builders that render XML from a responder and insertion-ordered named
 * parameters, failing with TransactException.
 */
package de.mibetix.pos.db.beans;

import java.util.LinkedHashMap;

import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IResponder;

public interface IReportTransaction {

    public String createXml(IResponder responder, LinkedHashMap<String, Object> params) throws TransactException;

}
