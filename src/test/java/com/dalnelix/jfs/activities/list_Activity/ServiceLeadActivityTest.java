package com.dalnelix.jfs.activities.list_Activity;

import static com.lanrolia.platwareclient.NetTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.StartFlowSupport;
import com.dalnelix.jfs.activities.FollowUpEditActivity;
import com.dalnelix.jfs.activities.create_lead.FormData;
import com.dalnelix.jfs.activities.create_lead.LeadAddSucessfullyActivity;
import com.google.android.material.textfield.TextInputLayout;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A service lead goes to the process server (stand-in), and the follow-up list reads today's
 * service visits of the logged-in user back from it.
 */
@RunWith(RobolectricTestRunner.class)
// the JDK's TLS: the stand-in's handshake fails under the sandbox's Conscrypt provider (ECFieldF2m)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ServiceLeadActivityTest {

    @Test
    public void submittedServiceLeadIsListedWithTodaysFollowUps() throws Exception {
        Context context = StartFlowSupport.app();
        SQLiteDatabase db = FormData.open(context);
        FormData.webon(db, "16", "Service", 1, "x_entity_name", "Entity Name", "text", "1", "", "");
        FormData.webon(db, "16", "Service", 2, "x_customer_name", "Customer Name", "text", "1", "", "");
        FormData.webon(db, "16", "Service", 3, "x_mobile_number", "Mobile Number", "mobile", "10", "", "");
        FormData.webon(db, "16", "Service", 4, "x_purpose_of_visit", "Purpose of Visit", "select", "", "lov_property_id", "GETVISITPURPOSE");
        FormData.webon(db, "16", "Service", 5, "x_offering_category", "Offering Category", "text", "1", "", "");
        FormData.lov(db, "GETVISITPURPOSE", "Service request", "Service request");
        assertNull(StartFlowSupport.logIn(context, "sneha", "Sneha@123"));

        ServiceLeadActivity form = Robolectric.buildActivity(ServiceLeadActivity.class).setup().get();
        type(form, "x_entity_name", "Rao Stores");
        type(form, "x_customer_name", "Nisha Rao");
        type(form, "x_mobile_number", "9820000099");
        type(form, "x_offering_category", "LOAN");
        form.findViewById(R.id.btn_submit).performClick();
        final AtomicReference<Intent> started = new AtomicReference<>();
        waitUntil(() -> {
            // the location permission request is started first; the success screen comes with the reply
            Intent next = shadowOf(form).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                started.set(next);
            }
            return started.get() != null;
        });
        assertEquals(LeadAddSucessfullyActivity.class.getName(), started.get().getComponent().getClassName());
        assertEquals("ServiceLeadActivity", started.get().getStringExtra("FROM"));

        FollowUpActivity activity = Robolectric.buildActivity(FollowUpActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        // the seeded visit of today (SRV0001) and the one just submitted; yesterday's is left out
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Ajay Patil", ((TextView) list.getChildAt(0).findViewById(R.id.tv_customer_name_text)).getText().toString());
        assertEquals("Nisha Rao", ((TextView) list.getChildAt(1).findViewById(R.id.tv_customer_name_text)).getText().toString());

        // a tapped follow-up opens with its record
        list.getChildAt(1).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        FollowUpEditActivity edit = Robolectric.buildActivity(FollowUpEditActivity.class, open).setup().get();
        LinearLayout details = edit.findViewById(R.id.ll_follow_up_details);
        boolean shown = false;
        for (int i = 0; i < details.getChildCount(); i++) {
            shown |= ((TextView) details.getChildAt(i)).getText().toString().equals("customer name: Nisha Rao");
        }
        assertTrue(shown);
    }

    private static void type(ServiceLeadActivity form, String field, String value) {
        ((TextInputLayout) form.findViewById(R.id.ll_hard).findViewWithTag(field)).getEditText().setText(value);
    }
}
