/*
 * Sends account and security requests for the current user, QR login, S3 upload config, region
 * codes, notice settings, verification codes, password reset, phone and email binding, account
 * cancellation and the about page, and hands each result to a specific screen. Every method builds
 * a call from ApiManager, runs it through BaseBeanTransformer with mView, and subscribes a
 * BaseApiObserver whose onSuccess casts mView to one expected activity and forwards the body.
 * Methods that serve several screens take an action string and compare it with literal screen
 * names. An action that matches no branch drops the result silently. The only state used is mView
 * from BasePresenter, so the attached view must be the class a method casts to, or the cast throws
 * ClassCastException.
 */
package com.mivonex.gkd.presenter

import com.example.baselibrary.base.BasePresenter
import com.example.baselibrary.network.BaseApiObserver
import com.example.baselibrary.network.BaseBeanTransformer
import com.mivonex.gkd.api.ApiManager
import com.mivonex.gkd.bean.login.AreaBean
import com.mivonex.gkd.bean.login.BandBean
import com.mivonex.gkd.bean.login.CancelAccountBean
import com.mivonex.gkd.bean.login.CodeBean
import com.mivonex.gkd.bean.login.PostCodeBean
import com.mivonex.gkd.bean.login.PostEmailBean
import com.mivonex.gkd.bean.login.PostPhoneBean
import com.mivonex.gkd.bean.login.PostResetPasswordBean
import com.mivonex.gkd.bean.login.PostVisitorCodeBean
import com.mivonex.gkd.bean.login.QRCodeBean
import com.mivonex.gkd.bean.login.UserBean
import com.mivonex.gkd.bean.login.VerVisitorCodeBean
import com.mivonex.gkd.bean.user.AboutBean
import com.mivonex.gkd.bean.user.AccountCancelLationBean
import com.mivonex.gkd.bean.user.InformBean
import com.mivonex.gkd.bean.user.NoticeAuthorityDTO
import com.mivonex.gkd.storage.S3UploadConfig
import com.mivonex.gkd.ui.login.AreaSelectActivity
import com.mivonex.gkd.ui.login.BandActivity
import com.mivonex.gkd.ui.login.ChangePasswordActivity
import com.mivonex.gkd.ui.login.ChangePhoneActivity
import com.mivonex.gkd.ui.login.ChangePhoneCodeActivity
import com.mivonex.gkd.ui.scan.activity.ScanActivity
import com.mivonex.gkd.ui.scan.activity.ScanLoginActivity
import com.mivonex.gkd.ui.settion.AboutActivity
import com.mivonex.gkd.ui.settion.CancellationAccountActivity
import com.mivonex.gkd.ui.settion.InformActivity

/**
 * 账号/安全相关 Presenter
 */
class AccountPresenter : BasePresenter() {

    /**
     * Fetches the current user. The third transformer argument is true only when action is
     * "KEY_USER_TOKEN_GET_INFO", and that is also the only action whose result is delivered, to
     * CancellationAccountActivity.onUserInfo. A null body throws at !!.
     */
    fun loadUserInfo(action: String) {
        ApiManager.getLoginApi().fetchCurrentUser()
            .compose(BaseBeanTransformer(false, mView, action == "KEY_USER_TOKEN_GET_INFO"))
            .subscribe(object : BaseApiObserver<UserBean?>() {
                override fun onSuccess(bean: UserBean?) {
                    when (action) {
                        "KEY_USER_TOKEN_GET_INFO" -> {
                            (mView as CancellationAccountActivity).onUserInfo(bean!!)
                        }
                        else -> {}
                    }
                }
            })
    }

    /** 扫码提交二维码 */
    fun sendQrCode(qrCodeBean: QRCodeBean?) {
        // Posts the scanned code to verifyQrLogin and passes the returned string to
        // ScanActivity.openLoginConfirm. This differs from loginByQrCode, which calls
        // confirmQrLogin and reports to ScanLoginActivity.
        ApiManager.getLoginApi().verifyQrLogin(qrCodeBean)
            .compose(BaseBeanTransformer(false, mView, true))
            .subscribe(object : BaseApiObserver<String?>() {
                override fun onSuccess(baseBean: String?) {
                    (mView as ScanActivity).openLoginConfirm(baseBean!!)
                }

            })
    }

    /** 加载 S3 上传配置 */
    fun loadS3Config() {
        // The upload config is delivered to CancellationAccountActivity.onS3ConfigLoaded, so this
        // call only works while that activity is the view.
        ApiManager.getSettingsApi().fetchS3UploadConfig()
            .compose(BaseBeanTransformer(false, mView, false))
            .subscribe(object : BaseApiObserver<S3UploadConfig?>() {
                override fun onSuccess(config: S3UploadConfig?) {
                    (mView as CancellationAccountActivity).onS3ConfigLoaded(config!!)
                }
            })
    }

