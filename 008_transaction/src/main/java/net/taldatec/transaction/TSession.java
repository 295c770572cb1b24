/*
 * Holds nine attributes of a client session as a plain bean with one getter and one setter each
 * and no checks. Every field starts null, and the numeric fields are Integer, so an unset value
 * reads as null rather than 0. A Transaction carries the session through serialization.
 */
package net.taldatec.transaction;

import java.io.Serializable;
import java.util.Date;

/**
 * A logged-in client session as the server knows it; transactions carry it so the server can
 * check the sender.
 */
public class TSession implements Serializable
{
    /**
     * Fixed at 1L; if the client's and server's classes disagree on this value, deserializing a
     * session fails.
     */
    private static final long serialVersionUID = 1L;

    private String sessionId;
    private Date loginTs;
    private String ipAddress;
    private Integer clientNo;
    private String userName;
    private String computerName;
    private String javaVersion;
    private Integer userId;
    private Integer uiVersion;

    public TSession()
    {
    }

    public String getSessionId()
    {
        return sessionId;
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    /**
     * Returns the stored Date object itself, so a caller who changes it changes the session's
     * login time.
     */
    public Date getLoginTs()
    {
        return loginTs;
    }

    public void setLoginTs(Date loginTs)
    {
        this.loginTs = loginTs;
    }

    public String getIpAddress()
    {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress)
    {
        this.ipAddress = ipAddress;
    }

    public Integer getClientNo()
    {
        return clientNo;
    }

    public void setClientNo(Integer clientNo)
    {
        this.clientNo = clientNo;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getComputerName()
    {
        return computerName;
    }

    public void setComputerName(String computerName)
    {
        this.computerName = computerName;
    }

    public String getJavaVersion()
    {
        return javaVersion;
    }

    public void setJavaVersion(String javaVersion)
    {
        this.javaVersion = javaVersion;
    }

    public Integer getUserId()
    {
        return userId;
    }

    public void setUserId(Integer userId)
    {
        this.userId = userId;
    }

    public Integer getUiVersion()
    {
        return uiVersion;
    }

    public void setUiVersion(Integer uiVersion)
    {
        this.uiVersion = uiVersion;
    }
}
