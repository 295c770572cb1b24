/*
 * Renders a named report as a CSV download by running an XSL transform over the report's XML
 * output. execute picks a base URL: a tenant-specific customReports folder when its report
 * definition answers over HTTP, otherwise the general reports-url. From that base it parses the
 * definition and takes the stylesheet name from getPdfRenderer. It then gathers parameters, sets
 * an attachment header and streams the transform result to the client as application/csv.
 * renderReport overrides the inherited renderer with a plain XSLT transform.
 */
package net.ixvavel.pos.transactions;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSReportRequest;

public class CreateCSV extends RenderReport {
	
	   private static final long serialVersionUID = 1L;
	   
	   /**
	    * Returns true only for http or https URLs that can be opened; the stream is closed at
	    * once, and any other protocol or an IOException yields false.
	    */
	   private static boolean isURLAvailable(URL url) {
	      if (url.getProtocol().equalsIgnoreCase("http") || url.getProtocol().equalsIgnoreCase("https")) {
	         InputStream inputStream = null;
	         try {
	            inputStream = url.openStream();
	            return true;
	         } catch (IOException ex) {
	         } finally {
	            if (inputStream != null) {
	               try {
	                  inputStream.close();
	               } catch (IOException ex) {
	                  // ignore
	               }
	            }
	         }
	      }

	      return false;
	   }
	   
	   @Override
	   public void execute(Session session, IResponder response) throws Exception {
	      this.isPlanet = response.getProperty("is-planet", new Boolean(false));
	      System.err.println(this.jsReportRequest.getParameters().get("dateTs") + " ReportName: " + this.jsReportRequest.getName());

	      this.isPlanet = response.getProperty("is-planet", new Boolean(false));

	      final String name = this.jsReportRequest.getName();

	      final String customerSpecificUrl = response.getProperty("forms-url", "http://127.0.0.1:8180") + "/customReports/"
	            + response.getIntProperty("tenant-no", 0);

	      String url = null;
	      try {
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

	      Report report = parse(new URL(xmlUrl));

	      // The stylesheet is resolved against the same base as the definition, so a tenant folder
	      // must hold both files.
	      String xslUrl = url + "/" + report.getPdfRenderer();
	      LinkedHashMap<String, Object> params = this.getParams(response, session);
	      
	      // The current time in milliseconds is appended so that repeated downloads get distinct
	      // file names.
	      String exportFileNm = name + "_" + new Date().getTime() + ".csv";
	      
	      HashMap<String, String> httpHeaders = new HashMap<String, String>();
	      httpHeaders.put("Content-Disposition", "attachment;filename=" + exportFileNm);
	      
	      // Headers are set before the response stream is requested, since HTTP headers cannot
	      // change once body output has started.
	      response.setHeader(httpHeaders);
	      
	      this.renderReport(report.execute(response, params), xslUrl,
	    		  response.getResponseStream("application/csv"));

	   }

	   @Override
	   public void renderReport(InputStream xmlIn, String xslSourceUri, OutputStream pdfOut) throws Exception {
		      Source xmlSource = new StreamSource(xmlIn);
		      Source xslSource = new StreamSource(xslSourceUri);

		      OutputStream out = null;
		      try {
		         out = new BufferedOutputStream(pdfOut);

		         TransformerFactory factory = TransformerFactory.newInstance();
		         Transformer transformer = factory.newTransformer(xslSource);
		         
		         Result outRes = new StreamResult(out);
		         
		         transformer.transform(xmlSource, outRes);

		         // Flushes the buffer and then the underlying stream so every byte reaches the
		         // client before closing.
		         out.flush();
		         pdfOut.flush();

		      } catch (Exception ex) {
		         ex.printStackTrace();
		         // Rethrown after printing so the caller sees the failure.
		         throw (ex);
		      } finally {
		         // Closing the buffered wrapper also closes the stream passed in as pdfOut.
		         if (out != null)
		            try {
		               out.close();
		            } catch (IOException e) {
		            }
		         out = null;
		      }
		   }
	
	   @Override
	   public JSReportRequest getJsReportRequest() {
	      return jsReportRequest;
	   }

	   @Override
	   public void setJsReportRequest(JSReportRequest jsReportRequest) {
	      this.jsReportRequest = jsReportRequest;
	   }

	   

	}
