/*
 * Each test gets a fresh in-memory Derby database, a DNoteWorker for tenant 1 and POS "P1", and a
 * TrustProvider stub, then drives drafts through the worker and reads the results back with
 * readNote. createDraft is the shared fixture: 2 × 6.00 at tax code N plus 1 × 5.50 at R gives
 * 17.50 gross, paid with 20.00 less 2.50 change. The receipt checks split the string the stub
 * recorded at underscores and recompute two fields. decryptTurnover reverses the AES-CTR turnover
 * counter, and hash8 rebuilds the 8-byte SHA-256 chain value.
 */
package de.mibetix.pos.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.mibetix.catalog.Catalog;
import de.mibetix.pos.beans.Businessunit;
import de.mibetix.pos.beans.DSalesInv;
import de.mibetix.pos.beans.DSalesInvPayment;
import de.mibetix.pos.beans.DSalesInvPosition;
import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.SalesInv;
import de.mibetix.pos.beans.SalesVoucher;
import de.mibetix.pos.cache.PosCache;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import net.taldatec.transaction.ITrustProvider;
import net.taldatec.transaction.TransactException;
import net.mibetix.pos.beans.VRDSalesInv;
import net.mibetix.pos.beans.VRSalesInv;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A draft sales note becomes a booked invoice with its positions, tax totals, payments and
 * delivery note, and the booked receipt carries the RKSV signature from the trust provider; a
 * cancellation books the opposite receipt.
 */
public class DNoteWorkerTest {

	/**
	 * Handed to the worker through getAesKey; decryptTurnover builds its key from the same raw
	 * bytes, so the two must stay in step.
	 */
	private static final String AES_KEY = Base64.getEncoder().encodeToString(new byte[32]);

	/**
	 * Signature device: records what it signs, or fails like an unreachable device.
	 */
	public static class TrustProvider implements ITrustProvider {
		/**
		 * signed keeps the last data passed to getJWSSignature. down makes the stub return null,
		 * which chainsReceiptsAndMarksAFailedDevice expects to be booked as a failed device.
		 */
		String signed;
		boolean down;

		public String getPosNm() {
			return "KASSE-1";
		}

		public String getAesKey() {
			return AES_KEY;
		}

		public String getAlgSig() {
			return null;
		}

		public String getCertSerialHex() {
			return "1a2b";
		}

		public String getJWSSignature(String data) {
			if (down) {
				return null;
			}
			signed = data;
			// The middle part is the data in URL-safe Base64 without padding, so a test can decode
			// the receipt code from it. The same data always gives the same string, which
			// booksDraftAsSignedInvoice relies on when it compares against a second call.
			return "hdr." + Base64.getUrlEncoder().withoutPadding().encodeToString(data.getBytes(StandardCharsets.UTF_8)) + ".sig";
		}
	}

	/**
	 * Static, because JUnit makes a new instance per test, and each test needs a new database
	 * name.
	 */
	private static int dbNo = 0;
	private PosCache cache;
	private Connection c;
	private TrustProvider trust;
	private DNoteWorker w;
	/**
	 * The ParsePosition overload of parse throws no checked ParseException, so it can be used in a
	 * field initializer. The time is parsed in the default zone and appears in the receipt code as
	 * 2024-03-05T14:30:00.
	 */
	private Date ts = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-03-05 14:30:00", new java.text.ParsePosition(0));

	@BeforeEach
	void setUp() throws Exception {
		cache = new PosCache();
		c = DriverManager.getConnection("jdbc:derby:memory:dnote" + (dbNo++) + ";create=true");
		// failOnError is true, so a table Derby rejects stops setUp at once.
		cache.getCatalog().createTables(c, Catalog.DERBY, true, new PrintWriter(new StringWriter()));
		trust = new TrustProvider();
		w = new DNoteWorker();
		w.setTenantNo(1);
		w.setPosCd("P1");
		w.setCompanyNo(1);
		w.setDepartmentNo(1);
		w.setBusinessunitNo(1);
		w.setTrustProvider(trust);
	}

