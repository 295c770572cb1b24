package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 *	Tax<br>
 *	
 */


public class Tax extends TRow
{
    
    /** Field <code>serialversionUID</code> */
    private static final long serialVersionUID = 1L;

    // Member Variables -------------------------------------------------------
    
    /** Field <code>tenantNo</code> */
    private Integer tenantNo;

    /** Field <code>companyNo</code> */
    private Integer companyNo;

    /** Field <code>taxCd</code> */
    private String taxCd;

    /** Field <code>validFrom</code> */
    private java.util.Date validFrom;

    /** Field <code>taxNm</code> */
    private String taxNm;

    /** Field <code>taxDesc</code> */
    private String taxDesc;

    /** Field <code>taxRatePercent</code> */
    private Double taxRatePercent;

    /** Field <code>validTo</code> */
    private java.util.Date validTo;


	
	// Getter-/Setter-Methods -------------------------------------------------
    
    /**
     * tenantNo wird gesetzt.<br>
     * 	   
     * @param	pTenantNo
     */
    public void setTenantNo( 
    		final Integer 	pTenantNo )
    {
        this.tenantNo = pTenantNo;
    }

    /**
     * tenantNo wird geliefert.<br>
     * 	   
     * @return	Liefert tenantNo.
     */
    public Integer getTenantNo() 
    { 
        return this.tenantNo; 
    }

    /**
     * companyNo wird gesetzt.<br>
     * 	   
     * @param	pCompanyNo
     */
    public void setCompanyNo( 
    		final Integer 	pCompanyNo )
    {
        this.companyNo = pCompanyNo;
    }

    /**
     * companyNo wird geliefert.<br>
     * 	   
     * @return	Liefert companyNo.
     */
    public Integer getCompanyNo() 
    { 
        return this.companyNo; 
    }

    /**
     * taxCd wird gesetzt.<br>
     * 	   
     * @param	pTaxCd
     */
    public void setTaxCd( 
    		final String 	pTaxCd )
    {
        this.taxCd = pTaxCd;
    }

    /**
     * taxCd wird geliefert.<br>
     * 	   
     * @return	Liefert taxCd.
     */
    public String getTaxCd() 
    { 
        return this.taxCd; 
    }

    /**
     * validFrom wird gesetzt.<br>
     * 	   
     * @param	pValidFrom
     */
    public void setValidFrom( 
    		final java.util.Date 	pValidFrom )
    {
        // The Date reference is stored as given, so a later change to the caller's Date object
        // also changes this field.
        this.validFrom = pValidFrom;
    }

    /**
     * validFrom wird geliefert.<br>
     * 	   
     * @return	Liefert validFrom.
     */
    public java.util.Date getValidFrom() 
    { 
        return this.validFrom; 
    }

    /**
     * taxNm wird gesetzt.<br>
     * 	   
     * @param	pTaxNm
     */
    public void setTaxNm( 
    		final String 	pTaxNm )
    {
        this.taxNm = pTaxNm;
    }

    /**
     * taxNm wird geliefert.<br>
     * 	   
     * @return	Liefert taxNm.
     */
    public String getTaxNm() 
    { 
        return this.taxNm; 
    }

    /**
     * taxDesc wird gesetzt.<br>
     * 	   
     * @param	pTaxDesc
     */
    public void setTaxDesc( 
    		final String 	pTaxDesc )
    {
        this.taxDesc = pTaxDesc;
    }

    /**
     * taxDesc wird geliefert.<br>
     * 	   
     * @return	Liefert taxDesc.
     */
    public String getTaxDesc() 
    { 
        return this.taxDesc; 
    }

    /**
     * taxRatePercent wird gesetzt.<br>
     * 	   
     * @param	pTaxRatePercent
     */
    public void setTaxRatePercent( 
    		final Double 	pTaxRatePercent )
    {
        this.taxRatePercent = pTaxRatePercent;
    }

    /**
     * taxRatePercent wird geliefert.<br>
     * 	   
     * @return	Liefert taxRatePercent.
     */
    public Double getTaxRatePercent() 
    { 
        return this.taxRatePercent; 
    }

