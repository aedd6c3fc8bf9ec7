package com.dalnelix.jfs.activities.list_Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.activities.create_lead.FormData;
import com.dalnelix.jfs.activities.create_lead.LeadAddSucessfullyActivity;
import com.google.android.material.textfield.TextInputLayout;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** A customer meeting recorded for the day (form 11) is kept locally for sync, listed, and edited (form 12). */
@RunWith(RobolectricTestRunner.class)
public class NewCustMeetForDayTest {

    @Test
    public void meetingIsSavedForSyncListedAndEdited() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = FormData.open(context);
        FormData.webon(db, "11", "Meeting", 1, "x_client_name", "Client Name", "text", "1", "", "");
        FormData.webon(db, "11", "Meeting", 2, "x_status", "Status", "select", "", "lov_property_id", "DSR_STATUS");
        FormData.webon(db, "11", "Meeting", 3, "x_followup_date", "Follow-up Date", "date", "0", "", "");
        // the meeting card reads these keys of the saved meeting before it takes taps
        String[] card = {"x_contact_person", "x_mobile_number", "x_sales_dt", "x_product_pitched", "x_mode_of_interaction"};
        for (int i = 0; i < card.length; i++) {
            FormData.webon(db, "11", "Meeting", 4 + i, card[i], card[i], "text", "", "", "");
        }
        FormData.webon(db, "12", "Meeting", 1, "x_client_name", "Client Name", "text", "1", "", "");
        FormData.webon(db, "12", "Meeting", 2, "x_status", "Status", "select", "", "lov_property_id", "DSR_STATUS");
        FormData.webon(db, "12", "Meeting", 3, "x_followup_date", "Follow-up Date", "date", "0", "", "");
        FormData.lov(db, "DSR_STATUS", "Interested", "Interested");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        NewCustMeetForDay form = Robolectric.buildActivity(NewCustMeetForDay.class).setup().get();
        LinearLayout fields = form.findViewById(R.id.ll_hard);
        ((TextInputLayout) fields.findViewWithTag("x_client_name")).getEditText().setText("Ravi Traders");
        ((TextView) fields.findViewWithTag("x_followup_date")).setText(today); // as the date picker writes it
        form.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent success = nextScreen(form);
        assertEquals(LeadAddSucessfullyActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("NewCustMeetForDay", success.getStringExtra("FROM"));
        assertEquals("N", FormData.first("select rec_sync_status from lead_master_dsr where client_name = ?", "Ravi Traders"));
        assertEquals(today, FormData.first("select followup_date from lead_master_dsr where client_name = ?", "Ravi Traders"));

        // the success screen goes on to the meeting list, which shows today's meetings
        LeadAddSucessfullyActivity done = Robolectric.buildActivity(LeadAddSucessfullyActivity.class, success).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        NewCustMeetList list = Robolectric.buildActivity(NewCustMeetList.class, nextScreen(done)).setup().get();
        RecyclerView meetings = list.findViewById(R.id.recycler_view);
        meetings.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        meetings.layout(0, 0, 1080, 1920);
        assertEquals(1, meetings.getAdapter().getItemCount());
        assertEquals("Ravi Traders", ((TextView) meetings.getChildAt(0).findViewById(R.id.tv_clientName)).getText().toString());

        // a tapped card opens the meeting for editing; the change replaces the saved meeting
        meetings.getChildAt(0).findViewById(R.id.cardview).performClick();
        NewCustMeetEditActivity edit = Robolectric.buildActivity(NewCustMeetEditActivity.class, nextScreen(list)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText clientName = ((TextInputLayout) edit.findViewById(R.id.ll_hard).findViewWithTag("x_client_name")).getEditText();
        assertEquals("Ravi Traders", clientName.getText().toString());
        clientName.setText("Ravi Traders Pvt");
        edit.findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("NewCustMeetEditActivity", nextScreen(edit).getStringExtra("FROM"));
        assertEquals("1", FormData.first("select count(*) from lead_master_dsr"));
        assertEquals("Ravi Traders Pvt", FormData.first("select client_name from lead_master_dsr where rec_sync_status = ?", "N"));
    }

    /** The next screen the activity started (the location permission request has no component). */
    private static Intent nextScreen(android.app.Activity activity) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() == null) {
        }
        return next;
    }
}
