/*
 * Serializable result of a payment step, holding an optional sales note and purchase note, the ids
 * of the invoices and the credit points earned and used with their values. It also carries a
 * message code, the okayable and stored flags, and doConfirm. The credit point values are Doubles
 * whose text copies doubleValuesToString fills, while the point counts have no text form.
 */
package net.mibetix.pos.beans;

import java.io.Serializable;

import net.ixvavel.tools.DoubleUtils;

public class JSPaymentProcessResult implements Serializable
{

    /**
     * Fixed serialization id; changing it makes previously serialized instances fail to
     * deserialize into this class.
     */
    private static final long   serialVersionUID            = 1L;

    /**
     * Because the class is Serializable, serializing an instance throws NotSerializableException
     * if a non-null object held here or in jsPurchaseNote is not itself serializable.
     */
    private JSNote              jsNote;

    private JSPurchaseNote      jsPurchaseNote;

    /**
     * Starts as false rather than null, so a result that never sets it reads as not okayable, and
     * the same holds for stored. doConfirm has no initializer and reads null until it is set.
     */
    private Boolean             okayable                    = new Boolean(false);

    private Boolean             stored                      = new Boolean(false);

    private Integer             salesInvId;

    private Integer             purchaseInvId;

    private Integer             salesCreditPoints;

    private Double              salesCreditPointValue;

    private String              salesCreditPointValueDesc;

    private Integer             usedCreditPoints;

    private Double              usedCreditPointsValue;

    private String              usedCreditPointsValueDesc;

    private String              messageCd;

    private Boolean             doConfirm;

    public JSPaymentProcessResult()
    {
    }

    public JSNote getJsNote()
    {
        return jsNote;
    }

    public void setJsNote(JSNote jsNote)
    {
        this.jsNote = jsNote;
    }

    public Boolean getOkayable()
    {
        return okayable;
    }

    public void setOkayable(Boolean okayable)
    {
        this.okayable = okayable;
    }

    public Boolean getStored()
    {
        return stored;
    }

    public void setStored(Boolean stored)
    {
        this.stored = stored;
    }

    public Integer getSalesInvId()
    {
        return salesInvId;
    }

    public void setSalesInvId(Integer salesInvId)
    {
        this.salesInvId = salesInvId;
    }

    public JSPurchaseNote getJsPurchaseNote()
    {
        return jsPurchaseNote;
    }

    public void setJsPurchaseNote(JSPurchaseNote jsPurchaseNote)
    {
        this.jsPurchaseNote = jsPurchaseNote;
    }

    public Integer getPurchaseInvId()
    {
        return purchaseInvId;
    }

    public void setPurchaseInvId(Integer purchaseInvId)
    {
        this.purchaseInvId = purchaseInvId;
    }

    /**
     * Fills only salesCreditPointValueDesc and usedCreditPointsValueDesc, each with "0,00" passed
     * as the default. It calls nothing on jsNote or jsPurchaseNote.
     */
    public void doubleValuesToString()
    {
        this.setSalesCreditPointValueDesc(DoubleUtils.defaultIfNull(this.getSalesCreditPointValue(), "0,00"));
        this.setUsedCreditPointsValueDesc(DoubleUtils.defaultIfNull(this.getUsedCreditPointsValue(), "0,00"));
    }


    public Integer getSalesCreditPoints()
    {
        return salesCreditPoints;
    }

    public void setSalesCreditPoints(Integer salesCreditPoints)
    {
        this.salesCreditPoints = salesCreditPoints;
    }

    public Double getSalesCreditPointValue()
    {
        return salesCreditPointValue;
    }

    public void setSalesCreditPointValue(Double salesCreditPointValue)
    {
        this.salesCreditPointValue = salesCreditPointValue;
    }

    public String getSalesCreditPointValueDesc()
    {
        return salesCreditPointValueDesc;
    }

    public void setSalesCreditPointValueDesc(String salesCreditPointValueDesc)
    {
        this.salesCreditPointValueDesc = salesCreditPointValueDesc;
    }

    public Integer getUsedCreditPoints()
    {
        return usedCreditPoints;
    }

    public void setUsedCreditPoints(Integer usedCreditPoints)
    {
        this.usedCreditPoints = usedCreditPoints;
    }

    public Double getUsedCreditPointsValue()
    {
        return usedCreditPointsValue;
    }

    public void setUsedCreditPointsValue(Double usedCreditPointsValue)
    {
        this.usedCreditPointsValue = usedCreditPointsValue;
    }

    public String getUsedCreditPointsValueDesc()
    {
        return usedCreditPointsValueDesc;
    }

    public void setUsedCreditPointsValueDesc(String usedCreditPointsValueDesc)
    {
        this.usedCreditPointsValueDesc = usedCreditPointsValueDesc;
    }

    public String getMessageCd()
    {
        return messageCd;
    }

    public void setMessageCd(String messageCd)
    {
        this.messageCd = messageCd;
    }

    public Boolean getDoConfirm()
    {
        return doConfirm;
    }

    public void setDoConfirm(Boolean doConfirm)
    {
        this.doConfirm = doConfirm;
    }
}
