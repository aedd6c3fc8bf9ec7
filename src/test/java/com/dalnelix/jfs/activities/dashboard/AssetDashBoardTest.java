/*
 * Exercises the dashboard of an Assets user: push-token registration on the server, and the
 * refresh table with its zone and region filters. Each test takes an application and a signed-in
 * dashboard intent from StartFlowSupport and builds DashBoard with that intent. It then waits on
 * NetTestSupport for the background work before reading the server's srv_push_token table or the
 * views. filterChoice reads the values of whichever search dialog opened last, after the reply
 * that fills it has been settled.
 */
package com.dalnelix.jfs.activities.dashboard;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.StartFlowSupport;
import com.dalnelix.jfs.utilities.AppUtils;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lanrolia.platwareclient.NetTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard of a user whose form type is Assets (dashboard_asset). */
@RunWith(RobolectricTestRunner.class)
public class AssetDashBoardTest {

    @Test
    public void anAssetsUsersPushTokenIsRegisteredWithTheServer() throws Exception {
        Application app = StartFlowSupport.app();
        Intent dashBoard = StartFlowSupport.signIn(app, "sneha", "Sneha@123", "SO-PUN-01");
        // The token is saved after signIn but before the activity is built, so the dashboard
        // starts with a stored token to register.
        AppUtils.saveString("token", "fcm-token-sneha", app);

        Robolectric.buildActivity(DashBoard.class, dashBoard).setup();
        // The is_registered preference turning true marks the end of registration. Polling it
        // avoids asserting before the server call returns.
        NetTestSupport.waitUntil(() -> AppUtils.getBooleanPref("is_registered", false, app));

        // Only the row still marked active 'Y' for this login counts, and it must hold the exact
        // token saved above.
        assertEquals("fcm-token-sneha", NetTestSupport.serverValue(
                "SELECT token FROM srv_push_token WHERE login_id = ? AND active = 'Y'", "sneha"));
    }

    @Test
    public void withNoStoredTokenTheFetchedOneIsSavedAndRegistered() throws Exception {
        Application app = StartFlowSupport.app();
        // as FirebaseInitProvider does when the app starts
        FirebaseMessaging.initialize(app);
        // No token is stored for this user, so the dashboard has to fetch one itself.
        Robolectric.buildActivity(DashBoard.class, StartFlowSupport.signIn(app, "arjun", "Arjun@123", "BM-PUN-01")).setup();
        NetTestSupport.waitUntil(() -> AppUtils.getBooleanPref("is_registered", false, app));

        // The fetched token is not known in advance. The server's active token is compared with
        // whatever ended up under the "token" preference.
        assertEquals(AppUtils.getStringPref("token", "", app), NetTestSupport.serverValue(
                "SELECT token FROM srv_push_token WHERE login_id = ? AND active = 'Y'", "arjun"));
    }

    @Test
    public void refreshShowsTheAssetTableAndTheZoneFilterLeadsToItsRegions() throws Exception {
        Application app = StartFlowSupport.app();
        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class,
                StartFlowSupport.signIn(app, "arjun", "Arjun@123", "BM-PUN-01")).setup().get();
        // Startup calls are settled first so their replies do not mix with the refresh's.
        NetTestSupport.settle();

        shadowOf(dashBoard).clickMenuItem(R.id.menu_refresh);
        NetTestSupport.settle();
        // a header row, then one row per offering category of the reply
        LinearLayout table = dashBoard.findViewById(R.id.ll_parentOfAssetCount);
        // More than one child means at least one category row came back besides the header.
        assertTrue(table.getChildCount() > 1);

        dashBoard.findViewById(R.id.SelectZone_asset).performClick();
        // Position 0 is "ALL", and the reply's zones follow it.
        assertEquals(Arrays.asList("ALL", "West"), filterChoice());
        ListView zones = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.list_view);
        // Position 1 picks "West". The filter's text must then change to it.
        zones.performItemClick(null, 1, 1);
        assertEquals("West", ((TextView) dashBoard.findViewById(R.id.SelectZone_asset)).getText().toString());

        dashBoard.findViewById(R.id.SelectRegion_asset).performClick();
        // The region choices depend on the zone picked: with West selected, only Mumbai and Pune
        // follow "ALL".
        assertEquals(Arrays.asList("ALL", "Mumbai", "Pune"), filterChoice());
    }

    /** The values of the filter's search dialog once the reply has come. */
    private static List<String> filterChoice() throws Exception {
        // The dialog's list is filled from a server reply, so the reply is settled before the
        // items are read.
        NetTestSupport.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView values = dialog.findViewById(R.id.list_view);
        List<String> shown = new ArrayList<>();
        // Each adapter item is read through toString, in adapter order, so the expected lists are
        // order-sensitive.
        for (int i = 0; i < values.getAdapter().getCount(); i++) shown.add(values.getAdapter().getItem(i).toString());
        return shown;
    }
}
