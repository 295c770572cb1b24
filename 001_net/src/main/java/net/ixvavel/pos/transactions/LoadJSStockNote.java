/*
 * Loads one stock note by its type and id, turns it into a JSStockNote with positions, and adds
 * each position's last purchase price and a computed purchase total. createXml takes type and id
 * from its parameter map and returns an XML string whose header elements depend on the note's dln
 * type. execute uses the fields set through the setters, enriches only dln type 6, applies the
 * position filter and paging, adds the department currency and hands the bean to response.respond.
 * Every read goes through response.executeAgent with request beans keyed by tenant, company,
 * department or pos-cd properties of the responder.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Currency;
import de.mibetix.pos.beans.DStockDln;
import de.mibetix.pos.beans.Item;
import de.mibetix.pos.beans.PurchaseDln;
import de.mibetix.pos.beans.PurchaseDlnPosition;
import de.mibetix.pos.beans.PurchaseItemPrice;
import de.mibetix.pos.beans.SalesDln;
import de.mibetix.pos.beans.SalesDlnPosition;
import de.mibetix.pos.beans.StockDln;
import de.mibetix.pos.db.beans.IReportTransaction;
import de.mibetix.pos.db.transactions.ReadVRDStockDln;
import de.mibetix.pos.db.transactions.ReadVRPurchaseDln;
import de.mibetix.pos.db.transactions.ReadVRSalesDln;
import de.mibetix.pos.db.transactions.ReadVRStockDln;
import de.mibetix.pos.db.transactions.TReadDepartmentCurrency;
import de.mibetix.pos.db.transactions.TReadLastItemPurchasePrices;
import de.mibetix.pos.rating.IRatingEngineProvider;
import de.mibetix.pos.rating.PosRatingEngine;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.Paging;
import net.ixvavel.tools.DoubleUtils;
import net.mibetix.pos.beans.JSStockNote;
import net.mibetix.pos.beans.JSStockNotePosition;
import net.mibetix.pos.beans.VRDStockDln;
import net.mibetix.pos.beans.VRPurchaseInv;
import net.mibetix.pos.beans.VRSalesInv;
import net.mibetix.pos.beans.VRStockDln;

/**
 * stockNoteType and stockNoteId are shared by both entry points; createXml overwrites them from
 * its parameters, while execute expects them to have been set beforehand.
 */
public class LoadJSStockNote extends TRead implements IJsonTransaction, IReportTransaction {


    /**
     * Chooses the source: 0 reads through ReadVRDStockDln, 2 through ReadVRStockDln, 3 a sales
     * delivery note, 4 a purchase delivery note; null counts as 0, and any other value reads
     * nothing and keeps the empty JSStockNote.
     */
    private Integer stockNoteType;


    /**
     * Id placed into the key bean of whichever reader the type selects.
     */
    private Integer stockNoteId;

    /**
     * Only execute reads it; when null or blank every position counts as a result and no filter is
     * applied.
     */
    private String positionFilter;
    /**
     * Requested paging, only read by execute, where Paging.getResultPaging combines it with the
     * number of matching positions.
     */
    private Paging positionPaging;
    
    private String sessionHash;
    private static final long serialVersionUID = 1L;

    public boolean requiresSession() {
        return true;
    }

    public String getSessionHash() {
        return sessionHash;
    }

    public void setSessionHash(String sessionHash) {
        this.sessionHash = sessionHash;
    }


