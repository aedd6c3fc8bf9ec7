/*
 * Status listener for FetchTask that ends the owning job, without a reschedule, when a sync
 * reports an error, a removed item or progress; it ignores every other callback.
 */
package com.lanrolia.platwareclient.sync;

import app.init.callback.StatusListener;

import com.lanrolia.platwareclient.businessobjects.ProcessResultBO;

class FetchTaskListener implements StatusListener {

    final FetchTask task;

	FetchTaskListener(FetchTask task) {
		this.task = task;
	}

	@Override
	public void onError(final Exception ex) {
		task.service.jobFinished(task.parameters, false);
	}

	@Override
	public void onItemAdded(final ProcessResultBO result) {

	}

	@Override
	public void onItemUpdated(ProcessResultBO result) {

	}

	@Override
	public void onMessage(final String operation, final String message, final int count) {

	}

	@Override
	public void onItemRemoved(final ProcessResultBO result) {
		task.service.jobFinished(task.parameters, false);
	}

	@Override
	public void onStatus(final String operation, final String status, final int count) {

	}

	@Override
	public void onProgress(final String operation, final String status, final int count) {
		// Progress is handled as completion here. Each of these three callbacks calls jobFinished,
		// using the service and parameters held by the task that created this listener.
		task.service.jobFinished(task.parameters, false);
	}
}
