/*
 * Holds one sales delivery header as a row of plain fields with getters and setters, and inherits
 * its row behaviour from TRow. isEqual compares every field, and copy moves every field from one
 * instance to another. getKey joins only tenantNo, posCd and salesDlnId, so two rows can share a
 * key and still differ under isEqual. SalesDlnOwner, SalesDlnPosition and SalesDlnPosWorkRecord
 * build their keys from the same three members first. When built from the same values, their key
 * text therefore begins with this header's key.
 */
package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Every field is a wrapper type, String or Date, so a new instance holds null in each one until a
 * setter runs. Callers that unbox a getter, for example comparing getSalesDlnType() with an int,
 * throw NullPointerException while the field is still null.
 */
public class SalesDln extends TRow {

	/**
	 * If instances are serialized, changing this value makes earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Public static final int values are compile-time constants that get inlined into the classes
	 * using them, so changing one means recompiling those callers too.
	 */
	public static final int DELIVERY = 1;

	public static final int CANCELED_DELIVERY = 2;

	/**
	 * mandator
	 */
	private Integer tenantNo;
	
	/**
	 * pos kasse
	 */
	private String posCd;
	
	/**
	 * lfsId
	 */
	private Integer salesDlnId;
	
	/**
	 * company
	 */
	private Integer companyNo;
	
	/**
	 * department
	 */
	private Integer departmentNo;
	
	/**
	 * businessunit
	 */
	private Integer businessunitNo;
	
	/**
	 * market
	 */
	private Integer marketNo;
	
	/**
	 * salesStatistics relevant type
	 */
	private Integer salesBusinessType;
	
	/**
	 * lfsDatum
	 */
	private Date salesDlnTs;
	
	/**
	 * delivery Nr.
	 */
	private Integer salesDlnNo;
	
	/**
	 * delivery type
	 */
	private Integer salesDlnType;
	
	/**
	 * Wird gelöscht
	 */
	private Boolean canceled;
	
	/**
	 * Canceled-cancelReason
	 */
	private String cancelReason;
	
	/**
	 * customer
	 */
	private Integer customerNo;
	
	/**
	 * customer name
	 */
	private String customerNm;
	
	/**
	 * customer contractN
	 */
	private Integer customerContractNo;
	
	/**
	 * customer contract bezeichnung
	 */
	private String customerContractNm;
	
	/**
	 * cancel /  LsfId that cancels this lfs;
	 */
	private Integer canceledBySalesDlnId;
	
	/**
	 * cancel /  LsfNo that cancels this lfs;
	 */
	private Integer canceledBySalesDlnNo;
	
	/**
	 * cancel /  LsfDate that cancels this lfs;
	 */
	private Date canceledBySalesDlnDate;
	
	/**
	 * cancel /  LsfId that will be cancelled by this lfs;
	 */
	private Integer canceledForSalesDlnId;
	
	/**
	 * cancel /  LsfNo that will be cancelled by this lfs;
	 */
	private Integer canceledForSalesDlnNo;
	
	/**
	 * cancel /  LsfDate that will be cancelled by this lfs;
	 */
	private Date canceledForSalesDlnDate;
	
	/**
	 * stockNo
	 */
	private Integer stockNo;
	
	/**
	 * stockNm
	 */
	private String stockNm;
	


    public Integer getTenantNo()
    {
        return this.tenantNo;
    }

    /**
     * tenantNo is the first of the three getKey members, so setting it changes the row's key.
     */
    public void setTenantNo( Integer arg )
    {
        this.tenantNo = arg;
    }

    /**
	 * @see pos kasse
	 */
    public String getPosCd()
    {
        return this.posCd;
    }

    /**
     * posCd is the second getKey member.
     */
    public void setPosCd( String arg )
    {
        this.posCd = arg;
    }

    /**
	 * @see lfsId
	 */
    public Integer getSalesDlnId()
    {
        return this.salesDlnId;
    }

    /**
     * salesDlnId is the third and last getKey member, and the key of child rows continues after
     * it.
     */
    public void setSalesDlnId( Integer arg )
    {
        this.salesDlnId = arg;
    }

