/*
 * Carries the outcome of one process run: its id, raw data, status text, error message and extra
 * info, plus separate flags for error, skipped, completed, retrying and pending. The getters and
 * setters only pass values through, and toString prints a subset of them.
 */
package com.lanrolia.platwareclient.businessobjects;

public class ProcessResultBO {

	/**
	 * Each string starts as an empty string rather than null, so an unset field prints as nothing
	 * in toString unless a setter has stored null.
	 */
	private String rawData = "";
	private String processId = "";
	private String statusText = "";
	private String errorMessage = "";
	private String extraInfo = "";

	/**
	 * All five flags start false and are independent of one another, so nothing here stops more
	 * than one from being true at once.
	 */
	private boolean errorOccured;
	private boolean skipped;
	private boolean completed;
	private boolean retrying;
	private boolean pending;

	public ProcessResultBO() {
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getProcessId() {
		return processId;
	}

	public String getRawData() {
		return rawData;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public boolean isErrorOccured() {
		return errorOccured;
	}

	public boolean isPending() {
		return pending;
	}

	public boolean isRetrying() {
		return retrying;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setErrorOccured(boolean errorOccured) {
		this.errorOccured = errorOccured;
	}

	public void setPending(boolean pending) {
		this.pending = pending;
	}

	public void setRetrying(boolean retrying) {
		this.retrying = retrying;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public void setRawData(String rawData) {
		this.rawData = rawData;
	}

	public void setSkipped(boolean skipped) {
		this.skipped = skipped;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	@Override
	public String toString() {
		// Builds four newline-separated lines, for example processId :42, rawData :x,
		// isErrorOccured :true, error :timeout; statusText, extraInfo and the other flags are left
		// out.
		return "processId :" + this.processId + "\nrawData :" + this.rawData
				+ "\nisErrorOccured :" + this.errorOccured + "\nerror :"
				+ this.errorMessage;
	}

}
