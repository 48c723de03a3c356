/*
 * Runs a search screen with three states: a main panel with banner, hot list and history
 * (in_search_main), a suggestion list (mRecyclerView_contact inside in_search_message), and a
 * results view (ll_search visible, with a five-tab pager). Each edit in ed_search calls
 * searchViewModel.quickSearch, and quickSearchLiveData fills the suggestion list unless results
 * are already showing. Picking a hot item, suggestion or history tag, or pressing search, writes
 * the keyword to the history in AppPreferences (newest first, at most 10) and then calls
 * showSearchResults. historyAdapter mirrors the stored list by position, so removals touch both
 * lists. initialize must create hotAdapter before its first use of the lazy searchViewModel, and
 * must call setupBanner before bannerViewModel.banner.
 */
package com.mivonex.gkd.ui.search

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.example.baselibrary.base.BaseFragment
import com.example.baselibrary.base.BasePresenter
import com.example.baselibrary.utils.KeyboardUtils
import com.example.baselibrary.utils.ResourceUtils
import com.example.baselibrary.utils.ToastUtils
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.material.card.MaterialCardView
import com.stx.xhb.xbanner.XBanner
import com.quatanix.basic.BaseResponse
import com.quatanix.basic.utils.ScreenKt.getStatusBarHeight
import com.mivonex.gkd.R
import com.mivonex.gkd.adapter.grid.FilmAdapter
import com.mivonex.gkd.adapter.grid.SelectableTagAdapter
import com.mivonex.gkd.adapter.grid.StringAdapter
import com.mivonex.gkd.base.BaseVideoActivity
import com.mivonex.gkd.base.TabFragmentPagerAdapter
import com.mivonex.gkd.bean.BannerEntity
import com.mivonex.gkd.bean.av.FilmV2
import com.mivonex.gkd.bean.home.BannerBean
import com.mivonex.gkd.complex.ComplexPostFragment
import com.mivonex.gkd.complex.SearchTopicFragment
import com.mivonex.gkd.complex.SearchUserFragment
import com.mivonex.gkd.dialog.TitleDialog
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.ui.home.DetailPageNavigator
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.StringUtil
import com.mivonex.gkd.viewmodel.BannerViewModel
import com.mivonex.gkd.viewmodel.SearchViewModel

import org.greenrobot.eventbus.EventBus

