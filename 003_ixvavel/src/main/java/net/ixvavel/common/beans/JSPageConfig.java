/*
 * Provides the client-facing form of a page configuration. The static converter builds one from a
 * PageConfig by copying only page, controller, module name, settings, transactions and sceens.
 * PageConfig's permission settings, state and data context are left behind.
 */
package net.ixvavel.common.beans;

import java.io.Serializable;
import java.util.HashMap;

public class JSPageConfig implements Serializable {

	private static final long serialVersionUID = 1L;
	private String page;
	private String controller;
	private String moduleName;
	/**
	 * Unlike PageConfig's settings map, this one starts null, so getSettings returns null until
	 * addSetting or setSettings runs.
	 */
	private HashMap<String, Object> settings;
	private HashMap<String, String> transactions;
	private HashMap<String, String> sceens;

	private Integer state;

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

	/**
	 * Creates the map on first use, so callers can add settings without setting a map first.
	 */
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

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public HashMap<String, String> getSceens() {
		return sceens;
	}

	public void setSceens(HashMap<String, String> sceens) {
		this.sceens = sceens;
	}

	/**
	 * Returns null for null input. The setters store the very map references that PageConfig
	 * returns, so the result shares its settings, transactions and sceens maps with the source,
	 * and a change made through either object shows in both.
	 */
	public static JSPageConfig toJsPageConfig(PageConfig pageConfig) {
		if (pageConfig == null)
			return null;

		JSPageConfig jsPageConfig = new JSPageConfig();
		jsPageConfig.setSceens(pageConfig.getSceens());
		jsPageConfig.setSettings(pageConfig.getSettings());
		jsPageConfig.setPage(pageConfig.getPage());
		jsPageConfig.setController(pageConfig.getController());
		jsPageConfig.setModuleName(pageConfig.getModuleName());
		jsPageConfig.setTransactions(pageConfig.getTransactions());
		return jsPageConfig;
	}
}
