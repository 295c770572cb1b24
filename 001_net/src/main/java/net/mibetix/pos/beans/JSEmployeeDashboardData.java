/*
 * Carries one employee's dashboard row: number, name, login flag, service and product revenue
 * targets and actuals, their text forms and an HTML icon fragment. setIcon sums the product and
 * service figures, grades actual over target into one of four span fragments, and logs to standard
 * error. doubleToString separately fills the four *Desc texts. Unlike JSDashboardData.setIcon,
 * this setIcon does not call doubleToString, so callers need both calls to fill the icon and the
 * texts.
 */
package net.mibetix.pos.beans;

import net.ixvavel.tools.DoubleUtils;

public class JSEmployeeDashboardData {

	/**
	 * These instance fields hold opening span fragments. Here the lowest grade, ICON_4, is a red
	 * fa-frown-o and ICON_3 is a blue fa-meh-o.
	 */
	public final String ICON_1 = "<span style='color: gold' class='fa-trophy'>";

	public final String ICON_2 = "<span style='color: #679868' class='fa-smile-o'>";

	public final String ICON_3 = "<span style='color: #2665aa' class='fa-meh-o'>";

	public final String ICON_4 = "<span style='color: #c82632' class='fa-frown-o'>";

	private Integer employeeNo;

	private String employeeNm;

	private String iconHtml;

	private Double targetRevenueService;

	private Double targetRevenueProduct;

	private Double actualRevenueService;

	private Double actualRevenueProduct;

	private String targetRevenueServiceDesc;

	private String targetRevenueProductDesc;

	private String actualRevenueServiceDesc;

	private String actualRevenueProductDesc;

	private Boolean loggedIn;

	public Integer getEmployeeNo() {
		return employeeNo;
	}

	public void setEmployeeNo(Integer employeeNo) {
		this.employeeNo = employeeNo;
	}

	public String getEmployeeNm() {
		return employeeNm;
	}

	public void setEmployeeNm(String employeeNm) {
		this.employeeNm = employeeNm;
	}

	public String getIconHtml() {
		return iconHtml;
	}

	public void setIconHtml(String iconHtml) {
		this.iconHtml = iconHtml;
	}

	public Double getTargetRevenueService() {
		return targetRevenueService;
	}

	public void setTargetRevenueService(Double targetRevenueService) {
		this.targetRevenueService = targetRevenueService;
	}

	public Double getTargetRevenueProduct() {
		return targetRevenueProduct;
	}

	public void setTargetRevenueProduct(Double targetRevenueProduct) {
		this.targetRevenueProduct = targetRevenueProduct;
	}

	public Double getActualRevenueService() {
		return actualRevenueService;
	}

	public void setActualRevenueService(Double actualRevenueService) {
		this.actualRevenueService = actualRevenueService;
	}

	public Double getActualRevenueProduct() {
		return actualRevenueProduct;
	}

	public void setActualRevenueProduct(Double actualRevenueProduct) {
		this.actualRevenueProduct = actualRevenueProduct;
	}

	/**
	 * Leaves iconHtml unchanged when either sum is zero or negative, so a new object keeps it null
	 * in that case.
	 */
	public void setIcon() {
		Double target = DoubleUtils.add(this.getTargetRevenueProduct(), this.getTargetRevenueService(), 100);
		Double actual = DoubleUtils.add(this.getActualRevenueProduct(), this.getActualRevenueService(), 100);
		if ((actual > 0) && (target > 0)) {
			Double diff = DoubleUtils.divide(actual, target, 100);
			System.err.println("setIcon: " + target + " " + actual + " " + diff);
			// Targets of 800 product plus 200 service make 1000. Actuals of 700 plus 500 make
			// 1200, a ratio of 1.2, which is not below 1, so ICON_1 is chosen. Actuals totalling
			// 660 give 0.66 and ICON_3.
			if (diff < 0.34) {
				this.setIconHtml(ICON_4);
				System.err.println("setIcon: 4");
			} else if (diff < 0.67) {
				this.setIconHtml(ICON_3);
				System.err.println("setIcon: 3");
			} else if (diff < 1) {
				this.setIconHtml(ICON_2);
				System.err.println("setIcon: 2");
			} else {
				this.setIconHtml(ICON_1);
				System.err.println("setIcon: 1");
			}
		}
	}

	/**
	 * Each text is the DoubleUtils.defaultIfNull result for its revenue, with "0,00" as the
	 * fallback argument. The revenue setters and setIcon never refresh these texts, so call this
	 * after changing revenues.
	 */
	public void doubleToString() {
		setActualRevenueProductDesc(DoubleUtils.defaultIfNull(getActualRevenueProduct(), "0,00"));
		setActualRevenueServiceDesc(DoubleUtils.defaultIfNull(getActualRevenueService(), "0,00"));
		setTargetRevenueProductDesc(DoubleUtils.defaultIfNull(getTargetRevenueProduct(), "0,00"));
		setTargetRevenueServiceDesc(DoubleUtils.defaultIfNull(getTargetRevenueService(), "0,00"));
	}

	public String getTargetRevenueServiceDesc() {
		return targetRevenueServiceDesc;
	}

	public void setTargetRevenueServiceDesc(String targetRevenueServiceDesc) {
		this.targetRevenueServiceDesc = targetRevenueServiceDesc;
	}

	public String getTargetRevenueProductDesc() {
		return targetRevenueProductDesc;
	}

	public void setTargetRevenueProductDesc(String targetRevenueProductDesc) {
		this.targetRevenueProductDesc = targetRevenueProductDesc;
	}

	public String getActualRevenueServiceDesc() {
		return actualRevenueServiceDesc;
	}

	public void setActualRevenueServiceDesc(String actualRevenueServiceDesc) {
		this.actualRevenueServiceDesc = actualRevenueServiceDesc;
	}

	public String getActualRevenueProductDesc() {
		return actualRevenueProductDesc;
	}

	public void setActualRevenueProductDesc(String actualRevenueProductDesc) {
		this.actualRevenueProductDesc = actualRevenueProductDesc;
	}

	public Boolean getLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(Boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

}
