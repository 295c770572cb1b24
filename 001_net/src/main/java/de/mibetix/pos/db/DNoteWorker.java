package de.mibetix.pos.db;

import de.mibetix.pos.beans.AtTaxType;
import de.mibetix.pos.beans.Businessunit;
import de.mibetix.pos.beans.DSalesDln;
import de.mibetix.pos.beans.DSalesDlnPosWorkRecord;
import de.mibetix.pos.beans.DSalesDlnPosition;
import de.mibetix.pos.beans.DSalesInv;
import de.mibetix.pos.beans.DSalesInvPayment;
import de.mibetix.pos.beans.DSalesInvPosition;
import de.mibetix.pos.beans.DSalesInvTaxTotal;
import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.PosPaymentType;
import de.mibetix.pos.beans.SalesCredit;
import de.mibetix.pos.beans.SalesCreditBalance;
import de.mibetix.pos.beans.SalesDln;
import de.mibetix.pos.beans.SalesDlnPosWorkRecord;
import de.mibetix.pos.beans.SalesDlnPosition;
import de.mibetix.pos.beans.SalesInv;
import de.mibetix.pos.beans.SalesInvPayment;
import de.mibetix.pos.beans.SalesInvPosition;
import de.mibetix.pos.beans.SalesInvTaxTotal;
import de.mibetix.pos.beans.SalesVoucher;
import de.mibetix.pos.beans.Tax;
import de.mibetix.pos.db.beans.SalesPaymentCalculation;
import de.mibetix.pos.db.beans.SalesPaymentCalculationResult;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.ITrustProvider;
import net.taldatec.transaction.TRow;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.Utils;
import net.ixvavel.tools.DoubleUtils;
import net.mibetix.pos.beans.VRDSalesInv;
import net.mibetix.pos.beans.VRSalesInv;

/**
 * worker class to handle sales invoices (drafts and booked invoices), their delivery notes,
 * payments and vouchers. A booked invoice gets its RKSV receipt signature here, from the
 * ITrustProvider handed in by the servlet.
 */
public class DNoteWorker implements IPosContextProvider {

	/**
	 * tenantNo and posCd have to be set before any database method is called. Every statement
	 * binds them, and a null tenantNo throws NullPointerException.
	 */
	private Integer                 tenantNo;

	private String                  posCd;

	private Integer                 companyNo;

	private Integer                 departmentNo;

	private Integer                 businessunitNo;

	private ITrustProvider          trustProvider;

	/**
	 * Text signed in place of a signature when the signature device cannot be reached (RKSV).
	 */
	private static final String     SIGNATURE_FAILED     = "Sicherheitseinrichtung ausgefallen";

	/**
	 * Algorithm id of the receipt code when the provider names none.
	 */
	private static final String     DEFAULT_ALG_SIG      = "R1-AT0";

	public Integer getCompanyNo() {
		return this.companyNo;
	}

	/**
	 * @param companyNo
	 *            The companyNo to set.
	 */
	public void setCompanyNo(Integer companyNo) {
		this.companyNo = companyNo;
	}

	public Integer getDepartmentNo() {
		return this.departmentNo;
	}

	/**
	 * @param departmentNo
	 *            The departmentNo to set.
	 */
	public void setDepartmentNo(Integer departmentNo) {
		this.departmentNo = departmentNo;
	}

	public Integer getBusinessunitNo() {
		return this.businessunitNo;
	}

	/**
	 * @param businessunitNo
	 *            The businessunitNo to set.
	 */
	public void setBusinessunitNo(Integer businessunitNo) {
		this.businessunitNo = businessunitNo;
	}

	public Integer getTenantNo() {
		return this.tenantNo;
	}

	/**
	 * @param tenantNo
	 *            The tenantNo to set.
	 */
	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	public String getPosCd() {
		return this.posCd;
	}

	/**
	 * @param posCd
	 *            The posCd to set.
	 */
	public void setPosCd(String posCd) {
		this.posCd = posCd;
	}

	/**
	 * Without a provider, booked invoices are stored without a receipt signature.
	 * @param trustProvider
	 */
	public void setTrustProvider(ITrustProvider trustProvider) {
		this.trustProvider = trustProvider;
	}

	/**
	 * tablereaders (drafts)
	 */
	private class DSalesInvReader extends AbstractTableReader {

		private VRDSalesInv vr;

		public DSalesInvReader(
				Connection      c,
				Cache           cache,
				IPosContextProvider posContextProvider,
				Integer         salesInvId,
				VRDSalesInv     vr) throws TransactException {
			// vr is assigned before getRows, which hands each row it finds to processRow. getRows
			// runs in the constructor, so creating the reader is what reads the rows.
			super(cache, DSalesInv.class.getName(), new DSalesInvImpl(posContextProvider, salesInvId));
			this.vr = vr;
			super.getRows(c);
		}

		public boolean processRow(TRow row) {
			this.vr.setDSalesInv((DSalesInv)row);
			return false;
		}

	}

	private class DSalesInvPositionReader extends AbstractTableReader {

		private VRDSalesInv vr;

		public DSalesInvPositionReader(
				Connection      c,
				Cache           cache,
				IPosContextProvider posContextProvider,
				Integer         salesInvId,
				VRDSalesInv     vr) throws TransactException {
			super(cache, DSalesInvPosition.class.getName(), new DSalesInvPositionImpl(posContextProvider, salesInvId));
			this.vr = vr;
			super.getRows(c);
		}

		public boolean processRow(TRow row) {
			this.vr.addDSalesInvPosition((DSalesInvPosition)row);
			return false;
		}

	}

	private class DSalesInvTaxTotalReader extends AbstractTableReader {

		private VRDSalesInv vr;

		public DSalesInvTaxTotalReader(
				Connection      c,
				Cache           cache,
				IPosContextProvider posContextProvider,
				Integer         salesInvId,
				VRDSalesInv     vr) throws TransactException {
			super(cache, DSalesInvTaxTotal.class.getName(), new DSalesInvTaxTotalImpl(posContextProvider, salesInvId));
			this.vr = vr;
			super.getRows(c);
		}

		public boolean processRow(TRow row) {
			this.vr.addDSalesInvTaxTotal((DSalesInvTaxTotal)row);
			return false;
		}

	}

	private class DSalesInvPaymentReader extends AbstractTableReader {

		private VRDSalesInv vr;

		public DSalesInvPaymentReader(
				Connection      c,
				Cache           cache,
				IPosContextProvider posContextProvider,
				Integer         salesInvId,
				VRDSalesInv     vr) throws TransactException {
			super(cache, DSalesInvPayment.class.getName(), new DSalesInvPaymentImpl(posContextProvider, salesInvId));
			this.vr = vr;
			super.getRows(c);
		}

		public boolean processRow(TRow row) {
			this.vr.addDSalesInvPayment((DSalesInvPayment)row);
			return false;
		}

	}

	/**
	 * Loads the company's tax versions, which the position rating looks up by code and price date.
	 */
	private class TaxReader extends AbstractTableReader {

		private VRDSalesInv vr;

		public TaxReader(
				Connection      c,
				Cache           cache,
				IPosContextProvider posContextProvider,
				VRDSalesInv     vr) throws TransactException {
			super(cache, Tax.class.getName(), new TaxImpl(posContextProvider));
			this.vr = vr;
			super.getRows(c);
		}

		public boolean processRow(TRow row) {
			this.vr.addTax((Tax)row);
			return false;
		}

	}

	private class DSalesDlnReader extends AbstractTableReader {

		private VRDSalesInv vr;

		public DSalesDlnReader(
				Connection      c,
				Cache           cache,
				IPosContextProvider posContextProvider,
				Integer         salesDlnId,
				VRDSalesInv     vr) throws TransactException {
			super(cache, DSalesDln.class.getName(), new DSalesDlnImpl(posContextProvider, salesDlnId));
			this.vr = vr;
			super.getRows(c);
		}

		public boolean processRow(TRow row) {
			this.vr.setDSalesDln((DSalesDln)row);
			return false;
		}

	}

	private class DSalesDlnPositionReader extends AbstractTableReader {

		private VRDSalesInv vr;

		public DSalesDlnPositionReader(
				Connection      c,
				Cache           cache,
				IPosContextProvider posContextProvider,
				Integer         salesDlnId,
				VRDSalesInv     vr) throws TransactException {
			super(cache, DSalesDlnPosition.class.getName(), new DSalesDlnPositionImpl(posContextProvider, salesDlnId));
			this.vr = vr;
			super.getRows(c);
		}

		public boolean processRow(TRow row) {
			this.vr.addDSalesDlnPosition((DSalesDlnPosition)row);
			return false;
		}

	}

	/**
	 * Work records are added after the note lines, since vr drops records of unknown lines.
	 */
	private class DSalesDlnPosWorkRecordReader extends AbstractTableReader {

		private VRDSalesInv vr;

		public DSalesDlnPosWorkRecordReader(
				Connection      c,
				Cache           cache,
				IPosContextProvider posContextProvider,
				Integer         salesDlnId,
				VRDSalesInv     vr) throws TransactException {
			super(cache, DSalesDlnPosWorkRecord.class.getName(), new DSalesDlnPosWorkRecordImpl(posContextProvider, salesDlnId));
			this.vr = vr;
			super.getRows(c);
		}

		public boolean processRow(TRow row) {
			this.vr.addDSalesDlnPosWorkRecord((DSalesDlnPosWorkRecord)row);
			return false;
		}

	}

	/**
	 * Counts the rows a filter finds, without keeping them.
	 */
	private class RowCounter extends AbstractTableReader {

		private int count = 0;

		public RowCounter(
				Connection      c,
				Cache           cache,
				String          className,
				ITableImpl      tableImpl) throws TransactException {
			super(cache, className, tableImpl);
			// The rows are counted during construction, so count is final once new returns.
			super.getRows(c);
		}

		public boolean processRow(TRow row) {
			this.count++;
			return false;
		}

	}

	/**
	 * tablereaders (booked invoices)
	 */
	private class SalesInvReader extends AbstractTableReader {

		private VRSalesInv vr;

		public SalesInvReader(
				Connection      c,
				Cache           cache,
				IPosContextProvider posContextProvider,
				Integer         salesInvId,
				VRSalesInv      vr) throws TransactException {
			super(cache, SalesInv.class.getName(), new SalesInvImpl(posContextProvider, salesInvId));
			this.vr = vr;
			super.getRows(c);
		}

		public boolean processRow(TRow row) {
			this.vr.setSalesInv((SalesInv)row);
			return false;
		}

	}

	private class SalesInvPositionReader extends AbstractTableReader {

		private VRSalesInv vr;

		public SalesInvPositionReader(
				Connection      c,
				Cache           cache,
				IPosContextProvider posContextProvider,
				Integer         salesInvId,
				VRSalesInv      vr) throws TransactException {
			super(cache, SalesInvPosition.class.getName(), new SalesInvPositionImpl(posContextProvider, salesInvId));
			this.vr = vr;
			super.getRows(c);
		}

		public boolean processRow(TRow row) {
			this.vr.addSalesInvPosition((SalesInvPosition)row);
			return false;
		}

	}

	private class SalesInvTaxTotalReader extends AbstractTableReader {

		private VRSalesInv vr;

		public SalesInvTaxTotalReader(
				Connection      c,
				Cache           cache,
				IPosContextProvider posContextProvider,
				Integer         salesInvId,
				VRSalesInv      vr) throws TransactException {
			super(cache, SalesInvTaxTotal.class.getName(), new SalesInvTaxTotalImpl(posContextProvider, salesInvId));
			this.vr = vr;
			super.getRows(c);
		}

		public boolean processRow(TRow row) {
			this.vr.addSalesInvTaxTotal((SalesInvTaxTotal)row);
			return false;
		}

	}

	private class SalesInvPaymentReader extends AbstractTableReader {

		private VRSalesInv vr;

		public SalesInvPaymentReader(
				Connection      c,
				Cache           cache,
				IPosContextProvider posContextProvider,
				Integer         salesInvId,
				VRSalesInv      vr) throws TransactException {
			super(cache, SalesInvPayment.class.getName(), new SalesInvPaymentImpl(posContextProvider, salesInvId));
			this.vr = vr;
			super.getRows(c);
		}

		public boolean processRow(TRow row) {
			this.vr.addSalesInvPayment((SalesInvPayment)row);
			return false;
		}

	}

	private class SalesDlnReader extends AbstractTableReader {

		private VRSalesInv vr;

		public SalesDlnReader(
				Connection      c,
				Cache           cache,
				IPosContextProvider posContextProvider,
				Integer         salesDlnId,
				VRSalesInv      vr) throws TransactException {
			super(cache, SalesDln.class.getName(), new SalesDlnImpl(posContextProvider, salesDlnId));
			this.vr = vr;
			super.getRows(c);
		}

		public boolean processRow(TRow row) {
			this.vr.setSalesDln((SalesDln)row);
			return false;
		}

	}

	private class SalesDlnPositionReader extends AbstractTableReader {

		private VRSalesInv vr;

		public SalesDlnPositionReader(
				Connection      c,
				Cache           cache,
				IPosContextProvider posContextProvider,
				Integer         salesDlnId,
				VRSalesInv      vr) throws TransactException {
			super(cache, SalesDlnPosition.class.getName(), new SalesDlnPositionImpl(posContextProvider, salesDlnId));
			this.vr = vr;
			super.getRows(c);
		}

		public boolean processRow(TRow row) {
			this.vr.addSalesDlnPosition((SalesDlnPosition)row);
			return false;
		}

	}

	private class SalesDlnPosWorkRecordReader extends AbstractTableReader {

		private VRSalesInv vr;

		public SalesDlnPosWorkRecordReader(
				Connection      c,
				Cache           cache,
				IPosContextProvider posContextProvider,
				Integer         salesDlnId,
				VRSalesInv      vr) throws TransactException {
			super(cache, SalesDlnPosWorkRecord.class.getName(), new SalesDlnPosWorkRecordImpl(posContextProvider, salesDlnId));
			this.vr = vr;
			super.getRows(c);
		}

		public boolean processRow(TRow row) {
			this.vr.addSalesDlnPosWorkRecord((SalesDlnPosWorkRecord)row);
			return false;
		}

	}

	/**
	 * Adds each pos payment booked on the invoice to vr.
	 */
	private class SalesInvPosPaymentReader extends AbstractTableReader {

		private VRSalesInv vr;

		public SalesInvPosPaymentReader(
				Connection      c,
				Cache           cache,
				IPosContextProvider posContextProvider,
				Integer         salesInvId,
				VRSalesInv      vr) throws TransactException {
			super(cache, PosPayment.class.getName(), new SalesInvPosPaymentImpl(posContextProvider, salesInvId));
			this.vr = vr;
			super.getRows(c);
		}

