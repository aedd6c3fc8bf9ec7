package com.dalnelix.jfs.activities.Reports;

import com.dalnelix.jfs.fragments.AgeingFragment;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Values below 1 after truncation (for example 0.9) show no value. They also blank the matching
 * entry in AgeingFragment.sliceLabels, at the index from entry.getXIndex().
 */
public class ZeroHidingFormatter implements ValueFormatter {
    private DecimalFormat formatter;

    public ZeroHidingFormatter() {
        formatter = new DecimalFormat("###,###,###");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        if (((int) value) < 1) {
            AgeingFragment.sliceLabels.set( entry.getXIndex(), "" );
            return "";
        } else {
            return formatter.format(value);
        }
    }
}
