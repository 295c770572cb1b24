package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.GroupMember;

import java.io.Serializable;
import java.text.ParseException;

/**
 * Serializable copy of GroupMember, linking a login name to a group within a tenant.
 */
public class GJSGroupMember implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer tenantNo;

	private String groupNm;

	private String loginNm;

	/**
	 * Liefert die tenantNo
	 * 
	 * @return Returns the tenantNo.
	 */
	public Integer getTenantNo() {
		return tenantNo;
	}

	/**
	 * Setzt den Wert von tenantNo
	 * 
	 * @param tenantNo
	 *            The tenantNo to set.
	 */
	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	/**
	 * Liefert die groupNm
	 * 
	 * @return Returns the groupNm.
	 */
	public String getGroupNm() {
		return groupNm;
	}

	/**
	 * Setzt den Wert von groupNm
	 * 
	 * @param groupNm
	 *            The groupNm to set.
	 */
	public void setGroupNm(String groupNm) {
		this.groupNm = groupNm;
	}

	/**
	 * Liefert die loginNm
	 * 
	 * @return Returns the loginNm.
	 */
	public String getLoginNm() {
		return loginNm;
	}

	/**
	 * Setzt den Wert von loginNm
	 * 
	 * @param loginNm
	 *            The loginNm to set.
	 */
	public void setLoginNm(String loginNm) {
		this.loginNm = loginNm;
	}

	/**
	 * Key is tenant;group;login, e.g. "1;Admins;jdoe"; null fields appear as "null".
	 */
	public String getKey() {

		String res = "";
		res += getTenantNo();
		res += ";" + getGroupNm();
		res += ";" + getLoginNm();
		return res;
	}

	/**
	 * Copies the three fields into a new instance; a null argument throws NullPointerException.
	 */
	public static GJSGroupMember toJsGroupMember(GroupMember groupMember) {

		GJSGroupMember s_groupMember = new GJSGroupMember();

		s_groupMember.setTenantNo(groupMember.getTenantNo());

		s_groupMember.setGroupNm(groupMember.getGroupNm());

		s_groupMember.setLoginNm(groupMember.getLoginNm());

		return s_groupMember;

	}

	/**
	 * Overwrites all three fields from the given bean, nulls included.
	 */
	public void setGroupMemberValues(GroupMember s_groupMember) {

		this.setTenantNo(s_groupMember.getTenantNo());

		this.setGroupNm(s_groupMember.getGroupNm());

		this.setLoginNm(s_groupMember.getLoginNm());

	}

	public GroupMember toGroupMember() {

		GroupMember s_groupMember = new GroupMember();

		s_groupMember.setTenantNo(this.getTenantNo());

		s_groupMember.setGroupNm(this.getGroupNm());

		s_groupMember.setLoginNm(this.getLoginNm());

		return s_groupMember;

	}

	/**
	 * Has no number fields, so these conversion methods do nothing.
	 */
	public void doubleToString() {

	}

	public void stringToDouble() throws ParseException {

	}

}