    /**
     * Region codes go to AreaSelectActivity.setAreaData. An empty list is passed through
     * unchanged, while a null list throws at !!.
     */
    fun loadAreas() {
        ApiManager.getLoginApi().fetchRegionCodes()
            .compose(BaseBeanTransformer(false, mView, true))
            .subscribe(object : BaseApiObserver<List<AreaBean>?>() {
                override fun onSuccess(baseBean: List<AreaBean>?) {
                    (mView as AreaSelectActivity).setAreaData(baseBean!!)
                }
            })
    }

    /**
     * The return value is always Unit and carries no data. The notice settings reach the screen
     * only through InformActivity.bindInformBean, which is the same view that
     * updateNoticeAuthority reports to.
     */
    fun loadInform(): Unit? {
        ApiManager.getLoginApi().fetchNoticeAuthority()
            .compose(BaseBeanTransformer(false, mView, false))
            .subscribe(object : BaseApiObserver<InformBean?>() {
                override fun onSuccess(baseBean: InformBean?) {
                    (mView as InformActivity).bindInformBean(baseBean!!)
                }
            })
        return Unit
    }

    /**
     * Only ChangePhoneCodeActivity and BandActivity receive the visitor code result. The CodeBean
     * is passed without !!, so a null body reaches onCodeSent as null instead of throwing.
     */
    fun sendVisitorCode(bean: PostVisitorCodeBean?, action: String?) {
        ApiManager.getLoginApi().requestVisitorVerifyCode(bean)
            .compose(BaseBeanTransformer(false, mView, true))
            .subscribe(object : BaseApiObserver<CodeBean?>() {
                override fun onSuccess(baseBean: CodeBean?) {
                    when (action) {
                        "ChangePhoneCodeActivity" -> {
                            (mView as ChangePhoneCodeActivity).onCodeSent(baseBean)
                        }
                        "BandActivity" -> {
                            (mView as BandActivity).onCodeSent(baseBean)
                        }
                        else -> {}
                    }
                }
            })
    }

    /**
     * Five screens can receive the code result: ChangePhoneActivity, ChangePhoneCodeActivity,
     * BandActivity, ChangePasswordActivity and CancellationAccountActivity. Each one gets the
     * possibly null CodeBean through its own onCodeSent.
     */
    fun sendVerificationCode(bean: PostCodeBean?, action: String?) {
        ApiManager.getLoginApi().requestVerifyCode(bean)
            .compose(BaseBeanTransformer(false, mView, true))
            .subscribe(object : BaseApiObserver<CodeBean?>() {
                override fun onSuccess(baseBean: CodeBean?) {
                    when (action) {
                        "ChangePhoneActivity" -> {
                            (mView as ChangePhoneActivity).onCodeSent(baseBean)
                        }
                        "ChangePhoneCodeActivity" -> {
                            (mView as ChangePhoneCodeActivity).onCodeSent(baseBean)
                        }
                        "BandActivity" -> {
                            (mView as BandActivity).onCodeSent(baseBean)
                        }
                        "ChangePasswordActivity" -> {
                            (mView as ChangePasswordActivity).onCodeSent(baseBean)
                        }
                        "CancellationAccountActivity" -> {
                            (mView as CancellationAccountActivity).onCodeSent(baseBean)
                        }
                        else -> {}
                    }
                }
            })
    }

    /**
     * Unlike the two code-request methods, this passes false as the third transformer argument.
     * ChangePhoneActivity is notified through onVerifySuccess, while CancellationAccountActivity
     * and ChangePasswordActivity are notified through onCodeVerified. Every one of them receives
     * the string without a null check.
     */
    fun verifyVisitorCode(bean: VerVisitorCodeBean?, action: String?) {
        ApiManager.getLoginApi().verifyVisitorCode(bean)
            .compose(BaseBeanTransformer(false, mView, false))
            .subscribe(object : BaseApiObserver<String?>() {
                override fun onSuccess(baseBean: String?) {
                    when (action) {
                        "CancellationAccountActivity" -> {
                            (mView as CancellationAccountActivity).onCodeVerified(baseBean)
                        }
                        "ChangePhoneActivity" -> {
                            (mView as ChangePhoneActivity).onVerifySuccess(baseBean)
                        }
                        "ChangePasswordActivity" -> {
                            (mView as ChangePasswordActivity).onCodeVerified(baseBean)
                        }
                        else -> {}
                    }
                }
            })
    }

