/*
 * Checks that the sync screen builds one row per group of the stored sync configuration, and that
 * tapping a group runs its sync and reports it in one toast. The first test writes a two-group
 * configuration with PropertiesStore on a freshly opened app database before the screen is built.
 * The second starts NetTestSupport's server and logs in, then taps groups 2 and 3 in turn. After
 * each tap it settles the background work before counting toasts.
 */
package com.dalnelix.jfs.activities.create_lead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.StartFlowSupport;
import com.lanrolia.platwareclient.NetTestSupport;
import com.lanrolia.platwareclient.datastore.PropertiesStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The sync screen opened from the drawer lists the groups of the sync configuration. */
@RunWith(RobolectricTestRunner.class)
public class SyncListActivityTest {

    @Test
    public void listsEachSyncGroupByItsDisplayName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Only the side effects are needed: a reset database helper and a saved position code. The
        // returned handle is dropped.
        FormData.open(context);
        // Both groups have is_available_on_ui true and empty tables, so the adapter is expected to
        // hold exactly 2 rows.
        new PropertiesStore(context).writeFile("["
                + "{\"group_id\":\"Outbound Process\",\"group_display_name\":\"Upload leads\",\"is_available_on_ui\":true,\"tables\":[]},"
                + "{\"group_id\":\"Inbound Process\",\"group_display_name\":\"Download leads\",\"is_available_on_ui\":true,\"tables\":[]}]",
                "PROCESS_SYNC_CONFIG_GROUP_TABLE.json");

        SyncListActivity activity = Robolectric.buildActivity(SyncListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_sync_list);

        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second group, so its row must show the group_display_name ("Download
        // leads"), not the group_id.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Download leads", ((TextView) row.findViewById(R.id.tv_sync_data)).getText().toString());
    }

    @Test
    public void eachTappedGroupReportsItsSyncCompletedOnce() throws Exception {
        NetTestSupport.server();
        Context context = NetTestSupport.app();
        // The login must return null before the screen is built, so the groups come from the
        // signed-in configuration.
        assertNull(StartFlowSupport.logIn(context, "meera", "Meera@123"));
        ListView list = Robolectric.buildActivity(SyncListActivity.class).setup().get().findViewById(R.id.lv_sync_list);
        // nothing waits to be sent, then the leads come in: one toast each
        for (int group : new int[]{2, 3}) {
            // The count is taken fresh before each tap, so each group must add exactly one toast
            // rather than two in total.
            int toasts = ShadowToast.shownToastCount();
            list.getAdapter().getView(group, null, list).findViewById(R.id.card_view).performClick();
            NetTestSupport.settle();
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            // Position 2 must be the Outbound Process group and position 3 the Inbound one.
            assertEquals((group == 2 ? "Outbound" : "Inbound") + " Process syncing has been completed.", ShadowToast.getTextOfLatestToast());
        }
    }
}
