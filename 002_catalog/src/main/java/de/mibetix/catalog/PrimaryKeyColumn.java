/*
 * Table column that is always created as not nullable.
 */
package de.mibetix.catalog;

public class PrimaryKeyColumn extends TableColumn {

    private static final long serialVersionUID = 1L;

    public PrimaryKeyColumn(String name, SqlType sqlType) {
        super(name, sqlType, false);
    }

}
