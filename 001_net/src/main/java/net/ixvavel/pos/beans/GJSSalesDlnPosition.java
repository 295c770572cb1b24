/*
 * Holds one sales position as a serializable bean, keyed by tenant, POS code, salesDln id and
 * position id, with the amount kept both as a Double and as text in amountDesc. Values come in
 * from a SalesDlnPosition through toJsSalesDlnPosition or setSalesDlnPositionValues and go back
 * out through toSalesDlnPosition, and none of these three touch amountDesc. doubleToString and
 * stringToDouble move the amount between its two forms, so call the first after loading and the
 * second before converting out, or the two forms disagree.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.SalesDlnPosition;

import java.io.Serializable;
import java.text.ParseException;

import net.ixvavel.tools.DoubleUtils;

public class GJSSalesDlnPosition implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * tenantNo, posCd, salesDlnId and salesDlnPositionId are the four parts that getKey joins into
     * the identity string.
     */
    private Integer tenantNo;
    private String posCd;
    private Integer salesDlnId;
    private Integer salesDlnPositionId;
    private Integer companyNo;
    private Integer departmentNo;
    private String itemCd;
    private String itemNm;
    private String unitCd;
    private Boolean stockable;
    /**
     * amount is the only number with a text twin, amountDesc, which is filled from it by
     * doubleToString and read back by stringToDouble.
     */
    private Double amount;
    
    // for double fields
    private String amountDesc;
    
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
    public Integer getSalesDlnId() {
        return salesDlnId;
    }
    public void setSalesDlnId(Integer salesDlnId) {
        this.salesDlnId = salesDlnId;
    }
    public Integer getSalesDlnPositionId() {
        return salesDlnPositionId;
    }
    public void setSalesDlnPositionId(Integer salesDlnPositionId) {
        this.salesDlnPositionId = salesDlnPositionId;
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
     * The parameter named amount holds the text form and sets amountDesc only; the Double amount
     * is not changed.
     */
    public void setAmountDesc(String amount) {
        this.amountDesc = amount;
    }
    /**
     * Joins the four key fields with semicolons: tenant 1, POS "K1", salesDln 5 and position 2
     * give "1;K1;5;2". String concatenation turns a null field into the text "null", so an unset
     * bean still gets a key, "null;null;null;null".
     */
    public String getKey() {
        String key = "";
        key += this.getTenantNo();
        key += ";" + this.getPosCd();
        key += ";" + this.getSalesDlnId();
        key += ";" + this.getSalesDlnPositionId();
        return key;
    }
 
    /**
     * Copies the eleven data fields from p into a new bean; p must not be null, because its
     * getters are called directly. amountDesc stays null here, so call doubleToString before the
     * text is read.
     */
    public static GJSSalesDlnPosition toJsSalesDlnPosition(SalesDlnPosition p) {
        
        GJSSalesDlnPosition js = new GJSSalesDlnPosition();
        
        js.setTenantNo(p.getTenantNo());
        js.setPosCd(p.getPosCd());
        js.setSalesDlnId(p.getSalesDlnId());
        js.setSalesDlnPositionId(p.getSalesDlnPositionId());
        js.setCompanyNo(p.getCompanyNo());
        js.setDepartmentNo(p.getDepartmentNo());
        js.setItemCd(p.getItemCd());
        js.setItemNm(p.getItemNm());
        js.setUnitCd(p.getUnitCd());
        js.setStockable(p.getStockable());
        js.setAmount(p.getAmount());
        
        return js;
    }
    

    /**
     * Overwrites the same eleven fields on this existing bean and leaves amountDesc as it was, so
     * call doubleToString afterwards if the text must match the new amount.
     */
    public void setSalesDlnPositionValues(SalesDlnPosition p) {
    
        this.setTenantNo(p.getTenantNo());
        this.setPosCd(p.getPosCd());
        this.setSalesDlnId(p.getSalesDlnId());
        this.setSalesDlnPositionId(p.getSalesDlnPositionId());
        
        this.setCompanyNo(p.getCompanyNo());
        this.setDepartmentNo(p.getDepartmentNo());
        this.setItemCd(p.getItemCd());
        this.setItemNm(p.getItemNm());
        this.setUnitCd(p.getUnitCd());
        this.setStockable(p.getStockable());
        this.setAmount(p.getAmount());
    }
    
    /**
     * Copies amount as the Double only, so if amountDesc was edited, call stringToDouble first or
     * the edit does not reach the new SalesDlnPosition.
     */
    public SalesDlnPosition toSalesDlnPosition() {
    
        SalesDlnPosition s = new SalesDlnPosition();
        
        s.setTenantNo(this.getTenantNo());
        s.setPosCd(this.getPosCd());
        s.setSalesDlnId(this.getSalesDlnId());
        s.setSalesDlnPositionId(this.getSalesDlnPositionId());
        
        s.setCompanyNo(this.getCompanyNo());
        s.setDepartmentNo(this.getDepartmentNo());
        s.setItemCd(this.getItemCd());
        s.setItemNm(this.getItemNm());
        s.setUnitCd(this.getUnitCd());
        s.setStockable(this.getStockable());
        s.setAmount(this.getAmount());
        
        return s;
    }
    
    
    /**
     * Passes amount to DoubleUtils.defaultIfNull with "0,00" as the default text, which uses a
     * comma as decimal separator, and stores the result in amountDesc.
     */
    public void doubleToString() {
        this.setAmountDesc(DoubleUtils.defaultIfNull(this.getAmount(), "0,00"));
    }
    
    /**
     * A ParseException can come only from the DoubleUtils call, because it is raised before
     * setAmount runs, and in that case amount keeps its old value.
     */
    public void stringToDouble() throws ParseException {
        this.setAmount(DoubleUtils.defaultIfNull(this.getAmountDesc(), 0.0d));
    }
}