    /**
     * Builds the report XML: read and map the note, enrich every position with purchase prices,
     * convert doubles to strings, then write header and all rows without filter or paging.
     */
    @Override
    public String createXml(IResponder response, LinkedHashMap<String, Object> parameters) throws TransactException {
        
        // Both parameters arrive as strings; Integer.parseInt throws NumberFormatException if
        // either is missing or not numeric.
        this.stockNoteType = Integer.parseInt((String)parameters.get("@NOTE_TYPE"));
        this.stockNoteId = Integer.parseInt((String)parameters.get("@NOTE_ID"));        
        
        StringBuffer buf = new StringBuffer();
      
        System.err.println(new Date() + " LoadJSNote noteId: " + this.stockNoteId + " " + this.stockNoteType);
        
        JSStockNote jsStockNote = new JSStockNote();
        if (this.stockNoteType == null) {
            this.stockNoteType = new Integer(0);
        }

        if (this.stockNoteType.intValue() == 0) {
            // For type 0 the inventory is reloaded only when the process state is 3 and the dln
            // type is 6; a null state is coalesced to 1000 so it never matches.
            VRDStockDln vr = this.readDStockInv(response, this.stockNoteId);
            jsStockNote = vr.getJSStockNote();

            // Inventory active
            if ((Utils.coalesce(vr.getDStockDln().getInventoryProcessState(), new Integer(1000)).intValue() == 3)
                    && (vr.getDStockDln().getStockDlnType().intValue() == 6)) {

                // ReadInventory receives the mapped note plus the header's key fields, and its
                // agent result replaces the note; on TransactException the stack trace is printed
                // and the note from the reader is kept.
                ReadInventory ri = new ReadInventory();
                ri.setJsStockNote(jsStockNote);
                ri.setTenantNo(vr.getDStockDln().getTenantNo());
                ri.setPosCd(vr.getDStockDln().getPosCd());
                ri.setCompanyNo(vr.getDStockDln().getCompanyNo());
                ri.setDepartmentNo(vr.getDStockDln().getDepartmentNo());
                ri.setStockDlnId(vr.getDStockDln().getStockDlnId());

                try {
                    jsStockNote = (JSStockNote)response.executeAgent(ri);
                } catch (TransactException e) {
                    e.printStackTrace();
                }

            }

        } else if (this.stockNoteType.intValue() == 2) {
            // Unlike type 0, type 2 reloads through ReadInventory for every dln type 6 note,
            // whatever its process state.
            VRStockDln vr = this.readStockInv(response, this.stockNoteId);
            jsStockNote = vr.getJSStockNote();

            if (vr.getStockDln().getStockDlnType().intValue() == 6) {                
                ReadInventory ri = new ReadInventory();
                ri.setJsStockNote(jsStockNote);
                ri.setTenantNo(vr.getStockDln().getTenantNo());
                ri.setPosCd(vr.getStockDln().getPosCd());
                ri.setCompanyNo(vr.getStockDln().getCompanyNo());
                ri.setDepartmentNo(vr.getStockDln().getDepartmentNo());
                ri.setStockDlnId(vr.getStockDln().getStockDlnId());
                
                try {
                    jsStockNote = (JSStockNote)response.executeAgent(ri);
                } catch (TransactException e) {
                    e.printStackTrace();
                }  
            }  
        } else if (this.stockNoteType.intValue() == 3 /* 3 SalesDln */) {
            // The header maps through stockDlnToJSStockNote and each map entry adds one position,
            // so positions follow the key iteration order of the returned map.
            VRSalesInv vr = this.readSalesDln(response, this.stockNoteId);
            jsStockNote = JSStockNote.stockDlnToJSStockNote(vr.getSalesDln());
            for (Integer id : vr.getSalesDlnPositions().keySet()) {
                SalesDlnPosition sdp = (SalesDlnPosition) vr.getSalesDlnPositions().get(id);
                JSStockNotePosition jssnp = JSStockNotePosition.salesDlnPositionToJSStockNotePosition(sdp);
                jsStockNote.addPositions(jssnp);
            }
            
        } else if (this.stockNoteType.intValue() == 4 /* 4 PurchaseDln */) {
            // Same mapping as the sales branch, using the purchase header and the purchase
            // position converter.
            VRPurchaseInv vr = this.readPurchaseDln(response, this.stockNoteId);
            jsStockNote = JSStockNote.stockDlnToJSStockNote(vr.getPurchaseDln());
            for (Integer id : vr.getPurchaseDlnPositions().keySet()) {
                PurchaseDlnPosition sdp = (PurchaseDlnPosition) vr.getPurchaseDlnPositions().get(id);
                JSStockNotePosition jssnp = JSStockNotePosition.purchaseDlnPositionToJSStockNotePosition(sdp);
                jsStockNote.addPositions(jssnp);
            }
            
        }


        // Lookup keys join tenant, company and department properties (each defaulting to 1) with
        // the item code, e.g. tenant 5, company 2, department 3, item A100 gives "5;2;3;A100".
        HashMap<String, PurchaseItemPrice> lastItemPurchasePrices = this.loadLastItemPurchasePrices(response);
        for (JSStockNotePosition jsStockPos : jsStockNote.getPositions()) {
            String key = response.getIntProperty("tenant-no", 1) + ";" + response.getIntProperty("company-no", 1) + ";" + response.getIntProperty("department-no", 1) + ";" + jsStockPos.getItemCd();
            PurchaseItemPrice pip = lastItemPurchasePrices.get(key);
            // Stays 0.0 when the item has no entry or its net price is null, so the total below
            // also becomes 0.
            double purchaseItemPrice = 0.0;
            if (pip != null) {
                purchaseItemPrice = Utils.coalesce(pip.getItemNetPrice(), new Double(0.0));
            }
            jsStockPos.setItemPurchasePrice(purchaseItemPrice);
            // Direction 2 negates the amount before it is added to the current calculated amount;
            // e.g. price 2.5, current 10, amount 3 with direction 2 gives 2.5 * (10 - 3) = 17.5,
            // computed with DoubleUtils and 100L as third argument.
            double amount = Utils.coalesce(jsStockPos.getAmount(), new Double(0.0));
            if (Utils.coalesce(jsStockPos.getDirectionType(), new Integer(1)).intValue() == 2) {
                amount = -amount;
            }
            jsStockPos.setItemPurchaseTotalPrice(DoubleUtils.multiply(purchaseItemPrice, DoubleUtils.add(Utils.coalesce(jsStockPos.getCurrentCalcAmount(), new Double(0.0)), amount, 100L), 100L));
        }

        // Runs after the price loop so the enriched values are already on the bean when it
        // converts.
        jsStockNote.convertAllDoubleToString();
        
        // Header elements depend on dln type 1 to 6; type 4 writes only its name, and every free
        // text passes through replaceHtml.
        buf.append("<stockNote>\r\n");
        if (jsStockNote.getStockDlnType().intValue() == 1) {
            buf.append("<name>Verkauf</name>\r\n");
            buf.append("<noteId>" + jsStockNote.getStockDlnId() + "</noteId>\r\n");
            buf.append("<custNm>" + replaceHtml(jsStockNote.getCustomerNm()) + "</custNm>\r\n");

        } else if (jsStockNote.getStockDlnType().intValue() == 2) {
            buf.append("<name>Einkauf</name>\r\n");
            buf.append("<noteId>" + jsStockNote.getStockDlnId() + "</noteId>\r\n");
            buf.append("<purchaseNoteId>" + jsStockNote.getPurchaseDlnCd() + "</purchaseNoteId>\r\n");
            buf.append("<supplierNm>" + replaceHtml(jsStockNote.getSupplierNm()) + "</supplierNm>\r\n");            
            
        } else if (jsStockNote.getStockDlnType().intValue() == 3) {
            buf.append("<name>Korrektur</name>\r\n");
            buf.append("<noteId>" + jsStockNote.getStockDlnId() + "</noteId>\r\n");
            buf.append("<employeeNm>" + replaceHtml(jsStockNote.getEmployeeNm()) + "</employeeNm>\r\n");
            // A null revision type still yields an empty element, so the element is always present
            // for type 3.
            if (jsStockNote.getStockRevisionTypeNo() != null) {
                buf.append("<stockRevisionTypeNo>" + jsStockNote.getStockRevisionTypeNo() + "</stockRevisionTypeNo>\r\n");
            } else {
                buf.append("<stockRevisionTypeNo></stockRevisionTypeNo>\r\n");
            }            
            
        } else if (jsStockNote.getStockDlnType().intValue() == 4) {
            buf.append("<name>Eigenverbrauch</name>\r\n");
            
        } else if (jsStockNote.getStockDlnType().intValue() == 5) {
            buf.append("<name>Umbuchen</name>\r\n");
            buf.append("<noteId>" + jsStockNote.getStockDlnId() + "</noteId>\r\n");
            buf.append("<comment>" + replaceHtml(jsStockNote.getStockDlnComment()) + "</comment>\r\n");
            buf.append("<sinkStockNm>" + replaceHtml(jsStockNote.getSinkStockNm()) + "</sinkStockNm>\r\n");
            buf.append("<usage>" + replaceHtml(jsStockNote.getStockDlnUsage()) + "</usage>\r\n");
            
        } else if (jsStockNote.getStockDlnType().intValue() == 6) {
            buf.append("<name>Inventur</name>\r\n");
            buf.append("<noteId>" + jsStockNote.getStockDlnId() + "</noteId>\r\n");
            buf.append("<inventoryName>" + replaceHtml(jsStockNote.getInventoryProcessNm()) + "</inventoryName>\r\n");
            buf.append("<employeeNm>" + replaceHtml(jsStockNote.getEmployeeNm()) + "</employeeNm>\r\n");

            // The raw state is written first, then a label chosen by the switch below.
            buf.append("<inventoryProcessState>" + jsStockNote.getInventoryProcessState() + "</inventoryProcessState>\r\n");
            // States 2 and 3 map to the same label; any other state gives an empty label.
            String statusNm = "";
            switch (jsStockNote.getInventoryProcessState()) {
                case 1:
                    statusNm = "Erstellt";
                    break;

                case 2:
                    statusNm = "Aktiv";
                    break;

                case 3:
                    statusNm = "Aktiv";
                    break;
                    
                case 4:
                    statusNm = "Abgeschlossen";
                    break;
                    
                default:
                    statusNm = "";
            }
            buf.append("<inventoryProcessStateNm>" + statusNm + "</inventoryProcessStateNm>\r\n");
        }
        // Pattern day.month.year hour:minute, applied to the note timestamp with the JVM default
        // time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        buf.append("<date>" + sdf.format(jsStockNote.getStockDlnTs()) + "</date>\r\n");
        buf.append("<stockNm>" + replaceHtml(jsStockNote.getStockNm()) + "</stockNm>\r\n");
        buf.append("<dlnType>" + jsStockNote.getStockDlnType() + "</dlnType>\r\n");

        // poscount is the full position count, since this path neither filters nor pages.
        List<JSStockNotePosition> positionList = jsStockNote.getPositions();
        buf.append("<poscount>" + positionList.size() + "</poscount>\r\n");
        buf.append("<positions>\r\n");
            for (JSStockNotePosition p : positionList) {
                buf.append("<row>\r\n");
                buf.append("<articleNo>" + p.getItemCd() + "</articleNo>\r\n");
                buf.append("<articleNm>" + replaceHtml(p.getItemNm()) + "</articleNm>\r\n");
                buf.append("<price>" + p.getPositionGrossPriceDesc() + "</price>\r\n");
                // Inventory rows carry revision type, inventory and calculated amounts truncated
                // by intValue, the signed amount, the unit purchase price and the total, which
                // falls back to 0.0.
                if (jsStockNote.getStockDlnType().intValue() == 6) {
                    if (p.getStockRevisionTypeNo() != null) {
                        buf.append("<stockRevisionTypeNo>" + p.getStockRevisionTypeNo() + "</stockRevisionTypeNo>\r\n");
                    } else {
                        buf.append("<stockRevisionTypeNo></stockRevisionTypeNo>\r\n");
                    }
                    if (p.getInventoryProcessAmount() != null) {
                        buf.append("<inventoryProcessAmount>" + p.getInventoryProcessAmount().intValue() + "</inventoryProcessAmount>\r\n");
                    }
                    if (p.getCurrentCalcAmount() != null) {
                        buf.append("<currentCalcAmount>" + p.getCurrentCalcAmount().intValue() + "</currentCalcAmount>\r\n");
                    }

                    if (p.getAmount() != null) {
                        // A null direction counts as 1 and any direction other than 1 flips the
                        // sign, e.g. amount 4 with direction 2 is written as -4.0.
                        double amount = Utils.coalesce(p.getDirectionType(), new Integer(1)).intValue() == 1 ?
                            p.getAmount() : -p.getAmount();
        
                        buf.append("<amount>" + amount + "</amount>\r\n");
                    }
                    if (p.getItemPurchasePrice() != null) {
                        buf.append("<itemPurchasePrice>" + p.getItemPurchasePrice() + "</itemPurchasePrice>\r\n");
                    }
                    buf.append("<itemPurchaseTotalPrice>" + Utils.coalesce(p.getItemPurchaseTotalPrice(), new Double(0.0)) + "</itemPurchaseTotalPrice>\r\n");

                } else if (jsStockNote.getStockDlnType().intValue() == 3) {
                    if (p.getItemPurchasePrice() != null) {
                        buf.append("<itemPurchasePrice>" + p.getItemPurchasePrice() + "</itemPurchasePrice>\r\n");
                    }
                    buf.append("<itemPurchaseTotalPrice>" + Utils.coalesce(p.getItemPurchaseTotalPrice(), new Double(0.0)) + "</itemPurchaseTotalPrice>\r\n");
                    if (p.getAmount() != null) {
                        double amount = Utils.coalesce(p.getDirectionType(), new Integer(1)).intValue() == 1 ?
                            p.getAmount() : -p.getAmount();
        
                        buf.append("<amount>" + amount + "</amount>\r\n");
                    }

                } else {
                    if (p.getAmount() != null) {
                        double amount = Utils.coalesce(p.getDirectionType(), new Integer(1)).intValue() == 1 ?
                            p.getAmount() : -p.getAmount();
        
                        buf.append("<amount>" + amount + "</amount>\r\n");
                    }
                }
                buf.append("</row>\r\n");
            }
        buf.append("</positions>\r\n");
        buf.append("</stockNote>\r\n");

        return buf.toString();
    }


