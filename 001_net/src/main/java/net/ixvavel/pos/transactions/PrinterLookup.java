/*
 * Replies with one LookupData entry for each print service visible to the JVM. Each entry uses the
 * service name as its display value, its id and its data, in the order the lookup returns them.
 * The list is empty when no services are installed.
 */
package net.ixvavel.pos.transactions;

import java.util.ArrayList;
import java.util.List;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.AttributeSet;

import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.LookupData;

public class PrinterLookup implements IJsonTransaction{

	private static final long serialVersionUID = 1L;
	private String sessionHash;
	
	@Override
	public void execute(Session session, IResponder responder) throws Exception {
		AttributeSet attributes = null;		
        // Null flavor and attributes mean no filtering is applied; the lookup returns an empty
        // array, not null, when nothing is found.
        PrintService[] aps = PrintServiceLookup.lookupPrintServices(null, attributes);		
        
		List<LookupData> l = new ArrayList<LookupData>();
        for (PrintService ps : aps) {
        	LookupData ld = new LookupData();

        	ld.setDisplayValue(ps.getName());
			ld.setId(ps.getName());
			ld.setData(ps.getName());
			l.add(ld); 

        }
        responder.respond(l);
	}

	@Override
	public String getSessionHash() {
		return this.sessionHash;
	}
	
	@Override
	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}

	@Override
	public boolean requiresSession() {
		return true;
	}

}
