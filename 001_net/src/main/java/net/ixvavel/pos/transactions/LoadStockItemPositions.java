/*
 * Loads the stock movement positions of one item in one stock up to the end of a chosen day and
 * responds with them as a single flat list. The view returns positions grouped by date, and the
 * groups are merged in ascending date order.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.db.transactions.TViewStockItemPositions;

import java.sql.Connection;
import java.util.Date;
import java.util.TreeMap;
import java.util.Vector;

import net.taldatec.util.DateUtils;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.JSStockNotePosition;

public class LoadStockItemPositions extends AbstractJsonSqlTransaction {
	
	private static final long serialVersionUID = 1L;

	private Integer stockNo;
	
	private String itemCd;
	
	private Date dateToTs;
	
	private String sessionHash;
	
	public boolean requiresSession() {
		return true;
	}

	public String getSessionHash() {
		return sessionHash;
	}

	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}

	/**
	 * Tenant defaults to 1 and company, business unit and department to 0 when the responder has
	 * no such property.
	 */
	public void executeSql(Session session, IResponder response, Connection c) throws Exception {
			
		TViewStockItemPositions viewStockItemPositions = new TViewStockItemPositions();
		viewStockItemPositions.setTenantNo(response.getIntProperty("tenant-no", 1));
        viewStockItemPositions.setPosCd(response.getProperty("pos-cd"));
		viewStockItemPositions.setCompanyNo(response.getIntProperty("company-no", 0));
		viewStockItemPositions.setBusinessunitNo(response.getIntProperty("businessunit-no", 0));
		viewStockItemPositions.setDepartmentNo(response.getIntProperty("department-no", 0));
	
		viewStockItemPositions.setStockNo(this.stockNo);
		
		// The time is dropped and one day added, so the bound becomes midnight after the chosen
		// day: a dateToTs of 14:30 on some day becomes 00:00 of the following day.
		Date dateValue = DateUtils.stripTime(this.dateToTs);
		Date dateValue2 = DateUtils.addDays(dateValue, 1);

		
		viewStockItemPositions.setDateTs(dateValue2);
		viewStockItemPositions.setItemCd(this.itemCd);
		TreeMap<Date, Vector<JSStockNotePosition>> positionList = (TreeMap<Date, Vector<JSStockNotePosition>>) 
											response.executeAgent(viewStockItemPositions);
			 			
		Vector<JSStockNotePosition> list = new Vector<JSStockNotePosition>();

		// TreeMap keys iterate in ascending date order, and within one date the vector's order is
		// kept.
		for (Date keyDt: positionList.keySet()) {
			Vector<JSStockNotePosition> dtList = positionList.get(keyDt);
			
			for (JSStockNotePosition pos: dtList) {
				list.add(pos);					
			}
		}
		System.err.println(new Date() + ">> SQL: DONE.");
		response.respond(list);			
	}

	public String getItemCd() {
		return itemCd;
	}

	public void setItemCd(String itemCd) {
		this.itemCd = itemCd;
	}

	public Date getDateToTs() {
		return dateToTs;
	}

	public void setDateToTs(Date dateToTs) {
		this.dateToTs = dateToTs;
	}

	public Integer getStockNo() {
		return stockNo;
	}

	public void setStockNo(Integer stockNo) {
		this.stockNo = stockNo;
	}

}
