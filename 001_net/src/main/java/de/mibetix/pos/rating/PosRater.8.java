package de.mibetix.pos.rating;

import de.mibetix.pos.beans.DStockDlnPosition;
import de.mibetix.pos.beans.EmployeeContract;
import de.mibetix.pos.db.transactions.TDeleteDStockNotePosition;
import de.mibetix.pos.db.transactions.TGetLastItemPurchasePrice;
import de.mibetix.pos.db.transactions.TUpdateDStockNote;
import de.mibetix.pos.db.transactions.UpdateDStockNoteResult;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.LookupData;
import net.ixvavel.tools.DoubleUtils;
import net.mibetix.pos.beans.JSEmployeeDashboardData;
import net.mibetix.pos.beans.JSStockDlnPositionRatingRequest;
import net.mibetix.pos.beans.JSStockDlnPositionRatingResult;
import net.mibetix.pos.beans.JSStockNotePosition;
import net.mibetix.pos.beans.VRDStockDln;
import net.mibetix.tools.AuditLog;

class PosRater extends AbstractPosRater {

   public JSStockDlnPositionRatingResult getStockDlnPositionRatingResult(Session session, IResponder response, Connection c, JSStockDlnPositionRatingRequest ratingRequest)
         throws Exception {
      boolean track = true;
      JSStockDlnPositionRatingResult ratingResult = new JSStockDlnPositionRatingResult();

      if (track) {
         System.err.println(sdfLog.format(new Date()) + " Rating Request");
         AuditLog.dumpBean(ratingRequest);
      }
      int level = Utils.coalesce(ratingRequest.getLevel(), 0);

      boolean storeInv = false;
      // This single-pass loop lets any step leave early with "break tryAgain" and still reach the
      // result logging below. It never repeats.
      tryAgain: do {
         // Level -1 deletes the position and then stops, but only when both ids are set. Otherwise
         // it falls through and is treated like an ordinary read.
         if (level == -1) {
            if (track) System.err.println(sdfLog.format(new Date()) + " (1/3): Level -1: Delete Position");
            if ((ratingRequest.getStockDlnId() != null) && (ratingRequest.getStockDlnPositionId() != null)) {
               TDeleteDStockNotePosition td = new TDeleteDStockNotePosition();
               td.setTenantNo(this.posRatingEngine.getTenantNo());
               td.setPosCd(this.posRatingEngine.getPosCd());
               td.setCompanyNo(this.posRatingEngine.getCompanyNo());
               td.setStockDlnId(ratingRequest.getStockDlnId());
               td.setStockDlnPositionId(ratingRequest.getStockDlnPositionId());
               td.setJsSession(session);
               try {
                  if (track) {
                     System.err.println(sdfLog.format(new Date()) + " (2/3): Level -1: Delete Position");
                     AuditLog.dumpBean(td);
                  }
                  response.executeAgent(td);
                  if (track) System.err.println(sdfLog.format(new Date()) + " (3/3) Level -1: Delete Position");

                  // The commit runs only if the agent call did not throw. On a TransactException
                  // the connection is rolled back, and the result still reports level -1.
                  c.commit();
               } catch (TransactException e1) {
                  e1.printStackTrace();
                  try {
                     c.rollback();
                  } catch (SQLException sex) {
                  }
               }
               ratingResult.setLevel(-1);
               break tryAgain;
            }
         }

         if (track) System.err.println(sdfLog.format(new Date()) + " (1/x): Level " + level + ": Read DStockDlnoice");
         VRDStockDln vrdsi = this.readDStockDln(response, ratingRequest.getStockDlnId());
         if (vrdsi == null) {
            if (track) System.err.println(sdfLog.format(new Date()) + " (1/x): Level " + level + ": No Stock Invoice");
            break tryAgain;
         }

         String itemCd = ratingRequest.getItemCd();
         if (track) System.err.println(sdfLog.format(new Date()) + " (5/x): Level " + level + ": itemCd is " + itemCd);

         Integer stockDlnPositionId = ratingRequest.getStockDlnPositionId();
         if (track) System.err.println(sdfLog.format(new Date()) + " (6/x): Level " + level + ": salesInvPosition is " + stockDlnPositionId);
         if (stockDlnPositionId != null) {
            DStockDlnPosition sip = vrdsi.getDStockDlnPosition(stockDlnPositionId);
            if (sip == null) {
               if (track) System.err.println(sdfLog.format(new Date()) + " (7/x): Level " + level + ": Position not found");
               break tryAgain;
            }
            itemCd = sip.getItemCd();
            if (track) System.err.println(sdfLog.format(new Date()) + " (8/x): Level " + level + ": SIP itemCd is " + itemCd);

            if (level == 2) {
               if (track) System.err.println(sdfLog.format(new Date()) + " (9/x): Level " + level + ": level2/Edit");

               // A missing amount is stored as 0 before the sign conversion below, so the multiply
               // never sees null.
               if (sip.getAmount() == null) sip.setAmount(0.0);

               ratingRequest.setNetPrice(sip.getPositionNetPrice());
               ratingRequest.setAmount(sip.getAmount());
               ratingRequest.setInventoryProcessAmount(sip.getInventoryProcessAmount());
               ratingRequest.setStockRevisionTypeNo(sip.getStockRevisionTypeNo());
               ratingRequest.setStockRevisionTypeNm(sip.getStockRevisionTypeNm());
               // In edit mode the stored amount is turned back into a signed value for the caller.
               // Types 1 and 4 treat direction 2 as positive and 1 as negative, and all other
               // types the reverse. For example, a stored amount of 3 with direction 2 on a type 2
               // note comes back as -3.
               if ((vrdsi.getDStockDln().getStockDlnType().intValue() != 1)
                     && (vrdsi.getDStockDln().getStockDlnType().intValue() != 4)) {
                  // A position without a direction gets the default of its note type: 1 here, 2
                  // for types 1 and 4. With that default the amount keeps its stored sign.
                  if (sip.getDirectionType() == null) sip.setDirectionType(1);
                  if (sip.getDirectionType().intValue() == 2) {
                     ratingRequest.setAmount(DoubleUtils.multiply(-1.0, sip.getAmount(), 100L));
                  }
               } else {
                  if (sip.getDirectionType() == null) sip.setDirectionType(2);
                  if (sip.getDirectionType().intValue() == 1) {
                     ratingRequest.setAmount(DoubleUtils.multiply(-1.0, sip.getAmount(), 100L));
                  }
               }
            }
         }

         // A net price that is still missing is filled with the last purchase price of the item.
         // If that lookup fails or finds nothing, the price stays null.
         if (ratingRequest.getNetPrice() == null) {
            TGetLastItemPurchasePrice getItemPrice = new TGetLastItemPurchasePrice();
            getItemPrice.setTenantNo(this.posRatingEngine.getTenantNo());
            getItemPrice.setCompanyNo(this.posRatingEngine.getCompanyNo());
            getItemPrice.setDepartmentNo(this.posRatingEngine.getDepartmentNo());
            getItemPrice.setItemCd(itemCd);
            Double ur = null;
            try {
               Object r = response.executeAgent(getItemPrice);
               if (r != null) ur = (Double) r;
            } catch (TransactException e1) {
               e1.printStackTrace();
            }
            ratingRequest.setNetPrice(ur);
         }

         DStockDlnPosition sip = null;
         if (stockDlnPositionId == null) {
            sip = new DStockDlnPosition();
            sip.setTenantNo(vrdsi.getDStockDln().getTenantNo());
            sip.setPosCd(vrdsi.getDStockDln().getPosCd());
            sip.setStockDlnId(vrdsi.getDStockDln().getStockDlnId());
            sip.setCompanyNo(vrdsi.getDStockDln().getCompanyNo());
            sip.setDepartmentNo(vrdsi.getDStockDln().getDepartmentNo());

            if (itemCd != null) {
               // This assumes every item code a client sends is present in rItems. An unknown code
               // makes the lookup return null, and the next line then throws.
               RItem rItem = this.rItems.get(itemCd);
               sip.setItemCd(rItem.getItem().getItemCd());
               sip.setItemNm(rItem.getItem().getItemNm());
               sip.setUnitCd(rItem.getItem().getUnitCd());
               sip.setStockable(rItem.getItem().getStockable());
            }
         } else {
            sip = vrdsi.getDStockDlnPosition(stockDlnPositionId);
         }

         if (track) System.err.println(sdfLog.format(new Date()) + " (12/x): Level " + level + ": Amount " + ratingRequest.getAmount());
         // A null amount counts as 0 so that the sign checks below can unbox it.
         if (ratingRequest.getAmount() == null) {
            ratingRequest.setAmount(new Double(0));
         }
         sip.setInventoryProcessAmount(ratingRequest.getInventoryProcessAmount());
         sip.setStockRevisionTypeNo(ratingRequest.getStockRevisionTypeNo());
         sip.setStockRevisionTypeNm(ratingRequest.getStockRevisionTypeNm());
         // a negative amount is stored as a positive amount with the opposite direction
         if ((vrdsi.getDStockDln().getStockDlnType().intValue() != 1)
               && (vrdsi.getDStockDln().getStockDlnType().intValue() != 4)) {
            if (ratingRequest.getAmount() < 0) {
               sip.setAmount(DoubleUtils.multiply(-1.0, ratingRequest.getAmount(), 100L));
               sip.setDirectionType(2);
            } else {
               sip.setDirectionType(1);
               sip.setAmount(ratingRequest.getAmount());
            }
         } else {
            if (ratingRequest.getAmount() < 0) {
               sip.setAmount(DoubleUtils.multiply(-1.0, ratingRequest.getAmount(), 100L));
               sip.setDirectionType(1);
            } else {
               sip.setDirectionType(2);
               sip.setAmount(ratingRequest.getAmount());
            }
         }

         // Only type 2 notes carry a net price on the position. Types 1, 3 and 4 have their
         // position prices cleared, and any other type keeps what the position already had.
         switch (vrdsi.getDStockDln().getStockDlnType())
         {
            case 1:
            case 3:
            case 4:
               sip.setPositionGrossPrice(null);
               sip.setPositionNetPrice(null);
               break;
            case 2:
               sip.setGrossPrice(new Boolean(false));
               sip.setPositionGrossPrice(null);
               sip.setPositionNetPrice(ratingRequest.getNetPrice());
               break;
            default:
               break;
         }

         System.err.println(sdfLog.format(new Date()) + " (13/x): Level " + level + ": Sip: ");

         ratingResult.setOkayable(new Boolean(true));

         // Only level 1 writes to the database. Stored starts as false and turns true only after a
         // successful commit, so a failed write reports false.
         if (level == 1) {
            storeInv = true;
            ratingResult.setStored(new Boolean(false));
         }
         boolean okayable = ratingResult.getOkayable();
         if (okayable && storeInv) {
            TUpdateDStockNote tB = new TUpdateDStockNote();
            tB.setJsSession(session);
            tB.setVRDStockDln(vrdsi);
            tB.setdStockDlnPosition(sip);
            try {
               Object r = response.executeAgent(tB);
               // The agent may return refreshed copies of the note and the position, and the JSON
               // result is built from these. A null return keeps the local objects.
               if (r != null) {
                  UpdateDStockNoteResult ur = (UpdateDStockNoteResult) r;
                  vrdsi = ur.getVr();
                  sip = ur.getSip();
               }
               c.commit();
               ratingResult.setStored(new Boolean(true));
            } catch (TransactException e1) {
               e1.printStackTrace();
               try {
                  c.rollback();
               } catch (SQLException sex) {
               }
            }
         }
         JSStockNotePosition js = new JSStockNotePosition();
         js = JSStockNotePosition.stockDlnPositionToJSStockNotePosition(sip);
         js.doubleValuesToString();

         // This stock figure is read from the stock and timestamp of the note, whichever branch
         // ran above.
         ratingResult.setCurrentStockAmount(getCurrentStockItemAmount(response, vrdsi.getDStockDln().getStockNo(), js.getItemCd(), vrdsi.getDStockDln().getStockDlnTs()));

         ratingResult.setStockDlnType(vrdsi.getDStockDln().getStockDlnType());
         ratingResult.setStockNotePosition(js);
         // The reported level is 1 only for level 1. Every other level, including 2, reports 0.
         ratingResult.setLevel(0);
         if (level == 1) ratingResult.setLevel(1);
      } while (false);

      if (track) {
         System.err.println(sdfLog.format(new Date()) + " RatingResult:");
         AuditLog.dumpBean(ratingResult);
      }
      return ratingResult;
   }

