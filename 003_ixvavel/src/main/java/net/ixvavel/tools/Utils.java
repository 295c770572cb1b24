/*
 * Returns value, or defaultValue when value is null.
 */
package net.ixvavel.tools;

public class Utils {
	
	public static Integer coalesce(Integer value, Integer defaultValue) {
		if (value == null) {
			return defaultValue;
		}
		return value;
	}
	
}
