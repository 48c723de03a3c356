/*
 * Lets the user pick a country or region code and returns it to the caller as the "code" extra
 * with RESULT_OK. A country name from the last known location is shown when one can be found. The
 * presenter's loadAreas delivers sections to setAreaData, which flattens them into areaBeans. That
 * list is the source for the side-bar jumps, the keyword filter and every reset. The search box
 * starts out unfocusable. Tapping it gives it focus, which shows the keyboard and swaps the top
 * bar for a cancel button. Cancel or back undoes this through resetSearch.
 */
package com.mivonex.gkd.ui.login

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.baselibrary.utils.ThemeUtils
import com.mivonex.gkd.R
import com.mivonex.gkd.area.AreaCodeAdapter
import com.mivonex.gkd.base.refresh.RefreshActivityV2
import com.mivonex.gkd.bean.country.AreaCodeBean
import com.mivonex.gkd.bean.login.AreaBean
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.presenter.AccountPresenter
import com.mivonex.gkd.utils.DLSideBar
import com.mivonex.gkd.utils.DeviceInfoHelper
import java.util.Locale

class AreaSelectActivity : RefreshActivityV2<AccountPresenter>() {

    override fun getLayoutId() = R.layout.activity_area_select

    /**
     * Full flattened list. Side-bar positions are indexes into this list, which is why the side
     * bar is hidden while a filtered list is shown.
     */
    private val areaBeans = ArrayList<AreaCodeBean>()

    private var adapter: AreaCodeAdapter? = null


    override fun initialize() {
        val lastKnownLocation = DeviceInfoHelper.getLastKnownLocation(this)
        val countryName = DeviceInfoHelper.getCountryFromLocation(lastKnownLocation, this)
        // INVISIBLE rather than GONE keeps the GPS label's space in the layout when no country is
        // found.
        if (!TextUtils.isEmpty(countryName)){
            findViewById<TextView>(R.id.tv_location_address).text = countryName
            findViewById<TextView>(R.id.tv_gps).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tv_gps).visibility = View.INVISIBLE
        }
        // Panning keeps the list's layout in place when the keyboard opens, rather than resizing
        // the window.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        startLoading()
        adapter = AreaCodeAdapter()
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
        // The caller receives region.toString() under "code". If getItem returns null, RESULT_OK
        // is still sent, but without the extra.
        adapter?.setOnItemClickListener { _, _, position ->
            val areaCodeBean = adapter?.getItem(position)
            val intent = Intent()
            areaCodeBean?.apply {
                intent.putExtra("code",region.toString())
            }
            setResult(RESULT_OK,intent)
            finish()
        }
        findViewById<DLSideBar>(R.id.sb_index)?.setOnTouchingLetterChangedListener(sideBarListener)
        findViewById<EditText>(R.id.ed_search).addTextChangedListener(searchWatcher)

