/*
 * Restarts the screen service when a scheduled job carries the restart action in its extras. All
 * of the work happens synchronously inside onStartJob.
 */
package com.lantatix.fineadscreensdk.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.Build;

import com.lantatix.util.LogUtil;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenJobService extends JobService {
    public Context context = this;

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        LogUtil.e(ScreenJobService.class.getSimpleName(), "onStartJob");
        handleJob(jobParameters);
        // Returning false tells the scheduler the job finished during this call, so jobFinished is
        // never needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        LogUtil.e(ScreenJobService.class.getSimpleName(), "onStopJob");
        // Returning false means a stopped job is not rescheduled.
        return false;
    }

    public final void handleJob(JobParameters jobParameters) {
        if (jobParameters == null) return;

        String action = null;
        try {
            // Missing extras throw and are caught, which leaves action null, so nothing runs.
            action = jobParameters.getExtras().getString("action", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.e(ScreenJobService.class.getSimpleName(), "DoItTask doInBackground action : " + action);

        if (action != null) {
            if (BootRecevier.ACTION_SERVICE_RESTART.equals(action)) {
                EnglishScreenService.startService(context.getApplicationContext());
            }
        }
    }
}
