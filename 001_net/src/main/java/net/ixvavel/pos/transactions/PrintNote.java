/*
 * Prints a sales invoice note on the printer configured as type 1 for this tenant and POS.
 * executeSql reads the invoice view by noteId and finds the installed print service whose name
 * matches the configured printer. It may add the customer's credit points, picks the form
 * stylesheet from the invoice or else its business unit, and copies currency and property settings
 * onto the view. The view's XML is run through that stylesheet into Apache FOP, whose pageable
 * renderer is handed to a Java print job. The caller gets "+ok", or "-err" with the exception
 * message.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Businessunit;
import de.mibetix.pos.beans.Currency;
import de.mibetix.pos.beans.SalesInv;
import de.mibetix.pos.db.transactions.ReadVRSalesInv;
import de.mibetix.pos.db.transactions.TGetSalesCreditPoints;
import de.mibetix.pos.db.transactions.TReadDepartmentCurrency;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.VRSalesInv;

import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.apache.fop.render.print.PageableRenderer;
import org.xml.sax.SAXException;

public class PrintNote extends AbstractJsonSqlTransaction{

	private static final long serialVersionUID = 1L;
	private String sessionHash;
	/**
	 * Must hold a decimal integer string before executeSql runs, because it is parsed there with
	 * new Integer.
	 */
	private String noteId;
	
	public PrintNote(){
		
	}

	@Override
	public boolean requiresSession() {
		return true;
	}
	
	/**
	 * Reads the printer_nm for this tenant, POS and printer type 1, using only the first row. It
	 * then returns the first installed print service whose name equals it, ignoring case. Returns
	 * null when there is no row, the query fails or no service matches.
	 */
	private PrintService getSelectedPrintService(IResponder responder, Connection c){
		PreparedStatement ps = null;
		ResultSet r = null;
		String p= null;
		try{
			String sql = "select p.printer_nm from pos_printers p "
					+ "where p.tenant_no=? and p.pos_cd=? and p.printer_type=?";
			System.err.println(sql);
			ps = c.prepareStatement(sql);
			int pos = 1;
			// The tenant falls back to 1 when the tenant-no property is absent.
			ps.setInt(pos++, responder.getIntProperty("tenant-no", 1));
			ps.setString(pos++, responder.getProperty("pos-cd"));
			// Type 1 is the printer type used for notes here; PrintVoucher queries type 2.
			ps.setInt(pos++, 1);
			r = ps.executeQuery();
			if (r.next()){
				p = r.getString(1);
			}
			}catch (SQLException ex){
				// SQL errors are only logged, so p stays null and the method ends up returning
				// null.
				ex.printStackTrace();
			}finally{
				close(r);
				close(ps);
			}
		System.err.println("P " +p);
		if (p != null){
	        // Find the installed print service whose name matches the configured printer
	        PrintService[] aps = PrintServiceLookup.lookupPrintServices(null, null);  
	        System.err.println("SELECTABLE PRINTERS " + aps.length);
	        if (aps.length > 0)  {
	            for(int i = 0; i < aps.length; i++){  
	            	System.err.println("APS " + i + " " + aps[i].getName());
	                // Example: a stored name "Receipt1" matches a service named "RECEIPT1"; the
	                // loop returns on the first match.
	                if (aps[i].getName().equalsIgnoreCase(p)){
	                    return aps[i];
	                }
	            } 
	        }
		}
		return null;
	}
	
	/**
	 * Builds a SalesInv key from tenant-no (default 0), pos-cd and the given id, and runs
	 * ReadVRSalesInv through the responder. Returns the result as a VRSalesInv, or null when
	 * nothing is found or a TransactException is logged.
	 */
	private VRSalesInv readSalesInv(IResponder response, Integer salesInvId){
		ReadVRSalesInv tr = new ReadVRSalesInv(); 
		
		SalesInv si = new SalesInv();
		si.setTenantNo(response.getIntProperty("tenant-no", 0));
		si.setPosCd(response.getProperty("pos-cd"));
		si.setSalesInvId(salesInvId);
		tr.setKey(si);
		tr.setRow(new SalesInv());
		Object r;
		try {
			r = response.executeAgent(tr);
			if (r == null){
				return null;
			}
			return (VRSalesInv) r;
		} catch (TransactException e1) {
			e1.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Same pattern as readSalesInv, but uses a generic TRead keyed by tenant, company, department
	 * and business unit number. Returns null when there is no row or the read fails.
	 */
	private Businessunit readBusinessunit(IResponder response, Integer companyNo, Integer departmentNo, Integer businessunitNo){
		TRead tr = new TRead(); 
		
		Businessunit bu = new Businessunit();
		bu.setTenantNo(response.getIntProperty("tenant-no", 0));
		bu.setCompanyNo(companyNo);
		bu.setDepartmentNo(departmentNo);
		bu.setBusinessunitNo(businessunitNo);
		tr.setKey(bu);
		tr.setRow(new Businessunit());
		Object r;
		try {
			r = response.executeAgent(tr);
			if (r == null){
				return null;
			}
			return (Businessunit) r;
		} catch (TransactException e1) {
			e1.printStackTrace();
		}
		return null;
	}

	/**
	 * A noteId that is not an integer makes new Integer throw before the try, so that error
	 * propagates instead of becoming an -err reply. Failures inside the try, including a null
	 * print service reaching printFO, are reported as "-err" plus the message.
	 */
	@Override
	public void executeSql(Session session, IResponder response, Connection c) throws Exception {
		VRSalesInv vr = readSalesInv(response, new Integer(noteId));
		PrintService ps = getSelectedPrintService(response, c);
		try {
			// Only customer contract 4 triggers the points lookup. It is keyed by the invoice's
			// tenant, POS, customer, contract, condition validity date and sales credit code, and
			// its Integer result becomes the current customer points.
			if (vr.getSalesInv().getCustomerContractNo() != null && vr.getSalesInv().getCustomerContractNo().intValue() == 4){
				TGetSalesCreditPoints tscp = new TGetSalesCreditPoints();
				tscp.setCcConditionValidFrom(vr.getSalesInv().getCcConditionValidFrom());
				tscp.setCustomerContractNo(vr.getSalesInv().getCustomerContractNo());
				tscp.setCustomerNo(vr.getSalesInv().getCustomerNo());
				tscp.setPosCd(vr.getSalesInv().getPosCd());
				tscp.setTenantNo(vr.getSalesInv().getTenantNo());
				tscp.setSalesCreditCd(vr.getSalesInv().getCcConditionSalesCreditCd());
				vr.setCurrentCustomerPoints((Integer) response.executeAgent(tscp));
			}
			
			String url = vr.getSalesInv().getBuNoteFormUrl();
			// When the invoice carries no form URL, the business unit's form URL is used; if that
			// unit is not found, url stays null.
			if (url == null){
				Businessunit bu = readBusinessunit(response, vr.getSalesInv().getCompanyNo(), vr.getSalesInv().getDepartmentNo(), vr.getSalesInv().getBusinessunitNo());
				if (bu != null){
					url = bu.getBuNoteFormUrl();
				}
			}
			// Copied onto the view before it is serialized; at-bmf-rules defaults to 0, and
			// aes-key and qr-url default to null.
			vr.setAtBmfRules(response.getIntProperty("at-bmf-rules", 0));
			vr.setAesKey(response.getProperty("aes-key", (String) null));
			vr.setQrUrl(response.getProperty("qr-url", (String) null));
			
			Currency departmentCurrency = readDepartmentCurrency(response);
			// The currency symbol is set only when a department currency was found.
			if(departmentCurrency != null) {
				vr.setDepartmentCurrencySymbol(departmentCurrency.getCurrencySymbol());
			}
			
			// The stylesheet location is forms-url joined directly to the form path, with no
			// separator added; for example "base/" and "note.xsl" give "base/note.xsl".
			this.printFO(ps, vr.toXML().toString(), response.getProperty("forms-url") + url);
			
		}catch (Exception e1) {
			e1.printStackTrace();
			response.respond("-err " + e1.getMessage());
			return;
		}
		// Sent only after printJob.print has returned without throwing.
		response.respond("+ok");
	}

	/**
	 * Looks up the department currency keyed by tenant-no (default 1), company-no and
	 * department-no (both default 0). Returns null on no result or a logged TransactException.
	 */
	private Currency readDepartmentCurrency(IResponder response) {
		TReadDepartmentCurrency tr = new TReadDepartmentCurrency();
		tr.setTenantNo(response.getIntProperty("tenant-no", 1));
		tr.setCompanyNo(response.getIntProperty("company-no", 0));
		tr.setDepartmentNo(response.getIntProperty("department-no", 0));

		Object r;
		try {
			r = response.executeAgent(tr);
			if (r == null){
				return null;
			}
			return (Currency) r;
		} catch (TransactException e1) {
			e1.printStackTrace();
		}
		return null;
	}


	
	
	/**
	 * Wraps the XML string in a StreamSource through a StringReader. The stylesheet is loaded from
	 * the given system id string, so it must be a location the transformer can resolve.
	 */
	public void printFO(PrintService ps, String xml, String urlStrXslSource) throws IOException, TransformerException, PrintException, SAXException{
		System.err.println(xml);
		System.err.println(urlStrXslSource);
		printFO(ps, new StreamSource(new StringReader(xml)), new StreamSource(urlStrXslSource));
	}
	
	/**
	 * Order matters here. The renderer override must be on the user agent before newFop builds the
	 * Fop from it. The transform must finish before the renderer is wrapped in the SimpleDoc,
	 * because only then does it hold the laid-out pages. Relative resources resolve against the
	 * current working directory, which is the factory's base URI.
	 */
	public void printFO(PrintService ps, Source xmlSource, Source xslSource) throws IOException, TransformerException, PrintException, SAXException{
		// step 1
        FopFactory fopFactory = FopFactory.newInstance(new File(".").toURI());

        // step 2
        DocPrintJob printJob = ps.createPrintJob();  
          
        // step 3
        FOUserAgent userAgent = fopFactory.newFOUserAgent();
        // This renderer instance collects the formatted pages as a Pageable and is later passed to
        // SimpleDoc, so both steps must use the same object.
        PageableRenderer renderer = new PageableRenderer(userAgent);
        // Replaces FOP's output-format renderer, so layout goes into the pageable renderer rather
        // than to a byte stream.
        userAgent.setRendererOverride(renderer);

        // step 4
        Fop fop = fopFactory.newFop(userAgent);

        // step 5
        TransformerFactory factory = TransformerFactory.newInstance();
        // Compiles the XSL form; a stylesheet that cannot be loaded or parsed throws
        // TransformerException here, before any print job is submitted.
        Transformer transformer = factory.newTransformer(xslSource);

        // step 6
        Result res = new SAXResult(fop.getDefaultHandler());
        System.err.println(">> " + "xmlSource " + xmlSource);
        // Runs the stylesheet and streams its FO output as SAX events into FOP's handler. When
        // this returns, the renderer holds the pages to print.
        transformer.transform(xmlSource, res);

        // step 7
        /*
         * creates a simple doc, that will be send to the printer, by means of the renderer previously constructed
         * the flavor specifies the concrete implementation required by the printservice to print the document
         * no further attributes are required
         */  
        Doc doc = new SimpleDoc(renderer, DocFlavor.SERVICE_FORMATTED.PAGEABLE, null);  
          
        // step 8
        /*
         * the doc is given to a printjob, which has the possibility to display possible errors
         */  
        printJob.print(doc, null);  

		
		
	}


	public String getSessionHash() {
		return sessionHash;
	}


	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}

	public String getNoteId() {
		return noteId;
	}

	public void setNoteId(String noteId) {
		this.noteId = noteId;
	}
	
}
