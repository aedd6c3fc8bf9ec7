/*
 * Formats chart value labels as whole numbers with grouping separators and leaves zero and
 * negative values blank.
 */
package com.dalnelix.jfs.activities.Reports;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class ThousandsFormatter implements ValueFormatter {
    private DecimalFormat formatter;

    public ThousandsFormatter() {
        formatter = new DecimalFormat("###,###,###");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // DecimalFormat rounds half-even to no decimals, so 1234.6 becomes 1,235 under a US
        // locale.
        if (value > 0) {
            return formatter.format(value);
        } else {
            return "";
        }
    }

}
