/*
 * Describes a sync group. It keeps the group's id, type and display name, its scheduling and
 * recurrence settings, frequency and battery threshold, the status and time of its last attempt, a
 * base URL, static process parameters, an unsynced record count and the list of table definitions
 * belonging to it. The class is Serializable, and its tableList holds SyncTableBO objects, which
 * are also Serializable, so a group can be written out together with its tables.
 */
package com.lanrolia.platwareclient.businessobjects;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the shape of the class; adding,
 * removing or retyping members changes that id, and groups serialized before the change can then
 * no longer be read.
 */
public class SyncGroupBO implements Serializable{

	private String groupId;
	private String syncType;
	private String displayName;
	private String recurringType;

	/**
	 * syncFrequency and the battery threshold start at 0 and the three booleans start false; no
	 * range is enforced on either number.
	 */
	private int syncFrequency;
	private int mnimumBatteryThreshold;

	private String lastAttemptTimestamp;
	private String lastAttemptStatus;
	private String baseUrl;
	
	private boolean isScheduled;
	private boolean isRecurring;
	private boolean isAvailableOnUi;

	private String staticProcessParams;
	private String scheduleSyncStartTimestamp;
	private String scheduleSyncStopTImestamp;
	
	private int unsyncedRecordsCount;

	/**
	 * tableList starts null and is the same list object that was passed to setTableList, so edits
	 * made through either reference are visible through both.
	 */
	private List<SyncTableBO> tableList; 

	/**
	 * Sets every String field to an empty string, so string getters return empty rather than null
	 * on a new group; tableList is not touched and stays null.
	 */
	public SyncGroupBO() {
		this.setGroupId("");
		this.setSyncType("");
		this.setDisplayName("");
		this.setRecurringType("");
		this.setStaticProcessParams("");
		this.setLastAttemptTimestamp("");
		this.setLastAttemptStatus("");
		this.setBaseUrl("");
		this.setScheduleSyncStartTimestamp("");
		this.setScheduleSyncStopTImestamp("");
	}


	public String getBaseUrl() {
		return baseUrl;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getLastAttemptStatus() {
		return lastAttemptStatus;
	}

	public String getLastAttemptTimestamp() {
		return lastAttemptTimestamp;
	}

	public int getMinimumBatteryThreshold() {
		return mnimumBatteryThreshold;
	}

	public String getRecurringType() {
		return recurringType;
	}

	public String getScheduleSyncStartTimestamp() {
		return scheduleSyncStartTimestamp;
	}

	public String getScheduleSyncStopTImestamp() {
		return scheduleSyncStopTImestamp;
	}

	public String getStaticProcessParams() {
		return staticProcessParams;
	}

	public int getSyncFrequency() {
		return syncFrequency;
	}

	public String getSyncType() {
		return syncType;
	}

	public List<SyncTableBO> getTableList() {
		return tableList;
	}

	/**
	 * Returns whatever count the caller last stored; nothing here recomputes it from tableList.
	 */
	public int getUnsyncedRecordsCount() {
		return unsyncedRecordsCount;
	}

	public boolean isAvailableOnUi() {
		return isAvailableOnUi;
	}

	public boolean isRecurring() {
		return isRecurring;
	}

	public boolean isScheduled() {
		return isScheduled;
	}

	public void setAvailableOnUi(boolean isAvailableOnUi) {
		this.isAvailableOnUi = isAvailableOnUi;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setLastAttemptStatus(String lastAttemptStatus) {
		this.lastAttemptStatus = lastAttemptStatus;
	}

	public void setLastAttemptTimestamp(String lastAttemptTimestamp) {
		this.lastAttemptTimestamp = lastAttemptTimestamp;
	}

	public void setMnimumBatteryThreshold(int mnimumBatteryThreshold) {
		this.mnimumBatteryThreshold = mnimumBatteryThreshold;
	}

	public void setRecurring(boolean isRecurring) {
		this.isRecurring = isRecurring;
	}

	public void setRecurringType(String recurringType) {
		this.recurringType = recurringType;
	}

	public void setScheduleSyncStartTimestamp(String scheduleSyncStartTimestamp) {
		this.scheduleSyncStartTimestamp = scheduleSyncStartTimestamp;
	}

	public void setScheduleSyncStopTImestamp(String scheduleSyncStopTImestamp) {
		this.scheduleSyncStopTImestamp = scheduleSyncStopTImestamp;
	}

	public void setScheduled(boolean isScheduled) {
		this.isScheduled = isScheduled;
	}

	public void setStaticProcessParams(String staticProcessParams) {
		this.staticProcessParams = staticProcessParams;
	}

	public void setSyncFrequency(int syncFrequency) {
		this.syncFrequency = syncFrequency;
	}

	public void setSyncType(String syncType) {
		this.syncType = syncType;
	}

	public void setTableList(List<SyncTableBO> tableList) {
		this.tableList = tableList;
	}

	public void setUnsyncedRecordsCount(int unsyncedRecordsCount) {
		this.unsyncedRecordsCount = unsyncedRecordsCount;
	}
}
