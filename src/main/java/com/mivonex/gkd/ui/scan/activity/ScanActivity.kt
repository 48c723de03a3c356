/*
 * Scans QR codes and sends each decoded text to AccountPresenter.sendQrCode as a QRCodeBean. On an
 * ApiException the preview restarts after 500 ms. Status -229 opens ScanLoginActivity with first
 * argument 2, and status -228 opens it with 3. A JsonParseException also restarts the preview. A
 * RESULT_OK returned for request code 1 closes the scanner.
 */
package com.mivonex.gkd.ui.scan.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.example.baselibrary.network.ApiException
import com.google.gson.JsonParseException
import com.google.zxing.Result
import com.google.zxing.client.android.result.ResultHandler
import com.quatanix.basic.utils.ScreenKt.getStatusBarHeight
import com.mivonex.gkd.R
import com.mivonex.gkd.bean.login.QRCodeBean
import com.mivonex.gkd.presenter.AccountPresenter

class ScanActivity : BaseScanActivity<AccountPresenter?>() {
    /**
     * Holds the text of the most recent decode, which openLoginConfirm passes on.
     */
    private var resultText: String? = null

    override fun handleDecodeData(result: Result?, handler: ResultHandler?, bitmap: Bitmap?) {
        super.handleDecodeData(result, handler, bitmap)
        // toString on a null displayContents gives the string "null", so resultText is non-null
        // here and the !! below cannot throw.
        resultText = handler?.displayContents.toString()
        val bean = QRCodeBean(resultText!!)
        getPresenter()!!.sendQrCode(bean)
    }

    override fun onApiException(e: ApiException) {
        super.onApiException(e)
        // Without this restart the camera preview would stay stopped after a failed request, and
        // the user could not scan again.
        restartPreviewAfterDelay(500L)
        if (e.status == -229) {
            openLoginPrompt()
        } else if (e.status == -228) {
            openRegisterPrompt()
        }
    }

    fun openLoginPrompt() {
        ScanLoginActivity.Companion.start(
            this,
            2, 1
        )
    }

    fun openRegisterPrompt() {
        ScanLoginActivity.Companion.start(
            this,
            3, 1
        )
    }

    override fun showError(t: Throwable) {
        super.showError(t)
        if (t is JsonParseException) {
            restartPreviewAfterDelay(500L)
        }
    }

    /**
     * Passes resultText, the last decoded text, instead of its own result argument.
     */
    fun openLoginConfirm(result: String) {
        ScanLoginActivity.Companion.startWithData(
            this,
            1, resultText,
            1
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code or result leaves the scanner open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_scan
    }

    override fun initialize() {
        val topView = findViewById<RelativeLayout>(R.id.top_view)
        val layoutParams = topView.layoutParams as ViewGroup.MarginLayoutParams
        // Lowers the top bar by the status bar height so it sits below the status bar.
        layoutParams.topMargin = getStatusBarHeight()
        findViewById<RelativeLayout>(R.id.top_view).layoutParams = layoutParams
    }

    companion object {
        fun launch(context: Context?) {
            // A null context starts nothing.
            context?.apply {
                val intent = Intent(context, ScanActivity::class.java)
                startActivity(intent)
            }
        }
    }
}
