/*
 * Builds a DecimalFormat with the default locale's symbols, so the separators follow that locale,
 * and the given pattern.
 */
package net.ixvavel.tools;

import java.text.DecimalFormat;
import java.util.Locale;

public class LocalDecimalFormat {

	
	public static DecimalFormat getDefaultLocalInstance(String pattern) {
		
		DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance(Locale.getDefault());
		df.applyPattern(pattern);		
		
		return df;
	}
}
