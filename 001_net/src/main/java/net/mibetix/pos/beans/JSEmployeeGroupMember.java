/*
 * Extends GJSEmployeeGroupMember with an employeeGroupNm text field and its getter and setter.
 */
package net.mibetix.pos.beans;

import net.ixvavel.pos.beans.GJSEmployeeGroupMember;

public class JSEmployeeGroupMember extends GJSEmployeeGroupMember {

	private static final long serialVersionUID = 1L;

	private String employeeGroupNm;

	public String getEmployeeGroupNm() {
		return employeeGroupNm;
	}

	public void setEmployeeGroupNm(String employeeGroupNm) {
		this.employeeGroupNm = employeeGroupNm;
	}

}
