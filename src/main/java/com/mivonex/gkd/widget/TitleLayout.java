/*
 * A title bar view that inflates its layout into itself when constructed, then offers chained
 * setters that return this. The setters show and fill the title, swap the back arrow image, show a
 * right-side text button and attach click actions. Child views are reached through findCachedView,
 * which remembers findViewById results per id in a lazily created map. Click actions are Kotlin
 * Function0 blocks, wrapped in small listener classes that run the block when the view is clicked.
 */
package com.mivonex.gkd.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.baselibrary.utils.ResourceUtils;
import com.mivonex.gkd.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class TitleLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Maps Integer view ids to the View found for them; it stays null until the first lookup.
     */
    private HashMap viewCache;

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public final TitleLayout setTitle(String title) {
        // Throws at once if a caller passes a null title, before any view is touched.
        Intrinsics.checkParameterIsNotNull(title, "title");
        TextView tvTitle = (TextView) findCachedView(R.id.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(tvTitle, "tv_title");
        // The title is made visible on every call, so setting a title also shows it if it was
        // hidden.
        tvTitle.setVisibility(View.VISIBLE);
        TextView tvTitle2 = (TextView) findCachedView(R.id.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(tvTitle2, "tv_title");
        tvTitle2.setText(title);
        return this;
    }

    /**
     * 设置标题
     *
     * @param res 资源文件 id
     */
    public final TitleLayout setTitleResource(int res) {
        // Resolves the string resource through the context, then reuses setTitle so visibility and
        // text are handled in one place.
        String string = getContext().getString(res);
        Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(resId)");
        return setTitle(string);
    }

    /**
     * 获取标题 TextView
     */
    public final TextView getTitle() {
        return (TextView) findCachedView(R.id.tv_title);
    }

    /**
     * 获取右侧 TextView
     */
    public final TextView getTvRight() {
        return (TextView) findCachedView(R.id.tv_right);
    }

    public TitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Inflating with this as the root attaches the layout's children to this view; every
        // setter depends on that, since findViewById finds nothing before it.
        View.inflate(context, getLayoutId(), this);
    }

    /**
     * 黑色返回箭头
     */
    public final TitleLayout setBackArrowBlack() {
        ((ImageView) findCachedView(R.id.iv_back)).setImageResource(R.drawable.upauthentication_upapply_2_0icon_top_arrow_black);
        return this;
    }

    /**
     * 话题 2.0 返回样式
     */
    public final TitleLayout setBackArrowTopic() {
        ((ImageView) findCachedView(R.id.iv_back)).setImageResource(R.drawable.topic_2_0icon_huati_jiantou);
        return this;
    }

    /**
     * 设置标题 - 字体样式
     * title 标题
     * color 字体 color
     */
    @SuppressLint("ResourceAsColor")
    public final TitleLayout setTitleWithColor(String title, int color) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        TextView tvTitle = (TextView) findCachedView(R.id.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(tvTitle, "tv_title");
        tvTitle.setVisibility(View.VISIBLE);
        TextView tvTitle2 = (TextView) findCachedView(R.id.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(tvTitle2, "tv_title");
        tvTitle2.setText(title);
        ((TextView) findCachedView(R.id.tv_title)).setTextColor(ResourceUtils.getColor(color));
        return this;
    }

    /**
     * 设置右侧按钮
     *
     * @param title 按钮标题
     * @param block 按钮点击事件
     */
    public final TitleLayout setRightButton(String title, final Function0<Unit> block) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(block, "block");
        TextView tvRight = (TextView) findCachedView(R.id.tv_right);
        Intrinsics.checkExpressionValueIsNotNull(tvRight, "tv_right");
        tvRight.setVisibility(View.VISIBLE);
        TextView tvRight2 = (TextView) findCachedView(R.id.tv_right);
        Intrinsics.checkExpressionValueIsNotNull(tvRight2, "tv_right");
        tvRight2.setText(title);
        ((TextView) findCachedView(R.id.tv_right)).setOnClickListener(new RightClickListener(block));
        return this;
    }

    /**
     * Adapts a Kotlin block to a click listener; the clicked view is ignored and only the block
     * runs.
     */
    final class RightClickListener implements OnClickListener {

        final Function0<Unit> block;

        RightClickListener(Function0<Unit> block) {
            this.block = block;
        }

        @Override
        public final void onClick(View view) {
            this.block.invoke();
        }
    }

    /**
     * 设置右侧按钮
     *
     * @param res   右侧按钮 res id
     * @param block 按钮点击事件
     */
    public final TitleLayout setRightButtonResource(int res, final Function0<Unit> block) {
        Intrinsics.checkParameterIsNotNull(block, "block");
        String string = getContext().getString(res);
        Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(resId)");
        // The block is checked for null here, and setRightButton checks the resolved string and
        // the block again.
        return setRightButton(string, block);
    }

    /**
     * 设置左侧 icon 点击事件
     *
     * @param block 按钮点击事件
     */
    public final TitleLayout setBackClickListener(final Function0<Unit> block) {
        Intrinsics.checkParameterIsNotNull(block, "block");
        ((ImageView) findCachedView(R.id.iv_back)).setOnClickListener(new BackClickListener(block));
        return this;
    }

    final class BackClickListener implements OnClickListener {

        final Function0<Unit> block;

        BackClickListener(Function0<Unit> block) {
            this.block = block;
        }

        @Override
        public final void onClick(View view) {
            this.block.invoke();
        }
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        // Passing 0 as defStyleAttr means no default style attribute is applied.
        this(context, attrs, 0);
    }

    public TitleLayout(Context context) {
        this(context, null);
    }

    // layout resource id
    private int getLayoutId() {
        return R.layout.layout_title_bar;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Example: the first call with tv_title runs findViewById and stores the result under that id,
     * and later calls return the stored view without searching again.
     */
    public View findCachedView(int id) {
        View view;
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View cachedView = (View) this.viewCache.get(Integer.valueOf(id));
        // A stored null looks the same as an absent entry, so an id whose view was not found is
        // searched again on every call.
        if (cachedView == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        } else {
            view = cachedView;
        }
        return view;

    }
}
