/*
 * Turns a report request into a PDF or CSV document written to the response stream. execute checks
 * the report name, picks the folder that holds the XML report definition (a per-tenant folder over
 * http(s) if the file is there, else a general reports URL) and parses it into a Report through
 * ReportXMLHandler. It then builds one map of "@NAME" values from the request, the session and
 * server properties. Report.execute runs each listed dataset's SQL, with those names turned into
 * "?" placeholders, and each listed report transaction, writing all results into one XML buffer.
 * That XML is then transformed with the stylesheet named by the definition into PDF through FOP or
 * into CSV; jsReportRequest must be set before execute runs.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.catalog.Catalog;
import de.mibetix.pos.db.beans.IReportTransaction;
import de.mibetix.pos.db.transactions.TReportParam;
import de.mibetix.pos.db.transactions.TReportSQL;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.Key;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import net.taldatec.transaction.AsyncTransaction;
import net.taldatec.transaction.IAsyncResultListener;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.XMLPrintWriter;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSReportRequest;

import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * JSON transaction whose request bean is jsReportRequest; because requiresSession returns true,
 * execute gets a Session and reads the drawer number from it.
 */
public class CreateReport implements IJsonTransaction {

  private static final long serialVersionUID = 1L;

  /**
   * Source of the report name and of every request parameter read in execute; execute reads it on
   * its first use of the request, so it throws a NullPointerException if this was never set.
   */
  private JSReportRequest jsReportRequest;
  private String sessionHash;
  /**
   * Chooses where the company, department, business unit and POS values come from: from the
   * request when true, from server properties when false.
   */
  private Boolean isPlanet;

  
  
  public String getSessionHash() {
    return sessionHash;
  }

  public void setSessionHash(final String sessionHash) {
    this.sessionHash = sessionHash;
  }

  @Override
  public boolean requiresSession() {
    return true;
  }


  /**
   * One parameter declared by the definition: the handler sets name from the "name" attribute and
   * preset from the text of a preset element, while label is never set by the parser.
   */
  private class ReportParameter {
    private String name;
    private String label;
    private String preset;

    public String getName() {
      return this.name;
    }

    public void setName(final String name) {
      this.name = name;
    }

    public String getLabel() {
      return this.label;
    }

    public void setLabel(final String label) {
      this.label = label;
    }

    public String getPreset() {
      return this.preset;
    }

    public void setPreset(final String preset) {
      this.preset = preset;
    }
  }

  private class ReportDataset {

    private String name;
    private String sql;
    private Vector<TReportParam> reportParams = new Vector<>();

    public String getName() {
      return this.name;
    }

    public void setName(final String name) {
      this.name = name;
    }

    public String getSql() {
      return this.sql;
    }

    public void setSql(final String sql) {
      this.sql = sql;
    }


    /**
     * Builds the bound value for one placeholder by looking up the name, '@' included, in the same
     * map execute fills, and maps the Java type to a JDBC type, for example Integer 5 gives
     * INTEGER with value 5. A missing or null value gives Types.NULL with no value; any other
     * type, such as Boolean, is only printed and the parameter is still added with neither type
     * nor value set.
     */
    private void addParameter(final String name, final LinkedHashMap<String, Object> parameterValues) {
      TReportParam param = new TReportParam();
      param.setName(name);
      Object v = parameterValues.get(param.getName());
      if (v == null) {
        param.setSqlType(java.sql.Types.NULL);
      } else if (v instanceof String) {
        param.setSqlType(java.sql.Types.VARCHAR);
        param.setValue((String) v);
      } else if (v instanceof Double) {
        param.setSqlType(java.sql.Types.DOUBLE);
        param.setValue((Double) v);
      } else if (v instanceof Integer) {
        param.setSqlType(java.sql.Types.INTEGER);
        param.setValue((Integer) v);
      } else if (v instanceof Long) {
        param.setSqlType(java.sql.Types.BIGINT);
        param.setValue((Long) v);
      } else if (v instanceof Date) {
        param.setSqlType(java.sql.Types.TIMESTAMP);
        param.setValue((Date) v);
      } else {
        System.err.println("UNKNOWN: " + v);
      }
      System.err.println(" ADD PARAM " + param + " " + parameterValues);
      reportParams.add(param);
    }

