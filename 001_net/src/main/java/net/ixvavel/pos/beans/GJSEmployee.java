/*
 * Holds an employee record as a flat serializable bean and moves its sixteen values to and from
 * the Employee type. toJsEmployee builds a new bean from an Employee, setEmployeeValues overwrites
 * an existing bean in place, and toEmployee builds a new Employee back; all three copy the same
 * sixteen properties one by one through the setters, with no null checks on the values. getKey
 * joins tenant, company and employee number into one semicolon-separated string. The two
 * conversion methods at the end have empty bodies.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.Employee;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

public class GJSEmployee implements Serializable {

	/**
	 * Fixed at 1, so the serialization version check gives the same result after fields are added
	 * or removed; it will not flag layout changes that break older serialized forms.
	 */
	private static final long		serialVersionUID	= 1L;

	/**
	 * tenantNo, companyNo and employeeNo together form the identity string that getKey builds.
	 */
	private Integer					tenantNo;

	private Integer					companyNo;

	private Integer					employeeNo;

	private String					employeeNm;

	private String					employeeNickNm;

	private String					street;

	private String					countryCd;

	private String					postalCd;

	private String					city;

	private String					email;

	private String					phone;

	private String					mobile;

	private String					pincode;

	private Integer					employeeNo2;

	private String					comment;

	/**
	 * Stored and returned by reference, so a Date passed to setBirthday and later changed by the
	 * caller also changes this bean.
	 */
	private Date					birthday;

	public Integer getTenantNo() {
		return this.tenantNo;
	}

	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	public Integer getCompanyNo() {
		return this.companyNo;
	}

	public void setCompanyNo(Integer companyNo) {
		this.companyNo = companyNo;
	}

	public Integer getEmployeeNo() {
		return this.employeeNo;
	}

	public void setEmployeeNo(Integer employeeNo) {
		this.employeeNo = employeeNo;
	}

	public String getEmployeeNm() {
		return this.employeeNm;
	}

	public void setEmployeeNm(String employeeNm) {
		this.employeeNm = employeeNm;
	}

	public String getEmployeeNickNm() {
		return this.employeeNickNm;
	}

	public void setEmployeeNickNm(String employeeNickNm) {
		this.employeeNickNm = employeeNickNm;
	}

	public String getStreet() {
		return this.street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getCountryCd() {
		return this.countryCd;
	}

	public void setCountryCd(String countryCd) {
		this.countryCd = countryCd;
	}

	public String getPostalCd() {
		return this.postalCd;
	}

	public void setPostalCd(String postalCd) {
		this.postalCd = postalCd;
	}

	public String getCity() {
		return this.city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getEmail() {
		return this.email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return this.phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMobile() {
		return this.mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPincode() {
		return this.pincode;
	}

	public void setPincode(String pincode) {
		this.pincode = pincode;
	}

	public Integer getEmployeeNo2() {
		return this.employeeNo2;
	}

	public void setEmployeeNo2(Integer employeeNo2) {
		this.employeeNo2 = employeeNo2;
	}

	public String getComment() {
		return this.comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public Date getBirthday() {
		return this.birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	/**
	 * Builds the identity string from the three numbers in fixed order, e.g. tenant 1, company 2,
	 * employee 7 gives "1;2;7". Starting from an empty string makes the first += turn the Integer
	 * into text. A null number is written as "null", e.g. "1;null;7", so incomplete keys are not
	 * rejected.
	 */
	public String getKey() {
		String key = "";
		key += getTenantNo();
		key += ";" + getCompanyNo();
		key += ";" + getEmployeeNo();
		return key;
	}

	// /////////////////////////////////////////////////////
	// Utilities
	// ////////////////////////////////////////////////////

	public static GJSEmployee toJsEmployee(Employee employee) {
		// Each property is copied straight across; a null employee argument fails at the first
		// getter with a NullPointerException.
		GJSEmployee jsEmployee = new GJSEmployee();

		jsEmployee.setTenantNo(employee.getTenantNo());
		jsEmployee.setCompanyNo(employee.getCompanyNo());
		jsEmployee.setEmployeeNo(employee.getEmployeeNo());
		jsEmployee.setEmployeeNm(employee.getEmployeeNm());
		jsEmployee.setEmployeeNickNm(employee.getEmployeeNickNm());
		jsEmployee.setStreet(employee.getStreet());
		jsEmployee.setCountryCd(employee.getCountryCd());
		jsEmployee.setPostalCd(employee.getPostalCd());
		jsEmployee.setCity(employee.getCity());
		jsEmployee.setEmail(employee.getEmail());
		jsEmployee.setPhone(employee.getPhone());
		jsEmployee.setMobile(employee.getMobile());
		jsEmployee.setPincode(employee.getPincode());
		jsEmployee.setEmployeeNo2(employee.getEmployeeNo2());
		jsEmployee.setComment(employee.getComment());
		jsEmployee.setBirthday(employee.getBirthday());
		return jsEmployee;
	}

	/**
	 * Overwrites every property of this bean, the key numbers included, so getKey may return a
	 * different value afterwards; unlike toJsEmployee no new object is created.
	 */
	public void setEmployeeValues(Employee employee) {
		this.setTenantNo(employee.getTenantNo());
		this.setCompanyNo(employee.getCompanyNo());
		this.setEmployeeNo(employee.getEmployeeNo());
		this.setEmployeeNm(employee.getEmployeeNm());
		this.setEmployeeNickNm(employee.getEmployeeNickNm());
		this.setStreet(employee.getStreet());
		this.setCountryCd(employee.getCountryCd());
		this.setPostalCd(employee.getPostalCd());
		this.setCity(employee.getCity());
		this.setEmail(employee.getEmail());
		this.setPhone(employee.getPhone());
		this.setMobile(employee.getMobile());
		this.setPincode(employee.getPincode());
		this.setEmployeeNo2(employee.getEmployeeNo2());
		this.setComment(employee.getComment());
		this.setBirthday(employee.getBirthday());
	}

	/**
	 * Reverse of toJsEmployee: a fresh Employee receives the same sixteen values, so a round trip
	 * through this bean keeps every property that both methods copy.
	 */
	public Employee toEmployee() {
		Employee employee = new Employee();
		employee.setTenantNo(this.getTenantNo());
		employee.setCompanyNo(this.getCompanyNo());
		employee.setEmployeeNo(this.getEmployeeNo());
		employee.setEmployeeNm(this.getEmployeeNm());
		employee.setEmployeeNickNm(this.getEmployeeNickNm());
		employee.setStreet(this.getStreet());
		employee.setCountryCd(this.getCountryCd());
		employee.setPostalCd(this.getPostalCd());
		employee.setCity(this.getCity());
		employee.setEmail(this.getEmail());
		employee.setPhone(this.getPhone());
		employee.setMobile(this.getMobile());
		employee.setPincode(this.getPincode());
		employee.setEmployeeNo2(this.getEmployeeNo2());
		employee.setComment(this.getComment());
		employee.setBirthday(this.getBirthday());
		return employee;
	}

	// /////////////////////////////////////////////////////
	// Convert between strings and doubles
	// ////////////////////////////////////////////////////

	public void doubleToString() {
	}

	/**
	 * Both conversion methods have empty bodies, so calling them leaves every field unchanged;
	 * stringToDouble declares ParseException but never throws it here.
	 */
	public void stringToDouble() throws ParseException {
	}

}
