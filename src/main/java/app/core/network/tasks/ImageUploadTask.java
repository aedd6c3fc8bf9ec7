package app.core.network.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import app.fos.HttpPostClient;
import app.init.callback.ResultListener;

import com.lanrolia.platwareclient.businessobjects.LanroliaProperties;
import com.lanrolia.platwareclient.businessobjects.SyncAttemptBO;
import com.lanrolia.platwareclient.businessobjects.SyncConfigBO;
import com.lanrolia.platwareclient.datastore.DatabaseManager;
import com.lanrolia.platwareclient.datastore.PropertiesStore;

import org.apache.http.HttpResponse;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

/**
 * One media_outbound row (SyncApi.startMediaOutboundSync): posts the row and its file to the
 * group's base_url through HttpPostClient, then sets the row's image flag with
 * DatabaseManager.updateSyncFlag (flag_on_success, which also marks the row 'N' for the outbound
 * sync, or flag_on_error). The SyncConfigBO carries the file path as url, the primary key value as
 * host, the base URL as title, the flags as username/password, the table as token and the group id
 * as region.
 */
public class ImageUploadTask extends AsyncTask<SyncConfigBO, Void, SyncConfigBO> {

    private final Context context;
    private final ResultListener listener;
    private boolean uploaded;
    private Exception error;

    public ImageUploadTask(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected SyncConfigBO doInBackground(SyncConfigBO... configs) {
        SyncConfigBO config = configs[0];
        try {
            File file = new File(config.getUrl());
            HashMap<String, String> params = new HashMap<>(config.getHeaders());
            params.put("file_name", file.getName());
            params.put("file_data", Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP));
            SyncAttemptBO attempt = new SyncAttemptBO();
            attempt.setSyncStatus(config.getTitle());
            attempt.setParamMap(params);
            HttpResponse response = new HttpPostClient().post(attempt);
            uploaded = response != null && response.getStatusLine().getStatusCode() == 200;

            LanroliaProperties p = new PropertiesStore(context).getProperties();
            DatabaseManager db;
            if (p.getDatabasePath() != null && p.getDatabasePath().length() != 0) {
                db = DatabaseManager.getInstanceWithPath(context, p.getDatabaseName(), p.getDatabasePath());
            } else {
                db = DatabaseManager.getInstance(context, p.getDatabaseName());
            }
            db.updateSyncFlag(config, config.getHost(), uploaded ? config.getUsername() : config.getPassword());
        } catch (Exception e) {
            error = e;
        }
        return config;
    }

    @Override
    protected void onPostExecute(SyncConfigBO config) {
        if (error != null) {
            listener.onError(error);
        } else {
            listener.onResult(uploaded, config.getRegion(), config.getToken(), config.getRetryCount(), config.getToken());
        }
    }
}
