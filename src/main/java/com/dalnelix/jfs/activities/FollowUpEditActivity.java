package com.dalnelix.jfs.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.utilities.AppUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One service follow-up. FollowUpAdapter and LeadListAdapter pass the record as a JSON string
 * under LEAD_DETAILS (LeadListAdapter passes "" when the lead has no service data); each of its
 * keys is shown with its value.
 */
public class FollowUpEditActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.follow_up_edit_activity);
        AppUtils.enableHomeUp(this);

        LinearLayout detailLayout = findViewById(R.id.ll_follow_up_details);
        String details = getIntent().getStringExtra("LEAD_DETAILS");
        try {
            JSONObject followUp = new JSONObject(details);
            Iterator<String> keys = followUp.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = followUp.optString(key);
                TextView row = new TextView(this);
                row.setText(key + ": " + (value.equalsIgnoreCase("null") ? "" : value));
                detailLayout.addView(row);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
