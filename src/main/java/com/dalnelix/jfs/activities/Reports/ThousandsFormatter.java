package com.dalnelix.jfs.activities.Reports;

import b.a.a.a.b.e;
import b.a.a.a.f.h;

import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;

/**
 * Chart value labels grouped by thousands with no decimals, e.g. 1234567.4 becomes "1,234,567".
 * Zero and negative values get an empty label.
 */
public class ThousandsFormatter implements e {
    private DecimalFormat formatter;

    public ThousandsFormatter() {
        formatter = new DecimalFormat("###,###,###");
    }

    @Override
    public String a(float value, Entry entry, int dataSetIndex, h viewPortHandler) {
        if (value > 0) {
            return formatter.format(value);
        } else {
            return "";
        }
    }

}
