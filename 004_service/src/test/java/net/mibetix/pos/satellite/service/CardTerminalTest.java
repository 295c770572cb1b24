package net.mibetix.pos.satellite.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * The card terminal page /elpay (ElPay5Servlet) against the terminal stand-in watching el-pay-dir:
 * a payment and its cancellation by receipt number, and the amount limit the page checks.
 */
@ExtendWith(PosServerExtension.class)
class CardTerminalTest {

	private static final HttpClient HTTP = HttpClient.newHttpClient();

	@BeforeAll
	static void boot(PosServer server) {
		// the server is up; /elpay is on the same port as /pos
	}

	/** POSTs the name/value pairs to /elpay; the part of the page in the msg div. */
	private static String elpay(String... nameValues) throws Exception {
		StringBuilder form = new StringBuilder();
		// nameValues alternate name and value, so an odd count throws
		// ArrayIndexOutOfBoundsException. Only the values are URL-encoded.
		for (int i = 0; i < nameValues.length; i += 2) {
			if (form.length() > 0) form.append('&');
			form.append(nameValues[i]).append('=').append(URLEncoder.encode(nameValues[i + 1], StandardCharsets.UTF_8));
		}
		HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + System.getProperty("jetty.http.port") + "/elpay"))
			.header("Content-Type", "application/x-www-form-urlencoded")
			.POST(HttpRequest.BodyPublishers.ofString(form.toString()))
			.build();
		HttpResponse<String> r = HTTP.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
		assertEquals(200, r.statusCode());
		String body = r.body();
		// 14 is the length of <div id="msg">, so the text starts right after it and ends at the
		// first </div> of the page.
		return body.substring(body.indexOf("<div id=\"msg\">") + 14, body.indexOf("</div>"));
	}

	@Test
	void payThenCancelByReceiptNumber() throws Exception {
		// amt is in cents: 1234 shows as Betrag 12,34 EUR.
		String paid = elpay("cmd", "pay", "amt", "1234");
		assertTrue(paid.contains("Ergebnis:00"), paid);
		assertTrue(paid.contains("Betrag 12,34 EUR"), paid);
		Matcher m = Pattern.compile("Beleg:(\\d+)").matcher(paid);
		assertTrue(m.find(), paid);
		String beleg = m.group(1);

		// A cancellation names the paid amount and the receipt number taken from the payment.
		String canceled = elpay("cmd", "cancel", "camt", "1234", "cblg", beleg);
		assertTrue(canceled.contains("Ergebnis:00"), canceled);
		assertTrue(canceled.contains("STORNO Beleg " + beleg), canceled);
		// the receipt is cancelled once only
		String again = elpay("cmd", "cancel", "camt", "1234", "cblg", beleg);
		// A second cancellation of the same receipt answers FF instead of 00.
		assertTrue(again.contains("Ergebnis:FF"), again);
	}

	@Test
	void amountOverTheLimitIsNotSentToTheTerminal() throws Exception {
		// 100000 cents is refused by the page itself with this message. trim drops the whitespace
		// around it.
		assertEquals("Betrag 100000 zu groß", elpay("cmd", "pay", "amt", "100000").trim());
	}
}
