package com.mivonex.gkd.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivonex.gkd.R;
import com.mivonex.gkd.ui.my.activity.EditActivity;
import com.mivonex.gkd.ui.my.activity.TagActivity;
import com.mivonex.gkd.ui.my.activity.UserDetailActivity;
import com.mivonex.gkd.ui.my.activity.UserGradeActivity;
import com.mivonex.gkd.ui.my.fragment.MyFragmentV2;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;

import java.util.List;

import stubs.server.User;

/** JOBS.md §6: the Me tab, the homepage, editing the profile, interest tags and the growth centre. */
public class MeTest extends MyAppTest {

    @Test
    public void theMeTabShowsMyProfileAsTheServerHasIt() {
        User me = newUser("Me Tab Owner");
        me.bio = "Sketches every morning.";
        signIn(me.id);
        SERVER.store().follow(newUser("First Fan").id, me.id);
        SERVER.store().follow(newUser("Second Fan").id, me.id);
        Activity main = startMain();

        MyFragmentV2 tab = openMe(main);

        View view = tab.requireView();
        waitFor("the fans count from the server", () -> "2".contentEquals(((TextView) view.findViewById(R.id.tv_fens_count)).getText()));
        assertEquals("Me Tab Owner", ((TextView) view.findViewById(R.id.tv_my_name)).getText().toString());
        assertEquals("Sketches every morning.", ((TextView) view.findViewById(R.id.tv_my_signature)).getText().toString());
    }

}
