/*
 * Answers a request with one page of POS sessions for one cash drawer, wrapped in a SearchResult.
 * executeSql reads the filter map and takes the POS code from the filter when the responder's
 * "is-planet" property is true, or from the responder's "pos-cd" property otherwise. It builds a
 * single WHERE clause, runs it first as a count to size the paging, then runs it again as the full
 * select ordered by start time. Rows before the page offset are skipped, and each row on the page
 * becomes a JSPosSession entry. The filter and paging fields must be set before executeSql runs.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.PosSession;
import de.mibetix.pos.beans.SalesInv;
import de.mibetix.pos.db.transactions.ReadVRSalesInv;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.DateUtils;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.Paging;
import net.ixvavel.common.beans.SearchResult;
import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.common.beans.SearchResultEntryDetail;
import net.ixvavel.common.beans.Sorting;
import net.mibetix.pos.beans.JSPosSession;
import net.mibetix.pos.beans.VRSalesInv;

public class LoadJSPosSessionList extends AbstractJsonSqlTransaction {

	/**
	 * Keys read are filterValue, dateValue, drawerNo and, only in planet mode, posCd. A key that
	 * is not present yields null.
	 */
	private HashMap<String, String> filter;
	/**
	 * The requested paging, which is combined with the counted total to get the effective offset
	 * and page size.
	 */
	private Paging paging;
	private Sorting sorting;

	private String sessionHash;
	
	public boolean requiresSession() {
		return true;
	}

	public String getSessionHash() {
		return sessionHash;
	}

	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}

	@Override
	public void executeSql(Session session, IResponder response, Connection connection) throws Exception {

		// Defaults to false when the property is absent, and decides where posCd comes from below.
		isPlanet = response.getProperty("is-planet", new Boolean(false));
		// Reset on every call because posCd is a field and would otherwise keep the previous
		// request's value.
		posCd = null;
		SearchResult sr = new SearchResult();

		PreparedStatement ps = null;
		ResultSet rs = null;
		PreparedStatement ps2 = null;
		ResultSet rs2 = null;
		int qp;

		Integer drawerNo = null;
		String filterValue = "";
		int noteType = 0;
		String dateValueTxt = null;
		String drawerNoTxt = null;
		// With an empty filter every value keeps its default, so drawerNo stays null and no query
		// runs.
		if(filter.size() > 0) {
			filterValue = filter.get("filterValue");
			dateValueTxt = filter.get("dateValue");
			if(isPlanet) {
				posCd = filter.get("posCd");
			}
			try {
				// A missing or non-numeric drawerNo throws NumberFormatException, which is printed
				// and leaves drawerNo null, so the response is an empty SearchResult.
				drawerNo = new Integer(filter.get("drawerNo"));
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// The filter may lack filterValue, and the split below needs a non-null string.
		if(filterValue == null) {
			filterValue = "";
		}
		
		if(isPlanet) {
			// In planet mode a blank or missing posCd answers "-noPosCd" and returns without
			// sending any SearchResult.
			if(posCd == null || posCd.trim().isEmpty()) {
				response.respond("-noPosCd");
				return;
			}
		}
		else {
			posCd = response.getProperty("pos-cd"); 
		}
		
		Date dateValue = null;
		
		try {
			// dateValueTxt is read as epoch milliseconds; if it is null or not a number, dateValue
			// stays null and only open sessions are selected.
			dateValue = new Date(new Long(dateValueTxt));
			dateValue = DateUtils.stripTime(dateValue);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		
		if (drawerNo != null) {
			try {

				// For example, "12 %3" becomes the words "12" and "3", and runs of spaces produce
				// empty pieces that are dropped. Each word becomes a LIKE on the session id as
				// text, and all of them must match, so ids 123 and 312 both match.
				String[] parts = filterValue.replace("%", "").toLowerCase().split(" ");
				Vector<String> words = new Vector<String>();
				for (int i = 0; i < parts.length; i++) {
					String word = parts[i].trim();
					if (!word.isEmpty()) {
						words.add(word);
					}
				}

				// The cache table supplies the table name, the column list and the row mapping, so
				// the count and the select read the same table the same way.
				CacheTable ct = response.getCache().getCacheTable(PosSession.class.getName());
				String sql = "select count(*) from " + ct.getTableName();
				// The clause is shared by both statements, so the parameters must always be bound
				// in this order: tenant, posCd, drawer, the two dates if present, then one value
				// per word.
				String where = " WHERE tenant_no = ? AND pos_cd = ?  ";
				
				where += " AND  drawer_no = coalesce(?, -100)";
				
				// For a filter day D, a session that started before D and is still open matches, a
				// session that started and ended on D matches, and a session that ended the day
				// before D does not.
				if(dateValue != null) {
					// hier alles SELECTen, wo das Datum im Bereich von SessionStartTS - SessionEndTs liegt, 
					// oder wo dieses Datum das Start-Datum ist
					where += " and cast(session_start_ts as DATE) <= ? AND (session_end_ts IS NULL OR cast(session_end_ts as DATE) >= ? )";						
				}
				else {
					// wenn kein Datum, dann nur die noch offenen
					where += " AND  session_end_ts IS NULL";
				}
				
				for (String q : words) {
					where += " and trim(char(pos_session_id)) like ?";
				}
				System.err.println(new Date() + ">> SQL " + sql +  where);

				ps = connection.prepareStatement(sql + where);

				qp = 1;
				// tenant-no defaults to 1 when the property is absent.
				ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
				ps.setString(qp++, posCd);
				ps.setInt(qp++, drawerNo);
				if(dateValue != null) {
					// The same day fills both the start bound and the end bound.
					ps.setDate(qp++, new java.sql.Date(dateValue.getTime()));
					ps.setDate(qp++, new java.sql.Date(dateValue.getTime()));						
				}
				for (String q : words) {
					ps.setString(qp++, "%" + q + "%");
				}
				int numResults = 0;

				rs = ps.executeQuery();
				// The count query returns a single row.
				while (rs.next()) {
					numResults = rs.getInt(1);
				}
				// The first pair is closed before ps and rs are reassigned; the finally block
				// closes the second pair.
				this.close(ps);
				this.close(rs);
				
				System.err.println(new Date() + ">> SQL: " + numResults);
				
				// getResult below reads from column 1 onward, so it depends on this column list
				// coming from the same cache table.
				sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName();
				sql += where;
				sql += " ORDER BY session_start_ts DESC";
				

				ps = connection.prepareStatement(sql);

				qp = 1;
				ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
				ps.setString(qp++, posCd);
				ps.setInt(qp++, drawerNo);
				if(dateValue != null) {
					ps.setDate(qp++, new java.sql.Date(dateValue.getTime()));
					ps.setDate(qp++, new java.sql.Date(dateValue.getTime()));						
				}
				for (String q : words) {
					ps.setString(qp++, "%" + q + "%");
				}

				
				System.err.println(new Date() + ">> SQL: " + sql);
				
				rs = ps.executeQuery();
				
				System.err.println(new Date() + ">> SQL: execd.");

				int cnt = 0;


				SimpleDateFormat sdfD = new SimpleDateFormat("dd.MM.yyyy");

				// Example: a result offset of 20 with a page size of 10 skips rows 0 to 19, adds
				// rows 20 to 29, and stops when cnt reaches 30.
				Paging resultPaging = Paging.getResultPaging(new Integer(numResults), paging);
				int offset = resultPaging.getOffset();
				int pageSize = resultPaging.getDataPerPage();
				sr.setPaging(resultPaging);

				while (rs.next()) {
					if (cnt < offset) {
						cnt++;
						continue;
					}

					if (cnt >= offset + pageSize) {
						break;
					}

					cnt++;

					PosSession posSession = new PosSession();

					posSession = new PosSession();

					// Fills the bean from the current row starting at column 1.
					ct.getResult(posSession, rs, 1);

					JSPosSession jsPosSession = new JSPosSession();
					jsPosSession = JSPosSession.posSessionToJSPosSession(posSession);

					// The session id as text serves as both the id and the unique id of the entry.
					String id = jsPosSession.getPosSessionId() + "";

					jsPosSession.allDoubleToString();
					SearchResultEntry sre = new SearchResultEntry();
					sre.setComplete(new Boolean(false));
					SearchResultEntryDetail detail = new SearchResultEntryDetail();

					sre.setComplete(new Boolean(false));
					sre.setUniqueId(id);
					sre.setId(id);
					// The label is the session's start date as day.month.four-digit year.
					sre.setDisplayValue(sdfD.format(jsPosSession.getSessionStartTs()));
					sre.setData(jsPosSession);
				    detail.setData(jsPosSession);
				    sre.setDetail(detail);

					sr.getData().add(sre);
				}
				
				System.err.println(new Date() + ">> SQL: DONE.");

			} catch (SQLException ex) {
				ex.printStackTrace();
				// The SQLException is printed and then rethrown; other exceptions propagate
				// without being printed.
				throw ex;
			} finally {
				this.close(rs);
				this.close(ps);

				this.close(rs2);
				this.close(ps2);
			}
		}

		// Reached with an empty SearchResult when drawerNo could not be parsed.
		response.respond(sr);
	}

	/**
	 * Looks up a sales invoice keyed by tenant-no (default 0), pos-cd and the given id. It returns
	 * null when the agent returns null or throws a TransactException, which is printed.
	 */
	private VRSalesInv readSalesInv(IResponder response, Integer salesInvId) {
		ReadVRSalesInv tr = new ReadVRSalesInv();

		SalesInv si = new SalesInv();
		si.setTenantNo(response.getIntProperty("tenant-no", 0));
		si.setPosCd(response.getProperty("pos-cd"));
		si.setSalesInvId(salesInvId);
		tr.setKey(si);
		tr.setRow(new SalesInv());

		try {
			Object result = response.executeAgent(tr);
			if (result == null) {
				return null;
			} else {
				return (VRSalesInv) result;
			}
		} catch (TransactException e1) {
			e1.printStackTrace();
		}

		return null;

	}

	public HashMap<String, String> getFilter() {
		return filter;
	}

	public void setFilter(HashMap<String, String> filter) {
		this.filter = filter;
	}

	public Paging getPaging() {
		return paging;
	}

	public void setPaging(Paging paging) {
		this.paging = paging;
	}

	public Sorting getSorting() {
		return sorting;
	}

	public void setSorting(Sorting sorting) {
		this.sorting = sorting;
	}

	/**
	 * Per-call state written at the start of executeSql.
	 */
	private String posCd;
	private Boolean isPlanet;

	private static final long serialVersionUID = 1L;

}
