package net.ixvavel.common.beans;

import java.io.Serializable;
import java.util.Vector;

/**
 * Permission setting of one screen of a page: the permissions all required.
 */
public class SceenPermissionSetting implements Serializable {

	private static final long serialVersionUID = 1L;
	private Vector<String> permissions;

	public Vector<String> getPermissions() {
		return permissions;
	}

	/**
	 * The passed Vector itself is kept. It stays null until set.
	 */
	public void setPermissions(Vector<String> permissions) {
		this.permissions = permissions;
	}

}