    /**
     * Ampersands are replaced first so the entities added by later replacements are not escaped
     * again, e.g. A&B<1> becomes A&amp;B&lt;1&gt;; null becomes an empty string.
     */
    private String replaceHtml(String s) {
        String replaceS = s;
        if (replaceS != null) {
            replaceS = replaceS.replaceAll("&", "&amp;");
            replaceS = replaceS.replaceAll("<", "&lt;");
            replaceS = replaceS.replaceAll(">", "&gt;");
            replaceS = replaceS.replaceAll("'", "&#39;");
            replaceS = replaceS.replaceAll("\"", "&quot;");
            return replaceS;
        } else {
            return "";
        }
    }


    /**
     * Framework entry point: same reading logic as createXml, but enrichment is limited to dln
     * type 6, positions are filtered and paged, currency is added and the bean is sent via
     * response.respond instead of being returned.
     */
    public void execute(Session session, IResponder response) throws Exception {

        System.err.println(new Date() + " LoadJSNote noteId: " + this.stockNoteId + " " + this.stockNoteType);
        
        JSStockNote jsStockNote = new JSStockNote();
        // Null type falls back to 0, the ReadVRDStockDln source.
        if (this.stockNoteType == null) {
            this.stockNoteType = new Integer(0);
        }

        // Identical branching to createXml: types 0 and 2 can be replaced by the ReadInventory
        // result, types 3 and 4 are built position by position.
        if (this.stockNoteType.intValue() == 0) {
            VRDStockDln vr = this.readDStockInv(response, this.stockNoteId);
            jsStockNote = vr.getJSStockNote();

            // Inventory active
            if ((Utils.coalesce(vr.getDStockDln().getInventoryProcessState(), new Integer(1000)).intValue() == 3)
                    &&
                (vr.getDStockDln().getStockDlnType().intValue() == 6)) {

                ReadInventory ri = new ReadInventory();
                ri.setJsStockNote(jsStockNote);
                ri.setTenantNo(vr.getDStockDln().getTenantNo());
                ri.setPosCd(vr.getDStockDln().getPosCd());
                ri.setCompanyNo(vr.getDStockDln().getCompanyNo());
                ri.setDepartmentNo(vr.getDStockDln().getDepartmentNo());
                ri.setStockDlnId(vr.getDStockDln().getStockDlnId());

                try {
                    jsStockNote = (JSStockNote)response.executeAgent(ri);
                } catch (TransactException e) {
                    e.printStackTrace();
                }

            }

        } else if (this.stockNoteType.intValue() == 2) {
            VRStockDln vr = this.readStockInv(response, this.stockNoteId);
            jsStockNote = vr.getJSStockNote();

            if (vr.getStockDln().getStockDlnType().intValue() == 6) {                
                ReadInventory ri = new ReadInventory();
                ri.setJsStockNote(jsStockNote);
                ri.setTenantNo(vr.getStockDln().getTenantNo());
                ri.setPosCd(vr.getStockDln().getPosCd());
                ri.setCompanyNo(vr.getStockDln().getCompanyNo());
                ri.setDepartmentNo(vr.getStockDln().getDepartmentNo());
                ri.setStockDlnId(vr.getStockDln().getStockDlnId());
                
                
                try {
                    jsStockNote = (JSStockNote)response.executeAgent(ri);
                } catch (TransactException e) {
                    e.printStackTrace();
                }  
            }

        } else if (this.stockNoteType.intValue() == 3 /* 3 SalesDln */) {
            VRSalesInv vr = this.readSalesDln(response, this.stockNoteId);
            jsStockNote = JSStockNote.stockDlnToJSStockNote(vr.getSalesDln());
            for (Integer id : vr.getSalesDlnPositions().keySet()) {
                SalesDlnPosition sdp = (SalesDlnPosition) vr.getSalesDlnPositions().get(id);
                JSStockNotePosition jssnp = JSStockNotePosition.salesDlnPositionToJSStockNotePosition(sdp);
                jsStockNote.addPositions(jssnp);
            }
            
        } else if (this.stockNoteType.intValue() == 4 /* 4 PurchaseDln */) {
            VRPurchaseInv vr = this.readPurchaseDln(response, this.stockNoteId);
            jsStockNote = JSStockNote.stockDlnToJSStockNote(vr.getPurchaseDln());
            for (Integer id : vr.getPurchaseDlnPositions().keySet()) {
                PurchaseDlnPosition sdp = (PurchaseDlnPosition) vr.getPurchaseDlnPositions().get(id);
                JSStockNotePosition jssnp = JSStockNotePosition.purchaseDlnPositionToJSStockNotePosition(sdp);
                jsStockNote.addPositions(jssnp);
            }
            
        }
        
        // Purchase prices and EANs are only added to inventory notes (dln type 6); other notes
        // reach the paging step unchanged.
        if (jsStockNote.getStockDlnType().intValue() == 6) {              
            HashMap<String, PurchaseItemPrice> lastItemPurchasePrices = this.loadLastItemPurchasePrices(response);
            
            // The EAN lookup needs a responder that also implements IRatingEngineProvider; without
            // it, or when the item is unknown, the position's EAN is left unchanged.
            PosRatingEngine ratingEngine = null;
            if (response instanceof IRatingEngineProvider) {
                ratingEngine = ((IRatingEngineProvider) response).getRatingEngine();
            }

            for (JSStockNotePosition jsStockPos : jsStockNote.getPositions()) {
                if (ratingEngine != null) {
                    Item item = ratingEngine.getItem(jsStockPos.getItemCd());
                    if (item != null) {
                        jsStockPos.setEan(item.getItemEan());
                    }
                }
                
                // Same key format and total formula as in createXml, so both paths produce the
                // same purchase totals for a position.
                String key = response.getIntProperty("tenant-no", 1) + ";" + response.getIntProperty("company-no", 1) + ";" + response.getIntProperty("department-no", 1) + ";" + jsStockPos.getItemCd();
                PurchaseItemPrice pip = lastItemPurchasePrices.get(key);
                double purchaseItemPrice = 0.0;
                if (pip != null) {
                    purchaseItemPrice = Utils.coalesce(pip.getItemNetPrice(), new Double(0.0));
                }
                jsStockPos.setItemPurchasePrice(purchaseItemPrice);
                double amount = Utils.coalesce(jsStockPos.getAmount(), new Double(0.0));
                if (Utils.coalesce(jsStockPos.getDirectionType(), new Integer(1)).intValue() == 2) {
                    amount = -amount;
                }
                jsStockPos.setItemPurchaseTotalPrice(DoubleUtils.multiply(purchaseItemPrice, DoubleUtils.add(Utils.coalesce(jsStockPos.getCurrentCalcAmount(), new Double(0.0)), amount, 100L), 100L));
            }
        }
        

        // With a filter, the count is whatever applyPositionFilter returns; without one it is the
        // list size, and a null list gives 0.
        int numResults = 0;
        if (positionFilter != null && !positionFilter.trim().isEmpty()) {
            numResults = jsStockNote.applyPositionFilter(positionFilter);
        } else if (jsStockNote.getPositions() != null) {
            numResults = jsStockNote.getPositions().size();
        }

        // The result paging computed from the count and the request supplies offset and page size,
        // and is stored on the note for the client.
        Paging resultPaging = Paging.getResultPaging(numResults, positionPaging);
        int offset = resultPaging.getOffset();
        int pageSize = resultPaging.getDataPerPage();
        jsStockNote.setPositionPaging(resultPaging);
        int cnt = 0;
        List<JSStockNotePosition> pagingPositions = new ArrayList<JSStockNotePosition>();
        if (jsStockNote.getPositions() != null) {
            for (JSStockNotePosition jsStockPos : jsStockNote.getPositions()) {
                // Positions flagged as not matching are skipped before counting, so offset and
                // page size count matching positions only; a null flag counts as a match. With
                // offset 10 and page size 5, the first ten matches are skipped and the next five
                // collected.
                if (jsStockPos.getMatchesPositionFilter() != null && !jsStockPos.getMatchesPositionFilter()) {
                    continue;
                }
                if (cnt < offset) {
                    cnt++;
                    continue;
                }
                if (cnt >= offset + pageSize) {
                    break; // Abbruch da die Position ausserhalb des Paging liegt
                }
                if (jsStockPos.getMatchesPositionFilter() == null || jsStockPos.getMatchesPositionFilter()) {
                    cnt++;
                    pagingPositions.add(jsStockPos);
                }
            }
        }
        
        // The note now holds only the current page; filtered out positions and other pages are not
        // part of the response.
        jsStockNote.setPositions(pagingPositions);
        
        // Currency
        Currency departmentCurrency = this.readDepartmentCurrency(response);
        // When the lookup returns null or fails, the currency fields are left as the reader set
        // them.
        if (departmentCurrency != null) {
            jsStockNote.setCurrencyCd(departmentCurrency.getCurrencyCd());
            jsStockNote.setCurrencyNm(departmentCurrency.getCurrencyNm());
            jsStockNote.setCurrencySymbol(departmentCurrency.getCurrencySymbol());
        }
        
        // Conversion runs last so it covers the paged positions, then the bean is sent.
        jsStockNote.convertAllDoubleToString();
        response.respond(jsStockNote);
    }


