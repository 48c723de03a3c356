/*
 * Application subclass that sets up process-wide services at startup. attachBaseContext installs
 * MultiDex, and then onCreate runs setup in two tiers. Storage, networking, RxJava error routing,
 * screen adaptation, tracking, list widgets and download resumption start only in the app's main
 * process. Push, IM and crash reporting start in every process. isMainProcess picks the tier by
 * matching the current pid against the running process list.
 */
package com.mivonex.gkd.app

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Process
import androidx.multidex.MultiDex
import cn.jpush.android.api.JPushInterface
import cn.jpush.im.android.api.JMessageClient
import com.mivonex.gkd.jmessage.JMessageReceiver
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler
import com.chad.library.adapter.base.module.LoadMoreModuleConfig
import com.example.baselibrary.BaseApplication
import com.example.baselibrary.utils.LogUtils
import com.pm.liquidlink.LiquidLink
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import com.quatanix.basic.manager.NetConnectManager
import com.mivonex.gkd.api.ApiManager
import com.mivonex.gkd.dataGather.DataGatherManager
import com.mivonex.gkd.download.VideoDownloadManager
import com.mivonex.gkd.host.HostManager
import com.mivonex.gkd.ActivityTracker
import com.mivonex.gkd.widget.LoadMoreFooter
import io.reactivex.plugins.RxJavaPlugins
import me.jessyan.autosize.AutoSizeConfig
import java.lang.reflect.Field
import java.lang.reflect.Method

class MyApp : BaseApplication() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex.install runs here, after super.attachBaseContext and before onCreate, so the
        // setup below can load classes from secondary dex files.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // 初始化
        if (isMainProcess()) {
            // This block runs only in the main process. MMKV has to be initialized before any MMKV
            // instance is used, so it goes first.
            initMmkv()

            ApiManager.init()

            // RxJava errors that no subscriber can receive go to ErrorHandler, which only prints
            // them, instead of RxJava's default of passing them to the thread's uncaught-exception
            // handler.
            RxJavaPlugins.setErrorHandler(ErrorHandler)

            // 屏幕适配，开启 Fragment 自定义适配参数
            AutoSizeConfig.getInstance().setCustomFragment(true)
            // 注册Activity生命周期回调
            registerActivityLifecycleCallbacks(ActivityTracker.companion.tracker.lifecycleCallbacks)
            // 亚马逊注册广播 处理 上传、下载断开连接
            TransferNetworkLossHandler.getInstance(this)
            // 注册网络监听
            NetConnectManager.instance.registerNetworkListener(this)
            //禁用警告弹框
            disableHiddenApiWarning()
            //数据埋点
            DataGatherManager.getInstance().init(this)
            //下拉刷新注册统一头部
            SmartRefreshLayout.setDefaultRefreshHeaderCreator(RefreshHeaderCreator)
            //加载更多的时候使用统一的底部
            LoadMoreModuleConfig.defLoadMoreView = LoadMoreFooter()
            HostManager.init()
            //恢复后台下载任务
            VideoDownloadManager.instance.resumeDownloads()
        }
        //深度链接
        initLiquidLink()
        //极光推送
        initJPush()
        //极光IM
        initJMessage()
        doNothing()
        // 腾讯bugly
        initCrashReport()
    }

    /**
     * 禁用警告弹框 例如 Accessing hidden method Landroid/view/View;->computeFitSystemWindows(Landroid/graphics/Rect;Landroid/graphics/Rect;)Z (dark greylist, linking)
     */
    private fun disableHiddenApiWarning() {
        // On API 28 and later, this gets the current ActivityThread by reflection and sets its
        // mHiddenApiWarningShown field to true. On older versions nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                val forName1: Class<*> = Class.forName("android.app.ActivityThread")
                val method: Method = forName1.getDeclaredMethod("currentActivityThread", *arrayOfNulls<Class<*>>(0))
                method.isAccessible = true
                // currentActivityThread is static, so invoke takes null as its receiver.
                val activityThread = method.invoke(null)
                val mHiddenApiWarningShown: Field = forName1.getDeclaredField("mHiddenApiWarningShown")
                mHiddenApiWarningShown.isAccessible = true
                mHiddenApiWarningShown.setBoolean(activityThread, true)
            } catch (e: java.lang.Exception) {
                // Any reflection failure, such as a missing method or field, is printed and then
                // ignored, so startup continues.
                e.printStackTrace()
            }
        }
    }

    private fun doNothing() {
    }

    private fun isMainProcess(): Boolean {
        // Finds the running-process entry with this pid. It is the main process when its name
        // equals the package name, and the result is false when no entry matches.
        val pid = Process.myPid()
        val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        for (processInfo in am.runningAppProcesses) {
            if (processInfo.pid == pid) {
                return applicationInfo.packageName == processInfo.processName
            }
        }

        return false
    }

    /**
     * 初始化腾讯bugly
     */
    private fun initCrashReport() {
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false)
    }

    /**
     * 初始化 jgIm
     */
    private fun initJMessage() {
        JMessageClient.setDebugMode(false)
        JMessageClient.init(this)
        JMessageClient.setNotificationFlag(7)
        // The IM's receiver listens from the start (admin messages, being kicked), not only once a chat opens.
        JMessageReceiver.instance

    }

    /**
     * 初始化获取DeviceToken
     */
    private fun initJPush() {
        JPushInterface.setDebugMode(false)
        JPushInterface.init(this)
        LogUtils.logError("initJPush", "initJPush: " + JPushInterface.getRegistrationID(this))

    }

    private fun initLiquidLink() {
        // onCreate calls this outside its main-process block, so the check is repeated here to
        // keep LiquidLink to the main process.
        if (isMainProcess()) {
            LiquidLink.init(this)
        }
    }

    private fun initMmkv() {
        MMKV.initialize(this)
    }
}
