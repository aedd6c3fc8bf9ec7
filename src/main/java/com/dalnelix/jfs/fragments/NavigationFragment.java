/*
 * Drawer panel, built on the framework Fragment class, that lists stored push notifications. Each
 * onStart reloads them with an AsyncTask: the list is read from LeadDatabaseHelper, sorted newest
 * first and passed through AppUtils.addDateSeparators in the background, then bound to the
 * RecyclerView on the main thread. The close icon shuts the end-side drawer handed in through
 * setDrawerLayout.
 */
package com.dalnelix.jfs.fragments;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.adapter.NotificationAdapter;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.pojo.DateTimeMessage;
import com.dalnelix.jfs.utilities.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * A simple {@link Fragment} subclass.
 */
public class NavigationFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * The host sets this via setDrawerLayout; until then the close icon does nothing.
     */
    private DrawerLayout drawerLayout;
    private RecyclerView notificationList;
    private String param1;
    private String param2;


    private void initViews(View view) {

        notificationList = (RecyclerView) view.findViewById(R.id.rcl_notification_list);

        view.findViewById(R.id.img_close_notif).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer only closes when it is open at the END edge, so tapping the icon when
                // the drawer is already shut is harmless.
                if (drawerLayout != null) {
                    if (drawerLayout.isDrawerOpen(Gravity.END)) {
                        drawerLayout.closeDrawer(Gravity.END);
                    }
                }
            }
        });
    }


    private void loadNotifications() {


        new AsyncTask<Void, Void, ArrayList<DateTimeMessage>>() {

            @Override
            protected ArrayList<DateTimeMessage> doInBackground(Void... voids) {

                ArrayList<DateTimeMessage> listData = LeadDatabaseHelper.getInstance(getActivity()).getPushNotifications();

                // newest first
                Collections.sort(listData, new Comparator<DateTimeMessage>() {
                    @Override
                    public int compare(DateTimeMessage lhs, DateTimeMessage rhs) {
                        // Negating the comparison reverses the date order so later entries come
                        // first; the sort runs before addDateSeparators, which receives that
                        // order.
                        return -lhs.getDateTime().compareTo(rhs.getDateTime());
                    }
                });
                listData = AppUtils.addDateSeparators(listData);
                return listData;
            }

            @Override
            protected void onPostExecute(ArrayList<DateTimeMessage> listData) {
                super.onPostExecute(listData);
                // This runs on the main thread, and each reload replaces the adapter and layout
                // manager rather than updating them.
                NotificationAdapter adapter = new NotificationAdapter(listData, notificationList.getContext());
                notificationList.setLayoutManager(new LinearLayoutManager(getActivity()));
                notificationList.setAdapter(adapter);
            }
        }.execute();

    }


    public NavigationFragment() {
        // Required empty public constructor
    }

    public void setDrawerLayout(DrawerLayout linearLayout) {
        this.drawerLayout = linearLayout;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_navigation, container, false);

        initViews(view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading in onStart rather than onCreateView re-reads the notifications every time the
        // fragment is started again.
        loadNotifications();
    }
}
