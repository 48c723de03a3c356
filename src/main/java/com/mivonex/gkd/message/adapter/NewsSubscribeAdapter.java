/*
 * Binds one row of a news-subscription list: the subscribed source's avatar, name, the relative
 * time of its newest post and a localized count of new posts, followed by up to four post cover
 * images. bindItem picks a branch from the new-post count. Each branch sets divider and more-image
 * visibility, stores the post at each used list index as that cover view's tag, loads its cover at
 * a square size taken from the shared cover width, and shows a slot's small icon only when that
 * post's type equals 3. For counts of one to three, the slots left unused are reset through
 * clearSlot. The constructor registers the row and its avatar, cover and more views for child
 * clicks.
 */
package com.mivonex.gkd.message.adapter;

import android.view.View;
import android.widget.ImageView;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.example.baselibrary.utils.DateUtils;
import com.example.baselibrary.utils.ImageUrls;
import com.mivonex.gkd.R;
import com.mivonex.gkd.message.bean.NewsSubscribeBean;
import com.mivonex.gkd.message.bean.SubscribePost;
import com.mivonex.gkd.utils.ImageUtil;

import kotlin.collections.CollectionsKt;

import java.util.Date;

public final class NewsSubscribeAdapter extends FragmentRecyclerAdapter<NewsSubscribeBean> {
    public NewsSubscribeAdapter() {
        // Every row inflates this one layout, so each id used below must exist in it; the views
        // fetched for the avatar, covers, icons and more image are cast to ImageView, and that
        // cast throws if the layout uses another view class for any of them.
        super(R.layout.gkd_rv_item_news_subscribe);
        // Seven ids are registered: the whole row, the avatar, the four cover slots and the more
        // image. After binding, each used cover view carries its SubscribePost, or null, as its
        // tag, so a handler for these clicks can read the post from the clicked view.
        addChildClickViewIds(R.id.rootView, R.id.subImage, R.id.postOne, R.id.postTwo, R.id.postThree, R.id.postFour, R.id.viewMore);
    }

