package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 *	Tenant<br>
 *	
 */


public class Tenant extends TRow
{
    
    /** Field <code>serialversionUID</code> */
    private static final long serialVersionUID = 1L;

    // Member Variables -------------------------------------------------------
    
    /** Field <code>tenantNo</code> */
    private Integer tenantNo;

    /** Field <code>tenantNm</code> */
    private String tenantNm;


	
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
     * tenantNm wird gesetzt.<br>
     * 	   
     * @param	pTenantNm
     */
    public void setTenantNm( 
    		final String 	pTenantNm )
    {
        this.tenantNm = pTenantNm;
    }

    /**
     * tenantNm wird geliefert.<br>
     * 	   
     * @return	Liefert tenantNm.
     */
    public String getTenantNm() 
    { 
        return this.tenantNm; 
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
		Tenant bean = (Tenant) super.clone();
		
		// Shallow copy; the tenantNo and tenantNm fields are shared, and neither can be changed in
		// place.
		return bean;
	}

	
	/**
	 * isEqual Methode.<br>
	 * 
	 * @param bean
	 * @return	Liefert true, wenn original und kopie inhaltlich identisch sind,
	 * 			ansonsten false.
	 */
	public boolean isEqual(final Tenant bean)
	{
		// A null bean argument throws NullPointerException here.
		if (!Utils.equals(this.getTenantNo(), bean.getTenantNo())) 
        {
            return false; 
        }
		
		if (!Utils.equals(this.getTenantNm(), bean.getTenantNm())) 
        {
            return false; 
        }
		
        return true;
	}
		
	
	/**
	 * copy Methode.<br>
	 */
	public void copy(final Tenant pTarget, final Tenant pOrigin)
	{
		// Copies both fields from pOrigin into pTarget; this instance is not used.
		pTarget.setTenantNo( pOrigin.getTenantNo() );
		pTarget.setTenantNm( pOrigin.getTenantNm() );
	}
	
	
	//-----------------------------------------------------------------------
    /**
     * getKey Methode.<br>
     */
    public String getKey()
    {
		String key = "";
		
		// The key is the tenant number alone, with no ";" separator; a null tenantNo is rendered
		// however getKeyMember renders null.
		key = key + this.getKeyMember( this.getTenantNo() ); //1
			
		return key;
    }
}
