package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class CustomerContractCondition extends TRow {
    private static final long serialVersionUID = 1L;

    private Integer tenantNo;

    private Integer contactNo;

    private Integer companyNo;

    private Integer departmentNo;

    private Integer marketNo;

    private Integer customerNo;

    private Integer customerContractNo;

    /**
     * validFrom is part of the key while validTo is not, so changing the end date of a row keeps
     * its key.
     */
    private Date validFrom;

    private Date validTo;

    private String cardNo;

    private String cardNm;

    private Integer salesPricelistId;

    private String itemConditionCd;

    private String salesCreditCd;

    /**
     * A Boolean wrapper, so it can hold null as well as true or false; copy passes a null through
     * unchanged.
     */
    private Boolean phaseOut;

    public CustomerContractCondition() {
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

    public Integer getMarketNo() {
        return marketNo;
    }

    public void setMarketNo(Integer marketNo) {
        this.marketNo = marketNo;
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

    public Date getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(Date validFrom) {
        this.validFrom = validFrom;
    }

    public Date getValidTo() {
        return validTo;
    }

    public void setValidTo(Date validTo) {
        this.validTo = validTo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardNm() {
        return cardNm;
    }

    public void setCardNm(String cardNm) {
        this.cardNm = cardNm;
    }

    public Integer getSalesPricelistId() {
        return salesPricelistId;
    }

    public void setSalesPricelistId(Integer salesPricelistId) {
        this.salesPricelistId = salesPricelistId;
    }

    public String getItemConditionCd() {
        return itemConditionCd;
    }

    public void setItemConditionCd(String itemConditionCd) {
        this.itemConditionCd = itemConditionCd;
    }

    public String getSalesCreditCd() {
        return salesCreditCd;
    }

    public void setSalesCreditCd(String salesCreditCd) {
        this.salesCreditCd = salesCreditCd;
    }

    public Boolean getPhaseOut() {
        return phaseOut;
    }

    public void setPhaseOut(Boolean phaseOut) {
        this.phaseOut = phaseOut;
    }

    /**
     * Delegates wholly to TRow's clone; the Date fields are not copied here, so whether the clone
     * shares them with this row depends on that call.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Walks all fifteen fields in declaration order with Utils.equals and returns false at the
     * first difference, so a differing cardNo is reported before salesPricelistId is looked at;
     * compBean must be non-null.
     */
    public boolean isEqual(CustomerContractCondition compBean) {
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
        if (!Utils.equals(this.getMarketNo(), compBean.getMarketNo())) {
            return false;
        }
        if (!Utils.equals(this.getCustomerNo(), compBean.getCustomerNo())) {
            return false;
        }
        if (!Utils.equals(this.getCustomerContractNo(), compBean.getCustomerContractNo())) {
            return false;
        }
        if (!Utils.equals(this.getValidFrom(), compBean.getValidFrom())) {
            return false;
        }
        if (!Utils.equals(this.getValidTo(), compBean.getValidTo())) {
            return false;
        }
        if (!Utils.equals(this.getCardNo(), compBean.getCardNo())) {
            return false;
        }
        if (!Utils.equals(this.getCardNm(), compBean.getCardNm())) {
            return false;
        }
        if (!Utils.equals(this.getSalesPricelistId(), compBean.getSalesPricelistId())) {
            return false;
        }
        if (!Utils.equals(this.getItemConditionCd(), compBean.getItemConditionCd())) {
            return false;
        }
        if (!Utils.equals(this.getSalesCreditCd(), compBean.getSalesCreditCd())) {
            return false;
        }
        if (!Utils.equals(this.getPhaseOut(), compBean.getPhaseOut())) {
            return false;
        }
        return true;
    }

    /**
     * Ignores this and sets each of the fifteen fields on toBean from fromBean; the validFrom and
     * validTo Date objects are handed over by reference, so changing one in place after the copy
     * shows in both beans.
     */
    public void copy(CustomerContractCondition toBean, CustomerContractCondition fromBean) {
        toBean.setTenantNo(fromBean.getTenantNo());
        toBean.setContactNo(fromBean.getContactNo());
        toBean.setCompanyNo(fromBean.getCompanyNo());
        toBean.setDepartmentNo(fromBean.getDepartmentNo());
        toBean.setMarketNo(fromBean.getMarketNo());
        toBean.setCustomerNo(fromBean.getCustomerNo());
        toBean.setCustomerContractNo(fromBean.getCustomerContractNo());
        toBean.setValidFrom(fromBean.getValidFrom());
        toBean.setValidTo(fromBean.getValidTo());
        toBean.setCardNo(fromBean.getCardNo());
        toBean.setCardNm(fromBean.getCardNm());
        toBean.setSalesPricelistId(fromBean.getSalesPricelistId());
        toBean.setItemConditionCd(fromBean.getItemConditionCd());
        toBean.setSalesCreditCd(fromBean.getSalesCreditCd());
        toBean.setPhaseOut(fromBean.getPhaseOut());
    }

    /**
     * Joins getKeyMember of eight members with ';', giving seven separators: tenant, contact,
     * company, department, market, customer, contract number and validFrom. Card data, price list,
     * codes, validTo and phaseOut never affect the key.
     */
    public String getKey() {
        String liKey = "";
        liKey += this.getKeyMember(this.getTenantNo());
        liKey += ";" + this.getKeyMember(this.getContactNo());
        liKey += ";" + this.getKeyMember(this.getCompanyNo());
        liKey += ";" + this.getKeyMember(this.getDepartmentNo());
        liKey += ";" + this.getKeyMember(this.getMarketNo());
        liKey += ";" + this.getKeyMember(this.getCustomerNo());
        liKey += ";" + this.getKeyMember(this.getCustomerContractNo());
        liKey += ";" + this.getKeyMember(this.getValidFrom());
        return liKey;
    }

}
