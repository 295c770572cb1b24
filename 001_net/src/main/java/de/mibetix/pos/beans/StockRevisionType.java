package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 *	StockRevisionType<br>
 *	
 */


public class StockRevisionType extends TRow
{
    
    /** Field <code>serialversionUID</code> */
    private static final long serialVersionUID = 1L;

    // Member Variables -------------------------------------------------------
    
    /** Field <code>tenantNo</code> */
    private Integer tenantNo;

    /** Field <code>stockRevisionTypeNo</code> */
    private Integer stockRevisionTypeNo;

    /** Field <code>stockRevisionTypeNm</code> */
    private String stockRevisionTypeNm;


	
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
     * stockRevisionTypeNo wird gesetzt.<br>
     * 	   
     * @param	pStockRevisionTypeNo
     */
    public void setStockRevisionTypeNo( 
    		final Integer 	pStockRevisionTypeNo )
    {
        this.stockRevisionTypeNo = pStockRevisionTypeNo;
    }

    /**
     * stockRevisionTypeNo wird geliefert.<br>
     * 	   
     * @return	Liefert stockRevisionTypeNo.
     */
    public Integer getStockRevisionTypeNo() 
    { 
        return this.stockRevisionTypeNo; 
    }

    /**
     * stockRevisionTypeNm wird gesetzt.<br>
     * 	   
     * @param	pStockRevisionTypeNm
     */
    public void setStockRevisionTypeNm( 
    		final String 	pStockRevisionTypeNm )
    {
        this.stockRevisionTypeNm = pStockRevisionTypeNm;
    }

    /**
     * stockRevisionTypeNm wird geliefert.<br>
     * 	   
     * @return	Liefert stockRevisionTypeNm.
     */
    public String getStockRevisionTypeNm() 
    { 
        return this.stockRevisionTypeNm; 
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
		StockRevisionType bean = (StockRevisionType) super.clone();
		
		// The copy shares the name String with the original; Strings cannot be changed, so sharing
		// it has no visible effect.
		return bean;
	}

	
	/**
	 * isEqual Methode.<br>
	 * 
	 * @param bean
	 * @return	Liefert true, wenn original und kopie inhaltlich identisch sind,
	 * 			ansonsten false.
	 */
	public boolean isEqual(final StockRevisionType bean)
	{
		// A null bean argument throws NullPointerException here; any field mismatch ends the check
		// at once.
		if (!Utils.equals(this.getTenantNo(), bean.getTenantNo())) 
        {
            return false; 
        }
		
		if (!Utils.equals(this.getStockRevisionTypeNo(), bean.getStockRevisionTypeNo())) 
        {
            return false; 
        }
		
		if (!Utils.equals(this.getStockRevisionTypeNm(), bean.getStockRevisionTypeNm())) 
        {
            return false; 
        }
		
        return true;
	}
		
	
	/**
	 * copy Methode.<br>
	 */
	public void copy(final StockRevisionType pTarget, final StockRevisionType pOrigin)
	{
		// Copies from pOrigin to pTarget regardless of this instance; nulls are copied as well.
		pTarget.setTenantNo( pOrigin.getTenantNo() );
		pTarget.setStockRevisionTypeNo( pOrigin.getStockRevisionTypeNo() );
		pTarget.setStockRevisionTypeNm( pOrigin.getStockRevisionTypeNm() );
	}
	
	
	//-----------------------------------------------------------------------
    /**
     * getKey Methode.<br>
     */
    public String getKey()
    {
		// The key uses tenant and type number only, so renaming a type leaves its key unchanged.
		String key = "";
		
		key = key + this.getKeyMember( this.getTenantNo() ); //1
		// For example, tenant 2 and type 5 give "2;5", with the two parts separated by ";".
		key = key + ";" + this.getKeyMember( this.getStockRevisionTypeNo() ); //2
			
		return key;
    }
}
