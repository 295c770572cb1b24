/*
 * Reads, writes, deletes and copies purchase invoices and their delivery notes, working on two
 * sets of tables: the d_purchase_* tables and the purchase_invs, purchase_dlns and position
 * tables. The inner reader and deletor classes do their whole job in their constructors, and the
 * readers put rows into a VRDPurchaseInv or VRPurchaseInv container. Each draft invoice position
 * is mirrored into a delivery note position with the same position id, and position deletes find
 * it again by that id. The copy methods move a whole invoice, with its note, between the two table
 * sets, and a cancellation writes a copy with new ids and then marks the original canceled. Every
 * SQL statement built here binds tenantNo and posCd, so the context setters must be called before
 * any database method.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.Currency;
import de.mibetix.pos.beans.DPurchaseDln;
import de.mibetix.pos.beans.DPurchaseDlnPosition;
import de.mibetix.pos.beans.DPurchaseInv;
import de.mibetix.pos.beans.DPurchaseInvPosition;
import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.PosPaymentType;
import de.mibetix.pos.beans.PurchaseDln;
import de.mibetix.pos.beans.PurchaseDlnPosition;
import de.mibetix.pos.beans.PurchaseInv;
import de.mibetix.pos.beans.PurchaseInvPosition;
import de.mibetix.pos.beans.PurchaseItemPrice;
import de.mibetix.pos.db.transactions.TReadDepartmentCurrency;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TRow;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.Utils;
import net.ixvavel.tools.DoubleUtils;
import net.mibetix.pos.beans.VRDPurchaseInv;
import net.mibetix.pos.beans.VRPurchaseInv;
import net.mibetix.pos.beans.VRSalesInv;
import net.mibetix.tools.AuditLog;

/**
 * worker class to handle purchase invoices and purchase delivery notes
 */
public class PurchaseNoteWorker implements IPosContextProvider {

	/**
	 * Tenant number bound as the first parameter of every statement built in this class; each
	 * method calls intValue() on it, so a null value ends in a NullPointerException.
	 */
	private Integer                 tenantNo;

	/**
	 * Point-of-sale code bound right after tenantNo in every statement built here; together the
	 * two fields pick this worker's rows in each table.
	 */
	private String                  posCd;

	/**
	 * Used, together with tenantNo and departmentNo, only for the department currency lookup in
	 * readDepartmentCurrency and through the IPosContextProvider getter.
	 */
	private Integer                 companyNo;

	/**
	 * Department whose currency readDepartmentCurrency looks up when purchase item prices are
	 * entered automatically.
	 */
	private Integer                 departmentNo;

