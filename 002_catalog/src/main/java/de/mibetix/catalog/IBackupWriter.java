/*
 * Callback for backing up query results: column metadata through writeMetadata, and each result
 * row through writeRow.
 */
package de.mibetix.catalog;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public interface IBackupWriter
{
    void writeMetadata(ResultSetMetaData rsmd) throws SQLException, IOException;

    void writeRow(ResultSet rs) throws SQLException, IOException;

}
