package com.mivonex.gkd.complex.feed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Lifecycle;

import com.quatanix.basic.base.ErrorBean;
import com.mivonex.gkd.base.TimeLinePage;

import java.util.List;

/// used to provide data for timeline layout
public interface TimelineRepository<T> {

    /// Loads the companion holder together with this interface.
    boolean COMPANION_LOADED = loadCompanion();

    /**
     * Reading the holder forces its class to load when this interface initialises. The result is
     * always true.
     */
    static boolean loadCompanion() {
        InstanceHolder instanceHolder = InstanceHolder.INSTANCE;
        return true;
    }

    /**
     * Implementations keep this pair for paging, and either value may be null.
     */
    void setCursorAndToken(Long cursor, String token);
    
    
    /// Observe this to get data response;
    LiveData<TimeLinePage<T>> getPageLiveData();
    
    /// This will get error msg if any ;
    LiveData<ErrorBean> getErrorData();
    
    /// this will get all data ;
    List<T> getAllData();
    
    void onCreate();
    
    void onDestroy();
    
    /// data from this provider should bind together with a lifecycle;
    void bindLifecycle(Lifecycle lifecycle);
    
    /**
     * Singleton with no state; its only role here is to be loaded by loadCompanion.
     */
    final class InstanceHolder {
        static final InstanceHolder INSTANCE = new InstanceHolder();
    
        private InstanceHolder() {
        }
    }
}
