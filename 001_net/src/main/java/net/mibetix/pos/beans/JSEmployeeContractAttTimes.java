/*
 * Groups the attendance spans of one employee with a check-in state and time, a today flag, a
 * validity start and a name text.
 */
package net.mibetix.pos.beans;

import java.util.Date;
import java.util.Vector;

public class JSEmployeeContractAttTimes {

	/**
	 * Defaults to false rather than null, unlike the Boolean field today.
	 */
	private Boolean checkedIn = new Boolean(false);

	private Date checkedInTs;

	private Boolean today;

	private Date validFromTs;

	private Integer employeeNo;

	private String employeeNmDesc;

	private Vector<JSEmployeeContractAttTime> attTimeList = new Vector<JSEmployeeContractAttTime>();

	public Boolean getCheckedIn() {
		return checkedIn;
	}

	public void setCheckedIn(Boolean checkedIn) {
		this.checkedIn = checkedIn;
	}

	/**
	 * Adds nothing despite its name: it returns the stored Vector itself, so changes to the result
	 * change this object.
	 */
	public Vector<JSEmployeeContractAttTime> addAttTimeList() {
		return attTimeList;
	}

	public void setAttTimeList(Vector<JSEmployeeContractAttTime> attTimeList) {
		this.attTimeList = attTimeList;
	}

	/**
	 * Appends straight to attTimeList with no null check, so it requires that setAttTimeList was
	 * never given null.
	 */
	public void addAttTime(JSEmployeeContractAttTime attTime) {
		this.attTimeList.add(attTime);
	}

	public Date getCheckedInTs() {
		return checkedInTs;
	}

	public void setCheckedInTs(Date checkedInTs) {
		this.checkedInTs = checkedInTs;
	}

	public Integer getEmployeeNo() {
		return employeeNo;
	}

	public void setEmployeeNo(Integer employeeNo) {
		this.employeeNo = employeeNo;
	}

	public String getEmployeeNmDesc() {
		return employeeNmDesc;
	}

	public void setEmployeeNmDesc(String employeeNmDesc) {
		this.employeeNmDesc = employeeNmDesc;
	}

	public Date getValidFromTs() {
		return validFromTs;
	}

	public void setValidFromTs(Date validFromTs) {
		this.validFromTs = validFromTs;
	}

	public Boolean getToday() {
		return today;
	}

	public void setToday(Boolean today) {
		this.today = today;
	}

}
