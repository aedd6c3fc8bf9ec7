package com.dalnelix.jfs.activities.list_Activity;

import static com.dalnelix.jfs.activities.StartFlowSupport.laidOut;
import static com.lanrolia.platwareclient.NetTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.StartFlowSupport;
import com.dalnelix.jfs.activities.create_lead.FormData;
import com.dalnelix.jfs.activities.create_lead.SyncListActivity;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.pojo.Bean_Lov;
import com.lanrolia.platwareclient.NetTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

/** Add offering against the server stand-in, signed in as a sales officer (kavya). */
@RunWith(RobolectricTestRunner.class)
// the JDK's TLS: the stand-in's handshake fails under the sandbox's Conscrypt provider (ECFieldF2m)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AddOfferingActivityTest {

    @After
    public void forgetTheHelper() {
        LeadDatabaseHelper.instance = null;
    }

    @Test
    public void anOfferingAddedFromARowIsListedByItsNameAndCannotBeAddedTwice() throws Exception {
        Application app = StartFlowSupport.app();
        StartFlowSupport.signIn(app, "kavya", "Kavya@123", "SO-MUM-01");
        // the offering button of her newest WIP row: LRN0001, which holds the Savings Account and the Home Loan
        RecyclerView rows = laidOut(Robolectric.buildActivity(WipListActivity.class, new Intent(app, WipListActivity.class))
                .setup().get().findViewById(R.id.recyler_wip));
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_offering).performClick();
        Intent intent = shadowOf((android.app.Activity) rows.getContext()).getNextStartedActivity();
        assertEquals("LRN0001", intent.getStringExtra("LRN_NO"));

        // the screen opened twice from the row, both before either offering is saved
        AddOfferingActivity first = open(intent), second = open(intent);
        Spinner offering = ((ViewGroup) first.findViewById(R.id.ll_hard)).findViewWithTag("x_offeringname");
        // "Select ..." and the four offerings the LRN does not hold yet
        assertEquals(5, offering.getAdapter().getCount());
        for (AddOfferingActivity screen : new AddOfferingActivity[]{first, second}) {
            choose(screen, "x_offeringcategory", "CASA");
            choose(screen, "x_offeringname", "CURRENT ACCOUNT");
            choose(screen, "x_status", "Prospect Assigned-L1");
        }
        first.findViewById(R.id.btn_submit).performClick();
        // saved with rec_sync_status N, then the Outbound Process group takes it to the server (Y)
        String added = "SELECT %s FROM lead_master WHERE lrn='LRN0001' AND offering_name='Current Account'";
        waitUntil(() -> "Y".equals(FormData.first(String.format(added, "rec_sync_status"))));
        NetTestSupport.settle();

        second.findViewById(R.id.btn_submit).performClick();
        assertEquals("Offering already exists", ShadowToast.getTextOfLatestToast());
        assertEquals("1", FormData.first(String.format(added, "count(*)")));

        // the list shows the new offering by its name
        RecyclerView tabs = laidOut(Robolectric.buildActivity(TotalLeadListActivity.class, new Intent(app, TotalLeadListActivity.class))
                .setup().get().findViewById(R.id.recyler_openstatusTab));
        // "Self Created" comes first
        assertEquals("Self Created", ((TextView) tabs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_status)).getText().toString());
        tabs.findViewHolderForAdapterPosition(0).itemView.performClick();
        RecyclerView leads = laidOut(((android.app.Activity) tabs.getContext()).findViewById(R.id.recyler_open));
        assertEquals("Current Account", ((TextView) leads.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_offeringName)).getText().toString());
    }

    @Test
    public void anOfferingAddedOfflineWithASubStatusIsSavedAndSentAtTheNextSync() throws Exception {
        Application app = StartFlowSupport.app();
        StartFlowSupport.signIn(app, "kavya", "Kavya@123", "SO-MUM-01");
        RecyclerView rows = laidOut(Robolectric.buildActivity(WipListActivity.class, new Intent(app, WipListActivity.class))
                .setup().get().findViewById(R.id.recyler_wip));
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_offering).performClick();
        AddOfferingActivity screen = open(shadowOf((android.app.Activity) rows.getContext()).getNextStartedActivity());

        // the network goes once the screen holds the LRN's offerings
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        choose(screen, "x_offeringcategory", "TD");
        choose(screen, "x_offeringname", "FIXED DEPOSIT");
        choose(screen, "x_status", "Prospect Assigned-L1");
        // "Select Sub status" and the status's To be contacted and Meeting Fixed (offline, not its Submit Lead to FOS)
        assertEquals(3, ((Spinner) ((ViewGroup) screen.findViewById(R.id.ll_hard)).findViewWithTag("x_substatus")).getAdapter().getCount());
        choose(screen, "x_substatus", "Meeting Fixed");
        screen.findViewById(R.id.btn_submit).performClick();
        NetTestSupport.settle();
        String added = "SELECT offering_information FROM lead_master WHERE lrn = ? AND offering_name = ?";
        assertTrue(FormData.first(added, "LRN0001", "Fixed Deposit").contains("\"x_substatus\":\"Meeting Fixed\""));
        assertNull(NetTestSupport.serverValue(added, "LRN0001", "Fixed Deposit"));

        // back online, the sync screen's Outbound Process takes it to the server
        shadowOf(connectivity).setActiveNetworkInfo(network);
        ListView groups = Robolectric.buildActivity(SyncListActivity.class).setup().get().findViewById(R.id.lv_sync_list);
        for (int i = 0; i < groups.getCount(); i++) {
            View group = groups.getAdapter().getView(i, null, groups);
            if ("Outbound Process".equals(StartFlowSupport.text(group, R.id.tv_sync_data))) group.findViewById(R.id.card_view).performClick();
        }
        waitUntil(() -> NetTestSupport.serverValue(added, "LRN0001", "Fixed Deposit") != null);
        assertTrue(NetTestSupport.serverValue(added, "LRN0001", "Fixed Deposit").contains("\"x_substatus\":\"Meeting Fixed\""));
    }

    /** The screen as the row's button opens it, once its spinners are filled (the offerings from the server). */
    private static AddOfferingActivity open(Intent intent) throws Exception {
        AddOfferingActivity activity = Robolectric.buildActivity(AddOfferingActivity.class, intent).setup().get();
        ViewGroup form = activity.findViewById(R.id.ll_hard);
        waitUntil(() -> form.findViewWithTag("x_offeringname") != null && form.findViewWithTag("x_status") != null
                && ((Spinner) form.findViewWithTag("x_offeringname")).getAdapter() != null);
        return activity;
    }

    private static void choose(AddOfferingActivity activity, String field, String code) throws Exception {
        Spinner spinner = ((ViewGroup) activity.findViewById(R.id.ll_hard)).findViewWithTag(field);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (code.equals(((Bean_Lov) spinner.getAdapter().getItem(i)).getValueCode())) spinner.setSelection(i);
        }
        NetTestSupport.settle();
    }
}
