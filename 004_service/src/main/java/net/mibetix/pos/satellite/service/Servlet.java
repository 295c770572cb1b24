/*
 * Runs the point-of-sale satellite servlet. It starts a rating engine from configured tenant,
 * company, department, business-unit and pos code values, and serves backup and restore requests
 * before passing other requests to XML handling and then the superclass. It also checks logins
 * against the users and employees tables, and fetches trust signatures and a certificate serial
 * over HTTP. A backup writes each catalog table as one XML entry in a jar file. A restore first
 * makes a safety backup, then drops the schema, recreates the tables, replays every table entry
 * through a byte filter into a SAX handler that inserts rows, and finally creates indices and
 * foreign keys. Backup and restore share the sdfTs timestamp pattern and the
 * backupRestoreSemaphore lock.
 */
package net.mibetix.pos.satellite.service;

import de.mibetix.catalog.Catalog;
import de.mibetix.catalog.IBackupWriter;
import de.mibetix.catalog.JdbcCatalog;
import de.mibetix.catalog.Table;
import de.mibetix.catalog.TableColumn;
import de.mibetix.pos.IExportProvider;
import de.mibetix.pos.cache.PosCache;
import de.mibetix.pos.db.transactions.TCheckPermissions;
import de.mibetix.pos.rating.IRatingEngineProvider;
import de.mibetix.pos.rating.IServletProvider;
import de.mibetix.pos.rating.PosRatingEngine;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.naming.NamingException;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.taldatec.service.HttpJsonObjCacheServlet;
import net.taldatec.service.LoginInfo;
import net.taldatec.transaction.Cache;
import net.taldatec.transaction.ITrustProvider;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.XMLData;
import net.taldatec.util.DateUtils;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.ICheckRights;
import net.ixvavel.common.beans.PageConfig;
import net.ixvavel.tools.XMLPrintWriter;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The servlet itself is the provider that the rating engine and trust signing call back into,
 * through getRatingEngine, getAesKey, getJWSSignature and the other public getters.
 */
public class Servlet extends HttpJsonObjCacheServlet implements IServletProvider, ITrustProvider {

  public static final String header = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
  private static final long  serialVersionUID = 1L;
  
  // Rating Engine
  private PosRatingEngine ratingEngine;
  
  /**
   * Every later cast of getCache() to PosCache relies on this factory returning a PosCache.
   */
  protected Cache createCache() throws TransactException {
    return new PosCache();
  }

  /**
   * super.init must run first so that getProperty and getIntProperty can read configuration.
   * Missing numeric properties default to 0 here. The engine is started before the default locale
   * and all system properties are dumped to stderr.
   */
  @Override
  public void init(ServletConfig config) throws ServletException {
    super.init(config);
    // The restore handler falls back to 1 for these same keys, not 0, so an unconfigured servlet
    // stamps different values at startup and at restore.
    this.ratingEngine = new PosRatingEngine(this, new Integer(this.getIntProperty("tenant-no", 0)),
                                 this.getProperty("pos-cd"),
                                 new Integer(this.getIntProperty("company-no", 0)),
                                 new Integer(this.getIntProperty("department-no", 0)),
                                 new Integer(this.getIntProperty("businessunit-no", 0)));
    this.ratingEngine.start();
    System.err.println("used default locale: "+Locale.getDefault());
    // Log Properties
    Properties systemProperties = System.getProperties();
    for (Enumeration enuProp = systemProperties.propertyNames(); enuProp.hasMoreElements();) {
      // Get property name
      String propertyName = (String)enuProp.nextElement();
      // Get property value
      String propertyValue = systemProperties.getProperty(propertyName);
      System.err.println(propertyName +": " + propertyValue);
    }
  }