	public Integer getCompanyNo() {
		return this.companyNo;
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

	/**
	 * Always returns null, so callers of this IPosContextProvider never get a business unit number
	 * from it.
	 */
	public Integer getBusinessunitNo() {
		return null;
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

	/**
	 * @param companyNo
	 *            The companyNo to set.
	 */
	public void setCompanyNo(Integer companyNo) {
		this.companyNo = companyNo;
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
	 * tablereaders
	 */
	private class DPurchaseInvReader extends AbstractTableReader {

		/**
		 * Target container; it is assigned before getRows is called so it is in place when
		 * processRow runs.
		 */
		private VRDPurchaseInv vr;

		/**
		 * Building the reader performs the read: the superclass is set up for DPurchaseInv rows
		 * picked by DPurchaseInvImpl for the given invoice id, and getRows runs on c at once.
		 * Callers therefore construct it only for this effect and keep no reference.
		 */
		public DPurchaseInvReader( 
				Connection      c,
				Cache           cache, 
				IPosContextProvider posContextProvider,
				Integer         purchaseInvId,
				VRDPurchaseInv       vr) throws TransactException {
			super(cache, DPurchaseInv.class.getName(), new DPurchaseInvImpl(posContextProvider, purchaseInvId));
			this.vr = vr;
			super.getRows(c);
		}

		/**
		 * Each row goes through AuditLog.hashBean before it is stored as the header in vr. An
		 * exception from either call is printed and swallowed, and when hashBean throws, the row
		 * is not stored at all. Returns false for every row.
		 */
		public boolean processRow(TRow row) {
			try {
				AuditLog.hashBean(row);
				this.vr.setDPurchaseInv((DPurchaseInv)row);
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

	}

	/**
	 * Stores the DPurchaseDln header of the given note id in the container through
	 * setDPurchaseDln, without the hashing and exception handling of DPurchaseInvReader.
	 */
	private class DPurchaseDlnReader extends AbstractTableReader {

		private VRDPurchaseInv vr;

		public DPurchaseDlnReader(
				Connection      c,
				Cache           cache, 
				IPosContextProvider posContextProvider,
				Integer         purchaseDlnId,
				VRDPurchaseInv       vr) throws TransactException {
			super(cache, DPurchaseDln.class.getName(), new DPurchaseDlnImpl(posContextProvider, purchaseDlnId));
			this.vr = vr;
			super.getRows(c);
		}

		public boolean processRow(TRow row) {
			this.vr.setDPurchaseDln((DPurchaseDln)row);
			return false;
		}

	}

	/**
	 * Adds every DPurchaseDlnPosition row that DPurchaseDlnPositionImpl selects for the note id to
	 * the container.
	 */
	private class DPurchaseDlnPositionReader extends AbstractTableReader {

		private VRDPurchaseInv vr;

		public DPurchaseDlnPositionReader(
				Connection      c, 
				Cache           cache, 
				IPosContextProvider posContextProvider,
				Integer         purchaseDlnId,
				VRDPurchaseInv       vr) throws TransactException {
			super(cache, DPurchaseDlnPosition.class.getName(), new DPurchaseDlnPositionImpl(posContextProvider, purchaseDlnId));
			this.vr = vr;
			super.getRows(c);
		}

		public boolean processRow(TRow row) {
			this.vr.addDPurchaseDlnPosition((DPurchaseDlnPosition)row);
			return false;
		}

	}

	/**
	 * Adds every DPurchaseInvPosition row of the given draft invoice id to the container through
	 * addDPurchaseInvPosition.
	 */
	private class DPurchaseInvPositionReader extends AbstractTableReader {

		private VRDPurchaseInv vr;

		public DPurchaseInvPositionReader( 
				Connection      c, 
				Cache           cache, 
				IPosContextProvider posContextProvider,
				Integer         purchaseInvId,
				VRDPurchaseInv       vr) throws TransactException {
			super(cache, DPurchaseInvPosition.class.getName(), new DPurchaseInvPositionImpl(posContextProvider, purchaseInvId));
			this.vr = vr;
			super.getRows(c);
		}

		public boolean processRow(TRow row) {
			this.vr.addDPurchaseInvPosition((DPurchaseInvPosition)row);
			return false;
		}

	}

	/**
	 * tabledeletors
	 */
	private class DPurchaseInvDeletor extends AbstractTableDeletor {

		/**
		 * The constructor runs deleteRows on c for the DPurchaseInv rows that DPurchaseInvImpl
		 * keys by the given invoice id.
		 */
		public DPurchaseInvDeletor( 
				Connection      c, 
				Cache           cache, 
				IPosContextProvider posContextProvider,
				Integer         purchaseInvId) throws TransactException {
			super(cache, DPurchaseInv.class.getName(), new DPurchaseInvImpl(posContextProvider, purchaseInvId));
			super.deleteRows(c);
		}

	}

	/**
	 * Deletes the DPurchaseDln header of one note id during construction; deleteNotePosition calls
	 * it while positions may remain and swallows the TransactException it may throw.
	 */
	private class DPurchaseDlnDeletor extends AbstractTableDeletor {

		public DPurchaseDlnDeletor(
				Connection      c, 
				Cache           cache, 
				IPosContextProvider posContextProvider,
				Integer         purchaseDlnId) throws TransactException {
			super(cache, DPurchaseDln.class.getName(), new DPurchaseDlnImpl(posContextProvider, purchaseDlnId));
			super.deleteRows(c);
		}

	}

	/**
	 * Removes every DPurchaseDlnPosition row of one note id, in deleteNote and
	 * copyDPurchaseInvToPurchaseInv always before the note header itself.
	 */
	private class DPurchaseDlnPositionDeletor extends AbstractTableDeletor {

		public DPurchaseDlnPositionDeletor(
				Connection      c, 
				Cache           cache, 
				IPosContextProvider posContextProvider,
				Integer         purchaseDlnId) throws TransactException {
			super(cache, DPurchaseDlnPosition.class.getName(), new DPurchaseDlnPositionImpl(posContextProvider, purchaseDlnId));
			super.deleteRows(c);
		}

	}

	/**
	 * Narrows the delete to a single note position keyed by note id and position id. Callers pass
	 * the invoice position id as the position id, because updateOperatingEmployees gives each
	 * mirrored note position the id of its invoice position.
	 */
	private class DPurchaseDlnPositionDeletor2 extends AbstractTableDeletor {

		public DPurchaseDlnPositionDeletor2(
				Connection      c, 
				Cache           cache, 
				IPosContextProvider posContextProvider,
				Integer         purchaseDlnId,
				Integer         purchaseDlnPositionId) throws TransactException {
			super(cache, DPurchaseDlnPosition.class.getName(), new DPurchaseDlnPositionImpl2(posContextProvider, purchaseDlnId, purchaseDlnPositionId));
			super.deleteRows(c);
		}

	}

	/**
	 * Removes all draft positions of one invoice id; deleteNote and copyDPurchaseInvToPurchaseInv
	 * run it before deleting the header.
	 */
	private class DPurchaseInvPositionDeletor extends AbstractTableDeletor {

		public DPurchaseInvPositionDeletor(
				Connection      c, 
				Cache           cache, 
				IPosContextProvider posContextProvider,
				Integer         purchaseInvId) throws TransactException {
			super(cache, DPurchaseInvPosition.class.getName(), new DPurchaseInvPositionImpl(posContextProvider, purchaseInvId));
			super.deleteRows(c);
		}

	}

	/**
	 * Counterpart of DPurchaseInvReader for PurchaseInv rows, filling a VRPurchaseInv instead.
	 */
	private class PurchaseInvReader extends AbstractTableReader {

	    private VRPurchaseInv vr;

		public PurchaseInvReader(  
				Connection      c, 
				Cache           cache, 
				IPosContextProvider posContextProvider,
				Integer         purchaseInvId,
				VRPurchaseInv     vr) throws TransactException {
			super(cache, PurchaseInv.class.getName(), new PurchaseInvImpl(posContextProvider, purchaseInvId));
		    this.vr = vr;
			super.getRows(c);
		}

		public boolean processRow(TRow row) {
			// Prints every row it reads to standard error before hashing and storing it.
			System.err.println("READ ROW "+row);
			try {
				AuditLog.hashBean(row);
				this.vr.setPurchaseInv((PurchaseInv)row);
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

	}

	/**
	 * Stores the PurchaseDln header of the given note id in the VRPurchaseInv.
	 */
	private class PurchaseDlnReader extends AbstractTableReader {

	    private VRPurchaseInv vr;

		public PurchaseDlnReader( 
				Connection      c, 
				Cache           cache, 
				IPosContextProvider posContextProvider,
				Integer         purchaseDlnId,
				VRPurchaseInv     vr) throws TransactException {
			super(cache, PurchaseDln.class.getName(), new PurchaseDlnImpl(posContextProvider, purchaseDlnId));
			this.vr = vr;
			super.getRows(c);
		}

		public boolean processRow(TRow row) {
			this.vr.setPurchaseDln((PurchaseDln)row);
			return false;
		}

	}

	/**
	 * Adds every PurchaseDlnPosition of one note id to the VRPurchaseInv.
	 */
	private class PurchaseDlnPositionReader extends AbstractTableReader {

	    private VRPurchaseInv vr;

		public PurchaseDlnPositionReader(  
				Connection      c, 
				Cache           cache, 
				IPosContextProvider posContextProvider,
				Integer         purchaseDlnId,
				VRPurchaseInv     vr) throws TransactException {
			super(cache, PurchaseDlnPosition.class.getName(), new PurchaseDlnPositionImpl(posContextProvider, purchaseDlnId));
			this.vr = vr;
			super.getRows(c);
		}

		public boolean processRow(TRow row) {
			this.vr.addPurchaseDlnPosition((PurchaseDlnPosition)row);
			return false;
		}

	}

	/**
	 * Adds every PurchaseInvPosition of one invoice id to the VRPurchaseInv.
	 */
	private class PurchaseInvPositionReader extends AbstractTableReader {

	    private VRPurchaseInv vr;

		public PurchaseInvPositionReader( 
				Connection      c, 
				Cache           cache, 
				IPosContextProvider posContextProvider,
				Integer         purchaseInvId,
				VRPurchaseInv     vr) throws TransactException {
			super(cache, PurchaseInvPosition.class.getName(), new PurchaseInvPositionImpl(posContextProvider, purchaseInvId));
			this.vr = vr;
			super.getRows(c);
		}

		public boolean processRow(TRow row) {
			this.vr.addPurchaseInvPosition((PurchaseInvPosition)row);
			return false;
		}

	}

	/**
	 * Reads the PosPayment rows that PurchaseInvPosPaymentImpl selects for one invoice id and adds
	 * each one to the container.
	 */
	private class PurchaseInvPosPaymentReader extends AbstractTableReader {

		private VRPurchaseInv vr;

		public PurchaseInvPosPaymentReader(  
				Connection      c, 
				Cache           cache, 
				IPosContextProvider posContextProvider,
				Integer         purchaseInvId,
				VRPurchaseInv     vr) throws TransactException {
			super(cache, PosPayment.class.getName(), new PurchaseInvPosPaymentImpl(posContextProvider, purchaseInvId));
			this.vr = vr;
			super.getRows(c);
		}

		public boolean processRow(TRow row) {
			this.vr.addPosPayment((PosPayment)row);
			return false;
		}

	}

	/**
	 * Löschen einer Einkaufsrechnung samt Lieferschein
	 * @param connection
	 * @param cache
	 * @param vr
	 * @throws TransactException 
	 */
	public void deleteNote(
			Connection      connection, 
			Cache           cache, 
			VRDPurchaseInv       vr) throws TransactException {
		// The note id comes from the header already in vr, so vr must hold a DPurchaseInv. The
		// note is removed before the invoice, and within each one the positions go before the
		// header. With no note id, only the invoice rows are deleted.
		Integer purchaseDlnId = vr.getDPurchaseInv().getPurchaseDlnId();
		if (purchaseDlnId != null) {
			new PurchaseNoteWorker.DPurchaseDlnPositionDeletor(
					connection, 
					cache, 
					PurchaseNoteWorker.this, 
					purchaseDlnId);
			new DPurchaseDlnDeletor(
					connection, 
					cache, 
					PurchaseNoteWorker.this, 
					purchaseDlnId);
		}
		// The invoice id is taken from the header in vr and not read again from the database.
		new DPurchaseInvPositionDeletor(
				connection, 
				cache, 
				PurchaseNoteWorker.this, 
				vr.getDPurchaseInv().getPurchaseInvId());
		new DPurchaseInvDeletor(
				connection, 
				cache, 
				PurchaseNoteWorker.this, 
				vr.getDPurchaseInv().getPurchaseInvId());
	}

	/**
	 * Lesen einer Einkaufsrechnung
	 * @param connection
	 * @param cache
	 * @param vr
	 * @param purchaseInvId
	 * @throws TransactException 
	 */
	public void readNote(
			Connection      connection, 
			Cache           cache, 
			VRDPurchaseInv       vr,
			Integer         purchaseInvId) throws TransactException {
		// The header reader must run first, because the note id read below comes from the header
		// it stores in vr.
		new PurchaseNoteWorker.DPurchaseInvReader(
				connection, 
				cache, 
				PurchaseNoteWorker.this, 
				purchaseInvId, 
				vr);
		new DPurchaseInvPositionReader(
				connection, 
				cache, 
				PurchaseNoteWorker.this, 
				purchaseInvId, 
				vr);
		// Without a note id on the header, no note or note position is read and vr gets no note
		// data from this call.
		Integer purchaseDlnId = vr.getDPurchaseInv().getPurchaseDlnId();
		if (purchaseDlnId != null) {
			new PurchaseNoteWorker.DPurchaseDlnReader(
					connection, 
					cache, 
					PurchaseNoteWorker.this, 
					purchaseDlnId, 
					vr);
			new DPurchaseDlnPositionReader(
					connection, 
					cache, 
					PurchaseNoteWorker.this, 
					purchaseDlnId, 
					vr);
		}
	}

	/**
	 * Lesen einer Einkaufsrechnung
	 * @param connection
	 * @param cache
	 * @param vr
	 * @param purchaseInvId
	 * @throws TransactException 
	 */
	public void readNote(
			Connection      connection, 
			Cache           cache, 
			VRPurchaseInv     vr,
			Integer         purchaseInvId) throws TransactException {
		// Same order as the draft version: the header first, because its purchase_dln_id decides
		// whether the note is read.
		new PurchaseNoteWorker.PurchaseInvReader(
				connection, 
				cache, 
				PurchaseNoteWorker.this, 
				purchaseInvId, 
				vr);
		new PurchaseInvPositionReader(
				connection, 
				cache, 
				PurchaseNoteWorker.this, 
				purchaseInvId, 
				vr);
		Integer purchaseDlnId = vr.getPurchaseInv().getPurchaseDlnId();
		if (purchaseDlnId != null) {
			new PurchaseNoteWorker.PurchaseDlnReader(
					connection, 
					cache, 
					PurchaseNoteWorker.this, 
					purchaseDlnId, 
					vr);
			new PurchaseDlnPositionReader(
					connection, 
					cache, 
					PurchaseNoteWorker.this, 
					purchaseDlnId, 
					vr);
		}
		// Payments are read by invoice id whether or not the invoice has a delivery note.
		new PurchaseInvPosPaymentReader(
				connection, 
				cache, 
				PurchaseNoteWorker.this, 
				purchaseInvId, 
				vr);
	}

	/**
	 * Lesen eines Lieferscheins
	 * @param connection
	 * @param cache
	 * @param vr
	 * @param purchaseDlnId
	 * @throws TransactException 
	 */
	public void readDlnNote(
			Connection      connection, 
			Cache           cache, 
			VRPurchaseInv     vr,
			Integer         purchaseDlnId) throws TransactException {
		// Reads only the note header and its positions by note id; no invoice or payment row is
		// touched.
		new PurchaseNoteWorker.PurchaseDlnReader(
				connection, 
				cache, 
				PurchaseNoteWorker.this, 
				purchaseDlnId, 
				vr);
		new PurchaseDlnPositionReader(
				connection, 
				cache, 
				PurchaseNoteWorker.this, 
				purchaseDlnId, 
				vr);
	}

	/**
	 * Lesen der Zahlungen zu einer Einkaufsrechnung
	 * @param connection
	 * @param cache
	 * @param vr
	 * @param purchaseInvId
	 * @throws TransactException 
	 */
	public void readPurchaseInvPosPayments(
			Connection      connection, 
			Cache           cache, 
			VRPurchaseInv     vr,
			Integer         purchaseInvId) throws TransactException {
		// Adds the invoice's payments to vr without reading the header or the positions.
		new PurchaseInvPosPaymentReader(
				connection, 
				cache, 
				PurchaseNoteWorker.this, 
				purchaseInvId, 
				vr);
	}

	/**
	 * Binds tenantNo, posCd and id as parameters 1 to 3, so sql must carry exactly those three
	 * placeholders in that order. The statement is closed in finally even when executeUpdate
	 * throws.
	 */
	private void exec(Connection connection, String sql, Integer id) throws SQLException {
		PreparedStatement ps = null;
		try {
			ps = connection.prepareStatement(sql);
			ps.setInt(1, this.tenantNo.intValue());
			ps.setString(2, this.posCd);
			ps.setInt(3, id.intValue());
			ps.executeUpdate();
		}
		finally {
			close(ps);
		}
	}

	/**
	 * Returns one more than the first column of the first row. A max over no matching rows gives
	 * one row holding SQL NULL, which getInt reads as 0, so the first id is 1. With a stored
	 * maximum of 41 it returns 42. The default of 1 also covers a query that returns no row.
	 */
	private Integer getNextId(Connection connection, String sql) throws SQLException {
		PreparedStatement ps = null;
		ResultSet         r = null;
		try {
			ps = connection.prepareStatement(sql);
			ps.setInt(1, this.tenantNo.intValue());
			ps.setString(2, this.posCd);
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

	/**
	 * Same computation with a third bound parameter, for ids counted within one parent, such as
	 * positions per draft invoice.
	 */
	private Integer getNextId(Connection connection, String sql, Integer id) throws SQLException {
		PreparedStatement ps = null;
		ResultSet         r = null;
		try {
			ps = connection.prepareStatement(sql);
			ps.setInt(1, this.tenantNo.intValue());
			ps.setString(2, this.posCd);
			ps.setInt(3, id.intValue());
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

	/**
	 * Four-parameter variant. It serves payment ids counted per session and drawer, and record ids
	 * counted per note position.
	 */
	private Integer getNextId(Connection connection, String sql, Integer id, Integer id2) throws SQLException {
		PreparedStatement ps = null;
		ResultSet         r = null;
		try {
			ps = connection.prepareStatement(sql);
			ps.setInt(1, this.tenantNo.intValue());
			ps.setString(2, this.posCd);
			ps.setInt(3, id.intValue());
			ps.setInt(4, id2.intValue());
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

	/**
	 * Returns the first column of the first row, or null when no row matches. Callers use it to
	 * read a note id, and in existsDPurchaseDln to test whether a row exists.
	 */
	private Integer getInt(Connection connection, String sql, Integer id) throws SQLException {
		PreparedStatement ps = null;
		ResultSet         r = null;
		try {
			ps = connection.prepareStatement(sql);
			ps.setInt(1, this.tenantNo.intValue());
			ps.setString(2, this.posCd);
			ps.setInt(3, id.intValue());
			r = ps.executeQuery();
			Integer nextId = null;
			if (r.next()) {
				nextId = new Integer(r.getInt(1));
			}
			return nextId;
		}
		finally {
			close(r);
			close(ps);
		}
	}

	private Integer getNextDPurchaseInvId(Connection connection) throws SQLException {
		return getNextId(connection, "select max(purchase_inv_id) from d_purchase_invs where tenant_no=? and pos_cd=?");
	}

	/**
	 * Draft note ids are counted in d_purchase_dlns, separately from the ids of
	 * getNextPurchaseDlnId.
	 */
	private Integer getNextDPurchaseDlnId(Connection connection) throws SQLException {
		return getNextId(connection, "select max(purchase_dln_id) from d_purchase_dlns where tenant_no=? and pos_cd=?");
	}

	/**
	 * Reads the note id from the stored draft header row, not from any bean in memory.
	 */
	private Integer getDPurchaseDlnId(Connection connection, Integer dPurchaseInvId) throws SQLException {
		return getInt(connection, "select purchase_dln_id from d_purchase_invs where tenant_no=? and pos_cd=? and purchase_inv_id=?", dPurchaseInvId);
	}

	/**
	 * Note id of a booked invoice; null when no invoice row matches.
	 */
	private Integer getPurchaseDlnId(Connection connection, Integer purchaseInvId) throws SQLException {
		return getInt(connection, "select purchase_dln_id from purchase_invs where tenant_no=? and pos_cd=? and purchase_inv_id=?", purchaseInvId);
	}

	private Integer existsDPurchaseDln(Connection connection, Integer dPurchaseDlnId) throws SQLException {
		return getInt(connection, "select purchase_dln_id from d_purchase_dlns where tenant_no=? and pos_cd=? and purchase_dln_id=?", dPurchaseDlnId);
	}

	/**
	 * Payment ids are counted per tenant, point of sale, session and drawer, so another drawer may
	 * hold the same id.
	 */
	private Integer getNextPosPaymentId(Connection connection, Integer posSessionId, Integer drawerNo) throws SQLException {
		return getNextId(connection, "select max(pos_payment_id) from pos_payments where tenant_no=? and pos_cd=? AND pos_session_id = ? AND drawer_no = ?", posSessionId, drawerNo);
	}

	/**
	 * The note id is written into the SQL text, as a number or the word null, because exec binds
	 * only tenant, point of sale and invoice id. For note 7 the statement reads "set
	 * purchase_dln_id=7".
	 */
	private void updateDPurchaseInv_DlnId(Connection connection, Integer dPurchaseInvId, Integer dPurchaseDlnId) throws SQLException {
		exec(connection, "update d_purchase_invs set purchase_dln_id="+(dPurchaseDlnId==null?"null":dPurchaseDlnId.toString())+" where tenant_no=? and pos_cd=? and purchase_inv_id=?", dPurchaseInvId);
	}

	/**
	 * Sets canceled=1 and cancel_reason on the original invoice. The reason is bound first here,
	 * unlike exec, whose parameters start with the tenant. The note, if any, gets only canceled=1
	 * and no reason.
	 */
	private void setPurchaseInv_Canceled(Connection connection, Integer cPurchaseInvId, Integer cPurchaseDlnId, String reason) throws SQLException {
		PreparedStatement ps = null;
		try {
			ps = connection.prepareStatement("update purchase_invs set canceled=1,cancel_reason=? where tenant_no=? and pos_cd=? and purchase_inv_id=?");
			int pos = 1;
			ps.setString(pos++, reason);
			ps.setInt(pos++, this.tenantNo.intValue());
			ps.setString(pos++, this.posCd);
			ps.setInt(pos++, cPurchaseInvId.intValue());
			ps.executeUpdate();
		}
		finally {
			close(ps);
		}
		if (cPurchaseDlnId != null) {
			exec(connection, "update purchase_dlns set canceled=1 where tenant_no=? and pos_cd=? and purchase_dln_id=?", cPurchaseDlnId);
		}
	}

	private Integer getNextPurchaseDlnId(Connection connection) throws SQLException {
		return getNextId(connection, "select max(purchase_dln_id) from purchase_dlns where tenant_no=? and pos_cd=?");
	}

	private Integer getNextDPurchaseDlnPosRecId(Connection connection, Integer purchaseDlnId, Integer purchaseDlnPositionId) throws SQLException {
		return getNextId(connection, "select max(purchase_dln_pos_rec_id) from d_purchase_dln_pos_work_records where tenant_no=? and pos_cd=? and purchase_dln_id=? and purchase_dln_position_id=?", purchaseDlnId, purchaseDlnPositionId);
	}

	private Integer getNextDPurchaseInvPositionId(Connection connection, Integer purchaseInvId) throws SQLException {
		return getNextId(connection, "select max(purchase_inv_position_id) from d_purchase_inv_positions where tenant_no=? and pos_cd=? and purchase_inv_id=?", purchaseInvId);
	}

	private Integer getNextPurchaseInvId(Connection connection) throws SQLException {
		return getNextId(connection, "select max(purchase_inv_id) from purchase_invs where tenant_no=? and pos_cd=?");
	}

	/**
	 * store totals for DPurchaseInv
	 * @param connection
	 * @param cache
	 * @param purchaseInvId
	 * @param dPurchaseInv
	 * @throws TransactException
	 */
	public void storeTotals(
			Connection  connection, 
			Cache       cache,
    		Integer     purchaseInvId,
			DPurchaseInv dPurchaseInv
	) throws TransactException {
		// Loads the header and positions into a fresh container, so totals come from the stored
		// rows and not from any container the caller holds. It then hands the given bean to
		// buildTotals.
		VRDPurchaseInv vr = new VRDPurchaseInv();
		new PurchaseNoteWorker.DPurchaseInvReader(
				connection, 
				cache, 
				PurchaseNoteWorker.this, 
				purchaseInvId, 
				vr);
		new DPurchaseInvPositionReader(
				connection, 
				cache, 
				PurchaseNoteWorker.this, 
				purchaseInvId, 
				vr);
		vr.buildTotals(dPurchaseInv);
	}

	/**
	 * Neuanlage eines Klärzettels
	 * @param connection
	 * @param cache
	 * @param vr
	 * @throws TransactException
	 */
	public void createNote(
			Connection     connection,
			Cache          cache,
			VRDPurchaseInv      vr
	) throws TransactException {
		try {
			// The id is the d_purchase_invs maximum plus one for this tenant and point of sale. It
			// is set on vr's header before the insert, so the stored row and vr carry the same id.
			// A failing id query is rethrown as TransactException.
			vr.getDPurchaseInv().setPurchaseInvId(getNextDPurchaseInvId(connection));
			cache.getCacheTable(DPurchaseInv.class.getName()).insert(connection, vr.getDPurchaseInv(), false);
		}
		catch (SQLException e) {
			throw new TransactException(e);
		}
	}

	/**
	 * update eines DPurchaseInv
	 * @param connection
	 * @param cache
	 * @param vr
	 * @throws TransactException
	 */
	public void updateNote(
			Connection     connection,
			Cache          cache,
			VRDPurchaseInv      vr
	) throws TransactException {
		// Passes null as the previous state, whereas updateNotePosition passes the old position
		// bean.
		cache.getCacheTable(DPurchaseInv.class.getName()).update(connection, vr.getDPurchaseInv(), null);
	}

	/**
	 * creates a new Position
	 * @param connection
	 * @param cache
	 * @param vr
	 * @param dPurchaseInvPosition
	 * @return
	 * @throws TransactException
	 */
	public DPurchaseInvPosition createNotePosition(
			Connection          connection, 
			Cache               cache, 
			VRDPurchaseInv           vr,
			DPurchaseInvPosition dPurchaseInvPosition) throws TransactException {
		try {
			// Position ids count within one draft invoice, starting at 1 for its first position.
			dPurchaseInvPosition.setPurchaseInvPositionId(getNextDPurchaseInvPositionId(connection, dPurchaseInvPosition.getPurchaseInvId()));
			// The bean returned by insert replaces the argument; that returned bean is the one
			// mirrored and returned.
			dPurchaseInvPosition = (DPurchaseInvPosition)cache.getCacheTable(DPurchaseInvPosition.class.getName()).insert(connection, dPurchaseInvPosition, false);
			// Mirroring runs after the insert, so the note position takes the position id assigned
			// above.
			updateOperatingEmployees(connection, cache, vr, dPurchaseInvPosition);
			return dPurchaseInvPosition;
		}
		catch (SQLException e) {
			throw new TransactException(e);
		}
		catch (TransactException e) {
			throw e;
		}
	}

	/**
	 * updateas a Position
	 * @param connection
	 * @param cache
	 * @param vr
	 * @param dPurchaseInvPosition
	 * @throws TransactException
	 */
	public void updateNotePosition(
			Connection          connection, 
			Cache               cache, 
			VRDPurchaseInv           vr,
			DPurchaseInvPosition dPurchaseInvPosition) throws TransactException {
		// The old bean is fetched from vr before updateOperatingEmployees changes the
		// purchase_dln_id of the passed bean, and it goes to update as the previous state.
		DPurchaseInvPosition old_dPurchaseInvPosition = vr.getDPurchaseInvPosition(dPurchaseInvPosition.getPurchaseInvPositionId());
		updateOperatingEmployees(connection, cache, vr, dPurchaseInvPosition);
		cache.getCacheTable(DPurchaseInvPosition.class.getName()).update(connection, dPurchaseInvPosition, old_dPurchaseInvPosition);
	}

	/**
	 * delete a Position
	 * @param connection
	 * @param cache
	 * @param dPurchaseInvPosition
	 * @return
	 * @throws TransactException
	 */
	public DPurchaseInvPosition deleteNotePosition(
			Connection          connection, 
			Cache               cache, 
			DPurchaseInvPosition dPurchaseInvPosition) throws TransactException {
		// Only a position that refers to a note has a mirrored note position to remove. It is
		// found by the invoice position id, which updateOperatingEmployees gave it.
		if (dPurchaseInvPosition.getPurchaseDlnId() != null) {
			// Löschen der Auftragsposition
			new DPurchaseDlnPositionDeletor2(
					connection, 
					cache, 
					PurchaseNoteWorker.this, 
					dPurchaseInvPosition.getPurchaseDlnId(),
					dPurchaseInvPosition.getPurchaseInvPositionId());
			// versuchen, den Auftrag zu löschen, falls keine Position mehr drin
			try {
				new DPurchaseDlnDeletor(
					connection, 
					cache, 
					PurchaseNoteWorker.this, 
					dPurchaseInvPosition.getPurchaseDlnId());
			}
			catch (TransactException ex) {
				// wenn der Auftrag nicht gelöscht werden konnte, weil dieser noch positionen besitzt, macht dies nichts
			}
		}
		try {
			// The note id is read back from the stored draft header and written to it again, so
			// the header keeps the value it has in the database.
			Integer dPurchaseDlnId = getDPurchaseDlnId(connection, dPurchaseInvPosition.getPurchaseInvId());
			// Auftragsid am Klärzettel auf den eventuell vorhandenen Rest setzen
			updateDPurchaseInv_DlnId(connection, dPurchaseInvPosition.getPurchaseInvId(), dPurchaseDlnId );
		}
		catch (SQLException ex) {
			throw new TransactException(ex);
		}
		// The invoice position itself is deleted last, after its note position, and the bean
		// returned by the cache table is passed on.
		return (DPurchaseInvPosition)cache.getCacheTable(DPurchaseInvPosition.class.getName()).delete(connection, dPurchaseInvPosition);
	}

	/**
	 * creates or replaces the delivery note position of the purchaseInv - Position
	 * @param connection
	 * @param cache
	 * @param vr
	 * @param dPurchaseInvPosition
	 * @throws TransactException
	 */
	private void updateOperatingEmployees(
			Connection          connection,
			Cache               cache,
			VRDPurchaseInv           vr,
			DPurchaseInvPosition dPurchaseInvPosition
	) throws TransactException {
		try {
			// With no note in vr, a new draft note is created from the header's tenant, point of
			// sale, company, department and business unit. Otherwise the existing note position
			// with this position's id is deleted, so the insert below replaces it instead of
			// adding a second one.
			DPurchaseDln dPurchaseDln = vr.getDPurchaseDln();
			if (dPurchaseDln == null) {
				dPurchaseDln = new DPurchaseDln();
				dPurchaseDln.setTenantNo(vr.getDPurchaseInv().getTenantNo());
				dPurchaseDln.setPosCd(vr.getDPurchaseInv().getPosCd());
				dPurchaseDln.setCompanyNo(vr.getDPurchaseInv().getCompanyNo());
				dPurchaseDln.setDepartmentNo(vr.getDPurchaseInv().getDepartmentNo());
				dPurchaseDln.setBusinessunitNo(vr.getDPurchaseInv().getBusinessunitNo());
				// The new note id is the d_purchase_dlns maximum plus one. It is copied onto vr's
				// header, onto the position and, through updateDPurchaseInv_DlnId, onto the stored
				// draft header.
				dPurchaseDln.setPurchaseDlnId(getNextDPurchaseDlnId(connection));
				dPurchaseDln = (DPurchaseDln)cache.getCacheTable(DPurchaseDln.class.getName()).insert(connection, dPurchaseDln, false);
				vr.getDPurchaseInv().setPurchaseDlnId(dPurchaseDln.getPurchaseDlnId());
				dPurchaseInvPosition.setPurchaseDlnId(dPurchaseDln.getPurchaseDlnId());
				// Auftragsid am Klärzettel auf neuen Auftrag setzen
				updateDPurchaseInv_DlnId(connection, dPurchaseInvPosition.getPurchaseInvId(), dPurchaseDln.getPurchaseDlnId());
			}
			else {
				// vorhandene Lieferscheinposition vor dem Insert löschen
				new PurchaseNoteWorker.DPurchaseDlnPositionDeletor2(
						connection, 
						cache, 
						PurchaseNoteWorker.this, 
						dPurchaseDln.getPurchaseDlnId(),
						dPurchaseInvPosition.getPurchaseInvPositionId());
			}
			// The note position copies item code, name, amount, stockable flag and unit from the
			// invoice position and reuses its position id as the note position id.
			DPurchaseDlnPosition dPurchaseDlnPosition = new DPurchaseDlnPosition();
			dPurchaseDlnPosition.setTenantNo(vr.getDPurchaseInv().getTenantNo());
			dPurchaseDlnPosition.setPosCd(vr.getDPurchaseInv().getPosCd());
			dPurchaseDlnPosition.setCompanyNo(vr.getDPurchaseInv().getCompanyNo());
			dPurchaseDlnPosition.setDepartmentNo(vr.getDPurchaseInv().getDepartmentNo());
			dPurchaseDlnPosition.setPurchaseDlnId(dPurchaseDln.getPurchaseDlnId());
			dPurchaseDlnPosition.setPurchaseDlnPositionId(dPurchaseInvPosition.getPurchaseInvPositionId());
			dPurchaseDlnPosition.setItemCd(dPurchaseInvPosition.getItemCd());
			dPurchaseDlnPosition.setItemNm(dPurchaseInvPosition.getItemNm());
			dPurchaseDlnPosition.setAmount(dPurchaseInvPosition.getAmount());
			dPurchaseDlnPosition.setStockable(dPurchaseInvPosition.getStockable());
			dPurchaseDlnPosition.setUnitCd(dPurchaseInvPosition.getUnitCd());
			dPurchaseDlnPosition = (DPurchaseDlnPosition)cache.getCacheTable(DPurchaseDlnPosition.class.getName()).insert(connection, dPurchaseDlnPosition, false);
			// The note id is set on the position and the header again here, so the branch with an
			// existing note ends in the same state as the one that created a note.
			dPurchaseInvPosition.setPurchaseDlnId(dPurchaseDln.getPurchaseDlnId());
			// Auftragsid am Klärzettel auf den neuen Auftrag setzen
			updateDPurchaseInv_DlnId(connection, dPurchaseInvPosition.getPurchaseInvId(), dPurchaseDln.getPurchaseDlnId());
		}
		catch (SQLException e) {
			throw new TransactException(e);
		}
	}

	// Kopieren DPurchaseInv => PurchaseInv

	private class DPurchaseInvCopiier extends AbstractTableCopiier {

		/**
		 * Id of the draft invoice whose header is copied; the where clause binds it. The other
		 * fields hold the values written instead of the source columns.
		 */
		private Integer dPurchaseInvId;

		private Integer purchaseInvId;

		private Date    bookingTs;

		private Integer purchaseDlnId;

		/**
		 * Copies from the DPurchaseInv table to the PurchaseInv table.
		 */
		public DPurchaseInvCopiier(Cache cache, Integer dPurchaseInvId, Integer purchaseInvId, Date bookingTs, Integer purchaseDlnId) {
			super(cache, DPurchaseInv.class.getName(), PurchaseInv.class.getName());
			this.dPurchaseInvId = dPurchaseInvId;
			this.purchaseInvId = purchaseInvId;
			this.bookingTs = bookingTs;
			this.purchaseDlnId = purchaseDlnId;
		}

		/**
		 * Marks with "?" the three columns whose values setValue binds. Every other column gets
		 * null.
		 */
		protected String getAlternateName(String columnName) {
			if (columnName.equals("purchase_inv_id")) {
				return "?";
			}
			else if (columnName.equals("purchase_dln_id")) {
				return "?";
			}
			else if (columnName.equals("booking_ts")) {
				return "?";
			}
			return null;
		}

		protected String getWhereClause() {
			return "tenant_no=? and pos_cd=? and purchase_inv_id=?";
		}

		/**
		 * Binds one value for each column that getAlternateName marks and returns the next index.
		 * For purchase_inv_id at index 1 it binds the new invoice id and returns 2. Other columns
		 * bind nothing and return qp unchanged. A null note id is bound through setString(null),
		 * and bookingTs must be non-null because getTime is called on it.
		 */
		protected int setValue(PreparedStatement ps, int qp, String columnName) throws SQLException {
			if (columnName.equals("purchase_inv_id")) {
				ps.setInt(qp++, this.purchaseInvId.intValue());
			}
			else if (columnName.equals("purchase_dln_id")) {
				if (this.purchaseDlnId == null) {
					ps.setString(qp++, null);
				}
				else {
					ps.setInt(qp++, this.purchaseDlnId.intValue());
				}
			}
			else if (columnName.equals("booking_ts")) {
				ps.setTimestamp(qp++, new Timestamp(this.bookingTs.getTime()));
			}
			return qp;
		}

		/**
		 * Binds the three where clause parameters from qp on, in the order of getWhereClause:
		 * tenant, point of sale, draft invoice id.
		 */
		protected int setParameters(PreparedStatement ps, int qp) throws SQLException {
			ps.setInt(qp++, PurchaseNoteWorker.this.tenantNo.intValue());
			ps.setString(qp++, PurchaseNoteWorker.this.posCd);
			ps.setInt(qp++, this.dPurchaseInvId.intValue());
			return qp;
		}

	}

	private class DPurchaseDlnCopiier extends AbstractTableCopiier {

		private Integer dPurchaseDlnId;
		private Integer purchaseDlnId;
		private String  purchaseDlnCd;
		private Date    purchaseDlnDt;
		private Date    stockDlnTs;
		private Integer stockNo;
		private String stockNm;

		/**
		 * The parameter order differs from the field order: stockNo and stockNm come before
		 * stockDlnTs.
		 */
		public DPurchaseDlnCopiier(Cache cache, Integer dPurchaseDlnId, Integer purchaseDlnId, String purchaseDlnCd, Date purchaseDlnDt, Integer  stockNo, String stockNm, Date stockDlnTs) {
			super(cache, DPurchaseDln.class.getName(), PurchaseDln.class.getName());
			this.dPurchaseDlnId = dPurchaseDlnId;
			this.purchaseDlnId = purchaseDlnId;
			this.purchaseDlnCd = purchaseDlnCd;
			this.purchaseDlnDt = purchaseDlnDt;
			this.stockDlnTs = stockDlnTs;
			this.stockNo = stockNo;
			this.stockNm = stockNm;
		}

		/**
		 * Marks six columns with "?"; setValue supplies the new note id, note code, note timestamp
		 * and the three stock values.
		 */
		protected String getAlternateName(String columnName) {
			if (columnName.equals("purchase_dln_id")) {
				return "?";
			}
			else if (columnName.equals("purchase_dln_cd")) {
				return "?";
			}
			else if (columnName.equals("purchase_dln_ts")) {
				return "?";
			}
			else if (columnName.equals("stock_no")) {
				return "?";
			}
			else if (columnName.equals("stock_nm")) {
				return "?";
			}
			else if (columnName.equals("stock_dln_ts")) {
				return "?";
			}
			return null;
		}

		protected String getWhereClause() {
			return "tenant_no=? and pos_cd=? and purchase_dln_id=?";
		}

		protected int setValue(PreparedStatement ps, int qp, String columnName)
		throws SQLException
		{
			// stock_no goes through setObject so a null number can be bound. A null stockDlnTs is
			// bound as null, while purchaseDlnDt must be non-null because getTime is called on it.
			if (columnName.equals("purchase_dln_id")) {
				ps.setInt(qp++, this.purchaseDlnId.intValue());
			}
			else if (columnName.equals("purchase_dln_cd")) {
				ps.setString(qp++, this.purchaseDlnCd);
			}
			else if (columnName.equals("purchase_dln_ts")) {
				ps.setTimestamp(qp++, new Timestamp(this.purchaseDlnDt.getTime()));
			}
			else if (columnName.equals("stock_no")) {
				ps.setObject(qp++, this.stockNo);
			}
			else if (columnName.equals("stock_nm")) {
				ps.setString(qp++, this.stockNm);
			}
			else if (columnName.equals("stock_dln_ts")) {
				if (this.stockDlnTs != null) {
				ps.setTimestamp(qp++, new Timestamp(this.stockDlnTs.getTime()));
				}
				else {
					ps.setObject(qp++, null);
				}
			}
			return qp;
		}

		protected int setParameters(PreparedStatement ps, int qp)
		throws SQLException
		{
			// The where clause selects the source note by its draft id, not by the new id in
			// purchaseDlnId.
			ps.setInt(qp++, PurchaseNoteWorker.this.tenantNo.intValue());
			ps.setString(qp++, PurchaseNoteWorker.this.posCd);
			ps.setInt(qp++, this.dPurchaseDlnId.intValue());
			return qp;
		}

	}

	private class DPurchaseDlnPositionCopiier extends AbstractTableCopiier {

		private Integer dPurchaseDlnId;

		private Integer purchaseDlnId;

		/**
		 * Copies every position of one draft note and changes only the note id.
		 */
		public DPurchaseDlnPositionCopiier(Cache cache, Integer dPurchaseDlnId, Integer purchaseDlnId) {
			super(cache, DPurchaseDlnPosition.class.getName(), PurchaseDlnPosition.class.getName());
			this.dPurchaseDlnId = dPurchaseDlnId;
			this.purchaseDlnId = purchaseDlnId;
		}

		/**
		 * Only purchase_dln_id is replaced; every other position column gets null from here.
		 */
		protected String getAlternateName(String columnName) {
			if (columnName.equals("purchase_dln_id")) {
				return "?";
			}
			return null;
		}

		protected String getWhereClause() {
			return "tenant_no=? and pos_cd=? and purchase_dln_id=?";
		}

		protected int setValue(PreparedStatement ps, int qp, String columnName) throws SQLException {
			if (columnName.equals("purchase_dln_id")) {
				ps.setInt(qp++, this.purchaseDlnId.intValue());
			}
			return qp;
		}

		protected int setParameters(PreparedStatement ps, int qp) throws SQLException {
			ps.setInt(qp++, PurchaseNoteWorker.this.tenantNo.intValue());
			ps.setString(qp++, PurchaseNoteWorker.this.posCd);
			ps.setInt(qp++, this.dPurchaseDlnId.intValue());
			return qp;
		}

	}

	private class DPurchaseInvPositionCopiier extends AbstractTableCopiier {

		private Integer dPurchaseInvId;

		private Integer purchaseInvId;

		private Integer purchaseDlnId;

		/**
		 * Copies every position of one draft invoice and replaces only the invoice id and the note
		 * id.
		 */
		public DPurchaseInvPositionCopiier(Cache cache, Integer dPurchaseInvId, Integer purchaseInvId, Integer purchaseDlnId) {
			super(cache, DPurchaseInvPosition.class.getName(), PurchaseInvPosition.class.getName());
			this.dPurchaseInvId = dPurchaseInvId;
			this.purchaseInvId = purchaseInvId;
			this.purchaseDlnId = purchaseDlnId;
		}

		protected String getAlternateName(String columnName) {
			if (columnName.equals("purchase_inv_id")) {
				return "?";
			}
			else if (columnName.equals("purchase_dln_id")) {
				return "?";
			}
			return null;
		}

		protected String getWhereClause() {
			return "tenant_no=? and pos_cd=? and purchase_inv_id=?";
		}

		/**
		 * A null note id is bound as a null string, so positions of an invoice without a note are
		 * copied with no note id.
		 */
		protected int setValue(PreparedStatement ps, int qp, String columnName) throws SQLException {
			if (columnName.equals("purchase_inv_id")) {
				ps.setInt(qp++, this.purchaseInvId.intValue());
			}
			else if (columnName.equals("purchase_dln_id")) {
				if (this.purchaseDlnId == null) {
					ps.setString(qp++, null);
				}
				else {
					ps.setInt(qp++, this.purchaseDlnId.intValue());
				}
			}
			return qp;
		}

		protected int setParameters(PreparedStatement ps, int qp) throws SQLException {
			ps.setInt(qp++, PurchaseNoteWorker.this.tenantNo.intValue());
			ps.setString(qp++, PurchaseNoteWorker.this.posCd);
			ps.setInt(qp++, this.dPurchaseInvId.intValue());
			return qp;
		}

	}

	/**
	 * Returns null both when TReadDepartmentCurrency finds nothing and when it throws a
	 * TransactException, which is printed. Callers treat null as no currency.
	 */
	private Currency readDepartmentCurrency(Connection cc, Cache cache) {
		TReadDepartmentCurrency tr = new TReadDepartmentCurrency();
		tr.setTenantNo(this.tenantNo);
		tr.setCompanyNo(this.companyNo);
		tr.setDepartmentNo(this.departmentNo);
		try {
		Object r = tr.executeSQL(cc, cache);
		if (r == null) {
			return null;
		}
		return (Currency)r;
		}
		catch (TransactException e1) {
			e1.printStackTrace();
			return null;
		}
	}

	/**
	 * Überführen des DPurchaseInv in PurchaseInv
	 * @param connection
	 * @param cache
	 * @param dPurchaseInvId
	 * @return
	 * @throws TransactException
	 */
	public Integer copyDPurchaseInvToPurchaseInv(
		Connection connection,
		Cache      cache,
		Integer    dPurchaseInvId
	) throws TransactException {
		Integer purchaseInvId = null;
		try {
			VRDPurchaseInv vrd = new VRDPurchaseInv();
			// The draft is loaded first. Its header supplies the booking timestamp, invoice
			// timestamp, stock fields and supplier used below, and its positions drive the price
			// loop.
			this.readNote(connection, cache, vrd, dPurchaseInvId);
			purchaseInvId = getNextPurchaseInvId(connection);
			// The note id comes from the stored draft header. A new note id is allocated only when
			// there is one, so purchaseDlnId stays null for an invoice without a note.
			Integer dPurchaseDlnId = getDPurchaseDlnId(connection, dPurchaseInvId);
			Integer purchaseDlnId = null;
			// purchaseDlnCd is never assigned after this line, so the copied note gets a null
			// code.
			String  purchaseDlnCd = null;
			if (dPurchaseDlnId != null) {
				purchaseDlnId = getNextPurchaseDlnId(connection);
			}
			// Both new ids are allocated before the first copy. The header is copied before the
			// positions, and the note and its positions follow.
			DPurchaseInvCopiier dPurchaseInvCopiier = new DPurchaseInvCopiier(cache, dPurchaseInvId, purchaseInvId, vrd.getDPurchaseInv().getBookingTs(), purchaseDlnId);
			dPurchaseInvCopiier.copy(connection);
			DPurchaseInvPositionCopiier dPurchaseInvPositionCopiier = new DPurchaseInvPositionCopiier(cache, dPurchaseInvId, purchaseInvId, purchaseDlnId);
			dPurchaseInvPositionCopiier.copy(connection);
			if (dPurchaseDlnId != null) {
				// The draft header's invoice timestamp becomes the note's purchase_dln_ts, and its
				// stock number, name and stock delivery timestamp go onto the note.
				DPurchaseDlnCopiier dPurchaseDlnCopiier = new DPurchaseDlnCopiier(cache, dPurchaseDlnId, purchaseDlnId, purchaseDlnCd, vrd.getDPurchaseInv().getPurchaseInvTs(), vrd.getDPurchaseInv().getStockNo(), vrd.getDPurchaseInv().getStockNm(), vrd.getDPurchaseInv().getStockDlnTs());
				dPurchaseDlnCopiier.copy(connection);
				DPurchaseDlnPositionCopiier dPurchaseDlnPositionCopiier = new DPurchaseDlnPositionCopiier(cache, dPurchaseDlnId, purchaseDlnId);
				dPurchaseDlnPositionCopiier.copy(connection);
			}

			// automatisches Eintragen der Einkaufspreise, falls noch nicht vorhanden

			for (Integer ip : vrd.getxDPurchaseInvPositions().keySet()) {
				VRDPurchaseInv.XDPurchaseInvPosition xdsip = (VRDPurchaseInv.XDPurchaseInvPosition)vrd.getxDPurchaseInvPositions().get(ip);
				DPurchaseInvPosition dsip = xdsip.getdPurchaseInvPosition();
				// A price is entered only for positions that have an item code, a net price and an
				// amount above zero. A position with amount 0, or with no net price, is skipped.
				if (dsip.getItemCd() != null 
						&& dsip.getNetItemPurchasePrice() != null
						&& dsip.getAmount() != null
						&& dsip.getAmount()>0) {
					PurchaseItemPrice pip = new PurchaseItemPrice();
					pip.setCompanyNo(dsip.getCompanyNo());
					pip.setContactNo(vrd.getDPurchaseInv().getSupplierNo());
					pip.setSupplierNo(vrd.getDPurchaseInv().getSupplierNo());
					pip.setTenantNo(dsip.getTenantNo());
					// The department currency is read again for each qualifying position; when it
					// is null, the price is stored without a currency code.
					Currency departmentCurrency = this.readDepartmentCurrency(connection, cache);
					if (departmentCurrency != null) {
						pip.setCurrencyCd(departmentCurrency.getCurrencyCd());
					}
					pip.setDepartmentNo(dsip.getDepartmentNo());
					pip.setGrossPrice(false);
					pip.setItemNetPrice(dsip.getNetItemPurchasePrice());
					// The price takes the draft header's stock delivery timestamp and stock
					// number, and the supplier number fills both contact and supplier.
					pip.setPriceTs(vrd.getDPurchaseInv().getStockDlnTs());
					pip.setStockNo(vrd.getDPurchaseInv().getStockNo());
					pip.setItemCd(dsip.getItemCd());
					PurchaseItemPrice oldPiP = null;
					// The filled price bean serves as the lookup key. A TransactException from the
					// lookup counts as no existing price.
					try {
						TRead tr = new TRead();
						tr.setKey(pip);
						oldPiP = new PurchaseItemPrice();
						tr.setRow(oldPiP);
						oldPiP = (PurchaseItemPrice)tr.executeSQL(connection, cache);
					}
					catch (TransactException esx) {
						oldPiP = null;
					}
					// Only a missing price is inserted; an existing price for the same key is left
					// unchanged.
					if (oldPiP == null) {
						cache.getCacheTable(PurchaseItemPrice.class.getName()).insert(connection, pip, false);	
					}
				}
			}
			
			// The draft rows are deleted only after all copies and price entries; an exception
			// earlier in this method skips these deletes. Note rows go first, then the draft
			// positions, then the draft header.
			if (dPurchaseDlnId != null) {
				new DPurchaseDlnPositionDeletor(
					connection,
					cache,
					PurchaseNoteWorker.this,
					dPurchaseDlnId
				);
				new DPurchaseDlnDeletor(
					connection,
					cache,
					PurchaseNoteWorker.this,
					dPurchaseDlnId
				);
			}
			new DPurchaseInvPositionDeletor(connection, cache, PurchaseNoteWorker.this, dPurchaseInvId);
			new DPurchaseInvDeletor(connection, cache, PurchaseNoteWorker.this, dPurchaseInvId);
		}
		catch (SQLException e) {
			throw new TransactException(e);
		}
		return purchaseInvId;
	}

	/**
	 * Kopieren PurchaseInv => PurchaseInv
	 */
	private class PurchaseInvCopiier extends AbstractTableCopiier {

		/**
		 * Id of the original invoice that the where clause selects; purchaseInvId is the id of the
		 * new row written into the same table.
		 */
		private Integer cPurchaseInvId;

		private Integer purchaseInvId;

		private Date    purchaseInvTs;

		private Date    purchaseInvBookingTs;

		private String  purchaseInvBookingState;

		private Integer purchaseInvType;

		private Integer purchaseDlnId;

		/**
		 * Copies a PurchaseInv row within the PurchaseInv table, replacing its id, timestamps,
		 * booking state, type and note id.
		 */
		public PurchaseInvCopiier(Cache cache, Integer cPurchaseInvId, Integer purchaseInvId, Date purchaseInvTs,
        Date purchaseInvBookingTs, String purchaseInvBookingState, Integer purchaseInvType, Integer purchaseDlnId) {
            super(cache, PurchaseInv.class.getName(), PurchaseInv.class.getName());
            this.cPurchaseInvId = cPurchaseInvId;
            this.purchaseInvId = purchaseInvId;
            this.purchaseInvTs = purchaseInvTs;
            this.purchaseInvBookingTs = purchaseInvBookingTs;
            this.purchaseInvType           = purchaseInvType;
            this.purchaseInvBookingState = purchaseInvBookingState;
            this.purchaseDlnId = purchaseDlnId;
        }
        /**
         * Marks six columns with "?", and setValue binds a value for each of them.
         */
        protected String getAlternateName(String columnName) {
			if (columnName.equals("purchase_inv_id")) {
				return "?";
			}
			else if (columnName.equals("purchase_inv_ts")) {
				return "?";
			}
			else if (columnName.equals("booking_ts")) {
				return "?";
			}
			else if (columnName.equals("booking_state")) {
				return "?";
			}
			else if (columnName.equals("purchase_inv_type")) {
				return "?";
			}
			else if (columnName.equals("purchase_dln_id")) {
				return "?";
			}
			return null;
		}

		protected String getWhereClause() {
			return "tenant_no=? and pos_cd=? and purchase_inv_id=?";
		}

		/**
		 * Binds the new id, invoice timestamp, booking state, booking timestamp, type and note id.
		 * purchaseInvTs, purchaseInvBookingTs and purchaseInvType must be non-null, because each
		 * one is dereferenced.
		 */
		protected int setValue(PreparedStatement ps, int qp, String columnName) throws SQLException {
			if (columnName.equals("purchase_inv_id")) {
				ps.setInt(qp++, this.purchaseInvId.intValue());
			}
			else if (columnName.equals("purchase_inv_ts")) {
				ps.setTimestamp(qp++, new Timestamp(this.purchaseInvTs.getTime()));
			}
			else if (columnName.equals("booking_state")) {
				ps.setString(qp++, this.purchaseInvBookingState);
			}
			else if (columnName.equals("booking_ts")) {
				ps.setTimestamp(qp++, new Timestamp(this.purchaseInvBookingTs.getTime()));
			}
			else if (columnName.equals("purchase_inv_type")) {
				ps.setInt(qp++, this.purchaseInvType.intValue());
			}
			else if (columnName.equals("purchase_dln_id")) {
				if (this.purchaseDlnId == null) {
					ps.setString(qp++, null);
				}
				else {
					ps.setInt(qp++, this.purchaseDlnId.intValue());
				}
			}
			return qp;
		}

		/**
		 * Selects the source row by the original invoice id.
		 */
		protected int setParameters(PreparedStatement ps, int qp) throws SQLException {
			ps.setInt(qp++, PurchaseNoteWorker.this.tenantNo.intValue());
			ps.setString(qp++, PurchaseNoteWorker.this.posCd);
			ps.setInt(qp++, this.cPurchaseInvId.intValue());
			return qp;
		}

	}

	private class PurchaseDlnCopiier extends AbstractTableCopiier {

		private Integer cPurchaseDlnId;
		private Integer purchaseDlnId;
		private String  purchaseDlnCd;
		private Date    purchaseDlnDt;

		/**
		 * Copies one note within the PurchaseDln table under a new id, code and timestamp.
		 */
		public PurchaseDlnCopiier(Cache cache, Integer cPurchaseDlnId, Integer purchaseDlnId, String purchaseDlnCd, Date purchaseDlnDt) {
			super(cache, PurchaseDln.class.getName(), PurchaseDln.class.getName());
			this.cPurchaseDlnId = cPurchaseDlnId;
			this.purchaseDlnId = purchaseDlnId;
			this.purchaseDlnCd = purchaseDlnCd;
			this.purchaseDlnDt = purchaseDlnDt;
		}

		protected String getAlternateName(String columnName) {
			if (columnName.equals("purchase_dln_id")) {
				return "?";
			}
			else if (columnName.equals("purchase_dln_cd")) {
				return "?";
			}
			else if (columnName.equals("purchase_dln_type")) {
				return "?";
			}
			else if (columnName.equals("purchase_dln_ts")) {
				return "?";
			}
			return null;
		}

		protected String getWhereClause() {
			return "tenant_no=? and pos_cd=? and purchase_dln_id=?";
		}

		protected int setValue(PreparedStatement ps, int qp, String columnName)
		throws SQLException
		{
			if (columnName.equals("purchase_dln_id")) {
				ps.setInt(qp++, this.purchaseDlnId.intValue());
			}
			else if (columnName.equals("purchase_dln_type")) {
				// The note type is always bound as the constant 2, whatever the source row holds.
				ps.setInt(qp++, 2);
			}
			else if (columnName.equals("purchase_dln_cd")) {
				ps.setString(qp++, this.purchaseDlnCd);
			}
			else if (columnName.equals("purchase_dln_ts")) {
				// purchaseDlnDt must be non-null, because getTime is called on it.
				ps.setTimestamp(qp++, new Timestamp(this.purchaseDlnDt.getTime()));
			}
			return qp;
		}

		protected int setParameters(PreparedStatement ps, int qp)
		throws SQLException
		{
			ps.setInt(qp++, PurchaseNoteWorker.this.tenantNo.intValue());
			ps.setString(qp++, PurchaseNoteWorker.this.posCd);
			ps.setInt(qp++, this.cPurchaseDlnId.intValue());
			return qp;
		}

	}

	private class PurchaseDlnPositionCopiier extends AbstractTableCopiier {

		private Integer cPurchaseDlnId;

		private Integer purchaseDlnId;

		/**
		 * Copies every position of one note to the new note id and changes no other column.
		 */
		public PurchaseDlnPositionCopiier(Cache cache, Integer cPurchaseDlnId, Integer purchaseDlnId) {
			super(cache, PurchaseDlnPosition.class.getName(), PurchaseDlnPosition.class.getName());
			this.cPurchaseDlnId = cPurchaseDlnId;
			this.purchaseDlnId = purchaseDlnId;
		}

		protected String getAlternateName(String columnName) {
			if (columnName.equals("purchase_dln_id")) {
				return "?";
			}
			return null;
		}

		protected String getWhereClause() {
			return "tenant_no=? and pos_cd=? and purchase_dln_id=?";
		}

		protected int setValue(PreparedStatement ps, int qp, String columnName) throws SQLException {
			if (columnName.equals("purchase_dln_id")) {
				ps.setInt(qp++, this.purchaseDlnId.intValue());
			}
			return qp;
		}

		protected int setParameters(PreparedStatement ps, int qp) throws SQLException {
			ps.setInt(qp++, PurchaseNoteWorker.this.tenantNo.intValue());
			ps.setString(qp++, PurchaseNoteWorker.this.posCd);
			ps.setInt(qp++, this.cPurchaseDlnId.intValue());
			return qp;
		}

	}

	private class PurchaseInvPositionCopiier extends AbstractTableCopiier {

		private Integer cPurchaseInvId;

		private Integer purchaseInvId;

		private Integer purchaseDlnId;

		/**
		 * Copies every position of one invoice to the new invoice id and note id; a null note id
		 * is bound as a null string.
		 */
		public PurchaseInvPositionCopiier(Cache cache, Integer cPurchaseInvId, Integer purchaseInvId, Integer purchaseDlnId) {
			super(cache, PurchaseInvPosition.class.getName(), PurchaseInvPosition.class.getName());
			this.cPurchaseInvId = cPurchaseInvId;
			this.purchaseInvId = purchaseInvId;
			this.purchaseDlnId = purchaseDlnId;
		}

		protected String getAlternateName(String columnName) {
			if (columnName.equals("purchase_inv_id")) {
				return "?";
			}
			else if (columnName.equals("purchase_dln_id")) {
				return "?";
			}
			return null;
		}

		protected String getWhereClause() {
			return "tenant_no=? and pos_cd=? and purchase_inv_id=?";
		}

		protected int setValue(PreparedStatement ps, int qp, String columnName) throws SQLException {
			if (columnName.equals("purchase_inv_id")) {
				ps.setInt(qp++, this.purchaseInvId.intValue());
			}
			else if (columnName.equals("purchase_dln_id")) {
				if (this.purchaseDlnId == null) {
					ps.setString(qp++, null);
				}
				else {
					ps.setInt(qp++, this.purchaseDlnId.intValue());
				}
			}
			return qp;
		}

		protected int setParameters(PreparedStatement ps, int qp) throws SQLException {
			ps.setInt(qp++, PurchaseNoteWorker.this.tenantNo.intValue());
			ps.setString(qp++, PurchaseNoteWorker.this.posCd);
			ps.setInt(qp++, this.cPurchaseInvId.intValue());
			return qp;
		}

	}

	private class PurchaseInvDPurchaseInvCopiier extends AbstractTableCopiier {

		private Integer cPurchaseInvId;

		private Integer purchaseInvId;

		private Integer purchaseDlnId;

		private Date    priceTs;

		/**
		 * Copies a booked invoice back into the DPurchaseInv table; priceTs is the timestamp
		 * passed in by copyPurchaseInvToDPurchaseInv.
		 */
		public PurchaseInvDPurchaseInvCopiier(Cache cache, Integer cPurchaseInvId, Integer purchaseInvId, Date priceTs, Integer purchaseDlnId) {
			super(cache, PurchaseInv.class.getName(), DPurchaseInv.class.getName());
			this.cPurchaseInvId = cPurchaseInvId;
			this.purchaseInvId = purchaseInvId;
			this.purchaseDlnId = purchaseDlnId;
			this.priceTs = priceTs;
		}

		/**
		 * Marks nine columns with "?" so the draft row gets fresh values for them and does not
		 * keep the booked ones.
		 */
		protected String getAlternateName(String columnName) {
			if (columnName.equals("purchase_inv_id")) {
				return "?";
			}
			else if (columnName.equals("purchase_inv_no")) {
				return "?";
			}
			else if (columnName.equals("purchase_inv_ts")) {
				return "?";
			}
			else if (columnName.equals("booking_ts")) {
				return "?";
			}
			else if (columnName.equals("booking_state")) {
				return "?";
			}
			else if (columnName.equals("purchase_inv_type")) {
				return "?";
			}
			else if (columnName.equals("purchase_dln_id")) {
				return "?";
			}
			else if (columnName.equals("canceled")) {
				return "?";
			}
			else if (columnName.equals("canceled_reason")) {
				return "?";
			}
			return null;
		}

		protected String getWhereClause() {
			return "tenant_no=? and pos_cd=? and purchase_inv_id=?";
		}

		/**
		 * Invoice number, invoice timestamp, booking state, booking timestamp, canceled and
		 * canceled_reason are bound as null, and the type as the constant 1. The new row therefore
		 * starts without the number, bookings and cancel data of the source.
		 */
		protected int setValue(PreparedStatement ps, int qp, String columnName) throws SQLException {
			if (columnName.equals("purchase_inv_id")) {
				ps.setInt(qp++, this.purchaseInvId.intValue());
			}
			else if (columnName.equals("price_ts")) {
				ps.setTimestamp(qp++, new Timestamp(this.priceTs.getTime()));
			}
			else if (columnName.equals("purchase_inv_no")) {
				ps.setObject(qp++, null);
			}
			else if (columnName.equals("purchase_inv_ts")) {
				ps.setTimestamp(qp++, null);
			}
			else if (columnName.equals("booking_state")) {
				ps.setString(qp++, null);
			}
			else if (columnName.equals("booking_ts")) {
				ps.setTimestamp(qp++, null);
			}
			else if (columnName.equals("purchase_inv_type")) {
				ps.setInt(qp++, 1);
			}
			else if (columnName.equals("canceled")) {
				ps.setObject(qp++, null);
			}
			else if (columnName.equals("canceled_reason")) {
				ps.setObject(qp++, null);
			}
			else if (columnName.equals("purchase_dln_id")) {
				if (this.purchaseDlnId == null) {
					ps.setString(qp++, null);
				}
				else {
					ps.setInt(qp++, this.purchaseDlnId.intValue());
				}
			}
			return qp;
		}

		protected int setParameters(PreparedStatement ps, int qp) throws SQLException {
			ps.setInt(qp++, PurchaseNoteWorker.this.tenantNo.intValue());
			ps.setString(qp++, PurchaseNoteWorker.this.posCd);
			ps.setInt(qp++, this.cPurchaseInvId.intValue());
			return qp;
		}

	}

	private class PurchaseDlnDPurchaseDlnCopiier extends AbstractTableCopiier {

		private Integer cPurchaseDlnId;

		private Integer purchaseDlnId;

		private Date    purchaseDlnDt;

		/**
		 * Copies one booked note into DPurchaseDln under a new draft id, with the given timestamp.
		 */
		public PurchaseDlnDPurchaseDlnCopiier(Cache cache, Integer cPurchaseDlnId, Integer purchaseDlnId, Date purchaseDlnDt) {
			super(cache, PurchaseDln.class.getName(), DPurchaseDln.class.getName());
			this.cPurchaseDlnId = cPurchaseDlnId;
			this.purchaseDlnId = purchaseDlnId;
			this.purchaseDlnDt = purchaseDlnDt;
		}

		protected String getAlternateName(String columnName) {
			if (columnName.equals("purchase_dln_id")) {
				return "?";
			}
			else if (columnName.equals("purchase_dln_cd")) {
				return "?";
			}
			else if (columnName.equals("purchase_dln_ts")) {
				return "?";
			}
			else if (columnName.equals("canceled")) {
				return "?";
			}
			else if (columnName.equals("cancel_reason")) {
				return "?";
			}
			return null;
		}

		protected String getWhereClause() {
			return "tenant_no=? and pos_cd=? and purchase_dln_id=?";
		}

		/**
		 * The note code, canceled flag and cancel reason are bound as null, so the draft note
		 * starts uncanceled and without a code.
		 */
		protected int setValue(PreparedStatement ps, int qp, String columnName) throws SQLException {
			if (columnName.equals("purchase_dln_id")) {
				ps.setInt(qp++, this.purchaseDlnId.intValue());
			}
			else if (columnName.equals("purchase_dln_cd")) {
				ps.setString(qp++, null);
			}
			else if (columnName.equals("purchase_dln_ts")) {
				ps.setTimestamp(qp++, new Timestamp(this.purchaseDlnDt.getTime()));
			}
			else if (columnName.equals("canceled")) {
				ps.setObject(qp++, null);
			}
			else if (columnName.equals("cancel_reason")) {
				ps.setObject(qp++, null);
			}
			return qp;
		}

		protected int setParameters(PreparedStatement ps, int qp) throws SQLException {
			ps.setInt(qp++, PurchaseNoteWorker.this.tenantNo.intValue());
			ps.setString(qp++, PurchaseNoteWorker.this.posCd);
			ps.setInt(qp++, this.cPurchaseDlnId.intValue());
			return qp;
		}

	}

	private class PurchaseDlnPositionDPurchaseDlnPositionCopiier extends
			AbstractTableCopiier {

		private Integer cPurchaseDlnId;

		private Integer purchaseDlnId;

		/**
		 * Copies all positions of one booked note to the new draft note id.
		 */
		public PurchaseDlnPositionDPurchaseDlnPositionCopiier(Cache cache,
				Integer cPurchaseDlnId, Integer purchaseDlnId) {
			super(cache, PurchaseDlnPosition.class.getName(),
					DPurchaseDlnPosition.class.getName());
			this.cPurchaseDlnId = cPurchaseDlnId;
			this.purchaseDlnId = purchaseDlnId;
		}

		protected String getAlternateName(String columnName) {
			if (columnName.equals("purchase_dln_id")) {
				return "?";
			}
			return null;
		}

		protected String getWhereClause() {
			return "tenant_no=? and pos_cd=? and purchase_dln_id=?";
		}

		protected int setValue(PreparedStatement ps, int qp, String columnName)
				throws SQLException {
			if (columnName.equals("purchase_dln_id")) {
				ps.setInt(qp++, this.purchaseDlnId.intValue());
			}
			return qp;
		}

		protected int setParameters(PreparedStatement ps, int qp)
				throws SQLException {
			ps.setInt(qp++, PurchaseNoteWorker.this.tenantNo.intValue());
			ps.setString(qp++, PurchaseNoteWorker.this.posCd);
			ps.setInt(qp++, this.cPurchaseDlnId.intValue());
			return qp;
		}

	}

	private class PurchaseInvPositionDPurchaseInvPositionCopiier extends
			AbstractTableCopiier {

		private Integer cPurchaseInvId;

		private Integer purchaseInvId;

		private Integer purchaseDlnId;

		/**
		 * Copies all positions of one booked invoice to the new draft invoice id and draft note
		 * id.
		 */
		public PurchaseInvPositionDPurchaseInvPositionCopiier(Cache cache,
				Integer cPurchaseInvId, Integer purchaseInvId,
				Integer purchaseDlnId) {
			super(cache, PurchaseInvPosition.class.getName(),
					DPurchaseInvPosition.class.getName());
			this.cPurchaseInvId = cPurchaseInvId;
			this.purchaseInvId = purchaseInvId;
			this.purchaseDlnId = purchaseDlnId;
		}

		protected String getAlternateName(String columnName) {
			if (columnName.equals("purchase_inv_id")) {
				return "?";
			}
			else if (columnName.equals("purchase_dln_id")) {
				return "?";
			}
			return null;
		}

		protected String getWhereClause() {
			return "tenant_no=? and pos_cd=? and purchase_inv_id=?";
		}

		protected int setValue(PreparedStatement ps, int qp, String columnName)
				throws SQLException {
			if (columnName.equals("purchase_inv_id")) {
				ps.setInt(qp++, this.purchaseInvId.intValue());
			}
			else if (columnName.equals("purchase_dln_id")) {
				if (this.purchaseDlnId == null) {
					ps.setString(qp++, null);
				}
				else {
					ps.setInt(qp++, this.purchaseDlnId.intValue());
				}
			}
			return qp;
		}

		protected int setParameters(PreparedStatement ps, int qp)
				throws SQLException {
			ps.setInt(qp++, PurchaseNoteWorker.this.tenantNo.intValue());
			ps.setString(qp++, PurchaseNoteWorker.this.posCd);
			ps.setInt(qp++, this.cPurchaseInvId.intValue());
			return qp;
		}

	}

	/**
	 * Überführen des PurchaseInv in DPurchaseInv
	 * @param connection
	 * @param cache
	 * @param cPurchaseInvId
	 * @param purchaseInvTs
	 * @return
	 * @throws TransactException
	 */
	public Integer copyPurchaseInvToDPurchaseInv(
			Connection connection, 
			Cache      cache,
			Integer    cPurchaseInvId, 
			Date       purchaseInvTs
	) throws TransactException {
		// The draft invoice id is allocated first. A draft note id is allocated only when the
		// booked invoice has a note, so dPurchaseDlnId stays null otherwise.
		Integer dPurchaseInvId = null;
		try {
			dPurchaseInvId = getNextDPurchaseInvId(connection);
			Integer purchaseDlnId = getPurchaseDlnId(connection, cPurchaseInvId);
			Integer dPurchaseDlnId = null;
			if (purchaseDlnId != null) {
				dPurchaseDlnId = getNextDPurchaseDlnId(connection);
			}
			// purchaseInvTs becomes the draft's price timestamp and, if a note exists, the note's
			// timestamp. The header is copied first, then the positions, then the note and its
			// positions.
			PurchaseInvDPurchaseInvCopiier purchaseInvCopiier = new PurchaseInvDPurchaseInvCopiier(cache, cPurchaseInvId, dPurchaseInvId, purchaseInvTs, dPurchaseDlnId);
			purchaseInvCopiier.copy(connection);
			PurchaseInvPositionDPurchaseInvPositionCopiier purchaseInvPositionCopiier = new PurchaseInvPositionDPurchaseInvPositionCopiier(cache, cPurchaseInvId, dPurchaseInvId, dPurchaseDlnId);
			purchaseInvPositionCopiier.copy(connection);
			if (purchaseDlnId != null) {
				PurchaseDlnDPurchaseDlnCopiier purchaseDlnCopiier = new PurchaseDlnDPurchaseDlnCopiier(cache, purchaseDlnId, dPurchaseDlnId, purchaseInvTs);
				purchaseDlnCopiier.copy(connection);
				PurchaseDlnPositionDPurchaseDlnPositionCopiier purchaseDlnPositionCopiier = new PurchaseDlnPositionDPurchaseDlnPositionCopiier(cache, purchaseDlnId, dPurchaseDlnId);
				purchaseDlnPositionCopiier.copy(connection);
			}
		}
		catch (SQLException e) {
			throw new TransactException(e);
		}
		return dPurchaseInvId;
	}

	/**
	 * Erstellung eines stornierten PurchaseInv.
	 * @param connection
	 * @param cache
	 * @param cPurchaseInvId
	 * @param purchaseInvTs
	 * @param bookingTs
	 * @param reason
	 * @return
	 * @throws TransactException
	 */
	public Integer cancelPurchaseInvToPurchaseInv(
			Connection connection, 
			Cache      cache,
			Integer    cPurchaseInvId, 
			Date       purchaseInvTs, 
			Date       bookingTs, 
			String     reason
			,Integer   employeeNo
			,String    employeeNm
			,Integer     posSessionId
			,Integer     drawerNo
	) throws TransactException {
		Integer purchaseInvId = null;
		try {
			// New invoice and note ids are taken from the booked tables; a note id is taken only
			// if the original invoice has a note.
			purchaseInvId = getNextPurchaseInvId(connection);
			Integer cPurchaseDlnId = getPurchaseDlnId(connection, cPurchaseInvId);
			Integer purchaseDlnId = null;
			String  purchaseDlnCd = null;
			if (cPurchaseDlnId != null) {
				purchaseDlnId = getNextPurchaseDlnId(connection);
			}
			VRPurchaseInv vr = new VRPurchaseInv();
			// The original header is read into vr so the new row keeps the original invoice
			// timestamp, while bookingTs becomes its booking timestamp.
			new PurchaseInvReader(connection, cache, PurchaseNoteWorker.this, cPurchaseInvId, vr);
			// Writes the new row with booking state "5" and type 2, and points it at the new note
			// id.
			PurchaseInvCopiier purchaseInvCopiier = new PurchaseInvCopiier(cache, cPurchaseInvId, purchaseInvId, vr.getPurchaseInv().getPurchaseInvTs(), bookingTs, "5", new Integer(2)/*Stornorechnung*/, purchaseDlnId);
			purchaseInvCopiier.copy(connection);
			PurchaseInvPositionCopiier purchaseInvPositionCopiier = new PurchaseInvPositionCopiier(cache, cPurchaseInvId, purchaseInvId, purchaseDlnId);
			purchaseInvPositionCopiier.copy(connection);
			if (cPurchaseDlnId != null) {
				// The copied note gets purchaseInvTs as its timestamp and a null code, because
				// purchaseDlnCd is never assigned.
				PurchaseDlnCopiier purchaseDlnCopiier = new PurchaseDlnCopiier(cache, cPurchaseDlnId, purchaseDlnId, purchaseDlnCd, purchaseInvTs);
				purchaseDlnCopiier.copy(connection);
				PurchaseDlnPositionCopiier purchaseDlnPositionCopiier = new PurchaseDlnPositionCopiier(cache, cPurchaseDlnId, purchaseDlnId);
				purchaseDlnPositionCopiier.copy(connection);
			}
			// The original is marked canceled only after every copy has succeeded, and payment
			// reversal follows.
			this.setPurchaseInv_Canceled(connection, cPurchaseInvId, cPurchaseDlnId, reason);
			
			// Stornieren der Zahlungen mit Payment_type = 6
			this.cancelSalesInvPosPayments(
					connection, 
					cache, 
					cPurchaseInvId,
					purchaseInvId, 
					bookingTs, 
					reason,
			    	posSessionId,
			    	drawerNo);
		}
		catch (SQLException e) {
			throw new TransactException(e);
		}
		return purchaseInvId;
	}

	/**
	 * Stornieren der Zahlungen mit Payment_type = 6
	 * @param connection
	 * @param cache
	 * @param cPurchaseInvId
	 * @param purchaseInvId 
	 * @param purchaseInvTs
	 * @param reason
	 * @param posSessionId
	 * @param drawerNo
	 * @throws TransactException
	 */
	private void cancelSalesInvPosPayments(
			Connection connection, 
			Cache      cache,
			Integer    cPurchaseInvId, 
			Integer purchaseInvId, 
			Date       purchaseInvTs,
			String     reason,
			Integer   posSessionId,
		    Integer      drawerNo
			
	) throws TransactException {
	    
	    // Walks the payments held in vr and passes each one with payment type 6 to
	    // cancelPosPayment with a null new payment type. Only reversal rows are written, each
	    // carrying the new purchaseInvId.
	    VRSalesInv vr = new VRSalesInv();
	    cache.getCacheTable(PosPayment.class.getName());
	    for (String key : vr.getPosPayments().keySet()) {
	        PosPayment posPay = (PosPayment)vr.getPosPayments().get(key);
	        if (posPay.getPaymentType().intValue() == 6 /*Rückzahlung*/ ) {
	            this.cancelPosPayment(connection, cache, purchaseInvId, posPay, purchaseInvTs, reason, posSessionId, drawerNo, null);
	        }
	    }
	    
	}

	/**
	 * Zahlung stornieren
	 * @param connection
	 * @param cache
	 * @param purchaseInvId 
	 * @param posPay
	 * @param purchaseInvTs
	 * @param reason
	 * @param posSessionId
	 * @param drawerNo
	 * @param newPosPaymentType
	 * @return
	 * @throws TransactException
	 */
	public PosPayment cancelPosPayment(
	        Connection      connection, 
	        Cache           cache, 
	        Integer         purchaseInvId, 
	        PosPayment      posPay, 
	        Date            purchaseInvTs,
	        String          reason,
	        Integer         posSessionId,
	        Integer         drawerNo,
	        Integer         newPosPaymentType  // neue Zahlungsart; bei "null" wird keine neue Zahlung angelegt
	) throws TransactException {
	    PosPayment addedPosPayment = null;
	    try {
	        // All payment rows are inserted through this one cache table.
	        CacheTable ct = cache.getCacheTable(PosPayment.class.getName());
	        PosPayment cancelPosPay = new PosPayment();
	        // The reversal starts from a clone of the original, so it carries the original's
	        // fields; the setters below change only cancelPosPay, not posPay.
	        posPay.copy(cancelPosPay, (PosPayment)posPay.clone());
	        Integer nextPosId = this.getNextPosPaymentId(connection, posSessionId, drawerNo);
	        // The direction is flipped: OUT becomes IN and any other direction becomes OUT.
	        if (posPay.getPaymentDirection().intValue() == PosPaymentType.OUT) {
	            cancelPosPay.setPaymentDirection(PosPaymentType.IN);
	        }
	        else {
	            cancelPosPay.setPaymentDirection(PosPaymentType.OUT);
	        }
	        // The new id is the maximum plus one within the given session and drawer. The
	        // cancel_for fields point back to the original's drawer, id and session.
	        cancelPosPay.setPosPaymentId(nextPosId);
	        cancelPosPay.setDrawerNo(drawerNo);
	        cancelPosPay.setPosSessionId(posSessionId);
	        cancelPosPay.setPurchaseInvId(purchaseInvId);
	        cancelPosPay.setCancelForDrawerNo(posPay.getDrawerNo());
	        cancelPosPay.setCancelForPosPaymentId(posPay.getPosPaymentId());
	        cancelPosPay.setCancelForPosSessionId(posPay.getPosSessionId());
	        cancelPosPay.setPaymentTs(purchaseInvTs);
	        cancelPosPay.setCancelReason(reason);
	        addedPosPayment = (PosPayment) ct.insert(connection, cancelPosPay, true);
	        
	        // A second payment is written only when a new type is given and differs from the
	        // original's type. With a null type, or the same type, only the reversal is written.
	        if (newPosPaymentType != null && posPay.getPaymentType().intValue() != newPosPaymentType.intValue()) {
	            PosPayment newPosPay = new PosPayment();
	            posPay.copy(newPosPay, (PosPayment)posPay.clone());
	            // This id is queried after the reversal's insert on the same connection, so it
	            // comes out one above the reversal's id.
	            nextPosId = this.getNextPosPaymentId(connection, posSessionId, drawerNo);
	            newPosPay.setPaymentType(newPosPaymentType);
	            // For a cash original, the new amount is payment minus change, treating null as 0.
	            // Payment 20.00 with change 5.50 gives 14.50. A negative result is multiplied by
	            // -1, so -10.00 with no change becomes 10.00.
	            if (posPay.getPaymentType().intValue() == PosPaymentType.CASH) {
	                // Bar, dann Abzüglich der Rückgabe
	                newPosPay.setPayment(DoubleUtils.substract(Utils.coalesce(posPay.getPayment(), new Double(0)).doubleValue(),
	                        Utils.coalesce(posPay.getPaymentChange(), new Double(0)).doubleValue(),
	                        100L));
	                if (newPosPay.getPayment().doubleValue() < 0D) {
	                    // wenn Zahlung "-", dann muss der Betrag mal -1 genommen werden!
	                    newPosPay.setPayment(DoubleUtils.multiply(new Double(-1).doubleValue(),  
	                                                 newPosPay.getPayment().doubleValue(),
	                                                 100L));
	                }
	            }
	            newPosPay.setPosPaymentId(nextPosId);
	            newPosPay.setDrawerNo(drawerNo);
	            newPosPay.setPosSessionId(posSessionId);
	            newPosPay.setPurchaseInvId(purchaseInvId);
	            newPosPay.setPaymentTs(purchaseInvTs);
	            addedPosPayment = (PosPayment) ct.insert(connection, newPosPay, true);
	        }
	    }
	    catch (CloneNotSupportedException e) {
	        // Clone and SQL failures are both rethrown as TransactException with code 14.
	        throw new TransactException(14, e);
	    }
	    catch (SQLException e) {
	        throw new TransactException(14, e);
	    }
	    // Returns the last payment inserted: the new payment if one was written, otherwise the
	    // reversal.
	    return addedPosPayment;
	}

	/**
	 * Ignores a null statement and swallows close errors, so a failure while closing in a finally
	 * block does not replace the exception already being thrown.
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

	/**
	 * Same handling for result sets; callers close the result set before its statement.
	 */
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
