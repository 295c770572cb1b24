/*
 * Turns a stock note into a stock delivery note as a bulk transaction step. executeSQL checks
 * tenant, POS, note id and note type, then for type 0 hands the copy to StockNoteWorker,
 * configured with tenant, POS, company and department, and keeps the new delivery note id. Type 1
 * is rejected with code 14, and any other type leaves the result null. No POS session is checked
 * and no payment rows are written; executeCache returns the id that executeSQL stored.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.db.StockNoteWorker;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TBulk;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.Session;

public class TBulkStoreStockPosPayments extends TBulk {

    private static final long serialVersionUID = 1L;
    private Integer tenantNo;
    private String posCd;
    private Integer companyNo;
    private Integer departmentNo;
    private Integer stockNoteId;
    private Integer stockNoteType;
    private Session jsSession;

    public Integer getCompanyNo() {
        return companyNo;
    }

    public void setCompanyNo(Integer companyNo) {
        this.companyNo = companyNo;
    }

    private Boolean close = new Boolean(false);

    /**
     * Result of executeSQL; null until a type 0 copy has succeeded.
     */
    private Integer stockDlnId = null;

    public Serializable executeSQL(final Connection connection, final Cache cache) throws TransactException {

        // Each missing key fails with code 11; companyNo and departmentNo are passed on unchecked,
        // even when null.
        if (tenantNo == null) {
            throw new TransactException(11, "no tenantNo");
        }

        if (posCd == null) {
            throw new TransactException(11, "no posCd");
        }

        if (stockNoteId == null) {
            throw new TransactException(11, "no stockNoteId");
        }

        if (stockNoteType == null) {
            throw new TransactException(11, "no stockNoteType");
        }

        // Type 0 is the only type that produces a delivery note; the worker returns the id of the
        // newly written copy.
        if (new Integer(0).equals(stockNoteType)) {

            StockNoteWorker noteWorker = new StockNoteWorker();
            noteWorker.setTenantNo(tenantNo);
            noteWorker.setPosCd(posCd);
            noteWorker.setCompanyNo(companyNo);
           
            noteWorker.setDepartmentNo(departmentNo);

            stockDlnId = noteWorker.copyDStockDlnToStockDln(connection, cache, stockNoteId);

            System.err.println(new Date() + " CopyDSalesDlnToSalesDln: dSalesDlnIs : " + stockNoteId + " newStockDlnId: " + stockDlnId);

        } else if (new Integer(1).equals(stockNoteType)) {
            //StockDln to StockDln
            throw new TransactException(14, " cannot copy from StockDnl TO StockDnl");
        }

        // Returns null for any note type other than 0 and 1.
        return stockDlnId;
    }

    /**
     * Returns the id stored by executeSQL, or null if it has not run.
     */
    @Override
    public Serializable executeCache(Cache cache) throws TransactException {
        return stockDlnId;
    }

    /**
     * close a PreparedStatement
     * 
     * @param ps
     *            the PreparedStatement to close
     */
    protected void close(PreparedStatement ps) {
        // Ignores null and swallows SQLException so that closing never throws.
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

    public Integer getTenantNo() {
        return tenantNo;
    }

    public void setTenantNo(Integer tenantNo) {
        this.tenantNo = tenantNo;
    }

    public String getPosCd() {
        return posCd;
    }

    public void setPosCd(String posCd) {
        this.posCd = posCd;
    }

    public Session getJsSession() {
        return jsSession;
    }

    public void setJsSession(Session jsSession) {
        this.jsSession = jsSession;
    }

    public Boolean getClose() {
        return close;
    }

    public void setClose(Boolean close) {
        this.close = close;
    }

    public Integer getStockNoteId() {
        return stockNoteId;
    }

    public void setStockNoteId(Integer stockNoteId) {
        this.stockNoteId = stockNoteId;
    }

    public Integer getStockNoteType() {
        return stockNoteType;
    }

    public void setStockNoteType(Integer stockNoteType) {
        this.stockNoteType = stockNoteType;
    }

    public Integer getDepartmentNo() {
        return departmentNo;
    }

    public void setDepartmentNo(Integer departmentNo) {
        this.departmentNo = departmentNo;
    }

}
