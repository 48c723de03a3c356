/*
 * Binds a system notice row by parsing the message's custom DATA string into a ChatSystem whose
 * type picks the text. Types 1, 2 and 4 show plain strings, and type 4 adds an end time when
 * imLiftTime is non-zero. Type 3 builds a clickable span that opens VipActivity. Any other type,
 * or a payload that parses to null, hides the text.
 */
package com.mivonex.gkd.ui.chat.item

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

import cn.jpush.im.android.api.content.CustomContent

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.baselibrary.utils.DateUtils
import com.example.baselibrary.utils.ResourceUtils
import com.mivonex.gkd.R
import com.mivonex.gkd.ui.chat.bean.ChatMessage
import com.mivonex.gkd.ui.chat.bean.ChatSystem
import com.mivonex.gkd.ui.my.activity.VipActivity
import com.mivonex.gkd.widget.NoCopyClickableSpan

class ChatSystemItem : ChatMessageProvider() {

    override val itemViewType: Int = 6
    override val layoutId: Int = R.layout.layout_300

    override fun convert(helper: BaseViewHolder, item: ChatMessage) {
        // The content must be a CustomContent; a null or different content makes this cast throw.
        val data = (item.message?.content as CustomContent).getStringValue("DATA")
        val systemData =  ChatSystem.jsonToChatSystem(data ?: "")
        val text = helper.getView<TextView>(R.id.chat_system_tv)
        when(systemData?.type){
            1 -> {
                text.visibility = View.VISIBLE
                text.text = context.getString(R.string.gkd_message_block)
            }
           2 -> {
               text.visibility = View.VISIBLE
               text.text = context.getString(R.string.gkd_message_be_block)
            }
            4 ->{
                text.visibility = View.VISIBLE
               val time = systemData?.imLiftTime ?: 0L
                if (time == 0L){
                    text.text = context.getString(R.string.gkd_message_chat_ban)
                }else{
                    // The non-zero imLiftTime is passed unchanged to DateUtils.formatTime with the
                    // pattern year-month-day hour:minute.
                    val timeStr = DateUtils.formatTime(time, "yyyy-MM-dd HH:mm")
                    text.text = context.getString(R.string.gkd_message_chat_ban_with_time,timeStr)
                }
            }
            3 -> {
                try {
                text.visibility = View.VISIBLE
                val temp = context.getString(R.string.gkd_message_vip)
                val tempClick = context.getString(R.string.gkd_message_vip_open)
                // If the link text does not occur in the full string, indexOf returns -1. setSpan
                // then throws, and the catch below hides the notice.
                val startIndex = temp.indexOf(tempClick)
                val endIndex = startIndex + tempClick.length
                val stringBuilder = SpannableStringBuilder(temp)
                stringBuilder.setSpan(object : NoCopyClickableSpan() {
                    override fun onClick(view: View) {
                        VipActivity.start(context)
                    }

                    // Colors the link text and removes the default underline.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = ResourceUtils.getColor(R.color.color_3399ff)
                        ds.isUnderlineText = false
                    }
                }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    text.text = stringBuilder
                    // Without this movement method, the span's onClick would not receive taps on
                    // the TextView.
                    text.movementMethod = LinkMovementMethod.getInstance()

                }catch (e:Exception){
                    e.printStackTrace()
                    text.visibility = View.GONE
                }
            }
            else ->{
                text.visibility = View.GONE
                // Clearing the text keeps a recycled view from holding an earlier notice.
                text.text = ""
            }
        }

    }

}
