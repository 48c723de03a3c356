/*
 * Binds Title items to editable rows that show a tier caption, a label preview and a name field,
 * using the same steps as the fans-group level adapter. The caption comes from the row index, and
 * the preview appears only when all of its data is present. The field is filled before a
 * TitleWatcher is attached; the watcher writes edits back into the bound Title and reports whether
 * the name is acceptable through the listener given to setListener. Until a listener is set,
 * typing leaves the Title and the hint line unchanged.
 */
package com.mivonex.gkd.adapter.fansgroup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.upper.Title;
import com.mivonex.gkd.ui.my.activity.FanGroupLabelV2Activity;
import com.mivonex.gkd.utils.EmptyUtils;
import com.mivonex.gkd.widget.LabelLvLayout;

import kotlin.jvm.internal.Intrinsics;

public final class TitleAdapter extends FragmentRecyclerAdapter<Title> {

    public TitleAdapter() {
        super(R.layout.item_fans_group_title);
    }

    /**
     * Null until setListener is called; TitleWatcher reads it through the static getListener
     * before each callback.
     */
    private FanGroupLabelV2Activity.StateListener listener;

    /**
     * The Kotlin intrinsic throws on null, so a listener can be replaced but not removed.
     */
    public final void setListener(FanGroupLabelV2Activity.StateListener listenerText) {
        Intrinsics.checkParameterIsNotNull(listenerText, "listenerText");
        this.listener = listenerText;
    }

    /**
     * These two accessors exist for TitleWatcher, a separate class that needs this adapter's
     * context and listener.
     */
    public static final Context getContext(TitleAdapter adapter) {
        return adapter.getContext();
    }

    public static final FanGroupLabelV2Activity.StateListener getListener(TitleAdapter adapter) {
        return adapter.listener;
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    protected void convert(BaseRVHolder baseRVHolder, Title title) {
        View itemView;
        // Drops any row click listener that a recycled view may still hold.
        if (!(baseRVHolder == null || (itemView = baseRVHolder.itemView) == null)) {
            itemView.setOnClickListener(null);
        }
        if (title != null) {
            int position = getItemPosition(title);
            // Indices 0 to 6 map in order to the lv1 to lv7 caption strings.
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
            // The final row always reads lv_max instead. With 5 titles, for example, index 4 shows
            // lv_max rather than lv5.
            if (position == getData().size() - 1 && baseRVHolder != null) {
                baseRVHolder.setText(R.id.tv_label, getContext().getString(R.string.gkd_mine_fan_group_label_lv_max));
            }
            View customView = baseRVHolder != null ? baseRVHolder.getView(R.id.tv_custom) : null;
            // tv_custom is visible on the first row only.
            if (position == 0) {
                if (customView != null) {
                    customView.setVisibility(View.VISIBLE);
                }
            } else if (customView != null) {
                customView.setVisibility(View.GONE);
            }
            LabelLvLayout labelLvLayout = baseRVHolder != null ? (LabelLvLayout) baseRVHolder.getView(R.id.label_lv_layout) : null;
            // The preview is shown only if the name, the level text, the icon and the background
            // icon are all non-empty.
            if (EmptyUtils.isStringNotEmpty(title.getName()) && EmptyUtils.isStringNotEmpty(String.valueOf(title.getLevel())) && EmptyUtils.isStringNotEmpty(title.getIcon()) && EmptyUtils.isStringNotEmpty(title.getBackIcon())) {
                if (labelLvLayout != null) {
                    labelLvLayout.setVisibility(View.VISIBLE);
                }
                if (labelLvLayout != null) {
                    labelLvLayout.bindLabel(Integer.valueOf(title.getLevel()), title.getName(), title.getBackIcon(), title.getIcon(), 18.0f);
                }
            } else if (labelLvLayout != null) {
                labelLvLayout.setVisibility(View.GONE);
            }
            EditText editText = baseRVHolder != null ? (EditText) baseRVHolder.getView(R.id.et_name) : null;
            // Detaching the earlier watcher before setText stops the recycled field from writing
            // this title's name into the Title it was bound to before.
            if (editText != null && editText.getTag(R.id.et_name) instanceof TextWatcher) {
                editText.removeTextChangedListener((TextWatcher) editText.getTag(R.id.et_name));
            }
            // An empty or null name clears the field. Otherwise the cursor goes to the end, so
            // after "abc" the selection sits at 3.
            if (!TextUtils.isEmpty(title.getName())) {
                if (editText != null) {
                    editText.setText(title.getName());
                }
                if (editText != null) {
                    editText.setSelection(title.getName().length());
                }
            } else if (editText != null) {
                editText.setText("");
            }
            TextView textView = baseRVHolder != null ? (TextView) baseRVHolder.getView(R.id.tv_hint) : null;
            if (editText != null) {
                // Each bind adds a fresh watcher for this title; the previous bind's watcher is removed above.
                TitleWatcher watcher = new TitleWatcher(labelLvLayout, editText, textView, this, baseRVHolder, title);
                // The tag holds the watcher so that the next bind of this view can find it and
                // remove it.
                editText.setTag(R.id.et_name, watcher);
                editText.addTextChangedListener(watcher);
            }
        }
    }
}