  private void createDatabase(Connection c, PrintWriter w) {
    Catalog catalog = ((PosCache)this.getCache()).getCatalog();
    try {
      catalog.dropIndices(c, 2, false, w);      
      catalog.dropForeignKeys(c, 2, true, w);
      catalog.dropTables(c, 2, false, w);
      catalog.createTables(c, 2, true, w);
      catalog.createIndices(c, 2, true, w);
      catalog.createForeignKeys(c, 2, true, w);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * Creates only the tables from the cached catalog. During a restore, indices and foreign keys
   * are added later by createKeys, so rows can be inserted in catalog order without foreign key
   * checks. SQL errors are only printed, and the caller carries on.
   */
  private void createTables(Connection c, PrintWriter w) {
    Catalog catalog = ((PosCache)this.getCache()).getCatalog();
    try {
      catalog.createTables(c, 2, false, w);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * Runs after the data import. Indices are created before foreign keys, and a failure stops the
   * remaining steps without telling the caller.
   */
  private void createKeys(Connection c, PrintWriter w) {
    Catalog catalog = ((PosCache)this.getCache()).getCatalog();
    try {
      catalog.createIndices(c, 2, false, w);
      catalog.createForeignKeys(c, 2, false, w);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * Reads the schema live from the connection instead of using the cached catalog, so it drops
   * whatever objects actually exist, views included. Views, indices and foreign keys go before
   * tables so that no dependent object blocks a table drop. Any exception is printed and
   * swallowed.
   */
  private void dropDatabase(Connection c, PrintWriter w) {
    JdbcCatalog jdbcCatalog = new JdbcCatalog();
    try {
      Catalog catalog = jdbcCatalog.load(c, 2, "pos_db");
      catalog.dropViews(c, 2, false, w);
      catalog.dropIndices(c, 2, false, w);      
      catalog.dropForeignKeys(c, 2, false, w);
      catalog.dropTables(c, 2, false, w);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
   
  /**
   * Shared by BackupTable when writing timestamps and by RestoreHandler when parsing them, so
   * values round-trip at millisecond precision in this exact pattern.
   */
  private SimpleDateFormat sdfTs = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS");
  
  /**
   * Writes one catalog table as a jar entry named after the table plus ".xml", in the form t, then
   * m holding d elements, then one r per row holding c elements. The constructor opens the entry,
   * so everything printed to xw lands in it until closeEntry.
   */
  private class BackupTable implements IBackupWriter {
      
    private XMLPrintWriter   xw;
    private String           name;
    private JarOutputStream  target;
    private PrintWriter      w;

    /**
     * putNextEntry also closes any entry still open on the target. The entry time is set to the
     * moment the writer is created.
     */
    public BackupTable(String name, XMLPrintWriter xw, JarOutputStream target, PrintWriter w) throws IOException {
      this.name = name;
      this.target = target;
      this.xw = xw;
      this.w = w;
      JarEntry entry = new JarEntry(name+".xml");
      entry.setTime(new Date().getTime());
      target.putNextEntry(entry);
    }
    
    /**
     * Column positions are written 1-based, the same as JDBC. For example, a result with columns
     * id and name yields d elements with p 1 and n id, and with p 2 and n name. The restore side
     * maps columns by these names.
     */
    public void writeMetadata(ResultSetMetaData r) throws SQLException, IOException {
      this.xw.print("<t");
      this.xw.printAttribute("n", this.name);
      this.xw.println(">");
      this.xw.println("<m>");
      for (int c = 0; c < r.getColumnCount(); c++) {
        this.xw.print("<d");
        this.xw.printAttribute("p", c+1);
        this.xw.printAttribute("n", r.getColumnName(c+1));
        this.xw.println("/>");
      }
      this.xw.println("</m>");
    }

    /**
     * A column whose value is SQL NULL gets no c element at all. The restore side then finds no
     * value for that position and binds null. TIMESTAMP columns are formatted with sdfTs so they
     * parse back. Every other type is written as its getString text.
     */
    public void writeRow(ResultSet r) throws SQLException, IOException {
      ResultSetMetaData rmd = r.getMetaData();
      this.xw.print("<r>");
      String v;
      for (int c = 0; c < rmd.getColumnCount(); c++) {
        if (rmd.getColumnType(c+1) == Types.TIMESTAMP) {
          Timestamp ts = r.getTimestamp(c+1);
          if (ts != null) {
            this.xw.print("<c");
            this.xw.printAttribute("p", c+1);
            this.xw.printAttribute("v", sdfTs.format(new Date(ts.getTime())));
            this.xw.println("/>");              
          }
        }
        else {
          v = r.getString(c+1);
          if (v != null) {
            this.xw.print("<c");
            this.xw.printAttribute("p", c+1);
            this.xw.printAttribute("v", v);
            this.xw.println("/>");
          }
        }
      }
      this.xw.println("</r>");      
    }

    /**
     * xw must be flushed before closeEntry. Characters still buffered in the writer chain would
     * otherwise be written into the next table's entry instead of this one.
     */
    public void closeEntry() throws IOException {
      this.xw.print("</t>");
      xw.flush();
      this.target.closeEntry();
    }
    
  }
  
  /**
   * Creates the backup directory if needed and opens a log file named fileName plus ".log" inside
   * it. It then runs a full backup that reports its progress into that log. Errors are printed to
   * stderr, and the log is closed in every case.
   */
  public void exportDatabase(Connection c, String backupDir, String fileName) {
    String logFilename = fileName+".log";
    File dir = new File(backupDir);
    dir.mkdirs();
    PrintWriter printWriter = null;
    try {
      // Throws FileNotFoundException when the name resolves outside dir. That case lands in the
      // catch below, so nothing is written.
      File file = resolveBackupFile(dir, logFilename);
      printWriter = new PrintWriter(file);
      backupDatabase(c, backupDir, fileName, printWriter);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (printWriter != null) {
        printWriter.close();
      }
    }
  }

  /**
   * Returns true only when every table has been written and the jar has been closed. IO or
   * encoding failures return false. An SQLException on one table is printed, that entry is still
   * closed, and the backup goes on, so it can still report true.
   */
  private boolean backupDatabase(Connection c, String backupDir, String fileName, PrintWriter w) {
    Catalog catalog = ((PosCache)this.getCache()).getCatalog();
    try {
      w.flush();
      JarOutputStream target = null;
      XMLPrintWriter xw = null;
      try {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        File dir = new File(backupDir);
        dir.mkdirs();
        File bf = resolveBackupFile(dir, fileName+".jar");
        w.println("Backup to "+bf.getAbsolutePath());
        w.flush();
        target = new JarOutputStream(new FileOutputStream(bf), manifest);
        // One UTF-8 writer wraps the whole jar stream and is shared by every table entry. Entry
        // boundaries depend on the flush in closeEntry.
        PrintWriter pw = new PrintWriter(new OutputStreamWriter(target, "UTF-8"));
        xw = new XMLPrintWriter(pw);
        Table t;
        // The iteration order of the catalog's table map sets the order of entries in the jar.
        for (String tn : catalog.getTables().keySet()) {
          t = catalog.getTables().get(tn);
          BackupTable bu = new BackupTable(t.getName(), xw, target, w);
          try {
            w.println("Exporting "+t.getName());
            // bu is handed to Table.backup as its IBackupWriter, and w receives its progress
            // output.
            t.backup(c, bu, w);
            w.flush();
          }
          catch (SQLException ex) {
            ex.printStackTrace();
          }
          // The entry is closed even after an SQLException, so the next table's putNextEntry
          // starts from a clean state.
          bu.closeEntry();
        }
        // PrintWriter does not throw on write errors but records them. checkError surfaces them as
        // an IOException, which makes the method return false.
        if (pw.checkError()) {
          throw new IOException("error writing backup " + bf.getAbsolutePath());
        }
      } finally {
        // Closing the jar stream writes the jar's closing data. pw is not closed separately, since
        // its buffered text was already flushed by the last closeEntry.
        if (target != null) {
          target.close();
        }
      }
      w.println("Backup done.");
      w.flush();
      return true;
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return false;
  }
 
  
  /**
   * SAX handler that restores one table entry. It prepares an INSERT over every catalog column,
   * learns from the m element at which backup position each catalog column sits, and for each r
   * element binds values in catalog order, then executes and commits that row.
   */
  private class RestoreHandler extends DefaultHandler {
    private Table t;
    private Connection c = null;
    private PreparedStatement ps = null;
    /**
     * columnNames maps a backup position to its lowercased name from d elements. columnValues
     * holds the current row's raw strings by position. columnPositions maps a catalog column name
     * to its backup position.
     */
    private LinkedHashMap<Integer, String> columnNames = new LinkedHashMap<Integer, String>();
    private LinkedHashMap<Integer, Object> columnValues = new LinkedHashMap<Integer, Object>();
    private LinkedHashMap<String, Integer> columnPositions = new LinkedHashMap<String, Integer>();
    private String sql;
    private PrintWriter w;
    /**
     * For a table t whose catalog columns are a and b, this builds INSERT INTO t (a,b) VALUES
     * (?,?). It echoes the statement to w and prepares it once for reuse on every row.
     */
    public RestoreHandler(Table t, Connection c, PrintWriter w) throws SQLException {
      this.t = t;
      this.w = w;
      StringBuffer buf = new StringBuffer();
      StringBuffer cols = new StringBuffer();
      StringBuffer vars = new StringBuffer();
      String sep = "";
      buf.append("INSERT INTO "+t.getName()+" (");
      TableColumn tc;
      for (String tcn : t.getTableColumns().keySet()) {
        tc = t.getTableColumns().get(tcn);
        cols.append(sep+tc.getName());
        vars.append(sep+"?");
        sep = ",";
      }
      buf.append(cols);
      buf.append(") VALUES (");
      buf.append(vars);
      buf.append(")");
      this.c = c;
      this.sql = buf.toString();
      w.println(this.sql);
      w.flush();
      this.ps = c.prepareStatement(this.sql);
    }
    
    public void endElement(String uri, String localname, String qname) throws SAXException {
      if (qname.equals("r")) { 
        TableColumn tc;
        Object v;
        Integer pos;
        int p = 1;
        // Looping over catalog columns, not backup columns, keeps p aligned with the placeholders.
        // A catalog column absent from the backup, or a value omitted for NULL, leaves v null.
        for (String tcn : t.getTableColumns().keySet()) {
          tc = t.getTableColumns().get(tcn);
          pos = columnPositions.get(tc.getName());
          v = null;
          if (pos != null) {
            v = columnValues.get(pos);
          }
          try {
            // These five columns always take this servlet's configured values, defaulting to 1 or
            // "0", and never the values stored in the backup.
            if (tc.getName().equals("tenant_no")) {
              v = new Integer(getIntProperty("tenant-no", 1));
            }
            else if (tc.getName().equals("pos_cd")) {
              v = getProperty("pos-cd", "0");
            }
            else if (tc.getName().equals("company_no")) {
              v = new Integer(getIntProperty("company-no", 1));
            }
            else if (tc.getName().equals("department_no")) {
              v = new Integer(getIntProperty("department-no", 1));
            }
            else if (tc.getName().equals("businessunit_no")) {
              v = new Integer(getIntProperty("businessunit-no", 1));
            }
            // A missing value is bound as a null string, except contact_nm, which receives "."
            // instead.
            if (v == null) {
              if (tc.getName().equals("contact_nm")) {
                ps.setString(p++, ".");
              }
              else {
                ps.setString(p++, null);
              }
            }
            else if (tc.getSqlType().getType() == Types.BOOLEAN) {
              if (v.equals("true")) {
                v = "1";
              }
              else if (v.equals("false")) {
                v = "0";
              }
              ps.setString(p++, v.toString());              
            }
            else if (tc.getSqlType().getType() == Types.TIMESTAMP) {
              try {
                // p is advanced on a separate line so that after a ParseException the same
                // placeholder still receives the null in the catch block.
                ps.setTimestamp(p, new java.sql.Timestamp(sdfTs.parse(v.toString()).getTime()));
                p++;
              } catch (ParseException e) {
                ps.setString(p, null);
                p++;
                e.printStackTrace();
              }
            }
            else {
              ps.setString(p++, v.toString());
            }
          } catch (SQLException e) {
            // Logs the placeholder number, column name and value before rethrowing, so the failing
            // column can be found in the output.
            w.print(""+p+": "+tc.getName()+"="+v+"; ");
            throw new SAXException(e);
          }
          
        }
        try {
          // Each row is executed and committed on its own. If a row fails, the parse of this table
          // is aborted through SAXException, while earlier rows stay committed.
          ps.execute();
          c.commit();
        } catch (SQLException e) {
          System.err.println(sql);
          throw new SAXException(e);
        }
      }
      else if (qname.equals("m")) {
        TableColumn tc;
        for (Integer p : columnNames.keySet()) {
          tc = t.getTableColumn(columnNames.get(p));
          if (tc != null) {
            columnPositions.put(tc.getName(), p);
          }
        }
      }        
    }

    /**
     * Clearing the values at each r start stops a column present in the previous row from leaking
     * into a row that omits it.
     */
    public void startElement(String uri, String localname, String qname, org.xml.sax.Attributes attributes) throws SAXException {
      if (qname.equals("r")) {
        columnValues.clear();
      }
      else if (qname.equals("d")) {
        columnNames.put(new Integer(attributes.getValue("p")), attributes.getValue("n").toLowerCase());
      }
      else if (qname.equals("c")) {
        columnValues.put(new Integer(attributes.getValue("p")), attributes.getValue("v"));
      }
    }
    
    /**
     * Errors from closing the statement are ignored, so cleanup never hides the outcome of the
     * parse.
     */
    public void close() {
      if (this.ps != null) {
        try {
          this.ps.close();
        } catch (SQLException e) {
        }
      }
    }
    
  }

  /**
   * Parses one table entry with a fresh RestoreHandler. SAX and parser-configuration errors are
   * rethrown as IOException carrying the message. Any other exception, such as an SQLException
   * from preparing the INSERT, is printed to stderr and to w and then swallowed. The handler's
   * statement is closed in every case.
   */
  public void parse(InputStream in, Table t, Connection c, PrintWriter w) throws IOException {
    RestoreHandler handler = null;
    try {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      // Rejects any document type declaration, so a backup entry cannot bring in a DTD or external
      // entities.
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      SAXParser saxParser = factory.newSAXParser();
      
      handler = new RestoreHandler(t, c, w);
      InputSource inputSource = new InputSource(in);
      saxParser.parse(inputSource, handler);
    } catch (SAXParseException e) {
      e.printStackTrace();
      throw new IOException(""+e.getMessage());
    } catch (ParserConfigurationException e) {
      e.printStackTrace();
      throw new IOException(""+e.getMessage());
    } catch (SAXException e) {
      e.printStackTrace();
      throw new IOException(""+e.getMessage());
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } catch (Exception e) {
      e.printStackTrace();
      e.printStackTrace(w);
    } finally {
      if (handler != null) {
        handler.close();
      }
    }
  }
  
  
  /**
   * Drops the bytes 0x00, 0x1e and 0x1f from the backup stream before it reaches the XML parser,
   * logging each skipped byte to stderr. XML 1.0 does not allow these control characters, and the
   * parser would reject the entry if they got through.
   */
  public class MonitorInputStream extends FilterInputStream {
    
    public MonitorInputStream(InputStream in) {
      super(in);
    }
    
    /**
     * Reads into a scratch buffer of the same size, then copies the kept bytes packed together
     * starting at off. For example, the bytes a, 0x00, b become a, b, and the method returns 2.
     * The count returned is kept bytes, not bytes read.
     */
    public int read(byte[] b,int off,int len) throws IOException {
      byte[] fbuf = new byte[b.length];
      int bytes = super.read(fbuf, off, len);
      if (bytes == -1) return bytes;
      int wbytes = 0;
      for(int i=0;i< bytes;i++) {
          if(fbuf[i+off]!=0x1e) {
              if(fbuf[i+off]!=0x00) {
                  if(fbuf[i+off]!=0x1f) {
                      b[wbytes+off]=fbuf[i+off];
                      wbytes++;
                  }
                  else 
                      System.err.println("2 Skipped 0x1f");
              }
              else 
                  System.err.println("2 Skipped 0x0");
          }
          else 
              System.err.println("2 Skipped 0x1e");
      }
      return wbytes;
  }
  
  /**
   * Same filtering as the offset variant, packed from index 0.
   */
  public int read(byte[] b) throws IOException {
      byte[] fbuf = new byte[b.length];
      int bytes = super.read(fbuf);
      if (bytes == -1) return bytes;
      int wbytes = 0;
      for(int i=0;i< bytes;i++) {
          if(fbuf[i]!=0x1e) {
              if(fbuf[i]!=0x00) {
                  if(fbuf[i]!=0x1f) {
                      b[wbytes]=fbuf[i];
                      wbytes++;
                  }
                  else 
                      System.err.println("2 Skipped 0x1f");
              }
              else 
                  System.err.println("2 Skipped 0x0");
          }
          else 
              System.err.println("2 Skipped 0x1e");
      }
      return wbytes;
  }
  
  /**
   * Loops until it reads a byte that is not filtered. End of stream, -1, matches none of the
   * checks and is returned as is.
   */
  public int read() throws IOException {
      while(true) {
          int b = super.read();
          if(b == 0x1e) {
              System.err.println("3 Skipped 0x1e");
              continue;
          }
          if(b == 0x1f) {
              System.err.println("3 Skipped 0x1f");
              continue;
          }
          if(b == 0x00) {
              System.err.println("3 Skipped 0");
              continue;
          }
          return b;
      }
  }
  
 }
  
  /**
   * Compares canonical paths, so names such as "../x.jar" or symbolic links that end up outside
   * dir throw FileNotFoundException. The trailing separator on base stops a sibling such as
   * backup2 from passing as inside backup.
   */
  private static File resolveBackupFile(File dir, String name) throws IOException {
    File f = new File(dir, name);
    String base = dir.getCanonicalPath();
    if (!base.endsWith(File.separator)) {
      base = base + File.separator;
    }
    if (!f.getCanonicalPath().startsWith(base)) {
      throw new FileNotFoundException(name);
    }
    return f;
  }

  /**
   * Expects the jar to hold one entry named after each catalog table plus ".xml". Any exception
   * while opening or parsing one table's entry is printed to stderr and w, and the loop goes on to
   * the next table. The jar is closed at the end.
   */
  private void restoreDatabase(Connection c, String backupDir, String fileName, PrintWriter w) {
    Catalog catalog = ((PosCache)this.getCache()).getCatalog();
    JarFile source = null;
    try {
      File f = resolveBackupFile(new File(backupDir), fileName+".jar");
      w.println("restore database from "+f);
      source = new JarFile(f.getAbsolutePath());
      Table t;
      for (String tn : catalog.getTables().keySet()) {
        t = catalog.getTables().get(tn);
        w.println("restore table "+t.getName());
        w.flush();
        JarEntry entry = source.getJarEntry(t.getName()+".xml");
        InputStream jin = null;
        try {
          jin = source.getInputStream(entry);
          // Every entry passes through MonitorInputStream, so the stray control bytes it filters
          // never reach the SAX parser.
          parse(new MonitorInputStream(jin), t, c, w);
        }
        catch (Exception ex) {
          ex.printStackTrace();
          ex.printStackTrace(w);
        }
        finally {
          if (jin != null) {
            jin.close();
          }
        }
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    finally {
      if (source != null) {
        try {
          source.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Succeeds only if a users row matches both login name and password, otherwise it returns null.
   * The user id is fixed at 1, and the name comes from the matched row. Result set, statement and
   * connection are closed in that order.
   */
  protected LoginInfo authenticate(Integer userType, 
      String userName, 
      String password, 
      String computerName) throws TransactException {
    Connection c = null;
    PreparedStatement ps = null;
    ResultSet r = null;
    try {
      c = this.getConnection(this.getProperty("datasource-name"));
      ps = c.prepareStatement("select login_nm from users where login_nm=? and password=?");
      ps.setString(1, userName);
      ps.setString(2, password);
      r = ps.executeQuery();
      if (!r.next()) {
        return null;
      }
      LoginInfo loginInfo = new LoginInfo();
      loginInfo.setUserId(new Integer(1));
      loginInfo.setUserNm(r.getString(1));
      return loginInfo;
    } catch (SQLException ex) {
      throw new TransactException(ex);
    } catch (NamingException ex) {
      throw new TransactException(ex);
    } finally {
      this.close(r);
      this.close(ps);
      this.closeConnection(c);
    }
  }

  protected LoginInfo Xauthenticate(Integer userType, 
      String userName, 
      String password, 
      String computerName) throws TransactException {
    LoginInfo loginInfo = new LoginInfo();
    loginInfo.setUserId(new Integer(1));
    loginInfo.setUserNm("DEV");
    System.err.println(">> LOGIN");
    return loginInfo;
  }

  /**
   * Echoes the SQL to stderr before running it. The statement is closed even when execution
   * throws.
   */
  protected void execSQL(Connection c, String sql) throws SQLException {
    Statement s = null;
    try {
      s = c.createStatement();
      System.err.println(sql);
      s.execute(sql);
    } finally {
      this.close(s);
    }
  }

  protected void processXMLRequest(HttpServletRequest request, XMLData xmlData,
      HttpServletResponse response) throws IOException {
  }

  private Boolean getBoolean(String string) {
    if (string != null) {
      if (string.equals("1")) {
        return new Boolean(true);
      }
      else if (string.equals("true")) {
        return new Boolean(true);
      }
    }
    return null;
  }

  private Integer getInteger(String string) {
    if (string != null) {
      return new Integer(string);
    }
    return null;
  }

  private Double getDouble(String string) {
    if (string != null) {
      return new Double(string);
    }
    return null;
  }

  /**
   * A single lock for this servlet instance. Backup and restore requests run one at a time, so a
   * restore's drop never overlaps a backup.
   */
  private Object backupRestoreSemaphore = new Object();
  
  /**
   * Handles a reset parameter of backup or restore and then returns, writing all progress straight
   * to the response. Any other request, including one with a different reset value, goes on to XML
   * handling and then to the superclass.
   */
  protected void service(
                         HttpServletRequest request, 
                         HttpServletResponse response)
      throws ServletException, IOException {
    String rc = request.getParameter("reset");
    if (rc != null) {
      if (rc.equals("backup")) {
        String  fn = request.getParameter("name");
        if (fn != null) {
          synchronized (backupRestoreSemaphore) {
            Connection c = null;
            try {
              c = this.getConnection(this.getProperty("datasource-name"));
              // Backup progress goes straight to the HTTP response. With no name parameter,
              // nothing is done and the request ends.
              backupDatabase(c, this.getProperty("backup-dir"), fn, response.getWriter());
            } catch (SQLException e) {
              e.printStackTrace();
            } catch (NamingException e) {
              e.printStackTrace();
            } finally {
              this.closeConnection(c);
            }
          }
        }
        return;
      }
      else if (rc.equals("restore")) {
        String fn = request.getParameter("name");
        String ft = request.getParameter("time");
        
        if (fn != null) {
          synchronized (backupRestoreSemaphore) {
            PrintWriter w = response.getWriter();
            Connection c = null;
            Date givenRestoreTime = null;
            Date currentTime = new Date();
            boolean doRestore = false;
            // restore only runs if the given time lies within the next five minutes
            if (ft != null) {
              // The time is read in this pattern in the server's default time zone. If a request
              // arrives at 12:00:00, a given time of 12:03:00 passes, while 11:59:00 or 12:06:00
              // is refused.
              SimpleDateFormat sdfValidBackuptime = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss");
              try {
                givenRestoreTime = sdfValidBackuptime.parse(ft);
              } catch (ParseException e) {
                w.println(e);
                e.printStackTrace();
              }
              if (givenRestoreTime != null){
                // 5*60*1000 is 300000 milliseconds.
                Date validRestoreTimeEnd = DateUtils.addMillis(currentTime, 5*60*1000);
                if (givenRestoreTime.before(validRestoreTimeEnd) && givenRestoreTime.after(currentTime)){
                  doRestore = true;
                }
              }
            }
            if (doRestore){
              try {
                w.println("requested restoreTime: "+ft);
                w.println("connect");
                c = this.getConnection(this.getProperty("datasource-name"));
                w.println("backup database");
                w.flush();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss-SSS");
                // The safety backup name gets the current time down to milliseconds appended, so
                // each restore keeps its own pre-restore copy.
                boolean backedUp = backupDatabase(c, this.getProperty("backup-dir"), 
                               fn+"_before_"+sdf.format(new Date()), w);
                w.flush();
                // If the safety backup fails, the schema is left untouched. The thrown exception
                // is printed to the response, and then disconnect and done are still written.
                if (!backedUp) {
                  throw new SQLException("Backup before restore failed. No restore done!");
                }
                w.println("*** DROP DATABASE");
                w.flush();
                dropDatabase(c, response.getWriter());
                w.println("*** CREATE DATABASE");
                w.flush();
                createTables(c, response.getWriter());
                w.println("*** IMPORT DATA");
                w.flush();
                // Data is loaded between table creation and key creation, matching the split
                // between createTables and createKeys.
                restoreDatabase(c, this.getProperty("backup-dir"), fn, w);
                w.println("*** IMPORT CREATE KEYS");
                w.flush();
                createKeys(c, response.getWriter());
              } catch (SQLException e) {
                w.println(e);
                e.printStackTrace();
              } catch (NamingException e) {
                  w.println(e);
                  e.printStackTrace();
              } finally {
                w.println("disconnect");
                this.closeConnection(c);
              }
              w.println("done.");
            }else {
              w.println("Invalid parameters. No restore done!");
            }
            w.flush();
          }
        return;
      }
    }
  }
    // serviceXMLRequest returns true when it has fully answered the request.
    if (this.serviceXMLRequest(request, response)) {
      return;
    }
    super.service(request, response);
  }

  /**
   * The engine is shut down and cleared before the superclass tears down, so getRatingEngine
   * returns null afterwards.
   */
  public void destroy() {
    if (this.ratingEngine != null) {
      this.ratingEngine.shutDown();
      this.ratingEngine = null;
    }
    super.destroy();
  }

  public void init() throws ServletException {
    super.init();
  }

  
  /**
   * A new responder is created for every response. It reaches the servlet's cache and engine
   * through the enclosing instance.
   */
  public HttpJsonObjCacheServlet.AbstractHttpObjJsonServletResponder getServletResponder(HttpServletResponse response) {
    return new HttpObjJsonServletResponder(response);
  }

  
  
  
  /**
   * Per-response responder that forwards cache, rating-engine and export calls to the enclosing
   * servlet. Page permission checks run as a TCheckPermissions agent.
   */
  protected class HttpObjJsonServletResponder 
      extends HttpJsonObjCacheServlet.AbstractHttpObjJsonServletResponder
      implements IRatingEngineProvider, ICheckRights,IExportProvider {
    
    public HttpObjJsonServletResponder(HttpServletResponse response) {
      super(response);
    }
    
    public Cache getCache() {
      return Servlet.this.getCache();
    }

    public PosRatingEngine getRatingEngine() {
      return Servlet.this.getRatingEngine();
    }

    public PageConfig checkRights(String pageName,
                                  PageConfig pageConfig,
                                  Session jsSession) throws TransactException {
      TCheckPermissions tCheckPermissions = new TCheckPermissions();
      tCheckPermissions.setJsSession(jsSession);
      tCheckPermissions.setPageConfig(pageConfig);
      tCheckPermissions.setPageName(pageName);
      
      // Unset tenant and company numbers are passed as 0.
      tCheckPermissions.setTenantNo(this.getIntProperty("tenant-no",0));
      tCheckPermissions.setCompanyNo(this.getIntProperty("company-no", 0));
      tCheckPermissions.setPosCd(this.getProperty("pos-cd"));
      
      return (PageConfig)this.executeAgent(tCheckPermissions);
    }

    public void exportDatabase(Connection c, String backupDir, String fileName) {
      Servlet.this.exportDatabase(c, backupDir, fileName);
    }
    
  }


  /**
   * Matches users on both login name and password. The session is built with id 1, the login name
   * twice, and the stored password. Both the attempted and the found user name are logged to
   * stderr.
   */
  protected Session authenticate(String userName, String password)
      throws Exception {
    Connection c = null;
    PreparedStatement ps = null;
    ResultSet r = null;
    try {
      c = this.getConnection(this.getProperty("datasource-name"));
      ps = c.prepareStatement("select login_nm, password from users where login_nm=? and password=?");
      ps.setString(1, userName);
      ps.setString(2, password);
      
      System.err.println("username: "+userName);
      
      r = ps.executeQuery();
      if (!r.next()) {
        return null;
      }
      System.err.println("found username: "+userName);
      return new Session(new Integer(1), r.getString(1), r.getString(1), r.getString(2));
    } catch (SQLException ex) {
      throw new TransactException(ex);
    } catch (NamingException ex) {
      throw new TransactException(ex);
    } finally {
      this.close(r);
      this.close(ps);
      this.closeConnection(c);
    }
  }

  public PosRatingEngine getRatingEngine() {
    return this.ratingEngine;
  }

  /**
   * Same lookup as the two-argument form, plus the terminal code and drawer number on the returned
   * session.
   */
  protected Session authenticate(String userName, String password, String terminalCd, Integer drawerNo) throws Exception {
    Connection c = null;
    PreparedStatement ps = null;
    ResultSet r = null;
    try {
      c = this.getConnection(this.getProperty("datasource-name"));
      ps = c.prepareStatement("select login_nm, password from users where login_nm=? and password=?");
      ps.setString(1, userName);
      ps.setString(2, password);
      
      System.err.println("username: "+userName);
      
      r = ps.executeQuery();
      if (!r.next()) {
        return null;
      }
      System.err.println("found username: "+userName);
      Session session = new Session(new Integer(1), r.getString(1), r.getString(1), r.getString(2));
      session.setTerminalCd(terminalCd);
      session.setDrawerNo(drawerNo);
      return session;
    } catch (SQLException ex) {
      throw new TransactException(ex);
    } catch (NamingException ex) {
      throw new TransactException(ex);
    } finally {
      this.close(r);
      this.close(ps);
      this.closeConnection(c);
    }
  }


  /**
   * Employee login by employee number and pin code. userName and password are copied into the
   * session without being checked here. The displayed name prefers the nickname and falls back to
   * the full name when the nickname is null or blank. A null id throws NullPointerException when
   * it is unboxed for setInt.
   */
  protected Session authenticate(String userName, String password, Integer id, String pin, String terminalCd, Integer drawerNo) throws Exception {
    Connection c = null;
    PreparedStatement ps = null;
    ResultSet r = null;
    try {
      c = this.getConnection(this.getProperty("datasource-name"));
      ps = c.prepareStatement("select employee_no, pincode, company_no, employee_nm ,employee_nick_nm from employees where employee_no=? and pincode=? ");
      ps.setInt(1, id);
      ps.setString(2, pin);

      r = ps.executeQuery();
      if (!r.next()) {
        return null;
      }
      Session session = new Session(new Integer(1), userName, userName, password, new Integer(r.getInt(1)), r.getString(2));
      String name = r.getString(5);
      if (name==null || name.trim().isEmpty())
        name = r.getString(4);
      session.setCompanyNo(new Integer(r.getInt(3)));
      session.setEmployeeNm(name);
      session.setTerminalCd(terminalCd);
      session.setDrawerNo(drawerNo);
      return session;
    } catch (SQLException ex) {
      throw new TransactException(ex);
    } catch (NamingException ex) {
      throw new TransactException(ex);
    } finally {
      this.close(r);
      this.close(ps);
      this.closeConnection(c);
    }
  }


  /**
   * Returns the aes-key property as is, which is null when it is unset.
   */
  public String getAesKey() {
    return this.getProperty("aes-key");
  }

  /**
   * Sends a GET to trust-url with cmd=sign and the URL-encoded data, with automatic retries turned
   * off. Any status other than 200 gives null. Otherwise the trimmed response body is returned.
   */
  public String getTrustSignature(String data) throws HttpException, IOException {
    HttpClient      client = new HttpClient();
    GetMethod       method = new GetMethod(this.getProperty("trust-url")+"?cmd=sign&value="+URLEncoder.encode(data, "UTF-8"));
    method.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler(0, false));

    // Execute request
    int statusCode = client.executeMethod(method);
    if (statusCode != HttpStatus.SC_OK)
      return null;
    String s = method.getResponseBodyAsString();
    if (s != null)
      s = s.trim();
    return s;    
  }

  /**
   * Asks trust-url for cmd=serial. A status other than 200 falls back to the cert-serial property
   * or its default. A 200 body is trimmed, Base64-decoded and read as UTF-8.
   */
  public String getTrustCertSerialHex() throws HttpException, IOException {
    HttpClient      client = new HttpClient();
    GetMethod       method = new GetMethod(this.getProperty("trust-url")+"?cmd=serial");
    this.log(method.getPath());
    method.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler(0, false));

    // Execute request
    int statusCode = client.executeMethod(method);
    if (statusCode != HttpStatus.SC_OK)
      return this.getProperty("cert-serial", "00000000");
    String encoded = method.getResponseBodyAsString();
    this.log("SERIAL "+encoded);
    return new String(Base64.getDecoder().decode(encoded.trim()), "UTF-8");    
  }

  /**
   * HTTP and IO failures fall back to the same cert-serial property and default that
   * getTrustCertSerialHex uses for a status other than 200.
   */
  public String getCertSerialHex() {
    try {
      return this.getTrustCertSerialHex();
    } catch (HttpException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return this.getProperty("cert-serial", "00000000");
  }

  /**
   * Returns null both when signing fails with an exception and when the trust service answers with
   * a status other than 200.
   */
  public String getJWSSignature(String machineCode) {
    try {
      return this.getTrustSignature(machineCode);
    } catch (HttpException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * An unset or empty at-pos-cd is returned as null, so callers only test for null.
   */
  public String getPosNm() {
    String s = getProperty("at-pos-cd", null);
    if (s == null || s.isEmpty()) {
      return null;
    }
    return s;
  }

  /**
   * Same rule as getPosNm, applied to at-alg-sig.
   */
  public String getAlgSig() {
    String s = getProperty("at-alg-sig", null);
    if (s == null || s.isEmpty()) {
      return null;
    }
    return s;
  }

}
