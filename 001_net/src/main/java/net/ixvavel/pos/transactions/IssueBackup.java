/*
 * Writes a database export into a jarBackup subdirectory of the configured backup directory.
 * execute gathers three values into fields: the backup directory, the export provider (the
 * responder itself, when it implements IExportProvider) and a time-stamped file name. It then
 * passes the transaction to executeAgent. executeSQL calls jarBackup, which checks those fields
 * and delegates the export to the provider. The responder receives a JSResult with "+backupDone",
 * or "-noBackupCreated" when a TransactException comes out of executeAgent.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.IExportProvider;

import java.io.File;
import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSResult;

public class IssueBackup extends Transaction implements IJsonTransaction {
  private static final long serialVersionUID = 1L;

  private String sessionHash;

  private String backupDir;
  private IExportProvider exportProvider;
  private String filename;

  public IssueBackup() {
    this.setClient(false);
  }

  @Override
  public boolean requiresSession() {
    return true;
  }

  @Override
  public String getSessionHash() {
    return sessionHash;
  }

  @Override
  public void setSessionHash(String sessionHash) {
    this.sessionHash = sessionHash;
  }

  public void execute(Session session, IResponder response) throws Exception {
    JSResult result = new JSResult();
    
    this.backupDir = response.getProperty("backup-dir");
    if (response instanceof IExportProvider) {
      this.exportProvider = (IExportProvider) response;
    }
    // Create the file name (tenantNo_posCd_backup_date)
    SimpleDateFormat todaysDate = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS");
    // The name is tenant, POS code, "_backup_" and the current time down to milliseconds; for
    // example, tenant 3 and POS "K1" give "3_K1_backup_" followed by the formatted time. tenant-no
    // defaults to 0.
    this.filename = response.getIntProperty("tenant-no", 0) + "_" + response.getProperty("pos-cd") + "_backup_" + todaysDate.format(new Date().getTime());
    try {
      response.executeAgent(this);
      result.setMessageCd("+backupDone");
    } catch (TransactException ex) {
      result.setMessageCd("-noBackupCreated");
    }
    response.respond(result);
  }
  
  public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
    return jarBackup(connection, cache);
  }

  public Serializable jarBackup(Connection connection, Cache cache) throws TransactException {
    // Each missing input raises a TransactException with code 14, which execute turns into
    // "-noBackupCreated" if executeAgent passes it on.
    if (backupDir == null) {
      throw new TransactException(14, "no backupDir");
    }
    if (exportProvider == null) {
      throw new TransactException(14, "no exportProvider");
    }
    if (filename == null) {
      throw new TransactException(14, "no filename");
    }
    // A separator is added only when none ends the path, so with "/" as separator both "/data" and
    // "/data/" become "/data/jarBackup". The result is written back into the backupDir field.
    if (!backupDir.endsWith("/") && !backupDir.endsWith("\\")) {
      backupDir += File.separator;
    }
    backupDir += "jarBackup";
    exportProvider.exportDatabase(connection, backupDir, filename);
    System.err.println("backed up database to " + backupDir);
    return null;
  }

  /**
   * Alternative backup that calls Derby's SYSCS_UTIL.SYSCS_BACKUP_DATABASE procedure with
   * backupDir plus filename. SQL errors are only printed, and it returns null either way.
   */
  public Serializable derbyBackup(Connection connection, Cache cache) throws TransactException {
    if (backupDir != null) {
      if (!backupDir.endsWith("/") && !backupDir.endsWith("\\")) {
        backupDir += File.separator;
      }
      String backupdirectory = backupDir + filename;
      CallableStatement cs = null;
      try {
        cs = connection.prepareCall("CALL SYSCS_UTIL.SYSCS_BACKUP_DATABASE(?)");
        cs.setString(1, backupdirectory);
        cs.execute();
      } catch (SQLException e1) {
        e1.printStackTrace();
      }
      try {
        if (cs != null) {
          cs.close();
        }
      } catch (SQLException ex) {
      }
      System.out.println("backed up database to " + backupdirectory);
    }
    return null;
  }


  public Serializable executeCache(Cache cache) throws TransactException {
    return null;
  }

  public String getBackupDir() {
    return backupDir;
  }

  public void setBackupDir(String backupDir) {
    this.backupDir = backupDir;
  }

  public IExportProvider getExportProvider() {
    return exportProvider;
  }

  public void setExportProvider(IExportProvider exportProvider) {
    this.exportProvider = exportProvider;
  }


  public String getFilename() {
    return filename;
  }


  public void setFilename(String filename) {
    this.filename = filename;
  }
}
