/*
 * Walks the pay-password setup: from the wallet's pay settings, through the verify-code screen, to
 * entering the new PIN. openCodeStep opens the screens in order and requests a code, waiting until
 * the stub server has stored it, so tests can type the real code or a wrong one. The outcome is
 * read from the wallet's stored password and from which activity starts next.
 */
package com.mivonex.gkd.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.mivonex.bigimageviewpager.util.crypto.Md5Util;
import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.R;
import com.mivonex.gkd.ui.money.ChangePayPasswordActivity;
import com.mivonex.gkd.ui.money.PaySettionActivity;
import com.mivonex.gkd.ui.money.SetPayPasswordActivity;
import com.mivonex.gkd.utils.AppPreferences;

import org.junit.Test;

import stubs.server.User;

/** Setting the pay password behind a verify code, from the wallet's pay settings. */
public class PayPasswordTest extends AppTest {

    private static Activity openCodeStep(User user) {
        Activity money = Screens.openWallet(user);
        money.findViewById(R.id.tv_detail).performClick();
        Activity settings = Screens.next(money, PaySettionActivity.class);
        // Waits until the settings show the set-password label, which is what a user without a pay
        // password sees.
        waitFor("the pay password state", () -> ((TextView) settings.findViewById(R.id.tv_password)).getText()
                .toString().equals(settings.getString(R.string.set_the_payment_password)));
        settings.findViewById(R.id.tv_gone).performClick();
        Activity code = Screens.next(settings, ChangePayPasswordActivity.class);
        code.findViewById(R.id.tv_code).performClick();
        waitFor("the verify code sent", () -> SERVER.store().payVerifyCodes.containsKey(user.id));
        return code;
    }

    @Test
    public void aVerifiedUserSetsThePayPasswordTwice() {
        User user = SERVER.store().addUser(User.TYPE_REGISTERED, "Password Setter");
        Activity code = openCodeStep(user);
        ((EditText) code.findViewById(R.id.ed_code)).setText(SERVER.store().payVerifyCodes.get(user.id));
        code.findViewById(R.id.btn_next).performClick();

        Activity set = Screens.next(code, SetPayPasswordActivity.class);
        // The PIN is typed twice, once to enter it and once to confirm it.
        Screens.typePin(set.findViewById(R.id.pay_View), "246810");
        Screens.typePin(set.findViewById(R.id.pay_View), "246810");
        waitFor("the pay password", () -> SERVER.store().wallet(user.id).payPassword != null);
        // The stored value is the MD5 of the PIN followed by the pay account id, not the PIN
        // itself.
        assertEquals(Md5Util.md5("246810" + AppPreferences.getPayAccountId()), SERVER.store().wallet(user.id).payPassword);
    }

    @Test
    public void aWrongVerifyCodeDoesNotLeadOn() {
        User user = SERVER.store().addUser(User.TYPE_REGISTERED, "Wrong Code");
        Activity code = openCodeStep(user);
        ((EditText) code.findViewById(R.id.ed_code)).setText("000000".equals(SERVER.store().payVerifyCodes.get(user.id)) ? "111111" : "000000");
        code.findViewById(R.id.btn_next).performClick();
        waitFor("the code check", () -> SERVER.calls().contains("POST pay-api/account/v1/pay-password/check/verify-code"));
        // A rejected code must start no activity and leave the password unset.
        assertNull(shadowOf(code).getNextStartedActivity());
        assertNull(SERVER.store().wallet(user.id).payPassword);
    }
}
