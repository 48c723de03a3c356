/*
 * Keeps the listeners that want to hear about a token error and calls each one when
 * notifyTokenError runs. The single manager is created on the first getInstance by
 * TokenErrorManagerInitializer under a synchronized lazy. Its listener list is created lazily by
 * TokenListenersInitializer as a CopyOnWriteArrayList. Callers register with addTokenListener and
 * unregister with removeTokenListener.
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

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * token过期的 被踢 管理监听事件
 **/
public final class TokenErrorManager {

    /**
     * Built on first access by getTokenListenerList; the default lazy mode synchronizes creation,
     * so all callers share one list.
     */
    private final Lazy tokenListenerListLazy = LazyKt.lazy((Function0) TokenListenersInitializer.INSTANCE);
    /**
     * Names the tokenListenerList property and its getter signature; getTokenListenerList reads
     * its first entry.
     */
    static final KProperty[] PROPERTIES = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TokenErrorManager.class), "tokenListenerList", "getTokenListenerList()Ljava/util/concurrent/CopyOnWriteArrayList;"))};


    /**
     * by lazy是懒汉单例模式 因为可以保证线程安全或始终是同一个对象
     */
    public static final class Companion {
        static final KProperty[] PROPERTIES = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "instance", "getInstance()Lcom/mivonex/gkd/manager/TokenErrorManager;"))};

        public final TokenErrorManager getInstance() {
            // Touching this static field initializes TokenErrorManager's statics first, so
            // instanceLazy is set before getValue is called.
            Lazy instance = TokenErrorManager.instanceLazy;
            KProperty kProperty = PROPERTIES[0];
            return (TokenErrorManager) instance.getValue();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final Companion Companion = new Companion(null);
    /**
     * The first getValue creates the manager under a lock, and later calls return the same object.
     */
    private static final Lazy instanceLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, TokenErrorManagerInitializer.INSTANCE);

    public static final Lazy getInstanceLazy() {
        return instanceLazy;
    }

    public static final TokenErrorManager getInstance() {
        return Companion.getInstance();
    }


    public final void addTokenListener(TokenErrorListener tokenErrorListener) {
        Intrinsics.checkParameterIsNotNull(tokenErrorListener, "listener");
        // A listener that is already present is not added again, so each registered listener is
        // called once per notification.
        if (getTokenListenerList().contains(tokenErrorListener)) {
            return;
        }
        getTokenListenerList().add(tokenErrorListener);
    }

    public final void removeTokenListener(TokenErrorListener tokenErrorListener) {
        Intrinsics.checkParameterIsNotNull(tokenErrorListener, "listener");
        // Removing a listener that was never registered does nothing.
        if (getTokenListenerList().contains(tokenErrorListener)) {
            getTokenListenerList().remove(tokenErrorListener);
        }
    }


    public final void notifyTokenError() {
        // The iterator of a CopyOnWriteArrayList is a snapshot taken here, so listeners may remove
        // themselves inside onTokenError without a ConcurrentModificationException, and a listener
        // added during the loop waits for the next notification.
        Iterator<TokenErrorListener> it = getTokenListenerList().iterator();
        while (it.hasNext()) {
            it.next().onTokenError();
        }
    }

    /**
     * token过期的 被踢 监听
     */
    public interface TokenErrorListener {
        void onTokenError();
    }


    private final CopyOnWriteArrayList<TokenErrorListener> getTokenListenerList() {
        Lazy lazy = this.tokenListenerListLazy;
        KProperty kProperty = PROPERTIES[0];
        return (CopyOnWriteArrayList) lazy.getValue();
    }


}
