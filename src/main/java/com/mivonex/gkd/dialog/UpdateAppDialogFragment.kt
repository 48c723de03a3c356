/*
 * Shows an app-update dialog built from an AppVersionUpdateBean passed as a fragment argument,
 * then downloads the APK on a DownloadThread and installs it. Download callbacks reach onProgress,
 * which posts MSG_PROGRESS messages to progressHandler. The handler updates the progress bar, the
 * percentage text and a progress notification. When progress reaches 100, the handler cancels the
 * notification, launches the installer and keeps the file path in apkPath, so later upgrade taps
 * install that file instead of downloading again. From Android O, installing needs the
 * unknown-apps permission; the user is sent to settings and onActivityResult resumes. Cancelling
 * stores the current time and calls OnUpdateCancelListener.
 */
package com.mivonex.gkd.dialog

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.example.baselibrary.utils.PermissionUtils
import com.example.baselibrary.utils.ToastUtils
import com.mivonex.gkd.R
import com.mivonex.gkd.base.BaseMVVMDialogFragment
import com.mivonex.gkd.bean.home.AppVersionUpdateBean
import com.mivonex.gkd.helper2.DownloadThread
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.utils.AppPreferences
import io.reactivex.functions.Consumer
import java.io.File

/**
 * Request code that lets onActivityResult recognise the return from the unknown-app-sources
 * settings screen.
 */
