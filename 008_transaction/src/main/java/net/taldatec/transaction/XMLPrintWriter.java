package net.taldatec.transaction;

import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * A simple wrapper for a PrintStream and a PrintWriter. A generic object for
 * printing to a stream either a PrintStream or a PrintWriter. Method names are
 * similar to those of PrintStream and PrintWriter with String parameters.
 *
 *
 */
public class XMLPrintWriter
{
    private PrintWriter out;
    private PrintStream ps;

    public XMLPrintWriter(PrintWriter out)
    {
        this.out = out;
    }

    public XMLPrintWriter(PrintStream ps)
    {
        this.ps = ps;
    }

    /**
     * Prints a string.
     * 
     */
    public void print(String s) throws IOException
    {
        if (ps != null)
        {
            ps.print(s);
        }
        else
        {
            out.print(s);
        }
    }

    /**
     * Prints a string and a new line character.
     * 
     */
    public void println(String s) throws IOException
    {
        if (ps != null)
        {
            ps.println(s);
        }
        else
        {
            out.println(s);
        }
    }

    /**
     * Replaces the &, <, >, ", ' characters and carriage returns and line feeds
     * with their XML entity counterparts.
     * 
     */
    public static String quoteString(String s)
    {
        // Returns the same instance when nothing needs escaping. A copy is made only at the first
        // special character.
        if (s == null)
        {
            return null;
        }
        // XMLData escaping in XML 1.0
        StringBuffer result = null;
        int max = s.length();
        int delta = 0;
        for (int i = 0; i < max; i++)
        {
            char c = s.charAt(i);
            String replacement = null;
            if (c == '&')
            {
                replacement = "&amp;";
            }
            else if (c == '<')
            {
                replacement = "&lt;";
            }
			 else if (c == '\r')
			 {
			 // Line breaks are written as character references. A literal break inside an
			 // attribute value would be read back as a space.
			 replacement = "&#13;";
			 }
			 else if (c == '\n')
			 {
			 replacement = "&#10;";
			 }
            else if (c == '>')
            {
                replacement = "&gt;";
            }
            else if (c == '"')
            {
                replacement = "&quot;";
            }
            else if (c == '\'')
            {
                replacement = "&apos;";
            }
            if (replacement != null)
            {
                if (result == null)
                {
                    result = new StringBuffer(s);
                }
                // delta is how far the copy has grown past the source so far. For "a<b", "<" at
                // index 1 becomes four characters, delta becomes 3, and source index 2 then sits
                // at index 5 of the copy.
                result.replace(i + delta, i + delta + 1, replacement);
                delta += (replacement.length() - 1);
            }
        }
        if (result == null)
        {
            return s;
        }
        return result.toString();
    }

    /**
     * Prints a string having replaced in the input String the special
     * characters with their XML entity counterparts.
     * 
     */
    public void printQuoted(String s) throws IOException
    {
        // Writes nothing for null.
        if (s == null)
        {
            return;
        }
        print(quoteString(s));
    }

    /**
     * Prints an XML tag containing the quoted content of the input string.
     * 
     */
    public void printTagQuoted(String tag, String content) throws IOException
    {
        // With null content, not even the tags are written.
        if (content != null)
        {
            print("<" + tag + ">");
            printQuoted(content);
            println("</" + tag + ">");
        }
    }

    /**
     * Prints an attribute as key="value" with the value quoted. Null or blank
     * values are skipped.
     * 
     */
    public void printAttribute(String key, Object value) throws IOException
    {
        if (value != null)
        {
            if (value.toString().trim().equals(""))
            {
                return;
            }
            print(" " + key + "=\"");
            printQuoted(value.toString());
            print("\"");
        }
    }

    /**
     * Prints an attribute as key="value" with the value quoted. A null value is
     * printed as an empty string.
     * 
     */
    public void printAttribute2(String key, Object value) throws IOException
    {
        // Always writes the attribute, even when the value is blank, unlike printAttribute.
        print(" " + key + "=\"");
        printQuoted(value == null ? "" : value.toString());
        print("\"");
    }

    /**
     * Flushes the stream.
     * 
     */
    public void flush()
    {
        if (ps != null)
        {
            ps.flush();
        }
        else
        {
            out.flush();
        }
    }

    /**
     * Closes the PrintStream/PrintWriter.
     * 
     */
    public void close()
    {
        if (ps != null)
        {
            // Flushes before closing so buffered output is written out first.
            ps.flush();
            ps.close();
        }
        else
        {
            out.flush();
            out.close();
        }
    }
}
