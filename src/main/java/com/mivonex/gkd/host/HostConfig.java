/*
 * Holds host settings: an ordered in-memory list of built-in HostDomain entries, and a core host
 * string kept in MMKV's default instance. One shared instance comes from Companion.getInstance.
 * The constructor fills the list, so its order is fixed at creation. The stored core host is
 * separate from the list and persists until clearCoreHost removes it.
 */
package com.mivonex.gkd.host;

import com.tencent.mmkv.MMKV;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.ArrayList;

public final class HostConfig {
    private final Lazy builtInHostListLazy;

    static final KProperty[] hostListDelegate = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(HostConfig.class), "builtInHostList", "getBuiltInHostList()Ljava/util/ArrayList;"))};
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public HostConfig() {
        // Although the list is wrapped in a lazy, it is created right away, because the lines
        // below call getValue to fill it.
        Lazy builtInHostList = LazyKt.lazy(BuiltInHostListInit.INSTANCE);
        // The setting gkd.core.host (a system property) puts another server first, e.g. the stand-in backend.
        String settingHost = System.getProperty("gkd.core.host");
        // The gkd.core.host system property adds an entry only when it is set and non-empty. Added
        // first, it comes before the built-in addresses, giving four entries instead of three.
        if (settingHost != null && !settingHost.isEmpty()) {
            ((ArrayList) builtInHostList.getValue()).add(new HostDomain(settingHost, false, 2, (DefaultConstructorMarker) null));
        }
        ((ArrayList) builtInHostList.getValue()).add(new HostDomain("https://main.host-one.example/", false, 2, (DefaultConstructorMarker) null));
        ((ArrayList) builtInHostList.getValue()).add(new HostDomain("http://backup.host-two.example/", false, 2, (DefaultConstructorMarker) null));
        ((ArrayList) builtInHostList.getValue()).add(new HostDomain("https://gitee.com/example-user/cpp/raw/master/ccc", true));
        this.builtInHostListLazy = builtInHostList;
    }

    public final void setCoreHost(String coreHostStr) {
        MMKV.defaultMMKV().encode("HOST_CORE_KEY", coreHostStr);
    }

    public final String getCoreHost() {
        // Returns an empty string when nothing has been stored under HOST_CORE_KEY.
        return MMKV.defaultMMKV().decodeString("HOST_CORE_KEY", "");
    }

    public final void clearCoreHost() {
        MMKV.defaultMMKV().removeValueForKey("HOST_CORE_KEY");
    }

    public final ArrayList<HostDomain> getBuiltInHostList() {
        return (ArrayList) this.builtInHostListLazy.getValue();
    }

    private static final class SingletonHolder {

        public static final SingletonHolder INSTANCE = new SingletonHolder();
        /**
         * Created when SingletonHolder is first loaded, which is the first Companion.getInstance
         * call. JVM class initialization makes this happen once, even across threads.
         */
        private static final HostConfig instance = new HostConfig();

        private SingletonHolder() {
        }

        public final HostConfig getInstance() {
            return instance;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final HostConfig getInstance() {
            return SingletonHolder.INSTANCE.getInstance();
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
