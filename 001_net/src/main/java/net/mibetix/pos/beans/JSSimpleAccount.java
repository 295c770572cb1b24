/*
 * Overrides the GJSSimpleAccount conversions so the tax rate moves between taxRatePercent and
 * taxRatePercentDesc through DoubleUtils.defaultIfNull, with null as the fallback in both
 * directions.
 */
package net.mibetix.pos.beans;

import java.text.ParseException;

import net.ixvavel.pos.beans.GJSSimpleAccount;
import net.ixvavel.tools.DoubleUtils;

public class JSSimpleAccount extends GJSSimpleAccount {

   private static final long serialVersionUID = 1L;

   @Override
   public void doubleToString() {
      this.setTaxRatePercentDesc(DoubleUtils.defaultIfNull(this.getTaxRatePercent(), null));
   }

   /**
    * If parsing throws ParseException, the setter is never reached and taxRatePercent keeps its
    * old value.
    */
   @Override
   public void stringToDouble() throws ParseException {
      this.setTaxRatePercent(DoubleUtils.defaultIfNull(this.getTaxRatePercentDesc(), null));
   }

}
