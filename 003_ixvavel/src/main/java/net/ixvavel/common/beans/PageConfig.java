/*
 * Holds the full server-side configuration of one page: page, controller and module names,
 * settings, transactions, sceens, permission settings, a state and a data context. The add methods
 * create their map on first use, while the plain setters replace a map outright.
 * JSPageConfig.toJsPageConfig copies part of it for the client and leaves out the permission
 * settings, state and data context.
 */
package net.ixvavel.common.beans;

import java.io.Serializable;
import java.util.HashMap;

public class PageConfig implements Serializable {

	private static final long serialVersionUID = 1L;
	private String page;
	private String controller;
	private String moduleName;
	/**
	 * Starts as an empty map, so getSettings is non-null unless setSettings(null) was called;
	 * addSetting recreates it in that case.
	 */
	private HashMap<String, Object> settings = new HashMap<String, Object>();
	private HashMap<String, String> transactions;
	private PermissionSetting permissionSettings;
	private HashMap<String, String> sceens;

	// not send to client
	private HashMap<String, Object> dataContext;

	private PageConfigStates state;

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getController() {
		return controller;
	}

	public void setController(String controller) {
		this.controller = controller;
	}

	public HashMap<String, Object> getSettings() {
		return settings;
	}

	public void addSetting(String key, Object setting) {
		if (this.settings == null)
			this.settings = new HashMap<String, Object>();

		this.settings.put(key, setting);
	}

	public void setSettings(HashMap<String, Object> settings) {
		this.settings = settings;
	}

	public HashMap<String, String> getTransactions() {
		return transactions;
	}

	public void setTransactions(HashMap<String, String> transactions) {
		this.transactions = transactions;
	}

	/**
	 * Creates the map on first use; a repeated key overwrites the earlier transaction name.
	 */
	public void addTransaction(String transactionKey, String transactionNm) {
		if (this.transactions == null)
			this.transactions = new HashMap<String, String>();

		this.transactions.put(transactionKey, transactionNm);
	}

	/**
	 * Treats the map as a set of sceen keys: each key gets the value "1", so adding the same key
	 * twice leaves a single entry.
	 */
	public void addSceen(String sceenKey) {
		if (this.sceens == null)
			this.sceens = new HashMap<String, String>();

		this.sceens.put(sceenKey, "1");
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public HashMap<String, Object> getDataContext() {
		return dataContext;
	}

	public void setDataContext(HashMap<String, Object> dataContext) {
		this.dataContext = dataContext;
	}

	public PageConfigStates getState() {
		return state;
	}

	public void setState(PageConfigStates state) {
		this.state = state;
	}

	public PermissionSetting getPermissionSettings() {
		return permissionSettings;
	}

	public void setPermissionSettings(PermissionSetting permissionSettings) {
		this.permissionSettings = permissionSettings;
	}

	public HashMap<String, String> getSceens() {
		return sceens;
	}

	public void setSceens(HashMap<String, String> sceens) {
		this.sceens = sceens;
	}

}
