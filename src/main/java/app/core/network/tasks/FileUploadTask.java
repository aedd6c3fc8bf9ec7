package app.core.network.tasks;

import android.content.Context;
import android.os.AsyncTask;

import app.fos.HttpPostClient;
import app.init.callback.ServiceListener;

import com.lanrolia.platwareclient.businessobjects.SyncAttemptBO;

import org.apache.http.HttpResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * One media_inbound row (SyncApi.startMediaInboundSync): posts the row to the group's base_url
 * through HttpPostClient and stores the answer in the row's media file. The SyncAttemptBO carries
 * the base URL as syncStatus, the file path as remarks, the table as errorText, the group id as
 * requestUrl and the group's table count as recordCount.
 */
public class FileUploadTask extends AsyncTask<SyncAttemptBO, Void, SyncAttemptBO> {

    private final ServiceListener listener;
    private Exception error;

    public FileUploadTask(Context context, ServiceListener listener) {
        this.listener = listener;
    }

    @Override
    protected SyncAttemptBO doInBackground(SyncAttemptBO... attempts) {
        SyncAttemptBO attempt = attempts[0];
        try {
            HttpResponse response = new HttpPostClient().post(attempt);
            if (response == null || response.getStatusLine().getStatusCode() != 200) {
                throw new IOException("Media file not received: " + attempt.getRemarks());
            }
            File file = new File(attempt.getRemarks());
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (OutputStream out = new FileOutputStream(file)) {
                response.getEntity().writeTo(out);
            }
        } catch (Exception e) {
            error = e;
        }
        return attempt;
    }

    @Override
    protected void onPostExecute(SyncAttemptBO attempt) {
        if (error != null) {
            listener.onError(error);
        } else {
            listener.onResult("media_inbound", attempt.getRequestUrl(), attempt.getErrorText(), attempt.getRecordCount());
        }
    }
}
