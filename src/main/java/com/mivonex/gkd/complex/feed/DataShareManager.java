/*
 * Keeps one process-wide map from string keys to TimelineRepository providers. The single instance
 * comes from a synchronized lazy holder filled by InstanceFactory. The static getInstance and
 * Companion.getInstance read the same holder, so both return the same object. The HashMap itself
 * is built by ProviderMapFactory only when register or unregister first touches it. The expected
 * order is createKey, then register with that key, then unregister with the same key, because
 * entries stay in the map until they are removed.
 */
package com.mivonex.gkd.complex.feed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.HashMap;
import java.util.Random;

/**
 * Keeps timeline data providers by unique key so that pages can share them.
 **/
public final class DataShareManager {
    
    public static final Companion Companion = new Companion(null);
    
    private final Lazy providerMap$delegate = LazyKt.lazy(ProviderMapFactory.INSTANCE);
    
    static final KProperty[] $$delegatedProperties;

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl dataProviderMap = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DataShareManager.class), "dataProviderMap", "getDataProviderMap()Ljava/util/HashMap;");
        Reflection.property1(dataProviderMap);
        properties[0] = dataProviderMap;
        $$delegatedProperties = properties;
    }
    
    /**
     * SYNCHRONIZED mode lets only one thread run InstanceFactory, so concurrent first calls still
     * share one manager.
     */
    private static final Lazy instanceLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, InstanceFactory.INSTANCE);
    
    private DataShareManager() {
    }

    /**
     * The marker is ignored; InstanceFactory calls this with null.
     */
    public DataShareManager(DefaultConstructorMarker marker) {
        this();
    }
    
    private final HashMap<String, TimelineRepository<?>> getProviderMap() {
        Lazy lazy = this.providerMap$delegate;
        KProperty kProperty = $$delegatedProperties[0];
        return (HashMap) lazy.getValue();
    }
    
    public final String createKey(String name) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        // The key is the name, then a random number from 0 to 9999, then the current
        // System.nanoTime value; e.g. name "feed", random 42 and nano time 987654321 give
        // "feed42987654321", so repeated calls with the same name are very unlikely to collide.
        return name + String.valueOf(new Random().nextInt(10000)) + System.nanoTime();
    }
    
    /**
     * An existing key is replaced without notice. The map holds the provider strongly until
     * unregister is called with the same key.
     */
    public final <T> void register(String uniqueKey, TimelineRepository<T> provider) {
        Intrinsics.checkParameterIsNotNull(uniqueKey, "uniqueKey");
        Intrinsics.checkParameterIsNotNull(provider, "provider");
        getProviderMap().put(uniqueKey, provider);
    }
    
    public final void unregister(String uniqueKey) {
        Intrinsics.checkParameterIsNotNull(uniqueKey, "uniqueKey");
        // Removing a key that is absent leaves the map unchanged.
        getProviderMap().remove(uniqueKey);
    }
    
    public static final DataShareManager getInstance() {
        return (DataShareManager) instanceLazy.getValue();
    }
    
    public static final class Companion {
        static final KProperty[] $$delegatedProperties;

        static {
            KProperty[] properties = new KProperty[1];
            PropertyReference1Impl instance = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "instance", "getInstance()Lcom/mivonex/gkd/complex/data/DataShareManager;");
            Reflection.property1(instance);
            properties[0] = instance;
            $$delegatedProperties = properties;
        }
        
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        
        public final DataShareManager getInstance() {
            Lazy lazy = DataShareManager.instanceLazy;
            Companion companion = DataShareManager.Companion;
            KProperty kProperty = $$delegatedProperties[0];
            return (DataShareManager) lazy.getValue();
        }
    }
}
