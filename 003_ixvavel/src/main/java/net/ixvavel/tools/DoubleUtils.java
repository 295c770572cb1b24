/*
 * Static helpers that format Doubles as strings, parse strings into Doubles and do arithmetic
 * rounded by a power-of-ten factor. Null operands count as 0 through nonull, except for the
 * divisor in the boxed divide. The formatting and parse methods share the same static
 * DecimalFormat instances.
 */
package net.ixvavel.tools;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.regex.Pattern;

public class DoubleUtils {	
	
	/**
	 * df always writes two decimals (1.5 gives "1.50"), while dfPercent drops trailing zeros
	 * (12.50 gives "12.5"); both use the default locale's separator.
	 */
	private static DecimalFormat df = new DecimalFormat("0.00");
	private static DecimalFormat dfPercent = new DecimalFormat("0.##");
	
	public static String defaultIfNull(Double value, String defaultValue) {
		if (value != null) {
			return df.format(value);
		} 
		return defaultValue;
	}

	public static String percentDefaultIfNull(Double value, String defaultValue) {
		if (value != null) {
			return dfPercent.format(value);
		} 
		return defaultValue;
	}
	
	
	public static Double defaultIfNull(String value, Double defaultValue) throws ParseException {
		if (value != null && !value.trim().isEmpty()) {
			
			// Commas become dots, so "3,5" is accepted; the pattern allows one minus sign and at
			// most two decimals, so "12.345" and "5." throw ParseException.
			value = value.replace(",", ".");
			if (Pattern.matches("-?\\d*[\\.]?\\d{1,2}", value)) {						
				return new Double(value);
			} else {
				throw new ParseException("could not parse number value: " + value, 1);
			}
		} 
		return defaultValue;
	}
	
	public static Double parse(String value, Double defaultValue) throws ParseException {
		 if (value != null && !value.trim().isEmpty()) {
			 // Unlike the String overload of defaultIfNull, this uses df's locale separator and
			 // reads only a leading number, ignoring any trailing text.
			 return new Double(df.parse(value).doubleValue());
		 }
		 return defaultValue;
		 
	}
	
	private static double nonull(Double d) {
		return d == null ? 0 : d.doubleValue();
	}
	
	// very imprecise method, should not be used for cost calculation
	public static double round(Double a, long precision) {
		// Precision is a multiplier: 100 keeps two decimals, so 1.2345 becomes 123.45, rounds to
		// 123 and returns 1.23.
		return ((double)Math.round(nonull(a) * precision))/((double) precision);
	}
	
	// very imprecise method, should not be used for cost calculation
	public static double round(double a, long precision) {
		return ((double)Math.round(a * precision))/((double) precision);
	}
	
	
	public static Double add(Double t, Double d, long precision) {		
		// The sum is rounded once, after both operands are added.
		return new Double(round(new Double(nonull(t) + nonull(d)), precision));	
	}
	
	public static Double substract(Double t, Double d, long precision) {
		return round(new Double(nonull(t) - nonull(d)), precision);		
	}
	
	public static Double multiply(Double a, Double b, long precision) {
		double d = nonull(a) * nonull(b);
		return new Double(round(d, precision));
	}
	
	public static double divide(Double a, Double b, long precision) {
		// Only the dividend defaults to 0; b must be non-null.
		return round(nonull(a) / b.doubleValue(), precision);
	}
	
	public static double divide(double a, double b, long precision) {
		return round(a / b, precision);
	}
}
