/*
 * Tests check printer output by comparing the print folder before and after a call. prints lists
 * one printer's files with one suffix, the test removes the earlier set, and it expects exactly
 * one new file. PNG files are checked as rendered pages and .bin files as raw bytes. respond
 * unwraps answers that are a bare JSON string such as +ok or -err. Because the server and its
 * folder are shared by the whole run, only the difference between the two listings is checked.
 */
package net.mibetix.pos.satellite.service;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Printing and the cash drawer through the printer stand-in: PrintNote renders a stored invoice
 * through the note form to a page file, an unknown note answers "-err"; DrawerOpen sends the
 * drawer's kick sequence to the drawer printer and needs a drawer in the session.
 */
@ExtendWith(PosServerExtension.class)
class PrintingTest {

	private static PosServer pos;

	@BeforeAll
	static void boot(PosServer server) {
		pos = server;
	}

	/** The files of the print folder whose names start with the printer name. */
	private static Set<Path> prints(String printer, String suffix) throws Exception {
		Path dir = pos.dir().resolve("prints");
		// The folder may not exist before the first print, and an empty set keeps the before/after
		// difference working.
		if (!Files.isDirectory(dir)) return new TreeSet<Path>();
		try (Stream<Path> s = Files.list(dir)) {
			// Requires the printer name plus an underscore at the start of the file name, so a
			// printer whose name only begins with the same text is not counted.
			return s.filter(p -> p.getFileName().toString().startsWith(printer + "_") && p.toString().endsWith(suffix))
				.collect(Collectors.toCollection(TreeSet::new));
		}
	}

	private static String respond(PosServer.Response r) {
		assertEquals(200, r.status(), r.body());
		// getAsString fails when the body is a JSON object or array instead of a string, which
		// also fails the test.
		return r.json().getAsString();
	}

	@Test
	void printNoteRendersTheStoredInvoiceToAPage() throws Exception {
		String hash = pos.login("admin", "admin");
		// The invoice id 1601 is set explicitly so the PrintNote call below can name it.
		String inv = pos.json("pos.transactions.store.GStoreJSSalesInv", "{\"sessionHash\":\"" + hash + "\",\"action\":2,"
			+ "\"jsSalesInv\":{\"salesInvId\":1601,\"salesInvCd\":\"R-1601\",\"salesInvType\":1,"
			+ "\"totalNetPriceDesc\":\"5\",\"totalGrossPriceDesc\":\"6\"}}").body();
		assertTrue(inv.contains("\"stored\":true"), inv);
		String position = pos.json("pos.transactions.store.GStoreJSSalesInvPosition", "{\"sessionHash\":\"" + hash + "\",\"action\":2,"
			+ "\"jsSalesInvPosition\":{\"salesInvId\":1601,\"salesInvPositionId\":1,\"itemCd\":\"1001\",\"itemNm\":\"Kaffee\","
			+ "\"amountDesc\":\"2\",\"itemPriceDesc\":\"3\",\"positionNetPriceDesc\":\"5\",\"positionGrossPriceDesc\":\"6\",\"taxCd\":\"N\",\"taxRatePercentDesc\":\"20\"}}").body();
		assertTrue(position.contains("\"stored\":true"), position);

		Set<Path> before = prints("note-printer", ".png");
		// noteId is sent as the string "1601", the id stored above.
		assertEquals("+ok", respond(pos.json("pos.transactions.PrintNote", "{\"sessionHash\":\"" + hash + "\",\"noteId\":\"1601\"}")));
		Set<Path> pages = prints("note-printer", ".png");
		pages.removeAll(before);
		assertEquals(1, pages.size(), pages.toString());
		// a page of the 80 mm roll form at 144 dpi, with print on it
		BufferedImage page = ImageIO.read(pages.iterator().next().toFile());
		// 80 mm is 80 / 25.4 ≈ 3.15 inches, and at 144 dpi that is about 453.5 pixels, rounded up
		// to 454, with one pixel of tolerance.
		assertEquals(Math.ceil(80 / 25.4 * 144), page.getWidth(), 1);
		assertTrue(hasInk(page));
	}

	private static boolean hasInk(BufferedImage img) {
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				// Masks off the alpha byte so only RGB counts; the first pixel that is not pure
				// white is ink and ends the scan.
				if ((img.getRGB(x, y) & 0xffffff) != 0xffffff) return true;
			}
		}
		return false;
	}

	@Test
	void printNoteOfAnUnknownNoteAnswersErrAndPrintsNothing() throws Exception {
		String hash = pos.login("admin", "admin");
		Set<Path> before = prints("note-printer", ".png");
		// Note 1699 is expected to have no invoice, so the answer must begin with -err and the set
		// of pages must stay the same.
		assertTrue(respond(pos.json("pos.transactions.PrintNote", "{\"sessionHash\":\"" + hash + "\",\"noteId\":\"1699\"}")).startsWith("-err"));
		assertEquals(before, prints("note-printer", ".png"));
	}

	@Test
	void printVoucherPrintsAVoucherSoldThroughAPayment() throws Exception {
		SalesNoteCalls notes = new SalesNoteCalls(pos);
		int id = notes.draft();
		// A 20,00 payment of type 2 is added at level 2. After booking, the invoice's vouchers are
		// looked up by invoice id and the first one is printed.
		notes.call("SalesPaymentProcess", "\"noteId\":" + id + ",\"noteType\":0,\"level\":2,"
			+ "\"jsNotePayment\":{\"paymentType\":2,\"paymentDirection\":2,\"paymentDesc\":\"20,00\"}");
		int inv = notes.book(id, "20,00");
		// Takes the first voucher of the list; an empty list makes get(0) throw, which fails the
		// test.
		int voucher = notes.call("GetVouchersToPrint", "\"salesInvId\":" + inv).getAsJsonArray().get(0).getAsJsonObject().get("salesVoucherId").getAsInt();
		assertEquals("+ok", notes.call("PrintVoucher", "\"salesVoucherId\":" + voucher).getAsString());
	}

	@Test
	void drawerOpenSendsTheDrawerSequenceAndNeedsADrawer() throws Exception {
		// login with drawer 1 (seed: sequence 27,112,0,25,250 on note-printer)
		String hash = pos.login("admin", "admin");
		Set<Path> before = prints("note-printer", ".bin");
		assertEquals("+ok", respond(pos.json("pos.transactions.DrawerOpen", "{\"sessionHash\":\"" + hash + "\"}")));
		Set<Path> kicks = prints("note-printer", ".bin");
		kicks.removeAll(before);
		assertEquals(1, kicks.size(), kicks.toString());
		// 250 does not fit a signed byte and needs the cast; the new file must hold exactly these
		// five bytes.
		assertArrayEquals(new byte[] { 27, 112, 0, 25, (byte) 250 }, Files.readAllBytes(kicks.iterator().next()));

		// A login without dTCd and dNo, so the session has no drawer and DrawerOpen must refuse
		// it.
		String noDrawer = pos.post("cmd", "login", "uid", "admin", "pwd", "admin").json().getAsJsonObject().get("sessionHash").getAsString();
		assertEquals("-noDrawerNo", respond(pos.json("pos.transactions.DrawerOpen", "{\"sessionHash\":\"" + noDrawer + "\"}")));
	}
}
