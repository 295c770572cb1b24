/*
 * Serializable record of one logged-in user: name, login and password, employee, company, drawer
 * and terminal codes, login and last-access timestamps, and a session hash. Both constructors
 * stamp the login time and start the access time at that same moment. Most other fields are read
 * and written through plain getters and setters.
 */
package net.rl.obj.json.transaction;

import java.io.Serializable;
import java.util.Date;

public class Session implements Serializable{
	private static final long serialVersionUID = 1L;
	private long sessionId;
	private String name;
	private String loginNm;
	private Integer companyNo;
	/**
	 * Stays -100 unless the six-argument constructor or setEmployeeId supplies a value.
	 */
	private Integer employeeId = -100;
	private String employeeNm;
	/**
	 * Neither constructor sets this, so it stays -1 until setDrawerNo is called.
	 */
	private Integer drawerNo = -1;
	private String terminalCd;
	private String password;
	private String pin = "";
	private Date loginTs;
	private Date accessTs;
	private String sessionHash;
	

	/**
	 * loginTs and accessTs end up referring to the same Date object, so mutating one Date in place
	 * changes both. Until setters are called, employeeId stays -100 and pin stays empty.
	 */
	public Session(Integer sessionId, String name, String loginNm, String password) {
		this.name = name;
		this.loginNm = loginNm;
		this.password = password;
		this.loginTs = new Date();
		this.accessTs = this.loginTs;
	}	
	
	/**
	 * Like the four-argument form but also assigns employeeId and pin; passing a null pin replaces
	 * the empty-string default with null.
	 */
	public Session(Integer sessionId, String name, String loginNm, String password, Integer employeeId, String pin) {
		this.name = name;
		this.loginNm = loginNm;
		this.password = password;
		this.employeeId = employeeId;
		this.pin = pin; 
		this.loginTs = new Date();
		this.accessTs = this.loginTs;
	}	
	
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLoginNm() {
		return loginNm;
	}

	public void setLoginNm(String loginNm) {
		this.loginNm = loginNm;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {		
		this.password = password;
	}

	public Date getLoginTs() {
		return loginTs;
	}

	public void setLoginTs(Date loginTs) {
		this.loginTs = loginTs;
	}
	
	public Date getAccessTs() {
		return accessTs;
	}

	/**
	 * After construction, only this setter changes accessTs; nothing in this class refreshes it on
	 * access.
	 */
	public void setAccessTs(Date accessTs) {
		this.accessTs = accessTs;
	}
	public void setSessionId(long sessionId) {
	}

	public long getSessionId() {
		return sessionId;
	}

	public String getSessionHash() {
		return this.sessionHash;
	}

	public void setSessionHash(String hash) {
		sessionHash = hash;
	}

	public Integer getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(Integer employeeId) {
		this.employeeId = employeeId;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getEmployeeNm() {
		return employeeNm;
	}

	public void setEmployeeNm(String employeeNm) {
		this.employeeNm = employeeNm;
	}

	public Integer getCompanyNo() {
		return companyNo;
	}

	public void setCompanyNo(Integer companyNo) {
		this.companyNo = companyNo;
	}

	public Integer getDrawerNo() {
		return drawerNo;
	}

	public void setDrawerNo(Integer drawerNo) {
		this.drawerNo = drawerNo;
	}

	public String getTerminalCd() {
		return terminalCd;
	}

	public void setTerminalCd(String terminalCd) {
		this.terminalCd = terminalCd;
	}	
	
}
