/*
 * Stand-in for MPAndroidChart's BarEntry (v2 API): a stacked bar; its value is the sum of the
 * stack.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    private float[] mVals;
    private String mLabel;

    public BarEntry(float[] vals, int xIndex, String label) {
        super(sum(vals), xIndex);
        mVals = vals;
        mLabel = label;
    }

    public float[] getVals() {
        return mVals;
    }

    private static float sum(float[] vals) {
        float sum = 0f;
        for (float v : vals) {
            sum += v;
        }
        return sum;
    }
}
