package net.mibetix.pos.satellite.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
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
	 * One client for all requests of the class.
	 */
	private static final HttpClient HTTP = HttpClient.newHttpClient();

	private static PosServer pos;

	@BeforeAll
	static void boot(PosServer server) {
		pos = server;
	}

	/** cmd=json of the transaction; the answer as bytes (a PDF is no text). */
	private static HttpResponse<byte[]> json(String name, String json) throws Exception {
		// Only the JSON is URL-encoded; the transaction names passed here hold no reserved
		// characters.
		String form = "cmd=json&name=" + name + "&json=" + URLEncoder.encode(json, StandardCharsets.UTF_8);
		// The webapp's port is read from the jetty.http.port system property.
		HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + System.getProperty("jetty.http.port") + "/pos"))
			.header("Content-Type", "application/x-www-form-urlencoded")
			.POST(HttpRequest.BodyPublishers.ofString(form))
			.build();
		// Read as bytes, because a PDF body would be damaged by decoding it as text.
		return HTTP.send(request, HttpResponse.BodyHandlers.ofByteArray());
	}

	/** The text strings of the content streams of a PDF (FOP writes them flate-compressed). */
	private static String pdfText(byte[] pdf) throws Exception {
		// ISO-8859-1 maps each byte to one char, so indices in raw are byte offsets into pdf,
		// which setInput relies on.
		String raw = new String(pdf, StandardCharsets.ISO_8859_1);
		StringBuilder text = new StringBuilder();
		// The lookbehind keeps the "stream" inside "endstream" from counting as a start; the data
		// begins after the line end.
		Matcher m = Pattern.compile("(?<!end)stream\r?\n").matcher(raw);
		while (m.find()) {
			// The nearest endstream after the start; any bytes after the flate data, such as a
			// line break, stay unread once the inflater is finished.
			int end = raw.indexOf("endstream", m.end());
			Inflater inflater = new Inflater();
			inflater.setInput(pdf, m.end(), end - m.end());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			try {
				while (!inflater.finished()) {
					int n = inflater.inflate(buf);
					// Truncated data, or data that needs a dictionary, ends the loop instead of
					// spinning with no output.
					if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
					out.write(buf, 0, n);
				}
			} catch (java.util.zip.DataFormatException e) {
				// A stream that is not flate data adds no text; finally still releases the
				// inflater.
				continue; // not a flate stream
			} finally {
				inflater.end();
			}
			// the strings of Tj and TJ, each followed by "|"
			Matcher s = Pattern.compile("\\(((?:\\\\.|[^\\\\)])*)\\)").matcher(out.toString(StandardCharsets.ISO_8859_1));
			while (s.find()) text.append(s.group(1)).append('|');
		}
		return text.toString();
	}

	@Test
	void createReportRendersTheDatasetOfTheRequestToPdf() throws Exception {
		String hash = pos.login("admin", "admin");
		// A price for 1002 in instance 1701 gives the report exactly one known row.
		String price = pos.json("pos.transactions.store.GStoreJSSalesItemPrice", "{\"sessionHash\":\"" + hash + "\",\"action\":2,"
			+ "\"jsSalesItemPrice\":{\"marketNo\":1,\"salesPricelistId\":1,\"salesPricelistInstanceId\":1701,\"itemCd\":\"1002\","
			+ "\"itemProfessionNo\":0,\"currencyCd\":\"EUR\",\"grossPrice\":true,\"itemNetPriceDesc\":\"14\",\"itemGrossPriceDesc\":\"17\"}}").body();
		assertTrue(price.contains("\"stored\":true"), price);

		HttpResponse<byte[]> r = json("pos.transactions.CreateReport", "{\"sessionHash\":\"" + hash + "\",\"jsReportRequest\":"
			+ "{\"name\":\"pricelist\",\"parameters\":{\"salesPricelistId\":1,\"pricelistInstanceId\":1701}}}");
		assertEquals(200, r.statusCode());
		assertEquals("application/pdf", r.headers().firstValue("Content-Type").orElse(""));
		assertEquals("%PDF-", new String(r.body(), 0, 5, StandardCharsets.ISO_8859_1));
		String text = pdfText(r.body());
		// the one price of instance 1701 with the name of its item, not the seed prices of instance 1
		assertTrue(text.contains("|1002|Tee|Stk|14.0|17.0|EUR|"), text);
		// 1001 has a seed price only in instance 1, so the instance parameter must keep it out.
		assertTrue(!text.contains("|1001|"), text);

		// without searchString CreateReport passes "%" as the search text
		r = json("pos.transactions.CreateReport", "{\"sessionHash\":\"" + hash + "\",\"jsReportRequest\":"
			+ "{\"name\":\"sales_voucher_list\",\"parameters\":{}}}");
		// If the server answered with an error page instead of a PDF, the message shows it as
		// text.
		assertEquals("%PDF-", new String(r.body(), 0, 5, StandardCharsets.ISO_8859_1), new String(r.body(), StandardCharsets.UTF_8));
	}

	@Test
	void openNotesReportShowsACustomerNameWithAnAmpersand() throws Exception {
		String hash = pos.login("admin", "admin");
		// The ampersand in the name must reach the PDF as the plain character.
		int customerNo = pos.json("pos.transactions.StoreContact", "{\"sessionHash\":\"" + hash + "\",\"action\":1,"
			+ "\"jsContact\":{\"lastNm\":\"Huber & Sohn\",\"customerGroupNo\":1}}").json().getAsJsonObject()
			.getAsJsonObject("data").get("contactNo").getAsInt();
		SalesNoteCalls notes = new SalesNoteCalls(pos);
		int id = notes.call("RateSalesInv", "\"jsSiRatingRequest\":{\"customerNo\":" + customerNo + ",\"salesInvType\":1,\"level\":0}")
			.getAsJsonObject().getAsJsonObject("salesInv").get("salesInvId").getAsInt();
		notes.call("RateSalesInvPosition", "\"jsSipRatingRequest\":{\"salesInvId\":" + id + ",\"itemCd\":\"1002\",\"amount\":1,\"level\":1}");
		// The note is booked with 1,00 cash, so a note of this customer exists when the report is
		// made.
		notes.book(id, "1,00");

		HttpResponse<byte[]> r = json("pos.transactions.CreateReport", "{\"sessionHash\":\"" + hash + "\",\"jsReportRequest\":"
			+ "{\"name\":\"pos_note_stats\",\"parameters\":{\"dateTs\":" + System.currentTimeMillis() + "}}}");
		assertEquals("%PDF-", new String(r.body(), 0, 5, StandardCharsets.ISO_8859_1), new String(r.body(), StandardCharsets.UTF_8));
		assertTrue(pdfText(r.body()).contains("Huber & Sohn"), pdfText(r.body()));
	}

	@Test
	void createReportRefusesANameOutsideTheReportFolder() throws Exception {
		String hash = pos.login("admin", "admin");
		// ../reports/pricelist would reach the pricelist definition again without the check
		HttpResponse<byte[]> r = json("pos.transactions.CreateReport", "{\"sessionHash\":\"" + hash + "\",\"jsReportRequest\":"
			+ "{\"name\":\"../reports/pricelist\",\"parameters\":{}}}");
		// The refusal comes as status 200 with an error text in the body, not as an HTTP error.
		assertEquals(200, r.statusCode());
		assertTrue(new String(r.body(), StandardCharsets.UTF_8).contains("Verarbeitungsfehler"));
	}
}
