/*
 * Stand-in for MPAndroidChart's ColorTemplate (v2 API): a ready set of slice colours.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(200, 60, 60), Color.rgb(60, 120, 200), Color.rgb(240, 170, 40),
            Color.rgb(70, 170, 90), Color.rgb(150, 80, 170)
    };
}
