/*
 * Runs the edit-profile screen: it reads the stored user bean, fills the fields and keeps each
 * original value in the old* and init* fields. Text watchers and pickers call updateFinishButton,
 * which compares what is shown now with those originals and enables the save button only when
 * something differs. Saving goes through uploadAvatar first if a new picture was picked, then
 * saveProfile, which builds a PostEditBean for presenter.updateProfile, and onSaveSuccess stores
 * the returned user and closes the screen. Province and city data is parsed from an asset on a
 * worker thread, and messageHandler carries the result back to the main thread to open the
 * district picker.
 */
package com.mivonex.gkd.ui.my.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.example.baselibrary.utils.AssetUtils
import com.example.baselibrary.utils.DateUtils
import com.example.baselibrary.utils.KeyboardUtils
import com.example.baselibrary.utils.PermissionUtils
import com.example.baselibrary.utils.ResourceUtils
import com.example.baselibrary.utils.ToastUtils
import com.google.gson.Gson
import com.mivonex.gkd.R
import com.kyleduo.switchbutton.SwitchButton
import com.mivonex.gkd.base.ToolbarActivity
import com.mivonex.gkd.bean.JsonBean
import com.mivonex.gkd.bean.login.UserBean
import com.mivonex.gkd.bean.user.PostEditBean
import com.mivonex.gkd.dialog.GradeInsufficientDialogFragment
import com.mivonex.gkd.dialog.TitleDialog
import com.mivonex.gkd.event.UserInfoChange
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.jmessage.JMessageUserManager
import com.mivonex.gkd.helper2.PickerHelper
import com.mivonex.gkd.presenter.ProfilePresenter
import com.mivonex.gkd.storage.ProgressListener
import com.mivonex.gkd.storage.S3StorageManager
import com.mivonex.gkd.ui.issue.activity.PictureSelectActivity
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.EmptyUtils
import com.mivonex.gkd.utils.ImageUtil
import com.mivonex.gkd.utils.StringUtil
import com.mivonex.gkd.widget.SimpleTextWatcher
import com.mivonex.gkd.widget.select.OptionSelectListener
import com.mivonex.gkd.widget.select.OptionsPicker
import com.mivonex.gkd.widget.select.OptionsPickerBuilder
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.activity_edit.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray

/**
 * 编辑资料
 */
class EditActivity : ToolbarActivity<ProfilePresenter>() {

    /**
     * Kept so the custom layout's cancel and confirm buttons can reach the district picker built
     * in showDistrictPicker.
     */
    private var pickerView: OptionsPicker? = null

    /**
     * Province and city indices of the last confirmed district, used to preselect the picker when
     * it is opened again.
     */
    private var selectedOption1 = 0

    private var selectedOption2 = 0

    // 原始生日
    private var initBirthYear: Int? = null
    private var initBirthMonth: Int? = null
    private var initBirthDay: Int? = null
    /**
     * 性别 0 未知 1女 2男
     */
    private var sexCode: Int = 0

    // 生日是否隐私
    private var initBirthdaySwitch = false
    // 地址是否隐私
    private var initProvinceSwitch = false

    // 生日是否隐私
    private var birthdaySwitch = false
    // 地址是否隐私
    private var provinceSwitch = false

    /**
     * Non-null only while the birthday picker is on screen; the dismiss listener sets it back to
     * null.
     */
    private var datePicker: com.bigkoo.pickerview.view.TimePickerView? = null
    /**
     * Only ever 0 in this class, so the date picker wheels do not loop.
     */
    private var cyclicMode = 0

