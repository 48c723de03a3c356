/*
 * Lookup array that turns a transfer state's ordinal into a small case number, for switching on
 * states.
 */
package com.mivonex.gkd.ui.chat.transfer;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

// Maps TransferState ordinals to switch case numbers
public final class TransferStateMap {
    /**
     * Sized by the enum's length; states that are not mapped keep 0 and fall to a switch's default
     * branch.
     */
    public static final int[] $SwitchMap$com$amazonaws$mobileconnectors$s3$transferutility$TransferState = new int[TransferState.values().length];

    static {
        // Only two states are mapped: COMPLETED becomes 1 and WAITING_FOR_NETWORK becomes 2.
        $SwitchMap$com$amazonaws$mobileconnectors$s3$transferutility$TransferState[TransferState.COMPLETED.ordinal()] = 1;
        $SwitchMap$com$amazonaws$mobileconnectors$s3$transferutility$TransferState[TransferState.WAITING_FOR_NETWORK.ordinal()] = 2;
    }

    public TransferStateMap() {
    }
}
