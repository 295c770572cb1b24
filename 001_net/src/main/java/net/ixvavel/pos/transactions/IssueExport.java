/*
 * Exports the stored JWS signatures of one tenant's POS as a JSON file under a JWS subdirectory of
 * the backup directory. execute reads the tenant and POS code from the responder, passes itself to
 * executeAgent and casts the returned map; executeSQL loads that map through getSalesInvs in sales
 * invoice order. execute then writes the "Belege-Gruppe" document, calling
 * generateJsonforBelegElement once per map entry. It reports success or failure as plain text on
 * the response stream.
 */
package net.ixvavel.pos.transactions;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.LinkedHashMap;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.CertificateJWSKompacts;

public class IssueExport extends TRead implements IJsonTransaction {
  private static final long serialVersionUID = 1L;

  private String sessionHash;
  /**
   * tenantNo and posCd are set in execute before executeAgent is called, because getSalesInvs
   * binds them as query parameters.
   */
  private Integer tenantNo;
  private String posCd;

  public IssueExport() {
    super.setClient(false);
  }

  public String getPosCd() {
    return posCd;
  }
  public void setPosCd(String posCd) {
    this.posCd = posCd;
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
    this.tenantNo = response.getIntProperty("tenant-no", 0);
    this.posCd = response.getProperty("pos-cd");
    @SuppressWarnings("unchecked")
    LinkedHashMap<String, CertificateJWSKompacts> certListe = (LinkedHashMap<String, CertificateJWSKompacts>) response.executeAgent(this);


    
    // An absent backup-dir yields "" and then a bare separator, so the JWS directory is created
    // directly below the filesystem root.
    String path = response.getProperty("backup-dir", "");
    if (!path.endsWith(File.separator)) {
      path += File.separator;
    }

    final String     subDir        = "JWS";
    // For example, tenant 3 and POS "K1" give "jws_3_K1_" plus the current epoch milliseconds and
    // ".json".
    final String     exportFileNm  = "jws_" + tenantNo + "_" + posCd + "_" + (new Date()).getTime() + ".json";
    final File       newDir        = new File(path + subDir);
    
    newDir.mkdirs();
    File             file          = new File(newDir, exportFileNm);
    FileOutputStream fos           = null;
    OutputStream     out2          = response.getResponseStream("application/text");
    BufferedWriter   out           = null;

    try {
      fos = new FileOutputStream(file);
      out = new BufferedWriter(new OutputStreamWriter(fos));
      out.write( "{ \"Belege-Gruppe\": [\r\n" );
      
      // Entries are separated by a comma and CRLF; the first entry gets no separator, which keeps
      // the array valid JSON.
      String sep = "";
      for (String key: certListe.keySet()) {
        out.write(sep);
        this.generateJsonforBelegElement(certListe.get(key), out);
        sep = ",\r\n";
        out.flush();
      }
      out.write("]\r\n}\r\n");
      out.flush();
      out2.write( "export done".getBytes() );
      out2.flush();
    }
    catch(Exception ex) {
      out2.write( "export had an error".getBytes() );
      out2.flush();
      ex.printStackTrace();
      throw(ex);
    }
    finally {
      if (out   != null) try { out.close(); } catch (IOException e) {} out   = null;
      if (fos   != null) try { fos.close(); } catch (IOException e) {} fos   = null;
    }
  }

  @Override
  public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
    return this.getSalesInvs(connection, cache);
  }

  @Override
  public Serializable executeCache(Cache cache) throws TransactException {
    return null;
  }
  
  private LinkedHashMap<String, CertificateJWSKompacts> getSalesInvs(Connection connection, Cache cache) throws TransactException {
    
    LinkedHashMap<String, CertificateJWSKompacts> certListe = new LinkedHashMap<String, CertificateJWSKompacts>();;
    PreparedStatement ps  = null;
    ResultSet         r   = null;
    try {
      String sql = " select  si.sales_inv_id,si.jws_signature ";

      sql += " FROM  sales_invs si ";

      sql += " WHERE si.tenant_no=? ";
      sql += "   AND si.pos_cd=? ";

      sql += " order BY si.sales_inv_id ASC ";
      
      ps = connection.prepareStatement(sql);
      int qp = 1;
      ps.setInt (qp++, this.tenantNo);
      ps.setString (qp++, this.posCd);
      
      r = ps.executeQuery();
      CertificateJWSKompacts bElem = null; 
      int cnt = 0;
      String jws_kompakt = null;
      while (r.next()) {
      	// bElem is created only on the first row, so every row goes into the one element stored
      	// under key "0". For example, rows (10, "a"), (11, null) and (12, "b") give a single entry
      	// holding the signatures of 10 and 12. With no rows the map stays empty and the exported
      	// array is empty.
      	if (bElem == null) {
      	  bElem = new CertificateJWSKompacts();
      	  certListe.put("" + (cnt++), bElem);
	      } 
        jws_kompakt = r.getString(2);
        // Null or whitespace-only signatures are skipped rather than written as empty strings.
        if (jws_kompakt != null && !jws_kompakt.trim().isEmpty()) {
          bElem.addJwsCompact(r.getInt(1), jws_kompakt);
        }
      }
      return certListe;
    }catch (Exception ex) {
      // Any failure is logged and rethrown as a TransactException with code 14.
      ex.printStackTrace();
      throw new TransactException(14, ex);
    } finally {
      this.close(r);
      this.close(ps);
    }
  }
  
  
  /**
   * Both close overloads accept null and swallow SQLException, so cleanup in finally does not
   * replace the method's own result or exception.
   */
  protected void close(PreparedStatement ps) {
    if (ps != null) {
      try { 
        ps.close(); 
      } catch (SQLException e) {}
    }
  }
  
  protected void close(ResultSet r) {
    if (r != null) {
      try { 
        r.close(); 
      } catch (SQLException e) {}
    }
  }

  /**
   * Generates Json String for Belege-Gruppe.Belege-kompakt
   */

  private void generateJsonforBelegElement(CertificateJWSKompacts belegElement, BufferedWriter out) throws IOException {

    // The certificate field is always written empty and the certification authority list as an
    // empty array.
    out.write("{\"Signaturzertifkat\": \"" + "" + "\",\r\n");
    out.write("\"Zertifizierungsstellen\": [],\r\n");

    out.write("\"Belege-kompakt\": [\r\n");

    String sep  = "";
    if (belegElement.getJwsCompactList() != null) {
      // Each compact signature is written quoted and followed by CRLF, with commas between
      // entries; the invoice id keys are only logged, not written.
      for (Integer key: belegElement.getJwsCompactList().keySet()) {
        out.write(sep);
        System.err.println("key : " + key);
        out.write("\"" + belegElement.getJwsCompactList().get(key) + "\"\r\n");
        sep = ",";
        out.flush();
      }
    }
    out.write("]\r\n");
    out.write("}\r\n");
  }



}
