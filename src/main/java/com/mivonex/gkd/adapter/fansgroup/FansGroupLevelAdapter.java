/*
 * Binds each fans-group level config to a row holding a level caption, a label preview and an
 * editable name field. convert picks the caption from the row's index and shows the preview only
 * when all of its data is present. It then fills the name field and attaches a
 * FansGroupLevelWatcher, which writes edits back into the bound config and reports validity
 * through the listener given to setListener. Until that listener is set, typing changes neither
 * the config nor the hint line.
 */
package com.mivonex.gkd.adapter.fansgroup;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.upper.FansGroupLevelConfig;
import com.mivonex.gkd.ui.my.activity.FanGroupLabelV2Activity;
import com.mivonex.gkd.utils.EmptyUtils;
import com.mivonex.gkd.widget.LabelLvLayout;

import kotlin.jvm.internal.Intrinsics;

public final class FansGroupLevelAdapter extends FragmentRecyclerAdapter<FansGroupLevelConfig> {
    /**
     * Receives the valid/invalid callbacks from every watcher this adapter creates; it stays null
     * until setListener runs.
     */
    private FanGroupLabelV2Activity.StateListener listener;

    public FansGroupLevelAdapter() {
        super(R.layout.item_fans_group_level);
    }

    /**
     * The Kotlin intrinsic throws on null, so once a listener is set it can be replaced but never
     * cleared.
     */
    public final void setListener(FanGroupLabelV2Activity.StateListener listenerText) {
        Intrinsics.checkParameterIsNotNull(listenerText, "listenerText");
        this.listener = listenerText;
    }

    /**
     * These static accessors let FansGroupLevelWatcher, a separate class, reach this adapter's
     * context and private listener.
     */
    public static final Context getContext(FansGroupLevelAdapter adapter) {
        return adapter.getContext();
    }

    public static final FanGroupLabelV2Activity.StateListener getListener(FansGroupLevelAdapter adapter) {
        return adapter.listener;
    }

    @Override
    protected void convert(BaseRVHolder baseRVHolder, FansGroupLevelConfig fansGroupLevelConfig) {
        View itemView;
        // Clears any row-level click handler a recycled view still carries from an earlier bind.
        if (!(baseRVHolder == null || (itemView = baseRVHolder.itemView) == null)) {
            itemView.setOnClickListener(null);
        }
        if (fansGroupLevelConfig != null) {
            // The index is looked up from the item in the adapter's data, not from the holder; it
            // drives the caption and the tv_custom visibility.
            int position = getItemPosition(fansGroupLevelConfig);
            // Indices 0 through 6 map in order to the lv1 through lv7 strings, so index 2 gets
            // lv3.
            if (position != 0) {
                if (position != 1) {
                    if (position != 2) {
                        if (position != 3) {
                            if (position != 4) {
                                if (position != 5) {
                                    if (!(position != 6 || baseRVHolder == null)) {
                                        baseRVHolder.setText(R.id.tv_label, getContext().getString(R.string.gkd_mine_fan_group_label_lv7));
                                    }
                                } else if (baseRVHolder != null) {
                                    baseRVHolder.setText(R.id.tv_label, getContext().getString(R.string.gkd_mine_fan_group_label_lv6));
                                }
                            } else if (baseRVHolder != null) {
                                baseRVHolder.setText(R.id.tv_label, getContext().getString(R.string.gkd_mine_fan_group_label_lv5));
                            }
                        } else if (baseRVHolder != null) {
                            baseRVHolder.setText(R.id.tv_label, getContext().getString(R.string.gkd_mine_fan_group_label_lv4));
                        }
                    } else if (baseRVHolder != null) {
                        baseRVHolder.setText(R.id.tv_label, getContext().getString(R.string.gkd_mine_fan_group_label_lv3));
                    }
                } else if (baseRVHolder != null) {
                    baseRVHolder.setText(R.id.tv_label, getContext().getString(R.string.gkd_mine_fan_group_label_lv2));
                }
            } else if (baseRVHolder != null) {
                baseRVHolder.setText(R.id.tv_label, getContext().getString(R.string.gkd_mine_fan_group_label_lv1));
            }
            // The last row's caption is overwritten with lv_max. In a 7-row list index 6 shows
            // lv_max instead of lv7, and in a 3-row list index 2 does.
            if (position == getData().size() - 1 && baseRVHolder != null) {
                baseRVHolder.setText(R.id.tv_label, getContext().getString(R.string.gkd_mine_fan_group_label_lv_max));
            }
            View customView = baseRVHolder != null ? baseRVHolder.getView(R.id.tv_custom) : null;
            // Only the first row shows tv_custom; every other row hides it with GONE, so it takes
            // no space.
            if (position == 0) {
                if (customView != null) {
                    customView.setVisibility(View.VISIBLE);
                }
            } else if (customView != null) {
                customView.setVisibility(View.GONE);
            }
            LabelLvLayout labelLvLayout = baseRVHolder != null ? (LabelLvLayout) baseRVHolder.getView(R.id.label_lv_layout) : null;
            // The preview appears only when the name, the level text, the icon and the background
            // icon are all non-empty; otherwise it is removed with GONE.
            if (EmptyUtils.isStringNotEmpty(fansGroupLevelConfig.getName()) && EmptyUtils.isStringNotEmpty(String.valueOf(fansGroupLevelConfig.getLevel())) && EmptyUtils.isStringNotEmpty(fansGroupLevelConfig.getIcon()) && EmptyUtils.isStringNotEmpty(fansGroupLevelConfig.getBackIcon())) {
                if (labelLvLayout != null) {
                    labelLvLayout.setVisibility(View.VISIBLE);
                }
                if (labelLvLayout != null) {
                    labelLvLayout.bindLabel(Integer.valueOf(fansGroupLevelConfig.getLevel()), fansGroupLevelConfig.getName(), fansGroupLevelConfig.getBackIcon(), fansGroupLevelConfig.getIcon(), 18.0f);
                }
            } else if (labelLvLayout != null) {
                labelLvLayout.setVisibility(View.GONE);
            }
            EditText editText = baseRVHolder != null ? (EditText) baseRVHolder.getView(R.id.et_name) : null;
            // The previous bind's watcher is detached before setText. Otherwise filling in this
            // item's name would run the old watcher and write the name into the config that row
            // showed before.
            if (editText != null && editText.getTag(R.id.et_name) instanceof TextWatcher) {
                editText.removeTextChangedListener((TextWatcher) editText.getTag(R.id.et_name));
            }
            // The new watcher is attached only after the text is set, so binding fires no
            // validation or listener callback. For a non-empty name the cursor goes to the end,
            // for example position 3 for "abc".
            if (!TextUtils.isEmpty(fansGroupLevelConfig.getName())) {
                if (editText != null) {
                    editText.setText(fansGroupLevelConfig.getName());
                }
                if (editText != null) {
                    editText.setSelection(fansGroupLevelConfig.getName().length());
                }
            } else if (editText != null) {
                editText.setText("");
            }
            TextView textView = baseRVHolder != null ? (TextView) baseRVHolder.getView(R.id.tv_hint) : null;
            if (editText != null) {
                // Every bind attaches a watcher tied to this item; the previous one is removed above.
                FansGroupLevelWatcher watcher = new FansGroupLevelWatcher(labelLvLayout, editText, textView, this, baseRVHolder, fansGroupLevelConfig);
                // Keeping the watcher in the et_name tag is what lets the next bind of this view
                // find it and remove it.
                editText.setTag(R.id.et_name, watcher);
                editText.addTextChangedListener(watcher);
            }
        }
    }
}
