/*
 * Holds one StockDlnPosition record as a serializable bean and copies it both ways to and from
 * StockDlnPosition. toJsStockDlnPosition builds a new bean, setStockDlnPositionValues overwrites
 * an existing one, and toStockDlnPosition builds a new StockDlnPosition. Each of these copies
 * every field except the four Desc strings. Four Double fields each have a String twin:
 * doubleToString fills the twins from the numbers, and stringToDouble writes the numbers back from
 * the twins. getKey joins the four identifying fields into one string.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.StockDlnPosition;

import java.io.Serializable;
import java.text.ParseException;

import net.ixvavel.tools.DoubleUtils;

public class GJSStockDlnPosition implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * IN and OUT are plain int values; nothing in this class compares directionType against them.
	 */
	public static final int IN = 1;
	public static final int OUT= 2;
	
	/**
	 * These four fields, in this order, make up the string returned by getKey.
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
	/**
	 * amount, positionNetPrice, positionGrossPrice and inventoryProcessAmount each have a String
	 * twin below, and only the Double values travel through the StockDlnPosition conversions.
	 */
	private Double amount;
	private Double positionNetPrice;
	private Boolean grossPrice;
	private Double positionGrossPrice;
	private Integer directionType;
	private Integer stockRevisionTypeNo;
	private String stockRevisionTypeNm;
	private Double inventoryProcessAmount;
	private String inventoryProcessDiffReason;
	
	/**
	 * Text forms of the four Double fields. Only doubleToString and stringToDouble move values
	 * between a number and its text, so each side can be stale until one of them runs.
	 */
	private String amountDesc;
	private String positionNetPriceDesc;
	private String positionGrossPriceDesc;
	private String inventoryProcessAmountDesc;

	
	
	
	
	public Integer getTenantNo(){
		return tenantNo;
	}
	
	public void setTenantNo(Integer tenantNo){
		this.tenantNo = tenantNo;
	}
	
	public String getPosCd(){
		return posCd;
	}
	
	public void setPosCd(String posCd){
		this.posCd = posCd;
	}
	
	public Integer getStockDlnId(){
		return stockDlnId;
	}
	
	public void setStockDlnId(Integer stockDlnId){
		this.stockDlnId = stockDlnId;
	}
	
	public Integer getStockDlnPositionId(){
		return stockDlnPositionId;
	}
	
	public void setStockDlnPositionId(Integer stockDlnPositionId){
		this.stockDlnPositionId = stockDlnPositionId;
	}
		
	public Integer getCompanyNo(){
		return companyNo;
	}
	
	public void setCompanyNo(Integer companyNo){
		this.companyNo = companyNo;
	}
	
	public Integer getDepartmentNo(){
		return departmentNo;
	}
	
	public void setDepartmentNo(Integer departmentNo){
		this.departmentNo = departmentNo;
	}
	
	public String getItemCd(){
		return itemCd;
	}
	
	public void setItemCd(String itemCd){
		this.itemCd = itemCd;
	}
	
	public String getItemNm(){
		return itemNm;
	}
	
	public void setItemNm(String itemNm){
		this.itemNm = itemNm;
	}
	
	public String getUnitCd(){
		return unitCd;
	}
	
	public void setUnitCd(String unitCd){
		this.unitCd = unitCd;
	}
	
	public Boolean getStockable(){
		return stockable;
	}
	
	public void setStockable(Boolean stockable){
		this.stockable = stockable;
	}
	
	public Double getAmount(){
		return amount;
	}
	
	public void setAmount(Double amount){
		this.amount = amount;
	}

	public String getAmountDesc(){
		return amountDesc;
	}
	
	/**
	 * Stores only the text form; amount keeps its old value until stringToDouble runs.
	 */
	public void setAmountDesc(String amount){
		this.amountDesc = amount;
	}
	
	
	public Double getPositionNetPrice(){
		return positionNetPrice;
	}
	
	public void setPositionNetPrice(Double positionNetPrice){
		this.positionNetPrice = positionNetPrice;
	}
	
	public String getPositionNetPriceDesc(){
		return positionNetPriceDesc;
	}
	
	public void setPositionNetPriceDesc(String positionNetPrice){
		this.positionNetPriceDesc = positionNetPrice;
	}
	
	public Boolean getGrossPrice(){
		return grossPrice;
	}
	
	public void setGrossPrice(Boolean grossPrice){
		this.grossPrice = grossPrice;
	}
	
	public Double getPositionGrossPrice(){
		return positionGrossPrice;
	}
	
	public void setPositionGrossPrice(Double positionGrossPrice){
		this.positionGrossPrice = positionGrossPrice;
	}
	
	public String getPositionGrossPriceDesc(){
		return positionGrossPriceDesc;
	}
	
	public void setPositionGrossPriceDesc(String positionGrossPrice){
		this.positionGrossPriceDesc = positionGrossPrice;
	}
	
	public Integer getDirectionType(){
		return directionType;
	}
	
	/**
	 * Any Integer is accepted, including null or values other than IN and OUT.
	 */
	public void setDirectionType(Integer directionType){
		this.directionType = directionType;
	}
	
	public Integer getStockRevisionTypeNo(){
		return stockRevisionTypeNo;
	}
	
	public void setStockRevisionTypeNo(Integer stockRevisionTypeNo){
		this.stockRevisionTypeNo = stockRevisionTypeNo;
	}
	
	public String getStockRevisionTypeNm(){
		return stockRevisionTypeNm;
	}
	
	public void setStockRevisionTypeNm(String stockRevisionTypeNm){
		this.stockRevisionTypeNm = stockRevisionTypeNm;
	}
	
	public Double getInventoryProcessAmount(){
		return inventoryProcessAmount;
	}
	
	public void setInventoryProcessAmount(Double inventoryProcessAmount){
		this.inventoryProcessAmount = inventoryProcessAmount;
	}

	public String getInventoryProcessAmountDesc(){
		return inventoryProcessAmountDesc;
	}
	
	public void setInventoryProcessAmountDesc(String inventoryProcessAmount){
		this.inventoryProcessAmountDesc = inventoryProcessAmount;
	}
	

	public String getInventoryProcessDiffReason(){
		return inventoryProcessDiffReason;
	}
	
	public void setInventoryProcessDiffReason(String inventoryProcessDiffReason){
		this.inventoryProcessDiffReason = inventoryProcessDiffReason;
	}
	
	
	
	/**
	 * Joins tenantNo, posCd, stockDlnId and stockDlnPositionId with ";" between them; for example
	 * 1, "A", 5, 3 give "1;A;5;3". Java string concatenation writes a null field as "null", so the
	 * key is built even when fields are unset.
	 */
	public String getKey() {
		String key = "";
		key += getTenantNo();
		key += ";" + getPosCd();
		key += ";" + getStockDlnId();
		key += ";" + getStockDlnPositionId();
		return key;
	}
	
	/**
	 * Builds a fresh bean from a StockDlnPosition; a null argument throws NullPointerException on
	 * the first getter call. The Desc strings stay null, so call doubleToString afterwards if the
	 * text forms are needed.
	 */
	public static GJSStockDlnPosition toJsStockDlnPosition(StockDlnPosition stockDlnPosition) {
		GJSStockDlnPosition jsStockDlnPosition = new GJSStockDlnPosition();
		
		jsStockDlnPosition.setTenantNo(stockDlnPosition.getTenantNo());
		jsStockDlnPosition.setPosCd(stockDlnPosition.getPosCd());
		jsStockDlnPosition.setStockDlnId(stockDlnPosition.getStockDlnId());
		jsStockDlnPosition.setStockDlnPositionId(stockDlnPosition.getStockDlnPositionId());
		
		jsStockDlnPosition.setCompanyNo(stockDlnPosition.getCompanyNo());
		jsStockDlnPosition.setDepartmentNo(stockDlnPosition.getDepartmentNo());
		
		jsStockDlnPosition.setItemCd(stockDlnPosition.getItemCd());
		jsStockDlnPosition.setItemNm(stockDlnPosition.getItemNm());
		
		jsStockDlnPosition.setUnitCd(stockDlnPosition.getUnitCd());
		jsStockDlnPosition.setStockable(stockDlnPosition.getStockable());
		jsStockDlnPosition.setAmount(stockDlnPosition.getAmount());
		jsStockDlnPosition.setPositionNetPrice(stockDlnPosition.getPositionNetPrice());
		jsStockDlnPosition.setGrossPrice(stockDlnPosition.getGrossPrice());
		jsStockDlnPosition.setPositionGrossPrice(stockDlnPosition.getPositionGrossPrice());
		jsStockDlnPosition.setDirectionType(stockDlnPosition.getDirectionType());
		jsStockDlnPosition.setStockRevisionTypeNo(stockDlnPosition.getStockRevisionTypeNo());
		jsStockDlnPosition.setStockRevisionTypeNm(stockDlnPosition.getStockRevisionTypeNm());
		jsStockDlnPosition.setInventoryProcessAmount(stockDlnPosition.getInventoryProcessAmount());
		jsStockDlnPosition.setInventoryProcessDiffReason(stockDlnPosition.getInventoryProcessDiffReason());
		return jsStockDlnPosition;
	}
	
	/**
	 * Overwrites this bean's fields in place, including the identifying ones, so getKey can return
	 * a different value afterwards. The Desc strings are left as they were and may no longer match
	 * the new numbers.
	 */
	public void setStockDlnPositionValues(StockDlnPosition dlnPosition) {
		this.setTenantNo(dlnPosition.getTenantNo());
		this.setPosCd(dlnPosition.getPosCd());
		this.setStockDlnId(dlnPosition.getStockDlnId());
		this.setStockDlnPositionId(dlnPosition.getStockDlnPositionId());
		
		this.setCompanyNo(dlnPosition.getCompanyNo());
		this.setDepartmentNo(dlnPosition.getDepartmentNo());
		
		this.setItemCd(dlnPosition.getItemCd());
		this.setItemNm(dlnPosition.getItemNm());
		
		this.setUnitCd(dlnPosition.getUnitCd());
		this.setStockable(dlnPosition.getStockable());
		this.setAmount(dlnPosition.getAmount());
		this.setPositionNetPrice(dlnPosition.getPositionNetPrice());
		this.setGrossPrice(dlnPosition.getGrossPrice());
		this.setPositionGrossPrice(dlnPosition.getPositionGrossPrice());
		this.setDirectionType(dlnPosition.getDirectionType());
		this.setStockRevisionTypeNo(dlnPosition.getStockRevisionTypeNo());
		this.setStockRevisionTypeNm(dlnPosition.getStockRevisionTypeNm());
		this.setInventoryProcessAmount(dlnPosition.getInventoryProcessAmount());
		this.setInventoryProcessDiffReason(dlnPosition.getInventoryProcessDiffReason());
	}
	
	/**
	 * Copies only the Double fields, not their Desc text. Any edits made to the text forms reach
	 * the result only if stringToDouble runs before this call.
	 */
	public StockDlnPosition toStockDlnPosition() {
		StockDlnPosition dlnPosition = new StockDlnPosition();
		
		dlnPosition.setTenantNo(this.getTenantNo());
		dlnPosition.setPosCd(this.getPosCd());
		dlnPosition.setStockDlnId(this.getStockDlnId());
		dlnPosition.setStockDlnPositionId(this.getStockDlnPositionId());
		
		dlnPosition.setCompanyNo(this.getCompanyNo());
		dlnPosition.setDepartmentNo(this.getDepartmentNo());
		
		dlnPosition.setItemCd(this.getItemCd());
		dlnPosition.setItemNm(this.getItemNm());
		
		dlnPosition.setUnitCd(this.getUnitCd());
		dlnPosition.setStockable(this.getStockable());
		dlnPosition.setAmount(this.getAmount());
		dlnPosition.setPositionNetPrice(this.getPositionNetPrice());
		dlnPosition.setGrossPrice(this.getGrossPrice());
		dlnPosition.setPositionGrossPrice(this.getPositionGrossPrice());
		dlnPosition.setDirectionType(this.getDirectionType());
		dlnPosition.setStockRevisionTypeNo(this.getStockRevisionTypeNo());
		dlnPosition.setStockRevisionTypeNm(this.getStockRevisionTypeNm());
		dlnPosition.setInventoryProcessAmount(this.getInventoryProcessAmount());
		dlnPosition.setInventoryProcessDiffReason(this.getInventoryProcessDiffReason());
		
		return dlnPosition;
	}
	
	/**
	 * Fills each Desc field from its Double by calling DoubleUtils.defaultIfNull, with "0,00" as
	 * the second argument.
	 */
	public void doubleToString(){
		this.setAmountDesc(DoubleUtils.defaultIfNull(this.getAmount(), "0,00"));
		this.setPositionNetPriceDesc(DoubleUtils.defaultIfNull(this.getPositionNetPrice(), "0,00"));
		this.setPositionGrossPriceDesc(DoubleUtils.defaultIfNull(this.getPositionGrossPrice(), "0,00"));
		this.setInventoryProcessAmountDesc(DoubleUtils.defaultIfNull(this.getInventoryProcessAmount(), "0,00"));
		
	}
	
	/**
	 * Fills each Double field from its Desc text, with 0.0 as the second argument to
	 * DoubleUtils.defaultIfNull. The fields are set one after another, so a ParseException on a
	 * later field leaves the earlier ones already overwritten.
	 */
	public void stringToDouble()throws  ParseException{
		this.setAmount(DoubleUtils.defaultIfNull(this.getAmountDesc(),Double.valueOf(0.0d)));
		this.setPositionNetPrice(DoubleUtils.defaultIfNull(this.getPositionNetPriceDesc(),Double.valueOf(0.0d)));
		this.setPositionGrossPrice(DoubleUtils.defaultIfNull(this.getPositionGrossPriceDesc(),Double.valueOf(0.0d)));
		this.setInventoryProcessAmount(DoubleUtils.defaultIfNull(this.getInventoryProcessAmountDesc(),Double.valueOf(0.0d)));
		
	}

}
