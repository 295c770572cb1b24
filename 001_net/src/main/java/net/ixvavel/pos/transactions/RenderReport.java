/*
 * Reads an XML report definition into a Report object, collects request, session and responder
 * values into "@"-prefixed parameters, and writes the report's data as one XML document for a
 * renderer. parse() drives a SAX handler that builds Report, ReportParameter and ReportDataset
 * objects from element names. getParams() builds the parameter map that Report.execute() consumes.
 * execute() writes the parameters, runs each listed dataset's SQL with "@NAME" placeholders turned
 * into "?" bind parameters, appends XML from each named report transaction class, and returns the
 * bytes as a stream. Subclasses implement execute(Session, IResponder) and renderReport(), which
 * takes that stream and a renderer name.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.catalog.Catalog;
import de.mibetix.pos.db.beans.IReportTransaction;
import de.mibetix.pos.db.transactions.TReportParam;
import de.mibetix.pos.db.transactions.TReportSQL;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.Key;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.taldatec.transaction.AsyncTransaction;
import net.taldatec.transaction.IAsyncResultListener;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.XMLPrintWriter;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSReportRequest;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Subclasses must set jsReportRequest and isPlanet before getParams is called, because getParams
 * dereferences the request and unboxes isPlanet, so a null in either throws NullPointerException.
 */
public abstract class RenderReport implements IJsonTransaction {

  private static final long serialVersionUID = 1L;

  /**
   * The collections are linked, so they keep the order in which the definition file lists its
   * entries, and that order fixes the order of sections in the generated XML.
   */
  protected class Report {

    private String name;

    private String title;

    private String pdfRenderer;

    /**
     * Keyed by parameter name; a later parameter with the same name replaces the earlier one but
     * keeps the earlier one's position.
     */
    private LinkedHashMap<String, ReportParameter> reportParameters = new LinkedHashMap<String, RenderReport.ReportParameter>();

    private LinkedHashMap<String, ReportDataset> reportDatasets = new LinkedHashMap<String, RenderReport.ReportDataset>();

    /**
     * Dataset names to output, in order; being a set, a repeated report-result is written only
     * once. Each name must be a key of reportDatasets, since execute calls methods on the
     * looked-up dataset.
     */
    private LinkedHashSet<String> reportResults = new LinkedHashSet<String>();

    /**
     * Maps the output element name to a class name that ReportTransactionReader loads by
     * reflection.
     */
    private LinkedHashMap<String, String> reportTransactions = new LinkedHashMap<String, String>();

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public LinkedHashMap<String, ReportParameter> getReportParameters() {
      return reportParameters;
    }

    public void addReportParameter(ReportParameter reportParameter) {
      this.reportParameters.put(reportParameter.getName(), reportParameter);
    }

    public LinkedHashMap<String, ReportDataset> getReportDatasets() {
      return reportDatasets;
    }

    public void addReportDataset(ReportDataset reportDataset) {
      this.reportDatasets.put(reportDataset.getName(), reportDataset);
    }

    public String getPdfRenderer() {
      return pdfRenderer;
    }

    public void setPdfRenderer(String pdfRenderer) {
      this.pdfRenderer = pdfRenderer;
    }

    public LinkedHashSet<String> getReportResults() {
      return reportResults;
    }

    public void addReportResult(String name) {
      this.reportResults.add(name);
    }

    public void addReportTransaction(String name, String transaction) {
      this.reportTransactions.put(name, transaction);
    }

    public LinkedHashMap<String, String> getReportTransactions() {
      return reportTransactions;
    }

    /**
     * Writes each result passed to processResult as a row element with one child per column. The
     * constructor starts the transaction with this object as its listener, so rows arrive through
     * processResult rather than a return value.
     */
    private class ReportDatasetReader implements IAsyncResultListener {

      private XMLPrintWriter w;