		public boolean processRow(TRow row) {
			this.vr.addPosPayment((PosPayment)row);
			return false;
		}

	}

	/**
	 * tabledeletor: deletes every row of the table that the filter selects.
	 */
	private class TableDeletor extends AbstractTableDeletor {

		public TableDeletor(
				Connection      c,
				Cache           cache,
				String          className,
				ITableImpl      tableImpl) throws TransactException {
			super(cache, className, tableImpl);
			// Constructing the deletor performs the delete.
			super.deleteRows(c);
		}

	}

	/**
	 * Copies the rows of one note (selected by tenant, pos and the id column) from the source
	 * table into the sink table. The columns named in values get the given value instead of the
	 * source column; a null value stores SQL NULL, a Boolean is stored as 1 or 0.
	 */
	private class NoteCopiier extends AbstractTableCopiier {

		private String                        idColumnName;

		private Integer                       id;

		private LinkedHashMap<String, Object> values;

		public NoteCopiier(Cache cache, String srcClassName, String sinkClassName, String idColumnName, Integer id, LinkedHashMap<String, Object> values) {
			super(cache, srcClassName, sinkClassName);
			this.idColumnName = idColumnName;
			this.id = id;
			this.values = values;
		}

		protected String getAlternateName(String columnName) {
			// This uses containsKey rather than get, because a key mapped to null must still
			// replace the column with SQL NULL, as "canceled" does when booking.
			if (this.values.containsKey(columnName)) {
				return "?";
			}
			return null;
		}

		protected String getWhereClause() {
			return "tenant_no=? and pos_cd=? and " + this.idColumnName + "=?";
		}

		protected int setValue(PreparedStatement ps, int qp, String columnName) throws SQLException {
			Object value = this.values.get(columnName);
			if (value == null) {
				ps.setObject(qp++, null);
			}
			else if (value instanceof Date) {
				// A Date is bound as a Timestamp, which keeps the time of day.
				ps.setTimestamp(qp++, new Timestamp(((Date)value).getTime()));
			}
			else if (value instanceof Boolean) {
				ps.setInt(qp++, ((Boolean)value).booleanValue() ? 1 : 0);
			}
			else {
				ps.setObject(qp++, value);
			}
			return qp;
		}

		protected int setParameters(PreparedStatement ps, int qp) throws SQLException {
			// The where values are bound after the column values, in the order of getWhereClause.
			ps.setInt(qp++, DNoteWorker.this.tenantNo.intValue());
			ps.setString(qp++, DNoteWorker.this.posCd);
			ps.setInt(qp++, this.id.intValue());
			return qp;
		}

	}

	/**
	 * Runs an update whose values are bound in the given order, followed by the current tenant
	 * and POS code and one id. The SQL must end with "tenant_no=? and pos_cd=? and ...=?".
	 */
	private void exec(Connection connection, String sql, Integer id, Object... values) throws SQLException {
		PreparedStatement ps = null;
		try {
			ps = connection.prepareStatement(sql);
			int pos = 1;
			// The values must match the "?" before the where clause in count and order. For
			// example, exec(c, "... set a=?, b=? where tenant_no=? and pos_cd=? and x=?", 7, v1,
			// v2) binds v1, v2, the tenant, the POS code and 7.
			for (Object value : values) {
				if (value instanceof Date) {
					ps.setTimestamp(pos++, new Timestamp(((Date)value).getTime()));
				}
				else if (value instanceof Boolean) {
					ps.setInt(pos++, ((Boolean)value).booleanValue() ? 1 : 0);
				}
				else {
					ps.setObject(pos++, value);
				}
			}
			ps.setInt(pos++, this.tenantNo.intValue());
			ps.setString(pos++, this.posCd);
			ps.setInt(pos++, id.intValue());
			ps.executeUpdate();
		}
		finally {
			close(ps);
		}
	}

	/**
	 * Computes the next id as the highest stored id plus one, within the current tenant and POS
	 * code and the optional extra keys, which are bound in order after them. A max() over no rows
	 * reads as 0, so the first id is 1.
	 */
	private Integer getNextId(Connection connection, String sql, Integer... ids) throws SQLException {
		PreparedStatement ps = null;
		ResultSet         r = null;
		try {
			ps = connection.prepareStatement(sql);
			int pos = 1;
			ps.setInt(pos++, this.tenantNo.intValue());
			ps.setString(pos++, this.posCd);
			for (Integer id : ids) {
				ps.setInt(pos++, id.intValue());
			}
			r = ps.executeQuery();
			Integer nextId = new Integer(1);
			if (r.next()) {
				nextId = new Integer(r.getInt(1) + 1);
			}
			return nextId;
		}
		finally {
			close(r);
			close(ps);
		}
	}

	private String tableName(Cache cache, Class<?> beanClass) {
		return cache.getCacheTable(beanClass.getName()).getTableName();
	}

	private Integer getNextDSalesInvId(Connection connection, Cache cache) throws SQLException {
		return getNextId(connection, "select max(sales_inv_id) from " + tableName(cache, DSalesInv.class) + " where tenant_no=? and pos_cd=?");
	}

	private Integer getNextDSalesDlnId(Connection connection, Cache cache) throws SQLException {
		return getNextId(connection, "select max(sales_dln_id) from " + tableName(cache, DSalesDln.class) + " where tenant_no=? and pos_cd=?");
	}

	private Integer getNextSalesInvId(Connection connection, Cache cache) throws SQLException {
		return getNextId(connection, "select max(sales_inv_id) from " + tableName(cache, SalesInv.class) + " where tenant_no=? and pos_cd=?");
	}

	private Integer getNextSalesDlnId(Connection connection, Cache cache) throws SQLException {
		return getNextId(connection, "select max(sales_dln_id) from " + tableName(cache, SalesDln.class) + " where tenant_no=? and pos_cd=?");
	}

	private Integer getNextDSalesInvPositionId(Connection connection, Cache cache, Integer salesInvId) throws SQLException {
		return getNextId(connection, "select max(sales_inv_position_id) from " + tableName(cache, DSalesInvPosition.class) + " where tenant_no=? and pos_cd=? and sales_inv_id=?", salesInvId);
	}

	private Integer getNextDSalesInvPaymentId(Connection connection, Cache cache, Integer salesInvId) throws SQLException {
		return getNextId(connection, "select max(sales_inv_payment_id) from " + tableName(cache, DSalesInvPayment.class) + " where tenant_no=? and pos_cd=? and sales_inv_id=?", salesInvId);
	}

	private Integer getNextSalesInvPaymentId(Connection connection, Cache cache, Integer salesInvId) throws SQLException {
		return getNextId(connection, "select max(sales_inv_payment_id) from " + tableName(cache, SalesInvPayment.class) + " where tenant_no=? and pos_cd=? and sales_inv_id=?", salesInvId);
	}

	private Integer getNextPosPaymentId(Connection connection, Cache cache, Integer posSessionId, Integer drawerNo) throws SQLException {
		// Pos payment ids count per session and drawer, so the same id recurs in every drawer.
		return getNextId(connection, "select max(pos_payment_id) from " + tableName(cache, PosPayment.class) + " where tenant_no=? and pos_cd=? and pos_session_id=? and drawer_no=?", posSessionId, drawerNo);
	}

	private Integer getNextSalesVoucherId(Connection connection, Cache cache) throws SQLException {
		return getNextId(connection, "select max(sales_voucher_id) from " + tableName(cache, SalesVoucher.class) + " where tenant_no=? and pos_cd=?");
	}

	private Integer getNextSalesCreditBalanceId(Connection connection, Cache cache) throws SQLException {
		return getNextId(connection, "select max(sales_credit_balance_id) from " + tableName(cache, SalesCreditBalance.class) + " where tenant_no=? and pos_cd=?");
	}

	/**
	 * Lesen eines Entwurfs (Klärzettel) samt Positionen, Steuersummen, Zahlungen, Steuersätzen und
	 * Auftrag
	 * @param connection
	 * @param cache
	 * @param vr
	 * @param salesInvId
	 * @throws TransactException code 11 if there is no such draft
	 */
	public void readNote(
			Connection      connection,
			Cache           cache,
			VRDSalesInv     vr,
			Integer         salesInvId) throws TransactException {
		new DNoteWorker.DSalesInvReader(connection, cache, DNoteWorker.this, salesInvId, vr);
		if (vr.getDSalesInv() == null) {
			// The header is checked first, so a missing draft fails with code 11 before anything
			// else is added to vr.
			throw new TransactException(11, "no d_sales_inv " + salesInvId);
		}
		new DSalesInvPositionReader(connection, cache, DNoteWorker.this, salesInvId, vr);
		new DSalesInvTaxTotalReader(connection, cache, DNoteWorker.this, salesInvId, vr);
		new DSalesInvPaymentReader(connection, cache, DNoteWorker.this, salesInvId, vr);
		// Taxes are scoped by the company, which comes from this worker or, if it is unset,
		// from the draft.
		if (this.companyNo == null) {
			// This fills the worker's own companyNo, which then also applies to every later call
			// on this worker.
			this.companyNo = vr.getDSalesInv().getCompanyNo();
		}
		// Without any company, no taxes are read and vr holds no tax versions.
		if (this.companyNo != null) {
			new TaxReader(connection, cache, DNoteWorker.this, vr);
		}
		Integer salesDlnId = vr.getDSalesInv().getSalesDlnId();
		// The note, its lines and its work records are read in this order; see
		// DSalesDlnPosWorkRecordReader.
		if (salesDlnId != null) {
			new DNoteWorker.DSalesDlnReader(connection, cache, DNoteWorker.this, salesDlnId, vr);
			new DSalesDlnPositionReader(connection, cache, DNoteWorker.this, salesDlnId, vr);
			new DSalesDlnPosWorkRecordReader(connection, cache, DNoteWorker.this, salesDlnId, vr);
		}
	}

	/**
	 * Lesen einer Verkaufsrechnung samt Positionen, Steuersummen, Zahlungen, Lieferschein und
	 * Kassenzahlungen
	 * @param connection
	 * @param cache
	 * @param vr
	 * @param salesInvId
	 * @throws TransactException code 11 if there is no such invoice
	 */
	public void readNote(
			Connection      connection,
			Cache           cache,
			VRSalesInv      vr,
			Integer         salesInvId) throws TransactException {
		new DNoteWorker.SalesInvReader(connection, cache, DNoteWorker.this, salesInvId, vr);
		if (vr.getSalesInv() == null) {
			throw new TransactException(11, "no sales_inv " + salesInvId);
		}
		new SalesInvPositionReader(connection, cache, DNoteWorker.this, salesInvId, vr);
		new SalesInvTaxTotalReader(connection, cache, DNoteWorker.this, salesInvId, vr);
		new SalesInvPaymentReader(connection, cache, DNoteWorker.this, salesInvId, vr);
		Integer salesDlnId = vr.getSalesInv().getSalesDlnId();
		if (salesDlnId != null) {
			this.readDlnNote(connection, cache, vr, salesDlnId);
		}
		// Pos payments are read whether or not the invoice has a delivery note.
		new SalesInvPosPaymentReader(connection, cache, DNoteWorker.this, salesInvId, vr);
	}

	/**
	 * Lesen eines Lieferscheins samt Positionen und Arbeitszeiten
	 * @param connection
	 * @param cache
	 * @param vr
	 * @param salesDlnId
	 * @throws TransactException
	 */
	public void readDlnNote(
			Connection      connection,
			Cache           cache,
			VRSalesInv      vr,
			Integer         salesDlnId) throws TransactException {
		new DNoteWorker.SalesDlnReader(connection, cache, DNoteWorker.this, salesDlnId, vr);
		new SalesDlnPositionReader(connection, cache, DNoteWorker.this, salesDlnId, vr);
		new SalesDlnPosWorkRecordReader(connection, cache, DNoteWorker.this, salesDlnId, vr);
	}

	/**
	 * Lesen der Kassenzahlungen zu einer Verkaufsrechnung
	 * @param connection
	 * @param cache
	 * @param vr
	 * @param salesInvId
	 * @throws TransactException
	 */
	public void readSalesInvPosPayments(
			Connection      connection,
			Cache           cache,
			VRSalesInv      vr,
			Integer         salesInvId) throws TransactException {
		new SalesInvPosPaymentReader(connection, cache, DNoteWorker.this, salesInvId, vr);
	}

	/**
	 * Neuanlage eines Klärzettels. The draft gets the next draft id of the tenant and POS.
	 * @param connection
	 * @param cache
	 * @param vr
	 * @throws TransactException
	 */
	public void createNote(
			Connection     connection,
			Cache          cache,
			VRDSalesInv    vr
	) throws TransactException {
		try {
			// Any id the caller set is overwritten.
			vr.getDSalesInv().setSalesInvId(getNextDSalesInvId(connection, cache));
			cache.getCacheTable(DSalesInv.class.getName()).insert(connection, vr.getDSalesInv(), false);
		}
		catch (SQLException e) {
			throw new TransactException(e);
		}
	}

	/**
	 * update eines DSalesInv
	 * @param connection
	 * @param cache
	 * @param vr
	 * @throws TransactException
	 */
	public void updateNote(
			Connection     connection,
			Cache          cache,
			VRDSalesInv    vr
	) throws TransactException {
		cache.getCacheTable(DSalesInv.class.getName()).update(connection, vr.getDSalesInv(), null);
	}

	/**
	 * update des Kopfes eines DSalesInv. The totals are built again from the stored positions
	 * before the header is written, so a header read before its positions changed cannot bring
	 * back old totals.
	 * @param connection
	 * @param cache
	 * @param vr
	 * @throws TransactException
	 */
	public void updateNoteHeader(
			Connection     connection,
			Cache          cache,
			VRDSalesInv    vr
	) throws TransactException {
		this.storeTotals(connection, cache, vr.getDSalesInv().getSalesInvId(), vr.getDSalesInv());
		this.updateNote(connection, cache, vr);
	}

