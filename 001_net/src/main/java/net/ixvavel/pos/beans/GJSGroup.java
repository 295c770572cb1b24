package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.Group;

import java.io.Serializable;
import java.text.ParseException;

/**
 * Serializable copy of Group, identified by tenant and group name.
 */
public class GJSGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer tenantNo;

	private String groupNm;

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
	 * Key is tenant;groupNm, e.g. "1;Admins"; a null name appears as "null".
	 */
	public String getKey() {

		String res = "";
		res += getTenantNo();
		res += ";" + getGroupNm();
		return res;
	}

	/**
	 * The parameter is named Group, like its type, so Group.getX() here calls the argument's
	 * methods. A null argument throws NullPointerException.
	 */
	public static GJSGroup toJsGroup(Group Group) {

		GJSGroup s_Group = new GJSGroup();

		s_Group.setTenantNo(Group.getTenantNo());

		s_Group.setGroupNm(Group.getGroupNm());

		return s_Group;

	}

	public void setGroupValues(Group s_Group) {

		this.setTenantNo(s_Group.getTenantNo());

		this.setGroupNm(s_Group.getGroupNm());

	}

	public Group toGroup() {

		Group s_Group = new Group();

		s_Group.setTenantNo(this.getTenantNo());

		s_Group.setGroupNm(this.getGroupNm());

		return s_Group;

	}

	/**
	 * Has no number fields, so these conversion methods do nothing.
	 */
	public void doubleToString() {

	}

	public void stringToDouble() throws ParseException {

	}

}
