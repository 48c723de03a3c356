/*
 * Renders video tags as one text run of chips and lets the user expand it past one line.
 * setTegList builds a SpannableStringBuilder in which each non-empty tag name carries a background
 * span and a click span, followed by three spaces; a null or empty list hides the whole view.
 * onMeasure shows the arrow only when the text lays out on more than one line. onClick flips
 * between one line and all lines and swaps the arrow icon to match. Both children are found
 * lazily, and the arrow's click listener is attached inside its lookup.
 */
package com.mivonex.gkd.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivonex.gkd.R;
import com.mivonex.gkd.ui.home.model.VideoTagBean;
import com.mivonex.gkd.video.TextBackgroundSpan;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;

public final class VideoTagsWrapView extends RelativeLayout implements View.OnClickListener {
    /**
     * Each Lazy runs once; the arrow lookup also wires its click listener, so that happens exactly
     * once.
     */
    private final Lazy ivVideoTagsMore;
    private final Lazy tagsTextView;

    public VideoTagsWrapView(Context context) {
        this(context, null);
    }

    public VideoTagsWrapView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.ivVideoTagsMore = LazyKt.lazy(new IvMoreLookup());
        this.tagsTextView = LazyKt.lazy(new TagsTextLookup());
        View.inflate(context, R.layout.layout_post_tags, this);
    }

    private final class IvMoreLookup extends Lambda<ImageView> implements Function0<ImageView> {
        IvMoreLookup() {
            super(0);
        }

        @Override
        public final ImageView invoke() {
            ImageView iv_video_tags_more = findViewById(R.id.iv_video_tags_more);
            iv_video_tags_more.setOnClickListener(VideoTagsWrapView.this);
            return iv_video_tags_more;
        }
    }

    private final class TagsTextLookup extends Lambda<TextView> implements Function0<TextView> {
        TagsTextLookup() {
            super(0);
        }

        @Override
        public final TextView invoke() {
            return findViewById(R.id.tv_post_tags);
        }
    }

    public final void setTegList(List<VideoTagBean> list) {
        TextView tv_post_tags = getTv_post_tags();
        // Always resets to collapsed with the down arrow, so a reused view starts collapsed.
        tv_post_tags.setMaxLines(1);
        getIv_video_tags_more().setImageResource(R.drawable.details_2_0icon_play_jt12);
        // For a null or empty list, the text is cleared and the view takes no space.
        if (list == null || list.isEmpty()) {
            TextView tv_post_tags2 = getTv_post_tags();
            tv_post_tags2.setText("");
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for (VideoTagBean videoTagBean : list) {
            String name = videoTagBean.getName();
            // Empty names are skipped with no separator. A list of only empty names yields empty
            // text while the view stays visible.
            if (!TextUtils.isEmpty(name)) {
                SpannableString spannableString = new SpannableString(name);
                // Text typed at either edge does not take the span.
                spannableString.setSpan(new TextBackgroundSpan(name, createTagBackground()), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // If creating the click span throws, that tag keeps its background but cannot be
                // tapped.
                try {
                    spannableString.setSpan(new VideoTagClickSpan(videoTagBean), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception unused) {
                }
                spannableStringBuilder.append(spannableString);
                // The separator follows every tag, the last one included: ["a","bc"] gives "a   bc
                // ".
                spannableStringBuilder.append("   ");
            }
        }
        getTv_post_tags().setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        TextView tv_post_tags3 = getTv_post_tags();
        // LinkMovementMethod dispatches taps on the text to any ClickableSpan in it.
        tv_post_tags3.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Called once per tag. It throws NullPointerException rather than returning null when the
     * drawable cannot be loaded.
     */
    private final Drawable createTagBackground() {
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.back_f7f7f7_4);
        if (drawable != null) {
            return drawable;
        }
        throw new NullPointerException();
    }

    @Override
    public void onClick(View view) {
        Integer valueOf = view != null ? Integer.valueOf(view.getId()) : null;
        if (valueOf != null && valueOf.intValue() == R.id.iv_video_tags_more) {
            TextView tv_post_tags = getTv_post_tags();
            // maxLines 1 means collapsed: expand to all lines with the up arrow, otherwise
            // collapse back.
            if (tv_post_tags.getMaxLines() == 1) {
                TextView tv_post_tags2 = getTv_post_tags();
                tv_post_tags2.setMaxLines(Integer.MAX_VALUE);
                getIv_video_tags_more().setImageResource(R.drawable.details_2_0icon_play_jt12_up);
                return;
            }
            TextView tv_post_tags3 = getTv_post_tags();
            tv_post_tags3.setMaxLines(1);
            getIv_video_tags_more().setImageResource(R.drawable.details_2_0icon_play_jt12);
        }
    }

    @Override
    public boolean requestSendAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        return super.requestSendAccessibilityEvent(view, accessibilityEvent);
    }

    /**
     * The empty body means no children are reported for accessibility.
     */
    @Override
    public void addChildrenForAccessibility(ArrayList<View> arrayList) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs after super.onMeasure so the text has been measured. The arrow stays visible while
        // expanded, since the text then still spans more than one line.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        TextView tv_post_tags = getTv_post_tags();
        if (tv_post_tags.getLineCount() > 1) {
            ImageView iv_video_tags_more = getIv_video_tags_more();
            iv_video_tags_more.setVisibility(View.VISIBLE);
            return;
        }
        ImageView iv_video_tags_more2 = getIv_video_tags_more();
        iv_video_tags_more2.setVisibility(View.GONE);
    }

    private final ImageView getIv_video_tags_more() {
        Lazy lazy = this.ivVideoTagsMore;
        return (ImageView) lazy.getValue();
    }

    private final TextView getTv_post_tags() {
        Lazy lazy = this.tagsTextView;
        return (TextView) lazy.getValue();
    }
}
