/*
 * Writes XML text to either a PrintWriter or a PrintStream, chosen by the constructor. Every write
 * goes through print and println, which use the stream when it is set and otherwise the writer.
 * quoteString escapes the five markup characters and line breaks, and the tag and attribute
 * helpers build on it. close flushes and then closes the underlying target.
 */
package net.ixvavel.tools;

import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;

public class XMLPrintWriter {
	private PrintWriter out;
	/**
	 * Each constructor sets just one of out and ps.
	 */
	private PrintStream ps;

	public XMLPrintWriter(PrintWriter out) {
		this.out = out;
	}

	public XMLPrintWriter(PrintStream ps) {
		this.ps = ps;
	}

	public void print(String s) throws IOException {
		if (ps != null) {
			ps.print(s);
		} else {
			out.print(s);
		}
	}

	public void println(String s) throws IOException {
		if (ps != null) {
			ps.println(s);
		} else {
			out.println(s);
		}
	}

	public static String quoteString(String s) {

		if (s == null) {
			return null;
		}

		// The buffer is created on the first character that needs escaping, so a string without
		// such characters is returned as the same instance.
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
			} else if (c == '>') {
				replacement = "&gt;";
			} else if (c == '\"') {
				replacement = "&quot;";
			} else if (c == '\'') {
				replacement = "&apos;";
			}

			if (replacement != null) {
				if (result == null) {
					result = new StringBuffer(s);
				}

				// Delta shifts original indices into the growing buffer. After "&" becomes
				// "&amp;", later positions move by 4.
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

	public void printQuoted(String s) throws IOException {

		if (s == null) {
			return;
		}

		print(quoteString(s));
	}

	public void printTagQuoted(String tag, String content) throws IOException {

		// Null content writes nothing, not even an empty element; the closing tag ends the line.
		if (content != null) {
			print("<" + tag + ">");
			printQuoted(content);
			println("</" + tag + ">");
		}
	}

	public void printAttribute(String key, Object value) throws IOException {
		if (value != null) {
			// Null or blank values are skipped; a written value keeps its untrimmed text.
			if (value.toString().trim().equals(""))
				return;
			print(" " + key + "=\"");
			printQuoted(value.toString());
			print("\"");
		}
	}

	public void printAttribute2(String key, Object value) throws IOException {
		// Always writes the attribute, using key="" for a null value.
		print(" " + key + "=\"");
		printQuoted(value == null ? "" : value.toString());
		print("\"");
	}

	public void flush() {
		if (ps != null) {
			ps.flush();
		} else {
			out.flush();
		}

	}

	public void close() {
		if (ps != null) {
			ps.flush();
			ps.close();
		} else {
			out.flush();
			out.close();
		}

	}

}
