/*
 * Callback that reports a selected item by its display name and index.
 */
package com.mivonex.gkd.contract.home;

public interface ItemSelectCallback {
    void onItemSelected(String displayName, int selectedIndex);
}
