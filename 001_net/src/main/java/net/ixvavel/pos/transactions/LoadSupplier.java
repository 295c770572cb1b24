/*
 * Lists supplier contacts for the current tenant, filtered by free-text search tokens, sorted by
 * name and returned as one page of search results. executeSql first runs a count query and then a
 * data query. Both are built from the same join and where clause and bound in the same parameter
 * order. The count feeds Paging.getResultPaging, and the resulting offset and page size decide
 * which rows of the data query are turned into SearchResultEntry objects. The request fields
 * (filter, paging, sorting) must be set before executeSql runs.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Contact;
import de.mibetix.pos.beans.SupplierRole;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import net.taldatec.transaction.CacheTable;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.Paging;
import net.ixvavel.common.beans.SearchResult;
import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.common.beans.Sorting;
import net.mibetix.pos.beans.JSContact;
import net.mibetix.pos.beans.JSCustomerContactDetail;
import net.mibetix.tools.AuditLog;

/**
 * Die Klasse LoadSupplier liest alle Lieferanten aus der Datenbank
 *
 */
public class LoadSupplier extends AbstractJsonSqlTransaction {

	/**
	 * Not read by executeSql: the query binds the tenant from the responder's "tenant-no" property
	 * instead.
	 */
	private Integer tenantNo;

	private String posCd;

	/**
	 * Only the "filterValue" entry is read; its text is split into search tokens.
	 */
	private HashMap<String, String> filter;

	private Paging paging;

	private Sorting sorting;

	private String sessionHash;

	/**
	 * Reset to true at the start of every executeSql, so the value set by a caller has no effect
	 * there.
	 */
	private Boolean ignorePaging;

	private static final long serialVersionUID = 1L;

	/**
	 * requiresSession
	 */
	public boolean requiresSession() {
		return true;
	}

	/**
	 * @return the sessionHash
	 */
	public String getSessionHash() {
		return sessionHash;
	}

