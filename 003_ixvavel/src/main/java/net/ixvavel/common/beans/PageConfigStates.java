/*
 * Lists the two states a PageConfig can carry: NO_RIGHTS and VIEW.
 */
package net.ixvavel.common.beans;

public enum PageConfigStates {
	NO_RIGHTS,
	VIEW;

}
