/*
 * Hosts a task center screen that shows the user's level and activity, a horizontal strip of
 * monthly sign-in rewards, a sign-in button and two task tabs in a ViewPager2. initialize() wires
 * the views and calls loadData(), which also creates the TaskViewModel lazily and registers its
 * three LiveData observers. Those observers feed sign-in and user responses into bindSignDetail(),
 * bindUserInfo() and setSignButtonState(). A successful sign-in reloads both requests, so the
 * reward strip and header are redrawn from fresh server data. Views are looked up through
 * findCachedView(), which memoizes findViewById per id.
 */
package com.mivonex.gkd.ui.task.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.example.baselibrary.base.BaseActivity;
import com.example.baselibrary.base.BasePresenter;
import com.example.baselibrary.utils.ResourceUtils;
import com.example.baselibrary.utils.ToastUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.quatanix.basic.BaseResponse;
import com.quatanix.basic.utils.ScreenKt;
import com.mivonex.gkd.R;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.ui.task.adapter.TaskSignAdapter;
import com.mivonex.gkd.task.api.TaskViewModel;
import com.mivonex.gkd.ui.my.activity.UserGradeActivity;
import com.mivonex.gkd.ui.task.bean.TaskSignDetailVo;
import com.mivonex.gkd.ui.task.bean.TaskSignVo;
import com.mivonex.gkd.ui.task.bean.TaskUser;
import com.mivonex.gkd.ui.task.fragment.DailyTaskFragment;
import com.mivonex.gkd.ui.task.fragment.FansGroupTaskFragment;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.widget.LvLayout;
import com.mivonex.gkd.widget.TitleLayout;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Handles clicks itself via View.OnClickListener, so one onClick() dispatches on view id for the
 * level area, both tabs and the sign-in button.
 */
public final class TaskCenterV2Activity extends BaseActivity<BasePresenter> implements View.OnClickListener {

    /**
     * Gives callers a static start() entry point in the Kotlin companion style.
     */
    public static final Companion Companion = new Companion();
    /**
     * Created in initialize(); it stays null before then, which is why bindSignDetail() checks it
     * before use.
     */
    private TaskSignAdapter signAdapter;
    /**
     * Raw map from Integer view id to View, created on the first findCachedView() call.
     */
    private HashMap viewCache;
    /**
     * The first getTaskViewModel() call builds the view model and attaches the observers exactly
     * once. Because initialize() ends in loadData(), this happens during setup rather than on the
     * first click.
     */
    private final Lazy<TaskViewModel> viewModelLazy$delegate = LazyKt.lazy(new Function0<TaskViewModel>() {
        @Override
        public TaskViewModel invoke() {
            // Only createViewModel() builds the instance, so the observers below are bound to
            // whatever it returns.
            TaskViewModel viewModel = TaskCenterV2Activity.this.createViewModel(TaskViewModel.class);
            // The observers use the activity as lifecycle owner, so they stop receiving updates
            // once it is destroyed.
            viewModel.getSignResultLiveData().observe(TaskCenterV2Activity.this, new Observer<BaseResponse<Integer>>() {
                @Override
                public void onChanged(BaseResponse<Integer> response) {
                    // Failed responses are ignored silently, and the button keeps its enabled
                    // state so the user can retry.
                    if (response.isSuccess()) {
                        setSignButtonState(true);
                        // The success toast below still shows when data is null, but the month
                        // count and reload are then skipped.
                        if (response.getData() != null) {
                            TextView textView = (TextView) findCachedView(R.id.tv_month_sign);
                            textView.setText(TaskCenterV2Activity.this.getString(R.string.task_sign_in_num_month, response.getData()));
                            // Re-fetches the sign detail, so bindSignDetail() runs again and
                            // re-marks the current reward entry with the new count.
                            loadData();
                        }
                        ToastUtils.Companion.showShort(TaskCenterV2Activity.this.getString(R.string.task_sign_success));
                    }
                }
            });
            // Feeds bindSignDetail(), which also sets the button from the server's today-state.
            viewModel.getSignDetailLiveData().observe(TaskCenterV2Activity.this, new Observer<BaseResponse<TaskSignDetailVo>>() {
                @Override
                public void onChanged(BaseResponse<TaskSignDetailVo> response) {
                    if (response.isSuccess()) {
                        // The data may be null here; bindSignDetail() then does nothing.
                        bindSignDetail(response.getData());
                    }
                }
            });
            viewModel.getTaskUserLiveData().observe(TaskCenterV2Activity.this, new Observer<BaseResponse<TaskUser>>() {
                @Override
                public void onChanged(BaseResponse<TaskUser> response) {
                    // Both checks are needed because bindUserInfo() would otherwise receive null
                    // and change nothing.
                    if (response.isSuccess() && response.getData() != null) {
                        bindUserInfo(response.getData());
                    }
                }
            });
            return viewModel;
        }
    });

