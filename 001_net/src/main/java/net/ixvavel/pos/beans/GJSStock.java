/*
 * Holds a serializable copy of a Stock's six fields. toJsStock builds a new copy from a Stock,
 * setStockValues overwrites an existing copy, and toStock builds a new Stock from it. getKey joins
 * the four identifying numbers into one string.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.Stock;

import java.io.Serializable;
import java.text.ParseException;

public class GJSStock implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer tenantNo;
	private Integer companyNo;
	private Integer departmentNo;
	private Integer stockNo;
	private String stockNm;
	private String acctCd;

	public GJSStock() {

	}

	public Integer getTenantNo() {
		return tenantNo;
	}

	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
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

	public String getStockNm() {
		return stockNm;
	}

	public void setStockNm(String stockNm) {
		this.stockNm = stockNm;
	}

	public String getAcctCd() {
		return acctCd;
	}

	public void setAcctCd(String acctCd) {
		this.acctCd = acctCd;
	}

	/**
	 * Joins tenant, company, department and stock number with semicolons, so 1, 2, 3 and 7 give
	 * "1;2;3;7"; a null number becomes the text "null".
	 */
	public String getKey() {
		String keyAppend = "";
		keyAppend += this.getTenantNo();
		keyAppend += ";" + this.getCompanyNo();
		keyAppend += ";" + this.getDepartmentNo();
		keyAppend += ";" + this.getStockNo();
		return keyAppend;
	}

	/**
	 * Copies all six fields into a fresh instance. The given stock must be non-null, since its
	 * getters are called on it directly.
	 */
	public static GJSStock toJsStock(Stock stock) {
		GJSStock jsStock = new GJSStock();

		jsStock.setTenantNo(stock.getTenantNo());
		jsStock.setCompanyNo(stock.getCompanyNo());
		jsStock.setDepartmentNo(stock.getDepartmentNo());
		jsStock.setStockNo(stock.getStockNo());
		jsStock.setStockNm(stock.getStockNm());
		jsStock.setAcctCd(stock.getAcctCd());

		return jsStock;
	}

	/**
	 * Overwrites every field in place, so the value returned by getKey changes to match the new
	 * stock.
	 */
	public void setStockValues(Stock stock) {
		this.setTenantNo(stock.getTenantNo());
		this.setCompanyNo(stock.getCompanyNo());
		this.setDepartmentNo(stock.getDepartmentNo());
		this.setStockNo(stock.getStockNo());
		this.setStockNm(stock.getStockNm());
		this.setAcctCd(stock.getAcctCd());
	}

	public Stock toStock() {
		Stock stock = new Stock();

		stock.setTenantNo(this.getTenantNo());
		stock.setCompanyNo(this.getCompanyNo());
		stock.setDepartmentNo(this.getDepartmentNo());
		stock.setStockNo(this.getStockNo());
		stock.setStockNm(this.getStockNm());
		stock.setAcctCd(this.getAcctCd());

		return stock;
	}

	/**
	 * Has an empty body and no effect, since no field here holds a number in text form.
	 */
	public void doubleToString() {

	}

	public void stringToDouble() throws ParseException {

	}

}