   /**
    * SimpleDateFormat is not thread-safe. This instance is used only for the timestamps on log
    * lines.
    */
   private SimpleDateFormat sdfLog = new SimpleDateFormat("HH:mm:ss.SSS");

   public Object getEmployeeLookup() {
      Date priceDate = new Date();
      return this.getEmployeeLookup(priceDate, null);
   }

   /**
    * The name filter is a case-insensitive substring match on employeeNm, and a null filter keeps
    * everyone. An employee with no employeeNm fails here when a filter is given.
    */
   public Object getEmployeeLookup(Date date, String nameFilter) {
      List<LookupData> list = new ArrayList<LookupData>();
      TreeMap<Integer, REmployee> employees = this.getEmployees(date, null);
      TreeMap<String, LookupData> sort = new TreeMap<String, LookupData>();
      for (Integer eno : employees.keySet()) {
         boolean add = true;
         REmployee e = employees.get(eno);
         if (nameFilter != null) {
            String n = e.getEmployee().getEmployeeNm().toLowerCase();
            String f = nameFilter.toLowerCase();
            if (n.indexOf(f) < 0) {
               add = false;
            }
         }
         if (add) {
            LookupData ld = new LookupData();
            ld.setId("" + eno);
            ld.setData(e.getEmployee());
            String name = e.getEmployee().getEmployeeNickNm();
            if ((name == null) || name.trim().isEmpty()) {
               // Without a nickname, the display name is the employee number plus the name, for
               // example "12 Miller".
               name = e.getEmployee().getEmployeeNo() + " " + Utils.coalesce(e.getEmployee().getEmployeeNm(), "");
            }
            ld.setDisplayValue(name);
            // The id is added to the display name to form the sort key, so two employees with the
            // same display name do not overwrite each other in the TreeMap. The list comes out in
            // the string order of that key.
            String sortKey = ld.getDisplayValue() + "." + ld.getId();
            sort.put(sortKey, ld);
         }
      }
      for (String k : sort.keySet()) {
         list.add(sort.get(k));
      }
      return list;
   }

