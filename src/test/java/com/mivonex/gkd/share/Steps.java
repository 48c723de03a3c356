package com.mivonex.gkd.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.R;
import com.mivonex.gkd.manager.DialogGate;
import com.mivonex.gkd.ui.find.FindFragmentV2;
import com.mivonex.gkd.utils.AppPreferences;

import org.junit.Before;

/** Shared steps of the share, scan and web tests: the app started as a returning user, tabs, banners, QR images. */
abstract class Steps extends AppTest {

    /** AppPreferences keeps an earlier test's user in memory, and an earlier dialog may hold the dialog gate. */
    @Before
    public void resetSingletons() {
        AppPreferences.clearToken();
        AppPreferences.clearUser();
        DialogGate.Companion.getInstance().enableDialogs();
    }

    /** The app started as a returning user who has seen today's pop-ups, or, signed out, until it has its visitor. */
    static Activity startMain() {
        boolean signedOut = AppPreferences.getToken().isEmpty();
        Activity main = startWithPopupsSeen();
        if (signedOut) {
            waitForVisitor();
        }
        return main;
    }

    static void clickBottomTab(Activity main, int index) {
        ((ViewGroup) main.findViewById(R.id.home_bottom_tab)).getChildAt(index).performClick();
    }

    /** Waits for the activity that from starts next and opens it, checking its class. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent[] next = new Intent[1];
        waitFor(type.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return type.cast(open(next[0]));
    }

    /** The Discover page's banner made to jump to the given type and content, then tapped on the Discover tab. */
    static void tapDiscoverBanner(Activity main, int type, String content) {
        synchronized (SERVER.store()) {
            for (JsonObject banner : SERVER.store().banners) {
                if (banner.get("pageType").getAsInt() == 1) {
                    banner.addProperty("type", type);
                    banner.addProperty("content", content);
                }
            }
        }
        clickBottomTab(main, 2);
        FindFragmentV2 find = waitForFragment(main, FindFragmentV2.class);
        ViewGroup banner = find.requireView().findViewById(R.id.banner);
        waitFor("the banner's page", () -> banner.getVisibility() == View.VISIBLE && page(banner) != null);
        page(banner).performClick();
    }

    /** The first page view inside the banner's pager (the view a tap lands on). */
    private static View page(ViewGroup banner) {
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof ViewGroup && ((ViewGroup) banner.getChildAt(i)).getChildCount() > 0) {
                return ((ViewGroup) banner.getChildAt(i)).getChildAt(0);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
            if (f.isAdded()) {
                T inner = find(f.getChildFragmentManager(), type);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /** The fragment of the given type once it is added with its view and resumed, anywhere in the activity. */
    static <T extends Fragment> T waitForFragment(Activity activity, Class<T> type) {
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        waitFor(type.getSimpleName(), () -> {
            T f = find(manager, type);
            return f != null && f.getView() != null && f.isResumed();
        });
        return find(manager, type);
    }

    /** A QR code holding the text, as another device's screen shows it (drawn by zxing core). */
    static Bitmap qrImage(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        return bitmap;
    }

    /** The text a QR code image holds (read by zxing core). */
    static String qrText(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