    /**
     * Loads the last purchase prices for the tenant, company and department properties (each
     * defaulting to 1); the empty map is replaced by the agent's result through an unchecked cast,
     * and a TransactException is thrown to the caller instead of being caught.
     */
    public HashMap<String, PurchaseItemPrice> loadLastItemPurchasePrices(IResponder response) throws TransactException
    {
        HashMap<String, PurchaseItemPrice> lastItemPurchasePrices = new HashMap<String, PurchaseItemPrice>();
        TReadLastItemPurchasePrices tr = new TReadLastItemPurchasePrices();
        tr.setTenantNo(response.getIntProperty("tenant-no", 1));
        tr.setCompanyNo(response.getIntProperty("company-no", 1));
        tr.setDepartmentNo(response.getIntProperty("department-no", 1));

        lastItemPurchasePrices = (HashMap<String, PurchaseItemPrice>)response.executeAgent(tr);

        return lastItemPurchasePrices;
    }


    /**
     * Same three properties as the price lookup; returns null both when the agent returns nothing
     * and when it throws, after printing the stack trace.
     */
    private Currency readDepartmentCurrency(IResponder response)
    {
        TReadDepartmentCurrency tr = new TReadDepartmentCurrency();
        tr.setTenantNo(response.getIntProperty("tenant-no", 1));
        tr.setCompanyNo(response.getIntProperty("company-no", 1));
        tr.setDepartmentNo(response.getIntProperty("department-no", 1));

        try {
            Object r = response.executeAgent(tr);

            if (r == null) {
                return null;
            } else {
                return (Currency) r;
            }

        } catch (TransactException e1) {
            e1.printStackTrace();
        }

        return null;
    }


