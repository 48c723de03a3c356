/*
 * Tests of the Me tab's counts, a creator's homepage, the growth centre's level and the profile
 * edit screen. The edit tests reach that screen through openMyEditScreen, which goes from the Me
 * tab to my homepage and then taps edit. Results are read from the User object in the store
 * (nickName, avatar, province, city), from tagPreferences or from the recorded calls. The region
 * test finds the picker's wheels by walking the dialog's view tree with collectWheels.
 */
package com.mivonex.gkd.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.mivonex.gkd.R;
import com.mivonex.gkd.Toasts;
import com.mivonex.gkd.ui.home.activity.AttentionRecommendAllActivity;
import com.mivonex.gkd.ui.my.activity.EditActivity;
import com.mivonex.gkd.ui.my.activity.TagActivity;
import com.mivonex.gkd.ui.my.activity.UserDetailActivity;
import com.mivonex.gkd.ui.my.activity.UserGradeActivity;
import com.mivonex.gkd.ui.my.fragment.MyFragmentV2;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StoredFile;
import stubs.server.User;

/** The Me tab, the homepage, editing the profile, interest tags and the growth centre. */
public class MeTest extends MyAppTest {

    @Test
    public void theMeTabShowsMyProfileAsTheServerHasIt() {
        User me = newUser("Me Tab Owner");
        me.bio = "Sketches every morning.";
        signIn(me.id);
        SERVER.store().follow(newUser("First Fan").id, me.id);
        SERVER.store().follow(newUser("Second Fan").id, me.id);
        // One post with one digger added, so the screen should show 1 post and 1 praise next to
        // the 2 fans stored above.
        SERVER.store().posts.addPost(SERVER.store(), me.id, 1, "Morning sketch", "Pencil.").diggers.add(5001L);
        Activity main = startMain();

        MyFragmentV2 tab = openMe(main);

        View view = tab.requireView();
        // Only the fans count is waited for; the other fields are asserted straight after it, so
        // by then they must be filled from the server as well.
        waitFor("the fans count from the server", () -> "2".contentEquals(((TextView) view.findViewById(R.id.tv_fens_count)).getText()));
        assertEquals("1", ((TextView) view.findViewById(R.id.tv_post_count)).getText().toString());
        assertEquals("1", ((TextView) view.findViewById(R.id.tv_praise_count)).getText().toString());
        assertEquals("Me Tab Owner", ((TextView) view.findViewById(R.id.tv_my_name)).getText().toString());
        assertEquals("Sketches every morning.", ((TextView) view.findViewById(R.id.tv_my_signature)).getText().toString());
    }

    @Test
    public void aCreatorsHomepageShowsTheirProfile() {
        User me = newUser("Homepage Visitor");
        User creator = newUser("Homepage Creator");
        creator.upUser = true;
        creator.bio = "Paints harbours.";
        SERVER.store().posts.addPost(SERVER.store(), creator.id, 1, "Harbour at dawn", "Oil on board.");
        for (int i = 0; i < 60; i++) {
            SERVER.store().follow(newUser("Harbour Crowd " + i).id, creator.id);
        }
        signIn(me.id);
        Activity main = startMain();
        AttentionRecommendAllActivity.Companion.start(main);
        Activity all = open(shadowOf(main).getNextStartedActivity());
        waitForText(all, "Homepage Creator");

        // Tapping the avatar in the first row of the recommended list opens that creator's
        // homepage.
        Activity home = clickAndFollow(all, row(all.findViewById(R.id.mRecyclerView), 0).findViewById(R.id.header_iv));

        assertTrue(home instanceof UserDetailActivity);
        waitForText(home, "Paints harbours.");
        // tv_fans is read without waiting, because the bio waited for just above comes in the same
        // profile, and it must match the 60 followers stored.
        assertEquals("60", ((TextView) home.findViewById(R.id.tv_fans)).getText().toString());
        waitForText(home, "Harbour at dawn");
    }

    @Test
    public void theGrowthCentreShowsMyLevel() {
        User me = newUser("Level Climber");
        me.userLevel = 6;
        signIn(me.id);
        Activity main = startMain();
        // The growth centre opens from the Me tab's task-centre entry, and its level layout opens
        // the grade screen.
        Activity centre = clickAndFollow(main, openMe(main).requireView().findViewById(R.id.ll_my_task_center));

        Activity grade = clickAndFollow(centre, centre.findViewById(R.id.level_layout));

        assertTrue(grade instanceof UserGradeActivity);
        waitForText(grade, "Level Climber");
        String text = screenText(grade);
        // With userLevel 6, the grade screen must show both LV.6 and the next level, LV.7.
        assertTrue(text, text.contains("LV." + me.userLevel));
        assertTrue(text, text.contains("LV." + (me.userLevel + 1)));
    }

    @Test
    public void editingMyProfileSavesTheNewNickname() {
        User me = newUser("Old Nickname");
        me.userLevel = 10;
        Activity edit = openMyEditScreen(me);
        assertTrue(edit instanceof EditActivity);
        ((EditText) edit.findViewById(R.id.ed_name)).setText("New Nickname");
        // Changing the name must enable tv_finish, or the tap below would do nothing.
        assertTrue(edit.findViewById(R.id.tv_finish).isEnabled());
        edit.findViewById(R.id.tv_finish).performClick();

        // The server updates the same User object, so its nickName is polled directly.
        waitFor("the new nickname on the server", () -> "New Nickname".equals(me.nickName));
        waitFor("the edit screen closed", edit::isFinishing);
    }

