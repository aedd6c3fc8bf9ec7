/*
 * Wraps a list of SyncGroupBO objects as one Serializable value; the list starts null and is
 * stored and returned by reference.
 */
package com.lanrolia.platwareclient.businessobjects;

import java.io.Serializable;
import java.util.List;

public class SyncGroupListBO implements Serializable {

	private List<SyncGroupBO> groupBOs;

	public List<SyncGroupBO> getGroupBOs() {
		return groupBOs;
	}

	public void setGroupBOs(List<SyncGroupBO> groupBOs) {
		this.groupBOs = groupBOs;
	}
}
