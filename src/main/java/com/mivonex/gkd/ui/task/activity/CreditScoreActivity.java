/*
 * Shows the user's credit score screen. initialize wires the back arrow, the rule link and the
 * score row to onClick, and pushes the title bar below the status bar. onResume asks the
 * CreditPresenter to load the score, and showCredit writes the returned CreditBean into the text
 * views. onClick closes the screen, opens a rules dialog or starts CreditsScoreRecordActivity.
 * Every view lookup goes through findCachedView, which keeps findViewById results in viewCache.
 */
package com.mivonex.gkd.ui.task.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.baselibrary.utils.DateUtils;
import com.quatanix.basic.utils.ScreenKt;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.ToolbarActivity;
import com.mivonex.gkd.bean.task.CreditBean;
import com.mivonex.gkd.dialog.CommonRulesDialog;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.presenter.CreditPresenter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class CreditScoreActivity extends ToolbarActivity<CreditPresenter> implements View.OnClickListener {
    /**
     * Static holder whose start method launches this screen from any Context.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Maps a boxed view id to its View; it stays null until the first findCachedView call creates
     * it.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit_score;
    }

    /**
     * Wires the three clickable views to this activity and raises the title bar's top padding by
     * the status bar height.
     */
    @Override
    protected void initialize() {
        ((ImageView) findCachedView(R.id.iv_back)).setOnClickListener(this);
        ((TextView) findCachedView(R.id.tv_rule)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.ll_credit_score)).setOnClickListener(this);
        ((RelativeLayout) findCachedView(R.id.rl_title)).setPadding(((RelativeLayout) findCachedView(R.id.rl_title)).getPaddingLeft(), ((RelativeLayout) findCachedView(R.id.rl_title)).getPaddingTop() + ScreenKt.getStatusBarHeight(), ((RelativeLayout) findCachedView(R.id.rl_title)).getPaddingRight(), ((RelativeLayout) findCachedView(R.id.rl_title)).getPaddingBottom());
    }

    @Override
    public void onClick(View view) {
        // Handling goes on only when the view is null or when ViewExtKt.isNoMoreClick returns true
        // for it; in every other case the click is dropped here.
        if (view != null && !ViewExtKt.isNoMoreClick(view)) {
            return;
        }
        // A null view gives a null id, which matches no branch below, so nothing happens.
        Integer viewId = view != null ? Integer.valueOf(view.getId()) : null;
        if (viewId != null && viewId.intValue() == R.id.iv_back) {
            finish();
        } else if (viewId != null && viewId.intValue() == R.id.tv_rule) {
            // A new rules dialog is built on each tap, with its title and body taken from string
            // resources, and shown through the support fragment manager.
            CommonRulesDialog commonRulesDialog = new CommonRulesDialog();
            commonRulesDialog.setTitle(getString(R.string.gkd_rule_description));
            commonRulesDialog.setContent(getString(R.string.gkd_credit_rule_tips));
            commonRulesDialog.showDialog(getSupportFragmentManager());
        } else if (viewId != null && viewId.intValue() == R.id.ll_credit_score) {
            CreditsScoreRecordActivity.Companion.start(this);
        }
    }

    @Override
    protected void onResume() {
        // The score is reloaded on every resume, not once in initialize, so it is current again
        // when the user comes back, for example from the record screen opened by the score row.
        super.onResume();
        ((CreditPresenter) getPresenter()).loadCreditScore();
    }

    /**
     * Fills every score view from the one bean; the evaluate text goes to both tv_evaluate_level
     * and tv_credit_level.
     */
    public void showCredit(CreditBean creditBean) {
        Intrinsics.checkParameterIsNotNull(creditBean, "data");
        TextView textView = (TextView) findCachedView(R.id.tv_credit_score);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_credit_score");
        textView.setText(String.valueOf(creditBean.getScore()));
        TextView textView2 = (TextView) findCachedView(R.id.tv_evaluate_level);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "tv_evaluate_level");
        textView2.setText(creditBean.getEvaluate());
        TextView textView3 = (TextView) findCachedView(R.id.tv_violation_last_num);
        Intrinsics.checkExpressionValueIsNotNull(textView3, "tv_violation_last_num");
        // Each count is passed as the single argument of a format string resource.
        // tv_violation_last_num receives the login-day count, and the next two views receive the
        // be-reported and violation counts in that order, so the getter decides what each view
        // shows, not its id.
        textView3.setText(getString(R.string.gkd_day_num, new Object[]{Integer.valueOf(creditBean.getLoginDays())}));
        TextView textView4 = (TextView) findCachedView(R.id.tv_violation_year_num);
        Intrinsics.checkExpressionValueIsNotNull(textView4, "tv_violation_year_num");
        textView4.setText(getString(R.string.gkd_count_num, new Object[]{Integer.valueOf(creditBean.getBeReportedCount())}));
        TextView textView5 = (TextView) findCachedView(R.id.tv_report_last_num);
        Intrinsics.checkExpressionValueIsNotNull(textView5, "tv_report_last_num");
        textView5.setText(getString(R.string.gkd_count_num, new Object[]{Integer.valueOf(creditBean.getViolationsCount())}));
        TextView textView6 = (TextView) findCachedView(R.id.tv_ban_num);
        Intrinsics.checkExpressionValueIsNotNull(textView6, "tv_ban_num");
        textView6.setText(getString(R.string.gkd_count_num, new Object[]{Integer.valueOf(creditBean.getForbiddenCount())}));
        TextView textView7 = (TextView) findCachedView(R.id.tv_update_time);
        Intrinsics.checkExpressionValueIsNotNull(textView7, "tv_update_time");
        // The update time is first turned into text by DateUtils.formatDate with the
        // year-month-day label pattern, then placed into the update-time format string.
        textView7.setText(getString(R.string.gkd_update_at_time, new Object[]{DateUtils.formatDate(creditBean.getCreditUpdatedAt(), DateUtils.yearMonthDayLabel)}));
        TextView textView8 = (TextView) findCachedView(R.id.tv_credit_level);
        Intrinsics.checkExpressionValueIsNotNull(textView8, "tv_credit_level");
        textView8.setText(creditBean.getEvaluate());
    }

    /**
     * Returns the cached View for an id, or looks it up once and stores it. If the lookup finds
     * nothing, null is stored, and because get then returns null again, findViewById runs again on
     * every later call for that id.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            view = findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    public static final class Companion {
        private Companion() {}

        public final void start(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            context.startActivity(new Intent(context, CreditScoreActivity.class));
        }

        /**
         * Constructor taking the marker, used by the static Companion field; it only delegates to
         * the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
