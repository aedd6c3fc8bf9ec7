/*
 * Job that hands its work to FetchTask: onStartJob starts the task and returns true, so the job
 * stays running until the task's listener calls jobFinished. onStopJob returns false, so a stopped
 * job is not rescheduled.
 */
package com.lanrolia.platwareclient.sync;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class SyncJobService extends JobService {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onStartJob(final JobParameters parameters) {


		SyncApi api = new SyncApi(SyncJobService.this);
		// AsyncTask.execute must be called on the main thread, which is where onStartJob runs.
		new FetchTask(this, api, parameters).execute();

		return true;
	}

	@Override
	public boolean onStopJob(JobParameters params) {

		return false;
	}

}