    public String getParametrizedSql(final LinkedHashMap<String, Object> parameters) {
      final StringBuffer buf = new StringBuffer();
      StringBuffer parameter = new StringBuffer();
      boolean param = false;

      for (int i = 0; i < this.sql.length(); i++) {
        final char c = this.sql.charAt(i);
        // A name ends at the first character that cannot be part of a Java identifier; that
        // character (space, comma, bracket) is kept in the output right after the '?'.
        if (param) {
          if (!Character.isJavaIdentifierPart(c)) {
            addParameter(parameter.toString(), parameters);
            buf.append('?');
            buf.append(c);
            parameter = new StringBuffer();
            param = false;
          } else {
            parameter.append(c);
          }
        } else if (c == '@') {
          // The '@' is kept in the collected name because the keys of the parameter map also start
          // with '@'.
          param = true;
          parameter.append(c);
        } else {
          buf.append(c);
        }
      }

      // A name that runs to the very end of the SQL has no closing character, so it is completed
      // here.
      if (param) {
        addParameter(parameter.toString(), parameters);
        buf.append('?');
      }

      return buf.toString();
    }

    public Vector<TReportParam> getReportParams() {
      return this.reportParams;
    }
  }

  /**
   * Parsed report definition. reportResults lists dataset names in the order their results are
   * written, and reportTransactions maps an output element name to the class name of a report
   * transaction; both keep insertion order.
   */
  private class Report {

    private String name;
    private String title;
    private String pdfRenderer;
    private String csvRenderer;
    /**
     * MIME type of the output, set by whichever renderer setter last gets a non-null value; the
     * parser calls the PDF setter before the CSV one, so CSV wins when both attributes are
     * present, and the type stays null when neither is.
     */
    private String rendererType;

    private LinkedHashMap<String, ReportParameter> reportParameters = new LinkedHashMap<>();
    private LinkedHashMap<String, ReportDataset> reportDatasets = new LinkedHashMap<>();
    private LinkedHashSet<String> reportResults = new LinkedHashSet<>();
    private LinkedHashMap<String, String> reportTransactions = new LinkedHashMap<>();

    public String getName() {
      return this.name;
    }

    public void setName(final String name) {
      this.name = name;
    }

    public String getTitle() {
      return this.title;
    }

    public void setTitle(final String title) {
      this.title = title;
    }

    public LinkedHashMap<String, ReportParameter> getReportParameters() {
      return this.reportParameters;
    }

    /**
     * A later parameter with the same name replaces the earlier one but keeps the earlier one's
     * position in the map.
     */
    public void addReportParameter(final ReportParameter reportParameter) {
      this.reportParameters.put(reportParameter.getName(), reportParameter);
    }

    public LinkedHashMap<String, ReportDataset> getReportDatasets() {
      return this.reportDatasets;
    }

    public void addReportDataset(final ReportDataset reportDataset) {
      this.reportDatasets.put(reportDataset.getName(), reportDataset);
    }

    public String getPdfRenderer() {
      return this.pdfRenderer;
    }

    public void setPdfRenderer(final String pdfRenderer) {
      if (pdfRenderer != null) {
        this.rendererType = "application/pdf";
        this.pdfRenderer = pdfRenderer;
      }
    }

    public LinkedHashSet<String> getReportResults() {
      return this.reportResults;
    }

    public void addReportResult(final String name) {
      this.reportResults.add(name);
    }

    public void addReportTransaction(final String name, final String transaction) {
      this.reportTransactions.put(name, transaction);
    }

    public LinkedHashMap<String, String> getReportTransactions() {
      return this.reportTransactions;
    }

    /**
     * Writes the rows of one dataset query as XML: the constructor hands the query to the
     * responder's async agent with this object as listener, and each result passed to
     * processResult is one row as a column-to-value map.
     */
    private class ReportDatasetReader implements IAsyncResultListener {

      private XMLPrintWriter w;

      public ReportDatasetReader(final XMLPrintWriter w, final IResponder responder, final AsyncTransaction trs)
              throws IOException, TransactException {
        this.w = w;
        responder.executeAgentAsync(trs, this);
      }

