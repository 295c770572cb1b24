/*
 * Builds a cash count protocol for one POS session and drawer: it collects counted cash per
 * denomination, sums it, compares that sum with the day-end cash the session's payment statistics
 * report, and returns the difference. Both createXml and execute fill in the shop context from
 * responder properties, then pass this object to the responder's executeAgent and cast what comes
 * back to JSSessionCashProtocolResult, the type executeSQL builds. The level field picks the
 * source of the counts: 0 reads stored snapshots, 1 uses amountList or cashAmountDesc, and 2 also
 * stores them. createXml renders the result as XML, while execute sends the result object as the
 * response.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.PosSession;
import de.mibetix.pos.beans.PosSessionCashSnapshot;
import de.mibetix.pos.db.beans.IReportTransaction;
import de.mibetix.pos.db.transactions.TReadPaymentSessionStatistics;
import de.mibetix.pos.db.transactions.TStorePosSessionCashProtocol;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.tools.DoubleUtils;
import net.mibetix.pos.beans.JSSessionCashProtocolResult;
import net.mibetix.pos.beans.PaymentStatisticReport;

public class RequestSessionCashProtocol extends TRead implements IJsonTransaction, IReportTransaction {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Part of the session key; execute never sets it, so on that path it must come from
     * setPosSessionId, or executeSQL throws.
     */
    private Integer posSessionId;
    /**
     * Null is treated as 0 by executeSQL. 0 reads the count from the database, 1 takes it from
     * amountList or cashAmountDesc, and 2 also persists it.
     */
    private Integer level;
    /**
     * Maps keys of the form value_cent or value_euro, such as 50_cent or 20_euro, to piece counts;
     * read only when level is 1 or more.
     */
    private Hashtable<String,Integer> amountList;
    /**
     * Total cash as text, used only when level is 1 or more and amountList is null or empty.
     */
    private String cashAmountDesc; 
    /**
     * Copied into the result only when level is not 0.
     */
    private String mode;
    /**
     * When true, a missing pos-cd property stops processing before any database work.
     */
    private Boolean isPlanet;
    private Integer detailType;
    private String posCd;
    private Integer drawerNo;
    private Integer tenantNo;
    private String sessionHash;
    /**
     * Set only by execute; the level 2 store step reads this and currentResponse.
     */
    private Session currentSession;
    private IResponder currentResponse;
    private Integer companyNo;
    private Integer departmentNo;
    
    /**
     * The interface Method.
     * <p/>
     * Is always true
     */
    public boolean requiresSession() {
        return true;
    }
    
    /**
     * @return the hash of the session
     */
    public String getSessionHash() {
        return sessionHash;
    }
    
    /**
     * @param sessionHash the hash of the session
     */
    public void setSessionHash(String sessionHash) {
        this.sessionHash = sessionHash;
    }
    
    public String createXml(IResponder response, LinkedHashMap<String, Object> parameters) throws TransactException {
        // is-planet defaults to false and tenant-no defaults to 1 when the responder has no such
        // property.
        this.isPlanet = response.getProperty("is-planet", new Boolean(false));
        this.tenantNo = response.getIntProperty("tenant-no", 1);
        this.posCd = response.getProperty("pos-cd");
        // In planet mode a missing pos code makes the whole XML an empty string. Otherwise posCd
        // is read from the same property again and may stay null, which executeSQL then rejects.
        if (this.isPlanet) {
            if (this.posCd == null) {
                return "";
            }
        }
        else {
            this.posCd = response.getProperty("pos-cd");
        }
        // Session, drawer, company and department come from the request parameters here, whereas
        // execute reads company and department from properties with default 1.
        this.posSessionId  = (Integer) parameters.get("@POS_SESSION_ID");
        this.drawerNo  = (Integer) parameters.get("@SESSION_DRAWER_NO");
        this.companyNo = (Integer) parameters.get("@COMPANY_NO");
        this.departmentNo = (Integer) parameters.get("@DEPARTMENT_NO");
        JSSessionCashProtocolResult cashProtocolResult = (JSSessionCashProtocolResult) response.executeAgent(this);
        StringBuffer buf = new StringBuffer();
        buf.append("<cash_protocol>");
        // Each value is followed by a space inside its element, and every element ends with CRLF.
        buf.append("<sumCashProtocolDesc>" + cashProtocolResult.getSumCashProtocolDesc() + " </sumCashProtocolDesc>\r\n");
        buf.append("<cashProtocolDiffDesc>" + cashProtocolResult.getCashProtocolDiffDesc() + " </cashProtocolDiffDesc>\r\n");
        buf.append("<sumCashPosDesc>" + cashProtocolResult.getSumCashPosDesc() + " </sumCashPosDesc>\r\n");
        // The denomination block appears only when the result holds a list; its mode element is
        // always the fixed text modeCnt.
        if (cashProtocolResult.getCashProtocolList() != null) {
            Hashtable<String, Integer> protocolList = cashProtocolResult.getCashProtocolList();
            buf.append("<mode>modeCnt</mode>\r\n");
            buf.append("<cash_protocol_list>\r\n");
            // Denominations are written in a fixed order from 1 cent to 500 euro. Keys absent from
            // the map produce no element, so a map holding only 10_euro yields just one euro_10
            // element. These keys match the strings mapDataToJs produces.
            if (protocolList.containsKey("1_cent")) {
                buf.append("<cent_1>" + protocolList.get("1_cent") + " </cent_1>\r\n");
            }
            if (protocolList.containsKey("2_cent")) {
                buf.append("<cent_2>" + protocolList.get("2_cent") + " </cent_2>\r\n");
            }
            if (protocolList.containsKey("5_cent")) {
                buf.append("<cent_5>" + protocolList.get("5_cent") + " </cent_5>\r\n");
            }
            if (protocolList.containsKey("10_cent")) {
                buf.append("<cent_10>" + protocolList.get("10_cent") + " </cent_10>\r\n");
            }
            if (protocolList.containsKey("20_cent")) {
                buf.append("<cent_20>" + protocolList.get("20_cent") + " </cent_20>\r\n");
            }
            if (protocolList.containsKey("50_cent")) {
                buf.append("<cent_50>" + protocolList.get("50_cent") + " </cent_50>\r\n");
            }
            if (protocolList.containsKey("1_euro")) {
                buf.append("<euro_1>" + protocolList.get("1_euro") + " </euro_1>\r\n");
            }
            if (protocolList.containsKey("2_euro")) {
                buf.append("<euro_2>" + protocolList.get("2_euro") + " </euro_2>\r\n");
            }
            if (protocolList.containsKey("5_euro")) {
                buf.append("<euro_5>" + protocolList.get("5_euro") + " </euro_5>\r\n");
            }
            if (protocolList.containsKey("10_euro")) {
                buf.append("<euro_10>" + protocolList.get("10_euro") + " </euro_10>\r\n");
            }
            if (protocolList.containsKey("20_euro")) {
                buf.append("<euro_20>" + protocolList.get("20_euro") + " </euro_20>\r\n");
            }
            if (protocolList.containsKey("50_euro")) {
                buf.append("<euro_50>" + protocolList.get("50_euro") + " </euro_50>\r\n");
            }
            if (protocolList.containsKey("100_euro")) {
                buf.append("<euro_100>" + protocolList.get("100_euro") + " </euro_100>\r\n");
            }
            if (protocolList.containsKey("200_euro")) {
                buf.append("<euro_200>" + protocolList.get("200_euro") + " </euro_200>\r\n");
            }
            if (protocolList.containsKey("500_euro")) {
                buf.append("<euro_500>" + protocolList.get("500_euro") + " </euro_500>\r\n");
            }
            buf.append("</cash_protocol_list>\r\n");
        }
        buf.append("</cash_protocol>\r\n");
        return buf.toString();
    }

    public void execute(Session session, IResponder response) throws Exception {
        // Company and department default to 1 here, and the drawer number comes from the session.
        this.isPlanet = response.getProperty("is-planet", new Boolean(false));
        this.tenantNo = response.getIntProperty("tenant-no", 1);
        this.posCd = response.getProperty("pos-cd");
        this.companyNo = response.getIntProperty("company-no", 1);
        this.departmentNo = response.getIntProperty("department-no", 1);
        this.drawerNo = session.getDrawerNo();
        this.currentSession = session;
        this.currentResponse = response;
        // In planet mode a missing pos code is answered with -noPosCd and no query runs.
        if (this.isPlanet) {
            if (this.posCd == null) {
                response.respond("-noPosCd");
                return;
            }
        }
        else {
            this.posCd = response.getProperty("pos-cd");
        }
        
        JSSessionCashProtocolResult cashProtocolResult = (JSSessionCashProtocolResult) response.executeAgent(this);
        response.respond(cashProtocolResult);
    }
    
    /**
     * The null checks run before the try block, so their TransactException with code 14 reaches
     * the caller. Failures inside the try are only printed.
     */
    public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
        PreparedStatement ps = null;
        if (this.tenantNo == null) {
            throw new TransactException(14, "no tenantNo given");
        }
        if (this.posCd == null) {
            throw new TransactException(14, "no posCd given");
        }
        if (this.departmentNo == null) {
            throw new TransactException(14, "no departmentNo given");
        }
        if (this.companyNo == null) {
            throw new TransactException(14, "no companyNo given");
        }
        if (this.posSessionId == null) {
            throw new TransactException(14, "no posSessionId given");
        }
        if (this.drawerNo == null) {
            throw new TransactException(14, "no drawerNo given");
        }
        ResultSet r = null;
        JSSessionCashProtocolResult cashProtocolResult = new JSSessionCashProtocolResult();
        // A level of -1 marks a result that was not completed; it is returned unchanged if an
        // exception is caught.
        cashProtocolResult.setLevel(new Integer(-1));
        try { 
            // A null level is written back as 0, so the field reads 0 after this call.
            if (this.level == null) {
                this.level = 0;
            }
            if (this.level != 0) {
                cashProtocolResult.setMode(getMode());
            }
            if (this.posSessionId != null) {
                Vector<PosSessionCashSnapshot> protocolList = new Vector<PosSessionCashSnapshot>();
                // Loads every stored snapshot row for tenant, pos code, session and drawer. The
                // column list and row mapping come from the cache table, and each row is filled
                // starting at column 1.
                if (this.level == 0) { // read protocol list from DB
                    CacheTable ct = cache.getCacheTable(PosSessionCashSnapshot.class.getName());
                    String sql = " select " + ct.getColumnList(null);
                    sql += " FROM " + ct.getTableName() + "  WHERE tenant_no = ? AND pos_cd = ? AND pos_session_id = ? AND drawer_no = ?";
                    System.err.println("SQL: " + sql);
                    ps = connection.prepareStatement(sql);
                    int qp = 1;
                    ps.setInt(qp++, this.tenantNo);
                    ps.setString(qp++, this.posCd);
                    ps.setInt(qp++, this.posSessionId);
                    ps.setInt(qp++, this.drawerNo);
                    r = ps.executeQuery();
                    while (r.next()) {
                        PosSessionCashSnapshot pscp = new PosSessionCashSnapshot();
                        ct.getResult(pscp, r, 1);
                        protocolList.add(pscp);
                    }
                }
                else if (this.level >= 1) { // read it out of the variables
                    // Each key becomes one snapshot carrying the full session key. Counts that are
                    // null or not positive are skipped by the mapper.
                    if (this.amountList != null && this.amountList.size() > 0) {
                        for (String key : this.amountList.keySet()) {
                            PosSessionCashSnapshot pscp = mapJsDataToPosSessionCashProtocol(key, this.amountList.get(key));
                            if (pscp != null) {
                                pscp.setTenantNo(this.tenantNo);
                                pscp.setPosCd(this.posCd);
                                pscp.setPosSessionId(this.posSessionId);
                                pscp.setDrawerNo(this.drawerNo);
                                protocolList.add(pscp);
                            }
                        }
                    }
                    else { // get only the summe
                       // Without per-denomination counts, a single snapshot carries the whole
                       // total with no unit. It adds to the sum but not to the denomination list;
                       // for example, cashAmountDesc 150.50 gives one entry of 150.5.
                       // DoubleUtils.parse is given 0.0 as its fallback.
                       PosSessionCashSnapshot pscp = new PosSessionCashSnapshot();
                       pscp.setTenantNo(this.tenantNo);
                       pscp.setPosCd(this.posCd);
                       pscp.setPosSessionId(this.posSessionId);
                       pscp.setDrawerNo(this.drawerNo);
                       pscp.setCashAmount(DoubleUtils.parse(this.cashAmountDesc, 0.0d));
                       protocolList.add(pscp);
                    }
                    // Only level 2 persists the list, through a separate store transaction run by
                    // the current responder, and then flags the result as stored.
                    if (this.level == 2) {
                        TStorePosSessionCashProtocol store = new TStorePosSessionCashProtocol();
                        store.setJsSession(this.currentSession);
                        store.setPosCd(this.posCd);
                        store.setTenantNo(this.tenantNo);
                        store.setCashProtocolList(protocolList);
                        store.setPosSessionId(this.posSessionId);
                        store.setDrawerNo(this.drawerNo);
                        this.currentResponse.executeAgent(store);
                        cashProtocolResult.setStored(new Boolean(true));
                    }
                }
                // Every snapshot adds to the total, rounded with precision argument 100. Only
                // entries that have both a unit and a count are listed as denominations.
                Double totalAmount = 0.0d;
                for (PosSessionCashSnapshot pscp : protocolList) {
                    if (pscp.getCashNoteUnit() != null && pscp.getCashNoteAmount() != null) {
                        cashProtocolResult.addCashProtocol(mapDataToJs(pscp), pscp.getCashNoteAmount());
                    }
                    totalAmount = DoubleUtils.add(totalAmount, pscp.getCashAmount(), 100);
                }
                cashProtocolResult.setSumCashProtocol(totalAmount);
                // Reads the session row by its full key to get the start timestamp used for the
                // expected cash.
                CacheTable ctps = cache.getCacheTable(PosSession.class.getName());
                PosSession posSessionKey = new PosSession();
                posSessionKey.setTenantNo(this.tenantNo);
                posSessionKey.setPosCd(this.posCd);
                posSessionKey.setPosSessionId(this.posSessionId);
                posSessionKey.setDrawerNo(this.drawerNo);
                PosSession posSession = new PosSession(); 
                ctps.read(connection, posSessionKey, posSession);
                TReadPaymentSessionStatistics trSessionData = new TReadPaymentSessionStatistics();
                trSessionData.setPosCd(posSession.getPosCd());
                trSessionData.setDrawerNo(posSession.getDrawerNo());
                trSessionData.setCompanyNo(this.companyNo);
                trSessionData.setDepartmentNo(this.departmentNo);
                trSessionData.setPosSessionId(posSession.getPosSessionId());
                trSessionData.setTenantNo(posSession.getTenantNo());
                // The statistics transaction runs directly on the same connection and cache,
                // inside this call rather than through an agent.
                PaymentStatisticReport psr = (PaymentStatisticReport) trSessionData.executeSQL(connection, cache);
                cashProtocolResult.setSumCashPos(psr.getDayCashEnd(posSession.getSessionStartTs()));
                // The difference is counted minus expected, so counting 150.50 against an expected
                // 148.00 gives 2.50, and a shortfall comes out negative.
                cashProtocolResult.setCashProtocolDiff(DoubleUtils.substract(cashProtocolResult.getSumCashProtocol(), cashProtocolResult.getSumCashPos(), 100));
                cashProtocolResult.doubleToString();
                // Setting the real level last replaces the -1 marker only when every step above
                // succeeded.
                cashProtocolResult.setLevel(this.level);
                return cashProtocolResult;
            }
        }
        catch (Exception tex) {
            // Any failure inside the try is printed here, and the caller then receives the result
            // with level -1 and no exception.
            tex.printStackTrace();
        }
        finally {
            // The statement and result set are closed on every path; a close failure is ignored so
            // it cannot hide the result.
            try { if (r != null) r.close(); } catch (Exception ignore) { }
            try { if (ps != null) ps.close(); } catch (Exception ignore) { }
        }
        return cashProtocolResult;
    }
    
    /**
     * Splits the key on the underscore. A cent key divides its number by 100, so 50_cent with
     * count 3 gives unit 0.5 and amount 1.5. Any other second part is read as whole euros, so
     * 20_euro with count 2 gives unit 20.0 and amount 40.0. Null or non-positive counts return
     * null.
     */
    private PosSessionCashSnapshot mapJsDataToPosSessionCashProtocol(String key, Integer value) {
        if (value == null || value <= 0) {
            return null;
        }
        else {
            String suffix = "euro";
            PosSessionCashSnapshot pscp = new PosSessionCashSnapshot();
            String keyMap[] = key.split("_");
            if (keyMap[1].equals("cent")) {
                pscp.setCashNoteUnit(DoubleUtils.divide(new Double(keyMap[0]).doubleValue(), 100.0d, 100));
            }
            else {
                pscp.setCashNoteUnit(new Double(keyMap[0]));
            }
            pscp.setCashNoteAmount(value);
            pscp.setCashAmount(DoubleUtils.multiply(pscp.getCashNoteUnit(), pscp.getCashNoteAmount().doubleValue(), 100));
            return pscp;
        }
    }
    
    /**
     * Reverses the key mapping. Units below 1.0 are scaled by 100 and labelled cent, so 0.05
     * becomes 5_cent; other units are truncated to an int, so 2.0 becomes 2_euro.
     */
    private String mapDataToJs(PosSessionCashSnapshot pscp) {
        String suffix = "euro";
        int intValue;
        if (pscp.getCashNoteUnit() < 1.0d) {
            suffix = "cent";
            intValue = DoubleUtils.multiply(pscp.getCashNoteUnit(), 100.0d, 100).intValue();
        }
        else {
            intValue = pscp.getCashNoteUnit().intValue();
        }
        return intValue + "_" + suffix;
    }
    
    /**
     * @param posSessionId the posSessionId to set
     */
    public void setPosSessionId(Integer posSessionId) {
        // Required before execute, since only createXml fills this from its parameters.
        this.posSessionId = posSessionId;
    }
    
    /**
     * @return the level
     */
    public Integer getLevel() {
        return level;
    }
    
    /**
     * @param level the level to set
     */
    public void setLevel(Integer level) {
        // Pass 2 only when the counts should be stored as well as compared.
        this.level = level;
    }
    
    /**
     * @return the amountList
     */
    public Hashtable<String, Integer> getAmountList() {
        return amountList;
    }
    
    /**
     * @param amountList the amountList to set
     */
    public void setAmountList(Hashtable<String, Integer> amountList) {
        this.amountList = amountList;
    }
    
    /**
     * @return the mode
     */
    public String getMode() {
        return mode;
    }
    
    /**
     * @param mode the mode to set
     */
    public void setMode(String mode) {
        this.mode = mode;
    }
    
    /**
     * @return companyNo
     */
    public Integer getCompanyNo() {
        return companyNo;
    }

    /**
     * @param companyNo to set
     */
    public void setCompanyNo(Integer companyNo) {
        this.companyNo = companyNo;
    }
    
    /**
     * @return the DepartmentNo
     */
    public Integer getDepartmentNo() {
        return departmentNo;
    }

    /**
     * @param departmentNo to set
     */
    public void setDepartmentNo(Integer departmentNo) {
        this.departmentNo = departmentNo;
    }
    
    
}