    /**
	 * @see company
	 */
    public Integer getCompanyNo()
    {
        return this.companyNo;
    }

    public void setCompanyNo( Integer arg )
    {
        this.companyNo = arg;
    }

    /**
	 * @see department
	 */
    public Integer getDepartmentNo()
    {
        return this.departmentNo;
    }

    public void setDepartmentNo( Integer arg )
    {
        this.departmentNo = arg;
    }

    /**
	 * @see businessunit
	 */
    public Integer getBusinessunitNo()
    {
        return this.businessunitNo;
    }

    public void setBusinessunitNo( Integer arg )
    {
        this.businessunitNo = arg;
    }

    /**
	 * @see market
	 */
    public Integer getMarketNo()
    {
        return this.marketNo;
    }

    public void setMarketNo( Integer arg )
    {
        this.marketNo = arg;
    }

    /**
	 * @see salesStatistics relevant type
	 */
    public Integer getSalesBusinessType()
    {
        return this.salesBusinessType;
    }

    public void setSalesBusinessType( Integer arg )
    {
        this.salesBusinessType = arg;
    }

    /**
	 * @see lfsDatum
	 */
    public Date getSalesDlnTs()
    {
        return this.salesDlnTs;
    }

    /**
     * The caller's Date reference is stored as is, and getSalesDlnTs returns that same object, so
     * mutating the Date outside this row also changes the row's value.
     */
    public void setSalesDlnTs( Date arg )
    {
        this.salesDlnTs = arg;
    }

    /**
	 * @see delivery Nr.
	 */
    public Integer getSalesDlnNo()
    {
        return this.salesDlnNo;
    }

    public void setSalesDlnNo( Integer arg )
    {
        this.salesDlnNo = arg;
    }

    /**
	 * @see delivery type
	 */
    public Integer getSalesDlnType()
    {
        return this.salesDlnType;
    }

    public void setSalesDlnType( Integer arg )
    {
        this.salesDlnType = arg;
    }

    /**
	 * @see Wird gelöscht
	 */
    public Boolean getCanceled()
    {
        // Returns the stored Boolean, which is null until set; a test such as if
        // (row.getCanceled()) unboxes it and throws NullPointerException when it is null.
        return this.canceled;
    }

    public void setCanceled( Boolean arg )
    {
        this.canceled = arg;
    }

    /**
	 * @see Canceled-cancelReason
	 */
    public String getCancelReason()
    {
        return this.cancelReason;
    }

    public void setCancelReason( String arg )
    {
        this.cancelReason = arg;
    }

    /**
	 * @see customer
	 */
    public Integer getCustomerNo()
    {
        return this.customerNo;
    }

    public void setCustomerNo( Integer arg )
    {
        this.customerNo = arg;
    }

    /**
	 * @see customer name
	 */
    public String getCustomerNm()
    {
        return this.customerNm;
    }

    public void setCustomerNm( String arg )
    {
        this.customerNm = arg;
    }

    /**
	 * @see customer contractN
	 */
    public Integer getCustomerContractNo()
    {
        return this.customerContractNo;
    }

    public void setCustomerContractNo( Integer arg )
    {
        this.customerContractNo = arg;
    }

    /**
	 * @see customer contract bezeichnung
	 */
    public String getCustomerContractNm()
    {
        return this.customerContractNm;
    }

    public void setCustomerContractNm( String arg )
    {
        this.customerContractNm = arg;
    }

    /**
	 * @see cancel /  LsfId that cancels this lfs;
	 */
    public Integer getCanceledBySalesDlnId()
    {
        return this.canceledBySalesDlnId;
    }

    /**
     * The canceledBy fields (id, number, date) and the canceledFor fields are each set on their
     * own; nothing in this class fills one group from another or checks them against canceled, so
     * callers have to set related fields together.
     */
    public void setCanceledBySalesDlnId( Integer arg )
    {
        this.canceledBySalesDlnId = arg;
    }

