/*
 * Represents one XML element as a mutable tree node: a tag name, ordered attributes, child nodes,
 * a parent link and trimmed text content. It writes such trees back as text to an XMLPrintWriter,
 * a StringBuffer or a PrintStream. The static parse methods run a SAX parser built by newFactory.
 * The tree variants use XMLDataHandler, which keeps a stack of open nodes and folds each leaf
 * element that has only text into an attribute of its parent. The listener variant uses
 * XMLViewHandler to pass each "row" element, with its "col" children, to the listener one at a
 * time. The reflection helpers work as a pair through one shared date format:
 * setObjectAsParameters writes getter values as name/value child tags, getChildKeyValuePairs reads
 * them into a Hashtable, and setObject feeds that table to matching setters.
 */
package net.taldatec.transaction;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class represents an XML element and data. There are also static helper
 * functions to parse an XML document into a tree structure of XMLData nodes.
 *
 *
 */
public class XMLData implements Serializable
{
    /**
     * Declared explicitly so the serialized form does not depend on a computed class hash; the
     * parent back-reference makes each tree a cyclic graph, which default Java serialization
     * resolves by object identity.
     */
    public static final long serialVersionUID = 0;
    /**
     * Returns the parent element, or null for the root.
     * 
     */
    public XMLData getParent()
    {
        return parent;
    }

    /**
     * Sets the parent element.
     * 
     */
    public void setParent(XMLData parent)
    {
        // Only updates the back-link; the node is not added to the new parent's children, which is
        // what addChild does.
        this.parent = parent;
    }

    /**
     * Null for a root; set by addChild and read by XMLDataHandler.endElement to find where to fold
     * a leaf element.
     */
    private XMLData parent = null;

    /**
     * Child XMLData objects (which would represent child XML elements)
     * 
     */
    public Vector<XMLData> getChildren()
    {
        // Returns the live Vector, so adding or removing through it bypasses addChild and leaves
        // parent links unchanged.
        return children;
    }

    /**
     * Kept in document order during parsing because startElement appends each child as soon as it
     * opens.
     */
    private Vector<XMLData> children = new Vector<XMLData>();
    /**
     * LinkedHashMap keeps insertion order, so the print methods write attributes in the order they
     * were parsed or set; putting an existing key replaces its value but keeps its first position.
     */
    private LinkedHashMap<String, String> attributes = new LinkedHashMap<String, String>();
    private String qName;

    /**
     * Raw text gathered from SAX character events while the element is open; closeTag turns it
     * into content.
     */
    private StringBuffer chars = new StringBuffer();
    /**
     * Starts empty rather than null, so nodes built in code return an empty string from
     * getContent.
     */
    private String content = "";

    /**
     * Construct an XMLData object with a tagName qName
     * 
     */
    public XMLData(String qName)
    {
        this.qName = qName;
    }

    /**
     * Get the attributes. Attribute names are keys of a map, their values are the
     * values of the entry.
     * 
     */
    public LinkedHashMap<String, String> getAttributes()
    {
        // Returns the live map, so changes made through it show up in every print method.
        return attributes;
    }

    /**
     * Returns the tagName of the XMLData
     * 
     */
    public String getQName()
    {
        return qName;
    }

    /**
     * Sets the tagName of the XMLData.
     * 
     */
    public void setQName(String qName)
    {
        this.qName = qName;
    }

    /**
     * Sets an attribute for the tag; a null value removes it.
     * 
     */
    public void setAttribute(String key, String value)
    {
        // Removing on null keeps null values out of the map, so readers can treat null as meaning
        // absent.
        if (value == null)
        {
            attributes.remove(key);
        }
        else
        {
            attributes.put(key, value);
        }
    }

    /**
     * Sets an attribute for the tag; a null value removes it.
     * 
     */
    public void setAttribute(String key, Double value)
    {
        if (value == null)
        {
            attributes.remove(key);
        }
        else
        {
            // Concatenation uses Double.toString, so 2.0 is stored as "2.0" and 1.0e7 as "1.0E7".
            attributes.put(key, value + "");
        }
    }

