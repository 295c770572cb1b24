/*
 * Prints a sales voucher on the printer configured as type 2 for this tenant and POS. executeSql
 * reads the voucher by salesVoucherId, wraps the row in a VRSalesVoucher and finds the installed
 * print service with the configured name. It adds the department currency symbol when one exists,
 * then renders the voucher XML with Apache FOP through the form stylesheet at forms-url plus the
 * voucher's form path. The caller gets "+ok" after the job is submitted, or "-err" with the
 * exception message.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Currency;
import de.mibetix.pos.beans.SalesVoucher;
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
import net.mibetix.pos.beans.VRSalesVoucher;

import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.apache.fop.render.print.PageableRenderer;
import org.xml.sax.SAXException;

public class PrintVoucher extends AbstractJsonSqlTransaction{

	private static final long serialVersionUID = 1L;
	private String sessionHash;
	/**
	 * The key of the voucher to print; readSalesVoucher takes it from this field.
	 */
	private Integer salesVoucherId;

	public PrintVoucher(){
		
	}

	
	public Integer getSalesVoucherId() {
		return salesVoucherId;
	}


	public void setSalesVoucherId(Integer salesVoucherId) {
		this.salesVoucherId = salesVoucherId;
	}


	@Override
	public boolean requiresSession() {
		return true;
	}
	
	/**
	 * Same lookup as in PrintNote but for printer type 2: the first configured printer_nm for the
	 * tenant and POS is matched against installed service names, ignoring case. Returns null when
	 * there is no row, the SQL fails or no service matches.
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
			ps.setInt(pos++, 2);
			r = ps.executeQuery();
			if (r.next()){
				p = r.getString(1);
			}
			}catch (SQLException ex){
				ex.printStackTrace();
			}finally{
				close(r);
				close(ps);
			}
		if (p != null){
	        // Find the installed print service whose name matches the configured printer
	        PrintService[] aps = PrintServiceLookup.lookupPrintServices(null, null);  
	        System.err.println("SELECTABLE PRINTERS " + aps.length);
	        if (aps.length > 0)  {
	            for(int i = 0; i < aps.length; i++){  
	            	System.err.println("APS " + i + " " + aps[i].getName());
	                if (aps[i].getName().equalsIgnoreCase(p)){
	                    return aps[i];
	                }
	            } 
	        }
		}
		return null;
	}
	
	/**
	 * Reads the SalesVoucher row keyed by tenant-no (default 0), pos-cd and the salesVoucherId
	 * field through a generic TRead. Returns null when there is no row or a TransactException is
	 * logged.
	 */
	private VRSalesVoucher readSalesVoucher(IResponder response, Integer salesInvId){
		TRead tr = new TRead(); 
		SalesVoucher sv = new SalesVoucher();
		sv.setTenantNo(response.getIntProperty("tenant-no", 0));
		sv.setPosCd(response.getProperty("pos-cd"));
		sv.setSalesVoucherId(this.salesVoucherId);
		tr.setKey(sv);
		tr.setRow(new SalesVoucher());
		Object r;
		try {
			r = response.executeAgent(tr);
			if (r == null){
				return null;
			}
			// The read yields a plain SalesVoucher row rather than a view, so the view is built
			// here around it.
			VRSalesVoucher vr = new VRSalesVoucher();
			vr.setSalesVoucher((SalesVoucher) r);
			return vr;
		} catch (TransactException e1) {
			e1.printStackTrace();
		}
		return null;
	}
	
	@Override
	public void executeSql(Session session, IResponder response, Connection c) throws Exception {
		VRSalesVoucher vr = readSalesVoucher(response, salesVoucherId);
		PrintService ps = getSelectedPrintService(response, c);
		try {
			String url = vr.getSalesVoucher().getBuVoucherFormUrl();
			Currency departmentCurrency = readDepartmentCurrency(response);
			// The currency symbol is set only when a department currency was found.
			if(departmentCurrency != null) {
				vr.setDepartmentCurrencySymbol(departmentCurrency.getCurrencySymbol());
			}
			// forms-url and the voucher's form path are joined with no separator, for example
			// "base/" + "voucher.xsl" gives "base/voucher.xsl".
			this.printFO(ps, vr.toXML().toString(), response.getProperty("forms-url") + url);
			
		}catch (Exception e1) {
			e1.printStackTrace();
			response.respond("-err " + e1.getMessage());
			return;
		}
		response.respond("+ok");
	}

	/**
	 * Wraps the XML string in a StringReader-backed StreamSource and loads the stylesheet from the
	 * given system id string.
	 */
	public void printFO(PrintService ps, String xml, String urlStrXslSource) throws IOException, TransformerException, PrintException, SAXException{
		System.err.println(xml);
		System.err.println(urlStrXslSource);
		printFO(ps, new StreamSource(new StringReader(xml)), new StreamSource(urlStrXslSource));
	}
	
	/**
	 * The renderer override must be set before newFop, and the transform must finish before the
	 * renderer is wrapped in the SimpleDoc. Relative resources resolve against the working
	 * directory.
	 */
	public void printFO(PrintService ps, Source xmlSource, Source xslSource) throws IOException, TransformerException, PrintException, SAXException{
		// step 1
        FopFactory fopFactory = FopFactory.newInstance(new File(".").toURI());

        // step 2
        DocPrintJob printJob = ps.createPrintJob();  
          
        // step 3
        FOUserAgent userAgent = fopFactory.newFOUserAgent();
        // The same renderer instance both receives FOP's layout and becomes the Pageable that is
        // printed.
        PageableRenderer renderer = new PageableRenderer(userAgent);
        userAgent.setRendererOverride(renderer);

        // step 4
        Fop fop = fopFactory.newFop(userAgent);

        // step 5
        TransformerFactory factory = TransformerFactory.newInstance();
        // A stylesheet that cannot be loaded or parsed throws here, before anything is sent to the
        // printer.
        Transformer transformer = factory.newTransformer(xslSource);

        // step 6
        Result res = new SAXResult(fop.getDefaultHandler());
        System.err.println(">> " + "xmlSource " + xmlSource);
        // Streams the stylesheet's FO output into FOP as SAX events; afterwards the renderer holds
        // the formatted pages.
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

	/**
	 * Keyed by tenant-no (default 1), company-no and department-no (both default 0). Returns null
	 * on no result or a logged TransactException.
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



	public String getSessionHash() {
		return sessionHash;
	}


	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}

}
