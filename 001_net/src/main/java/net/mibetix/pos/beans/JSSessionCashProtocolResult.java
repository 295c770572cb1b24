/*
 * Holds three cash sums for a session (protocol sum, difference and POS sum), their String twins,
 * status flags, a mode string and a table of amounts keyed by string. addCashProtocol builds that
 * table up entry by entry. doubleToString fills the three Desc strings from the Doubles, so it
 * belongs after the sums are set. The sums are never computed here, so nothing ties
 * cashProtocolDiff to the other two values.
 */
package net.mibetix.pos.beans;

import java.io.Serializable;
import java.util.Hashtable;

import net.ixvavel.tools.DoubleUtils;

public class JSSessionCashProtocolResult implements Serializable {
   private Integer                    level;
   private Boolean                    stored;
   private Boolean                    okay;
   private Integer                    posSessionId;
   private Double                     sumCashProtocol;
   private Double                     cashProtocolDiff;
   private Double                     sumCashPos;
   private String                     mode;

   private String                     sumCashProtocolDesc;
   private String                     cashProtocolDiffDesc;
   private String                     sumCashPosDesc;

   /**
    * Hashtable rejects null keys and null values with a NullPointerException, so every entry needs
    * a non-null key and amount. The field stays null until addCashProtocol or setCashProtocolList
    * supplies a table.
    */
   private Hashtable<String, Integer> cashProtocolList;

   public JSSessionCashProtocolResult() {
   }

   public Double getSumCashProtocol() {
      return this.sumCashProtocol;
   }

   public void setSumCashProtocol(Double sumCashProtocol) {
      this.sumCashProtocol = sumCashProtocol;
   }

   public Double getCashProtocolDiff() {
      return this.cashProtocolDiff;
   }

   public void setCashProtocolDiff(Double cashProtocolDiff) {
      this.cashProtocolDiff = cashProtocolDiff;
   }

   public Double getSumCashPos() {
      return this.sumCashPos;
   }

   public void setSumCashPos(Double sumCashPos) {
      this.sumCashPos = sumCashPos;
   }

   public String getSumCashProtocolDesc() {
      return this.sumCashProtocolDesc;
   }

   public void setSumCashProtocolDesc(String sumCashProtocolDesc) {
      this.sumCashProtocolDesc = sumCashProtocolDesc;
   }

   public String getCashProtocolDiffDesc() {
      return this.cashProtocolDiffDesc;
   }

   public void setCashProtocolDiffDesc(String cashProtocolDiffDesc) {
      this.cashProtocolDiffDesc = cashProtocolDiffDesc;
   }

   public String getSumCashPosDesc() {
      return this.sumCashPosDesc;
   }

   public void setSumCashPosDesc(String sumCashPosDesc) {
      this.sumCashPosDesc = sumCashPosDesc;
   }

   public Hashtable<String, Integer> getCashProtocolList() {
      return this.cashProtocolList;
   }

   /**
    * Stores the given table itself, so later addCashProtocol calls write into the caller's
    * Hashtable.
    */
   public void setCashProtocolList(Hashtable<String, Integer> cashProtocolList) {
      this.cashProtocolList = cashProtocolList;
   }

   /**
    * Creates the table on first use and then puts the entry. Reusing a key replaces the earlier
    * amount rather than adding to it: adding "x" with 2 and then with 3 leaves 3.
    */
   public void addCashProtocol(String key, Integer amount) {
      if (this.cashProtocolList == null) {
         this.cashProtocolList = new Hashtable<String, Integer>();
      }
      this.cashProtocolList.put(key, amount);
   }

   public Boolean getStored() {
      return this.stored;
   }

   public void setStored(Boolean stored) {
      this.stored = stored;
   }

   public Boolean getOkay() {
      return this.okay;
   }

   public void setOkay(Boolean okay) {
      this.okay = okay;
   }

   public void setLevel(Integer level) {
      this.level = level;
   }

   public void setPosSessionId(Integer posSessionId) {
      this.posSessionId = posSessionId;
   }

   /**
    * Hands each of the three sums to DoubleUtils.defaultIfNull with "0,00" as fallback. Later
    * setter calls on the Doubles do not refresh these strings.
    */
   public void doubleToString() {
      setSumCashProtocolDesc(DoubleUtils.defaultIfNull(getSumCashProtocol(), "0,00"));
      setCashProtocolDiffDesc(DoubleUtils.defaultIfNull(getCashProtocolDiff(), "0,00"));
      setSumCashPosDesc(DoubleUtils.defaultIfNull(getSumCashPos(), "0,00"));
   }

   public String getMode() {
      return this.mode;
   }

   public void setMode(String mode) {
      this.mode = mode;
   }
}
