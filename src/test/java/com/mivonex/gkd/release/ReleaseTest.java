/*
 * Tests publishing a post from end to end against the test server. The home header's post button
 * opens a dialog whose entries lead to picture, video, text or mixed pickers, and each path ends
 * in ReleaseActivity, where publishing sends the post that the server keeps in its release list.
 * The helpers drive the UI the same way each time: next opens the activity that was last started
 * and checks its type, row lays out a list at a fixed size so that a view holder exists, and
 * publishedPost waits until the server holds a post and no release error is stored. Device files
 * come from DeviceMedia. The refused-post tests withdraw the chosen topic so the server rejects
 * the post, then check the kept draft, the retry and the delete.
 */
package com.mivonex.gkd.release;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.baselibrary.utils.ImageUrls;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.Toasts;
import com.mivonex.gkd.R;
import com.mivonex.gkd.api.ApiManager;
import com.mivonex.gkd.bean.home.RecommendBean;
import com.mivonex.gkd.bean.issue.MediaBean;
import com.mivonex.gkd.helper2.VideoPlayerHelper;
import com.mivonex.gkd.manager.DialogGate;
import com.mivonex.gkd.ui.issue.activity.LabelSearchActivity;
import com.mivonex.gkd.ui.issue.activity.LabelSelectActivity;
import com.mivonex.gkd.ui.issue.activity.VideoSelectActivity;
import com.mivonex.gkd.ui.topic.TopicActivity;
import com.mivonex.gkd.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StoredFile;
import stubs.server.TopicData;

/** Starting a post from the home header's post button, picking media and publishing it. */
public class ReleaseTest extends AppTest {

    /**
     * Runs before every test, so files, a failed draft or published posts left by one test cannot
     * leak into the next.
     */
    @Before
    public void deviceMedia() {
        DeviceMedia.install();
        AppPreferences.clearReleaseError();
        SERVER.store().release.posts.clear();
    }

    /** The signed-in user on the home page, with the post dialog the header's post button opens. */
    static View postDialog(Activity main) {
        // Opens the app's dialog gate before the click, so the post dialog is allowed to show.
        DialogGate.Companion.getInstance().enableDialogs();
        main.findViewById(R.id.ivRelease).performClick();
        DialogFragment[] dialog = new DialogFragment[1];
        // The dialog is found by its release tag and is returned only once its view exists,
        // because callers look up the entries inside that view.
        waitFor("the post dialog", () -> (dialog[0] = (DialogFragment) ((FragmentActivity) main)
                .getSupportFragmentManager().findFragmentByTag("release")) != null && dialog[0].getView() != null);
        return dialog[0].requireView();
    }

    /** User 5001 on the home page, today's task pop-ups already seen, so none holds the app's dialog gate. */
    static Activity start() {
        // 5001 is the signed-in user in every test that starts from the home page.
        signIn(5001);
        return startWithPopupsSeen();
    }