      @Override
      @SuppressWarnings("unchecked")
      public boolean processResult(final Serializable result) throws IOException {
        // The result is cast to a map of column name to string value; each row becomes a <row>
        // element with one child per column, named by the column in lower case, for example column
        // POS_CD gives <pos_cd>.
        LinkedHashMap<String, String> map = (LinkedHashMap<String, String>) result;

        this.w.println("<row>");

        System.err.println("<row>");

        for (String key : map.keySet()) {
          String value = map.get(key);
          // Only the value goes through quoteString; the column name is used as the tag name as it
          // stands, apart from lower-casing.
          System.err.println("<" + key.toLowerCase() + ">" + XMLPrintWriter.quoteString(value) + "</" + key.toLowerCase() + ">");
          this.w.println("<" + key.toLowerCase() + ">" + XMLPrintWriter.quoteString(value) + "</" + key.toLowerCase() + ">");
        }
        this.w.println("</row>");
        System.err.println("</row>");
        return false;
      }
    }

    /**
     * Runs a report transaction named by its fully qualified class name in the definition: the
     * class is loaded and created through its no-argument constructor and, if it implements
     * IReportTransaction, the XML it returns is written into the report unchanged. A class that
     * does not implement it writes nothing, and any failure during loading or running is wrapped
     * as TransactException code 14.
     */
    private class ReportTransactionReader {

      private XMLPrintWriter w;

      public ReportTransactionReader(final XMLPrintWriter w, final IResponder responder, final String transactionNm,
              final LinkedHashMap<String, Object> parameters) throws IOException, TransactException {
        this.w = w;

        try {
          final Class<?> cls = Class.forName(transactionNm);
          Object obj = cls.newInstance();

          System.err.println("******************************************************");
          System.err.println(transactionNm);
          if (obj instanceof IReportTransaction) {
            IReportTransaction tr = (IReportTransaction) obj;
            System.err.println("is IReportTransaction");
            String xml = tr.createXml(responder, parameters);
            System.err.print(xml);
            this.w.print(xml);
          }

        } catch (Exception e) {
          throw new TransactException(14, e);
        }
      }

    }

    /**
     * Builds the whole data document in memory as UTF-8: a report root holding report-params, then
     * one element per dataset named in reportResults, then one per report transaction. The
     * returned stream reads a copy of the finished bytes, which become complete only after the
     * writer is closed in the finally block.
     */
    public InputStream execute(final IResponder response, final LinkedHashMap<String, Object> parameters)
            throws UnsupportedEncodingException, IOException, TransactException {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      XMLPrintWriter w = null;
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS Z");

      try {
        w = new XMLPrintWriter(new PrintWriter(new OutputStreamWriter(bos, "UTF8")));

        w.println("<?xml version=\"1.0\"?>");
        w.println("");
        w.println("<report>");

        System.err.println("<?xml version=\"1.0\"?>");
        System.err.println("");
        System.err.println("<report>");

        System.err.println("<report-params>");
        w.println("<report-params>");

        for (String paramNm : parameters.keySet()) {
          // The '@' is dropped for the tag name, so "@TENANT_NO" becomes <TENANT_NO>.
          String pNm = paramNm.replace("@", "");

          // Dates use the pattern with milliseconds and zone offset; a null value is not a Date,
          // so it takes the other branch and is written as the text "null".
          if (parameters.get(paramNm) instanceof Date) {
            Date value = (Date) parameters.get(paramNm);
            if (value != null) {
              w.println("<" + pNm + ">" + sdf.format(value) + "</" + pNm + ">");
              System.err.println("<" + pNm + ">" + sdf.format(value) + "</" + pNm + ">");
            }
          } else {
            w.println("<" + pNm + ">" + XMLPrintWriter.quoteString(String.valueOf(parameters.get(paramNm))) + "</" + pNm + ">");
            System.err.println("<" + pNm + ">" + parameters.get(paramNm) + "</" + pNm + ">");
          }
        }

        w.println("</report-params>");
        System.err.println("</report-params>");

        for (String res : this.reportResults) {
          System.err.println("Report Dataset " + res);
          TReportSQL trs = new TReportSQL();
          // The dataset is looked up by the name given in report-result; a name with no matching
          // report-dataset gives null here and a NullPointerException on the next line.
          ReportDataset reportDataset = this.reportDatasets.get(res);

          // getParametrizedSql has to run before getReportParams, because it is the call that
          // fills the parameter list copied into the query.
          trs.setSql(reportDataset.getParametrizedSql(parameters));
          Vector<TReportParam> reportParams = reportDataset.getReportParams();
          for (TReportParam t : reportParams) {
            trs.addParam(t);
          }

          w.println("<" + res + ">");
          System.err.println("<" + res + ">");

          // Results are written through w between the opening and closing element of this dataset.
          new ReportDatasetReader(w, response, trs);

          w.println("</" + res + ">");
          System.err.println("</" + res + ">");

        }

        for (String res : this.reportTransactions.keySet()) {

          w.println("<" + res + ">");
          System.err.println("<" + res + ">");

          // The element name comes from the report-nm attribute and the class name from the
          // report-transaction attribute of the definition.
          new ReportTransactionReader(w, response, this.reportTransactions.get(res), parameters);

          w.println("</" + res + ">");
          System.err.println("</" + res + ">");

        }

        w.println("</report>");
        System.err.println("</report>");
      } finally {
        w.flush();
        if (w != null) {
          w.close();
        }
      }

      byte[] buf = bos.toByteArray();
      System.err.println("Buffer: " + buf.length);
      return new ByteArrayInputStream(buf);
    }

