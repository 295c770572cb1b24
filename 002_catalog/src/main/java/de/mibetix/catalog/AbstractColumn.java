package de.mibetix.catalog;

import java.io.Serializable;

/**
 * 
 * Common base of table, index and foreign key columns: the column name
 * 
 */
public abstract class AbstractColumn implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    /**
     * The name is stored as given, unchecked, and has no setter to change it.
     */
    public AbstractColumn(String name) {
	super();
	this.name = name;
    }

    public String getName() {
	return this.name;
    }
}