        // lazyDelegate attaches the click and focus listeners first, then delegate makes the box
        // unfocusable so it does not take focus on open.
        lazyDelegate()
        delegate()
    }

    private val sideBarListener = object :
        DLSideBar.OnTouchingLetterChangedListener {
        // Scrolls to the first bean whose section letter matches and then stops. When nothing
        // matches, the list does not move.
        override fun onLetterChanged(s: String?) {
            if (areaBeans.size > 0) {
                for (i in areaBeans.indices) {
                    // Locale equality compares language, country and variant, so a locale such as
                    // English-US is not equal to ENGLISH and uses the contains branch.
                    if (ThemeUtils.getLocale() != Locale.ENGLISH){
                        val fisrtSpell = areaBeans[i].fisrtSpell
                        if (fisrtSpell.contains(s.toString())) {
                            findViewById<RecyclerView>(R.id.mRecyclerView).scrollToPosition(i)
                            return
                        }
                    }else{
                        if (areaBeans[i].fisrtSpell == s) {
                            findViewById<RecyclerView>(R.id.mRecyclerView).scrollToPosition(i)
                            return
                        }
                    }
                }
            }
        }
    }

    override fun loadData() {
        presenter.loadAreas()
    }

    fun setAreaData(list: List<AreaBean>) {
        // Each item is tagged with its section's letter as fisrtSpell, so a section "A" with two
        // items adds two beans whose fisrtSpell is "A", in order.
        areaBeans.clear()
        var fLetter : String
        for (i in list.indices) {
            fLetter = list[i].section
            for (j in list[i].data.indices) {
                areaBeans.add(AreaCodeBean(list[i].data[j].enName,
                    list[i].data[j].name,
                    list[i].data[j].pinyinName,
                    list[i].data[j].region,
                    list[i].data[j].isHot,
                    fLetter))
            }
        }
        adapter?.setAreaCodes(areaBeans)
        adapter?.setNewData(areaBeans)

    }

    private val searchWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // The trim drops spaces and control characters, so input made only of whitespace
            // counts as empty and restores the full list.
            if ("" != s.toString().trim { it <= ' ' }) {
                filterByKeyword(s.toString().trim { it <= ' ' })
                // The side bar is hidden because its positions refer to areaBeans, not to the
                // filtered list.
                findViewById<DLSideBar>(R.id.sb_index)?.apply { visibility = View.GONE }
            } else {
                findViewById<DLSideBar>(R.id.sb_index)?.apply { visibility = View.VISIBLE }

                adapter?.setAreaCodes(areaBeans)
                adapter?.setNewData(areaBeans)
            }
        }

        override fun afterTextChanged(s: Editable) {}
    }

    private fun lazyDelegate() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        findViewById<EditText>(R.id.ed_search)?.apply {
            // A tap makes the box focusable and requests focus, which fires the focus listener
            // below.
            setOnClickListener {
                this@AreaSelectActivity.findViewById<EditText>(R.id.ed_search).apply {
                    this.isFocusable = true
                    this.isFocusableInTouchMode = true
                    this.requestFocus()
                }
                this@AreaSelectActivity.findViewById<EditText>(R.id.ed_search).findFocus()
            }
            setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    // Gaining focus enters search mode, with the top bar hidden and cancel shown.
                    // Losing focus reverses both and hides the keyboard.
                    imm.showSoftInput(v, InputMethodManager.SHOW_FORCED)
                    this@AreaSelectActivity.findViewById<RelativeLayout>(R.id.rl_top).visibility = View.GONE
                    this@AreaSelectActivity.findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
                } else {
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                    this@AreaSelectActivity.findViewById<RelativeLayout>(R.id.rl_top).visibility = View.VISIBLE
                    this@AreaSelectActivity.findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
                }
            }
        }
    }


    /**
     * Making the box unfocusable again means the next tap must go through the click listener to
     * enter search mode.
     */
    private fun delegate() {
        findViewById<EditText>(R.id.ed_search)?.apply {
            this.isFocusable = false
        }
    }

    private fun resetSearch() {
        findViewById<RelativeLayout>(R.id.rl_top).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
        // Clearing the text also fires onTextChanged with empty input, which restores the side bar
        // and the full list.
        findViewById<EditText>(R.id.ed_search).setText("")
        delegate()
        adapter?.setAreaCodes(areaBeans)
        adapter?.setNewData(areaBeans)
    }

    fun click(view : View?) {
        // The handler also proceeds when view is null, but then the when matches no branch and
        // nothing happens.
        if (view?.isNoMoreClick() != false) {
            when(view?.id) {
                R.id.iv_back -> {
                    finish()
                }
                R.id.tv_cancel -> {
                    resetSearch()
                }
            }
        }
    }

    /**
     * Keeps a bean when its pinyinName, name or section letter contains the keyword. The match is
     * case-sensitive, so "ch" does not match "Ch".
     */
    private fun filterByKeyword(keyword: String) {
        val arr = ArrayList<AreaCodeBean>()
        for (i in areaBeans.indices) {
            if (matchesKeyword(areaBeans[i].pinyinName, keyword) || areaBeans[i].name.contains(keyword)||matchesKeyword(areaBeans[i].fisrtSpell, keyword)) {
                arr.add(areaBeans[i])
            }
        }

        adapter?.setAreaCodes(arr)
        adapter?.setNewData(arr)
    }

    private fun matchesKeyword(text: String, keyword: String): Boolean {
        return text.contains(keyword)
    }

    override fun onBackPressed() {
        // A hidden top bar means search mode is active, so back leaves search mode instead of
        // closing the screen.
        if (findViewById<RelativeLayout>(R.id.rl_top).visibility == View.GONE) {
            resetSearch()
        } else {
            super.onBackPressed()
        }

    }
}
