/*
 * Holds the totals of one point-of-sale invoice for a single tax code as a TRow row: the invoice
 * identity, the tax code with its name, description and rate, and net, tax and gross sums. It only
 * stores values; the sums are set from outside, and nothing here adds them up or checks that gross
 * equals net plus tax. isEqual, copy and getKey work over ten fields, with the tax code as the
 * last key part.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class SalesInvTaxTotal extends TRow {
    private static final long serialVersionUID = 1L;

    // plain data
    private Integer tenantNo; // client to run PoS for
    private String posCd;
    private Integer salesInvId; // the enclosing facture

    // Steuer
    private String taxCd;
    private String taxNm;
    private String taxDesc;
    private Double taxRatePercent;

    // Sum of prices where taxCd == myTaxCd
    private Double totalNetPrice;
    private Double totalTaxPrice;
    /**
     * Stored as given, not derived from totalNetPrice and totalTaxPrice; setting one total never
     * updates the others.
     */
    private Double totalGrossPrice;

    public Integer getTenantNo() {
        return this.tenantNo;
    }

    public void setTenantNo(Integer tenantNo) {
        this.tenantNo = tenantNo;
    }

    public String getPosCd() {
        return this.posCd;
    }

    public void setPosCd(String posCd) {
        this.posCd = posCd;
    }

    public Integer getSalesInvId() {
        return this.salesInvId;
    }

    public void setSalesInvId(Integer salesInvId) {
        this.salesInvId = salesInvId;
    }

    public String getTaxCd() {
        return this.taxCd;
    }

    public void setTaxCd(String taxCd) {
        this.taxCd = taxCd;
    }

    public String getTaxNm() {
        return this.taxNm;
    }

    public void setTaxNm(String taxNm) {
        this.taxNm = taxNm;
    }

    public String getTaxDesc() {
        return this.taxDesc;
    }

    public void setTaxDesc(String taxDesc) {
        this.taxDesc = taxDesc;
    }

    /**
     * Null until set, like every field here, since all of them use wrapper types.
     */
    public Double getTaxRatePercent() {
        return this.taxRatePercent;
    }

    public void setTaxRatePercent(Double taxRatePercent) {
        this.taxRatePercent = taxRatePercent;
    }

    public Double getTotalNetPrice() {
        return this.totalNetPrice;
    }

    public void setTotalNetPrice(Double totalNetPrice) {
        this.totalNetPrice = totalNetPrice;
    }

    public Double getTotalTaxPrice() {
        return this.totalTaxPrice;
    }

    public void setTotalTaxPrice(Double totalTaxPrice) {
        this.totalTaxPrice = totalTaxPrice;
    }

    public Double getTotalGrossPrice() {
        return this.totalGrossPrice;
    }

    public void setTotalGrossPrice(Double totalGrossPrice) {
        this.totalGrossPrice = totalGrossPrice;
    }

    /**
     * Returns Object from the inherited clone, so callers cast the result to SalesInvTaxTotal;
     * CloneNotSupportedException passes through.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Compares all ten fields in declaration order and returns false at the first difference. comp
     * must be non-null. This is not an override of Object.equals.
     */
    public boolean isEqual(SalesInvTaxTotal comp) {
        if (!Utils.equals(this.getTenantNo(), comp.getTenantNo())) {
            return false;
        }
        if (!Utils.equals(this.getPosCd(), comp.getPosCd())) {
            return false;
        }
        if (!Utils.equals(this.getSalesInvId(), comp.getSalesInvId())) {
            return false;
        }
        if (!Utils.equals(this.getTaxCd(), comp.getTaxCd())) {
            return false;
        }
        if (!Utils.equals(this.getTaxNm(), comp.getTaxNm())) {
            return false;
        }
        if (!Utils.equals(this.getTaxDesc(), comp.getTaxDesc())) {
            return false;
        }
        if (!Utils.equals(this.getTaxRatePercent(), comp.getTaxRatePercent())) {
            return false;
        }
        if (!Utils.equals(this.getTotalNetPrice(), comp.getTotalNetPrice())) {
            return false;
        }
        if (!Utils.equals(this.getTotalTaxPrice(), comp.getTotalTaxPrice())) {
            return false;
        }
        if (!Utils.equals(this.getTotalGrossPrice(), comp.getTotalGrossPrice())) {
            return false;
        }
        return true;
    }

    /**
     * Copies the ten fields from orig into dest through the setters, regardless of the instance it
     * is called on; both arguments must be non-null.
     */
    public void copy(SalesInvTaxTotal dest, SalesInvTaxTotal orig) {
        dest.setTenantNo(orig.getTenantNo());
        dest.setPosCd(orig.getPosCd());
        dest.setSalesInvId(orig.getSalesInvId());
        dest.setTaxCd(orig.getTaxCd());
        dest.setTaxNm(orig.getTaxNm());
        dest.setTaxDesc(orig.getTaxDesc());
        dest.setTaxRatePercent(orig.getTaxRatePercent());
        dest.setTotalNetPrice(orig.getTotalNetPrice());
        dest.setTotalTaxPrice(orig.getTotalTaxPrice());
        dest.setTotalGrossPrice(orig.getTotalGrossPrice());
    }

    /**
     * The key is tenantNo;posCd;salesInvId;taxCd, each part made by getKeyMember, so the totals of
     * one invoice are told apart only by their tax code, and a second total with the same taxCd
     * gets the same key.
     */
    public String getKey() {
        String key = "";
        key += getKeyMember(getTenantNo());
        key += ";" + getKeyMember(getPosCd());
        key += ";" + getKeyMember(getSalesInvId());
        key += ";" + getKeyMember(getTaxCd());
        return key;
    }
}
