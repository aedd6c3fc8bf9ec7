/*
 * Loads the sync groups on a background thread for SyncJobService, then on the main thread runs
 * them with a FetchTaskListener attached, so that listener can end the job.
 */
package com.lanrolia.platwareclient.sync;

import android.app.job.JobParameters;
import android.os.AsyncTask;

import com.lanrolia.platwareclient.businessobjects.SyncGroupBO;

import java.util.List;

class FetchTask extends AsyncTask<Void, Void, List<SyncGroupBO>> {

    final SyncApi api;
    final JobParameters parameters;
	final SyncJobService service;

	FetchTask(final SyncJobService service, final SyncApi api, final JobParameters parameters) {
		this.service = service;
		this.api = api;
		this.parameters = parameters;
	}
	@Override
	protected List<SyncGroupBO> doInBackground(final Void... params) {
		return api.getSyncGroups();
	}

	@Override
	protected void onPostExecute(final List<SyncGroupBO> boList) {
		super.onPostExecute(boList);
		// The listener has to be set before runSyncGroups starts, because its callbacks are what
		// call jobFinished with the stored job parameters.
		api.setListener(new FetchTaskListener(this));
		api.runSyncGroups(boList,false);
	}
}
