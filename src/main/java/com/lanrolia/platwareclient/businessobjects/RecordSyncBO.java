/*
 * Describes the sync state of one record. It names the table and the primary key column and value,
 * and the columns that hold its sync flag, sync timestamp and error remarks, together with the
 * current values for those. Each getter returns the stored value and each setter replaces it, with
 * no checks across fields.
 */
package com.lanrolia.platwareclient.businessobjects;

public class RecordSyncBO {

	/**
	 * recordId and lastSyncStatus have no initializer, but the constructor sets both to an empty
	 * string, so every string field here starts empty rather than null.
	 */
	private String recordId;

	private String tablename = "";
	private String primaryKeyValue = "";
	private String primaryKeyColumnName = "";
	private String lastSyncTimestamp = "";
	private String syncFlagValue = "";
	private String lastSyncStatus;
	private String errorRemarks = "";
	private String syncFlagColumnName = "";
	private String syncTimeStampColumnName = "";
	private String errorRemarksColumnName = "";

	/**
	 * Runs after the field initializers, so the two empty strings it sets complete the all-empty
	 * starting state.
	 */
	public RecordSyncBO() {
		this.setRecordId("");
		this.lastSyncStatus = "";
	}

	public String getRecordId() {
		return recordId;
	}

	public String getLastSyncStatus() {
		return lastSyncStatus;
	}

	public String getErrorRemarks() {
		return errorRemarks;
	}

	public String getErrorRemarksColumnName() {
		return errorRemarksColumnName;
	}

	public String getLastSyncTimestamp() {
		return lastSyncTimestamp;
	}

	public String getPrimaryKeyColumnName() {
		return primaryKeyColumnName;
	}

	public String getPrimaryKeyValue() {
		return primaryKeyValue;
	}

	public String getSyncFlagColumnName() {
		return syncFlagColumnName;
	}

	public String getSyncFlagValue() {
		return syncFlagValue;
	}

	public String getSyncTimeStampColumnName() {
		return syncTimeStampColumnName;
	}

	public String getTableName() {
		return tablename;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public void setLastSyncStatus(String lastSyncStatus) {
		this.lastSyncStatus = lastSyncStatus;
	}

	public void setErrorRemarks(String errorRemarks) {
		this.errorRemarks = errorRemarks;
	}

	public void setErrorRemarksColumnName(String errorRemarksColumnName) {
		this.errorRemarksColumnName = errorRemarksColumnName;
	}

	public void setLastSyncTimestamp(String lastSyncTimestamp) {
		this.lastSyncTimestamp = lastSyncTimestamp;
	}

	public void setPrimaryKeyColumnName(String primaryKeyColumnName) {
		this.primaryKeyColumnName = primaryKeyColumnName;
	}

	public void setPrimaryKeyValue(String primaryKeyValue) {
		this.primaryKeyValue = primaryKeyValue;
	}

	public void setSyncFlagColumnName(String syncFlagColumnName) {
		this.syncFlagColumnName = syncFlagColumnName;
	}

	public void setSyncFlagValue(String syncFlagValue) {
		this.syncFlagValue = syncFlagValue;
	}

	public void setSyncTimeStampColumnName(String syncTimeStampColumnName) {
		this.syncTimeStampColumnName = syncTimeStampColumnName;
	}

	public void setTableName(String tablename) {
		this.tablename = tablename;
	}

	@Override
	public String toString() {
		// Lists the table, the key, and the sync column names with their values, but leaves out
		// recordId and lastSyncStatus, so those two never appear in this output. Example:
		// RecordSyncBO [tablename=orders, primaryKeyValue=7, ...].
		return "RecordSyncBO [tablename=" + tablename + ", primaryKeyValue="
				+ primaryKeyValue + ", primaryKeyColumnName="
				+ primaryKeyColumnName + ", lastSyncTimestamp="
				+ lastSyncTimestamp + ", syncFlagValue=" + syncFlagValue
				+ ", errorRemarks=" + errorRemarks + ", syncFlagColumnName="
				+ syncFlagColumnName + ", syncTimeStampColumnName="
				+ syncTimeStampColumnName + ", errorRemarksColumnName="
				+ errorRemarksColumnName + "]";
	}

}