    /**
     * The reset result string goes only to ChangePasswordActivity.onResetSuccess and throws at !!
     * if the body is null.
     */
    fun resetPassword(bean: PostResetPasswordBean?) {
        ApiManager.getLoginApi().resetPassword(bean)
            .compose(BaseBeanTransformer(false, mView, false))
            .subscribe(object : BaseApiObserver<String?>() {
                override fun onSuccess(baseBean: String?) {
                    (mView as ChangePasswordActivity).onResetSuccess(baseBean!!)
                }

            })
    }

    /**
     * Uses the same dispatch as bindEmail: ChangePhoneCodeActivity gets onChangeSuccess and
     * BandActivity gets onBindSuccess, both with the BandBean forced non-null.
     */
    fun bindPhone(bean: PostPhoneBean?, action: String?) {
        ApiManager.getLoginApi().bindPhone(bean)
            .compose(BaseBeanTransformer(false, mView, false))
            .subscribe(object : BaseApiObserver<BandBean?>() {
                override fun onSuccess(baseBean: BandBean?) {
                    when (action) {
                        "ChangePhoneCodeActivity" -> {
                            (mView as ChangePhoneCodeActivity).onChangeSuccess(baseBean!!)
                        }
                        "BandActivity" -> {
                            (mView as BandActivity).onBindSuccess(baseBean!!)
                        }
                        else -> {}
                    }
                }
            })
    }

    /**
     * Mirrors bindPhone but posts a PostEmailBean to the bindEmail endpoint. An action naming any
     * other screen discards the result.
     */
    fun bindEmail(bean: PostEmailBean?, action: String?) {
        ApiManager.getLoginApi().bindEmail(bean)
            .compose(BaseBeanTransformer(false, mView, false))
            .subscribe(object : BaseApiObserver<BandBean?>() {
                override fun onSuccess(baseBean: BandBean?) {
                    when (action) {
                        "ChangePhoneCodeActivity" -> {
                            (mView as ChangePhoneCodeActivity).onChangeSuccess(baseBean!!)
                        }
                        "BandActivity" -> {
                            (mView as BandActivity).onBindSuccess(baseBean!!)
                        }
                        else -> {}
                    }
                }
            })
    }

    /**
     * type is forwarded unchanged to the push API's cancelAccountApplying. The returned string is
     * handed to CancellationAccountActivity.resetForm.
     */
    fun loadCancelCode(type: Int) {
        ApiManager.getPushApi().cancelAccountApplying(type)
            .compose(BaseBeanTransformer(false, mView, true))
            .subscribe(object : BaseApiObserver<String?>() {
                override fun onSuccess(baseBean: String?) {
                    (mView as CancellationAccountActivity).resetForm(baseBean!!)
                }
            })
    }

    /**
     * Submits the cancellation through the push API rather than the login API. The
     * AccountCancelLationBean is passed to CancellationAccountActivity.onCancelSubmitted.
     */
    fun cancelAccount(bean: CancelAccountBean?) {
        ApiManager.getPushApi().applyAccountCancellation(bean)
            .compose(BaseBeanTransformer(false, mView, false))
            .subscribe(object : BaseApiObserver<AccountCancelLationBean?>() {
                override fun onSuccess(baseBean: AccountCancelLationBean?) {
                    (mView as CancellationAccountActivity).onCancelSubmitted(baseBean!!)
                }
            })
    }

    /**
     * The string returned by confirmQrLogin goes to ScanLoginActivity.onLoginSuccess and throws at
     * !! if null.
     */
    fun loginByQrCode(qrCodeBean: QRCodeBean?) {
        ApiManager.getLoginApi().confirmQrLogin(qrCodeBean)
            .compose(BaseBeanTransformer(false, mView, true))
            .subscribe(object : BaseApiObserver<String?>() {
                override fun onSuccess(baseBean: String?) {
                    (mView as ScanLoginActivity).onLoginSuccess(baseBean!!)
                }
            })
    }

    /** 更新通知权限设置 */
    fun updateNoticeAuthority(dto: NoticeAuthorityDTO?) {
        // Sends the edited settings and reports the returned string to
        // InformActivity.showChangeSuccess.
        ApiManager.getLoginApi().updateNoticeAuthority(dto)
            .compose(BaseBeanTransformer(false, mView, false))
            .subscribe(object : BaseApiObserver<String?>() {
                override fun onSuccess(baseBean: String?) {
                    (mView as InformActivity).showChangeSuccess(baseBean!!)
                }

            })
    }

    /**
     * About information goes to AboutActivity.showAboutInfo and throws at !! if the body is null.
     */
    fun loadAbout() {
        ApiManager.getLoginApi().fetchAbout()
            .compose(BaseBeanTransformer(false, mView, false))
            .subscribe(object : BaseApiObserver<AboutBean?>() {
                override fun onSuccess(baseBean: AboutBean?) {
                    (mView as AboutActivity).showAboutInfo(baseBean!!)
                }
            })
    }
}
