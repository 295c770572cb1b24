package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.PurchaseItemPrice;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

import net.ixvavel.tools.DoubleUtils;

/**
 * the JavaScript gui representation of supplier price infos.
 * 
 */
public class GJSPurchaseItemPrice
   implements Serializable
{

   /**
    * Fixed version for Java serialization. Keep it in step with incompatible changes to the field
    * layout.
    */
   private static final long serialVersionUID = 1L;

   private java.lang.Integer tenantNo;

   private java.lang.Integer contactNo;

   private java.lang.Integer companyNo;

   private java.lang.Integer departmentNo;

   private java.lang.Integer supplierNo;

   private java.lang.Integer stockNo;

   private java.lang.String itemCd;

   /**
    * Part of the grid key below, so two prices for the same item are told apart only by this
    * timestamp.
    */
   private java.util.Date priceTs;

   private java.lang.String currencyCd;

   private java.lang.Double itemNetPrice;

   /**
    * Boxed Boolean that flags whether itemGrossPrice was delivered as well. null means unknown, so
    * unboxing it without a check can throw.
    */
   private java.lang.Boolean grossPrice;

   private java.lang.Double itemGrossPrice;

   /**
    * Text forms of the two prices, edited by the gui. They are kept in step with the Double fields
    * only by doubleToString and stringToDouble.
    */
   private String itemNetPriceDesc;

   private String itemGrossPriceDesc;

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
    * primary key component supplier contact
    * number.
    * 
    * @return the contactNo
    */
   public Integer getContactNo()
   {
      return this.contactNo;
   }

   /**
    * primary key component supplier contact
    * number.
    * 
    * @param contactNo
    *           the contactNo to set
    */
   public void setContactNo(Integer contactNo)
   {
      this.contactNo = contactNo;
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
    * component supplier records number.
    * 
    * @return the supplierNo
    */
   public Integer getSupplierNo()
   {
      return this.supplierNo;
   }

   /**
    * component supplier records number.
    * 
    * @param supplierNo
    *           the supplierNo to set
    */
   public void setSupplierNo(Integer supplierNo)
   {
      this.supplierNo = supplierNo;
   }

   /**
    * reference stock number.
    * 
    * @return the stockNo
    */
   public Integer getStockNo()
   {
      return this.stockNo;
   }

   /**
    * reference stock number.
    * 
    * @param stockNo
    *           the stockNo to set
    */
   public void setStockNo(Integer stockNo)
   {
      this.stockNo = stockNo;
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
    * point of time when is price recognized.
    * 
    * @return the priceTs
    */
   public Date getPriceTs()
   {
      return this.priceTs;
   }

   /**
    * point of time when is price recognized.
    * 
    * @param priceTs
    *           the priceTs to set
    */
   public void setPriceTs(Date priceTs)
   {
      this.priceTs = priceTs;
   }

   /**
    * reference currency code.
    * 
    * @return the currencyCd
    */
   public String getCurrencyCd()
   {
      return this.currencyCd;
   }

   /**
    * reference currency code.
    * 
    * @param currencyCd
    *           the currencyCd to set
    */
   public void setCurrencyCd(String currencyCd)
   {
      this.currencyCd = currencyCd;
   }

   /**
    * stock item price without vat.
    * 
    * @return the itemNetPrice
    */
   public Double getItemNetPrice()
   {
      return this.itemNetPrice;
   }

   /**
    * stock item price without vat.
    * 
    * @param itemNetPrice
    *           the itemNetPrice to set
    */
   public void setItemNetPrice(Double itemNetPrice)
   {
      this.itemNetPrice = itemNetPrice;
   }

   /**
    * stock item price without vat.
    * 
    * @return the itemNetPrice
    */
   public String getItemNetPriceDesc()
   {
      return this.itemNetPriceDesc;
   }

   /**
    * stock item price without vat.
    * 
    * @param itemNetPrice
    *           the itemNetPrice to set
    */
   public void setItemNetPriceDesc(String itemNetPrice)
   {
      this.itemNetPriceDesc = itemNetPrice;
   }

   /**
    * is also a gross price delivered.
    * 
    * @return the grossPrice
    */
   public Boolean getGrossPrice()
   {
      return this.grossPrice;
   }

   /**
    * is also a gross price delivered.
    * 
    * @param grossPrice
    *           the grossPrice to set
    */
   public void setGrossPrice(Boolean grossPrice)
   {
      this.grossPrice = grossPrice;
   }

   /**
    * stock item price with vat.
    * 
    * @return the itemGrossPrice
    */
   public Double getItemGrossPrice()
   {
      return this.itemGrossPrice;
   }

   /**
    * stock item price with vat.
    * 
    * @param itemGrossPrice
    *           the itemGrossPrice to set
    */
   public void setItemGrossPrice(Double itemGrossPrice)
   {
      this.itemGrossPrice = itemGrossPrice;
   }

   /**
    * stock item price with vat.
    * 
    * @return the itemGrossPrice
    */
   public String getItemGrossPriceDesc()
   {
      return this.itemGrossPriceDesc;
   }

   /**
    * stock item price with vat.
    * 
    * @param itemGrossPrice
    *           the itemGrossPrice to set
    */
   public void setItemGrossPriceDesc(String itemGrossPrice)
   {
      this.itemGrossPriceDesc = itemGrossPrice;
   }

   /**
    * generate a key for this object already unique within a grid.
    * 
    * @return the unique key for this object
    */
   public String getKey()
   {
      // Joins eight fields with ';'. A null part is rendered as the text "null".
      String key = "";
      key += this.getTenantNo();
      key += ";" + this.getContactNo();
      key += ";" + this.getCompanyNo();
      key += ";" + this.getDepartmentNo();
      key += ";" + this.getSupplierNo();
      // The key stays unambiguous only while itemCd contains no ';'.
      key += ";" + this.getStockNo();
      key += ";" + this.getItemCd();
      // Date.toString is used here. Its text depends on the JVM default time zone and drops
      // milliseconds. So two prices whose priceTs differ by less than a second share a key. Keys
      // built in JVMs with different time zones also differ.
      key += ";" + this.getPriceTs();
      return key;
   }

   /**
    * convert a beans version of PurchaseItemPrice object into a new JavaScript
    * gui representation.
    * 
    * @param purchaseItemPrice
    *           must not be null
    * @return a new JavaScript gui representation.
    */
   public static GJSPurchaseItemPrice toJsPurchaseItemPrice(
      final PurchaseItemPrice purchaseItemPrice)
   {
      // Only the numeric and identifying fields are copied. The ...Desc texts stay null until
      // doubleToString is called.
      final GJSPurchaseItemPrice jsPurchaseItemPrice = new GJSPurchaseItemPrice();
      jsPurchaseItemPrice.setTenantNo(purchaseItemPrice.getTenantNo());
      jsPurchaseItemPrice.setContactNo(purchaseItemPrice.getContactNo());
      jsPurchaseItemPrice.setCompanyNo(purchaseItemPrice.getCompanyNo());
      jsPurchaseItemPrice.setDepartmentNo(purchaseItemPrice.getDepartmentNo());
      jsPurchaseItemPrice.setSupplierNo(purchaseItemPrice.getSupplierNo());
      jsPurchaseItemPrice.setStockNo(purchaseItemPrice.getStockNo());
      jsPurchaseItemPrice.setItemCd(purchaseItemPrice.getItemCd());
      // The Date reference itself is shared. Mutating it through either object changes both the
      // bean and this instance.
      jsPurchaseItemPrice.setPriceTs(purchaseItemPrice.getPriceTs());
      jsPurchaseItemPrice.setCurrencyCd(purchaseItemPrice.getCurrencyCd());
      jsPurchaseItemPrice.setItemNetPrice(purchaseItemPrice.getItemNetPrice());
      jsPurchaseItemPrice.setGrossPrice(purchaseItemPrice.getGrossPrice());
      jsPurchaseItemPrice.setItemGrossPrice(purchaseItemPrice.getItemGrossPrice());
      return jsPurchaseItemPrice;
   }

   /**
    * set values from a given purchase item price.
    * 
    * @param purchaseItemPrice
    *           must not be null
    */
   public void setPurchaseItemPriceValues(final PurchaseItemPrice purchaseItemPrice)
   {
      // Overwrites all mirrored fields, nulls included. The ...Desc texts are left as they were
      // and may no longer match.
      this.setTenantNo(purchaseItemPrice.getTenantNo());
      this.setContactNo(purchaseItemPrice.getContactNo());
      this.setCompanyNo(purchaseItemPrice.getCompanyNo());
      this.setDepartmentNo(purchaseItemPrice.getDepartmentNo());
      this.setSupplierNo(purchaseItemPrice.getSupplierNo());
      this.setStockNo(purchaseItemPrice.getStockNo());
      this.setItemCd(purchaseItemPrice.getItemCd());
      this.setPriceTs(purchaseItemPrice.getPriceTs());
      this.setCurrencyCd(purchaseItemPrice.getCurrencyCd());
      this.setItemNetPrice(purchaseItemPrice.getItemNetPrice());
      this.setGrossPrice(purchaseItemPrice.getGrossPrice());
      this.setItemGrossPrice(purchaseItemPrice.getItemGrossPrice());
   }

   /**
    * convert this into a new instance of PurchaseItemPrice.
    * 
    * @return a new instance of PurchaseItemPrice
    */
   public PurchaseItemPrice toPurchaseItemPrice()
   {
      // Only the Double fields are read. Call stringToDouble first so that gui edits in the
      // ...Desc fields reach the bean.
      final PurchaseItemPrice purchaseItemPrice = new PurchaseItemPrice();
      purchaseItemPrice.setTenantNo(this.getTenantNo());
      purchaseItemPrice.setContactNo(this.getContactNo());
      purchaseItemPrice.setCompanyNo(this.getCompanyNo());
      purchaseItemPrice.setDepartmentNo(this.getDepartmentNo());
      purchaseItemPrice.setSupplierNo(this.getSupplierNo());
      purchaseItemPrice.setStockNo(this.getStockNo());
      purchaseItemPrice.setItemCd(this.getItemCd());
      // The same Date reference is handed to the bean, not a copy.
      purchaseItemPrice.setPriceTs(this.getPriceTs());
      purchaseItemPrice.setCurrencyCd(this.getCurrencyCd());
      purchaseItemPrice.setItemNetPrice(this.getItemNetPrice());
      purchaseItemPrice.setGrossPrice(this.getGrossPrice());
      purchaseItemPrice.setItemGrossPrice(this.getItemGrossPrice());
      return purchaseItemPrice;
   }

   /**
    * convert double representation to string representation.
    */
   public void doubleToString()
   {
      // A null price is given the text 0,00 as its default. This happens even when grossPrice says
      // no gross price was delivered.
      this.setItemNetPriceDesc(DoubleUtils.defaultIfNull(this.getItemNetPrice(), "0,00"));
      this.setItemGrossPriceDesc(DoubleUtils.defaultIfNull(this.getItemGrossPrice(), "0,00"));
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
      // If the net text fails to parse, ParseException leaves both prices unchanged. If only the
      // gross text fails, the net price is already updated. A null text becomes 0.0.
      this.setItemNetPrice(DoubleUtils.defaultIfNull(this.getItemNetPriceDesc(), Double.valueOf(0.0)));
      this.setItemGrossPrice(DoubleUtils.defaultIfNull(this.getItemGrossPriceDesc(), Double.valueOf(0.0)));
   }

}
