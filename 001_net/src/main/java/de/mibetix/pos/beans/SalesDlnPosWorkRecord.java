/*
 * Holds a work amount together with an operating employee's number and name for one position of a
 * sales delivery. Its key nests under SalesDlnPosition's: tenantNo, posCd, salesDlnId and
 * salesDlnPositionId, followed by salesDlnPosRecId, which separates several records on the same
 * position. isEqual compares all nine fields, and copy moves them from one instance to another. As
 * in the other rows, every field is null until its setter runs.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class SalesDlnPosWorkRecord extends TRow {

	/**
	 * If instances are serialized, changing this value makes earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * tenant 
	 */
	private Integer tenantNo;
	
	/**
	 * key Pos Kasse 
	 */
	private String posCd;
	
	/**
	 * lfsId
	 */
	private Integer salesDlnId;
	
	/**
	 * key LfsPositionId
	 */
	private Integer salesDlnPositionId;
	
	/**
	 * key SalesDlnPosRecId
	 */
	private Integer salesDlnPosRecId;
	
	/**
	 * Company
	 */
	private Integer companyNo;
	
	/**
	 * Betreiber 
	 */
	private Integer operatingEmployeeNo;
	
	/**
	 * Betreiber Nachname, Vorname
	 */
	private String operatingEmployeeNm;
	
	/**
	 * Betrag 
	 */
	private Double workAmount;
	


    public Integer getTenantNo()
    {
        return this.tenantNo;
    }

    public void setTenantNo( Integer arg )
    {
        this.tenantNo = arg;
    }

    /**
	 * @see key Pos Kasse 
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
	 * @see lfsId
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
	 * @see key LfsPositionId
	 */
    public Integer getSalesDlnPositionId()
    {
        return this.salesDlnPositionId;
    }

    public void setSalesDlnPositionId( Integer arg )
    {
        // salesDlnPositionId is the fourth key member and matches the last member of
        // SalesDlnPosition's key.
        this.salesDlnPositionId = arg;
    }

    /**
	 * @see key SalesDlnPosRecId
	 */
    public Integer getSalesDlnPosRecId()
    {
        return this.salesDlnPosRecId;
    }

    /**
     * salesDlnPosRecId is the last key member; two records on one position that share this value
     * produce the same key.
     */
    public void setSalesDlnPosRecId( Integer arg )
    {
        this.salesDlnPosRecId = arg;
    }

    /**
	 * @see Company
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
	 * @see Betreiber 
	 */
    public Integer getOperatingEmployeeNo()
    {
        return this.operatingEmployeeNo;
    }

    public void setOperatingEmployeeNo( Integer arg )
    {
        this.operatingEmployeeNo = arg;
    }

    /**
	 * @see Betreiber Nachname, Vorname
	 */
    public String getOperatingEmployeeNm()
    {
        return this.operatingEmployeeNm;
    }

    /**
     * The name is stored next to operatingEmployeeNo and copied with it, but nothing here keeps
     * the two in step.
     */
    public void setOperatingEmployeeNm( String arg )
    {
        this.operatingEmployeeNm = arg;
    }

    /**
	 * @see Betrag 
	 */
    public Double getWorkAmount()
    {
        return this.workAmount;
    }

    /**
     * workAmount is a Double that stays null until set; unboxing the getter before then throws
     * NullPointerException.
     */
    public void setWorkAmount( Double arg )
    {
        this.workAmount = arg;
    }


	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Checks all nine fields in order and returns false at the first mismatch, so rows with equal
	 * keys but different workAmount or employee fields are unequal. comp must be non-null because
	 * its getters are called directly.
	 */
	public boolean isEqual (SalesDlnPosWorkRecord comp ) {
		if(!Utils.equals(this.getTenantNo(), comp.getTenantNo() ))
			return false;
		if(!Utils.equals(this.getPosCd(), comp.getPosCd() ))
			return false;
		if(!Utils.equals(this.getSalesDlnId(), comp.getSalesDlnId() ))
			return false;
		if(!Utils.equals(this.getSalesDlnPositionId(), comp.getSalesDlnPositionId() ))
			return false;
		if(!Utils.equals(this.getSalesDlnPosRecId(), comp.getSalesDlnPosRecId() ))
			return false;
		if(!Utils.equals(this.getCompanyNo(), comp.getCompanyNo() ))
			return false;
		if(!Utils.equals(this.getOperatingEmployeeNo(), comp.getOperatingEmployeeNo() ))
			return false;
		if(!Utils.equals(this.getOperatingEmployeeNm(), comp.getOperatingEmployeeNm() ))
			return false;
		if(!Utils.equals(this.getWorkAmount(), comp.getWorkAmount() ))
			return false;
		
		return true;
	}
	
	/**
	 * Ignores this and copies all nine fields from from into to. Both arguments must be non-null.
	 */
	public void copy (SalesDlnPosWorkRecord to, SalesDlnPosWorkRecord from ) {
		to.setTenantNo(from.getTenantNo());
		to.setPosCd(from.getPosCd());
		to.setSalesDlnId(from.getSalesDlnId());
		to.setSalesDlnPositionId(from.getSalesDlnPositionId());
		to.setSalesDlnPosRecId(from.getSalesDlnPosRecId());
		to.setCompanyNo(from.getCompanyNo());
		to.setOperatingEmployeeNo(from.getOperatingEmployeeNo());
		to.setOperatingEmployeeNm(from.getOperatingEmployeeNm());
		to.setWorkAmount(from.getWorkAmount());
	}

	/**
	 * Joins five members with ';', giving four separators. Members rendered as 7, K1, 42, 3 and 1
	 * yield 7;K1;42;3;1, which is the position's key followed by the record id.
	 */
	public String getKey () {
		String key = "";
		key += getKeyMember(this.getTenantNo());
		key += ";" + getKeyMember(this.getPosCd());
		key += ";" + getKeyMember(this.getSalesDlnId());
		key += ";" + getKeyMember(this.getSalesDlnPositionId());
		key += ";" + getKeyMember(this.getSalesDlnPosRecId());
		return key;
	}
}
