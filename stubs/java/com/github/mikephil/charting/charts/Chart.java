/*
 * Stand-in for MPAndroidChart's Chart (v2 API), the base of its chart views; the library is not
 * served by any registry here. The view holds its data and settings; it draws nothing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    protected String mDescription = "";
    protected OnChartValueSelectedListener mSelectionListener;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    public void setDescription(String desc) {
        mDescription = desc == null ? "" : desc;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    /** Call after the data changed: the view is laid out and drawn again. */
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    /** The stand-in does not animate: the chart is shown at once. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }
}
