/*
 * Represents one stock delivery note as a header of stock, employee, customer, supplier and
 * inventory data, with a list of positions beneath it. Static factories build a note from four
 * source bean types, and each stamps one of the note-type constants so later code can tell drafts
 * from booked stock, sales and purchase deliveries. Each factory copies a different subset of
 * fields, and anything it does not copy stays null, or 0 for the primitive inventoryCloseStatus.
 * applyPositionFilter only counts matching positions and records whether exactly one matched; it
 * never removes any. convertAllDoubleToString passes the number-to-text conversion down to every
 * position.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.DStockDln;
import de.mibetix.pos.beans.PurchaseDln;
import de.mibetix.pos.beans.SalesDln;
import de.mibetix.pos.beans.StockDln;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import net.ixvavel.common.beans.Paging;

public class JSStockNote implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Values for stockNoteType; 1 is not used by any of these factories. BOOKED_PURCHASE is also
     * written into inventoryProcessState by the StockDln factory.
     */
    public static final int DRAFT = 0;
    public static final int BOOKED = 2;
    public static final int BOOKED_SALES = 3;
    public static final int BOOKED_PURCHASE = 4;

    private Integer stockNoteType;
    /**
     * No factory or other method here sets origin, so it stays null until a caller sets it.
     */
    private Integer origin;
    private Integer stockDlnType;
    private Date stockDlnTs;
    private Integer stockDlnId;

    private Integer stockNo;
    private String stockNm;

    private Integer employeeNo;
    private String employeeNm;

    // related to bookings
    private Integer customerNo;
    private String customerNm;
    private Integer customerContractNo;
    private String customerContractNm;
    private String purchaseDlnCd;
    private Integer stockDlnNo;
    private Integer cabinetDlnNo;
    private Integer salesDlnNo;
    private Integer supplierNo;
    private String supplierNm;
    private String supplierContractDesc;

    private Integer sinkStockNo;
    private String sinkStockNm;

    private String stockDlnUsage;
    private String stockDlnComment;

    private Integer stockRevisionTypeNo;
    private String stockRevisionTypeNm;
    private String inventoryProcessNm;

    /**
     * Copied from the source for drafts, but forced to BOOKED_PURCHASE for StockDln notes; the
     * sales and purchase factories leave it null.
     */
    private Integer inventoryProcessState;

    private String itemPurchaseGroupCd;
    private String itemGroupCd;

    /**
     * Primitive int, so it reads 0 rather than null until set, and no factory sets it.
     */
    private int inventoryCloseStatus;

    /**
     * Starts as an empty ArrayList. addPositions may later swap in a Vector if the list was set to
     * null, so callers should rely only on the List interface.
     */
    private List<JSStockNotePosition> positions = new ArrayList<JSStockNotePosition>();
    
    /**
     * Holds null until applyPositionFilter runs for the first time.
     */
    private Boolean singlePositionFilterMatch; // true if exactly one position matched the last position filter

    /**
     * None of the currency fields is filled by the factories; callers set them separately.
     */
    private String currencyCd;
    private String currencySymbol;
    private String currencyNm;
    
    private Paging positionPaging;

    public List<JSStockNotePosition> getPositions() {
        return positions;
    }

    public void setPositions(List<JSStockNotePosition> positions) {
        this.positions = positions;
    }

    /**
     * Creates a Vector first when the list is null, for example after setPositions(null), so
     * adding never fails on a missing list.
     */
    public void addPositions(JSStockNotePosition position) {
        if (this.positions == null) {
            this.positions = new Vector<JSStockNotePosition>();
        }
        this.positions.add(position);
    }

    public Integer getStockDlnId() {
        return stockDlnId;
    }

    public void setStockDlnId(Integer stockDlnId) {
        this.stockDlnId = stockDlnId;
    }

    public Date getStockDlnTs() {
        return stockDlnTs;
    }

    public void setStockDlnTs(Date stockDlnTs) {
        this.stockDlnTs = stockDlnTs;
    }

    /**
     * Builds a DRAFT note from a DStockDln. Unlike the StockDln variant, it copies
     * inventoryProcessState from the source and leaves salesDlnNo, stockDlnNo and cabinetDlnNo
     * null.
     */
    public static JSStockNote dStockDlnToJSStockNote(DStockDln si) {
        JSStockNote jsNote = new JSStockNote();
        jsNote.setStockNoteType(DRAFT);
        jsNote.setStockDlnId(si.getStockDlnId());
        jsNote.setStockDlnType(si.getStockDlnType());
        jsNote.setStockDlnTs(si.getStockDlnTs());
        jsNote.setStockNo(si.getStockNo());
        jsNote.setStockNm(si.getStockNm());
        jsNote.setEmployeeNo(si.getEmployeeNo());
        jsNote.setEmployeeNm(si.getEmployeeNm());
        jsNote.setCustomerNo(si.getCustomerNo());
        jsNote.setCustomerNm(si.getCustomerNm());
        jsNote.setCustomerContractNo(si.getCustomerContractNo());
        jsNote.setCustomerContractNm(si.getCustomerContractNm());
        jsNote.setSupplierNo(si.getSupplierNo());
        jsNote.setSupplierNm(si.getSupplierNm());
        jsNote.setSupplierContractDesc(si.getSupplierContractDesc());
        jsNote.setPurchaseDlnCd(si.getPurchaseDlnCd());
        jsNote.setSinkStockNo(si.getSinkStockNo());
        jsNote.setSinkStockNm(si.getSinkStockNm());
        jsNote.setStockDlnComment(si.getStockDlnComment());
        jsNote.setStockDlnUsage(si.getStockDlnUsage());
        jsNote.setStockRevisionTypeNo(si.getStockRevisionTypeNo());
        jsNote.setStockRevisionTypeNm(si.getStockRevisionTypeNm());
        jsNote.setInventoryProcessNm(si.getInventoryProcessNm());
        jsNote.setInventoryProcessState(si.getInventoryProcessState());

        jsNote.setItemGroupCd(si.getItemGroupCd());
        jsNote.setItemPurchaseGroupCd(si.getItemPurchaseGroupCd());

        return jsNote;
    }

    /**
     * Builds a BOOKED note from a StockDln. It copies the same header fields as the draft factory,
     * plus the sales, stock and cabinet delivery numbers.
     */
    public static JSStockNote stockDlnToJSStockNote(StockDln si) {
        JSStockNote jsNote = new JSStockNote();

        jsNote.setStockNoteType(BOOKED);
        jsNote.setStockDlnId(si.getStockDlnId());
        jsNote.setStockDlnType(si.getStockDlnType());
        jsNote.setStockDlnTs(si.getStockDlnTs());
        jsNote.setStockNo(si.getStockNo());
        jsNote.setStockNm(si.getStockNm());
        jsNote.setEmployeeNo(si.getEmployeeNo());
        jsNote.setEmployeeNm(si.getEmployeeNm());
        jsNote.setCustomerNo(si.getCustomerNo());
        jsNote.setCustomerNm(si.getCustomerNm());
        jsNote.setCustomerContractNo(si.getCustomerContractNo());
        jsNote.setCustomerContractNm(si.getCustomerContractNm());
        jsNote.setSupplierNo(si.getSupplierNo());
        jsNote.setSupplierNm(si.getSupplierNm());
        jsNote.setSupplierContractDesc(si.getSupplierContractDesc());
        jsNote.setPurchaseDlnCd(si.getPurchaseDlnCd());
        jsNote.setSinkStockNo(si.getSinkStockNo());
        jsNote.setSinkStockNm(si.getSinkStockNm());
        jsNote.setStockDlnComment(si.getStockDlnComment());
        jsNote.setStockDlnUsage(si.getStockDlnUsage());

        // Only the StockDln and SalesDln factories fill salesDlnNo.
        jsNote.setSalesDlnNo(si.getSalesDlnNo());

        jsNote.setStockDlnNo(si.getStockDlnNo());
        jsNote.setCabinetDlnNo(si.getCabinetDlnNo());

        jsNote.setStockRevisionTypeNo(si.getStockRevisionTypeNo());
        jsNote.setStockRevisionTypeNm(si.getStockRevisionTypeNm());
        jsNote.setInventoryProcessNm(si.getInventoryProcessNm());

        // booked notes always get state 4
        jsNote.setInventoryProcessState(JSStockNote.BOOKED_PURCHASE);

        jsNote.setItemGroupCd(si.getItemGroupCd());
        jsNote.setItemPurchaseGroupCd(si.getItemPurchaseGroupCd());

        return jsNote;
    }

    /**
     * Builds a BOOKED_SALES note with a fixed stockDlnType of 1. Only stock, customer and
     * sales-number fields are copied, so employee, supplier and inventory fields stay null.
     */
    public static JSStockNote stockDlnToJSStockNote(SalesDln si) {
        JSStockNote jsNote = new JSStockNote();

        jsNote.setStockNoteType(BOOKED_SALES);
        // the sales delivery id stands in for the stock delivery id
        jsNote.setStockDlnId(si.getSalesDlnId());
        // Fixed value that separates sales-derived notes from purchase-derived ones, which get 2
        // in the PurchaseDln factory.
        jsNote.setStockDlnType(1);
        jsNote.setStockDlnTs(si.getSalesDlnTs());
        jsNote.setStockNo(si.getStockNo());
        jsNote.setStockNm(si.getStockNm());
        jsNote.setCustomerNo(si.getCustomerNo());
        jsNote.setCustomerNm(si.getCustomerNm());
        jsNote.setCustomerContractNo(si.getCustomerContractNo());
        jsNote.setCustomerContractNm(si.getCustomerContractNm());
        jsNote.setSalesDlnNo(si.getSalesDlnNo());
        return jsNote;
    }

    /**
     * Builds a BOOKED_PURCHASE note with a fixed stockDlnType of 2. Only stock and supplier fields
     * and the purchase delivery code are copied; customer, employee and inventory fields stay
     * null.
     */
    public static JSStockNote stockDlnToJSStockNote(PurchaseDln si) {
        JSStockNote jsNote = new JSStockNote();

        jsNote.setStockNoteType(BOOKED_PURCHASE);
        // the purchase delivery id stands in for the stock delivery id
        jsNote.setStockDlnId(si.getPurchaseDlnId());
        jsNote.setStockDlnType(2);
        jsNote.setStockDlnTs(si.getPurchaseDlnTs());
        jsNote.setStockNo(si.getStockNo());
        jsNote.setStockNm(si.getStockNm());
        jsNote.setSupplierNo(si.getSupplierNo());
        jsNote.setSupplierNm(si.getSupplierNm());
        jsNote.setSupplierContractDesc(si.getSupplierContractDesc());
        jsNote.setPurchaseDlnCd(si.getPurchaseDlnCd());
        return jsNote;
    }

    // Returns the number of positions matching the filter;
    // setSinglePositionFilterMatch is true if exactly one position matches, false otherwise
    public int applyPositionFilter(String positionFilter) {
        int cntMatches = 0;
        // Resets the flag before counting so a result from an earlier filter never carries over.
        // With a null list the method returns 0 and the flag stays false.
        setSinglePositionFilterMatch(new Boolean(false));
        if (this.getPositions() != null) {
            for (JSStockNotePosition jsStockPos : this.getPositions()) {
                // Whether a position matches is decided entirely by
                // JSStockNotePosition.matchesPosition. Every position is checked, even after a
                // second match.
                if (jsStockPos.matchesPosition(positionFilter)) {
                    cntMatches++;
                }
            }
            // For example, with three positions of which one matches, the method returns 1 and
            // sets the flag to true. If two match, it returns 2 and the flag stays false.
            if (cntMatches == 1) {
                setSinglePositionFilterMatch(new Boolean(true));
            }
            return cntMatches;
        }
        else {
            return cntMatches;
        }
    }

    /**
     * The note holds no Double fields, so there is nothing to convert at this level.
     * convertAllDoubleToString still calls it before converting the positions.
     */
    public void doubleValuesToString() {
    }

    public void stringValuesToDouble() {
    }

    /**
     * Walks the positions list directly, without the null check used in addPositions, so a null
     * list raises a NullPointerException after the note-level call.
     */
    public void convertAllDoubleToString() {
        this.doubleValuesToString();
        for (JSStockNotePosition jsNotePos : this.positions) {
            jsNotePos.doubleValuesToString();
        }
    }

    public Integer getStockNoteType() {
        return stockNoteType;
    }

    public void setStockNoteType(Integer stockNoteType) {
        this.stockNoteType = stockNoteType;
    }

    public Integer getStockNo() {
        return stockNo;
    }

    public void setStockNo(Integer stockNo) {
        this.stockNo = stockNo;
    }

    public String getStockNm() {
        return stockNm;
    }

    public void setStockNm(String stockNm) {
        this.stockNm = stockNm;
    }

    public Integer getEmployeeNo() {
        return employeeNo;
    }

    public void setEmployeeNo(Integer employeeNo) {
        this.employeeNo = employeeNo;
    }

    public String getEmployeeNm() {
        return employeeNm;
    }

    public void setEmployeeNm(String employeeNm) {
        this.employeeNm = employeeNm;
    }

    public String getStockDlnUsage() {
        return stockDlnUsage;
    }

    public void setStockDlnUsage(String stockDlnUsage) {
        this.stockDlnUsage = stockDlnUsage;
    }

    public String getStockDlnComment() {
        return stockDlnComment;
    }

    public void setStockDlnComment(String stockDlnComment) {
        this.stockDlnComment = stockDlnComment;
    }

    public Integer getStockDlnType() {
        return stockDlnType;
    }

    public void setStockDlnType(Integer stockDlnType) {
        this.stockDlnType = stockDlnType;
    }

    public Integer getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(Integer customerNo) {
        this.customerNo = customerNo;
    }

    public String getCustomerNm() {
        return customerNm;
    }

    public void setCustomerNm(String customerNm) {
        this.customerNm = customerNm;
    }

    public Integer getCustomerContractNo() {
        return customerContractNo;
    }

    public void setCustomerContractNo(Integer customerContractNo) {
        this.customerContractNo = customerContractNo;
    }

    public String getCustomerContractNm() {
        return customerContractNm;
    }

    public void setCustomerContractNm(String customerContractNm) {
        this.customerContractNm = customerContractNm;
    }

    public String getPurchaseDlnCd() {
        return purchaseDlnCd;
    }

    public void setPurchaseDlnCd(String purchaseDlnCd) {
        this.purchaseDlnCd = purchaseDlnCd;
    }

    public Integer getSupplierNo() {
        return supplierNo;
    }

    public void setSupplierNo(Integer supplierNo) {
        this.supplierNo = supplierNo;
    }

    public String getSupplierNm() {
        return supplierNm;
    }

    public void setSupplierNm(String supplierNm) {
        this.supplierNm = supplierNm;
    }

    public String getSupplierContractDesc() {
        return supplierContractDesc;
    }

    public void setSupplierContractDesc(String supplierContractDesc) {
        this.supplierContractDesc = supplierContractDesc;
    }

    public Integer getSinkStockNo() {
        return sinkStockNo;
    }

    public void setSinkStockNo(Integer sinkStockNo) {
        this.sinkStockNo = sinkStockNo;
    }

    public String getSinkStockNm() {
        return sinkStockNm;
    }

    public void setSinkStockNm(String sinkStockNm) {
        this.sinkStockNm = sinkStockNm;
    }

    public Integer getStockDlnNo() {
        return stockDlnNo;
    }

    public void setStockDlnNo(Integer stockDlnNo) {
        this.stockDlnNo = stockDlnNo;
    }

    public Integer getCabinetDlnNo() {
        return cabinetDlnNo;
    }

    public void setCabinetDlnNo(Integer cabinetDlnNo) {
        this.cabinetDlnNo = cabinetDlnNo;
    }

    public Integer getSalesDlnNo() {
        return salesDlnNo;
    }

    public void setSalesDlnNo(Integer salesDlnNo) {
        this.salesDlnNo = salesDlnNo;
    }

    public Integer getOrigin() {
        return origin;
    }

    public void setOrigin(Integer origin) {
        this.origin = origin;
    }

    public Integer getStockRevisionTypeNo() {
        return stockRevisionTypeNo;
    }

    public void setStockRevisionTypeNo(Integer stockRevisionTypeNo) {
        this.stockRevisionTypeNo = stockRevisionTypeNo;
    }

    public String getStockRevisionTypeNm() {
        return stockRevisionTypeNm;
    }

    public void setStockRevisionTypeNm(String stockRevisionTypeNm) {
        this.stockRevisionTypeNm = stockRevisionTypeNm;
    }

    public String getInventoryProcessNm() {
        return inventoryProcessNm;
    }

    public void setInventoryProcessNm(String inventoryProcessNm) {
        this.inventoryProcessNm = inventoryProcessNm;
    }

    public Integer getInventoryProcessState() {
        return inventoryProcessState;
    }

    public void setInventoryProcessState(Integer inventoryProcessState) {
        this.inventoryProcessState = inventoryProcessState;
    }

    public String getItemPurchaseGroupCd() {
        return itemPurchaseGroupCd;
    }

    public void setItemPurchaseGroupCd(String itemPurchaseGroupCd) {
        this.itemPurchaseGroupCd = itemPurchaseGroupCd;
    }

    public String getItemGroupCd() {
        return itemGroupCd;
    }

    public void setItemGroupCd(String itemGroupCd) {
        this.itemGroupCd = itemGroupCd;
    }

    public int getInventoryCloseStatus() {
        return inventoryCloseStatus;
    }

    public void setInventoryCloseStatus(int inventoryCloseStatus) {
        this.inventoryCloseStatus = inventoryCloseStatus;
    }

    /**
     * Returns the Boolean object, so a caller that unboxes it before applyPositionFilter has run
     * gets a NullPointerException.
     */
    public Boolean isSinglePositionFilterMatch() {
        return singlePositionFilterMatch;
    }

    public void setSinglePositionFilterMatch(Boolean singlePositionFilterMatch) {
        this.singlePositionFilterMatch = singlePositionFilterMatch;
    }

    public String getCurrencyCd() {
        return currencyCd;
    }

    public void setCurrencyCd(String currencyCd) {
        this.currencyCd = currencyCd;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getCurrencyNm() {
        return currencyNm;
    }

    public void setCurrencyNm(String currencyNm) {
        this.currencyNm = currencyNm;
    }

    public Paging getPositionPaging() {
        return positionPaging;
    }

    public void setPositionPaging(Paging positionPaging) {
        this.positionPaging = positionPaging;
    }
    
}
