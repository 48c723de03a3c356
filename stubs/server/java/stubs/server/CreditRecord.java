/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * One change of a user's credit count, with the reason and the day it counts for.
 */
package stubs.server;

import java.time.LocalDate;

public final class CreditRecord {
    public static final String TODAY_LOGIN = "today_login";

    public final long id;
    public final long userId;
    public final long amount;
    public final String reason;
    public final LocalDate day;
    public final long createdAt;

    public CreditRecord(long id, long userId, long amount, String reason, LocalDate day, long createdAt) {
        this.id = id;
        this.userId = userId;
        this.amount = amount;
        this.reason = reason;
        this.day = day;
        this.createdAt = createdAt;
    }
}
