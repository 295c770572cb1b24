/*
 * Holds a stock note header and its positions, records an AuditLog hash of each bean when it is
 * stored, and converts the whole note to a JSStockNote. Positions are wrapped with their hash and
 * kept in a LinkedHashMap keyed by position id, so the getters and the conversion see them in
 * insertion order.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.StockDln;
import de.mibetix.pos.beans.StockDlnPosition;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;

import net.mibetix.tools.AuditLog;

public class VRStockDln implements Serializable {
	private static final long serialVersionUID = 1L;

	private SimpleDateFormat sdfD = new SimpleDateFormat("dd.MM.yyyy");
	private SimpleDateFormat sdfT = new SimpleDateFormat("HH:mm:ss");
	private DecimalFormat df  = new DecimalFormat("0.00");
		
	/**
	 * Hash of the header computed in setStockDln. It is not recomputed if the bean changes later,
	 * and it keeps its previous value if hashing throws.
	 */
	private String hash;

	private class XStockDlnPosition implements Serializable {
		private static final long serialVersionUID = 1L;

		private StockDlnPosition stockDlnPosition;
		private String hash;
		
		private XStockDlnPosition() {
			this.stockDlnPosition = new StockDlnPosition();
		}
	}
	
	private StockDln stockDln;

	private LinkedHashMap<Integer, XStockDlnPosition> xStockDlnPositions = new LinkedHashMap<Integer, XStockDlnPosition>();


	
	public void setStockDln(StockDln stockDln) {
		this.stockDln = stockDln;
		try {
			hash = AuditLog.hashBean(stockDln);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	public StockDln getStockDln() {
		return this.stockDln;
	}

	
	public void addStockDlnPosition(StockDlnPosition stockDlnPosition) {
		XStockDlnPosition xStockDlnPosition = new XStockDlnPosition();
		xStockDlnPosition.stockDlnPosition = stockDlnPosition;
		try {
			xStockDlnPosition.hash = AuditLog.hashBean(stockDlnPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A second position with the same id replaces the earlier wrapper but keeps the first
		// one's place in the iteration order.
		xStockDlnPositions.put(stockDlnPosition.getStockDlnPositionId(), xStockDlnPosition);
	}

	
	public StockDlnPosition getStockDlnPosition(Integer stockDlnPositionId) {
		XStockDlnPosition xStockDlnPosition = xStockDlnPositions.get(stockDlnPositionId);
		if (xStockDlnPosition != null) {
			return xStockDlnPosition.stockDlnPosition;
		}
		else {
			return null;
		}
	}
	
	
	/**
	 * Returns a new map on each call, so callers may change it without touching the wrapped
	 * entries, although the position beans themselves are the same objects.
	 */
	public LinkedHashMap<Integer, StockDlnPosition> getStockDlnPositions() {
		LinkedHashMap<Integer, StockDlnPosition> positions = new LinkedHashMap<Integer, StockDlnPosition>();
		for (Integer ip : xStockDlnPositions.keySet()) {
			XStockDlnPosition xip = xStockDlnPositions.get(ip);
			positions.put(ip, xip.stockDlnPosition);
		}
		return positions;
	}



	/**
	 * The header is converted first, then each position is appended in insertion order.
	 */
	public JSStockNote getJSStockNote() {
		JSStockNote jsNote = JSStockNote.stockDlnToJSStockNote(getStockDln());
		LinkedHashMap<Integer, StockDlnPosition> positions = getStockDlnPositions();
		for (Integer ip : positions.keySet()) {
			JSStockNotePosition jsNotePos = new JSStockNotePosition();
			StockDlnPosition sip = positions.get(ip);
			jsNotePos = JSStockNotePosition.stockDlnPositionToJSStockNotePosition(sip);
			jsNote.addPositions(jsNotePos);
		}
		return jsNote;
	}

}
