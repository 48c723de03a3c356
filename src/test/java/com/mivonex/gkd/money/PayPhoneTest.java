/*
 * Tests binding a pay phone by SMS code, reached from the wallet's withdrawal screen when choosing
 * a card, plus the payment-status page opened on its own. openVerifyPhone walks the wallet,
 * deposit and verify screens, types a phone number and waits for the stub server to store a code
 * for the user. Tests can then enter that code or a different one. Both binding tests clear the
 * wallet's pay phone first, so a bind shows as the field going from null to the typed number.
 */
package com.mivonex.gkd.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.R;
import com.mivonex.gkd.Toasts;
import com.mivonex.gkd.ui.money.DepositActivity;
import com.mivonex.gkd.ui.money.VerifyPhoneActivity;
import com.mivonex.gkd.ui.payment.activity.PaymentStatusActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.server.User;

/** Binding the pay phone before choosing a withdrawal card, and the payment-status page. */
public class PayPhoneTest extends AppTest {

    private static Activity openVerifyPhone(User user) {
        Activity money = Screens.openWallet(user);
        money.findViewById(R.id.tv_deposit).performClick();
        Activity deposit = Screens.next(money, DepositActivity.class);
        deposit.findViewById(R.id.tv_card).performClick();
        Activity verify = Screens.next(deposit, VerifyPhoneActivity.class);
        ((EditText) verify.findViewById(R.id.ed_phone)).setText("13911112222");
        verify.findViewById(R.id.tv_code).performClick();
        waitFor("the SMS code", () -> SERVER.store().phoneCodes.containsKey(user.id));
        return verify;
    }

    @Test
    public void aWithdrawerWithoutPayPhoneBindsOneByCode() {
        User user = Screens.creatorWithCard(300);
        SERVER.store().wallet(user.id).payPhone = null;
        Activity verify = openVerifyPhone(user);
        ((EditText) verify.findViewById(R.id.ed_code)).setText(SERVER.store().phoneCodes.get(user.id)[1]);
        verify.findViewById(R.id.btn_next).performClick();
        waitFor("the pay phone", () -> "13911112222".equals(SERVER.store().wallet(user.id).payPhone));
        // Once the phone is bound, the verify screen is expected to close itself.
        waitFor("the phone screen closed", verify::isFinishing);
    }

    @Test
    public void aWrongCodeBindsNoPhone() {
        User user = Screens.creatorWithCard(300);
        SERVER.store().wallet(user.id).payPhone = null;
        Activity verify = openVerifyPhone(user);
        String code = SERVER.store().phoneCodes.get(user.id)[1];
        ((EditText) verify.findViewById(R.id.ed_code)).setText(code.equals("123456") ? "654321" : "123456");
        verify.findViewById(R.id.btn_next).performClick();
        waitFor("the check", () -> SERVER.calls().contains("POST pay-api/account/v1/account/payPhone"));
        // the refusal and the closed loading dialog: a dialog still being shown when the test ends is built in the
        // next test's set-up, before its application exists
        FragmentManager fragments = ((FragmentActivity) verify).getSupportFragmentManager();
        waitFor("the refusal, with the loading dialog closed", () -> {
            // Pending transactions are run first, so a dismissed dialog is really gone before the
            // lookup by tag.
            fragments.executePendingTransactions();
            return "wrong verify code".equals(Toasts.latest()) && fragments.findFragmentByTag("BaseActivityDialog") == null;
        });
        assertNull(SERVER.store().wallet(user.id).payPhone);
        // After a refusal the verify screen stays open for another try.
        assertTrue(!verify.isFinishing());
    }

    @Test
    public void thePaymentStatusPageShowsASuccessAndCloses() {
        // The activity is opened straight from an intent with these extras, without going through
        // a purchase.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentStatusActivity.class)
                .putExtra("data", 3).putExtra("goodId", 42L);
        Activity status = open(intent);
        assertEquals(status.getString(R.string.pay_success), ((TextView) status.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(status.getString(R.string.pay_success_ok), ((TextView) status.findViewById(R.id.tv_pay_ok)).getText().toString());
        status.findViewById(R.id.tv_pay_ok).performClick();
        // Finishing right after the click shows that the button closes the page.
        assertTrue(status.isFinishing());
    }
}
