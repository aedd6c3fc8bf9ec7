/*
 * Stand-in for MPAndroidChart's Highlight (v2 API): which entry, and which part of its stack, was
 * selected.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
    private int mXIndex;
    private int mDataSetIndex;
    private int mStackIndex;
    private Range mRange;

    public Highlight(int xIndex, int dataSetIndex, int stackIndex, Range range) {
        mXIndex = xIndex;
        mDataSetIndex = dataSetIndex;
        mStackIndex = stackIndex;
        mRange = range;
    }

    public int getStackIndex() {
        return mStackIndex;
    }

    public Range getRange() {
        return mRange;
    }
}