	/**
	 * Marks a draft as deleted. The rows stay for the record: the draft gets deleted = true and
	 * the reason as its cancel reason, and its delivery note is marked deleted too.
	 * @param connection
	 * @param cache
	 * @param vr the draft as read by readNote
	 * @param deleteReason
	 * @throws TransactException
	 */
	public void deleteNote(
			Connection      connection,
			Cache           cache,
			VRDSalesInv     vr,
			String          deleteReason) throws TransactException {
		vr.getDSalesInv().setDeleted(new Boolean(true));
		vr.getDSalesInv().setCancelReason(deleteReason);
		cache.getCacheTable(DSalesInv.class.getName()).update(connection, vr.getDSalesInv(), null);
		// Only a note loaded into vr is marked. readNote loads it when the draft names one.
		if (vr.getDSalesDln() != null) {
			vr.getDSalesDln().setDeleted(new Boolean(true));
			vr.getDSalesDln().setCancelReason(deleteReason);
			cache.getCacheTable(DSalesDln.class.getName()).update(connection, vr.getDSalesDln(), null);
		}
	}

	/**
	 * store totals for DSalesInv: the tax totals are built from the stored positions and written
	 * again, and the invoice totals are set on dSalesInv. The caller stores dSalesInv afterwards.
	 * @param connection
	 * @param cache
	 * @param salesInvId
	 * @param dSalesInv
	 * @throws TransactException
	 */
	public void storeTotals(
			Connection  connection,
			Cache       cache,
			Integer     salesInvId,
			DSalesInv   dSalesInv
	) throws TransactException {
		VRDSalesInv vr = new VRDSalesInv();
		new DNoteWorker.DSalesInvReader(connection, cache, DNoteWorker.this, salesInvId, vr);
		if (vr.getDSalesInv() == null) {
			throw new TransactException(11, "no d_sales_inv " + salesInvId);
		}
		new DSalesInvPositionReader(connection, cache, DNoteWorker.this, salesInvId, vr);
		// vr here is read fresh, so only stored positions count. A position not yet inserted is
		// not in the totals.
		vr.buildTaxTotals(dSalesInv);
		// The note id is taken from the stored header, since deleting the last position may have
		// removed the delivery note after dSalesInv was read.
		dSalesInv.setSalesDlnId(vr.getDSalesInv().getSalesDlnId());
		// All old tax totals are deleted first, so a tax code that no position uses any more
		// disappears.
		new TableDeletor(connection, cache, DSalesInvTaxTotal.class.getName(), new DSalesInvTaxTotalImpl(DNoteWorker.this, salesInvId));
		CacheTable ct = cache.getCacheTable(DSalesInvTaxTotal.class.getName());
		for (String taxCd : vr.getDSalesInvTaxTotals().keySet()) {
			// A position without a tax code cannot be keyed in the tax totals.
			if (taxCd != null) {
				ct.insert(connection, vr.getDSalesInvTaxTotals().get(taxCd), false);
			}
		}
	}

	/**
	 * creates a new Position, together with its delivery note line and the work records of the
	 * operating employees
	 * @param connection
	 * @param cache
	 * @param vr
	 * @param dSalesInvPosition
	 * @param stockNo stock of the delivery note, used when the note is created
	 * @param stockNm
	 * @param operatingEmployees employee no -> name, may be null
	 * @return the stored position with its new id
	 * @throws TransactException
	 */
	public DSalesInvPosition createNotePosition(
			Connection          connection,
			Cache               cache,
			VRDSalesInv         vr,
			DSalesInvPosition   dSalesInvPosition,
			Integer             stockNo,
			String              stockNm,
			LinkedHashMap<Integer, String> operatingEmployees) throws TransactException {
		try {
			// Position ids count per draft as max + 1. When the last position is deleted, its id
			// is given again.
			dSalesInvPosition.setSalesInvPositionId(getNextDSalesInvPositionId(connection, cache, dSalesInvPosition.getSalesInvId()));
			// The delivery note line comes first, so the position is inserted with its note id.
			updateOperatingEmployees(connection, cache, vr, dSalesInvPosition, stockNo, stockNm, operatingEmployees);
			return (DSalesInvPosition)cache.getCacheTable(DSalesInvPosition.class.getName()).insert(connection, dSalesInvPosition, false);
		}
		catch (SQLException e) {
			throw new TransactException(e);
		}
	}

	/**
	 * updates a Position and replaces its delivery note line and work records
	 * @param connection
	 * @param cache
	 * @param vr the draft with the position as it was before the change
	 * @param dSalesInvPosition
	 * @param stockNo
	 * @param stockNm
	 * @param operatingEmployees employee no -> name, may be null
	 * @throws TransactException
	 */
	public void updateNotePosition(
			Connection          connection,
			Cache               cache,
			VRDSalesInv         vr,
			DSalesInvPosition   dSalesInvPosition,
			Integer             stockNo,
			String              stockNm,
			LinkedHashMap<Integer, String> operatingEmployees) throws TransactException {
		// vr has to hold the position as it is stored, because it serves as the old row of the
		// update.
		DSalesInvPosition old_dSalesInvPosition = vr.getDSalesInvPosition(dSalesInvPosition.getSalesInvPositionId());
		updateOperatingEmployees(connection, cache, vr, dSalesInvPosition, stockNo, stockNm, operatingEmployees);
		cache.getCacheTable(DSalesInvPosition.class.getName()).update(connection, dSalesInvPosition, old_dSalesInvPosition);
	}

	/**
	 * delete a Position with its delivery note line and work records. The delivery note itself
	 * is deleted with its last line.
	 * @param connection
	 * @param cache
	 * @param dSalesInvPosition
	 * @return the deleted position
	 * @throws TransactException
	 */
	public DSalesInvPosition deleteNotePosition(
			Connection          connection,
			Cache               cache,
			DSalesInvPosition   dSalesInvPosition) throws TransactException {
		Integer salesDlnId = dSalesInvPosition.getSalesDlnId();
		if (salesDlnId != null) {
			// Löschen der Auftragsposition samt Arbeitszeiten
			new TableDeletor(connection, cache, DSalesDlnPosWorkRecord.class.getName(),
					new DSalesDlnPosWorkRecordImpl2(DNoteWorker.this, salesDlnId, dSalesInvPosition.getSalesInvPositionId()));
			// The line is deleted after its work records; both are found by the position id, which
			// the line shares.
			new TableDeletor(connection, cache, DSalesDlnPosition.class.getName(),
					new DSalesDlnPositionImpl2(DNoteWorker.this, salesDlnId, dSalesInvPosition.getSalesInvPositionId()));
			// This counts what is left after the delete. Zero lines means the note is empty and
			// goes as well.
			RowCounter rest = new RowCounter(connection, cache, DSalesDlnPosition.class.getName(), new DSalesDlnPositionImpl(DNoteWorker.this, salesDlnId));
			if (rest.count == 0) {
				// Auftrag ohne Positionen löschen und am Klärzettel austragen
				new TableDeletor(connection, cache, DSalesDln.class.getName(), new DSalesDlnImpl(DNoteWorker.this, salesDlnId));
				try {
					// The (Object) cast passes an array of one null element. A bare null would be
					// taken as the varargs array itself, and the loop in exec would then throw
					// NullPointerException.
					exec(connection, "update " + tableName(cache, DSalesInv.class) + " set sales_dln_id=? where tenant_no=? and pos_cd=? and sales_inv_id=?",
							dSalesInvPosition.getSalesInvId(), (Object)null);
				}
				catch (SQLException ex) {
					throw new TransactException(ex);
				}
			}
		}
		// The position row is deleted last, whether or not it had a note.
		return (DSalesInvPosition)cache.getCacheTable(DSalesInvPosition.class.getName()).delete(connection, dSalesInvPosition);
	}

	/**
	 * creates or replaces the delivery note line of a position (same id as the position) and its
	 * work records, one per operating employee. A draft without a delivery note gets one first.
	 * Every position has a note line once the draft has a note, because the view records look
	 * the note line up for every position.
	 */
	private void updateOperatingEmployees(
			Connection          connection,
			Cache               cache,
			VRDSalesInv         vr,
			DSalesInvPosition   dSalesInvPosition,
			Integer             stockNo,
			String              stockNm,
			LinkedHashMap<Integer, String> operatingEmployees
	) throws TransactException {
		try {
			DSalesInv dSalesInv = vr.getDSalesInv();
			DSalesDln dSalesDln = vr.getDSalesDln();
			// This is the first position of a draft without a note, so the note is created with
			// this stock. Later positions reuse the note and ignore stockNo and stockNm.
			if (dSalesDln == null) {
				dSalesDln = new DSalesDln();
				dSalesDln.setTenantNo(dSalesInv.getTenantNo());
				dSalesDln.setPosCd(dSalesInv.getPosCd());
				dSalesDln.setCompanyNo(dSalesInv.getCompanyNo());
				dSalesDln.setDepartmentNo(dSalesInv.getDepartmentNo());
				dSalesDln.setBusinessunitNo(dSalesInv.getBusinessunitNo());
				dSalesDln.setMarketNo(dSalesInv.getMarketNo());
				dSalesDln.setDeleted(new Boolean(false));
				dSalesDln.setCustomerNo(dSalesInv.getCustomerNo());
				dSalesDln.setCustomerNm(VRDSalesInv.getCustomerNm(dSalesInv));
				dSalesDln.setCustomerContractNo(dSalesInv.getCustomerContractNo());
				dSalesDln.setCustomerContractNm(dSalesInv.getCustomerContractNm());
				dSalesDln.setStockNo(stockNo);
				dSalesDln.setStockNm(stockNm);
				dSalesDln.setSalesDlnId(getNextDSalesDlnId(connection, cache));
				dSalesDln = (DSalesDln)cache.getCacheTable(DSalesDln.class.getName()).insert(connection, dSalesDln, false);
				vr.setDSalesDln(dSalesDln);
				// The note id is set both in memory and in the table, so a header the caller
				// writes later carries it too.
				dSalesInv.setSalesDlnId(dSalesDln.getSalesDlnId());
				// Auftragsid am Klärzettel auf neuen Auftrag setzen
				exec(connection, "update " + tableName(cache, DSalesInv.class) + " set sales_dln_id=? where tenant_no=? and pos_cd=? and sales_inv_id=?",
						dSalesInvPosition.getSalesInvId(), dSalesDln.getSalesDlnId());
			}
			else {
				// vorhandene Lieferscheinposition samt Arbeitszeiten vor dem Insert löschen
				new TableDeletor(connection, cache, DSalesDlnPosWorkRecord.class.getName(),
						new DSalesDlnPosWorkRecordImpl2(DNoteWorker.this, dSalesDln.getSalesDlnId(), dSalesInvPosition.getSalesInvPositionId()));
				// The line shares the position id as its key, so the old line and its records have
				// to go before the insert below.
				new TableDeletor(connection, cache, DSalesDlnPosition.class.getName(),
						new DSalesDlnPositionImpl2(DNoteWorker.this, dSalesDln.getSalesDlnId(), dSalesInvPosition.getSalesInvPositionId()));
			}
			DSalesDlnPosition dSalesDlnPosition = new DSalesDlnPosition();
			dSalesDlnPosition.setTenantNo(dSalesInv.getTenantNo());
			dSalesDlnPosition.setPosCd(dSalesInv.getPosCd());
			dSalesDlnPosition.setCompanyNo(dSalesInv.getCompanyNo());
			dSalesDlnPosition.setDepartmentNo(dSalesInv.getDepartmentNo());
			dSalesDlnPosition.setSalesDlnId(dSalesDln.getSalesDlnId());
			dSalesDlnPosition.setSalesDlnPositionId(dSalesInvPosition.getSalesInvPositionId());
			dSalesDlnPosition.setItemCd(dSalesInvPosition.getItemCd());
			dSalesDlnPosition.setItemNm(dSalesInvPosition.getItemNm());
			dSalesDlnPosition.setAmount(dSalesInvPosition.getAmount());
			dSalesDlnPosition.setStockable(dSalesInvPosition.getStockable());
			dSalesDlnPosition.setUnitCd(dSalesInvPosition.getUnitCd());
			dSalesDlnPosition = (DSalesDlnPosition)cache.getCacheTable(DSalesDlnPosition.class.getName()).insert(connection, dSalesDlnPosition, false);
			vr.addDSalesDlnPosition(dSalesDlnPosition);
			if (operatingEmployees != null) {
				// Record ids restart at 1 for every position and follow the insertion order of the
				// map. For example, two employees give records 1 and 2.
				int recId = 1;
				CacheTable ctWr = cache.getCacheTable(DSalesDlnPosWorkRecord.class.getName());
				for (Integer employeeNo : operatingEmployees.keySet()) {
					DSalesDlnPosWorkRecord wr = new DSalesDlnPosWorkRecord();
					wr.setTenantNo(dSalesInv.getTenantNo());
					wr.setPosCd(dSalesInv.getPosCd());
					wr.setCompanyNo(dSalesInv.getCompanyNo());
					wr.setSalesDlnId(dSalesDln.getSalesDlnId());
					wr.setSalesDlnPositionId(dSalesInvPosition.getSalesInvPositionId());
					wr.setSalesDlnPosRecId(new Integer(recId++));
					wr.setOperatingEmployeeNo(employeeNo);
					wr.setOperatingEmployeeNm(operatingEmployees.get(employeeNo));
					// Every employee is booked with the full position amount, not a share. For
					// example, amount 3 with two employees gives two records of 3.
					wr.setWorkAmount(dSalesInvPosition.getAmount());
					vr.addDSalesDlnPosWorkRecord((DSalesDlnPosWorkRecord)ctWr.insert(connection, wr, false));
				}
			}
			// Only the in-memory position gets the note id; the caller stores it by insert or
			// update.
			dSalesInvPosition.setSalesDlnId(dSalesDln.getSalesDlnId());
		}
		catch (SQLException e) {
			throw new TransactException(e);
		}
	}

	/**
	 * Sets the invoice rebate on the draft and on every position, prices the positions again and
	 * stores the totals. A reporting code (the fast input of the rebate) is written to every
	 * position; without one the positions keep theirs.
	 * @param connection
	 * @param cache
	 * @param dSalesInvId
	 * @param invRebateRatePercent percent, e.g. 10.0
	 * @param reportingCd
	 * @param reportingNm
	 * @throws TransactException
	 */
	public void updateNoteSetInvRebate(
			Connection      connection,
			Cache           cache,
			Integer         dSalesInvId,
			Double          invRebateRatePercent,
			String          reportingCd,
			String          reportingNm) throws TransactException {
		VRDSalesInv vr = new VRDSalesInv();
		this.readNote(connection, cache, vr, dSalesInvId);
		vr.getDSalesInv().setInvRebateRatePercent(invRebateRatePercent);
		CacheTable ct = cache.getCacheTable(DSalesInvPosition.class.getName());
		// Every position gets the same rate. Each position is priced and stored on its own, with
		// no old row.
		for (Integer ip : vr.getxDSalesInvPositions().keySet()) {
			DSalesInvPosition sip = vr.getxDSalesInvPositions().get(ip).getdSalesInvPosition();
			sip.setInvRebateRatePercent(invRebateRatePercent);
			if (reportingCd != null) {
				sip.setReportingCd(reportingCd);
				sip.setReportingNm(reportingNm);
			}
			VRDSalesInv.calculate(sip);
			ct.update(connection, sip, null);
		}
		// storeTotals works from the positions just stored, so the totals include the new rate.
		this.storeTotals(connection, cache, dSalesInvId, vr.getDSalesInv());
		this.updateNote(connection, cache, vr);
	}

