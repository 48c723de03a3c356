/*
 * Drives the wallet's withdrawal card screens against the stub server, each change behind the pay
 * password. openCards walks from the wallet through the pay settings to the card list, and rows
 * waits until a list shows a given number of rows with its first row bound. Each test then removes
 * or adds a card through the app and checks the wallet the store keeps for the user.
 */
package com.mivonex.gkd.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.R;
import com.mivonex.gkd.dialog.BottomRelieveDialog;
import com.mivonex.gkd.ui.money.BandAlipayActivity;
import com.mivonex.gkd.ui.money.BankSelectActivity;
import com.mivonex.gkd.ui.money.CardActivity;
import com.mivonex.gkd.ui.money.PaySettionActivity;
import com.mivonex.gkd.ui.money.VerifyCardActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.User;
import stubs.server.Wallet;

/** The withdrawal cards, deleting one and adding one, both behind the pay password. */
public class CardsTest extends AppTest {

    private static Activity openCards(User user) {
        Activity money = Screens.openWallet(user);
        money.findViewById(R.id.tv_detail).performClick();
        Activity settings = Screens.next(money, PaySettionActivity.class);
        settings.findViewById(R.id.tv_change).performClick();
        Activity cards = Screens.next(settings, CardActivity.class);
        // the server's answer is shown once the add rows take the colour of what it allows
        waitFor("the cards", () -> ((TextView) cards.findViewById(R.id.tv_alipay_add)).getCurrentTextColor() == Color.BLACK);
        return cards;
    }

    private static RecyclerView rows(Activity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // Both conditions are needed: the count shows the data arrived, and a bound first row
        // means its view can be clicked.
        waitFor(count + " rows", () -> Screens.rows(list) == count
                && list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    @Test
    public void aCardIsDeletedAfterThePayPassword() {
        User user = Screens.creatorWithCard(0);
        Activity cards = openCards(user);
        // Clicking the row's rootView must open a BottomRelieveDialog; its relieve button then
        // asks for the pay password, which typePayPassword enters.
        Screens.clickForDialog(cards, rows(cards, 1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rootView),
                BottomRelieveDialog.class).getView().findViewById(R.id.tv_relieve).performClick();
        Screens.typePayPassword(Screens.PIN);
        waitFor("the card deleted", () -> SERVER.store().wallet(user.id).cards.isEmpty());
    }

    @Test
    public void aBankCardIsAddedWithABankFromTheList() {
        User user = Screens.creatorWithCard(0);
        Wallet wallet = SERVER.store().wallet(user.id);
        // The wallet is emptied first so the added card is the only one, at index 0.
        wallet.cards.clear();
        Activity cards = openCards(user);
        cards.findViewById(R.id.ll_band_card).performClick();
        Activity verify = Screens.next(cards, VerifyCardActivity.class);
        Screens.typePayPassword(Screens.PIN);
        waitFor("the card form", () -> verify.findViewById(R.id.ll_card_content).isShown());

        verify.findViewById(R.id.tv_select_card).performClick();
        // The bank list is started for a result; the test opens that intent itself, picks the
        // first bank, and hands the list's result back to the form, as Robolectric does not pass
        // it on.
        ShadowActivity.IntentForResult pick = shadowOf(verify).getNextStartedActivityForResult();
        assertEquals(BankSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        Activity banks = open(pick.intent);
        rows(banks, SERVER.store().supportBanks.size()).findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(verify).receiveResult(pick.intent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());

        ((EditText) verify.findViewById(R.id.ed_card)).setText("6222000099998888");
        ((EditText) verify.findViewById(R.id.ed_card_self)).setText("Card Holder");
        // With the bank, number and holder filled in, the verify button must be enabled.
        assertTrue(verify.findViewById(R.id.tv_verify).isEnabled());
        verify.findViewById(R.id.tv_verify).performClick();
        waitFor("the new card", () -> wallet.cards.size() == 1);
        assertEquals("6222000099998888", wallet.cards.get(0).no);
        // The stored card keeps the number as typed and is marked as a bank card.
        assertTrue(wallet.cards.get(0).bankCard);
    }

    @Test
    public void anAlipayAccountIsAddedAfterThePayPassword() {
        User user = Screens.creatorWithCard(0);
        // The wallet is not cleared here, so the new account joins the existing card and is
        // expected at index 1, with bankCard false.
        Wallet wallet = SERVER.store().wallet(user.id);
        Activity cards = openCards(user);
        cards.findViewById(R.id.ll_band_alipay).performClick();
        Activity alipay = Screens.next(cards, BandAlipayActivity.class);
        Screens.typePayPassword(Screens.PIN);
        waitFor("the account form", () -> alipay.findViewById(R.id.ll_band_alipay).isShown());
        ((EditText) alipay.findViewById(R.id.ed_account)).setText("fan@example.com");
        ((EditText) alipay.findViewById(R.id.ed_name)).setText("Card Holder");
        assertTrue(alipay.findViewById(R.id.tv_band).isEnabled());
        alipay.findViewById(R.id.tv_band).performClick();
        waitFor("the Alipay account", () -> wallet.cards.size() == 2);
        assertEquals("fan@example.com", wallet.cards.get(1).no);
        assertTrue(!wallet.cards.get(1).bankCard);
        waitFor("the form closed", alipay::isFinishing);
    }
}
