package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.PurchaseInvPosition;

import java.io.Serializable;
import java.text.ParseException;

import net.ixvavel.tools.DoubleUtils;

/**
 * the JavaScript gui representation of a Purchase Invoice Position
 * 
 */
public class GJSPurchaseInvPosition
   implements Serializable
{
   /**
    * Fixed version for Java serialization. Stored or transmitted instances only stay readable
    * while it is unchanged, so bump it when the field layout changes incompatibly.
    */
   private static final long serialVersionUID = 1L;

   /**
    * Tags a price taken from the list price. Its counterpart, SOURCE_USER_SUPPLIED, tags a price
    * the user typed. No field of this class holds the tag, so the caller keeps track of it.
    */
   public final static int SOURCE_LIST_PRICE = 1;

   public final static int SOURCE_USER_SUPPLIED = 2;

   private java.lang.Integer tenantNo;

   private java.lang.String posCd;

   private java.lang.Integer purchaseInvId;

   private java.lang.Integer purchaseInvPositionId;

   private java.lang.Integer companyNo;

   private java.lang.Integer departmentNo;

   private java.lang.Integer purchaseDlnId;

   private java.lang.String itemCd;

   private java.lang.String itemNm;

   private java.lang.String unitCd;

   /**
    * Boxed Boolean, so it has three states: true, false and null (not yet known). Callers should
    * not unbox it without a null check.
    */
   private java.lang.Boolean stockable;

   /**
    * The Double fields below are the numeric values. The matching ...Desc String fields are the
    * text the gui edits. doubleToString and stringToDouble copy between the two sets, and nothing
    * else keeps them in step.
    */
   private java.lang.Double amount;

   private java.lang.Double netItemPurchasePrice;

   private java.lang.Double positionNetPrice;

   private java.lang.String taxCd;

   private java.lang.String taxNm;

   private java.lang.String taxDesc;

   private java.lang.Double taxRatePercent;

   private java.lang.Double positionTaxPrice;

   private java.lang.Double positionGrossPrice;

   private String simpleAcctCd;

   private String bookingCd;

   private String acctCd;

   private String taxHint;

   private String remarks;

   /**
    * Text form of amount. It is filled only by doubleToString or the gui, and is read back by
    * stringToDouble.
    */
   private String amountDesc;

   private String netItemPurchasePriceDesc;

   private String positionNetPriceDesc;

   private String taxRatePercentDesc;

   private String positionTaxPriceDesc;

   private String positionGrossPriceDesc;

   /**
    * primary key component tenant number.
    * 
    * @return the tenantNo
    */
   public Integer getTenantNo()
   {
      return this.tenantNo;
   }

   /**
    * primary key component tenant number.
    * 
    * @param tenantNo
    *           the tenantNo to set
    */
   public void setTenantNo(Integer tenantNo)
   {
      this.tenantNo = tenantNo;
   }

   /**
    * primary key component outlet code.
    * 
    * @return the posCd
    */
   public String getPosCd()
   {
      return this.posCd;
   }

   /**
    * primary key component outlet code.
    * 
    * @param posCd
    *           the posCd to set
    */
   public void setPosCd(String posCd)
   {
      this.posCd = posCd;
   }

   /**
    * primary key component invoice postings id.
    * 
    * @return the purchaseInvId
    */
   public Integer getPurchaseInvId()
   {
      return this.purchaseInvId;
   }

   /**
    * primary key component invoice postings id.
    * 
    * @param purchaseInvId
    *           the purchaseInvId to set
    */
   public void setPurchaseInvId(Integer purchaseInvId)
   {
      this.purchaseInvId = purchaseInvId;
   }

   /**
    * primary key component posting
    * position id.
    * 
    * @return the purchaseInvPositionId
    */
   public Integer getPurchaseInvPositionId()
   {
      return this.purchaseInvPositionId;
   }

   /**
    * primary key component posting
    * position id.
    * 
    * @param purchaseInvPositionId
    *           the purchaseInvPositionId to set
    */
   public void setPurchaseInvPositionId(Integer purchaseInvPositionId)
   {
      this.purchaseInvPositionId = purchaseInvPositionId;
   }

   /**
    * component company number.
    * 
    * @return the companyNo
    */
   public Integer getCompanyNo()
   {
      return this.companyNo;
   }

   /**
    * component company number.
    * 
    * @param companyNo
    *           the companyNo to set
    */
   public void setCompanyNo(Integer companyNo)
   {
      this.companyNo = companyNo;
   }

   /**
    * component department number.
    * 
    * @return the departmentNo
    */
   public Integer getDepartmentNo()
   {
      return this.departmentNo;
   }

   /**
    * component department number.
    * 
    * @param departmentNo
    *           the departmentNo to set
    */
   public void setDepartmentNo(Integer departmentNo)
   {
      this.departmentNo = departmentNo;
   }

   /**
    * reference purchase goods receipt id.
    * 
    * @return the purchaseDlnId
    */
   public Integer getPurchaseDlnId()
   {
      return this.purchaseDlnId;
   }

   /**
    * reference purchase goods receipt id.
    * 
    * @param purchaseDlnId
    *           the purchaseDlnId to set
    */
   public void setPurchaseDlnId(Integer purchaseDlnId)
   {
      this.purchaseDlnId = purchaseDlnId;
   }

   /**
    * reference supplier stock item code.
    * 
    * @return the itemCd
    */
   public String getItemCd()
   {
      return this.itemCd;
   }

   /**
    * reference supplier stock item code.
    * 
    * @param itemCd
    *           the itemCd to set
    */
   public void setItemCd(String itemCd)
   {
      this.itemCd = itemCd;
   }

   /**
    * item name.
    * 
    * @return the itemNm
    */
   public String getItemNm()
   {
      return this.itemNm;
   }

   /**
    * item name.
    * 
    * @param itemNm
    *           the itemNm to set
    */
   public void setItemNm(String itemNm)
   {
      this.itemNm = itemNm;
   }

   /**
    * reference item unit code.
    * 
    * @return the unitCd
    */
   public String getUnitCd()
   {
      return this.unitCd;
   }

   /**
    * reference item unit code.
    * 
    * @param unitCd
    *           the unitCd to set
    */
   public void setUnitCd(String unitCd)
   {
      this.unitCd = unitCd;
   }

   /**
    * is stock item.
    * 
    * @return the stockable
    */
   public Boolean getStockable()
   {
      return this.stockable;
   }

   /**
    * is stock item.
    * 
    * @param stockable
    *           the stockable to set
    */
   public void setStockable(Boolean stockable)
   {
      this.stockable = stockable;
   }

   /**
    * amount.
    * 
    * @return the amount
    */
   public Double getAmount()
   {
      return this.amount;
   }

   /**
    * amount.
    * 
    * @param amount
    *           the amount to set
    */
   public void setAmount(Double amount)
   {
      this.amount = amount;
   }

   /**
    * amount desc.
    * 
    * @return the amount
    */
   public String getAmountDesc()
   {
      return this.amountDesc;
   }

   /**
    * amount desc.
    * 
    * @param amount
    *           the amount to set
    */
   public void setAmountDesc(String amount)
   {
      this.amountDesc = amount;
   }

   /**
    * net purchase price per item.
    * 
    * @return the netItemPurchasePrice
    */
   public Double getNetItemPurchasePrice()
   {
      return this.netItemPurchasePrice;
   }

   /**
    * net purchase price per item.
    * 
    * @param netItemPurchasePrice
    *           the netItemPurchasePrice to set
    */
   public void setNetItemPurchasePrice(Double netItemPurchasePrice)
   {
      this.netItemPurchasePrice = netItemPurchasePrice;
   }

   /**
    * net purchase price per item desc.
    * 
    * @return the netItemPurchasePrice
    */
   public String getNetItemPurchasePriceDesc()
   {
      return this.netItemPurchasePriceDesc;
   }

   /**
    * net purchase price per item desc.
    * 
    * @param netItemPurchasePrice
    *           the netItemPurchasePrice to set
    */
   public void setNetItemPurchasePriceDesc(String netItemPurchasePrice)
   {
      this.netItemPurchasePriceDesc = netItemPurchasePrice;
   }

   /**
    * net purchase price of this position.
    * 
    * @return the positionNetPrice
    */
   public Double getPositionNetPrice()
   {
      return this.positionNetPrice;
   }

   /**
    * net purchase price of this position.
    * 
    * @param positionNetPrice
    *           the positionNetPrice to set
    */
   public void setPositionNetPrice(Double positionNetPrice)
   {
      this.positionNetPrice = positionNetPrice;
   }

   /**
    * net purchase price of this position desc.
    * 
    * @return the positionNetPrice
    */
   public String getPositionNetPriceDesc()
   {
      return this.positionNetPriceDesc;
   }

   /**
    * net purchase price of this position desc.
    * 
    * @param positionNetPrice
    *           the positionNetPrice to set
    */
   public void setPositionNetPriceDesc(String positionNetPrice)
   {
      this.positionNetPriceDesc = positionNetPrice;
   }

   /**
    * reference tax code.
    * 
    * @return the taxCd
    */
   public String getTaxCd()
   {
      return this.taxCd;
   }

   /**
    * reference tax code.
    * 
    * @param taxCd
    *           the taxCd to set
    */
   public void setTaxCd(String taxCd)
   {
      this.taxCd = taxCd;
   }

   /**
    * tax name.
    * 
    * @return the taxNm
    */
   public String getTaxNm()
   {
      return this.taxNm;
   }

   /**
    * tax name.
    * 
    * @param taxNm
    *           the taxNm to set
    */
   public void setTaxNm(String taxNm)
   {
      this.taxNm = taxNm;
   }

   /**
    * tax description.
    * 
    * @return the taxDesc
    */
   public String getTaxDesc()
   {
      return this.taxDesc;
   }

   /**
    * tax description.
    * 
    * @param taxDesc
    *           the taxDesc to set
    */
   public void setTaxDesc(String taxDesc)
   {
      this.taxDesc = taxDesc;
   }

   /**
    * percentage of value used to tax.
    * 
    * @return the taxRatePercent
    */
   public Double getTaxRatePercent()
   {
      return this.taxRatePercent;
   }

   /**
    * percentage of value used to tax.
    * 
    * @param taxRatePercent
    *           the taxRatePercent to set
    */
   public void setTaxRatePercent(Double taxRatePercent)
   {
      this.taxRatePercent = taxRatePercent;
   }

   /**
    * percentage of value used to tax desc.
    * 
    * @return the taxRatePercent
    */
   public String getTaxRatePercentDesc()
   {
      return this.taxRatePercentDesc;
   }

   /**
    * percentage of value used to tax desc.
    * 
    * @param taxRatePercent
    *           the taxRatePercent to set
    */
   public void setTaxRatePercentDesc(String taxRatePercent)
   {
      this.taxRatePercentDesc = taxRatePercent;
   }

   /**
    * tax of this position.
    * 
    * @return the positionTaxPrice
    */
   public Double getPositionTaxPrice()
   {
      return this.positionTaxPrice;
   }

   /**
    * tax of this position.
    * 
    * @param positionTaxPrice
    *           the positionTaxPrice to set
    */
   public void setPositionTaxPrice(Double positionTaxPrice)
   {
      this.positionTaxPrice = positionTaxPrice;
   }

   /**
    * tax of this position desc.
    * 
    * @return the positionTaxPrice
    */
   public String getPositionTaxPriceDesc()
   {
      return this.positionTaxPriceDesc;
   }

   /**
    * tax of this position desc.
    * 
    * @param positionTaxPrice
    *           the positionTaxPrice to set
    */
   public void setPositionTaxPriceDesc(String positionTaxPrice)
   {
      this.positionTaxPriceDesc = positionTaxPrice;
   }

   /**
    * gross price of the position.
    * 
    * @return the positionGrossPrice
    */
   public Double getPositionGrossPrice()
   {
      return this.positionGrossPrice;
   }

   /**
    * gross price of the position.
    * 
    * @param positionGrossPrice
    *           the positionGrossPrice to set
    */
   public void setPositionGrossPrice(Double positionGrossPrice)
   {
      this.positionGrossPrice = positionGrossPrice;
   }

   /**
    * gross price of the position desc.
    * 
    * @return the positionGrossPrice
    */
   public String getPositionGrossPriceDesc()
   {
      return this.positionGrossPriceDesc;
   }

   /**
    * gross price of the position desc.
    * 
    * @param positionGrossPrice
    *           the positionGrossPrice to set
    */
   public void setPositionGrossPriceDesc(String positionGrossPrice)
   {
      this.positionGrossPriceDesc = positionGrossPrice;
   }

   /**
    * simple accounting view code.
    * 
    * @return the simpleAcctCd
    */
   public String getSimpleAcctCd()
   {
      return this.simpleAcctCd;
   }

   /**
    * simple accounting view code.
    * 
    * @param simpleAcctCd
    *           the simpleAcctCd to set
    */
   public void setSimpleAcctCd(String simpleAcctCd)
   {
      this.simpleAcctCd = simpleAcctCd;
   }

   /**
    * posting key for booking / t / s accounts.
    * 
    * @return the bookingCd
    */
   public String getBookingCd()
   {
      return this.bookingCd;
   }

   /**
    * posting key for booking / t / s accounts.
    * 
    * @param bookingCd
    *           the bookingCd to set
    */
   public void setBookingCd(String bookingCd)
   {
      this.bookingCd = bookingCd;
   }

   /**
    * account number.
    * 
    * @return the acctCd
    */
   public String getAcctCd()
   {
      return this.acctCd;
   }

   /**
    * account number.
    * 
    * @param acctCd
    *           the acctCd to set
    */
   public void setAcctCd(String acctCd)
   {
      this.acctCd = acctCd;
   }

   /**
    * tax hint.
    * 
    * @return the taxHint
    */
   public String getTaxHint()
   {
      return this.taxHint;
   }

   /**
    * tax hint.
    * 
    * @param taxHint
    *           the taxHint to set
    */
   public void setTaxHint(String taxHint)
   {
      this.taxHint = taxHint;
   }

   /**
    * remarks.
    * 
    * @return the remarks
    */
   public String getRemarks()
   {
      return this.remarks;
   }

   /**
    * remarks.
    * 
    * @param remarks
    *           the remarks to set
    */
   public void setRemarks(String remarks)
   {
      this.remarks = remarks;
   }

   /**
    * generate a key for this object already unique within a grid.
    * 
    * @return the unique key for this object
    */
   public String getKey()
   {
      // The key joins the four primary key parts with ';', for example 1;P01;17;3. String
      // concatenation renders a null part as the text "null", so an unsaved row gives
      // 1;P01;null;null. Rows that share those null parts then get the same key. The key stays
      // unambiguous only while posCd contains no ';'.
      String key = "";
      // Company, department and item are not part of the key, so changing them keeps the row's
      // grid identity.
      key += this.getTenantNo();
      key += ";" + this.getPosCd();
      key += ";" + this.getPurchaseInvId();
      key += ";" + this.getPurchaseInvPositionId();
      return key;
   }

   /**
    * convert a beans version of PurchaseInvPosition object into a new JavaScript
    * gui representation.
    * 
    * @param purchaseInvPosition
    *           must not be null
    * @return a new JavaScript gui representation.
    */
   public static GJSPurchaseInvPosition toJsPurchaseInvPosition(
      final PurchaseInvPosition purchaseInvPosition)
   {
      // Only the numeric fields are copied here. The ...Desc fields stay null until doubleToString
      // is called, so the gui sees no text before that.
      final GJSPurchaseInvPosition jsPurchaseInvPosition = new GJSPurchaseInvPosition();
      jsPurchaseInvPosition.setTenantNo(purchaseInvPosition.getTenantNo());
      jsPurchaseInvPosition.setPosCd(purchaseInvPosition.getPosCd());
      jsPurchaseInvPosition.setPurchaseInvId(purchaseInvPosition.getPurchaseInvId());
      jsPurchaseInvPosition.setPurchaseInvPositionId(purchaseInvPosition.getPurchaseInvPositionId());
      jsPurchaseInvPosition.setCompanyNo(purchaseInvPosition.getCompanyNo());
      jsPurchaseInvPosition.setDepartmentNo(purchaseInvPosition.getDepartmentNo());
      jsPurchaseInvPosition.setPurchaseDlnId(purchaseInvPosition.getPurchaseDlnId());
      jsPurchaseInvPosition.setItemCd(purchaseInvPosition.getItemCd());
      jsPurchaseInvPosition.setItemNm(purchaseInvPosition.getItemNm());
      jsPurchaseInvPosition.setUnitCd(purchaseInvPosition.getUnitCd());
      jsPurchaseInvPosition.setStockable(purchaseInvPosition.getStockable());
      // The same Double and Boolean objects are shared with the bean, not converted. A null value
      // stays null here.
      jsPurchaseInvPosition.setAmount(purchaseInvPosition.getAmount());
      jsPurchaseInvPosition.setNetItemPurchasePrice(purchaseInvPosition.getNetItemPurchasePrice());
      jsPurchaseInvPosition.setPositionNetPrice(purchaseInvPosition.getPositionNetPrice());
      jsPurchaseInvPosition.setTaxCd(purchaseInvPosition.getTaxCd());
      jsPurchaseInvPosition.setTaxNm(purchaseInvPosition.getTaxNm());
      jsPurchaseInvPosition.setTaxDesc(purchaseInvPosition.getTaxDesc());
      jsPurchaseInvPosition.setTaxRatePercent(purchaseInvPosition.getTaxRatePercent());
      jsPurchaseInvPosition.setPositionTaxPrice(purchaseInvPosition.getPositionTaxPrice());
      jsPurchaseInvPosition.setPositionGrossPrice(purchaseInvPosition.getPositionGrossPrice());
      jsPurchaseInvPosition.setSimpleAcctCd(purchaseInvPosition.getSimpleAcctCd());
      jsPurchaseInvPosition.setBookingCd(purchaseInvPosition.getBookingCd());
      jsPurchaseInvPosition.setAcctCd(purchaseInvPosition.getAcctCd());
      jsPurchaseInvPosition.setTaxHint(purchaseInvPosition.getTaxHint());
      jsPurchaseInvPosition.setRemarks(purchaseInvPosition.getRemarks());
      return jsPurchaseInvPosition;
   }

   /**
    * set values from a given purchase invoice position.
    * 
    * @param purchaseInvPosition
    *           must not be null
    */
   public void setPurchaseInvPositionValues(final PurchaseInvPosition purchaseInvPosition)
   {
      // Overwrites every field this instance mirrors from the bean, including the key parts and
      // nulls. The ...Desc text fields are left as they were, so they can be stale until
      // doubleToString runs again.
      this.setTenantNo(purchaseInvPosition.getTenantNo());
      this.setPosCd(purchaseInvPosition.getPosCd());
      this.setPurchaseInvId(purchaseInvPosition.getPurchaseInvId());
      this.setPurchaseInvPositionId(purchaseInvPosition.getPurchaseInvPositionId());
      this.setCompanyNo(purchaseInvPosition.getCompanyNo());
      this.setDepartmentNo(purchaseInvPosition.getDepartmentNo());
      this.setPurchaseDlnId(purchaseInvPosition.getPurchaseDlnId());
      this.setItemCd(purchaseInvPosition.getItemCd());
      this.setItemNm(purchaseInvPosition.getItemNm());
      this.setUnitCd(purchaseInvPosition.getUnitCd());
      this.setStockable(purchaseInvPosition.getStockable());
      this.setAmount(purchaseInvPosition.getAmount());
      this.setNetItemPurchasePrice(purchaseInvPosition.getNetItemPurchasePrice());
      this.setPositionNetPrice(purchaseInvPosition.getPositionNetPrice());
      this.setTaxCd(purchaseInvPosition.getTaxCd());
      this.setTaxNm(purchaseInvPosition.getTaxNm());
      this.setTaxDesc(purchaseInvPosition.getTaxDesc());
      this.setTaxRatePercent(purchaseInvPosition.getTaxRatePercent());
      this.setPositionTaxPrice(purchaseInvPosition.getPositionTaxPrice());
      this.setPositionGrossPrice(purchaseInvPosition.getPositionGrossPrice());
      this.setSimpleAcctCd(purchaseInvPosition.getSimpleAcctCd());
      this.setBookingCd(purchaseInvPosition.getBookingCd());
      this.setAcctCd(purchaseInvPosition.getAcctCd());
      this.setTaxHint(purchaseInvPosition.getTaxHint());
      this.setRemarks(purchaseInvPosition.getRemarks());
   }

   /**
    * convert this into a new instance of PurchaseInvPosition.
    * 
    * @return a new instance of PurchaseInvPosition
    */
   public PurchaseInvPosition toPurchaseInvPosition()
   {
      // Reads the numeric fields only. Any gui edits still held in the ...Desc fields are lost
      // unless stringToDouble has run first.
      final PurchaseInvPosition purchaseInvPosition = new PurchaseInvPosition();
      purchaseInvPosition.setTenantNo(this.getTenantNo());
      purchaseInvPosition.setPosCd(this.getPosCd());
      purchaseInvPosition.setPurchaseInvId(this.getPurchaseInvId());
      purchaseInvPosition.setPurchaseInvPositionId(this.getPurchaseInvPositionId());
      purchaseInvPosition.setCompanyNo(this.getCompanyNo());
      purchaseInvPosition.setDepartmentNo(this.getDepartmentNo());
      purchaseInvPosition.setPurchaseDlnId(this.getPurchaseDlnId());
      purchaseInvPosition.setItemCd(this.getItemCd());
      purchaseInvPosition.setItemNm(this.getItemNm());
      purchaseInvPosition.setUnitCd(this.getUnitCd());
      purchaseInvPosition.setStockable(this.getStockable());
      purchaseInvPosition.setAmount(this.getAmount());
      purchaseInvPosition.setNetItemPurchasePrice(this.getNetItemPurchasePrice());
      purchaseInvPosition.setPositionNetPrice(this.getPositionNetPrice());
      purchaseInvPosition.setTaxCd(this.getTaxCd());
      purchaseInvPosition.setTaxNm(this.getTaxNm());
      purchaseInvPosition.setTaxDesc(this.getTaxDesc());
      purchaseInvPosition.setTaxRatePercent(this.getTaxRatePercent());
      purchaseInvPosition.setPositionTaxPrice(this.getPositionTaxPrice());
      purchaseInvPosition.setPositionGrossPrice(this.getPositionGrossPrice());
      purchaseInvPosition.setSimpleAcctCd(this.getSimpleAcctCd());
      purchaseInvPosition.setBookingCd(this.getBookingCd());
      purchaseInvPosition.setAcctCd(this.getAcctCd());
      purchaseInvPosition.setTaxHint(this.getTaxHint());
      purchaseInvPosition.setRemarks(this.getRemarks());
      return purchaseInvPosition;
   }

   /**
    * convert double representation to string representation.
    */
   public void doubleToString()
   {
      // Each null numeric field is given the text 0,00 as its default. After this, a missing value
      // and a real zero show the same in the gui.
      this.setAmountDesc(DoubleUtils.defaultIfNull(this.getAmount(), "0,00"));
      this.setNetItemPurchasePriceDesc(DoubleUtils.defaultIfNull(this.getNetItemPurchasePrice(), "0,00"));
      this.setPositionNetPriceDesc(DoubleUtils.defaultIfNull(this.getPositionNetPrice(), "0,00"));
      // The tax rate uses the same 0,00 default as the money fields, so a null rate shows as a
      // zero rate.
      this.setTaxRatePercentDesc(DoubleUtils.defaultIfNull(this.getTaxRatePercent(), "0,00"));
      this.setPositionTaxPriceDesc(DoubleUtils.defaultIfNull(this.getPositionTaxPrice(), "0,00"));
      this.setPositionGrossPriceDesc(DoubleUtils.defaultIfNull(this.getPositionGrossPrice(), "0,00"));
   }

   /**
    * convert string representation to double representation.
    * 
    * @throws ParseException
    *            ParseException
    */
   public void stringToDouble()
      throws ParseException
   {
      // Fields are parsed one at a time in this order. If a later text fails with ParseException,
      // the fields before it have already been overwritten. The object is then left half
      // converted.
      this.setAmount(DoubleUtils.defaultIfNull(this.getAmountDesc(), Double.valueOf(0.0)));
      this.setNetItemPurchasePrice(DoubleUtils.defaultIfNull(this.getNetItemPurchasePriceDesc(), Double
         .valueOf(0.0)));
      this.setPositionNetPrice(DoubleUtils.defaultIfNull(this.getPositionNetPriceDesc(), Double.valueOf(0.0)));
      this.setTaxRatePercent(DoubleUtils.defaultIfNull(this.getTaxRatePercentDesc(), Double.valueOf(0.0)));
      this.setPositionTaxPrice(DoubleUtils.defaultIfNull(this.getPositionTaxPriceDesc(), Double.valueOf(0.0)));
      this.setPositionGrossPrice(DoubleUtils.defaultIfNull(this.getPositionGrossPriceDesc(), Double.valueOf(0.0)));
   }

}
