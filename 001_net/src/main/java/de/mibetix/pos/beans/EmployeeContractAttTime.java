/*
 * Holds one row of ten fields, each behind a plain getter and setter. It carries the same six
 * values EmployeeContract builds its key from (tenant, company, employee, department, business
 * unit, validFrom), plus a posCd, a fromTs/toTs pair and a comment text. isEqual compares all ten
 * fields, copy transfers all ten, and getKey joins eight of them with ';', leaving out toTs and
 * commentTxt. Two rows with the same start timestamp therefore collide on the key even when their
 * end times or comments differ.
 */
package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class EmployeeContractAttTime extends TRow {

    private static final long serialVersionUID = 1L;

    private Integer           tenantNo;
    /**
     * Second member of the key, between tenant and company number, and compared second in isEqual
     * as well.
     */
    private String            posCd;
    private Integer           companyNo;
    private Integer           employeeNo;
    private Integer           departmentNo;
    private Integer           businessunitNo;
    private Date              validFrom;
    /**
     * fromTs is part of the key and toTs is not. Both are stored by reference, and nothing here
     * requires fromTs to come before toTs.
     */
    private Date              fromTs;
    private Date              toTs;
    private String            commentTxt;

    public Integer getTenantNo () {
        return this.tenantNo;
    }

    public void setTenantNo (Integer pValue) {
        this.tenantNo = pValue;
    }

    public String getPosCd () {
        return this.posCd;
    }

    public void setPosCd (String pValue) {
        this.posCd = pValue;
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

    public Date getFromTs () {
        return this.fromTs;
    }

    public void setFromTs (Date pValue) {
        this.fromTs = pValue;
    }

    public Date getToTs () {
        return this.toTs;
    }

    public void setToTs (Date pValue) {
        this.toTs = pValue;
    }

    public String getCommentTxt () {
        return this.commentTxt;
    }

    public void setCommentTxt (String pValue) {
        this.commentTxt = pValue;
    }

    /**
     * Leaves the copying to the inherited clone; this class adds nothing to it.
     */
    @Override
    public Object clone () throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Walks the ten fields in declaration order through Utils.equals and returns false at the
     * first difference, true only when all ten match. pObj must be non-null, since its getters are
     * called directly.
     */
    public boolean isEqual (EmployeeContractAttTime pObj) {
        if (! Utils.equals(this.getTenantNo(), pObj.getTenantNo())) {
            return false;
        }
        if (! Utils.equals(this.getPosCd(), pObj.getPosCd())) {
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
        if (! Utils.equals(this.getFromTs(), pObj.getFromTs())) {
            return false;
        }
        if (! Utils.equals(this.getToTs(), pObj.getToTs())) {
            return false;
        }
        if (! Utils.equals(this.getCommentTxt(), pObj.getCommentTxt())) {
            return false;
        }

        return true;
    }

    /**
     * Writes all ten of pFrom's values into pTo without reading this. The three Date fields end up
     * as shared references between the two rows.
     */
    public void copy (EmployeeContractAttTime pTo, EmployeeContractAttTime pFrom) {
        pTo.setTenantNo(pFrom.getTenantNo());
        pTo.setPosCd(pFrom.getPosCd());
        pTo.setCompanyNo(pFrom.getCompanyNo());
        pTo.setEmployeeNo(pFrom.getEmployeeNo());
        pTo.setDepartmentNo(pFrom.getDepartmentNo());
        pTo.setBusinessunitNo(pFrom.getBusinessunitNo());
        pTo.setValidFrom(pFrom.getValidFrom());
        pTo.setFromTs(pFrom.getFromTs());
        pTo.setToTs(pFrom.getToTs());
        pTo.setCommentTxt(pFrom.getCommentTxt());
    }

    /**
     * Joins eight members with seven separators in the order
     * tenant;posCd;company;employee;department;businessunit;validFrom;fromTs, each member
     * formatted by getKeyMember.
     */
    public String getKey() {
        String key = "";
        key += this.getKeyMember(this.getTenantNo());
        key += ";" + this.getKeyMember(this.getPosCd());
        key += ";" + this.getKeyMember(this.getCompanyNo());
        key += ";" + this.getKeyMember(this.getEmployeeNo());
        key += ";" + this.getKeyMember(this.getDepartmentNo());
        key += ";" + this.getKeyMember(this.getBusinessunitNo());
        key += ";" + this.getKeyMember(this.getValidFrom());
        key += ";" + this.getKeyMember(this.getFromTs());
        return key;
    }

}
