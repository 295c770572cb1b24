/*
 * Reads every sales item price row for one item in one price list instance, scoped by tenant,
 * company, department and market, and returns them as a Vector of SalesItemPrice beans ordered by
 * item_profession_no. A JSON request fills the fields through the setters. execute hands the
 * transaction to the responder's executeAgent and sends whatever comes back through respond, while
 * executeSQL does the database work. The column list and table name come from the CacheTable
 * registered under the SalesItemPrice class name, and that same CacheTable copies each row back
 * onto a bean.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.SalesItemPrice;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;

public class TGetSalesItemPrices extends TRead implements IJsonTransaction {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept only for the IJsonTransaction contract; executeSQL never reads it.
	 */
	private String sessionHash;
	/**
	 * The seven key values from here down are each bound to one query placeholder, so every one
	 * must be set before executeSQL runs, because setInt unboxes the Integer.
	 */
	private Integer tenantNo;
	private Integer companyNo;
	private String itemCd;
	private Integer departmentNo;
	private Integer marketNo;
	private Integer salesPricelistId;
	private Integer salesPricelistInstanceId;

	public TGetSalesItemPrices() {
		super();
	}

	/**
	 * @return the itemCd
	 */
	public String getItemCd() {
		return itemCd;
	}

	/**
	 * @param itemCd the itemCd to set
	 */
	public void setItemCd(String itemCd) {
		this.itemCd = itemCd;
	}

	/**
	 * @return the salesPricelistInstanceId
	 */
	public Integer getSalesPricelistInstanceId() {
		return salesPricelistInstanceId;
	}

	/**
	 * @param salesPricelistInstanceId the salesPricelistInstanceId to set
	 */
	public void setSalesPricelistInstanceId(Integer salesPricelistInstanceId) {
		this.salesPricelistInstanceId = salesPricelistInstanceId;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * net.rl.obj.json.transaction.IJsonTransaction#getSessionHash()
	 */
	public String getSessionHash() {
		return sessionHash;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * net.rl.obj.json.transaction.IJsonTransaction#setSessionHash(java.lang
	 * .String)
	 */
	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * net.rl.obj.json.transaction.IJsonTransaction#requiresSession()
	 */
	public boolean requiresSession() {
		return true;
	}

	/**
	 * The result of executeAgent is passed to respond unchanged, so the caller receives the Vector
	 * built by executeSQL.
	 */
	public void execute(Session session, IResponder response) throws Exception {
		Object result = response.executeAgent(this);
		response.respond(result);
	}

	@Override
	public Serializable executeSQL(Connection connection, Cache systemCache) throws TransactException {
		PreparedStatement ps = null;
		ResultSet r = null;
		try {
			// The mapping is looked up by the bean's class name, so the SQL text and the
			// row-to-bean copy both follow the same registered table definition.
			CacheTable ct = systemCache.getCacheTable(SalesItemPrice.class.getName());

			String sql = "SELECT ";
			sql += ct.getColumnList(null);
			sql += " FROM ";
			sql += ct.getTableName();
			sql += " WHERE";

			// Every filter is an equality test, so a row must match all seven keys to be returned.
			sql += " tenant_no=?";

			sql += " and company_no=?";

			sql += " and department_no=?";

			sql += " and market_no=?";

			sql += " and sales_pricelist_id=?";

			sql += " and sales_pricelist_instance_id=?";

			sql += " and item_cd=?";

			// Fixes a stable order for the rows of one item, one row per item_profession_no value
			// as stored.
			sql += " ORDER BY item_profession_no";

			System.err.println(sql);
			ps = connection.prepareStatement(sql);

			// Binding order must follow placeholder order: qp runs from 1 to 7 as tenant, company,
			// department, market, price list, instance and finally the item code as a string.
			int qp = 1;
			ps.setInt(qp++, tenantNo);
			ps.setInt(qp++, companyNo);
			ps.setInt(qp++, departmentNo);
			ps.setInt(qp++, marketNo);
			ps.setInt(qp++, salesPricelistId);
			ps.setInt(qp++, salesPricelistInstanceId);
			ps.setString(qp++, itemCd);

			r = ps.executeQuery();

			// When nothing matches, the loop never runs and an empty Vector is returned, not null.
			Vector<SalesItemPrice> salesItemPrices = new Vector<SalesItemPrice>();

			while (r.next()) {
				SalesItemPrice salesItemPrice = new SalesItemPrice();
				// Column index 1 tells the CacheTable to start reading at the first selected
				// column, which lines up with getColumnList(null) in the SELECT.
				ct.getResult(salesItemPrice, r, 1);
				salesItemPrices.add(salesItemPrice);
			}
			return salesItemPrices;
		} catch (SQLException e) {
			throw new TransactException(e);
		} catch (SecurityException e) {
			throw new TransactException(e);
		} catch (IllegalArgumentException e) {
			throw new TransactException(e);
		} catch (NoSuchMethodException e) {
			throw new TransactException(e);
		} catch (IllegalAccessException e) {
			throw new TransactException(e);
		} catch (InvocationTargetException e) {
			throw new TransactException(e);
		} finally {
			// The result set is closed before its statement, and both helpers skip null, so this
			// is also correct when prepareStatement or executeQuery failed.
			close(r);
			close(ps);
		}
	}

	/**
	 * Close failures are ignored so that cleanup in finally never replaces the exception or result
	 * already on its way out.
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

	/**
	 * @return the salesPricelistId
	 */
	public Integer getSalesPricelistId() {
		return salesPricelistId;
	}

	/**
	 * @param salesPricelistId the salesPricelistId to set
	 */
	public void setSalesPricelistId(Integer salesPricelistId) {
		this.salesPricelistId = salesPricelistId;
	}

	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	public void setCompanyNo(Integer companyNo) {
		this.companyNo = companyNo;
	}

	public void setDepartmentNo(Integer departmentNo) {
		this.departmentNo = departmentNo;
	}

	public void setMarketNo(Integer marketNo) {
		this.marketNo = marketNo;
	}
}
