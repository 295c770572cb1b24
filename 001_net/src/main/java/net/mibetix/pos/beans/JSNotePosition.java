/*
 * Holds one sales invoice position as a flat bean of ids, item data, prices, rebate rates and
 * their display texts. Two static factories copy a SalesInvPosition or a DSalesInvPosition into a
 * new instance, filling the numeric fields and only the gross price text. doubleValuesToString
 * then fills the thirteen text fields from their numeric partners, and stringValuesToDouble goes
 * the other way after the texts have been edited. The numeric and text copies match only through
 * explicit calls to these two methods. All other members are plain getters and setters with no
 * checks.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.DSalesInvPosition;
import de.mibetix.pos.beans.SalesInvPosition;

import java.text.ParseException;

import net.ixvavel.tools.DoubleUtils;

/**
 * Each price or rate is held twice, as a Double and as a String whose name ends in Desc. No setter
 * updates its partner, so changing one side leaves the other stale until a conversion method runs.
 */
public class JSNotePosition {

    /**
     * Invoice and position identifiers, copied unchanged from the source position by both
     * factories.
     */
    private Integer salesInvId;
    private Integer salesInvPositionId;
    private String itemCd;
    private String itemNm;
    /**
     * Both factories fill this from the source's employee name getter, not from an item field.
     */
    private String itemEmployeeDesc;
    /**
     * Copied as-is by both factories; neither conversion method reads or writes it.
     */
    private Double amount;
    
    /**
     * Gross price pair. The factories set both halves, but they set the text only as
     * Double.toString output.
     */
    private Double positionGrossPrice;
    private String positionGrossPriceDesc;
    /**
     * Filled from the source's getPosRebateRatePercent; the names differ, but the value is copied
     * unchanged.
     */
    private Double posRebatePercent;
    private Double posRebatePrice;
    private String posRebatePercentDesc;
    private String posRebatePriceDesc;

    /**
     * List and item price, each with a Desc text that only doubleValuesToString fills.
     */
    private Double listPrice; 
    private Double itemPrice; 
    private String listPriceDesc;
    private String itemPriceDesc;
    /**
     * Flag copied from the source; it has no text partner, and neither conversion method touches
     * it.
     */
    private Boolean itemSpecialPrice;
    
    /**
     * Numeric halves of the remaining pairs. Their texts below are written only by
     * doubleValuesToString and read only by stringValuesToDouble.
     */
    private Double specialPrice;
    private Double posRebateBasePrice;
    private Double appliedPosRebatePrice;
    private Double itemRebateRatePercent;
    private Double appliedItemRebatePrice;
    private Double invRebateBasePrice;
    private Double invRebateRatePercent;
    private Double appliedInvRebatePrice;
    /**
     * Copied by both factories; it takes no part in the text conversions.
     */
    private String itemConditionGroupNm;

    /**
     * Both factories leave these texts null, as they do the posRebate, list and item price texts
     * above, so a fresh instance has null texts until doubleValuesToString runs.
     */
    private String specialPriceDesc;
    private String posRebateBasePriceDesc;
    private String appliedPosRebatePriceDesc;
    private String itemRebateRatePercentDesc;
    private String appliedItemRebatePriceDesc;
    private String invRebateBasePriceDesc;
    private String invRebateRatePercentDesc;
    private String appliedInvRebatePriceDesc;
    private Boolean stockable;
    /**
     * Neither factory sets the unit code, so it stays null unless a caller uses setUnitCd.
     */
    private String unitCd;
    private String reportingCd;
    private String reportingNm;
    /**
     * Only the DSalesInvPosition factory sets this, so an instance built from a SalesInvPosition
     * keeps null here.
     */
    private Boolean positionInvalid;
    
    

    public Integer getSalesInvId() {
        return this.salesInvId;
    }

    public void setSalesInvId(Integer salesInvId) {
        this.salesInvId = salesInvId;
    }

    public Integer getSalesInvPositionId() {
        return this.salesInvPositionId;
    }

    public void setSalesInvPositionId(Integer salesInvPositionId) {
        this.salesInvPositionId = salesInvPositionId;
    }

    public String getItemCd() {
        return this.itemCd;
    }

    public void setItemCd(String itemCd) {
        this.itemCd = itemCd;
    }

    public String getItemNm() {
        return this.itemNm;
    }

    public void setItemNm(String itemNm) {
        this.itemNm = itemNm;
    }

    public String getUnitCd() {
        return this.unitCd;
    }

    public void setUnitCd(String unitCd) {
        this.unitCd = unitCd;
    }

