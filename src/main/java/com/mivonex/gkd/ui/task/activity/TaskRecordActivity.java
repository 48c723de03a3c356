/*
 * Shows a two-tab screen whose pages are the daily task records and the fans-group task records,
 * held in a ViewPager2 and linked to a TabLayout. initialize fills tabTitles first, because the
 * adapter's page count and each tab's label are both read from that list. The mediator builds one
 * tab per page and gives each a custom TextView; the selected tab is bold and dark, and the others
 * are regular and grey. The selection listener restyles only the font and color, keeping the
 * label. Companion.start opens the screen for a result.
 */
package com.mivonex.gkd.ui.task.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.example.baselibrary.base.BasePresenter;
import com.example.baselibrary.utils.ResourceUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.ToolbarActivity;
import com.mivonex.gkd.ui.task.fragment.DailyRecordFragment;
import com.mivonex.gkd.ui.task.fragment.FansGroupRecordFragment;
import com.mivonex.gkd.widget.TitleLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class TaskRecordActivity extends ToolbarActivity<BasePresenter> {
    /**
     * The order sets tab positions: index 0 is the daily page and index 1 the fans-group page.
     * getItemCount returns this list's size, so it must be filled before the adapter is attached.
     */
    private List<String> tabTitles = new ArrayList<>();
    private FragmentStateAdapter fragmentAdapter;
    /**
     * Maps a boxed view id to its View. It is null until the first findCachedViewById call.
     */
    private HashMap viewCache;
    public static final Companion Companion = new Companion(null);

    @Override
    protected void initialize() {
        TitleLayout titleLayout = (TitleLayout) this.findCachedViewById(R.id.title_layout);
        titleLayout.setBackArrowBlack();
        titleLayout.setBackClickListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                TaskRecordActivity.this.finish();
                return Unit.INSTANCE;
            }
        });
        // Clearing first means a repeated initialize call still leaves two titles. Without it, a
        // second run would hold four titles and four pages, and positions 2 and 3 would get blank
        // fragments.
        tabTitles.clear();
        this.tabTitles.add(this.getString(R.string.task_every_day));
        this.tabTitles.add(this.getString(R.string.task_fans));
        fragmentAdapter = new FragmentStateAdapter(this.getSupportFragmentManager(), this.getLifecycle()) {
            @Override
            public Fragment createFragment(int position) {
                switch (position) {
                    case 0:
                        return DailyRecordFragment.Companion.newInstance();
                    case 1:
                        return FansGroupRecordFragment.factory.newInstance();
                    // With two titles, positions past 1 are never asked for. Any extra title would
                    // get an empty Fragment.
                    default:
                        return new Fragment();
                }
            }

            @Override
            public int getItemCount() {
                return getTabTitles(TaskRecordActivity.this).size();
            }
        };
        ViewPager2 viewPager2 = (ViewPager2) findCachedViewById(R.id.task_viewpager);
        viewPager2.setAdapter(fragmentAdapter);
        // The mediator creates one tab for each adapter item and calls onConfigureTab with that
        // tab's position. This sets the starting label and style before any selection event fires.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator((TabLayout) this.findCachedViewById(R.id.task_tab), (ViewPager2) this.findCachedViewById(R.id.task_viewpager), new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public final void onConfigureTab(TabLayout.Tab tab, int position) {
                // applyTabStyle works only if this layout's root is a TextView. Otherwise the tab
                // keeps an unstyled custom view.
                tab.setCustomView(R.layout.view_custom_tab);
                // The first tab starts selected, the second one unselected
                switch (position) {
                    case 0:
                        Typeface dftType = Typeface.DEFAULT_BOLD;
                        int color = ResourceUtils.getColor(R.color.color_333333);
                        String title1 = (String) tabTitles.get(position);
                        applyTabStyle(tab, dftType, color, title1);
                        break;
                    case 1:
                        Typeface dft = Typeface.DEFAULT;
                        int color1 = ResourceUtils.getColor(R.color.color_666666);
                        String title2 = (String) tabTitles.get(position);
                        applyTabStyle(tab, dft, color1, title2);
                        break;
                    default:
                        return;
                }
            }
        });
        // attach must follow setAdapter on the ViewPager2, because TabLayoutMediator refuses to
        // attach to a pager that has no adapter.
        tabLayoutMediator.attach();
        ((TabLayout) this.findCachedViewById(R.id.task_tab)).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Typeface dftType = Typeface.DEFAULT_BOLD;
                // Passing an empty title changes only the font and color, so the label set in
                // onConfigureTab stays.
                applyTabStyle(tab, dftType, ResourceUtils.getColor(R.color.color_333333), "");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Typeface dft = Typeface.DEFAULT;
                applyTabStyle(tab, dft, ResourceUtils.getColor(R.color.color_666666), "");
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private final void applyTabStyle(TabLayout.Tab tab, Typeface font, int color, String title) {
        // A null tab, or a custom view that is not a TextView, leaves tabText null, and then every
        // styling step is skipped.
        View customView = tab != null ? tab.getCustomView() : null;
        if (!(customView instanceof TextView)) {
            customView = null;
        }
        TextView tabText = (TextView) customView;
        if (tabText != null) {
            tabText.setTypeface(font);
        }

        if (tabText != null) {
            tabText.setTextColor(color);
        }

        // An empty title keeps the text the tab already shows
        if (!TextUtils.isEmpty(title) && tabText != null) {
            tabText.setText(title);
        }
    }

    /**
     * Stores the first lookup result for each id. A null result is looked up again on the next
     * call, since get returns null for it.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_record;
    }

    /**
     * Returns the activity's own list, not a copy, so callers see and change the live tab titles.
     */
    public static final List getTabTitles(TaskRecordActivity activity) {
        return activity.tabTitles;
    }

    public static final class Companion {
        /**
         * The result is sent back under requestCode. DailyRecordFragment.onRefreshResult sets
         * result code 251 on this activity before finishing it.
         */
        public final void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, TaskRecordActivity.class);
            activity.startActivityForResult(intent, requestCode);

        }

        private Companion() {
        }

        /**
         * Delegates to the private constructor and ignores its argument. It is used only to build
         * the static Companion field.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