    /**
	 * @see cancel /  LsfNo that cancels this lfs;
	 */
    public Integer getCanceledBySalesDlnNo()
    {
        return this.canceledBySalesDlnNo;
    }

    public void setCanceledBySalesDlnNo( Integer arg )
    {
        this.canceledBySalesDlnNo = arg;
    }

    /**
	 * @see cancel /  LsfDate that cancels this lfs;
	 */
    public Date getCanceledBySalesDlnDate()
    {
        return this.canceledBySalesDlnDate;
    }

    /**
     * The Date reference is shared with the caller, as with salesDlnTs.
     */
    public void setCanceledBySalesDlnDate( Date arg )
    {
        this.canceledBySalesDlnDate = arg;
    }

    /**
	 * @see cancel /  LsfId that will be cancelled by this lfs;
	 */
    public Integer getCanceledForSalesDlnId()
    {
        return this.canceledForSalesDlnId;
    }

    /**
     * Like the canceledBy group, the canceledFor id, number and date are independent setters with
     * no consistency check here.
     */
    public void setCanceledForSalesDlnId( Integer arg )
    {
        this.canceledForSalesDlnId = arg;
    }

    /**
	 * @see cancel /  LsfNo that will be cancelled by this lfs;
	 */
    public Integer getCanceledForSalesDlnNo()
    {
        return this.canceledForSalesDlnNo;
    }

    public void setCanceledForSalesDlnNo( Integer arg )
    {
        this.canceledForSalesDlnNo = arg;
    }

    /**
	 * @see cancel /  LsfDate that will be cancelled by this lfs;
	 */
    public Date getCanceledForSalesDlnDate()
    {
        return this.canceledForSalesDlnDate;
    }

    public void setCanceledForSalesDlnDate( Date arg )
    {
        this.canceledForSalesDlnDate = arg;
    }

    /**
	 * @see stockNo
	 */
    public Integer getStockNo()
    {
        return this.stockNo;
    }

    public void setStockNo( Integer arg )
    {
        this.stockNo = arg;
    }

    /**
	 * @see stockNm
	 */
    public String getStockNm()
    {
        return this.stockNm;
    }

    public void setStockNm( String arg )
    {
        this.stockNm = arg;
    }


	/**
	 * Makes clone public and delegates to TRow's clone, so the result holds whatever that method
	 * copies; CloneNotSupportedException from it is passed on to the caller.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Compares all 25 fields in declaration order with Utils.equals and returns false at the first
	 * mismatch. comp must not be null because its getters are called directly. Unlike getKey,
	 * non-key fields count too: rows with the same tenantNo, posCd and salesDlnId but different
	 * cancelReason are unequal. This is an overload, not an override of equals, so hash-based
	 * collections never call it.
	 */
	public boolean isEqual (SalesDln comp ) {
		if(!Utils.equals(this.getTenantNo(), comp.getTenantNo() ))
			return false;
		if(!Utils.equals(this.getPosCd(), comp.getPosCd() ))
			return false;
		if(!Utils.equals(this.getSalesDlnId(), comp.getSalesDlnId() ))
			return false;
		if(!Utils.equals(this.getCompanyNo(), comp.getCompanyNo() ))
			return false;
		if(!Utils.equals(this.getDepartmentNo(), comp.getDepartmentNo() ))
			return false;
		if(!Utils.equals(this.getBusinessunitNo(), comp.getBusinessunitNo() ))
			return false;
		if(!Utils.equals(this.getMarketNo(), comp.getMarketNo() ))
			return false;
		if(!Utils.equals(this.getSalesBusinessType(), comp.getSalesBusinessType() ))
			return false;
		if(!Utils.equals(this.getSalesDlnTs(), comp.getSalesDlnTs() ))
			return false;
		if(!Utils.equals(this.getSalesDlnNo(), comp.getSalesDlnNo() ))
			return false;
		if(!Utils.equals(this.getSalesDlnType(), comp.getSalesDlnType() ))
			return false;
		if(!Utils.equals(this.getCanceled(), comp.getCanceled() ))
			return false;
		if(!Utils.equals(this.getCancelReason(), comp.getCancelReason() ))
			return false;
		if(!Utils.equals(this.getCustomerNo(), comp.getCustomerNo() ))
			return false;
		if(!Utils.equals(this.getCustomerNm(), comp.getCustomerNm() ))
			return false;
		if(!Utils.equals(this.getCustomerContractNo(), comp.getCustomerContractNo() ))
			return false;
		if(!Utils.equals(this.getCustomerContractNm(), comp.getCustomerContractNm() ))
			return false;
		if(!Utils.equals(this.getCanceledBySalesDlnId(), comp.getCanceledBySalesDlnId() ))
			return false;
		if(!Utils.equals(this.getCanceledBySalesDlnNo(), comp.getCanceledBySalesDlnNo() ))
			return false;
		if(!Utils.equals(this.getCanceledBySalesDlnDate(), comp.getCanceledBySalesDlnDate() ))
			return false;
		if(!Utils.equals(this.getCanceledForSalesDlnId(), comp.getCanceledForSalesDlnId() ))
			return false;
		if(!Utils.equals(this.getCanceledForSalesDlnNo(), comp.getCanceledForSalesDlnNo() ))
			return false;
		if(!Utils.equals(this.getCanceledForSalesDlnDate(), comp.getCanceledForSalesDlnDate() ))
			return false;
		if(!Utils.equals(this.getStockNo(), comp.getStockNo() ))
			return false;
		if(!Utils.equals(this.getStockNm(), comp.getStockNm() ))
			return false;
		
		// Reached only when all 25 comparisons matched.
		return true;
	}
	