	/**
	 * Adds a payment to a draft under the next payment id of the draft. A payment without a
	 * time gets the current time.
	 * @param connection
	 * @param cache
	 * @param salesInvId
	 * @param dSalesInvPayment
	 * @throws TransactException
	 */
	public void addDSalesInvPayment(
			Connection        connection,
			Cache             cache,
			Integer           salesInvId,
			DSalesInvPayment  dSalesInvPayment) throws TransactException {
		try {
			// Tenant and POS come from this worker and override any values already set on the
			// payment.
			dSalesInvPayment.setTenantNo(this.tenantNo);
			dSalesInvPayment.setPosCd(this.posCd);
			dSalesInvPayment.setSalesInvId(salesInvId);
			dSalesInvPayment.setSalesInvPaymentId(getNextDSalesInvPaymentId(connection, cache, salesInvId));
			if (dSalesInvPayment.getPaymentTs() == null) {
				dSalesInvPayment.setPaymentTs(new Date());
			}
			cache.getCacheTable(DSalesInvPayment.class.getName()).insert(connection, dSalesInvPayment, false);
		}
		catch (SQLException e) {
			throw new TransactException(e);
		}
	}

	/**
	 * Adds a payment to a booked invoice under the next payment id of the invoice.
	 * @param connection
	 * @param cache
	 * @param salesInvId
	 * @param salesInvPayment
	 * @throws TransactException
	 */
	public void addSalesInvPayment(
			Connection        connection,
			Cache             cache,
			Integer           salesInvId,
			SalesInvPayment   salesInvPayment) throws TransactException {
		try {
			salesInvPayment.setTenantNo(this.tenantNo);
			salesInvPayment.setPosCd(this.posCd);
			salesInvPayment.setSalesInvId(salesInvId);
			salesInvPayment.setSalesInvPaymentId(getNextSalesInvPaymentId(connection, cache, salesInvId));
			if (salesInvPayment.getPaymentTs() == null) {
				salesInvPayment.setPaymentTs(new Date());
			}
			cache.getCacheTable(SalesInvPayment.class.getName()).insert(connection, salesInvPayment, false);
		}
		catch (SQLException e) {
			throw new TransactException(e);
		}
	}

	/**
	 * Gutscheinzahlungen eines Entwurfs prüfen: a sold voucher (direction 2, type 2 or 7) without
	 * a code gets one, and a redeemed voucher (direction 1) must be known, not canceled, not used
	 * by another invoice and redeemed only once on this draft.
	 * @param connection
	 * @param cache
	 * @param salesInvId
	 * @throws SQLException
	 * @throws TransactException code 14 with "voucherUsed" or "voucherCanceled"
	 */
	public void checkDVoucherPayments(
			Connection      connection,
			Cache           cache,
			Integer         salesInvId) throws SQLException, TransactException {
		if (salesInvId == null) {
			return;
		}
		VRDSalesInv vr = new VRDSalesInv();
		new DSalesInvPaymentReader(connection, cache, DNoteWorker.this, salesInvId, vr);
		HashMap<String, Integer> redeemed = new HashMap<String, Integer>();
		CacheTable ct = cache.getCacheTable(DSalesInvPayment.class.getName());
		for (DSalesInvPayment p : vr.getDSalesInvPayments().values()) {
			if (isVoucherType(p.getPaymentType())) {
				// A missing direction counts as 1.
				if (Utils.coalesce(p.getPaymentDirection(), new Integer(1)).intValue() == PosPaymentType.OUT) {
					if (p.getPaymentRef() == null || p.getPaymentRef().trim().isEmpty()) {
						// Codes from a draft carry "D" before the draft id. For example, POS "P",
						// draft 12 and payment 3 give "VP-D12-3".
						p.setPaymentRef(newVoucherCd(p.getPaymentType(), "D" + salesInvId + "-" + p.getSalesInvPaymentId()));
						ct.update(connection, p, null);
					}
				}
				else {
					// Each redemption is checked against the other redemptions of this draft
					// through redeemed.
					checkRedeemedVoucher(connection, cache, salesInvId, p.getSalesVoucherPosCd(), p.getSalesVoucherId(), redeemed);
				}
			}
		}
	}

	/**
	 * Gutscheinzahlungen einer Verkaufsrechnung prüfen, by the same rules as
	 * checkDVoucherPayments; the pos payments already booked on the invoice count as well.
	 * @param connection
	 * @param cache
	 * @param salesInvId
	 * @throws SQLException
	 * @throws TransactException code 14 with "voucherUsed" or "voucherCanceled"
	 */
	public void checkVoucherPayments(
			Connection      connection,
			Cache           cache,
			Integer         salesInvId) throws SQLException, TransactException {
		if (salesInvId == null) {
			return;
		}
		VRSalesInv vr = new VRSalesInv();
		new SalesInvPaymentReader(connection, cache, DNoteWorker.this, salesInvId, vr);
		new SalesInvPosPaymentReader(connection, cache, DNoteWorker.this, salesInvId, vr);
		HashMap<String, Integer> redeemed = new HashMap<String, Integer>();
		for (PosPayment pp : vr.getPosPayments().values()) {
			// Redemptions that were canceled again do not count.
			if (pp.getCancelForPosPaymentId() == null && isVoucherType(pp.getPaymentType())
					&& Utils.coalesce(pp.getPaymentDirection(), new Integer(1)).intValue() == PosPaymentType.IN && pp.getSalesVoucherId() != null) {
				// The key is the POS code and the voucher id; a missing POS code gives "null;5".
				redeemed.put(pp.getSalesVoucherPosCd() + ";" + pp.getSalesVoucherId(), new Integer(1));
			}
		}
		// A counter-payment carries the same voucher as the redemption it cancels, so its key is
		// removed. Doing this in a second pass works whatever order the map returns.
		for (PosPayment pp : vr.getPosPayments().values()) {
			if (pp.getCancelForPosPaymentId() != null && pp.getSalesVoucherId() != null) {
				redeemed.remove(pp.getSalesVoucherPosCd() + ";" + pp.getSalesVoucherId());
			}
		}
		CacheTable ct = cache.getCacheTable(SalesInvPayment.class.getName());
		for (SalesInvPayment p : vr.getSalesInvPayments().values()) {
			if (isVoucherType(p.getPaymentType())) {
				if (Utils.coalesce(p.getPaymentDirection(), new Integer(1)).intValue() == PosPaymentType.OUT) {
					if (p.getPaymentRef() == null || p.getPaymentRef().trim().isEmpty()) {
						// Invoice codes carry no "D". For example, invoice 40, payment 2 and type
						// 7 at POS "P" give "CVP-40-2".
						p.setPaymentRef(newVoucherCd(p.getPaymentType(), salesInvId + "-" + p.getSalesInvPaymentId()));
						ct.update(connection, p, null);
					}
				}
				else {
					checkRedeemedVoucher(connection, cache, salesInvId, p.getSalesVoucherPosCd(), p.getSalesVoucherId(), redeemed);
				}
			}
		}
	}

	/**
	 * Voucher payment types: 2 voucher, 7 credit note voucher.
	 */
	private boolean isVoucherType(Integer paymentType) {
		// A missing type counts as 0, which is no voucher type.
		int pt = Utils.coalesce(paymentType, new Integer(0)).intValue();
		return pt == PosPaymentType.VOUCHER || pt == PosPaymentType.CREDITNOTE;
	}

	/**
	 * Code of a new voucher. Credit note vouchers (type 7) start with "CV", which is how a
	 * redeemed credit note voucher is recognised; all others start with "V".
	 */
	private String newVoucherCd(Integer paymentType, String number) {
		// A missing type counts as 2 and gives "V".
		return (Utils.coalesce(paymentType, new Integer(2)).intValue() == PosPaymentType.CREDITNOTE ? "CV" : "V") + this.posCd + "-" + number;
	}

	private void checkRedeemedVoucher(
			Connection      connection,
			Cache           cache,
			Integer         salesInvId,
			String          salesVoucherPosCd,
			Integer         salesVoucherId,
			HashMap<String, Integer> redeemed) throws SQLException, TransactException {
		if (salesVoucherId == null) {
			// a voucher not known to this system is accepted by value
			return;
		}
		String key = salesVoucherPosCd + ";" + salesVoucherId;
		if (redeemed.containsKey(key)) {
			throw new TransactException(14, "voucherUsed");
		}
		// The key is marked before the lookup, so a second redemption of the same voucher on this
		// note fails even when no voucher row is found.
		redeemed.put(key, new Integer(1));
		SalesVoucher sv = readSalesVoucher(connection, cache, salesVoucherPosCd, salesVoucherId, null);
		if (sv == null) {
			// An id that matches no voucher row is accepted.
			return;
		}
		if (Utils.isTrue(sv.getCanceled())) {
			throw new TransactException(14, "voucherCanceled");
		}
		// A voucher already used by this same invoice passes, so running the check again after
		// booking does not fail. Only the canceled flag can still reject it.
		if (sv.getUsedBySalesInvId() != null && !Utils.equals(sv.getUsedBySalesInvId(), salesInvId)) {
			throw new TransactException(14, "voucherUsed");
		}
	}

	/**
	 * Reads a voucher by its id (and the POS that sold it) or, without an id, by its code within
	 * the tenant. Returns null when there is none.
	 */
	private SalesVoucher readSalesVoucher(
			Connection      connection,
			Cache           cache,
			String          salesVoucherPosCd,
			Integer         salesVoucherId,
			String          salesVoucherCd) throws SQLException, TransactException {
		CacheTable ct = cache.getCacheTable(SalesVoucher.class.getName());
		PreparedStatement ps = null;
		ResultSet r = null;
		try {
			String sql = "select " + ct.getColumnList("t") + " from " + ct.getTableName() + " t where t.tenant_no=? and ";
			if (salesVoucherId != null) {
				sql += "t.pos_cd=? and t.sales_voucher_id=?";
			}
			else {
				// Without an id the code alone decides, across all POS of the tenant. When several
				// rows match, the first row read wins.
				sql += "t.sales_voucher_cd=?";
			}
			ps = connection.prepareStatement(sql);
			int qp = 1;
			ps.setInt(qp++, this.tenantNo.intValue());
			if (salesVoucherId != null) {
				// A voucher without a POS code is looked up at this worker's POS.
				ps.setString(qp++, salesVoucherPosCd == null ? this.posCd : salesVoucherPosCd);
				ps.setInt(qp++, salesVoucherId.intValue());
			}
			else {
				ps.setString(qp++, salesVoucherCd);
			}
			r = ps.executeQuery();
			if (r.next()) {
				SalesVoucher sv = new SalesVoucher();
				ct.getResult(sv, r, 1);
				return sv;
			}
			return null;
		}
		catch (ReflectiveOperationException e) {
			throw new TransactException(14, e);
		}
		finally {
			close(r);
			close(ps);
		}
	}

	/**
	 * Gutscheine einer Verkaufsrechnung anlegen: every sold voucher payment (direction 2, type 2
	 * or 7) of the invoice without a voucher gets a new voucher with the payment's value (payment
	 * minus change) and its code, and the payment is linked to it.
	 * @param connection
	 * @param cache
	 * @param salesInvId
	 * @param now
	 * @param employeeNo
	 * @param employeeNm
	 * @throws SQLException
	 * @throws TransactException
	 */
	public void insertSalesVouchers(
			Connection      connection,
			Cache           cache,
			Integer         salesInvId,
			Date            now,
			Integer         employeeNo,
			String          employeeNm) throws SQLException, TransactException {
		VRSalesInv vr = new VRSalesInv();
		new DNoteWorker.SalesInvReader(connection, cache, DNoteWorker.this, salesInvId, vr);
		if (vr.getSalesInv() == null) {
			throw new TransactException(11, "no sales_inv " + salesInvId);
		}
		new SalesInvPaymentReader(connection, cache, DNoteWorker.this, salesInvId, vr);
		new SalesInvPosPaymentReader(connection, cache, DNoteWorker.this, salesInvId, vr);
		CacheTable ctSiPay = cache.getCacheTable(SalesInvPayment.class.getName());
		for (SalesInvPayment p : vr.getSalesInvPayments().values()) {
			// Only sold vouchers that are not yet linked get a voucher. Running this twice creates
			// no second voucher, because the payment is linked below.
			if (isVoucherType(p.getPaymentType()) && Utils.coalesce(p.getPaymentDirection(), new Integer(1)).intValue() == PosPaymentType.OUT
					&& p.getSalesVoucherId() == null) {
				// The voucher is worth what was actually paid: 60.00 given with 10.00 change makes
				// a 50.00 voucher.
				SalesVoucher sv = insertSalesVoucher(connection, cache, vr.getSalesInv(), p.getPaymentType(), p.getPaymentRef(),
						DoubleUtils.substract(p.getPayment(), p.getPaymentChange(), 100L), now, employeeNo, employeeNm);
				p.setSalesVoucherId(sv.getSalesVoucherId());
				p.setSalesVoucherPosCd(sv.getPosCd());
				// The payment takes the final code of the voucher: the trimmed reference, or a new
				// code.
				p.setPaymentRef(sv.getSalesVoucherCd());
				ctSiPay.update(connection, p, null);
			}
		}
		CacheTable ctPosPay = cache.getCacheTable(PosPayment.class.getName());
		for (PosPayment p : vr.getPosPayments().values()) {
			// Counter-payments never become vouchers.
			if (isVoucherType(p.getPaymentType()) && Utils.coalesce(p.getPaymentDirection(), new Integer(1)).intValue() == PosPaymentType.OUT
					&& p.getSalesVoucherId() == null && p.getCancelForPosPaymentId() == null) {
				SalesVoucher sv = insertSalesVoucher(connection, cache, vr.getSalesInv(), p.getPaymentType(), p.getPaymentRef(),
						DoubleUtils.substract(p.getPayment(), p.getPaymentChange(), 100L), now, employeeNo, employeeNm);
				p.setSalesVoucherId(sv.getSalesVoucherId());
				p.setSalesVoucherPosCd(sv.getPosCd());
				p.setPaymentRef(sv.getSalesVoucherCd());
				ctPosPay.update(connection, p, null);
			}
		}
	}

