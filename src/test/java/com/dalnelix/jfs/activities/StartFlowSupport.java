package com.dalnelix.jfs.activities;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalnelix.jfs.callbacks.ResponseCallback;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.session.LanroliaSessionService;
import com.lanrolia.platwareclient.NetTestSupport;

/**
 * What the start-flow and dashboard tests share: the client tests' settings and server stand-in
 * (NetTestSupport), a fresh app with the empty local store, rows put into that store, and a login.
 */
public final class StartFlowSupport {

    private StartFlowSupport() {
    }

    /** A fresh app; LeadDatabaseHelper keeps its instance in a static that outlives one test's app folder. */
    public static Application app() throws Exception {
        NetTestSupport.server();
        Application app = NetTestSupport.app();
        LeadDatabaseHelper.instance = null;
        return app;
    }

    public static void sql(Context context, String statement, Object... args) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(LeadDatabaseHelper.getDatabaseFilePath(context), null,
                SQLiteDatabase.OPEN_READWRITE);
        try {
            db.execSQL(statement, args);
        } finally {
            db.close();
        }
    }

    public static void employee(Context context, String loginId, String positionCode, String formType) {
        sql(context, "INSERT INTO dlms_emp_mst (emp_id, emp_code, emp_name, ad_code, positioncode, form_type, role, email)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                "1", "E" + loginId, "test " + loginId, loginId, positionCode, formType, "Sales Officer", loginId + "@example.com");
    }

    /** Logs in through the app's session service; returns the failure text, or null on success. */
    public static String logIn(Context context, String loginId, String password) throws Exception {
        final Object[] outcome = new Object[1];
        new LanroliaSessionService(context).login(context, loginId, password, new ProgressDialog(context), new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                outcome[0] = Boolean.TRUE;
            }

            @Override
            public void onFailure(Object error) {
                outcome[0] = String.valueOf(error);
            }
        });
        NetTestSupport.waitUntil(() -> outcome[0] != null);
        return outcome[0] instanceof String ? (String) outcome[0] : null;
    }
}