    public static final class Companion {
        private Companion() {
        }

        /**
         * CLEAR_TOP with SINGLE_TOP brings an existing instance forward and removes activities
         * above it, instead of stacking a second task center.
         */
        public final void start(Context context) {
            // A null context makes this a no-op rather than a crash.
            if (context != null) {
                Intent intent = new Intent(context, TaskCenterV2Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Every ViewModel call goes through here so the lazy observer setup has always run first.
     */
    private final TaskViewModel getTaskViewModel() {
        return viewModelLazy$delegate.getValue();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_center_v2;
    }

    /**
     * Runs once the layout from getLayoutId() is set, and wires header padding, collapse styling,
     * title actions, the reward list, the tab pager and the first data load, in that order.
     */
    @Override
    protected void initialize() {
        ((ConstraintLayout) findCachedView(R.id.level_layout)).setOnClickListener(this);
        ((ConstraintLayout) findCachedView(R.id.task_head_layout)).setPadding(0, ScreenKt.getStatusBarHeight(), 0, 0);
        RelativeLayout relativeLayout = (RelativeLayout) findCachedView(R.id.scroll_head_layout);
        // The collapsed height equals the status bar plus a 44dp bar, so the title row stays
        // visible when the app bar is fully scrolled.
        relativeLayout.setMinimumHeight(ScreenKt.getStatusBarHeight() + ScreenKt.dpToPx(44.0f));
        ((AppBarLayout) findCachedView(R.id.app_bar_layout)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when expanded and grows negative while collapsing. At
                // density 3 the 44dp threshold is 132px, so an offset of -140 selects the
                // dark-on-white style and -100 keeps the white style.
                if (Math.abs(verticalOffset) > ScreenKt.dpToPx(44.0f)) {
                    ((TitleLayout) findCachedView(R.id.title_layout)).setBackArrowBlack();
                    TextView title2 = ((TitleLayout) findCachedView(R.id.title_layout)).getTitle();
                    if (title2 != null) {
                        title2.setTextColor(ResourceUtils.getColor(R.color.color_333333));
                    }
                    TextView tvRight2 = ((TitleLayout) findCachedView(R.id.title_layout)).getTvRight();
                    if (tvRight2 != null) {
                        tvRight2.setTextColor(ResourceUtils.getColor(R.color.color_333333));
                    }
                    ((TitleLayout) findCachedView(R.id.title_layout)).setBackgroundResource(R.color.color_ffffff);
                    // Returning here keeps the two styles exclusive; without it the white style
                    // below would overwrite the dark one.
                    return;
                }
                ((ImageView) ((TitleLayout) findCachedView(R.id.title_layout)).findCachedView(R.id.iv_back)).setImageResource(R.drawable.upauthentication_upapply_2_0icon_top_arrow_white);
                TextView title = ((TitleLayout) findCachedView(R.id.title_layout)).getTitle();
                if (title != null) {
                    title.setTextColor(ResourceUtils.getColor(R.color.color_ffffff));
                }
                TextView tvRight = ((TitleLayout) findCachedView(R.id.title_layout)).getTvRight();
                if (tvRight != null) {
                    tvRight.setTextColor(ResourceUtils.getColor(R.color.color_ffffff));
                }
                ((TitleLayout) findCachedView(R.id.title_layout)).setBackgroundResource(0);
            }
        });
        ((TextView) findCachedView(R.id.tv_task_day)).setOnClickListener(this);
        ((TextView) findCachedView(R.id.tv_task_fans)).setOnClickListener(this);
        ((MaterialButton) findCachedView(R.id.sign_in_btn)).setOnClickListener(this);
        ((TitleLayout) findCachedView(R.id.title_layout)).setPadding(0, ScreenKt.getStatusBarHeight(), 0, 0);
        // The title bar is padded by the status bar height, matching the head layout, so its
        // content sits below the status bar.
        TitleLayout titleLayout = (TitleLayout) findCachedView(R.id.title_layout);
        titleLayout.setTitleResource(R.string.my_task_center);
        titleLayout.setRightButtonResource(R.string.task_record, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Passes request code 520, which onActivityResult() checks before switching tabs.
                TaskRecordActivity.Companion.start(TaskCenterV2Activity.this, 520);
                return Unit.INSTANCE;
            }
        });
        titleLayout.setBackClickListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                TaskCenterV2Activity.this.finish();
                return Unit.INSTANCE;
            }
        });
        this.signAdapter = new TaskSignAdapter();
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.sigin_rv);
        // The literal 0 is RecyclerView's HORIZONTAL orientation, so the reward entries scroll
        // sideways.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 0, false));
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(R.id.sigin_rv);
        recyclerView2.setAdapter(this.signAdapter);
        FragmentStateAdapter tabPageAdapter = new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
            @Override
            public Fragment createFragment(int position) {
                // Position 0 gives the daily fragment and any other position the fans group
                // fragment; getItemCount() limits positions to 0 and 1.
                return position == 0 ? DailyTaskFragment.Companion.newInstance() : FansGroupTaskFragment.factory.newInstance();
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        };
        ((ViewPager2) findCachedView(R.id.task_vp)).setAdapter(tabPageAdapter);
        ViewPager2 viewPager22 = (ViewPager2) findCachedView(R.id.task_vp);
        // Swiping is disabled, so pages change only through the tab clicks in onClick() or a
        // returned result.
        viewPager22.setUserInputEnabled(false);
        ((ViewPager2) findCachedView(R.id.task_vp)).registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the tab highlight in step with the page no matter which path changed it.
                setTabStyle(position);
            }
        });
        // Must come after signAdapter is assigned, because responses arriving later write into the
        // adapter.
        loadData();
    }

    /**
     * Re-requests only the user data, refreshing the header without reloading the reward strip.
     */
    public final void refreshData() {
        getTaskViewModel().getTaskUser();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results from any request other than TaskRecordActivity's 520 are ignored; unknown result
        // codes leave the tab unchanged.
        if (520 != requestCode) {
            return;
        }
        // 250 selects the fans group tab, 251 the daily tab
        if (resultCode == 250) {
            ((ViewPager2) findCachedView(R.id.task_vp)).setCurrentItem(1, false);
        } else if (resultCode == 251) {
            ((ViewPager2) findCachedView(R.id.task_vp)).setCurrentItem(0, false);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatch runs only when ViewExtKt.isNoMoreClick(view) returns true. A null view passes
        // the first check, but valueOf is then null, so no branch matches.
        if (view == null || ViewExtKt.isNoMoreClick(view)) {
            Integer valueOf = view != null ? Integer.valueOf(view.getId()) : null;
            if (valueOf != null && valueOf.intValue() == R.id.sign_in_btn) {
                // The result arrives asynchronously through the sign-result observer, which
                // disables the button on success.
                getTaskViewModel().sign();
            } else if (valueOf != null && valueOf.intValue() == R.id.tv_task_day) {
                ((ViewPager2) findCachedView(R.id.task_vp)).setCurrentItem(0);
            } else if (valueOf != null && valueOf.intValue() == R.id.tv_task_fans) {
                ((ViewPager2) findCachedView(R.id.task_vp)).setCurrentItem(1);
            } else if (valueOf != null && valueOf.intValue() == R.id.level_layout) {
                // Opens the grade screen without a request code, so its result never reaches
                // onActivityResult().
                UserGradeActivity.Companion.start(this);
            }
        }
    }

    /**
     * true shows the grey, disabled "signed today" look; false shows the highlighted, enabled
     * sign-in look. Each branch sets all four properties, so the state never mixes.
     */
    private final void setSignButtonState(boolean signedToday) {
        if (signedToday) {
            ((MaterialButton) findCachedView(R.id.sign_in_btn)).setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.color_f7f7f7)));
            ((MaterialButton) findCachedView(R.id.sign_in_btn)).setTextColor(ResourceUtils.getColor(R.color.color_999999));
            ((MaterialButton) findCachedView(R.id.sign_in_btn)).setText(getString(R.string.task_signed_today));
            ((MaterialButton) findCachedView(R.id.sign_in_btn)).setEnabled(false);
            return;
        }
        ((MaterialButton) findCachedView(R.id.sign_in_btn)).setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.color_highlight_text)));
        ((MaterialButton) findCachedView(R.id.sign_in_btn)).setTextColor(ResourceUtils.getColor(R.color.color_ffffff));
        ((MaterialButton) findCachedView(R.id.sign_in_btn)).setText(getString(R.string.task_sign_in));
        ((MaterialButton) findCachedView(R.id.sign_in_btn)).setEnabled(true);
    }

    /**
     * Fires both requests independently; their responses can arrive in either order because each
     * updates separate views.
     */
    private final void loadData() {
        getTaskViewModel().getSignDetail();
        getTaskViewModel().getTaskUser();
    }

    /**
     * The whole method is skipped for null input. When only the detail list is null, the adapter
     * keeps its old entries, but the month text and button still update.
     */
    private final void bindSignDetail(TaskSignDetailVo taskSignDetailVo) {
        if (taskSignDetailVo != null) {
            List<TaskSignVo> detailVo = taskSignDetailVo.getDetailVo();
            if (detailVo != null) {
                TaskSignAdapter adapter = this.signAdapter;
                if (adapter != null) {
                    // Clears the adapter's backing list before the fresh entries are added, so
                    // repeated loads replace the strip rather than append to it.
                    List<?> data = adapter.getData();
                    if (data != null) {
                        data.clear();
                    }
                }
                // Mark the entry matching this month's sign-in count as the current one
                for (TaskSignVo next : detailVo) {
                    // Only the first entry whose total matches is marked. For example, with
                    // monthSignInNum 3 and totals 1, 2, 3, 5, the third entry becomes current;
                    // with no match, none is marked.
                    if (next.getTotalSignInDays() == taskSignDetailVo.getMonthSignInNum()) {
                        next.setCurrent(true);
                        break;
                    }
                }
                // Re-reads getDetailVo() rather than reusing detailVo, and adds after the loop so
                // the current flag is already set when items bind.
                TaskSignAdapter adapter2 = this.signAdapter;
                if (adapter2 != null) {
                    adapter2.addData((Collection) taskSignDetailVo.getDetailVo());
                }
            }
            TextView textView = (TextView) findCachedView(R.id.tv_month_sign);
            textView.setText(getString(R.string.task_sign_in_num_month, new Object[]{Integer.valueOf(taskSignDetailVo.getMonthSignInNum())}));
            // The server's today-state decides the button, so reopening the screen after signing
            // in shows it disabled.
            setSignButtonState(taskSignDetailVo.getTodaySignInState());
        }
    }

    /**
     * Position 0 highlights the daily tab and any other position highlights the fans tab. Each
     * branch sets color, background and typeface on both tabs, so the previous selection is fully
     * reset.
     */
    private final void setTabStyle(int position) {
        if (position == 0) {
            ((TextView) findCachedView(R.id.tv_task_day)).setTextColor(ResourceUtils.getColor(R.color.color_ffffff));
            ((TextView) findCachedView(R.id.tv_task_day)).setBackgroundResource(R.drawable.back_fea203_5);
            TextView textView = (TextView) findCachedView(R.id.tv_task_day);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            ((TextView) findCachedView(R.id.tv_task_fans)).setTextColor(ResourceUtils.getColor(R.color.color_666666));
            ((TextView) findCachedView(R.id.tv_task_fans)).setBackgroundResource(0);
            TextView textView2 = (TextView) findCachedView(R.id.tv_task_fans);
            textView2.setTypeface(Typeface.DEFAULT);
            return;
        }
        ((TextView) findCachedView(R.id.tv_task_day)).setTextColor(ResourceUtils.getColor(R.color.color_666666));
        ((TextView) findCachedView(R.id.tv_task_day)).setBackgroundResource(0);
        TextView textView3 = (TextView) findCachedView(R.id.tv_task_day);
        textView3.setTypeface(Typeface.DEFAULT);
        ((TextView) findCachedView(R.id.tv_task_fans)).setTextColor(ResourceUtils.getColor(R.color.color_ffffff));
        ((TextView) findCachedView(R.id.tv_task_fans)).setBackgroundResource(R.drawable.back_fea203_5);
        TextView textView4 = (TextView) findCachedView(R.id.tv_task_fans);
        textView4.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @SuppressLint({"SetTextI18n"})
    private final void bindUserInfo(TaskUser taskUser) {
        if (taskUser != null) {
            // Values 1 and 6 set one gender icon, 2 and 5 set the other, and any other value
            // leaves the image as it was.
            int sex = taskUser.getSex();
            if (sex != 1) {
                if (sex == 2 || sex == 5) {
                    ((ImageView) findCachedView(R.id.iv_my_sex)).setImageResource(R.drawable.vip_2_0icon_gender_nan);
                } else if (sex == 6) {
                    ((ImageView) findCachedView(R.id.iv_my_sex)).setImageResource(R.drawable.vip_2_0icon_gender_nu);
                }
            } else {
                ((ImageView) findCachedView(R.id.iv_my_sex)).setImageResource(R.drawable.vip_2_0icon_gender_nu);
            }
            // Avatar loading is delegated to ImageUtil, so this method never blocks on the network
            // itself.
            ImageUtil.loadAvatar((ShapeableImageView) findCachedView(R.id.iv_user_head), taskUser.getAvatar());
            TextView textView = (TextView) findCachedView(R.id.tv_user_name);
            textView.setText(taskUser.getNickName());
            TextView textView2 = (TextView) findCachedView(R.id.tv_experience_value);
            if (textView2 != null) {
                // Formats the score as "(score/needed)"; for example, scores 120 and 300 produce
                // "(120/300)".
                textView2.setText("(" + taskUser.getActiveScore() + "/" + taskUser.getNextLevelNeedExp() + ")");
            }
            String string = getString(R.string.task_tip_today_1);
            String valueOf = String.valueOf(taskUser.getTodayActivity());
            String string2 = getString(R.string.task_tip_today_2);
            // The span starts at the first part's length and covers only the value. If the first
            // part has 6 characters and the value is "15", indices 6 to 8 are colored. The flag 33
            // is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is not colored.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string + valueOf + string2);
            // Highlight today's activity value between the two tip parts
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_ffffff)), string.length(), string.length() + valueOf.length(), 33);
            TextView textView3 = (TextView) findCachedView(R.id.tv_level_tip);
            textView3.setText(spannableStringBuilder);
            ((LvLayout) findCachedView(R.id.lv_layout)).setLvNum(taskUser.getUserLevel());
            ((LvLayout) findCachedView(R.id.lv_layout)).loadBackground(taskUser.getUserLevelIcon(), 13.0f);
        }
    }

    /**
     * Memoizes findViewById results by id so the many repeated lookups in this class avoid walking
     * the view tree again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A null result is also stored, but it reads back as null, so a missing id is looked up
        // again on every call.
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            // Views live as long as the activity's content view, so cached entries stay valid for
            // the whole activity lifetime.
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
