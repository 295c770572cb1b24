/*
 * Holds a serializable, flat copy of one StockDln record, along with integer code sets for its
 * type and its inventory-process state. Data comes in through the static factory toJsStockDln or
 * through setStockDlnValues on an existing instance. It goes back out through toStockDln. Each of
 * these three methods copies the same 34 fields one at a time through plain getter and setter
 * pairs. getKey joins tenant, POS code and id into one string that identifies the record.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.StockDln;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

/**
 * Each field can be read or written independently and may be null, since all numeric fields are
 * Integer wrappers rather than primitives; no method here validates or links fields to each other.
 */
public class GJSStockDln implements Serializable {

	/**
	 * Java serialization compares this value when reading an instance back, so changing it makes
	 * previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Codes meant for stockDlnType, running from 1 to 6; nothing in this class checks stockDlnType
	 * against them, so any Integer, including null or an unknown number, is stored as given.
	 */
	public static final int SALES = 1;

	public static final int PURCHASE = 2;

	public static final int INVENTORY = 3;

	public static final int CABINET = 4;

	public static final int OTHER = 5;

	public static final int INVENTORY_PROCESS = 6;

	/**
	 * Codes meant for inventoryProcessState; they reuse the numbers 1 to 4 that the type codes
	 * above also use, so a bare number only makes sense once you know which field it was read
	 * from.
	 */
	public static final int CREATED = 1;

	public static final int START = 2;

	public static final int CREATE_DIFF = 3;

	public static final int CLOSED = 4;

	/**
	 * tenantNo, posCd and stockDlnId together form the string returned by getKey, so changing any
	 * of them changes the key of this instance.
	 */
	private Integer tenantNo;
	private String posCd;
	private Integer stockDlnId;
	/**
	 * Expected to hold one of SALES through INVENTORY_PROCESS, though the setter accepts any
	 * value.
	 */
	private Integer stockDlnType;
	private Integer companyNo;
	private Integer departmentNo;
	private Integer businessunitNo;
	private String businessunitNm;
	private Integer stockNo;
	private String stockNm;
	/**
	 * Date is mutable and the getter and setter store and return the same reference; the copy
	 * methods in this class also pass that reference along without cloning, so a later change to
	 * the Date object shows up wherever it was shared.
	 */
	private Date stockDlnTs;
	private Integer salesDlnNo;
	private Integer customerNo;
	private String customerNm;
	private Integer customerContractNo;
	private String customerContractNm;
	private String purchaseDlnCd;
	private Integer supplierNo;
	private String supplierNm;
	private String supplierContractDesc;
	private Integer cabinetDlnNo;
	private Integer stockDlnNo;
	private Integer sinkStockNo;
	private String sinkStockNm;
	private String stockDlnComment;
	private String stockDlnUsage;
	private String inventoryProcessNm;
	/**
	 * Expected to hold one of CREATED through CLOSED, though the setter accepts any value.
	 */
	private Integer inventoryProcessState;
	private String itemPurchaseGroupCd;
	private String itemGroupCd;
	private Integer employeeNo;
	private String employeeNm;
	private Integer stockRevisionTypeNo;
	private String stockRevisionTypeNm;
	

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

	public Integer getStockDlnType() {
		return stockDlnType;
	}

