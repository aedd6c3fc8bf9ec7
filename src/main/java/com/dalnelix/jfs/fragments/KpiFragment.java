/*
 * Fills a KPI screen of counters for the stored position code: conversions and drops split into
 * liabilities and assets, open pipeline and unallocated leads, and meetings in the past and next
 * seven days. onCreateView sets up the context, database and position code and binds the views. It
 * then runs updateCounts once, which resets the counter fields, runs the counting helpers against
 * LeadDatabaseHelper, and writes each nonzero count to its TextView.
 */
package com.dalnelix.jfs.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalnelix.jfs.R;
import com.dalnelix.jfs.database.LeadDatabaseHelper;
import com.dalnelix.jfs.utilities.AppUtils;
import com.dalnelix.jfs.utilities.Constants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * A simple {@link Fragment} subclass.
 */
public class KpiFragment extends Fragment {

    private Context context;
    private TextView pipelineOpenView;
    private TextView followUpView;
    private TextView conversionLiabilityView;
    private TextView conversionAssetView;
    private TextView droppedLiabilityView;
    private TextView droppedAssetView;
    private TextView meetingInLastView;
    private TextView meetingInNextView;
    private int pipelineOpenCount;
    private int meetingInLastCount;
    private int meetingInNextCount;
    private String positionCode = "";
    private LeadDatabaseHelper database;
    int conversionAssetCount;
    int conversionLiabilityCount;
    int droppedAssetCount;
    int droppedLiabilityCount;

    /**
     * A meeting counts as recent when its date is after the moment seven days ago and before now,
     * and as upcoming when it is after now and before seven days ahead. Dates parse to midnight
     * while the bounds carry the current time, so at 14:00 on the 10th the 3rd is excluded, the
     * 4th through the 10th are recent, and the 11th through the 17th are upcoming.
     */
    private void countMeetings() {
        try {
            //go back 7 days
            Calendar minDate = Calendar.getInstance();
            minDate.add(Calendar.DAY_OF_YEAR, -7);
            //forward 7 days
            Calendar maxDate = Calendar.getInstance();
            maxDate.add(Calendar.DAY_OF_YEAR, 7);
            //set current date
            Date now = new Date();
            SimpleDateFormat meetingDateFormat = new SimpleDateFormat("yyyy-MM-dd");

            // A null list leaves both meeting counts at zero.
            ArrayList<String> dates = database.getPreferredMeetingDates(positionCode);
            if (dates != null) {
                for (int i = 0; i < dates.size(); i++) {
                    String date = dates.get(i);
                    if (date != null && !date.isEmpty()) {
                        Date meetingDate = meetingDateFormat.parse(date);
                        // Date.compareTo returns -1, 0 or 1, so ">= 1" means strictly later.
                        if (meetingDate.compareTo(minDate.getTime()) >= 1 && meetingDate.compareTo(now) < 0) {
                            meetingInLastCount++;
                        } else if (meetingDate.compareTo(maxDate.getTime()) < 0 && meetingDate.compareTo(now) >= 1) {
                            meetingInNextCount++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // One unparseable date ends the loop here, and meetings counted before it are kept.
            e.printStackTrace();
        }
    }

    private void countConversions() {
        try {
            ArrayList<String> categoryList = database.getOfferingCategories("Prospect Converted", positionCode);
            if (categoryList != null) {
                for (int i = 0; i < categoryList.size(); i++) {
                    // Any category text containing "Liabilities" counts as a liability; everything
                    // else, including unexpected categories, counts as an asset.
                    if (categoryList.get(i).contains("Liabilities"))
                        conversionLiabilityCount++;
                    else
                        conversionAssetCount++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateCounts() {
        if (database != null) {
            // The count helpers only increment these fields, so they are zeroed first; otherwise a
            // repeat call would add onto the old totals.
            conversionAssetCount = conversionLiabilityCount = droppedAssetCount = droppedLiabilityCount = 0;
            meetingInLastCount = meetingInNextCount = 0;
            countConversions();
            countDropped();
            pipelineOpenCount = database.getLeadCount("WIP", "Y", positionCode);
            int followUp = database.countUnallocatedLeads("Y", positionCode);
            countMeetings();

            // Zero counts skip setText, so those views keep whatever text the layout gives them.
            if (conversionAssetCount != 0) {
                conversionAssetView.setText(String.valueOf(conversionAssetCount));
            }

            if (conversionLiabilityCount != 0) {
                conversionLiabilityView.setText(String.valueOf(conversionLiabilityCount));
            }

            if (droppedLiabilityCount != 0) {
                droppedLiabilityView.setText(String.valueOf(droppedLiabilityCount));
            }

            if (droppedAssetCount != 0) {
                droppedAssetView.setText(String.valueOf(droppedAssetCount));
            }

            if (pipelineOpenCount != 0) {
                followUpView.setText(String.valueOf(pipelineOpenCount));
            }

            if (meetingInLastCount != 0) {
                meetingInLastView.setText(String.valueOf(meetingInLastCount));
            }

            if (meetingInNextCount != 0) {
                meetingInNextView.setText(String.valueOf(meetingInNextCount));
            }

            if (followUp != 0) {
                pipelineOpenView.setText(String.valueOf(followUp));
            }


        }
    }

    /**
     * Uses the same split as countConversions but for the "Dropped" query; an exception, such as a
     * null category, stops counting and keeps the partial totals.
     */
    private void countDropped() {
        try {

            ArrayList<String> categoryList = database.getOfferingCategories("Dropped", positionCode);
            if (categoryList != null) {
                for (int i = 0; i < categoryList.size(); i++) {
                    if (categoryList.get(i).contains("Liabilities"))
                        droppedLiabilityCount++;
                    else
                        droppedAssetCount++;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void findViews(View view) {
        pipelineOpenView = (TextView) view.findViewById(R.id.tv_pipelineopenCount);
        followUpView = (TextView) view.findViewById(R.id.tv_follow_up);
        conversionLiabilityView = (TextView) view.findViewById(R.id.tv_conversionLiablitiescount);
        conversionAssetView = (TextView) view.findViewById(R.id.tv_conversionassetscount);
        droppedLiabilityView = (TextView) view.findViewById(R.id.tv_droppedLiablitiesCount);
        droppedAssetView = (TextView) view.findViewById(R.id.tv_droppedAssetCount);
        meetingInLastView = (TextView) view.findViewById(R.id.tv_meetingInLastCount);
        meetingInNextView = (TextView) view.findViewById(R.id.tv_meetingInNextCount);

    }

    public KpiFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kpi, container, false);
        context = getActivity();
        database = LeadDatabaseHelper.getInstance(context);
        AppUtils.enableHomeUp(context);
        positionCode = AppUtils.getStringPref(Constants.POSITION_CODE, "", context);
        // Views must be bound and positionCode loaded before updateCounts, which reads both.
        findViews(view);
        updateCounts();
        return view;
    }
}
