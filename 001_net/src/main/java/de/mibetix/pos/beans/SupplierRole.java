package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 *	SupplierRole<br>
 *	
 */


public class SupplierRole extends TRow
{
    
    /** Field <code>serialversionUID</code> */
    private static final long serialVersionUID = 1L;

    // Member Variables -------------------------------------------------------
    
    /** Field <code>tenantNo</code> */
    private Integer tenantNo;

    /** Field <code>contactNo</code> */
    private Integer contactNo;

    /** Field <code>companyNo</code> */
    private Integer companyNo;

    /** Field <code>supplierNo</code> */
    private Integer supplierNo;

    /** Field <code>webpage</code> */
    private String webpage;

    /** Field <code>contactPersonNm</code> */
    private String contactPersonNm;

    /** Field <code>orderUrl</code> */
    private String orderUrl;

    /** Field <code>euTaxId</code> */
    private String euTaxId;

    /** Field <code>creditorCd</code> */
    private String creditorCd;

    /** Field <code>unselectable</code> */
    private Boolean unselectable;


	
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
     * contactNo wird gesetzt.<br>
     * 	   
     * @param	pContactNo
     */
    public void setContactNo( 
    		final Integer 	pContactNo )
    {
        this.contactNo = pContactNo;
    }

    /**
     * contactNo wird geliefert.<br>
     * 	   
     * @return	Liefert contactNo.
     */
    public Integer getContactNo() 
    { 
        return this.contactNo; 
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
     * supplierNo wird gesetzt.<br>
     * 	   
     * @param	pSupplierNo
     */
    public void setSupplierNo( 
    		final Integer 	pSupplierNo )
    {
        this.supplierNo = pSupplierNo;
    }

    /**
     * supplierNo wird geliefert.<br>
     * 	   
     * @return	Liefert supplierNo.
     */
    public Integer getSupplierNo() 
    { 
        return this.supplierNo; 
    }

    /**
     * webpage wird gesetzt.<br>
     * 	   
     * @param	pWebpage
     */
    public void setWebpage( 
    		final String 	pWebpage )
    {
        this.webpage = pWebpage;
    }

    /**
     * webpage wird geliefert.<br>
     * 	   
     * @return	Liefert webpage.
     */
    public String getWebpage() 
    { 
        return this.webpage; 
    }

    /**
     * contactPersonNm wird gesetzt.<br>
     * 	   
     * @param	pContactPersonNm
     */
    public void setContactPersonNm( 
    		final String 	pContactPersonNm )
    {
        this.contactPersonNm = pContactPersonNm;
    }

    /**
     * contactPersonNm wird geliefert.<br>
     * 	   
     * @return	Liefert contactPersonNm.
     */
    public String getContactPersonNm() 
    { 
        return this.contactPersonNm; 
    }

    /**
     * orderUrl wird gesetzt.<br>
     * 	   
     * @param	pOrderUrl
     */
    public void setOrderUrl( 
    		final String 	pOrderUrl )
    {
        this.orderUrl = pOrderUrl;
    }

    /**
     * orderUrl wird geliefert.<br>
     * 	   
     * @return	Liefert orderUrl.
     */
    public String getOrderUrl() 
    { 
        return this.orderUrl; 
    }

    /**
     * euTaxId wird gesetzt.<br>
     * 	   
     * @param	pEuTaxId
     */
    public void setEuTaxId( 
    		final String 	pEuTaxId )
    {
        this.euTaxId = pEuTaxId;
    }

    /**
     * euTaxId wird geliefert.<br>
     * 	   
     * @return	Liefert euTaxId.
     */
    public String getEuTaxId() 
    { 
        return this.euTaxId; 
    }

    /**
     * creditorCd wird gesetzt.<br>
     * 	   
     * @param	pCreditorCd
     */
    public void setCreditorCd( 
    		final String 	pCreditorCd )
    {
        this.creditorCd = pCreditorCd;
    }

    /**
     * creditorCd wird geliefert.<br>
     * 	   
     * @return	Liefert creditorCd.
     */
    public String getCreditorCd() 
    { 
        return this.creditorCd; 
    }

    /**
     * unselectable wird gesetzt.<br>
     * 	   
     * @param	pUnselectable
     */
    public void setUnselectable( 
    		final Boolean 	pUnselectable )
    {
        this.unselectable = pUnselectable;
    }

    /**
     * unselectable wird geliefert.<br>
     * 	   
     * @return	Liefert unselectable.
     */
    public Boolean getUnselectable() 
    { 
        return this.unselectable; 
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
		SupplierRole bean = (SupplierRole) super.clone();
		
		// Shallow copy; the String, Integer and Boolean fields are shared with the original, and
		// these types cannot be changed in place.
		return bean;
	}

	
	/**
	 * isEqual Methode.<br>
	 * 
	 * @param bean
	 * @return	Liefert true, wenn original und kopie inhaltlich identisch sind,
	 * 			ansonsten false.
	 */
	public boolean isEqual(final SupplierRole bean)
	{
		// A null bean argument throws NullPointerException here; the check returns false at the
		// first of the ten fields that differs.
		if (!Utils.equals(this.getTenantNo(), bean.getTenantNo())) 
        {
            return false; 
        }
		
		if (!Utils.equals(this.getContactNo(), bean.getContactNo())) 
        {
            return false; 
        }
		
		if (!Utils.equals(this.getCompanyNo(), bean.getCompanyNo())) 
        {
            return false; 
        }
		
		if (!Utils.equals(this.getSupplierNo(), bean.getSupplierNo())) 
        {
            return false; 
        }
		
		if (!Utils.equals(this.getWebpage(), bean.getWebpage())) 
        {
            return false; 
        }
		
		if (!Utils.equals(this.getContactPersonNm(), bean.getContactPersonNm())) 
        {
            return false; 
        }
		
		if (!Utils.equals(this.getOrderUrl(), bean.getOrderUrl())) 
        {
            return false; 
        }
		
		if (!Utils.equals(this.getEuTaxId(), bean.getEuTaxId())) 
        {
            return false; 
        }
		
		if (!Utils.equals(this.getCreditorCd(), bean.getCreditorCd())) 
        {
            return false; 
        }
		
		// unselectable is a boxed Boolean, so null and FALSE count as different here.
		if (!Utils.equals(this.getUnselectable(), bean.getUnselectable())) 
        {
            return false; 
        }
		
        return true;
	}
		
	
	/**
	 * copy Methode.<br>
	 */
	public void copy(final SupplierRole pTarget, final SupplierRole pOrigin)
	{
		// Copies all ten fields from pOrigin into pTarget; this instance is not used, and a null
		// argument throws NullPointerException.
		pTarget.setTenantNo( pOrigin.getTenantNo() );
		pTarget.setContactNo( pOrigin.getContactNo() );
		pTarget.setCompanyNo( pOrigin.getCompanyNo() );
		pTarget.setSupplierNo( pOrigin.getSupplierNo() );
		pTarget.setWebpage( pOrigin.getWebpage() );
		pTarget.setContactPersonNm( pOrigin.getContactPersonNm() );
		pTarget.setOrderUrl( pOrigin.getOrderUrl() );
		pTarget.setEuTaxId( pOrigin.getEuTaxId() );
		pTarget.setCreditorCd( pOrigin.getCreditorCd() );
		pTarget.setUnselectable( pOrigin.getUnselectable() );
	}
	
	
	//-----------------------------------------------------------------------
    /**
     * getKey Methode.<br>
     */
    public String getKey()
    {
		// Only the four number fields form the key; the text fields and unselectable can change
		// without changing the key.
		String key = "";
		
		key = key + this.getKeyMember( this.getTenantNo() ); //1
		key = key + ";" + this.getKeyMember( this.getContactNo() ); //2
		key = key + ";" + this.getKeyMember( this.getCompanyNo() ); //3
		// For example tenant 1, contact 2, company 3 and supplier 4 give "1;2;3;4".
		key = key + ";" + this.getKeyMember( this.getSupplierNo() ); //4
			
		return key;
    }
}
