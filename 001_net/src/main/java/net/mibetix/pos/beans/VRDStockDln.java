/*
 * Holds a draft stock delivery note and its positions, and stores a hash of each object next to it
 * at the moment it is stored. Positions are kept by id in the order they were added, and
 * getJSStockNote turns the note and positions into a client bean. The note should be set before
 * getJSStockNote runs, because that method passes it to the converter as it is.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.DStockDln;
import de.mibetix.pos.beans.DStockDlnPosition;

import java.io.Serializable;
import java.util.LinkedHashMap;

import net.mibetix.tools.AuditLog;

/**
 * View record of a draft stock delivery note with its positions; not persistent itself.
 */
public class VRDStockDln implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Hash of the draft note taken when it is set; it stays null if hashing throws.
	 */
	private String hash;

	/**
	 * Pairs a position with the hash taken when it was added; the hash is null if hashing threw.
	 */
	private class XDStockDlnPosition implements Serializable {
		private static final long serialVersionUID = 1L;

		private DStockDlnPosition dStockDlnPosition;
		private String hash;
	}

	private DStockDln dStockDln;

	/**
	 * A second position with the same id replaces the first but keeps the first one's place in the
	 * order.
	 */
	private LinkedHashMap<Integer, XDStockDlnPosition> xDStockDlnPositions = new LinkedHashMap<Integer, XDStockDlnPosition>();


	public void setDStockDln(DStockDln dStockDln) {
		this.dStockDln = dStockDln;
		try {
			// If hashing fails, the field keeps what it held before: null on the first call,
			// otherwise the hash of the earlier note.
			hash = AuditLog.hashBean(dStockDln);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public DStockDln getDStockDln() {
		return this.dStockDln;
	}


	public void addDStockDlnPosition(DStockDlnPosition dStockDlnPosition) {
		XDStockDlnPosition xDStockDlnPosition = new XDStockDlnPosition();
		xDStockDlnPosition.dStockDlnPosition = dStockDlnPosition;
		try {
			xDStockDlnPosition.hash = AuditLog.hashBean(dStockDlnPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The key is the position's own id; a null id is allowed and counts as a single slot.
		xDStockDlnPositions.put(dStockDlnPosition.getStockDlnPositionId(), xDStockDlnPosition);
	}


	public DStockDlnPosition getDStockDlnPosition(Integer stockDlnPositionId) {
		XDStockDlnPosition xDStockDlnPosition = xDStockDlnPositions.get(stockDlnPositionId);
		if (xDStockDlnPosition != null) {
			return xDStockDlnPosition.dStockDlnPosition;
		}
		else {
			return null;
		}
	}


	/**
	 * Returns a fresh map in insertion order, so removing entries from it leaves this record
	 * unchanged, though the position objects are shared.
	 */
	public LinkedHashMap<Integer, DStockDlnPosition> getDStockDlnPositions() {
		LinkedHashMap<Integer, DStockDlnPosition> positions = new LinkedHashMap<Integer, DStockDlnPosition>();
		for (Integer ip : xDStockDlnPositions.keySet()) {
			XDStockDlnPosition xip = xDStockDlnPositions.get(ip);
			positions.put(ip, xip.dStockDlnPosition);
		}
		return positions;
	}



	public JSStockNote getJSStockNote() {
		JSStockNote jsNote = JSStockNote.dStockDlnToJSStockNote(getDStockDln());
		LinkedHashMap<Integer, DStockDlnPosition> positions = getDStockDlnPositions();
		for (Integer ip : positions.keySet()) {
			DStockDlnPosition sip = positions.get(ip);
			jsNote.addPositions(JSStockNotePosition.stockDlnPositionToJSStockNotePosition(sip));
		}
		return jsNote;
	}

}
