package net.ixvavel.common.beans;

import java.io.Serializable;

/**
 * Holds the full detail object of a search result entry.
 */
public class SearchResultEntryDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * This is typed Object, so a reader casts it to the entry's detail type.
	 */
	private Object data;

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

}