    // 选择日期
    private var birthDate: Date? = null
    /**
     * Worker thread that parses the address asset; checked so at most one is started.
     */
    private var thread: Thread? = null
    /**
     * Set true once the address data has been parsed and the picker has been shown, so later
     * district taps skip loading.
     */
    private var uploading:Boolean = false
    /**
     * Empty means no new avatar; holds the local file path after picking and the storage key after
     * a finished upload.
     */
    private var avatarPath: String = ""
    /**
     * These hold the values shown when the screen opened, in the exact display format, so
     * updateFinishButton can compare strings.
     */
    private var nickname: String = ""
    private var oldSex: String = ""
    private var oldBirthday: String = ""
    private var oldDistrict: String = ""
    private var hobby: String = ""
    private var oldIntroduction: String = ""
    /**
     * Filled in the same index order, so cityLists[i] is the city list of provinces[i].
     */
    private var provinces = arrayListOf<JsonBean>()
    private val cityLists = ArrayList<List<String>>()
    /**
     * Message codes for messageHandler: start parsing, show the picker, report a parse failure.
     */
    private val MSG_START_LOAD = 0x0001
    private val MSG_SHOW_PICKER= 0x0002
    private val MSG_PARSE_FAILED = 3

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, EditActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_edit
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picture pick leaves avatarPath and the save button as they were.
        if (resultCode == RESULT_CANCELED) {
            return
        }
        // Request code 3 is the one used when opening PictureSelectActivity; only result code 4
        // with a "result" path extra is taken as a new avatar.
        if (requestCode == 3 && resultCode == 4) {
            setFinishEnabled(true, ResourceUtils.getColor(R.color.color_FF4D94))
            val imagePath = data?.getStringExtra("result")
            avatarPath = imagePath.toString()
            ImageUtil.loadImageNoCache(civ_head,imagePath)
        }
    }


    override fun initialize() {
        // With no stored user bean, no field is filled and every original stays empty.
        val userBean = AppPreferences.getUserBean()
        if (userBean != null) {
            // Below level 5 a non-VIP user cannot focus the bio, and below level 10 cannot focus
            // the nickname; the matching taps in click show the grade dialog instead.
            if (userBean.userLevel < 5 && !userBean.isVip) {
                ed_message.isFocusable = false
            }
            if (userBean.userLevel < 10 && !userBean.isVip) {
                ed_name.isFocusable = false
            }
            nickname = userBean.nickName.toString()
            userBean.sex?.let { sexCode = it }
            // Built as "date/constellation", the same format the birthday picker writes, so an
            // unchanged birthday compares equal in updateFinishButton.
            oldBirthday = if (userBean.birthday != null) "${userBean.birthday?.let { DateUtils.getDateStr(it.toLong(), "yyyy-MM-dd") }}/${DateUtils.getConstellation(userBean.birthday?.let { DateUtils.getDateStr(it.toLong(), "MMdd") })}" else getString(R.string.notSet)
            // toString on a null bio gives the text "null", and that text becomes the original to
            // compare against.
            oldIntroduction = userBean.bio.toString()
            ImageUtil.loadAvatar(civ_head,userBean.avatar)
            ed_name.setText(nickname)
            // Several stored codes share one label, for example 6 shows the female label and
            // normalises sexCode to 1; a code outside these lists leaves oldSex empty and sexCode
            // at the stored value.
            when (userBean.sex) {
                0,9 ->{
                    oldSex = getString(R.string.gkd_aliens)
                    tv_sex.setText(getString(R.string.gkd_aliens))
                    sexCode = 0
                }
                1,6 ->{
                    oldSex = getString(R.string.gkd_female)
                    sexCode = 1
                }
                2,5 ->{
                    oldSex = getString(R.string.gkd_male)
                    sexCode = 2
                }
            }
            tv_sex.setText(oldSex)
            if(userBean.birthday != null){
                tv_birthday.text = oldBirthday
                tv_birthday.setTextColor(ResourceUtils.getColor(R.color.color_666666))
            }else{
                tv_birthday.text = oldBirthday
                tv_birthday.setTextColor(ResourceUtils.getColor(R.color.color_cccccc))
            }
            if(!TextUtils.isEmpty(userBean.province)){
                this.province = userBean.province.toString()
                this.city = userBean.city.toString()
                // Same "province·city" format the district picker writes, so an unchanged district
                // compares equal.
                oldDistrict = "${userBean.province}·${userBean.city}"
                tv_district.setTextColor(ResourceUtils.getColor(R.color.color_666666))
            }else{
                oldDistrict = getString(R.string.notSet)
                tv_district.setTextColor(ResourceUtils.getColor(R.color.color_cccccc))
            }
            tv_district.text = oldDistrict
            if(!TextUtils.isEmpty(oldIntroduction)){
                ed_message.setText(oldIntroduction)
            }
            // Only the entries "birthday" and "province" count, and each turns both the original
            // and the current switch on; other entries are ignored.
            if (userBean.hideColumns != null) {
                for (i in userBean.hideColumns!!.indices) {
                    if (userBean.hideColumns!![i] == "birthday") {
                        initBirthdaySwitch = true
                        birthdaySwitch = initBirthdaySwitch
                    }
                    if (userBean.hideColumns!![i] == "province") {
                        initProvinceSwitch = true
                        provinceSwitch = initProvinceSwitch
                    }
                }
            }
            // Month is kept 1-based here; showBirthdayPicker subtracts 1 for Calendar.
            initBirthYear = userBean.birthday?.let { DateUtils.getDateStr(it.toLong(), "yyyy").toInt() }
            initBirthMonth = userBean.birthday?.let { DateUtils.getDateStr(it.toLong(), "MM").toInt() }
            initBirthDay = userBean.birthday?.let { DateUtils.getDateStr(it.toLong(), "dd").toInt() }
        }
        // Starts disabled, since nothing differs from the originals yet.
        tv_finish.isEnabled = false
        ed_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            // An empty name disables saving and hides the clear icon without running the full
            // comparison.
            override fun afterTextChanged(s: Editable) {
                if (EmptyUtils.isStringEmpty(s)) {
                    iv_delete_name.visibility = View.GONE
                    setFinishEnabled(false, ResourceUtils.getColor(R.color.color_666666))
                } else {
                    iv_delete_name.visibility = View.VISIBLE
                    updateFinishButton()
                }
            }
        })

        ed_message.addTextChangedListener(object : SimpleTextWatcher() {
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable) {
                // The counter shows the raw length, for example "ab " shows 3, while the
                // comparison uses the trimmed text.
                updateFinishButton()
                tv_number.setText(s.length.toString())
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
            }
        })
    }

    fun click(view: View?) {
        // Returns early when isNoMoreClick reports false for the view; a null view is not filtered
        // here.
        if (view != null && !view.isNoMoreClick()) {
            return
        }
        when (view?.id) {
            // With unsaved changes, back asks whether to save: confirm uploads the avatar first if
            // one was picked, otherwise saves at once, and the left button discards and closes.
            R.id.iv_back -> if (tv_finish.isEnabled) {
                val dialog = TitleDialog()
                dialog.setTitle(getString(R.string.is_save_data))
                dialog.setOnSureClickListener(object : TitleDialog.OnSureClickListener {
                    override fun onSure(dialog: TitleDialog?, isCheck: Boolean?) {
                        if (!TextUtils.isEmpty(avatarPath)) {
                            uploadAvatar()
                        } else {
                            saveProfile()
                        }
                    }
                })

                dialog.setOnLeftClickListener(object : TitleDialog.OnLeftClickListener {
                    override fun onLeftClick() {
                        finish()
                    }
                })

                dialog.showDialog(supportFragmentManager)
            } else {
                finish()
            }
            R.id.iv_delete_name -> {
                val userBean = AppPreferences.getUserBean()
                if (userBean != null) {
                    // Clearing the nickname is gated at level 10 like editing it.
                    if (userBean.userLevel < 10 && !userBean.isVip) {
                        val fragment = (GradeInsufficientDialogFragment.Companion).newInstance()
                        fragment.show(supportFragmentManager, "GradeInsufficient")
                    } else {
                        ed_name.setText("")
                    }
                }
            }
            R.id.ed_message -> {
                val userBean = AppPreferences.getUserBean()
                if (userBean != null && userBean.userLevel < 5 && !userBean.isVip) {
                    val fragment = (GradeInsufficientDialogFragment.Companion).newInstance()
                    fragment.show(supportFragmentManager, "GradeInsufficient")
                }
            }
            R.id.ed_name -> {
                val userBean = AppPreferences.getUserBean()
                if (userBean != null && userBean.userLevel < 10 && !userBean.isVip) {
                    val fragment = (GradeInsufficientDialogFragment.Companion).newInstance()
                    fragment.show(supportFragmentManager, "GradeInsufficient")
                }
            }
            // 保存资料
            R.id.tv_finish -> if (!TextUtils.isEmpty(avatarPath)) {
                uploadAvatar()
            } else {
                saveProfile()
            }
            R.id.rl_sex -> {
                KeyboardUtils.hideKeyboard(ll_main)
                showSexPicker()
            }
            R.id.rl_birthday -> {
                KeyboardUtils.hideKeyboard(ll_main)
                showBirthdayPicker()
            }
            // The first tap starts parsing on a worker thread, and the picker opens when
            // MSG_SHOW_PICKER arrives; after that, taps open the picker directly.
            R.id.rl_district -> {
                KeyboardUtils.hideKeyboard(ll_main)
                if (uploading) {
                    showDistrictPicker();
                } else {
                    messageHandler.sendEmptyMessage(MSG_START_LOAD)
                }
            }
            // Picking an avatar needs level 10 or VIP, then granted permissions; the request code
            // 3 matches the check in onActivityResult.
            R.id.civ_head, R.id.tv_head -> {
                val userBean1 = AppPreferences.getUserBean()
                if (userBean1 != null) {
                    if (userBean1.userLevel < 10 && !userBean1.isVip) {
                        val fragment = (GradeInsufficientDialogFragment.Companion).newInstance()
                        fragment.show(supportFragmentManager, "GradeInsufficient")
                    } else {
                        PermissionUtils.requestPermissions(this, *PermissionUtils.allPermissions)
                            .subscribe { grant ->
                                if (grant) {
                                    val intent = Intent(this@EditActivity, PictureSelectActivity::class.java)
                                    startActivityForResult(intent, 3)
                                } else {
                                    ToastUtils.showShort(getString(R.string.gkd_permissions_pic_refuse))
                                }
                            }
                    }
                }
            }
            // The 2 passed here is the same value onResume passes to loadTagList, so coming back
            // reloads the hobbies.
            R.id.rl_hobbies -> (TagActivity.Companion).start(this, 2)
        }
    }

    /**
     * Pending uploads and queued handler messages are dropped so no callback or message is handled
     * after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        S3StorageManager.getInstance().cancelUploads()
        messageHandler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from TagActivity, so the hobbies row reflects
        // the latest tags.
        presenter.loadTagList(2)
    }

    /**
     * Saving stays disabled only if no avatar was picked, each shown text equals its original
     * after trimming and both privacy switches are unchanged; for example, a bio of "hi" edited to
     * "hi " still counts as unchanged.
     */
    private fun updateFinishButton() {
        if (TextUtils.isEmpty(avatarPath)
            && nickname == ed_name.getText().toString().trim() && oldSex == tv_sex.getText().toString().trim()
            && oldBirthday == tv_birthday.getText().toString().trim()
            && oldDistrict == tv_district.text.toString().trim()
            && hobby == tv_hobbies.text.toString().trim()
            && oldIntroduction == ed_message.text.toString().trim()
            && initBirthdaySwitch == birthdaySwitch && initProvinceSwitch == provinceSwitch) {
            tv_finish.isEnabled = false
            tv_finish.setTextColor(ResourceUtils.getColor(R.color.color_666666))
        } else {
            tv_finish.isEnabled = true
            tv_finish.setTextColor(ResourceUtils.getColor(R.color.color_FF4D94))
        }
    }
    
    @SuppressLint("HandlerLeak")
    private val messageHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // A second tap while parsing is still running finds the thread set and does
                // nothing; the picker opens once parsing posts MSG_SHOW_PICKER.
                MSG_START_LOAD ->  if (thread == null) {//如果已创建就不再重新创建子线程了
                    thread = Thread(Runnable {
                        // 子线程中解析省市区数据
                        loadAddressJson()
                    })
                    thread?.start()
                }
                // 去选择省市区，数据解析完毕后，就去选择省市区
                MSG_SHOW_PICKER-> {
                    showDistrictPicker();
                    // Set after the first showing, so later district taps go straight to
                    // showDistrictPicker.
                    uploading = true
                }
                MSG_PARSE_FAILED ->
                    Toast.makeText(this@EditActivity, getString(R.string.gkd_parse_failed), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Current district choice; seeded from the user bean in initialize, replaced by the district
     * picker and sent by saveProfile.
     */
    private var province: String = ""
    private var city: String = ""

    /**
     * Runs on the worker thread: reads the asset, parses it, then fills both lists in the same
     * index order. MSG_SHOW_PICKER is posted even after a parse failure, so the picker then opens
     * with whatever entries were parsed.
     */
    private fun loadAddressJson(){
        val json: String = AssetUtils().readAssetFile(this, "province.json")
        val jsonBean: ArrayList<JsonBean> = parseJsonAddresses(json)
        provinces = jsonBean
        /**添加全部城市list*/
        for (i in jsonBean.indices) {
            val cityList = jsonBean[i].cityList
            cityLists.add(cityList)
        }
        messageHandler.sendEmptyMessage(MSG_SHOW_PICKER)
    }
    /**
     * 保存用户资料
     */
    private fun saveProfile() {
        // Without a stored user bean the save silently does nothing.
        val userBean = AppPreferences.getUserBean() ?: return
        val name: String? = ed_name?.text?.toString()
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort(getString(R.string.gkd_username_input))
            return
        }

        // 需要掉确定按钮才能选择
        var birthday1: String? = if (birthDate != null) {
            formatDate(birthDate)
        } else {
            if (userBean.birthday != null) DateUtils.getDateStr(
                userBean.birthday!!.toLong(),
                "yyyy-MM-dd"
            ) else null
        }

        // 需要掉确定按钮才能选择
        var constellation: String? = if (birthDate != null) {
            // Constellation follows the same choice, taken from the MMdd part of the date; with no
            // birthday at all, getConstellation is given null.
            DateUtils.getConstellation(DateUtils.formatDate(birthDate, "MMdd"))
        } else {
            DateUtils.getConstellation(
                if (userBean.birthday != null) DateUtils.getDateStr(
                    userBean.birthday!!.toLong(),
                    "MMdd"
                ) else null
            )
        }

        var province: String = this.province

        var city = this.city

        // Whitespace is stripped from the bio before sending, but the level check below compares
        // the raw text.
        var bio = StringUtil.INSTANCE.removeWhitespace(ed_message.getText().toString())

        // Each hidden section adds two column names: a hidden birthday also hides the
        // constellation, and a hidden province also hides the city.
        val privacy = arrayListOf<String>()
        if (birthdaySwitch) {
            privacy.add("birthday")
            privacy.add("constellation")
        }
        if (provinceSwitch) {
            privacy.add("province")
            privacy.add("city")
        }

        // These checks run at save time, and after uploadAvatar they run only once the upload has
        // finished; below level 5 a changed bio, or below level 10 a changed nickname, shows the
        // grade dialog and stops the save.
        if (userBean.userLevel < 5) {
            if (oldIntroduction != ed_message.getText().toString() && !userBean.isVip) {
                val fragment = (GradeInsufficientDialogFragment.Companion).newInstance()
                fragment.show(supportFragmentManager, "GradeInsufficient")
                return
            }
        }
        if (userBean.userLevel < 10) {
            if (nickname != ed_name.getText().toString() && !userBean.isVip) {
                val fragment = (GradeInsufficientDialogFragment.Companion).newInstance()
                fragment.show(supportFragmentManager, "GradeInsufficient")
                return
            }
        }
        if (!TextUtils.isEmpty(avatarPath)) {
            // By now avatarPath holds the key set in uploadAvatar's onComplete, so the request
            // carries the uploaded image rather than the local path.
            presenter.updateProfile(userBean.id, PostEditBean(avatarPath, name, sexCode, birthday1,constellation, province, city, bio, privacy))
        } else {
            presenter.updateProfile(userBean.id, PostEditBean(name, sexCode, birthday1,constellation!!, province, city, bio, privacy))
        }

    }

    /**
     * 选择生日
     */
    @SuppressLint("SetTextI18n")
    private fun showBirthdayPicker() {
        // Repeated taps while the picker is open are ignored, because datePicker stays set until
        // dismiss.
        if (datePicker != null)
            return

        // Snapshot of the last confirmed date; scrolling writes birthDate live, and the dismiss
        // listener restores this value, so a cancel drops the scrolled date.
        var confirmedDate = birthDate
        val selectedDate = Calendar.getInstance()
        //系统日期
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        val birthYear = initBirthYear
        val birthMonth = initBirthMonth
        val birthDay = initBirthDay
        // Calendar months are 0-based, so a stored month 3 becomes index 2; with no known birthday
        // the picker opens on today.
        if (birthYear != null && birthMonth != null && birthDay != null) {
            selectedDate.set(birthYear, birthMonth - 1, birthDay)
        }
        // 起始时间为一百年前的今天
        startDate.set(endDate.get(Calendar.YEAR) - 100, endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE))
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE))

        val pickerBuilder = com.bigkoo.pickerview.builder.TimePickerBuilder(this, com.bigkoo.pickerview.listener.OnTimeSelectListener { date, v ->

            birthDate = date
            confirmedDate = date
            // These helpers read the birthDate field, which was set from date just above, not
            // their argument.
            initBirthYear = formatYear(date)?.toInt()
            initBirthMonth = formatMonth(date)?.toInt()
            initBirthDay = formatDay(date)?.toInt()
            tv_birthday.text = "${formatDate(date)}/${DateUtils.getConstellation(DateUtils.formatDate(date, "MMdd"))}"
            tv_birthday.setTextColor(ResourceUtils.getColor(R.color.color_666666))
            updateFinishButton()
        })
        pickerBuilder.setTimeSelectChangeListener(com.bigkoo.pickerview.listener.OnTimeSelectChangeListener { date ->
            birthDate = date;
        })
        pickerBuilder.setLayoutRes(R.layout.pickerview_time, object : com.bigkoo.pickerview.listener.CustomListener {
            override fun customLayout(v: View) {
                // 取消按钮
                val tvCancel = v.findViewById<TextView>(R.id.dialog_button_cancel)!!
                // 是否公开
                val isPublic = v.findViewById<SwitchButton>(R.id.is_public_birthday)!!
                // 确定按钮
                val tvSubmit = v.findViewById<TextView>(R.id.dialog_button_ok)!!

                isPublic.setChecked(birthdaySwitch)
                tvCancel.setOnClickListener {
                    datePicker!!.dismiss()
                }
                tvSubmit.setOnClickListener {
                    // returnData fires the select listener before dismiss, so confirmedDate is
                    // already updated when the dismiss listener copies it back.
                    datePicker!!.returnData()
                    datePicker!!.dismiss()
                }
                // The privacy switch takes effect at once, even if the picker is then cancelled.
                isPublic.setOnCheckedChangeListener { buttonView, isChecked ->
                    birthdaySwitch = isChecked
                    updateFinishButton()
                }
            }
        })
        pickerBuilder.setTextColorOut(ResourceUtils.getColor(R.color.color_cccccc))
        pickerBuilder.setDividerColor(ResourceUtils.getColor(R.color.color_00000000))
        pickerBuilder.setContentTextSize(20)
        // Shows the year, month and day wheels plus hours and minutes, and hides seconds.
        pickerBuilder.setType(booleanArrayOf(true,true,true,true,true,false))
        pickerBuilder.setRangDate(startDate, endDate)
        pickerBuilder.setDate(selectedDate)
        pickerBuilder.isCyclic(cyclicMode == 1)
        pickerBuilder.isCenterLabel(true)

        datePicker = pickerBuilder.build()
        PickerHelper.applyStyle(datePicker!!)
        // Restores the confirmed date and clears datePicker so the next tap builds a fresh picker.
        datePicker!!.setOnDismissListener(com.bigkoo.pickerview.listener.OnDismissListener {
            birthDate = confirmedDate
            datePicker = null
        })
        datePicker!!.show()
    }

    /**
     * 选择省市
     */
    private fun showDistrictPicker() {
        // 选项选择器
        val pvOptions = OptionsPickerBuilder(this, object : OptionSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                // The indices are saved so the next opening preselects this choice.
                selectedOption1 = options1
                selectedOption2 = options2
                province = if (provinces.isNotEmpty()) provinces[options1]
                    .pickerViewText else ""
                // City falls back to an empty string when there are no city lists or the chosen
                // province has no cities.
                city = if (cityLists?.size!! > 0
                    && cityLists?.get(options1)?.isNotEmpty()!!
                ) cityLists!![options1][options2] else ""
                val cityText = "$province·$city"
                tv_district.text = cityText
                tv_district.setTextColor(ResourceUtils.getColor(R.color.color_666666))
                updateFinishButton()
            }
        })
            .setLayoutRes(R.layout.pickerview_options, object : com.bigkoo.pickerview.listener.CustomListener {
                override fun customLayout(v: View) {
                    // 取消按钮
                    val tvCancel = v.findViewById<TextView>(R.id.dialog_button_cancel)!!
                    // 是否公开
                    val isPublic = v.findViewById<SwitchButton>(R.id.is_public_birthday)!!
                    // 确定按钮
                    val tvSubmit = v.findViewById<TextView>(R.id.dialog_button_ok)!!

                    // This layout reuses the is_public_birthday switch id, but here it drives
                    // provinceSwitch.
                    isPublic.setChecked(provinceSwitch)
                    tvCancel.setOnClickListener {
                        pickerView!!.dismiss()
                    }
                    tvSubmit.setOnClickListener {
                        // returnData triggers onOptionsSelect above, which writes province, city
                        // and the label before the picker closes.
                        pickerView!!.returnData()
                        pickerView!!.dismiss()
                    }
                    isPublic.setOnCheckedChangeListener { buttonView, isChecked ->
                        provinceSwitch = isChecked
                        updateFinishButton()
                    }
                }
            })
            .setSelectOptions(selectedOption1, selectedOption2)
            .setBgColor(ResourceUtils.getColor(R.color.color_00000000))
            .setDividerColor(ResourceUtils.getColor(R.color.color_cccccc))
            .setContentTextSize(20)
            .build()
        pickerView = pvOptions
        // Both lists come from loadAddressJson, so their indices line up.
        pvOptions?.setPicker(provinces, cityLists)
        pickerView?.show()
    }

    /**
     * 选择性别
     */
    private fun showSexPicker(){
        // The list order matches the sex codes, so the selected index is stored directly as
        // sexCode.
        val sex = ArrayList<String>()
        sex.add(getString(R.string.gkd_aliens))
        sex.add(getString(R.string.gkd_female))
        sex.add(getString(R.string.gkd_male))
        // 选项选择器
        val pvOptions = OptionsPickerBuilder(this, object: OptionSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                sexCode = options1
                tv_sex.text = sex[options1]
                // Same test as updateFinishButton, run here because tv_sex has just changed.
                if (TextUtils.isEmpty(avatarPath) && nickname == ed_name.getText()
                        .toString()
                        .trim() && oldSex == tv_sex.getText()
                        .toString()
                        .trim() && oldBirthday == tv_birthday.getText()
                        .toString()
                        .trim() && oldDistrict == tv_district.text.toString()
                    .trim() && hobby == tv_hobbies.text.toString()
                        .trim() && oldIntroduction == ed_message.text.toString()
                        .trim() && initBirthdaySwitch == birthdaySwitch && initProvinceSwitch == provinceSwitch){
                    setFinishEnabled(false,ResourceUtils.getColor(R.color.color_666666))
                } else{
                    setFinishEnabled(true,ResourceUtils.getColor(R.color.color_FF4D94))
                }
            }
        }).setTitleColor(ResourceUtils.getColor(R.color.color_333333))
            .setTextColorCenter(ResourceUtils.getColor(R.color.color_FF4D94))
            .setTextColorOut(ResourceUtils.getColor(R.color.color_333333))
            .setDividerColor(ResourceUtils.getColor(R.color.color_cccccc))
            .setSelectOptions(sexCode).build()

        pvOptions.setPicker(sex, null, null)
        pvOptions.show()
    }

    /**
     * 上传头像
     */
    private fun uploadAvatar() {
        // The progress dialog stays until onError or onComplete hides it.
        showProgressDialog()
        S3StorageManager.getInstance().uploadImage(avatarPath, object: ProgressListener {
            override fun onStatusChanged(integer: Int?) {}

            override fun onProgress(path: String, current: Long, total: Long) {
            }

            override fun onError(e: Exception?) {
                // avatarPath keeps the local path on error, so the next save tries the upload
                // again.
                ToastUtils.showShort(e?.message ?: "")
                hideProgressDialog()
            }

            override fun onComplete(key: String) {
                // The storage key replaces the local path before saveProfile, which sends it as
                // the avatar.
                avatarPath = key
                hideProgressDialog()
                saveProfile()
            }
        }, false)
    }

    /**
     * 保存按钮
     */
    fun setFinishEnabled(isEnabled:Boolean, color :Int) {
        // Also called directly by the name watcher, the sex picker and the avatar result, each of
        // which sets the state without a full comparison.
        tv_finish.isEnabled = isEnabled
        tv_finish.setTextColor(color)
    }

    /**
     * 保存用户信息成功
     */
    fun onSaveSuccess(userBean: UserBean) {
        // The returned user replaces the stored bean, is pushed to JMessageUserManager, and a
        // UserInfoChange event is posted before the screen closes.
        ToastUtils.showShort(getString(R.string.gkd_save_success))
        hideProgressDialog()
        AppPreferences.setUserBean(userBean)
        // 更新个人资料到聚聊
        JMessageUserManager.getInstance().updateUserInfo(userBean)
        // 主界面做相关变更
        EventBus.getDefault().post(UserInfoChange())
        finish()
    }

    /**
     * 兴趣爱好，变更界面
     */
    fun showHobbies(hobbies: List<String>) {
        // hobby and the row text are always set to the same label here, so the hobbies row alone
        // never enables saving.
        val oldHobbies = hobbies
        if (oldHobbies.isNotEmpty()) {
            hobby = getString(R.string.has_been_set)
            tv_hobbies.setTextColor(ResourceUtils.getColor(R.color.color_666666))
        }else{
            hobby = getString(R.string.notSet)
            tv_hobbies.setTextColor(ResourceUtils.getColor(R.color.color_cccccc))
        }
        tv_hobbies.setText(hobby)
    }

    /**
     * Like the three helpers below, this reads the birthDate field and ignores its argument,
     * returning null when birthDate is null.
     */
    private fun formatYear(day: Date?): String? {
        return birthDate?.time?.let { DateUtils.getDateStr(it,"yyyy") }
    }

    private fun formatMonth(day: Date?): String? {
        return birthDate?.time?.let { DateUtils.getDateStr(it,"MM") }
    }

    private fun formatDay(day: Date?): String? {
        return birthDate?.time?.let { DateUtils.getDateStr(it,"dd") }
    }

    private fun formatDate(day: Date?): String? {
        return birthDate?.time?.let { DateUtils.getDateStr(it,"yyyy-MM-dd") }
    }

    /**
     * 解析省市区数据
     */
    private fun parseJsonAddresses(jsonAddressData: String): ArrayList<JsonBean> {
        // Each array element is turned into a JsonBean through Gson in order; on any exception,
        // MSG_PARSE_FAILED is posted and the beans parsed before the failure are still returned.
        val jsonBeans: ArrayList<JsonBean> = arrayListOf()
        try {
            val data = JSONArray(jsonAddressData)
            val gson = Gson()
            for (i in 0 until data.length()){
                val jsonBean: JsonBean = gson.fromJson(data.optJSONObject(i).toString() ,JsonBean::class.java)
                jsonBeans.add(jsonBean)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // 解析失败
            messageHandler.sendEmptyMessage(MSG_PARSE_FAILED)
        }
        return jsonBeans
    }
}
