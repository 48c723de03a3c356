/*
 * Pay prompt panel that inflates its content layout and switches between two states. showPayGuide
 * shows a title, description, a pay button labelled with an amount and a group button, and hides
 * the VIP button; showFreeGuide shows a fixed become-VIP title and only the VIP button. Each child
 * view is looked up lazily on first access and cached. Each measure pass widens the group button
 * to the pay button's measured width, and loadBlurImage fills the blurred background image through
 * ImageUtil.
 */
package com.mivonex.gkd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.mivonex.gkd.R;
import com.mivonex.gkd.utils.ImageUtil;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public class CustomPayGuideView extends FrameLayout {

    /**
     * Each Lazy runs its findViewById on first getValue and then caches that view, so lookups
     * happen once and only after inflation.
     */
    private final Lazy titleView;
    private final Lazy descView;
    private final Lazy payButton;
    private final Lazy addGroupButton;
    private final Lazy addVipButton;
    private final Lazy blurImage;

    /**
     * After measuring, the group button's width is set to the pay button's measured width;
     * setLayoutParams requests another layout, so the matched width takes effect on a later pass.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // the group button takes the width of the pay button
        MaterialButton button = this.getMbt_add_group();
        ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
        MaterialButton button2 = this.getMbt_to_pay();
        layoutParams.width = button2.getMeasuredWidth();
        button2 = this.getMbt_add_group();
        button2.setLayoutParams(layoutParams);
    }

    public final MaterialButton getMbt_add_group() {
        final Lazy lazy = this.addGroupButton;
        return (MaterialButton) lazy.getValue();
    }

    public final void loadBlurImage(String url, int placeholderResouceId, int errorResourceId) {
        ImageUtil.loadCenterCropBackground(this.getContext(), this.getIv_pay_blur(), url, placeholderResouceId, errorResourceId);
    }

    private ImageView getIv_pay_blur() {
        final Lazy lazy = this.blurImage;
        return (ImageView) lazy.getValue();
    }

    public CustomPayGuideView(Context context) {
        this(context, null);
    }

    public CustomPayGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The lazies are created before inflation, but their lookups run only on first access, so they
     * find the inflated children. getContentLayoutId is called from this constructor, so an
     * override runs before subclass fields are set and must provide views with the same ids, or
     * the getters return null.
     */
    public CustomPayGuideView(Context context,
                              AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.titleView = LazyKt.lazy((new Function0() {
            @Override
            public final TextView invoke() {
                return (TextView) CustomPayGuideView.this.findViewById(R.id.tv_pay_title);
            }
        }));
        this.descView = LazyKt.lazy((new Function0() {
            @Override
            public final TextView invoke() {
                return (TextView) CustomPayGuideView.this.findViewById(R.id.tv_pay_desc);
            }
        }));
        this.payButton = LazyKt.lazy((new Function0() {
            @Override
            public final MaterialButton invoke() {
                return (MaterialButton) CustomPayGuideView.this.findViewById(R.id.mbt_guide_to_pay);
            }
        }));
        this.addGroupButton = LazyKt.lazy((new Function0() {
            @Override
            public final MaterialButton invoke() {
                return (MaterialButton) CustomPayGuideView.this.findViewById(R.id.mbt_guide_add_group);
            }
        }));
        this.addVipButton = LazyKt.lazy((new Function0() {
            @Override
            public final MaterialButton invoke() {
                return (MaterialButton) CustomPayGuideView.this.findViewById(R.id.mbt_guide_add_vip);
            }
        }));
        this.blurImage = LazyKt.lazy((new Function0() {
            @Override
            public final ImageView invoke() {
                return (ImageView) CustomPayGuideView.this.findViewById(R.id.iv_pay_blur);
            }
        }));
        inflate(context, this.getContentLayoutId(), this);
    }

    private TextView getTv_pay_title() {
        final Lazy lazy = this.titleView;
        return (TextView) lazy.getValue();
    }

    private TextView getTv_pay_desc() {
        final Lazy lazy = this.descView;
        return (TextView) lazy.getValue();
    }

    public final MaterialButton getMbt_to_pay() {
        final Lazy lazy = this.payButton;
        return (MaterialButton) lazy.getValue();
    }

    public final MaterialButton getMbt_add_vip() {
        final Lazy lazy = this.addVipButton;
        return (MaterialButton) lazy.getValue();
    }

    public int getContentLayoutId() {
        return R.layout.gkd_custom_pay_guide_layout;
    }

    /**
     * The amount is passed as the argument of the gkd_pay_num string for the pay button. The
     * description is only made visible here; its text is left as the layout or earlier code set
     * it.
     */
    public final void showPayGuide(String title, int needMinPayAmount) {
        TextView it = this.getTv_pay_title();
        it.setVisibility(VISIBLE);
        it = this.getTv_pay_title();
        it.setText(title);
        it = this.getTv_pay_desc();
        it.setVisibility(VISIBLE);
        MaterialButton toPayButton = this.getMbt_to_pay();
        toPayButton.setText(this.getContext().getString(R.string.gkd_pay_num, Integer.valueOf(needMinPayAmount)));
        toPayButton = this.getMbt_to_pay();
        toPayButton.setVisibility(VISIBLE);
        toPayButton = this.getMbt_add_group();
        toPayButton.setVisibility(VISIBLE);
        toPayButton = this.getMbt_add_vip();
        toPayButton.setVisibility(GONE);
    }

    /**
     * One TextView variable is reused for the buttons because MaterialButton is a TextView
     * subclass; the description, pay and group views are hidden so only the title and VIP button
     * remain.
     */
    public final void showFreeGuide() {
        TextView view = this.getTv_pay_title();
        view.setText(this.getContext().getString(R.string.gkd_become_vip_view_free));
        view.setVisibility(VISIBLE);
        view = this.getTv_pay_desc();
        view.setVisibility(GONE);
        view = this.getMbt_to_pay();
        view.setVisibility(GONE);
        view = this.getMbt_add_group();
        view.setVisibility(GONE);
        view = this.getMbt_add_vip();
        view.setVisibility(VISIBLE);
    }
}
