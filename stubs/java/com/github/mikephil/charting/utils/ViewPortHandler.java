/*
 * Stand-in for MPAndroidChart's ViewPortHandler (v2 API), handed to value formatters. The stand-in
 * charts draw nothing, so it carries no view-port state.
 */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
