/*
 * Drives sharing a seeded post end to end as user 5001. The Discover banner is pointed at the post
 * to open its detail page, and the share sheet's QR image is decoded and compared with a link
 * built from the server's first share host, the post id and the user's invite code. Copying and
 * saving are then each checked against the clipboard, the app directory and the share records in
 * the server store. The sheet is found by the tag "share" in the picture fragment's child fragment
 * manager, so each step waits for that fragment and its view before touching it.
 */
package com.mivonex.gkd.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import com.example.baselibrary.utils.StorageUtils;

import com.mivonex.gkd.R;
import com.mivonex.gkd.manager.DialogGate;
import com.mivonex.gkd.ui.home.activity.VideoDetailV3Activity;
import com.mivonex.gkd.ui.home.fragment.PictureContentV2Fragment;
import com.mivonex.gkd.ui.my.dialog.ShareDialogFragment;
import com.mivonex.gkd.ui.share.PreviewImgActivity;

import org.junit.Test;

import stubs.server.PostEndpoints;
import stubs.server.PostState;

/** Sharing a post from its detail page (opened from the Discover banner); reporting: PostDetailTest. */
public class ShareTest extends Steps {

    @Test
    public void sharingAPostShowsTheServersLinkAsAQrPosterAndRecordsTheCopiedLinkAndTheSavedImage() throws Exception {
        PostState.Post post = PostEndpoints.seedPost(SERVER.store());
        signIn(5001);
        Activity main = startMain();
        // Banner type 3 with the post id as content leads to VideoDetailV3Activity, which follow
        // checks by class before the page fragment is awaited.
        tapDiscoverBanner(main, 3, String.valueOf(post.id));
        Activity detail = follow(main, VideoDetailV3Activity.class);
        PictureContentV2Fragment page = waitForFragment(detail, PictureContentV2Fragment.class);
        // Startup pop-ups may hold the dialog gate; opening it again lets the share sheet show.
        DialogGate.Companion.getInstance().enableDialogs();

        detail.findViewById(R.id.ll_share).performClick();
        // The fragment is added before its view exists, so both must be present before requireView
        // can be called without throwing.
        waitFor("the share sheet", () -> page.getChildFragmentManager().findFragmentByTag("share") != null
                && page.getChildFragmentManager().findFragmentByTag("share").getView() != null);
        View sheet = page.getChildFragmentManager().findFragmentByTag("share").requireView();
        String code = SERVER.store().tasks.inviteCodeOf(5001);
        // The invite code text fills in once the sheet's data has arrived; the QR image is read
        // only after that, when it holds the full link.
        waitFor("the share link", () -> code.equals(((TextView) sheet.findViewById(R.id.tv_share_code)).getText().toString()));
        String link = SERVER.store().hosts.get("share").get(0) + "share/post.html?id=" + post.id + "&code=" + code;
        ImageView qr = sheet.findViewById(R.id.iv_share_code);
        assertEquals(link, qrText(((BitmapDrawable) qr.getDrawable()).getBitmap()));

        qr.performClick();
        PreviewImgActivity preview = follow(detail, PreviewImgActivity.class);
        assertNotNull(((BitmapDrawable) ((ImageView) preview.findViewById(R.id.iv_preview_img)).getDrawable()).getBitmap());

        sheet.findViewById(R.id.ll_copy).performClick();
        ClipboardManager clipboard = detail.getSystemService(ClipboardManager.class);
        // The clipboard is polled because the write may land after the click returns;
        // String.valueOf turns a null clip text into "null", which never equals the link.
        waitFor("the copied link", () -> clipboard.hasPrimaryClip() && link.equals(String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText())));
        // Copying adds an "insert" record for user 5001 and this post; the store must also hold a
        // "post" record for the same target, which is asserted once rather than polled.
        waitFor("the recorded copy", () -> SERVER.store().shares.shares.stream()
                .anyMatch(s -> s.userId == 5001L && post.id == s.targetId && "insert".equals(s.call)));
        assertTrue(SERVER.store().shares.shares.stream().anyMatch(s -> post.id == s.targetId && "post".equals(s.call)));

        // Save image: the sheet opened again is written as a picture into the app's directory, and recorded too.
        waitFor("the sheet to close", () -> page.getChildFragmentManager().findFragmentByTag("share") == null);
        // Reopening makes a new sheet fragment, so its view is looked up again instead of reusing
        // the first sheet's view.
        detail.findViewById(R.id.ll_share).performClick();
        waitFor("the share sheet again", () -> page.getChildFragmentManager().findFragmentByTag("share") != null
                && page.getChildFragmentManager().findFragmentByTag("share").getView() != null);
        View again = page.getChildFragmentManager().findFragmentByTag("share").requireView();
        waitFor("the share link again", () -> code.equals(((TextView) again.findViewById(R.id.tv_share_code)).getText().toString()));
        again.findViewById(R.id.ll_save).performClick();
        File dir = StorageUtils.getAppDirectory();
        // The wait passes only while exactly one .jpeg file is in the app directory, so the
        // directory has to start without any.
        waitFor("the saved picture", () -> dir.list((d, name) -> name.endsWith(".jpeg")).length == 1);
        // The save adds a second "insert" record for the post, so a count of two covers both the
        // copy and the save.
        waitFor("the recorded save", () -> SERVER.store().shares.shares.stream()
                .filter(s -> post.id == s.targetId && "insert".equals(s.call)).count() == 2);
    }
}