    /**
     * Gets an attribute value for the tag. Name-value pairs, names are used as keys.
     * 
     */
    public String getAttributeValue(String key)
    {
        // Null when absent; a leaf child that the parser folded into this node is read here under
        // the child's tag name.
        return attributes.get(key);
    }

    /**
     * Adds a child to the tag.
     * 
     */
    public XMLData addChild(XMLData child)
    {
        // The back-link is set before appending, and the child is returned so calls can chain, as
        // in xmlData.addChild(new XMLData(tag)).setAttribute(...).
        child.setParent(this);
        children.add(child);
        return child;
    }

    /**
     * Prints the XML document XMLData tree to an XMLPrintWriter.
     * 
     */
    public void print(XMLPrintWriter out) throws IOException
    {
        // Writes the subtree depth-first; printAttribute skips null and blank values and escapes
        // the rest.
        out.print("<" + qName);
        Iterator<String> i = attributes.keySet().iterator();
        while (i.hasNext())
        {
            String key = i.next();
            String value = attributes.get(key);
            out.printAttribute(key, value);
        }
        // An element with children gets '>' and a line break here, while a childless one is closed
        // later with '/>'; content text is not written by any print method.
        if (children.size() != 0)
        {
            out.println(">");
        }
        Iterator<XMLData> childIterator = children.iterator();
        while (childIterator.hasNext())
        {
            XMLData child = childIterator.next();
            child.print(out);
        }
        if (children.size() == 0)
        {
            out.println("/>");
        }
        else
        {
            out.println("</" + qName + ">");
        }
    }

    /**
     * Appends key="value" with the value escaped by XMLPrintWriter.quoteString; null values and
     * values that are empty after trimming add nothing, so " " is dropped but " a " is written
     * untrimmed.
     */
    public void appendAttribute(StringBuffer buf, String key, Object value) throws IOException
    {
        if (value != null)
        {
            if (value.toString().trim().equals(""))
            {
                return;
            }
            buf.append(" " + key + "=\"");
            buf.append(XMLPrintWriter.quoteString(value.toString()));
            buf.append("\"");
        }
    }

    /**
     * Prints the XML document XMLData tree to the input StringBuffer with
     * extensible format.
     * 
     */
    public void print(StringBuffer out) throws IOException
    {
        // Same layout as the XMLPrintWriter variant but with \r\n line breaks; a parent's closing
        // tag gets no line break, so the next appended text follows "</a>" directly.
        out.append("<" + qName);
        Iterator<String> i = attributes.keySet().iterator();
        while (i.hasNext())
        {
            String key = i.next();
            String value = attributes.get(key);
            appendAttribute(out, key, value);
        }
        if (children.size() != 0)
        {
            out.append(">\r\n");
        }
        Iterator<XMLData> childIterator = children.iterator();
        while (childIterator.hasNext())
        {
            XMLData child = childIterator.next();
            child.print(out);
        }
        if (children.size() == 0)
        {
            out.append("/>\r\n");
        }
        else
        {
            out.append("</" + qName + ">");
        }
    }

    /**
     * Prints the XML document XMLData tree to a PrintStream.
     * 
     */
    public void print(PrintStream out) throws IOException
    {
        // Same traversal as the other print methods, with printAttribute's blank-value filter
        // written inline.
        out.print("<" + qName);
        Iterator<String> i = attributes.keySet().iterator();
        while (i.hasNext())
        {
            String key = i.next();
            String value = attributes.get(key);
            if (value != null && !value.toString().trim().equals(""))
            {
                out.print(" " + key + "=\"");
                out.print(XMLPrintWriter.quoteString(value.toString()));
                out.print("\"");
            }
        }
        if (children.size() != 0)
        {
            out.println(">");
        }
        Iterator<XMLData> childIterator = children.iterator();
        while (childIterator.hasNext())
        {
            XMLData child = childIterator.next();
            child.print(out);
        }
        if (children.size() == 0)
        {
            out.println("/>");
        }
        else
        {
            out.println("</" + qName + ">");
        }
    }

    /**
     * The content handler that is used to build XMLData trees from XMLData streams. 
     * 
     */
    private static class XMLDataHandler extends DefaultHandler
    {
        /**
         * The root of the resulting XMLData tree.
         * 
         */
        private XMLData root = null;
        /**
         * Last tag stack.
         * 
         */
        private Vector<XMLData> stack = new Vector<XMLData>();

