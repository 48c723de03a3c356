/*
 * Hosts a UserDetailFragment built from intent extras and closes itself when that fragment reports
 * a back click. Companion.start packs the tab index, user id and user object into the intent that
 * initialize reads back. The activity stays registered on the default EventBus from initialize
 * until onDestroy.
 */
package com.mivonex.gkd.ui.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseVideoActivity;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.presenter.ProfilePresenter;
import com.mivonex.gkd.ui.home.DetailPageNavigator;
import com.mivonex.gkd.ui.my.fragment.UserDetailFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

public final class UserDetailActivity extends BaseVideoActivity<ProfilePresenter> implements DetailPageNavigator {

    public static final Companion Companion = new Companion(null);

    // 当前页索引
    private Integer currentTab;
    /** 用户ID */
    private Long userId = 0L;
    /** 跳转时传入的用户信息 */
    private UserBean user;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_detail;
    }

    @Override
    protected void initialize() {
        EventBus.getDefault().register(this);

        // start stores currentTab as a boxed Integer, so a null tab leaves getIntExtra with its
        // fallback of 0.
        currentTab = getIntent().getIntExtra("currentTab", 0);
        Serializable serializable = getIntent().getSerializableExtra("data");
        // A missing user, or an extra that is not a UserBean, reaches the fragment as null.
        user = serializable instanceof UserBean ? (UserBean) serializable : null;
        // start writes "userId" only when one is given, so a missing id reads as 0.
        userId = getIntent().getLongExtra("userId", 0);

        // 掩码 8：最后一个布尔参数取默认值
        UserDetailFragment fragment = UserDetailFragment.Companion.newInstance(currentTab, userId, user, true);
        fragment.setOnBackClickListener(new UserDetailFragment.Listener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        // replace rather than add, so user_root holds only this fragment.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.user_root, fragment);
        transaction.commit();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initialize, so the bus drops its reference to this
        // activity when it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // 供省略参数的调用：mask 中置位的参数取默认值 null
        public static void start$default(Companion companion, Context context, Integer currentTab, Long userId, UserBean user, int mask, Object marker) {
            // Example: mask 4 sends userId as null, so start writes no "userId" extra and the
            // screen reads 0.
            companion.start(context, (mask & 2) != 0 ? null : currentTab, (mask & 4) != 0 ? null : userId, (mask & 8) != 0 ? null : user);
        }

        public void start(Context context, Integer currentTab, Long userId, UserBean user) {
            Intent intent = new Intent(context, UserDetailActivity.class);
            if (null != userId) {
                intent.putExtra("userId", userId.longValue());
            }
            // Written even when null, in which case initialize falls back to tab 0.
            intent.putExtra("currentTab", currentTab);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", user);
            intent.putExtras(bundle);
            // With a null context nothing is started.
            if (context != null){
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void loadData() {
    }
}
