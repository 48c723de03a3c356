/*
 * Covers two paid paths in the big-image preview: a VIP who has used up today's download
 * allowance, and buying a post's locked images with diamonds. limitedPost builds a three-image
 * post and stores its images on the stub server in the form produced by encrypted. openPreview
 * signs in and launches the preview with HomeImageUtils-built image entries. lockedPage finds a
 * pager child whose image view is hidden, and swipeToLockedImage moves to the second image and
 * waits for such a child. Results are checked against the store's download records, purchases and
 * wallet.
 */
package com.mivonex.gkd.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.home.HomeImageBean;
import com.mivonex.gkd.bean.home.RecommendBean;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.dialog.JoinVipDialog;
import com.mivonex.gkd.ui.home.activity.BigImageDownloadActivity;
import com.mivonex.gkd.ui.home.activity.BigImagePreviewActivity;
import com.mivonex.gkd.ui.payment.fragment.DiamondsPayDialog;
import com.mivonex.gkd.utils.AppPreferences;
import com.mivonex.gkd.utils.HomeImageUtils;
import com.mivonex.gkd.widget.CommonViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import stubs.server.PlayerState;
import stubs.server.StoredFile;
import stubs.server.User;

/**
 * Downloads gated by the server's download allowance, and a fan post's images bought with diamonds (the
 * free-view gate of limited posts is post.BigImageTest's).
 */
public class PaidContentTest extends AppTest {

