/*
 * Holds a sync configuration as plain fields: title, URL, token, username, password, headers,
 * host, label, region, filter, mode and retry count, each exposed through a getter and setter with
 * no validation.
 */
package com.lanrolia.platwareclient.businessobjects;

import java.util.HashMap;

public class SyncConfigBO {

	private String title = "";
	private String token = "";
	/**
	 * retryCount starts at 0, and no bound is checked, so a negative value is stored as given.
	 */
	private int retryCount;
	private String url = "";
	private String filter = "";
	private String mode = "";
	private String username = "";
	private String password = "";
	/**
	 * headers starts null, and getHeaders returns the stored map, so callers must check for null,
	 * and any edits they make are shared with this object.
	 */
	private HashMap<String, String> headers;
	private String host;
	private String label;
	private String region = "";
	
	/**
	 * Sets host and label to empty strings; they are the only string fields without an
	 * initializer, so no string getter returns null on a fresh object.
	 */
	public SyncConfigBO() {
		this.setHost("");
		this.setLabel("");
	}
	
	public String getUrl() {
		return url;
	}

	public String getPassword() {
		return password;
	}

	public String getUsername() {
		return username;
	}

	public String getRegion() {
		return region;
	}

	public String getFilter() {
		return filter;
	}

	public HashMap<String, String> getHeaders() {
		return headers;
	}

	public String getMode() {
		return mode;
	}

	public String getHost() {
		return host;
	}

	public String getLabel() {
		return label;
	}

	public String getToken() {
		return token;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public String getTitle() {
		return title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public void setHeaders(HashMap<String, String> headers) {
		this.headers = headers;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	
	
}
