/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * A diamond recharge order made by PayApi.createPayment. It stays "pending" (unpaid): the payment page is a
 * billing service the stand-in does not run, so only Store.payRechargeOrder (called by a test) marks it paid.
 */
package stubs.server;

public final class RechargeOrder {
    public final String orderNo;
    public final long userId;
    public final int amount;
    public final int divUpAmount;
    public final String payMethodCode;
    public final long createdAt;
    public String status = "pending";
    public Long payAt;

    public RechargeOrder(String orderNo, long userId, int amount, int divUpAmount, String payMethodCode, long createdAt) {
        this.orderNo = orderNo;
        this.userId = userId;
        this.amount = amount;
        this.divUpAmount = divUpAmount;
        this.payMethodCode = payMethodCode;
        this.createdAt = createdAt;
    }
}