	/**
	 * @param sessionHash
	 *            the sessionHash to set
	 */
	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}

	/**
	 * @see net.rl.obj.json.transaction.AbstractJsonSqlTransaction#executeSql(net.rl.obj.json.transaction.Session,
	 *      net.rl.obj.json.transaction.IResponder, java.sql.Connection)
	 */
	@Override
	public void executeSql(final Session session, final IResponder response, final Connection c) throws Exception {

		final SearchResult searchResult = new SearchResult();

		PreparedStatement stmt = null;
		ResultSet rs = null;
		PreparedStatement stmtInvoices = null;
		ResultSet rsInvoices = null;
		PreparedStatement stmtExchangeCouponValidity = null;
		ResultSet rsExchangeCouponValidity = null;

		// Stays empty when no filter is given, which yields no tokens and so lists every supplier
		// of the tenant.
		String filterValue = "";
		if (filter != null && filter.size() > 0) {
			filterValue = filter.get("filterValue"); // asssuming that filter has
			// always just one entry filterValue.
		}

		try {
			ignorePaging = new Boolean(true);

			// Strips user wildcards, lowercases and splits on single spaces; empty pieces from
			// double spaces are dropped below, e.g. "Miller  42" gives the tokens "miller" and
			// "42".
			String[] toBeTokenized = filterValue.replace("%", "").toLowerCase().split(" ");

			Vector<String> filters = new Vector<String>();
			for (int i = 0; i < toBeTokenized.length; i++) {
				String filter = toBeTokenized[i].trim();
				if (!filter.isEmpty()) {
					filters.add(filter);
				}
			}

			// The cache tables supply both the select column lists and the row-to-bean mapping, so
			// columns are read back in the same order they are selected.
			final CacheTable ccTable = response.getCache().getCacheTable(Contact.class.getName());
			final CacheTable jsCcTable = response.getCache().getCacheTable(SupplierRole.class.getName());

			String whereClause = " where c.tenant_no=? ";
			// One LIKE condition is added per token and joined with AND, so a row must contain
			// every token somewhere in "name first-name supplier-no".
			for (String filterString : filters) {
				whereClause += " and lower(c.contact_nm || ' ' || coalesce(c.first_nm, '') || ' ' || coalesce(trim(char(s.supplier_no)), '')) like ?";
			}
			// Rows without a supplier role, or with supplier number 0, are excluded, so the left
			// join only keeps actual suppliers.
			whereClause += " AND coalesce(s.supplier_no,0) > 0 ";

			String sortOrder = "ASC";
			// Whitelists the sort direction before it is concatenated into SQL; any value other
			// than "desc" (case-insensitive, trimmed) becomes ASC.
			if (sorting != null && sorting.getSortOrder() != null) {
				// only ASC or DESC may go into the SQL text
				sortOrder = "DESC".equalsIgnoreCase(sorting.getSortOrder().trim()) ? "DESC" : "ASC";
			}

			// A supplier role with a null company number matches any company; otherwise it must
			// equal the responder's "company-no".
			String joinFragment = " left join supplier_roles s on c.tenant_no=s.tenant_no and coalesce(s.company_no, ? ) = ? and c.contact_no=s.supplier_no";

			// count values -------------------------------------------------------------------------------
			String sql = "select count(*) from contacts c" + joinFragment + whereClause;

			System.err.println(new Date() + ">> SQL " + sql);
			stmt = c.prepareStatement(sql);
			// The binding order must follow the placeholder order in the SQL text: the two join
			// placeholders (company-no twice), then tenant-no, then one "%token%" per search
			// token.
			int parameterIdx = 1;
			stmt.setInt(parameterIdx++, response.getIntProperty("company-no", 0));
			stmt.setInt(parameterIdx++, response.getIntProperty("company-no", 0));
			stmt.setInt(parameterIdx++, response.getIntProperty("tenant-no", 0));
			for (String filterString : filters) {
				stmt.setString(parameterIdx++, "%" + filterString + "%");
			}

			int dbCount = 0;

			rs = stmt.executeQuery();
			// count(*) yields a single row; the loop keeps its value as the total used for paging.
			while (rs.next()) {
				dbCount = rs.getInt(1);
			}

			// Closed here because stmt and rs are reused for the data query; the finally block
			// only closes the last ones.
			close(stmt);
			close(rs);

			// read the data -------------------------------------------------------------------------------
			sql = "select " + ccTable.getColumnList("c") + ", " + jsCcTable.getColumnList("s") + " from contacts c" + joinFragment + whereClause;

			sql += " ORDER BY  c.contact_nm " + sortOrder + ", c.first_nm " + sortOrder;

			stmt = c.prepareStatement(sql);

			parameterIdx = 1;
			stmt.setInt(parameterIdx++, response.getIntProperty("company-no", 0));
			stmt.setInt(parameterIdx++, response.getIntProperty("company-no", 0));
			stmt.setInt(parameterIdx++, response.getIntProperty("tenant-no", 0));
			for (String filterString : filters) {
				stmt.setString(parameterIdx++, "%" + filterString + "%");
			}

			System.err.println(new Date() + ">> SQL: " + sql);

			int cnt = 0;
			rs = stmt.executeQuery();
			System.err.println(new Date() + ">> SQL: execd.");
			// The offset and page size come from the paging computed against the total count, not
			// from the raw request.
			final Paging rsPaging = Paging.getResultPaging(new Integer(dbCount), paging, ignorePaging.booleanValue());
			int fromPos = rsPaging.getOffset();
			int numConr = rsPaging.getDataPerPage();

			searchResult.setPaging(rsPaging);
			// Paging is done by skipping rows in Java: with offset 20 and 10 per page, rows 0 to
			// 19 are skipped, rows 20 to 29 are converted, and the loop stops when cnt reaches 30.
			while (rs.next()) {
				if (cnt < fromPos) {
					cnt++;
					continue;
				}
				if (cnt >= fromPos + numConr) {
					break;
				}
				cnt++;

				final Contact contact = new Contact();
				final SupplierRole aData = new SupplierRole();
				parameterIdx = 1;
				// getResult consumes the contact columns and returns the next column index, where
				// the supplier-role columns start.
				parameterIdx = ccTable.getResult(contact, rs, parameterIdx);
				parameterIdx = jsCcTable.getResult(aData, rs, parameterIdx);

				AuditLog.dumpBean(contact);
				AuditLog.dumpBean(aData);

				final JSContact contactbean = new JSContact();

				contactbean.setTenantNo(contact.getTenantNo());

				contactbean.setCompanyNo(aData.getCompanyNo());
				contactbean.setContactNo(contact.getContactNo());

				// Null text fields become empty strings so the JSON bean never carries null names
				// or addresses.
				contactbean.setLastNm(coalesce(contact.getContactNm(), ""));
				contactbean.setFirstNm(coalesce(contact.getFirstNm(), ""));
				contactbean.setTitle(coalesce(contact.getTitle(), ""));
				contactbean.setSalutation(coalesce(contact.getSalutation(), ""));

				contactbean.setStreet(coalesce(contact.getStreet(), ""));
				contactbean.setCountryCd(coalesce(contact.getCountryCd(), ""));
				contactbean.setPostalCd(coalesce(contact.getPostalCd(), ""));
				contactbean.setCity(coalesce(contact.getCity(), ""));

				contactbean.setEmail(coalesce(contact.getEmail(), ""));
				contactbean.setPhone(coalesce(contact.getPhone(), ""));
				contactbean.setMobile(coalesce(contact.getMobile(), ""));

				contactbean.setSupplierNo(aData.getSupplierNo());

				// The flag depends only on whether the role row supplied a supplier number.
				if (contactbean.getSupplierNo() != null) {
					contactbean.setIsSupplier(new Boolean(true));
				} else {
					contactbean.setIsSupplier(new Boolean(false));
				}

				final SearchResultEntry sre = new SearchResultEntry();
				final JSCustomerContactDetail jsCcToSend = new JSCustomerContactDetail();

				// The unique id is the contact number, while the entry id below is the supplier
				// number.
				sre.setUniqueId("" + contactbean.getContactNo());
				jsCcToSend.setContact(contactbean);

				sre.setDetail(jsCcToSend);
				sre.setData(contactbean);
				sre.setId("" + contactbean.getSupplierNo());
				sre.setDisplayValue(coalesce(contactbean.getFirstNm(), "") + " " + coalesce(contactbean.getLastNm(), ""));
				searchResult.getData().add(sre);

			}

		} catch (SQLException ex) {
			// The stack trace is printed, the exception is rethrown, and no response is sent.
			ex.printStackTrace();
			throw ex;
		} finally {
			// Closes whatever statement and result set are open last, on both success and failure.
			close(rs);
			close(stmt);
			close(rsInvoices);
			close(stmtInvoices);
		}

		// Only reached when both queries succeed.
		response.respond(searchResult);

	}

	/**
	 * Returns the string s; if s is null the string r is returned.
	 *
	 * @param s
	 * @param r
	 * @return
	 */
	private String coalesce(String s, String r) {
		// Returns r only when s is null; an empty s is returned unchanged.
		return (s == null ? r : s);
	}

	/**
	 * @return the tenantNo
	 */
	public Integer getTenantNo() {
		return tenantNo;
	}

	/**
	 * @param tenantNo
	 *            the tenantNo to set
	 */
	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	/**
	 * @return the filter
	 */
	public HashMap<String, String> getFilter() {
		return filter;
	}

	/**
	 * @param filter
	 *            the filter to set
	 */
	public void setFilter(HashMap<String, String> filter) {
		this.filter = filter;
	}

	/**
	 * @return the paging
	 */
	public Paging getPaging() {
		return paging;
	}

	/**
	 * @param paging
	 *            the paging to set
	 */
	public void setPaging(Paging paging) {
		this.paging = paging;
	}

	/**
	 * @return the sorting
	 */
	public Sorting getSorting() {
		return sorting;
	}

	/**
	 * @param sorting
	 *            the sorting to set
	 */
	public void setSorting(Sorting sorting) {
		this.sorting = sorting;
	}

	/**
	 * @return the posCd
	 */
	public String getPosCd() {
		return posCd;
	}

	/**
	 * @param posCd
	 *            the posCd to set
	 */
	public void setPosCd(String posCd) {
		this.posCd = posCd;
	}

}
