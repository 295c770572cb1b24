/*
 * Contract for restoring data. prepare receives the connection, and writeRow gets column indices
 * keyed by name plus values keyed by index.
 */
package de.mibetix.catalog;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.LinkedHashMap;

public interface IRestoreWriter
{
	void writeRow(LinkedHashMap<String, Integer> columnIndexByColumnName, LinkedHashMap<Integer, Object> columnValueByColumnIndex) throws SQLException, IOException;

    void prepare(Connection c) throws SQLException;

    void close();

}