    /**
     * validTo wird gesetzt.<br>
     * 	   
     * @param	pValidTo
     */
    public void setValidTo( 
    		final java.util.Date 	pValidTo )
    {
        this.validTo = pValidTo;
    }

    /**
     * validTo wird geliefert.<br>
     * 	   
     * @return	Liefert validTo.
     */
    public java.util.Date getValidTo() 
    { 
        return this.validTo; 
    }


	

	// Other Methods ----------------------------------------------------------
    
	/**
	 * clone Methode.<br>
	 * 
	 * @see net.taldatec.transaction.TRow#clone()
	 */
	@Override 
	public Object clone() throws CloneNotSupportedException
	{
		// liefert nur eine flache Kopie
	    // alle primitiven Daten und Strings werden direkt kopiert
	    // von allen Objekten wird lediglich die Referenz uebertragen,
	    // d.h. alle Objekte werden mehrfach referenziert
		Tax bean = (Tax) super.clone();
		
		// The validFrom and validTo Date objects stay shared after cloning, so changing one in
		// place changes it in both objects.
		return bean;
	}

	
	/**
	 * isEqual Methode.<br>
	 * 
	 * @param bean
	 * @return	Liefert true, wenn original und kopie inhaltlich identisch sind,
	 * 			ansonsten false.
	 */
	public boolean isEqual(final Tax bean)
	{
		// A null bean argument throws NullPointerException here; the check returns false at the
		// first of the eight fields that differs.
		if (!Utils.equals(this.getTenantNo(), bean.getTenantNo())) 
        {
            return false; 
        }
		
		if (!Utils.equals(this.getCompanyNo(), bean.getCompanyNo())) 
        {
            return false; 
        }
		
		if (!Utils.equals(this.getTaxCd(), bean.getTaxCd())) 
        {
            return false; 
        }
		
		// Dates are compared through Utils.equals and not by reference identity.
		if (!Utils.equals(this.getValidFrom(), bean.getValidFrom())) 
        {
            return false; 
        }
		
		if (!Utils.equals(this.getTaxNm(), bean.getTaxNm())) 
        {
            return false; 
        }
		
		if (!Utils.equals(this.getTaxDesc(), bean.getTaxDesc())) 
        {
            return false; 
        }
		
		if (!Utils.equals(this.getTaxRatePercent(), bean.getTaxRatePercent())) 
        {
            return false; 
        }
		
		if (!Utils.equals(this.getValidTo(), bean.getValidTo())) 
        {
            return false; 
        }
		
        return true;
	}
		
	
	/**
	 * copy Methode.<br>
	 */
	public void copy(final Tax pTarget, final Tax pOrigin)
	{
		pTarget.setTenantNo( pOrigin.getTenantNo() );
		pTarget.setCompanyNo( pOrigin.getCompanyNo() );
		pTarget.setTaxCd( pOrigin.getTaxCd() );
		// Passes the same Date object on, so pTarget and pOrigin then share it.
		pTarget.setValidFrom( pOrigin.getValidFrom() );
		pTarget.setTaxNm( pOrigin.getTaxNm() );
		pTarget.setTaxDesc( pOrigin.getTaxDesc() );
		pTarget.setTaxRatePercent( pOrigin.getTaxRatePercent() );
		pTarget.setValidTo( pOrigin.getValidTo() );
	}
	
	
	//-----------------------------------------------------------------------
    /**
     * getKey Methode.<br>
     */
    public String getKey()
    {
		// validFrom is part of the key, so one taxCd can appear in several rows with different
		// start dates; validTo is not part of the key.
		String key = "";
		
		key = key + this.getKeyMember( this.getTenantNo() ); //1
		key = key + ";" + this.getKeyMember( this.getCompanyNo() ); //2
		key = key + ";" + this.getKeyMember( this.getTaxCd() ); //3
		// How the Date is turned into text depends on getKeyMember, so keys built from dates
		// differ whenever that rendering differs.
		key = key + ";" + this.getKeyMember( this.getValidFrom() ); //4
			
		return key;
    }
}
