package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 *	User<br>
 *	
 */


public class User extends TRow
{
    
    /** Field <code>serialversionUID</code> */
    private static final long serialVersionUID = 1L;

    // Member Variables -------------------------------------------------------
    
    /** Field <code>tenantNo</code> */
    private Integer tenantNo;

    /** Field <code>loginNm</code> */
    private String loginNm;

    /** Field <code>password</code> */
    private String password;


	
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
     * loginNm wird gesetzt.<br>
     * 	   
     * @param	pLoginNm
     */
    public void setLoginNm( 
    		final String 	pLoginNm )
    {
        this.loginNm = pLoginNm;
    }

    /**
     * loginNm wird geliefert.<br>
     * 	   
     * @return	Liefert loginNm.
     */
    public String getLoginNm() 
    { 
        return this.loginNm; 
    }

    /**
     * password wird gesetzt.<br>
     * 	   
     * @param	pPassword
     */
    public void setPassword( 
    		final String 	pPassword )
    {
        this.password = pPassword;
    }

    /**
     * password wird geliefert.<br>
     * 	   
     * @return	Liefert password.
     */
    public String getPassword() 
    { 
        return this.password; 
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
		User bean = (User) super.clone();
		
		// Shallow copy; the clone shares the password String with the original.
		return bean;
	}

	
	/**
	 * isEqual Methode.<br>
	 * 
	 * @param bean
	 * @return	Liefert true, wenn original und kopie inhaltlich identisch sind,
	 * 			ansonsten false.
	 */
	public boolean isEqual(final User bean)
	{
		// A null bean argument throws NullPointerException here; all three fields, password
		// included, must match.
		if (!Utils.equals(this.getTenantNo(), bean.getTenantNo())) 
        {
            return false; 
        }
		
		if (!Utils.equals(this.getLoginNm(), bean.getLoginNm())) 
        {
            return false; 
        }
		
		if (!Utils.equals(this.getPassword(), bean.getPassword())) 
        {
            return false; 
        }
		
        return true;
	}
		
	
	/**
	 * copy Methode.<br>
	 */
	public void copy(final User pTarget, final User pOrigin)
	{
		// Copies all three fields from pOrigin into pTarget; this instance is not used.
		pTarget.setTenantNo( pOrigin.getTenantNo() );
		pTarget.setLoginNm( pOrigin.getLoginNm() );
		pTarget.setPassword( pOrigin.getPassword() );
	}
	
	
	//-----------------------------------------------------------------------
    /**
     * getKey Methode.<br>
     */
    public String getKey()
    {
		// The key is made of tenant and login name, so a change of password keeps the same key.
		String key = "";
		
		key = key + this.getKeyMember( this.getTenantNo() ); //1
		// For example tenant 1 with login "x" gives "1;x" if getKeyMember returns the name as it
		// is.
		key = key + ";" + this.getKeyMember( this.getLoginNm() ); //2
			
		return key;
    }
}
