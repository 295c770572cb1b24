/*
 * Holds one purchase invoice as a serializable bean that mirrors DPurchaseInv field for field,
 * plus two text forms of the net and gross totals. toJsDPurchaseInv builds a new bean from a
 * DPurchaseInv, setDPurchaseInvValues overwrites this bean from one, and toDPurchaseInv builds a
 * new DPurchaseInv from this bean. All three move the same 33 fields and never touch the two text
 * totals. doubleToString and stringToDouble move the totals between numeric and text form, so text
 * edits reach a DPurchaseInv only if stringToDouble runs before toDPurchaseInv. getKey joins
 * tenant number, POS code and invoice id into one string.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.DPurchaseInv;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

import net.ixvavel.tools.DoubleUtils;

/**
 * Every getter and setter stores or returns the field as it is, with no checks, so any field may
 * be null, including the three that make up the key.
 */
public class GJSDPurchaseInv implements Serializable {

    /**
     * The serialized form is tied to this fixed id, so adding, removing or retyping fields changes
     * what older serialized instances can restore without any change in the id itself.
     */
    private static final long serialVersionUID = 1L;
    /* Key */
    /* 1 = Einkaufsrechnung */
    public static final int INVOICE = 1;
    /* 2 = Gutschrift */
    public static final int CREDIT_NOTE = 2;
    /* 1 = BOOKING_STATE_UNPAID */
    public static final int BOOKING_STATE_UNPAID = 1;
    /* 2 = BOOKING_STATE_BOOKABLE */
    public static final int BOOKING_STATE_BOOKABLE = 2;

    /**
     * Together with posCd and purchaseInvId, this forms the string that getKey builds.
     */
    private Integer tenantNo;
    private String posCd;
    private Integer purchaseInvId;

    /* Construction */
    private Boolean deleted;
    private Integer finalPurchaseInvId;

    /* Organization */
    private Integer companyNo;
    private Integer departmentNo;
    private Integer businessunitNo;

    /* Attributes */
    private Date purchaseInvTs;
    private String purchaseInvCd;
    /**
     * No code here limits this to INVOICE or CREDIT_NOTE; the setter accepts any Integer or null,
     * and the conversions pass it through unchanged.
     */
    private Integer purchaseInvType;

    /* Cancelation */
    private Boolean canceled;
    private String cancelReason;

    /* Booking */
    private Date bookingTs;
    /**
     * Like purchaseInvType, nothing here checks this against BOOKING_STATE_UNPAID or
     * BOOKING_STATE_BOOKABLE before storing or copying it.
     */
    private Integer bookingState;

    /* Archiving */
    private Date archivedTs;
    private Boolean archived;

    /* Supplier */
    private Integer supplierNo;
    /**
     * The supplier fields are plain strings that all three conversion methods carry over one by
     * one, so a field added to this group must be added to each of them.
     */
    private String supplierSalutation;
    private String supplierTitle;
    private String supplierFirstNm;
    private String supplierContactNm;
    private String supplierStreet;
    private String supplierCountryCd;
    private String supplierPostalCd;
    private String supplierCity;
    private String supplierContractDesc;

    /* Reference */
    private Integer purchaseDlnId;
    /**
     * The numeric totals are the only form of the prices that the conversion methods copy; the
     * text forms below are derived from them on demand.
     */
    private Double totalNetPrice;
    private Double totalGrossPrice;

    /* additional stock fields */
    private Integer stockNo;
    private String stockNm;
    /**
     * These stock fields are included in all three conversions in the same order as the rest, at
     * the end of each method.
     */
    private Date stockDlnTs;

    /**
     * These text totals exist only on this bean: doubleToString fills them and stringToDouble
     * reads them, and no conversion to or from DPurchaseInv includes them.
     */
    private String totalNetPriceDesc;
    private String totalGrossPriceDesc;

    public Integer getTenantNo() {
        return this.tenantNo;
    }

    public void setTenantNo(Integer tenantNo) {
        this.tenantNo = tenantNo;
    }

    public String getPosCd() {
        return this.posCd;
    }

    public void setPosCd(String posCd) {
        this.posCd = posCd;
    }

    public Integer getPurchaseInvId() {
        return this.purchaseInvId;
    }

    public void setPurchaseInvId(Integer purchaseInvId) {
        this.purchaseInvId = purchaseInvId;
    }

