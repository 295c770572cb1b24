package net.ixvavel.common.beans;

import java.io.Serializable;

/**
 * Sorting of a search request; sortOrder is "ASC" or "DESC".
 */
public class Sorting implements Serializable {

	private static final long serialVersionUID = 1L;
	private String sortOrder;

	public String getSortOrder() {
		return sortOrder;
	}

	/**
	 * Any string is taken; nothing checks for ASC or DESC here.
	 */
	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

}
