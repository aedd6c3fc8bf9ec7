/*
 * Stand-in for MPAndroidChart's AxisBase (v2 API): the settings shared by both chart axes.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class AxisBase {
    protected int mTextColor = Color.BLACK;
    protected float mTextSize = 10f;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawLabels = true;

    public void setTextColor(int color) {
        mTextColor = color;
    }

    /**
     * Kept raw here; the library clamps it to 6–24 and converts it to pixels.
     */
    public void setTextSize(float size) {
        mTextSize = size;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }
}
