/*
 * Describes how one table takes part in a group sync and what its last sync did. It names the
 * table, its primary key column, a process name, the sync flag column with its where clause and
 * the flag values for success and error. It also names the columns for error remarks, sync
 * timestamp, mime type and media file path. It keeps last-run status, counts, timestamps and
 * remarks, along with a groupId and an int tableSequence.
 */
package com.lanrolia.platwareclient.businessobjects;

import java.io.Serializable;

public class SyncTableBO implements Serializable{

	/**
	 * Fixed serialization id: keeping it unchanged lets objects written before a compatible change
	 * still be read, while changing it makes those objects unreadable.
	 */
	private static final long serialVersionUID = -4144687128948834232L;
	
	private String groupId="" ;
	private String tableName= "";
	private String primaryColumnName= "";
	private String processName= "";
	private String syncFlagColumnName= "";
	/**
	 * syncFlagWhereClause is kept as a single string, with no parsing or checking done here.
	 */
	private String syncFlagWhereClause= "";
	/**
	 * flagOnSuccess and flagOnError are separate values, and nothing here requires them to differ
	 * or to be non-empty.
	 */
	private String flagOnSuccess= "";
	private String flagOnError= "";
	private String errorRemarksColumn= "";
	private String errorRemarks= "";

	private String recordSyncTimestampColumnName= "";
	/**
	 * lastSyncStatus, tableSyncStatus and the timestamp fields are free-form strings; no format
	 * and no set of allowed values is enforced.
	 */
	private String lastSyncStatus= "";
	private String attemptErrorRemarks= "";
	private String lastAttemptServerTimestamp= "";

	private String lastSyncTimestamp= "";

	/**
	 * Stored as a String rather than a boolean, so any text a caller sets is kept as is; it starts
	 * empty.
	 */
	private String sendlastAttemptServerTimestampAsParam= "";

	private String mimeType= "";
	private String mimeTypeColumnName= "";
	private String mediaFilePathColumnName= "";
	private String pathType= "";

	/**
	 * The four counters start at 0. Nothing here keeps lastSyncSuccessCount plus
	 * lastSyncErrorCount equal to lastSyncRecordsCount, so callers set each one; for example, 8
	 * successes and 2 errors over 10 records need three separate setter calls.
	 */
	private int tableSequence;
	private int lastSyncSuccessCount;
	private int lastSyncErrorCount;
	private int lastSyncRecordsCount;

	/**
	 * imageSyncFlagColumnname is the only String field with no initializer, and the constructor
	 * does not set it, so it starts null.
	 */
	private String imageSyncFlagColumnname;

	private String tableSyncStatus = "";

	/**
	 * Leaves attemptErrorRemarks and sendlastAttemptServerTimestampAsParam as empty strings, so
	 * every String field other than imageSyncFlagColumnname is empty, never null, on a new object.
	 */
	public SyncTableBO() {
		this.setAttemptErrorRemarks("");
		this.setSendlastAttemptServerTimestampAsParam("");
	}

	public String getAttemptErrorRemarks() {
		return attemptErrorRemarks;
	}

	public String getErrorRemarks() {
		return errorRemarks;
	}

	public String getErrorRemarksColumn() {
		return errorRemarksColumn;
	}

	public String getFlagOnError() {
		return flagOnError;
	}

