/*
 * Fills a PageConfig with what the session's employee may do on a page. It loads the employee's
 * permission codes through TGetEmployeePermissions and compares them with the page, transaction
 * and screen requirements in the config's PermissionSetting. Granted transactions and screens are
 * added to the config. One drawer condition is checked against the employee's drawers through
 * TReadEmployeeDrawers. If the page-level requirements are not all met, the transactions are
 * cleared and the state becomes NO_RIGHTS; the same PageConfig object is returned.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.PosDrawer;

import java.io.Serializable;
import java.sql.Connection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.PageConfig;
import net.ixvavel.common.beans.PageConfigStates;
import net.ixvavel.common.beans.PermissionSetting;
import net.ixvavel.common.beans.SceenPermissionSetting;
import net.ixvavel.common.beans.TransactionPermissionSetting;
import net.mibetix.pos.beans.TransactionConditions;

public class TCheckPermissions extends Transaction {

	/**
	 * Set by the caller and changed in place by executeSQL; it must not be null when a session is
	 * present.
	 */
	private PageConfig pageConfig;
	private String     pageName;
	private String     posCd;
	private Integer    tenantNo;
	private Integer    companyNo;
	private Session    jsSession;

	private static final long    serialVersionUID = 1L;

	public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {

		// Without a session, the config is returned untouched, including its state.
		if (this.jsSession != null) {

			TGetEmployeePermissions tGetEmployeePermission = new TGetEmployeePermissions();
			tGetEmployeePermission.setEmployeeNo(jsSession.getEmployeeId());
			tGetEmployeePermission.setCompanyNo(companyNo);
			tGetEmployeePermission.setPosCd(posCd);
			tGetEmployeePermission.setTenantNo(tenantNo);
			tGetEmployeePermission.setDrawerNo(jsSession.getDrawerNo());
			
			// The state starts as VIEW and is changed only if the page permissions fail.
			pageConfig.setState(PageConfigStates.VIEW);

			// init availablePermissions
			@SuppressWarnings("unchecked")
			LinkedHashMap<String, Integer> availablePermissions = (LinkedHashMap<String, Integer>) tGetEmployeePermission.executeSQL(connection, cache);

			if (pageConfig.getPermissionSettings() != null) {

				// Stays true when the page lists no permissions. A non-empty list needs every
				// entry present in availablePermissions, and with no available permissions at all
				// the flag becomes false.
				boolean hasAllPagePermissions = true;

				PermissionSetting rightSetting = pageConfig.getPermissionSettings();

				if (rightSetting != null) {

					if (rightSetting.getPagePermissions() != null && rightSetting.getPagePermissions().size() > 0) {
						hasAllPagePermissions = false;
						if (availablePermissions != null && availablePermissions.size() > 0) {
							hasAllPagePermissions = true;
							for (String permission : rightSetting.getPagePermissions()) {
								// For example, if the page needs A and B and the employee has A
								// and C, B is missing, so the flag ends false.
								if (!availablePermissions.containsKey(permission))
									hasAllPagePermissions = false;
							}
						}
					}

					// transactionPermissions
					if (rightSetting.getTransactionPermissions() != null) {
						for (String transaction : rightSetting.getTransactionPermissions().keySet()) {

							TransactionPermissionSetting tPermissionSetting = rightSetting.getTransactionPermissions().get(transaction);

							// A transaction is granted only if it lists at least one permission
							// and the employee holds all of them. A transaction with no listed
							// permissions is never granted.
							boolean hasRight = false;
							if (availablePermissions != null && availablePermissions.size() > 0 && tPermissionSetting.getPermissions() != null
									&& tPermissionSetting.getPermissions().size() > 0) {
								hasRight = true;
								for (String permission : tPermissionSetting.getPermissions()) {
									if (!availablePermissions.containsKey(permission))
										hasRight = false;
								}
							}

							if (hasRight && tPermissionSetting.getConditions() != null && tPermissionSetting.getConditions().size() > 0) {
								for (String condition : tPermissionSetting.getConditions()) {

									// check session drawer_no
									if (condition.equals(TransactionConditions.SESSION_DRAWER_NO.getCd())) {
										if (jsSession.getDrawerNo() == null)
											hasRight = false;
										else {
											TReadEmployeeDrawers tRed = new TReadEmployeeDrawers();
											tRed.setCompanyNo(companyNo);
											tRed.setEmployeeNo(jsSession.getEmployeeId());
											tRed.setPosCd(posCd);
											tRed.setTenantNo(tenantNo);

											@SuppressWarnings("unchecked")
											Vector<PosDrawer> drawers = (Vector<PosDrawer>) tRed.executeSQL(connection, cache);
											boolean hasRightForDrawer = false;
											if (drawers != null) {
												for (PosDrawer posDrawer : drawers) {
													// Drawer numbers are compared as int values, not as
													// Integer references.
													if (posDrawer.getDrawerNo().intValue() == jsSession.getDrawerNo().intValue()) {
														hasRightForDrawer = true;
													}
												}
											}
											if (!hasRightForDrawer) {
												hasRight = false;
											}
										}
									}

								}
							}

							// A granted transaction is added under its key together with its class
							// name.
							if (hasRight)
								pageConfig.addTransaction(transaction, tPermissionSetting.getTransactionClassNm());

						}
					}

					// sceenPermissions
					if (rightSetting.getSceenPermissions() != null) {
						for (String sceen : rightSetting.getSceenPermissions().keySet()) {
							SceenPermissionSetting tSceenSetting = rightSetting.getSceenPermissions().get(sceen);

							// Screens follow the same rule as transactions: at least one required
							// permission, all of them held. No conditions are checked for screens.
							boolean hasRight = false;
							if (availablePermissions != null && availablePermissions.size() > 0 && tSceenSetting.getPermissions() != null
									&& tSceenSetting.getPermissions().size() > 0) {
								hasRight = true;
								for (String permission : tSceenSetting.getPermissions()) {
									if (!availablePermissions.containsKey(permission))
										hasRight = false;
								}
							}

							if (hasRight)
								pageConfig.addSceen(sceen);

						}
					}

				}

				// Transactions and screens are evaluated before this check. On failure only the
				// transactions are replaced by an empty map, so screens already added stay in the
				// config.
				if (!hasAllPagePermissions) {
					pageConfig.setTransactions(new HashMap<String, String>());
					pageConfig.setState(PageConfigStates.NO_RIGHTS);
				}

			}

		}
		return this.pageConfig;
	}

	/**
	 * Returns the same config object, as last updated by executeSQL.
	 */
	public Serializable executeCache(Cache cache) throws TransactException {
		return pageConfig;
	}

	/**
	 * @return the pageConfig
	 */
	public PageConfig getPageConfig() {
		return this.pageConfig;
	}

	/**
	 * @param pageConfig
	 *            the pageConfig to set
	 */
	public void setPageConfig(PageConfig pageConfig) {
		this.pageConfig = pageConfig;
	}

	/**
	 * @return the pageName
	 */
	public String getPageName() {
		return this.pageName;
	}

	/**
	 * @param pageName
	 *            the pageName to set
	 */
	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	/**
	 * @return the jsSession
	 */
	public Session getJsSession() {
		return this.jsSession;
	}

	/**
	 * @param jsSession
	 *            the jsSession to set
	 */
	public void setJsSession(Session jsSession) {
		this.jsSession = jsSession;
	}

	/**
	 * @return the posCd
	 */
	public String getPosCd() {
		return this.posCd;
	}

	/**
	 * @param posCd
	 *            the posCd to set
	 */
	public void setPosCd(String posCd) {
		this.posCd = posCd;
	}

	/**
	 * @return the tenantNo
	 */
	public Integer getTenantNo() {
		return this.tenantNo;
	}

	/**
	 * @param tenantNo
	 *            the tenantNo to set
	 */
	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	/**
	 * @return the companyNo
	 */
	public Integer getCompanyNo() {
		return this.companyNo;
	}

	/**
	 * @param companyNo
	 *            the companyNo to set
	 */
	public void setCompanyNo(Integer companyNo) {
		this.companyNo = companyNo;
	}

}