    /** The next activity the given one starts, opened; it must be of the given type. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] intent = new Intent[1];
        // Polls because the start may come from work that finishes after the click;
        // getNextStartedActivity consumes the intent, so each start is seen once.
        waitFor(type.getSimpleName(), () -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Comparing class names first makes a wrong destination fail here with both names shown,
        // not as a cast error.
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return type.cast(open(intent[0]));
    }

    static RecyclerView.ViewHolder row(Activity activity, int listId, int position) {
        return row(activity.getWindow().getDecorView(), listId, position);
    }

    static RecyclerView.ViewHolder row(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        // Waits until the adapter holds more items than the position; position 1, for example,
        // needs at least 2.
        waitFor("row " + position, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // Measuring and laying out at a fixed 1080 by 1920 size makes the list create holders for
        // its visible positions, which findViewHolderForAdapterPosition needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // This can still be null for a position that falls outside the laid-out area.
        return list.findViewHolderForAdapterPosition(position);
    }

    static JsonObject publishedPost(Activity editor, String title) {
        ((EditText) editor.findViewById(R.id.et_release_post_title)).setText(title);
        editor.findViewById(R.id.tv_release).performClick();
        List<JsonObject> posts = SERVER.store().release.posts;
        // The post counts as published only once the server holds one and the app has no stored
        // release error.
        waitFor("the published post", () -> !posts.isEmpty() && AppPreferences.getReleaseError() == null);
        // Returns the newest post, which is the last one added.
        return posts.get(posts.size() - 1);
    }

    static void assertUploaded(String key, File file) throws Exception {
        StoredFile stored = SERVER.store().file(key);
        // The failure message lists every stored key, so a missing upload shows what was stored
        // instead.
        assertTrue(key + " in " + SERVER.store().files.keySet(), stored != null);
        // Compares bytes, so the upload must be exactly the device file's content.
        assertArrayEquals(Files.readAllBytes(file.toPath()), stored.bytes);
    }

    @Test
    public void picturesArePickedUploadedAndPublished() throws Exception {
        File beach = DeviceMedia.add("beach.jpg", "image/jpeg", 0);
        File dune = DeviceMedia.add("dune.png", "image/png", 0);
        Activity main = start();
        postDialog(main).findViewById(R.id.ll_release_img).performClick();
        ReleaseImgSelectActivity picker = next(main, ReleaseImgSelectActivity.class);
        row(picker, R.id.mRecyclerView, 0).itemView.performClick();
        row(picker, R.id.mRecyclerView, 1).itemView.performClick();
        // Once any picture is selected, the selection bar shows.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.ll_select_layout).getVisibility());
        // the preview has no opener in the tree: it is opened the way its start method does, from the second picture
        BrowseActivity.Launcher.start(picker, new ArrayList<>(List.of(dune.getPath(), beach.getPath())), 1);
        BrowseActivity preview = next(picker, BrowseActivity.class);
        ViewPager pages = preview.findViewById(R.id.browse_list);
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Two pages, opened at index 1 as requested, and both page views are built because the
        // pager keeps a page's neighbour.
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        assertEquals(2, pages.getChildCount());
        // Tapping the current page's view closes the preview.
        pages.getChildAt(1).performClick();
        assertTrue(preview.isFinishing());
        // Confirming the selection opens the editor.
        picker.findViewById(R.id.tv_success).performClick();
        ReleaseActivity editor = next(picker, ReleaseActivity.class);

        JsonObject post = publishedPost(editor, "Two pictures");
        assertEquals("Two pictures", post.get("title").getAsString());
        // Type 2 is what the server receives for a picture post; the video and text tests expect 3
        // and 1.
        assertEquals(2, post.get("type").getAsInt());
        assertEquals(2, post.getAsJsonArray("addrImages").size());
        // newest first in the grid: dune, then beach
        assertUploaded(post.getAsJsonArray("addrImages").get(0).getAsString(), dune);
        assertUploaded(post.getAsJsonArray("addrImages").get(1).getAsString(), beach);
    }

    @Test
    public void aVideoIsPickedWithACroppedCoverAndPublished() throws Exception {
        // A 12 second clip; the picture is added so the cover picker has something to list.
        File clip = DeviceMedia.add("clip.mp4", "video/mp4", 12_000);
        DeviceMedia.add("sunset.jpg", "image/jpeg", 0);
        Activity main = start();
        postDialog(main).findViewById(R.id.ll_release_video).performClick();
        ReleaseVideoSelectActivity videos = next(main, ReleaseVideoSelectActivity.class);
        // The video list shows only video/ rows, so row 0 is the clip.
        row(videos, R.id.mRecyclerView, 0).itemView.performClick();
        videos.findViewById(R.id.tvRight).performClick();
        ReleaseActivity editor = next(videos, ReleaseActivity.class);
        // The visible delete icon on the video shows that it was carried into the editor.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.iv_release_video_delete).getVisibility());

        editor.findViewById(R.id.tv_release_video_cover_up).performClick();
        ReleaseImgSelectActivity covers = next(editor, ReleaseImgSelectActivity.class);
        row(covers, R.id.mRecyclerView, 0).itemView.performClick();
        // Next, with a cover chosen, asks the system crop activity to cut it.
        covers.findViewById(R.id.tv_release_next).performClick();
        // the crop is the device's: it writes the cropped picture where it is asked to and answers OK
        Intent crop = shadowOf(covers).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop output path comes from the intent's EXTRA_OUTPUT URI; writing that file and
        // then delivering RESULT_OK plays the device's part.
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(cropped.toPath(), "the cropped cover".getBytes());
        shadowOf(covers).receiveResult(crop, Activity.RESULT_OK, null);
        waitFor("the cover in the editor", () -> editor.findViewById(R.id.tv_delete_select_cover).getVisibility() == View.VISIBLE);

        JsonObject post = publishedPost(editor, "A clip");
        assertEquals(3, post.get("type").getAsInt());
        assertUploaded(post.get("addrVideo").getAsString(), clip);
        assertUploaded(post.get("videoCoverImg").getAsString(), cropped);
        // the post's detail, as the app reads it, has the uploaded video and cover, and the cover is the player's poster
        RecommendBean.ListBean detail = ApiManager.getOrderApi().fetchPostDetail(post.get("id").getAsLong()).blockingFirst().data;
        assertEquals(post.get("addrVideo").getAsString(), detail.getAddrVideo());
        assertEquals(post.get("videoCoverImg").getAsString(), detail.getAddrImg());
        // The player source built from the fetched detail must use the cover as its first-frame
        // picture.
        String poster = VideoPlayerHelper.buildVideoSource(detail, 0, 0).getFirstFrameCover();
        assertEquals(post.get("videoCoverImg").getAsString(), poster);
        // The poster, resolved the way the app resolves image URLs, must be served with an image
        // MIME type.
        String type = servedType(ImageUrls.resolveUrl(poster));
        assertTrue(type, type != null && type.startsWith("image/"));
    }

    @Test
    public void aTextPostIsPublishedAndAnEmptyTitleIsRefused() {
        Activity main = start();
        postDialog(main).findViewById(R.id.ll_release_txt).performClick();
        ReleaseActivity editor = next(main, ReleaseActivity.class);
        // A text post shows no media list.
        assertEquals(View.GONE, editor.findViewById(R.id.rv_select_list).getVisibility());
        ((EditText) editor.findViewById(R.id.et_release_intro)).setText("Just words");
        editor.findViewById(R.id.tv_release).performClick();
        // The missing title is refused in the app with a toast, and nothing reaches the server.
        waitFor("the empty title's toast", () -> editor.getString(R.string.release_empty_title).equals(Toasts.latest()));
        assertTrue(SERVER.store().release.posts.isEmpty());

        JsonObject post = publishedPost(editor, "Words only");
        assertEquals(1, post.get("type").getAsInt());
        // The intro typed before the refusal is kept and becomes the stored post's content.
        assertEquals("Just words", SERVER.store().posts.posts.get(post.get("id").getAsLong()).content);
    }

    @Test
    public void tagsArePickedFromTheListAndBySearch() {
        Activity main = start();
        postDialog(main).findViewById(R.id.ll_release_txt).performClick();
        ReleaseActivity editor = next(main, ReleaseActivity.class);
        editor.findViewById(R.id.ll_release_tag).performClick();
        // The request intent is kept so the tag screen's result can be handed back to the editor
        // later.
        Intent request = shadowOf(editor).getNextStartedActivity();
        LabelSelectActivity labels = (LabelSelectActivity) open(request);
        // the first type's tags: Daily, Food, Travel
        ViewGroup first = waitForTags(labels);
        // Index 1 of the three tags shown is Food; the counter shows chosen tags over a limit of
        // 8.
        first.getChildAt(1).performClick();
        waitFor("Food chosen", () -> screenText(labels).contains("1/8"));

        labels.findViewById(R.id.cv_label_search).performClick();
        LabelSearchActivity search = next(labels, LabelSearchActivity.class);
        ((EditText) search.findViewById(R.id.ed_search)).setText("Mus");
        // Typing part of a name filters the search list; the next line checks that exactly one
        // match is left.
        RecyclerView.ViewHolder found = row(search, R.id.mRecyclerView, 0);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) ((RecyclerView) search.findViewById(R.id.mRecyclerView)).getAdapter()).getData().size());
        found.itemView.findViewById(R.id.tv).performClick();
        // Choosing in the search screen updates the count on the tag screen that opened it.
        waitFor("Music chosen", () -> screenText(labels).contains("2/8"));

        labels.findViewById(R.id.tv_sure).performClick();
        // The tag screen's result, with its code and intent, is delivered to the editor by hand
        // through receiveResult, using the original request.
        shadowOf(editor).receiveResult(request, shadowOf(labels).getResultCode(), shadowOf(labels).getResultIntent());
        assertEquals("#Food #Music", ((TextView) editor.findViewById(R.id.tv_release_tag)).getText().toString());
        JsonObject post = publishedPost(editor, "Tagged");
        // The server receives the tag ids in the order they were picked.
        assertEquals("[9004,9006]", post.get("tagIds").toString());
    }

    private static ViewGroup waitForTags(Activity labels) {
        ViewGroup[] box = new ViewGroup[1];
        waitFor("the tags", () -> {
            // Looked up again on each poll because the tag box may not exist yet; it is ready only
            // when it holds exactly three tags.
            View page = labels.getWindow().getDecorView().findViewById(R.id.fl_tag);
            box[0] = (ViewGroup) page;
            return page != null && box[0].getChildCount() == 3;
        });
        return box[0];
    }

    /** Picks the first topic the topic list shows for the editor's post; returns it as the server keeps it. */
    static TopicData pickTopic(ReleaseActivity editor) {
        editor.findViewById(R.id.ll_release_topic).performClick();
        Activity topics = next(editor, TopicActivity.class);
        RecyclerView.ViewHolder first = row(topics, R.id.mRecyclerView, 0);
        String shown = ((TextView) first.itemView.findViewById(R.id.tv_topic_title)).getText().toString();
        // Matches the row's text, which carries a leading #, to the server's topic by name; get
        // fails the test if nothing matches.
        TopicData topic = SERVER.store().topics.values().stream().filter(t -> ("#" + t.name).equals(shown)).findFirst().get();
        first.itemView.findViewById(R.id.rl_topic).performClick();
        // The editor shows the topic name without the #.
        waitFor("the topic in the editor", () -> ((TextView) editor.findViewById(R.id.tv_release_post_topic)).getText().toString().equals(topic.name));
        return topic;
    }

