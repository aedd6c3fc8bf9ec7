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
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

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
        // a fresh app is a new installation: the earlier tests' devices, and their sessions, are gone
        if (server != null) {
            try (Statement st = serverDb().createStatement()) {
                st.execute("UPDATE srv_session SET closed = CURRENT_TIMESTAMP WHERE closed IS NULL");
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        File db = new File(app.getFilesDir().getParent(), "databases/jfs_lms.db");
        db.getParentFile().mkdirs();
        try (InputStream in = app.getAssets().open("jfs_lms.db"); OutputStream out = new FileOutputStream(db)) {
            in.transferTo(out);
        }
        return app;
    }

    /** The stand-in's own H2 database (its server-side data). */
    public static Connection serverDb() throws Exception {
        Field field = ProcessServer.class.getDeclaredField("db");
        field.setAccessible(true);
        return (Connection) field.get(server());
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

    /** The first column of the first row of a query on the stand-in's own database, or null. */
    public static String serverValue(String sql, String... args) throws Exception {
        try (PreparedStatement st = serverStatement(sql, args); ResultSet rs = st.executeQuery()) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /** Runs an update on the stand-in's own database. */
    public static void serverUpdate(String sql, String... args) throws Exception {
        try (PreparedStatement st = serverStatement(sql, args)) {
            st.executeUpdate();
        }
    }

    private static PreparedStatement serverStatement(String sql, String... args) throws Exception {
        PreparedStatement st = serverDb().prepareStatement(sql);
        for (int i = 0; i < args.length; i++) {
            st.setString(i + 1, args[i]);
        }
        return st;
    }

    public static String dbPath(Context context) {
        return new File(context.getFilesDir().getParent(), "databases/jfs_lms.db").getPath();
    }
}
