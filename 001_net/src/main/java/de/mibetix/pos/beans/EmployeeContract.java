/*
 * Holds one employee contract row with twelve fields, among them a validFrom/validTo range, a
 * profession number and two Double revenue targets, each behind a plain getter and setter. isEqual
 * compares all twelve fields, and copy moves all twelve from one instance to another. getKey
 * builds a semicolon-joined key from six of them: tenant, company, employee, department, business
 * unit and validFrom. Because validFrom is in the key and validTo is not, rows for the same
 * employee, department and business unit get distinct keys only by start date, and a changed end
 * date keeps the key.
 */
package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class EmployeeContract extends TRow {

    private static final long serialVersionUID = 1L;

    private Integer           tenantNo;
    private Integer           companyNo;
    private Integer           employeeNo;
    private Integer           departmentNo;
    private Integer           businessunitNo;
    /**
     * validFrom and validTo are kept by reference, and nothing in this class checks that validFrom
     * lies before validTo; either may be null.
     */
    private Date              validFrom;
    private Date              validTo;
    private Integer           professionNo;
    /**
     * Boxed Double, so it is null until set, and isEqual compares it through Utils.equals rather
     * than as a primitive.
     */
    private Double            targetRevenueProduct;
    private Double            targetRevenueService;
    private String            insuranceCd;
    private String            employeeCd;

    public Integer getTenantNo () {
        return this.tenantNo;
    }

    public void setTenantNo (Integer pValue) {
        this.tenantNo = pValue;
    }

    public Integer getCompanyNo () {
        return this.companyNo;
    }

    public void setCompanyNo (Integer pValue) {
        this.companyNo = pValue;
    }

    public Integer getEmployeeNo () {
        return this.employeeNo;
    }

    public void setEmployeeNo (Integer pValue) {
        this.employeeNo = pValue;
    }

    public Integer getDepartmentNo () {
        return this.departmentNo;
    }

    public void setDepartmentNo (Integer pValue) {
        this.departmentNo = pValue;
    }

    public Integer getBusinessunitNo () {
        return this.businessunitNo;
    }

    public void setBusinessunitNo (Integer pValue) {
        this.businessunitNo = pValue;
    }

    public Date getValidFrom () {
        return this.validFrom;
    }

    public void setValidFrom (Date pValue) {
        this.validFrom = pValue;
    }

    public Date getValidTo () {
        return this.validTo;
    }

    public void setValidTo (Date pValue) {
        this.validTo = pValue;
    }

    public Integer getProfessionNo () {
        return this.professionNo;
    }

    public void setProfessionNo (Integer pValue) {
        this.professionNo = pValue;
    }

    public Double getTargetRevenueProduct () {
        return this.targetRevenueProduct;
    }

    public void setTargetRevenueProduct (Double pValue) {
        this.targetRevenueProduct = pValue;
    }

    public Double getTargetRevenueService () {
        return this.targetRevenueService;
    }

    public void setTargetRevenueService (Double pValue) {
        this.targetRevenueService = pValue;
    }

    public String getInsuranceCd () {
        return this.insuranceCd;
    }

    public void setInsuranceCd (String pValue) {
        this.insuranceCd = pValue;
    }

    public String getEmployeeCd () {
        return this.employeeCd;
    }

    public void setEmployeeCd (String pValue) {
        this.employeeCd = pValue;
    }

    /**
     * Returns whatever the inherited clone produces; no field is copied here.
     */
    @Override
    public Object clone () throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Returns false at the first of the twelve fields, taken in declaration order, whose values
     * differ according to Utils.equals; only a full match gives true. pObj must not be null,
     * because its getters are called without a check.
     */
    public boolean isEqual (EmployeeContract pObj) {
        if (! Utils.equals(this.getTenantNo(), pObj.getTenantNo())) {
            return false;
        }
        if (! Utils.equals(this.getCompanyNo(), pObj.getCompanyNo())) {
            return false;
        }
        if (! Utils.equals(this.getEmployeeNo(), pObj.getEmployeeNo())) {
            return false;
        }
        if (! Utils.equals(this.getDepartmentNo(), pObj.getDepartmentNo())) {
            return false;
        }
        if (! Utils.equals(this.getBusinessunitNo(), pObj.getBusinessunitNo())) {
            return false;
        }
        if (! Utils.equals(this.getValidFrom(), pObj.getValidFrom())) {
            return false;
        }
        if (! Utils.equals(this.getValidTo(), pObj.getValidTo())) {
            return false;
        }
        if (! Utils.equals(this.getProfessionNo(), pObj.getProfessionNo())) {
            return false;
        }
        if (! Utils.equals(this.getTargetRevenueProduct(), pObj.getTargetRevenueProduct())) {
            return false;
        }
        if (! Utils.equals(this.getTargetRevenueService(), pObj.getTargetRevenueService())) {
            return false;
        }
        if (! Utils.equals(this.getInsuranceCd(), pObj.getInsuranceCd())) {
            return false;
        }
        if (! Utils.equals(this.getEmployeeCd(), pObj.getEmployeeCd())) {
            return false;
        }

        return true;
    }

    /**
     * Overwrites all twelve fields of pTo with pFrom's values and never touches this. Afterwards
     * the validFrom and validTo Date objects are shared between the two rows, not duplicated.
     */
    public void copy (EmployeeContract pTo, EmployeeContract pFrom) {
        pTo.setTenantNo(pFrom.getTenantNo());
        pTo.setCompanyNo(pFrom.getCompanyNo());
        pTo.setEmployeeNo(pFrom.getEmployeeNo());
        pTo.setDepartmentNo(pFrom.getDepartmentNo());
        pTo.setBusinessunitNo(pFrom.getBusinessunitNo());
        pTo.setValidFrom(pFrom.getValidFrom());
        pTo.setValidTo(pFrom.getValidTo());
        pTo.setProfessionNo(pFrom.getProfessionNo());
        pTo.setTargetRevenueProduct(pFrom.getTargetRevenueProduct());
        pTo.setTargetRevenueService(pFrom.getTargetRevenueService());
        pTo.setInsuranceCd(pFrom.getInsuranceCd());
        pTo.setEmployeeCd(pFrom.getEmployeeCd());
    }

    /**
     * Joins six members with ';' in the order tenant, company, employee, department, business
     * unit, validFrom, giving five separators. For example, two rows that differ only in validTo,
     * professionNo or a revenue target produce the identical key.
     */
    public String getKey() {
        String key = "";
        key += this.getKeyMember(this.getTenantNo());
        key += ";" + this.getKeyMember(this.getCompanyNo());
        key += ";" + this.getKeyMember(this.getEmployeeNo());
        key += ";" + this.getKeyMember(this.getDepartmentNo());
        key += ";" + this.getKeyMember(this.getBusinessunitNo());
        key += ";" + this.getKeyMember(this.getValidFrom());
        return key;
    }

}