    @Test
    public void aTopicIsPickedForThePost() {
        Activity main = start();
        postDialog(main).findViewById(R.id.ll_release_txt).performClick();
        ReleaseActivity editor = next(main, ReleaseActivity.class);
        TopicData topic = pickTopic(editor);
        JsonObject post = publishedPost(editor, "On topic");
        // The server stores the chosen topic's name on the post.
        assertEquals(topic.name, SERVER.store().posts.posts.get(post.get("id").getAsLong()).topicName);
    }

    @Test
    public void aRefusedPostKeepsItsDraftAndRetrySendsTheUploadedPicturesAgain() throws Exception {
        File beach = DeviceMedia.add("beach.jpg", "image/jpeg", 0);
        Activity main = start();
        postDialog(main).findViewById(R.id.ll_release_img).performClick();
        ReleaseImgSelectActivity picker = next(main, ReleaseImgSelectActivity.class);
        row(picker, R.id.mRecyclerView, 0).itemView.performClick();
        picker.findViewById(R.id.tv_success).performClick();
        ReleaseActivity editor = next(picker, ReleaseActivity.class);
        TopicData topic = pickTopic(editor);
        // the topic is withdrawn before the post arrives: the server refuses it
        SERVER.store().topics.remove(topic.id);
        ((EditText) editor.findViewById(R.id.et_release_post_title)).setText("Late topic");
        editor.findViewById(R.id.tv_release).performClick();
        // The refusal is kept as a draft whose error type is API_ERROR.
        waitFor("the kept draft", () -> AppPreferences.getReleaseError() != null
                && "API_ERROR".equals(AppPreferences.getReleaseError().getErrorType()));
        // After the failure, the home page's release bar shows a retry label in its close text.
        TextView retry = main.findViewById(R.id.home_release_view).findViewById(R.id.tv_home_release_close);
        waitFor("the retry button", () -> main.getString(R.string.release_fail_retry).equals(retry.getText().toString()));
        // A refused post is never added to the server's release list.
        assertTrue(SERVER.store().release.posts.isEmpty());
        // the failed bar reopens the kept draft in the editor
        main.findViewById(R.id.home_release_view).findViewById(R.id.ll_home_release_layout).performClick();
        ReleaseActivity draft = next(main, ReleaseActivity.class);
        assertEquals("Late topic", ((EditText) draft.findViewById(R.id.et_release_post_title)).getText().toString());
        assertEquals(topic.name, ((TextView) draft.findViewById(R.id.tv_release_post_topic)).getText().toString());

        // Counts the stored files before the retry; the count must not grow, which shows the retry
        // reuses the pictures already uploaded.
        int files = SERVER.store().files.size();
        // Restoring the topic lets the retry be accepted.
        SERVER.store().topics.put(topic.id, topic);
        retry.performClick();
        List<JsonObject> posts = SERVER.store().release.posts;
        waitFor("the post sent again", () -> !posts.isEmpty() && AppPreferences.getReleaseError() == null);
        assertEquals("no upload again", files, SERVER.store().files.size());
        // The list was empty before the retry, so index 0 is the retried post.
        assertUploaded(posts.get(0).getAsJsonArray("addrImages").get(0).getAsString(), beach);
    }

