/*
 * Gathers the inputs of a stockDln rating request: id and timestamp, source and sink stock, type,
 * usage and comment, customer, supplier and purchase references, revision type, inventory process
 * name, filter and state, item group codes, a level and a position filter. Every member is a plain
 * field with a getter and setter. The empty constructor sets nothing, so every field is null until
 * assigned.
 */
package net.mibetix.pos.beans;

import java.util.Date;

public class JSStockDlnRatingRequest {
   private Integer stockDlnId;
   /**
    * Held by reference, so a Date passed to setStockDlnTs and changed later changes this request
    * too.
    */
   private Date    stockDlnTs;
   private Integer stockNo;
   private Integer stockDlnType;
   private String  stockDlnUsage;
   private String  stockDlnComment;
   private Integer customerNo;
   private String  purchaseDlnCd;
   private Integer supplierNo;
   /**
    * sinkStockNo and sinkStockNm describe a second stock beside stockNo; nothing links the name to
    * the number or compares the two stocks.
    */
   private Integer sinkStockNo;
   private String  sinkStockNm;
   private Integer stockRevisionTypeNo;
   private String  inventoryProcessNm;
   /**
    * inventoryProcessFilter and positionFilter are free strings; no parsing or format check
    * happens here.
    */
   private String  inventoryProcessFilter;
   /**
    * An Integer, so an unset state stays null and callers can tell it apart from 0.
    */
   private Integer inventoryProcessState;
   private String  itemPurchaseGroupCd;
   private String  itemGroupCd;
   /**
    * Unlike JSStockDlnPositionRatingRequest, this class defines no level constants, so the allowed
    * values are not fixed here.
    */
   private Integer level;
   private String  positionFilter;

   public JSStockDlnRatingRequest() {

   }

   public Integer getLevel() {
      return this.level;
   }

   public void setLevel(Integer level) {
      this.level = level;
   }

   public Integer getStockDlnId() {
      return this.stockDlnId;
   }

   public void setStockDlnId(Integer stockDlnId) {
      this.stockDlnId = stockDlnId;
   }

   public Date getStockDlnTs() {
      return this.stockDlnTs;
   }

   public void setStockDlnTs(Date stockDlnTs) {
      this.stockDlnTs = stockDlnTs;
   }

   public Integer getStockDlnType() {
      return this.stockDlnType;
   }

   public void setStockDlnType(Integer stockDlnType) {
      this.stockDlnType = stockDlnType;
   }

   public String getStockDlnUsage() {
      return this.stockDlnUsage;
   }

   public void setStockDlnUsage(String stockDlnUsage) {
      this.stockDlnUsage = stockDlnUsage;
   }

   public String getStockDlnComment() {
      return this.stockDlnComment;
   }

   public void setStockDlnComment(String stockDlnComment) {
      this.stockDlnComment = stockDlnComment;
   }

   public Integer getStockNo() {
      return this.stockNo;
   }

   public void setStockNo(Integer stockNo) {
      this.stockNo = stockNo;
   }

   public Integer getCustomerNo() {
      return this.customerNo;
   }

   public void setCustomerNo(Integer customerNo) {
      this.customerNo = customerNo;
   }

   public String getPurchaseDlnCd() {
      return this.purchaseDlnCd;
   }

   public void setPurchaseDlnCd(String purchaseDlnCd) {
      this.purchaseDlnCd = purchaseDlnCd;
   }

   public Integer getSupplierNo() {
      return this.supplierNo;
   }

   public void setSupplierNo(Integer supplierNo) {
      this.supplierNo = supplierNo;
   }

   public Integer getSinkStockNo() {
      return this.sinkStockNo;
   }

   /**
    * The parameter is named stockNo, but only sinkStockNo is written; the stockNo field changes
    * solely through setStockNo.
    */
   public void setSinkStockNo(Integer stockNo) {
      this.sinkStockNo = stockNo;
   }

   public String getSinkStockNm() {
      return this.sinkStockNm;
   }

   /**
    * Likewise writes only sinkStockNm, despite the parameter name stockNm.
    */
   public void setSinkStockNm(String stockNm) {
      this.sinkStockNm = stockNm;
   }

   public Integer getStockRevisionTypeNo() {
      return this.stockRevisionTypeNo;
   }

   public void setStockRevisionTypeNo(Integer stockRevisionTypeNo) {
      this.stockRevisionTypeNo = stockRevisionTypeNo;
   }

   public String getInventoryProcessNm() {
      return this.inventoryProcessNm;
   }

   public void setInventoryProcessNm(String inventoryProcessNm) {
      this.inventoryProcessNm = inventoryProcessNm;
   }

   public String getInventoryProcessFilter() {
      return this.inventoryProcessFilter;
   }

   public void setInventoryProcessFilter(String inventoryProcessFilter) {
      this.inventoryProcessFilter = inventoryProcessFilter;
   }

   public Integer getInventoryProcessState() {
      return this.inventoryProcessState;
   }

   public void setInventoryProcessState(Integer inventoryProcessState) {
      this.inventoryProcessState = inventoryProcessState;
   }

   public String getItemPurchaseGroupCd() {
      return this.itemPurchaseGroupCd;
   }

   public void setItemPurchaseGroupCd(String itemPurchaseGroupCd) {
      this.itemPurchaseGroupCd = itemPurchaseGroupCd;
   }

   public String getItemGroupCd() {
      return this.itemGroupCd;
   }

   public void setItemGroupCd(String itemGroupCd) {
      this.itemGroupCd = itemGroupCd;
   }

   public String getPositionFilter() {
      return this.positionFilter;
   }

   public void setPositionFilter(String positionFilter) {
      this.positionFilter = positionFilter;
   }
}