	private SalesVoucher insertSalesVoucher(
			Connection      connection,
			Cache           cache,
			SalesInv        si,
			Integer         paymentType,
			String          paymentRef,
			Double          value,
			Date            now,
			Integer         employeeNo,
			String          employeeNm) throws SQLException, TransactException {
		SalesVoucher sv = new SalesVoucher();
		// The voucher number is the same as its id.
		Integer salesVoucherId = getNextSalesVoucherId(connection, cache);
		sv.setTenantNo(this.tenantNo);
		sv.setPosCd(this.posCd);
		sv.setSalesVoucherId(salesVoucherId);
		sv.setSalesVoucherNo(salesVoucherId);
		sv.setCompanyNo(si.getCompanyNo());
		sv.setDepartmentNo(si.getDepartmentNo());
		sv.setBusinessunitNo(si.getBusinessunitNo());
		sv.setSalesVoucherTs(now);
		// Without a reference a new code is made. For example, id 15 of type 2 at POS "P" gives
		// "VP-15".
		if (paymentRef == null || paymentRef.trim().isEmpty()) {
			sv.setSalesVoucherCd(newVoucherCd(paymentType, "" + salesVoucherId));
		}
		else {
			sv.setSalesVoucherCd(paymentRef.trim());
		}
		sv.setSoldByPosCd(this.posCd);
		sv.setSoldBySalesInvId(si.getSalesInvId());
		sv.setSoldByEmployeeNo(employeeNo);
		sv.setSoldByEmployeeNm(employeeNm);
		sv.setCanceled(new Boolean(false));
		sv.setPrinted(new Boolean(false));
		sv.setBuNm1(si.getBuNm1());
		sv.setBuNm2(si.getBuNm2());
		sv.setBuStreet(si.getBuStreet());
		sv.setBuCountryCd(si.getBuCountryCd());
		sv.setBuPostalCd(si.getBuPostalCd());
		sv.setBuCity(si.getBuCity());
		sv.setBuEmail(si.getBuEmail());
		sv.setBuPhone(si.getBuPhone());
		sv.setBuWeb(si.getBuWeb());
		sv.setBuTaxId(si.getBuTaxId());
		sv.setBuEuTaxId(si.getBuEuTaxId());
		sv.setBuIban(si.getBuIban());
		sv.setBuBankAcctHolder(si.getBuBankAcctHolder());
		sv.setBuBankNm(si.getBuBankNm());
		sv.setBuBic(si.getBuBic());
		sv.setBuLogoUrl(si.getBuLogoUrl());
		Businessunit bu = new Businessunit();
		bu.setTenantNo(this.tenantNo);
		bu.setCompanyNo(si.getCompanyNo());
		bu.setDepartmentNo(si.getDepartmentNo());
		bu.setBusinessunitNo(si.getBusinessunitNo());
		// Form and text come from the business unit row as it is now, not as it was stored on the
		// invoice.
		bu = (Businessunit)cache.getCacheTable(Businessunit.class.getName()).read(connection, bu, new Businessunit());
		sv.setBuVoucherFormUrl(bu.getBuVoucherFormUrl());
		sv.setBuVoucherTxt(bu.getBuVoucherTxt());
		sv.setCustomerNo(si.getCustomerNo());
		sv.setCustomerSalutation(si.getCustomerSalutation());
		sv.setCustomerTitle(si.getCustomerTitle());
		sv.setCustomerFirstNm(si.getCustomerFirstNm());
		sv.setCustomerContactNm(si.getCustomerContactNm());
		sv.setCustomerStreet(si.getCustomerStreet());
		sv.setCustomerCountryCd(si.getCustomerCountryCd());
		sv.setCustomerPostalCd(si.getCustomerPostalCd());
		sv.setCustomerCity(si.getCustomerCity());
		sv.setCustomerContractNo(si.getCustomerContractNo());
		sv.setCustomerContractNm(si.getCustomerContractNm());
		sv.setVoucherValue(value);
		return (SalesVoucher)cache.getCacheTable(SalesVoucher.class.getName()).insert(connection, sv, false);
	}

	/**
	 * Marks the voucher of a redeeming payment as used by the invoice, or, with release, as
	 * unused again.
	 * @param connection
	 * @param cache
	 * @param posPayment the payment; its voucher id or else its reference (the code) finds the
	 *            voucher
	 * @param salesInvId
	 * @param employeeNm
	 * @param employeeNo
	 * @param release true to undo the redemption
	 * @param salesVoucher the voucher if already read, else null
	 * @throws TransactException
	 */
	public void updateSalesVoucher(
			Connection      connection,
			Cache           cache,
			PosPayment      posPayment,
			Integer         salesInvId,
			String          employeeNm,
			Integer         employeeNo,
			boolean         release,
			SalesVoucher    salesVoucher) throws TransactException {
		try {
			SalesVoucher sVoucher = salesVoucher;
			if (sVoucher == null) {
				// Without an id or a reference there is nothing to find the voucher by, so there
				// is no booking and no error.
				if (posPayment.getSalesVoucherId() == null && posPayment.getPaymentRef() == null) {
					return;
				}
				sVoucher = readSalesVoucher(connection, cache, posPayment.getSalesVoucherPosCd(), posPayment.getSalesVoucherId(), posPayment.getPaymentRef());
				if (sVoucher == null) {
					// unbekannter Gutschein - keine Buchung
					return;
				}
			}
			// Redeeming again for the same invoice and POS changes nothing. A release always
			// writes.
			if (!release && Utils.equals(sVoucher.getUsedBySalesInvId(), salesInvId) && Utils.equals(sVoucher.getUsedByPosCd(), this.posCd)) {
				// ok - bereits gebucht
				return;
			}
			SalesVoucher newSVoucher = new SalesVoucher();
			// The fields go through a clone into a new bean, so sVoucher stays unchanged as the
			// old row of the update.
			sVoucher.copy(newSVoucher, (SalesVoucher)sVoucher.clone());
			if (release) {
				newSVoucher.setUsedByPosCd(null);
				newSVoucher.setUsedBySalesInvId(null);
				newSVoucher.setAcceptedByEmployeeNo(null);
				newSVoucher.setAcceptedByEmployeeNm(null);
			}
			else {
				newSVoucher.setUsedByPosCd(this.posCd);
				newSVoucher.setUsedBySalesInvId(salesInvId);
				newSVoucher.setAcceptedByEmployeeNo(employeeNo);
				newSVoucher.setAcceptedByEmployeeNm(employeeNm);
			}
			cache.getCacheTable(SalesVoucher.class.getName()).update(connection, newSVoucher, sVoucher);
		}
		catch (CloneNotSupportedException e) {
			throw new TransactException(14, e);
		}
		catch (SQLException e) {
			throw new TransactException(14, e);
		}
	}

	/**
	 * Writes one entry of sales credit points for the customer of the invoice: sold (earned)
	 * points name the invoice as seller, otherwise as user. Used points are passed negative.
	 * @param connection
	 * @param cache
	 * @param salesInv
	 * @param employeeNo
	 * @param employeeNm
	 * @param points
	 * @param value
	 * @param sold
	 * @param creditPerPoint
	 * @param pointsPerRevenue
	 * @param posSessionId
	 * @param posPaymentId
	 * @param drawerNo
	 * @throws TransactException
	 */
	public void insertSalesCreditBalance(
			Connection      connection,
			Cache           cache,
			SalesInv        salesInv,
			Integer         employeeNo,
			String          employeeNm,
			Integer         points,
			Double          value,
			boolean         sold,
			Double          creditPerPoint,
			Double          pointsPerRevenue,
			Integer         posSessionId,
			Integer         posPaymentId,
			Integer         drawerNo) throws TransactException {
		try {
			SalesCreditBalance scb = new SalesCreditBalance();
			scb.setTenantNo(this.tenantNo);
			scb.setPosCd(this.posCd);
			scb.setSalesCreditBalanceId(getNextSalesCreditBalanceId(connection, cache));
			// The points of a customer are summed by contact and customer number alike.
			scb.setContactNo(salesInv.getCustomerNo());
			scb.setCustomerNo(salesInv.getCustomerNo());
			scb.setCompanyNo(salesInv.getCompanyNo());
			scb.setDepartmentNo(salesInv.getDepartmentNo());
			scb.setMarketNo(salesInv.getMarketNo());
			scb.setCustomerSalutation(salesInv.getCustomerSalutation());
			scb.setCustomerTitle(salesInv.getCustomerTitle());
			scb.setCustomerFirstNm(salesInv.getCustomerFirstNm());
			scb.setCustomerContactNm(salesInv.getCustomerContactNm());
			scb.setCustomerStreet(salesInv.getCustomerStreet());
			scb.setCustomerCountryCd(salesInv.getCustomerCountryCd());
			scb.setCustomerPostalCd(salesInv.getCustomerPostalCd());
			scb.setCustomerCity(salesInv.getCustomerCity());
			scb.setCustomerContractNo(salesInv.getCustomerContractNo());
			scb.setCustomerContractNm(salesInv.getCustomerContractNm());
			scb.setValidFrom(salesInv.getCcConditionValidFrom());
			scb.setValidTo(salesInv.getCcConditionValidTo());
			scb.setCardNo(salesInv.getCcConditionCardNo());
			scb.setCardNm(salesInv.getCcConditionCardNm());
			scb.setSalesCreditCd(salesInv.getCcConditionSalesCreditCd());
			// Exactly one side is filled; the other side stays null.
			if (sold) {
				scb.setSoldByPosCd(this.posCd);
				scb.setSoldBySalesInvId(salesInv.getSalesInvId());
				scb.setSoldByEmployeeNo(employeeNo);
				scb.setSoldByEmployeeNm(employeeNm);
			}
			else {
				scb.setUsedByPosCd(this.posCd);
				scb.setUsedBySalesInvId(salesInv.getSalesInvId());
				scb.setAcceptedByEmployeeNo(employeeNo);
				scb.setAcceptedByEmployeeNm(employeeNm);
			}
			scb.setPointsPerRevenue(pointsPerRevenue);
			scb.setCreditPerPoint(creditPerPoint);
			scb.setSalesCreditPoints(points);
			scb.setSalesCreditValue(value);
			scb.setPosSessionId(posSessionId);
			scb.setPosPaymentId(posPaymentId);
			scb.setDrawerNo(drawerNo);
			cache.getCacheTable(SalesCreditBalance.class.getName()).insert(connection, scb, false);
		}
		catch (SQLException e) {
			throw new TransactException(e);
		}
	}

	/**
	 * Moves the payments of a booked invoice into pos payments of the open session and drawer.
	 * Sold vouchers are created first, redeemed vouchers are marked used and paid credit points
	 * (type 10) are booked off the customer's points.
	 * @param connection
	 * @param cache
	 * @param salesInvId
	 * @param posSessionId
	 * @param drawerNo
	 * @param employeeNm
	 * @param employeeNo
	 * @throws TransactException
	 */
	public void moveSalesInvPaymentsToPosPayments(
			Connection      connection,
			Cache           cache,
			Integer         salesInvId,
			Integer         posSessionId,
			Integer         drawerNo,
			String          employeeNm,
			Integer         employeeNo) throws TransactException {
		try {
			Date now = new Date();
			// Vouchers are created first, so the payments read below already carry their voucher
			// ids and codes.
			this.insertSalesVouchers(connection, cache, salesInvId, now, employeeNo, employeeNm);
			VRSalesInv vr = new VRSalesInv();
			new DNoteWorker.SalesInvReader(connection, cache, DNoteWorker.this, salesInvId, vr);
			new SalesInvPaymentReader(connection, cache, DNoteWorker.this, salesInvId, vr);
			CacheTable ctPosPay = cache.getCacheTable(PosPayment.class.getName());
			CacheTable ctSiPay = cache.getCacheTable(SalesInvPayment.class.getName());
			// The id is read once and counted up by one per payment. For example, when the
			// drawer's highest id is 3, three payments get 4, 5 and 6.
			Integer newPosPaymentId = getNextPosPaymentId(connection, cache, posSessionId, drawerNo);
			for (SalesInvPayment siPay : vr.getSalesInvPayments().values()) {
				PosPayment posPay = new PosPayment();
				posPay.setTenantNo(siPay.getTenantNo());
				posPay.setPosCd(siPay.getPosCd());
				posPay.setDrawerNo(drawerNo);
				posPay.setPosSessionId(posSessionId);
				posPay.setPosPaymentId(newPosPaymentId);
				posPay.setPaymentTs(siPay.getPaymentTs());
				posPay.setSalesInvId(siPay.getSalesInvId());
				posPay.setSalesVoucherPosCd(siPay.getSalesVoucherPosCd());
				posPay.setSalesVoucherId(siPay.getSalesVoucherId());
				posPay.setSalesCreditPoints(siPay.getSalesCreditPoints());
				posPay.setSalesCreditValidFrom(siPay.getSalesCreditValidFrom());
				posPay.setSalesCreditValidTo(siPay.getSalesCreditValidTo());
				posPay.setSalesCreditCardNo(siPay.getSalesCreditCardNo());
				posPay.setSalesCreditCardNm(siPay.getSalesCreditCardNm());
				posPay.setPointsPerRevenue(siPay.getPointsPerRevenue());
				posPay.setCreditPerPoint(siPay.getCreditPerPoint());
				posPay.setSalesCreditCd(siPay.getSalesCreditCd());
				posPay.setPayment(siPay.getPayment());
				posPay.setPaymentChange(siPay.getPaymentChange());
				posPay.setCurrencyCd(siPay.getCurrencyCd());
				posPay.setPaymentType(siPay.getPaymentType());
				posPay.setPaymentDirection(siPay.getPaymentDirection());
				posPay.setPaymentRef(siPay.getPaymentRef());
				posPay.setReportingCd(siPay.getReportingCd());
				posPay.setReportingNm(siPay.getReportingNm());
				posPay.setEmployeeNm(employeeNm);
				ctPosPay.insert(connection, posPay, false);
				// Each invoice payment is deleted right after its pos payment is written.
				ctSiPay.delete(connection, siPay);

				int direction = Utils.coalesce(posPay.getPaymentDirection(), new Integer(1)).intValue();
				int type = Utils.coalesce(posPay.getPaymentType(), new Integer(0)).intValue();
				// A redemption of a voucher, credit note voucher or generated voucher marks that
				// voucher as used by this invoice.
				if (direction == PosPaymentType.IN && (type == PosPaymentType.VOUCHER || type == PosPaymentType.CREDITNOTE || type == PosPaymentType.GENERATEDVOUCHER)) {
					this.updateSalesVoucher(connection, cache, posPay, salesInvId, employeeNm, employeeNo, false, null);
				}
				// A credit point payment without points books nothing.
				if (direction == PosPaymentType.IN && type == PosPaymentType.SALESCREDITPOINTS && posPay.getSalesCreditPoints() != null) {
					// Paid points leave the account: 200 points paid give an entry of -200, with
					// the payment as its value.
					this.insertSalesCreditBalance(connection, cache, vr.getSalesInv(), employeeNo, employeeNm,
							new Integer(-1 * posPay.getSalesCreditPoints().intValue()), posPay.getPayment(), false,
							posPay.getCreditPerPoint(), posPay.getPointsPerRevenue(), posSessionId, posPay.getPosPaymentId(), drawerNo);
				}
				newPosPaymentId = new Integer(newPosPaymentId.intValue() + 1);
			}
		}
		catch (SQLException e) {
			throw new TransactException(14, e);
		}
	}

