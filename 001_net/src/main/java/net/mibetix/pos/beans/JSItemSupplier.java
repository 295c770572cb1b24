/*
 * Supplier assignment of an item, with minimum stock and order amount held both as numbers and as
 * text. toJsItemSupplier and toItemSupplier copy the nine key and amount fields between
 * ItemSupplier and this bean; the text fields are not copied. doubleToString fills the texts from
 * the numbers. stringToDouble turns edited texts back into numbers and must run before
 * toItemSupplier.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.ItemSupplier;

import java.text.ParseException;

import net.ixvavel.tools.DoubleUtils;

public class JSItemSupplier {
	
	private Integer tenantNo;
	private Integer contactNo;
	private Integer companyNo;
	private Integer departmentNo;
	private Integer stockNo;
	private String itemCd;
	private Integer supplierNo;
	private Double minStockAmount;
	private Double orderAmount;
	
	/**
	 * Text forms of the two amounts. They change only through their own setters and
	 * doubleToString, not through the numeric setters.
	 */
	private String minStockAmountDesc;
	private String orderAmountDesc;
	
	public Integer getTenantNo() {
		return tenantNo;
	}
	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}
	public Integer getContactNo() {
		return contactNo;
	}
	public void setContactNo(Integer contactNo) {
		this.contactNo = contactNo;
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
	public Integer getStockNo() {
		return stockNo;
	}
	public void setStockNo(Integer stockNo) {
		this.stockNo = stockNo;
	}
	public String getItemCd() {
		return itemCd;
	}
	public void setItemCd(String itemCd) {
		this.itemCd = itemCd;
	}
	public Integer getSupplierNo() {
		return supplierNo;
	}
	public void setSupplierNo(Integer supplierNo) {
		this.supplierNo = supplierNo;
	}
	public Double getMinStockAmount() {
		return minStockAmount;
	}
	public void setMinStockAmount(Double minStockAmount) {
		this.minStockAmount = minStockAmount;
	}
	public String getMinStockAmountDesc() {
		return minStockAmountDesc;
	}
	/**
	 * Despite its name, the parameter holds the text form, and it is stored in minStockAmountDesc.
	 */
	public void setMinStockAmountDesc(String minStockAmount) {
		this.minStockAmountDesc = minStockAmount;
	}
	public Double getOrderAmount() {
		return orderAmount;
	}
	public void setOrderAmount(Double orderAmount) {
		this.orderAmount = orderAmount;
	}
	public String getOrderAmountDesc() {
		return orderAmountDesc;
	}
	public void setOrderAmountDesc(String orderAmount) {
		this.orderAmountDesc = orderAmount;
	}
	
	
	/**
	 * The text fields stay null here, so call doubleToString afterwards if the text form is
	 * needed.
	 */
	public static JSItemSupplier toJsItemSupplier(ItemSupplier itemSupplier){
		JSItemSupplier jsItemSupplier = new JSItemSupplier();
		 jsItemSupplier.setTenantNo(itemSupplier.getTenantNo());
		 jsItemSupplier.setContactNo(itemSupplier.getContactNo());
		 jsItemSupplier.setCompanyNo(itemSupplier.getCompanyNo());
		 jsItemSupplier.setDepartmentNo(itemSupplier.getDepartmentNo());
		 jsItemSupplier.setStockNo(itemSupplier.getStockNo());
		 jsItemSupplier.setItemCd(itemSupplier.getItemCd());
		 jsItemSupplier.setSupplierNo(itemSupplier.getSupplierNo());
		 jsItemSupplier.setMinStockAmount(itemSupplier.getMinStockAmount());
		 jsItemSupplier.setOrderAmount(itemSupplier.getOrderAmount());
		
		return jsItemSupplier;
	}
	
	/**
	 * Only the numeric amounts are passed on, so texts edited after the last stringToDouble are
	 * lost.
	 */
	public ItemSupplier toItemSupplier(){
		ItemSupplier itemSupplier = new ItemSupplier();
		 itemSupplier.setTenantNo(getTenantNo());
		 itemSupplier.setContactNo(getContactNo());
		 itemSupplier.setCompanyNo(getCompanyNo());
		 itemSupplier.setDepartmentNo(getDepartmentNo());
		 itemSupplier.setStockNo(getStockNo());
		 itemSupplier.setItemCd(getItemCd());
		 itemSupplier.setSupplierNo(getSupplierNo());
		 itemSupplier.setMinStockAmount(getMinStockAmount());
		 itemSupplier.setOrderAmount(getOrderAmount());
		
		return itemSupplier;
	}
	
	/**
	 * Each amount is handed to the helper with "0,00" as the fallback text.
	 */
	public void doubleToString() {
		setMinStockAmountDesc(DoubleUtils.defaultIfNull(getMinStockAmount(),"0,00"));
	    setOrderAmountDesc(DoubleUtils.defaultIfNull(getOrderAmount(),"0,00"));
	}
	
	/**
	 * Minimum stock is converted first. If the order amount text then fails to parse, the
	 * ParseException leaves minStockAmount already updated and orderAmount unchanged. 0 is passed
	 * as the fallback value.
	 */
	public void stringToDouble() throws ParseException {
		setMinStockAmount(DoubleUtils.defaultIfNull(getMinStockAmountDesc(), (double)0));
		setOrderAmount(DoubleUtils.defaultIfNull(getOrderAmountDesc(),(double)0));
	}

}
