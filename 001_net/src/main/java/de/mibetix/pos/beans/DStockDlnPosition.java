package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 *	DStockDlnPosition<br>
 *	Position of a draft stock delivery note (table d_stock_dln_positions); same fields as
 *	StockDlnPosition; directionType holds 1 (in) or 2 (out) as StockDlnPosition.IN/OUT.
 */


public class DStockDlnPosition extends TRow
{
    
    /** Field <code>serialversionUID</code> */
    private static final long serialVersionUID = 1L;


    // Member Variables -------------------------------------------------------
    
    /** Field <code>tenantNo</code> */
    private Integer tenantNo;

    /** Field <code>posCd</code> */
    private String posCd;

    /** Field <code>stockDlnId</code> */
    private Integer stockDlnId;

    /** Field <code>stockDlnPositionId</code> */
    private Integer stockDlnPositionId;

    /** Field <code>companyNo</code> */
    private Integer companyNo;

    /** Field <code>departmentNo</code> */
    private Integer departmentNo;

    /** Field <code>itemCd</code> */
    private String itemCd;

    /** Field <code>itemNm</code> */
    private String itemNm;

    /** Field <code>unitCd</code> */
    private String unitCd;

    /** Field <code>stockable</code> */
    private Boolean stockable;

    /** Field <code>amount</code> */
    private Double amount;

    /** Field <code>positionNetPrice</code> */
    private Double positionNetPrice;

    /** Field <code>grossPrice</code> */
    private Boolean grossPrice;

    /** Field <code>positionGrossPrice</code> */
    private Double positionGrossPrice;

    /** Field <code>directionType</code> */
    private Integer directionType;

    /** Field <code>stockRevisionTypeNo</code> */
    private Integer stockRevisionTypeNo;

    /** Field <code>stockRevisionTypeNm</code> */
    private String stockRevisionTypeNm;

    /** Field <code>inventoryProcessAmount</code> */
    private Double inventoryProcessAmount;

    /** Field <code>inventoryProcessDiffReason</code> */
    private String inventoryProcessDiffReason;


	
	// Getter-/Setter-Methods -------------------------------------------------
    
    /**
     * tenantNo wird gesetzt.<br>
     * 	   
     * @param	pTenantNo
     */
    public void setTenantNo( 
    		final Integer 	pTenantNo )
    {
        // Plain assignment with no validation, so null is accepted and later compares equal only
        // to another null in isEqual.
        this.tenantNo = pTenantNo;
    }

    /**
     * tenantNo wird geliefert.<br>
     * 	   
     * @return	Liefert tenantNo.
     */
    public Integer getTenantNo() 
    { 
        // May return null, since the setter accepts null and the field has no default.
        return this.tenantNo; 
    }

    /**
     * posCd wird gesetzt.<br>
     * 	   
     * @param	pPosCd
     */
    public void setPosCd( 
    		final String 	pPosCd )
    {
        // No trimming or case folding happens in this setter, so the value enters getKey and
        // isEqual exactly as passed.
        this.posCd = pPosCd;
    }

    /**
     * posCd wird geliefert.<br>
     * 	   
     * @return	Liefert posCd.
     */
    public String getPosCd() 
    { 
        return this.posCd; 
    }

    /**
     * stockDlnId wird gesetzt.<br>
     * 	   
     * @param	pStockDlnId
     */
    public void setStockDlnId( 
    		final Integer 	pStockDlnId )
    {
        // stockDlnId links the position to its draft note; nothing here checks that the note
        // exists.
        this.stockDlnId = pStockDlnId;
    }

    /**
     * stockDlnId wird geliefert.<br>
     * 	   
     * @return	Liefert stockDlnId.
     */
    public Integer getStockDlnId() 
    { 
        return this.stockDlnId; 
    }

    /**
     * stockDlnPositionId wird gesetzt.<br>
     * 	   
     * @param	pStockDlnPositionId
     */
    public void setStockDlnPositionId( 
    		final Integer 	pStockDlnPositionId )
    {
        this.stockDlnPositionId = pStockDlnPositionId;
    }

