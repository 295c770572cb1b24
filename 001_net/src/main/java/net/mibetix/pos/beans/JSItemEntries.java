/*
 * Holds one browser view. path and elements are filled in call order through addToPath and
 * addToElements. Both start empty, and their getters return the live vectors, so changes made
 * through the getters affect this object.
 */
package net.mibetix.pos.beans;

import java.util.Vector;

public class JSItemEntries {
	
	private Vector<JSEntry> path = new Vector<JSEntry>();
	private Vector<JSEntry> elements = new Vector<JSEntry>();
	private String perfectMatchItemCd;

	public Vector<JSEntry> getPath() {
		return path;
	}

	public void addToPath(JSEntry entry) {
		path.add(entry);
	}

	public Vector<JSEntry> getElements() {
		return elements;
	}

	public void addToElements(JSEntry entry) {
		elements.add(entry);
	}

	public String getPerfectMatchItemCd() {
		return perfectMatchItemCd;
	}

	public void setPerfectMatchItemCd(String perfectMatchItemCd) {
		this.perfectMatchItemCd = perfectMatchItemCd;
	}
	

}
