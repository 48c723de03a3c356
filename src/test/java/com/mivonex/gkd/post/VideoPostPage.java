package com.mivonex.gkd.post;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.ui.home.activity.VideoDetailV3Activity;

import stubs.server.Store;

/** A video post's detail page, opened from the main screen by post id (as a banner or hot-list card opens one). */
abstract class VideoPostPage extends AppTest {
    protected JsonObject video;
    protected Activity detail;

    /** Chloe's free video "Noodles in ten minutes" (stubs.server.VideoEndpoints.seed). */
    protected static JsonObject freeVideo(Store store) {
        for (JsonObject p : store.video.posts) {
            if ("Noodles in ten minutes".equals(p.get("content").getAsString())) {
                return p;
            }
        }
        throw new AssertionError("no seeded video");
    }

    protected void openVideo(long userId) {
        video = freeVideo(SERVER.store());
        signIn(userId);
        Activity main = startWithPopupsSeen();
        VideoDetailV3Activity.start(main, null, video.get("id").getAsLong(), true, false, 0, true, null, null);
        Intent[] next = new Intent[1];
        waitFor("the post detail", () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        detail = open(next[0]);
    }

    /** The page's fragment of the given type, at any depth, once it has its view. */
    protected <T extends Fragment> T fragment(Class<T> type) {
        Object[] found = new Object[1];
        waitFor(type.getSimpleName(), () -> (found[0] = find(((FragmentActivity) detail).getSupportFragmentManager(), type)) != null);
        return type.cast(found[0]);
    }

    private static Fragment find(FragmentManager manager, Class<?> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f;
            }
            if (f.isAdded()) {
                Fragment inner = find(f.getChildFragmentManager(), type);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }
}
