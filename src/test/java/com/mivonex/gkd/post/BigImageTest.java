/*
 * Tests for viewing a post's images full-screen, jumping from the grid of all images, locked
 * images and saving images. picturePost builds a three-image feed bean whose files are stored in
 * SERVER with each byte XORed with a key byte. openPreview turns the bean into HomeImageBean items
 * with HomeImageUtils, starts the preview and opens its recorded intent. lockedPage and
 * lockedPageOrNull find a pager page whose image is hidden behind a lock panel. Free views are
 * tracked both in the store's per-day views and in the signed-in user bean's free watch count. The
 * dialog gate is reopened before each test.
 */
package com.mivonex.gkd.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.R;
import com.mivonex.gkd.Toasts;
import com.mivonex.gkd.bean.home.HomeImageBean;
import com.mivonex.gkd.bean.home.RecommendBean;
import com.mivonex.gkd.complex.ComplexPostFragment;
import com.mivonex.gkd.dialog.JoinVipDialog;
import com.mivonex.gkd.manager.DialogGate;
import com.mivonex.gkd.ui.home.activity.BigImageDownloadActivity;
import com.mivonex.gkd.ui.home.activity.BigImagePreviewActivity;
import com.mivonex.gkd.ui.home.activity.BigImageShowAllActivity;
import com.mivonex.gkd.ui.home.activity.VideoDetailV3Activity;
import com.mivonex.gkd.utils.AppPreferences;
import com.mivonex.gkd.utils.HomeImageUtils;
import com.mivonex.gkd.widget.CommonViewPager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import stubs.server.PostState;
import stubs.server.StoredFile;

/** A post's images full-screen (from its feed card too), the grid of all of them, saving them; downloads. */
public class BigImageTest extends AppTest {
    /**
     * AVA is signed in wherever saving must succeed, and she is the author of the published post.
     */
    private static final long AVA = 5001;
    /**
     * BEN is signed in for the locked-image, grid and no-VIP saving tests.
     */
    private static final long BEN = 5002;

