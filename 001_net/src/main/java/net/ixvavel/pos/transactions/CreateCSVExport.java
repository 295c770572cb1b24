/*
 * Renders a named report to a CSV file on the server instead of sending it to the client. It loads
 * the report definition and stylesheet from the reports-url location and writes the transform
 * output into a Datev folder under the export-path property. The file is named after the report
 * plus the current time in milliseconds. renderReport performs the XSLT transform and closes the
 * file stream afterwards; execute itself calls no respond method.
 */
package net.ixvavel.pos.transactions;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Date;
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

public class CreateCSVExport extends RenderReport {
	
	   private static final long serialVersionUID = 1L;
	   
	   
	   @Override
	   public void execute(Session session, IResponder response) throws Exception {
	      this.isPlanet = response.getProperty("is-planet", new Boolean(false));
	      System.err.println(this.jsReportRequest.getParameters().get("dateTs") + " ReportName: " + this.jsReportRequest.getName());

	      this.isPlanet = response.getProperty("is-planet", new Boolean(false));

	      final String name = this.jsReportRequest.getName();

	      // There is no tenant-specific lookup here; definitions and stylesheets come only from
	      // this base.
	      final String url = response.getProperty("reports-url", "http://127.0.0.1:8180/reports");
	      
	      String xmlUrl = url + "/" + name + ".xml";

	      Report report = parse(new URL(xmlUrl));

	      String xslUrl = url + "/" + report.getPdfRenderer();
	      LinkedHashMap<String, Object> params = this.getParams(response, session);
	      
	      // Example: with export-path empty, the path becomes just the separator, so files go
	      // under /Datev on Unix-like systems.
	      String path = response.getProperty("export-path", "");
	      if(!path.endsWith(File.separator)) {
	    	  path += File.separator;
	      }
	      
	      String subDir = "Datev";

	      String exportFileNm = name + "_" + new Date().getTime() + ".csv";
	      
	      File newDir = new File(path + subDir);
	      // Creates any missing parent folders; an existing folder is left as it is.
	      newDir.mkdirs();
	      
	      File file = new File(newDir, exportFileNm);
	      // Rejects a report name that would move the canonical file path out of the Datev folder,
	      // such as one containing ../ segments.
	      if (!file.getCanonicalPath().startsWith(newDir.getCanonicalPath() + File.separator)) {
	         throw new IOException("Invalid report name: " + name);
	      }
          FileOutputStream fos = null;
          // This stream is closed by renderReport, which closes the buffered wrapper around it.
          fos = new FileOutputStream(file);
	      
	      this.renderReport(report.execute(response, params), xslUrl,
	    		  fos);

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

		         // Flushes the buffer and then the file stream before the wrapper is closed.
		         out.flush();
		         pdfOut.flush();

		      } catch (Exception ex) {
		         ex.printStackTrace();
		         // Printed and rethrown so the caller sees a failed export.
		         throw (ex);
		      } finally {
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
