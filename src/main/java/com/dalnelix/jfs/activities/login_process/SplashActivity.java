/*
 * Gates app start, then routes to login or PIN entry. Every resume checks for root, then for an
 * emulator, and blocks with an exit dialog if either is found. On a non-rooted device from API 17,
 * it updates the security provider through Play services before moving on. startNextScreen loads
 * SQLCipher's native libraries and records the app version, then waits two seconds before routing.
 * A version change clears the stored pin, so the user must log in again after an upgrade. A
 * recoverable provider failure shows a Play services dialog with request code 1, and on return the
 * install is retried after resume.
 */
package com.dalnelix.jfs.activities.login_process;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.dashboard.DashBoard;
import com.dalnelix.jfs.activities.pinModule.Pin;
import com.dalnelix.jfs.utilities.AppUtils;
import com.dalnelix.jfs.utilities.RootDetector;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;

import net.sqlcipher.database.SQLiteDatabase;

public class SplashActivity extends Activity implements ProviderInstaller.ProviderInstallListener {

    /**
     * Set when the Play services recovery dialog returns, so onPostResume retries the provider
     * install exactly once.
     */
    private boolean fromActivityResult;
    SharedPreferences prefs;
    private final int splashDelayMs = 2000;
    /**
     * Cleared before each post in startNextScreen, so repeated resumes or installs leave only one
     * pending navigation.
     */
    private final Handler splashHandler = new Handler();

    private void showEmulatorAlert() {
        // This check runs after checkRootAndInstall on every resume, so a rooted emulator can show
        // two dialogs at once.
        if (isEmulator()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
            builder.setTitle("Emulator detected.");
            builder.setMessage("You can not run this application in emulator.");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
    }

    private void startNextScreen() {
        prefs = getSharedPreferences("VERSION_DETAILS", MODE_PRIVATE);
        // SQLCipher's native libraries must be loaded before any encrypted database is opened
        // later in the app.
        SQLiteDatabase.loadLibs(getApplicationContext());
        DashBoard.networkAvailable = false;
        String version = AppUtils.getAppVersion(this);
        TextView textView = findViewById(R.id.txt_app_version);
        if (version != null && version.length() > 0) {
            prefs = getSharedPreferences("VERSION_DETAILS", MODE_PRIVATE);
            // Only the first run writes VERSION here; an existing value is left so the delayed
            // check can compare it with the current version.
            if (!prefs.contains("VERSION")) {
                SharedPreferences.Editor editor = prefs
                        .edit();
                editor.clear();
                editor.putString("VERSION", version);
                editor.commit();
            }
            textView.setText("Ver P " + version);
        }
        splashHandler.removeCallbacksAndMessages(null);
        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                prefs = getSharedPreferences("VERSION_DETAILS", MODE_PRIVATE);
                String version = prefs.getString("VERSION", "");
                String currentVersion = AppUtils.getAppVersion(SplashActivity.this);
                // Example: stored "1.2" and current "1.3" clear the pin and rewrite VERSION as
                // "1.3". The empty pin then routes to LoginActivity.
                if (!currentVersion.equals(version)) {
                    AppUtils.saveString("pin", "", SplashActivity.this);
                    SharedPreferences.Editor editor = prefs
                            .edit();
                    editor.clear();
                    editor.putString("VERSION", currentVersion);
                    editor.commit();
                }

                // An empty stored pin means no PIN has been set, so login is required; otherwise
                // the PIN screen opens.
                boolean status = AppUtils.getStringPref("pin", "", SplashActivity.this).equals("");
                Intent intent;
                if (status) {
                    intent = new Intent(SplashActivity.this, LoginActivity.class);
                } else {
                    intent = new Intent(SplashActivity.this, Pin.class);
                }
                startActivity(intent);
                finish();
            }
        }, splashDelayMs);
    }

    @Override
    protected void onActivityResult(
            final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one passed to showErrorDialogFragment below.
        if (requestCode == 1) {
            // Retry the provider installation in onPostResume.
            fromActivityResult = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
    }

    @Override
    public void onProviderInstalled() {
        // Runs after the async provider update succeeds; this is the only path to routing on API
        // 17 and above.
        startNextScreen();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (fromActivityResult) {
            ProviderInstaller.installIfNeededAsync(this, this);
        }
        fromActivityResult = false;
    }

    @Override
    public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {

        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        // On cancel or an unresolvable error, handleProviderFailure is called and startNextScreen
        // is not.
        if (availability.isUserResolvableError(errorCode)) {
            // Recoverable error. Show a dialog prompting the user to
            // install/update/enable Google Play services.
            availability.showErrorDialogFragment(
                    this,
                    errorCode,
                    1,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // The user chose not to take the recovery action
                            handleProviderFailure();
                        }
                    });
        } else {
            // The error cannot be resolved by the user.
            handleProviderFailure();
        }
    }

    private void handleProviderFailure() {

    }

    /**
     * A rooted device gets a non-cancelable dialog whose OK finishes the activity. Otherwise the
     * provider update is requested from API 17, or routing starts directly on older platforms.
     */
    private void checkRootAndInstall() {
        PackageManager packageManager = getPackageManager();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        RootDetector rootDetector = new RootDetector(packageManager, activityManager);
        if (rootDetector.isRooted()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Root detected.");
            builder.setMessage("You can not run this application in rooted device.");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setCancelable(false);
            builder.show();
        } else {
            // Update the security provider where the platform supports it.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ProviderInstaller.installIfNeededAsync(this, this);
            } else {
                startNextScreen();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkRootAndInstall();
        showEmulatorAlert();
    }

    /**
     * Treats any build fingerprint containing "generic" as an emulator.
     */
    public boolean isEmulator() {
        return Build.FINGERPRINT.contains("generic");
    }


}
