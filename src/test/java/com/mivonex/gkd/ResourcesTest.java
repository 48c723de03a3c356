/*
 * Checks the app as the build's manifest and resources set it up. The application instance must be
 * the manifest's class, fixed numeric resource ids must resolve to the expected string and entry
 * name, and a shared layout widget must hold views of the expected widget types at fixed ids. Both
 * tests take the application from Robolectric's runtime environment and need no server or
 * signed-in user.
 */
package com.mivonex.gkd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.mivonex.gkd.widget.LoadPictureLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build's manifest and resources: pinned numbers resolve and a shared widget inflates with them. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void theManifestsApplicationRunsAndPinnedNumbersResolve() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof com.mivonex.gkd.app.MyApp);
        assertEquals("Add user id", context.getString(2131886081));
        assertEquals("accelerate", context.getResources().getResourceEntryName(2131361826));
    }

    @Test
    public void sharedWidgetInflatesWithPinnedIds() {
        // The widget is built in a context wrapped with AppTheme, so its views inflate with the
        // app's theme rather than the bare application context.
        Context themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LoadPictureLayout layout = new LoadPictureLayout(themed, null);
        assertTrue(layout.findViewById(2131361937) instanceof MaterialButton);        // bt_feed_image
        assertTrue(layout.findViewById(2131362554) instanceof LottieAnimationView);   // lat_loading_animation
    }
}
