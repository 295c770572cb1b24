/*
 * Replaces the stored printer choice for one drawer of a point-of-sale terminal. executeSQL first
 * checks the four key fields. It then deletes the PosDrawerPrinter row matching tenant, pos code,
 * printer type and drawer through the cache table. Finally it inserts a copy of that key bean that
 * carries the new printer name. returnValue is never assigned here, so executeCache returns null,
 * as does executeSQL.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.PosDrawerPrinter;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;

public class TSetSelectedDrawerPrinter extends Transaction {

    private Integer tenantNo;

    private String posCd;

    private Integer drawerNo;

    private Integer printerType;

    private String printerNm;

    private Serializable returnValue = null;

    private static final long serialVersionUID = 1L;

    public TSetSelectedDrawerPrinter() {
    }

    /**
     * printerNm is the one field not checked, so a null name is passed on to the insert. Each
     * validation failure uses error code 14.
     */
    public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
        if (this.getTenantNo() == null) {
            throw new TransactException(14, "no tenantNo given");
        }
        if (this.getPosCd() == null) {
            throw new TransactException(14, "no posCd given");
        }
        if (this.getDrawerNo() == null) {
            throw new TransactException(14, "no drawerNo given");
        }
        if (this.getPrinterType() == null) {
            throw new TransactException(14, "no printerType given");
        }
        try {
            // The delete bean carries only the key fields. The inserted bean is a clone of it, so
            // the new row has the same keys plus the name.
            PosDrawerPrinter posPrinter = new PosDrawerPrinter();
            posPrinter.setTenantNo(this.getTenantNo());
            posPrinter.setPosCd(this.getPosCd());
            posPrinter.setPrinterType(this.getPrinterType());
            posPrinter.setDrawerNo(this.getDrawerNo());
            cache.getCacheTable(PosDrawerPrinter.class.getName()).delete(connection, posPrinter);
            PosDrawerPrinter posPrinterNew = (PosDrawerPrinter) posPrinter.clone();
            posPrinterNew.setPrinterNm(printerNm);
            cache.getCacheTable(PosDrawerPrinter.class.getName()).insert(connection, posPrinterNew, false);
            return null;
        } catch (CloneNotSupportedException ex) {
            throw new TransactException(14, ex);
        }
    }

    /**
     * A null statement is skipped and close errors are swallowed.
     */
    protected void close(PreparedStatement ps) {
        if (ps != null)
            try {
                ps.close();
            } catch (SQLException e) {
            }
    }

    protected void close(ResultSet r) {
        if (r != null)
            try {
                r.close();
            } catch (SQLException e) {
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

    public Serializable executeCache(Cache cache) throws TransactException {
        return returnValue;
    }

    public Integer getDrawerNo() {
        return drawerNo;
    }

    public void setDrawerNo(Integer drawerNo) {
        this.drawerNo = drawerNo;
    }

    public Integer getPrinterType() {
        return printerType;
    }

    public void setPrinterType(Integer printerType) {
        this.printerType = printerType;
    }

    public String getPrinterNm() {
        return printerNm;
    }

    public void setPrinterNm(String printerNm) {
        this.printerNm = printerNm;
    }

}
