package com.mivonex.gkd.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.zxing.ReaderException;
import com.mivonex.gkd.R;
import com.mivonex.gkd.ui.scan.activity.ScanActivity;
import com.mivonex.gkd.ui.scan.activity.ScanLoginActivity;
import com.mivonex.gkd.ui.scan.activity.ScanResultActivity;

import org.junit.Test;

import stubs.server.ShareState;

/** Scanning another device's login QR code from the Me page, and the scanned-text screen. */
public class ScanTest extends Steps {

    /** Signed in as 5001, the Me page's scan button opens the scanner (the camera permission is granted). */
    private static ScanActivity openScanner() {
        signIn(5001);
        Activity main = startMain();
        clickBottomTab(main, 4);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment me = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("main_tab_4");
        assertNotNull(me);
        me.requireView().findViewById(R.id.iv_my_scan).performClick();
        return follow(main, ScanActivity.class);
    }

    /**
     * A new login code on the other device's screen, made at createdAt. zxing finds no code in the picture of about
     * one random code in fifty (at any size), as a camera can miss one; the test takes the first code that reads.
     */
    private static ShareState.QrLogin readableCode(long createdAt) throws Exception {
        while (true) {
            ShareState.QrLogin code = SERVER.store().shares.newQrLogin(createdAt);
            try {
                qrText(qrImage(code.code));
                return code;
            } catch (ReaderException missed) {
                // the device shows another code
            }
        }
    }

    @Test
    public void scanningALoginCodeAndConfirmingLogsTheOtherDeviceIn() throws Exception {
        ShareState.QrLogin code = readableCode(SERVER.store().now());
        ScanActivity scanner = openScanner();

        assertTrue(scanner.decodeFrame(qrImage(code.code)));

        ScanLoginActivity confirm = follow(scanner, ScanLoginActivity.class);
        assertTrue(screenText(confirm), screenText(confirm).contains(confirm.getString(R.string.zxing_login_title)));
        confirm.findViewById(R.id.tv_scan_submit).performClick();
        waitFor("the confirmed login", confirm::isFinishing);
        assertEquals(Long.valueOf(5001), code.confirmedBy);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
    }

    @Test
    public void showingScannedTextPutsItOnTheScreen() {
        Activity main = startMain();
        Activity result = open(new Intent(main, ScanResultActivity.class).putExtra("KEY_CONTENT", "Meet at gate 4"));
        assertTrue(screenText(result), screenText(result).contains("Meet at gate 4"));
        result.findViewById(R.id.iv_back).performClick();
        assertTrue(result.isFinishing());
    }

    // --- rules and mistakes ---

    @Test
    public void anExpiredCodeShowsTheExpiredPage() throws Exception {
        ShareState.QrLogin code = readableCode(SERVER.store().now() - ShareState.QR_LIFETIME_MILLIS - 1000);
        ScanActivity scanner = openScanner();

        assertTrue(scanner.decodeFrame(qrImage(code.code)));

        ScanLoginActivity page = follow(scanner, ScanLoginActivity.class);
        assertTrue(screenText(page), screenText(page).contains(page.getString(R.string.gkd_qr_code_expired)));
        assertEquals(null, code.scannedBy);
    }

    @Test
    public void aCodeThatIsNoLoginCodeShowsTheInvalidPage() throws Exception {
        ScanActivity scanner = openScanner();

        scanner.decodeFrame(qrImage("just some text"));

        ScanLoginActivity page = follow(scanner, ScanLoginActivity.class);
        assertTrue(screenText(page), screenText(page).contains(page.getString(R.string.gkd_qr_code_invalid)));
        page.findViewById(R.id.tv_scan_submit).performClick();
        assertTrue(page.isFinishing());
    }
}
