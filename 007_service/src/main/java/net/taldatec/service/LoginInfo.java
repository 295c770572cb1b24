/*
 * Serializable holder for a user id, user name and UI version, set and read through plain
 * accessors; the Integer fields stay null until set.
 */
package net.taldatec.service;

import java.io.Serializable;

public class LoginInfo implements Serializable  {

	private static final long serialVersionUID = 1L;

	private Integer userId;
	private String userNm;
	private Integer uiVersion;
	
	
	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	public Integer getUserId() {
		return userId;
	}
	public void setUserNm(String userNm) {
		this.userNm = userNm;
	}
	public String getUserNm() {
		return userNm;
	}

	public Integer getUiVersion() {
		return uiVersion;
	}
	public void setUiVersion(Integer uiVersion) {
		this.uiVersion = uiVersion;
	}
}
