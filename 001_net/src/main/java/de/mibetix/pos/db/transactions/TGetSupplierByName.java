/*
 * Finds the supplier whose contact name equals a given text, ignoring case, within one tenant and
 * company, and returns a new SupplierRole holding those keys plus the contact and supplier
 * numbers, or null when no name matches. It is a JSON transaction: execute runs the object through
 * the responder's executeAgent and responds with the result, and executeSQL builds the bean
 * directly from two result columns instead of using a CacheTable mapping.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.CustomerContractCondition;
import de.mibetix.pos.beans.SupplierRole;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;

public class TGetSupplierByName extends TRead implements IJsonTransaction {
	private static final long serialVersionUID = 1L;

	/**
	 * Stored only to satisfy the IJsonTransaction contract; the query does not use it.
	 */
	private String sessionHash;

	/**
	 * tenantNo and companyNo must be set before executeSQL because setInt unboxes them, and they
	 * are also copied into the returned bean.
	 */
	private Integer tenantNo;

	private Integer companyNo;

	private String supplierName;

	/*
	 * (non-Javadoc)
	 * @see
	 * net.rl.obj.json.transaction.IJsonTransaction#getSessionHash()
	 */
	public String getSessionHash() {
		return this.sessionHash;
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
	 * Whatever executeAgent returns, a SupplierRole or null, is passed straight to respond.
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
			systemCache.getCacheTable(CustomerContractCondition.class.getName());

			// Supplier roles are joined to contacts on both tenant and contact number; a role with
			// no matching contact has a null name and so cannot pass the name test below.
			String sql = "SELECT ct.contact_no, sr.supplier_no from supplier_roles sr left join contacts ct on ct.tenant_no=sr.tenant_no and ct.contact_no=sr.contact_no ";
			// UPPER on both sides makes the comparison case-insensitive but still exact, so "abc"
			// matches "ABC" but not "abc ".
			sql += "WHERE sr.tenant_no=? and sr.company_no=? and UPPER(ct.contact_nm)=UPPER(?) ";
			// When several suppliers share the name, the one with the lowest supplier_no comes
			// first and is the one returned.
			sql += "order by sr.supplier_no";

			System.err.println(sql);
			ps = connection.prepareStatement(sql);

			// The tenant and company are bound as integers, the name as a string, in placeholder
			// order 1 to 3.
			int qp = 1;
			ps.setInt(qp++, this.tenantNo);
			ps.setInt(qp++, this.companyNo);
			ps.setString(qp++, this.supplierName);

			r = ps.executeQuery();
			// Only the first row is used; an unknown name yields null.
			if (r.next()) {
				SupplierRole supplierRole = new SupplierRole();
				// Tenant and company come from the request fields, while contact and supplier
				// numbers are read from result columns 1 and 2.
				supplierRole.setTenantNo(Integer.valueOf(this.tenantNo));
				supplierRole.setCompanyNo(Integer.valueOf(this.companyNo));
				supplierRole.setContactNo(Integer.valueOf(r.getInt(1)));
				supplierRole.setSupplierNo(Integer.valueOf(r.getInt(2)));
				return supplierRole;
			}
			else {
				return null;
			}
		} catch (SQLException e) {
			// SQL, security and argument exceptions are all rethrown as TransactException after
			// finally has closed the cursor and statement.
			throw new TransactException(e);
		} catch (SecurityException e) {
			throw new TransactException(e);
		} catch (IllegalArgumentException e) {
			throw new TransactException(e);
		} finally {
			close(r);
			close(ps);
		}
	}

	/**
	 * Close failures are deliberately ignored so cleanup cannot mask the real outcome.
	 */
	protected void close(PreparedStatement ps) {
		if (ps != null) {
			try {
				ps.close();
			}
			catch (SQLException e) {
			}
		}
	}

	protected void close(ResultSet r) {
		if (r != null) {
			try {
				r.close();
			}
			catch (SQLException e) {
			}
		}
	}

	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	public void setCompanyNo(Integer companyNo) {
		this.companyNo = companyNo;
	}

	public String getSupplierName() {
		return this.supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

}
