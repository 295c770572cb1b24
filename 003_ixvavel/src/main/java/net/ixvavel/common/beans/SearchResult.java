/*
 * Carries one page of search results, together with the paging and sorting used to produce it and
 * an optional key of an entry to preselect. Entries can be appended one by one or replaced as a
 * whole list.
 */
package net.ixvavel.common.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchResult implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty list, so getData is non-null unless setData(null) was called.
	 */
	private ArrayList<SearchResultEntry> data = new ArrayList<SearchResultEntry>();
	private Paging paging;
	private Sorting sorting;
	private String preselectElementKey;

	public ArrayList<SearchResultEntry> getData() {
		return data;
	}

	public void setData(ArrayList<SearchResultEntry> data) {
		this.data = data;
	}

	/**
	 * Recreates the list if setData stored null, so appending never fails on a missing list.
	 */
	public void addData(SearchResultEntry entry) {
		if (this.data == null)
			this.data = new ArrayList<SearchResultEntry>();

		this.data.add(entry);
	}

	public Paging getPaging() {
		return paging;
	}

	public void setPaging(Paging paging) {
		this.paging = paging;
	}

	public Sorting getSorting() {
		return sorting;
	}

	public void setSorting(Sorting sorting) {
		this.sorting = sorting;
	}

	public String getPreselectElementKey() {
		return preselectElementKey;
	}

	public void setPreselectElementKey(String preselectElementKey) {
		this.preselectElementKey = preselectElementKey;
	}

}