    public String getCsvRenderer() {
      return this.csvRenderer;
    }

    public void setCsvRenderer(final String csvRenderer) {
      if (csvRenderer != null) {
        this.rendererType = "application/csv";
        this.csvRenderer = csvRenderer;
      }
    }

    /**
     * Returns the CSV stylesheet only when the type is CSV and one is set, otherwise the PDF
     * stylesheet; execute resolves the returned name relative to the report folder.
     */
    public String getRenderer() {
      if (this.rendererType.contains("/csv") && this.csvRenderer != null) {
        return this.csvRenderer;
      } else {
        return this.pdfRenderer;
      }
    }

    public String getRendererType() {
      return this.rendererType;
    }

    public void setRendererType(final String rendererType) {
      this.rendererType = rendererType;
    }

  }

  /**
   * SAX handler that fills one Report while the definition is read; element names are compared
   * case-insensitively.
   */
  private class ReportXMLHandler extends DefaultHandler {

    private Report report = null;
    private ReportDataset reportDataset = null;
    private ReportParameter reportParameter = null;
    private LinkedHashMap<String, Catalog> catalogs = new LinkedHashMap<>();
    /**
     * Text is gathered across elements and reset only at each closing tag, so the value of title,
     * preset or sql is everything since the previous closing tag, whitespace included and not
     * trimmed.
     */
    private StringBuffer cData = new StringBuffer();

    @Override
    public void endElement(final String uri, final String localname, final String qname) throws SAXException {
      if (this.report != null && qname.equalsIgnoreCase("title")) {
        this.report.setTitle(this.cData.toString());
      }
      if (this.reportParameter != null && qname.equalsIgnoreCase("preset")) {
        this.reportParameter.setPreset(this.cData.toString());
      }
      if (this.reportDataset != null && qname.equalsIgnoreCase("sql")) {
        this.reportDataset.setSql(this.cData.toString());
      }

      // Closing report-parameter or report-dataset hands the object to the current report, so
      // these elements must sit inside a report element.
      if (qname.equalsIgnoreCase("report-parameter")) {
        this.report.addReportParameter(this.reportParameter);
        this.reportParameter = null;
      }
      if (qname.equalsIgnoreCase("report-dataset")) {
        this.report.addReportDataset(this.reportDataset);
        this.reportDataset = null;
      }
      if (qname.equalsIgnoreCase("report")) {
      }

      // Reset after every closing tag so the next element's text starts empty.
      this.cData = new StringBuffer();
    }

    @Override
    public void characters(final char[] buf, final int offset, final int length) throws SAXException {
      this.cData.append(new String(buf, offset, length));
    }

    @Override
    public void startElement(final String uri, final String localname, final String qname, final Attributes attributes) throws SAXException {

      // A report element creates a new Report and takes its name and renderer stylesheets from
      // attributes; the setters ignore a missing (null) renderer attribute.
      if (qname.equalsIgnoreCase("report")) {
        this.report = new Report();
        this.report.setName(attributes.getValue("name"));
        this.report.setPdfRenderer(attributes.getValue("pdf-renderer"));
        this.report.setCsvRenderer(attributes.getValue("csv-renderer"));
      }
      else if (qname.equalsIgnoreCase("report-parameter")) {
        this.reportParameter = new ReportParameter();
        this.reportParameter.setName(attributes.getValue("name"));
      }
      else if (qname.equalsIgnoreCase("report-dataset")) {
        this.reportDataset = new ReportDataset();
        this.reportDataset.setName(attributes.getValue("name"));
      }
      else if (qname.equalsIgnoreCase("report-result")) {
        // report-result names the dataset whose rows go into the output, and the order of these
        // elements sets the order of output elements.
        this.report.addReportResult(attributes.getValue("report-dataset"));
      }
      else if (qname.equalsIgnoreCase("report-transaction")) {
        this.report.addReportTransaction(attributes.getValue("report-nm"), attributes.getValue("report-transaction"));
      }
    }
  }

