package net.mibetix.pos.beans;

import net.ixvavel.pos.beans.GJSItemConditionGroupMember;

/**
 * Adds the item name for display to the generated item condition group member bean.
 */
public class JSItemConditionGroupMember extends GJSItemConditionGroupMember {

	private static final long serialVersionUID = 1L;

	/**
	 * Private to this subclass, so only setItemNm fills it; it stays null until then.
	 */
	private String itemNm;

	public String getItemNm() {
		return itemNm;
	}

	public void setItemNm(String itemNm) {
		this.itemNm = itemNm;
	}

}
