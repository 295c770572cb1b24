package de.mibetix.pos;

import java.sql.Connection;

/**
 * A ExportProvider exports all data from a data-base into xml files.
 */
public interface IExportProvider {

    /**
     * Create the dump of the database and write it into given file.
     */
    public void exportDatabase(Connection con, String xmlFileName, String logFileName);

}
