/*
 * Holds the two backup timestamps, lastRunningBackup and lastCompletedbackup. Both start null, and
 * unlike the other beans here the class does not implement Serializable.
 */
package net.mibetix.pos.beans;

import java.util.Date;

/**
 * javascript Backup Status
 */
public class JSBackupStatus {

	private Date lastRunningBackup;
	private Date lastCompletedbackup;

	public Date getLastRunningBackup() {
		return lastRunningBackup;
	}

	public void setLastRunningBackup(Date lastRunningBackup) {
		this.lastRunningBackup = lastRunningBackup;
	}

	public Date getLastCompletedbackup() {
		return lastCompletedbackup;
	}

	public void setLastCompletedbackup(Date lastCompletedbackup) {
		this.lastCompletedbackup = lastCompletedbackup;
	}

}
