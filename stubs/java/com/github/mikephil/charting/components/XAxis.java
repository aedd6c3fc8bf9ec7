/*
 * Stand-in for MPAndroidChart's XAxis (v2 API): where the x labels go and how many are skipped.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;
    private int mLabelsToSkip = -1;

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    /** 0 shows every label; a negative count lets the chart choose. */
    public void setLabelsToSkip(int count) {
        mLabelsToSkip = count;
    }
}
