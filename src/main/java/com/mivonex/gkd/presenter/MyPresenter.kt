package com.mivonex.gkd.presenter

import com.example.baselibrary.base.BasePresenter

/**
 * 我的页面 Presenter
 *  - [com.mivonex.gkd.ui.my.fragment.MyFragmentV2] : the page loads its data through view models,
 *    so this presenter only holds the attached view.
 */
class MyPresenter : BasePresenter()
