package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class CustomerGroup extends TRow {
    private static final long serialVersionUID = 1L;

    private Integer tenantNo;

    private Integer companyNo;

    private Integer customerGroupNo;

    private String customerGroupNm;

    private String acctCd;

    public CustomerGroup() {
        super();
    }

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

    public Integer getCustomerGroupNo() {
        return customerGroupNo;
    }

    public void setCustomerGroupNo(Integer customerGroupNo) {
        this.customerGroupNo = customerGroupNo;
    }

    public String getCustomerGroupNm() {
        return customerGroupNm;
    }

    public void setCustomerGroupNm(String customerGroupNm) {
        this.customerGroupNm = customerGroupNm;
    }

    public String getAcctCd() {
        return acctCd;
    }

    public void setAcctCd(String acctCd) {
        this.acctCd = acctCd;
    }

    /**
     * Returns TRow's clone result as is; no field is handled here.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Checks tenant, company, group number, name, then account code, returning false at the first
     * mismatch, so two groups with the same key but a different acctCd are not equal. compBean
     * must be non-null.
     */
    public boolean isEqual(CustomerGroup compBean) {
        if (!Utils.equals(this.getTenantNo(), compBean.getTenantNo())) {
            return false;
        }
        if (!Utils.equals(this.getCompanyNo(), compBean.getCompanyNo())) {
            return false;
        }
        if (!Utils.equals(this.getCustomerGroupNo(), compBean.getCustomerGroupNo())) {
            return false;
        }
        if (!Utils.equals(this.getCustomerGroupNm(), compBean.getCustomerGroupNm())) {
            return false;
        }
        if (!Utils.equals(this.getAcctCd(), compBean.getAcctCd())) {
            return false;
        }
        return true;
    }

    /**
     * Copies all five fields from fromBean to toBean without touching this.
     */
    public void copy(CustomerGroup toBean, CustomerGroup fromBean) {
        toBean.setTenantNo(fromBean.getTenantNo());
        toBean.setCompanyNo(fromBean.getCompanyNo());
        toBean.setCustomerGroupNo(fromBean.getCustomerGroupNo());
        toBean.setCustomerGroupNm(fromBean.getCustomerGroupNm());
        toBean.setAcctCd(fromBean.getAcctCd());
    }

    /**
     * Three members joined by ';', e.g. tenant 1, company 2, group 7 become getKeyMember(1) + ";"
     * + getKeyMember(2) + ";" + getKeyMember(7).
     */
    public String getKey() {
        String liKey = "";
        liKey += this.getKeyMember(this.getTenantNo());
        liKey += ";" + this.getKeyMember(this.getCompanyNo());
        liKey += ";" + this.getKeyMember(this.getCustomerGroupNo());
        return liKey;
    }

}
