/*
 * Holds paging state and computes it for a result set. getDefaultPaging gives page 1 of 10 rows at
 * offset 0. getResultPaging starts from the caller's paging, applies any previous or next
 * direction and clamps the page into range. It then returns a new Paging with offset, page size,
 * total pages and total results, and never changes its input.
 */
package net.ixvavel.common.beans;

import java.io.Serializable;

public class Paging implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These values go in the direction field; any other value leaves the page where it is.
	 */
	public final static int DIRECTION_PREV_PAGE = 1;
	public final static int DIRECTION_NEXT_PAGE = 2;

	private Integer page;
	private Integer dataPerPage;
	private Integer totalResults;
	private Integer totalPages;
	private Integer offset;
	private Integer direction;

	public Integer getPage() {
		return page;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public Integer getDataPerPage() {
		return dataPerPage;
	}

	public void setDataPerPage(Integer dataPerPage) {
		this.dataPerPage = dataPerPage;
	}

	public Integer getTotalResults() {
		return totalResults;
	}

	public void setTotalResults(Integer totalResults) {
		this.totalResults = totalResults;
	}

	public Integer getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(Integer totalPages) {
		this.totalPages = totalPages;
	}

	public Integer getOffset() {
		return offset;
	}

	public void setOffset(Integer offset) {
		this.offset = offset;
	}

	public Integer getDirection() {
		return direction;
	}

	public void setDirection(Integer direction) {
		this.direction = direction;
	}

	/**
	 * Direction stays null, so getResultPaging applied to this paging does not move the page.
	 */
	public static Paging getDefaultPaging() {
		Paging newPaging = new Paging();

		newPaging.setDataPerPage(10);
		newPaging.setOffset(0);
		newPaging.setPage(1);
		newPaging.setTotalPages(1);
		newPaging.setTotalResults(0);

		return newPaging;
	}

	public static Paging getResultPaging(Integer numResults,
			Paging currentPaging) {
		// Delegates with ignorePaging false, so the caller's page, size and direction are kept.
		return getResultPaging(numResults, currentPaging, false);
	}

	/**
	 * numResults must be non-null, and the paging used must have a page and page size, since they
	 * are unboxed. Example: 25 results, size 10, page 3 with direction NEXT gives totalPages
	 * ceil(2.5)=3 and page index 3. Because 30 > 25 the index is clamped to 2, giving offset 20
	 * and page 3.
	 */
	public static Paging getResultPaging(Integer numResults,
			Paging currentPaging, boolean ignorePaging) {
		Paging newPaging = new Paging();

		if (currentPaging == null)
			currentPaging = Paging.getDefaultPaging();

		// Drops the caller's page and direction altogether, so the result is page 1 with a page
		// size of 100000.
		if (ignorePaging) {
			currentPaging = Paging.getDefaultPaging();
			currentPaging.setDataPerPage(100000);
		}

		int pageSize = currentPaging.getDataPerPage();
		// The float cast keeps the fraction, so 25/10 rounds up to 3 pages; integer division would
		// give 2.
		int totalPages = (new Double(Math.ceil((float) numResults / pageSize)))
				.intValue();
		// Pages are 1-based outside this method and 0-based within it.
		int page = currentPaging.getPage() - 1;

		if (currentPaging.getDirection() != null) {
			if (currentPaging.getDirection() == DIRECTION_NEXT_PAGE) {
				page++;
			} else if (currentPaging.getDirection() == DIRECTION_PREV_PAGE) {
				page--;
			}
		}

		if (page < 0)
			page = 0;

		// past the last page: jump to the last one, never below the first
		if (page * pageSize > numResults)
			page = Math.max(totalPages - 1, 0);

		int offset = page * pageSize;

		// An empty result is reported as page 0 with offset 0 and 0 total pages.
		if (numResults > 0)
			newPaging.setPage(page + 1);
		else
			newPaging.setPage(0);

		newPaging.setOffset(offset);
		newPaging.setDataPerPage(pageSize);
		newPaging.setTotalPages(totalPages);
		newPaging.setTotalResults(numResults);

		return newPaging;
	}

}