      public ReportDatasetReader(XMLPrintWriter w, IResponder responder, AsyncTransaction trs) throws IOException, TransactException {
        this.w = w;
        responder.executeAgentAsync(trs, this);
      }

      @SuppressWarnings("unchecked")
      public boolean processResult(Serializable result) throws IOException {
        // Each result is taken as one row mapping column name to value; column elements use the
        // lowercased key and the XML-quoted value, in the map's key order.
        LinkedHashMap<String, String> map = (LinkedHashMap<String, String>) result;
        w.println("<row>");
        System.err.println("<row>");
        for (String key : map.keySet()) {
          String value = map.get(key);
          System.err.println("<" + key.toLowerCase() + ">" + XMLPrintWriter.quoteString(value) + "</" + key.toLowerCase() + ">");
          w.println("<" + key.toLowerCase() + ">" + XMLPrintWriter.quoteString(value) + "</" + key.toLowerCase() + ">");
        }
        w.println("</row>");
        System.err.println("</row>");

        return false;
      }

    }

    /**
     * Loads the named class by reflection, which needs a public no-argument constructor. An
     * IReportTransaction's XML is written unquoted into the report; an object of any other type
     * writes nothing, leaving the enclosing element empty. Any failure while loading, creating or
     * calling it becomes a TransactException with code 14.
     */
    private class ReportTransactionReader {

      private XMLPrintWriter w;

      public ReportTransactionReader(XMLPrintWriter w, IResponder responder, String transactionNm, LinkedHashMap<String, Object> parameters) throws IOException,
          TransactException {
        this.w = w;
        try {
          Class<?> cls = Class.forName(transactionNm);
          Object obj = cls.newInstance();
          System.err.println("******************************************************");
          System.err.println(transactionNm);
          if (obj instanceof IReportTransaction) {
            IReportTransaction tr = (IReportTransaction) obj;
            System.err.println("is IReportTransaction");
            String xml = tr.createXml(responder, parameters);
            System.err.print(xml);
            w.print(xml);
          }
        }
        catch (Exception e) {
          throw new TransactException(14, e);
        }

      }

    }

    public InputStream execute(IResponder response, LinkedHashMap<String, Object> parameters) throws UnsupportedEncodingException, IOException, TransactException {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      XMLPrintWriter w = null;
      // Dates are written as year.month.day hour:minute:second.millis followed by the zone offset.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS Z");
      try {
        // The PrintWriter buffers, so bytes only reach bos once the writer is flushed or closed in
        // the finally block.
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
          // Every "@" is removed, so "@TENANT_NO" becomes TENANT_NO. Names are not quoted, so each
          // must already be a valid XML element name.
          String pNm = paramNm.replace("@", "");
          if (parameters.get(paramNm) instanceof Date) {
            Date value = (Date) parameters.get(paramNm);
            if (value != null) {
              w.println("<" + pNm + ">" + sdf.format(value) + "</" + pNm + ">");
              System.err.println("<" + pNm + ">" + sdf.format(value) + "</" + pNm + ">");
            }
          }
          else {
            // Null values also land here, and String.valueOf turns them into the text "null".
            String value = XMLPrintWriter.quoteString(String.valueOf(parameters.get(paramNm)));
            w.println("<" + pNm + ">" + value + "</" + pNm + ">");
            System.err.println("<" + pNm + ">" + value + "</" + pNm + ">");
          }
        }
        w.println("</report-params>");
        System.err.println("</report-params>");
        for (String res : this.reportResults) {
          System.err.println("Report Dataset " + res);
          // A fresh TReportSQL per dataset. getParametrizedSql must run before getReportParams,
          // because it is the call that fills the parameter list in "?" order.
          TReportSQL trs = new TReportSQL();
          ReportDataset reportDataset = this.reportDatasets.get(res);
          trs.setSql(reportDataset.getParametrizedSql(parameters));
          Vector<TReportParam> reportParams = reportDataset.getReportParams();
          for (TReportParam t : reportParams) {
            trs.addParam(t);
          }
          w.println("<" + res + ">");
          System.err.println("<" + res + ">");
          // The reader starts the query in its constructor; the object itself is not kept.
          new ReportDatasetReader(w, response, trs);
          w.println("</" + res + ">");
          System.err.println("</" + res + ">");
        }
        for (String res : this.reportTransactions.keySet()) {
          w.println("<" + res + ">");
          System.err.println("<" + res + ">");
          new ReportTransactionReader(w, response, this.reportTransactions.get(res), parameters);
          w.println("</" + res + ">");
          System.err.println("</" + res + ">");
        }
        w.println("</report>");
        System.err.println("</report>");
      }
      finally {
        w.flush();
        if (w != null) {
          w.close();
        }
      }
      // Taken after the finally block, so the closed writer has pushed all text into bos.
      byte[] buf = bos.toByteArray();
      System.err.println("Buffer: " + buf.length);

