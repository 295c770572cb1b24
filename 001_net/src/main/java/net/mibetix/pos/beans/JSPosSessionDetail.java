/*
 * Groups the entries of one kind within a POS session: a session id, an integer detail type, an
 * amount with its currency code and text copy, and a Vector of JSPosSessionDetailElement entries.
 */
package net.mibetix.pos.beans;

import java.io.Serializable;
import java.util.Vector;

import net.ixvavel.tools.DoubleUtils;

public class JSPosSessionDetail implements Serializable
{

    private static final long                 serialVersionUID = 1L;

    private Integer                           posSessionId;

    private Integer                           detailType;

    private Double                            amount;

    private String                            amountDesc;

    private String                            currencyCd;

    /**
     * Null until setElementList or the first addElement call, so readers must allow a null list
     * for a detail that has no elements.
     */
    private Vector<JSPosSessionDetailElement> elementList;


    public Integer getDetailType()
    {
        return detailType;
    }

    public void setDetailType(Integer detailType)
    {
        this.detailType = detailType;
    }

    public Double getAmount()
    {
        return amount;
    }

    public void setAmount(Double amount)
    {
        this.amount = amount;
    }

    public Vector<JSPosSessionDetailElement> getElementList()
    {
        return elementList;
    }

    public void setElementList(Vector<JSPosSessionDetailElement> elementList)
    {
        this.elementList = elementList;
    }

    /**
     * Fills amountDesc from amount, passing "0,00" as the default. The elements in elementList are
     * not converted here.
     */
    public void doubleToString()
    {
        this.setAmountDesc(DoubleUtils.defaultIfNull(this.getAmount(), "0,00"));
    }

    /**
     * Creates the list on first use, then appends. Unlike JSPosSessionDetailElement.addPayment, it
     * accepts null and does not call doubleToString on the element.
     */
    public void addElement(JSPosSessionDetailElement element)
    {
        if (elementList == null) elementList = new Vector<>();
        elementList.add(element);
    }

    public String getAmountDesc()
    {
        return amountDesc;
    }

    public void setAmountDesc(String amountDesc)
    {
        this.amountDesc = amountDesc;
    }

    public String getCurrencyCd()
    {
        return currencyCd;
    }

    public void setCurrencyCd(String currencyCd)
    {
        this.currencyCd = currencyCd;
    }

    public Integer getPosSessionId()
    {
        return posSessionId;
    }

    public void setPosSessionId(Integer posSessionId)
    {
        this.posSessionId = posSessionId;
    }

}