	/**
	 * Reopens a paid invoice (booking state 5) whose payments no longer cover it, for example
	 * after a payment was canceled. With force the invoice is reopened in any case.
	 * @param connection
	 * @param cache
	 * @param salesInvId
	 * @param force
	 * @throws TransactException
	 */
	public void checkReopenSalesInv(
			Connection      connection,
			Cache           cache,
			Integer         salesInvId,
			boolean         force) throws TransactException {
		VRSalesInv vr = new VRSalesInv();
		// readNote fails with code 11 when the invoice is missing.
		this.readNote(connection, cache, vr, salesInvId);
		SalesInv si = vr.getSalesInv();
		if (Utils.coalesce(si.getBookingState(), new Integer(0)).intValue() != 5) {
			return;
		}
		if (si.getSalesInvType() == null) {
			// Only the in-memory copy gets type 1, for the calculation; the row keeps its type.
			si.setSalesInvType(new Integer(1));
		}
		SalesPaymentCalculationResult calc = new SalesPaymentCalculation().calculateSalesInvPayments(vr);
		double open = Utils.coalesce(calc.getOpenValue(), new Double(0)).doubleValue();
		// A NaN open value fails both tests and does not reopen the invoice. Any other value that
		// is not zero, in either direction, reopens it.
		if (force || open > 0 || open < 0) {
			try {
				// As in deleteNotePosition, the cast passes one null value. booking_state goes
				// back to NULL, the state of an invoice booked without close.
				exec(connection, "update " + tableName(cache, SalesInv.class) + " set booking_state=? where tenant_no=? and pos_cd=? and sales_inv_id=?",
						salesInvId, (Object)null);
			}
			catch (SQLException e) {
				throw new TransactException(e);
			}
		}
	}

	/**
	 * Überführen des DSalesInv in SalesInv, the draft being kept open (see the overload).
	 */
	public Integer copyDSalesInvToSalesInv(
			Connection  connection,
			Cache       cache,
			Integer     dSalesInvId,
			Date        salesInvTs,
			Date        bookingTs,
			Integer     employeeNo,
			String      employeeNm,
			Integer     drawerNo,
			SalesCredit salesCredit,
			Integer     soldSalesCreditPoints
	) throws TransactException {
		return this.copyDSalesInvToSalesInv(connection, cache, dSalesInvId, salesInvTs, bookingTs, employeeNo, employeeNm, drawerNo,
				salesCredit, soldSalesCreditPoints, Boolean.valueOf(false));
	}

	/**
	 * Überführen des DSalesInv in SalesInv: the draft with its positions, tax totals, payments and
	 * delivery note (with lines and work records) is copied into the booked tables under new ids.
	 * The draft is kept, marked deleted and pointing at the booked invoice. Sold vouchers are
	 * created, earned credit points are booked and the receipt is signed.
	 * @param connection
	 * @param cache
	 * @param dSalesInvId
	 * @param salesInvTs
	 * @param bookingTs
	 * @param employeeNo
	 * @param employeeNm
	 * @param drawerNo
	 * @param salesCredit the customer's sales credit, or null
	 * @param soldSalesCreditPoints points earned with this invoice
	 * @param close true books the invoice as paid (booking state 5) at once
	 * @return the id of the booked invoice
	 * @throws TransactException code 14 if the draft is already booked or deleted
	 */
	public Integer copyDSalesInvToSalesInv(
			Connection  connection,
			Cache       cache,
			Integer     dSalesInvId,
			Date        salesInvTs,
			Date        bookingTs,
			Integer     employeeNo,
			String      employeeNm,
			Integer     drawerNo,
			SalesCredit salesCredit,
			Integer     soldSalesCreditPoints,
			Boolean     close
	) throws TransactException {
		Integer salesInvId = null;
		try {
			VRDSalesInv vrd = new VRDSalesInv();
			this.readNote(connection, cache, vrd, dSalesInvId);
			DSalesInv dSalesInv = vrd.getDSalesInv();
			// A draft that has been booked is marked deleted, so booking it a second time fails
			// here.
			if (Utils.isTrue(dSalesInv.getDeleted())) {
				throw new TransactException(14, "d_sales_inv " + dSalesInvId + " already deleted");
			}
			// The totals are brought up to date before they are copied.
			this.storeTotals(connection, cache, dSalesInvId, dSalesInv);
			// The draft is stored before copying, because NoteCopiier copies rows from the table,
			// not from this bean.
			cache.getCacheTable(DSalesInv.class.getName()).update(connection, dSalesInv, null);

			// All new ids are taken before the first copy, since the copies need them as values.
			salesInvId = getNextSalesInvId(connection, cache);
			Integer dSalesDlnId = vrd.getDSalesDln() == null ? null : vrd.getDSalesDln().getSalesDlnId();
			Integer salesDlnId = null;
			if (dSalesDlnId != null) {
				salesDlnId = getNextSalesDlnId(connection, cache);
			}
			Integer salesInvType = Utils.coalesce(dSalesInv.getSalesInvType(), new Integer(1));
			Date now = new Date();

			LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();
			values.put("sales_inv_id", salesInvId);
			// Number and code are the same as the id: invoice 57 gets number 57 and code "57".
			values.put("sales_inv_no", salesInvId);
			values.put("sales_inv_cd", "" + salesInvId);
			values.put("sales_inv_ts", salesInvTs);
			values.put("sales_inv_type", salesInvType);
			values.put("sales_dln_id", salesDlnId);
			values.put("booking_ts", bookingTs);
			// Without close the invoice stays open, with booking_state NULL.
			values.put("booking_state", Utils.isTrue(close) ? new Integer(5) : null);
			values.put("sales_inv_create_ts", now);
			values.put("employee_no", employeeNo);
			values.put("employee_nm", employeeNm);
			values.put("canceled", null);
			values.put("cancel_reason", null);
			values.put("printed", new Boolean(false));
			new NoteCopiier(cache, DSalesInv.class.getName(), SalesInv.class.getName(), "sales_inv_id", dSalesInvId, values).copy(connection);

			values = new LinkedHashMap<String, Object>();
			values.put("sales_inv_id", salesInvId);
			values.put("sales_dln_id", salesDlnId);
			new NoteCopiier(cache, DSalesInvPosition.class.getName(), SalesInvPosition.class.getName(), "sales_inv_id", dSalesInvId, values).copy(connection);

			values = new LinkedHashMap<String, Object>();
			values.put("sales_inv_id", salesInvId);
			new NoteCopiier(cache, DSalesInvTaxTotal.class.getName(), SalesInvTaxTotal.class.getName(), "sales_inv_id", dSalesInvId, values).copy(connection);
			// Tax totals and payments share the same map, which replaces only sales_inv_id.
			new NoteCopiier(cache, DSalesInvPayment.class.getName(), SalesInvPayment.class.getName(), "sales_inv_id", dSalesInvId, values).copy(connection);

			if (dSalesDlnId != null) {
				values = new LinkedHashMap<String, Object>();
				values.put("sales_dln_id", salesDlnId);
				values.put("sales_dln_no", salesDlnId);
				values.put("sales_dln_ts", salesInvTs);
				// a credit note takes the goods back into the stock
				values.put("sales_dln_type", salesInvType);
				new NoteCopiier(cache, DSalesDln.class.getName(), SalesDln.class.getName(), "sales_dln_id", dSalesDlnId, values).copy(connection);

				values = new LinkedHashMap<String, Object>();
				values.put("sales_dln_id", salesDlnId);
				new NoteCopiier(cache, DSalesDlnPosition.class.getName(), SalesDlnPosition.class.getName(), "sales_dln_id", dSalesDlnId, values).copy(connection);
				new NoteCopiier(cache, DSalesDlnPosWorkRecord.class.getName(), SalesDlnPosWorkRecord.class.getName(), "sales_dln_id", dSalesDlnId, values).copy(connection);
			}

			// Der Entwurf bleibt erhalten, als gelöscht markiert und auf die Rechnung verweisend.
			exec(connection, "update " + tableName(cache, DSalesInv.class) + " set deleted=?, final_sales_inv_id=? where tenant_no=? and pos_cd=? and sales_inv_id=?",
					dSalesInvId, new Boolean(true), salesInvId);
			if (dSalesDlnId != null) {
				exec(connection, "update " + tableName(cache, DSalesDln.class) + " set deleted=?, final_sales_dln_id=? where tenant_no=? and pos_cd=? and sales_dln_id=?",
						dSalesDlnId, new Boolean(true), salesDlnId);
			}

			// The vouchers get the booking time as their time.
			this.insertSalesVouchers(connection, cache, salesInvId, bookingTs, employeeNo, employeeNm);

			if (salesCredit != null && soldSalesCreditPoints != null && soldSalesCreditPoints.intValue() != 0) {
				VRSalesInv vr = new VRSalesInv();
				// The booked row is read back from the table, because it was written only by SQL.
				new DNoteWorker.SalesInvReader(connection, cache, DNoteWorker.this, salesInvId, vr);
				// A credit note takes the points back.
				int points = salesInvType.intValue() == 2 ? -soldSalesCreditPoints.intValue() : soldSalesCreditPoints.intValue();
				// For example, 25 points at 0.10 per point give 2.50, or -25 and -2.50 for a
				// credit note.
				this.insertSalesCreditBalance(connection, cache, vr.getSalesInv(), employeeNo, employeeNm, new Integer(points),
						DoubleUtils.multiply(new Double(points), salesCredit.getCreditPerPoint(), 100L), true,
						salesCredit.getCreditPerPoint(), salesCredit.getPointsPerRevenue(), null, null, drawerNo);
			}

			// Signing comes last, so the code covers the booked rows with their final totals. A
			// failure here fails the whole booking.
			this.signSalesInv(connection, cache, salesInvId, false);
		}
		catch (SQLException e) {
			throw new TransactException(e);
		}
		return salesInvId;
	}

	/**
	 * Überführen des SalesInv in einen neuen Entwurf (DSalesInv) samt Positionen, Steuersummen und
	 * Auftrag. Number, dates, booking and cancel columns are cleared and the price date is now;
	 * with changeInvType an invoice becomes a credit note and the other way round.
	 * @param connection
	 * @param cache
	 * @param cSalesInvId
	 * @param now
	 * @param changeInvType
	 * @return the id of the new draft
	 * @throws TransactException
	 */
	public Integer copySalesInvToDSalesInv(
			Connection connection,
			Cache      cache,
			Integer    cSalesInvId,
			Date       now,
			Boolean    changeInvType
	) throws TransactException {
		Integer dSalesInvId = null;
		try {
			VRSalesInv vr = new VRSalesInv();
			new DNoteWorker.SalesInvReader(connection, cache, DNoteWorker.this, cSalesInvId, vr);
			if (vr.getSalesInv() == null) {
				throw new TransactException(11, "no sales_inv " + cSalesInvId);
			}
			Integer salesInvType = Utils.coalesce(vr.getSalesInv().getSalesInvType(), new Integer(1));
			if (Utils.isTrue(changeInvType)) {
				// Only type 1 becomes 2; any other type becomes 1.
				salesInvType = new Integer(salesInvType.intValue() == 1 ? 2 : 1);
			}
			dSalesInvId = getNextDSalesInvId(connection, cache);
			Integer cSalesDlnId = vr.getSalesInv().getSalesDlnId();
			Integer dSalesDlnId = null;
			if (cSalesDlnId != null) {
				dSalesDlnId = getNextDSalesDlnId(connection, cache);
			}

			LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();
			values.put("sales_inv_id", dSalesInvId);
			values.put("sales_inv_cd", null);
			values.put("sales_inv_ts", null);
			values.put("sales_inv_type", salesInvType);
			// The header gets the current time as its price date.
			values.put("price_ts", now);
			values.put("sales_dln_id", dSalesDlnId);
			values.put("booking_ts", null);
			values.put("booking_state", null);
			values.put("canceled", null);
			values.put("cancel_reason", null);
			values.put("deleted", new Boolean(false));
			values.put("final_sales_inv_id", null);
			values.put("sales_inv_invalid", null);
			values.put("sales_inv_invalid_msg", null);
			new NoteCopiier(cache, SalesInv.class.getName(), DSalesInv.class.getName(), "sales_inv_id", cSalesInvId, values).copy(connection);

			// Payments and pos payments are not copied, so the new draft starts unpaid.
			values = new LinkedHashMap<String, Object>();
			values.put("sales_inv_id", dSalesInvId);
			values.put("sales_dln_id", dSalesDlnId);
			new NoteCopiier(cache, SalesInvPosition.class.getName(), DSalesInvPosition.class.getName(), "sales_inv_id", cSalesInvId, values).copy(connection);

			values = new LinkedHashMap<String, Object>();
			values.put("sales_inv_id", dSalesInvId);
			new NoteCopiier(cache, SalesInvTaxTotal.class.getName(), DSalesInvTaxTotal.class.getName(), "sales_inv_id", cSalesInvId, values).copy(connection);

			if (cSalesDlnId != null) {
				values = new LinkedHashMap<String, Object>();
				values.put("sales_dln_id", dSalesDlnId);
				// Number and time of the note are cleared. Booking numbers the note again with its
				// new id.
				values.put("sales_dln_no", null);
				values.put("sales_dln_ts", null);
				values.put("canceled", null);
				values.put("cancel_reason", null);
				values.put("deleted", new Boolean(false));
				values.put("final_sales_dln_id", null);
				new NoteCopiier(cache, SalesDln.class.getName(), DSalesDln.class.getName(), "sales_dln_id", cSalesDlnId, values).copy(connection);

				values = new LinkedHashMap<String, Object>();
				values.put("sales_dln_id", dSalesDlnId);
				new NoteCopiier(cache, SalesDlnPosition.class.getName(), DSalesDlnPosition.class.getName(), "sales_dln_id", cSalesDlnId, values).copy(connection);
				new NoteCopiier(cache, SalesDlnPosWorkRecord.class.getName(), DSalesDlnPosWorkRecord.class.getName(), "sales_dln_id", cSalesDlnId, values).copy(connection);
			}
		}
		catch (SQLException e) {
			throw new TransactException(e);
		}
		return dSalesInvId;
	}

