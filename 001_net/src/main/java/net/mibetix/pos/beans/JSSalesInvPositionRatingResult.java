/*
 * Collects the outcome of rating one invoice position. It records which inputs are required
 * (quantity, employee, operating employees, special gross price), the values chosen, the lookup
 * lists to offer, computed prices and status flags. The constructor starts the four list fields as
 * empty Vectors, so the add methods can append straight away. The employee and operating employee
 * lists only grow through their add methods and exposed getters. Fast input data can also be
 * replaced, or set to null, through its setter.
 */
package net.mibetix.pos.beans;

import java.util.Vector;

import net.ixvavel.common.beans.LookupData;

public class JSSalesInvPositionRatingResult {
	
	private Integer level;
	private JSNotePosition notePosition;
	
	/**
	 * Primitive flags default to false, so an input counts as not required until its setter is
	 * called.
	 */
	private boolean amountRequired;
	private Double  amount;
	
	private boolean employeeRequired;
	private Integer selectedEmployeeNo;
	
	private Vector<LookupData> employees;
	
	private boolean operatingEmployeeRequired;
	private Vector<Integer> selectedOperatingEmployeeNos;
	
	private Vector<LookupData> operatingEmployees;
	
	private Vector<LookupData> fastInputData;
	
	private boolean specialGrossPriceRequired;
	private Double  specialGrossPrice;

	private Double positionListGrossPrice;
	private Double positionRebate;
	
	private Double positionTotalGrossPrice;
	
	/**
	 * Wrapper Booleans, unlike the required flags, stay null until set, so callers can see true,
	 * false or null.
	 */
	private Boolean stored;
	
	private Boolean okayable;
	
	private String messageCd;
	
	private Double invoiceTotalGrossPrice;
	
	/**
	 * Fields not set here, such as level, note position, prices and message code, stay null.
	 */
	public JSSalesInvPositionRatingResult() {
		super();
		this.employees 					= new Vector<LookupData>();
		this.selectedOperatingEmployeeNos = new Vector<Integer>();
		this.operatingEmployees 		= new Vector<LookupData>();
		this.fastInputData				= new Vector<LookupData>();
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public JSNotePosition getNotePosition() {
		return notePosition;
	}

	public void setNotePosition(JSNotePosition notePosition) {
		this.notePosition = notePosition;
	}

	public boolean isAmountRequired() {
		return amountRequired;
	}

	public void setAmountRequired(boolean amountRequired) {
		this.amountRequired = amountRequired;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public boolean isEmployeeRequired() {
		return employeeRequired;
	}

	public void setEmployeeRequired(boolean employeeRequired) {
		this.employeeRequired = employeeRequired;
	}

	public Integer getSelectedEmployeeNo() {
		return selectedEmployeeNo;
	}

	public void setSelectedEmployeeNo(Integer selectedEmployeeNo) {
		this.selectedEmployeeNo = selectedEmployeeNo;
	}

	public boolean isOperatingEmployeeRequired() {
		return operatingEmployeeRequired;
	}

	public void setOperatingEmployeeRequired(boolean operatingEmployeeRequired) {
		this.operatingEmployeeRequired = operatingEmployeeRequired;
	}

	/**
	 * Returns the live Vector, so changes made through it bypass the duplicate check in
	 * addSelectedOperatingEmployeeNo.
	 */
	public Vector<Integer> getSelectedOperatingEmployeeNos() {
		return selectedOperatingEmployeeNos;
	}
	
	/**
	 * Skips numbers already present, comparing by Integer equality in a linear scan. Adding 7, 3,
	 * 7 leaves [7, 3].
	 */
	public void addSelectedOperatingEmployeeNo(Integer selectedOperatingEmployeeNo) {
		if (!selectedOperatingEmployeeNos.contains(selectedOperatingEmployeeNo)) {
			this.selectedOperatingEmployeeNos.add(selectedOperatingEmployeeNo); 
		}
	}

	public boolean isSpecialGrossPriceRequired() {
		return specialGrossPriceRequired;
	}

	public void setSpecialGrossPriceRequired(boolean specialGrossPriceRequired) {
		this.specialGrossPriceRequired = specialGrossPriceRequired;
	}

	public Double getSpecialGrossPrice() {
		return specialGrossPrice;
	}

	public void setSpecialGrossPrice(Double specialGrossPrice) {
		this.specialGrossPrice = specialGrossPrice;
	}

	public Double getInvoiceTotalGrossPrice() {
		return invoiceTotalGrossPrice;
	}

	public void setInvoiceTotalGrossPrice(Double invoiceTotalGrossPrice) {
		this.invoiceTotalGrossPrice = invoiceTotalGrossPrice;
	}

	public Vector<LookupData> getEmployees() {
		return employees;
	}

	/**
	 * Appends without a duplicate check, so the same LookupData can appear twice.
	 */
	public void addEmployee(LookupData employee) {
		this.employees.add(employee);
	}

	public Vector<LookupData> getOperatingEmployees() {
		return operatingEmployees;
	}

	public void addOperatingEmployee(LookupData operatingEmployee) {
		this.operatingEmployees.add(operatingEmployee);
	}

	public Double getPositionListGrossPrice() {
		return positionListGrossPrice;
	}

	public void setPositionListGrossPrice(Double positionListGrossPrice) {
		this.positionListGrossPrice = positionListGrossPrice;
	}

	public Double getPositionRebate() {
		return positionRebate;
	}

	public void setPositionRebate(Double positionRebate) {
		this.positionRebate = positionRebate;
	}

	public Double getPositionTotalGrossPrice() {
		return positionTotalGrossPrice;
	}

	public void setPositionTotalGrossPrice(Double positionTotalGrossPrice) {
		this.positionTotalGrossPrice = positionTotalGrossPrice;
	}

	public Boolean getOkayable() {
		return okayable;
	}

	public void setOkayable(Boolean okayable) {
		this.okayable = okayable;
	}

	public Boolean getStored() {
		return stored;
	}

	public void setStored(Boolean stored) {
		this.stored = stored;
	}

	public Vector<LookupData> getFastInputData() {
		return fastInputData;
	}

	/**
	 * Accepts null. getFastInputData then returns null until addFastInputData starts a fresh
	 * Vector on its next call.
	 */
	public void setFastInputData(Vector<LookupData> fastInputData) {
		this.fastInputData = fastInputData;
	}
	
	/**
	 * Recreates the list only when it is null. That happens only after setFastInputData(null),
	 * since the constructor always creates one.
	 */
	public void addFastInputData(LookupData fastInput) {
		if (fastInputData == null) {
			fastInputData = new Vector<LookupData>();
		}
		fastInputData.add(fastInput);
	}

	public String getMessageCd() {
		return messageCd;
	}

	public void setMessageCd(String messageCd) {
		this.messageCd = messageCd;
	}

}
