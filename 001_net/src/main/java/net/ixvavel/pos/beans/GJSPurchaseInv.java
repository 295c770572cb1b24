/*
 * Holds one purchase invoice as a serializable bean of nullable wrapper fields that mirror
 * PurchaseInv field for field. The static toJsPurchaseInv builds a new bean from a PurchaseInv,
 * setPurchaseInvValues refills an existing bean, and toPurchaseInv builds a PurchaseInv back; all
 * three copy the same field set and skip the two formatted price strings. Those strings track the
 * Double totals only through explicit calls: doubleToString after loading, and stringToDouble
 * before converting back. getKey joins tenant, POS code and invoice id into one text key.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.PurchaseInv;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

import net.ixvavel.tools.DoubleUtils;

/**
 * Has no constructor of its own, so every field starts as null, including Boolean and Double
 * values, until a copy method or setter fills it.
 */
public class GJSPurchaseInv implements Serializable {

	/**
	 * for serialization
	 */
	private static final long serialVersionUID = 1L;

	/*
	 * <key> TENANT_NO POS_CD PURCHASE_INV_ID </key>
	 */
	public static final int INVOICE = 1;
	/**
	 * No method in this class checks that purchaseInvType holds INVOICE or CREDIT_NOTE; any
	 * Integer, or null, is stored and copied as is.
	 */
	public static final int CREDIT_NOTE = 2;

	/**
	 * Like the type constants, these are never compared against bookingState here, so validation,
	 * if any, lies with the callers.
	 */
	public static final int BOOKING_STATE_UNPAID = 1;
	public static final int BOOKING_STATE_BOOKABLE = 2;

