/*
 * Carries the outcome of a sales payment step on top of whatever JSStoreResult holds: note
 * identifiers, open and change amounts, credit point figures, currency details, dialog flags and a
 * list of JSNotePayment entries. Four amounts are kept twice, once as a Double and once as a
 * String ending in Desc. Only doubleValuesToString fills those strings, so callers set the Doubles
 * first and call it last. Payments either arrive as a whole Vector through setPayments or are
 * appended one at a time through addPayment, which creates the Vector on first use.
 */
package net.mibetix.pos.beans;

import java.util.Vector;

import net.ixvavel.common.beans.JSStoreResult;
import net.ixvavel.tools.DoubleUtils;

public class JSSalesPaymentResult extends JSStoreResult {
   private Integer                 noteType;
   private Integer                 level;
   private Integer                 noteId;
   /**
    * Paired with openValueDesc, but the plain setter leaves that text untouched, so changing this
    * value later needs another doubleValuesToString call before the text matches.
    */
   private Double                  openValue;
   private String                  openValueDesc;
   private Double                  changeValue;
   private String                  changeValueDesc;
   private Boolean                 hasPointCard;
   /**
    * A count of points kept as Integer; its money value sits in salesCreditPointValue, and only
    * that value gets a formatted Desc twin.
    */
   private Integer                 salesCreditPoints;
   private Double                  salesCreditPointValue;
   private String                  salesCreditPointValueDesc;
   private Integer                 usedCreditPoints;
   private Double                  usedCreditPointsValue;
   private String                  usedCreditPointsValueDesc;
   /**
    * A single payment held apart from the payments list; addPayment never touches it, so it only
    * shows up among payments if a caller adds it there as well.
    */
   private JSNotePayment           newJsNotePayment;

   // this return value represenst only the state, that contradiction should be confirmed by frontend dialogues
   private Boolean                 doConfirm;
   private Integer                 salesInvId;
   private Boolean                 openCashVoucherDialog;
   /**
    * Code, symbol and name are three independent strings; nothing here checks that they describe
    * the same currency.
    */
   private String                  currencyCd;
   private String                  currencySymbol;
   private String                  currencyNm;

   /**
    * Stays null until setPayments or addPayment runs, so readers of getPayments must handle null
    * as well as an empty Vector.
    */
   private Vector<JSNotePayment>   payments;

   public Integer getNoteType() {
      return this.noteType;
   }

   public void setNoteType(Integer noteType) {
      this.noteType = noteType;
   }

   public Integer getSalesCreditPoints() {
      return this.salesCreditPoints;
   }

   public void setSalesCreditPoints(Integer salesCreditPoints) {
      this.salesCreditPoints = salesCreditPoints;
   }

   public Double getSalesCreditPointValue() {
      return this.salesCreditPointValue;
   }

   public void setSalesCreditPointValue(Double salesCreditPointValue) {
      this.salesCreditPointValue = salesCreditPointValue;
   }

   public Integer getUsedCreditPoints() {
      return this.usedCreditPoints;
   }

   public void setUsedCreditPoints(Integer usedCreditPoints) {
      this.usedCreditPoints = usedCreditPoints;
   }

   public Double getUsedCreditPointsValue() {
      return this.usedCreditPointsValue;
   }

   public void setUsedCreditPointsValue(Double usedCreditPointsValue) {
      this.usedCreditPointsValue = usedCreditPointsValue;
   }

   public Boolean getDoConfirm() {
      return this.doConfirm;
   }

   public void setDoConfirm(Boolean doConfirm) {
      this.doConfirm = doConfirm;
   }

   public Vector<JSNotePayment> getPayments() {
      return this.payments;
   }

   /**
    * Keeps the caller's Vector itself rather than a copy, so later addPayment calls append to that
    * same object and the caller sees them.
    */
   public void setPayments(Vector<JSNotePayment> payments) {
      this.payments = payments;
   }

   /**
    * Creates the Vector on the first call and then appends; Vector accepts null entries and
    * duplicates, so the same payment added twice appears twice.
    */
   public void addPayment(JSNotePayment payment) {
      if (this.payments == null) {
         this.payments = new Vector<JSNotePayment>();
      }
      this.payments.add(payment);
   }

   public Integer getNoteId() {
      return this.noteId;
   }

   public void setNoteId(Integer noteId) {
      this.noteId = noteId;
   }

   public Double getOpenValue() {
      return this.openValue;
   }

   public void setOpenValue(Double openValue) {
      this.openValue = openValue;
   }

   public String getOpenValueDesc() {
      return this.openValueDesc;
   }

   public void setOpenValueDesc(String openValueDesc) {
      this.openValueDesc = openValueDesc;
   }

   /**
    * Rewrites four Desc strings by handing each Double to DoubleUtils.defaultIfNull with "0,00" as
    * its fallback; credit point counts and currency fields are left alone. Order matters: if this
    * runs before setChangeValue, changeValueDesc is built from the earlier changeValue, which is
    * null on a fresh object.
    */
   public void doubleValuesToString() {
      setOpenValueDesc(DoubleUtils.defaultIfNull(getOpenValue(), "0,00"));
      setSalesCreditPointValueDesc(DoubleUtils.defaultIfNull(getSalesCreditPointValue(), "0,00"));
      setUsedCreditPointsValueDesc(DoubleUtils.defaultIfNull(getUsedCreditPointsValue(), "0,00"));
      setChangeValueDesc(DoubleUtils.defaultIfNull(getChangeValue(), "0,00"));
   }

   public String getSalesCreditPointValueDesc() {
      return this.salesCreditPointValueDesc;
   }

   public void setSalesCreditPointValueDesc(String salesCreditPointValueDesc) {
      this.salesCreditPointValueDesc = salesCreditPointValueDesc;
   }

   public String getUsedCreditPointsValueDesc() {
      return this.usedCreditPointsValueDesc;
   }

   public void setUsedCreditPointsValueDesc(String usedCreditPointsValueDesc) {
      this.usedCreditPointsValueDesc = usedCreditPointsValueDesc;
   }

   public Boolean getHasPointCard() {
      return this.hasPointCard;
   }

   public void setHasPointCard(Boolean hasPointCard) {
      this.hasPointCard = hasPointCard;
   }

   public JSNotePayment getNewJsNotePayment() {
      return this.newJsNotePayment;
   }

   public void setNewJsNotePayment(JSNotePayment newJsNotePayment) {
      this.newJsNotePayment = newJsNotePayment;
   }

   public Integer getLevel() {
      return this.level;
   }

   public void setLevel(Integer level) {
      this.level = level;
   }

   public Integer getSalesInvId() {
      return this.salesInvId;
   }

   public void setSalesInvId(Integer salesInvId) {
      this.salesInvId = salesInvId;
   }

   public Double getChangeValue() {
      return this.changeValue;
   }

   public void setChangeValue(Double changeValue) {
      this.changeValue = changeValue;
   }

   public String getChangeValueDesc() {
      return this.changeValueDesc;
   }

   public void setChangeValueDesc(String changeValueDesc) {
      this.changeValueDesc = changeValueDesc;
   }

   public Boolean getOpenCashVoucherDialog() {
      return this.openCashVoucherDialog;
   }

   public void setOpenCashVoucherDialog(Boolean openCashVoucherDialog) {
      this.openCashVoucherDialog = openCashVoucherDialog;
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
