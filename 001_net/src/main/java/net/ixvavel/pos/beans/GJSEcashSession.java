/*
 * Holds one e-cash session record (tenant, POS code, terminal code, session id, start and end
 * timestamps, session code) and copies it to and from the EcashSession domain bean.
 * toJsEcashSession creates a new instance, setEcashSessionValues overwrites this one, and
 * toEcashSession builds a new domain bean; each copies the same seven fields.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.EcashSession;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

public class GJSEcashSession implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer tenantNo;
    private String posCd;
    private String ecashTerminalCd;
    private Integer ecashSessionId;
    /**
     * Both Date fields are stored by reference in their setters, so mutating a Date after passing
     * it in also changes this bean.
     */
    private Date sessionStartTs;
    private Date sessionEndTs;
    private String sessionCd;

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

    public String getEcashTerminalCd() {
        return ecashTerminalCd;
    }

    public void setEcashTerminalCd(String ecashTerminalCd) {
        this.ecashTerminalCd = ecashTerminalCd;
    }

    public Integer getEcashSessionId() {
        return ecashSessionId;
    }

    public void setEcashSessionId(Integer ecashSessionId) {
        this.ecashSessionId = ecashSessionId;
    }

    public Date getSessionStartTs() {
        return sessionStartTs;
    }

    public void setSessionStartTs(Date sessionStartTs) {
        this.sessionStartTs = sessionStartTs;
    }

    public Date getSessionEndTs() {
        return sessionEndTs;
    }

    public void setSessionEndTs(Date sessionEndTs) {
        this.sessionEndTs = sessionEndTs;
    }

    public String getSessionCd() {
        return sessionCd;
    }

    public void setSessionCd(String sessionCd) {
        this.sessionCd = sessionCd;
    }

    /**
     * Yields tenantNo;posCd;ecashTerminalCd;ecashSessionId, so 1, "K2", "T7" and 40 give
     * "1;K2;T7;40". The timestamps and sessionCd are not part of it. The first append makes result
     * non-empty even for a null tenant ("null"), so every later part gets its ";".
     */
    public String getKey() {
        String result = "";
        result += this.getTenantNo();
        result += (result.equals("") ? "" : ";") + this.getPosCd();
        result += (result.equals("") ? "" : ";") + this.getEcashTerminalCd();
        result += (result.equals("") ? "" : ";") + this.getEcashSessionId();
        return result;
    }

    /**
     * The argument must not be null, because its getters are called directly.
     */
    public static GJSEcashSession toJsEcashSession(EcashSession ecashSession) {
        GJSEcashSession jsEcashSession = new GJSEcashSession();

        jsEcashSession.setTenantNo(ecashSession.getTenantNo());

        jsEcashSession.setPosCd(ecashSession.getPosCd());

        jsEcashSession.setEcashTerminalCd(ecashSession.getEcashTerminalCd());

        jsEcashSession.setEcashSessionId(ecashSession.getEcashSessionId());

        jsEcashSession.setSessionStartTs(ecashSession.getSessionStartTs());

        jsEcashSession.setSessionEndTs(ecashSession.getSessionEndTs());

        jsEcashSession.setSessionCd(ecashSession.getSessionCd());

        return jsEcashSession;
    }

    /**
     * Overwrites all seven fields, including the key parts, so getKey changes after the call.
     */
    public void setEcashSessionValues(EcashSession ecashSession) {
        setTenantNo(ecashSession.getTenantNo());

        setPosCd(ecashSession.getPosCd());

        setEcashTerminalCd(ecashSession.getEcashTerminalCd());

        setEcashSessionId(ecashSession.getEcashSessionId());

        setSessionStartTs(ecashSession.getSessionStartTs());

        setSessionEndTs(ecashSession.getSessionEndTs());

        setSessionCd(ecashSession.getSessionCd());

    }

    public EcashSession toEcashSession() {
        EcashSession ecashSession = new EcashSession();

        ecashSession.setTenantNo(getTenantNo());

        ecashSession.setPosCd(getPosCd());

        ecashSession.setEcashTerminalCd(getEcashTerminalCd());

        ecashSession.setEcashSessionId(getEcashSessionId());

        ecashSession.setSessionStartTs(getSessionStartTs());

        ecashSession.setSessionEndTs(getSessionEndTs());

        ecashSession.setSessionCd(getSessionCd());

        return ecashSession;
    }

    /**
     * There are no Double fields here, so both conversion methods are empty; they keep the same
     * method pair as the other beans in this package.
     */
    public void doubleToString() {
    }

    public void stringToDouble() throws ParseException {
    }

}