    /**
     * Resets one cover slot: drops its post tag, loads the view with a null source at the square
     * cover size, and hides its icon. Both arguments may be null; only setTag and setVisibility
     * are guarded, and the view is passed to loadImageSized even when it is null.
     */
    private static void clearSlot(ImageView view, ImageView icon) {
        if (view != null) {
            view.setTag(null);
        }
        ImageUtil.loadImageSized(view, null, ImageUrls.Companion.getCoverWidth(), ImageUrls.Companion.getCoverWidth());
        if (icon != null) {
            icon.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one item into a holder that may be null; every lookup and setter is guarded on the
     * holder, so with a null holder all view references stay null. The item must be non-null,
     * because its getters are called directly.
     */
    @Override
    protected void bindItem(BaseRVHolder baseRVHolder, NewsSubscribeBean item) {
        // The avatar comes from the item's address-image field; with a null holder the loader
        // receives a null view.
        ImageUtil.loadAvatar(baseRVHolder != null ? (ImageView) baseRVHolder.getView(R.id.subImage) : null, item.getAddrImg());
        if (baseRVHolder != null) {
            baseRVHolder.setText(R.id.subName, item.getName());
        }
        if (baseRVHolder != null) {
            // The newest-post creation time goes to Date as milliseconds since the epoch, and
            // DateUtils renders it relative to now.
            baseRVHolder.setText(R.id.newestTime, DateUtils.getRelativeTime(new Date(item.getNewestPostCreateTime())));
        }
        if (baseRVHolder != null) {
            // The count fills the format argument of the update string. A count of 7 shows 7 in
            // the text even though at most four covers appear below.
            baseRVHolder.setText(R.id.newCount, getContext().getString(R.string.gkd_news_subscribe_update, item.getNewCount()));
        }
        // Slot n, its icon and divider n share an index and show the post at list index n-1. All
        // of these views are looked up once here, so each branch below only toggles and fills
        // them.
        ImageView view1 = baseRVHolder != null ? (ImageView) baseRVHolder.getView(R.id.postOne) : null;
        ImageView view2 = baseRVHolder != null ? (ImageView) baseRVHolder.getView(R.id.postTwo) : null;
        ImageView view3 = baseRVHolder != null ? (ImageView) baseRVHolder.getView(R.id.postThree) : null;
        ImageView view4 = baseRVHolder != null ? (ImageView) baseRVHolder.getView(R.id.postFour) : null;
        ImageView oneIcon = baseRVHolder != null ? (ImageView) baseRVHolder.getView(R.id.iconPostOneVideo) : null;
        ImageView twoIcon = baseRVHolder != null ? (ImageView) baseRVHolder.getView(R.id.iconPostTwoVideo) : null;
        ImageView threeIcon = baseRVHolder != null ? (ImageView) baseRVHolder.getView(R.id.iconPostThreeVideo) : null;
        ImageView fourIcon = baseRVHolder != null ? (ImageView) baseRVHolder.getView(R.id.iconPostFourVideo) : null;
        // Divider n is visible exactly when slot n is in use. For counts from one to four the
        // number of visible dividers equals the count, and above four all four are shown.
        View divider1 = baseRVHolder != null ? baseRVHolder.getView(R.id.dividerView1) : null;
        View divider2 = baseRVHolder != null ? baseRVHolder.getView(R.id.dividerView2) : null;
        View divider3 = baseRVHolder != null ? baseRVHolder.getView(R.id.dividerView3) : null;
        View divider4 = baseRVHolder != null ? baseRVHolder.getView(R.id.dividerView4) : null;
        // The more image is made visible only in the above-four branch; every other branch hides
        // it.
        ImageView moreImage = baseRVHolder != null ? (ImageView) baseRVHolder.getView(R.id.viewMore) : null;
        // One cover slot per new post, up to four; the "more" image only shows beyond four
        if (item.getNewCount() > 4) {
            // Above four, all dividers and the more image are shown and only the first four posts
            // are bound; posts past index 3 are never displayed. Each branch repeats the same
            // per-slot steps, so a change to how a slot is bound must be made in every branch that
            // uses that slot.
            if (divider1 != null) {
                divider1.setVisibility(View.VISIBLE);
            }
            if (divider2 != null) {
                divider2.setVisibility(View.VISIBLE);
            }
            if (divider3 != null) {
                divider3.setVisibility(View.VISIBLE);
            }
            if (divider4 != null) {
                divider4.setVisibility(View.VISIBLE);
            }
            if (moreImage != null) {
                moreImage.setVisibility(View.VISIBLE);
            }
            // getOrNull returns null rather than throwing when the index is past the end of the
            // list. With a count of six but only two posts, slots three and four get a null post,
            // a null tag, a null cover source and a hidden icon.
            SubscribePost postOne = item.getPostList() != null ? CollectionsKt.getOrNull(item.getPostList(), 0) : null;
            SubscribePost postTwo = item.getPostList() != null ? CollectionsKt.getOrNull(item.getPostList(), 1) : null;
            SubscribePost postThree = item.getPostList() != null ? CollectionsKt.getOrNull(item.getPostList(), 2) : null;
            SubscribePost postFour = item.getPostList() != null ? CollectionsKt.getOrNull(item.getPostList(), 3) : null;
            // A tag is written on every used slot even when the post is null, which replaces any
            // post the recycled view held from an earlier bind.
            if (view1 != null) {
                view1.setTag(postOne);
            }
            if (view2 != null) {
                view2.setTag(postTwo);
            }
            if (view3 != null) {
                view3.setTag(postThree);
            }
            if (view4 != null) {
                view4.setTag(postFour);
            }
            // Each cover requests a square image, because the shared cover width is passed as both
            // width and height.
            ImageUtil.loadImageSized(view1, postOne != null ? postOne.getCover() : null, ImageUrls.Companion.getCoverWidth(), ImageUrls.Companion.getCoverWidth());
            ImageUtil.loadImageSized(view2, postTwo != null ? postTwo.getCover() : null, ImageUrls.Companion.getCoverWidth(), ImageUrls.Companion.getCoverWidth());
            ImageUtil.loadImageSized(view3, postThree != null ? postThree.getCover() : null, ImageUrls.Companion.getCoverWidth(), ImageUrls.Companion.getCoverWidth());
            ImageUtil.loadImageSized(view4, postFour != null ? postFour.getCover() : null, ImageUrls.Companion.getCoverWidth(), ImageUrls.Companion.getCoverWidth());
            // The icon shows only when the post's type is the value 3. Integer.valueOf(3).equals
            // returns false for a null type, so a missing type hides the icon and does not throw
            // an unboxing exception.
            if (postOne != null && Integer.valueOf(3).equals(postOne.getType())) {
                if (oneIcon != null) {
                    oneIcon.setVisibility(View.VISIBLE);
                }
            } else if (oneIcon != null) {
                oneIcon.setVisibility(View.GONE);
            }
            if (postTwo != null && Integer.valueOf(3).equals(postTwo.getType())) {
                if (twoIcon != null) {
                    twoIcon.setVisibility(View.VISIBLE);
                }
            } else if (twoIcon != null) {
                twoIcon.setVisibility(View.GONE);
            }
            if (postThree != null && Integer.valueOf(3).equals(postThree.getType())) {
                if (threeIcon != null) {
                    threeIcon.setVisibility(View.VISIBLE);
                }
            } else if (threeIcon != null) {
                threeIcon.setVisibility(View.GONE);
            }
            if (postFour != null && Integer.valueOf(3).equals(postFour.getType())) {
                if (fourIcon != null) {
                    fourIcon.setVisibility(View.VISIBLE);
                }
            } else if (fourIcon != null) {
                fourIcon.setVisibility(View.GONE);
            }
        } else if (item.getNewCount() == 4L) {
            // With exactly four, binding matches the branch above, except that the more image is
            // hidden because every new post has its own slot.
            if (divider1 != null) {
                divider1.setVisibility(View.VISIBLE);
            }
            if (divider2 != null) {
                divider2.setVisibility(View.VISIBLE);
            }
            if (divider3 != null) {
                divider3.setVisibility(View.VISIBLE);
            }
            if (divider4 != null) {
                divider4.setVisibility(View.VISIBLE);
            }
            if (moreImage != null) {
                moreImage.setVisibility(View.GONE);
            }
            SubscribePost postOne = item.getPostList() != null ? CollectionsKt.getOrNull(item.getPostList(), 0) : null;
            SubscribePost postTwo = item.getPostList() != null ? CollectionsKt.getOrNull(item.getPostList(), 1) : null;
            SubscribePost postThree = item.getPostList() != null ? CollectionsKt.getOrNull(item.getPostList(), 2) : null;
            SubscribePost postFour = item.getPostList() != null ? CollectionsKt.getOrNull(item.getPostList(), 3) : null;
            if (view1 != null) {
                view1.setTag(postOne);
            }
            if (view2 != null) {
                view2.setTag(postTwo);
            }
            if (view3 != null) {
                view3.setTag(postThree);
            }
            if (view4 != null) {
                view4.setTag(postFour);
            }
            ImageUtil.loadImageSized(view1, postOne != null ? postOne.getCover() : null, ImageUrls.Companion.getCoverWidth(), ImageUrls.Companion.getCoverWidth());
            ImageUtil.loadImageSized(view2, postTwo != null ? postTwo.getCover() : null, ImageUrls.Companion.getCoverWidth(), ImageUrls.Companion.getCoverWidth());
            ImageUtil.loadImageSized(view3, postThree != null ? postThree.getCover() : null, ImageUrls.Companion.getCoverWidth(), ImageUrls.Companion.getCoverWidth());
            ImageUtil.loadImageSized(view4, postFour != null ? postFour.getCover() : null, ImageUrls.Companion.getCoverWidth(), ImageUrls.Companion.getCoverWidth());
            if (postOne != null && Integer.valueOf(3).equals(postOne.getType())) {
                if (oneIcon != null) {
                    oneIcon.setVisibility(View.VISIBLE);
                }
            } else if (oneIcon != null) {
                oneIcon.setVisibility(View.GONE);
            }
            if (postTwo != null && Integer.valueOf(3).equals(postTwo.getType())) {
                if (twoIcon != null) {
                    twoIcon.setVisibility(View.VISIBLE);
                }
            } else if (twoIcon != null) {
                twoIcon.setVisibility(View.GONE);
            }
            if (postThree != null && Integer.valueOf(3).equals(postThree.getType())) {
                if (threeIcon != null) {
                    threeIcon.setVisibility(View.VISIBLE);
                }
            } else if (threeIcon != null) {
                threeIcon.setVisibility(View.GONE);
            }
            if (postFour != null && Integer.valueOf(3).equals(postFour.getType())) {
                if (fourIcon != null) {
                    fourIcon.setVisibility(View.VISIBLE);
                }
            } else if (fourIcon != null) {
                fourIcon.setVisibility(View.GONE);
            }
        } else if (item.getNewCount() == 3L) {
            // With a count of three, list indices 0 to 2 fill slots one to three, and dividers one
            // to three stay visible.
            if (divider1 != null) {
                divider1.setVisibility(View.VISIBLE);
            }
            if (divider2 != null) {
                divider2.setVisibility(View.VISIBLE);
            }
            if (divider3 != null) {
                divider3.setVisibility(View.VISIBLE);
            }
            // From here down, the dividers of unused slots are hidden, and the unused cover
            // views, their tags and their icons are cleared, so nothing from an earlier
            // bind of this holder remains.
            if (divider4 != null) {
                divider4.setVisibility(View.GONE);
            }
            if (moreImage != null) {
                moreImage.setVisibility(View.GONE);
            }
            SubscribePost postOne = item.getPostList() != null ? CollectionsKt.getOrNull(item.getPostList(), 0) : null;
            SubscribePost postTwo = item.getPostList() != null ? CollectionsKt.getOrNull(item.getPostList(), 1) : null;
            SubscribePost postThree = item.getPostList() != null ? CollectionsKt.getOrNull(item.getPostList(), 2) : null;
            // Only the first three slots get a tag and cover. Slot four is cleared.
            clearSlot(view4, fourIcon);
            if (view1 != null) {
                view1.setTag(postOne);
            }
            if (view2 != null) {
                view2.setTag(postTwo);
            }
            if (view3 != null) {
                view3.setTag(postThree);
            }
            ImageUtil.loadImageSized(view1, postOne != null ? postOne.getCover() : null, ImageUrls.Companion.getCoverWidth(), ImageUrls.Companion.getCoverWidth());
            ImageUtil.loadImageSized(view2, postTwo != null ? postTwo.getCover() : null, ImageUrls.Companion.getCoverWidth(), ImageUrls.Companion.getCoverWidth());
            ImageUtil.loadImageSized(view3, postThree != null ? postThree.getCover() : null, ImageUrls.Companion.getCoverWidth(), ImageUrls.Companion.getCoverWidth());
            if (postOne != null && Integer.valueOf(3).equals(postOne.getType())) {
                if (oneIcon != null) {
                    oneIcon.setVisibility(View.VISIBLE);
                }
            } else if (oneIcon != null) {
                oneIcon.setVisibility(View.GONE);
            }
            if (postTwo != null && Integer.valueOf(3).equals(postTwo.getType())) {
                if (twoIcon != null) {
                    twoIcon.setVisibility(View.VISIBLE);
                }
            } else if (twoIcon != null) {
                twoIcon.setVisibility(View.GONE);
            }
            if (postThree != null && Integer.valueOf(3).equals(postThree.getType())) {
                if (threeIcon != null) {
                    threeIcon.setVisibility(View.VISIBLE);
                }
            } else if (threeIcon != null) {
                threeIcon.setVisibility(View.GONE);
            }
        } else if (item.getNewCount() == 2L) {
            // With a count of two, dividers one and two are visible and three and four are hidden;
            // the posts at indices 0 and 1 fill slots one and two.
            if (divider1 != null) {
                divider1.setVisibility(View.VISIBLE);
            }
            if (divider2 != null) {
                divider2.setVisibility(View.VISIBLE);
            }
            if (divider3 != null) {
                divider3.setVisibility(View.GONE);
            }
            if (divider4 != null) {
                divider4.setVisibility(View.GONE);
            }
            if (moreImage != null) {
                moreImage.setVisibility(View.GONE);
            }
            SubscribePost postOne = item.getPostList() != null ? CollectionsKt.getOrNull(item.getPostList(), 0) : null;
            SubscribePost postTwo = item.getPostList() != null ? CollectionsKt.getOrNull(item.getPostList(), 1) : null;
            // Only slots one and two get a post in this branch; slots three and four are cleared.
            clearSlot(view3, threeIcon);
            clearSlot(view4, fourIcon);
            if (view1 != null) {
                view1.setTag(postOne);
            }
            if (view2 != null) {
                view2.setTag(postTwo);
            }
            ImageUtil.loadImageSized(view1, postOne != null ? postOne.getCover() : null, ImageUrls.Companion.getCoverWidth(), ImageUrls.Companion.getCoverWidth());
            ImageUtil.loadImageSized(view2, postTwo != null ? postTwo.getCover() : null, ImageUrls.Companion.getCoverWidth(), ImageUrls.Companion.getCoverWidth());
            if (postOne != null && Integer.valueOf(3).equals(postOne.getType())) {
                if (oneIcon != null) {
                    oneIcon.setVisibility(View.VISIBLE);
                }
            } else if (oneIcon != null) {
                oneIcon.setVisibility(View.GONE);
            }
            if (postTwo != null && Integer.valueOf(3).equals(postTwo.getType())) {
                if (twoIcon != null) {
                    twoIcon.setVisibility(View.VISIBLE);
                }
            } else if (twoIcon != null) {
                twoIcon.setVisibility(View.GONE);
            }
        } else if (item.getNewCount() == 1L) {
            // With a count of one, only divider one and slot one are used, and slot one shows the
            // post at index 0.
            if (divider1 != null) {
                divider1.setVisibility(View.VISIBLE);
            }
            if (divider2 != null) {
                divider2.setVisibility(View.GONE);
            }
            if (divider3 != null) {
                divider3.setVisibility(View.GONE);
            }
            if (divider4 != null) {
                divider4.setVisibility(View.GONE);
            }
            if (moreImage != null) {
                moreImage.setVisibility(View.GONE);
            }
            SubscribePost postOne = item.getPostList() != null ? CollectionsKt.getOrNull(item.getPostList(), 0) : null;
            // Only slot one gets a post; the other slots are cleared. The avatar, name, time and
            // count above are still bound for every row.
            clearSlot(view2, twoIcon);
            clearSlot(view3, threeIcon);
            clearSlot(view4, fourIcon);
            if (view1 != null) {
                view1.setTag(postOne);
            }
            ImageUtil.loadImageSized(view1, postOne != null ? postOne.getCover() : null, ImageUrls.Companion.getCoverWidth(), ImageUrls.Companion.getCoverWidth());
            if (postOne != null && Integer.valueOf(3).equals(postOne.getType())) {
                if (oneIcon != null) {
                    oneIcon.setVisibility(View.VISIBLE);
                }
            } else if (oneIcon != null) {
                oneIcon.setVisibility(View.GONE);
            }
        } else {
            // Given the branches above, this branch handles a count of zero or below. It sets only
            // the visibility of the four dividers and the more image, hiding all five, and makes
            // no tag, cover or icon changes.
            if (divider1 != null) {
                divider1.setVisibility(View.GONE);
            }
            if (divider2 != null) {
                divider2.setVisibility(View.GONE);
            }
            if (divider3 != null) {
                divider3.setVisibility(View.GONE);
            }
            if (divider4 != null) {
                divider4.setVisibility(View.GONE);
            }
            if (moreImage != null) {
                moreImage.setVisibility(View.GONE);
            }
        }
    }
}
