/*
 * Single-method source of the Activity shown beneath a swipe-back drag.
 */
package com.example.swipelib.andswipe;

import android.app.Activity;

public interface ActivityProvider {
    Activity getActivity();
}
