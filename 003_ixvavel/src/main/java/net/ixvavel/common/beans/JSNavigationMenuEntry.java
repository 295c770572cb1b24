/*
 * Holds one navigation menu entry: its display name, id, icon and a keepable flag. It is collected
 * into the menu lists of JSMainNavigationResult.
 */
package net.ixvavel.common.beans;

public class JSNavigationMenuEntry {

	private String displayNm;
	private String menuEntryId;
	private String icon;
	/**
	 * A Boolean wrapper, so it is null until set and callers must handle that case.
	 */
	private Boolean keepable;

	public String getDisplayNm() {
		return displayNm;
	}

	public void setDisplayNm(String displayNm) {
		this.displayNm = displayNm;
	}

	public String getMenuEntryId() {
		return menuEntryId;
	}

	public void setMenuEntryId(String menuEntryId) {
		this.menuEntryId = menuEntryId;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public Boolean getKeepable() {
		return keepable;
	}

	public void setKeepable(Boolean keepable) {
		this.keepable = keepable;
	}

}
