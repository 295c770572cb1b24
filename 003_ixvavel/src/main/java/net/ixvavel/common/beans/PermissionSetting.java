/*
 * Groups permission data for a page: transaction permissions by key, page permissions as a list of
 * strings, and sceen permissions by key. It is held by PageConfig as its permission settings, and
 * each of its fields stays null until set.
 */
package net.ixvavel.common.beans;

import java.util.HashMap;
import java.util.Vector;

public class PermissionSetting {

	private HashMap<String, TransactionPermissionSetting> transactionPermissions;

	private Vector<String> pagePermissions;
	private HashMap<String, SceenPermissionSetting> sceenPermissions;

	public HashMap<String, TransactionPermissionSetting> getTransactionPermissions() {
		return transactionPermissions;
	}

	public void setTransactionPermissions(
			HashMap<String, TransactionPermissionSetting> transactionPermissions) {
		this.transactionPermissions = transactionPermissions;
	}

	public Vector<String> getPagePermissions() {
		return pagePermissions;
	}

	public void setPagePermissions(Vector<String> pagePermissions) {
		this.pagePermissions = pagePermissions;
	}

	public HashMap<String, SceenPermissionSetting> getSceenPermissions() {
		return sceenPermissions;
	}

	public void setSceenPermissions(
			HashMap<String, SceenPermissionSetting> sceenPermissions) {
		this.sceenPermissions = sceenPermissions;
	}

}
