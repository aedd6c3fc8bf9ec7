/*
 * Bundles a result as rows of strings, a JSON array and a status message; each getter returns the
 * stored reference itself, so changes made through it alter this object.
 */
package com.lanrolia.platwareclient.businessobjects;

import java.util.ArrayList;

import org.json.JSONArray;

public class ResultDataBO {

	/**
	 * All three fields start null, because no constructor or initializer sets them.
	 */
	private ArrayList<ArrayList<String>> rows;
	private JSONArray jsonData;
	private String statusMessage;

	public ArrayList<ArrayList<String>> getRows() {
		return rows;
	}

	public JSONArray getJsonData() {
		return jsonData;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void setRows(ArrayList<ArrayList<String>> rows) {
		this.rows = rows;
	}

	public void setJsonData(JSONArray jsonData) {
		this.jsonData = jsonData;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}


}
