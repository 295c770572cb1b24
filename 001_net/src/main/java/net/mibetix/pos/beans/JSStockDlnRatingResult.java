/*
 * Returns one JSStockNote as stockDln, together with a level and an okayable flag. The note is
 * held by reference, and nothing is derived, so unset fields stay null.
 */
package net.mibetix.pos.beans;

public class JSStockDlnRatingResult {
   private JSStockNote stockDln;
   private Integer     level;
   private Boolean     okayable;

   public JSStockDlnRatingResult() {
   }

   public JSStockNote getStockDln() {
      return this.stockDln;
   }

   public void setStockDln(JSStockNote stockDln) {
      this.stockDln = stockDln;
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
}