	@AfterEach
	void tearDown() throws Exception {
		c.close();
	}

	/**
	 * The position is calculated before it reaches createNotePosition; the booked totals 12.00 and
	 * 5.50 are read back from such positions.
	 */
	private DSalesInvPosition position(String itemCd, double amount, double price, String taxCd, double rate) {
		DSalesInvPosition sip = new DSalesInvPosition();
		sip.setTenantNo(1);
		sip.setPosCd("P1");
		sip.setCompanyNo(1);
		sip.setDepartmentNo(1);
		sip.setItemCd(itemCd);
		sip.setAmount(amount);
		sip.setItemPrice(price);
		sip.setTaxCd(taxCd);
		sip.setTaxRatePercent(rate);
		VRDSalesInv.calculate(sip);
		return sip;
	}

	/**
	 * Draft with 2 x 6.00 at 20 % (worked on by employee 7) and 1 x 5.50 at 10 %, paid with 20.00
	 * cash and 2.50 change.
	 */
	private Integer createDraft() throws Exception {
		VRDSalesInv vr = new VRDSalesInv();
		DSalesInv dsi = new DSalesInv();
		dsi.setTenantNo(1);
		dsi.setPosCd("P1");
		dsi.setCompanyNo(1);
		dsi.setDepartmentNo(1);
		dsi.setBusinessunitNo(1);
		dsi.setSalesInvType(1);
		vr.setDSalesInv(dsi);
		// createNote writes the generated draft id into dsi, which the positions then reference.
		w.createNote(c, cache, vr);
		Integer id = dsi.getSalesInvId();
		DSalesInvPosition sip = position("A", 2, 6.0, "N", 20.0);
		sip.setSalesInvId(id);
		LinkedHashMap<Integer, String> employees = new LinkedHashMap<Integer, String>();
		employees.put(7, "Eva");
		// Only the first position carries employees, mapped number to name; the second passes
		// null. After booking, getOperatingEmployeeNms(1) reads the name back.
		w.createNotePosition(c, cache, vr, sip, 1, "Lager", employees);
		DSalesInvPosition sip2 = position("B", 1, 5.5, "R", 10.0);
		sip2.setSalesInvId(id);
		w.createNotePosition(c, cache, vr, sip2, 1, "Lager", null);
		w.storeTotals(c, cache, id, vr.getDSalesInv());
		w.updateNote(c, cache, vr);
		DSalesInvPayment pay = new DSalesInvPayment();
		pay.setPayment(20.0);
		pay.setPaymentChange(2.5);
		pay.setPaymentDirection(1);
		pay.setPaymentType(1);
		// 20.00 paid minus 2.50 change covers the 17.50 total exactly.
		w.addDSalesInvPayment(c, cache, id, pay);
		return id;
	}