class SearchActivity: BaseVideoActivity<BasePresenter>(), DetailPageNavigator,
  View.OnClickListener {
  override fun getLayoutId(): Int = R.layout.gkd_activity_search
  /**
   * Assigned in initialize before searchViewModel is first used, because the hot-list observer
   * appends to it.
   */
  private lateinit var hotAdapter:FilmAdapter
  private var contactAdapter: StringAdapter?= null
  /**
   * Last tab the user selected. showSearchResults rebuilds the pager on every search and reopens
   * this tab, so a new keyword stays on the same category.
   */
  private var tabIndex = 0
  private var historyAdapter: SelectableTagAdapter?=null
  /**
   * Stays null until setupBanner creates it; every call on it is a safe call, so a request made
   * earlier is silently skipped.
   */
  private var bannerViewModel: BannerViewModel? = null

  /**
   * Cancel closes the screen only when the main panel is already visible. Otherwise it returns
   * from suggestions or results to the main panel, clears the text, drops focus and hides the
   * keyboard.
   */
  fun click(view: View?) {
    when (view?.id) {
      R.id.ll_cancel -> {
        if (findViewById<View>(R.id.in_search_main).visibility == View.VISIBLE) {
          finish()
        } else {
          findViewById<View>(R.id.in_search_main).visibility = View.VISIBLE
          findViewById<View>(R.id.in_search_message).visibility = View.GONE
          findViewById<View>(R.id.mRecyclerView_contact).visibility = View.GONE
          findViewById<LinearLayout>(R.id.ll_search).visibility = View.GONE
          // Clearing the text fires the TextWatcher, which also resets the panels, reloads history
          // and calls quickSearch with an empty string.
          findViewById<EditText>(R.id.ed_search).setText("")
          disableEditFocus()
          KeyboardUtils.hideKeyboard(findViewById<EditText>(R.id.ed_search))
        }
      }
      R.id.search_layout -> search()
      R.id.iv_delete -> findViewById<EditText>(R.id.ed_search).setText("")
    }
  }

  /**
   * Wires every view and listener in a required order: adapters first, then the view models whose
   * observers fill them, then the stored history and the text listeners.
   */
  override fun initialize() {
    findViewById<View>(R.id.in_search_main).visibility = View.VISIBLE
    findViewById<ImageView>(R.id.iv_search_delete).setOnClickListener(this)
    findViewById<TextView>(R.id.tv_search_delete).setOnClickListener(this)
    findViewById<TextView>(R.id.tv_search_delete_done).setOnClickListener(this)
    val statusBarHeight = getStatusBarHeight()
    // Top padding equal to the status bar height keeps the content from drawing under the status
    // bar.
    findViewById<LinearLayout>(R.id.rootView).setPadding(0, statusBarHeight, 0, 0)
    // Paired with the unregister call in onDestroy.
    EventBus.getDefault().register(this)
    hotAdapter = FilmAdapter()
    findViewById<RecyclerView>(R.id.mRecyclerView_hot).run {
      adapter = hotAdapter
    }
    // Must run before banner(4) below; otherwise bannerViewModel is still null and the request is
    // skipped.
    setupBanner()
    // First access of the lazy searchViewModel creates it and attaches its observers, which use
    // hotAdapter, so hotAdapter has to be assigned above.
    searchViewModel.searchHot()

    // A hot item with a type other than 1 opens its content through BannerBean.bannerJump. Type 1
    // is searched as a keyword using its name, and a null name does nothing.
    hotAdapter.setOnItemClickListener { adapter, view, position ->
      if (view.isNoMoreClick()) {
        KeyboardUtils.hideKeyboard(findViewById<EditText>(R.id.ed_search))
        val hotData = hotAdapter.data[position]
        if (hotData.type != 1){
          val bannerBean = BannerBean()
          bannerBean.type = hotData.type;
          bannerBean.content = hotData.content;
          BannerBean.bannerJump(this, bannerBean);
        }else{
          val name = hotAdapter.getItem(position)?.name;
          if (name!=null){
            addHistoryAndSearch(name)
          }
        }
      }
    }
    bannerViewModel?.banner(4)
    contactAdapter = StringAdapter()
    findViewById<RecyclerView>(R.id.mRecyclerView_contact).run {
      adapter = contactAdapter
    }
    historyAdapter = SelectableTagAdapter()
    findViewById<RecyclerView>(R.id.mRecyclerView_history).run {
      adapter = historyAdapter
    }
    // History is loaded once here. The section is shown only if at least one entry exists, and
    // hiding it also leaves delete mode.
    val history = AppPreferences.getHistory()
    if (history != null && history.size!= 0) {
      setHistoryVisibility(View.VISIBLE)
      historyAdapter?.setNewData(history)
    } else {
      setHistoryVisibility(View.GONE)
    }
    setupSearchListeners()
    // Selecting a suggestion stores its headline text in history, unless that text is already
    // stored, before searching. A full history of 10 first drops index 9 from both the stored list
    // and the adapter, so it ends at 10 again after the insert at index 0.
    contactAdapter?.setOnItemClickListener { adapter, view, position ->
      KeyboardUtils.hideKeyboard(findViewById<EditText>(R.id.ed_search))
      val hisData = AppPreferences.getHistory()
      if (hisData != null) {
        val createHeadlineText = StringUtil.INSTANCE.createHeadlineText(contactAdapter?.getItem(position)).toString()
        if (!hisData.contains(createHeadlineText)) {
          if (hisData.size == 10) {
            hisData.removeAt(9)
            AppPreferences.setHistory(hisData)
            historyAdapter?.remove(9)
          }
          hisData.add(0, createHeadlineText)
          AppPreferences.setHistory(hisData)
        }
      } else {
        val list = ArrayList<String>()
        list.add(StringUtil.INSTANCE.createHeadlineText(contactAdapter?.getItem(position).toString()).toString())
        AppPreferences.setHistory(list)
      }
      // The same headline text is used for the edit box and the cursor position. setText fires the
      // TextWatcher, which calls quickSearch again.
      val createHeadlineText = StringUtil.INSTANCE.createHeadlineText(contactAdapter?.getItem(position)).toString()
      findViewById<EditText>(R.id.ed_search).setText(createHeadlineText)
      findViewById<EditText>(R.id.ed_search).setSelection(
        createHeadlineText.length
      )
      // ll_search is made visible before the results are built. From then on the quick-search
      // observer ignores incoming suggestion lists, so they cannot cover the results.
      findViewById<LinearLayout>(R.id.ll_search).visibility = View.VISIBLE
      showSearchResults(StringUtil.INSTANCE.createHeadlineText(contactAdapter?.getItem(position).toString()).toString())
      disableEditFocus()
    }

    // Each child click passes the isNoMoreClick check first. The delete icon always removes its
    // entry; a tag click removes it in delete mode and otherwise searches it again.
    historyAdapter?.setOnItemChildClickListener { adapter, view, position ->
      if (view.isNoMoreClick()) {
        when (view.id) {
          R.id.iv_delete -> {
            removeHistoryAt(position)
          }
          R.id.fl_tag -> {
            KeyboardUtils.hideKeyboard(findViewById<EditText>(R.id.ed_search))
            // isSelectable is switched only by setDeleteMode, through the trash icon and the done
            // button.
            if (historyAdapter?.isSelectable == true) {
              removeHistoryAt(position)
            } else {
              var history = AppPreferences.getHistory()
              if (history != null) {
                // A keyword that is already stored is neither moved nor duplicated; it is searched
                // again while its place in the list stays unchanged.
                if (!history.contains(StringUtil.INSTANCE.createHeadlineText(historyAdapter?.getItem(position)).toString())) {
                  if (history.size == 10) {
                    history.removeAt(9)
                    historyAdapter?.remove(9)
                  }
                  history.add(
                    0,
                    StringUtil.INSTANCE.createHeadlineText(historyAdapter?.getItem(position)).toString()
                  )
                  AppPreferences.setHistory(history)
                }
              } else {
                history = ArrayList()
                history.add(StringUtil.INSTANCE.createHeadlineText(historyAdapter?.getItem(position).toString()).toString())
                AppPreferences.setHistory(history)
              }
              // The edit box shows the raw history item, while the results below use its headline
              // text.
              findViewById<EditText>(R.id.ed_search).setText(historyAdapter?.getItem(position))
              historyAdapter?.getItem(position)?.apply {
                findViewById<EditText>(R.id.ed_search).setSelection(length)
              }
              findViewById<LinearLayout>(R.id.ll_search).visibility = View.VISIBLE
              showSearchResults(StringUtil.INSTANCE.createHeadlineText(historyAdapter?.getItem(position).toString()).toString())
              disableEditFocus()
            }
          }
        }
      }
    }
  }

  /**
   * Switches to the results state and builds a fresh pager for the keyword. The first three tabs
   * are ComplexPostFragment instances that differ only in their type key. The user and topic tabs
   * use their own fragments.
   */
  fun showSearchResults(keyword: String) {
    findViewById<View>(R.id.in_search_main).visibility = View.GONE
    findViewById<View>(R.id.mRecyclerView_contact)?.visibility = View.GONE
    findViewById<View>(R.id.in_search_message).visibility = View.VISIBLE
    val titlesSearch = arrayOf(getString(R.string.gkd_synthesize), getString(R.string.gkd_video), getString(R.string.gkd_image_text), getString(R.string.gkd_user), getString(R.string.gkd_topic))
    val pagerFragmentSearch = arrayOfNulls<BaseFragment<*>>(titlesSearch.size)
    for (i in titlesSearch.indices) {
      // Tabs are matched by comparing resolved title text. If two of these strings resolved to the
      // same text, both tabs would get the fragment of the first matching branch.
      if (titlesSearch[i] == getString(R.string.gkd_synthesize)) {
          pagerFragmentSearch[i] = ComplexPostFragment.newInstance(
            "search_complex_all",
            0L,
            keyword
          )
      } else if (titlesSearch[i] == getString(R.string.gkd_video)) {
        pagerFragmentSearch[i] = ComplexPostFragment.newInstance(
            "search_video_post",
            0L,
            keyword
          )
      } else if (titlesSearch[i] == getString(R.string.gkd_image_text)) {
        pagerFragmentSearch[i] = ComplexPostFragment.newInstance(
            "search_photo_post",
            0L,
            keyword
          )
      } else {
        if (titlesSearch[i] == getString(R.string.gkd_user)) {
          pagerFragmentSearch[i] = SearchUserFragment(keyword)
        } else if (titlesSearch[i] == getString(R.string.gkd_topic)) {
          pagerFragmentSearch[i] = SearchTopicFragment(keyword)
        }
      }
    }

    val adapterSearch = TabFragmentPagerAdapter(supportFragmentManager, titlesSearch,
      pagerFragmentSearch
    )
    // The limit equals the page count (5), so every tab's fragment is created at once and kept
    // while switching tabs.
    findViewById<ViewPager>(R.id.mViewPager).offscreenPageLimit = adapterSearch.count
    findViewById<ViewPager>(R.id.mViewPager).adapter = adapterSearch
    findViewById<SlidingTabLayout>(R.id.mTabLayout).setViewPager(findViewById<ViewPager>(R.id.mViewPager))
    // Select and reselect both record the position, so the next search reopens it.
    findViewById<SlidingTabLayout>(R.id.mTabLayout).setOnTabSelectListener(object : OnTabSelectListener {
      override fun onTabSelect(position: Int) {
        tabIndex = position
      }

      override fun onTabReselect(position: Int) {
        tabIndex = position
      }
    })
    // Restores the remembered tab without animation, on both the tab strip and the pager.
    findViewById<SlidingTabLayout>(R.id.mTabLayout).setCurrentTab(tabIndex, false)
    findViewById<ViewPager>(R.id.mViewPager).currentItem = tabIndex
  }

  /**
   * Toggles history delete mode: the adapter's selectable flag, plus a swap between the trash icon
   * and the ll_search_delete bar.
   */
  private fun setDeleteMode(isDelete: Boolean) {
    historyAdapter?.isSelectable = isDelete
    if (isDelete) {
      findViewById<View>(R.id.iv_search_delete)?.visibility = View.GONE
      findViewById<View>(R.id.ll_search_delete)?.visibility = View.VISIBLE
    } else {
      findViewById<View>(R.id.iv_search_delete)?.visibility = View.VISIBLE
      findViewById<View>(R.id.ll_search_delete)?.visibility = View.GONE
    }
  }

  /**
   * Uses the adapter position as an index into the stored list, which is correct only while both
   * lists share the same order. When the last entry is removed, the section is hidden.
   */
  private fun removeHistoryAt(position: Int) {
    val history = AppPreferences.getHistory()
    history?.removeAt(position)
    AppPreferences.setHistory(history)
    historyAdapter?.remove(position)
    historyAdapter?.notifyDataSetChanged()
    var data = historyAdapter?.data
    if (data != null && data.size == 0) {
      setHistoryVisibility(View.GONE)
    }
  }

  /**
   * Saves the keyword to the search history (at most 10 entries) and shows its results.
   */
  private fun addHistoryAndSearch(keyword: String) {
    KeyboardUtils.hideKeyboard(findViewById<EditText>(R.id.ed_search))
    val history = AppPreferences.getHistory()
    if (history != null) {
      if (!history.contains(keyword)) {
        // The cap is checked on the stored list. With 10 entries, index 9 (the oldest) is dropped
        // from both lists before the new keyword goes to index 0.
        if (history.size == 10) {
          history.removeAt(9)
          historyAdapter?.remove(9)
        }
        history.add(0, keyword)
        AppPreferences.setHistory(history)
      }
    } else {
      val list = ArrayList<String>()
      list.add(keyword)
      AppPreferences.setHistory(list)
    }
    findViewById<EditText>(R.id.ed_search).setText(keyword)
    findViewById<EditText>(R.id.ed_search).setSelection(keyword.length)
    // Sets the same panel states that showSearchResults sets, and also shows ll_search so that
    // later suggestion results are ignored.
    findViewById<View>(R.id.in_search_message).visibility = View.VISIBLE
    findViewById<LinearLayout>(R.id.ll_search).visibility = View.VISIBLE
    findViewById<View>(R.id.in_search_main).visibility = View.GONE
    showSearchResults(keyword)
    disableEditFocus()
  }

  /**
   * Registered dispatcher callbacks take priority. Otherwise back leaves the screen only from the
   * main panel; from suggestions or results it resets to the main panel first.
   */
  override fun onBackPressed() {
    if (onBackPressedDispatcher.hasEnabledCallbacks()) {
      onBackPressedDispatcher.onBackPressed()
    }else{
      if (findViewById<View>(R.id.in_search_main).visibility == View.VISIBLE) {
        super.onBackPressed()
      } else {
        // The resulting TextWatcher call also clears the suggestion list and calls quickSearch
        // with an empty string.
        findViewById<EditText>(R.id.ed_search).setText("")
        disableEditFocus()
        findViewById<View>(R.id.in_search_message).visibility = View.GONE
        findViewById<View>(R.id.in_search_main).visibility = View.VISIBLE
      }

    }
  }

  /**
   * Hiding the section also ends delete mode, so an emptied or cleared history never stays
   * selectable.
   */
  private fun setHistoryVisibility(isVisible: Int) {
    findViewById<RelativeLayout>(R.id.ll_search_history).visibility = isVisible
    if (isVisible == View.GONE) {
      setDeleteMode(false)
    }
  }

  /**
   * Creates the banner view model and its observer. The card is shown only for a successful,
   * non-empty list. A failed response leaves the card as it was.
   */
  private fun setupBanner() {
    bannerViewModel = createViewModel(BannerViewModel::class.java)
    bannerViewModel?.resultLiveData?.observe(this, Observer<BaseResponse<ArrayList<BannerEntity>>> {
      if (it.isSuccess) {
        val b = it.data
        if (b != null && b.isNotEmpty()) {
          findViewById<MaterialCardView>(R.id.card_banner).visibility = View.VISIBLE
          // Auto-play runs only with more than one page; for example, a single banner stays still.
          findViewById<XBanner>(R.id.banner).setAutoPlayAble(b.size > 1)
          findViewById<XBanner>(R.id.banner).setBannerData(R.layout.gkd_item_layout_banner, b)
          findViewById<XBanner>(R.id.banner).loadImage(BannerImageLoader(b))
          findViewById<XBanner>(R.id.banner).setOnItemClickListener { _, _, view, position ->
            if (view != null && !view.isNoMoreClick()) return@setOnItemClickListener
            val bannerBean = BannerBean()
            bannerBean.type = b[position].type
            bannerBean.content = b[position].content
            BannerBean.bannerJump(this@SearchActivity, bannerBean)
          }
        } else {
          findViewById<MaterialCardView>(R.id.card_banner).visibility = View.GONE
        }
      }
    })
  }

  /**
   * Created on first access, which is the searchHot call in initialize; that same access attaches
   * both observers, bound to this activity's lifecycle.
   */
  private val searchViewModel: SearchViewModel by lazy {
    createViewModel(SearchViewModel::class.java).apply {
      searchHotLiveData.observe(
        this@SearchActivity,
        Observer<BaseResponse<List<FilmV2>?>> {
          if (it.isSuccess) {
            // A null or empty hot list hides ll_hot. A non-empty list is appended, not replaced,
            // and only while the main panel is visible.
            if (it.data==null || it.data!!.isEmpty()){
              findViewById<LinearLayout>(R.id.ll_hot).visibility = View.GONE
            }else{
              if (findViewById<View>(R.id.in_search_main) != null
                && findViewById<View>(R.id.in_search_main).visibility == View.VISIBLE
              ) {
                findViewById<LinearLayout>(R.id.ll_hot).visibility = View.VISIBLE
                hotAdapter.addData(it.data!!)
              }
            }
          }
        }
      )
      // Ignored while results are shown (ll_search visible). Otherwise the screen switches to the
      // suggestion list and replaces its contents.
      quickSearchLiveData.observe(this@SearchActivity, Observer<List<String>> {
        if (findViewById<LinearLayout>(R.id.ll_search) != null
          && findViewById<LinearLayout>(R.id.ll_search).visibility == View.VISIBLE
        ) return@Observer
        findViewById<View>(R.id.in_search_main)?.visibility =View.GONE
        findViewById<View>(R.id.in_search_message)?.visibility =View.VISIBLE
        findViewById<View>(R.id.mRecyclerView_contact)?.visibility =View.VISIBLE
        contactAdapter?.setNewData(it.toMutableList())
      })
    }
  }

  /**
   * 搜索文本框监听
   */
  @SuppressLint("ServiceCast")
  private fun setupSearchListeners() {
    val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    if (findViewById<EditText>(R.id.ed_search) != null) {
      // Tapping the box turns focus back on, since disableEditFocus switched it off after each
      // search, and hides the results bar. Empty text returns to the main panel; otherwise
      // suggestions are requested for the trimmed text.
      findViewById<EditText>(R.id.ed_search).setOnClickListener{
        findViewById<EditText>(R.id.ed_search).isFocusable = true;
        findViewById<EditText>(R.id.ed_search).isFocusableInTouchMode = true;
        findViewById<EditText>(R.id.ed_search).requestFocus();
        findViewById<EditText>(R.id.ed_search).findFocus();
        findViewById<LinearLayout>(R.id.ll_search)?.visibility = View.GONE
        var str = findViewById<EditText>(R.id.ed_search).text.toString().trim()
        if (TextUtils.isEmpty(str)) {
          findViewById<View>(R.id.in_search_main).visibility = View.VISIBLE
          findViewById<View>(R.id.in_search_message).visibility = View.GONE
          findViewById<View>(R.id.mRecyclerView_contact).visibility = View.GONE
        } else {
          findViewById<View>(R.id.in_search_main).visibility = View.GONE
          findViewById<View>(R.id.in_search_message).visibility = View.VISIBLE
          searchViewModel.quickSearch(str)
        }
      }
      // The keyboard opens on focus gain and closes on focus loss. With text present, focus also
      // brings back suggestions over the results.
      findViewById<EditText>(R.id.ed_search).setOnFocusChangeListener { view, hasFocus ->
        if (hasFocus) {
          imm.showSoftInput(view, 2)
          if (findViewById<EditText>(R.id.ed_search).text.toString().trim().isNotEmpty()
          ) {
            findViewById<View>(R.id.mRecyclerView_contact).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_search)?.visibility = View.GONE
          }
        } else {
          imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
      }

      // 搜索框实时监听
      findViewById<EditText>(R.id.ed_search).addTextChangedListener(object : TextWatcher{
        override fun beforeTextChanged(
          charSequence: CharSequence,
          start: Int,
          count: Int,
          after: Int
        ) {
        }

        override fun onTextChanged(
          charSequence: CharSequence,
          start: Int,
          count: Int,
          after: Int
        ) {
          // Trimmed text decides the state. Empty text hides the clear icon, greys the search
          // label, returns to the main panel and empties the suggestions.
          val edText = findViewById<EditText>(R.id.ed_search).text.toString().trim()
          if (TextUtils.isEmpty(edText)) {
            findViewById<View>(R.id.iv_delete).visibility = View.GONE
            findViewById<TextView>(R.id.tv_search)
              .setTextColor(ResourceUtils.getColor(R.color.color_999999))
            findViewById<View>(R.id.in_search_main).visibility = View.VISIBLE
            findViewById<View>(R.id.in_search_message).visibility = View.GONE
            contactAdapter?.data?.clear()
            contactAdapter?.notifyDataSetChanged()
            findViewById<View>(R.id.mRecyclerView_contact).visibility = View.GONE

            val listString = AppPreferences.getHistory();
            // History is reloaded only when the stored list has entries; an empty list leaves the
            // section as it is.
            if (listString != null && listString.size != 0) {
              setHistoryVisibility(View.VISIBLE)
              historyAdapter?.setNewData(listString)
            }
          } else {
            findViewById<View>(R.id.iv_delete).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_search)
              .setTextColor(ResourceUtils.getColor(R.color.color_333333))
          }
          // Runs for every change, including empty text, after the UI has been updated.
          searchViewModel.quickSearch(edText)
        }

        override fun afterTextChanged(editable: Editable) {
        }
      })
      // Only the IME search action starts a search, but returning true consumes every editor
      // action.
      findViewById<EditText>(R.id.ed_search).setOnEditorActionListener { textView, i, keyEvent ->
        if (i == EditorInfo.IME_ACTION_SEARCH) {
          search()
        }
        return@setOnEditorActionListener true
      }
    }
  }

  /**
   * Empties the stored history and the adapter, then hides the section, which also ends delete
   * mode.
   */
  private fun clearHistory() {
    val history = AppPreferences.getHistory()
    history?.clear()
    AppPreferences.setHistory(history)
    historyAdapter?.data?.clear()
    historyAdapter?.notifyDataSetChanged()
    setHistoryVisibility(View.GONE)
  }

  /**
   * Empty trimmed text only shows a toast. Otherwise the keyword goes to history (no duplicates,
   * cap 10), the box is rewritten with the trimmed text, and results are shown.
   */
  private fun search() {
    val key = findViewById<EditText>(R.id.ed_search).text.toString().trim()
    if (TextUtils.isEmpty(key)) {
      ToastUtils.showShort(getString(R.string.gkd_enter_the_search_content))
      return
    }
    disableEditFocus()
    KeyboardUtils.hideKeyboard(findViewById<EditText>(R.id.ed_search))
    val data = AppPreferences.getHistory()
    if (data != null) {
      if (!data.contains(
          findViewById<EditText>(R.id.ed_search).text.toString().trim())
      ) {
        // The cap check reads the stored list, not the adapter size. Any exception from the
        // removals is swallowed.
        if (data.size == 10) {
          try {
            data.removeAt(9)
            historyAdapter?.remove(9)
          } catch (ignored: Exception) {
          }
        }
        data.add(0, findViewById<EditText>(R.id.ed_search).text.toString().trim())
        AppPreferences.setHistory(data)
      }
    } else {
      val list = ArrayList<String>()
      list.add(0, findViewById<EditText>(R.id.ed_search).text.toString().trim())
      AppPreferences.setHistory(list)
    }
    // Writing the trimmed text back fires the TextWatcher, so quickSearch is called again for the
    // same keyword.
    findViewById<EditText>(R.id.ed_search).setText(
      findViewById<EditText>(R.id.ed_search).text.toString().trim())
    findViewById<EditText>(R.id.ed_search).setSelection(
      findViewById<EditText>(R.id.ed_search).text.toString().trim().length)
    findViewById<LinearLayout>(R.id.ll_search).visibility = View.VISIBLE
    showSearchResults(findViewById<EditText>(R.id.ed_search).text.toString().trim())
  }

  override fun loadData() {
  }

  /**
   * Only focusability is removed. The click listener on ed_search restores it, along with focus in
   * touch mode.
   */
  private fun disableEditFocus() {
    if (findViewById<EditText>(R.id.ed_search) != null) {
      findViewById<EditText>(R.id.ed_search).isFocusable = false
    }
  }

  companion object {
    /**
     * 启动SearchActivity
     * @param context 上下文，可能为null
     */
    fun start(context: Context?) {
      // A null context starts nothing.
      context?.let {
        val intent = Intent(it, SearchActivity::class.java)
        it.startActivity(intent)
      }
    }
  }


  override fun onDestroy() {
    super.onDestroy()
    EventBus.getDefault().unregister(this)
  }

  /**
   * Taps are dropped unless isNoMoreClick allows them. Delete-all asks for confirmation, and the
   * trash icon and done button enter and leave delete mode.
   */
  override fun onClick(v: View?) {
    if (v != null && !v.isNoMoreClick()) return
    when (v?.id) {
      R.id.tv_search_delete -> {
        KeyboardUtils.hideKeyboard(findViewById<EditText>(R.id.ed_search))
        val dialog = TitleDialog()
        dialog.title = getString(R.string.gkd_search_delete_all_tip)
        dialog.leftText = getString(R.string.gkd_cancel)
        // History is cleared only when the dialog's confirm action fires; cancelling leaves it
        // unchanged.
        dialog.setOnSureClickListener(object : TitleDialog.OnSureClickListener {
          override fun onSure(view: TitleDialog?, isScrollToBottom: Boolean?) {
            clearHistory()
          }
        })
        dialog.showDialog(supportFragmentManager)
      }
      R.id.iv_search_delete -> {
        setDeleteMode(true)
      }
      R.id.tv_search_delete_done -> {
        setDeleteMode(false)
      }

    }

  }
}
