/*
 * Builds SplashActivity and follows it to the next screen: Login without a saved PIN, Pin with
 * one, and Login again once the stored app version differs, which also clears the PIN. A device
 * that appears rooted gets a dialog and no next screen. Each check idles the main looper for three
 * seconds of clock time, so delayed starts run before the started intents are read.
 */
package com.dalnelix.jfs.activities.login_process;

import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.Intent;
import android.os.Looper;

import com.dalnelix.jfs.activities.StartFlowSupport;
import com.dalnelix.jfs.activities.pinModule.Pin;
import com.dalnelix.jfs.utilities.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = StartFlowSupport.app();
    }

    /** The screen that follows once the root check has passed and the security provider is ready. */
    private Intent nextAfterProviderInstalled() {
        // onProviderInstalled is called directly to stand for a ready security provider. The
        // three-second idle lets the splash's delayed start run.
        Robolectric.buildActivity(SplashActivity.class).setup().get().onProviderInstalled();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = null;
        // Drains every queued intent and keeps the last one, so earlier starts do not hide the
        // screen that finally opened.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            next = i;
        }
        return next;
    }

    @Test
    public void withoutSavedPinTheSplashOpensLogin() {
        assertEquals(LoginActivity.class.getName(), nextAfterProviderInstalled().getComponent().getClassName());
    }

    @Test
    public void savedPinOpensPinUnlessTheAppVersionChanged() {
        // A saved PIN, with the stored version unchanged, sends the splash to Pin.
        AppUtils.saveString("pin", "123456", app);
        assertEquals(Pin.class.getName(), nextAfterProviderInstalled().getComponent().getClassName());

        // an update blanks the PIN, so the next start goes to login again
        app.getSharedPreferences("VERSION_DETAILS", 0).edit().putString("VERSION", "0.9").commit();
        // With the stored VERSION set to "0.9", the next start goes to Login.
        assertEquals(LoginActivity.class.getName(), nextAfterProviderInstalled().getComponent().getClassName());
        // The saved PIN must now be blank.
        assertEquals("", AppUtils.getStringPref("pin", "", app));
    }

    @Test
    public void aDeviceThatLooksRootedIsStoppedAtTheSplash() {
        // a superuser app marks any machine rooted
        PackageInfo superuser = new PackageInfo();
        // The PackageInfo needs both a package name and an ApplicationInfo with the same name
        // before the package manager's shadow can list it.
        superuser.packageName = "eu.chainfire.supersu";
        superuser.applicationInfo = new ApplicationInfo();
        superuser.applicationInfo.packageName = superuser.packageName;
        shadowOf(app.getPackageManager()).installPackage(superuser);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The root check is given the same three seconds of looper time as a normal start, and
        // must still start nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Root detected.", shadowOf(dialog).getTitle().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