	/**
	 * Erstellung einer Stornorechnung: the invoice with positions, tax totals and delivery note is
	 * copied under new ids with the opposite type, pointing at the canceled invoice, which is
	 * marked canceled. Earned credit points are taken back and the storno receipt is signed.
	 * The payments are canceled by the caller.
	 * @param connection
	 * @param cache
	 * @param cSalesInvId
	 * @param salesInvTs
	 * @param bookingTs
	 * @param reason
	 * @param employeeNo
	 * @param employeeNm
	 * @param posSessionId
	 * @param drawerNo
	 * @return the id of the storno invoice
	 * @throws TransactException code 14 if the invoice is already canceled
	 */
	public Integer cancelSalesInvToSalesInv(
			Connection connection,
			Cache      cache,
			Integer    cSalesInvId,
			Date       salesInvTs,
			Date       bookingTs,
			String     reason,
			Integer    employeeNo,
			String     employeeNm,
			Integer    posSessionId,
			Integer    drawerNo
	) throws TransactException {
		Integer salesInvId = null;
		try {
			VRSalesInv vr = new VRSalesInv();
			new DNoteWorker.SalesInvReader(connection, cache, DNoteWorker.this, cSalesInvId, vr);
			if (vr.getSalesInv() == null) {
				throw new TransactException(11, "no sales_inv " + cSalesInvId);
			}
			SalesInv cSalesInv = vr.getSalesInv();
			// Either flag counts, so an invoice marked by either of them cannot be canceled twice.
			if (Utils.isTrue(cSalesInv.getCanceled()) || cSalesInv.getCanceledBySalesInvId() != null) {
				throw new TransactException(14, "sales_inv " + cSalesInvId + " already canceled");
			}
			// The storno gets the opposite type: a credit note (2) gets an invoice (1), and
			// anything else gets a credit note (2).
			Integer salesInvType = new Integer(Utils.coalesce(cSalesInv.getSalesInvType(), new Integer(1)).intValue() == 2 ? 1 : 2);
			salesInvId = getNextSalesInvId(connection, cache);
			Integer cSalesDlnId = cSalesInv.getSalesDlnId();
			Integer salesDlnId = null;
			if (cSalesDlnId != null) {
				salesDlnId = getNextSalesDlnId(connection, cache);
			}
			Date now = new Date();

			LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();
			values.put("sales_inv_id", salesInvId);
			values.put("sales_inv_no", salesInvId);
			values.put("sales_inv_cd", "" + salesInvId);
			values.put("sales_inv_ts", salesInvTs);
			values.put("sales_inv_type", salesInvType);
			values.put("sales_dln_id", salesDlnId);
			values.put("booking_ts", bookingTs);
			// A storno is booked as paid (5) at once.
			values.put("booking_state", new Integer(5));
			values.put("sales_inv_create_ts", now);
			values.put("employee_no", employeeNo);
			values.put("employee_nm", employeeNm);
			values.put("canceled", null);
			values.put("cancel_reason", reason);
			values.put("canceled_by_sales_inv_id", null);
			values.put("cancel_for_sales_inv_id", cSalesInvId);
			values.put("printed", new Boolean(false));
			// The copy must not carry the original's signature; signSalesInv writes its own below.
			values.put("jws_signature", null);
			new NoteCopiier(cache, SalesInv.class.getName(), SalesInv.class.getName(), "sales_inv_id", cSalesInvId, values).copy(connection);

			values = new LinkedHashMap<String, Object>();
			values.put("sales_inv_id", salesInvId);
			values.put("sales_dln_id", salesDlnId);
			new NoteCopiier(cache, SalesInvPosition.class.getName(), SalesInvPosition.class.getName(), "sales_inv_id", cSalesInvId, values).copy(connection);

			values = new LinkedHashMap<String, Object>();
			values.put("sales_inv_id", salesInvId);
			// Amounts are copied unchanged. The opposite type gives them the opposite sign in the
			// receipt code.
			new NoteCopiier(cache, SalesInvTaxTotal.class.getName(), SalesInvTaxTotal.class.getName(), "sales_inv_id", cSalesInvId, values).copy(connection);

			if (cSalesDlnId != null) {
				// The number and time of the original note go into the storno's canceled_for
				// columns.
				new SalesDlnReader(connection, cache, DNoteWorker.this, cSalesDlnId, vr);
				SalesDln cSalesDln = vr.getSalesDln();
				values = new LinkedHashMap<String, Object>();
				values.put("sales_dln_id", salesDlnId);
				values.put("sales_dln_no", salesDlnId);
				values.put("sales_dln_ts", salesInvTs);
				values.put("sales_dln_type", salesInvType);
				values.put("canceled", null);
				values.put("cancel_reason", reason);
				values.put("canceled_by_sales_dln_id", null);
				values.put("canceled_by_sales_dln_no", null);
				values.put("canceled_by_sales_dln_date", null);
				values.put("canceled_for_sales_dln_id", cSalesDlnId);
				values.put("canceled_for_sales_dln_no", cSalesDln == null ? null : cSalesDln.getSalesDlnNo());
				values.put("canceled_for_sales_dln_date", cSalesDln == null ? null : cSalesDln.getSalesDlnTs());
				new NoteCopiier(cache, SalesDln.class.getName(), SalesDln.class.getName(), "sales_dln_id", cSalesDlnId, values).copy(connection);

				values = new LinkedHashMap<String, Object>();
				values.put("sales_dln_id", salesDlnId);
				new NoteCopiier(cache, SalesDlnPosition.class.getName(), SalesDlnPosition.class.getName(), "sales_dln_id", cSalesDlnId, values).copy(connection);
				new NoteCopiier(cache, SalesDlnPosWorkRecord.class.getName(), SalesDlnPosWorkRecord.class.getName(), "sales_dln_id", cSalesDlnId, values).copy(connection);

				// Booked note numbers are the same as their ids, so salesDlnId fills both the id
				// column and the number column.
				exec(connection, "update " + tableName(cache, SalesDln.class)
						+ " set canceled=?, cancel_reason=?, canceled_by_sales_dln_id=?, canceled_by_sales_dln_no=?, canceled_by_sales_dln_date=? where tenant_no=? and pos_cd=? and sales_dln_id=?",
						cSalesDlnId, new Boolean(true), reason, salesDlnId, salesDlnId, salesInvTs);
			}

			// The original is marked only after all copies, so the storno copies its old state.
			exec(connection, "update " + tableName(cache, SalesInv.class) + " set canceled=?, cancel_reason=?, canceled_by_sales_inv_id=? where tenant_no=? and pos_cd=? and sales_inv_id=?",
					cSalesInvId, new Boolean(true), reason, salesInvId);

			// The credit balances are looked up by the canceled invoice.
			this.cancelSalesCreditBalances(connection, cache, cSalesInvId, salesInvId, reason, employeeNo, employeeNm, posSessionId, drawerNo);

			// The storno receipt carries "STO" in place of an encrypted turnover.
			this.signSalesInv(connection, cache, salesInvId, true);
		}
		catch (SQLException e) {
			throw new TransactException(e);
		}
		return salesInvId;
	}

	/**
	 * Takes back the credit points the canceled invoice earned, one counter entry per entry.
	 */
	private void cancelSalesCreditBalances(
			Connection connection,
			Cache      cache,
			Integer    cSalesInvId,
			Integer    salesInvId,
			String     reason,
			Integer    employeeNo,
			String     employeeNm,
			Integer    posSessionId,
			Integer    drawerNo
	) throws SQLException, TransactException {
		final Vector<SalesCreditBalance> balances = new Vector<SalesCreditBalance>();
		// The rows are collected first, so the inserts into the same table start only after the
		// read has finished.
		new AbstractTableReader(cache, SalesCreditBalance.class.getName(), new SalesCreditBalanceImpl(DNoteWorker.this, cSalesInvId, null)) {
			public boolean processRow(TRow row) {
				balances.add((SalesCreditBalance)row);
				return false;
			}
		}.getRows(connection);
		CacheTable ct = cache.getCacheTable(SalesCreditBalance.class.getName());
		for (SalesCreditBalance scb : balances) {
			SalesCreditBalance cancel = new SalesCreditBalance();
			try {
				scb.copy(cancel, (SalesCreditBalance)scb.clone());
			}
			catch (CloneNotSupportedException e) {
				throw new TransactException(14, e);
			}
			cancel.setSalesCreditBalanceId(getNextSalesCreditBalanceId(connection, cache));
			// Points and value are negated: +25 points worth 2.50 become -25 and -2.50. null stays
			// null.
			cancel.setSalesCreditPoints(scb.getSalesCreditPoints() == null ? null : new Integer(-scb.getSalesCreditPoints().intValue()));
			cancel.setSalesCreditValue(scb.getSalesCreditValue() == null ? null : new Double(-scb.getSalesCreditValue().doubleValue()));
			// The counter entry names the storno invoice as seller, whichever side the original
			// entry was on.
			cancel.setSoldBySalesInvId(salesInvId);
			cancel.setSoldByEmployeeNo(employeeNo);
			cancel.setSoldByEmployeeNm(employeeNm);
			cancel.setCancelReason(reason);
			// This links the counter entry to the entry it cancels.
			cancel.setCancelForSalesCreditBalanceId(scb.getSalesCreditBalanceId());
			cancel.setPosSessionId(posSessionId);
			cancel.setDrawerNo(drawerNo);
			// The counter entry belongs to no pos payment.
			cancel.setPosPaymentId(null);
			ct.insert(connection, cancel, false);
		}
	}

	/**
	 * Zahlung stornieren: writes the counter-payment into the given session and drawer and,
	 * with a new payment type different from the old one, the payment again under that type.
	 * A canceled voucher sale cancels the voucher, a canceled redemption frees it again.
	 * @param connection
	 * @param cache
	 * @param salesInvId
	 * @param posPay the stored payment to cancel
	 * @param salesInvTs
	 * @param reason
	 * @param posSessionId
	 * @param drawerNo
	 * @param newPosPaymentType neue Zahlungsart; bei "null" wird keine neue Zahlung angelegt
	 * @return the last payment written
	 * @throws TransactException
	 */
	public PosPayment cancelPosPayment(
			Connection      connection,
			Cache           cache,
			Integer         salesInvId,
			PosPayment      posPay,
			Date            salesInvTs,
			String          reason,
			Integer         posSessionId,
			Integer         drawerNo,
			Integer         newPosPaymentType
	) throws TransactException {
		PosPayment addedPosPayment = null;
		try {
			CacheTable ct = cache.getCacheTable(PosPayment.class.getName());
			PosPayment cancelPosPay = new PosPayment();
			posPay.copy(cancelPosPay, (PosPayment)posPay.clone());
			// Ids count per session and drawer, so the counter-payment may go into a different
			// drawer than the original.
			Integer nextPosId = this.getNextPosPaymentId(connection, cache, posSessionId, drawerNo);
			// A missing direction counts as 1 and is reversed to OUT.
			if (Utils.coalesce(posPay.getPaymentDirection(), new Integer(1)).intValue() == PosPaymentType.OUT) {
				cancelPosPay.setPaymentDirection(PosPaymentType.IN);
			}
			else {
				cancelPosPay.setPaymentDirection(PosPaymentType.OUT);
			}
			cancelPosPay.setPosPaymentId(nextPosId);
			cancelPosPay.setDrawerNo(drawerNo);
			cancelPosPay.setPosSessionId(posSessionId);
			cancelPosPay.setSalesInvId(salesInvId);
			// The original's drawer, session and id name what this entry cancels.
			// checkVoucherPayments treats an entry with these set as a cancellation.
			cancelPosPay.setCancelForDrawerNo(posPay.getDrawerNo());
			cancelPosPay.setCancelForPosPaymentId(posPay.getPosPaymentId());
			cancelPosPay.setCancelForPosSessionId(posPay.getPosSessionId());
			cancelPosPay.setPaymentTs(salesInvTs);
			cancelPosPay.setCancelReason(reason);
			addedPosPayment = (PosPayment) ct.insert(connection, cancelPosPay, true);

			// Only vouchers known by id are touched; a voucher accepted by value stays as it is.
			if (posPay.getSalesVoucherId() != null && isVoucherType(posPay.getPaymentType())) {
				if (Utils.coalesce(posPay.getPaymentDirection(), new Integer(1)).intValue() == PosPaymentType.OUT) {
					// verkaufter Gutschein wird storniert
					SalesVoucher sv = readSalesVoucher(connection, cache, posPay.getSalesVoucherPosCd(), posPay.getSalesVoucherId(), null);
					if (sv != null) {
						SalesVoucher newSv = new SalesVoucher();
						sv.copy(newSv, (SalesVoucher)sv.clone());
						newSv.setCanceled(new Boolean(true));
						newSv.setCancelReason(reason);
						cache.getCacheTable(SalesVoucher.class.getName()).update(connection, newSv, sv);
					}
				}
				else {
					this.updateSalesVoucher(connection, cache, posPay, salesInvId, null, null, true, null);
				}
			}

			// posPay needs a payment type once a new type is given. A new type equal to the old
			// one writes no new payment.
			if (newPosPaymentType != null && posPay.getPaymentType().intValue() != newPosPaymentType.intValue()) {
				PosPayment newPosPay = new PosPayment();
				posPay.copy(newPosPay, (PosPayment)posPay.clone());
				// The id is read again after the counter-payment is stored, so the new payment
				// gets the next id.
				nextPosId = this.getNextPosPaymentId(connection, cache, posSessionId, drawerNo);
				newPosPay.setPaymentType(newPosPaymentType);
				// Bar, dann abzüglich der Rückgabe; ein negativer Betrag wird positiv
				if (posPay.getPaymentType().intValue() == PosPaymentType.CASH) {
					// For example, 50.00 cash with 10.00 change becomes 40.00 without change.
					// Other types keep both amounts as copied.
					newPosPay.setPayment(DoubleUtils.substract(Utils.coalesce(posPay.getPayment(), new Double(0)),
							Utils.coalesce(posPay.getPaymentChange(), new Double(0)), 100L));
					newPosPay.setPaymentChange(null);
					if (newPosPay.getPayment().doubleValue() < 0D) {
						// A negative result is turned positive: -40.00 becomes 40.00.
						newPosPay.setPayment(DoubleUtils.multiply(new Double(-1), newPosPay.getPayment(), 100L));
					}
				}
				newPosPay.setPosPaymentId(nextPosId);
				newPosPay.setDrawerNo(drawerNo);
				newPosPay.setPosSessionId(posSessionId);
				newPosPay.setSalesInvId(salesInvId);
				newPosPay.setPaymentTs(salesInvTs);
				addedPosPayment = (PosPayment) ct.insert(connection, newPosPay, true);
			}
		}
		catch (CloneNotSupportedException e) {
			throw new TransactException(14, e);
		}
		catch (SQLException e) {
			throw new TransactException(14, e);
		}
		// This is the re-typed payment when one was written, otherwise the counter-payment.
		return addedPosPayment;
	}

