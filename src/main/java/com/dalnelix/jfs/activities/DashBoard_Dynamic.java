/*
 * Opens a dashboard screen: it sets the layout, installs the toolbar as the action bar and adds a
 * DashboardFragment into frame_container through the framework FragmentManager. The navigation,
 * click and platform-response callbacks return without doing anything. The options menu is
 * inflated from R.menu.dash_board, and item handling is left to the superclass.
 */
package com.dalnelix.jfs.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.fos.CallPlatProTask;
import app.fos.ResponseCallback;

import com.dalnelix.jfs.R;
import com.google.android.material.navigation.NavigationView;
import com.lanrolia.platwareclient.businessobjects.ProcessResultBO;

import java.util.ArrayList;

public class DashBoard_Dynamic extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, ResponseCallback {
    private Toolbar toolbar;
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_dashboard_asset);
        // This call replaces the content set on the previous line, so the toolbar and
        // frame_container are looked up in this layout.
        setContentView(R.layout.dynamic_dashboard_liabilities_channel);
        setupToolbar();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        DashboardFragment fragment = new DashboardFragment();
        ft.add(R.id.frame_container, fragment, "Dashboard");
        // With the transaction on the back stack, a back press first removes the fragment before
        // the activity itself closes.
        ft.addToBackStack("Dashboard");
        ft.commit();
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onResult(boolean success, ArrayList<ProcessResultBO> stepProcessList, ResponseCallback caller,
                         CallPlatProTask task, String processID) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Returning false means the tapped drawer item is not shown as selected.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dash_board, menu);
        // Returning true is what makes the inflated menu appear.
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }

}
