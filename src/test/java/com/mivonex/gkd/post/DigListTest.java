/*
 * Checks that the like-list dialog lists the names of the users recorded as having liked a post,
 * in order. The dialog is shown directly over the main activity, with the seeded post's id as its
 * "targetId" argument. Names are collected by polling the dialog's list rows, because the rows
 * fill only after the server answers.
 */
package com.mivonex.gkd.post;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.R;
import com.mivonex.gkd.ui.home.fragment.DigListFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubs.server.PostEndpoints;
import stubs.server.PostState;

/** Who liked a post (DigListFragment). No screen opens it, so the test shows it over the running app. */
public class DigListTest extends AppTest {

    @Test
    public void theLikeListShowsTheUsersWhoLikedThePost() {
        PostState.Post post = PostEndpoints.seedPost(SERVER.store());
        // The likers are added while holding the store's monitor, so the change does not
        // interleave with other code that locks the same store object.
        synchronized (SERVER.store()) {
            post.diggers.add(5001L);
            post.diggers.add(5002L);
        }
        signIn(5003);
        Activity main = startWithPopupsSeen();

        DigListFragment likes = new DigListFragment();
        Bundle arguments = new Bundle();
        arguments.putLong("targetId", post.id);
        likes.setArguments(arguments);
        likes.show(((FragmentActivity) main).getSupportFragmentManager(), "dig");

        List<String> names = new ArrayList<>();
        // The list is cleared on every pass so a pass that sees only some rows leaves no stale
        // names behind. The wait ends only once exactly two shown names are found.
        waitFor("the likers' rows", () -> {
            names.clear();
            RecyclerView rows = likes.getView() == null ? null : likes.requireView().findViewById(R.id.rv_list);
            for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
                TextView name = rows.getChildAt(i).findViewById(R.id.tv_refund_time);
                // Only shown name views count, so hidden or empty rows are skipped.
                if (name != null && name.isShown()) {
                    names.add(name.getText().toString());
                }
            }
            return names.size() == 2;
        });
        assertEquals(List.of("Ava Lin", "Ben Carter"), names);
    }
}
