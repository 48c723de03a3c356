/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * One user's wallet: diamonds (virtualAmount, bought by recharge, spent on posts, VIP and fan-group cards),
 * withdrawable earnings (balance), pay password, pay phone, withdrawal cards and withdrawals.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.List;

public final class Wallet {
    public final long userId;
    public long diamonds;
    public long earnings;
    public String payPassword;
    public String payPhone;
    public final List<Card> cards = new ArrayList<>();
    public final List<Withdrawal> withdrawals = new ArrayList<>();

    Wallet(long userId) {
        this.userId = userId;
    }

    /** A withdrawal account: a bank card or an Alipay account. */
    public static final class Card {
        public final String id;
        public final String name;
        public final String no;
        public final String code;
        public final boolean bankCard;

        public Card(String id, String name, String no, String code, boolean bankCard) {
            this.id = id;
            this.name = name;
            this.no = no;
            this.code = code;
            this.bankCard = bankCard;
        }
    }

    /** A withdrawal; auditState as the app's WithdrawType: 1 waiting, 2 audited, 3 refused, 4 paid, 5/6 failed. */
    public static final class Withdrawal {
        public final String id;
        public final long amount;
        public final long serviceFee;
        public final String cardId;
        public final long createdAt;
        public int auditState = 1;

        public Withdrawal(String id, long amount, long serviceFee, String cardId, long createdAt) {
            this.id = id;
            this.amount = amount;
            this.serviceFee = serviceFee;
            this.cardId = cardId;
            this.createdAt = createdAt;
        }
    }
}
