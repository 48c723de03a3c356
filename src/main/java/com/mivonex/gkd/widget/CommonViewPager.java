/*
 * Shows a recommended post's images in a swipeable pager, with a page counter, an exclusive badge
 * and a gradient overlay. bindRecommend works out a charge state and the last page index the user
 * may swipe to. It derives both from the post's charge type, its view permission, privilege and
 * the user's free-view count, then builds image descriptors and hands them to HomeImageUtils and
 * setItems. setItems creates or refreshes the adapter, and setPageListener then installs the
 * listener that enforces the page limit and posts a free-view deduction event. The bound bean, the
 * item list and the photoEventSent flag are shared across these calls and the listeners, and a
 * photo-view gather event is posted at most once per setItems call.
 */
package com.mivonex.gkd.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.home.ImageInfo;
import com.mivonex.gkd.bean.home.RecommendBean;
import com.mivonex.gkd.complex.feedimage.PictureItemHolder;
import com.mivonex.gkd.dataGather.DataGatherManager;
import com.mivonex.gkd.dataGather.event.GatherEventBean;
import com.mivonex.gkd.event.PhotoViewEvent;
import com.mivonex.gkd.event.PicturesClickEvent;
import com.mivonex.gkd.utils.AppPreferences;
import com.mivonex.gkd.utils.HomeImageUtils;
import com.mivonex.gkd.utils.JsonUtils;
import com.mivonex.gkd.utils.PayPermissionUtils;
import com.mivonex.gkd.widget.pager.CommonPagerAdapter;
import com.mivonex.gkd.widget.pager.delegate.DelegateFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * T is whatever element type the adapter is given; bindRecommend casts the list returned by
 * HomeImageUtils to List<T>, so the cast is unchecked and a mismatched T fails only where an
 * element is used.
 */
public class CommonViewPager<T> extends RelativeLayout {

    private ImageViewpager viewPager;
    private TextView pageIndexText;
    /**
     * List from the last non-empty setItems call; its size is the denominator of the page counter.
     */
    private List<T> items;
    private CommonPagerAdapter adapter;
    /**
     * When true, onInterceptTouchEvent claims every touch, so the inner pager never receives a
     * swipe.
     */
    private boolean intercept;
    private ImageView exclusiveIv;
    private ImageView gradientsIv;
    /**
     * Post from the last setItems call; the page listener and sendPhotoViewEvent read it and may
     * change its permission flags.
     */
    private RecommendBean.ListBean bean;
    /**
     * Cleared by setItems and set by sendPhotoViewEvent, so the gather event fires once per bound
     * post.
     */
    private boolean photoEventSent = false;
    /**
     * Kept so the next setPageListener call can remove it first; without that, each rebind would
     * stack another listener on the pager.
     */
    private ViewPager.OnPageChangeListener pageListener;

    public CommonViewPager(Context context) {
        this(context, null);
    }

