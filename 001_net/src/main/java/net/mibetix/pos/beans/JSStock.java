/*
 * Copies the number and name of a Stock into a small standalone JSStock through the static
 * stockToJsStock; nothing else is carried over.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.Stock;

public class JSStock {
   private Integer stockNo;
   private String  stockNm;

   public Integer getStockNo() {
      return this.stockNo;
   }

   public void setStockNo(Integer stockNo) {
      this.stockNo = stockNo;
   }

   public String getStockNm() {
      return this.stockNm;
   }

   public void setStockNm(String stockNm) {
      this.stockNm = stockNm;
   }

   /**
    * A null stock throws NullPointerException at the first getter call.
    */
   public static JSStock stockToJsStock(Stock stock) {
      JSStock jsStock = new JSStock();
      jsStock.setStockNm(stock.getStockNm());
      jsStock.setStockNo(stock.getStockNo());

      return jsStock;
   }

}
