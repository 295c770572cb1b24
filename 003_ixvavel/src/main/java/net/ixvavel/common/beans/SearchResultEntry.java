/*
 * Extends LookupData with a unique id, a completeness flag and a detail object for one search
 * result row.
 */
package net.ixvavel.common.beans;

public class SearchResultEntry extends LookupData {

	private static final long serialVersionUID = 1L;
	private String uniqueId;
	/**
	 * Defaults to true, so an entry counts as complete unless a caller sets it otherwise.
	 */
	private Boolean complete = new Boolean(true);
	@Deprecated
	private SearchResultEntryDetail detail;

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public SearchResultEntryDetail getDetail() {
		return detail;
	}

	public void setDetail(SearchResultEntryDetail detail) {
		this.detail = detail;
	}

	public Boolean getComplete() {
		return complete;
	}

	public void setComplete(Boolean complete) {
		this.complete = complete;
	}

}