  /**
   * Reads a report definition from a URL with SAX, with external general and parameter entities
   * and external DTD loading switched off. Returns the Report built by the handler, or null when
   * the document has no report element. Parser and configuration errors are printed and rethrown
   * as IOException with the parser message; exceptions of other kinds are printed and null is
   * returned.
   */
  public Report parse(final URL url) throws IOException {
    try {
      final SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      SAXParser saxParser = factory.newSAXParser();
      ReportXMLHandler handler = new ReportXMLHandler();

      if (url.getPath().endsWith(".enc")) {

        String y = "YYYY";
        String z = "ZZ";
        String a = "AA";
        String x = "XX";
        Key secretKey = new SecretKeySpec((x + x + y + z + a + a + a).getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);

        InputSource inputSource = new InputSource(url.openStream());
        saxParser.parse(inputSource, handler);
      } else {
        InputSource inputSource = new InputSource(url.openStream());
        saxParser.parse(inputSource, handler);
      }

      return handler.report;

    } catch (SAXParseException e) {
      e.printStackTrace();
      throw new IOException(e.getMessage() + "");
    } catch (ParserConfigurationException e) {
      e.printStackTrace();
      throw new IOException(e.getMessage() + "");
    } catch (SAXException e) {
      e.printStackTrace();
      throw new IOException(e.getMessage() + "");
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * True only when an http or https URL can be opened; the stream is closed at once, and any other
   * protocol yields false, so the per-tenant folder is used only when it is served over http(s).
   */
  private static boolean isURLAvailable(final URL url) {
    if (url.getProtocol().equalsIgnoreCase("http") || url.getProtocol().equalsIgnoreCase("https")) {
      InputStream inputStream = null;
      try {
        inputStream = url.openStream();
        return true;
      } catch (IOException e) {
        return false;
      } finally {
        if (inputStream != null) {
          try {
            inputStream.close();
          } catch (IOException e) {
            // ignore
          }
        }
      }
    }
    return false;

  }

  /**
   * Rejects a report name that could leave the report folder: both the raw name and its
   * URL-decoded form are split on '/' and '\', and any ".." segment gives false. For example
   * "a/../b" and "%2E%2E/x" (decoded "../x") are rejected, while "daily/summary" passes. A null
   * name, or one whose decoding throws, also gives false.
   */
  private static boolean staysInReportFolder(final String name) {
    if (name == null) {
      return false;
    }
    String decoded;
    try {
      decoded = URLDecoder.decode(name, "UTF-8");
    } catch (Exception e) {
      return false;
    }
    for (String part : (name + "/" + decoded).split("[/\\\\]")) {
      if (part.equals("..")) {
        return false;
      }
    }
    return true;
  }

  /**
   * Steps run in this order: check the name, pick the folder, parse the definition, build the
   * parameter map, then render. Parameter keys carry '@' so they match the names written in the
   * dataset SQL.
   */
  public void execute(final Session session, final IResponder response) throws Exception {

    this.isPlanet = response.getProperty("is-planet", new Boolean(false));

    System.err.println(this.jsReportRequest.getParameters().get("dateTs") + " ReportName: " + this.jsReportRequest.getName());

    this.isPlanet = response.getProperty("is-planet", new Boolean(false));

    String name = this.jsReportRequest.getName();
    if (!staysInReportFolder(name)) {
      throw new IOException("invalid report name: " + name);
    }
    String customerSpecificUrl = response.getProperty("forms-url", "http://127.0.0.1:8180") + "/customReports/"
            + response.getIntProperty("tenant-no", 0);

    String url = null;
    try {
      // The whole folder is chosen on whether the report XML exists there, so the stylesheet is
      // then also read from that folder.
      if (isURLAvailable(new URL(customerSpecificUrl + "/" + name + ".xml"))) {
        url = customerSpecificUrl;
      }
    } catch (Exception e) {
      System.err.println("customerSpecificUrl not found: " + customerSpecificUrl + "/" + name + ".xml");
      url = null;
    }

    if (url == null) {
      url = response.getProperty("reports-url", "http://127.0.0.1:8180/reports");
    }

    String xmlUrl = url + "/" + name + ".xml";

    // parse can return null, which makes the next line throw a NullPointerException.
    Report report = parse(new URL(xmlUrl));
    String xslUrl = url + "/" + report.getRenderer();

    LinkedHashMap<String, Object> params = new LinkedHashMap<>();
    params.put("@TENANT_NO", new Integer(response.getIntProperty("tenant-no", 0)));

    // Numeric request values go through Double and are then truncated, so "3", 3 and 3.9 all give
    // 3; a value that fails to parse is printed and its key is left out, which addParameter then
    // binds as SQL NULL.
    if (this.isPlanet) {

      if (this.jsReportRequest.getParameters().get("companyNo") != null) {
        try {
          params.put("@COMPANY_NO", new Integer((new Double(this.jsReportRequest.getParameters().get("companyNo").toString())).intValue()));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      if (this.jsReportRequest.getParameters().get("departmentNo") != null) {
        try {
          params.put("@DEPARTMENT_NO",
                  new Integer((new Double(this.jsReportRequest.getParameters().get("departmentNo").toString())).intValue()));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      if (this.jsReportRequest.getParameters().get("businessunitNo") != null) {
        try {
          params.put("@BUSINESSUNIT_NO",
                  new Integer((new Double(this.jsReportRequest.getParameters().get("businessunitNo").toString())).intValue()));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      if (this.jsReportRequest.getParameters().get("posCd") != null) {
        try {
          params.put("@POS_CD", this.jsReportRequest.getParameters().get("posCd"));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      if (this.jsReportRequest.getParameters().get("drawerNo") != null) {
        try {
          params.put("@DRAWER_NO", new Integer((new Double(this.jsReportRequest.getParameters().get("drawerNo").toString())).intValue()));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } else {

      // Outside that mode the drawer comes from the request when given, otherwise from the
      // session, and the organisation values always come from server properties, with "999" as the
      // default POS code.
      if (this.jsReportRequest.getParameters().get("drawerNo") != null) {
        try {
          params.put("@DRAWER_NO", new Integer((new Double(this.jsReportRequest.getParameters().get("drawerNo").toString())).intValue()));
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else {
        params.put("@DRAWER_NO", session.getDrawerNo());
      }

      params.put("@COMPANY_NO", new Integer(response.getIntProperty("company-no", 0)));
      params.put("@DEPARTMENT_NO", new Integer(response.getIntProperty("department-no", 0)));
      params.put("@BUSINESSUNIT_NO", new Integer(response.getIntProperty("businessunit-no", 0)));
      params.put("@POS_CD", response.getProperty("pos-cd", "999"));
    }

    params.put("@NOW", new java.util.Date());

    // dateTs is a count of milliseconds since the epoch, given as a number or numeric string, and
    // becomes a Date bound as TIMESTAMP.
    if (this.jsReportRequest.getParameters().get("dateTs") != null) {
      try {
        params.put("@DATE", new java.util.Date((new Double(this.jsReportRequest.getParameters().get("dateTs").toString())).longValue()));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    if (this.jsReportRequest.getParameters().get("toDateTs") != null) {
      try {
        params.put("@TODATE", new java.util.Date((new Double(this.jsReportRequest.getParameters().get("toDateTs").toString())).longValue()));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    if (this.jsReportRequest.getParameters().get("posSessionId") != null) {
      try {
        params.put("@POS_SESSION_ID", new Integer((new Double(this.jsReportRequest.getParameters().get("posSessionId").toString())).intValue()));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (this.jsReportRequest.getParameters().get("detailType") != null) {
      try {
        params.put("@DETAIL_TYPE",
                new Integer((new Double(this.jsReportRequest.getParameters().get("detailType").toString())).intValue()));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (this.jsReportRequest.getParameters().get("purchaseInvId") != null) {
      try {
        params.put("@PURCHASE_INV_ID",
                new Integer((new Double(this.jsReportRequest.getParameters().get("purchaseInvId").toString())).intValue()));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    if (this.jsReportRequest.getParameters().get("type") != null) {
      try {
        params.put("@TYPE", new Integer((new Double(this.jsReportRequest.getParameters().get("type").toString())).intValue()));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    if (this.jsReportRequest.getParameters().get("stockDlnId") != null) {
      try {
        params.put("@STOCK_DLN_ID",
                new Integer((new Double(this.jsReportRequest.getParameters().get("stockDlnId").toString())).intValue()));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    if (this.jsReportRequest.getParameters().get("salesPricelistId") != null) {
      try {
        params.put("@SALES_PRICELIST_ID",
                new Integer((new Double(this.jsReportRequest.getParameters().get("salesPricelistId").toString())).intValue()));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    if (this.jsReportRequest.getParameters().get("marketNo") != null) {
      try {
        params.put("@MARKET_NO", new Integer((new Double(this.jsReportRequest.getParameters().get("marketNo").toString())).intValue()));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    if (this.jsReportRequest.getParameters().get("pricelistInstanceId") != null) {
      try {
        params.put("@PRICELIST_INSTANCE_ID",
                new Integer((new Double(this.jsReportRequest.getParameters().get("pricelistInstanceId").toString())).intValue()));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    if (this.jsReportRequest.getParameters().get("employeeNo") != null) {
      try {
        params.put("@EMPLOYEE_NO", new Integer((new Double(this.jsReportRequest.getParameters().get("employeeNo").toString())).intValue()));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    if (this.jsReportRequest.getParameters().get("professionNo") != null) {
      try {
        params.put("@PROFESSION_NO", new Integer((new Double(this.jsReportRequest.getParameters().get("professionNo").toString())).intValue()));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    if (this.jsReportRequest.getParameters().get("voucherStatus") != null) {
      try {
        params.put("@SALES_VOUCHER_STATUS",
                new Integer((new Double(this.jsReportRequest.getParameters().get("voucherStatus").toString())).intValue()));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    if (this.jsReportRequest.getParameters().get("fastInputCd") != null) {
      try {
        params.put("@FAST_INPUT_CD", this.jsReportRequest.getParameters().get("fastInputCd"));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // Values put here without a null check are stored even when absent; they then bind as SQL NULL
    // and appear as "null" in report-params.
    params.put("@CUSTOMER_NO", this.jsReportRequest.getParameters().get("custNo"));
    params.put("@CONTACT_NO", this.jsReportRequest.getParameters().get("contactNo"));

    params.put("@ITEM_GROUP_CD", this.jsReportRequest.getParameters().get("itemGroupCd"));
    params.put("@ITEM_PURCHASE_GROUP_CD", this.jsReportRequest.getParameters().get("itemPurchaseGroupCd"));

    if (this.jsReportRequest.getParameters().get("custRemarkId") != null) {
      try {
        params.put("@CUSTOMER_REMARK_ID", this.jsReportRequest.getParameters().get("custRemarkId"));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    params.put("@STOCK_NO", this.jsReportRequest.getParameters().get("stockNo"));

    if (this.jsReportRequest.getParameters().get("searchString") != null) {
      // Builds a LIKE pattern: " Foo " becomes "%foo%", and a missing value gives "%"; a
      // non-string value throws ClassCastException.
      params.put("@SEARCH_STRING", "%" + ((String) this.jsReportRequest.getParameters().get("searchString")).toLowerCase().trim() + "%");
    } else {
      params.put("@SEARCH_STRING", "%");
    }

    params.put("@NOTE_TYPE", this.jsReportRequest.getParameters().get("noteType"));
    params.put("@SUPPLIER_FL", this.jsReportRequest.getParameters().get("supplierFl"));

    if (this.jsReportRequest.getParameters().get("bookingPeriodTs") != null) {
      try {
        params.put("@BOOKING_PERIOD",
                new java.util.Date((new Double(this.jsReportRequest.getParameters().get("bookingPeriodTs").toString())).longValue()));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    params.put("@SESSION_DRAWER_NO", session.getDrawerNo());
    params.put("@STOCK_DLN_TYPE", this.jsReportRequest.getParameters().get("stockDlnType"));
    params.put("@SUPPLIER_NO", this.jsReportRequest.getParameters().get("supplierNo"));
    params.put("@NOTE_ID", this.jsReportRequest.getParameters().get("noteId"));
    params.put("@CORRECTION_TYPE", this.jsReportRequest.getParameters().get("correctionType"));
    if (this.jsReportRequest.getParameters().get("month") != null) {
      try {
        params.put("@MONTH", new Integer((new Double(this.jsReportRequest.getParameters().get("month").toString())).intValue()));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    params.put("@INVENTORY_PROCESS_STATUS", this.jsReportRequest.getParameters().get("inventoryProcessStatus"));
    params.put("@SALES_VOUCHER_STATUS", this.jsReportRequest.getParameters().get("voucherStatus"));

    // For CSV the download file name is the report name plus the current time in milliseconds, for
    // example "stock_1234.csv", and the header is set before the response stream is requested.
    if (report.getRendererType().contains("/csv")) {
      String exportFileNm = name + "_" + new java.util.Date().getTime() + ".csv";
      HashMap<String, String> httpHeaders = new HashMap<>();
      httpHeaders.put("Content-Disposition", "attachment;filename=" + exportFileNm);
      response.setHeader(httpHeaders);
      renderCsvReport(report.execute(response, params), xslUrl, response.getResponseStream(report.getRendererType()));
    } else {
      renderPdfReport(report.execute(response, params), xslUrl, response.getResponseStream(report.getRendererType()));
    }
  }

  /**
   * Applies the XSL stylesheet to the report XML and feeds the resulting XSL-FO as SAX events
   * straight into FOP, which writes PDF to pdfOut. FOP resolves relative resources against the
   * process's working directory. Closing the buffered wrapper also closes pdfOut; exceptions are
   * printed and rethrown.
   */
  public void renderPdfReport(final InputStream xmlIn, final String xslSourceUri, final OutputStream pdfOut) throws Exception {
    Source xmlSource = new StreamSource(xmlIn);
    Source xslSource = new StreamSource(xslSourceUri);
    OutputStream out = null;
    try {
      out = new java.io.BufferedOutputStream(pdfOut);

      // Step 3: Construct fop with desired output format
      final FopFactory fopFactory = FopFactory.newInstance(new File(".").toURI());
      final Fop fop = fopFactory.newFop("application/pdf", out);

      // Step 4: Setup JAXP using the XSL stylesheet
      final TransformerFactory factory = TransformerFactory.newInstance();
      final Transformer transformer = factory.newTransformer(xslSource);

      // Resulting SAX events (the generated FO) must be piped through to FOP
      final Result res = new SAXResult(fop.getDefaultHandler());

      // Step 6: Start XSLT transformation and FOP processing
      transformer.transform(xmlSource, res);

      out.flush();
      pdfOut.flush();

    } catch (Exception ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
      if (out != null) {
        try {
          out.close();
        } catch (java.io.IOException e) {
          // ignore
        }
        out = null;
      }
    }
  }

  /**
   * Same flow as renderPdfReport without FOP: the stylesheet output is streamed as-is into the
   * response, so the stylesheet itself must produce the CSV text.
   */
  public void renderCsvReport(final InputStream xmlIn, final String xslSourceUri, final OutputStream pdfOut) throws Exception {
    Source xmlSource = new StreamSource(xmlIn);
    Source xslSource = new StreamSource(xslSourceUri);
    OutputStream out = null;
    try {
      out = new java.io.BufferedOutputStream(pdfOut);

      // Setup JAXP using the XSL stylesheet
      final TransformerFactory factory = TransformerFactory.newInstance();
      final Transformer transformer = factory.newTransformer(xslSource);

      // The transformation result is written straight to the output stream
      final Result outRes = new StreamResult(out);

      // Start XSLT transformation
      transformer.transform(xmlSource, outRes);

      out.flush();
      pdfOut.flush();

    } catch (Exception ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
      if (out != null) {
        try {
          out.close();
        } catch (java.io.IOException e) {
          // ignore
        }
        out = null;
      }
    }
  }

  /** @return the jsReportRequest */
  public JSReportRequest getJsReportRequest() {
    return this.jsReportRequest;
  }

  /**
   * @param jsReportRequest the jsReportRequest to set
   */
  public void setJsReportRequest(final JSReportRequest jsReportRequest) {
    this.jsReportRequest = jsReportRequest;
  }

}
