/*
 * Tip dialog with a content text and one confirm button, which the back key and outside taps
 * cannot close. Callers set the text, the button label and the confirm listener through chained
 * setters, then call showDialog to add the dialog to the activity's fragment manager. initViews
 * copies the stored text into the views once the layout exists. Tapping the confirm button runs
 * the listener and then dismisses the dialog.
 */
package com.mivonex.gkd.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseMVVMDialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.HashMap;

public final class WithDrawTipsDialog extends BaseMVVMDialogFragment implements View.OnClickListener {
    private HashMap viewCache;
    private String content = "";
    private Function0<Unit> onSureListener;
    private String sureText = "";

    public final void showDialog(AppCompatActivity activity) {
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        this.show(supportFragmentManager, "");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_withdraw_tips;
    }

    public final WithDrawTipsDialog setContent(String content) {
        // A null argument is ignored and the earlier text is kept.
        if (content != null) {
            this.content = content;
        }

        return this;
    }

    public final WithDrawTipsDialog setSureText(String text) {
        if (text != null) {
            this.sureText = text;
        }

        return this;
    }

    @Override
    public void initViews() {
        setCancelable(false);
        TextView tv_sure = (TextView) findCachedView(R.id.tv_sure);
        tv_sure.setOnClickListener(this);
        // If the content is null or of zero length, tv_content keeps the text from the layout. The
        // same rule applies to the button label below.
        if (!TextUtils.isEmpty(content)) {
            TextView tv_content = (TextView) findCachedView(R.id.tv_content);
            tv_content.setText(content);
        }

        if (!TextUtils.isEmpty(sureText)) {
            // This is the same view as tv_sure above, returned from the cache.
            TextView tv_sure_ = (TextView) findCachedView(R.id.tv_sure);
            tv_sure_.setText(sureText);
        }
    }

    @Override
    public void onClick(View view) {
        // The id check limits the confirm path to tv_sure, even though this listener is only
        // attached there.
        if (view.getId() == R.id.tv_sure) {
            Function0<Unit> listener = onSureListener;
            if(listener!=null) {
                listener.invoke();
            }
            dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is released together with the view, and clearCache then drops the views of
        // the destroyed layout.
        onSureListener = null;
        clearCache();
    }

    public final WithDrawTipsDialog setOnSureListener(
            Function0<Unit> listener) {
        onSureListener = listener;
        return this;
    }

    // Looks up a view by id once and keeps it for later calls.
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            // Without a root view, null is returned and nothing is cached, so the lookups in
            // initViews rely on the view already existing.
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void clearCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
