/*
 * One long test walks a purchase draft through its life, and each step uses ids from earlier
 * answers. The rated header gives the draft id, the payment gives the invoice id, and the copy and
 * the cancellation each answer a new id. call puts every transaction name under pos.transactions,
 * opens the JSON with the session hash and appends the caller's fields, which must therefore be
 * empty or start with a comma. listed scans the unpaged list of one note type for an id, and
 * report plus pdfText read the printed invoice without a PDF library. StartCashierSession is
 * called before the payment steps.
 */
package net.mibetix.pos.satellite.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Purchase notes: a draft rated with its header and two positions, listed, paid, turned
 * into a sales draft, cancelled and deleted.
 */
@ExtendWith(PosServerExtension.class)
class PurchaseNotesTest {

	private static PosServer pos;

	@BeforeAll
	static void boot(PosServer server) {
		pos = server;
	}

	@Test
	void draftWithTwoPositionsIsListedPaidAndCancelled() throws Exception {
		// The cashier session built on the admin login is used for every call of this test.
		String hash = pos.cashierLogin(pos.login("admin", "admin"), "1", "1234");
		long now = System.currentTimeMillis();
		// A level 2 rating with supplier, stock location and invoice code, and all three
		// timestamps set to the same current time; okayable must be true before positions are
		// added.
		JsonObject header = call("RatePurchaseInv", hash, ",\"jsPiRatingRequest\":{\"level\":2,\"supplierNo\":2,"
			+ "\"purchaseStockLocationNo\":1,\"purchaseInvCd\":\"ER-1300\",\"invTs\":" + now + ",\"stockDlnTs\":" + now
			+ ",\"purchaseBookingTs\":" + now + "}").getAsJsonObject();
		assertTrue(header.get("okayable").getAsBoolean(), header.toString());
		int id = header.getAsJsonObject("purchaseInv").get("purchaseInvId").getAsInt();

		// two free positions on the office account, prices as the client types them
		position(hash, id, "12.00");
		position(hash, id, "7.50");

		JsonObject note = call("LoadJSPurchaseNote", hash, ",\"purchaseNoteType\":0,\"purchaseNoteId\":" + id).getAsJsonObject();
		// 12.00 + 7.50 = 19.50.
		assertEquals(19.50, note.get("totalGrossPrice").getAsDouble(), 0.001);
		assertEquals(2, note.getAsJsonArray("positions").size());
		// noteType "0" is the draft list, matching purchaseNoteType 0 used to load the draft; list
		// "2" is checked later for the paid invoice.
		assertTrue(listed(hash, "0", id));

		// payments go into the drawer's open cash session; only one payment is taken
		assertEquals("+ok", call("StartCashierSession", hash, "").getAsString());
		// An empty payment list answers -err, so no invoice comes from this call.
		assertEquals("-err", call("PurchasePaymentProcess", hash, ",\"purchaseNoteId\":" + id
			+ ",\"purchaseNoteType\":0,\"level\":1,\"jsNotePayments\":[]").getAsString());
		// A single payment of 1.0 still yields an invoice whose one payment is the full 19.50, as
		// asserted below.
		JsonObject paid = call("PurchasePaymentProcess", hash, ",\"purchaseNoteId\":" + id
			+ ",\"purchaseNoteType\":0,\"level\":1,\"jsNotePayments\":[{\"paymentType\":1,\"payment\":1.0}]").getAsJsonObject();
		assertTrue(paid.get("stored").getAsBoolean(), paid.toString());
		int invId = paid.get("purchaseInvId").getAsInt();
		JsonObject inv = call("LoadJSPurchaseNote", hash, ",\"purchaseNoteType\":1,\"purchaseNoteId\":" + invId).getAsJsonObject();
		assertEquals(19.50, inv.get("totalGrossPrice").getAsDouble(), 0.001);
		assertEquals(19.50, inv.getAsJsonArray("jsNotePayments").get(0).getAsJsonObject().get("payment").getAsDouble(), 0.001);
		// After payment the draft id is gone from list 0, and the invoice id appears in list 2.
		assertFalse(listed(hash, "0", id));
		assertTrue(listed(hash, "2", invId));

		// the printed invoice carries its code, its positions and its total
		String printed = pdfText(report(hash, "{\"purchaseInvId\":" + invId + "}"));
		// Each expected entry is "label: value" between bars, as pdfText joins the strings. 12.00
		// gross gives 10.00 net and 2.00 tax, a 20 percent rate; 7.50 gives 6.25 net, so the total
		// net is 10.00 + 6.25 = 16.25.
		for (String line : new String[] { "purchaseInvCd: ER-1300", "positionGrossPrice: 12.00", "positionGrossPrice: 7.50",
				"totalGrossPrice: 19.50", "positionNetPrice: 10.00", "positionTaxPrice: 2.00", "totalNetPrice: 16.25" }) {
			assertTrue(printed.contains("|" + line + "|"), printed);
		}

		// a full copy of the invoice as a new draft, which can be deleted
		int copy = call("CreateDraftFromPurchaseInv", hash, ",\"purchaseNoteId\":" + invId).getAsInt();
		JsonObject draft = call("LoadJSPurchaseNote", hash, ",\"purchaseNoteType\":0,\"purchaseNoteId\":" + copy).getAsJsonObject();
		assertEquals(19.50, draft.get("totalGrossPrice").getAsDouble(), 0.001);
		assertEquals(2, draft.getAsJsonArray("positions").size());
		assertTrue(listed(hash, "0", copy));
		assertEquals("+ok", call("DeleteDPurchaseNote", hash, ",\"purchaseNoteId\":" + copy).getAsString());
		assertFalse(listed(hash, "0", copy));

		// the cancellation answers the id of the cancelling invoice
		int cancel = call("CancelPurchaseNote", hash, ",\"purchaseNoteId\":" + invId + ",\"cancelReason\":\"falsch\"").getAsInt();
		JsonObject credit = call("LoadJSPurchaseNote", hash, ",\"purchaseNoteType\":1,\"purchaseNoteId\":" + cancel).getAsJsonObject();
		assertTrue(credit.get("isCreditNote").getAsBoolean(), credit.toString());
		assertEquals(19.50, credit.get("totalGrossPrice").getAsDouble(), 0.001);
		JsonObject cancelled = call("LoadJSPurchaseNote", hash, ",\"purchaseNoteType\":1,\"purchaseNoteId\":" + invId).getAsJsonObject();
		assertTrue(cancelled.get("canceled").getAsBoolean(), cancelled.toString());
	}