	public void setStockDlnType(Integer stockDlnType) {
		this.stockDlnType = stockDlnType;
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

	public Integer getBusinessunitNo() {
		return businessunitNo;
	}

	public void setBusinessunitNo(Integer businessunitNo) {
		this.businessunitNo = businessunitNo;
	}

	public String getBusinessunitNm() {
		return businessunitNm;
	}

	public void setBusinessunitNm(String businessunitNm) {
		this.businessunitNm = businessunitNm;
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

	public Date getStockDlnTs() {
		return stockDlnTs;
	}

	public void setStockDlnTs(Date stockDlnTs) {
		this.stockDlnTs = stockDlnTs;
	}

	public Integer getSalesDlnNo() {
		return salesDlnNo;
	}

	public void setSalesDlnNo(Integer salesDlnNo) {
		this.salesDlnNo = salesDlnNo;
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

	public Integer getCabinetDlnNo() {
		return cabinetDlnNo;
	}

	public void setCabinetDlnNo(Integer cabinetDlnNo) {
		this.cabinetDlnNo = cabinetDlnNo;
	}

	public Integer getStockDlnNo() {
		return stockDlnNo;
	}

	public void setStockDlnNo(Integer stockDlnNo) {
		this.stockDlnNo = stockDlnNo;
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

	public String getStockDlnComment() {
		return stockDlnComment;
	}

	public void setStockDlnComment(String stockDlnComment) {
		this.stockDlnComment = stockDlnComment;
	}

	public String getStockDlnUsage() {
		return stockDlnUsage;
	}

	public void setStockDlnUsage(String stockDlnUsage) {
		this.stockDlnUsage = stockDlnUsage;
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

	/**
	 * Builds the key by string concatenation, so a null part turns into the text "null" instead of
	 * failing. For example, tenant 7, posCd "A1" and id 42 give "7;A1;42", and the same with a
	 * null id gives "7;A1;null". The semicolon is not escaped, so the key splits back into its
	 * three parts reliably only when posCd contains no semicolon.
	 */
	public String getKey() {
		// Starting from an empty String makes the first += convert the Integer tenant number to
		// its decimal text, or to "null", through string concatenation.
		String s = "";

		s += getTenantNo();
		s += ";" + getPosCd();
		s += ";" + getStockDlnId();

		return s;
	}

	/**
	 * Creates a fresh instance and fills every one of the 34 fields from the given record; a null
	 * argument throws NullPointerException on the first getter call. The field list here must
	 * match setStockDlnValues and toStockDln exactly, because a field added to only one of them
	 * would be silently dropped on a round trip.
	 */
	public static GJSStockDln toJsStockDln(StockDln stockDln) {
		// The new instance starts with every field null, so any field the copy below leaves out
		// stays null in the result.
		GJSStockDln jsStockDln = new GJSStockDln();

		jsStockDln.setTenantNo(stockDln.getTenantNo());
		jsStockDln.setPosCd(stockDln.getPosCd());
		jsStockDln.setStockDlnId(stockDln.getStockDlnId());
		jsStockDln.setStockDlnType(stockDln.getStockDlnType());
		jsStockDln.setCompanyNo(stockDln.getCompanyNo());
		jsStockDln.setDepartmentNo(stockDln.getDepartmentNo());
		jsStockDln.setBusinessunitNo(stockDln.getBusinessunitNo());
		jsStockDln.setBusinessunitNm(stockDln.getBusinessunitNm());
		jsStockDln.setStockNo(stockDln.getStockNo());
		jsStockDln.setStockNm(stockDln.getStockNm());
		// Only the Date reference is handed over here, so both objects end up sharing the same
		// mutable timestamp.
		jsStockDln.setStockDlnTs(stockDln.getStockDlnTs());
		jsStockDln.setSalesDlnNo(stockDln.getSalesDlnNo());
		jsStockDln.setCustomerNo(stockDln.getCustomerNo());
		jsStockDln.setCustomerNm(stockDln.getCustomerNm());
		jsStockDln.setCustomerContractNo(stockDln.getCustomerContractNo());
		jsStockDln.setCustomerContractNm(stockDln.getCustomerContractNm());
		jsStockDln.setPurchaseDlnCd(stockDln.getPurchaseDlnCd());
		jsStockDln.setSupplierNo(stockDln.getSupplierNo());
		jsStockDln.setSupplierNm(stockDln.getSupplierNm());
		jsStockDln.setSupplierContractDesc(stockDln.getSupplierContractDesc());
		jsStockDln.setCabinetDlnNo(stockDln.getCabinetDlnNo());
		jsStockDln.setStockDlnNo(stockDln.getStockDlnNo());
		jsStockDln.setSinkStockNo(stockDln.getSinkStockNo());
		jsStockDln.setSinkStockNm(stockDln.getSinkStockNm());
		jsStockDln.setStockDlnComment(stockDln.getStockDlnComment());
		jsStockDln.setStockDlnUsage(stockDln.getStockDlnUsage());
		jsStockDln.setInventoryProcessNm(stockDln.getInventoryProcessNm());
		jsStockDln.setInventoryProcessState(stockDln.getInventoryProcessState());
		jsStockDln.setItemPurchaseGroupCd(stockDln.getItemPurchaseGroupCd());
		jsStockDln.setItemGroupCd(stockDln.getItemGroupCd());
		jsStockDln.setEmployeeNo(stockDln.getEmployeeNo());
		jsStockDln.setEmployeeNm(stockDln.getEmployeeNm());
		jsStockDln.setStockRevisionTypeNo(stockDln.getStockRevisionTypeNo());
		jsStockDln.setStockRevisionTypeNm(stockDln.getStockRevisionTypeNm());
		
		return jsStockDln;
	}
	
	/**
	 * Overwrites all 34 fields of this existing instance with the values of the given record,
	 * including nulls, so no earlier value survives. Because the key fields are replaced as well,
	 * getKey can return a different string afterwards. This matters if the instance is already
	 * stored somewhere under its old key. A null argument throws NullPointerException before any
	 * field changes.
	 */
	public void setStockDlnValues(StockDln stockDln) {
		// The three key fields are copied first, but the copy is not atomic: if a StockDln getter
		// throws partway through, this instance keeps a mix of old and new values.
		setTenantNo(stockDln.getTenantNo());
		setPosCd(stockDln.getPosCd());
		setStockDlnId(stockDln.getStockDlnId());
		setStockDlnType(stockDln.getStockDlnType());
		setCompanyNo(stockDln.getCompanyNo());
		setDepartmentNo(stockDln.getDepartmentNo());
		setBusinessunitNo(stockDln.getBusinessunitNo());
		setBusinessunitNm(stockDln.getBusinessunitNm());
		setStockNo(stockDln.getStockNo());
		setStockNm(stockDln.getStockNm());
		setStockDlnTs(stockDln.getStockDlnTs());
		setSalesDlnNo(stockDln.getSalesDlnNo());
		setCustomerNo(stockDln.getCustomerNo());
		setCustomerNm(stockDln.getCustomerNm());
		setCustomerContractNo(stockDln.getCustomerContractNo());
		setCustomerContractNm(stockDln.getCustomerContractNm());
		setPurchaseDlnCd(stockDln.getPurchaseDlnCd());
		setSupplierNo(stockDln.getSupplierNo());
		setSupplierNm(stockDln.getSupplierNm());
		setSupplierContractDesc(stockDln.getSupplierContractDesc());
		setCabinetDlnNo(stockDln.getCabinetDlnNo());
		setStockDlnNo(stockDln.getStockDlnNo());
		setSinkStockNo(stockDln.getSinkStockNo());
		setSinkStockNm(stockDln.getSinkStockNm());
		setStockDlnComment(stockDln.getStockDlnComment());
		setStockDlnUsage(stockDln.getStockDlnUsage());
		setInventoryProcessNm(stockDln.getInventoryProcessNm());
		setInventoryProcessState(stockDln.getInventoryProcessState());
		setItemPurchaseGroupCd(stockDln.getItemPurchaseGroupCd());
		setItemGroupCd(stockDln.getItemGroupCd());
		setEmployeeNo(stockDln.getEmployeeNo());
		setEmployeeNm(stockDln.getEmployeeNm());
		setStockRevisionTypeNo(stockDln.getStockRevisionTypeNo());
		setStockRevisionTypeNm(stockDln.getStockRevisionTypeNm());
	}
	
	/**
	 * Copies the fields in the opposite direction into a newly created StockDln and leaves this
	 * instance unchanged. With toJsStockDln it gives a round trip that keeps every one of the 34
	 * fields, as long as the three copy methods list the same fields.
	 */
	public StockDln toStockDln() 
	{
	    // A new target object is built on every call, so repeated calls return separate StockDln
	    // objects that still share the same Date reference.
	    StockDln stockDln = new StockDln();
	    
	    stockDln.setTenantNo(this.getTenantNo());
		stockDln.setPosCd(this.getPosCd());
		stockDln.setStockDlnId(this.getStockDlnId());
		stockDln.setStockDlnType(this.getStockDlnType());
		stockDln.setCompanyNo(this.getCompanyNo());
		stockDln.setDepartmentNo(this.getDepartmentNo());
		stockDln.setBusinessunitNo(this.getBusinessunitNo());
		stockDln.setBusinessunitNm(this.getBusinessunitNm());
		stockDln.setStockNo(this.getStockNo());
		stockDln.setStockNm(this.getStockNm());
		// Like the other copies, this passes the Date reference unchanged, so the returned
		// StockDln and this bean point at the same timestamp object.
		stockDln.setStockDlnTs(this.getStockDlnTs());
		stockDln.setSalesDlnNo(this.getSalesDlnNo());
		stockDln.setCustomerNo(this.getCustomerNo());
		stockDln.setCustomerNm(this.getCustomerNm());
		stockDln.setCustomerContractNo(this.getCustomerContractNo());
		stockDln.setCustomerContractNm(this.getCustomerContractNm());
		stockDln.setPurchaseDlnCd(this.getPurchaseDlnCd());
		stockDln.setSupplierNo(this.getSupplierNo());
		stockDln.setSupplierNm(this.getSupplierNm());
		stockDln.setSupplierContractDesc(this.getSupplierContractDesc());
		stockDln.setCabinetDlnNo(this.getCabinetDlnNo());
		stockDln.setStockDlnNo(this.getStockDlnNo());
		stockDln.setSinkStockNo(this.getSinkStockNo());
		stockDln.setSinkStockNm(this.getSinkStockNm());
		stockDln.setStockDlnComment(this.getStockDlnComment());
		stockDln.setStockDlnUsage(this.getStockDlnUsage());
		stockDln.setInventoryProcessNm(this.getInventoryProcessNm());
		stockDln.setInventoryProcessState(this.getInventoryProcessState());
		stockDln.setItemPurchaseGroupCd(this.getItemPurchaseGroupCd());
		stockDln.setItemGroupCd(this.getItemGroupCd());
		stockDln.setEmployeeNo(this.getEmployeeNo());
		stockDln.setEmployeeNm(this.getEmployeeNm());
		stockDln.setStockRevisionTypeNo(this.getStockRevisionTypeNo());
		stockDln.setStockRevisionTypeNm(this.getStockRevisionTypeNm());
	    
	    // The result holds exactly the values this bean had when the call was made; later setter
	    // calls on this bean do not touch it, apart from the shared Date.
	    return stockDln;
	}

	public void doubleToString() {
	}

	public void stringToDouble() throws ParseException {
	}
}