      return new ByteArrayInputStream(buf);
    }
  }

  /**
   * A report parameter as declared in the definition; the handler sets its name from the attribute
   * and its preset from the preset element's text.
   */
  protected class ReportParameter {

    private String name;

    private String label;

    private String preset;

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getLabel() {
      return label;
    }

    public void setLabel(String label) {
      this.label = label;
    }

    public String getPreset() {
      return preset;
    }

    public void setPreset(String preset) {
      this.preset = preset;
    }

  }

  protected class ReportDataset {

    private String name;

    private String sql;

    private Vector<TReportParam> reportParams = new Vector<TReportParam>();

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getSql() {
      return sql;
    }

    public void setSql(String sql) {
      this.sql = sql;
    }

    private void addParameter(String name, LinkedHashMap<String, Object> parameterValues) {
      TReportParam param = new TReportParam();
      param.setName(name);
      Object paramValue = parameterValues.get(param.getName());
      if (paramValue == null) {
        param.setSqlType(Types.NULL);
      }
      else if (paramValue instanceof String) {
        param.setSqlType(Types.VARCHAR);
        param.setValue((String) paramValue);
      }
      else if (paramValue instanceof Double) {
        param.setSqlType(Types.DOUBLE);
        param.setValue((Double) paramValue);
      }
      else if (paramValue instanceof Integer) {
        param.setSqlType(Types.INTEGER);
        param.setValue((Integer) paramValue);
      }
      else if (paramValue instanceof Long) {
        param.setSqlType(Types.BIGINT);
        param.setValue((Long) paramValue);
      }
      else if (paramValue instanceof Date) {
        param.setSqlType(Types.TIMESTAMP);
        param.setValue((Date) paramValue);
      }
      else {
        System.err.println("UNKNOWN: " + paramValue);
      }
      System.err.println(" ADD PARAM " + param + " " + parameterValues);
      this.reportParams.add(param);
    }

    /**
     * Replaces each @NAME placeholder in the SQL with '?' and records the matching parameter.
     */
    public String getParametrizedSql(LinkedHashMap<String, Object> parameters) {
      // Scans character by character. Example: "WHERE A=@TENANT_NO AND B=@DRAWER_NO" becomes
      // "WHERE A=? AND B=?" with parameters "@TENANT_NO" and "@DRAWER_NO". A placeholder used
      // twice is bound twice, once per occurrence.
      StringBuffer buf = new StringBuffer();
      StringBuffer parameter = new StringBuffer();
      boolean param = false;
      for (int i = 0; i < this.sql.length(); i++) {
        char c = this.sql.charAt(i);
        if (param) {
          // A placeholder runs through letters, digits, "_" and "$". The character that ends it is
          // copied unexamined, so "@X)" gives "?)" and a following "@" is kept literally instead
          // of starting a new placeholder.
          if (!Character.isJavaIdentifierPart(c)) {
            addParameter(parameter.toString(), parameters);
            buf.append('?');
            buf.append(c);
            parameter = new StringBuffer();
            param = false;
          }
          else {
            parameter.append(c);
          }
        }
        else {
          if (c == '@') {
            param = true;
            parameter.append(c);
          }
          else {
            buf.append(c);
          }
        }
      }
      // Handles a placeholder that ends the SQL text, which the loop never closes.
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
   * Tracks the report, parameter and dataset currently open; element names are matched on qname,
   * ignoring case.
   */
  private class ReportXMLHandler extends DefaultHandler {

    private Report report = null;

    private ReportDataset reportDataset = null;

    private ReportParameter reportParameter = null;

    @SuppressWarnings("unused")
    private LinkedHashMap<String, Catalog> catalogs = new LinkedHashMap<String, Catalog>();

    /**
     * Text is reset only at end tags, so it holds everything since the previous end tag.
     * Whitespace before a start tag, such as between <report-dataset> and <sql>, can therefore be
     * part of the value.
     */
    private StringBuffer cData = new StringBuffer();

    @Override
    public void endElement(String uri, String localname, String qname) throws org.xml.sax.SAXException {
      // A title is taken only inside a report, a preset only inside an open parameter, and sql
      // only inside an open dataset.
      if (this.report != null && qname.equalsIgnoreCase("title")) {
        this.report.setTitle(this.cData.toString());
      }
      if (this.reportParameter != null && qname.equalsIgnoreCase("preset")) {
        this.reportParameter.setPreset(this.cData.toString());
      }
      if (this.reportDataset != null && qname.equalsIgnoreCase("sql")) {
        this.reportDataset.setSql(this.cData.toString());
      }
      // Closing a parameter or dataset adds it to the report, so both must sit inside a report
      // element or this.report is null.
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
      this.cData = new StringBuffer();
    }

    @Override
    public void characters(char[] buf, int offset, int len) throws org.xml.sax.SAXException {
      this.cData.append(new String(buf, offset, len));
    }

    @Override
    public void startElement(String uri, String localname, String qname, Attributes attributes) throws org.xml.sax.SAXException {
      // report, report-parameter and report-dataset open new objects named by their "name"
      // attribute; a second report element replaces the first. report-result and
      // report-transaction are read entirely from attributes and need an open report.
      if (qname.equalsIgnoreCase("report")) {
        this.report = new Report();
        this.report.setName(attributes.getValue("name"));
        this.report.setPdfRenderer(attributes.getValue("pdf-renderer"));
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
        this.report.addReportResult(attributes.getValue("report-dataset"));
      }
      else if (qname.equalsIgnoreCase("report-transaction")) {
        this.report.addReportTransaction(attributes.getValue("report-nm"), attributes.getValue("report-transaction"));
      }

    }

  }

  /**
   * Returns the handler's report, which is null if the definition has no report element. SAX and
   * parser-configuration errors are rethrown as IOException carrying the message, IOException is
   * rethrown as is, and any other exception is printed and yields null.
   */
  public Report parse(URL url) throws IOException {
    try {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      // do not resolve external entities from report definitions
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      SAXParser saxParser = factory.newSAXParser();
      ReportXMLHandler handler = new ReportXMLHandler();
      if (url.getPath().endsWith(".enc")) {
        String year = "YYYY";
        String separator = "SS";
        String digits = "DD";
        String prefix = "PP";
        Key secretKey = new SecretKeySpec((prefix + prefix + year + separator + digits + digits + digits).getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        InputSource inputSource = new InputSource(url.openStream());
        saxParser.parse(inputSource, handler);
      }
      else {
        InputSource inputSource = new InputSource(url.openStream());
        saxParser.parse(inputSource, handler);
      }
      return handler.report;
    }
    catch (SAXParseException exc) {
      exc.printStackTrace();
      throw new IOException("" + exc.getMessage());
    }
    catch (ParserConfigurationException exc) {
      exc.printStackTrace();
      throw new IOException("" + exc.getMessage());
    }
    catch (SAXException exc) {
      exc.printStackTrace();
      throw new IOException("" + exc.getMessage());
    }
    catch (IOException exc) {
      exc.printStackTrace();
      throw exc;
    }
    catch (Exception exc) {
      exc.printStackTrace();
      return null;
    }
  }

  private String sessionHash;

  public String getSessionHash() {
    return sessionHash;
  }

  public void setSessionHash(String sessionHash) {
    this.sessionHash = sessionHash;
  }

  protected JSReportRequest jsReportRequest;

  /**
   * Selects the getParams branch that takes company, department, business unit, POS and drawer
   * values only from the request.
   */
  protected Boolean isPlanet;

  public boolean requiresSession() {
    return true;
  }

  /**
   * Keys carry the "@" that the SQL placeholders use. Numeric request values go through Double and
   * are truncated, so "3.7" or 3.0 become 3. A value that fails to parse is printed and its key is
   * left out, so the SQL binds it as Types.NULL.
   */
  protected LinkedHashMap<String, Object> getParams(IResponder response, Session session) {
    LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
    params.put("@TENANT_NO", new Integer(response.getIntProperty("tenant-no", 0)));
    // In this branch, missing request values leave their keys absent, with no fallback to session
    // or properties.
    if (this.isPlanet) {
      if (this.jsReportRequest.getParameters().get("companyNo") != null) {
        try {
          params.put("@COMPANY_NO", new Integer(new Double(this.jsReportRequest.getParameters().get("companyNo").toString()).intValue()));
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
      if (this.jsReportRequest.getParameters().get("departmentNo") != null) {
        try {
          params.put("@DEPARTMENT_NO", new Integer(new Double(this.jsReportRequest.getParameters().get("departmentNo").toString()).intValue()));
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
      if (this.jsReportRequest.getParameters().get("businessunitNo") != null) {
        try {
          params.put("@BUSINESSUNIT_NO", new Integer(new Double(this.jsReportRequest.getParameters().get("businessunitNo").toString()).intValue()));
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
      if (this.jsReportRequest.getParameters().get("posCd") != null) {
        try {
          params.put("@POS_CD", this.jsReportRequest.getParameters().get("posCd"));
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
      if (this.jsReportRequest.getParameters().get("drawerNo") != null) {
        try {
          params.put("@DRAWER_NO", new Integer(new Double(this.jsReportRequest.getParameters().get("drawerNo").toString()).intValue()));
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    else {
      // The drawer comes from the request or else the session. Company, department and business
      // unit come from responder properties, defaulting to 0, and the POS code defaults to "999".
      if (this.jsReportRequest.getParameters().get("drawerNo") != null) {
        try {
          params.put("@DRAWER_NO", new Integer(new Double(this.jsReportRequest.getParameters().get("drawerNo").toString()).intValue()));
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
      else {
        params.put("@DRAWER_NO", session.getDrawerNo());
      }
      params.put("@COMPANY_NO", new Integer(response.getIntProperty("company-no", 0)));
      params.put("@DEPARTMENT_NO", new Integer(response.getIntProperty("department-no", 0)));
      params.put("@BUSINESSUNIT_NO", new Integer(response.getIntProperty("businessunit-no", 0)));
      params.put("@POS_CD", response.getProperty("pos-cd", "999"));
    }
    // Timestamps from the request are milliseconds since the epoch, parsed through Double, so
    // "1.0E3" gives a Date 1000 ms after the epoch.
    params.put("@NOW", new Date());
    if (this.jsReportRequest.getParameters().get("dateTs") != null) {
      try {
        params.put("@DATE", new Date(new Double(this.jsReportRequest.getParameters().get("dateTs").toString()).longValue()));
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (this.jsReportRequest.getParameters().get("toDateTs") != null) {
      try {
        params.put("@TODATE", new Date(new Double(this.jsReportRequest.getParameters().get("toDateTs").toString()).longValue()));
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }

    if (this.jsReportRequest.getParameters().get("posSessionId") != null) {
      try {
        params.put("@POS_SESSION_ID", new Integer(new Double(this.jsReportRequest.getParameters().get("posSessionId").toString()).intValue()));
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (this.jsReportRequest.getParameters().get("purchaseInvId") != null) {
      try {
        params.put("@PURCHASE_INV_ID", new Integer(new Double(this.jsReportRequest.getParameters().get("purchaseInvId").toString()).intValue()));
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (this.jsReportRequest.getParameters().get("type") != null) {
      try {
        params.put("@TYPE", new Integer(new Double(this.jsReportRequest.getParameters().get("type").toString()).intValue()));
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (this.jsReportRequest.getParameters().get("stockDlnId") != null) {
      try {
        params.put("@STOCK_DLN_ID", new Integer(new Double(this.jsReportRequest.getParameters().get("stockDlnId").toString()).intValue()));
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (this.jsReportRequest.getParameters().get("salesPricelistId") != null) {
      try {
        params.put("@SALES_PRICELIST_ID", new Integer(new Double(this.jsReportRequest.getParameters().get("salesPricelistId").toString()).intValue()));
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (this.jsReportRequest.getParameters().get("marketNo") != null) {
      try {
        params.put("@MARKET_NO", new Integer(new Double(this.jsReportRequest.getParameters().get("marketNo").toString()).intValue()));
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (this.jsReportRequest.getParameters().get("pricelistInstanceId") != null) {
      try {
        params.put("@PRICELIST_INSTANCE_ID", new Integer(new Double(this.jsReportRequest.getParameters().get("pricelistInstanceId").toString()).intValue()));
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    // These values are copied as they come, without conversion, and put even when null. The key is
    // then present with a null value and written as "null" in report-params.
    params.put("@CUSTOMER_NO", this.jsReportRequest.getParameters().get("custNo"));
    params.put("@CONTACT_NO", this.jsReportRequest.getParameters().get("contactNo"));
    params.put("@ITEM_GROUP_CD", this.jsReportRequest.getParameters().get("itemGroupCd"));
    params.put("@ITEM_PURCHASE_GROUP_CD", this.jsReportRequest.getParameters().get("itemPurchaseGroupCd"));

    // The remark id is copied without numeric conversion.
    if (this.jsReportRequest.getParameters().get("custRemarkId") != null) {
      try {
        params.put("@CUSTOMER_REMARK_ID", this.jsReportRequest.getParameters().get("custRemarkId"));
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    params.put("@STOCK_NO", this.jsReportRequest.getParameters().get("stockNo"));
    if (this.jsReportRequest.getParameters().get("searchString") != null) {
      // Builds a LIKE pattern: " Foo " becomes "%foo%", and an absent search string becomes "%",
      // which matches any value. The value must be a String; the cast is outside any try block.
      params.put("@SEARCH_STRING", "%" + ((String) this.jsReportRequest.getParameters().get("searchString")).toLowerCase().trim() + "%");
    }
    else {
      params.put("@SEARCH_STRING", "%");
    }
    return params;
  }

  /**
   * Entry point for subclasses; the session and responder are those getParams and Report.execute
   * take.
   */
  public abstract void execute(Session session, IResponder response) throws Exception;

  /**
   * Turns the XML stream from Report.execute into output using the renderer named by rendererName,
   * such as the report's pdf-renderer attribute.
   */
  public abstract void renderReport(InputStream reportStream, String rendererName, OutputStream out) throws Exception;

  public JSReportRequest getJsReportRequest() {
    return this.jsReportRequest;
  }

  public void setJsReportRequest(JSReportRequest jsReportRequest) {
    this.jsReportRequest = jsReportRequest;
  }

}