	private static void position(String hash, int id, String grossPrice) throws Exception {
		JsonObject r = call("RatePurchaseInvPosition", hash, ",\"jsPipRatingRequest\":{\"level\":1,\"purchaseInvId\":" + id
			+ ",\"simpleAcctCd\":\"BUERO\",\"grossPriceDesc\":\"" + grossPrice + "\"}").getAsJsonObject();
		assertTrue(r.get("stored").getAsBoolean(), r.toString());
	}

	private static boolean listed(String hash, String noteType, int id) throws Exception {
		JsonObject list = call("LoadJSPurchaseNoteList", hash, ",\"ignorePaging\":true,\"filter\":{\"noteType\":\"" + noteType + "\"}")
			.getAsJsonObject();
		// Each row holds the id under detail.data; a row without that path makes the scan throw.
		for (JsonElement e : list.getAsJsonArray("data")) {
			if (e.getAsJsonObject().getAsJsonObject("detail").getAsJsonObject("data").get("purchaseInvId").getAsInt() == id) {
				return true;
			}
		}
		return false;
	}

	private static byte[] report(String hash, String parameters) throws Exception {
		String json = "{\"sessionHash\":\"" + hash + "\",\"jsReportRequest\":{\"name\":\"purchase_note\",\"parameters\":"
			+ parameters + "}}";
		// Posts directly instead of through PosServer.post because the answer is read as raw
		// bytes; the port comes from the system property that PosServer set.
		HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + System.getProperty("jetty.http.port") + "/pos"))
			.header("Content-Type", "application/x-www-form-urlencoded")
			.POST(HttpRequest.BodyPublishers.ofString("cmd=json&name=pos.transactions.CreateReport&json="
				+ URLEncoder.encode(json, StandardCharsets.UTF_8)))
			.build();
		return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofByteArray()).body();
	}

	/** The text strings of the flate-compressed content streams of a PDF, each followed by "|". */
	private static String pdfText(byte[] pdf) throws Exception {
		// ISO-8859-1 maps each byte to exactly one char, so char offsets in raw equal byte offsets
		// in pdf and can be passed to the Inflater.
		String raw = new String(pdf, StandardCharsets.ISO_8859_1);
		StringBuilder text = new StringBuilder();
		// The lookbehind skips the "stream" inside "endstream", and the optional carriage return
		// covers both line endings.
		Matcher m = Pattern.compile("(?<!end)stream\r?\n").matcher(raw);
		while (m.find()) {
			Inflater inflater = new Inflater();
			// The input runs from just after the stream keyword line up to the next endstream.
			inflater.setInput(pdf, m.end(), raw.indexOf("endstream", m.end()) - m.end());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			try {
				// Stops when the stream is finished or when inflate returns 0, for example because
				// it needs more input.
				for (int n; !inflater.finished() && (n = inflater.inflate(buf)) > 0;) {
					out.write(buf, 0, n);
				}
			} catch (DataFormatException e) {
				// Streams that are not valid zlib data are skipped, and finally still frees the
				// Inflater.
				continue;
			} finally {
				inflater.end();
			}
			// Matches PDF literal strings in parentheses and allows backslash escapes such as \)
			// inside; the escapes are kept as they are, not decoded.
			Matcher s = Pattern.compile("\\(((?:\\\\.|[^\\\\)])*)\\)").matcher(out.toString(StandardCharsets.ISO_8859_1));
			while (s.find()) {
				text.append(s.group(1)).append('|');
			}
		}
		return text.toString();
	}

	private static JsonElement call(String name, String hash, String fields) throws Exception {
		PosServer.Response r = pos.json("pos.transactions." + name, "{\"sessionHash\":\"" + hash + "\"" + fields + "}");
		assertEquals(200, r.status(), name + ": " + r.body());
		return r.json();
	}
}
