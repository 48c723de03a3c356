/*
 * Clickable text span that holds one video tag; a click opens LabelsActivity for that tag's id and
 * name. Implementing NoCopySpan keeps the span from being carried over when the text is sliced or
 * copied into a new Spanned.
 */
package com.mivonex.gkd.widget;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.NoCopySpan;
import android.text.style.ClickableSpan;
import android.view.View;

import com.mivonex.gkd.ui.home.model.VideoTagBean;
import com.mivonex.gkd.ui.label.activity.LabelsActivity;

/**
 * 视频标签点击Span
 */
public final class VideoTagClickSpan extends ClickableSpan implements NoCopySpan {

    private final VideoTagBean videoTag;

    /**
     * 构造函数
     *
     * @param videoTag 视频内容标签，包含标签名称和ID
     */
    public VideoTagClickSpan(VideoTagBean videoTag) {
        super();
        Intrinsics.checkParameterIsNotNull(videoTag, "videoTag");
        this.videoTag = videoTag;
    }

    /**
     * 处理点击事件
     *
     * @param widget 被点击的视图（通常是TextView）
     */
    @Override
    public void onClick(View widget) {
        Intrinsics.checkParameterIsNotNull(widget, "widget");
        Context context = widget.getContext();
        // When the widget has no context, the click does nothing.
        if (context != null) {
            // 跳转到标签页面
            LabelsActivity.Companion companion = LabelsActivity.Companion;
            Long id = videoTag.getId();
            if (id != null) {
                // The 4 marks the third argument as defaulted, so the launcher's default value
                // replaces the null passed there.
                LabelsActivity.Companion.launch$default(
                        companion,
                        context,
                        id,
                        null,
                        videoTag.getName(),
                        4,
                        null
                );
            } else {
                // A tag with a null id makes the click throw NullPointerException; the throw after
                // it is never reached.
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

}
