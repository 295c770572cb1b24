/*
 * Carries a rating request for one stockDln entry, either at item level or, when level is
 * LEVEL_DETAIL, down to a single stockDlnPositionId. Gross and net prices exist both as Double and
 * as String, and doubleValuesToString and stringValuesToDouble copy between the two forms. amount
 * and inventoryProcessAmount have no String twin and are never converted.
 */
package net.mibetix.pos.beans;

import java.text.ParseException;

import net.ixvavel.tools.DoubleUtils;

public class JSStockDlnPositionRatingRequest {

   /**
    * Values for level. The field itself is an Integer, and nothing here restricts it to these two
    * numbers.
    */
   public static final int LEVEL_ITEM   = 0;
   public static final int LEVEL_DETAIL = 1;

   private Integer         level;
   private Integer         stockDlnId;
   private Integer         stockDlnPositionId;                             // level = LEVEL_DETAIL
   private String          itemCd;
   private Double          amount;
   private Double          grossPrice;
   private String          grossPriceDesc;

   private Double          netPrice;
   private String          netPriceDesc;
   /**
    * The revision type number and name are set independently; nothing checks that the name belongs
    * to the number.
    */
   private Integer         stockRevisionTypeNo;
   private String          stockRevisionTypeNm;
   private Double          inventoryProcessAmount;

   public JSStockDlnPositionRatingRequest() {
   }

   public Integer getLevel() {
      return this.level;
   }

   public void setLevel(Integer level) {
      this.level = level;
   }

   public String getItemCd() {
      return this.itemCd;
   }

   public void setItemCd(String itemCd) {
      this.itemCd = itemCd;
   }

   public Double getAmount() {
      return this.amount;
   }

   public void setAmount(Double amount) {
      this.amount = amount;
   }

   /**
    * Passes "" as the fallback for both prices, where the payment and session result classes pass
    * "0,00".
    */
   public void doubleValuesToString() {
      setGrossPriceDesc(DoubleUtils.defaultIfNull(getGrossPrice(), ""));
      setNetPriceDesc(DoubleUtils.defaultIfNull(getNetPrice(), ""));
   }

   /**
    * Gross is converted before net, and each result is set right away. If netPriceDesc then fails
    * to parse, the ParseException leaves grossPrice already updated while netPrice keeps its old
    * value.
    */
   public void stringValuesToDouble() throws ParseException {
      setGrossPrice(DoubleUtils.defaultIfNull(getGrossPriceDesc(), null));
      setNetPrice(DoubleUtils.defaultIfNull(getNetPriceDesc(), null));
   }

   public Integer getStockDlnId() {
      return this.stockDlnId;
   }

   public void setStockDlnId(Integer stockDlnId) {
      this.stockDlnId = stockDlnId;
   }

   public Integer getStockDlnPositionId() {
      return this.stockDlnPositionId;
   }

   public void setStockDlnPositionId(Integer stockDlnPositionId) {
      this.stockDlnPositionId = stockDlnPositionId;
   }

   public Double getGrossPrice() {
      return this.grossPrice;
   }

   public void setGrossPrice(Double grossPrice) {
      this.grossPrice = grossPrice;
   }

   public String getGrossPriceDesc() {
      return this.grossPriceDesc;
   }

   public void setGrossPriceDesc(String grossPriceDesc) {
      this.grossPriceDesc = grossPriceDesc;
   }

   public Double getNetPrice() {
      return this.netPrice;
   }

   public void setNetPrice(Double netPrice) {
      this.netPrice = netPrice;
   }

   public String getNetPriceDesc() {
      return this.netPriceDesc;
   }

   public void setNetPriceDesc(String netPriceDesc) {
      this.netPriceDesc = netPriceDesc;
   }

   public Integer getStockRevisionTypeNo() {
      return this.stockRevisionTypeNo;
   }

   public void setStockRevisionTypeNo(Integer stockRevisionTypeNo) {
      this.stockRevisionTypeNo = stockRevisionTypeNo;
   }

   public String getStockRevisionTypeNm() {
      return this.stockRevisionTypeNm;
   }

   public void setStockRevisionTypeNm(String stockRevisionTypeNm) {
      this.stockRevisionTypeNm = stockRevisionTypeNm;
   }

   public Double getInventoryProcessAmount() {
      return this.inventoryProcessAmount;
   }

   public void setInventoryProcessAmount(Double inventoryProcessAmount) {
      this.inventoryProcessAmount = inventoryProcessAmount;
   }
}
