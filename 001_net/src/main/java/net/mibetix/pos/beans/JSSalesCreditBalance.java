package net.mibetix.pos.beans;

import de.mibetix.pos.beans.SalesCreditBalance;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable view of one SalesCreditBalance row; cancelForSalesInvId is never filled by the
 * converter shown.
 */
public class JSSalesCreditBalance implements Serializable {

	private static final long serialVersionUID = 1L;
	private Boolean isSold;
    private Integer salesInvId;
    private Integer cancelForSalesInvId;
    private String posCd;
    private Integer salesCreditPoints;
    private Boolean isCancelFor;
    private Integer customerContractNo;
    private Date validFrom;

    /**
     * Converts a Salescreditbalance to a Javascript Object.
     * 
     * @param scb
     * @see de.mibetix.pos.beans.SalesCreditBalance
     */
    public void salesCreditBalanceToJs(SalesCreditBalance scb) {
        this.setIsSold(new Boolean(false));
        this.setPosCd(scb.getUsedByPosCd());
        this.setSalesInvId(scb.getUsedBySalesInvId());
        this.setCustomerContractNo(scb.getCustomerContractNo());
        this.setValidFrom(scb.getValidFrom());
        this.setSalesCreditPoints(scb.getSalesCreditPoints());
        if (scb.getSoldBySalesInvId() != null) {
            this.setIsSold(new Boolean(true));
            this.setPosCd(scb.getSoldByPosCd());
            this.setSalesInvId(scb.getSoldBySalesInvId());
        }
        this.setIsCancelFor(new Boolean(false));
        // Only whether a cancel-for balance id exists is kept; the id itself is not copied.
        if (scb.getCancelForSalesCreditBalanceId() != null) {
            this.setIsCancelFor(new Boolean(true));
        }
    }

    /**
     * @return Returns the isSold.
     */
    public Boolean getIsSold() {
        return isSold;
    }

    /**
     * @param isSold The isSold to set.
     */
    public void setIsSold(Boolean isSold) {
        this.isSold = isSold;
    }

    /**
     * @return Returns the salesInvId.
     */
    public Integer getSalesInvId() {
        return salesInvId;
    }

    /**
     * @param salesInvId The salesInvId to set.
     */
    public void setSalesInvId(Integer salesInvId) {
        this.salesInvId = salesInvId;
    }

    /**
     * @return Returns the posCd.
     */
    public String getPosCd() {
        return posCd;
    }

    /**
     * @param posCd The posCd to set.
     */
    public void setPosCd(String posCd) {
        this.posCd = posCd;
    }

    /**
     * @return Returns the salesCreditPoints.
     */
    public Integer getSalesCreditPoints() {
        return salesCreditPoints;
    }

    /**
     * @param salesCreditPoints The salesCreditPoints to set.
     */
    public void setSalesCreditPoints(Integer salesCreditPoints) {
        this.salesCreditPoints = salesCreditPoints;
    }

    /**
     * @return Returns the cancelForSalesInvId.
     */
    public Integer getCancelForSalesInvId() {
        return cancelForSalesInvId;
    }

    /**
     * @param cancelForSalesInvId The cancelForSalesInvId to set.
     */
    public void setCancelForSalesInvId(Integer cancelForSalesInvId) {
        this.cancelForSalesInvId = cancelForSalesInvId;
    }

    /**
     * @return Returns the isCancelFor.
     */
    public Boolean getIsCancelFor() {
        return isCancelFor;
    }

    /**
     * @param isCancelFor The isCancelFor to set.
     */
    public void setIsCancelFor(Boolean isCancelFor) {
        this.isCancelFor = isCancelFor;
    }

    /**
     * @return Returns the customerContractNo.
     */
    public Integer getCustomerContractNo() {
        return customerContractNo;
    }

    /**
     * @param customerContractNo The customerContractNo to set.
     */
    public void setCustomerContractNo(Integer customerContractNo) {
        this.customerContractNo = customerContractNo;
    }

    /**
     * @return Returns the validFrom.
     */
    public Date getValidFrom() {
        return validFrom;
    }

    /**
     * @param validFrom The validFrom to set.
     */
    public void setValidFrom(Date validFrom) {
        this.validFrom = validFrom;
    }

}
