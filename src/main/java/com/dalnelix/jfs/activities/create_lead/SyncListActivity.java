/*
 * Builds one string map per sync group from SyncApi and hands the list to SyncListAdapter, which
 * reads the keys set here. The Up button closes the screen.
 */
package com.dalnelix.jfs.activities.create_lead;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.adapter.SyncListAdapter;
import com.dalnelix.jfs.utilities.AppUtils;
import com.lanrolia.platwareclient.businessobjects.SyncGroupBO;
import com.lanrolia.platwareclient.sync.SyncApi;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the sync groups of the sync configuration; SyncListAdapter syncs the group whose card is
 * tapped. Opened from the dashboard drawer.
 */
public class SyncListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_list);
        AppUtils.enableHomeUp(this);

        ArrayList<HashMap<String, String>> groups = new ArrayList<>();
        // The groups are read once, in onCreate, so the list is not refreshed while the screen
        // stays open.
        for (SyncGroupBO group : new SyncApi(this).getSyncGroups()) {
            HashMap<String, String> item = new HashMap<>();
            // The adapter receives only strings, so the flag is stored as "true" or "false".
            item.put("is_available_on_ui", String.valueOf(group.isAvailableOnUi()));
            item.put("group_display_name", group.getDisplayName());
            item.put("group_id", group.getGroupId());
            groups.add(item);
        }
        ListView listView = findViewById(R.id.lv_sync_list);
        listView.setAdapter(new SyncListAdapter(this, groups));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // finish() goes back to whichever screen opened this one rather than to a declared
            // parent.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
