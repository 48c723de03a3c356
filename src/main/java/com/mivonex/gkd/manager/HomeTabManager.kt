/*
 * Keeps the home screen's tab labels in memory and refreshes them from HomeTabRepository on a
 * private single-thread coroutine dispatcher. checkUpdate asks the server for a change marker and
 * calls forceUpdate only when that marker differs from the last one seen. forceUpdate rebuilds the
 * full, default and filter lists, then merges the result into showTabLabelList, which was first
 * loaded from a JSON preference. When the shown tabs change, a HomeLabelChangeEvent is posted on
 * EventBus. Every finished run, whether it succeeded or failed, then reaches the registered
 * ResponseCallback listeners on the main thread.
 */
package com.mivonex.gkd.manager

import android.text.TextUtils
import com.quatanix.basic.BaseResponse
import com.mivonex.gkd.bean.home.HomeLabelInfo
import com.mivonex.gkd.event.HomeLabelChangeEvent
import com.mivonex.gkd.ui.home.ResponseCallback
import com.mivonex.gkd.ui.home.repository.HomeTabRepository
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.JsonUtils
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class HomeTabManager private constructor() {

    companion object {
        @JvmStatic
        fun getInstance() = SingletonHolder.getInstance()
    }

    /**
     * The holder object is initialised on the first getInstance call, so every caller shares the
     * same manager.
     */
    private object SingletonHolder {

        private val manager = HomeTabManager()

        fun getInstance(): HomeTabManager {
            return manager
        }
    }

    private val updateListenerList: ArrayList<ResponseCallback> by lazy { ArrayList<ResponseCallback>() }

    /**
     * All update coroutines run on this one thread, so a checkUpdate and the forceUpdate it starts
     * run one after the other and never overlap.
     */
    private val tabDispatcher by lazy { Executors.newSingleThreadExecutor().asCoroutineDispatcher() }

    /**
     * Maps linkKey to label for the most recent server list. If two tags share a linkKey, the
     * later one wins.
     */
    private val allLabelMap: HashMap<String, HomeLabelInfo> by lazy { HashMap<String, HomeLabelInfo>() }

    val allLabelList: ArrayList<HomeLabelInfo> by lazy { ArrayList<HomeLabelInfo>() }

    val defaultLabelList: ArrayList<HomeLabelInfo> by lazy {
        val list = ArrayList<HomeLabelInfo>()
        list.cacheLabels()
        return@lazy list
    }

    val filterDefaultList: ArrayList<HomeLabelInfo> by lazy {
        return@lazy ArrayList<HomeLabelInfo>()
    }

    /**
     * Seeded from the stored home tab label JSON. A parse error is swallowed, so bad stored data
     * leaves only what cacheLabels added.
     */
    val showTabLabelList: CopyOnWriteArrayList<HomeLabelInfo> by lazy {
        val list = CopyOnWriteArrayList<HomeLabelInfo>()
        list.cacheLabels()
        try {
            val label = AppPreferences.getHomeTabLabel()
            if (!TextUtils.isEmpty(label)) {
                val localLabels = JsonUtils.fromJsonList<HomeLabelInfo>(label, HomeLabelInfo::class.java)
                if (localLabels != null) {
                    list.addAll(localLabels)
                }
            }
        } catch (e: Exception) {
        }
        return@lazy list
    }

    private var lastUpdateTime: Long = 0L

    private var updating: Boolean = false

    private var tabVisible: Boolean = true

    /**
     * Holds the change marker from the last successful getTagListChangeTime. It starts empty, so
     * the first successful check triggers forceUpdate unless the server returns an empty marker.
     */
    private var currentVersion: String = ""

    init {
        // Reads the stored flag and writes the same value straight back through setTabVisible.
        setTabVisible(AppPreferences.isHomeTabSorted())
    }

    fun isTabVisible(): Boolean {
        return tabVisible
    }

    fun setTabVisible(status: Boolean) {
        AppPreferences.setHomeTabSorted(status)
        tabVisible = status
    }

    fun sortLabels(list: List<HomeLabelInfo>) {
        if (list.isNotEmpty()) {
            // Labels with an empty id go after those with an id, and each group is ordered by sort
            // ascending. For example, ids a(2), ""(0) and b(1) end up as b, a, "".
            Collections.sort(list) { o1, o2 ->
                val empty1 = TextUtils.isEmpty(o1.id)
                val empty2 = TextUtils.isEmpty(o2.id)
                if (empty1 != empty2) (if (empty1) 1 else -1) else o1.sort.compareTo(o2.sort)
            }
        }
    }

    fun addListener(listener: ResponseCallback) {
        if (!updateListenerList.contains(listener)) {
            updateListenerList.add(listener)
        }
    }

    fun removeListener(listener: ResponseCallback) {
        updateListenerList.remove(listener)
    }

    private fun MutableList<HomeLabelInfo>.cacheLabels() {
    }

    fun checkUpdate() {
        // The call is skipped while a run is in flight or within 300000 ms (5 minutes) of the last
        // successful refresh.
        if (updating || System.currentTimeMillis() - lastUpdateTime < 300000) return
        updating = true
        GlobalScope.launch(tabDispatcher) {

            val repository = HomeTabRepository()
            val changeResponse = repository.getTagListChangeTime()
            if (changeResponse.isSuccess) {
                // When the marker differs, updating is left true, and forceUpdate clears it when
                // it finishes.
                if (changeResponse.data!=currentVersion){
                    currentVersion = changeResponse.data!!
                    forceUpdate()
                }else{
                    lastUpdateTime = System.currentTimeMillis()
                    updating = false
                    notifyListeners(changeResponse)
                }
            } else {
                updating = false
            }
        }
    }

    fun forceUpdate() {
        GlobalScope.launch(tabDispatcher) {
            updating = true
            var needUpdate = false
            val hashResponse = HomeTabRepository().getTagList()
            // A failed or empty response leaves all lists as they were but still reaches the
            // listeners below.
            if (hashResponse.isSuccess) {
                lastUpdateTime = System.currentTimeMillis()
                val tabList = hashResponse.data
                if (tabList != null && tabList.isNotEmpty()) {
                    allLabelList.clear()
                    allLabelMap.clear()
                    defaultLabelList.clear()
                    filterDefaultList.clear()
                    allLabelList.addAll(tabList)
                    defaultLabelList.cacheLabels()
                    for (tag in allLabelList) {
                        if (tag.isSystem) {
                            tag.notEdit = true
                        }
                        allLabelMap[tag.linkKey] = tag
                        // Labels that are default or system go to defaultLabelList, and all others
                        // go to filterDefaultList.
                        if (tag.isDefault || tag.isSystem) {
                            defaultLabelList.add(tag)
                        } else {
                            filterDefaultList.add(tag)
                        }
                    }
                    // In this mode, showTabLabelList must match defaultLabelList position by
                    // position on linkKey. A size difference or any mismatch replaces it with the
                    // default list as a whole.
                    if (isTabVisible()) {
                        if (defaultLabelList.size == showTabLabelList.size) {
                            var index = 0
                            for (info in defaultLabelList) {
                                val linkKey = info.linkKey
                                val showTab = showTabLabelList.getOrNull(index)
                                if (linkKey != showTab?.linkKey) {
                                    showTabLabelList.clear()
                                    showTabLabelList.addAll(defaultLabelList)
                                    needUpdate = true
                                    break
                                }
                                index += 1
                            }
                        } else {
                            showTabLabelList.clear()
                            showTabLabelList.addAll(defaultLabelList)
                            needUpdate = true
                        }
                    } else {
                        // Otherwise the user's own order is kept, apart from two changes:
                        // non-system tabs the server no longer returns are dropped, and missing
                        // system tabs are appended.
                        val localSortTabMap = HashMap<String, HomeLabelInfo>()
                        val allList = showTabLabelList.iterator()
                        // Removing while iterating is allowed here because the
                        // CopyOnWriteArrayList iterator walks a snapshot.
                        while (allList.hasNext()) {
                            val tab = allList.next()
                            if (!tab.isSystem && allLabelMap[tab.linkKey] == null) {
                                showTabLabelList.remove(tab)
                                needUpdate = true

                            } else {
                                localSortTabMap[tab.linkKey] = tab

                            }
                        }
                        for (tab in defaultLabelList) {
                            if (tab.isSystem && localSortTabMap[tab.linkKey] == null) {
                                showTabLabelList.add(tab)
                                localSortTabMap[tab.linkKey] = tab
                                needUpdate = true
                            }
                        }
                    }
                    // Sorting and the event only happen when the shown tabs changed, so
                    // defaultLabelList and filterDefaultList keep server order otherwise.
                    if (needUpdate) {
                        // The shown list is sorted as a plain ArrayList copy and then written back
                        // in one clear-and-add.
                        val sortTabs = ArrayList<HomeLabelInfo>()
                        sortTabs.addAll(showTabLabelList)
                        sortLabels(sortTabs)
                        showTabLabelList.clear()
                        showTabLabelList.addAll(sortTabs)
                        sortLabels(defaultLabelList)
                        sortLabels(filterDefaultList)
                        EventBus.getDefault().post(HomeLabelChangeEvent(showTabLabelList))
                    }
                }
            }
            updating = false
            notifyListeners(hashResponse)
        }
    }

    /**
     * Switches to the main dispatcher, so callbacks run on the UI thread in the order they were
     * registered.
     */
    internal suspend fun notifyListeners(label: BaseResponse<*>) {
        withContext(Dispatchers.Main) {
            for (listener in updateListenerList) {
                listener.onResponse(label)
            }
        }
    }


}
