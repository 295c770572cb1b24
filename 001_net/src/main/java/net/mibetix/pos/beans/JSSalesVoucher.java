/*
 * Extends GJSSalesVoucher with a set of salesInv fields (id, code, timestamp, salesInvPosCd,
 * customer names, note type), the soldBySalesInvNoteType and soldSalesInvCd pair, and three
 * currency strings. Every added member is a plain field with a getter and setter. Nothing is
 * derived, validated or converted, so each value stays null until a caller sets it.
 */
package net.mibetix.pos.beans;

import java.util.Date;

import net.ixvavel.pos.beans.GJSSalesVoucher;

public class JSSalesVoucher extends GJSSalesVoucher {
   /**
    * Fixed at 1L, so Java serialization treats builds of this class as compatible for as long as
    * this number stays unchanged.
    */
   private static final long serialVersionUID = 1L;
   private String            salesInvPosCd;
   private Integer           salesInvId;
   private String            salesInvCd;
   /**
    * Stored by reference: setSalesInvTs and getSalesInvTs pass the same Date object through, so
    * changing that object afterwards from either end also changes this voucher's timestamp.
    */
   private Date              salesInvTs;
   private String            salesInvCustomerContactNm;
   private String            salesInvCustomerFirstNm;
   private Integer           salesInvNoteType;
   /**
    * A second note type kept beside salesInvNoteType; neither setter compares the two or keeps
    * them in step.
    */
   private Integer           soldBySalesInvNoteType;
   private String            soldSalesInvCd;
   private String            currencyCd;
   private String            currencySymbol;
   private String            currencyNm;

   /**
    * Only delegates to the GJSSalesVoucher no-argument constructor, so every field declared here
    * starts out null.
    */
   public JSSalesVoucher() {
      super();
   }

   public Integer getSalesInvId() {
      return this.salesInvId;
   }
   
   public void setSalesInvId(Integer salesInvId) {
      this.salesInvId = salesInvId;
   }

   public String getSalesInvCd() {
      return this.salesInvCd;
   }
   
   public void setSalesInvCd(String salesInvCd) {
      this.salesInvCd = salesInvCd;
   }
   
   public Date getSalesInvTs() {
      return this.salesInvTs;
   }
   
   public void setSalesInvTs(Date salesInvTs) {
      this.salesInvTs = salesInvTs;
   }
   
   public String getSalesInvPosCd() {
      return this.salesInvPosCd;
   }

   public void setSalesInvPosCd(String salesInvPosCd) {
      this.salesInvPosCd = salesInvPosCd;
   }

   public String getSalesInvCustomerFirstNm() {
      return this.salesInvCustomerFirstNm;
   }

   public void setSalesInvCustomerFirstNm(String salesInvCustomerFirstNm) {
      this.salesInvCustomerFirstNm = salesInvCustomerFirstNm;
   }

   public String getSalesInvCustomerContactNm() {
      return this.salesInvCustomerContactNm;
   }

   public void setSalesInvCustomerContactNm(String salesInvCustomerContactNm) {
      this.salesInvCustomerContactNm = salesInvCustomerContactNm;
   }

   public String getSoldSalesInvCd() {
      return this.soldSalesInvCd;
   }

   public void setSoldSalesInvCd(String soldSalesInvCd) {
      this.soldSalesInvCd = soldSalesInvCd;
   }

   public Integer getSalesInvNoteType() {
      return this.salesInvNoteType;
   }

   public void setSalesInvNoteType(Integer salesInvNoteType) {
      this.salesInvNoteType = salesInvNoteType;
   }

   public Integer getSoldBySalesInvNoteType() {
      return this.soldBySalesInvNoteType;
   }

   public void setSoldBySalesInvNoteType(Integer soldBySalesInvNoteType) {
      this.soldBySalesInvNoteType = soldBySalesInvNoteType;
   }

   public String getCurrencyCd() {
      return this.currencyCd;
   }

   public void setCurrencyCd(String currencyCd) {
      this.currencyCd = currencyCd;
   }

   public String getCurrencySymbol() {
      return this.currencySymbol;
   }

   public void setCurrencySymbol(String currencySymbol) {
      this.currencySymbol = currencySymbol;
   }

   public String getCurrencyNm() {
      return this.currencyNm;
   }

   public void setCurrencyNm(String currencyNm) {
      this.currencyNm = currencyNm;
   }

}
