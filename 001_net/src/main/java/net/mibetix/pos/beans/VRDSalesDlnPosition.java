/*
 * Serializable holder that bundles a sales delivery-note position with its work records, keyed by
 * integer, and its delivery-note header, plus a separate note timestamp and number. Position and
 * header start as empty beans, so their getters return non-null values until a setter passes null,
 * while the timestamp and number start null.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.DSalesDln;
import de.mibetix.pos.beans.DSalesDlnPosWorkRecord;
import de.mibetix.pos.beans.DSalesDlnPosition;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * 
 * This bean is not persistent. It contains simple Java Beans for a LOGICAL REFERENZING OBJEKT 
 *
 */

public class VRDSalesDlnPosition implements Serializable {
	private static final long			serialVersionUID						= 1L;
	private DSalesDlnPosition			dSalesDlnPosition = new DSalesDlnPosition();
	/**
	 * Returned and replaced by reference, so changes a caller makes to this map show up here.
	 */
	private LinkedHashMap<Integer, DSalesDlnPosWorkRecord> dSalesDlnPosWorkRecords = new LinkedHashMap<Integer, DSalesDlnPosWorkRecord>();
	private DSalesDln dSalesDln = new DSalesDln();
	private Date DSalesDlnTs;
	private Integer DSalesDlnNo;

	
	public VRDSalesDlnPosition() {
	}
	
	public Date getDSalesDlnTs() {
		return DSalesDlnTs;
	}

	public void setDSalesDlnTs(Date dSalesDlnTs) {
		DSalesDlnTs = dSalesDlnTs;
	}

	public Integer getDSalesDlnNo() {
		return DSalesDlnNo;
	}

	public void setDSalesDlnNo(Integer dSalesDlnNo) {
		DSalesDlnNo = dSalesDlnNo;
	}

	public DSalesDln getdSalesDln() {
		return dSalesDln;
	}

	public void setdSalesDln(DSalesDln dSalesDln) {
		this.dSalesDln = dSalesDln;
	}

	public DSalesDlnPosition getdSalesDlnPosition() {
		return dSalesDlnPosition;
	}

	public void setdSalesDlnPosition(DSalesDlnPosition dSalesDlnPosition) {
		this.dSalesDlnPosition = dSalesDlnPosition;
	}

	public LinkedHashMap<Integer, DSalesDlnPosWorkRecord> getdSalesDlnPosWorkRecords() {
		return dSalesDlnPosWorkRecords;
	}

	public void setdSalesDlnPosWorkRecords(LinkedHashMap<Integer, DSalesDlnPosWorkRecord> dSalesDlnPosWorkRecords) {
		this.dSalesDlnPosWorkRecords = dSalesDlnPosWorkRecords;
	}

}
