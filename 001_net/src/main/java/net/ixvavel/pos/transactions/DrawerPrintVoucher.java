/*
 * Prints one sales voucher on the printer assigned to the session's cash drawer and answers the
 * client with a status string. executeSql reads the voucher, the department currency and, if the
 * voucher has no form URL, its business unit's URL, then finds the drawer's print service by name.
 * printFO runs the voucher XML through the XSL-FO stylesheet at forms-url plus that URL into
 * Apache FOP, renders the pages into a pageable renderer and sends them to the Java Print Service.
 * Responses are "+ok", "-noDrawerNo" or "-err " followed by the exception message.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Businessunit;
import de.mibetix.pos.beans.Currency;
import de.mibetix.pos.beans.PosDrawerPrinter;
import de.mibetix.pos.beans.SalesVoucher;
import de.mibetix.pos.db.transactions.TGetSelectedDrawerPrinter;
import de.mibetix.pos.db.transactions.TReadDepartmentCurrency;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;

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

public class DrawerPrintVoucher extends AbstractJsonSqlTransaction {

    private static final long serialVersionUID = 1L;
    private String sessionHash;
    private Integer salesVoucherId;

    public Integer getSalesVoucherId() {
		return salesVoucherId;
	}

	public void setSalesVoucherId(Integer salesVoucherId) {
		this.salesVoucherId = salesVoucherId;
	}

	public boolean requiresSession() {
        return true;
	}

    /**
     * Gets the configured printer name from the TGetSelectedDrawerPrinter agent, keyed by this
     * drawer, the pos-cd property, the tenant-no property (default 1) and printer type 2. It
     * matches that name case-insensitively against all print services the JVM can see. Returns
     * null if the agent throws (only logged), finds no row or name, or no service matches. With a
     * null service, printFO fails and executeSql answers "-err".
     */
    private PrintService getSelectedPrintService(IResponder responder, Connection c, Integer drawerNo) {
        TGetSelectedDrawerPrinter tr = new TGetSelectedDrawerPrinter();
        tr.setDrawerNo(drawerNo);
        tr.setPosCd(responder.getProperty("pos-cd"));
        tr.setTenantNo(responder.getIntProperty("tenant-no", 1));
        tr.setPrinterType(new Integer(2));

        String p = null;
        PosDrawerPrinter pdp = null;
        try {
            pdp = (PosDrawerPrinter)responder.executeAgent(tr);
        } catch (TransactException ex) {
            ex.printStackTrace();
        }

        if (pdp != null) {
            p = pdp.getPrinterNm();
        }

        if (p != null) {
            // Null flavor and null attributes ask for every installed service; the first whose
            // name matches is returned.
            PrintService[] aps = PrintServiceLookup.lookupPrintServices(null, null);
            System.err.println("SELECTABLE PRINTERS " + aps.length);
            if (aps.length > 0) {
                for (int i = 0; i < aps.length; i++) {
                    System.err.println("APS " + i + " " + aps[i].getName());
                    if (aps[i].getName().equalsIgnoreCase(p)) {
                        return aps[i];
                    }
                }
            } else {
                return null;
            }
        }

        return null;
    }

    /**
     * Keys the read on the tenant-no property (default 0), the pos-cd property and the
     * salesVoucherId field, and wraps the row in a VRSalesVoucher so it can be rendered as XML;
     * null when no row exists or the agent throws.
     */
    private VRSalesVoucher readSalesVoucher(IResponder response, Integer salesInvId) {
        TRead tr = new TRead();

        SalesVoucher sv = new SalesVoucher();
        sv.setTenantNo(response.getIntProperty("tenant-no", 0));
        sv.setPosCd(response.getProperty("pos-cd"));
        sv.setSalesVoucherId(salesVoucherId);
        tr.setKey(sv);

        tr.setRow(new SalesVoucher());

        Object r = null;
        try {
            r = response.executeAgent(tr);
            if (r == null) {
                return null;
            }

            VRSalesVoucher vr = new VRSalesVoucher();
            vr.setSalesVoucher((SalesVoucher)r);
            return vr;

        } catch (TransactException e1) {
            e1.printStackTrace();
            return null;
        }
    }
    
    /**
     * Reads the business unit for the voucher's company, department and unit numbers under the
     * tenant-no property (default 0); null when missing or when the read throws.
     */
    private Businessunit readBusinessunit(IResponder response, Integer companyNo, Integer departmentNo, Integer businessunitNo) {
        TRead tr = new TRead();

        Businessunit bu = new Businessunit();
        bu.setTenantNo(response.getIntProperty("tenant-no", 0));
        bu.setCompanyNo(companyNo);
        bu.setDepartmentNo(departmentNo);
        bu.setBusinessunitNo(businessunitNo);

        tr.setKey(bu);

        tr.setRow(new Businessunit());

        Object r = null;
        try {
            r = response.executeAgent(tr);
            if (r == null) {
                return null;
            }
            
            return (Businessunit)r;

        } catch (TransactException e1) {
            e1.printStackTrace();
            return null;
        }
    }
    

    public void executeSql(Session session, IResponder response, Connection c) throws Exception {
        VRSalesVoucher vr = readSalesVoucher(response, salesVoucherId);

        // Without a drawer there is no printer to look up, so the request ends here before any
        // printing.
        if (session.getDrawerNo() == null) {
            response.respond("-noDrawerNo");
            return;
        }

        PrintService ps = getSelectedPrintService(response, c, session.getDrawerNo());

        try {

            // A voucher that could not be read is null here, so this call throws and the catch
            // answers "-err" with the exception message.
            String url = vr.getSalesVoucher().getBuVoucherFormUrl();
            
            Currency departmentCurrency = readDepartmentCurrency(response);
            
            // The currency is looked up from the responder's company and department properties,
            // not the voucher's; if none is found the symbol stays unset.
            if (departmentCurrency != null) {
                vr.setDepartmentCurrencySymbol(departmentCurrency.getCurrencySymbol());
            }
            
            // The voucher's own form URL takes precedence; the business unit's URL is read only
            // when it is null.
            if (url == null) {
                Businessunit bu = readBusinessunit(response, vr.getSalesVoucher().getCompanyNo(), vr.getSalesVoucher().getDepartmentNo(), vr.getSalesVoucher().getBusinessunitNo());
                if (bu != null) {
                    url = bu.getBuVoucherFormUrl();
                }
            }
            
            // The stylesheet location is plain string concatenation of the forms-url property and
            // the form URL, with no separator inserted.
            printFO(ps, vr.toXML().toString(), response.getProperty("forms-url") + url);
        } catch (Exception e1) {
            e1.printStackTrace();
            response.respond("-err " + e1.getMessage());
            return;
        }

        response.respond("+ok");
    }

    /**
     * Logs both inputs to stderr, reads the XML from the string and passes the stylesheet location
     * to StreamSource as a system id, so it must be a resolvable URI or path.
     */
    public void printFO(PrintService ps, String xml, String urlStrXslSource) throws IOException, TransformerException, PrintException, SAXException {
        System.err.println(xml);
        System.err.println(urlStrXslSource);

        printFO(ps, new StreamSource(new StringReader(xml)), new StreamSource(urlStrXslSource));
    }

    public void printFO(PrintService ps, Source xmlSource, Source xslSource) throws IOException, TransformerException, PrintException,
            SAXException {

        // Step 1: Construct a FopFactory
        FopFactory fopFactory = FopFactory.newInstance(new File(".").toURI());
        // The print job is created before rendering, so a null service fails here before the
        // stylesheet is loaded.
        DocPrintJob printJob = ps.createPrintJob();

        // Step 2: Render into a pageable renderer for printing
        FOUserAgent userAgent = fopFactory.newFOUserAgent();
        PageableRenderer renderer = new PageableRenderer(userAgent);
        // The override must be set before newFop so FOP lays out into this renderer, which keeps
        // the pages in memory instead of writing an output file.
        userAgent.setRendererOverride(renderer);
        Fop fop;

        // Step 3: Construct fop with desired output format
        fop = fopFactory.newFop(userAgent);

        // Step 4: Setup JAXP using the given stylesheet
        TransformerFactory factory = TransformerFactory.newInstance();
        Transformer transformer = factory.newTransformer(xslSource);

        // Step 5: Setup output for XSLT transformation
        // Resulting SAX events (the generated FO) must be piped through to FOP
        Result res = new SAXResult(fop.getDefaultHandler());

        // Step 6: Start XSLT transformation and FOP processing
        System.err.println(">> xmlSource " + xmlSource);
        // The transformation drives FOP as it runs; only after this call returns does the renderer
        // hold the complete set of pages.
        transformer.transform(xmlSource, res);

        // The renderer itself is the Pageable sent to the printer, so the service must accept the
        // SERVICE_FORMATTED.PAGEABLE flavor; no print attributes are passed.
        Doc doc = new SimpleDoc(renderer, DocFlavor.SERVICE_FORMATTED.PAGEABLE, null);
        printJob.print(doc, null);
    }

    /**
     * Reads the currency for the tenant-no (default 1), company-no and department-no (default 0)
     * properties; returns null if nothing is found or the agent throws, and the error is only
     * logged.
     */
    private Currency readDepartmentCurrency(IResponder response) {
        TReadDepartmentCurrency tr = new TReadDepartmentCurrency();

        tr.setTenantNo(response.getIntProperty("tenant-no", 1));
        tr.setCompanyNo(response.getIntProperty("company-no", 0));
        tr.setDepartmentNo(response.getIntProperty("department-no", 0));

        Object r = null;
        try {
            r = response.executeAgent(tr);
            return r==null ? null : (Currency)r;
        } catch (TransactException e1) {
            e1.printStackTrace();
            return null;
        }
    }

	public String getSessionHash() {
		return sessionHash;
	}

	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}


}
