/*
 * Starts DashBoard_Dynamic through its full lifecycle and checks that it has a support action bar
 * and a DashboardFragment, tagged "Dashboard", whose view sits in frame_container.
 */
package com.dalnelix.jfs.activities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalnelix.jfs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashBoardDynamicTest {

    @Test
    public void opensWithItsToolbarAndTheDashboardFragment() {
        DashBoard_Dynamic activity = Robolectric.buildActivity(DashBoard_Dynamic.class).setup().get();

        assertNotNull(activity.getSupportActionBar());
        // getFragmentManager is the framework's fragment manager; a fragment added through the
        // support manager would not be found here.
        android.app.Fragment fragment = activity.getFragmentManager().findFragmentByTag("Dashboard");
        assertTrue(fragment instanceof DashboardFragment);
        // Reference equality checks that the fragment's root view was added straight into the
        // container.
        assertTrue(fragment.getView().getParent() == activity.findViewById(R.id.frame_container));
    }
}
