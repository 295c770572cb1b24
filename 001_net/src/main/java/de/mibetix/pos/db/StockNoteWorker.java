package de.mibetix.pos.db;

import de.mibetix.pos.beans.DStockDln;
import de.mibetix.pos.beans.DStockDlnPosition;
import de.mibetix.pos.beans.Item;
import de.mibetix.pos.beans.StockDln;
import de.mibetix.pos.beans.StockDlnPosition;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TRow;
import net.taldatec.transaction.TransactException;
import net.mibetix.pos.beans.VRDStockDln;
import net.mibetix.pos.beans.VRStockDln;

/**
 * worker class to handle stock delivery notes (drafts and booked notes)
 */
public class StockNoteWorker implements IPosContextProvider {

	private Integer                 tenantNo;

	private String                  posCd;

	private Integer                 companyNo;

	private Integer                 departmentNo;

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

	/**
	 * This context has no business unit. It is always null.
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
	private class DStockDlnReader extends AbstractTableReader {

		private VRDStockDln vr;

		/**
		 * The query runs inside the constructor, so creating the reader fills vr.
		 */
		public DStockDlnReader(
				Connection      c,
				Cache           cache,
				IPosContextProvider posContextProvider,
				Integer         stockDlnId,
				VRDStockDln     vr) throws TransactException {
			super(cache, DStockDln.class.getName(), new DStockDlnImpl(posContextProvider, stockDlnId));
			this.vr = vr;
			super.getRows(c);
		}

