package com.lanrolia.platwareclient;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

import app.fos.LanroliaInitTask;
import app.init.callback.ConfigListener;

import com.lanrolia.platwareclient.businessobjects.InitParams;
import com.lanrolia.platwareclient.businessobjects.ProcessResultBO;
import com.lanrolia.platwareclient.datastore.DatabaseManager;
import com.lanrolia.platwareclient.sync.SyncApi;

import stubserver.ProcessServer;

/**
 * What the net tests share: the api-keys settings of this machine (made-up test values), one
 * server stand-in for the whole run (the app's Constants read its URL once), the plain schema
 * asset in the app's databases folder (as LeadDatabaseHelper.copyDatabaseIfAbsent leaves it), and
 * a wait that runs the main looper while the app's AsyncTasks work.
 */
public final class NetTestSupport {
    private static ProcessServer server;

    private NetTestSupport() {
    }

    public static synchronized ProcessServer server() throws Exception {
        if (server == null) {
            // the app's Constants read these once per JVM: keep values an earlier test class set
            if (System.getProperty("api-keys.getSecretKey") == null) {
                System.setProperty("api-keys.getSecretKey", "net-test-secret");
            }
            if (System.getProperty("api-keys.getDBKey") == null) {
                System.setProperty("api-keys.getDBKey", "net-test-db-key");
            }
            server = ProcessServer.start();
        }
        return server;
    }

    /**
     * A fresh app with the empty local database in place and the phone-state permission granted.
     * DatabaseManager keeps its connection in statics, which outlive one test's app folder.
     */
    public static Application app() throws Exception {
        // an earlier test's tasks finish first, their results delivered: they would open its database
        // into the statics (quiet for a while: the serial executor hands on its next task as one ends)
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 30000;
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() ? 0 : quiet + 1;
        }
        for (String name : new String[]{"instance", "database"}) {
            Field field = DatabaseManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        SyncApi.runningTasks.clear();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        File db = new File(app.getFilesDir().getParent(), "databases/jfs_lms.db");
        db.getParentFile().mkdirs();
        try (InputStream in = app.getAssets().open("jfs_lms.db"); OutputStream out = new FileOutputStream(db)) {
            in.transferTo(out);
        }
        return app;
    }

    /** The login's first part as LanroliaSessionService.login runs it: LanroliaInitTask with its InitParams. */
    public static ArrayList<ProcessResultBO> initLogin(Context context, String user, String password) throws Exception {
        InitParams initParams = new InitParams();
        initParams.setOrgId("YOUR_ORG_ID");
        initParams.setAppId("YOUR_APP_ID");
        initParams.setLoginId(user);
        initParams.setPassword(password);
        initParams.setHeaderEncrypted(true);
        initParams.setAutoSyncTimeDuration(10);
        initParams.setBackgroundSyncEnabled(true);
        initParams.setDatabaseName("jfs_lms.db");
        initParams.setDatabasePath(context.getFilesDir().getParent() + "/databases/");
        initParams.setConfigAvailableOffline(true);
        initParams.setServerUrlPrimary(server().url());
        initParams.setRequestEncrypted(true);
        final AtomicReference<Object> outcome = new AtomicReference<>();
        new LanroliaInitTask(context, new ConfigListener() {
            @Override
            public void onError(Exception e) {
                outcome.set(e);
            }

            @Override
            public void onListLoaded(ArrayList<ProcessResultBO> list, ConfigListener callback) {
            }

            @Override
            public void onJsonLoaded(JSONObject json, ArrayList<ProcessResultBO> list, ConfigListener callback) {
                outcome.set(list);
            }
        }).execute(initParams);
        waitUntil(() -> outcome.get() != null);
        if (outcome.get() instanceof Exception) {
            throw (Exception) outcome.get();
        }
        @SuppressWarnings("unchecked")
        ArrayList<ProcessResultBO> results = (ArrayList<ProcessResultBO>) outcome.get();
        return results;
    }

    public static void waitUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the app's AsyncTasks (syncs, server calls) have all finished. */
    public static void settle() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int quiet = 0;
        long end = System.currentTimeMillis() + 60000;
        while (quiet < 5 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() ? 0 : quiet + 1;
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String dbPath(Context context) {
        return new File(context.getFilesDir().getParent(), "databases/jfs_lms.db").getPath();
    }
}
