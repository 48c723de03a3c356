/*
 * Single-method callback that signals an action carrying no data.
 */
package com.mivonex.gkd.ui.chat;

public interface ActionListener {
    void onAction();
}
