/*
 * Prints a sales invoice note on the printer of the session's drawer by transforming invoice XML
 * with an XSL-FO stylesheet and rendering the result with Apache FOP. executeSql reads the invoice
 * view through ReadVRSalesInv, requires a drawer number, and resolves the print service from the
 * drawer's stored printer name. It then optionally adds current customer points and picks the
 * stylesheet path from the invoice or its business unit. After copying several responder settings
 * and the department currency symbol onto the view, it hands the XML and stylesheet location to
 * printFO. Failures in that stage are answered with "-err" plus the exception message.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Businessunit;
import de.mibetix.pos.beans.Currency;
import de.mibetix.pos.beans.PosDrawerPrinter;
import de.mibetix.pos.beans.SalesInv;
import de.mibetix.pos.db.transactions.ReadVRSalesInv;
import de.mibetix.pos.db.transactions.TGetSalesCreditPoints;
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
import net.mibetix.pos.beans.VRSalesInv;

import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.apache.fop.render.print.PageableRenderer;
import org.xml.sax.SAXException;

public class DrawerPrintNote extends AbstractJsonSqlTransaction {

  private static final long serialVersionUID = 1L;


  private String sessionHash;


  /**
   * The id is held as text and parsed to an Integer in executeSql, where a non-numeric value
   * throws NumberFormatException before any reply is sent.
   */
  private String noteId;



  public boolean requiresSession() {
    return true;
  }

  
  /**
   * Returns null on agent failure, a missing printer name or no match. Otherwise it returns the
   * first service whose name equals the stored printer name ignoring case, and every candidate
   * name is logged to stderr along the way.
   */
  private PrintService getSelectedPrintService(IResponder responder, Connection c, Integer drawerNo) {
    TGetSelectedDrawerPrinter tr = new TGetSelectedDrawerPrinter();
    tr.setDrawerNo(drawerNo);
    tr.setPosCd(responder.getProperty("pos-cd"));
    tr.setTenantNo(responder.getIntProperty("tenant-no", 1));
    tr.setPrinterType(new Integer(1));
    String p = null;
    PosDrawerPrinter pdp = null;
    try {
      pdp = (PosDrawerPrinter) responder.executeAgent(tr);
    }
    catch (TransactException ex) {
      ex.printStackTrace();
    }
    if (pdp != null) {
      p = pdp.getPrinterNm();
    }
    System.err.println("P " + p);
    if (p != null) {
      PrintService[] aps = PrintServiceLookup.lookupPrintServices(null, null);
      System.err.println("SELECTABLE PRINTERS " + aps.length);
      
      if (aps.length > 0) {
        for (int i = 0; i < aps.length; i++) {
            System.err.println("APS " + i + " " + aps[i].getName());
            if (aps[i].getName().equalsIgnoreCase(p)) {
              return aps[i];
            }
        }
        return null;
      }
    }
    return null;
  }
  

  /**
   * Keyed by tenant-no (default 0), pos-cd and the given id. It returns null both when the agent
   * finds nothing and when it throws TransactException.
   */
  private VRSalesInv readSalesInv(IResponder response, Integer salesInvId) {
    ReadVRSalesInv tr = new ReadVRSalesInv();
    SalesInv si = new SalesInv();
    si.setTenantNo(response.getIntProperty("tenant-no", 0));
    si.setPosCd(response.getProperty("pos-cd"));
    si.setSalesInvId(salesInvId);
    tr.setKey(si);
    tr.setRow(new SalesInv());
    try {
      Object r = response.executeAgent(tr);
      if (r == null) {
        return null;
      }
      else {
        return (VRSalesInv) r;
      }
    }
    catch (TransactException e1) {
      e1.printStackTrace();
    }
    return null;
  }
  
  
  /**
   * Keyed by tenant-no from the properties plus the given company, department and business unit
   * numbers. It returns null when there is no row or on TransactException.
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
    try {
      Object r = response.executeAgent(tr);
      if (r == null) {
        return null;
      }
      else {
        return (Businessunit) r;
      }
    }
    catch (TransactException e1) {
      e1.printStackTrace();
    }
    return null;
  }

  
  public void executeSql(Session session, IResponder response, Connection c) throws Exception {
    // The invoice is read before the drawer check, so it is fetched even when the reply turns out
    // to be "-noDrawerNo".
    VRSalesInv vr = readSalesInv(response, new Integer(this.noteId));

    if (session.getDrawerNo() == null) {
      response.respond("-noDrawerNo");
      return;
    }

    // When no printer matches, ps is null, and the resulting failure in printFO is reported by the
    // outer catch as "-err ...".
    PrintService ps = this.getSelectedPrintService(response, c, session.getDrawerNo());
    
    try {

      // The inner try keeps a failed points lookup from stopping the print, and the note then
      // prints without current points.
      try {
        // Points are requested only when the customer contract number is exactly 4, keyed by the
        // invoice's own customer and condition fields.
        if (vr.getSalesInv().getCustomerContractNo() != null && vr.getSalesInv().getCustomerContractNo().intValue() == 4) {
          TGetSalesCreditPoints tscp = new TGetSalesCreditPoints();
          tscp.setCcConditionValidFrom(vr.getSalesInv().getCcConditionValidFrom());
          tscp.setCustomerContractNo(vr.getSalesInv().getCustomerContractNo());
          tscp.setCustomerNo(vr.getSalesInv().getCustomerNo());
          tscp.setPosCd(vr.getSalesInv().getPosCd());
          tscp.setTenantNo(vr.getSalesInv().getTenantNo());
          tscp.setSalesCreditCd(vr.getSalesInv().getCcConditionSalesCreditCd());
          vr.setCurrentCustomerPoints((Integer) response.executeAgent(tscp));
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      // The invoice's form path takes precedence, and the business unit's path is used only when
      // the invoice has none. If neither has one, url stays null.
      String url = vr.getSalesInv().getBuNoteFormUrl();
      if (url == null) {
        Businessunit bu = this.readBusinessunit(response, vr.getSalesInv().getCompanyNo(), vr.getSalesInv().getDepartmentNo(), vr.getSalesInv().getBusinessunitNo());
        if (bu != null) {
          url = bu.getBuNoteFormUrl();
        }
      }

      // These values and the currency symbol below are set before vr.toXML() is called in the
      // print step. at-bmf-rules defaults to 0, while aes-key and qr-url default to null.
      vr.setAtBmfRules(response.getIntProperty("at-bmf-rules", 0));
      vr.setAesKey(response.getProperty("aes-key", (String) null));
      vr.setQrUrl(response.getProperty("qr-url", (String) null));
      
      Currency departmentCurrency = this.readDepartmentCurrency(response);
      if (departmentCurrency != null) {
        vr.setDepartmentCurrencySymbol(departmentCurrency.getCurrencySymbol());
      }
      
      
      // The stylesheet location is plain string concatenation: forms-url "/forms/" and url
      // "note.xsl" give "/forms/note.xsl". A null on either side becomes the text "null".
      this.printFO(ps, vr.toXML().toString(), response.getProperty("forms-url") + url);

    }
    catch (Exception e) {
      e.printStackTrace();
      // A null exception message yields the reply "-err null".
      response.respond("-err " + e.getMessage());
      return;
    }

    response.respond("+ok");  
  }

  
  

  /**
   * Keyed only by the tenant-no (default 1), company-no and department-no properties, not by the
   * invoice. It returns null when there is no row or on TransactException.
   */
  private Currency readDepartmentCurrency(IResponder response) {
    TReadDepartmentCurrency tr = new TReadDepartmentCurrency(); 
    tr.setTenantNo(response.getIntProperty("tenant-no", 1));
    tr.setCompanyNo(response.getIntProperty("company-no", 0));
    tr.setDepartmentNo(response.getIntProperty("department-no", 0));

    try {
      Object r = response.executeAgent(tr);
      if (r == null) {
        return null;
      }
      else {
        return (Currency) r;
      }
    }
    catch (TransactException e1) {
      e1.printStackTrace();
    }
    return null;
  }
  

  /**
   * Logs the XML and stylesheet location to stderr, then wraps the XML text in a reader-backed
   * source and uses the location as the stylesheet's system id.
   */
  public void printFO(PrintService ps, String xml, String urlStrXslSource) throws IOException, TransformerException, PrintException, SAXException {
    
    System.err.println(xml);
    System.err.println(urlStrXslSource);
  
    this.printFO(ps, new StreamSource(new StringReader(xml)), new StreamSource(urlStrXslSource));
  }

  /**
   * FOP resolves relative resources against the working directory. The PageableRenderer must be
   * set on the user agent before newFop so that FOP fills it with laid-out pages, and the XSLT
   * output streams into FOP as SAX events. Only after transform completes is the renderer printed
   * as a pageable document.
   */
  public void printFO(PrintService ps, Source xmlSource, Source xslSource) throws IOException, TransformerException, PrintException, SAXException {

    FopFactory fopFactory = FopFactory.newInstance(new File(".").toURI());
    DocPrintJob printJob = ps.createPrintJob();

    FOUserAgent userAgent = fopFactory.newFOUserAgent();
    PageableRenderer renderer = new PageableRenderer(userAgent);
    userAgent.setRendererOverride(renderer);

    Fop fop = fopFactory.newFop(userAgent);

    TransformerFactory factory = TransformerFactory.newInstance();
    Transformer transformer = factory.newTransformer(xslSource);

    Result res = new SAXResult(fop.getDefaultHandler());
    System.err.println(">> xmlSource " + xmlSource);
    transformer.transform(xmlSource, res);

    Doc doc;
    doc = new SimpleDoc(renderer, DocFlavor.SERVICE_FORMATTED.PAGEABLE, null);

    System.err.println("Print Service: " + ps.getName() + "]");

    printJob.print(doc, null);
  }

  public String getSessionHash() {
    return this.sessionHash;
  }




  public void setSessionHash(String sessionHash) {
    this.sessionHash = sessionHash;
  }





  public String getNoteId() {
    return this.noteId;
  }

  public void setNoteId(String noteId) {
    this.noteId = noteId;
  }



}