    /**
     * Keys the read by tenant and company properties (defaulting to 0 here, unlike the price
     * lookup), pos-cd and the given id, with an empty SalesDln as row template; returns null on a
     * null result or a TransactException.
     */
    private VRSalesInv readSalesDln(IResponder response, Integer salesDlnId) {

        ReadVRSalesDln tr = new ReadVRSalesDln();

        SalesDln si = new SalesDln();
        si.setTenantNo(response.getIntProperty("tenant-no", 0));
        si.setPosCd(response.getProperty("pos-cd"));
        si.setCompanyNo(response.getIntProperty("company-no", 0));
        si.setSalesDlnId(salesDlnId);
        tr.setKey(si);

        tr.setRow(new SalesDln());

        try {
            Object r = response.executeAgent(tr);

            if (r == null) {
                return null;
            } else {
                return (VRSalesInv) r;
            }

        } catch (TransactException e1) {
            e1.printStackTrace();
        }

        return null;
    }


    /**
     * Same key and error handling as readSalesDln, using purchase beans and the purchase dln id.
     */
    private VRPurchaseInv readPurchaseDln(IResponder response, Integer purchaseDlnId) {

        ReadVRPurchaseDln tr = new ReadVRPurchaseDln();

        PurchaseDln si = new PurchaseDln();
        si.setTenantNo(response.getIntProperty("tenant-no", 0));
        si.setPosCd(response.getProperty("pos-cd"));
        si.setCompanyNo(response.getIntProperty("company-no", 0));
        si.setPurchaseDlnId(purchaseDlnId);
        tr.setKey(si);

        tr.setRow(new PurchaseDln());

        try {
            Object r = response.executeAgent(tr);

            if (r == null) {
                return null;
            } else {
                return (VRPurchaseInv) r;
            }

        } catch (TransactException e1) {
            e1.printStackTrace();
        }

        return null;
    }




