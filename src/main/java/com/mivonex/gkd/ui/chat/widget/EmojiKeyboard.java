/*
 * Emoji panel that ties a tab layout and a ViewPager2 to the window lifecycle. Attaching links the
 * tabs and registers a page callback. Detaching cancels the coroutine job, unlinks the tabs and
 * unregisters the callback. Child views are found once and kept in a map. The job and its scope
 * are created lazily through Kotlin Lazy holders, and their property references sit in a static
 * array.
 */
package com.mivonex.gkd.ui.chat.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayoutMediator;
import com.mivonex.gkd.R;

import kotlin.Lazy;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.CancellationException;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;

public final class EmojiKeyboard extends LinearLayout {
    /**
     * Created on first read through getJob; it stays null until assigned, which is why detaching
     * checks it first.
     */
    private Lazy jobLazy;
    private Lazy jobScopeLazy;
    private TabLayoutMediator tabLayoutMediator;
    private ChatPageChangeCallback pageChangeCallback;

    /**
     * Index 0 describes the job property and index 1 the jobScope property; the getters read those
     * same slots.
     */
    static final KProperty[] $$delegatedProperties;

    static {
        KProperty[] properties = new KProperty[2];
        PropertyReference1Impl jobProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(EmojiKeyboard.class), "job", "getJob()Lkotlinx/coroutines/CompletableJob;");
        Reflection.property1(jobProperty);
        properties[0] = jobProperty;
        PropertyReference1Impl jobScopeProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(EmojiKeyboard.class), "jobScope", "getJobScope()Lkotlinx/coroutines/CoroutineScope;");
        Reflection.property1(jobScopeProperty);
        properties[1] = jobScopeProperty;
        $$delegatedProperties = properties;
    }

    protected EmojiKeyboard() {
        super(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach and detach are paired, so removing the panel and adding it again links the tabs
        // once more.
        if (this.tabLayoutMediator != null) {
            this.tabLayoutMediator.attach();
        }

        ViewPager2 viewPager2 = (ViewPager2) this.findCachedView(R.id.emoji_viewpager2);
        // Registration happens on every attach, so the matching unregister on detach keeps the
        // callback from being added twice.
        if (viewPager2 != null && this.pageChangeCallback != null) {
            viewPager2.registerOnPageChangeCallback(this.pageChangeCallback);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Checking the holder first avoids a NullPointerException in getJob when no job was ever
        // set up. Cancelling ends the job when the panel leaves the window.
        if (this.jobLazy != null) {
            getJob().cancel((CancellationException) null);
        }
        if (this.tabLayoutMediator != null) {
            this.tabLayoutMediator.detach();
        }

        ViewPager2 viewPager2 = (ViewPager2) this.findCachedView(R.id.emoji_viewpager2);
        if (viewPager2 != null) {
            // Undoes the registration made in onAttachedToWindow on the same cached pager.
            viewPager2.unregisterOnPageChangeCallback(this.pageChangeCallback);
        }

    }

    public final void setEditText(EditText editText) {
        new WeakReference<>(editText);
    }

    private final CompletableJob getJob() {
        Lazy lazy = this.jobLazy;
        KProperty property = $$delegatedProperties[0];
        return (CompletableJob) lazy.getValue();
    }

    private final CoroutineScope getJobScope() {
        Lazy lazy = this.jobScopeLazy;
        KProperty property = $$delegatedProperties[1];
        return (CoroutineScope) lazy.getValue();
    }

    private HashMap viewCache;

    /**
     * The map is created on first use, and each id is looked up with findViewById only until a
     * view is found. A null result is stored but still reads back as null, so a missing view is
     * searched for again on every call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
