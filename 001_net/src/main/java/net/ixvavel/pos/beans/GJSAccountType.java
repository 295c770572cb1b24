/*
 * Holds one account type's tenant, company and department numbers, plus its code and name, as a
 * serializable bean, and moves those five values between itself and AccountType. toJsAccountType
 * builds a new bean from an AccountType, setAccountTypeValues refills an existing bean, and
 * toAccountType goes the other way. getKey derives a text key from the four identifying values and
 * leaves the name out.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.AccountType;

import java.io.Serializable;
import java.text.ParseException;

public class GJSAccountType  implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer tenantNo;
    private Integer companyNo;
    private Integer departmentNo;
    private String acctTypeCd;
    private String acctTypeNm;

    /**
     * @return the tenantNo
     */
    public Integer getTenantNo() {
        return this.tenantNo;
    }
    /**
     * @param _tenantNo the tenantNo to set
     */
    public void setTenantNo(Integer _tenantNo) {
        this.tenantNo = _tenantNo;
    }
    /**
     * @return the companyNo
     */
    public Integer getCompanyNo() {
        return this.companyNo;
    }
    /**
     * @param _companyNo the companyNo to set
     */
    public void setCompanyNo(Integer _companyNo) {
        this.companyNo = _companyNo;
    }
    /**
     * @return the departmentNo
     */
    public Integer getDepartmentNo() {
        return this.departmentNo;
    }
    /**
     * @param _departmentNo the departmentNo to set
     */
    public void setDepartmentNo(Integer _departmentNo) {
        this.departmentNo = _departmentNo;
    }
    /**
     * @return the acctTypeCd
     */
    public String getAcctTypeCd() {
        return this.acctTypeCd;
    }
    /**
     * @param _acctTypeCd the acctTypeCd to set
     */
    public void setAcctTypeCd(String _acctTypeCd) {
        this.acctTypeCd = _acctTypeCd;
    }
    /**
     * @return the acctTypeNm
     */
    public String getAcctTypeNm() {
        return this.acctTypeNm;
    }
    /**
     * @param _acctTypeNm the acctTypeNm to set
     */
    public void setAcctTypeNm(String _acctTypeNm) {
        this.acctTypeNm = _acctTypeNm;
    }


    /**
     * Joins tenant, company, department and code with semicolons, so 1, 2, 3 and "RET" give
     * "1;2;3;RET". Java string concatenation writes a null field as the text null, so an empty
     * bean gives "null;null;null;null".
     */
    public String getKey() {
        String result = "";
        result += this.getTenantNo();
        result += ";" + this.getCompanyNo();
        result += ";" + this.getDepartmentNo();
        result += ";" + this.getAcctTypeCd();
        return result;
    }

    /**
     * Copies all five values from _de into a fresh bean. A null _de throws NullPointerException at
     * the first getter.
     */
    public static GJSAccountType toJsAccountType(AccountType _de) {
        GJSAccountType bean = new GJSAccountType();
        bean.setTenantNo(_de.getTenantNo());
        bean.setCompanyNo(_de.getCompanyNo());
        bean.setDepartmentNo(_de.getDepartmentNo());
        bean.setAcctTypeCd(_de.getAcctTypeCd());
        bean.setAcctTypeNm(_de.getAcctTypeNm());
        return bean;
    }

    /**
     * Overwrites every field of this bean, including with nulls taken from _de, so no earlier
     * value survives.
     */
    public void setAccountTypeValues(AccountType _de) {
        this.setTenantNo(_de.getTenantNo());
        this.setCompanyNo(_de.getCompanyNo());
        this.setDepartmentNo(_de.getDepartmentNo());
        this.setAcctTypeCd(_de.getAcctTypeCd());
        this.setAcctTypeNm(_de.getAcctTypeNm());
    }

    /**
     * Reverse of toJsAccountType: returns a new AccountType holding this bean's five values and
     * leaves this bean unchanged.
     */
    public AccountType toAccountType() {
        AccountType bean = new AccountType();
        bean.setTenantNo(this.getTenantNo());
        bean.setCompanyNo(this.getCompanyNo());
        bean.setDepartmentNo(this.getDepartmentNo());
        bean.setAcctTypeCd(this.getAcctTypeCd());
        bean.setAcctTypeNm(this.getAcctTypeNm());
        return bean;
    }

    public void doubleToString() {
    }

    public void stringToDouble() throws ParseException {
    }


}
