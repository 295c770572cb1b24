/*
 * Loads one stored point-of-sale session for a register and cash drawer and sends it back as a
 * JSON bean. When a filter date is set, it also adds that day's revenue figures and the current
 * year's unbooked invoice total. executeSql first settles the register code, which comes from the
 * request in planet mode and from the responder's "pos-cd" property otherwise. A missing register
 * code or drawer number gets a short error code in reply, and no database work is done. The
 * session is read through the cache table, converted to a JSPosSession, optionally enriched by two
 * aggregate queries, and then sent.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.PosSession;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Date;

import net.taldatec.transaction.CacheTable;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.JSPosSession;

public class LoadJSPosSession extends AbstractJsonSqlTransaction {

	/**
	 * Part of the cache lookup key and passed through unchanged, so a null here goes into the key
	 * as null.
	 */
	private Integer posSessionId;

	private String posCd;

	private String sessionHash;

	private Integer drawerNo;

	/**
	 * Overwritten at the start of every executeSql call from the responder's "is-planet" property,
	 * which defaults to false.
	 */
	private Boolean isPlanet;

	/**
	 * Acts as a switch: when null, both aggregate queries are skipped and only the stored session
	 * fields are returned.
	 */
	private Date filterDate;

	private static final long serialVersionUID = 1L;

	@Override
	public boolean requiresSession() {
		return true;
	}

	/**
	 * @return the sessionHash
	 */
	public String getSessionHash() {
		return this.sessionHash;
	}

	/**
	 * @param sessionHash
	 *            the sessionHash to set
	 */
	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}

	@Override
	public void executeSql(Session session, IResponder response, Connection c) throws Exception {
		// In planet mode the register code must already be on the object; otherwise any value set
		// earlier is replaced by the responder's "pos-cd" property.
		this.isPlanet = response.getProperty("is-planet", new Boolean(false));
		if (this.isPlanet) {
			if (this.posCd == null) {
				response.respond("-noPosCd");
				return;
			}
		} else {
			this.posCd = response.getProperty("pos-cd");
		}
		// This check comes after the register code is settled, so a missing drawer stops the call
		// before any statement is opened.
		if (this.drawerNo == null) {
			response.respond("-noDrawerNo");
			return;
		}
		PreparedStatement ps = null;
		ResultSet r = null;
		PreparedStatement ps2 = null;
		ResultSet r2 = null;
		try {
			// The tenant number defaults to 1 when the responder has no "tenant-no" property. The
			// same default is used for every query parameter below.
			CacheTable ct = response.getCache().getCacheTable(PosSession.class.getName());
			PosSession posSessionKey = new PosSession();
			posSessionKey.setTenantNo(response.getIntProperty("tenant-no", 1));
			posSessionKey.setPosCd(this.posCd);
			posSessionKey.setPosSessionId(this.posSessionId);
			posSessionKey.setDrawerNo(this.drawerNo);
			PosSession posSession = new PosSession();
			posSession = (PosSession) ct.read(c, posSessionKey, posSession);
			JSPosSession jsPosSession = new JSPosSession();
			jsPosSession = JSPosSession.posSessionToJSPosSession(posSession);
			if (this.filterDate != null) {
				String sql = " select ";
				// Only invoice type 1 counts as revenue, and it is split by the stockable flag,
				// with null treated as 0, meaning services. For example, a type-1 invoice with
				// positions of 10.00 (stockable 1) and 5.00 (stockable null) gives 15.00 revenue,
				// 5.00 services and 10.00 products.
				sql += " sum(case when h.sales_inv_type=1 then p.position_gross_price else 0 end) r_revenue, ";
				sql += " sum(case when h.sales_inv_type=1 then case when coalesce(p.stockable, 0)=0 then p.position_gross_price else 0 end else 0 end) r_revenue_services,";
				sql += " sum(case when h.sales_inv_type=1 then case when coalesce(p.stockable, 0)=1 then p.position_gross_price else 0 end else 0 end) r_revenue_products,";
				// The canceled total counts a type-2 position only when the header's canceled flag
				// is 0 or null. The service and product splits on the next two lines do not check
				// that flag.
				sql += " sum(case when h.sales_inv_type=2 then case when coalesce(h.canceled,0) = 0 then p.position_gross_price else 0 end else 0 end) r_canceled,";
				sql += " sum(case when h.sales_inv_type=2 then case when coalesce(p.stockable, 0)=0 then p.position_gross_price else 0 end else 0 end) r_canceled_services,";
				sql += " sum(case when h.sales_inv_type=2 then case when coalesce(p.stockable, 0)=1 then p.position_gross_price else 0 end else 0 end) r_canceled_products,";
				// The results are read by column position 1 to 6 below, so reordering the select
				// list changes which value lands in which field.
				sql += " sum(case when h.sales_inv_type=2 then -p.position_gross_price else p.position_gross_price end) r_total, ";
				sql += " sum(case when coalesce(p.stockable, 0)=0 then case when h.sales_inv_type=2 then -p.position_gross_price else p.position_gross_price end else 0 end) r_total_services, ";
				sql += " sum(case when coalesce(p.stockable, 0)=1 then case when h.sales_inv_type=2 then -p.position_gross_price else p.position_gross_price end else 0 end) r_total_products ";

				sql += " from sales_inv_positions p ";
				sql += " left join sales_invs h on h.tenant_no = p.tenant_no and h.pos_cd = p.pos_cd and h.sales_inv_id = p.sales_inv_id ";
				// An invoice is included when it has a payment whose timestamp falls on the
				// calendar day of filterDate. Tenant and register appear twice, which is why five
				// parameters are bound below.
				sql += " where h.sales_inv_id in (select distinct sales_inv_id from pos_payments where tenant_no= ? and pos_cd= ? and cast (sales_inv_ts as DATE) = cast (? as DATE) AND sales_inv_id IS NOT NULL ) ";
				sql += " and h.tenant_no = ? and h.pos_cd = ? ";
				System.err.println("SQL: " + sql);
				ps = c.prepareStatement(sql);
				// qp walks the placeholders in order: tenant, register, date, tenant, register.
				int qp = 1;
				ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
				ps.setString(qp++, this.posCd);
				ps.setTimestamp(qp++, new Timestamp(this.filterDate.getTime()));
				ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
				ps.setString(qp++, this.posCd);
				r = ps.executeQuery();
				// An aggregate without GROUP BY returns one row. Sums over no rows are SQL NULL,
				// and getDouble reads them as 0.
				if (r.next()) {
					jsPosSession.setRevenue(r.getDouble(1));
					jsPosSession.setRevenueServices(r.getDouble(2));
					jsPosSession.setRevenueProducts(r.getDouble(3));
					jsPosSession.setCanceledRevenue(r.getDouble(4));
					jsPosSession.setCanceledRevenueServices(r.getDouble(5));
					jsPosSession.setCanceledRevenueProducts(r.getDouble(6));
				}
				// offene Rechnungen dieser Kasse im laufenden Jahr
				String openSql = " select sum(case when iv.sales_inv_type=2 then -iv.total_gross_price else iv.total_gross_price end) r_total, ";
				openSql += " sum(case when iv.sales_inv_type=2 then -1 else 1 end) c_total ";
				openSql += " from sales_invs iv ";
				openSql += " where iv.sales_inv_id in (select sales_inv_id from sales_invs where tenant_no= ? and pos_cd= ? and year(cast (sales_inv_ts as DATE)) = year(cast (? as DATE))) ";
				openSql += " and booking_state is null ";
				openSql += " and iv.tenant_no = ? and iv.pos_cd = ? ";
				ps2 = c.prepareStatement(openSql);
				qp = 1;
				ps2.setInt(qp++, response.getIntProperty("tenant-no", 1));
				ps2.setString(qp++, this.posCd);
				// The year comes from the system clock, not from filterDate, which only decides
				// whether this query runs.
				ps2.setDate(qp++, new java.sql.Date(new Date().getTime()));
				ps2.setInt(qp++, response.getIntProperty("tenant-no", 1));
				ps2.setString(qp++, this.posCd);
				r2 = ps2.executeQuery();
				if (r2.next()) {
					jsPosSession.setOpenSales(r2.getDouble(1));
				}
			}
			jsPosSession.allDoubleToString();
			System.err.println(new Date() + ">> LOAD PosSession : DONE.");
			response.respond(jsPosSession);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			// Runs after both success and failure. The second statement and result stay null
			// unless filterDate was set.
			this.close(r);
			this.close(ps);
			this.close(r2);
			this.close(ps2);
		}
	}

	/**
	 * @return the posSessionId
	 */
	public Integer getPosSessionId() {
		return this.posSessionId;
	}

	/**
	 * @param posSessionId
	 *            the posSessionId to set
	 */
	public void setPosSessionId(Integer posSessionId) {
		this.posSessionId = posSessionId;
	}

	/**
	 * @return the posCd
	 */
	public String getPosCd() {
		return this.posCd;
	}

	/**
	 * @param posCd
	 *            the posCd to set
	 */
	public void setPosCd(String posCd) {
		this.posCd = posCd;
	}

	public Date getFilterDate() {
		return this.filterDate;
	}

	public void setFilterDate(Date filterDate) {
		this.filterDate = filterDate;
	}
}
