/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * A purchase paid with diamonds (a paid post "DB", a VIP plan "VIPM/VIPQ/VIPY/VIPP", a fan-group card
 * "FGW/FGM/FGS/FGP", a tip "FEED"): the buyer's outlay and, when there is a seller, the seller's income (amount less the fee).
 */
package stubs.server;

public final class Purchase {
    /** The share of a sale the platform keeps, in percent. */
    public static final int FEE_PERCENT = 20;

    public final String orderNo;
    public final long buyerId;
    /** 0 when the platform sells (VIP). */
    public final long sellerId;
    public final String orderType;
    public final long amount;
    public final long serviceFee;
    public final Long postId;
    public final int validDays;
    public final long createdAt;

    public Purchase(String orderNo, long buyerId, long sellerId, String orderType, long amount, Long postId,
                    int validDays, long createdAt) {
        this.orderNo = orderNo;
        this.buyerId = buyerId;
        this.sellerId = sellerId;
        this.orderType = orderType;
        this.amount = amount;
        this.serviceFee = sellerId == 0 ? amount : amount * FEE_PERCENT / 100;
        this.postId = postId;
        this.validDays = validDays;
        this.createdAt = createdAt;
    }

    public long profit() {
        return amount - serviceFee;
    }
}