	/**
	 * These three fields make up the key that getKey builds, so changing how they are set changes
	 * the identity string.
	 */
	private Integer tenantNo;
	private String posCd;
	private Integer purchaseInvId;
	// company no
	private Integer companyNo;
	// department no
	private Integer departmentNo;
	// businesunit no
	private Integer businessunitNo;
	// Invoice date
	private Date purchaseInvTs;
	// Invoice no
	private String purchaseInvCd;
	// InvoiceType ( Invoice or CreditNote )
	private Integer purchaseInvType;
	// create date time of the purchase invoice
	private Date purchaseInvCreateTs;
	// purchaser's employee Number
	private Integer employeeNo;
	// purchaser's name
	private String employeeNm;
	// canceled yes/no
	private Boolean canceled;
	// reason of the cancelation
	private String cancelReason;
	// booking date
	private Date bookingTs;
	// booking state ( unpaid or bookable )
	private Integer bookingState;
	// archive date time
	private Date archivedTs;
	// purchase invoice archived yes / no
	private Boolean archived;
	// supplier no
	private Integer supplierNo;
	// salutation of the supplier
	private String supplierSalutation;
	// title of the supplier
	private String supplierTitle;
	// vorname des suppliers
	private String supplierFirstNm;
	// supplier contact name
	private String supplierContactNm;
	// supplier street
	private String supplierStreet;
	// supplier country cd
	private String supplierCountryCd;
	// supplier postal cd
	private String supplierPostalCd;
	// supplier city
	private String supplierCity;
	// supplier contract description
	private String supplierContractDesc;
	/**
	 * Gets no special handling in this class: it is copied in all three conversion methods like
	 * the plain fields.
	 */
	private Integer purchaseDlnId;
	// purchase invoice total net price
	private Double totalNetPrice;
	// purchase invoice total gross price
	private Double totalGrossPrice;
	// formatted purchase invoice total net price
	private String totalNetPriceDesc;
	// formatted purchase invoice total gross price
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
		return purchaseInvId;
	}

	public void setPurchaseInvId(Integer purchaseInvId) {
		this.purchaseInvId = purchaseInvId;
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

	public Date getPurchaseInvTs() {
		return purchaseInvTs;
	}

	public void setPurchaseInvTs(Date purchaseInvTs) {
		this.purchaseInvTs = purchaseInvTs;
	}

	public String getPurchaseInvCd() {
		return purchaseInvCd;
	}

	public void setPurchaseInvCd(String purchaseInvCd) {
		this.purchaseInvCd = purchaseInvCd;
	}

	public Integer getPurchaseInvType() {
		return purchaseInvType;
	}

	public void setPurchaseInvType(Integer purchaseInvType) {
		this.purchaseInvType = purchaseInvType;
	}

	public Date getPurchaseInvCreateTs() {
		return purchaseInvCreateTs;
	}

	public void setPurchaseInvCreateTs(Date purchaseInvCreateTs) {
		this.purchaseInvCreateTs = purchaseInvCreateTs;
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
		return bookingTs;
	}

	public void setBookingTs(Date bookingTs) {
		this.bookingTs = bookingTs;
	}

	public Integer getBookingState() {
		return bookingState;
	}

	public void setBookingState(Integer bookingState) {
		this.bookingState = bookingState;
	}

	public Date getArchivedTs() {
		return archivedTs;
	}

	public void setArchivedTs(Date archivedTs) {
		this.archivedTs = archivedTs;
	}

	public Boolean getArchived() {
		return archived;
	}

	public void setArchived(Boolean archived) {
		this.archived = archived;
	}

	public Integer getSupplierNo() {
		return supplierNo;
	}

	public void setSupplierNo(Integer supplierNo) {
		this.supplierNo = supplierNo;
	}

	public String getSupplierSalutation() {
		return supplierSalutation;
	}

	public void setSupplierSalutation(String supplierSalutation) {
		this.supplierSalutation = supplierSalutation;
	}

	public String getSupplierTitle() {
		return supplierTitle;
	}

	public void setSupplierTitle(String supplierTitle) {
		this.supplierTitle = supplierTitle;
	}

	public String getSupplierFirstNm() {
		return supplierFirstNm;
	}

	public void setSupplierFirstNm(String supplierFirstNm) {
		this.supplierFirstNm = supplierFirstNm;
	}

	public String getSupplierContactNm() {
		return supplierContactNm;
	}

	public void setSupplierContactNm(String supplierContactNm) {
		this.supplierContactNm = supplierContactNm;
	}

	public String getSupplierStreet() {
		return supplierStreet;
	}

	public void setSupplierStreet(String supplierStreet) {
		this.supplierStreet = supplierStreet;
	}

	public String getSupplierCountryCd() {
		return supplierCountryCd;
	}

	public void setSupplierCountryCd(String supplierCountryCd) {
		this.supplierCountryCd = supplierCountryCd;
	}

	public String getSupplierPostalCd() {
		return supplierPostalCd;
	}

	public void setSupplierPostalCd(String supplierPostalCd) {
		this.supplierPostalCd = supplierPostalCd;
	}

	public String getSupplierCity() {
		return supplierCity;
	}

	public void setSupplierCity(String supplierCity) {
		this.supplierCity = supplierCity;
	}

	public String getSupplierContractDesc() {
		return supplierContractDesc;
	}

	public void setSupplierContractDesc(String supplierContractDesc) {
		this.supplierContractDesc = supplierContractDesc;
	}

	public Integer getPurchaseDlnId() {
		return purchaseDlnId;
	}

	public void setPurchaseDlnId(Integer purchaseDlnId) {
		this.purchaseDlnId = purchaseDlnId;
	}

	public Double getTotalNetPrice() {
		return totalNetPrice;
	}

	public void setTotalNetPrice(Double totalNetPrice) {
		this.totalNetPrice = totalNetPrice;
	}

	public String getTotalNetPriceDesc() {
		return totalNetPriceDesc;
	}

	/**
	 * The parameter is named after the Double field but holds the display text; only
	 * totalNetPriceDesc is set, and the numeric total is left untouched.
	 */
	public void setTotalNetPriceDesc(String totalNetPrice) {
		this.totalNetPriceDesc = totalNetPrice;
	}

	public Double getTotalGrossPrice() {
		return totalGrossPrice;
	}

	public void setTotalGrossPrice(Double totalGrossPrice) {
		this.totalGrossPrice = totalGrossPrice;
	}

	public String getTotalGrossPriceDesc() {
		return totalGrossPriceDesc;
	}

	/**
	 * As with the net setter, only the text is stored; totalGrossPrice changes only through its
	 * own setter or stringToDouble.
	 */
	public void setTotalGrossPriceDesc(String totalGrossPrice) {
		this.totalGrossPriceDesc = totalGrossPrice;
	}

	/**
	 * Builds "tenantNo;posCd;purchaseInvId" with a semicolon between the parts; for example tenant
	 * 5, code "A1" and id 42 give "5;A1;42".
	 */
	public String getKey() {

		// Starting from an empty String makes each += a string concatenation, so a null part
		// appears as the text "null", as in "5;null;42", rather than failing.
		String v_return = "";

		v_return += this.getTenantNo();
		v_return += ";" + this.getPosCd();
		// No escaping is done, so a posCd that itself contains ";" makes the key ambiguous when
		// split.
		v_return += ";" + this.getPurchaseInvId();

		return v_return;

	}

	/**
	 * A null argument throws NullPointerException at the first getter call, because the argument
	 * is dereferenced without a check.
	 */
	public static GJSPurchaseInv toJsPurchaseInv(PurchaseInv p_PurchaseInv) {

		// The new bean's formatted price strings remain null after this method; call
		// doubleToString on the result if the text is needed.
		GJSPurchaseInv v_return = new GJSPurchaseInv();

		v_return.setTenantNo(p_PurchaseInv.getTenantNo());
		v_return.setPosCd(p_PurchaseInv.getPosCd());

		v_return.setPurchaseInvId(p_PurchaseInv.getPurchaseInvId());
		v_return.setCompanyNo(p_PurchaseInv.getCompanyNo());
		v_return.setDepartmentNo(p_PurchaseInv.getDepartmentNo());
		v_return.setBusinessunitNo(p_PurchaseInv.getBusinessunitNo());
		v_return.setPurchaseInvTs(p_PurchaseInv.getPurchaseInvTs());
		v_return.setPurchaseInvCd(p_PurchaseInv.getPurchaseInvCd());
		v_return.setPurchaseInvType(p_PurchaseInv.getPurchaseInvType());
		v_return.setPurchaseInvCreateTs(p_PurchaseInv.getPurchaseInvCreateTs());
		v_return.setEmployeeNo(p_PurchaseInv.getEmployeeNo());
		v_return.setEmployeeNm(p_PurchaseInv.getEmployeeNm());
		v_return.setCanceled(p_PurchaseInv.getCanceled());
		v_return.setCancelReason(p_PurchaseInv.getCancelReason());
		v_return.setBookingTs(p_PurchaseInv.getBookingTs());
		v_return.setBookingState(p_PurchaseInv.getBookingState());
		v_return.setArchivedTs(p_PurchaseInv.getArchivedTs());
		v_return.setArchived(p_PurchaseInv.getArchived());
		v_return.setSupplierNo(p_PurchaseInv.getSupplierNo());
		v_return.setSupplierSalutation(p_PurchaseInv.getSupplierSalutation());
		v_return.setSupplierTitle(p_PurchaseInv.getSupplierTitle());
		v_return.setSupplierFirstNm(p_PurchaseInv.getSupplierFirstNm());
		v_return.setSupplierContactNm(p_PurchaseInv.getSupplierContactNm());
		v_return.setSupplierStreet(p_PurchaseInv.getSupplierStreet());
		v_return.setSupplierCountryCd(p_PurchaseInv.getSupplierCountryCd());
		v_return.setSupplierPostalCd(p_PurchaseInv.getSupplierPostalCd());
		v_return.setSupplierCity(p_PurchaseInv.getSupplierCity());
		v_return.setSupplierContractDesc(p_PurchaseInv.getSupplierContractDesc());
		v_return.setPurchaseDlnId(p_PurchaseInv.getPurchaseDlnId());

		// The totals are copied as Double references, so a null total on the source stays null
		// here; no default of zero is applied at this step.
		v_return.setTotalNetPrice(p_PurchaseInv.getTotalNetPrice());
		v_return.setTotalGrossPrice(p_PurchaseInv.getTotalGrossPrice());

		return v_return;
	}

	/**
	 * Overwrites every copied field in place, including with nulls from the source, but leaves
	 * totalNetPriceDesc and totalGrossPriceDesc as they were. Those strings can therefore describe
	 * the previous totals until doubleToString is called again.
	 */
	public void setPurchaseInvValues(PurchaseInv p_PurchaseInv) {

		this.setTenantNo(p_PurchaseInv.getTenantNo());
		this.setPosCd(p_PurchaseInv.getPosCd());

		this.setPurchaseInvId(p_PurchaseInv.getPurchaseInvId());
		this.setCompanyNo(p_PurchaseInv.getCompanyNo());
		this.setDepartmentNo(p_PurchaseInv.getDepartmentNo());
		this.setBusinessunitNo(p_PurchaseInv.getBusinessunitNo());
		this.setPurchaseInvTs(p_PurchaseInv.getPurchaseInvTs());
		this.setPurchaseInvCd(p_PurchaseInv.getPurchaseInvCd());
		this.setPurchaseInvType(p_PurchaseInv.getPurchaseInvType());
		this.setPurchaseInvCreateTs(p_PurchaseInv.getPurchaseInvCreateTs());
		this.setEmployeeNo(p_PurchaseInv.getEmployeeNo());
		this.setEmployeeNm(p_PurchaseInv.getEmployeeNm());
		this.setCanceled(p_PurchaseInv.getCanceled());
		this.setCancelReason(p_PurchaseInv.getCancelReason());
		this.setBookingTs(p_PurchaseInv.getBookingTs());
		this.setBookingState(p_PurchaseInv.getBookingState());
		this.setArchivedTs(p_PurchaseInv.getArchivedTs());
		this.setArchived(p_PurchaseInv.getArchived());
		this.setSupplierNo(p_PurchaseInv.getSupplierNo());
		this.setSupplierSalutation(p_PurchaseInv.getSupplierSalutation());
		this.setSupplierTitle(p_PurchaseInv.getSupplierTitle());
		this.setSupplierFirstNm(p_PurchaseInv.getSupplierFirstNm());
		this.setSupplierContactNm(p_PurchaseInv.getSupplierContactNm());
		this.setSupplierStreet(p_PurchaseInv.getSupplierStreet());
		this.setSupplierCountryCd(p_PurchaseInv.getSupplierCountryCd());
		this.setSupplierPostalCd(p_PurchaseInv.getSupplierPostalCd());
		this.setSupplierCity(p_PurchaseInv.getSupplierCity());
		this.setSupplierContractDesc(p_PurchaseInv.getSupplierContractDesc());
		this.setPurchaseDlnId(p_PurchaseInv.getPurchaseDlnId());

		// The totals are taken as they come; the matching Desc fields are not recomputed here.
		this.setTotalNetPrice(p_PurchaseInv.getTotalNetPrice());
		this.setTotalGrossPrice(p_PurchaseInv.getTotalGrossPrice());
	}

	/**
	 * Only the Double totals travel back to PurchaseInv, and the Desc strings are ignored. If the
	 * totals were edited as text, stringToDouble must run first, or the stale numbers are written
	 * out.
	 */
	public PurchaseInv toPurchaseInv() {

		PurchaseInv v_return = new PurchaseInv();

		v_return.setTenantNo(this.getTenantNo());
		v_return.setPosCd(this.getPosCd());

		v_return.setPurchaseInvId(this.getPurchaseInvId());
		v_return.setCompanyNo(this.getCompanyNo());
		v_return.setDepartmentNo(this.getDepartmentNo());
		v_return.setBusinessunitNo(this.getBusinessunitNo());
		v_return.setPurchaseInvTs(this.getPurchaseInvTs());
		v_return.setPurchaseInvCd(this.getPurchaseInvCd());
		v_return.setPurchaseInvType(this.getPurchaseInvType());
		v_return.setPurchaseInvCreateTs(this.getPurchaseInvCreateTs());
		v_return.setEmployeeNo(this.getEmployeeNo());
		v_return.setEmployeeNm(this.getEmployeeNm());
		v_return.setCanceled(this.getCanceled());
		v_return.setCancelReason(this.getCancelReason());
		v_return.setBookingTs(this.getBookingTs());
		v_return.setBookingState(this.getBookingState());
		v_return.setArchivedTs(this.getArchivedTs());
		v_return.setArchived(this.getArchived());
		v_return.setSupplierNo(this.getSupplierNo());
		v_return.setSupplierSalutation(this.getSupplierSalutation());
		v_return.setSupplierTitle(this.getSupplierTitle());
		v_return.setSupplierFirstNm(this.getSupplierFirstNm());
		v_return.setSupplierContactNm(this.getSupplierContactNm());
		v_return.setSupplierStreet(this.getSupplierStreet());
		v_return.setSupplierCountryCd(this.getSupplierCountryCd());
		v_return.setSupplierPostalCd(this.getSupplierPostalCd());
		v_return.setSupplierCity(this.getSupplierCity());
		v_return.setSupplierContractDesc(this.getSupplierContractDesc());
		v_return.setPurchaseDlnId(this.getPurchaseDlnId());

		// The same field set as the two inbound methods, so a field added to the bean must be
		// added to all three methods to survive a round trip.
		v_return.setTotalNetPrice(this.getTotalNetPrice());
		v_return.setTotalGrossPrice(this.getTotalGrossPrice());

		return v_return;

	}

	/**
	 * Writes both Desc strings from the current Double totals, passing "0,00" to the helper as the
	 * fallback text, with a comma as the decimal separator.
	 */
	public void doubleToString() {

		// formatiere die Summen
		this.setTotalNetPriceDesc(DoubleUtils.defaultIfNull(this.getTotalNetPrice(), "0,00"));
		// Net and gross are formatted independently, so one null total does not affect the other's
		// text.
		this.setTotalGrossPriceDesc(DoubleUtils.defaultIfNull(this.getTotalGrossPrice(), "0,00"));
	}

	/**
	 * Declares ParseException, so callers must handle it. The zero passed to the helper is the
	 * fallback value for each total.
	 */
	public void stringToDouble() throws ParseException {

		// lese die Summen ein
		this.setTotalNetPrice(DoubleUtils.defaultIfNull(this.getTotalNetPriceDesc(), Double.valueOf(0)));
		// The net total is set on the line above before this line runs, so if the gross text
		// raises ParseException, the net total has already been replaced while the gross total
		// keeps its old value.
		this.setTotalGrossPrice(DoubleUtils.defaultIfNull(this.getTotalGrossPriceDesc(), Double.valueOf(0)));
	}

}
