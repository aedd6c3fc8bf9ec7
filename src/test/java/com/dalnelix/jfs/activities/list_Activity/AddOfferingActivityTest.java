package com.dalnelix.jfs.activities.list_Activity;

import static com.lanrolia.platwareclient.NetTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.StartFlowSupport;
import com.dalnelix.jfs.activities.create_lead.FormData;
import com.dalnelix.jfs.callbacks.ResponseCallback;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.pojo.Bean_Lov;
import com.dalnelix.jfs.session.LanroliaSessionService;
import com.dalnelix.jfs.utilities.AppUtils;
import com.dalnelix.jfs.utilities.Constants;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** Add offering against the server stand-in, logged in as a sales officer (kavya). */
@RunWith(RobolectricTestRunner.class)
// the JDK's TLS: the stand-in's handshake fails under the sandbox's Conscrypt provider (ECFieldF2m)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AddOfferingActivityTest {

    @After
    public void forgetTheHelper() {
        LeadDatabaseHelper.instance = null;
    }

    @Test
    public void offeringSpinnersFillFromTheServerAndTheSavedOfferingWaitsForTheOutboundSync() throws Exception {
        Context context = StartFlowSupport.app();
        FormData.open(context);
        assertNull(StartFlowSupport.logIn(context, "kavya", "Kavya@123"));
        // the form's parameters and kavya's leads, as the app's sync brings them
        for (String group : new String[]{"Master Process", "Inbound Process"}) {
            new LanroliaSessionService(context).syncData(context, group, new ResponseCallback() {
                public void onSuccess(Object ok) {
                }

                public void onFailure(Object error) {
                }
            });
        }
        waitUntil(() -> FormData.first("SELECT count(*) FROM TRL_WEBON_FORM_PARAM_MST WHERE form_id='3'").equals("4")
                && "1".equals(FormData.first("SELECT count(*) FROM lead_master WHERE lead_id='L0004'")));
        AppUtils.saveString(Constants.POSITION_CODE, "SO-MUM-01", context);

        // as LeadListAdapter's offering button opens it
        Intent intent = new Intent(context, AddOfferingActivity.class)
                .putExtra("LRN_NO", "LRN0003").putExtra("MOBILE", "9820000003").putExtra("NAME", "Ravi Joshi");
        AddOfferingActivity activity = Robolectric.buildActivity(AddOfferingActivity.class, intent).setup().get();
        ViewGroup form = activity.findViewById(R.id.ll_hard);
        waitUntil(() -> form.findViewWithTag("x_offeringname") != null && form.findViewWithTag("x_status") != null);
        Spinner offering = form.findViewWithTag("x_offeringname");
        // the offerings LRN0003 does not hold yet (it holds the Fixed Deposit), after "Select ..."
        assertEquals(6, offering.getAdapter().getCount());

        choose(form, "x_offeringcategory", "LOAN");
        choose(form, "x_offeringname", "201");
        choose(form, "x_status", "Fresh");
        activity.findViewById(R.id.btn_submit).performClick();
        // saved with rec_sync_status N, then the Outbound Process group takes it to the server (Y)
        waitUntil(() -> "Y".equals(FormData.first("SELECT rec_sync_status FROM lead_master WHERE lrn='LRN0003' AND lead_id<>'L0004'")));
        assertEquals("201", new JSONObject(FormData.first("SELECT offering_information FROM lead_master WHERE lrn='LRN0003' AND lead_id<>'L0004'"))
                .getString("x_offeringname"));
    }

    private static void choose(ViewGroup form, String field, String code) throws Exception {
        Spinner spinner = form.findViewWithTag(field);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (code.equals(((Bean_Lov) spinner.getAdapter().getItem(i)).getValueCode())) spinner.setSelection(i);
        }
        waitUntil(() -> true);
    }
}
