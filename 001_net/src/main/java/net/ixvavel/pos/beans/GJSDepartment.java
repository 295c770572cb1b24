/*
 * Holds one department (tenant, company, department number, name, currency code) and copies it to
 * and from the Department domain bean. toJsDepartment creates a new instance, setDepartmentValues
 * overwrites this one, and toDepartment builds a new domain bean; each copies the same five
 * fields.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.Department;

import java.io.Serializable;
import java.text.ParseException;

public class GJSDepartment implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer tenantNo;
    private Integer companyNo;
    private Integer departmentNo;
    private String departmentNm;
    private String currencyCd;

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

    public String getDepartmentNm() {
        return departmentNm;
    }

    public void setDepartmentNm(String departmentNm) {
        this.departmentNm = departmentNm;
    }

    public String getCurrencyCd() {
        return currencyCd;
    }

    public void setCurrencyCd(String currencyCd) {
        this.currencyCd = currencyCd;
    }

    /**
     * Yields tenantNo;companyNo;departmentNo, so 1, 3 and 20 give "1;3;20". The first append turns
     * a null tenant into "null", so the separator is always added before the company and
     * department parts.
     */
    public String getKey() {
        String result = "";
        result += this.getTenantNo();
        result += (result.equals("") ? "" : ";") + this.getCompanyNo();
        result += (result.equals("") ? "" : ";") + this.getDepartmentNo();
        return result;
    }

    /**
     * The department argument must not be null, since its getters are called directly.
     */
    public static GJSDepartment toJsDepartment(Department department) {
        GJSDepartment jsDepartment = new GJSDepartment();

        jsDepartment.setTenantNo(department.getTenantNo());

        jsDepartment.setCompanyNo(department.getCompanyNo());

        jsDepartment.setDepartmentNo(department.getDepartmentNo());

        jsDepartment.setDepartmentNm(department.getDepartmentNm());

        jsDepartment.setCurrencyCd(department.getCurrencyCd());

        return jsDepartment;
    }

    /**
     * Overwrites all five fields of this instance, including the key parts, so getKey changes
     * after the call.
     */
    public void setDepartmentValues(Department department) {
        setTenantNo(department.getTenantNo());

        setCompanyNo(department.getCompanyNo());

        setDepartmentNo(department.getDepartmentNo());

        setDepartmentNm(department.getDepartmentNm());

        setCurrencyCd(department.getCurrencyCd());

    }

    public Department toDepartment() {
        Department department = new Department();

        department.setTenantNo(getTenantNo());

        department.setCompanyNo(getCompanyNo());

        department.setDepartmentNo(getDepartmentNo());

        department.setDepartmentNm(getDepartmentNm());

        department.setCurrencyCd(getCurrencyCd());

        return department;
    }

    /**
     * There are no Double fields here, so both conversion methods do nothing; they keep the same
     * method pair as the other beans in this package.
     */
    public void doubleToString() {
    }

    public void stringToDouble() throws ParseException {
    }

}
