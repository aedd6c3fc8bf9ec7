/*
 * Callbacks for a progress start, progress and offset changes, and visibility toggles.
 */
package com.dalnelix.jfs.callbacks;

public interface ProgressListener {

    void onBegin();

    void onProgressChanged(float progress);

    void onOffsetChanged( float offsetY);

    void onVisibilityChanged(boolean shouldShow);
}
