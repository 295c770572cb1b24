package net.ixvavel.common.beans;

import java.io.Serializable;
import java.util.Vector;

/**
 * Permission setting of one transaction of a page: the permissions all required, the conditions
 * to check and the transaction class to grant.
 */
public class TransactionPermissionSetting implements Serializable {

	private static final long serialVersionUID = 1L;
	private Vector<String> permissions;
	private Vector<String> conditions;
	/**
	 * This is a class name such as LoadJSCustomerList. All three fields stay null until set, and
	 * the setters keep the passed Vectors themselves.
	 */
	private String transactionClassNm;

	public Vector<String> getPermissions() {
		return permissions;
	}

	public void setPermissions(Vector<String> permissions) {
		this.permissions = permissions;
	}

	public Vector<String> getConditions() {
		return conditions;
	}

	public void setConditions(Vector<String> conditions) {
		this.conditions = conditions;
	}

	public String getTransactionClassNm() {
		return transactionClassNm;
	}

	public void setTransactionClassNm(String transactionClassNm) {
		this.transactionClassNm = transactionClassNm;
	}

}