    public Double getAmount() {
        return this.amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    /**
     * Builds a fresh bean from a SalesInvPosition by copying each value straight across through
     * its getter, so null source values stay null and no defaults are applied. sip must not be
     * null, since its first getter call would throw NullPointerException. The unit code and the
     * invalid flag are not copied, and of all the text fields only the gross price text is filled.
     */
    public static JSNotePosition salesInvPositionToJSNotePosition(SalesInvPosition sip) {

        JSNotePosition jsNotePosition = new JSNotePosition();

        jsNotePosition.setSalesInvId(sip.getSalesInvId());
        jsNotePosition.setSalesInvPositionId(sip.getSalesInvPositionId());
        jsNotePosition.setAmount(sip.getAmount());

        jsNotePosition.setItemCd(sip.getItemCd());
        jsNotePosition.setItemNm(sip.getItemNm());

        jsNotePosition.setPositionGrossPrice(sip.getPositionGrossPrice());
        // When the source has no gross price, the text stays null. The text is Double.toString
        // output, for example "12.5",
        // and not the comma-decimal format that doubleValuesToString writes. Call
        // doubleValuesToString afterwards if the display text must be in the same format as the
        // other Desc fields.
        jsNotePosition.setPositionGrossPriceDesc(sip.getPositionGrossPrice() == null ? null : sip.getPositionGrossPrice().toString());

        // The source's rate percent getter feeds posRebatePercent, and the rebate price maps name
        // for name.
        jsNotePosition.setPosRebatePrice(sip.getPosRebatePrice());
        jsNotePosition.setPosRebatePercent(sip.getPosRebateRatePercent());

        jsNotePosition.setListPrice(sip.getListPrice());
        jsNotePosition.setItemPrice(sip.getItemPrice());
        jsNotePosition.setSpecialPrice(sip.getSpecialPrice());
        // Copies the Boolean flag alongside the numeric special price; the two are separate
        // fields.
        jsNotePosition.setItemSpecialPrice(sip.getItemSpecialPrice());

        jsNotePosition.setPosRebateBasePrice(sip.getPosRebateBasePrice());
        jsNotePosition.setAppliedPosRebatePrice(sip.getAppliedPosRebatePrice());

        jsNotePosition.setItemRebateRatePercent(sip.getItemRebateRatePercent());
        jsNotePosition.setAppliedItemRebatePrice(sip.getAppliedItemRebatePrice());

        jsNotePosition.setInvRebateBasePrice(sip.getInvRebateBasePrice());
        jsNotePosition.setInvRebateRatePercent(sip.getInvRebateRatePercent());
        jsNotePosition.setAppliedInvRebatePrice(sip.getAppliedInvRebatePrice());

        // The employee name becomes the item employee text.
        jsNotePosition.setItemEmployeeDesc(sip.getEmployeeNm());
        jsNotePosition.setStockable(sip.getStockable());
        jsNotePosition.setItemConditionGroupNm(sip.getItemConditionGroupNm());
        jsNotePosition.setReportingCd(sip.getReportingCd());
        jsNotePosition.setReportingNm(sip.getReportingNm());
        
        return jsNotePosition;

    }

    /**
     * Does the same copy as the SalesInvPosition overload for a DSalesInvPosition and also copies
     * positionInvalid. A field added to one body must also be added to the other, or beans from
     * the other source type will leave it null.
     */
    public static JSNotePosition salesInvPositionToJSNotePosition (DSalesInvPosition sip) {

        JSNotePosition jsNotePosition = new JSNotePosition();

        jsNotePosition.setSalesInvId(sip.getSalesInvId());
        jsNotePosition.setSalesInvPositionId(sip.getSalesInvPositionId());
        jsNotePosition.setAmount(sip.getAmount());

        jsNotePosition.setItemCd(sip.getItemCd());
        jsNotePosition.setItemNm(sip.getItemNm());

        jsNotePosition.setPositionGrossPrice(sip.getPositionGrossPrice());
        // As in the SalesInvPosition overload, a null gross price leaves the text null
        // here. The text is Double.toString output until doubleValuesToString overwrites it.
        jsNotePosition.setPositionGrossPriceDesc(sip.getPositionGrossPrice() == null ? null : sip.getPositionGrossPrice().toString());

        jsNotePosition.setPosRebatePrice(sip.getPosRebatePrice());
        jsNotePosition.setPosRebatePercent(sip.getPosRebateRatePercent());

        jsNotePosition.setListPrice(sip.getListPrice());
        jsNotePosition.setItemPrice(sip.getItemPrice());
        jsNotePosition.setSpecialPrice(sip.getSpecialPrice());
        jsNotePosition.setItemSpecialPrice(sip.getItemSpecialPrice());

        jsNotePosition.setPosRebateBasePrice(sip.getPosRebateBasePrice());
        jsNotePosition.setAppliedPosRebatePrice(sip.getAppliedPosRebatePrice());

        jsNotePosition.setItemRebateRatePercent(sip.getItemRebateRatePercent());
        jsNotePosition.setAppliedItemRebatePrice(sip.getAppliedItemRebatePrice());

        jsNotePosition.setInvRebateBasePrice(sip.getInvRebateBasePrice());
        jsNotePosition.setInvRebateRatePercent(sip.getInvRebateRatePercent());
        jsNotePosition.setAppliedInvRebatePrice(sip.getAppliedInvRebatePrice());

        jsNotePosition.setItemEmployeeDesc(sip.getEmployeeNm());
        jsNotePosition.setStockable(sip.getStockable());
        jsNotePosition.setItemConditionGroupNm(sip.getItemConditionGroupNm());
        jsNotePosition.setReportingCd(sip.getReportingCd());
        jsNotePosition.setReportingNm(sip.getReportingNm());
        jsNotePosition.setPositionInvalid(sip.getPositionInvalid());
        
        return jsNotePosition;

    }

    /**
     * Rewrites the thirteen text fields from their Double partners through DoubleUtils. It passes
     * "0,00" as the default text for the ten price fields, and "0" for the three percent fields,
     * which use percentDefaultIfNull instead. Every earlier text is overwritten, including the
     * Double.toString gross price text that the factories set. The numeric fields are only read,
     * never changed.
     */
    public void doubleValuesToString() {

        // The gross price comes first; the text the factory set here is replaced.
        this.setPositionGrossPriceDesc(DoubleUtils.defaultIfNull(this.getPositionGrossPrice(), "0,00"));

        this.setPosRebatePriceDesc(DoubleUtils.defaultIfNull(this.getPosRebatePrice(), "0,00"));
        // The percent formatter with a "0" default also serves the item and invoice rates further
        // down, not the price formatter.
        this.setPosRebatePercentDesc(DoubleUtils.percentDefaultIfNull(this.getPosRebatePercent(), "0"));
        
        this.setListPriceDesc(DoubleUtils.defaultIfNull(this.getListPrice(), "0,00"));
        this.setItemPriceDesc(DoubleUtils.defaultIfNull(this.getItemPrice(), "0,00"));
        this.setSpecialPriceDesc(DoubleUtils.defaultIfNull(this.getSpecialPrice(), "0,00"));

        this.setPosRebateBasePriceDesc(DoubleUtils.defaultIfNull(this.getPosRebateBasePrice(), "0,00"));
        this.setAppliedPosRebatePriceDesc(DoubleUtils.defaultIfNull(this.getAppliedPosRebatePrice(), "0,00"));

        this.setItemRebateRatePercentDesc(DoubleUtils.percentDefaultIfNull(this.getItemRebateRatePercent(), "0"));
        this.setAppliedItemRebatePriceDesc(DoubleUtils.defaultIfNull(this.getAppliedItemRebatePrice(), "0,00"));
        
        this.setInvRebateBasePriceDesc(DoubleUtils.defaultIfNull(this.getInvRebateBasePrice(), "0,00"));
        this.setInvRebateRatePercentDesc(DoubleUtils.percentDefaultIfNull(this.getInvRebateRatePercent(), "0"));
        this.setAppliedInvRebatePriceDesc(DoubleUtils.defaultIfNull(this.getAppliedInvRebatePrice(), "0,00"));

    }

    /**
     * Reads the same thirteen text fields back into their Double partners, through the String
     * overloads of DoubleUtils.defaultIfNull with 0.0 as the default argument. Fields are set one
     * after another in this order. If a later text fails to parse and ParseException propagates,
     * the fields already handled keep their new values and the rest keep their old ones. For
     * example, if listPriceDesc fails, positionGrossPrice and both posRebate fields are already
     * updated when the exception leaves.
     */
    public void stringValuesToDouble() throws ParseException {

        this.setPositionGrossPrice(DoubleUtils.defaultIfNull(this.getPositionGrossPriceDesc(), 0.0));

        this.setPosRebatePrice(DoubleUtils.defaultIfNull(this.getPosRebatePriceDesc(), 0.0));
        // The percent text goes through the same call as the prices, not a percent-specific one,
        // so it must be in a form that call accepts. The item and invoice rates below do the same.
        this.setPosRebatePercent(DoubleUtils.defaultIfNull(this.getPosRebatePercentDesc(), 0.0));

        this.setListPrice(DoubleUtils.defaultIfNull(this.getListPriceDesc(), 0.0));
        this.setItemPrice(DoubleUtils.defaultIfNull(this.getItemPriceDesc(), 0.0));
        this.setSpecialPrice(DoubleUtils.defaultIfNull(this.getSpecialPriceDesc(), 0.0));

        this.setPosRebateBasePrice(DoubleUtils.defaultIfNull(this.getPosRebateBasePriceDesc(), 0.0));
        this.setAppliedPosRebatePrice(DoubleUtils.defaultIfNull(this.getAppliedPosRebatePriceDesc(), 0.0));

        this.setItemRebateRatePercent(DoubleUtils.defaultIfNull(this.getItemRebateRatePercentDesc(), 0.0));
        this.setAppliedItemRebatePrice(DoubleUtils.defaultIfNull(this.getAppliedItemRebatePriceDesc(), 0.0));

        this.setInvRebateBasePrice(DoubleUtils.defaultIfNull(this.getInvRebateBasePriceDesc(), 0.0));
        this.setInvRebateRatePercent(DoubleUtils.defaultIfNull(this.getInvRebateRatePercentDesc(), 0.0));
        this.setAppliedInvRebatePrice(DoubleUtils.defaultIfNull(this.getAppliedInvRebatePriceDesc(), 0.0));

    }

    public String getItemEmployeeDesc() {
        return this.itemEmployeeDesc;
    }

    public void setItemEmployeeDesc(String itemEmployeeDesc) {
        this.itemEmployeeDesc = itemEmployeeDesc;
    }

    public Double getPositionGrossPrice() {
        return this.positionGrossPrice;
    }

    /**
     * The parameter is named totalPrice but sets the gross price field, the one the conversions
     * read and write.
     */
    public void setPositionGrossPrice(Double totalPrice) {
        this.positionGrossPrice = totalPrice;
    }

    public String getPositionGrossPriceDesc() {
        return this.positionGrossPriceDesc;
    }

    public void setPositionGrossPriceDesc(String positionGrossPriceDesc) {
        this.positionGrossPriceDesc = positionGrossPriceDesc;
    }

    public Double getPosRebatePercent() {
        return this.posRebatePercent;
    }

    public void setPosRebatePercent(Double posRebatePercent) {
        this.posRebatePercent = posRebatePercent;
    }

    public Double getPosRebatePrice() {
        return this.posRebatePrice;
    }

    public void setPosRebatePrice(Double posRebatePrice) {
        this.posRebatePrice = posRebatePrice;
    }

    public String getPosRebatePercentDesc() {
        return this.posRebatePercentDesc;
    }

    public void setPosRebatePercentDesc(String posRebatePercentDesc) {
        this.posRebatePercentDesc = posRebatePercentDesc;
    }

    public String getPosRebatePriceDesc() {
        return this.posRebatePriceDesc;
    }

    public void setPosRebatePriceDesc(String posRebatePriceDesc) {
        this.posRebatePriceDesc = posRebatePriceDesc;
    }

    public Double getListPrice() {
        return this.listPrice;
    }

    public void setListPrice(Double listPrice) {
        this.listPrice = listPrice;
    }

    public Double getItemPrice() {
        return this.itemPrice;
    }

    public void setItemPrice(Double itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getListPriceDesc() {
        return this.listPriceDesc;
    }

    public void setListPriceDesc(String listPriceDesc) {
        this.listPriceDesc = listPriceDesc;
    }

    public String getItemPriceDesc() {
        return this.itemPriceDesc;
    }

    public void setItemPriceDesc(String itemPriceDesc) {
        this.itemPriceDesc = itemPriceDesc;
    }

    public Boolean getItemSpecialPrice() {
        return this.itemSpecialPrice;
    }

    public void setItemSpecialPrice(Boolean itemSpecialPrice) {
        this.itemSpecialPrice = itemSpecialPrice;
    }

    public Double getSpecialPrice() {
        return this.specialPrice;
    }

    public void setSpecialPrice(Double specialPrice) {
        this.specialPrice = specialPrice;
    }

    public Double getPosRebateBasePrice() {
        return this.posRebateBasePrice;
    }

    public void setPosRebateBasePrice(Double posRebateBasePrice) {
        this.posRebateBasePrice = posRebateBasePrice;
    }

    public Double getAppliedPosRebatePrice() {
        return this.appliedPosRebatePrice;
    }

    public void setAppliedPosRebatePrice(Double appliedPosRebatePrice) {
        this.appliedPosRebatePrice = appliedPosRebatePrice;
    }

    public Double getItemRebateRatePercent() {
        return this.itemRebateRatePercent;
    }

    public void setItemRebateRatePercent(Double itemRebateRatePercent) {
        this.itemRebateRatePercent = itemRebateRatePercent;
    }

    public Double getAppliedItemRebatePrice() {
        return this.appliedItemRebatePrice;
    }

    public void setAppliedItemRebatePrice(Double appliedItemRebatePrice) {
        this.appliedItemRebatePrice = appliedItemRebatePrice;
    }

    public Double getInvRebateBasePrice() {
        return this.invRebateBasePrice;
    }

    public void setInvRebateBasePrice(Double invRebateBasePrice) {
        this.invRebateBasePrice = invRebateBasePrice;
    }

    public Double getInvRebateRatePercent() {
        return this.invRebateRatePercent;
    }

    public void setInvRebateRatePercent(Double invRebateRatePercent) {
        this.invRebateRatePercent = invRebateRatePercent;
    }

    public Double getAppliedInvRebatePrice() {
        return this.appliedInvRebatePrice;
    }

    public void setAppliedInvRebatePrice(Double appliedInvRebatePrice) {
        this.appliedInvRebatePrice = appliedInvRebatePrice;
    }

    public String getSpecialPriceDesc() {
        return this.specialPriceDesc;
    }

    public void setSpecialPriceDesc(String specialPriceDesc) {
        this.specialPriceDesc = specialPriceDesc;
    }

    public String getPosRebateBasePriceDesc() {
        return this.posRebateBasePriceDesc;
    }

    public void setPosRebateBasePriceDesc(String posRebateBasePriceDesc) {
        this.posRebateBasePriceDesc = posRebateBasePriceDesc;
    }

    public String getAppliedPosRebatePriceDesc() {
        return this.appliedPosRebatePriceDesc;
    }

    public void setAppliedPosRebatePriceDesc(String appliedPosRebatePriceDesc) {
        this.appliedPosRebatePriceDesc = appliedPosRebatePriceDesc;
    }

    public String getItemRebateRatePercentDesc() {
        return this.itemRebateRatePercentDesc;
    }

    public void setItemRebateRatePercentDesc(String itemRebateRatePercentDesc) {
        this.itemRebateRatePercentDesc = itemRebateRatePercentDesc;
    }

    public String getAppliedItemRebatePriceDesc() {
        return this.appliedItemRebatePriceDesc;
    }

    public void setAppliedItemRebatePriceDesc(String appliedItemRebatePriceDesc) {
        this.appliedItemRebatePriceDesc = appliedItemRebatePriceDesc;
    }

    public String getInvRebateBasePriceDesc() {
        return this.invRebateBasePriceDesc;
    }

    public void setInvRebateBasePriceDesc(String invRebateBasePriceDesc) {
        this.invRebateBasePriceDesc = invRebateBasePriceDesc;
    }

    public String getInvRebateRatePercentDesc() {
        return this.invRebateRatePercentDesc;
    }

    public void setInvRebateRatePercentDesc(String invRebateRatePercentDesc) {
        this.invRebateRatePercentDesc = invRebateRatePercentDesc;
    }

    public String getAppliedInvRebatePriceDesc() {
        return this.appliedInvRebatePriceDesc;
    }

    public void setAppliedInvRebatePriceDesc(String appliedInvRebatePriceDesc) {
        this.appliedInvRebatePriceDesc = appliedInvRebatePriceDesc;
    }

    /**
     * Copied by both factories; it has no text partner.
     */
    public Boolean getStockable() {
        return stockable;
    }

    public void setStockable(Boolean stockable) {
        this.stockable = stockable;
    }

    public String getItemConditionGroupNm() {
        return this.itemConditionGroupNm;
    }

    public void setItemConditionGroupNm(String itemConditionGroupNm) {
        this.itemConditionGroupNm = itemConditionGroupNm;
    }

    /**
     * Reporting code and name are copied by both factories and take no part in the text
     * conversions.
     */
    public String getReportingCd() {
        return reportingCd;
    }

    public void setReportingCd(String reportingCd) {
        this.reportingCd = reportingCd;
    }

    public String getReportingNm() {
        return reportingNm;
    }

    public void setReportingNm(String reportingNm) {
        this.reportingNm = reportingNm;
    }

    /**
     * Null for beans built by the SalesInvPosition factory unless a caller sets it.
     */
    public Boolean getPositionInvalid() {
        return positionInvalid;
    }

    public void setPositionInvalid(Boolean positionInvalid) {
        this.positionInvalid = positionInvalid;
    }

} // end public class JSNotePosition
