/*
 * Records one sync attempt: its status, remarks, stage, batch id, start and end times, error text,
 * request URL, endpoint, record count and request parameters.
 */
package com.lanrolia.platwareclient.businessobjects;

import java.util.HashMap;

public class SyncAttemptBO {

	private String syncStatus = "";
	private String remarks = "";
	private String startTime = "";
	private String endTime = "";
	private String stage = "";
	private String batchId = "";

	private String errorText = "";
	private String requestUrl = "";
	/**
	 * endpoint has no initializer, but the constructor sets it to an empty string, matching the
	 * other string fields here.
	 */
	private String endpoint;
	/**
	 * recordCount starts at 0 and paramMap starts null until their setters run.
	 */
	private int recordCount;

	private HashMap<String, String> paramMap;

	public SyncAttemptBO() {
		this.setEndpoint("");
	}

	public String getRemarks() {
		return remarks;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	/**
	 * Returns the stored map itself, so entries a caller adds change this attempt's parameters;
	 * the result is null until setParamMap is called.
	 */
	public HashMap<String, String> getParamMap() {
		return paramMap;
	}

	public String getErrorText() {
		return errorText;
	}

	public int getRecordCount() {
		return recordCount;
	}

	public String getSyncStatus() {
		return syncStatus;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	public void setStage(String stage) {
		this.stage = stage;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setParamMap(HashMap<String, String> paramMap) {
		this.paramMap = paramMap;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setEndpoint(String endpoint) {
		this.endpoint = endpoint;
	}

	public void setErrorText(String errorText) {
		this.errorText = errorText;
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}

	public void setSyncStatus(String syncStatus) {
		this.syncStatus = syncStatus;
	}

}
