/*
 * Returns a rated JSStockNotePosition along with level, stored and okayable flags, the
 * stockDlnType and a currentStockAmount. No method derives or checks anything, so each field is
 * null until a setter assigns it. The Boolean flags can therefore be null as well as true or
 * false.
 */
package net.mibetix.pos.beans;

public class JSStockDlnPositionRatingResult {
   private Integer             level;
   private Boolean             stored;
   /**
    * Holds the caller's object rather than a copy, so changes made through getStockNotePosition
    * reach this result.
    */
   private JSStockNotePosition stockNotePosition;
   private Integer             stockDlnType;
   private Double              currentStockAmount;
   private Boolean             okayable;

   public JSStockDlnPositionRatingResult() {
   }

   public Integer getLevel() {
      return this.level;
   }

   public void setLevel(Integer level) {
      this.level = level;
   }

   public Boolean getOkayable() {
      return this.okayable;
   }

   public void setOkayable(Boolean okayable) {
      this.okayable = okayable;
   }

   public JSStockNotePosition getStockNotePosition() {
      return this.stockNotePosition;
   }

   public void setStockNotePosition(JSStockNotePosition stockNotePosition) {
      this.stockNotePosition = stockNotePosition;
   }

   public Integer getStockDlnType() {
      return this.stockDlnType;
   }

   public void setStockDlnType(Integer stockDlnType) {
      this.stockDlnType = stockDlnType;
   }

   public Double getCurrentStockAmount() {
      return this.currentStockAmount;
   }

   public void setCurrentStockAmount(Double currentStockAmount) {
      this.currentStockAmount = currentStockAmount;
   }

   public Boolean getStored() {
      return this.stored;
   }

   public void setStored(Boolean stored) {
      this.stored = stored;
   }
}
