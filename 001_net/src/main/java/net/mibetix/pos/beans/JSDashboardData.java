/*
 * Carries one dashboard tile: a key and display name, two target and two actual amounts, their
 * text forms, a login flag and an HTML icon fragment. setIcon sums both targets and both actuals,
 * grades the actual-to-target ratio into one of four span fragments, and then calls
 * doubleToString, so one call fills both iconHtml and the four *Desc texts. When either sum is not
 * above zero the icon is left as it was, but the texts are still refreshed.
 */
package net.mibetix.pos.beans;

import java.io.Serializable;

import net.ixvavel.tools.DoubleUtils;

public class JSDashboardData implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * These are opening span fragments only, and they are instance fields rather than static ones.
	 * ICON_3 and ICON_4 share the fa-meh-o class and differ only in colour.
	 */
	public final String ICON_1 = "<span style='color: gold' class='fa-trophy'>";

	public final String ICON_2 = "<span style='color: #679868' class='fa-smile-o'>";

	public final String ICON_3 = "<span style='color: #679868' class='fa-meh-o'>";

	public final String ICON_4 = "<span style='color: #2665aa' class='fa-meh-o'>";

	private Integer dataKey;

	private String dataDisplayNm;

	private String iconHtml;

	private Double target1;

	private Double target2;

	private Double actual1;

	private Double actual2;

	private String target1Desc;

	private String target2Desc;

	private String actual1Desc;

	private String actual2Desc;

	private Boolean loggedIn;

	public String getIconHtml() {
		return iconHtml;
	}

	public void setIconHtml(String iconHtml) {
		this.iconHtml = iconHtml;
	}

	public void setIcon() {
		// Both sums go through DoubleUtils.add with 100 as the third argument, and the ratio below
		// uses DoubleUtils.divide the same way.
		Double target = DoubleUtils.add(this.getTarget1(), this.getTarget2(), 100);
		Double actual = DoubleUtils.add(this.getActual1(), this.getActual2(), 100);
		if ((actual > 0) && (target > 0)) {
			Double diff = DoubleUtils.divide(actual, target, 100);
			// Every graded call writes the sums, the ratio and the chosen grade to standard error.
			System.err.println("setIcon: " + target + " " + actual + " " + diff);
			// Below 0.34 gives ICON_4, below 0.67 gives ICON_3, below 1 gives ICON_2, and 1 or
			// more gives ICON_1. For example, targets 600+400=1000 and actuals 300+200=500 give a
			// ratio of 0.5, so ICON_3 is chosen.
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
		// Runs even when no icon was chosen, so the texts are current after any setIcon call.
		doubleToString();
	}

	/**
	 * Each text is the DoubleUtils.defaultIfNull result for its amount, with "0,00" as the
	 * fallback argument. The amount setters do not refresh these texts, so call this method or
	 * setIcon after changing amounts.
	 */
	public void doubleToString() {
		setActual1Desc(DoubleUtils.defaultIfNull(getActual1(), "0,00"));
		setActual2Desc(DoubleUtils.defaultIfNull(getActual2(), "0,00"));
		setTarget1Desc(DoubleUtils.defaultIfNull(getTarget1(), "0,00"));
		setTarget2Desc(DoubleUtils.defaultIfNull(getTarget2(), "0,00"));
	}

	public Boolean getLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(Boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public Integer getDataKey() {
		return dataKey;
	}

	public void setDataKey(Integer dataKey) {
		this.dataKey = dataKey;
	}

	public String getDataDisplayNm() {
		return dataDisplayNm;
	}

	public void setDataDisplayNm(String dataDisplayNm) {
		this.dataDisplayNm = dataDisplayNm;
	}

	public Double getTarget1() {
		return target1;
	}

	public void setTarget1(Double target1) {
		this.target1 = target1;
	}

	public Double getTarget2() {
		return target2;
	}

	public void setTarget2(Double target2) {
		this.target2 = target2;
	}

	public Double getActual1() {
		return actual1;
	}

	public void setActual1(Double actual1) {
		this.actual1 = actual1;
	}

	public Double getActual2() {
		return actual2;
	}

	public void setActual2(Double actual2) {
		this.actual2 = actual2;
	}

	public String getTarget1Desc() {
		return target1Desc;
	}

	public void setTarget1Desc(String target1Desc) {
		this.target1Desc = target1Desc;
	}

	public String getTarget2Desc() {
		return target2Desc;
	}

	public void setTarget2Desc(String target2Desc) {
		this.target2Desc = target2Desc;
	}

	public String getActual1Desc() {
		return actual1Desc;
	}

	public void setActual1Desc(String actual1Desc) {
		this.actual1Desc = actual1Desc;
	}

	public String getActual2Desc() {
		return actual2Desc;
	}

	public void setActual2Desc(String actual2Desc) {
		this.actual2Desc = actual2Desc;
	}

}
