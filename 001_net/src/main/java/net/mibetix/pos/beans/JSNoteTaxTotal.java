/*
 * Holds one tax line of a sales invoice's totals: tax code, name, description, rate, and net, tax
 * and gross sums. Each number is kept twice, as a Double and as text. Static factory methods build
 * it from a DSalesInvTaxTotal or a SalesInvTaxTotal, and two instance methods convert it back to
 * either type. All four copy only the identifying and numeric fields, never the text forms.
 * doubleValuesToString fills the text from the numbers and stringValuesToDouble reads it back, so
 * the last of the two to run decides which form is current.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.DSalesInvTaxTotal;
import de.mibetix.pos.beans.SalesInvTaxTotal;

import java.text.ParseException;

import net.ixvavel.tools.DoubleUtils;

public class JSNoteTaxTotal
{

    private  Integer   salesInvId;

    private  String    taxCd;

    private  String    taxNm;

    private  String    taxDesc;

    private  Double    taxRatePercent;

    /**
     * Text form of taxRatePercent, set only by doubleValuesToString or its setter and read back by
     * stringValuesToDouble; nothing keeps it in step with the Double automatically.
     */
    private  String    taxRatePercentDesc;

    private  Double    totalNetPrice;

    private  String    totalNetPriceDesc;

    private  Double    totalTaxPrice;

    private  String    totalTaxPriceDesc;

    private  Double    totalGrossPrice;

    private  String    totalGrossPriceDesc;

    public JSNoteTaxTotal()
    {

    }

    public Integer getSalesInvId()
    {
        return this.salesInvId;
    }

    public void setSalesInvId(Integer aSalesInvId)
    {
        this.salesInvId = aSalesInvId;
    }

    public String getTaxCd()
    {
        return this.taxCd;
    }

    public void setTaxCd(String aTaxCd)
    {
        this.taxCd = aTaxCd;
    }

    public String getTaxNm()
    {
        return this.taxNm;
    }

    public void setTaxNm(String aTaxNm)
    {
        this.taxNm = aTaxNm;
    }

    public String getTaxDesc()
    {
        return this.taxDesc;
    }

    public void setTaxDesc(String aTaxDesc)
    {
        this.taxDesc = aTaxDesc;
    }

    public Double getTaxRatePercent()
    {
        return this.taxRatePercent;
    }

    public void setTaxRatePercent(Double aTaxRatePercent)
    {
        this.taxRatePercent = aTaxRatePercent;
    }

    public Double getTotalNetPrice()
    {
        return this.totalNetPrice;
    }

    public void setTotalNetPrice(Double aTotalNetPrice)
    {
        this.totalNetPrice = aTotalNetPrice;
    }

    public Double getTotalTaxPrice()
    {
        return this.totalTaxPrice;
    }

    public void setTotalTaxPrice(Double aTotalTaxPrice)
    {
        this.totalTaxPrice = aTotalTaxPrice;
    }

    public Double getTotalGrossPrice()
    {
        return this.totalGrossPrice;
    }

    public void setTotalGrossPrice(Double aTotalGrossPrice)
    {
        this.totalGrossPrice = aTotalGrossPrice;
    }

    /**
     * Copies salesInvId, tax code, description, name, rate and the three price totals from the
     * source, while the four text fields stay null until doubleValuesToString is called. A null
     * argument fails with a NullPointerException at the first getter call.
     */
    public static JSNoteTaxTotal dSalesInvTaxTotalToJsNoteTaxTotal(DSalesInvTaxTotal taxTotal)
    {
        JSNoteTaxTotal jsTaxTotal = new JSNoteTaxTotal();
        jsTaxTotal.setSalesInvId(taxTotal.getSalesInvId());
        jsTaxTotal.setTaxCd(taxTotal.getTaxCd());
        jsTaxTotal.setTaxDesc(taxTotal.getTaxDesc());
        jsTaxTotal.setTaxNm(taxTotal.getTaxNm());
        jsTaxTotal.setTaxRatePercent(taxTotal.getTaxRatePercent());
        jsTaxTotal.setTotalGrossPrice(taxTotal.getTotalGrossPrice());
        jsTaxTotal.setTotalNetPrice(taxTotal.getTotalNetPrice());
        jsTaxTotal.setTotalTaxPrice(taxTotal.getTotalTaxPrice());

        return jsTaxTotal;
    }

    /**
     * Makes the same field-by-field copy as dSalesInvTaxTotalToJsNoteTaxTotal, but from a
     * SalesInvTaxTotal, and the text fields again stay null.
     */
    public static JSNoteTaxTotal salesInvTaxTotalToJsNoteTaxTotal(SalesInvTaxTotal taxTotal)
    {
        JSNoteTaxTotal jsTaxTotal = new JSNoteTaxTotal();
        jsTaxTotal.setSalesInvId(taxTotal.getSalesInvId());
        jsTaxTotal.setTaxCd(taxTotal.getTaxCd());
        jsTaxTotal.setTaxDesc(taxTotal.getTaxDesc());
        jsTaxTotal.setTaxNm(taxTotal.getTaxNm());
        jsTaxTotal.setTaxRatePercent(taxTotal.getTaxRatePercent());
        jsTaxTotal.setTotalGrossPrice(taxTotal.getTotalGrossPrice());
        jsTaxTotal.setTotalNetPrice(taxTotal.getTotalNetPrice());
        jsTaxTotal.setTotalTaxPrice(taxTotal.getTotalTaxPrice());

        return jsTaxTotal;
    }

    /**
     * Builds a new SalesInvTaxTotal from the Double fields only. If the values were edited as
     * text, stringValuesToDouble must run first, or the old numbers are written out.
     */
    public SalesInvTaxTotal toSalesInvTaxTotal()
    {
        SalesInvTaxTotal taxTotal = new SalesInvTaxTotal();
        taxTotal.setSalesInvId(this.getSalesInvId());
        taxTotal.setTaxCd(this.getTaxCd());
        taxTotal.setTaxDesc(this.getTaxDesc());
        taxTotal.setTaxNm(this.getTaxNm());
        taxTotal.setTaxRatePercent(this.getTaxRatePercent());
        taxTotal.setTotalGrossPrice(this.getTotalGrossPrice());
        taxTotal.setTotalNetPrice(this.getTotalNetPrice());
        taxTotal.setTotalTaxPrice(this.getTotalTaxPrice());
        return taxTotal;
    }

    /**
     * Converts into a DSalesInvTaxTotal the same way toSalesInvTaxTotal does, and the same rule
     * about calling stringValuesToDouble first holds.
     */
    public DSalesInvTaxTotal toDSalesInvTaxTotal()
    {
        DSalesInvTaxTotal taxTotal = new DSalesInvTaxTotal();
        taxTotal.setSalesInvId(this.getSalesInvId());
        taxTotal.setTaxCd(this.getTaxCd());
        taxTotal.setTaxDesc(this.getTaxDesc());
        taxTotal.setTaxNm(this.getTaxNm());
        taxTotal.setTaxRatePercent(this.getTaxRatePercent());
        taxTotal.setTotalGrossPrice(this.getTotalGrossPrice());
        taxTotal.setTotalNetPrice(this.getTotalNetPrice());
        taxTotal.setTotalTaxPrice(this.getTotalTaxPrice());
        return taxTotal;
    }

    /**
     * Overwrites all four text fields from their Double counterparts, passing "0,00" (comma as
     * decimal separator) as the default for each. salesInvId and the tax code, name and
     * description have no text form and are left alone.
     */
    public void doubleValuesToString()
    {
        this.setTaxRatePercentDesc(DoubleUtils.defaultIfNull(this.getTaxRatePercent(), "0,00"));
        this.setTotalNetPriceDesc(DoubleUtils.defaultIfNull(this.getTotalNetPrice(), "0,00"));
        this.setTotalTaxPriceDesc(DoubleUtils.defaultIfNull(this.getTotalTaxPrice(), "0,00"));
        this.setTotalGrossPriceDesc(DoubleUtils.defaultIfNull(this.getTotalGrossPrice(), "0,00"));
    }

    /**
     * Replaces each Double field with the value read from its text field, passing 0D as the
     * default, which reverses doubleValuesToString. The four calls run in order, so if one throws
     * ParseException, the fields set before it keep their new values. For example, a failure on
     * totalNetPriceDesc leaves taxRatePercent already replaced and the tax and gross prices
     * unchanged.
     */
    public void stringValuesToDouble() throws ParseException
    {
        this.setTaxRatePercent(DoubleUtils.defaultIfNull(this.getTaxRatePercentDesc(), 0D));
        this.setTotalNetPrice(DoubleUtils.defaultIfNull(this.getTotalNetPriceDesc(), 0D));
        this.setTotalTaxPrice(DoubleUtils.defaultIfNull(this.getTotalTaxPriceDesc(), 0D));
        this.setTotalGrossPrice(DoubleUtils.defaultIfNull(this.getTotalGrossPriceDesc(), 0D));
    }

    public String getTotalNetPriceDesc()
    {
        return totalNetPriceDesc;
    }

    public void setTotalNetPriceDesc(String totalNetPriceDesc)
    {
        this.totalNetPriceDesc = totalNetPriceDesc;
    }

    public String getTaxRatePercentDesc()
    {
        return taxRatePercentDesc;
    }

    public void setTaxRatePercentDesc(String taxRatePercentDesc)
    {
        this.taxRatePercentDesc = taxRatePercentDesc;
    }

    public String getTotalTaxPriceDesc()
    {
        return totalTaxPriceDesc;
    }

    public void setTotalTaxPriceDesc(String totalTaxPriceDesc)
    {
        this.totalTaxPriceDesc = totalTaxPriceDesc;
    }

    public String getTotalGrossPriceDesc()
    {
        return totalGrossPriceDesc;
    }

    public void setTotalGrossPriceDesc(String totalGrossPriceDesc)
    {
        this.totalGrossPriceDesc = totalGrossPriceDesc;
    }

}