        /**
         * Returns the root of the XMLData tree.
         * 
         */
        public XMLData getXMLData()
        {
            // Null until the first startElement call; after a parse it holds the document element.
            return root;
        }

        /**
         * Event handler invoked when the end of a tag is reached.
         * 
         */
        @Override
        public void endElement(String uri, String localname, String qname)
        {
            // With nothing open, an end event does nothing.
            if (stack.size() > 0)
            {
                // The top of the stack is the element that is ending, because startElement pushed
                // it and every element opened after it has already been popped.
                XMLData current = stack.get(stack.size() - 1);
                // Trims the collected text into content before the fold test below reads it.
                current.closeTag();
                // Folds a leaf: an element that is not the root and has no child elements and no
                // attributes becomes an attribute of its parent. For <a><b> x </b><c/></a> the
                // result is one node a with attribute b="x" and no children; c has no text and
                // vanishes, and a second <b> sibling would overwrite the first value.
                if (current.getChildren().size() == 0 && current.getAttributes().size() == 0 && current.getParent() != null)
                {
                    String value = current.getContent();
                    if (value != null && !value.isEmpty())
                    {
                        // Replaces any existing parent attribute of the same name, including one
                        // from the parent's own start tag.
                        current.getParent().setAttribute(current.getQName(), value);
                    }
                    // Removing the last child targets this element, because it was appended last
                    // and none of its later siblings can have started yet.
                    current.getParent().removeLastChild();
                }
                // Pops after the fold, so the parent is on top again for its further text or end
                // event.
                stack.remove(stack.size() - 1);
            }
        }

        /**
         * Event handler invoked when the characters of a single tag are read.
         * 
         */
        @Override
        public void characters(char[] ch, int start, int length) throws SAXException
        {
            // Text outside the document element has no open node and is dropped.
            if (stack.size() > 0)
            {
                XMLData current = stack.get(stack.size() - 1);
                // Text of a parent found before, between or after its children builds up in one
                // buffer; for <a>x<b/>y</a>, a ends with content "xy".
                current.characters(ch, start, length);
            }
        }

        /**
         * Event handler invoked when the start of a new tag is reached.
         * 
         */
        @Override
        public void startElement(String uri, String localname, String qname, Attributes attributes)
        {
            // The new node's parent is the element open on top of the stack; an empty stack means
            // this is the document element.
            XMLData parent = null;
            if (stack.size() > 0)
            {
                parent = stack.elementAt(stack.size() - 1);
            }
            XMLData element = new XMLData(qname);
            for (int i = 0; i < attributes.getLength(); i++)
            {
                // Copies every attribute of the start tag under its qualified name as reported by
                // the parser.
                element.setAttribute(attributes.getQName(i), attributes.getValue(i));
            }
            if (parent == null)
            {
                // Only the document element reaches this branch, since the stack is empty only
                // before it opens.
                root = element;
            }
            else
            {
                // Appending at once keeps document order and lets endElement later remove this
                // node as the last child.
                parent.addChild(element);
            }
            parent = element;
            // Pushed so that characters and endElement address this node until its end tag.
            stack.add(element);
        }
    }

    /**
     * Content handler that collects "row" elements with their "col" children and
     * passes each finished row to the listener.
     * 
     */
    private static class XMLViewHandler extends DefaultHandler
    {
        /**
         * The row being built; it is null outside a row, so col elements found there are ignored.
         */
        private XMLData row = null;
        /**
         * Receives each finished row in document order.
         */
        private IXMLAsyncResultListener l = null;

        public XMLViewHandler(IXMLAsyncResultListener l)
        {
            super();
            this.l = l;
        }

        /**
         * Hands the row over at its end tag and drops it, so the handler holds at most one row at
         * a time and does not build a whole tree.
         */
        @Override
        public void endElement(String uri, String localname, String qname)
        {
            if (qname.equals("row"))
            {
                l.processRow(row);
                row = null;
            }
        }