	public String getFlagOnSuccess() {
		return flagOnSuccess;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getImageSyncFlagColumnname() {
		return imageSyncFlagColumnname;
	}

	public String getLastAttemptServerTimestamp() {
		return lastAttemptServerTimestamp;
	}

	public int getLastSyncErrorCount() {
		return lastSyncErrorCount;
	}

	public int getLastSyncRecordsCount() {
		return lastSyncRecordsCount;
	}

	public String getLastSyncStatus() {
		return lastSyncStatus;
	}

	public int getLastSyncSuccessCount() {
		return lastSyncSuccessCount;
	}

	public String getLastSyncTimestamp() {
		return lastSyncTimestamp;
	}

	public String getMediaFilePathColumnName() {
		return mediaFilePathColumnName;
	}

	public String getMimeType() {
		return mimeType;
	}

	public String getMimeTypeColumnName() {
		return mimeTypeColumnName;
	}

	public String getPathType() {
		return pathType;
	}

	public String getPrimaryColumnName() {
		return primaryColumnName;
	}

	public String getProcessName() {
		return processName;
	}

	public String getRecordSyncTimestampColumnName() {
		return recordSyncTimestampColumnName;
	}

	public String getSendlastAttemptServerTimestampAsParam() {
		return sendlastAttemptServerTimestampAsParam;
	}

	public String getSyncFlagColumnName() {
		return syncFlagColumnName;
	}

	public String getSyncFlagWhereClause() {
		return syncFlagWhereClause;
	}

	public String getTableName() {
		return tableName;
	}

	/**
	 * Returns tableSequence as stored; no ordering of tables is applied here, so any sorting by it
	 * happens in the caller.
	 */
	public int getTableSequence() {
		return tableSequence;
	}

	public String getTableSyncStatus() {
		return tableSyncStatus;
	}

	public void setAttemptErrorRemarks(String attemptErrorRemarks) {
		this.attemptErrorRemarks = attemptErrorRemarks;
	}

	public void setErrorRemarks(String errorRemarks) {
		this.errorRemarks = errorRemarks;
	}

	public void setErrorRemarksColumn(String errorRemarksColumn) {
		this.errorRemarksColumn = errorRemarksColumn;
	}

	public void setFlagOnError(String flagOnError) {
		this.flagOnError = flagOnError;
	}

	public void setFlagOnSuccess(String flagOnSuccess) {
		this.flagOnSuccess = flagOnSuccess;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setImageSyncFlagColumnname(String imageSyncFlagColumnname) {
		this.imageSyncFlagColumnname = imageSyncFlagColumnname;
	}

	public void setLastAttemptServerTimestamp(String lastAttemptServerTimestamp) {
		this.lastAttemptServerTimestamp = lastAttemptServerTimestamp;
	}

	public void setLastSyncErrorCount(int lastSyncErrorCount) {
		this.lastSyncErrorCount = lastSyncErrorCount;
	}

	public void setLastSyncRecordsCount(int lastSyncRecordsCount) {
		this.lastSyncRecordsCount = lastSyncRecordsCount;
	}

	public void setLastSyncStatus(String lastSyncStatus) {
		this.lastSyncStatus = lastSyncStatus;
	}

	public void setLastSyncSuccessCount(int lastSyncSuccessCount) {
		this.lastSyncSuccessCount = lastSyncSuccessCount;
	}

	public void setLastSyncTimestamp(String lastSyncTimestamp) {
		this.lastSyncTimestamp = lastSyncTimestamp;
	}

	public void setMediaFilePathColumnName(String mediaFilePathColumnName) {
		this.mediaFilePathColumnName = mediaFilePathColumnName;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public void setMimeTypeColumnName(String mimeTypeColumnName) {
		this.mimeTypeColumnName = mimeTypeColumnName;
	}

	public void setPathType(String pathType) {
		this.pathType = pathType;
	}

	public void setPrimaryColumnName(String primaryColumnName) {
		this.primaryColumnName = primaryColumnName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public void setRecordSyncTimestampColumnName(
			String recordSyncTimestampColumnName) {
		this.recordSyncTimestampColumnName = recordSyncTimestampColumnName;
	}

	public void setSendlastAttemptServerTimestampAsParam(
			String sendlastAttemptServerTimestampAsParam) {
		this.sendlastAttemptServerTimestampAsParam = sendlastAttemptServerTimestampAsParam;
	}

	public void setSyncFlagColumnName(String syncFlagColumnName) {
		this.syncFlagColumnName = syncFlagColumnName;
	}

	public void setSyncFlagWhereClause(String syncFlagWhereClause) {
		this.syncFlagWhereClause = syncFlagWhereClause;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public void setTableSequence(int tableSequence) {
		this.tableSequence = tableSequence;
	}

	public void setTableSyncStatus(String tableSyncStatus) {
		this.tableSyncStatus = tableSyncStatus;
	}
}