    public Boolean getDeleted() {
        return this.deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public Integer getFinalPurchaseInvId() {
        return this.finalPurchaseInvId;
    }

    public void setFinalPurchaseInvId(Integer finalPurchaseInvId) {
        this.finalPurchaseInvId = finalPurchaseInvId;
    }

    public Integer getCompanyNo() {
        return this.companyNo;
    }

    public void setCompanyNo(Integer companyNo) {
        this.companyNo = companyNo;
    }

    public Integer getDepartmentNo() {
        return this.departmentNo;
    }

    public void setDepartmentNo(Integer departmentNo) {
        this.departmentNo = departmentNo;
    }

    public Integer getBusinessunitNo() {
        return this.businessunitNo;
    }

    public void setBusinessunitNo(Integer businessunitNo) {
        this.businessunitNo = businessunitNo;
    }

    public Date getPurchaseInvTs() {
        return this.purchaseInvTs;
    }

    public void setPurchaseInvTs(Date purchaseInvTs) {
        this.purchaseInvTs = purchaseInvTs;
    }

    public String getPurchaseInvCd() {
        return this.purchaseInvCd;
    }

    public void setPurchaseInvCd(String purchaseInvCd) {
        this.purchaseInvCd = purchaseInvCd;
    }

    public Integer getPurchaseInvType() {
        return this.purchaseInvType;
    }

    public void setPurchaseInvType(Integer purchaseInvType) {
        this.purchaseInvType = purchaseInvType;
    }

    public Boolean getCanceled() {
        return canceled;
    }

    public void setCanceled(Boolean canceled) {
        this.canceled = canceled;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public Date getBookingTs() {
        return this.bookingTs;
    }

    public void setBookingTs(Date bookingTs) {
        this.bookingTs = bookingTs;
    }

    public Integer getBookingState() {
        return this.bookingState;
    }

    public void setBookingState(Integer bookingState) {
        this.bookingState = bookingState;
    }

    public Date getArchivedTs() {
        return this.archivedTs;
    }

    public void setArchivedTs(Date archivedTs) {
        this.archivedTs = archivedTs;
    }

    public Boolean getArchived() {
        return this.archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    public Integer getSupplierNo() {
        return this.supplierNo;
    }

    public void setSupplierNo(Integer supplierNo) {
        this.supplierNo = supplierNo;
    }

    public String getSupplierSalutation() {
        return this.supplierSalutation;
    }

    public void setSupplierSalutation(String supplierSalutation) {
        this.supplierSalutation = supplierSalutation;
    }

    public String getSupplierTitle() {
        return this.supplierTitle;
    }

    public void setSupplierTitle(String supplierTitle) {
        this.supplierTitle = supplierTitle;
    }

    public String getSupplierFirstNm() {
        return this.supplierFirstNm;
    }

    public void setSupplierFirstNm(String supplierFirstNm) {
        this.supplierFirstNm = supplierFirstNm;
    }

    public String getSupplierContactNm() {
        return this.supplierContactNm;
    }

    public void setSupplierContactNm(String supplierContactNm) {
        this.supplierContactNm = supplierContactNm;
    }

    public String getSupplierStreet() {
        return this.supplierStreet;
    }

    public void setSupplierStreet(String supplierStreet) {
        this.supplierStreet = supplierStreet;
    }

    public String getSupplierCountryCd() {
        return this.supplierCountryCd;
    }

    public void setSupplierCountryCd(String supplierCountryCd) {
        this.supplierCountryCd = supplierCountryCd;
    }

    public String getSupplierPostalCd() {
        return this.supplierPostalCd;
    }

    public void setSupplierPostalCd(String supplierPostalCd) {
        this.supplierPostalCd = supplierPostalCd;
    }

    public String getSupplierCity() {
        return this.supplierCity;
    }

    public void setSupplierCity(String supplierCity) {
        this.supplierCity = supplierCity;
    }

    public String getSupplierContractDesc() {
        return this.supplierContractDesc;
    }

    public void setSupplierContractDesc(String supplierContractDesc) {
        this.supplierContractDesc = supplierContractDesc;
    }

    public Integer getPurchaseDlnId() {
        return this.purchaseDlnId;
    }

    public void setPurchaseDlnId(Integer purchaseDlnId) {
        this.purchaseDlnId = purchaseDlnId;
    }

    public Double getTotalNetPrice() {
        return this.totalNetPrice;
    }

    public void setTotalNetPrice(Double totalNetPrice) {
        this.totalNetPrice = totalNetPrice;
    }

    public String getTotalNetPriceDesc() {
        return this.totalNetPriceDesc;
    }

    /**
     * Despite its name, the parameter is the text form and is stored in totalNetPriceDesc; the
     * Double total stays as it was.
     */
    public void setTotalNetPriceDesc(String totalNetPrice) {
        this.totalNetPriceDesc = totalNetPrice;
    }

    public Double getTotalGrossPrice() {
        return this.totalGrossPrice;
    }

    public void setTotalGrossPrice(Double totalGrossPrice) {
        this.totalGrossPrice = totalGrossPrice;
    }

    public String getTotalGrossPriceDesc() {
        return this.totalGrossPriceDesc;
    }

    /**
     * As with the net setter, the parameter is text and only totalGrossPriceDesc changes; the
     * numeric gross total is not recomputed.
     */
    public void setTotalGrossPriceDesc(String totalGrossPrice) {
        this.totalGrossPriceDesc = totalGrossPrice;
    }

    /**
     * @return the stockNo
     */
    public Integer getStockNo() {
        return this.stockNo;
    }

    /**
     * @param stockNo the stockNo to set
     */
    public void setStockNo(Integer stockNo) {
        this.stockNo = stockNo;
    }

    /**
     * @return the stockNm
     */
    public String getStockNm() {
        return this.stockNm;
    }

    /**
     * @param stockNm the stockNm to set
     */
    public void setStockNm(String stockNm) {
        this.stockNm = stockNm;
    }

    public Date getStockDlnTs() {
        return this.stockDlnTs;
    }

    public void setStockDlnTs(Date stockDlnTs) {
        this.stockDlnTs = stockDlnTs;
    }

    /**
     * String concatenation turns each part into text, so null parts appear as the word null. For
     * example, tenant 5, POS code "A1" and id 42 give "5;A1;42", and a missing tenant gives
     * "null;A1;42".
     */
    public String getKey() {
        // Starting from an empty string makes the first += a string concatenation, so the Integer
        // tenant number is turned into its text instead of being added as a number.
        String key = "";
        key += getTenantNo();
        key += ";" + getPosCd();
        key += ";" + getPurchaseInvId();
        return key;
    }

    /**
     * Builds a fresh bean and fills it through the setters; the first getter call on a null
     * argument throws NullPointerException before anything is returned. The Date values are stored
     * as the references returned by the DPurchaseInv getters.
     */
    public static GJSDPurchaseInv toJsDPurchaseInv(DPurchaseInv dPurchaseInv) {
        GJSDPurchaseInv jsDPurchaseInv = new GJSDPurchaseInv();
        jsDPurchaseInv.setTenantNo(dPurchaseInv.getTenantNo());
        jsDPurchaseInv.setPosCd(dPurchaseInv.getPosCd());
        jsDPurchaseInv.setPurchaseInvId(dPurchaseInv.getPurchaseInvId());
        jsDPurchaseInv.setDeleted(dPurchaseInv.getDeleted());
        jsDPurchaseInv.setFinalPurchaseInvId(dPurchaseInv.getFinalPurchaseInvId());
        jsDPurchaseInv.setCompanyNo(dPurchaseInv.getCompanyNo());
        jsDPurchaseInv.setDepartmentNo(dPurchaseInv.getDepartmentNo());
        jsDPurchaseInv.setBusinessunitNo(dPurchaseInv.getBusinessunitNo());
        jsDPurchaseInv.setPurchaseInvTs(dPurchaseInv.getPurchaseInvTs());
        jsDPurchaseInv.setPurchaseInvCd(dPurchaseInv.getPurchaseInvCd());
        jsDPurchaseInv.setPurchaseInvType(dPurchaseInv.getPurchaseInvType());
        jsDPurchaseInv.setCanceled(dPurchaseInv.getCanceled());
        jsDPurchaseInv.setCancelReason(dPurchaseInv.getCancelReason());
        jsDPurchaseInv.setBookingTs(dPurchaseInv.getBookingTs());
        jsDPurchaseInv.setBookingState(dPurchaseInv.getBookingState());
        jsDPurchaseInv.setArchivedTs(dPurchaseInv.getArchivedTs());
        jsDPurchaseInv.setArchived(dPurchaseInv.getArchived());
        jsDPurchaseInv.setSupplierNo(dPurchaseInv.getSupplierNo());
        jsDPurchaseInv.setSupplierSalutation(dPurchaseInv.getSupplierSalutation());
        jsDPurchaseInv.setSupplierTitle(dPurchaseInv.getSupplierTitle());
        jsDPurchaseInv.setSupplierFirstNm(dPurchaseInv.getSupplierFirstNm());
        jsDPurchaseInv.setSupplierContactNm(dPurchaseInv.getSupplierContactNm());
        jsDPurchaseInv.setSupplierStreet(dPurchaseInv.getSupplierStreet());
        jsDPurchaseInv.setSupplierCountryCd(dPurchaseInv.getSupplierCountryCd());
        jsDPurchaseInv.setSupplierPostalCd(dPurchaseInv.getSupplierPostalCd());
        jsDPurchaseInv.setSupplierCity(dPurchaseInv.getSupplierCity());
        jsDPurchaseInv.setSupplierContractDesc(dPurchaseInv.getSupplierContractDesc());
        jsDPurchaseInv.setPurchaseDlnId(dPurchaseInv.getPurchaseDlnId());
        // Only the numeric totals are taken over; in the new bean both text totals stay null until
        // doubleToString is called.
        jsDPurchaseInv.setTotalNetPrice(dPurchaseInv.getTotalNetPrice());
        jsDPurchaseInv.setTotalGrossPrice(dPurchaseInv.getTotalGrossPrice());
        jsDPurchaseInv.setStockNo(dPurchaseInv.getStockNo());
        jsDPurchaseInv.setStockNm(dPurchaseInv.getStockNm());
        jsDPurchaseInv.setStockDlnTs(dPurchaseInv.getStockDlnTs());
        return jsDPurchaseInv;
    }

    /**
     * Overwrites every copied field in place, with nulls where the source has them, and leaves
     * both text totals as they were, so they can disagree with the new numeric totals until
     * doubleToString runs again.
     */
    public void setDPurchaseInvValues(DPurchaseInv dPurchaseInv) {
        setTenantNo(dPurchaseInv.getTenantNo());
        setPosCd(dPurchaseInv.getPosCd());
        setPurchaseInvId(dPurchaseInv.getPurchaseInvId());
        setDeleted(dPurchaseInv.getDeleted());
        setFinalPurchaseInvId(dPurchaseInv.getFinalPurchaseInvId());
        setCompanyNo(dPurchaseInv.getCompanyNo());
        setDepartmentNo(dPurchaseInv.getDepartmentNo());
        setBusinessunitNo(dPurchaseInv.getBusinessunitNo());
        setPurchaseInvTs(dPurchaseInv.getPurchaseInvTs());
        setPurchaseInvCd(dPurchaseInv.getPurchaseInvCd());
        setPurchaseInvType(dPurchaseInv.getPurchaseInvType());
        setCanceled(dPurchaseInv.getCanceled());
        setCancelReason(dPurchaseInv.getCancelReason());
        setBookingTs(dPurchaseInv.getBookingTs());
        setBookingState(dPurchaseInv.getBookingState());
        setArchivedTs(dPurchaseInv.getArchivedTs());
        setArchived(dPurchaseInv.getArchived());
        setSupplierNo(dPurchaseInv.getSupplierNo());
        setSupplierSalutation(dPurchaseInv.getSupplierSalutation());
        setSupplierTitle(dPurchaseInv.getSupplierTitle());
        setSupplierFirstNm(dPurchaseInv.getSupplierFirstNm());
        setSupplierContactNm(dPurchaseInv.getSupplierContactNm());
        setSupplierStreet(dPurchaseInv.getSupplierStreet());
        setSupplierCountryCd(dPurchaseInv.getSupplierCountryCd());
        setSupplierPostalCd(dPurchaseInv.getSupplierPostalCd());
        setSupplierCity(dPurchaseInv.getSupplierCity());
        setSupplierContractDesc(dPurchaseInv.getSupplierContractDesc());
        setPurchaseDlnId(dPurchaseInv.getPurchaseDlnId());
        // After this line the numeric net total comes from the source while totalNetPriceDesc
        // still holds the earlier text.
        setTotalNetPrice(dPurchaseInv.getTotalNetPrice());
        setTotalGrossPrice(dPurchaseInv.getTotalGrossPrice());
        setStockNo(dPurchaseInv.getStockNo());
        setStockNm(dPurchaseInv.getStockNm());
        setStockDlnTs(dPurchaseInv.getStockDlnTs());
    }

    /**
     * Builds a new DPurchaseInv from the numeric fields only; edits made to the text totals are
     * lost unless stringToDouble has moved them into the Double fields first.
     */
    public DPurchaseInv toDPurchaseInv() {
        DPurchaseInv dPurchaseInv = new DPurchaseInv();
        dPurchaseInv.setTenantNo(getTenantNo());
        dPurchaseInv.setPosCd(getPosCd());
        dPurchaseInv.setPurchaseInvId(getPurchaseInvId());
        dPurchaseInv.setDeleted(getDeleted());
        dPurchaseInv.setFinalPurchaseInvId(getFinalPurchaseInvId());
        dPurchaseInv.setCompanyNo(getCompanyNo());
        dPurchaseInv.setDepartmentNo(getDepartmentNo());
        dPurchaseInv.setBusinessunitNo(getBusinessunitNo());
        dPurchaseInv.setPurchaseInvTs(getPurchaseInvTs());
        dPurchaseInv.setPurchaseInvCd(getPurchaseInvCd());
        dPurchaseInv.setPurchaseInvType(getPurchaseInvType());
        dPurchaseInv.setCanceled(getCanceled());
        dPurchaseInv.setCancelReason(getCancelReason());
        dPurchaseInv.setBookingTs(getBookingTs());
        dPurchaseInv.setBookingState(getBookingState());
        dPurchaseInv.setArchivedTs(getArchivedTs());
        dPurchaseInv.setArchived(getArchived());
        dPurchaseInv.setSupplierNo(getSupplierNo());
        dPurchaseInv.setSupplierSalutation(getSupplierSalutation());
        dPurchaseInv.setSupplierTitle(getSupplierTitle());
        dPurchaseInv.setSupplierFirstNm(getSupplierFirstNm());
        dPurchaseInv.setSupplierContactNm(getSupplierContactNm());
        dPurchaseInv.setSupplierStreet(getSupplierStreet());
        dPurchaseInv.setSupplierCountryCd(getSupplierCountryCd());
        dPurchaseInv.setSupplierPostalCd(getSupplierPostalCd());
        dPurchaseInv.setSupplierCity(getSupplierCity());
        dPurchaseInv.setSupplierContractDesc(getSupplierContractDesc());
        dPurchaseInv.setPurchaseDlnId(getPurchaseDlnId());
        // The Double totals go across as they are, so a null total stays null here and is not
        // replaced by 0.0.
        dPurchaseInv.setTotalNetPrice(getTotalNetPrice());
        dPurchaseInv.setTotalGrossPrice(getTotalGrossPrice());
        dPurchaseInv.setStockNo(getStockNo());
        dPurchaseInv.setStockNm(getStockNm());
        dPurchaseInv.setStockDlnTs(getStockDlnTs());
        return dPurchaseInv;
    }

    /**
     * Fills the two text totals from the numeric ones, passing the text "0,00" to DoubleUtils as
     * the value to use when a total is null. The net total is handled before the gross total, and
     * the two do not depend on each other.
     */
    public void doubleToString() {
    	// The result is stored through setTotalNetPriceDesc, so only the text field changes and
    	// the Double stays as it was.
    	setTotalNetPriceDesc(DoubleUtils.defaultIfNull(getTotalNetPrice(), "0,00"));
    	setTotalGrossPriceDesc(DoubleUtils.defaultIfNull(getTotalGrossPrice(), "0,00"));
    }

    /**
     * Moves the two text totals back into the Double fields, passing 0.0 as the value to use for a
     * null text. A ParseException thrown by DoubleUtils escapes to the caller without being caught
     * here.
     */
    public void stringToDouble() throws ParseException {
    	// The net total is replaced first, so if parsing the gross text then throws, the net total
    	// has already changed while the gross total keeps its old value.
    	setTotalNetPrice(DoubleUtils.defaultIfNull(getTotalNetPriceDesc(), Double.valueOf(0.0)));
    	// Runs only after the net conversion has succeeded; a failure here leaves totalGrossPrice
    	// and both text fields unchanged.
    	setTotalGrossPrice(DoubleUtils.defaultIfNull(getTotalGrossPriceDesc(), Double.valueOf(0.0)));
    }



}
