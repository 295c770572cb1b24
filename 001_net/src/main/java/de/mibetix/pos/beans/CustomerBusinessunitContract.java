package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class CustomerBusinessunitContract extends TRow {
    private static final long serialVersionUID = 1L;

    private Integer tenantNo;

    private Integer contactNo;

    private Integer companyNo;

    private Integer departmentNo;

    private Integer businessunitNo;

    private Integer customerNo;

    private Integer customerContractNo;

    public CustomerBusinessunitContract() {
        super();
    }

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

    public Integer getBusinessunitNo() {
        return businessunitNo;
    }

    public void setBusinessunitNo(Integer businessunitNo) {
        this.businessunitNo = businessunitNo;
    }

    public Integer getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(Integer customerNo) {
        this.customerNo = customerNo;
    }

    public Integer getCustomerContractNo() {
        return customerContractNo;
    }

    public void setCustomerContractNo(Integer customerContractNo) {
        this.customerContractNo = customerContractNo;
    }

    /**
     * Adds no copying of its own; the result is whatever TRow's clone produces for this row.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Compares the seven fields in declaration order with Utils.equals and returns false on the
     * first one that differs; compBean must be non-null.
     */
    public boolean isEqual(CustomerBusinessunitContract compBean) {
        if (!Utils.equals(this.getTenantNo(), compBean.getTenantNo())) {
            return false;
        }
        if (!Utils.equals(this.getContactNo(), compBean.getContactNo())) {
            return false;
        }
        if (!Utils.equals(this.getCompanyNo(), compBean.getCompanyNo())) {
            return false;
        }
        if (!Utils.equals(this.getDepartmentNo(), compBean.getDepartmentNo())) {
            return false;
        }
        if (!Utils.equals(this.getBusinessunitNo(), compBean.getBusinessunitNo())) {
            return false;
        }
        if (!Utils.equals(this.getCustomerNo(), compBean.getCustomerNo())) {
            return false;
        }
        if (!Utils.equals(this.getCustomerContractNo(), compBean.getCustomerContractNo())) {
            return false;
        }
        return true;
    }

    /**
     * Ignores this and copies all seven fields from fromBean onto toBean; both arguments must be
     * non-null.
     */
    public void copy(CustomerBusinessunitContract toBean, CustomerBusinessunitContract fromBean) {
        toBean.setTenantNo(fromBean.getTenantNo());
        toBean.setContactNo(fromBean.getContactNo());
        toBean.setCompanyNo(fromBean.getCompanyNo());
        toBean.setDepartmentNo(fromBean.getDepartmentNo());
        toBean.setBusinessunitNo(fromBean.getBusinessunitNo());
        toBean.setCustomerNo(fromBean.getCustomerNo());
        toBean.setCustomerContractNo(fromBean.getCustomerContractNo());
    }

    /**
     * Builds a ';'-separated key from tenant, contact, company, department, customer and contract
     * number, each passed through getKeyMember, so six members give five separators. Rows that
     * differ only in businessunitNo get the same key, though isEqual still tells them apart.
     */
    public String getKey() {
        String liKey = "";
        liKey += this.getKeyMember(this.getTenantNo());
        liKey += ";" + this.getKeyMember(this.getContactNo());
        liKey += ";" + this.getKeyMember(this.getCompanyNo());
        liKey += ";" + this.getKeyMember(this.getDepartmentNo());
        liKey += ";" + this.getKeyMember(this.getCustomerNo());
        liKey += ";" + this.getKeyMember(this.getCustomerContractNo());
        return liKey;
    }

}
