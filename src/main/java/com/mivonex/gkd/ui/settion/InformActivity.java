/*
 * Shows six notification switches, fills them from loaded settings, and sends the full set back
 * whenever the user flips one. initialize asks the presenter to load the settings and attaches a
 * listener to each switch. bindInformBean later writes the loaded values into the switches and
 * only then sets dataLoaded, so the listeners ignore those programmatic changes. After that, each
 * listener reads the other five switches, puts its own new value in its slot and passes one
 * NoticeAuthorityDTO to updateNoticeAuthority. showChangeSuccess answers with a toast, and views
 * are looked up through findCachedView, which memoizes them in viewCache.
 */
package com.mivonex.gkd.ui.settion;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.example.baselibrary.utils.ToastUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.ToolbarActivity;
import com.mivonex.gkd.bean.user.InformBean;
import com.mivonex.gkd.bean.user.NoticeAuthorityDTO;
import com.mivonex.gkd.presenter.SettingPresenter;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class InformActivity extends ToolbarActivity<SettingPresenter> {

    /**
     * Single shared launcher, created in the static block at the end of the class, so callers
     * write InformActivity.Companion.start(context).
     */
    public static final Launcher Companion;
    /**
     * Maps boxed view ids to the views found by findCachedView; stays null until the first lookup.
     */
    private HashMap viewCache;
    // Switch changes are only sent once the saved settings have been applied.
    private boolean dataLoaded;

    public static final class Launcher {
        private Launcher() {}

        /**
         * Opens this screen from any context with an explicit intent carrying no extras; a null
         * context fails the Kotlin parameter check before any intent is built.
         */
        public final void start(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, InformActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Static accessor the anonymous switch listeners use to read the private dataLoaded flag of
     * their enclosing activity.
     */
    public static final boolean isDataLoaded(InformActivity informActivity) {
        return informActivity.dataLoaded;
    }

    /**
     * Handles layout click callbacks: a null view yields a null id and is ignored, and of all ids
     * only the back arrow does anything, closing the screen.
     */
    public final void click(View view) {
        Integer viewId;
        viewId = view != null ? view.getId() : null;
        if (viewId != null) {
            if (viewId.intValue() == R.id.iv_back) {
                finish();
            }
        }
    }

    /**
     * Requests the saved settings first, then wires the six listeners. The listeners must stay
     * inert until dataLoaded is true, because CompoundButton notifies its listener when setChecked
     * changes the state, and bindInformBean fills the switches with setChecked.
     */
    @Override
    protected void initialize() {
        ((SettingPresenter) getPresenter()).loadNoticeSettings();
        ((SwitchButton) this.findCachedView(R.id.sw_attention_user)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Every listener has this shape: read the five other switches, then build the DTO in
            // the fixed order followUpdate, comment, dig, follow, at, eye, with the changed value
            // in its own slot. Here sw_attention_user fills the first slot, so turning it off
            // while the rest are on sends (false, true, true, true, true, true).
            public final void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                // Skipped until the loaded values are in place; otherwise the DTO would be built
                // from the layout's default switch states.
                if (InformActivity.isDataLoaded(InformActivity.this)) {
                    SettingPresenter presenter = (SettingPresenter) InformActivity.this.getPresenter();
                    SwitchButton swComment = (SwitchButton) InformActivity.this.findCachedView(R.id.sw_comment);
                    Intrinsics.checkExpressionValueIsNotNull(swComment, "sw_comment");
                    boolean comment = swComment.isChecked();
                    SwitchButton swZan = (SwitchButton) InformActivity.this.findCachedView(R.id.sw_zan);
                    Intrinsics.checkExpressionValueIsNotNull(swZan, "sw_zan");
                    boolean dig = swZan.isChecked();
                    SwitchButton swAttention = (SwitchButton) InformActivity.this.findCachedView(R.id.sw_attention);
                    Intrinsics.checkExpressionValueIsNotNull(swAttention, "sw_attention");
                    boolean follow = swAttention.isChecked();
                    SwitchButton swAt = (SwitchButton) InformActivity.this.findCachedView(R.id.sw_at);
                    Intrinsics.checkExpressionValueIsNotNull(swAt, "sw_at");
                    boolean at = swAt.isChecked();
                    SwitchButton swEye = (SwitchButton) InformActivity.this.findCachedView(R.id.sw_eye);
                    Intrinsics.checkExpressionValueIsNotNull(swEye, "sw_eye");
                    boolean eye = swEye.isChecked();
                    // The whole set is sent each time, not only the changed switch, so the reads
                    // above must cover every other switch or a slot would be sent stale.
                    presenter.updateNoticeAuthority(new NoticeAuthorityDTO(checked, comment, dig, follow, at, eye));
                }
            }
        });
        ((SwitchButton) findCachedView(R.id.sw_comment)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                if (InformActivity.isDataLoaded(InformActivity.this)) {
                    SettingPresenter presenter = (SettingPresenter) InformActivity.this.getPresenter();
                    SwitchButton swAttentionUser = (SwitchButton) InformActivity.this.findCachedView(R.id.sw_attention_user);
                    Intrinsics.checkExpressionValueIsNotNull(swAttentionUser, "sw_attention_user");
                    boolean followUpdate = swAttentionUser.isChecked();
                    SwitchButton swZan = (SwitchButton) InformActivity.this.findCachedView(R.id.sw_zan);
                    Intrinsics.checkExpressionValueIsNotNull(swZan, "sw_zan");
                    boolean dig = swZan.isChecked();
                    SwitchButton swAttention = (SwitchButton) InformActivity.this.findCachedView(R.id.sw_attention);
                    Intrinsics.checkExpressionValueIsNotNull(swAttention, "sw_attention");
                    boolean follow = swAttention.isChecked();
                    SwitchButton swAt = (SwitchButton) InformActivity.this.findCachedView(R.id.sw_at);
                    Intrinsics.checkExpressionValueIsNotNull(swAt, "sw_at");
                    boolean at = swAt.isChecked();
                    SwitchButton swEye = (SwitchButton) InformActivity.this.findCachedView(R.id.sw_eye);
                    Intrinsics.checkExpressionValueIsNotNull(swEye, "sw_eye");
                    boolean eye = swEye.isChecked();
                    // The new sw_comment value goes in the second, comment, slot.
                    presenter.updateNoticeAuthority(new NoticeAuthorityDTO(followUpdate, checked, dig, follow, at, eye));
                }
            }
        });
        ((SwitchButton) findCachedView(R.id.sw_zan)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                if (InformActivity.isDataLoaded(InformActivity.this)) {
                    SettingPresenter presenter = (SettingPresenter) InformActivity.this.getPresenter();
                    SwitchButton swAttentionUser = (SwitchButton) InformActivity.this.findCachedView(R.id.sw_attention_user);
                    Intrinsics.checkExpressionValueIsNotNull(swAttentionUser, "sw_attention_user");
                    boolean followUpdate = swAttentionUser.isChecked();
                    SwitchButton swComment = (SwitchButton) InformActivity.this.findCachedView(R.id.sw_comment);
                    Intrinsics.checkExpressionValueIsNotNull(swComment, "sw_comment");
                    boolean comment = swComment.isChecked();
                    SwitchButton swAttention = (SwitchButton) InformActivity.this.findCachedView(R.id.sw_attention);
                    Intrinsics.checkExpressionValueIsNotNull(swAttention, "sw_attention");
                    boolean follow = swAttention.isChecked();
                    SwitchButton swAt = (SwitchButton) InformActivity.this.findCachedView(R.id.sw_at);
                    Intrinsics.checkExpressionValueIsNotNull(swAt, "sw_at");
                    boolean at = swAt.isChecked();
                    SwitchButton swEye = (SwitchButton) InformActivity.this.findCachedView(R.id.sw_eye);
                    Intrinsics.checkExpressionValueIsNotNull(swEye, "sw_eye");
                    boolean eye = swEye.isChecked();
                    // The new sw_zan value goes in the third, dig, slot.
                    presenter.updateNoticeAuthority(new NoticeAuthorityDTO(followUpdate, comment, checked, follow, at, eye));
                }
            }
        });
        ((SwitchButton) findCachedView(R.id.sw_attention)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                if (InformActivity.isDataLoaded(InformActivity.this)) {
                    SettingPresenter presenter = (SettingPresenter) InformActivity.this.getPresenter();
                    SwitchButton swAttentionUser = (SwitchButton) InformActivity.this.findCachedView(R.id.sw_attention_user);
                    Intrinsics.checkExpressionValueIsNotNull(swAttentionUser, "sw_attention_user");
                    boolean followUpdate = swAttentionUser.isChecked();
                    SwitchButton swComment = (SwitchButton) InformActivity.this.findCachedView(R.id.sw_comment);
                    Intrinsics.checkExpressionValueIsNotNull(swComment, "sw_comment");
                    boolean comment = swComment.isChecked();
                    SwitchButton swZan = (SwitchButton) InformActivity.this.findCachedView(R.id.sw_zan);
                    Intrinsics.checkExpressionValueIsNotNull(swZan, "sw_zan");
                    boolean dig = swZan.isChecked();
                    SwitchButton swAt = (SwitchButton) InformActivity.this.findCachedView(R.id.sw_at);
                    Intrinsics.checkExpressionValueIsNotNull(swAt, "sw_at");
                    boolean at = swAt.isChecked();
                    SwitchButton swEye = (SwitchButton) InformActivity.this.findCachedView(R.id.sw_eye);
                    Intrinsics.checkExpressionValueIsNotNull(swEye, "sw_eye");
                    boolean eye = swEye.isChecked();
                    // The new sw_attention value goes in the fourth, follow, slot.
                    presenter.updateNoticeAuthority(new NoticeAuthorityDTO(followUpdate, comment, dig, checked, at, eye));
                }
            }
        });
        ((SwitchButton) findCachedView(R.id.sw_at)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public final void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                        if (InformActivity.isDataLoaded(InformActivity.this)) {
                            SettingPresenter presenter = (SettingPresenter) InformActivity.this.getPresenter();
                            SwitchButton swAttentionUser = (SwitchButton) InformActivity.this.findCachedView(R.id.sw_attention_user);
                            Intrinsics.checkExpressionValueIsNotNull(swAttentionUser, "sw_attention_user");
                            boolean followUpdate = swAttentionUser.isChecked();
                            SwitchButton swComment = (SwitchButton) InformActivity.this.findCachedView(R.id.sw_comment);
                            Intrinsics.checkExpressionValueIsNotNull(swComment, "sw_comment");
                            boolean comment = swComment.isChecked();
                            SwitchButton swZan = (SwitchButton) InformActivity.this.findCachedView(R.id.sw_zan);
                            Intrinsics.checkExpressionValueIsNotNull(swZan, "sw_zan");
                            boolean dig = swZan.isChecked();
                            SwitchButton swAttention = (SwitchButton) InformActivity.this.findCachedView(R.id.sw_attention);
                            Intrinsics.checkExpressionValueIsNotNull(swAttention, "sw_attention");
                            boolean follow = swAttention.isChecked();
                            SwitchButton swEye = (SwitchButton) InformActivity.this.findCachedView(R.id.sw_eye);
                            Intrinsics.checkExpressionValueIsNotNull(swEye, "sw_eye");
                            boolean eye = swEye.isChecked();
                            // The new sw_at value goes in the fifth slot.
                            presenter.updateNoticeAuthority(new NoticeAuthorityDTO(followUpdate, comment, dig, follow, checked, eye));
                        }
                    }
                });
        ((SwitchButton) findCachedView(R.id.sw_eye)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                if (InformActivity.isDataLoaded(InformActivity.this)) {
                    SettingPresenter presenter = (SettingPresenter) InformActivity.this.getPresenter();
                    SwitchButton swAttentionUser = (SwitchButton) InformActivity.this.findCachedView(R.id.sw_attention_user);
                    Intrinsics.checkExpressionValueIsNotNull(swAttentionUser, "sw_attention_user");
                    boolean followUpdate = swAttentionUser.isChecked();
                    SwitchButton swComment = (SwitchButton) InformActivity.this.findCachedView(R.id.sw_comment);
                    Intrinsics.checkExpressionValueIsNotNull(swComment, "sw_comment");
                    boolean comment = swComment.isChecked();
                    SwitchButton swZan = (SwitchButton) InformActivity.this.findCachedView(R.id.sw_zan);
                    Intrinsics.checkExpressionValueIsNotNull(swZan, "sw_zan");
                    boolean dig = swZan.isChecked();
                    SwitchButton swAttention = (SwitchButton) InformActivity.this.findCachedView(R.id.sw_attention);
                    Intrinsics.checkExpressionValueIsNotNull(swAttention, "sw_attention");
                    boolean follow = swAttention.isChecked();
                    SwitchButton swAt = (SwitchButton) InformActivity.this.findCachedView(R.id.sw_at);
                    Intrinsics.checkExpressionValueIsNotNull(swAt, "sw_at");
                    boolean at = swAt.isChecked();
                    // The new sw_eye value goes in the sixth slot, the same switch that
                    // bindInformBean fills from the bean's mark value.
                    presenter.updateNoticeAuthority(new NoticeAuthorityDTO(followUpdate, comment, dig, follow, at, checked));
                }
            }
        });
    }

    /**
     * Copies the loaded settings into the switches in the same slot order the listeners send. The
     * flag is set only after the last setChecked, so none of these six programmatic changes
     * reaches updateNoticeAuthority. Setting it earlier would let each setChecked send a mix of
     * new and old states.
     */
    public void bindInformBean(InformBean bean) {
        Intrinsics.checkParameterIsNotNull(bean, "bean");
        SwitchButton switchButton = (SwitchButton) findCachedView(R.id.sw_attention_user);
        Intrinsics.checkExpressionValueIsNotNull(switchButton, "sw_attention_user");
        switchButton.setChecked(bean.getFollowUpdate());
        switchButton = (SwitchButton) findCachedView(R.id.sw_comment);
        Intrinsics.checkExpressionValueIsNotNull(switchButton, "sw_comment");
        switchButton.setChecked(bean.getComment());
        switchButton = (SwitchButton) findCachedView(R.id.sw_zan);
        Intrinsics.checkExpressionValueIsNotNull(switchButton, "sw_zan");
        switchButton.setChecked(bean.getDig());
        switchButton = (SwitchButton) findCachedView(R.id.sw_attention);
        Intrinsics.checkExpressionValueIsNotNull(switchButton, "sw_attention");
        switchButton.setChecked(bean.getFollow());
        switchButton = (SwitchButton) findCachedView(R.id.sw_at);
        Intrinsics.checkExpressionValueIsNotNull(switchButton, "sw_at");
        switchButton.setChecked(bean.getAt());
        switchButton = (SwitchButton) findCachedView(R.id.sw_eye);
        Intrinsics.checkExpressionValueIsNotNull(switchButton, "sw_eye");
        switchButton.setChecked(bean.getMark());
        this.dataLoaded = true;
    }

    /**
     * Called with the reply to an update; the string is only checked for null, and a fixed
     * localized success toast is shown.
     */
    public void showChangeSuccess(String data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        ToastUtils.Companion.showShort(this.getString(R.string.change_success));
    }

    /**
     * Looks a view up once and reuses it. A miss calls findViewById and stores the result. If that
     * result is null, null is stored, and the next call misses again and repeats the lookup, so
     * ids absent from the layout are never served from the cache.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * The layout must contain every id looked up here; a missing switch fails the not-null checks
     * or the cast-and-call in initialize.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_inform;
    }

    static {
        // Created once at class load, so Companion is ready before any caller uses it.
        Companion = new Launcher();
    }
}
