package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 *	SupplierContract<br>
 *	
 */


public class SupplierContract extends TRow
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

    /** Field <code>supplierContractNo</code> */
    private Integer supplierContractNo;

    /** Field <code>contractNm</code> */
    private String contractNm;


	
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
     * supplierContractNo wird gesetzt.<br>
     * 	   
     * @param	pSupplierContractNo
     */
    public void setSupplierContractNo( 
    		final Integer 	pSupplierContractNo )
    {
        this.supplierContractNo = pSupplierContractNo;
    }

    /**
     * supplierContractNo wird geliefert.<br>
     * 	   
     * @return	Liefert supplierContractNo.
     */
    public Integer getSupplierContractNo() 
    { 
        return this.supplierContractNo; 
    }

    /**
     * contractNm wird gesetzt.<br>
     * 	   
     * @param	pContractNm
     */
    public void setContractNm( 
    		final String 	pContractNm )
    {
        this.contractNm = pContractNm;
    }

    /**
     * contractNm wird geliefert.<br>
     * 	   
     * @return	Liefert contractNm.
     */
    public String getContractNm() 
    { 
        return this.contractNm; 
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
		SupplierContract bean = (SupplierContract) super.clone();
		
		// This is a shallow copy in which all fields are immutable values that both objects share.
		return bean;
	}

	
	/**
	 * isEqual Methode.<br>
	 * 
	 * @param bean
	 * @return	Liefert true, wenn original und kopie inhaltlich identisch sind,
	 * 			ansonsten false.
	 */
	public boolean isEqual(final SupplierContract bean)
	{
		// All six fields are compared in order; a null bean argument throws NullPointerException.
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
		
		if (!Utils.equals(this.getSupplierContractNo(), bean.getSupplierContractNo())) 
        {
            return false; 
        }
		
		if (!Utils.equals(this.getContractNm(), bean.getContractNm())) 
        {
            return false; 
        }
		
        return true;
	}
		
	
	/**
	 * copy Methode.<br>
	 */
	public void copy(final SupplierContract pTarget, final SupplierContract pOrigin)
	{
		// Overwrites all six fields of pTarget with those of pOrigin, nulls included; this
		// instance is not used.
		pTarget.setTenantNo( pOrigin.getTenantNo() );
		pTarget.setContactNo( pOrigin.getContactNo() );
		pTarget.setCompanyNo( pOrigin.getCompanyNo() );
		pTarget.setSupplierNo( pOrigin.getSupplierNo() );
		pTarget.setSupplierContractNo( pOrigin.getSupplierContractNo() );
		pTarget.setContractNm( pOrigin.getContractNm() );
	}
	
	
	//-----------------------------------------------------------------------
    /**
     * getKey Methode.<br>
     */
    public String getKey()
    {
		// Five members make up the key and contractNm is left out, so a change to the name alone
		// keeps the same key.
		String key = "";
		
		key = key + this.getKeyMember( this.getTenantNo() ); //1
		key = key + ";" + this.getKeyMember( this.getContactNo() ); //2
		key = key + ";" + this.getKeyMember( this.getCompanyNo() ); //3
		key = key + ";" + this.getKeyMember( this.getSupplierNo() ); //4
		// The order of the members decides the key string; for example 1, 2, 3, 4, 5 gives
		// "1;2;3;4;5", and reordering these lines changes every key.
		key = key + ";" + this.getKeyMember( this.getSupplierContractNo() ); //5
			
		return key;
    }
}
