package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class CustomerContract extends TRow {
    private static final long serialVersionUID = 1L;

    private Integer tenantNo;

    private Integer contactNo;

    private Integer companyNo;

    private Integer customerNo;

    private Integer customerContractNo;

    private String customerContractNm;

    public CustomerContract() {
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

    public String getCustomerContractNm() {
        return customerContractNm;
    }

    public void setCustomerContractNm(String customerContractNm) {
        this.customerContractNm = customerContractNm;
    }

    /**
     * Adds nothing beyond TRow's clone, so any deeper copying depends on that class.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Returns false at the first field that differs by Utils.equals, checking the key numbers
     * before the name; calling it with null throws on compBean's first getter.
     */
    public boolean isEqual(CustomerContract compBean) {
        if (!Utils.equals(this.getTenantNo(), compBean.getTenantNo())) {
            return false;
        }
        if (!Utils.equals(this.getContactNo(), compBean.getContactNo())) {
            return false;
        }
        if (!Utils.equals(this.getCompanyNo(), compBean.getCompanyNo())) {
            return false;
        }
        if (!Utils.equals(this.getCustomerNo(), compBean.getCustomerNo())) {
            return false;
        }
        if (!Utils.equals(this.getCustomerContractNo(), compBean.getCustomerContractNo())) {
            return false;
        }
        if (!Utils.equals(this.getCustomerContractNm(), compBean.getCustomerContractNm())) {
            return false;
        }
        return true;
    }

    /**
     * Uses only its arguments, not this; each field is read from fromBean and written to toBean,
     * so the Integer and String values are shared by reference.
     */
    public void copy(CustomerContract toBean, CustomerContract fromBean) {
        toBean.setTenantNo(fromBean.getTenantNo());
        toBean.setContactNo(fromBean.getContactNo());
        toBean.setCompanyNo(fromBean.getCompanyNo());
        toBean.setCustomerNo(fromBean.getCustomerNo());
        toBean.setCustomerContractNo(fromBean.getCustomerContractNo());
        toBean.setCustomerContractNm(fromBean.getCustomerContractNm());
    }

    /**
     * Concatenates getKeyMember of the five numbers with ';', so tenant 1, contact 2, company 3,
     * customer 4 and contract 5 yield the getKeyMember results of 1 through 5 joined as a;b;c;d;e.
     */
    public String getKey() {
        String liKey = "";
        liKey += this.getKeyMember(this.getTenantNo());
        liKey += ";" + this.getKeyMember(this.getContactNo());
        liKey += ";" + this.getKeyMember(this.getCompanyNo());
        liKey += ";" + this.getKeyMember(this.getCustomerNo());
        liKey += ";" + this.getKeyMember(this.getCustomerContractNo());
        return liKey;
    }

}
