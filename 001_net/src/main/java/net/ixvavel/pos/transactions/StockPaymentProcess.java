/*
 * Closes a stock note by storing its POS payments, then answers the client with a result code and,
 * for some note types, the stored note. execute reads the note through readDStockDln when
 * stockNoteType is 0 or readStockDln when it is 1, keyed by tenant, POS code and company from the
 * responder, and goes on only when a note was found and level is 1. For a type-0 note whose stock
 * type is 6, it first stamps the note's timestamp, rereads it and runs ReadInventory, and it
 * refuses to close when the inventory close status is not 0. Paths that fail answer with "-err".
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.DStockDln;
import de.mibetix.pos.beans.StockDln;
import de.mibetix.pos.db.transactions.ReadVRDStockDln;
import de.mibetix.pos.db.transactions.ReadVRStockDln;
import de.mibetix.pos.db.transactions.TBulkStoreStockPosPayments;
import de.mibetix.pos.db.transactions.TUpdateDStockNote;

import java.util.Date;

import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSResult;
import net.mibetix.pos.beans.JSStockNote;
import net.mibetix.pos.beans.VRDStockDln;
import net.mibetix.pos.beans.VRStockDln;
import net.mibetix.tools.AuditLog;

public class StockPaymentProcess implements IJsonTransaction {

  private static final long serialVersionUID = 1L;

  private String  sessionHash;
  private Integer stockNoteId;
  /**
   * 0 selects readDStockDln and 1 selects readStockDln; any other value finds no note, so execute
   * ends with "-err".
   */
  private Integer stockNoteType;
  /**
   * Only the value 1 lets execute store payments. The comparison unboxes it, so it must be set
   * whenever a note is found.
   */
  private Integer level;

  @Override
  public boolean requiresSession() {
    return true;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void execute(Session session, IResponder response) throws Exception {
    // One result object serves every response path, so each path sets only the parts it needs.
    JSResult result = new JSResult();
    if (this.stockNoteId != null) {
      VRDStockDln vrD = null;
      JSStockNote jsStockNote = null;
      // Calling equals on a fixed Integer makes a null stockNoteType fall through as false instead
      // of throwing.
      if (new Integer(0).equals(this.stockNoteType)) {
        vrD = this.readDStockDln(response, this.stockNoteId);
        if (vrD != null) {
          jsStockNote = vrD.getJSStockNote();
        }
      }
      else if (new Integer(1).equals(this.stockNoteType)) {
        VRStockDln vr = this.readStockDln(response, this.stockNoteId);
        if (vr != null) {
          jsStockNote = vr.getJSStockNote();
        }
      }

      // For type 0, a non-null jsStockNote implies vrD is non-null, which the next check relies
      // on.
      if (jsStockNote != null && this.level == 1) {

        try {
          if (new Integer(0).equals(this.stockNoteType) && (vrD.getDStockDln().getStockDlnType().intValue() == 6)) {
            System.err.println("Update InvProcess Tsmt");
            // Update stockDlnTs
            TUpdateDStockNote tB = new TUpdateDStockNote();
            // The new timestamp is set on the in-memory bean, and TUpdateDStockNote then writes
            // that bean with no items.
            vrD.getDStockDln().setStockDlnTs(new Date());
            tB.setJsSession(session);
            tB.setItems(null);
            tB.setVRDStockDln(vrD);
            response.executeAgent(tB);
            System.err.println("Read Inventory InvProcess ");
            // Read VRDStockDln
            vrD = this.readDStockDln(response, vrD.getDStockDln().getStockDlnId());
            jsStockNote = vrD.getJSStockNote();            

            ReadInventory ri = new ReadInventory();
            ri.setJsStockNote(jsStockNote);
            ri.setTenantNo(response.getIntProperty("tenant-no", 0));
            ri.setPosCd(response.getProperty("pos-cd"));
            ri.setCompanyNo(response.getIntProperty("company-no", 0));
            ri.setDepartmentNo(response.getIntProperty("department-no", 0));
            ri.setStockDlnId(vrD.getDStockDln().getStockDlnId());
            // ReadInventory's result replaces jsStockNote, so the close-status check below sees
            // the inventory values.
            jsStockNote = (JSStockNote) response.executeAgent(ri);
            System.err.println("Ready Read Inventory InvProcess ");
            AuditLog.dumpBean(jsStockNote);
          }
          AuditLog.dumpBean(jsStockNote);
          // Applies to both note types. A type-6 note with a non-zero close status is sent back
          // with "-newStockMovements", and no payments are stored.
          if ((jsStockNote.getStockDlnType().intValue() == 6) && (jsStockNote.getInventoryCloseStatus() != 0)) {
            System.err.println("Inv Process status is not 0 ");
            result.setData(jsStockNote);
            result.setMessageCd("-newStockMovements");
            response.respond(result);
            return;
          }

          TBulkStoreStockPosPayments tStore = new TBulkStoreStockPosPayments();
          tStore.setTenantNo(response.getIntProperty("tenant-no", 0));
          tStore.setPosCd(response.getProperty("pos-cd"));
          tStore.setCompanyNo(response.getIntProperty("company-no", 0));
          tStore.setDepartmentNo(response.getIntProperty("department-no", 0));
          tStore.setStockNoteId(this.stockNoteId);
          tStore.setJsSession(session);
          tStore.setStockNoteType(this.stockNoteType);
          tStore.setClose(true);

          // The returned id is read back through readStockDln whatever stockNoteType was.
          Integer stockDlnId = (Integer) response.executeAgent(tStore);
          if (stockDlnId != null) {
            VRStockDln vr = this.readStockDln(response, stockDlnId);
            JSStockNote jsNote = JSStockNote.stockDlnToJSStockNote(vr.getStockDln());
            // Types 3 and 6 send the stored note as data with no message code. Every other type
            // answers "+ok" without data.
            if (jsNote.getStockDlnType().intValue() == 3 || jsNote.getStockDlnType().intValue() == 6) {
              result.setData(jsNote);

              response.respond(result);
              return;
            }
            else {
              result.setMessageCd("+ok");
              response.respond(result);
              return;
            }
          } else {
            // A null id leaves the try block and reaches the "-err" response at the end.
            System.err.println(new Date()+" stockDlnId is null");
          }           
        }
        catch (TransactException e) {
          // Only TransactException is turned into "-err"; other exceptions leave execute without a
          // response.
          e.printStackTrace();
          result.setMessageCd("-err");
          response.respond(result);
          return;
        }

      }

    }

    // Reached when stockNoteId is null, no note was found, level is not 1, or storing returned no
    // id.
    result.setMessageCd("-err");
    response.respond(result);

  }

  /**
   * Treats null as 0.0, so multiply(2.5, null) gives 0.0.
   */
  private double nonull(Double d) {
    return d == null ? 0.0 : d.doubleValue();
  }

  @SuppressWarnings("unused")
  private Double multiply(Double t, Double d) {
    return new Double(this.nonull(t) * this.nonull(d));
  }

  @SuppressWarnings("unused")
  private Double divide(Double t, Double d) {
    // A null divisor becomes 0.0, so Java double division gives Infinity or NaN: divide(5.0, null)
    // is Infinity and divide(null, null) is NaN.
    return new Double(this.nonull(t) / this.nonull(d));
  }

  /**
   * The key holds tenant-no, pos-cd, company-no (0 when unset) and the id. It returns null both
   * for an empty result and for a TransactException, after printing its trace, so callers cannot
   * tell a missing note from a failed read.
   */
  private VRDStockDln readDStockDln(IResponder response, Integer stockDlnId) {
    ReadVRDStockDln tr = new ReadVRDStockDln();
    DStockDln si = new DStockDln();
    si.setTenantNo(response.getIntProperty("tenant-no", 0));
    si.setPosCd(response.getProperty("pos-cd"));
    si.setCompanyNo(response.getIntProperty("company-no", 0));
    si.setStockDlnId(stockDlnId);
    tr.setKey(si);
    tr.setRow(new DStockDln());
    try {
      Object r = response.executeAgent(tr);
      if (r == null) {
        return null;
      } else {
        return (VRDStockDln) r;
      }
    } catch (TransactException e1) {
      e1.printStackTrace();
      return null;
    }
  }

  /**
   * Same key and null handling as readDStockDln, but it reads the StockDln view.
   */
  private VRStockDln readStockDln(IResponder response, Integer stockDlnId) {
    ReadVRStockDln tr = new ReadVRStockDln();
    StockDln si = new StockDln();
    si.setTenantNo(response.getIntProperty("tenant-no", 0));
    si.setPosCd(response.getProperty("pos-cd"));
    si.setCompanyNo(response.getIntProperty("company-no", 0));
    si.setStockDlnId(stockDlnId);
    tr.setKey(si);
    tr.setRow(new StockDln());
    try {
      Object r = response.executeAgent(tr);
      if (r == null) {
        return null;
      } else {
        return (VRStockDln) r;
      }
    } catch (TransactException e1) {
      e1.printStackTrace();
      return null;
    }
  }

  public String getSessionHash() {
    return this.sessionHash;
  }

  public void setSessionHash(String sessionHash) {
    this.sessionHash = sessionHash;
  }

  public Integer getLevel() {
    return this.level;
  }

  public void setLevel(Integer level) {
    this.level = level;
  }

  public Integer getStockNoteId() {
    return this.stockNoteId;
  }

  public void setStockNoteId(Integer stockNoteId) {
    this.stockNoteId = stockNoteId;
  }

  public Integer getStockNoteType() {
    return this.stockNoteType;
  }

  public void setStockNoteType(Integer stockNoteType) {
    this.stockNoteType = stockNoteType;
  }

}