	/**
	 * Neither this nor its fields are used. The method reads each of the 25 fields of from and
	 * writes it into to through the setters. Object values such as the Dates end up referenced by
	 * both rows rather than duplicated. Both arguments must be non-null, and passing the same
	 * instance twice leaves it unchanged.
	 */
	public void copy (SalesDln to, SalesDln from ) {
		to.setTenantNo(from.getTenantNo());
		to.setPosCd(from.getPosCd());
		to.setSalesDlnId(from.getSalesDlnId());
		to.setCompanyNo(from.getCompanyNo());
		to.setDepartmentNo(from.getDepartmentNo());
		to.setBusinessunitNo(from.getBusinessunitNo());
		to.setMarketNo(from.getMarketNo());
		to.setSalesBusinessType(from.getSalesBusinessType());
		to.setSalesDlnTs(from.getSalesDlnTs());
		to.setSalesDlnNo(from.getSalesDlnNo());
		to.setSalesDlnType(from.getSalesDlnType());
		to.setCanceled(from.getCanceled());
		to.setCancelReason(from.getCancelReason());
		to.setCustomerNo(from.getCustomerNo());
		to.setCustomerNm(from.getCustomerNm());
		to.setCustomerContractNo(from.getCustomerContractNo());
		to.setCustomerContractNm(from.getCustomerContractNm());
		to.setCanceledBySalesDlnId(from.getCanceledBySalesDlnId());
		to.setCanceledBySalesDlnNo(from.getCanceledBySalesDlnNo());
		to.setCanceledBySalesDlnDate(from.getCanceledBySalesDlnDate());
		to.setCanceledForSalesDlnId(from.getCanceledForSalesDlnId());
		to.setCanceledForSalesDlnNo(from.getCanceledForSalesDlnNo());
		to.setCanceledForSalesDlnDate(from.getCanceledForSalesDlnDate());
		to.setStockNo(from.getStockNo());
		to.setStockNm(from.getStockNm());
	}

	/**
	 * Builds the row's identity from tenantNo, posCd and salesDlnId, each rendered by TRow's
	 * getKeyMember and joined with ';'. Three members give exactly two separators; if the members
	 * render as 7, K1 and 42, the key is 7;K1;42.
	 */
	public String getKey () {
		// Starts empty so the first member has no leading separator.
		String key = "";
		key += getKeyMember(this.getTenantNo());
		key += ";" + getKeyMember(this.getPosCd());
		key += ";" + getKeyMember(this.getSalesDlnId());
		return key;
	}
}
