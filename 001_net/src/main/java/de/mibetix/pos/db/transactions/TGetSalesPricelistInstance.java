/*
 * Finds the sales price list instance that is valid at a given moment for one price list, scoped
 * by tenant, company, department and market, and returns one SalesPricelistInstance or null. As
 * with the other JSON transactions, execute routes the request through the responder's
 * executeAgent and responds with its result, and executeSQL runs the query. An instance counts as
 * valid when valid_from is at or before priceTs and valid_to is at or after it, and a missing
 * valid_to means the instance has no end. Column list, table name and row mapping all come from
 * the CacheTable registered for SalesPricelistInstance.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.SalesPricelistInstance;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;

public class TGetSalesPricelistInstance extends TRead implements IJsonTransaction {

	private static final long serialVersionUID = 1L;

	private String sessionHash;
	private Integer tenantNo;
	private Integer companyNo;
	private Integer departmentNo;
	private Integer marketNo;
	private Integer salesPricelistId;
	/**
	 * The moment the price list must be valid at; it must be set before executeSQL, since it is
	 * read three times when the parameters are bound.
	 */
	private Date priceTs;
	
	public TGetSalesPricelistInstance() {
		super();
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
	 * The responder runs the transaction and the resulting instance, or null, is sent back
	 * unchanged.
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
			CacheTable ct = systemCache.getCacheTable(SalesPricelistInstance.class.getName());

			String sql = "SELECT ";
			sql += ct.getColumnList(null);
			sql += " FROM ";
			sql += ct.getTableName();
			sql += " WHERE";

			// The first five filters pin the exact price list; the date clause after them then
			// chooses among its instances.
			sql += " tenant_no=?";

			sql += " and company_no=?";

			sql += " and department_no=?";

			sql += " and market_no=?";

			sql += " and sales_pricelist_id=?";

			// With valid_to null, coalesce substitutes priceTs itself, so the test becomes priceTs
			// >= priceTs and always passes. Example: priceTs 12:00, valid_from 08:00, valid_to
			// null gives 12:00 >= 12:00 and 08:00 <= 12:00, so the row matches.
			sql += " and coalesce(valid_to, ?) >= ? and valid_from <= ?";

			// If several instances overlap, ordering by valid_from descending makes the
			// latest-starting one win, since only the first row is read.
			sql += " ORDER BY valid_from DESC";

			System.err.println(sql);
			ps = connection.prepareStatement(sql);

			// Five integer keys fill placeholders 1 to 5, and the same instant fills 6, 7 and 8:
			// the coalesce default, the valid_to comparison and the valid_from comparison.
			int qp = 1;
			ps.setInt(qp++, tenantNo);
			ps.setInt(qp++, companyNo);
			ps.setInt(qp++, departmentNo);
			ps.setInt(qp++, marketNo);
			ps.setInt(qp++, salesPricelistId);
			// Building a Timestamp from getTime keeps the full millisecond value of priceTs for
			// the comparison.
			ps.setTimestamp(qp++, new Timestamp(priceTs.getTime()));
			ps.setTimestamp(qp++, new Timestamp(priceTs.getTime()));
			ps.setTimestamp(qp++, new Timestamp(priceTs.getTime()));

			r = ps.executeQuery();

			// Only the first row is turned into a bean; when no instance covers priceTs the method
			// returns null.
			if (r.next()) {
				SalesPricelistInstance salesPricelistInstance = new SalesPricelistInstance();
				ct.getResult(salesPricelistInstance, r, 1);
				return salesPricelistInstance;
			}
			else {
				return null;
			}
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
			close(r);
			close(ps);
		}
	}

	/**
	 * Close errors are swallowed so cleanup cannot hide the real outcome.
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

	public void setPriceTs(Date priceTs) {
		this.priceTs = priceTs;
	}


}