		public boolean processRow(TRow row) {
			this.vr.setDStockDln((DStockDln)row);
			return false;
		}

	}

	/**
	 * Adds each draft note line to vr.
	 */
	private class DStockDlnPositionReader extends AbstractTableReader {

		private VRDStockDln vr;

		/**
		 * Creating the reader loads every draft line of the note into vr. If there are none, vr
		 * stays as it was.
		 */
		public DStockDlnPositionReader(
				Connection      c,
				Cache           cache,
				IPosContextProvider posContextProvider,
				Integer         stockDlnId,
				VRDStockDln     vr) throws TransactException {
			super(cache, DStockDlnPosition.class.getName(), new DStockDlnPositionImpl(posContextProvider, stockDlnId));
			this.vr = vr;
			super.getRows(c);
		}

		public boolean processRow(TRow row) {
			this.vr.addDStockDlnPosition((DStockDlnPosition)row);
			return false;
		}

	}

	private class StockDlnReader extends AbstractTableReader {

		private VRStockDln vr;

		public StockDlnReader(
				Connection      c,
				Cache           cache,
				IPosContextProvider posContextProvider,
				Integer         stockDlnId,
				VRStockDln      vr) throws TransactException {
			super(cache, StockDln.class.getName(), new StockDlnImpl(posContextProvider, stockDlnId));
			this.vr = vr;
			super.getRows(c);
		}

		public boolean processRow(TRow row) {
			this.vr.setStockDln((StockDln)row);
			return false;
		}

	}

	private class StockDlnPositionReader extends AbstractTableReader {

		private VRStockDln vr;

		public StockDlnPositionReader(
				Connection      c,
				Cache           cache,
				IPosContextProvider posContextProvider,
				Integer         stockDlnId,
				VRStockDln      vr) throws TransactException {
			super(cache, StockDlnPosition.class.getName(), new StockDlnPositionImpl(posContextProvider, stockDlnId));
			this.vr = vr;
			super.getRows(c);
		}

		public boolean processRow(TRow row) {
			this.vr.addStockDlnPosition((StockDlnPosition)row);
			return false;
		}

	}

	/**
	 * tabledeletors
	 */
	private class DStockDlnDeletor extends AbstractTableDeletor {

		/**
		 * Deletes inside the constructor; creating the object removes the header row.
		 */
		public DStockDlnDeletor(
				Connection      c,
				Cache           cache,
				IPosContextProvider posContextProvider,
				Integer         stockDlnId) throws TransactException {
			super(cache, DStockDln.class.getName(), new DStockDlnImpl(posContextProvider, stockDlnId));
			super.deleteRows(c);
		}

	}

	private class DStockDlnPositionDeletor extends AbstractTableDeletor {

		/**
		 * Deletes inside the constructor; creating the object removes all lines of the note.
		 */
		public DStockDlnPositionDeletor(
				Connection      c,
				Cache           cache,
				IPosContextProvider posContextProvider,
				Integer         stockDlnId) throws TransactException {
			super(cache, DStockDlnPosition.class.getName(), new DStockDlnPositionImpl(posContextProvider, stockDlnId));
			super.deleteRows(c);
		}

	}

	/**
	 * Lesen eines Lagerbeleg-Entwurfs samt Positionen
	 * @param connection
	 * @param cache
	 * @param vr
	 * @param stockDlnId
	 * @throws TransactException code 11 if there is no such draft
	 */
	public void readNote(
			Connection      connection,
			Cache           cache,
			VRDStockDln     vr,
			Integer         stockDlnId) throws TransactException {
		// The header is read first, and the lines are read only once it is known to exist.
		new StockNoteWorker.DStockDlnReader(connection, cache, StockNoteWorker.this, stockDlnId, vr);
		if (vr.getDStockDln() == null) {
			throw new TransactException(11, "no d_stock_dln " + stockDlnId);
		}
		new DStockDlnPositionReader(connection, cache, StockNoteWorker.this, stockDlnId, vr);
	}

	/**
	 * Lesen eines Lagerbelegs samt Positionen
	 * @param connection
	 * @param cache
	 * @param vr
	 * @param stockDlnId
	 * @throws TransactException code 11 if there is no such note
	 */
	public void readNote(
			Connection      connection,
			Cache           cache,
			VRStockDln      vr,
			Integer         stockDlnId) throws TransactException {
		// As for drafts, a missing booked header fails with code 11 before any lines are read.
		new StockNoteWorker.StockDlnReader(connection, cache, StockNoteWorker.this, stockDlnId, vr);
		if (vr.getStockDln() == null) {
			throw new TransactException(11, "no stock_dln " + stockDlnId);
		}
		new StockDlnPositionReader(connection, cache, StockNoteWorker.this, stockDlnId, vr);
	}

	/**
	 * Löschen eines Lagerbeleg-Entwurfs samt Positionen
	 * @param connection
	 * @param cache
	 * @param vr
	 * @throws TransactException
	 */
	public void deleteNote(
			Connection      connection,
			Cache           cache,
			VRDStockDln     vr) throws TransactException {
		// Lines go before their header. vr must hold a header, since its id is taken from it.
		new StockNoteWorker.DStockDlnPositionDeletor(connection, cache, StockNoteWorker.this, vr.getDStockDln().getStockDlnId());
		new DStockDlnDeletor(connection, cache, StockNoteWorker.this, vr.getDStockDln().getStockDlnId());
	}

	/**
	 * Same max-plus-one rule as in the other note workers: the highest stored id within the
	 * current tenant and POS code (and the optional id bound third) plus one, 1 for none.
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
			// max() over no matching rows still returns one row holding NULL, and getInt reads
			// NULL as 0, so an empty scope also yields 1. Example: a stored maximum of 41 gives
			// 42.
			Integer nextId = new Integer(1);
			if (r.next()) {
				nextId = new Integer(r.getInt(1) + 1);
			}
			return nextId;
		}
		finally {
			// The result set is closed before its statement.
			close(r);
			close(ps);
		}
	}

	private Integer getNextDStockDlnId(Connection connection, Cache cache) throws SQLException {
		return getNextId(connection, "select max(stock_dln_id) from " + cache.getCacheTable(DStockDln.class.getName()).getTableName() + " where tenant_no=? and pos_cd=?");
	}

	private Integer getNextStockDlnId(Connection connection, Cache cache) throws SQLException {
		return getNextId(connection, "select max(stock_dln_id) from " + cache.getCacheTable(StockDln.class.getName()).getTableName() + " where tenant_no=? and pos_cd=?");
	}

	/**
	 * Position ids count per note, so two notes can both have a position 1.
	 */
	private Integer getNextDStockDlnPositionId(Connection connection, Cache cache, Integer stockDlnId) throws SQLException {
		return getNextId(connection, "select max(stock_dln_position_id) from " + cache.getCacheTable(DStockDlnPosition.class.getName()).getTableName()
				+ " where tenant_no=? and pos_cd=? and stock_dln_id=?", stockDlnId);
	}

	/**
	 * Neuanlage eines Lagerbeleg-Entwurfs
	 * @param connection
	 * @param cache
	 * @param vr
	 * @throws TransactException
	 */
	public void createNote(
			Connection     connection,
			Cache          cache,
			VRDStockDln    vr
	) throws TransactException {
		try {
			// Any id already set on the header is replaced with the next free one.
			vr.getDStockDln().setStockDlnId(getNextDStockDlnId(connection, cache));
			cache.getCacheTable(DStockDln.class.getName()).insert(connection, vr.getDStockDln(), false);
		}
		catch (SQLException e) {
			throw new TransactException(e);
		}
	}

	/**
	 * update eines DStockDln
	 * @param connection
	 * @param cache
	 * @param vr
	 * @throws TransactException
	 */
	public void updateNote(
			Connection     connection,
			Cache          cache,
			VRDStockDln    vr
	) throws TransactException {
		// No old row is passed for the header, unlike updateNotePosition.
		cache.getCacheTable(DStockDln.class.getName()).update(connection, vr.getDStockDln(), null);
	}

	/**
	 * creates a new Position under the next position id of the note
	 * @param connection
	 * @param cache
	 * @param vr
	 * @param dStockDlnPosition
	 * @return the stored position
	 * @throws TransactException
	 */
	public DStockDlnPosition createNotePosition(
			Connection          connection,
			Cache               cache,
			VRDStockDln         vr,
			DStockDlnPosition   dStockDlnPosition) throws TransactException {
		try {
			// The next id is looked up for the note named in the position itself, not for the
			// header in vr.
			dStockDlnPosition.setStockDlnPositionId(getNextDStockDlnPositionId(connection, cache, dStockDlnPosition.getStockDlnId()));
			// The row returned by insert is the one kept in vr and returned to the caller.
			dStockDlnPosition = (DStockDlnPosition)cache.getCacheTable(DStockDlnPosition.class.getName()).insert(connection, dStockDlnPosition, false);
			vr.addDStockDlnPosition(dStockDlnPosition);
			return dStockDlnPosition;
		}
		catch (SQLException e) {
			throw new TransactException(e);
		}
	}

	/**
	 * Creates one position per item, for example the items to count on an inventory note. The
	 * positions take code, name, unit and stockable flag of the item, with no amount yet and
	 * direction 1.
	 * @param connection
	 * @param cache
	 * @param vr
	 * @param items
	 * @throws TransactException
	 */
	public void createNotePositionsFromItems(
			Connection          connection,
			Cache               cache,
			VRDStockDln         vr,
			Vector<Item>        items) throws TransactException {
		// The header must already have its id, so createNote has to run first. An empty vector
		// creates no positions.
		DStockDln dStockDln = vr.getDStockDln();
		for (Item item : items) {
			DStockDlnPosition dStockDlnPosition = new DStockDlnPosition();
			dStockDlnPosition.setTenantNo(dStockDln.getTenantNo());
			dStockDlnPosition.setPosCd(dStockDln.getPosCd());
			dStockDlnPosition.setStockDlnId(dStockDln.getStockDlnId());
			dStockDlnPosition.setCompanyNo(dStockDln.getCompanyNo());
			dStockDlnPosition.setDepartmentNo(dStockDln.getDepartmentNo());
			dStockDlnPosition.setItemCd(item.getItemCd());
			dStockDlnPosition.setItemNm(item.getItemNm());
			dStockDlnPosition.setUnitCd(item.getUnitCd());
			dStockDlnPosition.setStockable(item.getStockable());
			dStockDlnPosition.setDirectionType(new Integer(1));
			// Each item runs its own max query, so positions are numbered 1, 2, 3 in the order of
			// the vector.
			this.createNotePosition(connection, cache, vr, dStockDlnPosition);
		}
	}

	/**
	 * updates a Position
	 * @param connection
	 * @param cache
	 * @param vr the draft with the position as it was before the change
	 * @param dStockDlnPosition
	 * @throws TransactException
	 */
	public void updateNotePosition(
			Connection          connection,
			Cache               cache,
			VRDStockDln         vr,
			DStockDlnPosition   dStockDlnPosition) throws TransactException {
		// vr must still hold the position as it was before the change; it is found by the id of
		// the changed position.
		DStockDlnPosition old_dStockDlnPosition = vr.getDStockDlnPosition(dStockDlnPosition.getStockDlnPositionId());
		cache.getCacheTable(DStockDlnPosition.class.getName()).update(connection, dStockDlnPosition, old_dStockDlnPosition);
	}

	/**
	 * delete a Position
	 * @param connection
	 * @param cache
	 * @param dStockDlnPosition
	 * @return the deleted position
	 * @throws TransactException
	 */
	public DStockDlnPosition deleteNotePosition(
			Connection          connection,
			Cache               cache,
			DStockDlnPosition   dStockDlnPosition) throws TransactException {
		return (DStockDlnPosition)cache.getCacheTable(DStockDlnPosition.class.getName()).delete(connection, dStockDlnPosition);
	}

	/**
	 * Copies the draft header into the booked table with a new id and number; a draft without a
	 * note time gets the time of booking.
	 */
	private class DStockDlnCopiier extends AbstractTableCopiier {

		private Integer dStockDlnId;

		private Integer stockDlnId;

		private Date    stockDlnTs;

		public DStockDlnCopiier(Cache cache, Integer dStockDlnId, Integer stockDlnId, Date stockDlnTs) {
			super(cache, DStockDln.class.getName(), StockDln.class.getName());
			this.dStockDlnId = dStockDlnId;
			this.stockDlnId = stockDlnId;
			this.stockDlnTs = stockDlnTs;
		}

		/**
		 * Every column mapped to "?" here must get exactly one bind in setValue, or the positions
		 * of all later parameters shift.
		 */
		protected String getAlternateName(String columnName) {
			if (columnName.equals("stock_dln_id")) {
				return "?";
			}
			else if (columnName.equals("stock_dln_no")) {
				return "?";
			}
			else if (columnName.equals("stock_dln_ts")) {
				return "?";
			}
			return null;
		}

		protected String getWhereClause() {
			return "tenant_no=? and pos_cd=? and stock_dln_id=?";
		}

		protected int setValue(PreparedStatement ps, int qp, String columnName) throws SQLException {
			if (columnName.equals("stock_dln_id")) {
				ps.setInt(qp++, this.stockDlnId.intValue());
			}
			else if (columnName.equals("stock_dln_no")) {
				// The booked note number is set to the same value as its new id.
				ps.setInt(qp++, this.stockDlnId.intValue());
			}
			else if (columnName.equals("stock_dln_ts")) {
				// stockDlnTs must not be null; copyDStockDlnToStockDln fills in the booking time
				// when the draft has none.
				ps.setTimestamp(qp++, new Timestamp(this.stockDlnTs.getTime()));
			}
			return qp;
		}

		/**
		 * These fill the placeholders of getWhereClause in its order. The draft is found by its
		 * own id, not by the new one.
		 */
		protected int setParameters(PreparedStatement ps, int qp) throws SQLException {
			ps.setInt(qp++, StockNoteWorker.this.tenantNo.intValue());
			ps.setString(qp++, StockNoteWorker.this.posCd);
			ps.setInt(qp++, this.dStockDlnId.intValue());
			return qp;
		}

	}

	/**
	 * Copies all draft lines into the booked table under the new note id, keeping the line ids.
	 */
	private class DStockDlnPositionCopiier extends AbstractTableCopiier {

		private Integer dStockDlnId;

		private Integer stockDlnId;

		public DStockDlnPositionCopiier(Cache cache, Integer dStockDlnId, Integer stockDlnId) {
			super(cache, DStockDlnPosition.class.getName(), StockDlnPosition.class.getName());
			this.dStockDlnId = dStockDlnId;
			this.stockDlnId = stockDlnId;
		}

		/**
		 * Only the note id is replaced; position ids and all other columns are copied as they are.
		 */
		protected String getAlternateName(String columnName) {
			if (columnName.equals("stock_dln_id")) {
				return "?";
			}
			return null;
		}

		protected String getWhereClause() {
			return "tenant_no=? and pos_cd=? and stock_dln_id=?";
		}

		protected int setValue(PreparedStatement ps, int qp, String columnName) throws SQLException {
			if (columnName.equals("stock_dln_id")) {
				ps.setInt(qp++, this.stockDlnId.intValue());
			}
			return qp;
		}

		protected int setParameters(PreparedStatement ps, int qp) throws SQLException {
			ps.setInt(qp++, StockNoteWorker.this.tenantNo.intValue());
			ps.setString(qp++, StockNoteWorker.this.posCd);
			ps.setInt(qp++, this.dStockDlnId.intValue());
			return qp;
		}

	}

	/**
	 * Überführen des DStockDln in StockDln: header and positions are copied under a new id, then
	 * the draft is deleted, positions first.
	 * @param connection
	 * @param cache
	 * @param dStockDlnId
	 * @return the id of the booked note
	 * @throws TransactException
	 */
	public Integer copyDStockDlnToStockDln(
		Connection connection,
		Cache      cache,
		Integer    dStockDlnId
	) throws TransactException {
		Integer stockDlnId = null;
		try {
			VRDStockDln vrd = new VRDStockDln();
			// Reading first makes a missing draft fail with code 11 before an id is taken or
			// anything is copied.
			this.readNote(connection, cache, vrd, dStockDlnId);
			// The new id comes from the booked table, so it need not equal the draft id.
			stockDlnId = getNextStockDlnId(connection, cache);
			Date stockDlnTs = vrd.getDStockDln().getStockDlnTs();
			if (stockDlnTs == null) {
				stockDlnTs = new Date();
			}
			// The header is copied before its positions, and both copies finish before any draft
			// row is deleted.
			new DStockDlnCopiier(cache, dStockDlnId, stockDlnId, stockDlnTs).copy(connection);
			new DStockDlnPositionCopiier(cache, dStockDlnId, stockDlnId).copy(connection);

			// Positions are deleted before their header, as in deleteNote.
			new DStockDlnPositionDeletor(connection, cache, StockNoteWorker.this, dStockDlnId);
			new DStockDlnDeletor(connection, cache, StockNoteWorker.this, dStockDlnId);
		}
		catch (SQLException e) {
			throw new TransactException(e);
		}
		return stockDlnId;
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
