/*
 * Builds a POS session result in two stages. execute fills the context fields from the responder
 * and passes the object to response.executeAgent, casting the answer to JSPosSessionResult.
 * executeSQL, given a connection and cache, reads those same fields and builds such a result, so
 * the context must be set before it runs. It loads the stored session when both drawer and session
 * id are known and recalculates its payment statistics. With a filter date it adds that day's
 * revenue and the current year's open invoice total, and it flags existing draft invoices.
 * Separately, it looks up the drawer's currently open session. Missing context fields throw
 * TransactException code 14; failures in the loading steps are reported as message code "noData".
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.PosSession;
import de.mibetix.pos.db.transactions.TCheckForOpenPosSession;
import de.mibetix.pos.db.transactions.TGetExistingDraftSalesInvCnt;
import de.mibetix.pos.db.transactions.TReadPaymentSessionStatistics;

import java.io.Serializable;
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
import net.mibetix.pos.beans.JSPosSession;
import net.mibetix.pos.beans.JSPosSessionResult;
import net.mibetix.pos.beans.PaymentStatisticReport;

public class LoadJSPosSession2  extends TRead implements IJsonTransaction  {
    
    private Integer posSessionId;
    
    private String posCd;
    
    private String sessionHash;
    
    /**
     * Along with companyNo and departmentNo, this is filled by execute. Outside planet mode
     * company and department default to 1; in planet mode execute does not assign them, and
     * executeSQL throws code 14 when either is still null.
     */
    private Integer tenantNo;
    
    private Integer companyNo;
    
    private Integer departmentNo;
    
    /**
     * Controls two steps: with posSessionId it enables the session load, and on its own it enables
     * the open-session lookup.
     */
    private Integer drawerNo;
    
    private Boolean isPlanet;
    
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
    
    
    private LoadJSPosSession2() {
        super();
        // Runs for every instance, since this is the only constructor.
        setClient(false);
    }
    
    
    @Override
    public void execute(Session session, IResponder response) throws Exception {
        this.isPlanet = response.getProperty("is-planet", new Boolean(false));
        // The agent's return value replaces this instance before it is used.
        JSPosSessionResult result = new JSPosSessionResult();
        if (this.isPlanet) {
            if (this.posCd == null) {
                response.respond("-noPosCd");
                return;
            }
        } else {
            // These responder values override anything set earlier; the numeric properties default
            // to 1.
            this.posCd = response.getProperty("pos-cd");
            this.companyNo = response.getIntProperty("company-no", 1);
            this.departmentNo = response.getIntProperty("department-no", 1);
        }
        // Set in both modes, defaulting to 1.
        this.tenantNo = response.getIntProperty("tenant-no", 1);
        
        // The agent's answer must be a JSPosSessionResult, or the cast throws ClassCastException.
        result = (JSPosSessionResult) response.executeAgent(this);
        response.respond(result);
        
    }
    
    
    public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
        // Starts empty. Later steps add the session data, the open session and a message code.
        JSPosSessionResult result = new JSPosSessionResult();
        // The first missing field decides the message; all four checks use code 14.
        if (this.posCd == null) {
            throw new TransactException(14, "not posCd");
        }
        if (this.tenantNo == null) {
            throw new TransactException(14, "not tenantNo");
        }
        if (this.companyNo == null) {
            throw new TransactException(14, "not companyNo");
        }
        if (this.departmentNo == null) {
            throw new TransactException(14, "not departmentNo");
        }
        
        // If either value is null, the whole load block is skipped and the result can carry at
        // most the open session.
        if ((this.drawerNo != null) && (this.posSessionId != null)) {
            
            PreparedStatement ps = null;
            ResultSet r = null;
            PreparedStatement ps2 = null;
            ResultSet r2 = null;
            try {
                CacheTable ct = cache.getCacheTable(PosSession.class.getName());
                PosSession posSessionKey = new PosSession();
                posSessionKey.setTenantNo(this.tenantNo);
                posSessionKey.setPosCd(this.posCd);
                posSessionKey.setPosSessionId(this.posSessionId);
                posSessionKey.setDrawerNo(this.drawerNo);
                PosSession posSession = new PosSession();
                posSession = (PosSession) ct.read(connection, posSessionKey, posSession);
                JSPosSession jsPosSession = new JSPosSession();
                jsPosSession = JSPosSession.posSessionToJSPosSession(posSession);
                
                // Sessionstatistik neu berechnen
                TReadPaymentSessionStatistics trSessionData = new TReadPaymentSessionStatistics();
                trSessionData.setPosCd(this.posCd);
                trSessionData.setDrawerNo(this.drawerNo);
                trSessionData.setCompanyNo(this.companyNo);
                trSessionData.setDepartmentNo(this.departmentNo);
                // The id is taken from the loaded bean, not from the posSessionId field. The
                // statistics run on the same connection and cache.
                trSessionData.setPosSessionId(jsPosSession.getPosSessionId());
                trSessionData.setTenantNo(this.tenantNo);
                PaymentStatisticReport psr = (PaymentStatisticReport) trSessionData.executeSQL(connection, cache);
                jsPosSession.setCalcSessionData(psr);
                
                if (this.filterDate != null) {
                    String sql = " select ";
                    
                    // A null invoice type counts as a sale, type 2 is subtracted and any other
                    // type adds 0. For example, a type-null position of 20.00 and a type-2
                    // position of 5.00 give 15.00.
                    sql += " sum(case when coalesce(h.sales_inv_type,1)=1  then p.position_gross_price else case when coalesce(h.sales_inv_type,1)=2 then -p.position_gross_price else 0 end  end) r_revenue ";
                    sql += " from sales_inv_positions p ";
                    sql += " left join sales_invs h on h.tenant_no = p.tenant_no and h.pos_cd = p.pos_cd and h.sales_inv_id = p.sales_inv_id ";
                    // Because the WHERE clause filters on header columns, positions without a
                    // matching invoice header drop out despite the left join. Three parameters are
                    // bound in order.
                    sql += " where h.tenant_no= ? and h.pos_cd= ? and cast (h.sales_inv_ts as DATE) = cast (? as DATE)  ";
                    System.err.println("SQL: " + sql);
                    ps = connection.prepareStatement(sql);
                    int qp = 1;
                    ps.setInt(qp++, this.tenantNo);
                    ps.setString(qp++, this.posCd);
                    ps.setTimestamp(qp++, new Timestamp(this.filterDate.getTime()));
                    r = ps.executeQuery();
                    if (r.next()) {
                        jsPosSession.setRevenue(r.getDouble(1));
                    }
                    // offene Rechnungen dieser Kasse im laufenden Jahr
                    String openSql = " select sum(case when coalesce(iv.sales_inv_type,1) =2 then -iv.total_gross_price else iv.total_gross_price end) r_total, ";
                    // Open here means booking_state is null or 0. The count column is not read;
                    // only the first column goes into openSales.
                    openSql += " sum(case when iv.sales_inv_type=2 then -1 else 1 end) c_total ";
                    openSql += " from sales_invs iv ";
                    openSql += " where  iv.tenant_no= ? and iv.pos_cd= ? and year(cast (iv.sales_inv_ts as DATE)) = year(cast (? as DATE)) ";
                    openSql += " and coalesce(iv.booking_state,0) = 0 ";
                    ps2 = connection.prepareStatement(openSql);
                    qp = 1;
                    ps2.setInt(qp++, this.tenantNo);
                    ps2.setString(qp++, this.posCd);
                    // The system clock supplies the year, independent of filterDate.
                    ps2.setDate(qp++, new java.sql.Date(new Date().getTime()));
                    r2 = ps2.executeQuery();
                    
                    if (r2.next()) {
                        jsPosSession.setOpenSales(r2.getDouble(1));
                    }
                }
                jsPosSession.allDoubleToString();
                System.err.println(new Date() + ">> LOAD PosSession : DONE.");
                
                TGetExistingDraftSalesInvCnt tExistingDSalesInvs = new TGetExistingDraftSalesInvCnt();
                tExistingDSalesInvs.setTenantNo(this.tenantNo);
                tExistingDSalesInvs.setPosCd(this.posCd);
                Integer cntExistingDSalesInvs = null;
                try {
                    // A failure here is only logged. The count then stays null and no draft
                    // message is set.
                    cntExistingDSalesInvs = (Integer) tExistingDSalesInvs.executeSQL(connection,
                            cache);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A positive count adds the "existingDraftSalesInvs" message, while the session
                // data is still attached on the next line.
                if ((cntExistingDSalesInvs != null) && cntExistingDSalesInvs > 0) {
                    result.setMessageCd("existingDraftSalesInvs");
                }
                result.setData(jsPosSession);
            } catch (Exception ex) {
                // An exception thrown before setData leaves the data empty and marks the result
                // "noData".
                result.setMessageCd("noData");
                ex.printStackTrace();
            } finally {
                // Uses the helpers below, which skip nulls, so statements that were never opened
                // are fine.
                this.close(r);
                this.close(ps);
                this.close(r2);
                this.close(ps2);
            }
        }
        // open/current session is loaded separately
        try {
            // Runs whether the load block ran, failed or was skipped; it needs only the drawer
            // number.
            if (this.drawerNo != null) {
                TCheckForOpenPosSession tCheck = new TCheckForOpenPosSession();
                tCheck.setPosCd(this.posCd);
                tCheck.setTenantNo(this.tenantNo);
                tCheck.setDrawerNo(this.drawerNo);
                PosSession posSession = (PosSession) tCheck.executeSQL(connection, cache);
                // A session that already has an end timestamp is treated as not open and is left
                // out of the result.
                if ((posSession != null) && (posSession.getSessionEndTs() != null)) {
                    posSession = null;
                }
                if (posSession != null) {
                    result.setOpenPosSession(JSPosSession.posSessionToJSPosSession(posSession));
                }
            }
        } catch (TransactException e) {
            result.setMessageCd("noData");
            e.printStackTrace();
        }
        
        return result;
        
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
    
    /**
     * Skips null and swallows SQLException, so a failed close does not stop the cleanup of the
     * next resource.
     */
    protected void close(PreparedStatement ps) {
        if (ps != null) {
            try {
                ps.close();
            } catch (SQLException e) {
                // nix..
            }
        }
    }
    
    protected void close(ResultSet r) {
        if (r != null) {
            try {
                r.close();
            } catch (SQLException e) {
                // nix..
            }
        }
    }
    
}