    /**
     * stockDlnPositionId wird geliefert.<br>
     * 	   
     * @return	Liefert stockDlnPositionId.
     */
    public Integer getStockDlnPositionId() 
    { 
        return this.stockDlnPositionId; 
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
     * departmentNo wird gesetzt.<br>
     * 	   
     * @param	pDepartmentNo
     */
    public void setDepartmentNo( 
    		final Integer 	pDepartmentNo )
    {
        this.departmentNo = pDepartmentNo;
    }

    /**
     * departmentNo wird geliefert.<br>
     * 	   
     * @return	Liefert departmentNo.
     */
    public Integer getDepartmentNo() 
    { 
        return this.departmentNo; 
    }

    /**
     * itemCd wird gesetzt.<br>
     * 	   
     * @param	pItemCd
     */
    public void setItemCd( 
    		final String 	pItemCd )
    {
        this.itemCd = pItemCd;
    }

    /**
     * itemCd wird geliefert.<br>
     * 	   
     * @return	Liefert itemCd.
     */
    public String getItemCd() 
    { 
        return this.itemCd; 
    }

    /**
     * itemNm wird gesetzt.<br>
     * 	   
     * @param	pItemNm
     */
    public void setItemNm( 
    		final String 	pItemNm )
    {
        this.itemNm = pItemNm;
    }

    /**
     * itemNm wird geliefert.<br>
     * 	   
     * @return	Liefert itemNm.
     */
    public String getItemNm() 
    { 
        // itemNm is held beside itemCd; nothing in this class keeps the name in step with the
        // code, so both are copied and compared separately.
        return this.itemNm; 
    }

    /**
     * unitCd wird gesetzt.<br>
     * 	   
     * @param	pUnitCd
     */
    public void setUnitCd( 
    		final String 	pUnitCd )
    {
        this.unitCd = pUnitCd;
    }

    /**
     * unitCd wird geliefert.<br>
     * 	   
     * @return	Liefert unitCd.
     */
    public String getUnitCd() 
    { 
        return this.unitCd; 
    }

    /**
     * stockable wird gesetzt.<br>
     * 	   
     * @param	pStockable
     */
    public void setStockable( 
    		final Boolean 	pStockable )
    {
        this.stockable = pStockable;
    }

    /**
     * stockable wird geliefert.<br>
     * 	   
     * @return	Liefert stockable.
     */
    public Boolean getStockable() 
    { 
        // Returns a Boolean object that may be null; using it directly in a condition unboxes it
        // and throws NullPointerException when unset.
        return this.stockable; 
    }

    /**
     * amount wird gesetzt.<br>
     * 	   
     * @param	pAmount
     */
    public void setAmount( 
    		final Double 	pAmount )
    {
        // Stored as a boxed Double, so null stays distinct from 0.0, and isEqual treats the two as
        // different.
        this.amount = pAmount;
    }

    /**
     * amount wird geliefert.<br>
     * 	   
     * @return	Liefert amount.
     */
    public Double getAmount() 
    { 
        // May be null; assigning the result to a primitive double throws NullPointerException in
        // that case.
        return this.amount; 
    }

    /**
     * positionNetPrice wird gesetzt.<br>
     * 	   
     * @param	pPositionNetPrice
     */
    public void setPositionNetPrice( 
    		final Double 	pPositionNetPrice )
    {
        this.positionNetPrice = pPositionNetPrice;
    }

    /**
     * positionNetPrice wird geliefert.<br>
     * 	   
     * @return	Liefert positionNetPrice.
     */
    public Double getPositionNetPrice() 
    { 
        return this.positionNetPrice; 
    }

    /**
     * grossPrice wird gesetzt.<br>
     * 	   
     * @param	pGrossPrice
     */
    public void setGrossPrice( 
    		final Boolean 	pGrossPrice )
    {
        this.grossPrice = pGrossPrice;
    }

    /**
     * grossPrice wird geliefert.<br>
     * 	   
     * @return	Liefert grossPrice.
     */
    public Boolean getGrossPrice() 
    { 
        // May be null like getStockable; nothing here ties this flag to which of the two position
        // prices is filled.
        return this.grossPrice; 
    }

    /**
     * positionGrossPrice wird gesetzt.<br>
     * 	   
     * @param	pPositionGrossPrice
     */
    public void setPositionGrossPrice( 
    		final Double 	pPositionGrossPrice )
    {
        this.positionGrossPrice = pPositionGrossPrice;
    }

    /**
     * positionGrossPrice wird geliefert.<br>
     * 	   
     * @return	Liefert positionGrossPrice.
     */
    public Double getPositionGrossPrice() 
    { 
        // positionNetPrice and positionGrossPrice are stored independently; this class neither
        // derives one from the other nor checks them against grossPrice.
        return this.positionGrossPrice; 
    }

    /**
     * directionType wird gesetzt.<br>
     * 	   
     * @param	pDirectionType
     */
    public void setDirectionType( 
    		final Integer 	pDirectionType )
    {
        // Any Integer is accepted here; nothing in this class limits it to 1 (in) or 2 (out).
        this.directionType = pDirectionType;
    }

    /**
     * directionType wird geliefert.<br>
     * 	   
     * @return	Liefert directionType.
     */
    public Integer getDirectionType() 
    { 
        // Returns whatever was set, including null or values other than 1 and 2; comparing Integer
        // objects with == tests identity, not value.
        return this.directionType; 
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
        // The name is stored next to stockRevisionTypeNo and is not looked up from it, so the two
        // can disagree if set separately.
        return this.stockRevisionTypeNm; 
    }

    /**
     * inventoryProcessAmount wird gesetzt.<br>
     * 	   
     * @param	pInventoryProcessAmount
     */
    public void setInventoryProcessAmount( 
    		final Double 	pInventoryProcessAmount )
    {
        // Independent of amount; no difference between counted and booked quantity is computed in
        // this class.
        this.inventoryProcessAmount = pInventoryProcessAmount;
    }

    /**
     * inventoryProcessAmount wird geliefert.<br>
     * 	   
     * @return	Liefert inventoryProcessAmount.
     */
    public Double getInventoryProcessAmount() 
    { 
        return this.inventoryProcessAmount; 
    }

    /**
     * inventoryProcessDiffReason wird gesetzt.<br>
     * 	   
     * @param	pInventoryProcessDiffReason
     */
    public void setInventoryProcessDiffReason( 
    		final String 	pInventoryProcessDiffReason )
    {
        // Free text stored as given, with no length or content check here.
        this.inventoryProcessDiffReason = pInventoryProcessDiffReason;
    }

    /**
     * inventoryProcessDiffReason wird geliefert.<br>
     * 	   
     * @return	Liefert inventoryProcessDiffReason.
     */
    public String getInventoryProcessDiffReason() 
    { 
        return this.inventoryProcessDiffReason; 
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
		DStockDlnPosition bean = (DStockDlnPosition) super.clone();
		
		// The copy shares every field object with the original; Strings and the boxed numbers
		// cannot be changed in place, so sharing them has no visible effect.
		return bean;
	}

	
	/**
	 * isEqual Methode.<br>
	 * 
	 * @param bean
	 * @return	Liefert true, wenn original und kopie inhaltlich identisch sind,
	 * 			ansonsten false.
	 */
	public boolean isEqual(final DStockDlnPosition bean)
	{
		// Fields are compared one by one and the first mismatch returns false; a null bean
		// argument throws NullPointerException on this first access.
		if (!Utils.equals(this.getTenantNo(), bean.getTenantNo())) 
        {
            return false; 
        }
		
		// posCd, stockDlnId and stockDlnPositionId, together with tenantNo above, are the getKey
		// fields; checking them first lets rows with different keys fail early.
		if (!Utils.equals(this.getPosCd(), bean.getPosCd())) 
        {
            return false; 
        }
		
		if (!Utils.equals(this.getStockDlnId(), bean.getStockDlnId())) 
        {
            return false; 
        }
		
		if (!Utils.equals(this.getStockDlnPositionId(), bean.getStockDlnPositionId())) 
        {
            return false; 
        }
		
		if (!Utils.equals(this.getCompanyNo(), bean.getCompanyNo())) 
        {
            return false; 
        }
		
		if (!Utils.equals(this.getDepartmentNo(), bean.getDepartmentNo())) 
        {
            return false; 
        }
		
		if (!Utils.equals(this.getItemCd(), bean.getItemCd())) 
        {
            return false; 
        }
		
		if (!Utils.equals(this.getItemNm(), bean.getItemNm())) 
        {
            return false; 
        }
		
		if (!Utils.equals(this.getUnitCd(), bean.getUnitCd())) 
        {
            return false; 
        }
		
		if (!Utils.equals(this.getStockable(), bean.getStockable())) 
        {
            return false; 
        }
		
		// Doubles are compared through Utils.equals, so amounts such as 0.1 + 0.2 and 0.3 count as
		// different values.
		if (!Utils.equals(this.getAmount(), bean.getAmount())) 
        {
            return false; 
        }
		
		if (!Utils.equals(this.getPositionNetPrice(), bean.getPositionNetPrice())) 
        {
            return false; 
        }
		
		if (!Utils.equals(this.getGrossPrice(), bean.getGrossPrice())) 
        {
            return false; 
        }
		
		if (!Utils.equals(this.getPositionGrossPrice(), bean.getPositionGrossPrice())) 
        {
            return false; 
        }
		
		// directionType is compared as a plain Integer, so a value other than 1 or 2 still counts
		// as equal to the same value.
		if (!Utils.equals(this.getDirectionType(), bean.getDirectionType())) 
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
		
		// The inventory fields take part in the comparison, so a change only to the counted amount
		// or its reason makes the rows differ.
		if (!Utils.equals(this.getInventoryProcessAmount(), bean.getInventoryProcessAmount())) 
        {
            return false; 
        }
		
		if (!Utils.equals(this.getInventoryProcessDiffReason(), bean.getInventoryProcessDiffReason())) 
        {
            return false; 
        }
		
        // Reached only when all nineteen fields match, including the non-key fields that getKey
        // leaves out.
        return true;
	}
		
	
	/**
	 * copy Methode.<br>
	 */
	public void copy(final DStockDlnPosition pTarget, final DStockDlnPosition pOrigin)
	{
		// Copies from pOrigin to pTarget and ignores this instance; every field is overwritten,
		// including with null, and a null argument throws NullPointerException.
		pTarget.setTenantNo( pOrigin.getTenantNo() );
		pTarget.setPosCd( pOrigin.getPosCd() );
		pTarget.setStockDlnId( pOrigin.getStockDlnId() );
		pTarget.setStockDlnPositionId( pOrigin.getStockDlnPositionId() );
		pTarget.setCompanyNo( pOrigin.getCompanyNo() );
		pTarget.setDepartmentNo( pOrigin.getDepartmentNo() );
		pTarget.setItemCd( pOrigin.getItemCd() );
		pTarget.setItemNm( pOrigin.getItemNm() );
		pTarget.setUnitCd( pOrigin.getUnitCd() );
		pTarget.setStockable( pOrigin.getStockable() );
		// Boxed values are handed over by reference. Double cannot change, and a later setAmount
		// on either bean replaces only its own field.
		pTarget.setAmount( pOrigin.getAmount() );
		pTarget.setPositionNetPrice( pOrigin.getPositionNetPrice() );
		pTarget.setGrossPrice( pOrigin.getGrossPrice() );
		pTarget.setPositionGrossPrice( pOrigin.getPositionGrossPrice() );
		pTarget.setDirectionType( pOrigin.getDirectionType() );
		pTarget.setStockRevisionTypeNo( pOrigin.getStockRevisionTypeNo() );
		pTarget.setStockRevisionTypeNm( pOrigin.getStockRevisionTypeNm() );
		pTarget.setInventoryProcessAmount( pOrigin.getInventoryProcessAmount() );
		// Every field of the class is listed here and in isEqual; a new field left out of either
		// is silently not copied or not compared.
		pTarget.setInventoryProcessDiffReason( pOrigin.getInventoryProcessDiffReason() );
	}
	
	
	//-----------------------------------------------------------------------
    /**
     * getKey Methode.<br>
     */
    public String getKey()
    {
		// The key holds only the four identifying fields, so two positions with the same key can
		// still differ in isEqual.
		String key = "";
		
		// Starting from an empty string makes each concatenation produce text even for Integer
		// members.
		key = key + this.getKeyMember( this.getTenantNo() ); //1
		// Members are joined with ";", for example tenant 1, posCd "A", id 7 and position 3 give
		// "1;A;7;3" if getKeyMember renders them as plain text.
		key = key + ";" + this.getKeyMember( this.getPosCd() ); //2
		// The order tenant, posCd, note id, position id is part of the key format; reordering
		// changes every key already built.
		key = key + ";" + this.getKeyMember( this.getStockDlnId() ); //3
		key = key + ";" + this.getKeyMember( this.getStockDlnPositionId() ); //4
			
		// Positions of the same note share the prefix up to the third member and differ only after
		// the last ";".
		return key;
    }
}
