/*
 * One row in a POS session breakdown, describing a sales invoice, a purchase invoice or a payment.
 * Each of the three static map methods sets value and the fields of its own kind, leaving the
 * other kinds' fields null. In those mappers, value is the invoice's gross total or the payment
 * amount, and doubleToString turns it into valueDesc. Payments belonging to the row are attached
 * with addPayment, which converts each one to text as it is added.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.PurchaseInv;
import de.mibetix.pos.beans.SalesInv;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

import net.ixvavel.tools.DoubleUtils;

public class JSPosSessionDetailElement implements Serializable
{

    private static final long        serialVersionUID = 1L;

    private Double                   value;

    private String                   valueDesc;

    private String                   customerNm;

    private String                   customerFirstNm;

    private String                   employeeNms;

    private String                   salesInvCd;

    private Integer                  salesInvId;

    private Integer                  salesInvNoteType;

    private Date                     salesInvTs;

    private Integer                  purchaseInvId;

    private String                   purchaseInvCd;

    private String                   supplierNm;

    private String                   supplierFirstNm;

    private Integer                  purchaseInvNoteType;

    private Date                     purchaseInvTs;

    /**
     * No mapper here sets this field; it is filled only through setPurchasePaymentTs.
     */
    private Date                     purchasePaymentTs;

    private String                   simpleAcctNms;

    private Integer                  paymentType;

    private String                   paymentRef;

    private String                   paymentEmployeeNm;

    private Integer                  paymentDirection;

    private Date                     paymentTs;

    /**
     * Null until setPaymentList or the first addPayment call; entries added through addPayment
     * already have their text values filled.
     */
    private Vector<JSNotePayment>    paymentList;


    /**
     * Fills valueDesc from value, passing "0,00" as the default. The payments in paymentList are
     * not touched.
     */
    public void doubleToString()
    {
        this.setValueDesc(DoubleUtils.defaultIfNull(this.getValue(), "0,00"));
    }

    public String getCustomerNm()
    {
        return customerNm;
    }

    public void setCustomerNm(String customerNm)
    {
        this.customerNm = customerNm;
    }

    public String getCustomerFirstNm()
    {
        return customerFirstNm;
    }

    public void setCustomerFirstNm(String customerFirstNm)
    {
        this.customerFirstNm = customerFirstNm;
    }

    public String getSupplierNm()
    {
        return supplierNm;
    }

    public void setSupplierNm(String supplierNm)
    {
        this.supplierNm = supplierNm;
    }

    public String getSupplierFirstNm()
    {
        return supplierFirstNm;
    }

    public void setSupplierFirstNm(String supplierFirstNm)
    {
        this.supplierFirstNm = supplierFirstNm;
    }

    public String getSalesInvCd()
    {
        return salesInvCd;
    }

    public void setSalesInvCd(String salesInvCd)
    {
        this.salesInvCd = salesInvCd;
    }

    public String getPurchaseInvCd()
    {
        return purchaseInvCd;
    }

    public void setPurchaseInvCd(String purchaseInvCd)
    {
        this.purchaseInvCd = purchaseInvCd;
    }

    public Double getValue()
    {
        return value;
    }

    public void setValue(Double value)
    {
        this.value = value;
    }

    public String getValueDesc()
    {
        return valueDesc;
    }

    public void setValueDesc(String valueDesc)
    {
        this.valueDesc = valueDesc;
    }

    public Vector<JSNotePayment> getPaymentList()
    {
        return paymentList;
    }

    public void setPaymentList(Vector<JSNotePayment> paymentList)
    {
        this.paymentList = paymentList;
    }

    /**
     * The list is created even when payment is null, so after addPayment(null) getPaymentList
     * returns an empty Vector rather than null, and the null itself is not stored. A non-null
     * payment is changed in place by doubleValuesToString before it is added, so the caller's
     * object also gains its text values.
     */
    public void addPayment(JSNotePayment payment)
    {
        if (paymentList == null) paymentList = new Vector<>();
        if (payment != null)
        {
            payment.doubleValuesToString();
            paymentList.add(payment);
        }
    }

    /**
     * Builds a payment row: value is the payment amount, and type, reference, employee name,
     * direction and timestamp come straight from the PosPayment. Invoice, customer and supplier
     * fields stay null, and valueDesc is not filled.
     */
    public static JSPosSessionDetailElement mapPosPayment(PosPayment posPayment)
    {
        JSPosSessionDetailElement elem = new JSPosSessionDetailElement();
        elem.setValue(posPayment.getPayment());
        elem.setPaymentType(posPayment.getPaymentType());
        elem.setPaymentRef(posPayment.getPaymentRef());
        elem.setPaymentEmployeeNm(posPayment.getEmployeeNm());
        elem.setPaymentDirection(posPayment.getPaymentDirection());
        elem.setPaymentTs(posPayment.getPaymentTs());
        return elem;
    }

    /**
     * Builds a sales invoice row from the invoice's gross total, customer contact and first name,
     * code, id and timestamp. employeeNms is taken as given from the caller rather than read from
     * the invoice.
     */
    public static JSPosSessionDetailElement mapSalesInv(SalesInv si, String employeeNms)
    {
        JSPosSessionDetailElement elem = new JSPosSessionDetailElement();
        elem.setValue(si.getTotalGrossPrice());
        elem.setEmployeeNms(employeeNms);
        elem.setCustomerNm(si.getCustomerContactNm());
        elem.setCustomerFirstNm(si.getCustomerFirstNm());
        elem.setSalesInvCd(si.getSalesInvCd());
        elem.setSalesInvId(si.getSalesInvId());
        elem.setSalesInvTs(si.getSalesInvTs());
        // Calling equals on the constant keeps a null booking state from throwing, and null then
        // counts as not 5. Traces: state 5 gives note type 2, state 3 gives 1, and null gives 1.
        if (new Integer(5).equals(si.getBookingState()))
            elem.setSalesInvNoteType(2);
        else
            elem.setSalesInvNoteType(1);
        return elem;
    }

    /**
     * Maps a PurchaseInv. It fills the purchase and supplier fields and uses the same booking
     * state rule as mapSalesInv: 5 gives 2, anything else gives 1.
     */
    public static JSPosSessionDetailElement mapPurchaseInv(PurchaseInv si, String simpleAcctNms)
    {
        // Unlike mapSalesInv, this sets no employee names and no customer fields but stores the
        // caller's simpleAcctNms instead. valueDesc stays null until doubleToString runs.
        JSPosSessionDetailElement elem = new JSPosSessionDetailElement();
        elem.setValue(si.getTotalGrossPrice());
        elem.setSupplierNm(si.getSupplierContactNm());
        elem.setSupplierFirstNm(si.getSupplierFirstNm());
        elem.setPurchaseInvCd(si.getPurchaseInvCd());
        elem.setPurchaseInvId(si.getPurchaseInvId());
        elem.setPurchaseInvTs(si.getPurchaseInvTs());
        elem.setSimpleAcctNms(simpleAcctNms);
        if (new Integer(5).equals(si.getBookingState()))
            elem.setPurchaseInvNoteType(2);
        else
            elem.setPurchaseInvNoteType(1);
        return elem;
    }

    public Integer getSalesInvNoteType()
    {
        return salesInvNoteType;
    }

    public void setSalesInvNoteType(Integer salesInvNoteType)
    {
        this.salesInvNoteType = salesInvNoteType;
    }

    public Integer getPaymentType()
    {
        return paymentType;
    }

    public void setPaymentType(Integer paymentType)
    {
        this.paymentType = paymentType;
    }

    public String getPaymentRef()
    {
        return paymentRef;
    }

    public void setPaymentRef(String paymentRef)
    {
        this.paymentRef = paymentRef;
    }

    public String getPaymentEmployeeNm()
    {
        return paymentEmployeeNm;
    }

    public void setPaymentEmployeeNm(String paymentEmployeeNm)
    {
        this.paymentEmployeeNm = paymentEmployeeNm;
    }

    public Integer getPaymentDirection()
    {
        return paymentDirection;
    }

    public void setPaymentDirection(Integer paymentDirection)
    {
        this.paymentDirection = paymentDirection;
    }

    public Integer getPurchaseInvNoteType()
    {
        return purchaseInvNoteType;
    }

    public void setPurchaseInvNoteType(Integer purchaseInvNoteType)
    {
        this.purchaseInvNoteType = purchaseInvNoteType;
    }

    public String getEmployeeNms()
    {
        return employeeNms;
    }

    public void setEmployeeNms(String employeeNms)
    {
        this.employeeNms = employeeNms;
    }

    public Date getSalesInvTs()
    {
        return salesInvTs;
    }

    public void setSalesInvTs(Date salesInvTs)
    {
        this.salesInvTs = salesInvTs;
    }

    public Integer getPurchaseInvId()
    {
        return purchaseInvId;
    }

    public void setPurchaseInvId(Integer purchaseInvId)
    {
        this.purchaseInvId = purchaseInvId;
    }

    public Date getPurchaseInvTs()
    {
        return purchaseInvTs;
    }

    public void setPurchaseInvTs(Date purchaseInvTs)
    {
        this.purchaseInvTs = purchaseInvTs;
    }

    public String getSimpleAcctNms()
    {
        return simpleAcctNms;
    }

    public void setSimpleAcctNms(String simpleAcctNms)
    {
        this.simpleAcctNms = simpleAcctNms;
    }

    public Date getPaymentTs()
    {
        return paymentTs;
    }

    public void setPaymentTs(Date paymentTs)
    {
        this.paymentTs = paymentTs;
    }

    public Date getPurchasePaymentTs()
    {
        return purchasePaymentTs;
    }

    public void setPurchasePaymentTs(Date purchasePaymentTs)
    {
        this.purchasePaymentTs = purchasePaymentTs;
    }

    public Integer getSalesInvId()
    {
        return salesInvId;
    }

    public void setSalesInvId(Integer salesInvId)
    {
        this.salesInvId = salesInvId;
    }

}
