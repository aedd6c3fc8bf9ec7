/*
 * Stand-in for MPAndroidChart's BarDataSet (v2 API): bars, with one label per stack part.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    private String[] mStackLabels = new String[]{"Stack"};
    private float mBarSpacePercent = 15f;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    public void setStackLabels(String[] labels) {
        mStackLabels = labels;
    }

    public String[] getStackLabels() {
        return mStackLabels;
    }

    public void setBarSpacePercent(float percent) {
        mBarSpacePercent = percent;
    }
}
