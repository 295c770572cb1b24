/*
 * Returns the result of a rebate rating: a level, the note and a list of fast input lookup data.
 * The constructor creates that list empty, and addFastInputData recreates it if
 * setFastInputData(null) has cleared it.
 */
package net.mibetix.pos.beans;

import java.util.Vector;

import net.ixvavel.common.beans.LookupData;

public class JSSalesInvRebateRatingResult {
	
	private Integer level;
	private JSNote note;
	private Vector<LookupData> fastInputData;

	public JSSalesInvRebateRatingResult() {
		super();
		this.fastInputData = new Vector<LookupData>(); 
	}
	
	public Integer getLevel() {
		return level;
	}
	public void setLevel(Integer level) {
		this.level = level;
	}
	public JSNote getNote() {
		return note;
	}
	public void setNote(JSNote note) {
		this.note = note;
	}
	public Vector<LookupData> getFastInputData() {
		return fastInputData;
	}
	public void setFastInputData(Vector<LookupData> fastInputData) {
		this.fastInputData = fastInputData;
	}
	
	/**
	 * Appends with no duplicate check, keeping insertion order.
	 */
	public void addFastInputData(LookupData fastInput) {
		if (fastInputData == null) {
			fastInputData = new Vector<LookupData>();
		}
		fastInputData.add(fastInput);
	}
	
	
	
}
