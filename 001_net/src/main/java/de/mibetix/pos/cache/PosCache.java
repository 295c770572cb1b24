/*
 * Parses the catalog named "pos" from the pos.xml resource in this class's package and builds one
 * cache table per catalog table, each registered under a bean class name in de.mibetix.pos.beans.
 * The constructor makes two passes: the first adds each table with its columns and constants and
 * records it in a local map by catalog table key, and the second adds foreign keys, whose target
 * tables are looked up in that map. create() builds such a cache and prints its SQL.
 */
package de.mibetix.pos.cache;

import de.mibetix.catalog.Catalog;
import de.mibetix.catalog.ForeignKey;
import de.mibetix.catalog.ForeignKeyColumn;
import de.mibetix.catalog.PrimaryKeyColumn;
import de.mibetix.catalog.SqlType;
import de.mibetix.catalog.Table;
import de.mibetix.catalog.TableColumn;
import de.mibetix.catalog.XmlCatalog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.LinkedHashMap;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheForeignKey;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.CacheTableIndex;
import net.taldatec.transaction.TransactException;

/**
 * Builds the cache schema for the "pos" catalog: one cache table per catalog table, with columns,
 * constants and foreign keys, and bean classes in de.mibetix.pos.beans.
 */
public class PosCache extends Cache {

	private static final long serialVersionUID = 1L;

	private Catalog catalog;

	public PosCache() throws TransactException {

		InputStream in = null;

		XmlCatalog parser = new XmlCatalog();

		// FILE: pos.xml
		// PACKAGE: de.mibetix.pos.beans
		in = getClass().getResourceAsStream("pos.xml");

		LinkedHashMap<String, Catalog> catalogs;
		try {
			// An IOException while reading the resource is rethrown wrapped in a
			// TransactException; of all parsed catalogs, only the one named "pos" is kept.
			catalogs = parser.parse(in);
		} catch (IOException e) {
			throw new TransactException(e);
		}
		catalog = catalogs.get("pos");

		String pn = "de.mibetix.pos.beans";
		Hashtable<String, CacheTable> map = new Hashtable<String, CacheTable>();
		for (String tn : catalog.getTables().keySet()) {
			Table t = catalog.getTables().get(tn);
			String name = t.getName().toLowerCase();
			String className = "";

			// derive the singular bean class name from the plural table name
			if (name.endsWith("ies")) {
				// This is checked before the plain "s" case, so "categories" becomes "category"
				// rather than "categorie".
				name = name.substring(0, name.length() - 3);
				name = name + "y";
			} else if (name.endsWith("xes")) {
				name = name.substring(0, name.length() - 3);
				name = name + "x";
			} else if (name.endsWith("s")) {
				name = name.substring(0, name.length() - 1);
			}
			// Underscores are dropped, and the first letter and each letter after an underscore
			// are upper-cased, e.g. "d_purchase_dlns" becomes "d_purchase_dln" and then
			// "DPurchaseDln".
			boolean cap = true;
			for (int i = 0; i < name.length(); i++) {
				char c = name.charAt(i);
				if (c == '_') {
					cap = true;
				} else {
					if (cap) {
						className += Character.toUpperCase(c);
						cap = false;
					} else {
						className += c;
					}
				}
			}

			// Registered under the full bean class name but with the catalog's original table
			// name, not the lower-cased one.
			CacheTable ct = addCacheTable(pn + "." + className, t.getName(),
					false);
			ct.setReplication(t.getReplication());
			map.put(tn, ct);

			for (String cn : t.getTableColumns().keySet()) {
				TableColumn tc = t.getTableColumn(cn);
				SqlType sqt = tc.getSqlType();
				// Flag bits are OR-ed together, so a non-nullable primary key column named
				// tenant_no gets 2 | 8 = 10.
				int options = 0;
				// nullable column
				if (tc.isNullable()) {
					options |= 1;
				}
				// primary key column
				if (tc instanceof PrimaryKeyColumn) {
					options |= 2;
				}
				// tenant number column
				if (tc.getName().equals("tenant_no")) {
					options |= 8;
				}

				ct.addCacheTableColumn(cn, sqt.getType(), sqt.getLength(),
						sqt.getPrecision(), options);
			}

			for (String cn : t.getConstants().keySet()) {
				String value = t.getConstants().get(cn);
				// A value starting with a double quote becomes a String constant and any other
				// value an int constant; the text is passed on unchanged.
				if (value.startsWith("\"")) {
					ct.addConstant("String", cn, value);
				} else {
					ct.addConstant("int", cn, value);
				}
			}
		}
		// Runs only after all tables exist, since a foreign key may point to a table that comes
		// later in iteration order; each reference name must match a catalog table key from the
		// first pass.
		for (String tn : catalog.getTables().keySet()) {
			Table t = catalog.getTables().get(tn);
			CacheTable ct = map.get(tn);

			for (String fn : t.getForeignKeys().keySet()) {
				ForeignKey fk = t.getForeignKeys().get(fn);
				CacheForeignKey cacheFk = ct.addCacheForeignKey(fn, map.get(fk
						.getRefName()));
				cacheFk.setReplication(fk.getReplication());

				for (String fcn : fk.getForeignKeyColumns().keySet()) {
					ForeignKeyColumn fc = fk.getForeignKeyColumns().get(fcn);
					cacheFk.addForeignKeyColumn(fc.getName(), fc
							.getReferencedName());
				}
			}
		}
	}

	/**
	 * Prints every table's create statement, then every index, then every foreign key, each in
	 * double quotes, so tables come before the constraints on them; a statement whose generation
	 * throws is left out of the output.
	 */
	public static void create() throws TransactException {
		PosCache cache = new PosCache();

		for (String n : cache.getCacheTables().keySet()) {
			CacheTable t = cache.getCacheTables().get(n);
		}

		for (String n : cache.getCacheTables().keySet()) {
			CacheTable t = cache.getCacheTables().get(n);
			try {
				System.out.println("\"" + t.getCreateSQL(false) + "\"");
			} catch (Exception e) {
			}
		}

		for (String n : cache.getCacheTables().keySet()) {
			CacheTable t = cache.getCacheTables().get(n);
			for (String in : t.getIndices().keySet()) {
				try {
					CacheTableIndex ix = t.getIndices().get(in);
					System.out.println("\"" + ix.getCreateSQL() + "\"");
				} catch (Exception e) {
				}
			}
		}

		for (String n : cache.getCacheTables().keySet()) {
			CacheTable t = cache.getCacheTables().get(n);
			for (String fn : t.getForeignKeys().keySet()) {
				try {
					CacheForeignKey f = t.getForeignKeys().get(fn);
					System.out.println("\"" + f.getCreateSQL() + "\"");
				} catch (Exception e) {
				}
			}
		}
	}

	public static void main(String[] args) {
		try {
			create();
		} catch (TransactException e) {
			e.printStackTrace();
		}
	}

	public Catalog getCatalog() {
		return catalog;
	}

}