    @Test
    public void aRefusedPostsDraftIsDeletedFromTheStatusBar() {
        Activity main = start();
        postDialog(main).findViewById(R.id.ll_release_txt).performClick();
        ReleaseActivity editor = next(main, ReleaseActivity.class);
        SERVER.store().topics.remove(pickTopic(editor).id);
        ((EditText) editor.findViewById(R.id.et_release_post_title)).setText("Withdrawn topic");
        editor.findViewById(R.id.tv_release).performClick();
        View bar = main.findViewById(R.id.home_release_view);
        TextView retry = bar.findViewById(R.id.tv_home_release_close);
        waitFor("the retry button", () -> main.getString(R.string.release_fail_retry).equals(retry.getText().toString()));
        assertTrue(AppPreferences.getReleaseError() != null);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.ll_home_release_layout).getVisibility());
        // The close icon drops the draft and hides the bar.
        bar.findViewById(R.id.iv_home_release_close).performClick();
        assertEquals(null, AppPreferences.getReleaseError());
        assertEquals(View.GONE, bar.findViewById(R.id.ll_home_release_layout).getVisibility());
        assertTrue(SERVER.store().release.posts.isEmpty());
    }

    @Test
    public void retryingARefusedTextPostShowsItsUploadInTheHeader() {
        Activity main = start();
        postDialog(main).findViewById(R.id.ll_release_txt).performClick();
        ReleaseActivity editor = next(main, ReleaseActivity.class);
        SERVER.store().topics.remove(pickTopic(editor).id);
        ((EditText) editor.findViewById(R.id.et_release_post_title)).setText("Topic gone");
        editor.findViewById(R.id.tv_release).performClick();
        TextView retry = main.findViewById(R.id.home_release_view).findViewById(R.id.tv_home_release_close);
        waitFor("the retry button", () -> main.getString(R.string.release_fail_retry).equals(retry.getText().toString()));
        retry.performClick();
        // Checked right after the click, before the send completes, so the header must already
        // show the in-progress state.
        assertEquals(main.getString(R.string.release_post_state_progress), ((TextView) main.findViewById(R.id.tvReleaseState)).getText().toString());
    }

    @Test
    public void aVideoIsRecordedWithTheCameraAndPicked() throws Exception {
        DeviceMedia.add("old.mp4", "video/mp4", 9_000);
        // Opened directly, not through the post dialog.
        Activity picker = open(new Intent(RuntimeEnvironment.getApplication(), VideoSelectActivity.class));
        // Waiting for row 1 makes sure the old clip is listed before the camera cell is tapped.
        row(picker, R.id.mRecyclerView, 1);
        // position 0 is the camera; the device records a clip and reports its media-store entry
        row(picker, R.id.mRecyclerView, 0).itemView.performClick();
        Intent camera = shadowOf(picker).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        // The recorded clip is added as the second media row, so it gets id 2, which the result
        // URI names.
        File recorded = DeviceMedia.add("recorded.mp4", "video/mp4", 7_000);
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/video/media/2")));
        BaseQuickAdapter<?, ?> grid = (BaseQuickAdapter<?, ?>) ((RecyclerView) picker.findViewById(R.id.mRecyclerView)).getAdapter();
        // Three grid items: the camera cell, the old clip and the recorded one.
        waitFor("the recorded clip", () -> grid.getData().size() == 3);
        List<?> shown = grid.getData();
        // Starts at 1 to skip the camera cell and walks on until the recorded path; the loop has
        // no bound, so the file must be listed.
        int at = 1;
        while (!recorded.getAbsolutePath().equals(((MediaBean) shown.get(at)).getPath())) {
            at++;
        }
        row(picker, R.id.mRecyclerView, at).itemView.performClick();
        assertTrue(picker.isFinishing());
        // Result code 4, with the path under the "result" extra, is what the picker returns to its
        // caller.
        assertEquals(4, shadowOf(picker).getResultCode());
        assertEquals(recorded.getAbsolutePath(), shadowOf(picker).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void aDynamicPostTakesPicturesFromTheMixedPicker() throws Exception {
        File beach = DeviceMedia.add("beach.jpg", "image/jpeg", 0);
        DeviceMedia.add("clip.mp4", "video/mp4", 12_000);
        Activity main = start();
        postDialog(main).findViewById(R.id.ll_release_dynamic).performClick();
        ReleaseDynamicSelectActivity mix = next(main, ReleaseDynamicSelectActivity.class);
        ((TabLayout) mix.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Selects tab 1, the pictures tab, and waits until its fragment has a view, because the
        // list is looked up inside it.
        Fragment[] pictures = new Fragment[1];
        waitFor("the pictures tab", () -> (pictures[0] = mix.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ReleaseDynamicSelectImgFragment && f.getView() != null).findFirst().orElse(null)) != null);
        // position 0 is the camera
        row(pictures[0].requireView(), R.id.mRecyclerView, 1).itemView.performClick();
        mix.findViewById(R.id.tv_success).performClick();
        ReleaseActivity editor = next(mix, ReleaseActivity.class);

        JsonObject post = publishedPost(editor, "Mixed");
        assertEquals(2, post.get("type").getAsInt());
        // A post from the mixed picker is sent as a picture post that is marked dynamic.
        assertTrue(post.get("isDynamic").getAsBoolean());
        assertUploaded(post.getAsJsonArray("addrImages").get(0).getAsString(), beach);
    }
}
