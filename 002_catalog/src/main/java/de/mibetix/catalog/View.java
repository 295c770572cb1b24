/*
 * Represents a database view by its name alone; the drop statement is built from that name for
 * every dialect.
 */
package de.mibetix.catalog;

import java.io.Serializable;

/**
 * 
 * A Database View, known by its name only
 * 
 */
public class View implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    public View(String name) {
	super();
	this.name = name;
    }

    public String getName() {
	return this.name;
    }

    public String getDDLDrop(int dialect) {
	return "DROP VIEW " + this.name;
    }
}
