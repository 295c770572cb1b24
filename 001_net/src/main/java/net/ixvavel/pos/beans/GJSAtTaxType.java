/*
 * Holds a tenant number, a tax code and a numeric tax type as a serializable bean, and copies
 * those three values to and from AtTaxType. getKey builds a text key from the tenant and tax code
 * only.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.AtTaxType;

import java.io.Serializable;
import java.text.ParseException;

public class GJSAtTaxType  implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer tenantNo;
    private String taxCd;
    private Integer atTaxType;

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
     * @return the taxCd
     */
    public String getTaxCd() {
        return this.taxCd;
    }
    /**
     * @param _taxCd the taxCd to set
     */
    public void setTaxCd(String _taxCd) {
        this.taxCd = _taxCd;
    }
    /**
     * @return the atTaxType
     */
    public Integer getAtTaxType() {
        return this.atTaxType;
    }
    /**
     * @param _atTaxType the atTaxType to set
     */
    public void setAtTaxType(Integer _atTaxType) {
        this.atTaxType = _atTaxType;
    }


    /**
     * Tenant and tax code joined by a semicolon, so 5 and "V" give "5;V". atTaxType is not part of
     * the key, and a null part appears as the text null.
     */
    public String getKey() {
        String result = "";
        result += this.getTenantNo();
        result += ";" + this.getTaxCd();
        return result;
    }

    /**
     * Fresh bean filled with _de's three values. A null _de throws NullPointerException.
     */
    public static GJSAtTaxType toJsAtTaxType(AtTaxType _de) {
        GJSAtTaxType bean = new GJSAtTaxType();
        bean.setTenantNo(_de.getTenantNo());
        bean.setTaxCd(_de.getTaxCd());
        bean.setAtTaxType(_de.getAtTaxType());
        return bean;
    }

    /**
     * Replaces all three fields with _de's values, nulls included.
     */
    public void setAtTaxTypeValues(AtTaxType _de) {
        this.setTenantNo(_de.getTenantNo());
        this.setTaxCd(_de.getTaxCd());
        this.setAtTaxType(_de.getAtTaxType());
    }

    /**
     * New AtTaxType carrying this bean's three values.
     */
    public AtTaxType toAtTaxType() {
        AtTaxType bean = new AtTaxType();
        bean.setTenantNo(this.getTenantNo());
        bean.setTaxCd(this.getTaxCd());
        bean.setAtTaxType(this.getAtTaxType());
        return bean;
    }

    public void doubleToString() {
    }

    public void stringToDouble() throws ParseException {
    }


}
