package net.ixvavel.common.beans;

import java.io.Serializable;

/**
 * Search parameters of a request; the client sends them, no transaction reads them yet.
 */
public class SearchParameter implements Serializable {

	/**
	 * No fields are declared, so an instance carries no data.
	 */
	private static final long serialVersionUID = 1L;

}
