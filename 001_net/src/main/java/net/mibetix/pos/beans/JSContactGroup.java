package net.mibetix.pos.beans;

import java.io.Serializable;

/**
 * A customer group as the client sees it: its number as id and its name.
 */
public class JSContactGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	/**
	 * Null until setGroupNm is called; nothing in this class gives a default name.
	 */
	private String groupNm;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getGroupNm() {
		return groupNm;
	}

	public void setGroupNm(String groupNm) {
		this.groupNm = groupNm;
	}

}
