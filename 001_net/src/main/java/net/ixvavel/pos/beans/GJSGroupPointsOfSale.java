package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.GroupPointsOfSale;

import java.io.Serializable;
import java.text.ParseException;

/**
 * Serializable copy of GroupPointsOfSale, linking a group to a point of sale code within a tenant.
 */
public class GJSGroupPointsOfSale implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer tenantNo;

	private String groupNm;

	private String posCd;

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
	 * Liefert die posCd
	 * 
	 * @return Returns the posCd.
	 */
	public String getPosCd() {
		return posCd;
	}

	/**
	 * Setzt den Wert von posCd
	 * 
	 * @param posCd
	 *            The posCd to set.
	 */
	public void setPosCd(String posCd) {
		this.posCd = posCd;
	}

	/**
	 * Key is tenant;group;posCd, e.g. "1;Admins;P1"; null fields appear as "null".
	 */
	public String getKey() {

		String res = "";
		res += getTenantNo();
		res += ";" + getGroupNm();
		res += ";" + getPosCd();
		return res;
	}

	/**
	 * Copies the three fields into a new instance; a null argument throws NullPointerException.
	 */
	public static GJSGroupPointsOfSale toJsGroupPointsOfSale(
			GroupPointsOfSale groupPointsOfSale) {

		GJSGroupPointsOfSale s_groupPointsOfSale = new GJSGroupPointsOfSale();

		s_groupPointsOfSale.setTenantNo(groupPointsOfSale.getTenantNo());

		s_groupPointsOfSale.setGroupNm(groupPointsOfSale.getGroupNm());

		s_groupPointsOfSale.setPosCd(groupPointsOfSale.getPosCd());

		return s_groupPointsOfSale;

	}

	/**
	 * Overwrites all three fields from the given bean, nulls included.
	 */
	public void setGroupPointsOfSaleValues(
			GroupPointsOfSale s_groupPointsOfSale) {

		this.setTenantNo(s_groupPointsOfSale.getTenantNo());

		this.setGroupNm(s_groupPointsOfSale.getGroupNm());

		this.setPosCd(s_groupPointsOfSale.getPosCd());

	}

	public GroupPointsOfSale toGroupPointsOfSale() {

		GroupPointsOfSale s_groupPointsOfSale = new GroupPointsOfSale();

		s_groupPointsOfSale.setTenantNo(this.getTenantNo());

		s_groupPointsOfSale.setGroupNm(this.getGroupNm());

		s_groupPointsOfSale.setPosCd(this.getPosCd());

		return s_groupPointsOfSale;

	}

	/**
	 * Has no number fields, so these conversion methods do nothing.
	 */
	public void doubleToString() {

	}

	public void stringToDouble() throws ParseException {

	}

}