    /** A picture post of three images as the feed gives it; the images are served by the stand-in. */
    static RecommendBean.ListBean picturePost(long id, int chargeType, int imagesPayOrder) {
        RecommendBean.ListBean post = new RecommendBean.ListBean();
        post.setId(id);
        // Type 2 is the same post type that the card test's published picture post is stored with.
        post.setType(2);
        // The tests pair these values: (1, 2) gives a post whose later images lock, (0, 0) gives a
        // free post, and (1, 0) is used for the saving tests.
        post.setChargeType(chargeType);
        post.setImagesPayOrder(imagesPayOrder);
        // The fee of 5 is passed to HomeImageUtils along with the images.
        post.setFeeAmount(5);
        post.setCreatorId("5003");
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            String key = "post/" + id + "/" + i + ".png";
            // Each image gets its own key "post/<id>/<index>.png" and a slightly different colour,
            // is stored encoded and belongs to the post's creator 5003.
            SERVER.store().putFile(key, "image/png", encrypted(StoredFile.png(40, 30, 0x336699 + i * 0x101010)), 5003L);
            urls.add(key);
        }
        post.setAddrImgArr(urls);
        return post;
    }

    /** The app-wide dialog gate is process state; each test starts with it open, as a new process would. */
    @Before
    public void dialogsAllowed() {
        DialogGate.Companion.getInstance().enableDialogs();
    }

    /** A post image as the CDN keeps it: a key byte, then each byte of the image combined with that key. */
    static byte[] encrypted(byte[] plain) {
        byte key = 0x5A;
        // The output is one byte longer than the image, so a 100-byte PNG becomes 101 bytes.
        byte[] out = new byte[plain.length + 1];
        out[0] = key;
        for (int i = 0; i < plain.length; i++) {
            // XOR with the same key undoes itself, so XORing each later byte with out[0] gives
            // back the original image.
            out[i + 1] = (byte) (plain[i] ^ key);
        }
        return out;
    }

    /** Opens the preview the way a feed item does (PictureClickListener: the images, locked from showNum on). */
    static Activity openPreview(Activity from, RecommendBean.ListBean post, int type, int showNum, int position) {
        // Images from index showNum on are built as locked. The free view count is read from the
        // signed-in user bean, so it must be set before calling.
        ArrayList<HomeImageBean> images = HomeImageUtils.fromUrls(post.getAddrImgArr(), type, showNum,
                AppPreferences.getUserBean().getFreeWatchTimes(), post.getFeeAmount(), position);
        BigImagePreviewActivity.Launcher.start(from, images, post);
        // Robolectric only records the started activity, so its class is checked and open() starts
        // it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(BigImagePreviewActivity.class.getName(), next.getComponent().getClassName());
        return open(next);
    }

    @Test
    public void aLimitedPostsLockedImageOpensWithAFreeView() {
        signIn(BEN);
        // Clearing today's views means this post's view is not already counted.
        SERVER.store().player.viewsOn(BEN, SERVER.store().today()).clear();
        // With 3 free views, using one on the locked page must leave 2.
        AppPreferences.getUserBean().setFreeWatchTimes(3);
        Activity main = startWithPopupsSeen();
        RecommendBean.ListBean post = picturePost(SERVER.store().newId(), 1, 2);
        // With showNum 1, image 0 is free and images 1 and 2 are locked, so page 2 shows the
        // free-view panel.
        Activity preview = openPreview(main, post, 0, 1, 0);

        TextView pageNumber = preview.findViewById(R.id.tv_page_number);
        assertEquals("1/3", pageNumber.getText().toString());
        CommonViewPager<?> pager = preview.findViewById(R.id.viewPager);
        ViewPager inner = pager.getViewPager();
        // Passing false moves to page 2 without scrolling, so the page number updates as soon as
        // the page is set.
        inner.setCurrentItem(1, false);
        waitFor("page 2", () -> "2/3".equals(pageNumber.getText().toString()));
        View locked = lockedPage(inner);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.home_fr_free_time_layout).getVisibility());

        locked.findViewById(R.id.home_fr_preview).performClick();
        waitFor("the view recorded", () -> SERVER.store().player.viewsOn(BEN, SERVER.store().today()).contains(post.getId()));
        // Using a free view asks the server's browse check, which also records the post in today's
        // views.
        assertTrue(SERVER.calls().contains("GET major-api/vipConfig/v1/checkBrowser"));
        // The wait ends once no pager child is locked any more.
        waitFor("the images unlocked", () -> lockedPageOrNull(inner) == null);
        // The server's answer sets the post's view permission to 100.
        assertEquals(100, post.getPostViewPermission());
        assertEquals(2L, AppPreferences.getUserBean().getFreeWatchTimes());
    }

    @Test
    public void anImageTappedInAFreePicturePostsDetailOpensFullScreen() {
        signIn(BEN);
        Activity main = startWithPopupsSeen();
        RecommendBean.ListBean post = picturePost(SERVER.store().newId(), 0, 0);
        // Unlike the tip test, the post bean itself is passed and the id is -1L.
        VideoDetailV3Activity.start(main, post, -1L, true, false, 0, true, null, null);
        Intent[] next = new Intent[1];
        waitFor("the post detail", () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        Activity detail = open(next[0]);
        RecyclerView grid = detail.findViewById(R.id.rv_nine);
        waitFor("the image grid", () -> grid.findViewHolderForAdapterPosition(1) != null);

        // Tapping the second image in the detail grid passes click position 1 to the preview.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(BigImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        List<?> images = (List<?>) preview.getSerializableExtra("data");
        assertEquals(3, images.size());
        // The click position is carried on the first image bean of the list.
        assertEquals(1, ((HomeImageBean) images.get(0)).getClickPosition());
    }

    @Test
    public void theGridOfAllImagesJumpsToTheOnePicked() {
        signIn(BEN);
        Activity main = startWithPopupsSeen();
        RecommendBean.ListBean post = picturePost(SERVER.store().newId(), 0, 0);
        // With privilege and showNum at Integer.MAX_VALUE, no image is locked.
        post.setPrivilege(true);
        Activity preview = openPreview(main, post, 0, Integer.MAX_VALUE, 0);

        preview.findViewById(R.id.tv_page_all).performClick();
        // The grid is started for a result, so the result is handed back to the preview by hand
        // further down.
        ShadowActivity.IntentForResult request = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(BigImageShowAllActivity.class.getName(), request.intent.getComponent().getClassName());
        Activity grid = open(request.intent);
        RecyclerView images = grid.findViewById(R.id.rv_show);
        waitFor("the grid", () -> images.findViewHolderForAdapterPosition(2) != null);
        assertEquals(3, images.getAdapter().getItemCount());
        images.findViewHolderForAdapterPosition(2).itemView.performClick();

        assertTrue(grid.isFinishing());
        // Picking an image finishes the grid with RESULT_OK and a result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
        // Robolectric does not deliver results between activities, so the grid's result is fed to
        // the preview here.
        shadowOf(preview).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(grid).getResultIntent());
        CommonViewPager<?> pager = preview.findViewById(R.id.viewPager);
        // Picking position 2 moves the pager to its third page, shown as "3/3".
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3/3", ((TextView) preview.findViewById(R.id.tv_page_number)).getText().toString());
    }

    @Test
    public void withNoFreeViewLeftTheLockedImagesStayLocked() {
        signIn(BEN);
        SERVER.store().player.viewsOn(BEN, SERVER.store().today()).clear();
        // Three other posts already viewed today, together with no free views left, make the
        // server refuse.
        SERVER.store().player.viewsOn(BEN, SERVER.store().today()).addAll(List.of(1L, 2L, 3L));
        AppPreferences.getUserBean().setFreeWatchTimes(0);
        Activity main = startWithPopupsSeen();
        RecommendBean.ListBean post = picturePost(SERVER.store().newId(), 1, 2);
        Activity preview = openPreview(main, post, 0, 1, 0);
        ViewPager inner = ((CommonViewPager<?>) preview.findViewById(R.id.viewPager)).getViewPager();
        inner.setCurrentItem(1, false);
        waitFor("the locked page", () -> lockedPageOrNull(inner) != null);

        lockedPage(inner).findViewById(R.id.home_fr_preview).performClick();
        // The refusal sets the post's permission to 2.
        waitFor("the answer", () -> post.getPostViewPermission() == 2);
        // Today's views stay at 3, so the refused view was not recorded.
        assertEquals(3, SERVER.store().player.viewsOn(BEN, SERVER.store().today()).size());
        // The locked page now shows the VIP panel.
        assertEquals(View.VISIBLE, lockedPage(inner).findViewById(R.id.home_fr_vip_layout).getVisibility());
    }

    @Test
    public void savingImagesWithoutVipOffersVipInstead() {
        signIn(BEN);
        Activity main = startWithPopupsSeen();
        RecommendBean.ListBean post = picturePost(SERVER.store().newId(), 1, 0);
        Activity preview = openPreview(main, post, 0, Integer.MAX_VALUE, 0);

        // The download-check calls are counted before the tap, so the final assertion proves none
        // was made.
        long checks = downloadChecks();
        preview.findViewById(R.id.tv_page_download).performClick();
        waitFor("the VIP offer", () -> ((FragmentActivity) preview).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof JoinVipDialog));
        ShadowActivity.IntentForResult next;
        // Every start-for-result is drained, and none may be the download screen. String.valueOf
        // turns a missing component into "null".
        while ((next = shadowOf(preview).getNextStartedActivityForResult()) != null) {
            assertNotEquals(BigImageDownloadActivity.class.getName(), String.valueOf(next.intent.getComponent() == null ? null : next.intent.getComponent().getClassName()));
        }
        assertEquals(checks, downloadChecks());
    }

    private static long downloadChecks() {
        // Counts only calls that exactly equal the download-check request string.
        return SERVER.calls().stream().filter("GET major-api/vipConfig/v1/checkDownload"::equals).count();
    }

    /** A page of the pager showing the locked panel (free view, VIP or pay) instead of its image. */
    static View lockedPage(ViewPager pager) {
        View page = lockedPageOrNull(pager);
        if (page == null) {
            // An AssertionError makes the test fail here with a clear message when no page is
            // locked.
            throw new AssertionError("no locked page");
        }
        return page;
    }

    static View lockedPageOrNull(ViewPager pager) {
        // Only pages the pager has already created are children, so a page that is not built is
        // never found.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // A page is taken as locked when its image view is not visible, and the first such
            // page is returned.
            if (child.findViewById(R.id.home_fr_img).getVisibility() != View.VISIBLE) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void aPublishedPicturePostsFirstImageIsPreviewedAndSavedFromItsCard() {
        signIn(AVA);
        // Ava's picture post as publishing stores it, with the two images she uploaded.
        PostState.Post post = SERVER.store().posts.addPost(SERVER.store(), AVA, 2, "Harbour lights", "Two shots from the pier.");
        for (int i = 0; i < 2; i++) {
            post.images.add("post/" + post.id + "/" + i + ".png");
            // These images are stored without the XOR encoding that picturePost applies.
            SERVER.store().putFile(post.images.get(i), "image/png", StoredFile.png(40, 30, 0x336699), AVA);
        }
        Activity main = startWithPopupsSeen();
        ((ViewGroup) main.findViewById(R.id.home_bottom_tab)).getChildAt(4).performClick();
        // The Me tab's post entry must be shown before it is tapped.
        waitFor("the Me tab", () -> main.findViewById(R.id.ll_my_post) != null && main.findViewById(R.id.ll_my_post).isShown());
        main.findViewById(R.id.ll_my_post).performClick();
        Activity home = open(shadowOf(main).getNextStartedActivity());
        // The list tagged "user_post" on my homepage is read through PostListActionsTest's
        // helpers, and its first post must be Ava's.
        ComplexPostFragment mine = PostListActionsTest.list(((FragmentActivity) home).getSupportFragmentManager(), "user_post");
        assertEquals(post.id, PostListActionsTest.postIdAt(mine, 0));
        CommonViewPager<?> card = PostListActionsTest.rows(mine).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.price_viewpager);
        // The card's pager makes its pages once it is laid out.
        RecyclerView list = PostListActionsTest.rows(mine);
        waitFor("the card's first image", () -> {
            // An exact 1080 by 1920 size is measured and laid out on every poll until the card's
            // pager has a page.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return card.getViewPager().getChildCount() > 0;
        });

        card.getViewPager().getChildAt(0).findViewById(R.id.feed_image).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(BigImagePreviewActivity.class.getName(), next.getComponent().getClassName());
        // The first image bean must carry the stored key of the post's first image as its URL.
        assertEquals(post.images.get(0), ((HomeImageBean) ((List<?>) next.getSerializableExtra("data")).get(0)).getImageUrl());
        Activity preview = open(next);
        waitFor("the first of two images", () -> "1/2".contentEquals(((TextView) preview.findViewById(R.id.tv_page_number)).getText()));

        preview.findViewById(R.id.tv_page_download).performClick();
        Intent[] download = new Intent[1];
        waitFor("the download screen", () -> {
            ShadowActivity.IntentForResult started;
            // All started-for-result intents are drained on each poll, and only the download
            // screen's intent is kept.
            while ((started = shadowOf(preview).getNextStartedActivityForResult()) != null) {
                if (BigImageDownloadActivity.class.getName().equals(String.valueOf(started.intent.getComponent() == null ? null
                        : started.intent.getComponent().getClassName()))) {
                    download[0] = started.intent;
                }
            }
            return download[0] != null;
        });
        Activity save = open(download[0]);
        save.findViewById(R.id.tv_select_all).performClick();
        save.findViewById(R.id.mb_download_image).performClick();
        // Success is the latest toast matching the app's download-success string.
        waitFor("the images saved", () -> save.getString(R.string.gkd_download_pic_success).equals(Toasts.latest()));
    }

    @Test
    public void aVipSavesAllImagesOfAPostToTheGallery() {
        signIn(AVA);
        Activity main = startWithPopupsSeen();
        RecommendBean.ListBean post = picturePost(SERVER.store().newId(), 1, 0);
        Activity preview = openPreview(main, post, 0, Integer.MAX_VALUE, 0);

        preview.findViewById(R.id.tv_page_download).performClick();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor("the download screen", () -> {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(preview).getNextStartedActivityForResult()) != null) {
                if (next.intent.getComponent() != null
                        && BigImageDownloadActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        });
        ShadowActivity.IntentForResult request = started[0];
        // A VIP's save passes through the server's download check before the download screen
        // opens.
        assertTrue(SERVER.calls().contains("GET major-api/vipConfig/v1/checkDownload"));
        Activity download = open(request.intent);

        download.findViewById(R.id.tv_select_all).performClick();
        // Select all picks all three images, and the title shows that count.
        assertEquals(download.getString(R.string.big_image_title_download_selected_sum, 3),
                ((TextView) download.findViewById(R.id.tv_download_images_sum)).getText().toString());
        download.findViewById(R.id.mb_download_image).performClick();

        waitFor("the images saved", () -> download.getString(R.string.gkd_download_pic_success).equals(Toasts.latest()));
        // The save is recorded in the store under Ava's downloads for today.
        waitFor("the download recorded", () -> SERVER.store().player.downloadsOn(AVA, SERVER.store().today()).contains(post.getId()));
        // After the save, the selection count goes back to 0.
        assertEquals(download.getString(R.string.big_image_title_download_selected_sum, 0),
                ((TextView) download.findViewById(R.id.tv_download_images_sum)).getText().toString());
    }

}
