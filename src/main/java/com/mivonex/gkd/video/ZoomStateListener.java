/*
 * Callbacks for a zoom drag: onZoomStart when it begins, and onZoomSettled with whether it passed
 * the distance threshold.
 */
package com.mivonex.gkd.video;

public interface ZoomStateListener {
    void onZoomStart();

    void onZoomSettled(boolean beyondThreshold);

}
