/*
 * Carries the navigation data for one main menu: a default menu, two ordered menu-entry lists,
 * logo box content, a permissions map and a reload flag. Callers fill it either by replacing whole
 * lists through the setters or by appending single entries through the add methods. It holds no
 * logic beyond creating a list the first time an entry is appended.
 */
package net.ixvavel.common.beans;

import java.util.LinkedHashMap;
import java.util.Vector;

public class JSMainNavigationResult {

	private String defaultMenu;
	private Vector<JSNavigationMenuEntry> firstMenuList;
	private Vector<JSNavigationMenuEntry> secondMenuList;
	private String logoBoxContent;
	/**
	 * Being a LinkedHashMap, it keeps permission names in insertion order, so whoever reads it
	 * sees them in the order they were put in.
	 */
	private LinkedHashMap<String, Integer> availablePermissions;
	/**
	 * Stays null until set, so readers must treat null apart from true and false.
	 */
	private Boolean reload;

	public String getDefaultMenu() {
		return defaultMenu;
	}

	public void setDefaultMenu(String defaultMenu) {
		this.defaultMenu = defaultMenu;
	}

	public Vector<JSNavigationMenuEntry> getFirstMenuList() {
		return firstMenuList;
	}

	public void setFirstMenuList(Vector<JSNavigationMenuEntry> firstMenuList) {
		this.firstMenuList = firstMenuList;
	}

	/**
	 * Creates the list on first use, so appending works even when no list was ever set; a list
	 * passed to setFirstMenuList earlier is appended to, not replaced.
	 */
	public void addFirstMenuList(JSNavigationMenuEntry menuEntry) {
		if (this.firstMenuList == null)
			this.firstMenuList = new Vector<JSNavigationMenuEntry>();

		this.firstMenuList.add(menuEntry);
	}

	public Vector<JSNavigationMenuEntry> getSecondMenuList() {
		return secondMenuList;
	}

	public void setSecondMenuList(Vector<JSNavigationMenuEntry> secondMenuList) {
		this.secondMenuList = secondMenuList;
	}

	/**
	 * Same lazy creation as addFirstMenuList, applied to the second list.
	 */
	public void addSecondMenuList(JSNavigationMenuEntry menuEntry) {
		if (this.secondMenuList == null)
			this.secondMenuList = new Vector<JSNavigationMenuEntry>();

		this.secondMenuList.add(menuEntry);
	}

	public Boolean getReload() {
		return reload;
	}

	public void setReload(Boolean reload) {
		this.reload = reload;
	}

	public LinkedHashMap<String, Integer> getAvailablePermissions() {
		return availablePermissions;
	}

	public void setAvailablePermissions(
			LinkedHashMap<String, Integer> availablePermissions) {
		this.availablePermissions = availablePermissions;
	}

	public String getLogoBoxContent() {
		return logoBoxContent;
	}

	public void setLogoBoxContent(String logoBoxContent) {
		this.logoBoxContent = logoBoxContent;
	}

}