private const val INSTALL_CODE = 1056
class UpdateAppDialogFragment : BaseMVVMDialogFragment(), View.OnClickListener,
    DownloadThread.ProgressListener {

    companion object {
        /**
         * initViews reads the bean back with getSerializable under the same "bean" key, so the two
         * keys must stay identical.
         */
        fun newInstance(bean: AppVersionUpdateBean): UpdateAppDialogFragment {
            return UpdateAppDialogFragment().apply {
                arguments = bundleOf("bean" to bean)
            }
        }
    }

    private var updateBean: AppVersionUpdateBean? = null

    // 通知相关变量
    private var notificationManager: NotificationManager? = null
    private var notificationBuilder: Notification.Builder? = null
    /**
     * A single id is shared by notify and cancel, so each progress update replaces the same
     * notification rather than adding a new one.
     */
    private var notificationId = 0
    /**
     * Makes the 100% branch of the handler run once per download; resetViews sets it back to false
     * for the next attempt.
     */
    private var downloadFinished = false
    private var onUpdateCancelListener: OnUpdateCancelListener? = null

    private val channelId = "channel_id"
    private val MSG_TICK = 1
    private val MSG_PROGRESS = 2

    /**
     * Empty until a progress message of 100 arrives. Once it is set, resetViews relabels the
     * upgrade button and onClick installs this file instead of downloading again.
     */
    private var apkPath = ""
    /**
     * Handler() binds to the looper of the thread that constructs the fragment, so progress posted
     * from onProgress is applied to the views on that thread.
     */
    private val progressHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // 收到定时消息
                MSG_TICK -> sendEmptyMessageDelayed(MSG_TICK, 500)
                // 收到进度更新消息
                MSG_PROGRESS -> {
                    // Progress can still arrive after the view is gone, and requireView would
                    // throw, so the message is dropped.
                    if (view == null) return
                    // The first message with arg1 100 hides the progress views and launches the
                    // installer with msg.obj as the path. A second 100 message skips this block
                    // because downloadFinished is already true, but still sets the bar to 100 and
                    // the text to "100%".
                    if (msg.arg1 >= 100 && !downloadFinished) {
                        downloadFinished = true
                        cancelNotificationOf()
                        (msg.obj as? String)?.let {
                            launchInstaller(it)
                        }
                        (msg.obj as? String)?.let {
                            apkPath = it
                        }
                        requireView().findViewById<ProgressBar>(R.id.pb_update_progress)!!.visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.ll_update_progress)!!.visibility = View.GONE
                    }
                    requireView().findViewById<ProgressBar>(R.id.pb_update_progress)!!.progress = msg.arg1
                    requireView().findViewById<TextView>(R.id.tv_update_progress)!!.text = "${msg.arg1}%"
                    // Once finished, no notification is posted, so the one cancelled above is not
                    // shown again.
                    if (!downloadFinished) showProgressNotification(msg.arg1)
                }
            }
        }
    }


    // MARK: - 重置页面到初始化状态
    private fun resetViews() {
        // Returns the dialog to its pre-download state. Called from initViews, from onError, and
        // from onActivityResult when the install is not resumed.
        downloadFinished = false
        requireView().findViewById<LinearLayout>(R.id.ll_version_layout)!!.visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.pb_update_progress)!!.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_update_progress)!!.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_update_progress)!!.text = "0%"
        requireView().findViewById<TextView>(R.id.tv_version_content)!!.text = updateBean?.upgradeHint
        requireView().findViewById<TextView>(R.id.tv_version_code)!!.text = updateBean?.versionNumber

        // upgradeType 1 hides the cancel button. With setCancelable(false) from initViews, upgrade
        // is then the only action left in the dialog.
        if(updateBean?.upgradeType == 1){
            requireView().findViewById<TextView>(R.id.tv_update_cancel)!!.visibility = View.GONE
        }else if(updateBean?.upgradeType?.toInt() == 0){
        }

        // A path left from a finished download means the button will install rather than download.
        if (!TextUtils.isEmpty(apkPath)) {
            requireView().findViewById<TextView>(R.id.tv_update_upgrade)!!.text = getString(R.string.download_install)
        }
    }

    // MARK: - 取消通知栏
    private fun cancelNotificationOf() {
        notificationManager?.cancel(notificationId)
    }

    // MARK: - 初始化通知构建器，Android 8.0及以上需指定渠道ID，并设置大图标
    private fun initNotificationBuilder() {
        // The manager and builder are created once here and reused by showProgressNotification and
        // cancelNotificationOf for every update.
        notificationManager = requireActivity().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // From O a builder needs a channel id. This channelId is the same channel that
        // showProgressNotification creates before notifying.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = Notification.Builder(requireContext(), channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(requireActivity().resources, R.mipmap.ic_launcher))
        } else {
            notificationBuilder = Notification.Builder(requireContext())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(requireActivity().resources, R.mipmap.ic_launcher))
                ?.setPriority(Notification.PRIORITY_DEFAULT)
        }
        notificationBuilder?.setAutoCancel(true)?.setOngoing(true)
    }

    // MARK: - 启动下载任务
    private fun startDownloadTask() {
        // Starts the tick loop, then runs the download on its own thread, with this fragment
        // receiving onProgress and onError.
        progressHandler.sendEmptyMessage(MSG_TICK)
        val downloadThread = DownloadThread(updateBean?.versionNumber, updateBean?.downloadAddress)
        downloadThread.setOnProgressListener(this)
        downloadThread.start()
    }

    private fun showProgressNotification(progress: Int) {
        // Does nothing if initNotificationBuilder has not run yet.
        if (notificationBuilder == null) {
            return
        }
        notificationBuilder?.setProgress(100, progress, false)
            ?.setContentText("$progress%")
            ?.setOngoing(false)
            ?.setAutoCancel(true)

        // 创建通知渠道，针对Android O及更高版本----所有通知都必须声明Channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created on every update; creating a channel whose id already exists
            // does not add a second one.
            val notificationChannel = NotificationChannel(
                channelId, channelId,
                NotificationManager.IMPORTANCE_LOW
            )
            notificationManager?.createNotificationChannel(notificationChannel)
        }
        notificationManager?.notify(notificationId, notificationBuilder?.build())
    }

    private fun launchInstaller(file: String) {
        // From O, if the app may not install packages, the user is sent to the unknown-sources
        // screen and the method stops. onActivityResult calls it again with apkPath on RESULT_OK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 没有权限，申请一下
            if (!requireContext().packageManager.canRequestPackageInstalls()) {
                val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                    Uri.parse("package:${requireActivity().packageName}"))
                startActivityForResult(intent,INSTALL_CODE)
                return
            }
        }
        val apkFile = File(file)
        val install = Intent(Intent.ACTION_VIEW)
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(requireContext(), "com.mivonex.gkd.FileProvider", apkFile)
            install.flags = Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
            install.setDataAndType(uri, "application/vnd.android.package-archive")
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val resInfoList = requireActivity().packageManager.queryIntentActivities(install, PackageManager.MATCH_DEFAULT_ONLY)
            //给可处理安装的应用临时授权
            for (resolveInfo in resInfoList) {
                val packageName = resolveInfo.activityInfo.packageName
                requireActivity().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        } else {
            // Before N the raw file URI is passed directly to the installer.
            uri = Uri.fromFile(apkFile)
            install.setDataAndType(uri, "application/vnd.android.package-archive")
            install.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(install)
    }



    override fun initViews() {

        // Back presses and outside taps cannot close the dialog; only the buttons end it.
        setCancelable(false)
        updateBean = arguments?.getSerializable("bean") as? AppVersionUpdateBean

        requireView().findViewById<TextView>(R.id.tv_update_cancel)!!.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_update_upgrade)!!.setOnClickListener(this)
        // The builder must exist before any progress message arrives, and resetViews relies on
        // updateBean being read above.
        initNotificationBuilder()
        resetViews()
    }

    /**
     * The listener is called only from the cancel button, just before dismiss.
     */
    fun setOnItemClickListener(onItemClickListener: OnUpdateCancelListener) {
        this.onUpdateCancelListener = onItemClickListener
    }

    interface OnUpdateCancelListener {
        fun onCancel()
    }


    override fun onClick(v: View?) {
        // A false from isNoMoreClick drops the tap; a null view falls through and matches no
        // branch.
        if (v != null && !v.isNoMoreClick()) {
            return
        }
        when(v?.id){
            R.id.tv_update_upgrade -> {
                val activity = activity
                // Storage permission is requested first. The subscriber receives the grant result
                // as a Boolean, and a denial only shows a toast.
                PermissionUtils.requestPermissions(
                    activity,
                    *PermissionUtils.storagePermissions
                )
                    .subscribe(Consumer<Any?> { aBoolean ->
                        if (aBoolean as Boolean) {
                            // A finished download is installed directly. Otherwise the version
                            // info is swapped for the progress views and a new download starts.
                            if (!TextUtils.isEmpty(apkPath)) {
                                cancelNotificationOf()
                                launchInstaller(apkPath)
                            }else{
                                // 开始下载任务
                                requireView().findViewById<LinearLayout>(R.id.ll_version_layout)!!.visibility = View.GONE
                                requireView().findViewById<ProgressBar>(R.id.pb_update_progress)!!.visibility = View.VISIBLE
                                requireView().findViewById<LinearLayout>(R.id.ll_update_progress)!!.visibility = View.VISIBLE
                                startDownloadTask()
                            }
                        } else {
                            ToastUtils.showShort(
                                getString(R.string.gkd_permission_storage_denied_download_failed)
                            )
                        }
                    })

            }
            R.id.tv_update_cancel -> {
                // 记录取消更新的时间
                AppPreferences.setAppUpdateTime(System.currentTimeMillis())
                onUpdateCancelListener?.onCancel()
                dismiss()
            }

        }

    }

    override fun getLayoutResId(): Int {
       return  R.layout.dialog_update_app
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AlertDialogStyle)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Removes the repeating tick and any queued progress messages once the dialog closes.
        progressHandler.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with a known apkPath retries the install. Anything else cancels the
        // notification and resets the dialog, where a non-empty apkPath leaves the button labelled
        // as install.
        if (requestCode == INSTALL_CODE && resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(apkPath)) {
            launchInstaller(apkPath)
        } else {
            cancelNotificationOf()
            resetViews()
        }
    }

    // MARK: - 下载进度监听
    override fun onProgress(progress: Int, filePath: String) {
        // Packs progress into arg1 and the file path into obj, the fields the handler reads, and
        // posts the message so the views change on the handler's looper.
        val message = Message()
        message.what = MSG_PROGRESS
        message.arg1 = progress
        message.obj = filePath
        progressHandler.sendMessage(message)
    }

    override fun onError(message: String?) {
        // Moves error handling onto the main thread before the notification and views are touched.
        requireActivity().runOnUiThread {
            cancelNotificationOf()
            ToastUtils.showShort(getString(R.string.gkd_download_fail))
            resetViews()
        }
    }
}