    @Test
    public void aNewAvatarIsSavedWithNoBirthdaySet() throws IOException {
        User me = newUser("Avatar Changer");
        me.userLevel = 10;
        // The birthday is cleared so the save is sent with no birthday set.
        me.birthday = null;
        Activity edit = openMyEditScreen(me);
        edit.findViewById(R.id.civ_head).performClick();
        // The avatar tap starts the picker for a result, and the test waits until that request is
        // recorded on the shadow.
        waitFor("the picture picker", () -> shadowOf(edit).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        File photo = new File(edit.getCacheDir(), "avatar.png");
        // A real 8 by 8 PNG is written into the cache, so the path handed back points to an image
        // file the upload can read.
        Files.write(photo.toPath(), StoredFile.png(8, 8, 0x336699));
        // the picker answers as PictureSelectActivity does after cropping: result code 4, the path under "result"
        shadowOf(edit).receiveResult(picker, 4, new Intent().putExtra("result", photo.getAbsolutePath()));
        edit.findViewById(R.id.tv_finish).performClick();

        // A set avatar only counts if the store also holds a file under that key.
        waitFor("the new avatar on the server", () -> me.avatar != null && SERVER.store().file(me.avatar) != null);
        waitFor("the edit screen closed", edit::isFinishing);
    }

    @Test
    public void pickingARegionSavesItsProvinceAndCity() {
        User me = newUser("Region Picker");
        Activity edit = openMyEditScreen(me);

        edit.findViewById(R.id.rl_district).performClick();
        waitFor("the region picker", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        // The wheels are collected depth-first, so the first NumberPicker is the province wheel
        // and the second the city wheel.
        collectWheels(sheet, wheels);
        NumberPicker provinces = wheels.get(0);
        NumberPicker cities = wheels.get(1);
        assertEquals("广东省", provinces.getDisplayedValues()[2]);
        // Scrolling the province wheel to Guangdong fills the city wheel with its cities.
        provinces.setValue(2);
        // NumberPicker.setValue does not call the change listener, so the listener is called by
        // hand with old value 0 and new value 2, the same as a user scroll would do.
        shadowOf(provinces).getOnValueChangeListener().onValueChange(provinces, 0, 2);
        assertEquals("深圳市", cities.getDisplayedValues()[1]);
        cities.setValue(1);
        sheet.findViewById(R.id.dialog_button_ok).performClick();
        // The edit screen joins the province and the city with a middle dot before anything is
        // saved.
        assertEquals("广东省·深圳市", ((TextView) edit.findViewById(R.id.tv_district)).getText().toString());
        edit.findViewById(R.id.tv_finish).performClick();

        waitFor("the region on the server", () -> "广东省".equals(me.province) && "深圳市".equals(me.city));
    }

    /** Signed in as me, my homepage's edit button (from the Me tab) opens the edit screen. */
    private static Activity openMyEditScreen(User me) {
        signIn(me.id);
        Activity main = startMain();
        // ll_my_post opens my own homepage; its tv_edit is only tapped once the nickname shows, so
        // the page has loaded.
        Activity home = clickAndFollow(main, openMe(main).requireView().findViewById(R.id.ll_my_post));
        waitForText(home, me.nickName);
        return clickAndFollow(home, home.findViewById(R.id.tv_edit));
    }

    /**
     * Recursion stops at a NumberPicker, whose own child views are not searched, and goes down
     * through every other ViewGroup in child order.
     */
    private static void collectWheels(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWheels(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    @Test
    public void anEmptyNicknameIsNotSaved() {
        User me = newUser("Kept Nickname");
        me.userLevel = 10;
        Activity edit = openMyEditScreen(me);

        ((EditText) edit.findViewById(R.id.ed_name)).setText("");
        edit.findViewById(R.id.tv_finish).performClick();

        // The prompt is matched against the text of the latest toast, which must be the
        // gkd_username_input string.
        waitFor("the nickname prompt", () -> edit.getString(R.string.gkd_username_input).equals(Toasts.latest()));
        assertFalse(edit.isFinishing());
        // No PUT to my user path appears in the call log, so nothing was sent.
        assertFalse(SERVER.calls().contains("PUT major-api/user/v1/" + me.id));
    }

    @Test
    public void pickingInterestTagsSavesThem() {
        User me = newUser("Tag Picker");
        Activity edit = openMyEditScreen(me);

        Activity tags = clickAndFollow(edit, edit.findViewById(R.id.rl_hobbies));
        assertTrue(tags instanceof TagActivity);
        TagFlowLayout flow = tags.findViewById(R.id.mFlowLayout);
        // The tag chips are filled in after a load, so the test waits until the flow layout has
        // children before it taps the first one.
        waitFor("the tags", () -> flow.getChildCount() > 0);
        flow.getChildAt(0).performClick();
        tags.findViewById(R.id.tv_submit).performClick();

        // getOrDefault with an empty list copes with a user who has no tag entry yet; exactly one
        // saved tag is expected.
        waitFor("my tags on the server", () -> SERVER.store().tagPreferences.getOrDefault(me.id, List.of()).size() == 1);
    }

}
