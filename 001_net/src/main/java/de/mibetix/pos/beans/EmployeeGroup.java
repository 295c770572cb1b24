/*
 * Holds one employee group row: a tenant and company number, a group code and a group name, each
 * behind a plain getter and setter. isEqual compares all four fields, copy transfers them, and
 * getKey joins tenant, company and group code with ';'. Renaming a group therefore changes
 * isEqual's answer but not its key.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class EmployeeGroup extends TRow {

    private static final long serialVersionUID = 1L;

    private Integer           tenantNo;
    private Integer           companyNo;
    private String            employeeGroupCd;
    private String            employeeGroupNm;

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

    public String getEmployeeGroupNm () {
        return this.employeeGroupNm;
    }

    public void setEmployeeGroupNm (String pValue) {
        this.employeeGroupNm = pValue;
    }

    @Override
    public Object clone () throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Stops at the first field that differs according to Utils.equals, checking in declaration
     * order. pObj must be non-null.
     */
    public boolean isEqual (EmployeeGroup pObj) {
        if (! Utils.equals(this.getTenantNo(), pObj.getTenantNo())) {
            return false;
        }
        if (! Utils.equals(this.getCompanyNo(), pObj.getCompanyNo())) {
            return false;
        }
        if (! Utils.equals(this.getEmployeeGroupCd(), pObj.getEmployeeGroupCd())) {
            return false;
        }
        if (! Utils.equals(this.getEmployeeGroupNm(), pObj.getEmployeeGroupNm())) {
            return false;
        }

        return true;
    }

    /**
     * Writes pFrom's four values into pTo, overwriting the name as well as the key fields; this is
     * not read.
     */
    public void copy (EmployeeGroup pTo, EmployeeGroup pFrom) {
        pTo.setTenantNo(pFrom.getTenantNo());
        pTo.setCompanyNo(pFrom.getCompanyNo());
        pTo.setEmployeeGroupCd(pFrom.getEmployeeGroupCd());
        pTo.setEmployeeGroupNm(pFrom.getEmployeeGroupNm());
    }

    /**
     * Three members and two separators. employeeGroupCd is the same field EmployeeGroupMember
     * carries in its key, in the same position.
     */
    public String getKey() {
        String key = "";
        key += this.getKeyMember(this.getTenantNo());
        key += ";" + this.getKeyMember(this.getCompanyNo());
        key += ";" + this.getKeyMember(this.getEmployeeGroupCd());
        return key;
    }

}
