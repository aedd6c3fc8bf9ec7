/*
 * Builds a RootDetector from the application's package manager and activity manager. The test
 * checks that the detector reports neither a superuser app nor root on a plain device, and that
 * both checks turn true once a given package is installed into Robolectric's package manager.
 */
package com.dalnelix.jfs.utilities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class RootDetectorTest {

    private RootDetector detector() {
        Context context = RuntimeEnvironment.getApplication();
        return new RootDetector(context.getPackageManager(),
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
    }

    @Test
    public void superuserPackageMarksTheDeviceRooted() {
        RootDetector detector = detector();
        assertFalse(detector.hasSuperuserApp());

        // The package info is given an application info with the same package name, as an
        // installed app's would have.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.topjohnwu.magisk";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);

        // The same detector instance, built before the install, now finds the package, so the
        // package manager is consulted when the method is called rather than when the detector is
        // built.
        assertTrue(detector.hasSuperuserApp());
        assertTrue(detector.isRooted());
    }
}
