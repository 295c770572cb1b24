package de.mibetix.pos.rating;
import de.mibetix.pos.beans.Contact;
import de.mibetix.pos.beans.CustomerContract;
import de.mibetix.pos.beans.CustomerRole;
import de.mibetix.pos.beans.DStockDln;
import de.mibetix.pos.beans.Employee;
import de.mibetix.pos.beans.Item;
import de.mibetix.pos.beans.Stock;
import de.mibetix.pos.beans.SupplierRole;
import de.mibetix.pos.db.transactions.TCreateDStockNote;
import de.mibetix.pos.db.transactions.TReadItems;
import de.mibetix.pos.db.transactions.TUpdateDStockNote;
import de.mibetix.pos.db.transactions.UpdateDStockNoteResult;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.Paging;
import net.ixvavel.pos.transactions.ReadInventory;
import net.ixvavel.tools.DoubleUtils;
import net.mibetix.pos.beans.JSStockDlnRatingRequest;
import net.mibetix.pos.beans.JSStockDlnRatingResult;
import net.mibetix.pos.beans.JSStockNote;
import net.mibetix.pos.beans.JSStockNotePosition;
import net.mibetix.pos.beans.VRDStockDln;

class PosRater extends AbstractPosRater {
  private SimpleDateFormat sdfLog = new SimpleDateFormat("HH:mm:ss.SSS");

  /**
   * Evaluates a single "a/b" or "a*b" expression, or a plain number, to two decimals. "/" is
   * checked first, so "6/3*2" splits at "/" and "3*2" is parsed as the divisor. Example: "7/2"
   * gives 3.5. A null input or a zero divisor gives null, and a parse failure also gives null.
   */
  private Double calcInputValue(String inputValue) {
    Double calcResult = null;
    try {
      if (inputValue == null)
        return null;

      // Handle Division, Operator: /
      int operatorPos = inputValue.indexOf("/");
      if (operatorPos > -1) {
        String sFirstValue = inputValue.substring(0, operatorPos);
        String sSecondValue = inputValue.substring(operatorPos + 1);
        // A missing operand counts as 0.0, so "/4" gives 0 and "4/" gives null.
        Double firstValue = DoubleUtils.defaultIfNull(sFirstValue, 0.0);
        Double secondValue = DoubleUtils.defaultIfNull(sSecondValue, 0.0);
        if (secondValue == 0) {
          return null; // Division by zero.
        }
        calcResult = DoubleUtils.divide(firstValue, secondValue, 100L);
        return calcResult;
      }

      // Handle Multiplication, Operator: *
      operatorPos = inputValue.indexOf("*");
      if (operatorPos > -1) {
        String sFirstValue = inputValue.substring(0, operatorPos);
        String sSecondValue = inputValue.substring(operatorPos + 1);
        Double firstValue = DoubleUtils.defaultIfNull(sFirstValue, 0.0);
        Double secondValue = DoubleUtils.defaultIfNull(sSecondValue, 0.0);
        calcResult = DoubleUtils.multiply(firstValue, secondValue, 100L);
        return calcResult;
      }

      // Handle no operator.
      calcResult = DoubleUtils.defaultIfNull(inputValue, 0.0);
      return calcResult;
    } catch (ParseException ex) {
      ex.printStackTrace();
    }
    return calcResult;
  }

