/*
 * Holds an owner amount for one sales delivery, linking the delivery's tenantNo, posCd and
 * salesDlnId to an employeeNo and a Double ownerAmount. getKey uses exactly the same three members
 * as SalesDln's key, so employeeNo is not part of the key. Two owner rows for the same delivery
 * but different employees therefore produce identical keys. isEqual and copy cover all six fields.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class SalesDlnOwner extends TRow {

	private static final long serialVersionUID = 1L;

	/**
	 * tenantNo
	 */
	private Integer tenantNo;
	
	/**
	 * posCd
	 */
	private String posCd;
	
	/**
	 * salesDlnId
	 */
	private Integer salesDlnId;
	
	/**
	 * companyNo
	 */
	private Integer companyNo;
	
	/**
	 * inhaberNo
	 */
	private Integer employeeNo;
	
	/**
	 * Inhaberbetrag
	 */
	private Double ownerAmount;
	


    public Integer getTenantNo()
    {
        return this.tenantNo;
    }

    public void setTenantNo( Integer arg )
    {
        this.tenantNo = arg;
    }

    /**
	 * @see posCd
	 */
    public String getPosCd()
    {
        return this.posCd;
    }

    public void setPosCd( String arg )
    {
        this.posCd = arg;
    }

    /**
	 * @see salesDlnId
	 */
    public Integer getSalesDlnId()
    {
        return this.salesDlnId;
    }

    public void setSalesDlnId( Integer arg )
    {
        this.salesDlnId = arg;
    }

    /**
	 * @see companyNo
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
	 * @see inhaberNo
	 */
    public Integer getEmployeeNo()
    {
        return this.employeeNo;
    }

    public void setEmployeeNo( Integer arg )
    {
        this.employeeNo = arg;
    }

    /**
	 * @see Inhaberbetrag
	 */
    public Double getOwnerAmount()
    {
        return this.ownerAmount;
    }

    /**
     * ownerAmount is a Double that stays null until set, so unboxing the getter before a value is
     * assigned throws NullPointerException.
     */
    public void setOwnerAmount( Double arg )
    {
        this.ownerAmount = arg;
    }


	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Checks all six fields in order and stops at the first mismatch; comp must be non-null
	 * because its getters are called directly.
	 */
	public boolean isEqual (SalesDlnOwner comp ) {
		if(!Utils.equals(this.getTenantNo(), comp.getTenantNo() ))
			return false;
		if(!Utils.equals(this.getPosCd(), comp.getPosCd() ))
			return false;
		if(!Utils.equals(this.getSalesDlnId(), comp.getSalesDlnId() ))
			return false;
		if(!Utils.equals(this.getCompanyNo(), comp.getCompanyNo() ))
			return false;
		if(!Utils.equals(this.getEmployeeNo(), comp.getEmployeeNo() ))
			return false;
		if(!Utils.equals(this.getOwnerAmount(), comp.getOwnerAmount() ))
			return false;
		
		return true;
	}
	
	/**
	 * Ignores this and copies all six fields from from into to through the setters.
	 */
	public void copy (SalesDlnOwner to, SalesDlnOwner from ) {
		to.setTenantNo(from.getTenantNo());
		to.setPosCd(from.getPosCd());
		to.setSalesDlnId(from.getSalesDlnId());
		to.setCompanyNo(from.getCompanyNo());
		to.setEmployeeNo(from.getEmployeeNo());
		to.setOwnerAmount(from.getOwnerAmount());
	}

	/**
	 * Joins the same three members as SalesDln.getKey with ';'. Members rendered as 7, K1 and 42
	 * give 7;K1;42, which is the same text as the matching header's key.
	 */
	public String getKey () {
		String key = "";
		key += getKeyMember(this.getTenantNo());
		key += ";" + getKeyMember(this.getPosCd());
		key += ";" + getKeyMember(this.getSalesDlnId());
		return key;
	}
}
