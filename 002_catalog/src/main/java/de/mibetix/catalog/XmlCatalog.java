/*
 * Reads an XML schema description with a SAX parser and turns it into Catalog objects keyed by
 * catalog name. The inner handler keeps one current object for each kind of element: catalog,
 * table, column, index, foreign key and their column entries. startElement builds that object from
 * the element's attributes, and endElement attaches it to its parent and clears the slot. When a
 * catalog element closes, its references are resolved, so foreign keys are checked after all of
 * its tables are known. Errors from the model are wrapped in a SAXException and come out of parse
 * as an IOException.
 */
package de.mibetix.catalog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.LinkedHashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlCatalog {

    public XmlCatalog() {
	super();
    }

    private class XMLHandler extends DefaultHandler {

	/**
	 * A null slot means no element of that kind is open. The start handlers rely on this to ignore
	 * an element outside its expected parent, and to ignore a second nested element of the same
	 * kind.
	 */
	private Catalog catalog;

	private Table table;

	private ForeignKey foreignKey;

	private Index index;

	private TableColumn tableColumn;

	private ForeignKeyColumn foreignKeyColumn;

	private IndexColumn indexColumn;

	/**
	 * A later catalog with the same name replaces the earlier one.
	 */
	private LinkedHashMap<String, Catalog> catalogs = new LinkedHashMap<String, Catalog>();

	public XMLHandler() {
	    super();
	}

	@Override
	public void endElement(String uri, String localname, String qname) throws SAXException {
	    try {
		if (qname.equals("catalog")) {
		    // The catalog is put into the map before its references are resolved.
		    this.catalogs.put(this.catalog.getName(), this.catalog);
		    this.catalog.solveReferences();
		    this.catalog = null;
		} else if (qname.equals("index")) {
		    this.table.addIndex(this.index);
		    this.index = null;
		} else if (qname.equals("foreign-key")) {
		    this.table.addForeignKey(this.foreignKey);
		    this.foreignKey = null;
		} else if (qname.equals("table")) {
		    this.catalog.addTable(this.table);
		    this.table = null;
		} else if (qname.equals("column")) {
		    this.table.addTableColumn(this.tableColumn);
		    this.tableColumn = null;
		} else if (qname.equals("constant")) {
		    // do nothing
		} else if (qname.equals("fk-col")) {
		    this.foreignKey.addForeignKeyColumn(this.foreignKeyColumn);
		    this.foreignKeyColumn = null;
		} else if (qname.equals("ix-col")) {
		    this.index.addIndexColumn(this.indexColumn);
		    this.indexColumn = null;
		}
	    } catch (Exception e) {
		throw new SAXException(e);
	    }
	}

	@Override
	public void startElement(String uri, String localname, String qname, Attributes attributes) throws SAXException {
	    if (qname.equals("catalog")) {
		// Only the outermost catalog element creates a catalog; a nested one is ignored.
		if (this.catalog == null) {
		    this.catalog = new Catalog(attributes.getValue("name"));
		}
	    } else if (qname.equals("index")) {
		if ((this.table != null) && (this.index == null)) {
		    boolean unique = false;
		    String uniqueValue = attributes.getValue("unique");
		    if ((uniqueValue != null) && uniqueValue.equalsIgnoreCase("1")) {
			unique = true;
		    }
		    this.index = new Index(this.table, attributes.getValue("name"), unique);
		}
	    } else if (qname.equals("foreign-key")) {
		if ((this.table != null) && (this.foreignKey == null)) {
		    try {
			this.foreignKey = new ForeignKey(this.table, attributes.getValue("name"), attributes.getValue("ref"));
			this.foreignKey.setReplication(attributes.getValue("replication"));
		    } catch (Exception e) {
			throw new SAXException(e);
		    }
		}
	    } else if (qname.equals("table")) {
		if ((this.catalog != null) && (this.table == null)) {
		    this.table = new Table(attributes.getValue("name"));
		    this.table.setReplication(attributes.getValue("replication"));
		}
	    } else if (qname.equals("constant")) {
		if ((this.catalog != null) && (this.table != null)) {
		    this.table.addConstant(attributes.getValue("name"), attributes.getValue("value"));
		}
	    } else if (qname.equals("column")) {
		if (this.table != null) {
		    String type = attributes.getValue("type");
		    try {
			// A type attribute that cannot be parsed raises a ParseException, which is rethrown as
			// a SAXException.
			SqlType sqlType = new SqlType(type);
			String pk = attributes.getValue("pk");
			if (pk != null) {
			    if (pk.equalsIgnoreCase("1")) {
				// The nn attribute is not read for primary key columns.
				this.tableColumn = new PrimaryKeyColumn(attributes.getValue("name"), sqlType);
			    }
			} else {
			    boolean nulls = true;
			    String nn = attributes.getValue("nn");
			    if ((nn != null) && nn.equalsIgnoreCase("1")) {
				nulls = false;
			    }
			    this.tableColumn = new TableColumn(attributes.getValue("name"), sqlType, nulls);
			}

		    } catch (ParseException e) {
			throw new SAXException(e);
		    }
		}
	    } else if (qname.equals("fk-col")) {
		if (this.foreignKey != null) {
		    this.foreignKeyColumn = new ForeignKeyColumn(attributes.getValue("name"), attributes.getValue("ref"));
		}
	    } else if (qname.equals("ix-col")) {
		if (this.index != null) {
		    boolean desc = false;
		    String descValue = attributes.getValue("desc");
		    if ((descValue != null) && descValue.equalsIgnoreCase("1")) {
			desc = true;
		    }
		    this.indexColumn = new IndexColumn(attributes.getValue("name"), desc);
		}
	    }
	}
    }

    /**
     * Returns the handler's catalog map once the whole document has been parsed. SAX and
     * parser-configuration errors print a stack trace and become an IOException with the original
     * message. An IOException is rethrown unchanged. Any other exception is printed and makes the
     * method return null, so callers must allow for a null result.
     */
    public LinkedHashMap<String, Catalog> parse(InputStream in) throws IOException {
	try {
	    SAXParserFactory factory = SAXParserFactory.newInstance();
	    // keep external entities out of the catalog document
	    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    SAXParser saxParser = factory.newSAXParser();
	    XMLHandler handler = new XMLHandler();
	    InputSource inputSource = new InputSource(in);
	    saxParser.parse(inputSource, handler);
	    return handler.catalogs;
	} catch (org.xml.sax.SAXParseException e) {
	    e.printStackTrace();
	    throw new IOException("" + e.getMessage());
	} catch (ParserConfigurationException e) {
	    e.printStackTrace();
	    throw new IOException("" + e.getMessage());
	} catch (SAXException e) {
	    e.printStackTrace();
	    throw new IOException("" + e.getMessage());
	} catch (IOException e) {
	    e.printStackTrace();
	    throw e;
	} catch (Exception e) {
	    e.printStackTrace();
	    return null;
	}
    }

    /**
     * Parses a file at a fixed relative path and prints the resulting catalog map to standard
     * error. Errors are printed, not rethrown.
     */
    public static void main(String[] args) {
	File f = new File("../pos-beans/pos.xml");
	try {
	    try (FileInputStream in = new FileInputStream(f)) {
		XmlCatalog parser = new XmlCatalog();
		LinkedHashMap<String, Catalog> catalogs = parser.parse(in);
		System.err.println(catalogs);
	    }
	} catch (FileNotFoundException e) {
	    e.printStackTrace();
	} catch (IOException e) {
	    e.printStackTrace();
	}
    }

}
