/*
 * Keeps a set of LoginListener objects and calls each of them when notifyLoginChanged is invoked.
 * The single LoginManager comes from instanceLazy, which LoginManagerInitializer fills under a
 * synchronized lazy on the first getInstance. Its listener list is itself created lazily by
 * LoginListenersInitializer. Listeners register with addLoginListener and leave with
 * removeLoginListener, and because the list is a CopyOnWriteArrayList, registration and
 * notification may happen on different threads.
 */
package com.mivonex.gkd.manager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.reflect.KProperty;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 用于通知全局登陆状态变化监听
 */
public final class LoginManager {

    /**
     * Built on first access through getLoginListenerList; LazyKt.lazy with no mode uses
     * synchronized initialization, so concurrent first calls still share one list.
     */
    private final Lazy loginListenerListLazy = LazyKt.lazy((Function0) LoginListenersInitializer.INSTANCE);
    /**
     * Describes the loginListenerList property by name and getter signature; getLoginListenerList
     * reads its first entry.
     */
    static final KProperty[] PROPERTIES = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LoginManager.class), "loginListenerList", "getLoginListenerList()Ljava/util/concurrent/CopyOnWriteArrayList;"))};

    /**
     * by lazy是懒汉单例模式 因为可以保证线程安全或始终是同一个对象
     */
    public static final class Companion {
        static final KProperty[] PROPERTIES = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "instance", "getInstance()Lcom/mivonex/gkd/manager/LoginManager;"))};

        public final LoginManager getInstance() {
            // Reading LoginManager.instanceLazy runs LoginManager's static initialization if it
            // has not run yet, so the Lazy exists before getValue is called.
            Lazy instance = LoginManager.instanceLazy;
            KProperty kProperty = PROPERTIES[0];
            return (LoginManager) instance.getValue();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    private LoginManager() {
    }

    public LoginManager(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final Companion Companion = new Companion(null);
    /**
     * SYNCHRONIZED means the first getValue builds the manager under a lock, and every later
     * caller gets that same object.
     */
    private static final Lazy instanceLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, LoginManagerInitializer.INSTANCE);

    public static final Lazy getInstanceLazy() {
        return instanceLazy;
    }

    public static final LoginManager getInstance() {
        return Companion.getInstance();
    }

    /**
     * 通知登陆状态改变
     * CopyOnWriteArrayList在对象数组上执行数组的写操作，使用的方式是【读写分离】和【最终一致性】
     */
    public final void notifyLoginChanged() {
        // The loop walks a snapshot of the list, so a listener that adds or removes listeners
        // inside onLoginChanged does not disturb this round; a listener removed mid-loop is still
        // called this time.
        for (LoginListener loginListener : getLoginListenerList()) {
            loginListener.onLoginChanged();
        }
    }

    public final void addLoginListener(LoginListener loginListener) {
        Intrinsics.checkParameterIsNotNull(loginListener, "listener");
        // addIfAbsent makes a second registration of the same listener a no-op, so each listener
        // is called once per notification.
        getLoginListenerList().addIfAbsent(loginListener);
    }

    public final void removeLoginListener(LoginListener loginListener) {
        Intrinsics.checkParameterIsNotNull(loginListener, "listener");
        // Removing a listener that was never added does nothing.
        if (getLoginListenerList().contains(loginListener))
            getLoginListenerList().remove(loginListener);
    }


    private final CopyOnWriteArrayList<LoginListener> getLoginListenerList() {
        Lazy lazy = this.loginListenerListLazy;
        KProperty kProperty = PROPERTIES[0];
        return (CopyOnWriteArrayList) lazy.getValue();
    }

    /**
     * 登陆状态变化监听器
     *
     */
    public interface LoginListener {
        void onLoginChanged();
    }
}
