/*
 * A shared Runnable whose run method does nothing, for callers that need one.
 */
package com.mivonex.gkd.complex;

final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    @Override
    public final void run() {
    }
}