    /** A VIP-limited picture post of three images, locked from the second image on; the images are served. */
    private static RecommendBean.ListBean limitedPost() {
        long id = SERVER.store().newId();
        RecommendBean.ListBean post = new RecommendBean.ListBean();
        post.setId(id);
        post.setType(2);
        post.setChargeType(1);
        post.setImagesPayOrder(2);
        post.setFeeAmount(5);
        post.setCreatorId("5003");
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            String key = "post/" + id + "/" + i + ".png";
            // Each image gets a different colour so the three files differ, and all are stored as
            // owned by 5003, the id the post names as creator.
            SERVER.store().putFile(key, "image/png", encrypted(StoredFile.png(40, 30, 0x336699 + i * 0x101010)), 5003L);
            urls.add(key);
        }
        post.setAddrImgArr(urls);
        return post;
    }

    /** A post image as the CDN keeps it: a key byte, then each byte of the image combined with that key. */
    private static byte[] encrypted(byte[] plain) {
        // Each output byte is the plain byte XOR the key, so applying the same key again restores
        // the image.
        byte key = 0x5A;
        // One extra leading byte holds the key: a 100-byte image becomes 101 bytes.
        byte[] out = new byte[plain.length + 1];
        out[0] = key;
        for (int i = 0; i < plain.length; i++) {
            // XOR of two bytes yields an int in Java, hence the cast back to byte.
            out[i + 1] = (byte) (plain[i] ^ key);
        }
        return out;
    }

    /**
     * Signs the user in, starts the app and opens the post's images the way a feed row does: locked from showNum on,
     * showing the panel of the given kind (0 free view, 1 VIP, 2 pay).
     */
    private static Activity openPreview(User user, RecommendBean.ListBean post, int lockKind, int showNum, long freeViews) {
        signIn(user.id);
        Activity main = startWithPopupsSeen();
        // The free-view count is set on the cached user before fromUrls reads it back from there.
        AppPreferences.getUserBean().setFreeWatchTimes(freeViews);
        ArrayList<HomeImageBean> images = HomeImageUtils.fromUrls(post.getAddrImgArr(), lockKind, showNum,
                AppPreferences.getUserBean().getFreeWatchTimes(), post.getFeeAmount(), 0);
        BigImagePreviewActivity.Launcher.start(main, images, post);
        return Screens.next(main, BigImagePreviewActivity.class);
    }

    /** The pager page showing the locked panel instead of its image, or null. */
    private static View lockedPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // A hidden image view marks the locked page. Only the pager's attached children are
            // searched, so the locked page must already be laid out.
            if (child.findViewById(R.id.home_fr_img).getVisibility() != View.VISIBLE) {
                return child;
            }
        }
        return null;
    }

    private static ViewPager swipeToLockedImage(Activity preview) {
        ViewPager pager = ((CommonViewPager<?>) preview.findViewById(R.id.viewPager)).getViewPager();
        // Jumps to the second image without animation; with showNum 1 it is the first locked one.
        pager.setCurrentItem(1, false);
        waitFor("the locked image", () -> lockedPage(pager) != null);
        return pager;
    }

    @Test
    public void aVipWithNoDownloadsLeftTodayIsOfferedVipInsteadOfTheDownload() {
        User vip = SERVER.store().addUser(User.TYPE_REGISTERED, "Busy Downloader");
        vip.vip = true;
        // Records downloads with ids 1 up to the daily VIP limit for today, so the server's check
        // has none left to give.
        for (long i = 1; i <= PlayerState.DAILY_VIP_DOWNLOADS; i++) {
            SERVER.store().player.downloadsOn(vip.id, SERVER.store().today()).add(i);
        }
        RecommendBean.ListBean post = limitedPost();
        // showNum Integer.MAX_VALUE locks no image, so only the download allowance stands in the
        // way.
        Activity preview = openPreview(vip, post, 0, Integer.MAX_VALUE, -1);
        Screens.clickForDialog(preview, preview.findViewById(R.id.tv_page_download), JoinVipDialog.class);
        assertTrue(SERVER.calls().contains("GET major-api/vipConfig/v1/checkDownload"));
        Intent next = shadowOf(preview).getNextStartedActivity();
        // Passes if nothing was started or if what started was not the download screen.
        assertTrue(next == null || !BigImageDownloadActivity.class.getName().equals(next.getComponent().getClassName()));
        // The count is still exactly the limit, so the refused check recorded no new download.
        assertEquals(PlayerState.DAILY_VIP_DOWNLOADS, SERVER.store().player.downloadsOn(vip.id, SERVER.store().today()).size());
    }

    @Test
    public void aFanPostsLockedImagesAreBoughtWithDiamonds() {
        User buyer = SERVER.store().addUser(User.TYPE_REGISTERED, "Image Buyer");
        SERVER.store().wallet(buyer.id).diamonds = 100;
        RecommendBean.ListBean post = limitedPost();
        post.setChargeType(2);
        UserBean author = new UserBean();
        // The author id matches the owner the images were stored under.
        author.setId(5003L);
        post.setUser(author);
        // lockKind 2 shows the pay panel, and showNum 1 locks every image from the second one on.
        Activity preview = openPreview(buyer, post, 2, 1, 0);
        ViewPager pager = swipeToLockedImage(preview);
        View pay = lockedPage(pager).findViewById(R.id.home_fr_can_pay);
        assertTrue(pay.isShown());

        Screens.clickForDialog(preview, pay, DiamondsPayDialog.class);
        DiamondsPayDialog dialog = Screens.fragment(preview, "DiamondsPayDialog");
        // The balance must show the seeded 100 before the buy button is used.
        waitFor("the balance", () -> dialog.getView().findViewById(R.id.tv_buy).isEnabled()
                && "100".equals(((TextView) dialog.getView().findViewById(R.id.tv_balance)).getText().toString()));
        dialog.getView().findViewById(R.id.tv_buy).performClick();
        // 100 minus the post's fee of 5 leaves 95.
        waitFor("the purchase", () -> SERVER.store().wallet(buyer.id).diamonds == 95);
        // The purchase is matched on buyer and post id; postId is compared as a Long, so the
        // post's id is boxed first.
        assertTrue(SERVER.store().purchases.stream().anyMatch(p -> p.buyerId == buyer.id && Long.valueOf(post.getId()).equals(p.postId)));
    }
}