    public CommonViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with attachToRoot true makes the layout's views children of this
        // RelativeLayout, which the lookups below depend on.
        View indexView = LayoutInflater.from(getContext()).inflate(R.layout.layout_common_view_pager, this, true);
        viewPager = indexView.findViewById(R.id.vp_image);
        pageIndexText = indexView.findViewById(R.id.vp_image_index);
        exclusiveIv = indexView.findViewById(R.id.bar_exclusive_iv);
        gradientsIv = indexView.findViewById(R.id.bar_gradients_iv);
        // Permanent listener: each time scrolling settles it tries to send the photo-view event,
        // and the photoEventSent flag turns every call after the first into a no-op.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    sendPhotoViewEvent();
                }
            }
        });
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public ImageViewpager getViewPager() {
        return viewPager;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Returns the pager to the first page when the view leaves the window; skipped while no
        // items are set.
        if (viewPager != null && items != null && items.size() > 0) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (intercept) {
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    public void setCanScrollHorizontallyToRight(boolean canScrollHorizontallyToRight) {
        getViewPager().setCanScrollHorizontallyToRight(canScrollHorizontallyToRight);
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
    }

    public void setExclusiveIvVisibility(boolean state) {
        if (state) {
            exclusiveIv.setVisibility(VISIBLE);
        } else {
            exclusiveIv.setVisibility(View.GONE);
        }
    }

    public void setGradientsIvVisibility(boolean state) {
        if (state) {
            gradientsIv.setVisibility(VISIBLE);
        } else {
            gradientsIv.setVisibility(View.GONE);
        }
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    public void setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    public void setPageIndexText(int currentIndex) {
        // Zero or negative input is shown as 0, and the total is 0 without items; e.g. 3 with five
        // items shows "3/5", -2 with none shows "0/0".
        if (currentIndex <= 0) {
            currentIndex = 0;
        }
        int items = 0;
        if (this.items != null && !this.items.isEmpty()) {
            items = this.items.size();
        }
        pageIndexText.setText(currentIndex + "/" + items);
    }

    public void setPageTvVisibility(boolean showImageIndex) {
        if (showImageIndex) {
            pageIndexText.setVisibility(VISIBLE);
        } else {
            pageIndexText.setVisibility(View.GONE);
        }
    }

    /**
     * Returns without change for a null bean or factory, and sets no items when the post has no
     * image addresses. Only the gradient overlay is hidden in that case.
     */
    public void bindRecommend(RecommendBean.ListBean bean, Fragment fragment, DelegateFactory factory) {
        if (bean == null) {
            return;
        }

        if (factory == null) {
            return;
        }
        setGradientsIvVisibility(false);
        List<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
        // Last page index reachable by swiping right; updatePageState blocks further right swipes
        // once the selected page reaches it.
        int copyPosition = 0;
        // Charge state passed to HomeImageUtils and used for the exclusive badge; starts from the
        // post's charge type and is overridden by the permission mapping below.
        int viewPageState = 0;
        long freeWatchTimes = 0;

        // Integer.MAX_VALUE means every page may be viewed
        int pagePosition = Integer.MAX_VALUE;
        int feeAmount = bean.getFeeAmount();

        // Pay order 3 gives a limit of 2, so swiping stops on the third page; a pay order of 0 or
        // 1 gives 1.
        if (bean.getImagesPayOrder() <= 1) {
            copyPosition = 1;
        } else {
            copyPosition = bean.getImagesPayOrder() - 1;
        }
        viewPageState = bean.getChargeType();
        // Without a stored user bean the free-view count stays 0; elsewhere -1 is treated like a
        // positive count.
        if (AppPreferences.getUserBean() != null) {
            freeWatchTimes = AppPreferences.getUserBean().getFreeWatchTimes();
        }

        // map the view permission to the charge state shown by the pager
        if (bean.isHasCheckPermission()) {
            // Permissions 1, 2 and 3 map to states 0, 1 and 2, and 100 lifts the page limit; any
            // other value keeps the charge type as the state.
            if (bean.getPostViewPermission() == 1) {
                viewPageState = 0;
            } else if (bean.getPostViewPermission() == 2) {
                viewPageState = 1;
            } else if (bean.getPostViewPermission() == 3) {
                viewPageState = 2;
            } else if (bean.getPostViewPermission() == 100) {
                copyPosition = pagePosition;
            }
        } else {
            // When the bean was never checked, the permission is resolved here with the same
            // mapping, and nothing is written back to the bean.
            int permission = PayPermissionUtils.resolvePermission(bean, false);
            if (permission == 1) {
                viewPageState = 0;
            } else if (permission == 2) {
                viewPageState = 1;
            } else if (permission == 3) {
                viewPageState = 2;
            } else if (permission == 100) {
                copyPosition = pagePosition;
            }
        }


        // For charge type 1, permission 1 is reconsidered: a user with free views left, or -1,
        // gets every page, and otherwise the bean itself is marked as checked permission 2. Later
        // binds and the page listener then see that. Either way the state becomes 1.
        if (1 == (bean.getChargeType())) {
            if (bean.isHasCheckPermission()) {
                if (bean.getPostViewPermission() == 1) {
                    if (freeWatchTimes > 0 || freeWatchTimes == -1) {
                        copyPosition = pagePosition;
                    } else {
                        bean.setPostViewPermission(2);
                        bean.setHasCheckPermission(true);
                    }
                    viewPageState = 1;
                }
            } else {
                int permission = PayPermissionUtils.resolvePermission(bean, false);
                if (permission == 1) {
                    if (freeWatchTimes > 0 || freeWatchTimes == -1) {
                        copyPosition = pagePosition;
                    } else {
                        bean.setPostViewPermission(2);
                        bean.setHasCheckPermission(true);
                    }
                    viewPageState = 1;
                }
            }
        }

        // A privileged charge-type-1 post is marked on the shared bean as permission 100, already
        // deducted and checked, so every page opens and no deduction event is posted later.
        if (bean.isPrivilege()) {
            if (1 == (bean.getChargeType())) {
                bean.setPostViewPermission(100);
                bean.setHasDeductView(true);
                bean.setHasCheckPermission(true);
                copyPosition = pagePosition;
            }
        }

        if (bean.getAddrImgArr() != null && bean.getAddrImgArr().size() > 0) {
            // Badge appears only for state 2, which comes from permission 3.
            setExclusiveIvVisibility(viewPageState == 2);
            DelegateFactory factoryImp = () -> new PictureItemHolder();

            // With image records present, each record carrying JSON is parsed, and a null parse
            // result is dropped so the list can be shorter than the records. Records without JSON
            // take the post's format; the first takes the post's key and size, and each later one
            // takes the address at its own index, so the address list needs an entry at each such
            // index.
            if (bean.getImagesVo() != null && bean.getImagesVo().size() > 0) {
                for (int i = 0; i < bean.getImagesVo().size(); i++) {
                    if (!TextUtils.isEmpty(bean.getImagesVo().get(i).getImageInfo())) {
                        ImageInfo imageInfo = JsonUtils.fromJson(bean.getImagesVo().get(i).getImageInfo(), ImageInfo.class);
                        if (imageInfo != null) {
                            imageInfos.add(imageInfo);
                        }
                    } else {
                        ImageInfo imageInfo = new ImageInfo();
                        if (bean.getImageInfo() != null)
                            imageInfo.setFormat(bean.getImageInfo().getFormat());
                        if (i == 0) {
                            if (bean.getImageInfo() != null) {
                                imageInfo.setKey(bean.getImageInfo().getKey());
                                imageInfo.setWidth(bean.getImageInfo().getWidth());
                                imageInfo.setHeight(bean.getImageInfo().getHeight());
                            }
                        } else {
                            imageInfo.setKey(bean.getAddrImgArr().get(i));
                        }
                        imageInfos.add(imageInfo);
                    }
                }
            } else {
                // Without image records, each address becomes a descriptor holding only its key.
                for (int i = 0; i < bean.getAddrImgArr().size(); i++) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setKey(bean.getAddrImgArr().get(i));
                    imageInfos.add(imageInfo);
                }
            }

            List<T> fromImageInfos = (List<T>) HomeImageUtils.fromImageInfos(imageInfos,
                    viewPageState, copyPosition, freeWatchTimes, feeAmount);
            setItems(fromImageInfos,
                    bean,
                    fragment,
                    factoryImp);

            // Called after setItems because setItems re-enables right scrolling; the limit must be
            // applied afterwards.
            setPageListener(copyPosition);
        }
    }

    /**
     * Null or empty input is ignored and the previous content stays. The first call builds the
     * adapter with the given factory and shows page 0, while later calls refresh the adapter in
     * place and keep the current page.
     */
    public void setItems(List<T> items, RecommendBean.ListBean bean, Fragment fragment, DelegateFactory factory) {
        if (items == null || items.isEmpty()) {
            return;
        }
        this.items = items;
        this.bean = bean;
        setOffscreenPageLimit(0);
        if (adapter == null) {
            adapter = new CommonPagerAdapter(items, bean, fragment, factory);
            viewPager.setAdapter(adapter);
            setCurrentItem(0);
        } else {
            adapter.setItems(items);
            adapter.setBean(bean);
            adapter.notifyDataSetChanged();
        }
        setPageIndexText(getCurrentItem() + 1);
        setCanScrollHorizontallyToRight(true);
        // Reset so the newly bound post is reported once; a post with exactly one image record is
        // reported at once, without waiting for a scroll to settle.
        photoEventSent = false;
        if (this.bean != null && this.bean.getImagesVo() != null && this.bean.getImagesVo().size() == 1) {
            sendPhotoViewEvent();
        }
    }

    /**
     * The limit is captured by the new listener's onPageSelected. A limit of zero or less blocks
     * right scrolling at once, before any page is selected.
     */
    public void setPageListener(int pagePosition) {
        if (pagePosition <= 0) {
            viewPager.setCanScrollHorizontallyToRight(false);
        }

        if (pageListener != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                String str = "onPageScrolled_" + position + "positionOffset_" + positionOffset + "positionOffsetPixels_" + positionOffsetPixels;
                long freeWatchTimes = 0;
                if (AppPreferences.getUserBean() != null) {
                    freeWatchTimes = AppPreferences.getUserBean().getFreeWatchTimes();
                }
                // leaving the first page of a paid post uses up one free view
                if (1 == (bean.getChargeType()) && !bean.isPrivilege()) {
                    // Posts only while the bean is not yet marked deducted, the user's count is
                    // nonzero and the permission is 1. The flag is set before posting, so the many
                    // scroll callbacks of one swipe post a single event; an offset of 0.005 is
                    // ignored as jitter.
                    if (!bean.isHasDeductView()) {
                        if (freeWatchTimes != 0) {
                            if (bean.isHasCheckPermission()) {
                                if (bean.getPostViewPermission() == 1) {
                                    if (position == 0 && positionOffset > 0.01) {
                                        bean.setHasDeductView(true);
                                        EventBus.getDefault().post(new PicturesClickEvent(6, bean));
                                    }
                                }
                            } else {
                                int permission = PayPermissionUtils.resolvePermission(bean, false);
                                if (permission == 1) {
                                    if (position == 0 && positionOffset > 0.01) {
                                        bean.setHasDeductView(true);
                                        EventBus.getDefault().post(new PicturesClickEvent(6, bean));
                                    }
                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void onPageSelected(int position) {
                updatePageState(position, pagePosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        addOnPageChangeListener(pageListener);
    }

    /**
     * Needs a bound bean; the flag is set before posting, so repeated calls do nothing until the
     * next setItems.
     */
    private void sendPhotoViewEvent() {
        if (bean != null && !photoEventSent) {
            photoEventSent = true;
            GatherEventBean event = new GatherEventBean("postDetail", String.valueOf(bean.getId()),
                    DataGatherManager.getInstance().mapRecommendType(bean));
            EventBus.getDefault().post(new PhotoViewEvent(event));
        }
    }

    /**
     * Counter is one-based, e.g. position 0 shows "1/n". With a limit of 2, selecting page 2
     * blocks right swipes and going back to page 1 allows them again.
     */
    private void updatePageState(int position, int copyPosition) {
        if (items != null && items.size() > 0) {
            setPageIndexText(position + 1);
        }
        String str = "onPageSelected_" + position;
        if (position >= copyPosition) {
            viewPager.setCanScrollHorizontallyToRight(false);
        } else {
            viewPager.setCanScrollHorizontallyToRight(true);
        }
    }
}
