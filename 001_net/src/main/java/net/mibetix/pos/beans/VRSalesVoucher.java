/*
 * Wraps a SalesVoucher bean together with a currency symbol and renders both as a flat XML
 * document. toXML writes the declaration and the root element. It then calls dumpFields, which
 * reflects over the bean's declared fields, looks up each public no-argument getter named get plus
 * the capitalized field name, and routes the value by the getter's return type to one of the
 * addTag overloads. Dates are split into a date tag and a time tag, doubles get two decimals with
 * a dot, booleans become 1 or 0, and strings are escaped by quoteXML. The formatters are instance
 * fields used by every call.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.SalesVoucher;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VRSalesVoucher implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Must be set before toXML is called, since dumpFields calls getClass on it.
	 */
	private SalesVoucher salesVoucher;
	

	public SalesVoucher getSalesVoucher() {
		return salesVoucher;
	}

	public void setSalesVoucher(SalesVoucher salesVoucher) {
		this.salesVoucher = salesVoucher;
	}

	private SimpleDateFormat sdfD = new SimpleDateFormat("dd.MM.yyyy");
	private SimpleDateFormat sdfT = new SimpleDateFormat("HH:mm:ss");
	/**
	 * The pattern 0.00 always gives exactly two decimals and has no grouping, so the only comma
	 * the locale can produce is the decimal separator.
	 */
	private DecimalFormat df  = new DecimalFormat("0.00");
	private String departmentCurrencySymbol;
	
	/**
	 * Every addTag overload writes nothing for a null value; dumpFields handles nulls itself by
	 * writing an empty element instead of calling addTag.
	 */
	private void addTag(StringBuffer buf , String tagName , Date value , SimpleDateFormat sdf) {
		if (value != null) {
			buf.append(new StringBuilder("<").append(tagName).append(">").append(sdf.format(value)).append("</").append(tagName).append(">\r\n").toString());
		}
	}
	
	

	/**
	 * The locale's decimal comma is turned into a dot; with a German default locale 3.456 formats
	 * as 3,46 and is written as 3.46.
	 */
	private void addTag(StringBuffer buf , String tagName , Double value , DecimalFormat df) {
		if (value != null) {
			// nordamerikanisch
			buf.append("<").append(tagName).append(">").append(df.format(value).replace(',', '.')).append("</").append(tagName).append(">\r\n");
		}
	}
	
	private void addTag(StringBuffer buf , String tagName , Integer value) {
		if (value != null) {
			buf.append("<").append(tagName).append(">").append(value).append("</").append(tagName).append(">\r\n");
		}
	}
	
	private void addTag(StringBuffer buf , String tagName , Long value) {
		if (value != null) {
			buf.append("<").append(tagName).append(">").append(value).append("</").append(tagName).append(">\r\n");
		}
	}
	
	private void addTag(StringBuffer buf , String tagName , String value) {
		if (value != null) {
			buf.append("<").append(tagName).append(">").append(quoteXML(value)).append("</").append(tagName).append(">\r\n");
		}
	}
	
	private void addTag(StringBuffer buf , String tagName , Boolean value) {
		if (value != null) {
			buf.append("<").append(tagName).append(">").append(value.booleanValue() ? 1 : 0).append("</").append(tagName).append(">\r\n");
		}
	}
	

	/**
	 * The escaped copy is built lazily: the buffer is created only at the first character that
	 * needs a replacement, so input without special characters is returned as the same String
	 * object. CR and LF become numeric character references rather than staying raw.
	 */
	private String quoteXML(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer result = null;
		int max = s.length();
		int delta = 0;
		for (int i = 0; i < max; i++) {
			char c = s.charAt(i);
			String replacement = null;
			if (c == '&') {
				replacement = "&amp;";
			} else if (c == '<') {
				replacement = "&lt;";
			} else if (c == '\r') {
				replacement = "&#13;";
			} else if (c == '\n') {
				replacement = "&#10;";
			}  else if (c == '>') {
				replacement = "&gt;";
			} else if (c == '\"') {
				replacement = "&quot;";
			} else if (c == '\'') {
				replacement = "&apos;";
			} 
			if (replacement != null) {
				if (result == null)
					result = new StringBuffer(s);
				// Earlier replacements lengthened the buffer, so i + delta maps the source index
				// into it; after "a&b" becomes "a&amp;b", delta is 4 and "b" sits at 6.
				result.replace(i + delta, i + delta + 1, replacement);
				delta += (replacement.length() - 1);
			}
		}
		if (result == null) {
			return s;
		} else {
			return result.toString();
		}
	}

	
	
	/**
	 * Only fields declared on the bean's own runtime class are examined, not inherited ones. A
	 * field is written only when a public getter exists and returns String, Double, Boolean,
	 * Integer, Long or Date. Primitive return types and is-style boolean getters match none of
	 * these names and are skipped, as are fields without a getter, because NoSuchMethodException
	 * is ignored. Other reflection failures are printed, and the loop goes on with the next field.
	 */
	public void dumpFields(StringBuffer buf , Object bean) {

		Class clazz = bean.getClass();
		Field[] fields = clazz.getDeclaredFields();
		for (int i=0;i<fields.length;i++) {
			Field field = fields[i];
			String name = field.getName();
			// getMethod--------------------------------------------
			String getter  = new StringBuilder("get").append(name.substring(0,1).toUpperCase()).append(name.substring(1)).toString();
			try {
				Method getterMethod = clazz.getMethod(getter);
				Class like = getterMethod.getReturnType();
				if (like.getName().equals("java.lang.String")) {
					Object value = getterMethod.invoke(bean);
					if (value != null) {
						addTag(buf , name , (String)value);
					}
					else {
						// A null value still produces a self-closing element, so the tag is
						// present in the output.
						buf.append(new StringBuilder("<").append(name).append("/>").toString());						
					}
				}
				else if (like.getName().equals("java.lang.Double")) {
					Object value = getterMethod.invoke(bean);
					if (value != null) {
						Double doubleValue = (Double)value;
						addTag(buf , name , doubleValue , df);
					}
					else {
						buf.append(new StringBuilder("<").append(name).append("/>").toString());						
					}
				}
				else if (like.getName().equals("java.lang.Boolean")) {
					Object value = getterMethod.invoke(bean);
					if (value != null) {
						addTag(buf , name , (Boolean)value);
					}
					else {
						buf.append(new StringBuilder("<").append(name).append("/>").toString());						
					}
				}
				else if (like.getName().equals("java.lang.Integer")) {
					Object value = getterMethod.invoke(bean);
					if (value != null) {
						addTag(buf , name , (Integer)value);
					}
					else {
						buf.append(new StringBuilder("<").append(name).append("/>").toString());						
					}
				}
				else if (like.getName().equals("java.lang.Long")) {
					Object value = getterMethod.invoke(bean);
					if (value != null) {
						addTag(buf , name , (Long)value);
					}
					else {
						buf.append(new StringBuilder("<").append(name).append("/>").toString());						
					}
				}
				else if (like.getName().equals("java.util.Date")) {
					Object value = getterMethod.invoke(bean);
					if (value != null) {
						// A Date field such as created yields two tags from the same value:
						// createdD in dd.MM.yyyy and createdT in HH:mm:ss.
						addTag(buf , new StringBuilder(name).append("D").toString() , (Date)value, sdfD);
						addTag(buf , new StringBuilder(name).append("T").toString() , (Date)value, sdfT);
					}
					else {
						buf.append(new StringBuilder("<").append(name).append("D/>").toString());						
						buf.append(new StringBuilder("<").append(name).append("T/>").toString());						
					}
				}
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the same buffer it filled. The declaration is followed directly by the root tag with
	 * no line break, and departmentCurrencySymbol is written before the bean's fields.
	 */
	public StringBuffer toXML() {
		StringBuffer buf = new StringBuffer();
	    buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

		buf.append("<SalesVoucher>\r\n");
		buf.append(new StringBuilder("    <departmentCurrencySymbol>").append(this.departmentCurrencySymbol).append("</departmentCurrencySymbol>").toString());
		// Dump salesVoucher -------------------------------------------------------------------------
		dumpFields(buf , this.salesVoucher);

		buf.append("</SalesVoucher>\r\n");

		
		return buf;
	}

	// drop "_" and uppercase the character following it
	public static String replaceUS(String name) {
		boolean next = false;
		StringBuffer buffer = new StringBuffer();
		for(int i=0 ; i<name.length() ; i++) {
			char ch = name.charAt(i);
			if(ch == '_') {
				next = true;
			} else {
				if(next){
					buffer.append(Character.toUpperCase(ch));
					next = false;
				} else {
					buffer.append(ch);
				}
			}
		}
		return buffer.toString();
	}

	public String getDepartmentCurrencySymbol() {
		return departmentCurrencySymbol;
	}

	public void setDepartmentCurrencySymbol(String departmentCurrencySymbol) {
		this.departmentCurrencySymbol = departmentCurrencySymbol;
	}
		
}