	private long decryptTurnover(String field, String receiptNo) throws Exception {
		// The IV is the first 16 bytes of SHA-256 over the POS name plus the receipt number. CTR
		// needs no padding, so decrypting 16 bytes yields a block whose first 8 bytes are read
		// big-endian; 17.50 reads as 1750.
		byte[] iv = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(("KASSE-1" + receiptNo).getBytes(StandardCharsets.UTF_8)), 16);
		Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(new byte[32], "AES"), new IvParameterSpec(iv));
		byte[] plain = cipher.doFinal(Arrays.copyOf(Base64.getDecoder().decode(field), 16));
		return ByteBuffer.wrap(plain).getLong();
	}

	private String hash8(String s) throws Exception {
		// Base64 of the first 8 bytes of the SHA-256 digest.
		return Base64.getEncoder().encodeToString(Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)), 8));
	}

	@Test
	void booksDraftAsSignedInvoice() throws Exception {
		Integer dId = createDraft();
		Integer siId = w.copyDSalesInvToSalesInv(c, cache, dId, ts, ts, 5, "Max", 1, null, null);

		VRSalesInv vr = new VRSalesInv();
		w.readNote(c, cache, vr, siId);
		SalesInv si = vr.getSalesInv();
		assertEquals(17.5, si.getTotalGrossPrice());
		assertEquals(2, vr.getSalesInvPositions().size());
		assertEquals(12.0, vr.getSalesInvTaxTotals().get("N").getTotalGrossPrice());
		assertEquals(5.5, vr.getSalesInvTaxTotals().get("R").getTotalGrossPrice());
		assertEquals(1, vr.getSalesInvPayments().size());
		// the delivery note came along, with the employee who did the work
		assertNotNull(vr.getSalesDln());
		assertEquals("Eva", vr.getOperatingEmployeeNms(1));

		// the draft stays, marked deleted and pointing at the invoice, and cannot be booked twice
		VRDSalesInv vrd = new VRDSalesInv();
		w.readNote(c, cache, vrd, dId);
		assertTrue(vrd.getDSalesInv().getDeleted());
		assertEquals(siId, vrd.getDSalesInv().getFinalSalesInvId());
		// Booking the same draft again fails with code 14, the same code a second cancel gets.
		TransactException ex = assertThrows(TransactException.class, () -> w.copyDSalesInvToSalesInv(c, cache, dId, ts, ts, 5, "Max", 1, null, null));
		assertEquals(14, ex.getCode());

		// the receipt code the provider signed, and its signature stored on the invoice
		String[] code = trust.signed.split("_");
		// The first nine fields are compared as one string. The first two amount fields carry
		// 12,00 for the code N position and 5,50 for the R one, with a comma as decimal separator.
		assertEquals("R1-AT0_KASSE-1_" + siId + "_2024-03-05T14:30:00_12,00_5,50_0,00_0,00_0,00", String.join("_", Arrays.copyOf(code, 9)));
		// The tenth field is the encrypted turnover: this first receipt's 17.50 gives 1750.
		assertEquals(1750L, decryptTurnover(code[9], "" + siId));
		assertEquals("1a2b", code[10]);
		// With no earlier receipt, the chain value is the hash of the POS name.
		assertEquals(hash8("KASSE-1"), code[11]);
		assertEquals(trust.getJWSSignature(trust.signed), si.getJwsSignature());
	}

	@Test
	void chainsReceiptsAndMarksAFailedDevice() throws Exception {
		// Each createDraft call makes its own draft. The device goes down only for the second
		// booking, which must still succeed.
		Integer first = w.copyDSalesInvToSalesInv(c, cache, createDraft(), ts, ts, 5, "Max", 1, null, null);
		trust.down = true;
		Integer second = w.copyDSalesInvToSalesInv(c, cache, createDraft(), ts, ts, 5, "Max", 1, null, null);

		VRSalesInv vr1 = new VRSalesInv();
		w.readNote(c, cache, vr1, first);
		VRSalesInv vr2 = new VRSalesInv();
		w.readNote(c, cache, vr2, second);
		String[] jws = vr2.getSalesInv().getJwsSignature().split("\\.");
		assertEquals(3, jws.length);
		// The third JWS part holds the failure text in place of a signature, while the middle part
		// still carries the receipt code.
		assertEquals("Sicherheitseinrichtung ausgefallen", new String(Base64.getUrlDecoder().decode(jws[2]), StandardCharsets.UTF_8));
		String[] code = new String(Base64.getUrlDecoder().decode(jws[1]), StandardCharsets.UTF_8).split("_");
		// the turnover counter runs over both receipts, and the chain links to the first JWS
		assertEquals(3500L, decryptTurnover(code[9], "" + second));
		// The second receipt chains to the hash of the first receipt's complete JWS string.
		assertEquals(hash8(vr1.getSalesInv().getJwsSignature()), code[11]);
	}

	@Test
	void movesPaymentsIntoTheSessionAndIssuesSoldVouchers() throws Exception {
		Businessunit bu = new Businessunit();
		bu.setTenantNo(1);
		bu.setCompanyNo(1);
		bu.setDepartmentNo(1);
		bu.setBusinessunitNo(1);
		bu.setBuVoucherFormUrl("voucher.fo");
		// The business unit row is inserted directly so the issued voucher can take its form URL
		// from it.
		cache.getCacheTable(Businessunit.class.getName()).insert(c, bu, false);
		Integer dId = createDraft();
		DSalesInvPayment voucher = new DSalesInvPayment();
		// Payment type 2 is the one the loop below picks out as the sold voucher, worth 25.00.
		voucher.setPaymentDirection(2);
		voucher.setPaymentType(2);
		voucher.setPayment(25.0);
		w.addDSalesInvPayment(c, cache, dId, voucher);
		// The voucher code is assigned on the draft here, which is why it contains the draft id.
		w.checkDVoucherPayments(c, cache, dId);
		Integer siId = w.copyDSalesInvToSalesInv(c, cache, dId, ts, ts, 5, "Max", 1, null, null);

		// All invoice payments move into session 4.
		w.moveSalesInvPaymentsToPosPayments(c, cache, siId, 4, 1, "Max", 5);

		VRSalesInv vr = new VRSalesInv();
		w.readNote(c, cache, vr, siId);
		// After the move the invoice has no payments left, and the cash payment and the voucher
		// both sit in the session.
		assertEquals(0, vr.getSalesInvPayments().size());
		assertEquals(2, vr.getPosPayments().size());
		PosPayment sold = null;
		for (PosPayment pp : vr.getPosPayments().values()) {
			assertEquals(Integer.valueOf(4), pp.getPosSessionId());
			if (pp.getPaymentType() == 2) {
				sold = pp;
			}
		}
		// the voucher got its code on the draft and was issued with the payment's value
		assertEquals("VP1-D" + dId + "-2", sold.getPaymentRef());
		SalesVoucher key = new SalesVoucher();
		key.setTenantNo(1);
		key.setPosCd("P1");
		key.setSalesVoucherId(sold.getSalesVoucherId());
		SalesVoucher sv = (SalesVoucher) cache.getCacheTable(SalesVoucher.class.getName()).read(c, key, new SalesVoucher());
		assertEquals(sold.getPaymentRef(), sv.getSalesVoucherCd());
		assertEquals(25.0, sv.getVoucherValue());
		assertEquals(siId, sv.getSoldBySalesInvId());
		// the form comes from the business unit
		assertEquals("voucher.fo", sv.getBuVoucherFormUrl());
	}

	@Test
	void cancelBooksTheOppositeReceipt() throws Exception {
		Integer siId = w.copyDSalesInvToSalesInv(c, cache, createDraft(), ts, ts, 5, "Max", 1, null, null);
		// Cancels the invoice just booked with a reason text; the returned id is the new opposite
		// receipt.
		Integer stornoId = w.cancelSalesInvToSalesInv(c, cache, siId, ts, ts, "wrong item", 5, "Max", 1, 1);

		VRSalesInv storno = new VRSalesInv();
		w.readNote(c, cache, storno, stornoId);
		assertEquals(2, storno.getSalesInv().getSalesInvType());
		assertEquals(siId, storno.getSalesInv().getCancelForSalesInvId());
		assertEquals(12.0, storno.getSalesInvTaxTotals().get("N").getTotalGrossPrice());
		VRSalesInv orig = new VRSalesInv();
		w.readNote(c, cache, orig, siId);
		assertTrue(orig.getSalesInv().getCanceled());
		assertEquals(stornoId, orig.getSalesInv().getCanceledBySalesInvId());
		// negative amounts, and "STO" in place of the turnover counter
		assertEquals("R1-AT0_KASSE-1_" + stornoId + "_2024-03-05T14:30:00_-12,00_-5,50_0,00_0,00_0,00_U1RP", String.join("_", Arrays.copyOf(trust.signed.split("_"), 10)));
		// Cancelling the same invoice a second time fails with code 14.
		TransactException ex = assertThrows(TransactException.class, () -> w.cancelSalesInvToSalesInv(c, cache, siId, ts, ts, "again", 5, "Max", 1, 1));
		assertEquals(14, ex.getCode());
	}
}