    /**
     * Used for note type 2; keyed like the other readers, returning null when nothing is found or
     * the agent fails.
     */
    private VRStockDln readStockInv(IResponder response, Integer stockInvId) {

        ReadVRStockDln tr = new ReadVRStockDln();

        StockDln si = new StockDln();
        si.setTenantNo(response.getIntProperty("tenant-no", 0));
        si.setPosCd(response.getProperty("pos-cd"));
        si.setCompanyNo(response.getIntProperty("company-no", 0));
        si.setStockDlnId(stockInvId);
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
        }

        return null;
    }


    /**
     * Used for note type 0; the DStockDln key carries tenant, pos-cd, company and the stock dln
     * id, and failures yield null after the stack trace is printed.
     */
    private VRDStockDln readDStockInv(IResponder response, Integer stockInvId) {

        ReadVRDStockDln tr = new ReadVRDStockDln();

        DStockDln si = new DStockDln();
        si.setTenantNo(response.getIntProperty("tenant-no", 0));
        si.setPosCd(response.getProperty("pos-cd"));
        si.setCompanyNo(response.getIntProperty("company-no", 0));
        si.setStockDlnId(stockInvId);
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
        }

        return null;
    }






    /**
     * Null statements are ignored, and an SQLException during close is swallowed so the caller
     * continues.
     */
    protected void close(PreparedStatement ps) {
        if (ps != null) {
            try {
                ps.close();
            } catch (SQLException e) {
                // do nothing
            }
        }
    }

    /**
     * Same handling as the statement variant: null is ignored and close errors are swallowed.
     */
    protected void close(ResultSet r) {
        if (r != null) {
            try {
                r.close();
            } catch (SQLException e) {
                // do nothing
            }
        }
    }


    public Integer getStockNoteId() {
        return stockNoteId;
    }
    
    public void setStockNoteId(Integer stockNoteId) {
        this.stockNoteId = stockNoteId;
    }
    
    public Integer getStockNoteType() {
        return stockNoteType;
    }
    
    /**
     * Must be set before execute; createXml overwrites it from the NOTE_TYPE parameter.
     */
    public void setStockNoteType(Integer stockNoteType) {
        this.stockNoteType = stockNoteType;
    }

    public String getPositionFilter()
    {
        return positionFilter;
    }

    /**
     * Read only by execute; a blank value is treated like null.
     */
    public void setPositionFilter(String positionFilter)
    {
        this.positionFilter = positionFilter;
    }

    public Paging getPositionPaging()
    {
        return positionPaging;
    }

    /**
     * Only the request side of paging; execute stores the computed result paging on the note, not
     * in this field.
     */
    public void setPositionPaging(Paging positionPaging)
    {
        this.positionPaging = positionPaging;
    }
    

}
