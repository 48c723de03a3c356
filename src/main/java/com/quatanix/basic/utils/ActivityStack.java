/*
 * Keeps one process-wide list of activities. push registers an activity once, remove unregisters
 * and finishes it, and finishAll finishes every tracked activity and then kills the process.
 */
package com.quatanix.basic.utils;

import android.app.Activity;
import android.os.Process;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;

public final class ActivityStack {
    /**
     * Static and shared by all callers; entries are strong references, so each pushed activity
     * stays reachable until remove is called for it.
     */
    private static final ArrayList<Activity> activities = new ArrayList<Activity>();
    public static final ActivityStack INSTANCE = new ActivityStack();

    private ActivityStack() {
    }


    /**
     * 入栈
     */
    public final void push(Activity activity) {
        // Null is ignored, and an activity already in the list is not added again, so the list
        // holds no duplicates.
        if (activity == null) {
        } else {
            Boolean contains;
            if (activities != null) {
                contains = activities.contains(activity);
            } else {
                contains = null;
            }

            if (contains == null) {
                Intrinsics.throwNpe();
                throw null;
            } else {
                if (!contains) {
                    activities.add(activity);
                }

            }
        }
    }

    public final void remove(Activity activity) {
        if (activity == null) {
        } else {
            Boolean contains;
            if (activities != null) {
                contains = activities.contains(activity);
            } else {
                contains = null;
            }

            if (contains == null) {
                Intrinsics.throwNpe();
                throw null;
            } else {
                // Only tracked activities are finished; passing an activity that was never pushed
                // does nothing.
                if (contains) {
                    activities.remove(activity);
                    activity.finish();
                }

            }
        }
    }

    public final void finishAll() {
        if (activities != null) {
            Iterator<Activity> iterator = activities.iterator();

            while (iterator.hasNext()) {
                Activity activity = iterator.next();
                if (activity == null) {
                } else {
                    activity.finish();
                }
            }
        }

        // Kills the current process right after the finish requests, so in practice finishAll does
        // not return to its caller.
        Process.killProcess(Process.myPid());
    }
}