	// ------------------------------------------------------------------------------------------
	// RKSV Belegsignatur
	// ------------------------------------------------------------------------------------------

	/**
	 * Signs a booked invoice and stores the JWS in sales_invs.jws_signature. The signed data is
	 * the machine-readable receipt code
	 * algId_cashboxId_receiptNo_dateTime_normal_reduced1_reduced2_zero_special_turnover_certSerial_prevSig,
	 * with the amounts per RKSV tax class (comma decimals), the register's turnover counter in
	 * cents encrypted with AES-256 in counter mode ("STO" for a storno receipt), the provider's
	 * certificate serial and the first 8 bytes of the SHA-256 of the previous receipt's JWS (of
	 * the cashbox id for the first receipt). If the provider cannot sign, the receipt carries the
	 * text "Sicherheitseinrichtung ausgefallen" as its signature.
	 * Nothing is signed without a provider or while the provider names no cashbox id or AES key.
	 */
	private void signSalesInv(Connection connection, Cache cache, Integer salesInvId, boolean storno) throws TransactException {
		if (this.trustProvider == null) {
			return;
		}
		try {
			String cashboxId = this.trustProvider.getPosNm();
			String aesKey = this.trustProvider.getAesKey();
			// The cashbox id is checked for empty without trimming and the AES key after trimming;
			// encryptTurnover trims the key the same way.
			if (cashboxId == null || cashboxId.isEmpty() || aesKey == null || aesKey.trim().isEmpty()) {
				// This is logged and skipped, not thrown, so the booking goes through without a
				// signature.
				System.err.println("RKSV: no cashbox id or AES key, sales_inv " + salesInvId + " not signed");
				return;
			}
			String algSig = this.trustProvider.getAlgSig();
			if (algSig == null || algSig.isEmpty()) {
				algSig = DEFAULT_ALG_SIG;
			}

			VRSalesInv vr = new VRSalesInv();
			new DNoteWorker.SalesInvReader(connection, cache, DNoteWorker.this, salesInvId, vr);
			new SalesInvTaxTotalReader(connection, cache, DNoteWorker.this, salesInvId, vr);
			SalesInv si = vr.getSalesInv();
			// Credit notes (type 2) put negative amounts into the code. The storno of an invoice
			// is created as type 2, so its amounts come out negative too.
			double sign = Utils.coalesce(si.getSalesInvType(), new Integer(1)).intValue() == 2 ? -1d : 1d;

			// Beträge je Steuerklasse: Normal, Ermäßigt-1, Ermäßigt-2, Null, Besonders
			double[] amounts = new double[5];
			// A tax code without an AT tax type row maps to null here, so getAtTaxClass falls back
			// to the rate.
			HashMap<String, Integer> atTaxTypes = readAtTaxTypes(connection, cache);
			for (SalesInvTaxTotal tt : vr.getSalesInvTaxTotals().values()) {
				int taxClass = getAtTaxClass(atTaxTypes.get(tt.getTaxCd()), tt.getTaxRatePercent());
				// Totals of the same class add up. For example, two totals at 20 % of 12.00 and
				// 8.50 give "20,50" in the normal field.
				amounts[taxClass] = DoubleUtils.add(new Double(amounts[taxClass]), new Double(sign * Utils.coalesce(tt.getTotalGrossPrice(), new Double(0)).doubleValue()), 100L);
			}

			// The receipt number is the invoice id as text, and it also goes into the IV of the
			// turnover encryption.
			String receiptNo = "" + salesInvId;
			String turnover;
			if (storno) {
				// A storno receipt carries the Base64 of "STO" in place of the encrypted counter.
				turnover = Base64.getEncoder().encodeToString("STO".getBytes(StandardCharsets.UTF_8));
			}
			else {
				turnover = encryptTurnover(getTurnoverCents(connection, cache, salesInvId), cashboxId, receiptNo, aesKey);
			}
			String certSerial = this.trustProvider.getCertSerialHex();
			if (certSerial == null || certSerial.isEmpty()) {
				// Without a serial from the provider, this field holds "0".
				certSerial = "0";
			}
			String prevJws = getPreviousJwsSignature(connection, cache, salesInvId);
			// The chain links each receipt to the last signed receipt of this tenant and POS. The
			// first receipt hashes the cashbox id instead.
			byte[] prevHash = MessageDigest.getInstance("SHA-256").digest((prevJws == null ? cashboxId : prevJws).getBytes(StandardCharsets.UTF_8));
			// 8 bytes give 12 Base64 characters, the last of them being "=".
			String prevSig = Base64.getEncoder().encodeToString(Arrays.copyOf(prevHash, 8));

			// The time is formatted in the default time zone of the JVM, without milliseconds. An
			// invoice without a time signs the current time.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			StringBuilder code = new StringBuilder();
			code.append(algSig).append('_').append(cashboxId).append('_').append(receiptNo).append('_');
			code.append(sdf.format(si.getSalesInvTs() == null ? new Date() : si.getSalesInvTs()));
			for (double amount : amounts) {
				code.append('_').append(formatAmount(amount));
			}
			// The field order is fixed and every field is joined by "_". That gives 12 fields:
			// algorithm, cashbox, receipt number, time, five amounts, turnover, serial and
			// previous signature.
			code.append('_').append(turnover).append('_').append(certSerial).append('_').append(prevSig);

			// The value from buildJws is stored even when it carries the failure text, so the next
			// receipt chains onto it as well.
			String jws = buildJws(code.toString());
			exec(connection, "update " + tableName(cache, SalesInv.class) + " set jws_signature=? where tenant_no=? and pos_cd=? and sales_inv_id=?",
					salesInvId, jws);
		}
		catch (TransactException e) {
			// A TransactException is passed on unchanged, so its own code survives.
			throw e;
		}
		catch (Exception e) {
			// Any other failure, whether hash, cipher, SQL or provider, becomes code 14 and ends
			// the booking.
			throw new TransactException(14, e);
		}
	}

	/**
	 * Signs the receipt code through the provider. The provider answers with the JWS compact
	 * serialisation or with the bare signature part; a failure gives the "ausgefallen" signature.
	 */
	private String buildJws(String code) {
		Base64.Encoder b64url = Base64.getUrlEncoder().withoutPadding();
		// This header is only used for a bare signature or a failure. A complete JWS from the
		// provider keeps its own header.
		String header = b64url.encodeToString("{\"alg\":\"ES256\"}".getBytes(StandardCharsets.UTF_8));
		String payload = b64url.encodeToString(code.getBytes(StandardCharsets.UTF_8));
		// The provider gets the plain receipt code, not the Base64url payload.
		String signed = this.trustProvider.getJWSSignature(code);
		if (signed != null) {
			signed = signed.trim();
		}
		if (signed == null || signed.isEmpty()) {
			// Even on failure the stored value has three parts; the signature part is the
			// Base64url of the failure text.
			return header + "." + payload + "." + b64url.encodeToString(SIGNATURE_FAILED.getBytes(StandardCharsets.UTF_8));
		}
		// String.split drops trailing empty parts, so "a.b." counts as two parts and is treated as
		// a bare signature. A value with three parts is returned unchanged.
		if (signed.split("\\.").length == 3) {
			return signed;
		}
		return header + "." + payload + "." + signed;
	}

	private HashMap<String, Integer> readAtTaxTypes(Connection connection, Cache cache) throws SQLException, ReflectiveOperationException, TransactException {
		HashMap<String, Integer> atTaxTypes = new HashMap<String, Integer>();
		CacheTable ct = cache.getCacheTable(AtTaxType.class.getName());
		PreparedStatement ps = null;
		ResultSet r = null;
		try {
			ps = connection.prepareStatement("select " + ct.getColumnList("t") + " from " + ct.getTableName() + " t where t.tenant_no=?");
			ps.setInt(1, this.tenantNo.intValue());
			r = ps.executeQuery();
			while (r.next()) {
				AtTaxType att = new AtTaxType();
				ct.getResult(att, r, 1);
				atTaxTypes.put(att.getTaxCd(), att.getAtTaxType());
			}
			return atTaxTypes;
		}
		finally {
			close(r);
			close(ps);
		}
	}

	/**
	 * Index of the RKSV tax class: the AT tax type 1 to 5 of the tax code or, without one, the
	 * class of the rate (20 %, 10 %, 13 %, 0 %, any other).
	 */
	private int getAtTaxClass(Integer atTaxType, Double taxRatePercent) {
		// Types outside 1 to 5, and null, fall through to the rate. For example, AT tax type 3
		// gives index 2.
		if (atTaxType != null && atTaxType.intValue() >= 1 && atTaxType.intValue() <= 5) {
			return atTaxType.intValue() - 1;
		}
		// A missing rate counts as 0 % and lands in class 3.
		double rate = Utils.coalesce(taxRatePercent, new Double(0)).doubleValue();
		// These are exact comparisons. 20.0 matches, but 19.99 or 20.001 land in class 4.
		if (rate == 20d) {
			return 0;
		}
		if (rate == 10d) {
			return 1;
		}
		if (rate == 13d) {
			return 2;
		}
		if (rate == 0d) {
			return 3;
		}
		return 4;
	}

	private String formatAmount(double amount) {
		// Fixed symbols make the result independent of the default locale. There is no grouping,
		// and DecimalFormat rounds half-even: 1234.5 gives "1234,50", -12.5 gives "-12,50" and
		// 0.125 gives "0,12".
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator(',');
		symbols.setMinusSign('-');
		return new DecimalFormat("0.00", symbols).format(amount);
	}

	/**
	 * Turnover counter of the register up to and including this receipt, in cents; credit notes
	 * count negative.
	 */
	private long getTurnoverCents(Connection connection, Cache cache, Integer salesInvId) throws SQLException {
		PreparedStatement ps = null;
		ResultSet r = null;
		try {
			// The sum covers every invoice of this tenant and POS up to this id, whatever its
			// booking or cancel state. For example, an invoice of 100.00 and a credit note of
			// 30.00 give 7000.
			ps = connection.prepareStatement("select sum(case when coalesce(sales_inv_type,1)=2 then -total_gross_price else total_gross_price end) from "
					+ tableName(cache, SalesInv.class) + " where tenant_no=? and pos_cd=? and sales_inv_id<=?");
			ps.setInt(1, this.tenantNo.intValue());
			ps.setString(2, this.posCd);
			ps.setInt(3, salesInvId.intValue());
			r = ps.executeQuery();
			// An empty sum reads as SQL NULL, which getDouble returns as 0.
			double sum = 0d;
			if (r.next()) {
				sum = r.getDouble(1);
			}
			// Math.round rounds half up: a sum of 0.125 gives 13 cents, and a sum of -0.125 gives
			// -12.
			return Math.round(sum * 100d);
		}
		finally {
			close(r);
			close(ps);
		}
	}

	/**
	 * AES-256 in counter mode over the 8 byte big-endian counter; the IV is the first 16 bytes
	 * of the SHA-256 of cashbox id and receipt number.
	 */
	private String encryptTurnover(long turnoverCents, String cashboxId, String receiptNo, String aesKey) throws Exception {
		// The IV is derived from the cashbox id and the receipt number, joined without a
		// separator.
		byte[] iv = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest((cashboxId + receiptNo).getBytes(StandardCharsets.UTF_8)), 16);
		// The counter fills the first 8 bytes big-endian and the rest stays zero. For example,
		// 7000 cents become 00 00 00 00 00 00 1B 58 followed by 8 zero bytes.
		byte[] block = ByteBuffer.allocate(16).putLong(turnoverCents).array();
		Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
		// The key is the Base64 of the raw key bytes, and its length picks the AES variant: 32
		// bytes give AES-256. A length other than 16, 24 or 32 bytes fails in init, and the
		// booking then fails with code 14.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(aesKey.trim()), "AES"), new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(block);
		// Only the first 8 encrypted bytes are kept. In counter mode each output byte depends only
		// on the input byte at the same place, so the zero bytes do not change them. 8 bytes give
		// 12 Base64 characters.
		return Base64.getEncoder().encodeToString(Arrays.copyOf(encrypted, 8));
	}

	/**
	 * JWS of the register's last signed receipt before this one, or null for the first.
	 */
	private String getPreviousJwsSignature(Connection connection, Cache cache, Integer salesInvId) throws SQLException {
		String table = tableName(cache, SalesInv.class);
		PreparedStatement ps = null;
		ResultSet r = null;
		try {
			// Receipts are chained by id, not by time. Invoices stored without a signature are
			// passed over, so the chain continues from the last signed one.
			ps = connection.prepareStatement("select jws_signature from " + table + " where tenant_no=? and pos_cd=? and sales_inv_id="
					+ "(select max(sales_inv_id) from " + table + " where tenant_no=? and pos_cd=? and sales_inv_id<? and jws_signature is not null)");
			// Tenant and POS are bound twice, once for the outer select and once for the inner
			// one.
			ps.setInt(1, this.tenantNo.intValue());
			ps.setString(2, this.posCd);
			ps.setInt(3, this.tenantNo.intValue());
			ps.setString(4, this.posCd);
			ps.setInt(5, salesInvId.intValue());
			r = ps.executeQuery();
			if (r.next()) {
				return r.getString(1);
			}
			return null;
		}
		finally {
			close(r);
			close(ps);
		}
	}

	/**
	 * Closing errors are dropped, so a failed close never hides the exception from the statement
	 * itself.
	 */
	protected void close(PreparedStatement ps) {
		if (ps != null) {
			try {
				ps.close();
			}
			catch (SQLException sqle) {
				;
			}
		}
	}

	protected void close(ResultSet r) {
		if (r != null) {
			try {
				r.close();
			}
			catch (SQLException sqle) {
				;
			}
		}
	}

}