   public Object getDashoardEmployees(Date date) {
      TreeMap<Integer, REmployee> employees = this.getEmployees(date, null);
      HashMap<Integer, JSEmployeeDashboardData> employeeList = new HashMap<Integer, JSEmployeeDashboardData>();

      for (Integer eno : employees.keySet()) {
         REmployee e = employees.get(eno);
         JSEmployeeDashboardData jsed = new JSEmployeeDashboardData();
         jsed.setEmployeeNo(e.getEmployee().getEmployeeNo());
         String name = e.getEmployee().getEmployeeNickNm();
         if ((name == null) || name.trim().isEmpty()) {
            name = e.getEmployee().getEmployeeNm();
         }
         jsed.setEmployeeNm(name);

         // The contracts are walked in key order, which is ascending when the map is sorted by
         // validFrom. The loop stops at the first contract that starts after the date. The first
         // earlier contract that is still open on the date supplies the revenue targets.
         for (Date validFrom : e.getEmployeeContracts().keySet()) {
            EmployeeContract ec = (EmployeeContract) e.getEmployeeContracts().get(validFrom);
            if (validFrom.after(date)) break;
            // A null validTo means the contract has no end. A contract that ends on the date
            // itself still counts as valid.
            if ((ec.getValidTo() == null) || !ec.getValidTo().before(date)) {
               jsed.setTargetRevenueProduct(ec.getTargetRevenueProduct());
               jsed.setTargetRevenueService(ec.getTargetRevenueService());
               break;
            }
         }
         // The map is keyed by employee number, so each employee appears only once.
         employeeList.put(jsed.getEmployeeNo(), jsed);
      }
      return employeeList;
   }

   @Override
   public void processTransaction(Serializable o) {
      super.processTransaction(o);
   }

}