  @SuppressWarnings("unchecked")
  public JSStockDlnRatingResult getStockDlnRatingResult(Session session, IResponder response, Connection c, JSStockDlnRatingRequest ratingRequest) throws SQLException {
    boolean track = true;
    JSStockDlnRatingResult ratingResult = new JSStockDlnRatingResult();
    if (ratingRequest.getLevel() == null) {
      // A missing level is treated as 0, so the header is left untouched and nothing is written.
      ratingRequest.setLevel(new Integer(0));
    }

    // Read the stock delivery note or create a new one
    boolean okayable = true;
    VRDStockDln vr = null;
    DStockDln dStockDln = new DStockDln();

    if (ratingRequest.getStockDlnId() == null) {

      dStockDln.setTenantNo(posRatingEngine.getTenantNo());
      dStockDln.setCompanyNo(posRatingEngine.getCompanyNo());
      dStockDln.setDepartmentNo(posRatingEngine.getDepartmentNo());
      dStockDln.setBusinessunitNo(posRatingEngine.getBusinessunitNo());
      dStockDln.setPosCd(posRatingEngine.getPosCd());
      dStockDln.setStockDlnType(ratingRequest.getStockDlnType());
      // inventory notes start in process state 1
      if(ratingRequest.getStockDlnType().intValue() == 6) {
        dStockDln.setInventoryProcessState(new Integer(1));
      }

      vr = new VRDStockDln();
    } else {
      vr = readDStockDln(response, ratingRequest.getStockDlnId());
      dStockDln = vr.getDStockDln();
      // A request whose type differs from the stored note is still rated, but it is never written.
      if (!dStockDln.getStockDlnType().equals(ratingRequest.getStockDlnType())) {
        if (track) {
          System.err.println(sdfLog.format(new Date()) + " dStockDln.getStockDlnType() !=ratingRequest.getStockDlnType() " + dStockDln.getStockDlnType() + " " + ratingRequest.getStockDlnType());
        }
        okayable = false;
      }
    }
    // Level 0 only reads the note; header fields are taken from the request from level 1 on.
    if (ratingRequest.getLevel() > 0) {
      if (ratingRequest.getStockDlnTs() == null) {
        ratingRequest.setStockDlnTs(new java.util.Date());
      }
      dStockDln.setStockDlnTs(ratingRequest.getStockDlnTs());

      dStockDln.setStockNo(ratingRequest.getStockNo());
      if (ratingRequest.getStockNo() != null) {
        Stock sr = getStock(response, ratingRequest.getStockNo());
        // An unknown stock number ends rating with an empty result, not a not-okayable note.
        if (sr == null) {
          return ratingResult;
        }
        dStockDln.setStockNm(sr.getStockNm());
      } else {
        okayable = false;
        if (track) {
          System.err.println(sdfLog.format(new Date()) + " No StockNo");
        }
      }

      // clear the request fields that do not apply to the note type
      switch (dStockDln.getStockDlnType()) {
        case 1: {
          ratingRequest.setStockRevisionTypeNo(null);
          ratingRequest.setSupplierNo(null);
          ratingRequest.setPurchaseDlnCd(null);
          ratingRequest.setStockDlnComment(null);
          ratingRequest.setStockDlnUsage(null);
          ratingRequest.setSinkStockNm(null);
          // A sales note without a customer is still built but cannot be written.
          if (ratingRequest.getCustomerNo() == null) {
            okayable = false;
            if (track) {
              System.err.println(sdfLog.format(new Date()) + " DStockDln.SALES No getCustomerNo");
            }
          }

          break;
        }
        case 2: {
          ratingRequest.setCustomerNo(null);
          ratingRequest.setStockDlnComment(null);
          ratingRequest.setSinkStockNm(null);
          ratingRequest.setStockRevisionTypeNo(null);
          if (ratingRequest.getSupplierNo() == null) {
            if (track) {
              System.err.println(sdfLog.format(new Date()) + " DStockDln.PURCHASE No getSupplierNo");
            }
            okayable = false;
          }
          if (ratingRequest.getPurchaseDlnCd() == null) {
            if (track) {
              System.err.println(sdfLog.format(new Date()) + " DStockDln.PURCHASE No getPurchaseDlnCd");
            }
            okayable = false;
          }
          break;
        }
        case 3: {
          ratingRequest.setCustomerNo(null);
          ratingRequest.setSupplierNo(null);
          ratingRequest.setPurchaseDlnCd(null);
          ratingRequest.setStockDlnComment(null);
          ratingRequest.setSinkStockNm(null);
          ratingRequest.setStockDlnUsage(null);
          break;
        }
        case 4: {
          ratingRequest.setCustomerNo(null);
          ratingRequest.setSupplierNo(null);
          // The supplier is cleared twice; the repeated call has no further effect.
          ratingRequest.setSupplierNo(null);
          ratingRequest.setPurchaseDlnCd(null);
          ratingRequest.setSinkStockNm(null);
          ratingRequest.setStockDlnUsage(null);
          ratingRequest.setStockRevisionTypeNo(null);
          break;
        }
        case 5: {
          ratingRequest.setCustomerNo(null);
          ratingRequest.setSupplierNo(null);
          ratingRequest.setPurchaseDlnCd(null);
          ratingRequest.setStockRevisionTypeNo(null);
          break;
        }
        case 6: {
          ratingRequest.setCustomerNo(null);
          ratingRequest.setStockRevisionTypeNo(null);
          ratingRequest.setStockDlnComment(null);
          ratingRequest.setStockDlnUsage(null);
          ratingRequest.setSinkStockNm(null);
          ratingRequest.setPurchaseDlnCd(null);
          
          break;
        }
        // An unknown note type returns an empty result without the note.
        default: {
          return ratingResult;
        }
      }
      dStockDln.setEmployeeNo(session.getEmployeeId());
      Employee e = getEmployee(response, session.getEmployeeId());
      if (e == null) {
        return ratingResult;
      }
      dStockDln.setEmployeeNm(e.getEmployeeNm());

      dStockDln.setPurchaseDlnCd(ratingRequest.getPurchaseDlnCd());
      dStockDln.setStockRevisionTypeNo(ratingRequest.getStockRevisionTypeNo());
      dStockDln.setItemGroupCd(ratingRequest.getItemGroupCd());
      dStockDln.setItemPurchaseGroupCd(ratingRequest.getItemPurchaseGroupCd());
      dStockDln.setInventoryProcessNm(ratingRequest.getInventoryProcessNm());
      
      // This uses the request's type. For an existing note it can differ from the stored type, and
      // that case already cleared okayable.
      if(ratingRequest.getStockDlnType().intValue() == 6) {
        if(ratingRequest.getInventoryProcessState() != null) {
          // a committed inventory gets the current time as its timestamp
          if(ratingRequest.getInventoryProcessState().intValue() == 3) {
            dStockDln.setStockDlnTs(new java.util.Date());
          }
          dStockDln.setInventoryProcessState(ratingRequest.getInventoryProcessState());
        }          
      }

      if (ratingRequest.getSupplierNo() != null) {
        dStockDln.setSupplierNo(ratingRequest.getSupplierNo());
        SupplierRole sr = getSupplierRole(response, ratingRequest.getSupplierNo());
        if (sr == null) {
          return ratingResult;
        }
        Contact sc = getContact(response, ratingRequest.getSupplierNo());
        // A null first name becomes an empty string, so the name then starts with a space.
        dStockDln.setSupplierNm(Utils.coalesce(sc.getFirstNm(), "") + " " + sc.getContactNm());
      } else {
        dStockDln.setSupplierNo(null);
        dStockDln.setSupplierNm(null);
        if (track) {
          System.err.println(sdfLog.format(new Date()) + " No SupplierNo");
        }
      }
      dStockDln.setSinkStockNm(ratingRequest.getSinkStockNm());
      if (ratingRequest.getCustomerNo() != null) {
        CustomerRole cr = getCustomerRole(response, ratingRequest.getCustomerNo());
        if (cr == null) {
          return ratingResult;
        }
        Contact co = getContact(response, cr.getCustomerNo());
        CustomerContract cc = getCustomerContract(response, cr.getCustomerNo(), new Integer(1));
        dStockDln.setCustomerNo(cr.getCustomerNo());
        dStockDln.setCustomerNm(Utils.coalesce(co.getFirstNm(), "") + " " + co.getContactNm());
        dStockDln.setCustomerContractNo(cc.getCustomerContractNo());
        dStockDln.setCustomerContractNm(cc.getCustomerContractNm());
      }
      dStockDln.setStockDlnComment(ratingRequest.getStockDlnComment());
      dStockDln.setStockDlnUsage(ratingRequest.getStockDlnUsage());

      vr.setDStockDln(dStockDln);
      // Any failed check above blocks the write, but the note is still returned to the caller.
      if (okayable) {
        if (ratingRequest.getLevel() != null) {
          // Only level 2 writes to the database; levels 0 and 1 just build and return the note.
          if (ratingRequest.getLevel() == 2) {
            // A note with no id is created; a note with an id is updated.
            if (dStockDln.getStockDlnId() == null) {
              Vector<Item> items = null;
              if (dStockDln.getStockDlnType().intValue() == 6) {
                TReadItems trReadItems = new TReadItems();
                trReadItems.setTenantNo(dStockDln.getTenantNo());
                trReadItems.setPosCd(dStockDln.getPosCd());
                trReadItems.setCompanyNo(dStockDln.getCompanyNo());
                trReadItems.setDepartmentNo(dStockDln.getDepartmentNo());
                trReadItems.setItemGroupCd(dStockDln.getItemGroupCd());
                trReadItems.setItemPurchaseGroupCd(dStockDln.getItemPurchaseGroupCd());
                trReadItems.setSupplierNo(dStockDln.getSupplierNo());
                try {
                  // If reading items fails, items stays null and the note is still created, just
                  // without items.
                  items = (Vector<Item>) response.executeAgent(trReadItems);
                } catch (TransactException e2) {
                  e2.printStackTrace();
                }
              }

              TCreateDStockNote tB = new TCreateDStockNote();
              tB.setJsSession(session);
              tB.setItems(items);
              tB.setVRDStockDln(vr);
              try {
                Object r = response.executeAgent(tB);
                if (r != null) {
                  vr = (VRDStockDln) r;
                }
                // Commit only after the agent returns without an exception; on a TransactException
                // the connection is rolled back and the result is marked not okayable.
                c.commit();
              } catch (TransactException e1) {
                okayable = false;
                e1.printStackTrace();
                try {
                  c.rollback();
                } catch (SQLException e2) {
                }
              }
            } else {
              Vector<Item> items = null;
              // A stored note with no inventory process state counts as state 1, so its item list
              // is read again before the update.
              if (Utils.coalesce(dStockDln.getInventoryProcessState(), new Integer(1)).intValue() == 1 
                  && dStockDln.getStockDlnType().intValue() == 6) {
                TReadItems trReadItems = new TReadItems();
                trReadItems.setTenantNo(dStockDln.getTenantNo());
                trReadItems.setPosCd(dStockDln.getPosCd());
                trReadItems.setCompanyNo(dStockDln.getCompanyNo());
                trReadItems.setDepartmentNo(dStockDln.getDepartmentNo());
                trReadItems.setItemGroupCd(dStockDln.getItemGroupCd());
                trReadItems.setItemPurchaseGroupCd(dStockDln.getItemPurchaseGroupCd());
                trReadItems.setSupplierNo(dStockDln.getSupplierNo());
                try {
                  items = (Vector<Item>) response.executeAgent(trReadItems);
                } catch (TransactException e2) {
                  e2.printStackTrace();
                }
              }
              TUpdateDStockNote tB = new TUpdateDStockNote();
              tB.setJsSession(session);
              tB.setItems(items);
              tB.setVRDStockDln(vr);
              try {
                Object r = response.executeAgent(tB);
                if (r != null) {
                  UpdateDStockNoteResult ur= (UpdateDStockNoteResult)r;
                  vr = ur.getVr();
                }
                c.commit();
              } catch (TransactException e1) {
                e1.printStackTrace();
                okayable = false;
                try {
                  c.rollback();
                } catch (SQLException e2) {
                }
              }
            }
            // reload the stored note
            vr = readDStockDln(response, vr.getDStockDln().getStockDlnId());
          }
        }
      }

    }
    ratingResult.setLevel(ratingRequest.getLevel());
    JSStockNote jsStockNote = vr.getJSStockNote();
    
    // The fallback 1000 is not 3, so a note with no inventory process state never triggers the
    // inventory read.
    if(Utils.coalesce(dStockDln.getInventoryProcessState(), new Integer(1000)).intValue() == 3 && 
        dStockDln.getStockDlnType().intValue() == 6) {
      ReadInventory ri = new ReadInventory(); 
      ri.setJsStockNote(jsStockNote);
      ri.setTenantNo(posRatingEngine.getTenantNo());
      ri.setPosCd(posRatingEngine.getPosCd());
      ri.setCompanyNo(posRatingEngine.getCompanyNo());
      ri.setDepartmentNo(posRatingEngine.getDepartmentNo());
      ri.setStockDlnId(vr.getDStockDln().getStockDlnId());
      try {
        jsStockNote = (JSStockNote) response.executeAgent(ri);
      } catch (TransactException e1) {
        e1.printStackTrace();
        okayable=false;
      }
    }
    ratingResult.setOkayable(okayable);
    jsStockNote.setStockNoteType(0);
    
    // Filter position list
    if (jsStockNote.getStockDlnType().intValue() == 6) {
      // Without a filter, the page is computed over all positions.
      int numResults = jsStockNote.getPositions().size();
      
      // The EAN is filled in for every position before filtering and paging, so filtering can work
      // on it.
      for(JSStockNotePosition jsStockPos: jsStockNote.getPositions()) {
        Item item = getItem(jsStockPos.getItemCd());
        if (item != null) {
          jsStockPos.setEan(item.getItemEan());
        }
      }
      
      if ((ratingRequest.getPositionFilter() != null) && (!ratingRequest.getPositionFilter().trim().isEmpty())) {
        // The filter result replaces the raw position count, so paging is computed over the
        // matching positions only.
        numResults = jsStockNote.applyPositionFilter(ratingRequest.getPositionFilter());
      }
      Paging resultPaging;
      // No page is requested here, so the paging uses its default page.
      resultPaging = Paging.getResultPaging(numResults, null);
      // read data
      int offset = resultPaging.getOffset();
      int pageSize = resultPaging.getDataPerPage();
      jsStockNote.setPositionPaging(resultPaging);
      int cnt = 0;
      List<JSStockNotePosition> pagingPositions = new ArrayList<JSStockNotePosition>();
      if (jsStockNote.getPositions() != null) {
        for (JSStockNotePosition jsStockPos : jsStockNote.getPositions()) {
          // Skipped positions are counted whether or not they match the filter, while inside the
          // page only matching positions are counted, so the page can end early or late relative
          // to the filtered count.
          if (cnt < offset) {
            cnt++;
            continue;
          }
          if (cnt >= offset + pageSize) {
            break;
          }
          // Positions with no filter mark count as matching.
          if ((jsStockPos.getMatchesPositionFilter() == null) || (jsStockPos.getMatchesPositionFilter())) {
            cnt++;
            pagingPositions.add(jsStockPos);
          }
        }
      }
      // Only the current page of positions is returned, replacing the full list.
      jsStockNote.setPositions(pagingPositions);
    }

    if (this.departmentCurrency != null) {
    	jsStockNote.setCurrencyCd(this.departmentCurrency.getCurrencyCd());
    	jsStockNote.setCurrencyNm(this.departmentCurrency.getCurrencyNm());
    	jsStockNote.setCurrencySymbol(this.departmentCurrency.getCurrencySymbol());
    }    
    // The numbers are turned into strings last, after the currency fields are set.
    jsStockNote.convertAllDoubleToString();

    ratingResult.setStockDln(jsStockNote);
    return ratingResult;
  }
}
