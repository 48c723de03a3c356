/*
 * Lists the supported languages and switches the app locale when one is tapped. loadData pairs
 * each entry of SupportedLocales.SUPPORTED_LOCALES with the display name at the same index of
 * R.array.language_name, then adds the pairs to mAdapter. mAdapter is created in initialize, so
 * loadData must run after it. A tap on the current locale does nothing; any other locale is
 * applied, then MainActivity starts and a GoHomeEvent is posted.
 */
package com.mivonex.gkd.ui.settion

import android.content.Context
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.example.baselibrary.base.BasePresenter
import com.example.baselibrary.locale.SupportedLocales
import com.example.baselibrary.utils.ThemeUtils
import com.mivonex.gkd.R
import com.mivonex.gkd.adapter2.LanguageAdapter
import com.mivonex.gkd.base.refresh.RefreshActivityV2
import com.mivonex.gkd.bean.setting.LanguageBean
import com.mivonex.gkd.event.GoHomeEvent
import com.mivonex.gkd.ui.main.activity.MainActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * 语言设置
 */
class LanguageSettingActivity : RefreshActivityV2<BasePresenter?>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_common_recyclerview
    }

    /**
     * Reading this before initialize assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: LanguageAdapter

    override fun initialize() {
        startLoading()
        mAdapter = LanguageAdapter()
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            // 使用协程处理后续逻辑
            lifecycleScope.launch {
                // The click position indexes straight into the adapter's data list.
                val selectedLocale = mAdapter.data[position].local

                // 检查是否与当前语言一致
                if (selectedLocale == ThemeUtils.getLocale()) {
                    return@launch
                }
                changeLanguage(selectedLocale)
                // delay suspends only this coroutine, so the main thread keeps drawing during the
                // 50 ms pause.
                delay(50)
                MainActivity.start(this@LanguageSettingActivity)
                EventBus.getDefault().post(GoHomeEvent())
            }
        }
    }

    /**
     * Only the back icon finishes the screen; every other view id is ignored.
     */
    fun click(v: View) {
        if (v.id == R.id.iv_top_back) {
            finish()
        }
    }

    override fun loadData() {
        val dataList: MutableList<LanguageBean> = ArrayList()
        val languageStringArray: Array<String> =
            this.resources.getStringArray(R.array.language_name);

        for (i in SupportedLocales.SUPPORTED_LOCALES.indices) {
            // The name array must hold at least as many entries as SUPPORTED_LOCALES, in the same
            // order. Otherwise get(i) throws ArrayIndexOutOfBoundsException or pairs a locale with
            // the wrong name.
            val langHumanStr: String = languageStringArray.get(i)
            val local = SupportedLocales.SUPPORTED_LOCALES.get(i)
            val languageBean = LanguageBean(langHumanStr, local)
            dataList.add(languageBean)
        }
        mAdapter.addData(dataList)
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(android.content.Intent(context, LanguageSettingActivity::class.java))
        }
    }
}
