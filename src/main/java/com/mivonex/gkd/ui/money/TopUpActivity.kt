/*
 * Runs a recharge screen: it loads amount settings and payment methods from TopUpViewModel, shows
 * the amounts in a paged horizontal grid with page dots, and enables only those payment methods
 * whose ranges or fixed values cover the selected amount. The shared state is currentPosition
 * (selected amount index), payMethodType (chosen method code) and the isSelected flags on the
 * amount adapter's items, and these three are kept in step on every selection change. showSettings
 * must run before showPayMethods, because refreshPayMethodState reads rvAdapter.data at
 * currentPosition. Tapping charge sends a PostPayBean with device details and a computed price. A
 * successful reply opens the returned URL in an external viewer, and the payDialog flag makes
 * onResume show a callback dialog once the user comes back.
 */
package com.mivonex.gkd.ui.money

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.example.baselibrary.base.BasePresenter
import com.example.baselibrary.network.ApiException
import com.example.baselibrary.utils.NetworkUtils
import com.example.baselibrary.utils.ToastUtils
import com.quatanix.basic.AppContext
import com.quatanix.basic.utils.ScreenKt.dpToPx
import com.mivonex.gkd.R
import com.mivonex.gkd.adapter.PayMethodAdapter
import com.mivonex.gkd.adapter.RechargeAmountAdapter
import com.mivonex.gkd.base.ToolbarActivity
import com.mivonex.gkd.bean.money.PostPayBean
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.ui.money.bean.PayMethodList
import com.mivonex.gkd.ui.money.bean.PayMethods
import com.mivonex.gkd.ui.money.bean.SettingsBean
import com.mivonex.gkd.ui.money.bean.TopUpEntity
import com.mivonex.gkd.ui.money.recycler.HorizontalPageLayoutManager
import com.mivonex.gkd.ui.money.recycler.RecyclerPageHelper
import com.mivonex.gkd.ui.money.viewmodel.TopUpViewModel
import com.mivonex.gkd.ui.my.dialog.PayCallbackDialogFragment
import com.mivonex.gkd.ui.my.dialog.PayErrorDialogFragment
import com.mivonex.gkd.utils.DeviceInfoHelper
import com.mivonex.gkd.utils.DeviceUtils
import kotlinx.android.synthetic.main.activity_top_up.*
import kotlin.math.ceil

class TopUpActivity : ToolbarActivity<BasePresenter>(), RecyclerPageHelper.OnPageChangeListener {
    private lateinit var rvAdapter: RechargeAmountAdapter
    private var viewModel: TopUpViewModel? = null
    private var topUpEntity: TopUpEntity? = null
    private var pageSnapHelper: RecyclerPageHelper? = null
    /**
     * Set to true just before the payment URL is opened; onResume shows PayCallbackDialogFragment
     * once when it is true and then clears it.
     */
    private var payDialog = false


    /**
     * Six items per page matches the two-row, three-column layout that showSettings uses; it
     * drives the dot count, e.g. 7 amounts give ceil(7 / 6) = 2 dots.
     */
    private val count = 6//一页多少个item
    private val circularList = ArrayList<ImageView>()

    /**
     * Index into rvAdapter.data, where -1 means no amount is chosen; showSettings sets it and
     * refreshPayMethodState reads the matching item.
     */
    private var currentPosition = -1//当前选择的充值元素

