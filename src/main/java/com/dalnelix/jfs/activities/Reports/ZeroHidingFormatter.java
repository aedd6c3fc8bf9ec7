package com.dalnelix.jfs.activities.Reports;

import b.a.a.a.b.e;
import b.a.a.a.f.h;

import com.dalnelix.jfs.fragments.AgeingFragment;
import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;

/**
 * Values below 1 after truncation (for example 0.9) show no value. They also blank the matching
 * entry in AgeingFragment.sliceLabels, at the index from entry.b().
 */
public class ZeroHidingFormatter implements e {
    private DecimalFormat formatter;

    public ZeroHidingFormatter() {
        formatter = new DecimalFormat("###,###,###");
    }

    @Override
    public String a(float value, Entry entry, int dataSetIndex, h viewPortHandler) {
        if (((int) value) < 1) {
            AgeingFragment.sliceLabels.set( entry.b(), "" );
            return "";
        } else {
            return formatter.format(value);
        }
    }
}
