/*
 * Checks, under Robolectric, that a DotProgressBar built straight from an attribute set reports
 * back the negative animation direction it was given.
 */
package com.dalnelix.jfs.Alert;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dalnelix.jfs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DotProgressBarTest {

    @Test
    public void attributesArriveAtTheIndicesTheBarReads() {
        // An activity that is only created, not set up, is enough as the context for a view built
        // directly in code.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Values are given as strings, the way a layout file writes them, and the bar's
        // constructor reads them from this set.
        DotProgressBar bar = new DotProgressBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.amount, "3")
                .addAttribute(R.attr.animationDirection, "-1")
                .build());
        // index 1 is the direction; a negative value draws the dots right to left
        assertEquals(-1, bar.getAnimationDirection());
    }
}
