/*
 * Computes, for one stock note of a point-of-sale location, how much of each item the stock should
 * hold at the note's timestamp and derives the note's inventory close status. execute() takes
 * tenant, company, department and pos code from the request, passes the object to
 * response.executeAgent and responds with the note it gets back. executeSQL() checks the fields
 * and loads the note unless one was set beforehand. It then sums stockable item amounts from
 * stock, sales and purchase deliveries dated before the note into one per-item table. Each note
 * position then gets that computed amount and a signed difference, and the highest position status
 * becomes the close status.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.db.StockNoteWorker;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.TreeMap;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.JSStockNote;
import net.mibetix.pos.beans.JSStockNotePosition;
import net.mibetix.pos.beans.VRDStockDln;

/**
 * The fields carry the request parameters from execute() and the setters into executeSQL().
 */
public class ReadInventory extends TRead implements IJsonTransaction {

	private Integer tenantNo;
	private Integer companyNo;
	private Integer departmentNo;
	private String posCd;
	/**
	 * execute() does not read this id from the request, so it has to come through setStockDlnId;
	 * validate() rejects null.
	 */
	private Integer stockDlnId;
	/**
	 * When set beforehand through setJsStockNote, executeSQL uses this note as it is instead of
	 * reading it; otherwise it is filled there and returned as the result.
	 */
	private JSStockNote jsStockNote;

	private static final long serialVersionUID = 1L;

	String sessionHash;

	@Override
	public String getSessionHash() {
		return sessionHash;
	}

