/*
 * Fetches a splash advert in the background and preloads its media so it can be shown later.
 * requestSplashAdvert runs the repository call on Dispatchers.IO, stores the returned advert with
 * advertShown reset, then calls showAdvert. showAdvert preloads type 1 through Glide and type 3
 * through a PreloadPlayer. Only those preload callbacks set advertShown, and getAdvert returns the
 * advert only while that flag is true, so callers get null until a preload has finished. Both
 * flags are volatile because background work writes them while callers read them through the
 * singleton.
 */
package com.mivonex.gkd.manager

import android.Manifest
import android.content.pm.PackageManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.example.baselibrary.utils.ImageUrls
import com.quatanix.basic.AppContext
import com.mivonex.bigimageviewpager.GlideHelper
import com.mivonex.gkd.bean.user.AdvertBean
import com.mivonex.gkd.helper2.VideoPlayerHelper
import com.mivonex.gkd.ui.login.repository.AdvertRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File

class SplashAdvertManager private constructor() {
    private val advertRepositoryHolder = kotlin.lazy { AdvertRepository() }
    @Volatile
    private var advertShown: Boolean = false
    @Volatile
    private var advert: AdvertBean? = null
    private var splashView: cn.jzvd.preload.PreloadPlayer? = null
    private fun obtainAdvertRepository() = advertRepositoryHolder.value

    private fun showAdvert() {
        val state = AppContext.getApplication().packageManager.checkPermission(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            AppContext.getApplication().packageName
        )
        // Without the permission no preload starts, so advertShown stays false and getAdvert keeps
        // returning null.
        if (state != PackageManager.PERMISSION_GRANTED) return
        // This passes only when isDeleted is exactly false; a null advert, or an isDeleted that is
        // null or true, returns here.
        if (advert?.isDeleted != false) {
            return
        }
        advert?.let {
            // type 1 is preloaded as an image, type 3 as a video
            when (it.type) {
                1 -> {
                    GlideHelper.with(AppContext.getApplication())
                        .download(ImageUrls.resolveUrl(it.content))
                        .addListener(object : RequestListener<File> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<File>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Returning false leaves the failure to Glide's normal handling,
                                // and advertShown stays false.
                                return false
                            }

                            override fun onResourceReady(
                                resource: File?,
                                model: Any?,
                                target: Target<File>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                advertShown = true
                                return false
                            }

                        })
                        .preload()
                }
                3 -> {
                    splashView = cn.jzvd.preload.PreloadPlayer(object : cn.jzvd.preload.PreloadListener {
                        override fun onPreloadResult(player: cn.jzvd.preload.PreloadPlayer?, success: Boolean) {
                            // A failed video preload leaves the advert hidden, and the player is
                            // released whether or not it succeeded.
                            advertShown = success
                            player?.release()
                        }

                    })
                    splashView?.loadUrl(VideoPlayerHelper.resolveUrl(advert?.content))
                }
                else -> {}
            }
        }
    }

    fun getAdvert(): AdvertBean? {
        return if (advertShown) advert else null
    }

    fun requestSplashAdvert() {
        GlobalScope.launch(Dispatchers.IO) {
            // Any exception here is swallowed and there is no retry.
            try {
                val resp = obtainAdvertRepository().requestSplashAdvert()
                resp?.data?.let {
                    // The flag is reset before the new advert is stored, so getAdvert does not
                    // return the new advert because of an earlier preload.
                    advertShown = false
                    advert = it
                    showAdvert()
                }
            } catch (ignore: Exception) {
            }
        }
    }

    private object SingletonHolder {
        /**
         * Created once, on first access through getInstance.
         */
        val instance = SplashAdvertManager()
    }

    companion object {
        fun getInstance() = SingletonHolder.instance
    }
}
