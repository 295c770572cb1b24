/*
 * Carries a customer's open amount with its currency code, symbol and name, plus a flag and an id
 * named for a next open sales invoice. Apart from accessors, its only logic is doubleToString,
 * which fills openDesc from open.
 */
package net.mibetix.pos.beans;

import net.ixvavel.tools.DoubleUtils;

public class JSOpenSalesInvForCustomerResult
{

    private  Integer   customerNo;

    private  Double    open;

    /**
     * Text form of open, filled only by doubleToString or setOpenDesc; it goes stale if open
     * changes afterwards.
     */
    private  String    openDesc;

    private  String    currencyCd;

    private  String    currencySymbol;

    private  String    currencyNm;

    private  Boolean   checkForNextId;

    private  Integer   nextOpenSalesInvId;

    public JSOpenSalesInvForCustomerResult()
    {

    }

    public String getCurrencySymbol()
    {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol)
    {
        this.currencySymbol = currencySymbol;
    }

    public String getCurrencyNm()
    {
        return currencyNm;
    }

    public void setCurrencyNm(String currencyNm)
    {
        this.currencyNm = currencyNm;
    }

    public Integer getCustomerNo()
    {
        return this.customerNo;
    }

    public void setCustomerNo(Integer aCustomerNo)
    {
        this.customerNo = aCustomerNo;
    }

    public Double getOpen()
    {
        return this.open;
    }

    public void setOpen(Double aOpen)
    {
        this.open = aOpen;
    }

    public String getOpenDesc()
    {
        return openDesc;
    }

    public void setOpenDesc(String openDesc)
    {
        this.openDesc = openDesc;
    }

    /**
     * Sets openDesc from open, passing "0,00" as the default. Call it after setOpen and before the
     * text is read.
     */
    public void doubleToString()
    {
        this.setOpenDesc(DoubleUtils.defaultIfNull(this.getOpen(), "0,00"));
    }

    public String getCurrencyCd()
    {
        return currencyCd;
    }

    public void setCurrencyCd(String currencyCd)
    {
        this.currencyCd = currencyCd;
    }

    public Boolean getCheckForNextId()
    {
        return checkForNextId;
    }

    public void setCheckForNextId(Boolean checkForNextId)
    {
        this.checkForNextId = checkForNextId;
    }

    public Integer getNextOpenSalesInvId()
    {
        return nextOpenSalesInvId;
    }

    public void setNextOpenSalesInvId(Integer nextOpenSalesInvId)
    {
        this.nextOpenSalesInvId = nextOpenSalesInvId;
    }
}
