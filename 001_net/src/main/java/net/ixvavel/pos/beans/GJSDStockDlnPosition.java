/*
 * Carries one stock delivery-note position between the DStockDlnPosition domain bean and a
 * serializable form that also holds numbers as text. Data comes in through the static
 * toJsDStockDlnPosition factory or the in-place setDStockDlnPositionValues, and goes out through
 * toDStockDlnPosition. All three copy the same nineteen data fields one by one. The four Desc
 * strings sit beside the four Double fields and are kept in step only by doubleToString (numbers
 * to text) and stringToDouble (text to numbers), so a caller who edits the text must run
 * stringToDouble before toDStockDlnPosition. getKey joins the identifying fields into one
 * semicolon-separated string.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.DStockDlnPosition;

import java.io.Serializable;
import java.text.ParseException;

import net.ixvavel.tools.DoubleUtils;

public class GJSDStockDlnPosition implements Serializable {

    /**
     * Fixed at 1L so Java serialization does not derive the ID from the class shape; adding or
     * dropping a field keeps old streams readable, while changing a field's type does not.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Named direction codes; nothing in this class compares directionType with them, so any value
     * is passed through unchecked.
     */
    public final static int IN = 1;
    public final static int OUT = 2;

    /**
     * The Integer, Double and Boolean fields are boxed, so each can be null, and the copy methods
     * pass nulls through unchanged.
     */
    private Integer tenantNo;
    private String posCd;
    private Integer stockDlnId;
    private Integer stockDlnPositionId;
    private Integer companyNo;
    private Integer departmentNo;
    private String itemCd;
    private String itemNm;
    private String unitCd;
    private Boolean stockable;
    private Double amount;
    private Double positionNetPrice;
    /**
     * A Boolean flag, separate from the Double positionGrossPrice; it is copied as is and never
     * turned into text.
     */
    private Boolean grossPrice;
    private Double positionGrossPrice;
    private Integer directionType;
    private Integer stockRevisionTypeNo;
    private String stockRevisionTypeNm;
    private Double inventoryProcessAmount;
    private String inventoryProcessDiffReason;

    /**
     * Text twins of amount, the two position prices and inventoryProcessAmount. None of the
     * conversion methods copy them; they change only through their setters or doubleToString, and
     * stringToDouble reads them back.
     */
    private String amountDesc;
    private String positionNetPriceDesc;
    private String positionGrossPriceDesc;
    private String inventoryProcessAmountDesc;

    public Integer getTenantNo() {
        return tenantNo;
    }

    public void setTenantNo(Integer tenantNo) {
        this.tenantNo = tenantNo;
    }

    public String getPosCd() {
        return posCd;
    }

    public void setPosCd(String posCd) {
        this.posCd = posCd;
    }

    public Integer getStockDlnId() {
        return stockDlnId;
    }

    public void setStockDlnId(Integer stockDlnId) {
        this.stockDlnId = stockDlnId;
    }

    public Integer getStockDlnPositionId() {
        return stockDlnPositionId;
    }

    public void setStockDlnPositionId(Integer stockDlnPositionId) {
        this.stockDlnPositionId = stockDlnPositionId;
    }

    public Integer getCompanyNo() {
        return companyNo;
    }

    public void setCompanyNo(Integer companyNo) {
        this.companyNo = companyNo;
    }

    public Integer getDepartmentNo() {
        return departmentNo;
    }

    public void setDepartmentNo(Integer departmentNo) {
        this.departmentNo = departmentNo;
    }

    public String getItemCd() {
        return itemCd;
    }

    public void setItemCd(String itemCd) {
        this.itemCd = itemCd;
    }

    public String getItemNm() {
        return itemNm;
    }

    public void setItemNm(String itemNm) {
        this.itemNm = itemNm;
    }

    public String getUnitCd() {
        return unitCd;
    }

    public void setUnitCd(String unitCd) {
        this.unitCd = unitCd;
    }

    public Boolean getStockable() {
        return stockable;
    }

    public void setStockable(Boolean stockable) {
        this.stockable = stockable;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getAmountDesc() {
        return amountDesc;
    }

    /**
     * The parameter is named amount but holds the text form; it sets amountDesc, not the Double
     * amount.
     */
    public void setAmountDesc(String amount) {
        this.amountDesc = amount;
    }

    public Double getPositionNetPrice() {
        return positionNetPrice;
    }

    public void setPositionNetPrice(Double positionNetPrice) {
        this.positionNetPrice = positionNetPrice;
    }

    public String getPositionNetPriceDesc() {
        return positionNetPriceDesc;
    }

    public void setPositionNetPriceDesc(String positionNetPrice) {
        this.positionNetPriceDesc = positionNetPrice;
    }

    public Boolean getGrossPrice() {
        return grossPrice;
    }

    public void setGrossPrice(Boolean grossPrice) {
        this.grossPrice = grossPrice;
    }

    public Double getPositionGrossPrice() {
        return positionGrossPrice;
    }

    public void setPositionGrossPrice(Double positionGrossPrice) {
        this.positionGrossPrice = positionGrossPrice;
    }

    public String getPositionGrossPriceDesc() {
        return positionGrossPriceDesc;
    }

    public void setPositionGrossPriceDesc(String positionGrossPrice) {
        this.positionGrossPriceDesc = positionGrossPrice;
    }

    public Integer getDirectionType() {
        return directionType;
    }

    public void setDirectionType(Integer directionType) {
        this.directionType = directionType;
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

    public Double getInventoryProcessAmount() {
        return inventoryProcessAmount;
    }

    public void setInventoryProcessAmount(Double inventoryProcessAmount) {
        this.inventoryProcessAmount = inventoryProcessAmount;
    }

    public String getInventoryProcessAmountDesc() {
        return inventoryProcessAmountDesc;
    }

    public void setInventoryProcessAmountDesc(String inventoryProcessAmount) {
        this.inventoryProcessAmountDesc = inventoryProcessAmount;
    }

    public String getInventoryProcessDiffReason() {
        return inventoryProcessDiffReason;
    }

    public void setInventoryProcessDiffReason(String inventoryProcessDiffReason) {
        this.inventoryProcessDiffReason = inventoryProcessDiffReason;
    }

    /**
     * Builds tenantNo;posCd;stockDlnId;stockDlnPositionId, so 5, "P1", 10 and 2 give "5;P1;10;2".
     * String concatenation renders a null part as "null", so after the first append result is
     * never empty and every later part gets its ";" separator; a null tenant gives "null;P1;10;2".
     */
    public String getKey() {
        String result = "";
        result += this.getTenantNo();
        result += (result.equals("") ? "" : ";") + this.getPosCd();
        result += (result.equals("") ? "" : ";") + this.getStockDlnId();
        result += (result.equals("") ? "" : ";") + this.getStockDlnPositionId();
        return result;
    }

    /**
     * Static factory that copies each of the nineteen data fields from the domain bean into a new
     * instance. The argument must not be null, because its getters are called directly. The Desc
     * strings stay null until doubleToString runs.
     */
    public static GJSDStockDlnPosition toJsDStockDlnPosition(DStockDlnPosition dStockDlnPosition) {
        GJSDStockDlnPosition jsDStockDlnPosition = new GJSDStockDlnPosition();

        jsDStockDlnPosition.setTenantNo(dStockDlnPosition.getTenantNo());

        jsDStockDlnPosition.setPosCd(dStockDlnPosition.getPosCd());

        jsDStockDlnPosition.setStockDlnId(dStockDlnPosition.getStockDlnId());

        jsDStockDlnPosition.setStockDlnPositionId(dStockDlnPosition.getStockDlnPositionId());

        jsDStockDlnPosition.setCompanyNo(dStockDlnPosition.getCompanyNo());

        jsDStockDlnPosition.setDepartmentNo(dStockDlnPosition.getDepartmentNo());

        jsDStockDlnPosition.setItemCd(dStockDlnPosition.getItemCd());

        jsDStockDlnPosition.setItemNm(dStockDlnPosition.getItemNm());

        jsDStockDlnPosition.setUnitCd(dStockDlnPosition.getUnitCd());

        jsDStockDlnPosition.setStockable(dStockDlnPosition.getStockable());

        jsDStockDlnPosition.setAmount(dStockDlnPosition.getAmount());

        jsDStockDlnPosition.setPositionNetPrice(dStockDlnPosition.getPositionNetPrice());

        jsDStockDlnPosition.setGrossPrice(dStockDlnPosition.getGrossPrice());

        jsDStockDlnPosition.setPositionGrossPrice(dStockDlnPosition.getPositionGrossPrice());

        jsDStockDlnPosition.setDirectionType(dStockDlnPosition.getDirectionType());

        jsDStockDlnPosition.setStockRevisionTypeNo(dStockDlnPosition.getStockRevisionTypeNo());

        jsDStockDlnPosition.setStockRevisionTypeNm(dStockDlnPosition.getStockRevisionTypeNm());

        jsDStockDlnPosition.setInventoryProcessAmount(dStockDlnPosition.getInventoryProcessAmount());

        jsDStockDlnPosition.setInventoryProcessDiffReason(dStockDlnPosition.getInventoryProcessDiffReason());

        return jsDStockDlnPosition;
    }

    /**
     * Same copy as toJsDStockDlnPosition, but onto this existing instance, overwriting every data
     * field including the key parts. The Desc strings are left as they were, so after a refresh
     * from another domain bean they still show the old numbers until doubleToString is called
     * again.
     */
    public void setDStockDlnPositionValues(DStockDlnPosition dStockDlnPosition) {
        setTenantNo(dStockDlnPosition.getTenantNo());

        setPosCd(dStockDlnPosition.getPosCd());

        setStockDlnId(dStockDlnPosition.getStockDlnId());

        setStockDlnPositionId(dStockDlnPosition.getStockDlnPositionId());

        setCompanyNo(dStockDlnPosition.getCompanyNo());

        setDepartmentNo(dStockDlnPosition.getDepartmentNo());

        setItemCd(dStockDlnPosition.getItemCd());

        setItemNm(dStockDlnPosition.getItemNm());

        setUnitCd(dStockDlnPosition.getUnitCd());

        setStockable(dStockDlnPosition.getStockable());

        setAmount(dStockDlnPosition.getAmount());

        setPositionNetPrice(dStockDlnPosition.getPositionNetPrice());

        setGrossPrice(dStockDlnPosition.getGrossPrice());

        setPositionGrossPrice(dStockDlnPosition.getPositionGrossPrice());

        setDirectionType(dStockDlnPosition.getDirectionType());

        setStockRevisionTypeNo(dStockDlnPosition.getStockRevisionTypeNo());

        setStockRevisionTypeNm(dStockDlnPosition.getStockRevisionTypeNm());

        setInventoryProcessAmount(dStockDlnPosition.getInventoryProcessAmount());

        setInventoryProcessDiffReason(dStockDlnPosition.getInventoryProcessDiffReason());

    }

    /**
     * Builds a fresh domain bean from the current Double fields, not from the Desc strings; edits
     * to the text reach it only if stringToDouble ran first.
     */
    public DStockDlnPosition toDStockDlnPosition() {
        DStockDlnPosition dStockDlnPosition = new DStockDlnPosition();

        dStockDlnPosition.setTenantNo(getTenantNo());

        dStockDlnPosition.setPosCd(getPosCd());

        dStockDlnPosition.setStockDlnId(getStockDlnId());

        dStockDlnPosition.setStockDlnPositionId(getStockDlnPositionId());

        dStockDlnPosition.setCompanyNo(getCompanyNo());

        dStockDlnPosition.setDepartmentNo(getDepartmentNo());

        dStockDlnPosition.setItemCd(getItemCd());

        dStockDlnPosition.setItemNm(getItemNm());

        dStockDlnPosition.setUnitCd(getUnitCd());

        dStockDlnPosition.setStockable(getStockable());

        dStockDlnPosition.setAmount(getAmount());

        dStockDlnPosition.setPositionNetPrice(getPositionNetPrice());

        dStockDlnPosition.setGrossPrice(getGrossPrice());

        dStockDlnPosition.setPositionGrossPrice(getPositionGrossPrice());

        dStockDlnPosition.setDirectionType(getDirectionType());

        dStockDlnPosition.setStockRevisionTypeNo(getStockRevisionTypeNo());

        dStockDlnPosition.setStockRevisionTypeNm(getStockRevisionTypeNm());

        dStockDlnPosition.setInventoryProcessAmount(getInventoryProcessAmount());

        dStockDlnPosition.setInventoryProcessDiffReason(getInventoryProcessDiffReason());

        return dStockDlnPosition;
    }

    /**
     * Fills each Desc string from its Double through DoubleUtils.defaultIfNull, with "0,00" passed
     * as the default text. Only the four numeric amounts take part; grossPrice is not converted.
     */
    public void doubleToString() {
        // Each line reads one Double and writes only its own Desc field, so the order of these
        // four lines does not matter.
        setAmountDesc(DoubleUtils.defaultIfNull(getAmount(), "0,00"));
        setPositionNetPriceDesc(DoubleUtils.defaultIfNull(getPositionNetPrice(), "0,00"));
        setPositionGrossPriceDesc(DoubleUtils.defaultIfNull(getPositionGrossPrice(), "0,00"));
        setInventoryProcessAmountDesc(DoubleUtils.defaultIfNull(getInventoryProcessAmount(), "0,00"));
    }

    /**
     * Reverse of doubleToString, with 0D passed as the default number. Fields are converted in the
     * order amount, net price, gross price, inventory amount; if one conversion throws
     * ParseException, the fields before it keep their new values and the ones after it keep their
     * old ones.
     */
    public void stringToDouble() throws ParseException {
        setAmount(DoubleUtils.defaultIfNull(getAmountDesc(), 0D));
        setPositionNetPrice(DoubleUtils.defaultIfNull(getPositionNetPriceDesc(), 0D));
        setPositionGrossPrice(DoubleUtils.defaultIfNull(getPositionGrossPriceDesc(), 0D));
        setInventoryProcessAmount(DoubleUtils.defaultIfNull(getInventoryProcessAmountDesc(), 0D));
    }

}
