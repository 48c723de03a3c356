/*
 * Records live activities in creation order by acting as lifecycle callbacks, so swipe-back code
 * can fetch the activity created before the newest one. The list is static and shared with the
 * lazily built singleton. onActivityCreated appends to it, onActivityDestroyed removes from it and
 * drops it to null once empty, and addActivity recreates it. The list only fills if the instance
 * is registered as the application's activity lifecycle callbacks.
 */
package com.example.swipelib.andswipe;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;
import java.util.List;

public class ActivityStack implements Application.ActivityLifecycleCallbacks {

    private static List<Activity> activities;
    private static ActivityStack instance;
    private static final Object lock = new Object();

    private ActivityStack() {
        activities = new LinkedList<>();
    }

    public static ActivityStack getInstance() {
        synchronized (lock) {
            if (null == instance) {
                instance = new ActivityStack();
            }
        }
        return instance;
    }

    public static Activity getPreviousActivity() {
        // Calling getInstance first makes the constructor create the list when no instance exists
        // yet. With [A, B, C] recorded the method returns B, and with fewer than two entries it
        // returns null.
        ActivityStack activityStack = ActivityStack.getInstance();
        //当前记录的activity数量
        int activityCount = activities.size();
        if (activityCount < 2) {
            return null;
        }

        return activities.get(activityCount - 2);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        addActivity(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
        if (activities.size() == 0) {
            // Once the last activity is destroyed the list becomes null, and addActivity builds a
            // new one on the next creation.
            activities = null;
        }

    }

    public void addActivity(Activity activity) {
        if (activities == null) {
            activities = new LinkedList<>();
        }
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {


    }

}
