/*
 * Holds one row linking a group code to an employee number within a tenant and company, with each
 * of its four fields behind a plain getter and setter. Every field is part of the key, so getKey
 * joins all four with ';' and isEqual compares the same four. The row thus carries no data beyond
 * the values that form its key, and changing any field changes an input to that key.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class EmployeeGroupMember extends TRow {

    private static final long serialVersionUID = 1L;

    private Integer           tenantNo;
    private Integer           companyNo;
    private String            employeeGroupCd;
    private Integer           employeeNo;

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

    public String getEmployeeGroupCd () {
        return this.employeeGroupCd;
    }

    public void setEmployeeGroupCd (String pValue) {
        this.employeeGroupCd = pValue;
    }

    public Integer getEmployeeNo () {
        return this.employeeNo;
    }

    public void setEmployeeNo (Integer pValue) {
        this.employeeNo = pValue;
    }

    @Override
    public Object clone () throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Checks tenant, company, group code and employee number in that order and returns false at
     * the first mismatch, true only when all four match. pObj must be non-null.
     */
    public boolean isEqual (EmployeeGroupMember pObj) {
        if (! Utils.equals(this.getTenantNo(), pObj.getTenantNo())) {
            return false;
        }
        if (! Utils.equals(this.getCompanyNo(), pObj.getCompanyNo())) {
            return false;
        }
        if (! Utils.equals(this.getEmployeeGroupCd(), pObj.getEmployeeGroupCd())) {
            return false;
        }
        if (! Utils.equals(this.getEmployeeNo(), pObj.getEmployeeNo())) {
            return false;
        }

        return true;
    }

    /**
     * Copies all four values from pFrom to pTo, overwriting what pTo held; this is not read.
     */
    public void copy (EmployeeGroupMember pTo, EmployeeGroupMember pFrom) {
        pTo.setTenantNo(pFrom.getTenantNo());
        pTo.setCompanyNo(pFrom.getCompanyNo());
        pTo.setEmployeeGroupCd(pFrom.getEmployeeGroupCd());
        pTo.setEmployeeNo(pFrom.getEmployeeNo());
    }

    /**
     * Four members in the order tenant;company;employeeGroupCd;employeeNo. The first three match
     * EmployeeGroup's key members in the same order.
     */
    public String getKey() {
        String key = "";
        key += this.getKeyMember(this.getTenantNo());
        key += ";" + this.getKeyMember(this.getCompanyNo());
        key += ";" + this.getKeyMember(this.getEmployeeGroupCd());
        key += ";" + this.getKeyMember(this.getEmployeeNo());
        return key;
    }

}
