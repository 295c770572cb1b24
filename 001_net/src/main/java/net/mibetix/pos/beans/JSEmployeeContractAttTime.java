/*
 * Holds one attendance time span of an employee contract: the employee number, validity start,
 * from and to timestamps, a comment, and the flags fromSearchedDay and toSearchedDay. The static
 * converter copies the five core fields from an EmployeeContractAttTime. The two flags are not
 * copied and stay null until their setters run.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.EmployeeContractAttTime;

import java.util.Date;

public class JSEmployeeContractAttTime {

	private Integer employeeNo;

	private Date validFrom;

	private Date fromTs;

	private Date toTs;

	private String commentTxt;

	/**
	 * Not set by employeeContractAttTimeToJS; it remains null unless a caller sets it, as does
	 * toSearchedDay.
	 */
	private Boolean fromSearchedDay;

	private Boolean toSearchedDay;

	public Integer getEmployeeNo() {
		return employeeNo;
	}

	public void setEmployeeNo(Integer employeeNo) {
		this.employeeNo = employeeNo;
	}

	public Date getValidFrom() {
		return validFrom;
	}

	public void setValidFrom(Date validFrom) {
		this.validFrom = validFrom;
	}

	public Date getFromTs() {
		return fromTs;
	}

	public void setFromTs(Date fromTs) {
		this.fromTs = fromTs;
	}

	public Date getToTs() {
		return toTs;
	}

	public void setToTs(Date toTs) {
		this.toTs = toTs;
	}

	public String getCommentTxt() {
		return commentTxt;
	}

	public void setCommentTxt(String commentTxt) {
		this.commentTxt = commentTxt;
	}

	/**
	 * Creates a JSEmployeeContractAttTime out of an EmployeeContractAttTime
	 * 
	 * @param ecat
	 *            the EmployeeContractAttTime
	 * @return JSEmployeeContractAttTime created out of the given
	 *         EmployeeContractAttTime
	 */
	public static JSEmployeeContractAttTime employeeContractAttTimeToJS(EmployeeContractAttTime ecat) {
		// A null source yields null rather than an empty object, so callers must check the result
		// before use.
		if (ecat != null) {
			JSEmployeeContractAttTime jsEcat = new JSEmployeeContractAttTime();
			jsEcat.setCommentTxt(ecat.getCommentTxt());
			jsEcat.setEmployeeNo(ecat.getEmployeeNo());
			jsEcat.setFromTs(ecat.getFromTs());
			jsEcat.setToTs(ecat.getToTs());
			jsEcat.setValidFrom(ecat.getValidFrom());
			return jsEcat;
		}
		return null;
	}

	public Boolean getFromSearchedDay() {
		return fromSearchedDay;
	}

	public void setFromSearchedDay(Boolean fromSearchedDay) {
		this.fromSearchedDay = fromSearchedDay;
	}

	public Boolean getToSearchedDay() {
		return toSearchedDay;
	}

	public void setToSearchedDay(Boolean toSearchedDay) {
		this.toSearchedDay = toSearchedDay;
	}

}