        /**
         * A row start creates a new node, and each col inside it becomes a child with the col's
         * attributes; col text and other element names are ignored, because this handler overrides
         * only the start and end events.
         */
        @Override
        public void startElement(String uri, String localname, String qname, Attributes attributes)
        {
            if (qname.equals("row"))
            {
                row = new XMLData(qname);
            }
            else if (qname.equals("col"))
            {
                if (row != null)
                {
                    XMLData col = new XMLData(qname);
                    for (int i = 0; i < attributes.getLength(); i++)
                    {
                        col.setAttribute(attributes.getQName(i), attributes.getValue(i));
                    }
                    row.addChild(col);
                }
            }
        }
    }

    /**
     * Creates a SAX parser factory with external entities and external DTDs
     * disabled where the parser supports it.
     * 
     */
    private static SAXParserFactory newFactory()
    {
        // Uses the platform's default SAX implementation; the names below are the standard SAX
        // switches for external general and parameter entities and the Xerces switch for loading
        // external DTDs.
        SAXParserFactory factory = SAXParserFactory.newInstance();
        String[] disabledFeatures =
        { "http://xml.org/sax/features/external-general-entities",
                "http://xml.org/sax/features/external-parameter-entities",
                "http://apache.org/xml/features/nonvalidating/load-external-dtd" };
        // Each feature is set separately, so a parser that rejects one name still gets the others
        // turned off.
        for (int i = 0; i < disabledFeatures.length; i++)
        {
            try
            {
                // setFeature throws for unsupported names; swallowing the exception lets parsing
                // go ahead with that parser's default for that feature.
                factory.setFeature(disabledFeatures[i], false);
            }
            catch (Exception ignore)
            {
                // feature not supported by this parser
            }
        }
        return factory;
    }

