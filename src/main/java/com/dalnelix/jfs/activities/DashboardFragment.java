package com.dalnelix.jfs.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnelix.jfs.R;

/**
 * The dashboard body that DashBoard_Dynamic adds to its frame_container (through the framework
 * fragment manager, hence android.app.Fragment).
 */
public class DashboardFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dynamic_dashboard_asset, container, false);
    }
}
