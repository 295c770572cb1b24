/*
 * Opens the cash drawer tied to the session's drawer number by sending a raw byte sequence to that
 * drawer's printer. executeSql stops with "-noDrawerNo" when the session has no drawer. Otherwise
 * getSelectedPrintService resolves the printer name stored for the drawer to a local print
 * service. A TRead then loads the PosDrawer row for its sequence string, and openDrawer turns that
 * string into bytes and prints them. The reply is "+ok" even when no printer or no sequence was
 * found.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.PosDrawer;
import de.mibetix.pos.beans.PosDrawerPrinter;
import de.mibetix.pos.db.transactions.TGetSelectedDrawerPrinter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.xml.transform.TransformerException;

import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;

import org.xml.sax.SAXException;

public class DrawerOpen extends AbstractJsonSqlTransaction {

  private static final long serialVersionUID = 1L;


  private String sessionHash;


  

  public boolean requiresSession() {
    return true;
  }

  
  /**
   * Returns null when the agent throws (the error is only printed), when no printer record or name
   * exists, or when no installed service matches. Otherwise it returns the first service whose
   * name equals the stored name ignoring case, so "Receipt" matches "RECEIPT".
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
    if (p != null) {
      // Passing null for both flavor and attributes returns every print service the Java runtime
      // knows, with no filtering.
      PrintService[] aps = PrintServiceLookup.lookupPrintServices(null, null);
      
      if (aps.length > 0) {
        for (int i = 0; i < aps.length; i++) {
            if (aps[i].getName().equalsIgnoreCase(p)) {
              return aps[i];
            }
        }
        return null;
      }
    }
    return null;
  }
  
  
  

  
  public void executeSql(Session session, IResponder response, Connection c) throws Exception {
    // Without a drawer number the method replies and stops before any printer or drawer lookup.
    if (session.getDrawerNo() == null) {
      response.respond("-noDrawerNo");
      return;
    }
    
    PrintService ps = getSelectedPrintService(response, c, session.getDrawerNo());
    
    if (ps != null) {
      TRead tr = new TRead();
      PosDrawer pd = new PosDrawer();
      pd.setPosCd(response.getProperty("pos-cd"));
      pd.setTenantNo(response.getIntProperty("tenant-no", 0));
      pd.setDrawerNo(session.getDrawerNo());
      tr.setKey(pd);
      tr.setRow(new PosDrawer());
      PosDrawer posDrawer = (PosDrawer) response.executeAgent(tr);
  
      String seq = null;
      if (posDrawer != null) {
        if (posDrawer.getDrawerSequence() != null) {
          seq = posDrawer.getDrawerSequence();
        }
      }
      
      // A sequence that is empty or only whitespace leaves the drawer untouched.
      if (seq != null && !seq.trim().isEmpty()) {
        this.openDrawer(ps, seq);
      }
    }
    
    response.respond("+ok");  
  }


  
  /**
   * Each comma-separated element is parsed as a decimal int and written as one byte, and
   * ByteArrayOutputStream keeps only the low 8 bits: "1,2,300" gives bytes 1, 2 and 44. Elements
   * are not trimmed, so "1, 2" throws NumberFormatException before anything is printed.
   */
  public void openDrawer(PrintService ps, String seq) throws IOException, TransformerException, PrintException, SAXException, TransactException {
    DocPrintJob printJob = ps.createPrintJob();
    if (seq == null) {
      throw new TransactException(14, "Druckersequenz ist null");
    }
    // comma-separated byte values sent raw to the printer
    String[] seqList = seq.split(",");
    ByteArrayOutputStream bout = new ByteArrayOutputStream();
    for (String seqElem : seqList) {
      bout.write(new Integer(seqElem).intValue());
    }
    bout.flush();
    InputStream is = new ByteArrayInputStream(bout.toByteArray());
    // AUTOSENSE leaves it to the print service to detect the format of the raw bytes.
    DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;
    Doc doc = new SimpleDoc(is, flavor, null);
    printJob.print(doc, null);
    is.close();
  }



  public String getSessionHash() {
    return this.sessionHash;
  }





  public void setSessionHash(String sessionHash) {
    this.sessionHash = sessionHash;
  }



}
