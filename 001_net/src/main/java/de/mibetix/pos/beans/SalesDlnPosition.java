/*
 * Holds one line of a sales delivery: item code, name and unit, a stockable flag and a Double
 * amount, tied to the delivery by tenantNo, posCd and salesDlnId. getKey appends
 * salesDlnPositionId to those three header members, so each position's key text starts with its
 * header's key. SalesDlnPosWorkRecord keys in turn extend this key by one more member. isEqual
 * compares all eleven fields, and copy moves all of them between two instances.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Every field is a wrapper type or String, so a new instance holds null everywhere until its
 * setters run.
 */
public class SalesDlnPosition extends TRow {

	/**
	 * If instances are serialized, changing this value makes earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = 1L;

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
	 * lfsPositionId
	 */
	private Integer salesDlnPositionId;
	
	/**
	 * company
	 */
	private Integer companyNo;
	
	/**
	 * department 
	 */
	private Integer departmentNo;
	
	/**
	 * artikelNr
	 */
	private String itemCd;
	
	/**
	 * artikel bezeichnung
	 */
	private String itemNm;
	
	/**
	 * mengeneinheit
	 */
	private String unitCd;
	
	/**
	 * goods 
	 */
	private Boolean stockable;
	
	/**
	 * (Summe) Gesamtpreis
	 */
	private Double amount;
	


    public Integer getTenantNo()
    {
        return this.tenantNo;
    }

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
	 * @see lfsPositionId
	 */
    public Integer getSalesDlnPositionId()
    {
        return this.salesDlnPositionId;
    }

    public void setSalesDlnPositionId( Integer arg )
    {
        // salesDlnPositionId is the fourth key member; it is what separates positions under one
        // header, so duplicates within a delivery give equal keys.
        this.salesDlnPositionId = arg;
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
	 * @see artikelNr
	 */
    public String getItemCd()
    {
        return this.itemCd;
    }

    public void setItemCd( String arg )
    {
        this.itemCd = arg;
    }

    /**
	 * @see artikel bezeichnung
	 */
    public String getItemNm()
    {
        return this.itemNm;
    }

    public void setItemNm( String arg )
    {
        this.itemNm = arg;
    }

    /**
	 * @see mengeneinheit
	 */
    public String getUnitCd()
    {
        return this.unitCd;
    }

    public void setUnitCd( String arg )
    {
        this.unitCd = arg;
    }

    /**
	 * @see goods 
	 */
    public Boolean getStockable()
    {
        return this.stockable;
    }

    /**
     * stockable is a Boolean and stays null until set; unboxing it in a condition before then
     * throws NullPointerException.
     */
    public void setStockable( Boolean arg )
    {
        this.stockable = arg;
    }

    /**
	 * @see (Summe) Gesamtpreis
	 */
    public Double getAmount()
    {
        return this.amount;
    }

    /**
     * amount is a Double and stays null until set; arithmetic on the unboxed getter throws
     * NullPointerException while it is null.
     */
    public void setAmount( Double arg )
    {
        this.amount = arg;
    }


	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Checks all eleven fields in order and stops at the first mismatch, so key fields and
	 * descriptive fields such as itemNm or amount all decide the result. comp must be non-null
	 * because its getters are called directly.
	 */
	public boolean isEqual (SalesDlnPosition comp ) {
		if(!Utils.equals(this.getTenantNo(), comp.getTenantNo() ))
			return false;
		if(!Utils.equals(this.getPosCd(), comp.getPosCd() ))
			return false;
		if(!Utils.equals(this.getSalesDlnId(), comp.getSalesDlnId() ))
			return false;
		if(!Utils.equals(this.getSalesDlnPositionId(), comp.getSalesDlnPositionId() ))
			return false;
		if(!Utils.equals(this.getCompanyNo(), comp.getCompanyNo() ))
			return false;
		if(!Utils.equals(this.getDepartmentNo(), comp.getDepartmentNo() ))
			return false;
		if(!Utils.equals(this.getItemCd(), comp.getItemCd() ))
			return false;
		if(!Utils.equals(this.getItemNm(), comp.getItemNm() ))
			return false;
		if(!Utils.equals(this.getUnitCd(), comp.getUnitCd() ))
			return false;
		if(!Utils.equals(this.getStockable(), comp.getStockable() ))
			return false;
		if(!Utils.equals(this.getAmount(), comp.getAmount() ))
			return false;
		
		return true;
	}
	
	/**
	 * Ignores this and copies all eleven fields from from into to through the setters; both
	 * arguments must be non-null.
	 */
	public void copy (SalesDlnPosition to, SalesDlnPosition from ) {
		to.setTenantNo(from.getTenantNo());
		to.setPosCd(from.getPosCd());
		to.setSalesDlnId(from.getSalesDlnId());
		to.setSalesDlnPositionId(from.getSalesDlnPositionId());
		to.setCompanyNo(from.getCompanyNo());
		to.setDepartmentNo(from.getDepartmentNo());
		to.setItemCd(from.getItemCd());
		to.setItemNm(from.getItemNm());
		to.setUnitCd(from.getUnitCd());
		to.setStockable(from.getStockable());
		to.setAmount(from.getAmount());
	}

	/**
	 * Joins four members with ';', giving three separators. Members rendered as 7, K1, 42 and 3
	 * yield 7;K1;42;3, which is the header key 7;K1;42 extended by the position id.
	 */
	public String getKey () {
		String key = "";
		key += getKeyMember(this.getTenantNo());
		key += ";" + getKeyMember(this.getPosCd());
		key += ";" + getKeyMember(this.getSalesDlnId());
		key += ";" + getKeyMember(this.getSalesDlnPositionId());
		return key;
	}
}
