/*
 * A vertical tile showing a user's avatar and headline-formatted nickname. setSearchUser fills the
 * views and shows the tile, or hides it when given null. A click opens UserDetailActivity with the
 * stored user's id. The two child views are found lazily through Lazy delegates on first access,
 * after the constructor has inflated the layout into this view. setUser only stores the user, so
 * it changes the click target without touching the display.
 */
package com.mivonex.gkd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.ui.my.activity.UserDetailActivity;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.utils.StringUtil;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class SearchUserCircleItem extends LinearLayout {
    /**
     * KProperty metadata for the two delegated properties, built once in the static block; the
     * getters read an entry but take their value from the Lazy.
     */
    static final KProperty[] $$delegatedProperties;
    private UserBean user;
    /**
     * The lookup runs on the first getter call rather than at field creation, so it happens after
     * the constructor's inflate; the found view is cached from then on.
     */
    private final Lazy iv_search_circle_user$delegate = LazyKt.lazy(new Function0<ImageView>() {
        @Override
        public final ImageView invoke() {
            return (ImageView) SearchUserCircleItem.this.findViewById(R.id.iv_search_circle_user);
        }
    });
    private final Lazy tvv_search_circle_user$delegate = LazyKt.lazy(new Function0<TextView>() {
        @Override
        public final TextView invoke() {
            return (TextView) SearchUserCircleItem.this.findViewById(R.id.tvv_search_circle_user);
        }
    });

    static {
        // Entry 0 is the image-view property and entry 1 the text-view property; the getters index
        // by this order.
        KProperty[] properties = new KProperty[2];
        PropertyReference1Impl ivReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SearchUserCircleItem.class), "iv_search_circle_user",
                "getIv_search_circle_user()Landroid/widget/ImageView;");
        Reflection.property1(ivReference);
        properties[0] = ivReference;
        PropertyReference1Impl tvvReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SearchUserCircleItem.class), "tvv_search_circle_user",
                "getTvv_search_circle_user()Landroid/widget/TextView;");
        Reflection.property1(tvvReference);
        properties[1] = tvvReference;
        $$delegatedProperties = properties;
    }

    public final UserBean getUser() {
        return this.user;
    }

    /**
     * Null hides the tile with GONE so it takes no space; a user loads the avatar and nickname,
     * then shows the tile.
     */
    public final void setSearchUser(UserBean user) {
        this.user = user;
        if (user != null) {
            ImageUtil.loadAvatar(this.getIv_search_circle_user(), user.getAvatar());
            TextView tvv_search_circle_user = this.getTvv_search_circle_user();
            tvv_search_circle_user.setText(StringUtil.INSTANCE.createHeadlineText(user.getNickName()));
            this.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.GONE);
        }

    }

    /**
     * Changes only the user that a click opens; the avatar, text and visibility stay as they were.
     */
    public final void setUser(UserBean user) {
        this.user = user;
    }

    public SearchUserCircleItem(Context context) {
        // Both shorter constructors chain to the three-argument one, so inflation and click wiring
        // happen there whatever the entry point.
        this(context, (AttributeSet) null);
    }

    public SearchUserCircleItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchUserCircleItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(LinearLayout.VERTICAL);
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout, where the lazy lookups then find them.
        View.inflate(context, R.layout.view_search_user_circle_item, this);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                // A click with no stored user does nothing.
                if (SearchUserCircleItem.this.getUser() != null) {
                    UserBean user = SearchUserCircleItem.this.getUser();
                    // 8 表示第四个参数使用默认值
                    UserDetailActivity.Companion.start$default(UserDetailActivity.Companion, context, 0,
                            user != null ? user.getId() : null, null, 8, null);
                }

            }
        });
    }

    /**
     * Property entry 0 is read but unused; the view comes from the Lazy and is cast to ImageView.
     */
    private final ImageView getIv_search_circle_user() {
        Lazy delegate = this.iv_search_circle_user$delegate;
        KProperty property = $$delegatedProperties[0];
        return (ImageView) delegate.getValue();
    }

    private final TextView getTvv_search_circle_user() {
        Lazy delegate = this.tvv_search_circle_user$delegate;
        KProperty property = $$delegatedProperties[1];
        return (TextView) delegate.getValue();
    }
}