    /**
     * Creates XMLData tree from an input stream and closes the stream.
     * 
     */
    public static XMLData parse(InputStream in) throws IOException
    {
        try
        {
            // A new factory and parser on every call, so separate parse calls share no parser
            // state.
            SAXParserFactory factory = newFactory();
            SAXParser saxParser = factory.newSAXParser();
            // A fresh handler holds the stack and root for this document only.
            XMLDataHandler handler = new XMLDataHandler();
            InputSource inputSource = new InputSource(in);
            saxParser.parse(inputSource, handler);
            return handler.getXMLData();
        }
        catch (SAXParseException e)
        {
            // This catch must come before the SAXException one because SAXParseException is its
            // subclass; every SAX or configuration failure becomes an IOException, and appending
            // "" turns a null message into "null".
            e.printStackTrace();
            throw new IOException(e.getMessage() + "");
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
            throw new IOException(e.getMessage() + "");
        }
        catch (SAXException e)
        {
            e.printStackTrace();
            throw new IOException(e.getMessage() + "");
        }
        catch (IOException e)
        {
            // An IOException from reading the stream is rethrown unchanged.
            e.printStackTrace();
            throw e;
        }
        catch (Exception e)
        {
            // Any other exception, such as a runtime exception raised inside the handler, is
            // printed and the method falls through to return null.
            e.printStackTrace();
        }
        finally
        {
            // Closes the caller's stream after success and after every failure; a failure while
            // closing is only printed.
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Same as the stream variant but reads from a StringReader, which needs no closing; an
     * unexpected exception again ends in a null result.
     */
    public static XMLData parse(String in) throws IOException
    {
        try
        {
            SAXParserFactory factory = newFactory();
            SAXParser saxParser = factory.newSAXParser();
            XMLDataHandler handler = new XMLDataHandler();
            InputSource inputSource = new InputSource(new StringReader(in));
            saxParser.parse(inputSource, handler);
            return handler.getXMLData();
        }
        catch (SAXParseException e)
        {
            e.printStackTrace();
            throw new IOException(e.getMessage() + "");
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
            throw new IOException(e.getMessage() + "");
        }
        catch (SAXException e)
        {
            e.printStackTrace();
            throw new IOException(e.getMessage() + "");
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Used by XMLDataHandler to undo the append of a folded leaf; on a node without children it
     * does nothing.
     */
    public void removeLastChild()
    {
        if (children.size() > 0)
        {
            children.remove(children.size() - 1);
        }
    }

    /**
     * Called once per element at its end tag; collected text " 42\n" becomes content "42".
     */
    public void closeTag()
    {
        setContent(chars.toString().trim());
    }

    /**
     * SAX may deliver one run of text in several calls, so each chunk is appended rather than
     * assigned.
     */
    public void characters(char[] ch, int start, int length)
    {
        chars.append(new String(ch, start, length));
    }

    /**
     * Streams rows to the listener through XMLViewHandler without building a tree; unlike the tree
     * variant, every exception becomes an IOException and the stream is closed in the finally
     * block.
     */
    public static void parse(InputStream in, IXMLAsyncResultListener l) throws IOException
    {
        try
        {
            SAXParserFactory factory = newFactory();
            SAXParser saxParser = factory.newSAXParser();
            XMLViewHandler handler = new XMLViewHandler(l);
            InputSource inputSource = new InputSource(in);
            saxParser.parse(inputSource, handler);
        }
        catch (SAXParseException e)
        {
            e.printStackTrace();
            throw new IOException(e.getMessage() + "");
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
            throw new IOException(e.getMessage() + "");
        }
        catch (SAXException e)
        {
            e.printStackTrace();
            throw new IOException(e.getMessage() + "");
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new IOException(e.getMessage() + "", e);
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Types (classes) known for automatic parameter reading and setting.
     * 
     */
    private static Class<?>[] knownTypes =
    { Date.class, String.class, Double.class, Integer.class, Long.class, Short.class, Boolean.class };
    /**
     * The one pattern used both to write Date getter values and to read Date parameters and
     * attributes, so dates written by setObjectAsParameters parse back with getDateParameter.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS");

    /**
     * Adds the values of all public parameterless getters of known types of an
     * object into the XMLData as child tags named tagName, with the prefixed
     * property name as "name" and the value as "value" attribute.
     * 
     */
    public static void setObjectAsParameters(Object o, String tagName, String prefix, XMLData xmlData)
    {
        // getMethods returns all public methods, inherited ones included, in no particular order,
        // so the order of the added tags is not fixed; getClass is skipped because Class is not a
        // known type.
        Method[] methods = o.getClass().getMethods();
        for (int i = 0; i < methods.length; i++)
        {
            String name = methods[i].getName();
            if (name.startsWith("get"))
            {
                Class<?>[] parameterTypes = methods[i].getParameterTypes();
                if (parameterTypes.length == 0)
                {
                    boolean known = false;
                    Class<?> returnType = methods[i].getReturnType();
                    if (returnType != null)
                    {
                        // Types are compared by class name, so only the exact wrapper classes,
                        // String and Date match; a getter returning primitive int or a subclass of
                        // Date is skipped.
                        for (int c = 0; c < knownTypes.length; c++)
                        {
                            if (knownTypes[c].getName().equals(returnType.getName()))
                            {
                                known = true;
                                break;
                            }
                        }
                    }
                    if (known)
                    {
                        // The key is the prefix plus the getter name without "get", in lower case:
                        // getStartTime with prefix "job." gives "job.starttime", the same key
                        // setObject builds from setStartTime.
                        String key = prefix + methods[i].getName().substring(3).toLowerCase();
                        // A null argument array invokes the getter with no arguments.
                        Object[] args = null;
                        try
                        {
                            Object returnValue = methods[i].invoke(o, args);
                            // A null result produces no tag, so setObject later passes null for
                            // that property.
                            if (returnValue != null)
                            {
                                XMLData parameter = xmlData.addChild(new XMLData(tagName));
                                parameter.setAttribute("name", key);
                                if (returnType.getName().equals("java.util.Date"))
                                {
                                    // Dates use the shared pattern so they can be parsed back.
                                    parameter.setAttribute("value", sdf.format((Date) returnValue));
                                }
                                else
                                {
                                    // Numbers and booleans use toString; for example, Double 0.5
                                    // gives "0.5", which getDoubleParameter reads back.
                                    parameter.setAttribute("value", returnValue.toString());
                                }
                            }
                        }
                        catch (Exception ignore)
                        {
                            // A failing getter is printed, and the loop goes on with the next
                            // method.
                            ignore.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Get a date parameter from a parameter table.
     * 
     */
    public static Date getDateParameter(Hashtable<String, String> parameters, String key)
    {
        // Returns null for a missing key and for text the shared pattern cannot parse.
        String s = parameters.get(key);
        if (s != null)
        {
            try
            {
                return sdf.parse(s);
            }
            catch (Exception e)
            {
                return null;
            }
        }
        return null;
    }

    /**
     * Returns an attribute parsed as a date.
     * 
     */
    public Date getDateAttribute(String key)
    {
        // Same conversion as getDateParameter, applied to this node's attribute, which may come
        // from a folded leaf element.
        String s = getAttributeValue(key);
        if (s != null)
        {
            try
            {
                return sdf.parse(s);
            }
            catch (Exception e)
            {
            }
        }
        return null;
    }

    /**
     * Returns the String value of a Date type.
     * 
     */
    public static String getDateString(Date date)
    {
        // Null in gives null out, matching what the date readers return for missing values.
        if (date == null)
        {
            return null;
        }
        return sdf.format(date);
    }

    /**
     * Get a Boolean parameter from a parameter table.
     * 
     */
    public static Boolean getBooleanParameter(Hashtable<String, String> parameters, String key)
    {
        String s = parameters.get(key);
        if (s != null)
        {
            try
            {
                // Boolean(String) does not throw: it yields true only for "true" in any case, so
                // "yes" or "1" read as false.
                return new Boolean(s);
            }
            catch (Exception e)
            {
                return null;
            }
        }
        return null;
    }

    /**
     * Get a Double parameter from a parameter table.
     * 
     */
    public static Double getDoubleParameter(Hashtable<String, String> parameters, String key)
    {
        String s = parameters.get(key);
        if (s != null)
        {
            try
            {
                // Accepts Java number text such as "1.5" or "2e3"; malformed text yields null.
                return new Double(s);
            }
            catch (Exception e)
            {
                return null;
            }
        }
        return null;
    }

    /**
     * Get a Long parameter from a parameter table.
     * 
     */
    public static Long getLongParameter(Hashtable<String, String> parameters, String key)
    {
        String s = parameters.get(key);
        if (s != null)
        {
            try
            {
                // "9223372036854775808" is one past the long range, so it throws and yields null.
                return new Long(s);
            }
            catch (Exception e)
            {
                return null;
            }
        }
        return null;
    }

    /**
     * Get a Integer parameter from a parameter table.
     * 
     */
    public static Integer getIntegerParameter(Hashtable<String, String> parameters, String key)
    {
        String s = parameters.get(key);
        if (s != null)
        {
            try
            {
                // Values outside the int range, such as "3000000000", throw and yield null, and so
                // does "1.0".
                return new Integer(s);
            }
            catch (Exception e)
            {
                return null;
            }
        }
        return null;
    }

    /**
     * Get a Short parameter from a parameter table.
     * 
     */
    public static Short getShortParameter(Hashtable<String, String> parameters, String key)
    {
        String s = parameters.get(key);
        if (s != null)
        {
            try
            {
                // The short range is -32768 to 32767, so "40000" yields null.
                return new Short(s);
            }
            catch (Exception e)
            {
                return null;
            }
        }
        return null;
    }

    /**
     * Get a String parameter from a parameter table.
     * 
     */
    public static String getStringParameter(Hashtable<String, String> parameters, String key)
    {
        // No conversion is done, so a missing key gives null.
        return parameters.get(key);
    }

    /**
     * Set an object by getting its set methods' number,date,boolean,string
     * parameters from a parameter table having the given prefix before the
     * parameter names.
     * 
     */
    public static void setObject(Object o, String prefix, Hashtable<String, String> parameters)
    {
        // Scans all public methods, inherited ones included; each one-argument setter whose
        // parameter is String, Date or one of the listed wrapper types gets a value.
        Method[] methods = o.getClass().getMethods();
        for (int i = 0; i < methods.length; i++)
        {
            String name = methods[i].getName();
            if (name.startsWith("set"))
            {
                Class<?>[] parameterTypes = methods[i].getParameterTypes();
                if (parameterTypes.length == 1)
                {
                    // The key is built the same way as in setObjectAsParameters, so setAmount with
                    // prefix "p." reads "p.amount".
                    String key = prefix + methods[i].getName().substring(3).toLowerCase();
                    // args stays null for any other parameter type, including primitives such as
                    // int, and such setters are not called.
                    Object[] args = null;
                    if (parameterTypes[0].getName().equals("java.lang.String"))
                    {
                        args = new Object[1];
                        args[0] = getStringParameter(parameters, key);
                    }
                    else if (parameterTypes[0].getName().equals("java.lang.Integer"))
                    {
                        args = new Object[1];
                        args[0] = getIntegerParameter(parameters, key);
                    }
                    else if (parameterTypes[0].getName().equals("java.lang.Double"))
                    {
                        args = new Object[1];
                        args[0] = getDoubleParameter(parameters, key);
                    }
                    else if (parameterTypes[0].getName().equals("java.lang.Long"))
                    {
                        args = new Object[1];
                        args[0] = getLongParameter(parameters, key);
                    }
                    else if (parameterTypes[0].getName().equals("java.util.Date"))
                    {
                        args = new Object[1];
                        args[0] = getDateParameter(parameters, key);
                    }
                    else if (parameterTypes[0].getName().equals("java.lang.Short"))
                    {
                        args = new Object[1];
                        args[0] = getShortParameter(parameters, key);
                    }
                    else if (parameterTypes[0].getName().equals("java.lang.Boolean"))
                    {
                        args = new Object[1];
                        args[0] = getBooleanParameter(parameters, key);
                    }
                    // A matching setter is called even when its key is absent or cannot be parsed,
                    // with a null argument.
                    if (args != null)
                    {
                        try
                        {
                            methods[i].invoke(o, args);
                        }
                        catch (Exception ignore)
                        {
                            // A setter that throws is printed, and the remaining setters are still
                            // processed.
                            ignore.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates a Hashtable of parameter name-value pairs from the subtags with the
     * given tagName, taking the key and value from the attributes keyName and
     * valueName.
     * 
     */
    public Hashtable<String, String> getChildKeyValuePairs(String qname, String keyName, String valueName)
    {
        // Scans only direct children; tag names match ignoring case.
        Hashtable<String, String> parameters = new Hashtable<String, String>();
        Iterator<XMLData> i = children.iterator();
        while (i.hasNext())
        {
            XMLData child = i.next();
            if (child.getQName().equalsIgnoreCase(qname))
            {
                String key = child.getAttributes().get(keyName);
                String value = child.getAttributes().get(valueName);
                // Children missing either attribute are skipped, and a repeated key keeps the
                // later child's value; <param name="p.amount" value="2.5"/> maps "p.amount" to
                // "2.5" and survives parsing because its attributes stop it from being folded.
                if (key != null && value != null)
                {
                    parameters.put(key, value);
                }
            }
        }
        return parameters;
    }

    /**
     * Gets the content (not child or attribute value).
     * 
     */
    public String getContent()
    {
        // Empty for nodes built in code; for parsed nodes, the trimmed text collected between the
        // start and end tags.
        return content;
    }

    /**
     * Sets the content (not child or attribute value).
     * 
     */
    public void setContent(String content)
    {
        this.content = content;
    }

    /**
     * Returns the XML document XMLData tree as a String with extensible format.
     * 
     */
    @Override
    public String toString()
    {
        // Unlike the print methods, writes every attribute, blank ones included; children is set
        // at construction and never reassigned here, so every node, even a leaf, gets explicit
        // open and close tags, each followed by \r\n.
        StringBuffer buf = new StringBuffer();
        buf.append("<" + qName);
        Iterator<String> i = attributes.keySet().iterator();
        while (i.hasNext())
        {
            String key = i.next();
            String value = attributes.get(key);
            // quoteString escapes &, <, >, both quote marks and line breaks, so a value containing
            // a newline stays on one line as &#10;.
            buf.append(" " + key + "=\"" + XMLPrintWriter.quoteString(value) + "\"");
        }
        if (children != null)
        {
            buf.append(">\r\n");
            Iterator<XMLData> childIterator = children.iterator();
            while (childIterator.hasNext())
            {
                XMLData child = childIterator.next();
                buf.append(child.toString());
            }
            buf.append("</" + qName + ">\r\n");
        }
        else
        {
            buf.append("/>\r\n");
        }
        return buf.toString();
    }
}
