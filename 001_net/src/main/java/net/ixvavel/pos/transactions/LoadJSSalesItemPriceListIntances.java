/*
 * Builds the data for a sales price list editing screen, limited to one item group, one sales
 * price list and one business unit. execute reads the tenant, company, department and business
 * unit numbers from the responder's properties, passes this object to the responder's agent, and
 * sends back the JSPricelistResult it returns. executeSQL reads the business unit first, then runs
 * up to four queries in order: sellable items, latest purchase prices, price list instances, and
 * sales prices. The instance query settles pricelistInstanceId, and the price query and column
 * grouping depend on that value. The same object also acts as the context provider for the
 * business unit lookup.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Businessunit;
import de.mibetix.pos.beans.Item;
import de.mibetix.pos.beans.PurchaseItemPrice;
import de.mibetix.pos.beans.SalesItemPrice;
import de.mibetix.pos.beans.SalesPricelistInstance;
import de.mibetix.pos.db.AbstractTableReader;
import de.mibetix.pos.db.BusinessunitImpl;
import de.mibetix.pos.db.IPosContextProvider;
import de.mibetix.pos.db.beans.IReportTransaction;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TRow;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.pos.beans.GJSSalesItemPrice;
import net.ixvavel.pos.beans.GJSSalesPricelistInstance;
import net.mibetix.pos.beans.JSItem;
import net.mibetix.pos.beans.JSPricelistResult;
import net.mibetix.pos.beans.JSPurchaseItemPrice;
import net.mibetix.pos.beans.JSTableColumn;

public  class LoadJSSalesItemPriceListIntances extends TRead implements IJsonTransaction, IReportTransaction, IPosContextProvider {

	private static final long serialVersionUID = 1L;

	private HashMap<String, String> filter;

	@SuppressWarnings("unused")
	private HashMap<String, Object> filterColumns;

	/**
	 * Instance whose prices are shown and edited. If it is null, executeSQL sets it to the highest
	 * instance id it finds.
	 */
	private Integer pricelistInstanceId;
	private Integer salesPricelistId;
	private Integer tenantNo;
	private Integer companyNo;
	private Integer departmentNo;
	private Integer businessunitNo;

	private String itemGroupCd;

	/** Antwortet, ob diese Transaktion eine Session benötigt */
	public boolean requiresSession() {
		return true;
	}

	/** Generic-Getter für den Transaktionsvariablen 'sessionHash'. */
	public String getSessionHash() {
		return sessionHash;
	}

	/** Generic-Setter für den Transaktionsvariablen 'sessionHash'. */
	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}

	/**
	 * ISession
	 */
	private String sessionHash;

	protected int addPSParameter(PreparedStatement ps, int pos) {
		return pos;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see IJsonTransaction#createXml(IResponder, LinkedHashMap<String,Object>)
	 */
	@Override
	public String createXml(IResponder response, LinkedHashMap<String, Object> parameters) throws TransactException {

		StringBuffer buf = new StringBuffer();
		return buf.toString();
	}

	/**
	 * Read from the responder in execute. When it is true, the four context numbers are not read
	 * from the responder.
	 */
	private boolean isPlanet;

	/*
	 * (non-Javadoc)
	 * 
	 * @see IJsonTransaction#execute(Session,IResponder)
	 */
	public void execute(Session session, IResponder response) throws Exception {
		// is-planet defaults to false. Each of the four numbers defaults to 1 when its property is
		// absent.
		isPlanet = response.getProperty("is-planet", false);
		if (!isPlanet) {
			tenantNo = response.getIntProperty("tenant-no", 1);
			companyNo = response.getIntProperty("company-no", 1);
			departmentNo = response.getIntProperty("department-no", 1);
			businessunitNo = response.getIntProperty("businessunit-no", 1);
		}

		JSPricelistResult jsResult = (JSPricelistResult) response.executeAgent(this);

		response.respond(jsResult);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.taldatec.transaction.Transaction#executeSQL(Connection, Cache)
	 */
	public Serializable executeSQL(Connection c, Cache cache) throws TransactException {

		// A missing group code becomes "" so that it matches the coalesce(item_group_cd,'')
		// filter, which selects items with no group.
		if (this.itemGroupCd == null) {
			this.itemGroupCd = "";
		}

		PreparedStatement ps = null;
		ResultSet r = null;

		PreparedStatement ps2 = null;
		ResultSet r2 = null;

		JSPricelistResult jsResult = new JSPricelistResult();

		// The reader fetches its rows in its constructor, so bu is filled by the time it returns.
		// If it stays null, an empty result is returned and no query runs.
		BusinessunitReader rbu = new BusinessunitReader(c, cache, this);
		Businessunit bu = rbu.bu;

		if (bu == null) {
			return jsResult;
		}

		try {
			// verkaufbare Artikel der Warengruppe
			CacheTable ctItem = cache.getCacheTable(Item.class.getName());
			// The column list and table name come from the cache table metadata. getResult later
			// fills a bean from the result columns, starting at position p.
			String sql = "SELECT " + ctItem.getColumnList(null) + " FROM " + ctItem.getTableName();
			String where = " where ";
			where += " tenant_no = ? ";
			where += "  AND company_no = ? ";
			where += "  AND department_no = ? ";
			where += " AND coalesce(item_group_cd,'') = ? ";
			where += " AND coalesce(sellable,0) = 1 ";
			String orderBy = " ORDER BY item_cd ";

			System.err.println(new Date() + ">> SQL " + sql + where + orderBy);
			ps = c.prepareStatement(sql + where + orderBy);

			// Parameters are bound by position, so their order must match the ? placeholders in
			// the WHERE clause.
			int qp = 1;
			ps.setInt(qp++, this.tenantNo);
			ps.setInt(qp++, this.companyNo);
			ps.setInt(qp++, this.departmentNo);
			ps.setString(qp++, this.itemGroupCd);

			System.err.println(new Date() + ">> SQL: " + sql);

			r = ps.executeQuery();

			System.err.println(new Date() + ">> SQL: execd.");

			while (r.next()) {
				int p = 1;
				Item item = new Item();

				p = ctItem.getResult(item, r, p);

				jsResult.addItem(JSItem.toJsItem(item));

			}

			close(r);
			close(ps);

			// purchase price
			if (bu.getStockNo() != null) {
				CacheTable ctItemPurchasePrice = cache.getCacheTable(PurchaseItemPrice.class.getName());

				sql = "SELECT " + ctItemPurchasePrice.getColumnList(null) + " FROM " + ctItemPurchasePrice.getTableName();
				where = " where ";
				where += " tenant_no = ? ";
				where += " AND company_no = ? ";
				where += " AND department_no = ? ";
				where += " AND stock_no = ? ";
				where += " AND price_ts = ";
				where += " (SELECT MAX(price_ts ) FROM " + ctItemPurchasePrice.getTableName() + " WHERE ";
				where += " tenant_no = ? ";
				where += " AND company_no = ? ";
				where += " AND department_no = ? ";
				where += " AND stock_no = ? ";
				where += " ) ";
				where += " AND item_cd IN (SELECT DISTINCT item_cd FROM " + ctItem.getTableName() + " WHERE ";
				where += " tenant_no = ? ";
				where += "  AND company_no = ? ";
				where += "  AND department_no = ? ";
				where += " AND coalesce(item_group_cd,'') = ? ";
				where += " AND coalesce(sellable,0) = 1 ";
				where += " ) ";

				ps = c.prepareStatement(sql + where + orderBy);

				// Twelve values are bound: four for the outer filter, four for the MAX(price_ts)
				// subquery, and four for the item subquery.
				qp = 1;
				ps.setInt(qp++, this.tenantNo);
				ps.setInt(qp++, this.companyNo);
				ps.setInt(qp++, this.departmentNo);
				ps.setInt(qp++, bu.getStockNo());

				ps.setInt(qp++, this.tenantNo);
				ps.setInt(qp++, this.companyNo);
				ps.setInt(qp++, this.departmentNo);
				ps.setInt(qp++, bu.getStockNo());
				ps.setInt(qp++, this.tenantNo);
				ps.setInt(qp++, this.companyNo);
				ps.setInt(qp++, this.departmentNo);
				ps.setString(qp++, this.itemGroupCd);

				System.err.println(new Date() + ">> SQL: " + sql);
				r = ps.executeQuery();
				System.err.println(new Date() + ">> SQL: execd.");

				while (r.next()) {
					int p = 1;
					PurchaseItemPrice item = new PurchaseItemPrice();

					p = ctItemPurchasePrice.getResult(item, r, p);

					jsResult.addPurchaseItemPrices(JSPurchaseItemPrice.toJSPurchaseItemPrice(item));

				}

				close(r);
				close(ps);
			}

			CacheTable ctSalesPricelistInstance = cache.getCacheTable(SalesPricelistInstance.class.getName());

			// Instances of the requested sales price list, restricted to the business unit's
			// market.
			sql = "SELECT " + ctSalesPricelistInstance.getColumnList(null) + " FROM " + ctSalesPricelistInstance.getTableName();
			where = " where ";
			where += " tenant_no = ? ";
			where += "  AND company_no = ? ";
			where += "  AND department_no = ? ";
			where += "  AND market_no = ? ";
			where += "  AND sales_pricelist_id = ? ";

			System.err.println(new Date() + ">> SQL " + sql + where);
			ps = c.prepareStatement(sql + where);

			qp = 1;
			ps.setInt(qp++, this.tenantNo);
			ps.setInt(qp++, this.companyNo);
			ps.setInt(qp++, this.departmentNo);
			ps.setInt(qp++, bu.getMarketNo());
			ps.setInt(qp++, this.salesPricelistId);

			System.err.println(new Date() + ">> SQL: " + sql);

			r = ps.executeQuery();

			System.err.println(new Date() + ">> SQL: execd.");

			HashMap<Integer, SalesPricelistInstance> pricelistInstanceMap = new HashMap<>();
			// The -100 start value remains when no instance row exists. In that case no default
			// instance is chosen, and -100 is reported as the last instance id.
			int maxInstanceId = -100;
			int cnt = 0;
			while (r.next()) {
				int p = 1;
				SalesPricelistInstance salesPricelistInstance = new SalesPricelistInstance();

				p = ctSalesPricelistInstance.getResult(salesPricelistInstance, r, p);

				pricelistInstanceMap.put(salesPricelistInstance.getSalesPricelistInstanceId(), salesPricelistInstance);
				if (maxInstanceId < salesPricelistInstance.getSalesPricelistInstanceId()) {
					maxInstanceId = salesPricelistInstance.getSalesPricelistInstanceId();
				}
			}

			close(r);
			close(ps);

			// With instances 3, 4 and 5 and no requested id, the current instance becomes 5. A
			// requested id is kept as given.
			if (this.pricelistInstanceId == null && maxInstanceId > 0) {
				this.pricelistInstanceId = new Integer(maxInstanceId);
			}

			jsResult.setLastPricelistInstanceId(maxInstanceId);
			jsResult.setCurrentPricelistInstanceId(this.pricelistInstanceId);
			jsResult.setEditableInstanceId(this.pricelistInstanceId);

			if (this.pricelistInstanceId != null) {
				// The previous instance is current minus one, for example 5 gives 4. Its header is
				// added only if that instance was loaded.
				int oldPricelistInstanceId = pricelistInstanceId - 1; // dieses muss ausgewiesen werden
				if (pricelistInstanceMap.containsKey(oldPricelistInstanceId)) {
					jsResult.addHeader(GJSSalesPricelistInstance.toJsSalesPricelistInstance(pricelistInstanceMap.get(oldPricelistInstanceId)));
				}
				jsResult.addHeader(GJSSalesPricelistInstance.toJsSalesPricelistInstance(pricelistInstanceMap.get(pricelistInstanceId)));

				CacheTable ctSalesItemPrice = cache.getCacheTable(SalesItemPrice.class.getName());

				// Prices for every instance up to the current one, for the same item group. Rows
				// are ordered newest instance first, so the column logic below sees the newest
				// price of each item before any older ones.
				sql = "SELECT " + ctSalesItemPrice.getColumnList(null) + " FROM " + ctSalesItemPrice.getTableName();
				where = " where ";
				where += " tenant_no = ? ";
				where += "  AND company_no = ? ";
				where += "  AND department_no = ? ";
				where += "  AND market_no = ? ";
				where += "  AND sales_pricelist_id = ? ";
				where += " AND sales_pricelist_instance_id <= ? ";
				where += " AND item_cd IN (SELECT DISTINCT item_cd FROM " + ctItem.getTableName() + " WHERE ";
				where += " tenant_no = ? ";
				where += "  AND company_no = ? ";
				where += "  AND department_no = ? ";
				where += " AND coalesce(item_group_cd,'') = ? ";
				where += " AND coalesce(sellable,0) = 1 ";
				where += " ) ";
				where += "   ORDER BY sales_pricelist_instance_id DESC, item_profession_no ASC";

				System.err.println(new Date() + ">> SQL " + sql + where);

				ps = c.prepareStatement(sql + where);

				// Six values go to the outer filter and four go to the item subquery, in
				// placeholder order.
				qp = 1;
				ps.setInt(qp++, this.tenantNo);
				ps.setInt(qp++, this.companyNo);
				ps.setInt(qp++, this.departmentNo);
				ps.setInt(qp++, bu.getMarketNo());
				ps.setInt(qp++, this.salesPricelistId);
				ps.setInt(qp++, this.pricelistInstanceId);

				ps.setInt(qp++, this.tenantNo);
				ps.setInt(qp++, this.companyNo);
				ps.setInt(qp++, this.departmentNo);
				ps.setString(qp++, this.itemGroupCd);

				System.err.println(new Date() + ">> SQL: " + sql);
				r = ps.executeQuery();
				System.err.println(new Date() + ">> SQL: execd.");

				while (r.next()) {
					int p = 1;

					SalesItemPrice salesItemPrice = new SalesItemPrice();

					p = ctSalesItemPrice.getResult(salesItemPrice, r, p);

					GJSSalesItemPrice jsSalesItemPrice = GJSSalesItemPrice.toJsSalesItemPrice(salesItemPrice);
					jsSalesItemPrice.doubleToString();

					// getInstance() maps a column key, the instance id as a string, to a
					// JSTableColumn whose rows are keyed by item code. Prices of the current
					// instance always go into its column. An older price is added only when the
					// item has no entry yet, or when the first entry is from the same older
					// instance. Example with current 5: an item priced in 3 and 5 shows only the
					// rows from 5. An item priced in 2 and 3 shows all its rows from 3 and none
					// from 2.
					if (jsSalesItemPrice.getSalesPricelistInstanceId().intValue() == pricelistInstanceId.intValue()) {
						jsResult.addPriceToColumn("" + jsSalesItemPrice.getSalesPricelistInstanceId(), jsSalesItemPrice);
					}// aeltere Preise nur ergaenzen, wenn fuer den Artikel bisher nur Preise derselben Instanz in der Spalte stehen
					else if (jsResult.getInstance() != null && jsResult.getInstance().get("" + pricelistInstanceId) != null && ((JSTableColumn) jsResult.getInstance().get("" + pricelistInstanceId)).getColumnRows() != null
							&& ((JSTableColumn) jsResult.getInstance().get("" + pricelistInstanceId)).getColumnRows().containsKey(jsSalesItemPrice.getItemCd())) {
						@SuppressWarnings("unchecked") Vector<Object> salesItemPrices = (Vector<Object>) ((JSTableColumn) jsResult.getInstance().get("" + pricelistInstanceId)).getColumnRows().get(jsSalesItemPrice.getItemCd());
						GJSSalesItemPrice jssip = (GJSSalesItemPrice) salesItemPrices.get(0);
						if (jssip.getSalesPricelistInstanceId().equals(jsSalesItemPrice.getSalesPricelistInstanceId()))
							jsResult.addPriceToColumn("" + pricelistInstanceId, jsSalesItemPrice);

					}// noch kein Preis fuer den Artikel in der Spalte
					else {
						jsResult.addPriceToColumn("" + pricelistInstanceId, jsSalesItemPrice);
					}

					// auch hier
					if (oldPricelistInstanceId > 0 && oldPricelistInstanceId >= jsSalesItemPrice.getSalesPricelistInstanceId()) {
						if (jsSalesItemPrice.getSalesPricelistInstanceId() == oldPricelistInstanceId) {
							jsResult.addPriceToColumn("" + jsSalesItemPrice.getSalesPricelistInstanceId(), jsSalesItemPrice);
						}// aeltere Preise nur ergaenzen, wenn fuer den Artikel bisher nur Preise derselben Instanz in der Spalte stehen
						else if (jsResult.getInstance() != null && jsResult.getInstance().get("" + oldPricelistInstanceId) != null
								&& ((JSTableColumn) jsResult.getInstance().get("" + oldPricelistInstanceId)).getColumnRows() != null
								&& ((JSTableColumn) jsResult.getInstance().get("" + oldPricelistInstanceId)).getColumnRows().containsKey(jsSalesItemPrice.getItemCd())) {
							@SuppressWarnings("unchecked") Vector<Object> salesItemPrices = (Vector<Object>) ((JSTableColumn) jsResult.getInstance().get("" + oldPricelistInstanceId)).getColumnRows().get(jsSalesItemPrice.getItemCd());
							GJSSalesItemPrice jssip = (GJSSalesItemPrice) salesItemPrices.get(0);
							if (jssip.getSalesPricelistInstanceId().equals(jsSalesItemPrice.getSalesPricelistInstanceId()))
								jsResult.addPriceToColumn(oldPricelistInstanceId + "", jsSalesItemPrice);

						}// noch kein Preis fuer den Artikel in der Spalte
						else {
							jsResult.addPriceToColumn(oldPricelistInstanceId + "", jsSalesItemPrice);
						}
					}

				}
				close(r);
				close(ps);
			}

			System.err.println(new Date() + ">> SQL: DONE.");

			return jsResult;

		} catch (SQLException ex) {
			ex.printStackTrace();
			return jsResult;
		} catch (Exception ex) {
			ex.printStackTrace();
			return jsResult;
		} finally {

			// Runs when an exception skips the normal closing steps. The close helpers ignore null
			// and swallow SQLException, so calling them again after a normal close does not throw.
			close(r);
			close(ps);

			close(r2);
			close(ps2);

		}

	}

	/**
	 * Looks up the business unit through the generic table reader. The filter object is built from
	 * the context provider passed in, here the transaction's tenant, company, department and
	 * business unit numbers.
	 */
	private class BusinessunitReader extends AbstractTableReader {

		/* (non-Javadoc)
		 * @throws TransactException
		 */
		public BusinessunitReader(Connection c, Cache cache, IPosContextProvider posContextProvider) throws TransactException {
			super(cache, Businessunit.class.getName(), new BusinessunitImpl(posContextProvider));

			super.getRows(c);
		}

		private Businessunit bu;

		public boolean processRow(TRow row) {

			try {

				// Each row handed to processRow replaces bu, so bu holds the last row processed. A
				// failed cast is printed and leaves the earlier value in place.
				this.bu = (Businessunit) row;

			} catch (Exception e) {
				e.printStackTrace();
			}

			return false;
		}

	}

	/**
	 * The context getters below supply the values BusinessunitImpl is built from in
	 * BusinessunitReader.
	 */
	@Override public Integer getTenantNo() {

		return this.tenantNo;
	}

	@Override public Integer getCompanyNo() {

		return this.companyNo;
	}

	@Override public Integer getDepartmentNo() {

		return this.departmentNo;
	}

	public Integer getBusinessunitNo() {
		return businessunitNo;
	}

	/**
	 * No point-of-sale code is supplied for this context.
	 */
	public String getPosCd() {
		return null;
	}

	public Integer getPricelistInstanceId() {
		return pricelistInstanceId;
	}

	public void setPricelistInstanceId(Integer pricelistInstanceId) {
		this.pricelistInstanceId = pricelistInstanceId;
	}

	public Integer getSalesPricelistId() {
		return salesPricelistId;
	}

	public void setSalesPricelistId(Integer salesPricelistId) {
		this.salesPricelistId = salesPricelistId;
	}

	public String getItemGroupCd() {
		return itemGroupCd;
	}

	public void setItemGroupCd(String itemGroupCd) {
		this.itemGroupCd = itemGroupCd;
	}

	/**
	 * Null-tolerant close that ignores SQLException, so cleanup never throws.
	 */
	protected void close(PreparedStatement ps) {
		if (ps != null) {
			try {
				ps.close();
			} catch (SQLException e) {
			}
		}
	}

	protected void close(ResultSet r) {
		if (r != null) {
			try {
				r.close();
			} catch (SQLException e) {
			}
		}
	}

}
