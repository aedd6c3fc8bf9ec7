/*
 * Loads the SQLCipher native libraries when the process starts, so encrypted databases can be
 * opened later. On API 17 and above it then asks Google Play services to update the security
 * provider.
 */
package com.dalnelix.jfs;

import android.app.Application;
import android.os.Build;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import net.sqlcipher.database.SQLiteDatabase;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SQLiteDatabase.loadLibs(this);

        if (Build.VERSION.SDK_INT >= 17) {
            try {
                // Failures are only printed, so startup continues either way.
                ProviderInstaller.installIfNeeded(this);
            } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