	@Override
	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}

	@Override
	public boolean requiresSession() {
		return true;
	}

	@Override
	public void execute(Session session, IResponder response) throws Exception {
		// Tenant, company and department default to 1 when the request leaves them out; pos-cd has
		// no default, so a missing value is rejected in validate().
		this.tenantNo = response.getIntProperty("tenant-no", 1);
		this.companyNo = response.getIntProperty("company-no", 1);
		this.departmentNo = response.getIntProperty("department-no", 1);
		this.posCd = response.getProperty("pos-cd");

		// A result of any other type than JSStockNote throws ClassCastException here.
		JSStockNote jsStockNote = (JSStockNote) response.executeAgent(this);

		response.respond(jsStockNote);

	}

	/**
	 * Compares each position of the inventory note with the stock amount
	 * counted from all deliveries before the note's timestamp and derives the
	 * inventory close status.
	 */
	@Override
	public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {

		validate();

		// The worker gets the same pos code and organization numbers as this transaction before
		// readNote loads the note for stockDlnId into vrDStock.
		if (this.jsStockNote == null) {
			StockNoteWorker stockNWorker = new StockNoteWorker();
			stockNWorker.setPosCd(this.posCd);
			stockNWorker.setTenantNo(this.tenantNo);
			stockNWorker.setCompanyNo(this.companyNo);
			stockNWorker.setDepartmentNo(this.departmentNo);

			VRDStockDln vrDStock = new VRDStockDln();
			stockNWorker.readNote(connection, cache, vrDStock, this.stockDlnId);

			this.jsStockNote = vrDStock.getJSStockNote();
		}

		// All three counters write into this map under the note's timestamp, because each gets
		// that timestamp as both bounds. Rows at exactly that timestamp pass the SQL filter but
		// fail the strict before() check, so they are not counted. Example: note at 10:00, stock
		// row A +5 at 09:00, sales row A 2 of type 0 (negated) at 09:30 and purchase row A 3 at
		// 08:00 give A = 6.
		TreeMap<Date, ItemAmountList> dateItemMap = new TreeMap<Date, ItemAmountList>();
		Date now = new Date();

		// Lagerdnl Zählen bis Ist-Inventur-Beleg-Zeitpunkt --- Vorwärts
		this.countStockDlnItems(connection, cache, dateItemMap, this.jsStockNote.getStockNo(), this.jsStockNote.getStockDlnTs(),
				this.jsStockNote.getStockDlnTs());
		// Verkaufs-Lieferung Vorwärts
		this.countSalesDlnItems(connection, cache, dateItemMap, this.jsStockNote.getStockNo(), this.jsStockNote.getStockDlnTs(),
				this.jsStockNote.getStockDlnTs());
		// Einkaufs-Lieferung Vorwärts
		this.countPurchaseDlnItems(connection, cache, dateItemMap, this.jsStockNote.getStockNo(), this.jsStockNote.getStockDlnTs(),
				this.jsStockNote.getStockDlnTs());

		// Null when no row was counted; every position then gets a computed amount of 0.
		ItemAmountList iaList = dateItemMap.get(this.jsStockNote.getStockDlnTs());
		int invCloseStatus = -1;
		for (JSStockNotePosition position : this.jsStockNote.getPositions()) {
			ItemAmount ia = null;
			if (iaList != null && iaList.itemList != null) {
				ia = iaList.itemList.get(position.getItemCd());
			}
			if (ia != null) {
				position.setCurrentCalcAmount(ia.amount);
			} else {
				position.setCurrentCalcAmount(0.0);
			}

			// A null amount leaves diffAmount unset. Direction type 1 or null keeps the sign and
			// any other value negates it, so amount 4 with direction 2 gives -4.
			if (position.getAmount() != null) {
				double amount = Utils.coalesce(position.getDirectionType(), new Integer(1)).intValue() == 1 ? position.getAmount().doubleValue()
						: -position.getAmount().doubleValue();
				position.setDiffAmount(amount);
			}
			position.calcInventoryPositionStatus();
			// A position without a status counts as 1.
			invCloseStatus = Math.max(invCloseStatus, Utils.coalesce(position.getInventoryPositionStatus(), new Integer(1)).intValue());
		}
		// Only reached with an empty position list or all statuses negative; the close status then
		// becomes 1.
		if (invCloseStatus < 0) {
			invCloseStatus = 1;
		}

		this.jsStockNote.setInventoryCloseStatus(invCloseStatus);
		return this.jsStockNote;

	}

	/**
	 * Adds the signed amounts of stockable stock delivery positions of the given stock to the map
	 * entry under firstTimeStamp. The SQL keeps rows up to secondTimeStamp inclusive, and the loop
	 * keeps only those strictly before firstTimeStamp. Direction type 2 is subtracted; any other
	 * value is added.
	 */
	private void countStockDlnItems(Connection connection, Cache cache, TreeMap<Date, ItemAmountList> dateItemMap, Integer stockNo, Date firstTimeStamp,
			Date secondTimeStamp) throws TransactException {
		PreparedStatement ps = null;
		ResultSet r = null;
		try {
			String sql = "  SELECT  t.stock_dln_ts as dln_ts, tp.item_cd as item_cd, tp.amount as amount , tp.direction_type as direction_type ";
			sql += "  FROM stock_dln_positions tp   ";
			sql += "  JOIN stock_dlns t  ";
			sql += "  ON t.tenant_no = tp.tenant_no AND t.pos_cd = tp.pos_cd AND  t.stock_dln_id = tp.stock_dln_id ";
			sql += "  WHERE  t.tenant_no = ? AND t.pos_cd = ? AND t.stock_no = ?   AND t.stock_dln_ts  <=  ? AND coalesce(tp.stockable,0) = 1 ";
			System.err.println(sql);
			ps = connection.prepareStatement(sql);
			int pc = 1;
			ps.setInt(pc++, this.tenantNo);
			ps.setString(pc++, this.posCd);
			ps.setInt(pc++, stockNo);
			ps.setTimestamp(pc++, new Timestamp(secondTimeStamp.getTime()));
			r = ps.executeQuery();
			int rp = 1;
			while (r.next()) {
				rp = 1;
				// rp is reset for each row, so the columns are read in select order: timestamp,
				// item, amount, direction.
				Date stockDnlTs = new Date(r.getTimestamp(rp++).getTime());
				String itemCd = r.getString(rp++);
				double amount = r.getDouble(rp++);
				int directionType = r.getInt(rp++);

				if (directionType == 2) {
					amount = -amount;
				}

				if (stockDnlTs.before(firstTimeStamp)) {
					ItemAmountList ia = dateItemMap.get(firstTimeStamp);
					if (ia == null) {
						ia = new ItemAmountList();
						dateItemMap.put(firstTimeStamp, ia);
					}
					ia.addItemAmount(itemCd, amount);
				}

			}
		} catch (SQLException e) {
			// Any SQL failure becomes TransactException code 14, the same code validate() uses;
			// the statement and result set are closed in finally either way.
			throw new TransactException(14, e);
		} finally {
			this.close(ps);
			this.close(r);
		}
	}

	/**
	 * Same accumulation for sales deliveries. The SQL maps sales_dln_type 2 to direction 1, which
	 * is added, and every other type, including null, to 2, so ordinary sales reduce the stock.
	 */
	private void countSalesDlnItems(Connection connection, Cache cache, TreeMap<Date, ItemAmountList> dateItemMap, Integer stockNo, Date firstTimeStamp,
			Date secondTimeStamp) throws TransactException {
		PreparedStatement ps = null;
		ResultSet r = null;
		try {
			String sql = "  SELECT  t.sales_dln_ts as dln_ts, tp.item_cd as item_cd, tp.amount as amount , CASE WHEN coalesce(t.sales_dln_type,0)= 2 THEN 1 ELSE 2 END as direction_type ";
			sql += "  FROM sales_dln_positions tp   ";
			sql += "  JOIN sales_dlns t  ";
			sql += "  ON t.tenant_no = tp.tenant_no AND t.pos_cd = tp.pos_cd AND  t.sales_dln_id = tp.sales_dln_id ";
			sql += "  WHERE  t.tenant_no = ? AND t.pos_cd = ? AND t.stock_no = ?   AND t.sales_dln_ts  <=  ? AND coalesce(tp.stockable,0) = 1 ";
			System.err.println(sql);
			ps = connection.prepareStatement(sql);
			int pc = 1;
			ps.setInt(pc++, this.tenantNo);
			ps.setString(pc++, this.posCd);
			ps.setInt(pc++, stockNo);
			ps.setTimestamp(pc++, new Timestamp(secondTimeStamp.getTime()));
			r = ps.executeQuery();
			int rp = 1;
			while (r.next()) {
				rp = 1;
				Date stockDnlTs = new Date(r.getTimestamp(rp++).getTime());
				String itemCd = r.getString(rp++);
				double amount = r.getDouble(rp++);
				int directionType = r.getInt(rp++);

				if (directionType == 2) {
					amount = -amount;
				}

				if (stockDnlTs.before(firstTimeStamp)) {
					ItemAmountList ia = dateItemMap.get(firstTimeStamp);
					if (ia == null) {
						ia = new ItemAmountList();
						dateItemMap.put(firstTimeStamp, ia);
					}
					ia.addItemAmount(itemCd, amount);
				}

			}
		} catch (SQLException e) {
			throw new TransactException(14, e);
		} finally {
			this.close(ps);
			this.close(r);
		}
	}

	/**
	 * Same accumulation for purchase deliveries, always with direction 1 and so always added. The
	 * SQL time filter uses stock_dln_ts when present and purchase_dln_ts otherwise, but the loop
	 * checks purchase_dln_ts. A null stock_no is compared as -100, and positions with a null or
	 * empty item code are dropped.
	 */
	private void countPurchaseDlnItems(Connection connection, Cache cache, TreeMap<Date, ItemAmountList> dateItemMap, Integer stockNo, Date firstTimeStamp,
			Date secondTimeStamp) throws TransactException {
		PreparedStatement ps = null;
		ResultSet r = null;
		try {
			String sql = "  SELECT  t.purchase_dln_ts as dln_ts, tp.item_cd as item_cd, tp.amount as amount , 1 as direction_type ";
			sql += "  FROM purchase_dln_positions tp   ";
			sql += "  JOIN purchase_dlns t  ";
			sql += "  ON t.tenant_no = tp.tenant_no AND t.pos_cd = tp.pos_cd AND  t.purchase_dln_id = tp.purchase_dln_id ";
			sql += "  WHERE  t.tenant_no = ? AND t.pos_cd = ? AND coalesce(t.stock_no,-100) = ?   AND coalesce(t.stock_dln_ts,t.purchase_dln_ts)  <=  ? AND coalesce(tp.stockable,0) = 1 ";
			sql += " AND coalesce(tp.item_cd ,'') != ''  ";
			System.err.println(sql);
			ps = connection.prepareStatement(sql);
			int pc = 1;
			ps.setInt(pc++, this.tenantNo);
			ps.setString(pc++, this.posCd);
			ps.setInt(pc++, stockNo);
			ps.setTimestamp(pc++, new Timestamp(secondTimeStamp.getTime()));
			r = ps.executeQuery();
			int rp = 1;
			while (r.next()) {
				rp = 1;
				Date stockDnlTs = new Date(r.getTimestamp(rp++).getTime());
				String itemCd = r.getString(rp++);
				double amount = r.getDouble(rp++);
				int directionType = r.getInt(rp++);

				if (directionType == 2) {
					amount = -amount;
				}

				if (stockDnlTs.before(firstTimeStamp)) {
					ItemAmountList ia = dateItemMap.get(firstTimeStamp);
					if (ia == null) {
						ia = new ItemAmountList();
						dateItemMap.put(firstTimeStamp, ia);
					}
					ia.addItemAmount(itemCd, amount);
				}

			}
		} catch (SQLException e) {
			throw new TransactException(14, e);
		} finally {
			this.close(ps);
			this.close(r);
		}
	}

	/**
	 * Per-item totals for one timestamp, kept sorted by item code.
	 */
	private class ItemAmountList {
		private TreeMap<String, ItemAmount> itemList;

		public ItemAmountList() {
			this.itemList = new TreeMap<String, ItemAmount>();
		}

		/**
		 * The first amount for a code creates its entry and later ones are summed, so 5 then -2
		 * gives 3. A null item code throws NullPointerException, because a TreeMap with natural
		 * ordering rejects null keys.
		 */
		public void addItemAmount(String itemCd, double amount) {

			ItemAmount ia = this.itemList.get(itemCd);
			if (ia == null) {
				ia = new ItemAmount(itemCd, amount);
				this.itemList.put(itemCd, ia);
			} else {
				ia.addAmount(amount);
			}

		}

	}

	/**
	 * Running total for one item; lookups go through the map key, not itemCd.
	 */
	private class ItemAmount {
		String itemCd;
		double amount;

		public ItemAmount(String itemCd, double amount) {
			this.itemCd = itemCd;
			this.amount = amount;
		}

		public void addAmount(double amount) {
			this.amount += amount;
		}
	}

	/**
	 * SQLException on close is swallowed, so a failing close neither replaces an exception thrown
	 * in the try block nor skips the second close.
	 */
	private void close(PreparedStatement ps) {
		if (ps != null) {
			try {
				ps.close();
			} catch (SQLException se) {
			}
		}
	}

	private void close(ResultSet r) {
		if (r != null) {
			try {
				r.close();
			} catch (SQLException se) {
			}
		}
	}

	@Override
	public Serializable executeCache(Cache cache) throws TransactException {
		return null;
	}

	/**
	 * Each missing value throws TransactException code 14 with the field name. companyNo and
	 * departmentNo are checked though the counting queries filter only by tenant, pos code and
	 * stock.
	 */
	private void validate() throws TransactException {

		if (this.tenantNo == null) {
			throw new TransactException(14, "tenantNo is null");
		}
		if (this.companyNo == null) {
			throw new TransactException(14, "companyNo is null");
		}
		if (this.departmentNo == null) {
			throw new TransactException(14, "departmentNo is null");
		}
		if (this.posCd == null) {
			throw new TransactException(14, "posCd is null");
		}

		if (this.stockDlnId == null) {
			throw new TransactException(14, "stockDlnId is null");
		}

	}

	public Integer getTenantNo() {
		return tenantNo;
	}

	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	public Integer getCompanyNo() {
		return companyNo;
	}

	public void setCompanyNo(Integer companyNo) {
		this.companyNo = companyNo;
	}

	public Integer getDepartmentNo() {
		return departmentNo;
	}

	public void setDepartmentNo(Integer departmentNo) {
		this.departmentNo = departmentNo;
	}

	public String getPosCd() {
		return posCd;
	}

	public void setPosCd(String posCd) {
		this.posCd = posCd;
	}

	public Integer getStockDlnId() {
		return stockDlnId;
	}

	public void setStockDlnId(Integer stockDlnId) {
		this.stockDlnId = stockDlnId;
	}

	public JSStockNote getJsStockNote() {
		return jsStockNote;
	}

	public void setJsStockNote(JSStockNote jsStockNote) {
		this.jsStockNote = jsStockNote;
	}

}