    /**
     * An empty value means no usable payment method is chosen, and the charge branch of click then
     * refuses to pay.
     */
    private var payMethodType: String? = ""
    private lateinit var rvRechargeAdapter: PayMethodAdapter
    private val spanCount = 3

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, TopUpActivity::class.java))
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_top_up
    }

    /**
     * Set when the network drops; reloads refetch only while this is set and no data has loaded.
     */
    private var isNetError: Boolean = false

    fun click(view: View?) {
        // isNoMoreClick works as the gate here: anything other than true, including a null view,
        // ends the handler.
        if (view?.isNoMoreClick() != true) return
        when (view?.id) {
            R.id.back -> {
                finish()
            }
            R.id.tv_record -> {
                TopUpRecordActivity.launcher.launch(this)

            }
            R.id.tv_charge -> {
                // Takes the first item flagged isSelected == 1; initAmountClickListener and
                // showSettings keep at most one such flag per load.
                var settingsBeans = rvAdapter.data as List<SettingsBean>
                var settingsBean: SettingsBean? = null
                for (item in settingsBeans) {
                    if (item.isSelected == 1) {
                        settingsBean = item
                        break
                    }
                }
                if (settingsBean == null || TextUtils.isEmpty(payMethodType)) {
                    ToastUtils.showShort(getString(R.string.bt_pay_not_rechargeable))
                    return
                }

                if (settingsBean.leftTimes > 0) {
                    val checkprice = settingsBean.amount
                    // The price sent to the server depends on the type, while checkprice stays the
                    // raw amount: with amount 100 and buckleGive 10, type 1 gives 90, type 2 gives
                    // 110, and any other type gives 100.
                    val toPrice: Int = when (settingsBean.type) {
                        1 -> {
                            val buckleGive = settingsBean.buckleGive
                            val price = settingsBean.amount
                            price - buckleGive
                        }
                        2 -> {
                            settingsBean.buckleGive + settingsBean.amount

                        }
                        else -> {
                            settingsBean.amount

                        }
                    }

                    val version = DeviceInfoHelper.getVersionName(AppContext.getContext())
                    val net = if (NetworkUtils.isNetworkConnected(AppContext.getContext())) "wifi" else "4G"

                    //设备号
                    val deviceCode = DeviceUtils.getDeviceId(AppContext.getContext())
                    val phoneModel = android.os.Build.MODEL
                    val system_version: String = DeviceInfoHelper.getSystemVersion()

                    // The reply arrives through the mResultLiveData observer registered in
                    // initialize.
                    viewModel?.pay(PostPayBean(version, "android", net, deviceCode, phoneModel, system_version, checkprice, toPrice,
                            payMethodType, ""))
                } else {
                    ToastUtils.showShort(getString(R.string.recharge_limit))
                }


            }
            R.id.iv_issue -> {
                (QuestionFeedbackActivity.Companion).start(this)

            }
            R.id.tv_feedback -> {
                FeedBackActivity.start(this)

            }
            R.id.tv_reload -> {
                // Refetches only when nothing has loaded and the network was marked lost; in every
                // other case it just shows the failure toast.
                if (topUpEntity == null && isNetError) {
                    viewModel?.getTopUp()
                } else {
                    ToastUtils.showLong(getString(R.string.base_request_serve_failed))
                }

            }
        }
    }

    override fun initialize() {
        setSwipeBackEnable(false)

        rvAdapter = RechargeAmountAdapter()
        pageSnapHelper = RecyclerPageHelper()
        // The adapter is set before the page helper attaches, so the helper works on a
        // RecyclerView that already has an adapter.
        mRecyclerView.adapter = rvAdapter
        pageSnapHelper?.attachToRecyclerView(mRecyclerView)
        pageSnapHelper?.setOnPageChangeListener(this)
        pageSnapHelper?.setup()
        mRecyclerView.setHorizontalScrollBarEnabled(true)

        initAmountClickListener()

        rvRechargeAdapter = PayMethodAdapter()
        rv_recharge.adapter = rvRechargeAdapter

        rvRechargeAdapter.setOnItemChildClickListener { adapter, view, position ->
            var payMethodList = rvRechargeAdapter.data[position] as PayMethodList
            var isEnabled = payMethodList.isEnabled
            if (isEnabled) {
                rvRechargeAdapter.selectedPosition = position
                payMethodType = payMethodList.code
                rvRechargeAdapter.notifyDataSetChanged()
            } else {
                ToastUtils.showShort(getString(R.string.payment_not_available))
            }

        }


        viewModel = createViewModel(TopUpViewModel::class.java)
        viewModel?.resultLiveData?.observe(this, Observer {
            // A successful load either fills the amount grid and the method list or shows the
            // no-channel panel; a failed load always shows that panel.
            if (it.isSuccess) {

                topUpEntity = it.data
                var settings = it.data?.settings
                var payMethods = it.data?.payMethods

                // If either list is null or empty, nothing can be paid, so only the no-channel
                // panel shows and the charge button turns grey.
                if (settings == null || settings.isEmpty() || payMethods == null || payMethods.payMethodList.isEmpty()) {

                    ll_no_pay_passageway.setVisibility(View.VISIBLE)

                    net_error_layout.setVisibility(View.GONE)
                    tv_select_top_up.setVisibility(View.GONE)
                    mRecyclerView.setVisibility(View.GONE)
                    ll_circular.setVisibility(View.GONE)
                    rv_recharge.setVisibility(View.GONE)
                    tv_charge.setBackgroundResource(R.drawable.back_ebebeb_5)


                    return@Observer
                }
                ll_no_pay_passageway.setVisibility(View.GONE)

                net_error_layout.setVisibility(View.GONE)
                tv_select_top_up.setVisibility(View.VISIBLE)
                mRecyclerView.setVisibility(View.VISIBLE)
                // Hidden here on purpose; showSettings makes the dots visible again only when
                // there is more than one page.
                ll_circular.setVisibility(View.GONE)
                rv_recharge.setVisibility(View.VISIBLE)
                showSettings(settings)

                showPayMethods(payMethods)


            } else {
                ll_no_pay_passageway.setVisibility(View.VISIBLE)

                net_error_layout.setVisibility(View.GONE)
                tv_select_top_up.setVisibility(View.GONE)
                mRecyclerView.setVisibility(View.GONE)
                ll_circular.setVisibility(View.GONE)
                rv_recharge.setVisibility(View.GONE)
                tv_charge.setBackgroundResource(R.drawable.back_ebebeb_5)

            }
        })
        // Requested only after the observer is registered, so the result is not missed.
        viewModel?.getTopUp()
        viewModel?.mResultLiveData?.observe(this, Observer {
            // Opens the payment page only when the reply code is 0 and the returned data is
            // non-empty; other codes show the server message, and a result that is not a success
            // shows nothing here.
            if (it.isSuccess) {
                if (it.data?.code == 0) {
                    val url = it.data?.data.toString()
                    if (!TextUtils.isEmpty(url)) {
                        openPaymentUrl(url)

                    }

                } else {
                    ToastUtils.showLong(it.data?.message ?: "")

                }
            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When a child activity returns OK for request code 5768, this activity also marks its own
        // result OK, so its caller sees it when it finishes.
        if (requestCode == 5768 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
        }
    }


    override fun onNetworkChange(state: Boolean) {
        super.onNetworkChange(state)
        if (state) {
            // On reconnect it refetches only if an earlier loss was recorded and no data exists;
            // clearing isNetError first stops repeated requests on later changes.
            if (topUpEntity == null && isNetError) {
                isNetError = false
                viewModel?.getTopUp()
            }
        } else {
            isNetError = true
        }
    }

    override fun onResume() {
        super.onResume()
        if (payDialog) {
            val newInstance = (PayCallbackDialogFragment.Companion).newInstance()
            newInstance.show(supportFragmentManager, "payDialog")
        }
        payDialog = false
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun openPaymentUrl(url: String) {
        // The flag is set before the viewer starts, so the next onResume, which happens on return,
        // shows the callback dialog.
        payDialog = true
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The URI is attached only on API 21 and above; on older versions the VIEW intent has
            // no data.
            intent.data = Uri.parse(url)
        }

        this.startActivity(intent)

    }

    override fun onApiException(exception: ApiException) {
        super.onApiException(exception)
        // Status -20003 treats the message as a number of seconds and shows it as minutes plus
        // seconds, e.g. 125 gives 2 and 5, and 120 gives 2 and 0; a value of zero or less shows
        // nothing, and a non-numeric message is caught and shown as raw text.
        when (exception.status) {
            -20003 -> {
                val exception_message = exception.message
                try {
                    if (TextUtils.isEmpty(exception_message)) {
                        return
                    }
                    val intExtra = exception_message?.toInt() ?: throw  NullPointerException()
                    if (intExtra > 0) {
                        var sss = ""
                        val minutes = intExtra / 60
                        val seconds = if (intExtra % 60 != 0) {
                            intExtra % 60
                        } else {
                            0
                        }
                        val s1 = getString(R.string.pay_tips_dd, minutes)
                        sss = sss + s1
                        val s = getString(R.string.pay_tips_mm, seconds)
                        sss += s
                        ToastUtils.showToast(sss, 1)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.showToast(exception_message ?: "", 1)
                }
            }
            -20001 -> {

                // Statuses -20001 and -20002 each open PayErrorDialogFragment, passing their key
                // both as the argument and as the fragment tag.
                val newInstance = (PayErrorDialogFragment.Companion).newInstance("PAYMENT_NOT_AVAILABLE")
                newInstance.show(supportFragmentManager, "PAYMENT_NOT_AVAILABLE")

            }
            -20002 -> {
                val newInstance = (PayErrorDialogFragment.Companion).newInstance("NOT_RECHARGEABLE_AMOUNT")
                newInstance.show(supportFragmentManager, "NOT_RECHARGEABLE_AMOUNT")
            }
        }

    }

    private fun showSettings(settings: ArrayList<SettingsBean>) {

        // The default amount is the first item that is both selected and displayed; failing that,
        // it is the first displayed item, whose flag is then set to 1. Example: flags [selected
        // but not displayed, displayed] give index 1 with its isSelected set.
        val size = settings.size
        for (i in 0 until size) {
            if (settings[i].isSelected == 1) {
                if (settings[i].isDisplay == 1) {

                    currentPosition = i
                    break
                }
            }
        }


//        设置默认选中充值金额,
//        如果没有,尝试获取第一张=1的充值金额自动选中,如果第一张不可用, 往下找, 直到找到为止.
        if (currentPosition == -1) {
            val size1 = settings.size
            for (j in 0 until size1 step 1) {
                if (settings[j].isDisplay == 1) {
                    currentPosition = j
                    settings[j].isSelected=1
                    break

                }
            }
        }

        // No displayed amount exists, so nothing can be charged and the button stays grey.
        if (currentPosition == -1) {
            //没有选中, 切换选中状态的背景 color_ebebeb 背景
            tv_charge.setBackgroundResource(R.drawable.back_ebebeb_5)
        }


        var currentPage = 0//默认在 第一页
        // More than three amounts need two rows (192dp high); three or fewer fit in one row (92dp
        // high).
        if (settings.size > spanCount) {

            val layoutparams = mRecyclerView.layoutParams
            layoutparams.height = dpToPx(192f)
            mRecyclerView.layoutParams = layoutparams
            val loopGridLayoutManager = HorizontalPageLayoutManager(2, spanCount)
            mRecyclerView.layoutManager = loopGridLayoutManager
        } else {
            val layoutparams = mRecyclerView.layoutParams
            layoutparams.height = dpToPx(92f)
            mRecyclerView.layoutParams = layoutparams
            val loopGridLayoutManager = HorizontalPageLayoutManager(1, spanCount)
            mRecyclerView.layoutManager = loopGridLayoutManager

        }

        // Number of pages, and so of dots, e.g. 13 amounts give ceil(13 / 6) = 3.
        val ceil = ceil(settings.size * 1.0 / count).toInt()
        rvAdapter.setNewData(settings)
        //第一次默认展示在第一页
        //根据圆点个数,切换对应圆点状态
        if (ceil > 1) {
            // Maps the selected index to a page of six, for indices below 24: index 8 gives page
            // 1. A higher index leaves the page at 0.
            if (currentPosition < 6) {
                currentPage = 0
            } else if (currentPosition < 12) {
                currentPage = 1
            } else if (currentPosition < 18) {
                currentPage = 2
            } else if (currentPosition < 24) {
                currentPage = 3
            }

            pageSnapHelper?.scrollToPage(currentPage)
            ll_circular.setVisibility(View.VISIBLE)
            // The dots are rebuilt on every load: the old list and views are cleared, one
            // ImageView is added per page, and the starting page is highlighted.
            circularList.clear()
            ll_circular.removeAllViews()
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, 0, dpToPx(10f), 0)
            for (i in 0 until ceil step 1) {
                val circular = ImageView(this)
                circular.layoutParams = layoutParams
                if (i == currentPage) {
                    circular.isSelected = true
                    circular.setImageResource(R.drawable.circular_select)
                } else {
                    circular.isSelected = false
                    circular.setImageResource(R.drawable.circular_no_select)
                }
                circularList.add(circular)
                ll_circular.addView(circular)


            }
        } else {
            pageSnapHelper?.scrollToPage(0)

            //只有一页就不展示了
            ll_circular.setVisibility(View.GONE)

        }
    }

    /**
     * 页面滚动
     */
    override fun onPageChanged(position: Int) {
        // Highlights the dot whose index equals the new page; if the page is beyond the dot list,
        // every dot stays unselected.
        rvAdapter.notifyDataSetChanged()
        val size = circularList.size
        for (i in 0 until size step 1) {
            if (position == i) {
                circularList[i].isSelected = true
                circularList[i].setImageResource(R.drawable.circular_select)
            } else {
                circularList[i].isSelected = false
                circularList[i].setImageResource(R.drawable.circular_no_select)
            }
        }

    }

    private fun showPayMethods(payMethods: PayMethods) {
        val payMethodList = payMethods.payMethodList
        rvRechargeAdapter.setNewData(payMethodList)
        // With no selected amount no method can be enabled, so the button is set grey and the
        // method states are left as delivered.
        if (currentPosition > -1) {
            refreshPayMethodState(currentPosition)
        } else {
            tv_charge.setBackgroundResource(R.drawable.back_ebebeb_5)
        }
    }

    /**
     *  当充值金额变化时候，就会刷新充值方式 的可用状态
     *     -- 充值方式--
     *     1.默认充值方式全部不能用
     *  2.取出当前选中的充值金额
     *  3. 判断充值金额是否在此充值方式的支持区间范围里
     *  @param currentPosition 充值金额 索引
     */
    private fun refreshPayMethodState(currentPosition: Int) {
        // Clearing the selection and method code first lets the loop below pick the first method
        // that qualifies for the new amount.
        rvRechargeAdapter.selectedPosition = -1
        payMethodType = ""

        val size = rvRechargeAdapter.data.size
        for (i in 0 until size step 1) {
            var mPayMethodList = rvRechargeAdapter.data[i] as PayMethodList
            mPayMethodList.isEnabled = false
            val moneyFixed = mPayMethodList.moneyFixed
            val valueList = ArrayList<Int>()

            // moneyFixed is a comma-separated list of allowed amounts, e.g. "30,50" gives [30,
            // 50]; empty entries, as in "30,,50", are skipped.
            if (!TextUtils.isEmpty(moneyFixed)) {
                val split = moneyFixed.split(",")
                split.forEach { item ->
                    if (!TextUtils.isEmpty(item)) {
                        valueList.add(item.toInt())
                    }
                }
            }
            var settingsBean = rvAdapter.data[currentPosition] as SettingsBean

            //充值金额
            val toInt = settingsBean.amount

            val payRanges = mPayMethodList.payRanges

            payRanges.forEach { item ->
                if ((toInt.toDouble() >= item.min && toInt.toDouble() <= item.max) || valueList.contains(toInt)) {
                    mPayMethodList.isEnabled = true
                    if (rvRechargeAdapter.selectedPosition == -1) {
                        rvRechargeAdapter.selectedPosition = i
                        payMethodType = mPayMethodList.code
                        tv_charge.setBackgroundResource(R.drawable.back_fea203_6)
                    }

                }
            }
            // With no ranges the forEach above never runs, so the fixed list alone decides whether
            // the method is enabled.
            if (payRanges.size == 0 && valueList.contains(toInt)) {
                mPayMethodList.isEnabled = true
                if (rvRechargeAdapter.selectedPosition == -1) {
                    rvRechargeAdapter.selectedPosition = i
                    payMethodType = mPayMethodList.code
                    tv_charge.setBackgroundResource(R.drawable.back_fea203_6)

                }
            }
            rvRechargeAdapter.notifyDataSetChanged()

        }

        // No method covers the amount, so the button reverts to grey.
        if (TextUtils.isEmpty(payMethodType)) {
            tv_charge.setBackgroundResource(R.drawable.back_ebebeb_5)
        }

    }

    private fun initAmountClickListener() {
//点击选中金额item时，修改充值按钮的背景，刷新充值方式列表的可用状态
        rvAdapter.setOnItemChildClickListener { adapter, view, position ->
            var settingsBean = rvAdapter.data[position] as SettingsBean
            //判断当前是否可用
            if (settingsBean.isDisplay == 1) {
                //判断当前充值金额 是否可充值
                if (settingsBean.leftTimes > 0) {
                    rvAdapter.data.forEach { item -> (item as SettingsBean).isSelected = 0 }
                    //修改当前选中状态为已选中
                    rvAdapter.data.get(position).isSelected = 1
                    //刷新列表ui选中状态
                    rvAdapter.notifyDataSetChanged()
                    //刷新充值方式的可用状态
                    refreshPayMethodState(position)
                } else {
                    ToastUtils.showShort(getString(R.string.recharge_limit))
                }

            } else {
                ToastUtils.showShort(getString(R.string.not_rechargeable_amount))

            }
        }
    }

}
