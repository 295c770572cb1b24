/*
 * Exercises CreateReport and LoadDashboardData on the running server. Reports are posted as a raw
 * cmd=json form and read as bytes, and pdfText pulls the text out of them for the checks. It
 * inflates every flate content stream and joins the parenthesised strings, each followed by "|".
 * The tests store a price for a pricelist instance, book a note for a customer named with an
 * ampersand, and request a name containing "../". The last test inserts dashboard rows straight
 * into the in-memory database and deletes them again whatever the outcome.
 */
package net.mibetix.pos.satellite.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Inflater;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Reports: CreateReport reads a definition from reports-url, fills its datasets from the database
 * with the request parameters and renders it with FOP to PDF; a name that climbs out of the report
 * folder is refused.
 */
@ExtendWith(PosServerExtension.class)
class ReportsTest {

	/**
	 * One java.net.http client is shared by all requests of the class.
	 */
	private static final HttpClient HTTP = HttpClient.newHttpClient();

	private static PosServer pos;

	@BeforeAll
	static void boot(PosServer server) {
		pos = server;
	}

	/** cmd=json of the transaction; the answer as bytes (a PDF is no text). */
	private static HttpResponse<byte[]> json(String name, String json) throws Exception {
		// Only the json value is URL-encoded; name goes into the form as given.
		String form = "cmd=json&name=" + name + "&json=" + URLEncoder.encode(json, StandardCharsets.UTF_8);
		// The port is read from the jetty.http.port system property, the same one the object
		// protocol test uses.
		HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + System.getProperty("jetty.http.port") + "/pos"))
			.header("Content-Type", "application/x-www-form-urlencoded")
			.POST(HttpRequest.BodyPublishers.ofString(form))
			.build();
		// A byte-array body handler keeps binary PDF content from being decoded as text.
		return HTTP.send(request, HttpResponse.BodyHandlers.ofByteArray());
	}

	/** The text strings of the content streams of a PDF (FOP writes them flate-compressed). */
	private static String pdfText(byte[] pdf) throws Exception {
		// ISO-8859-1 maps each byte to exactly one char, so indexes found in raw are also byte
		// offsets into pdf, as the inflater below needs.
		String raw = new String(pdf, StandardCharsets.ISO_8859_1);
		StringBuilder text = new StringBuilder();
		// The lookbehind skips the stream inside endstream; a match is the keyword plus its line
		// end, and the stream data starts right after it.
		Matcher m = Pattern.compile("(?<!end)stream\r?\n").matcher(raw);
		while (m.find()) {
			// The data runs to the next endstream and may include a trailing line end, which the
			// inflater ignores once the compressed data has finished.
			int end = raw.indexOf("endstream", m.end());
			// Each stream gets a fresh inflater, ended in finally to release its native memory
			// even on error.
			Inflater inflater = new Inflater();
			inflater.setInput(pdf, m.end(), end - m.end());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			try {
				while (!inflater.finished()) {
					int n = inflater.inflate(buf);
					// A zero count while the inflater waits for input or a preset dictionary means
					// no further progress is possible, so the loop stops instead of spinning.
					if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
					out.write(buf, 0, n);
				}
			} catch (java.util.zip.DataFormatException e) {
				// Streams that are not flate data throw here and add nothing to the text; finally
				// still ends the inflater.
				continue; // not a flate stream
			} finally {
				inflater.end();
			}
			// the strings of Tj and TJ, each followed by "|"
			Matcher s = Pattern.compile("\\(((?:\\\\.|[^\\\\)])*)\\)").matcher(out.toString(StandardCharsets.ISO_8859_1));
			while (s.find()) text.append(s.group(1)).append('|');
		}
		// Strings 1002 then Tee yield 1002|Tee|, so a check for |1002|Tee| needs a string before
		// it and finds whole values only.
		return text.toString();
	}

	@Test
	void createReportRendersTheDatasetOfTheRequestToPdf() throws Exception {
		String hash = pos.login("admin", "admin");
		// Stores one price for item 1002 in instance 1701 of pricelist 1, with net 14 and gross
		// 17; the raw body must report stored true.
		String price = pos.json("pos.transactions.store.GStoreJSSalesItemPrice", "{\"sessionHash\":\"" + hash + "\",\"action\":2,"
			+ "\"jsSalesItemPrice\":{\"marketNo\":1,\"salesPricelistId\":1,\"salesPricelistInstanceId\":1701,\"itemCd\":\"1002\","
			+ "\"itemProfessionNo\":0,\"currencyCd\":\"EUR\",\"grossPrice\":true,\"itemNetPriceDesc\":\"14\",\"itemGrossPriceDesc\":\"17\"}}").body();
		assertTrue(price.contains("\"stored\":true"), price);

		// The two parameters select pricelist 1 and instance 1701 for the report's dataset.
		HttpResponse<byte[]> r = json("pos.transactions.CreateReport", "{\"sessionHash\":\"" + hash + "\",\"jsReportRequest\":"
			+ "{\"name\":\"pricelist\",\"parameters\":{\"salesPricelistId\":1,\"pricelistInstanceId\":1701}}}");
		assertEquals(200, r.statusCode());
		assertEquals("application/pdf", r.headers().firstValue("Content-Type").orElse(""));
		// The first five bytes must be the PDF header, read as ISO-8859-1 to keep bytes unchanged.
		assertEquals("%PDF-", new String(r.body(), 0, 5, StandardCharsets.ISO_8859_1));
		String text = pdfText(r.body());
		// the one price of instance 1701 with the name of its item, not the seed prices of instance 1
		assertTrue(text.contains("|1002|Tee|Stk|14.0|17.0|EUR|"), text);
		// Item 1001 appears only among the seed prices of instance 1, so its absence shows the
		// dataset was limited to instance 1701.
		assertTrue(!text.contains("|1001|"), text);

		// without searchString CreateReport passes "%" as the search text
		r = json("pos.transactions.CreateReport", "{\"sessionHash\":\"" + hash + "\",\"jsReportRequest\":"
			+ "{\"name\":\"sales_voucher_list\",\"parameters\":{}}}");
		// The body decoded as UTF-8 is the failure message, so an error answer shows its text.
		assertEquals("%PDF-", new String(r.body(), 0, 5, StandardCharsets.ISO_8859_1), new String(r.body(), StandardCharsets.UTF_8));
	}

	@Test
	void openNotesReportShowsACustomerNameWithAnAmpersand() throws Exception {
		String hash = pos.login("admin", "admin");
		// The new contact's number, from data.contactNo, becomes the customer of the sales note
		// below.
		int customerNo = pos.json("pos.transactions.StoreContact", "{\"sessionHash\":\"" + hash + "\",\"action\":1,"
			+ "\"jsContact\":{\"lastNm\":\"Huber & Sohn\",\"customerGroupNo\":1}}").json().getAsJsonObject()
			.getAsJsonObject("data").get("contactNo").getAsInt();
		SalesNoteCalls notes = new SalesNoteCalls(pos);
		// RateSalesInv creates the note for the customer; its salesInvId is needed for adding the
		// position and for booking.
		int id = notes.call("RateSalesInv", "\"jsSiRatingRequest\":{\"customerNo\":" + customerNo + ",\"salesInvType\":1,\"level\":0}")
			.getAsJsonObject().getAsJsonObject("salesInv").get("salesInvId").getAsInt();
		notes.call("RateSalesInvPosition", "\"jsSipRatingRequest\":{\"salesInvId\":" + id + ",\"itemCd\":\"1002\",\"amount\":1,\"level\":1}");
		notes.book(id, "1,00");

		HttpResponse<byte[]> r = json("pos.transactions.CreateReport", "{\"sessionHash\":\"" + hash + "\",\"jsReportRequest\":"
			+ "{\"name\":\"pos_note_stats\",\"parameters\":{\"dateTs\":" + System.currentTimeMillis() + "}}}");
		assertEquals("%PDF-", new String(r.body(), 0, 5, StandardCharsets.ISO_8859_1), new String(r.body(), StandardCharsets.UTF_8));
		// The ampersand must reach the PDF text unchanged; pdfText runs a second time only to
		// build the failure message.
		assertTrue(pdfText(r.body()).contains("Huber & Sohn"), pdfText(r.body()));
	}

	@Test
	void createReportRefusesANameOutsideTheReportFolder() throws Exception {
		String hash = pos.login("admin", "admin");
		// ../reports/pricelist would reach the pricelist definition again without the check
		HttpResponse<byte[]> r = json("pos.transactions.CreateReport", "{\"sessionHash\":\"" + hash + "\",\"jsReportRequest\":"
			+ "{\"name\":\"../reports/pricelist\",\"parameters\":{}}}");
		// A refused name still answers 200; the body carries the error text instead of a PDF.
		assertEquals(200, r.statusCode());
		assertTrue(new String(r.body(), StandardCharsets.UTF_8).contains("Verarbeitungsfehler"));
	}

	@Test
	void dashboardBooksAPositionToItsOwnBusinessUnitWhenTheNextRowIsFromAnother() throws Exception {
		// Invoices 990001 and 990002 are inserted without any seed ids, and the same ids select
		// the rows for deletion afterwards.
		String hash = pos.login("admin", "admin");
		// today: a position of unit 1 worked by employee 901, then one of unit 2 worked by 902
		String[] rows = {
			"insert into sales_invs (tenant_no, pos_cd, sales_inv_id, company_no, department_no, businessunit_no, sales_inv_ts, sales_inv_type)"
				+ " values (1, 'P1', 990001, 1, 1, 1, current_timestamp, 1), (1, 'P1', 990002, 1, 1, 2, current_timestamp, 1)",
			"insert into sales_inv_positions (tenant_no, pos_cd, sales_inv_id, sales_inv_position_id, sales_dln_id, stockable, position_gross_price)"
				+ " values (1, 'P1', 990001, 1, 990001, 0, 30), (1, 'P1', 990002, 1, 990002, 0, 50)",
			"insert into sales_dln_positions (tenant_no, pos_cd, sales_dln_id, sales_dln_position_id) values (1, 'P1', 990001, 1), (1, 'P1', 990002, 1)",
			"insert into sales_dln_pos_work_records (tenant_no, pos_cd, sales_dln_id, sales_dln_position_id, sales_dln_pos_rec_id, operating_employee_no)"
				+ " values (1, 'P1', 990001, 1, 1, 901), (1, 'P1', 990002, 1, 1, 902)" };
		// Without create=true, Derby connects only to an existing database, so this reaches the
		// database the server already opened under that name.
		try (Connection c = DriverManager.getConnection("jdbc:derby:memory:pos-e2e"); Statement st = c.createStatement()) {
			try {
				// Invoice 990001 of unit 1 has a position of 30 worked by 901, and invoice 990002
				// of unit 2 has one of 50 worked by 902. Each is linked through its delivery note
				// id to the work record.
				for (String row : rows) st.executeUpdate(row);
				// employeeType 2 and the current time as date select today's rows.
				JsonArray elements = pos.json("pos.transactions.LoadDashboardData", "{\"sessionHash\":\"" + hash + "\",\"employeeType\":2,"
					+ "\"date\":" + System.currentTimeMillis() + "}").json().getAsJsonObject().getAsJsonArray("dashboardElements");
				String shown = String.valueOf(elements);
				Double actual901 = null;
				// A missing dashboardElements array is treated as empty, so the failure reports a
				// null actual901 instead of throwing.
				for (JsonElement e : elements == null ? new JsonArray() : elements) {
					String nm = e.getAsJsonObject().get("dataDisplayNm").getAsString();
					// Employee 902 worked only for unit 2 and must not appear on the dashboard.
					assertTrue(!nm.equals("902"), shown);
					if (nm.equals("901")) actual901 = e.getAsJsonObject().get("actual1").getAsDouble();
				}
				// the dashboard of unit 1 (the server's) shows 901 with the 30.00 of its position
				assertEquals(Double.valueOf(30d), actual901, shown);
			} finally {
				// Cleanup runs in finally, even after a failed assertion, and deletes from the
				// tables in reverse order of insertion.
				for (String t : new String[] { "sales_dln_pos_work_records", "sales_dln_positions", "sales_inv_positions", "sales_invs" }) {
					// Delivery note tables are keyed by sales_dln_id and the others by
					// sales_inv_id; both use 990001 and 990002 here.
					st.executeUpdate("delete from " + t + " where tenant_no = 1 and pos_cd = 'P1' and "
						+ (t.startsWith("sales_dln") ? "sales_dln_id" : "sales_inv_id") + " in (990001, 990002)");
				}
			}
		}
	}
}
