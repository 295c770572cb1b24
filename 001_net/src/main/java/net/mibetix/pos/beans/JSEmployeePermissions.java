package net.mibetix.pos.beans;

import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * Transfer bean for an employee's permissions; the maps and list are held as passed in, so changes
 * made by the caller stay visible here.
 */
public class JSEmployeePermissions {
	
	/** beinhaltet für jede PermissionCd den setting - bitFlag,
	 * 1 - hat permission
	 * 2 - hat keine permission
	 * 4 - permission muss bestätigt werden
	 * */
	private LinkedHashMap<String, Integer> permissions;
	/** beinhaltet für jede DrawerNo den setting - bitFlag,
	 * 1 - hat permission
	 * 2 - hat keine permission
	 * 4 - permission muss bestätigt werden
	 * */
	private LinkedHashMap<Integer, Integer> drawers;

	/**
	 * Kept beside drawers as a separate list; nothing here keeps the two in step.
	 */
	private Vector<Integer> drawerList;
	/**
	 * Nothing here checks that this drawer is in drawerList or drawers.
	 */
	private Integer defaultDrawer;

	public LinkedHashMap<String, Integer> getPermissions() {
		return permissions;
	}

	public void setPermissions(LinkedHashMap<String, Integer> permissions) {
		this.permissions = permissions;
	}

	public LinkedHashMap<Integer, Integer> getDrawers() {
		return drawers;
	}

	public void setDrawers(LinkedHashMap<Integer, Integer> drawers) {
		this.drawers = drawers;
	}

	public Vector<Integer> getDrawerList() {
		return drawerList;
	}

	public void setDrawerList(Vector<Integer> drawerList) {
		this.drawerList = drawerList;
	}

	public Integer getDefaultDrawer() {
		return defaultDrawer;
	}

	public void setDefaultDrawer(Integer defaultDrawer) {
		this.defaultDrawer = defaultDrawer;
	}

}
